/*
 * Uploads one or more local files to the server at Config.getURLFileUpload() on a background
 * AsyncTask, sending each file as its own multipart POST while a horizontal ProgressDialog is
 * shown. excute shows the dialog unless it is turned off, then starts the task. The task publishes
 * percent values, plus a message when there are several files; these update the dialog and are
 * passed on to the OnPostExecuteListener. When the task finishes or is cancelled, the dialog is
 * dismissed and the listener receives the response body, or "" after a failure. mConn holds the
 * connection in use, so stopUpload can disconnect it from the caller's thread before cancelling.
 */
package com.dratefen.dms.app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dratefen.dms.app.common.Config;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FileUploadUtil {
	private final String TAG = getClass().getSimpleName();
	private ProgressDialog mProgress;
	private Context mContext;
	private int mMax = 100;
	/**
	 * Optional: every callback checks it for null, so uploads also run without a listener.
	 */
	private OnPostExecuteListener mOnPostExecuteListener;
	private boolean isShow = true;
	
	private int responseCode = 0;
	private int mFileCount = 0;
	
	/**
	 * Shared with stopUpload: it is replaced for each file and disconnected in the task's finally
	 * block.
	 */
	private HttpURLConnection mConn = null;
	
	private FileInputStream mFileInputStream = null;
	
	private DataOutputStream mDos = null;
	
	/**
	 * Created by excute, so cancel must not be called before excute.
	 */
	private HttpUrlTask mHttpUrlTask = null;
	private final String lineEnd = "\r\n";
	private final String twoHyphens = "--";
	/**
	 * The same marker opens each part as "--" + boundary and closes the body as "--" + boundary +
	 * "--", matching the Content-Type header.
	 */
	private final String boundary = "**********";
	
	public interface ProgressListener{
		public void updatePrgress(int step);
		public void uploadFileDone(int requestCode, String responseMsg);
		public void uploadFileCancel();
	}
	
	public FileUploadUtil(Context context) {
		this.mContext = context;
		prepareProgressDialog();
	}
	
	public FileUploadUtil(Context context, boolean isShow) {
		this.mContext = context;
		this.isShow = isShow;
		prepareProgressDialog();
	}
	
	private void prepareProgressDialog() {
		mProgress = new ProgressDialog(mContext);
		mProgress.setTitle(null);
		mProgress.setMessage("File Downloading....");
		mProgress.setMax(mMax);
		mProgress.setCancelable(false);
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}
	
	public void setOnPostExecuteListener(OnPostExecuteListener onPostExecuteListener) {
		mOnPostExecuteListener = onPostExecuteListener;
	}
	
	/**
	 * Each call builds a new task, because an AsyncTask instance can run only once; the dialog is
	 * shown only when isShow is true and the dialog is not already visible.
	 */
	public void excute(String filePath) {
		if(isShow && !mProgress.isShowing()) mProgress.show();
		mHttpUrlTask = new HttpUrlTask();
		mHttpUrlTask.execute(filePath);
	}
	
	public void excute(String[] filePaths) {
		if(isShow && !mProgress.isShowing()) mProgress.show();
		mHttpUrlTask = new HttpUrlTask();
		mHttpUrlTask.execute(filePaths);
	}
	
	public void cancel() {
		mHttpUrlTask.cancel(true);
	}
	
	/**
	 * Disconnecting first makes a blocked write or read fail. The catch also absorbs the
	 * NullPointerException that cancel throws when no upload was started.
	 */
	public void stopUpload() {
		try {
			if(mConn != null) {
				mConn.disconnect();
			}
			cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the response body of the last file; a file that fails ends the upload with "".
	 */
	private class HttpUrlTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String resultStr = "";
			
			String urlServer = Config.getURLFileUpload();
			
			L.d(TAG, "FileUploadUtil Start ---------------------------"+params);
			L.d(TAG, "urlServer ---------------------------"+urlServer);
			// mFileCount picks the progress mode: a per-byte percent for a single file, a per-file
			// percent for several files.
			mFileCount = params.length;
			for(int i=0; i<params.length; i++) {
				try{
					// A fresh connection is opened for each file, and mConn is overwritten so that
					// stopUpload targets the current one.
					URL url = new URL(urlServer);
					mConn = (HttpURLConnection) url.openConnection();
					
					File file = new File(params[i]);
					
					int bytesRead = 0;
					int bufferSize = 0;
					int fileSize = 0;
					int maxBufferSize = 1024*50;
					int totalSize = 0;
					Long fileSize_lng = file.length(); 
					// The percentage below uses this int, so it holds only for files up to
					// Integer.MAX_VALUE bytes.
					fileSize = fileSize_lng.intValue();
					
					L.d(TAG, "fileSize= "+fileSize);
					
					mFileInputStream = new FileInputStream(file);
					mConn.setDoInput(true);
					mConn.setDoOutput(true);
					mConn.setUseCaches(false);
					mConn.setRequestMethod("POST");
					mConn.setConnectTimeout(20000);
					mConn.setReadTimeout(10000);
					// Chunked mode streams the body in 1024-byte chunks without a Content-Length,
					// so the whole file is not buffered in memory.
					mConn.setChunkedStreamingMode(1024);
					
					mConn.setRequestProperty("Connection", "close");
					mConn.setRequestProperty("Content-Type", "multipart/form-data;charset=UTF-8;boundary="+boundary);
					mConn.setRequestProperty("Accept", "application/json");
					
					mDos = new DataOutputStream(mConn.getOutputStream());
					
					mDos.writeBytes(twoHyphens+boundary+lineEnd);
					mDos.writeBytes("Content-Disposition: form-data; name=\"fileUpload\"" + ";filename=\"" + URLEncoder.encode(file.getName(),"UTF-8") + "\"" + lineEnd);
					mDos.writeBytes(lineEnd);
					
					// Chunks are at most 50 KB, and available() reports the bytes left. An empty
					// file gives a zero-length read that returns 0, which skips the loop and the
					// division by fileSize.
					bufferSize = Math.min(mFileInputStream.available(), maxBufferSize);
	       
					byte[] buffer = new byte[bufferSize];
					bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
							
					while (bytesRead > 0){
						mDos.write(buffer, 0, bufferSize);
						// count the chunk just written before reading the next one
						totalSize +=bytesRead;
						
						bufferSize = Math.min(mFileInputStream.available(), maxBufferSize);
						
						bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
						L.d(TAG, "totalByte= "+totalSize);
						if(mFileCount == 1) {
							// The value is cast to long before multiplying so that mMax*totalSize
							// cannot overflow; for example, 51200 of 204800 bytes gives
							// 100*51200/204800 = 25.
							publishProgress(String.valueOf((long)mMax*totalSize/fileSize));
						}
					}
							
					if(mFileCount > 1) {
						// Progress steps once per finished file, with a message naming the file;
						// with three files, after the second it reports 100*2/3 = 66.
						publishProgress(String.valueOf(mMax*(i+1)/mFileCount), "File Uploading... ("+file.getName()+")");
					}
							
					mDos.writeBytes(lineEnd);
					mDos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
							
					mFileInputStream.close();
	 		        mDos.flush();
					// getResponseCode sends the request and waits for the status. For error
					// statuses, getInputStream below throws, and the catch turns that into "".
					responseCode = mConn.getResponseCode();
					L.d(TAG, "FileUpload : responseCode : " + responseCode);
					
					BufferedReader in = new BufferedReader(new InputStreamReader(mConn.getInputStream(), "UTF-8"));
				
	 				int ch = 0;
					StringBuffer sb = new StringBuffer();
					while((ch = in.read()) != -1){
						sb.append((char)ch);
					}
					resultStr = sb.toString();
					in.close();
					mDos.close();
				} catch(Exception ex){ 	  
					ex.printStackTrace();
					// Returning here abandons the remaining files; the finally block still closes
					// the streams and disconnects.
					return "";
				} finally {
					try { if(mFileInputStream != null) mFileInputStream.close(); } catch(Exception e) {}
					try { if(mDos != null) mDos.close(); } catch(Exception e) {}
					mConn.disconnect();
				}
			}
			return resultStr;
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			// values[0] is always a whole-number percent string; values[1] is present only in
			// multi-file mode.
			mProgress.setProgress(Integer.parseInt(values[0]));
			if(values.length>1) mProgress.setMessage(values[1]);
			
			if(mOnPostExecuteListener != null) mOnPostExecuteListener.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(String result) {
			L.e(TAG, "onPostExecute()");
			
			if(mProgress.isShowing()) mProgress.dismiss();
			
			if(mOnPostExecuteListener != null) mOnPostExecuteListener.onPostReulst(result);
		}
		
		@Override
		protected void onCancelled() {
			L.e(TAG, "onCancelled()1");
			
			if(mProgress.isShowing()) mProgress.dismiss();
			
			super.onCancelled();
			if(mOnPostExecuteListener != null) mOnPostExecuteListener.onPostReulst("");
		}

		@Override
		protected void onCancelled(String result) {
			L.e(TAG, "onCancelled()2");
			
			if(mProgress.isShowing()) mProgress.dismiss();
			
			if(mOnPostExecuteListener != null) mOnPostExecuteListener.onPostReulst(result);
		}
	}
	
	public interface OnPostExecuteListener {
		public void onPostReulst(String result);
		public void onProgressUpdate(String...values);
	}
}
