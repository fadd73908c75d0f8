/*
 * Runs one activity in two modes, chosen by whether the launching intent carries an "id" extra: a
 * paged list of the logged-in user's VOC entries, or a detail screen for one entry. Each request
 * method shows progressBar and sends a call through ConnectSEMPData with this activity as
 * listener. The reply comes back to onSempResult, which hands it to the matching handler by
 * request id, and that handler hides progressBar and fills the views. progressBar's visibility
 * also tells the scroll listener whether a page request is still in flight. The static vocActivity
 * and vocDetailActivity fields let a detail screen close the list after a delete.
 */
package com.dratefen.dms.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.ImageDetailDialog;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on userData, mContext, isOnline, alert, setTitleBarText and the onSempResult and onClick
 * hooks inherited from BaseActivity.
 */
public class VocActivity extends BaseActivity{
	private static final String TAG = VocActivity.class.getSimpleName();

	/**
	 * Rows per page. The scroll listener compares pageNum * PAGE_SIZE with the adapter's row count
	 * to decide whether another page may exist.
	 */
	private static final int PAGE_SIZE = 30;

	/**
	 * Stays null until the first list response of a resume arrives; handleVocListResponse treats
	 * null as "build a new adapter" rather than "append".
	 */
	private ListView listView;
	private VocListAdapter adapter;
	private View progressBar;
	/**
	 * A 1-based page counter that starts again at 1 on each resume.
	 */
	private int pageNum = 1;

	// detail
	private LinearLayout bottomLayout;
	private LinearLayout answerLayout;
	private LinearLayout answerDiv;
	private ScrollView scrollView;

	private TextView registDateText;
	private TextView divText;
	private TextView titleText;
	private ImageView regPhotoView;
	private ImageView ansPhotoView;
	private TextView contentText;
	private TextView answerDateText;
	private TextView answerText;

	/**
	 * Each points at the current list or detail instance. onDestroy clears a field only if it
	 * still refers to the instance being destroyed, so a newer instance's reference survives.
	 */
	public static Activity vocActivity;
	public static Activity vocDetailActivity;

	@Override
	protected void onDestroy() {
		if(vocActivity == this) vocActivity = null;
		if(vocDetailActivity == this) vocDetailActivity = null;
		super.onDestroy();
	}

	//앨범
	public static final int REQUEST_CODE_ALBUM = 1001;
	//카메라
	public static final int REQUEST_CODE_CAMERA = 1002;

	/**
	 * RESULT_CANCELED until a child screen returns RESULT_OK.
	 */
	private int resultCode = RESULT_CANCELED;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored state or missing login data sends the user back through IntroActivity instead
		// of rebuilding this screen.
		if(savedInstanceState != null || userData == null) {		// 재기동 
			startActivity(IntroActivity.intent(this));
			finish();
			return;

		} else if(!isOnline()) {
			// Offline, only the disconnected layout is shown, and the method returns before any
			// views are bound.
			setContentView(R.layout.act_intro_disconnected);
			return;
		}

