/*
 * Downloads one or more URLs to local files on a background AsyncTask, shows progress in a
 * horizontal ProgressDialog built in the constructor, and hands the resulting path to an optional
 * listener. The excute overload chosen decides the mode: one URL saved under the temp path for
 * mFileName (or a default name), or an array of URLs written to the matching entries of mOutPath.
 * The overloads store mFileName or mOutPath before the task starts, and the task reads them on its
 * background thread. Progress, completion and cancellation all update or dismiss the dialog first
 * and then reach the listener, so it should be set before excute.
 */
package com.dratefen.dms.app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dratefen.dms.app.R;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class FileDownloadUtil {

	private final String TAG = getClass().getSimpleName();

	private ProgressDialog mProgress;
	private Context mContext;
	/**
	 * Dialog maximum and the scale for every progress value, so progress is a percentage.
	 */
	private int mMax = 100;
	private boolean isShow = true;
	/**
	 * When set, URL number ix is written to entry ix, so the list needs at least as many entries
	 * as there are URLs; a shorter list throws inside the loop and the result becomes "".
	 */
	private ArrayList<String> mOutPath = null;
	private OnPostExecuteListener mOnPostExecuteListener;
	private String mFileName = null;
	private int mFileCount = 0;
	
	public FileDownloadUtil(Context context) {
		mContext = context;
		prepareProgressDialog();
	}
	
	public FileDownloadUtil(Context context, boolean isShow) {
		mContext = context;
		this.isShow = isShow;
		prepareProgressDialog();
	}

	/**
	 * The dialog cannot be cancelled by the user; Context.getDrawable only exists from API 21,
	 * hence the branch.
	 */
	private void prepareProgressDialog() {
		mProgress = new ProgressDialog(mContext);
		mProgress.setTitle(null);
		mProgress.setMessage("File Downloading....");
		mProgress.setMax(mMax);
		mProgress.setCancelable(false);
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mProgress.setProgressDrawable(mContext.getDrawable(R.drawable.update_progress));
		} else {
			mProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.update_progress));
		}
	}

	public void setOnPostExecuteListener(OnPostExecuteListener listener) {
		this.mOnPostExecuteListener = listener;
	}

	/**
	 * The dialog is shown only when isShow is set and it is not already showing, so repeated calls
	 * do not show it twice.
	 */
	public void excute(String path) {
		if (isShow) {
			if (!mProgress.isShowing())
				mProgress.show();
		}
		new HttpDownloadTask().execute(path);
	}

	public void excute(String path, String fileName) {
		if (isShow) {
			if (!mProgress.isShowing())
				mProgress.show();
		}
		L.d(TAG, "path : "+path + " fileName : "+fileName);
		mFileName = fileName;
		new HttpDownloadTask().execute(path);
	}

	public void excute(String[] path, ArrayList<String> outPath) {
		if (isShow) {
			if (!mProgress.isShowing())
				mProgress.show();
		}
		L.d(TAG, "path : "+ path  + " outPath : "+outPath);
		mOutPath = outPath;
		new HttpDownloadTask().execute(path);
	}


	private class HttpDownloadTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... indexUrl) {
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			// Used as is in single-URL mode; in multi-URL mode it is replaced by the mOutPath
			// entry for each URL.
			String outFilePath = mFileName != null ? FileUtil.getTempPath(mContext, mFileName): FileUtil.getTempPath(mContext, "mobileDms.apk");
			mFileCount = indexUrl.length;
			for (int ix = 0; ix < indexUrl.length; ix++) {
				String fUrl = indexUrl[ix];
				try {
					L.d(TAG, "fUrl : " + fUrl + "------------" +ix);
					URL url = new URL(fUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setDoOutput(false);
					connection.connect();

					int fileLength = connection.getContentLength();
					input = new BufferedInputStream(connection.getInputStream(), 8192);
					
					if (mOutPath != null){
						 outFilePath = mOutPath.get(ix);
						 // Any existing file at the target is deleted before it is rewritten.
						 FileUtil.deleteFile(outFilePath);
					}
					
					L.d(getClass().getSimpleName(), "outFilePath : "+outFilePath);
					output = new FileOutputStream(outFilePath);

					byte data[] = new byte[1024];
					long total = 0;
					int count;

					// A zero content length skips the copy and empties the result, but the loop
					// goes on to the next URL; an unknown length (-1) still copies, only without
					// per-chunk progress.
					if (fileLength != 0) {
						while ((count = input.read(data)) != -1) {
							total += count;
							// Example: one URL of 2048 bytes, after the first 1024-byte read: 100
							// * 1024 / 2048 = 50.
							if (indexUrl.length == 1 && fileLength > 0) {
								publishProgress("" + (int) (mMax * total / fileLength));
							}
							output.write(data, 0, count);
						}
						if (indexUrl.length > 1) {
							// Example: second of three files done gives 2 * 100 / 3 = 66, with the
							// message showing the file name after the last slash.
							publishProgress("" + ((ix +1) * mMax / mFileCount), "File Downloading... (" + outFilePath.split("/")[outFilePath.split("/").length - 1] + ")"); // Update Progressbar
						}
						
						output.flush();
						output.close();
						input.close();
					} else {
						outFilePath = "";
					}
					
				} catch (Exception e) {
					// Any failure empties the result and stops the loop, so later URLs are not
					// downloaded.
					outFilePath = "";
					L.e(TAG, e.getMessage());
					if (mProgress.isShowing()){
						mProgress.dismiss();
					}
					break;
				} finally {
					try {
						if (output != null) output.close();
					} catch (Exception ignored) {
					}
					try {
						if (input != null) input.close();
					} catch (Exception ignored) {
					}
					if (connection != null) connection.disconnect();
				}
			}
			// Returns the path of the last file handled, or "" if that download failed.
			return outFilePath;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// The first value is always an integer percentage string; a second value, if any,
			// replaces the dialog message.
			mProgress.setProgress(Integer.parseInt(progress[0]));
			if (progress.length > 1)
				mProgress.setMessage(progress[1]);
			if (mOnPostExecuteListener != null) {
				mOnPostExecuteListener.onProgressUpdate(progress);
			}
		};

		@Override
		protected void onPostExecute(String outFilePath) {
			L.e(TAG, "onPostExecute()");
			if (mProgress.isShowing()){
				mProgress.dismiss();
			}
			if (mOnPostExecuteListener != null) {
				mOnPostExecuteListener.onPostReulst(outFilePath);
			}
		};

		@Override
		protected void onCancelled() {
			// This variant reports "" to the listener, while the one below passes on the value it
			// receives.
			L.e(TAG, "onCancelled()1");
			if (mProgress.isShowing()){
				mProgress.dismiss();
			}
			super.onCancelled();
			if (mOnPostExecuteListener != null) {
				mOnPostExecuteListener.onPostReulst("");
			}
		};

		@Override
		protected void onCancelled(String outFilePath) {
			L.e(TAG, "onCancelled()2");
			if (mProgress.isShowing()){
				mProgress.dismiss();
			}
			if (mOnPostExecuteListener != null) {
				mOnPostExecuteListener.onPostReulst(outFilePath);
			}
		}
	}

	/**
	 * onPostReulst gets "" on failure or cancellation, otherwise the written file path.
	 */
	public interface OnPostExecuteListener {
		void onPostReulst(String outFilePath);

		void onProgressUpdate(String... progress);
	}
}