		// Both modes require the MDMS0013 permission; without it a toast is shown and the activity
		// closes.
		if(!userData.hasAuth("MDMS0013")) {
			DmsToast.makeText_2(mContext, R.string.login_dont_have_auth_msg, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		// 상세검색
		if(getIntent().hasExtra("id")) {

			// Detail mode, entered when the list's item click passes the entry's VOC_SEQ as "id".
			vocDetailActivity = this;

			setContentView(R.layout.act_voc_detail);
			setTitleBarText(R.string.act_voc_ans);
			initViews();

			String vocSeq = getIntent().getStringExtra("id");
			// requestVocDetail shows progressBar, which initViews has only just looked up, so
			// these two calls must stay in this order.
			requestVocDetail(vocSeq);
			
			
			// The detail request has already been sent by the time this check runs; a notification
			// addressed to another user still closes the screen.
			String noti_userId = getIntent().getStringExtra("param_noti_user_id");
			if(getIntent().hasExtra("param_noti_user_id") &&
	   				!UserData.getInstance().isLogin(noti_userId)) {
	   				//다른 사용자의 알림 이면 Exit
				finish();
			} 
			else {		
				// Notifictaion clear
				int notification_id = getIntent().getIntExtra("param_notification_id", -1);
				// A non-negative id clears that notification and tells other listeners through a
				// local broadcast; the default of -1 means the screen was not opened from a
				// notification.
				if(notification_id >= 0) {
					NotificationManager nm = (NotificationManager)getSystemService( Context.NOTIFICATION_SERVICE );
					nm.cancel(notification_id);
					
					// BaseActivity 의 broadcast 사용시.
					Intent broadcast = new Intent("ACTION_NOTIFICATION_CANCEL");
					broadcast.putExtra("param_notification_id", notification_id);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
				}
			}

		}
		// 리스트
		else {
			// List mode. The first page is requested in onResume, not here.
			vocActivity = this;

			setContentView(R.layout.act_voc);
			setTitleBarText(R.string.act_voc);
			initViews();

			progressBar = findViewById(R.id.progressBar);
		}
	}

	// return voc_list_activity when call finish();
	@Override
	public void finish() {
		// Hands resultCode to the caller, so a screen that started this one for a result learns
		// whether any child returned RESULT_OK.
		setResult(resultCode);
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The list is rebuilt on every resume. Clearing listView makes handleVocListResponse
		// create a new adapter instead of appending, from the first page.
		if(!getIntent().hasExtra("id")) {
			listView = null;
			adapter = null;
			pageNum = 1;
			requestVocList(pageNum);
		}
	}

	/**
	 * Must run after setContentView and before any request method, since each request method shows
	 * progressBar.
	 */
	private void initViews() {

		registDateText = ((TextView)findViewById(R.id.registDate));
		divText = ((TextView)findViewById(R.id.vocDiv));
		titleText = ((TextView)findViewById(R.id.vocTitle));
		regPhotoView = (ImageView) findViewById(R.id.vocRegPhotoImageView);
		ansPhotoView = (ImageView) findViewById(R.id.vocAnsPhotoImageView);
		contentText = ((TextView)findViewById(R.id.vocContent));
		answerDateText = ((TextView)findViewById(R.id.answerDate));
		answerText = ((TextView)findViewById(R.id.vocAnswer));

		progressBar = findViewById(R.id.progressBar);

		answerDiv = (LinearLayout)findViewById(R.id.vocAnswerDiv);
		answerLayout = (LinearLayout)findViewById(R.id.vocAnswerLayout);
		bottomLayout = (LinearLayout)findViewById(R.id.vocDetailBottomLayout);

		scrollView = (ScrollView)findViewById(R.id.vocDetailScrollView);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// position indexes the adapter's JSONArray directly. The "id" extra makes the new
			// instance open in detail mode, and request code 0 lets this list record that
			// instance's RESULT_OK return.
			JSONObject data = adapter.getItemAt(position);
			Intent intent = new Intent(mContext, VocActivity.class);
			intent.putExtra("id", data.optString("VOC_SEQ"));
			intent.putExtra("title", data.optString("TITL_NM"));
			intent.putExtra("regiDt", data.optString("REGI_DT"));

			startActivityForResult(intent, 0);
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// A visible progressBar means a request is in flight, so repeated scroll callbacks at
			// the end of the list can't request the same page twice.
			if(progressBar.getVisibility() != View.VISIBLE && firstVisibleItem + visibleItemCount == totalItemCount) {
				// Only a full last page suggests more rows. Example: pageNum 1 with 30 rows gives
				// 30 > 30, which is false, so page 2 is requested; with 25 rows, 30 > 25 stops
				// paging.
				if(pageNum * PAGE_SIZE > adapter.getCount()) return;
				pageNum++;
				requestVocList(pageNum);
			}
		}
	};

	private void requestVocDetail(String vocSeq) {
		L.i(TAG, "requestGetVocDetail");
		progressBar.setVisibility(View.VISIBLE);
		Map<String,String> params = new HashMap<String,String>();	
		params.put("VOC_SEQ", vocSeq);

		// The reply reaches onSempResult with GET_VOC_DETAIL.ID as its request code.
		ConnectSEMPData connectOption = new ConnectSEMPData(this);
		connectOption.setOnSempResultListener(this);
		connectOption.requestWeb(InterfaceList.VOC.GET_VOC_DETAIL.ID, InterfaceList.VOC.GET_VOC_DETAIL.CMD, params);
	}

	private void requestVocList(int pageNum) {
		L.i(TAG, "requestGetVocList");
		progressBar.setVisibility(View.VISIBLE);
		Map<String,String> params = new HashMap<String,String>();	
		params.put("NOW_PAGE_NUM", String.valueOf(PAGE_SIZE));
		params.put("UNIT_CNT", String.valueOf(pageNum));
		// The list request is scoped to the logged-in user's id.
		params.put("USER_ID", userData.getLoginData().userInfo.userId);

		ConnectSEMPData connectOption = new ConnectSEMPData(this);
		connectOption.setOnSempResultListener(this);
		connectOption.requestWeb(InterfaceList.VOC.GET_VOC_LIST.ID, InterfaceList.VOC.GET_VOC_LIST.CMD, params);
	}

	private void requestDeleteVoc(String voc_seq) {
		L.i(TAG, "requestDeleteVoc");
		progressBar.setVisibility(View.VISIBLE);

		HashMap<String,String> params = new HashMap<String,String>();
		params.put("VOC_SEQ", voc_seq);

		// The reply reaches onSempResult with DEL_VOC_DATA.ID, and handleDeleteResponse then
		// restarts the list.
		ConnectSEMPData connectOption = new ConnectSEMPData(this);
		connectOption.setOnSempResultListener(this);
		connectOption.requestWeb(InterfaceList.VOC.DEL_VOC_DATA.ID, InterfaceList.VOC.DEL_VOC_DATA.CMD, params);
	}

	@Override
	public void onSempResult(int rquestCode, boolean isSuccess, JSONObject result) {
		// Dispatches on the request id. JSON or date-parsing errors from any handler, and an
		// unknown id, all end in the generic data-error alert instead of a crash.
		super.onSempResult(rquestCode, isSuccess, result);
		try {
			switch (rquestCode) {

			case InterfaceList.VOC.GET_VOC_DETAIL.ID:
				handleVocDetailResponse(rquestCode, isSuccess, result);
				break;

			case InterfaceList.VOC.GET_VOC_LIST.ID:
				handleVocListResponse(rquestCode, isSuccess, result);
				break;

			case InterfaceList.VOC.DEL_VOC_DATA.ID:{
				handleDeleteResponse(rquestCode, isSuccess, result);
				break;
			}

			default: throw new IllegalStateException("unhandled response occured");
			}

		} catch (Exception e) {
			e.printStackTrace();
			alert(R.string.common_error_data_exception);
		}
	}

	private void handleVocDetailResponse(int requestCode, boolean isSuccess, JSONObject result) throws JSONException, ParseException {
		// The spinner is hidden before the success check, so a failed request still clears it; on
		// failure no field is filled and scrollView is not made visible.
		progressBar.setVisibility(View.GONE);
		if(!isSuccess)return;

		// Only the first row of MAP_LIST is used. An empty list throws JSONException, which
		// onSempResult turns into the alert.
		JSONObject data = result.getJSONObject("DATA").getJSONArray("MAP_LIST").getJSONObject(0);

		SimpleDateFormat input = new SimpleDateFormat("yyyyMMdd", UserData.getInstance().getSystemLocale());
		SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", UserData.getInstance().getSystemLocale());

		// REGI_DT is read as eight digits in yyyyMMdd form and shown as yyyy-MM-dd. A missing or
		// malformed value throws ParseException, which also ends in the alert.
		registDateText.setText(output.format(input.parse(data.optString("REGI_DT"))));
		divText.setText(data.optString("VOC_DIV_NM") +" > "+ data.optString("VOC_TP_NM"));
		// The tag keeps the raw division and type codes joined by "|", while the text shows their
		// names.
		divText.setTag(data.optString("VOC_DIV") +"|"+ data.optString("VOC_TP"));

		titleText.setText(data.optString("TITL_NM"));
		contentText.setText(data.optString("VOC_TXT"));

		// Unanswered entries hide both answer sections and show bottomLayout. Answered entries
		// leave bottomLayout as the layout set it.
		if(data.optString("REPY_YN").equals("Y")) {
			answerDateText.setText(data.optString("REPY_DT"));
			answerText.setText(data.optString("REPL_TXT"));
		} else {
			answerDateText.setText("");
			answerText.setText("");

			answerLayout.setVisibility(View.GONE);
			answerDiv.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
		
		// 첨부파일 처리
		showAttachments(data);

		// Revealed last, and only after every field was filled without an exception.
		scrollView.setVisibility(View.VISIBLE);
	}

	private void handleVocListResponse(int requestCode, boolean isSuccess, JSONObject result) throws JSONException {
		progressBar.setVisibility(View.GONE);

		if(!isSuccess)return;

		// A null listView marks the first page of this resume. The adapter is then built around
		// the returned array and the listeners are attached once; later pages are appended into
		// that same array.
		JSONArray mapList = result.getJSONObject("DATA").getJSONArray("MAP_LIST");
		if(listView == null) {

			adapter = new VocListAdapter(getLayoutInflater(), mapList);
			listView = (ListView)findViewById(R.id.lvVoc);
			// The empty view appears whenever the adapter reports zero rows.
			listView.setEmptyView(findViewById(R.id.emptyView));

			listView.setAdapter(adapter);

			listView.setOnScrollListener(scrollListener);
			listView.setOnItemClickListener(itemClickListener);

		} else {

			adapter.appendItems(mapList);
			adapter.notifyDataSetChanged();
		}
	}

	private void handleDeleteResponse(int requestCode, boolean isSuccess, JSONObject result) throws JSONException {
		progressBar.setVisibility(View.GONE);
		if(!isSuccess) return;
		DmsToast.makeText_2(mContext, R.string.voc_delete_complete,	Toast.LENGTH_SHORT).show();
		// vocActivity is the list instance, if one exists. It is closed and a fresh list is started, whose
		// pageNum begins at 1, before this detail screen closes.
		if(vocActivity != null) vocActivity.finish();
		startActivity(new Intent(mContext, VocActivity.class));
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK return, whatever its request code, sets resultCode below. This covers
		// returns from VocRegActivity and from a detail screen started by the list.
		if(resultCode != RESULT_OK) return;

		switch(requestCode) {
		// Camera and album results are handled alike: the image at the returned Uri is loaded, its
		// orientation is looked up and the result is shown in regPhotoView. Load failures are only
		// logged.
		case REQUEST_CODE_CAMERA:
			L.d(TAG, "REQUEST_CODE_CAMERA data.getData()=" + data.getData());
			if(data.getData() != null) {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
					showPhoto(bitmap, getImageOrientation(data.getData()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case REQUEST_CODE_ALBUM:
			L.d(TAG, "REQUEST_CODE_ALBUM data.getData()=" + data.getData());

			if(data.getData() != null) {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
					showPhoto(bitmap, getImageOrientation(data.getData()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}

		this.resultCode = RESULT_OK;
	}

	private void showAttachments(JSONObject param){

		// optString returns an empty string for a missing key, so the length checks below are what
		// select each case.
		String reqAttachFileName	= param.optString("REQ_ATCH_FILE_NM");
		String reqAttachFileUrl  = param.optString("REQ_ATTACH_FILE_ENCODING_VALUE");

		String ansAttachFileName	= param.optString("ANS_ATCH_FILE_NM");
		String ansAttachFileUrl  = param.optString("ANS_ATTACH_FILE_ENCODING_VALUE");

		// Each side has three cases. Encoded image data shows the decoded image, a file name alone
		// shows a generic file icon with the name, and neither hides the view. The request image
		// goes through showPhoto with no rotation.
		if(reqAttachFileUrl != null && reqAttachFileUrl.length() > 0) {
			Bitmap bitmapImage = decodeBase64Image(reqAttachFileUrl);

			showPhoto(bitmapImage, 0);
		} else {
			// 사진제외 VOC
			if(reqAttachFileName != null && reqAttachFileName.length() > 0) {
				findViewById(R.id.vocRegFileNameTextView).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.vocRegFileNameTextView)).setText(reqAttachFileName);
				Drawable file = Util.getDrawable(this, R.drawable.img_file);
				regPhotoView.setImageDrawable(file);
			} else {
				findViewById(R.id.vocRegFileNameTextView).setVisibility(View.GONE);
				regPhotoView.setVisibility(View.GONE);
			}
		}

		if(ansAttachFileUrl != null && ansAttachFileUrl.length() > 0) {
			// The answer image gets the same 800-pixel cap; with rotation 0, rotateBitmap returns
			// it unchanged.
			Bitmap bitmapImage = resizeBitmapImage(decodeBase64Image(ansAttachFileUrl),800);
			Bitmap roatetedBitmapImage = rotateBitmap(bitmapImage, 0);

			ansPhotoView.setImageBitmap(roatetedBitmapImage);
			// The selected state marks that a real bitmap is shown. onClick checks it before
			// casting the drawable to BitmapDrawable.
			ansPhotoView.setSelected(true);
		} else {
			// 사진제외 VOC
			if(ansAttachFileName != null && ansAttachFileName.length() > 0) {
				findViewById(R.id.vocAnsFileNameTextView).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.vocAnsFileNameTextView)).setText(ansAttachFileName);
				Drawable file = Util.getDrawable(this, R.drawable.img_file);
				ansPhotoView.setImageDrawable(file);
			} else {
				findViewById(R.id.vocAnsFileNameTextView).setVisibility(View.GONE);
				ansPhotoView.setVisibility(View.GONE);
			}
		}
	}

	private void showPhoto(Bitmap bitmap, int orientation) {
		// The image is scaled first, so any rotation copy is made from the smaller bitmap.
		Bitmap bitmapImage = resizeBitmapImage(bitmap,800);
		Bitmap roatetedBitmapImage = rotateBitmap(bitmapImage, orientation);

		regPhotoView.setImageBitmap(roatetedBitmapImage);
		regPhotoView.setSelected(true);
	}

	private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
		L.e(TAG, "rotateBitmapImage orientation=" + orientation + ", bitmap.getWidth=" + bitmap.getWidth() + ", bitmap.getHeight=" + bitmap.getHeight());

		// Only 90, 180 and 270 add a rotation. Other nonzero values still go through createBitmap
		// with an identity matrix and leave the image unrotated.
		if(orientation != 0) {
			Matrix matrix = new Matrix();
			switch(orientation) {
			case 90:
				matrix.postRotate(90);
				break;
			case 180:
				matrix.postRotate(180);
				break;
			case 270:
				matrix.postRotate(270);
				break;
			}

			bitmap = Bitmap.createBitmap(bitmap, 0,0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
	//--------------------------------------------------------------------	//원본이미지에서 비율 유지되게 이미지 사이즈 조절
	public Bitmap resizeBitmapImage(Bitmap source, int maxResolution)
	{
		// Scales so the longer side is at most maxResolution, keeping the aspect ratio. With 800:
		// 1600x1200 gives rate 0.5 and 800x600; 1000x1000 takes the height branch and becomes
		// 800x800; 400x300 keeps its size but still passes through createScaledBitmap.
		int width = source.getWidth();
		int height = source.getHeight();
		int newWidth = width;
		int newHeight = height;
		float rate = 0.0f;
		
		if(width > height)
		{
			if(maxResolution < width)
			{
				rate = maxResolution / (float) width;
				// The cast truncates. For example, 1000x333 gives rate 0.8 and a height of 266.
				newHeight = (int) (height * rate);
				newWidth = maxResolution;
			}
		}
		else
		{
			if(maxResolution < height)
			{
				rate = maxResolution / (float) height;
				newWidth = (int) (width * rate);
				newHeight = maxResolution;
			}
		}
		
		return Bitmap.createScaledBitmap(
				source, newWidth, newHeight, true);
	}


	/**
	 * Returns a clockwise rotation in degrees. It returns 0 when the scheme is neither content nor
	 * file, when no orientation is found, or when any step throws.
	 */
	private int getImageOrientation(Uri uri) {
		try {
			String scheme = uri.getScheme();
			// For content Uris the media store's ORIENTATION column is read directly, and the DATA
			// path is also stored as regPhotoView's tag.
			if(ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA};
				Cursor cur = getContentResolver().query(uri, orientationColumn, null, null, null);
				try {
					if (cur.moveToFirst()) {
						String imagePath = cur.getString(1);
						regPhotoView.setTag(imagePath);
						return cur.getInt(0);
					}
				} finally {
					cur.close();
				}
			} else if(ContentResolver.SCHEME_FILE.equals(scheme)) {
				ExifInterface exif = new ExifInterface(uri.getPath());
				// EXIF orientation codes other than the three plain rotations, mirrored ones
				// included, fall through to 0.
				int imageInfo = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch(imageInfo) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	private Bitmap decodeBase64Image(String base64Image) {

		Bitmap bitmap = null;

		if (base64Image == null) {
			return null;
		}

		byte [] imgByte = null;
		// Base64.DEFAULT accepts line breaks in the encoded text. Bytes that don't form an image
		// make decodeByteArray return null.
		imgByte = Base64.decode(base64Image, Base64.DEFAULT);

		bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);

		return bitmap;
	}

	@Override
	public void onClick(final View view) {
		super.onClick(view);

		switch(view.getId()) {
		// Opens VocRegActivity with this entry's id for a result, so a RESULT_OK return marks this
		// screen's resultCode.
		case R.id.buttonEdit: {
			Intent i = new Intent(mContext, VocRegActivity.class);
			i.putExtra("id", getIntent().getStringExtra("id"));
			startActivityForResult(i, 0);
			break;
		}
		case R.id.buttonDelete: {
			// Deletion runs only from the dialog's confirm button. Cancel has no listener and just
			// closes the dialog.
			DmsDialog dialog = new DmsDialog(R.string.voc_delete_voc,
					R.string.common_ok, R.string.common_cancel,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestDeleteVoc(getIntent().getStringExtra("id"));
						}
					}, 
					null);
			dialog.show(getSupportFragmentManager(), getString(R.string.voc_delete_voc));

			break;
		}

		// Started without a result; the list reloads in onResume when it comes back to the front.
		case R.id.buttonAddVoc: {
			Intent i = new Intent(mContext, VocRegActivity.class);
			startActivity(i);
			break;
		}
		case R.id.vocRegPhotoImageView: {
			// A selected view holds a decoded bitmap, which the detail dialog shows. A file-only
			// attachment gets a toast instead, and a hidden view does nothing.
			if(regPhotoView.isSelected()) {
				Bitmap bitmap = ((BitmapDrawable)regPhotoView.getDrawable()).getBitmap();
				(new ImageDetailDialog(this, bitmap)).show(getSupportFragmentManager(), "");

			} else if(findViewById(R.id.vocRegFileNameTextView).getVisibility() == View.VISIBLE) {
				DmsToast.makeText(VocActivity.this, R.string.return_reg_cannot_see_file).show();
			}
			break;
		}
		case R.id.vocAnsPhotoImageView: {
			if(ansPhotoView.isSelected()) {
				Bitmap bitmap = ((BitmapDrawable)ansPhotoView.getDrawable()).getBitmap();
				(new ImageDetailDialog(this, bitmap)).show(getSupportFragmentManager(), "");
			} else if(findViewById(R.id.vocAnsFileNameTextView).getVisibility() == View.VISIBLE) {
				DmsToast.makeText(VocActivity.this, R.string.return_reg_cannot_see_file).show();
			}
			break;
		}
		}
	}

	/**
	 * Holds the server's JSONArray by reference and appends later pages into it, so list positions
	 * map straight to array indexes.
	 */
	private static class VocListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private JSONArray items;

		public VocListAdapter(LayoutInflater inflater, JSONArray items) {
			super();
			this.inflater = inflater;
			this.items = items;

		}
		public void appendItems(JSONArray items) {
			// New rows go after the existing ones, so positions already on screen keep their
			// meaning.
			for(int i = 0; i < items.length(); i++) {
				this.items.put(items.optJSONObject(i));
			}
		}

		@Override
		public int getCount() {
			return items.length();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public JSONObject getItemAt(int position) {
			return items.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position; rows have no stable id across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			final ViewHolder holder;
			// Row views are inflated once and then reused, and the holder stored in the tag saves
			// repeated view lookups.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.voc_list_child_item, parent, false);
				holder = new ViewHolder();
				holder.stateImage = (ImageView)convertView.findViewById(R.id.answerStateImage);
				holder.stateText = (TextView)convertView.findViewById(R.id.answerStateText);
				holder.regDateText = (TextView)convertView.findViewById(R.id.regDate);
				holder.titleText = (TextView)convertView.findViewById(R.id.vocTitle);
				holder.attachImage = (ImageView)convertView.findViewById(R.id.vocAttachFile);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			final JSONObject item = getItemAt(position);
			
			SimpleDateFormat input = new SimpleDateFormat("yyyyMMdd",UserData.getInstance().getSystemLocale());
			SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", UserData.getInstance().getSystemLocale());

			try {
				// A missing or unparsable REGI_DT leaves the date blank instead of failing the
				// whole row.
				holder.regDateText.setText(output.format(input.parse(item.optString("REGI_DT"))));
			} catch (ParseException e) {
				holder.regDateText.setText("");
			}
			holder.titleText.setText(item.optString("TITL_NM"));


			// Only an exact "Y" in REPY_YN counts as answered; any other value, including a
			// missing one, shows the waiting state.
			if(item.optString("REPY_YN").equals("Y")) {
				holder.stateText.setText(R.string.voc_answer_done);
				holder.stateImage.setBackgroundResource(R.drawable.i_voc_done);
			} else {
				holder.stateText.setText(R.string.voc_answer_wait);
				holder.stateImage.setBackgroundResource(R.drawable.i_voc_wait);
			}
			
			// The attachment icon reflects only the REQ_ATCH_FILE_YN flag, not the answer's
			// attachment.
			if("Y".equals(item.optString("REQ_ATCH_FILE_YN"))) {
				holder.attachImage.setVisibility(View.VISIBLE);
			} else {
				holder.attachImage.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		private class ViewHolder {
			ImageView attachImage;
			ImageView stateImage;
			TextView stateText;
			TextView regDateText;
			TextView titleText;
		}

	}

	// VOC 구분 커스텀 VO
	public class VocTypeList extends DmsListModel {
		/**
		 * A code and name pair exposed through DmsListModel's getCode and getName. As a non-static
		 * inner class, it needs an enclosing VocActivity to be created.
		 */
		public String typeCd = null;
		public String typeNm = null;

		public VocTypeList() {}

		public VocTypeList(String typeCd, String typeNm) {
			this.typeCd = typeCd;
			this.typeNm = typeNm;
		}

		@Override
		public String getName() {
			return typeNm;
		}

		@Override
		public String getCode() {
			return typeCd;
		}
	}

	/**
	 * Like VocTypeList but also carries grTypeCd. The three-argument constructor takes grTypeCd
	 * first, before the sub-type code and name.
	 */
	public class VocSubTypeList extends DmsListModel {
		public String subTypeCd = null;
		public String subTypeNm = null;
		public String grTypeCd = null;

		public VocSubTypeList() {}

		public VocSubTypeList(String grTypeCd, String subTypeCd, String subTypeNm) {
			this.subTypeCd = subTypeCd;
			this.subTypeNm = subTypeNm;
			this.grTypeCd = grTypeCd;
		}

		@Override
		public String getName() {
			return subTypeNm;
		}

		@Override
		public String getCode() {
			return subTypeCd;
		}

		public String getGrTypeCd() {
			return grTypeCd;
		}
	}


}
