/*
 * Activity for creating a new VOC entry, or editing one when the launching intent carries an "id"
 * extra. The user picks a type and a sub-type from code lists fetched from the server, types a
 * title and a body, and may attach a photo from the camera or the album. Each server call goes
 * through ConnectSEMPData. Every reply comes back to onSempResult, which passes it to a handler by
 * request id. The handlers fill vocTypes and subTypesByType, which the onClick dialogs read. The
 * photo state lives in photoChanged and in the image view's selected flag and tag, and the request
 * methods read all three when building the upload.
 */
package com.dratefen.dms.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.ImageDetailDialog;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;
import com.dratefen.dms.app.widget.EditTextWithoutEnter;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VocRegActivity extends BaseActivity {
	private static final String logTag = VocRegActivity.class.getSimpleName();  

	/**
	 * Request codes passed to startActivityForResult, so onActivityResult can tell a gallery pick
	 * from a camera capture.
	 */
	public static final int REQUEST_CODE_ALBUM = 1001; 
	public static final int REQUEST_CODE_CAMERA = 1002;

	/**
	 * Codes carried by the two entries of the photo-source dialog; its dismiss listener compares
	 * the picked entry's code against them to choose camera or album.
	 */
	private final String albumCode = "photo_in_album";
	private final String cameraCode = "photo_take_picture";

	private ImageView photoImageView;
	private TextView confirmButtonText, registDateText;
	private Button vocTypeButton = null; 
	private Button vocSubTypeButton = null;
	private View progressBar;
	private EditText contentEditText = null;
	private EditTextWithoutEnter titleEditText = null;

	/**
	 * Row model for the type dialog. DmsListDialog shows getName() and hands back getCode(), which
	 * becomes the type button's tag and the key into subTypesByType.
	 */
	public class VocTypeList  extends DmsListModel {
		public String typeCd = null;
		public String typeNm = null;

		public VocTypeList() {};

		public VocTypeList(String typeCd, String typeNm) {
			this.typeCd = typeCd;
			this.typeNm = typeNm;
		}

		public VocTypeList(String typeCd, String typeNm, boolean selected) {
			this.typeCd = typeCd;
			this.typeNm = typeNm;
			setSelected(selected);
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
	 * Row model for the sub-type dialog. grTypeCd holds the parent type code, and
	 * handleCommonCodeResponse uses it to place each sub-type under its type.
	 */
	public class VocSubTypeList extends DmsListModel {
		public String subTypeCd = null;
		public String subTypeNm = null;
		public String grTypeCd = null;

		public VocSubTypeList() {};

		public VocSubTypeList(String grTypeCd, String subTypeCd, String subTypeNm) {
			this.subTypeCd = subTypeCd;
			this.subTypeNm = subTypeNm;
			this.grTypeCd = grTypeCd;
		}

		public VocSubTypeList(String grTypeCd, String subTypeCd, String subTypeNm, boolean selected) {
			this.subTypeCd = subTypeCd;
			this.subTypeNm = subTypeNm;
			this.grTypeCd = grTypeCd;
			setSelected(selected);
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

	/**
	 * Both collections are empty until the code-list reply is handled, and onClick cannot offer
	 * type choices before then. vocTypes is cleared on each reload; subTypesByType entries are
	 * replaced per type code.
	 */
	private ArrayList<VocTypeList> vocTypes = new ArrayList<VocTypeList>();
	private HashMap<String, ArrayList<VocSubTypeList>> subTypesByType = new HashMap<String, ArrayList<VocSubTypeList>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance or a missing session sends the user back through the intro screen
		// instead of rebuilding this form.
		if(savedInstanceState != null || userData == null){
			Intent i = IntroActivity.intent(VocRegActivity.this);
			startActivity(i);
			finish();
		}else{
			if (!isOnline()) {
				setContentView(R.layout.act_intro_disconnected);
			} else {  
				// Users without the "MDMS0013" permission get a toast and the screen closes before
				// any layout or request is made.
				if (!userData.hasAuth("MDMS0013")) {
					DmsToast.makeText_2(mContext,R.string.login_dont_have_auth_msg, Toast.LENGTH_SHORT).show();
					finish();
				}else{

					setContentView(R.layout.act_voc_regist);
					// The "id" extra selects edit mode; onClick's confirm branch checks the same
					// extra to choose between register and update.
					if (!getIntent().hasExtra("id")) {
						setTitleBarText(R.string.act_voc_reg); 
						findView();
						initView();  

					} else {
						setTitleBarText(R.string.act_voc_chg);  
						findView();
						initView();   
						confirmButtonText.setText(R.string.voc_change_btn);
						// In edit mode the detail request and the code-list request are both in
						// flight; each reply updates its own views in onSempResult.
						requestVocDetail(getIntent().getStringExtra("id"));
					}
					requestCommonCodes();
				}   
			}
		}
	}

	// set once a photo has been picked or deleted, so the attachment is sent again
	private boolean photoChanged = false;
	/**
	 * Holds the result handed to the caller in finish(); it starts as cancelled and becomes OK
	 * after a successful picker result or a successful registration.
	 */
	private int resultCode = Activity.RESULT_CANCELED;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picker results fall through untouched, so the current photo and
		// resultCode stay as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case REQUEST_CODE_ALBUM:
				L.d(logTag, "REQUEST_CODE_ALBUM data.getData()=" + data.getData());
				 if (data.getData() != null) 
			        	try {
			        		// Loads the full image from the returned URI. readPhotoOrientation
			        		// then reports its rotation and also records the file path in the
			        		// image view's tag. Any failure is only logged, leaving the previous
			        		// photo in place.
			        		Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
			        		setPhotoBitmap(bitmap, readPhotoOrientation(data.getData()));
			        	}catch (Exception e) {
			        		e.printStackTrace();
			        	} 
				break;
			case REQUEST_CODE_CAMERA:
				L.d(logTag, "REQUEST_CODE_CAMERA data.getData()=" + data.getData());
				if (data.getData() != null) 
			        	try {
			        		Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
			        		setPhotoBitmap(bitmap, readPhotoOrientation(data.getData()));
			        	}catch (Exception e) {
			        		e.printStackTrace();
			        	}
				else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
					// Without an output URI the camera returns only a thumbnail in the "data" extra.
					photoChanged = true;
					// The thumbnail has no file path, so the tag is cleared and the request
					// methods send an empty directory and file name.
					photoImageView.setTag(null);
					setPhotoBitmap((Bitmap) data.getExtras().get("data"), 0);
				}
				break;
			default:
				break;
			}
			// Set for any OK result, even when no image could be applied.
			this.resultCode = Activity.RESULT_OK;
		}
	}
	
	@Override
	public void finish() {
		// The result must be set before super.finish() so the caller receives it.
		setResult(this.resultCode);
		super.finish();
	}

	public void findView() {  
		registDateText = (TextView)findViewById(R.id.registDate);
		vocTypeButton = (Button)findViewById(R.id.vocTypeButton);
		vocSubTypeButton = (Button)findViewById(R.id.vocSubTypeButton);
		contentEditText = (EditText)findViewById(R.id.vocContent);  
		titleEditText = (EditTextWithoutEnter)findViewById(R.id.vocRegTitleEditText);  
		photoImageView = (ImageView) findViewById(R.id.vocRegPhotoImageView);
		confirmButtonText = (TextView)findViewById(R.id.vocRegConfirmButtonText);
		progressBar = findViewById(R.id.progressBar);
	}

	public void initView() { 
		// The date label shows today's date until an edit-mode detail reply overwrites it with the
		// stored registration date.
		String today = Util.getToday("yyyy-MM-dd");
		((TextView)findViewById(R.id.registDate)).setText(today); 
		vocTypeButton.setText(R.string.voc_regist_choice);
		// Placeholder tags "000" and "0000" mean nothing is chosen; the confirm validation rejects
		// them, and no subTypesByType entry is keyed by "000".
		vocTypeButton.setTag("000"); 
		vocSubTypeButton.setText(R.string.voc_regist_choice);
		vocSubTypeButton.setTag("0000");
	}

	/**
	 * Shows a stored attachment in one of three ways: an encoded image is decoded and displayed, a
	 * file name alone shows a file icon with the name, and neither restores the empty placeholder.
	 */
	private void showAttachment(JSONObject obj) {
		String attachFileName = obj.optString("REQ_ATCH_FILE_NM"); 
		String attachFileEncodingValue = obj.optString("REQ_ATTACH_FILE_ENCODING_VALUE");
		if (attachFileEncodingValue != null && attachFileEncodingValue.length() > 0)
			setPhotoBitmap(decodeBase64Bitmap(attachFileEncodingValue), 0);
		else if (attachFileName != null && attachFileName.length() > 0) {
			findViewById(R.id.vocRegFileNameTextView).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.vocRegFileNameTextView)).setText(attachFileName);  
			photoImageView.setImageDrawable(Util.getDrawable(VocRegActivity.this, R.drawable.img_file)); 
		} else {
			findViewById(R.id.vocRegFileNameTextView).setVisibility(View.GONE); 
			photoImageView.setImageDrawable(Util.getDrawable(VocRegActivity.this, R.drawable.img_photo));
		}
	}

	/**
	 * Caps the longer side at 800 pixels before rotating, then marks the image view as selected.
	 * Other code uses that flag to know the drawable is a bitmap worth showing or uploading.
	 */
	private void setPhotoBitmap(Bitmap bitmap, int degree) {
		bitmap = resizeBitmapImage(bitmap, 800);
		bitmap = rotateBitmap(bitmap, degree);
		findViewById(R.id.vocRegPhotoDeleteButton).setVisibility(View.VISIBLE);
		photoImageView.setImageBitmap(bitmap);
		photoImageView.setSelected(true);
		((TextView)findViewById(R.id.vocRegPhotoSelectButton)).setText(R.string.return_reg_change_photo);
		findViewById(R.id.vocRegFileNameTextView).setVisibility(View.GONE);
	}

	/**
	 * Only 90, 180 and 270 add a rotation. Any other nonzero value, for example 45, leaves the
	 * matrix as identity, so createBitmap returns an unrotated copy.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		L.e(logTag, "rotateBitmapImage orientation=" + degree + ", bitmap.getWidth=" + bitmap.getWidth() + ", bitmap.getHeight=" + bitmap.getHeight());
		if (degree != 0){
			Matrix m = new Matrix();
			switch (degree) {
			case 90 : m.postRotate(90); break;
			case 180 : m.postRotate(180); break;
			case 270 : m.postRotate(270); break;
			}
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		}
		return bitmap;
	}

	/**
	 * Scales so the longer side is at most maxResolution, keeping the aspect ratio. Example with
	 * 800: 3200x2400 becomes 800x(int)(2400*800/3200) = 800x600, and 1000x1500 becomes
	 * (int)(1000*800/1500)x800 = 533x800. A square image takes the height branch, and images
	 * already within the limit are passed through at their own size.
	 */
	public Bitmap resizeBitmapImage(Bitmap source, int maxResolution) {
		int width = source.getWidth();
		int height = source.getHeight();
		int newWidth = width;
		int newHeight = height;  
		if (width > height) {
			if (maxResolution < width) {
				newWidth = maxResolution;
				newHeight = (int)(height * (float)newWidth/width);
			}
		} else {
			if (maxResolution < height) {
				newHeight = maxResolution;
				newWidth = (int)(width * (float)newHeight/height);
			}
		} 
		return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
	}

	/**
	 * Offers camera or album in a select-list dialog with both buttons hidden, so tapping an entry
	 * closes it. The dismiss listener starts the matching picker, and its reply arrives in
	 * onActivityResult.
	 */
	private void showPhotoSourceDialog() {
		ArrayList<DmsListModel> data = new ArrayList<DmsListModel>();
		data.add(new CommonDmsListModel(getString(R.string.return_reg_take_picture), cameraCode));
		data.add(new CommonDmsListModel(getString(R.string.return_reg_get_from_album), albumCode));

		DmsListDialog d = new DmsListDialog(this, DmsListDialog.MODE_SELECT_LIST);
		d.setTitle(getString(R.string.return_reg_add_photo));
		d.setData(data);
		d.setVisibilityCancelButton(View.GONE);
		d.setVisibilityOkButton(View.GONE);
		d.setOnDismissListener(new DmsListDialog.OnListDissmissListener() { 
			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> data) {
				if (data != null && data.size() > 0) {  
					if (cameraCode.equals(data.get(0).getCode())) {
						// No output URI is supplied, so the camera may answer with only a
						// thumbnail in the "data" extra; onActivityResult handles both forms.
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
					} else {    
						Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);     
						// setType clears the data URI given to the constructor, so the content
						// picker is chosen by the image MIME type with ACTION_GET_CONTENT.
						intent.setAction(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");  
						startActivityForResult(intent, REQUEST_CODE_ALBUM);

					}
				}
			}
		});
		d.show(getSupportFragmentManager(), ""); 
	}  

	/**
	 * Returns the clockwise rotation in degrees for the picked image and marks the photo as
	 * changed before anything can fail. Content URIs are queried for the orientation and file-path
	 * columns, and the path is kept in the view's tag for the upload. File URIs map their EXIF
	 * orientation tag to 90, 180 or 270. Other schemes, an empty cursor and any exception all give
	 * 0.
	 */
	private int readPhotoOrientation(Uri uri) {
		try {
			photoChanged = true;
			String scheme = uri.getScheme();
			if ("content".equals(scheme)) {
				Cursor cursor = this.getContentResolver().query(uri, 
						new String[] {MediaStore.Images.ImageColumns.ORIENTATION, 
								MediaStore.Images.ImageColumns.DATA}, null, null, null);
				try {
					if (cursor.moveToFirst()) {
						String path = cursor.getString(1);
						photoImageView.setTag(path);
						return cursor.getInt(0);
					}
				} finally {
					cursor.close();
				}
			} else if ("file".equals(scheme)) { 
				ExifInterface exif = new ExifInterface(uri.getPath());
				switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90; 
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180; 
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270; 
				default: break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return 0;
	}

	/**
	 * Encodes the displayed bitmap as JPEG at quality 100 for the IMAGE_ENCODING_VALUE request
	 * field.
	 */
	private String toBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		// URL-safe alphabet without line wraps
		return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/**
	 * A null string gives null. Otherwise the decoded bytes go to BitmapFactory, which returns
	 * null when they are not an image.
	 */
	private Bitmap decodeBase64Bitmap(String img) {
		if (img == null) return null;
		byte[] encodeByte = Base64.decode(img, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
	}

	/**
	 * Requests the stored entry by its sequence id. The progress bar stays visible until
	 * handleVocDetailResponse hides it.
	 */
	private void requestVocDetail(String id) {
		L.i(logTag, "requestGetVocDetail");
		progressBar.setVisibility(View.VISIBLE); 
		Map<String, String> params = new HashMap<String, String>();
		params.put("VOC_SEQ", id);
		ConnectSEMPData connectData = new ConnectSEMPData(VocRegActivity.this);
		connectData.setOnSempResultListener(VocRegActivity.this);
		connectData.requestWeb(InterfaceList.VOC.GET_VOC_DETAIL.ID, InterfaceList.VOC.GET_VOC_DETAIL.CMD, params);
	}

	/**
	 * Fetches both code groups in one call; the reply's DATA array has one item per group, told
	 * apart by its NAME field in handleCommonCodeResponse.
	 */
	private void requestCommonCodes() {
		progressBar.setVisibility(View.VISIBLE);  
		Map<String, String> params = new HashMap<String, String>();
		params.put("CODE_DIV", "WEB_VOC_DIV");
		params.put("PARAM_01", "WEB_VOC_DIV");
		params.put("PARAM_02", "WEB_VOC_TP");
		ConnectSEMPData connectData = new ConnectSEMPData(VocRegActivity.this);
		connectData.setOnSempResultListener(VocRegActivity.this);
		connectData.requestWeb(InterfaceList.VOC.GET_VOC_CODE_LIST.ID, InterfaceList.VOC.GET_VOC_CODE_LIST.CMD, params);
	}

	private void requestUpdateVoc(String id) {
		L.i(logTag, "requestSetVocData");
		progressBar.setVisibility(View.VISIBLE);

		Map<String, String> params = new HashMap<String, String>();
		String img = "";
		String originalPath = (String)photoImageView.getTag();
		String path = "";
		// Image data and path parts are prepared only when a photo is shown and it was picked or
		// deleted in this session.
		if (photoImageView.isSelected() && photoChanged) {
			img = toBase64(((BitmapDrawable)photoImageView.getDrawable()).getBitmap());
			if (originalPath != null && originalPath.contains("/")) {
				// Splits the tagged path at the last slash: "/storage/x/IMG_1.jpg" becomes file
				// name "IMG_1.jpg" and directory "/storage/x/".
				path = originalPath.substring(originalPath.lastIndexOf("/") + 1);
				originalPath = originalPath.substring(0, originalPath.lastIndexOf("/") + 1);
			} else {
				path = "";
				originalPath = "";
			}  
		}     
		params.put("VOC_SEQ", id); 
		params.put("USER_ID", userData.getLoginData().userInfo.userId); 
		params.put("TITL_NM", titleEditText.getText().toString());
		params.put("VOC_TXT", contentEditText.getText().toString());
		params.put("VOC_DIV", (String)vocTypeButton.getTag());
		params.put("VOC_TP", (String)vocSubTypeButton.getTag()); 
		// Defaults to "N" so an unchanged attachment is left alone. When photoChanged is set, the
		// block below sends the fields with "Y". After a deletion the view is not selected, so an
		// empty image goes with "Y".
		params.put("ATCH_FILE_CHANGE_YN", "N");
		if (photoChanged) {
			params.put("ATCH_FILE_SEQ", ""); 
			params.put("IMAGE_ENCODING_VALUE", img); 
			params.put("ATCH_LOCL_PATH", originalPath); 
			params.put("ATCH_FILE_NM", path);
			params.put("ATCH_FILE_CHANGE_YN", "Y");
		}
		ConnectSEMPData connectData = new ConnectSEMPData(VocRegActivity.this);
		connectData.setOnSempResultListener(VocRegActivity.this);
		connectData.requestWeb(InterfaceList.VOC.SET_VOC_DATA.ID, InterfaceList.VOC.SET_VOC_DATA.CMD, params);
	}

	/**
	 * Builds the same fields as the update minus VOC_SEQ and the change flag. The attachment
	 * fields are always sent, empty when no new photo was picked.
	 */
	private void requestRegisterVoc() {
		progressBar.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		String img = "";
		String originalPath = (String)photoImageView.getTag();
		String path = "";
		if (photoImageView.isSelected() && photoChanged) {
			img = toBase64(((BitmapDrawable)photoImageView.getDrawable()).getBitmap());
			if (originalPath != null && originalPath.contains("/")) {
				path = originalPath.substring(originalPath.lastIndexOf("/") + 1);
				originalPath = originalPath.substring(0, originalPath.lastIndexOf("/") + 1);
			} else {
				path = "";
				originalPath = "";
			}  
		} 
		params.put("USER_ID", userData.getLoginData().userInfo.userId); 
		params.put("TITL_NM", titleEditText.getText().toString());
		params.put("VOC_TXT", contentEditText.getText().toString());
		params.put("VOC_DIV", (String)vocTypeButton.getTag());
		params.put("VOC_TP", (String)vocSubTypeButton.getTag()); 
		params.put("ATCH_FILE_SEQ", ""); 
		params.put("IMAGE_ENCODING_VALUE", img); 
		params.put("ATCH_LOCL_PATH", originalPath); 
		params.put("ATCH_FILE_NM", path);

		ConnectSEMPData connectData = new ConnectSEMPData(VocRegActivity.this);
		connectData.setOnSempResultListener(VocRegActivity.this);
		connectData.requestWeb(InterfaceList.VOC.PUT_VOC_LIST.ID, InterfaceList.VOC.PUT_VOC_LIST.CMD, params);
	
	}

	@Override
	public void onSempResult(int id, boolean result, JSONObject obj) {
		super.onSempResult(id, result, obj);
		try {
			if (id == InterfaceList.VOC.GET_VOC_CODE_LIST.ID) {
				handleCommonCodeResponse(id, result, obj);
			} else if (id == InterfaceList.VOC.GET_VOC_DETAIL.ID) {
				handleVocDetailResponse(id, result, obj); 
			} else if (id == InterfaceList.VOC.SET_VOC_DATA.ID) { 
				handleUpdateResponse(id, result, obj);
			} else if (id == InterfaceList.VOC.PUT_VOC_LIST.ID) { 
				handleRegisterResponse(id, result, obj);
			} else throw new IllegalStateException("unhandled response occured");
		} catch (Exception e) {
			e.printStackTrace();
			alert(R.string.common_error_data_exception);
		} 
	}

	private void handleVocDetailResponse(int id, boolean result, JSONObject obj) throws JSONException, ParseException {
		progressBar.setVisibility(View.GONE);
		if (result) { 
			JSONArray list = null;
			// Reads the entry from the first row of DATA.MAP_LIST; an empty list throws and is
			// reported through onSempResult.
			JSONObject data = obj.getJSONObject("DATA");
			list = data.getJSONArray("MAP_LIST");  
			JSONObject vocData = list.getJSONObject(0);

			SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMdd", UserData.getInstance().getSystemLocale());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", UserData.getInstance().getSystemLocale());

			String date = vocData.optString("REGI_DT");
			// Converts the stored yyyyMMdd date to the yyyy-MM-dd form used on screen; an
			// unparsable value throws ParseException.
			registDateText.setText(formatter.format(inputDateFormat.parse(date)));

			vocTypeButton.setText(vocData.optString("VOC_DIV_NM"));
			// The button tags take the stored codes, so the confirm validation passes without a
			// new choice and the code reload can mark these entries as selected.
			vocTypeButton.setTag(vocData.optString("VOC_DIV"));

			vocSubTypeButton.setText(vocData.optString("VOC_TP_NM"));
			vocSubTypeButton.setTag(vocData.optString("VOC_TP"));

			titleEditText.setText(vocData.optString("TITL_NM"));  
			contentEditText.setText(vocData.optString("VOC_TXT"));


			vocTypeButton.setTextColor(getResources().getColor(R.color.textColorTc1));
			vocSubTypeButton.setTextColor(getResources().getColor(R.color.textColorTc1));
			showAttachment(vocData);    

			// Reloads the code lists now that the buttons hold the stored names and codes, so the
			// entries matching them come back flagged as selected.
			requestCommonCodes(); 
		}
	}

	/**
	 * Handles the code-list reply without checking the result flag. Groups named WEB_VOC_DIV
	 * become types, WEB_VOC_TP become sub-types, and any other group is skipped.
	 */
	private void handleCommonCodeResponse(int id, boolean result, JSONObject obj) throws JSONException {
		vocTypes.clear();
		JSONArray data = obj.getJSONArray("DATA");
		JSONArray list = null;

		ArrayList<VocSubTypeList> subTypes = new ArrayList<VocSubTypeList>();

		for (int i=0; i<data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			list = item.getJSONArray("MAP_LIST");

			boolean isType = false;
			if (item.optString("NAME").equals("WEB_VOC_DIV")) { 
				isType = true;
			} else if (item.optString("NAME").equals("WEB_VOC_TP")) { 
				isType = false;
			} else continue;  

			if (isType == true) {
				for (int j=0; j<list.length(); j++) {
					item = list.getJSONObject(j); 
					String code = item.getString("CODE_CD");
					String name = item.getString("CODE_NM");
					boolean selected = false;
					// An entry is preselected only when the button shows a real choice and both
					// its name and code equal the button's text and tag.
					if (!vocTypeButton.getText().toString().equals(getString(R.string.voc_regist_choice)))
						if (!vocTypeButton.getTag().equals("000"))
							if (name.equals(vocTypeButton.getText())) 
								if (code.equals(vocTypeButton.getTag())) {
									selected = true; 
								}   

					vocTypes.add(new VocTypeList(code, name, selected));
				}
			} else {
				for (int j=0; j<list.length(); j++) {
					item = list.getJSONObject(j);
					String grCode = item.getString("CODE_GR");
					String code = item.getString("CODE_CD");
					String name = item.getString("CODE_NM");
					boolean selected = false;
					if (!vocSubTypeButton.getText().toString().equals(getString(R.string.voc_regist_choice))) 
						if (!vocSubTypeButton.getTag().equals("000")) 
							if (name.equals(vocSubTypeButton.getText())) 
								if (code.equals(vocSubTypeButton.getTag())) {
									selected = true; 
								}    

					subTypes.add(new VocSubTypeList(grCode, code, name, selected));
				}
			}
		}  

		// group the sub types under their parent type code
		for (int k=0; k<vocTypes.size(); k++) {
			String code = vocTypes.get(k).getCode(); 
			ArrayList<VocSubTypeList> target = new ArrayList<VocSubTypeList>();
			for (int j=0; j<subTypes.size(); j++) {
				if (code.equals(subTypes.get(j).getGrTypeCd())) {
					target.add(subTypes.get(j));   
				}
			}

			// Each type gets its own list, possibly empty. Sub-types whose group code matches no
			// type are dropped.
			subTypesByType.put(code, target);
		}

		progressBar.setVisibility(View.GONE);
	}

	private void handleUpdateResponse(int id, boolean result, JSONObject obj) throws JSONException {
		progressBar.setVisibility(View.GONE);
		if (result) {
				DmsToast.makeText_2(mContext, R.string.voc_edit_complete, Toast.LENGTH_SHORT).show();
				// After an update, the list and detail screens are closed and a fresh list screen
				// is started so it shows the edited entry.
				if (VocActivity.vocActivity != null) VocActivity.vocActivity.finish();
				VocActivity.vocDetailActivity.finish();
				startActivity(new Intent(mContext, VocActivity.class));
				finish();   
		}
	}

	private void handleRegisterResponse(int id, boolean result, JSONObject obj) {
		progressBar.setVisibility(View.GONE);
		if (result) {
			if (VocActivity.vocActivity != null) VocActivity.vocActivity.finish();
			DmsToast.makeText(mContext, R.string.voc_registration_complete).show();
			startActivity(new Intent(mContext, VocActivity.class)); 
			// Set before finish() so the caller receives RESULT_OK for a successful registration.
			resultCode = Activity.RESULT_OK;
			finish();
		}
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Codes are read before any dialog opens, so the sub-type lookup uses the type chosen at
		// the moment of this click.
		final String typeCode = (String)vocTypeButton.getTag();
		String subTypeCode = (String)vocSubTypeButton.getTag();

		switch (view.getId()) { 
		case R.id.vocRegPhotoImageView:
			// A selected image holds a bitmap and opens in the detail dialog. A stored attachment
			// shown only by file name cannot be viewed, so a toast explains that instead.
			if (photoImageView.isSelected()) {
				new ImageDetailDialog(this, ((BitmapDrawable)photoImageView.getDrawable()).getBitmap()).show(getSupportFragmentManager(), "");
			} else {
				if (findViewById(R.id.vocRegFileNameTextView).getVisibility() == View.VISIBLE)
					DmsToast.makeText(this, R.string.return_reg_cannot_see_file).show(); 
			}
			break;
		case R.id.vocTypeButton:   
			// Before the code list has arrived the type button does nothing.
			if(vocTypes == null || vocTypes.size() == 0){ 
			}else{
				DmsListDialog d = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST); 
				d.setVisibilityCancelButton(View.GONE);
				d.setVisibilityOkButton(View.VISIBLE);
				d.setData(vocTypes);
				d.show(getSupportFragmentManager(), "");
				d.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
					@Override
					public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> data) {
						if (data != null && data.size() > 0) {   
							vocTypeButton.setText(data.get(0).getName());
							vocTypeButton.setTag(data.get(0).getCode());
							vocTypeButton.setTextColor(getResources().getColor(R.color.textColorTc1));
							// Choosing a type resets the sub-type to its placeholder, because the
							// previous sub-type may not belong to the new type.
							vocSubTypeButton.setText(R.string.voc_regist_choice);
							vocSubTypeButton.setTag("0000"); 
							vocSubTypeButton.setTextColor(getResources().getColor(R.color.textColorTc3));
						}
					}
				});
			}
			break;
		case R.id.vocSubTypeButton: 
			// With no type chosen, the tag "000" has no entry in the map, so the user is told to
			// pick a type first.
			if (subTypesByType.get(typeCode) != null) {
				DmsListDialog d = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST); 
				d.setVisibilityCancelButton(View.GONE);
				d.setVisibilityOkButton(View.VISIBLE);
				d.setData(subTypesByType.get(typeCode));
				d.show(getSupportFragmentManager(), "");

				d.setOnDismissListener(new DmsListDialog.OnListDissmissListener() { 
					@Override
					public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> data) {
						if (data != null && data.size() > 0) {  
							vocSubTypeButton.setText(data.get(0).getName());
							vocSubTypeButton.setTag(data.get(0).getCode()); 
							vocSubTypeButton.setTextColor(getResources().getColor(R.color.textColorTc1));
						}
					}
				});
			}else {
				DmsToast.makeText_2(mContext,R.string.voc_type_valide, Toast.LENGTH_SHORT).show();  
			}
			break;
		case R.id.vocRegPhotoDeleteButton: 
			// After confirmation, the photo is reset to the empty placeholder and photoChanged is
			// set. An update then sends the change flag "Y" with an empty image.
			new DmsDialog(R.string.return_reg_delete_photo_msg, R.string.common_ok, R.string.common_cancel,  			   
					new View.OnClickListener() { 
				@Override
				public void onClick(View view) {
					photoImageView.setImageResource(R.drawable.img_photo);
					photoImageView.setSelected(false);
					findViewById(R.id.vocRegPhotoDeleteButton).setVisibility(View.GONE);
					photoImageView.setImageDrawable(Util.getDrawable(VocRegActivity.this, R.drawable.img_photo));
					((TextView)findViewById(R.id.vocRegPhotoSelectButton)).setText(R.string.return_reg_add_photo);
					photoChanged = true;
				} 
			}, null).show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));

			break; 
		case R.id.vocRegPhotoSelectButton:   
			showPhotoSourceDialog();
			break;
		case R.id.vocRegConfirmButton: 
			// Checks run in order: type, sub-type, title, content. The first failure shows its
			// toast and nothing is sent.
			if (typeCode == null || typeCode.equals("") || typeCode.equals("000")) { 
				DmsToast.makeText(mContext, getResources().getString(R.string.voc_type_valide)).show();  						
			} else if (subTypeCode == null || subTypeCode.equals("") || subTypeCode.equals("0000")){
				DmsToast.makeText(mContext, getResources().getString(R.string.voc_sub_type_valide)).show();   
			} else if (titleEditText.getText().toString().length() <= 0) {
				DmsToast.makeText(mContext, getResources().getString(R.string.voc_title_valide)).show();   	  
			} else if (contentEditText.getText().toString().length() <= 0) {
				DmsToast.makeText(mContext, getResources().getString(R.string.voc_content_valide)).show();   
			} else {
				if (!getIntent().hasExtra("id")) {
					requestRegisterVoc();
				} else { 	
					// Edit mode asks for confirmation before sending the update; new entries are
					// registered at once.
					new DmsDialog(R.string.voc_edit_voc, R.string.common_ok, R.string.common_cancel, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							requestUpdateVoc(getIntent().getStringExtra("id"));
						}
					}, null).show(getSupportFragmentManager(), getString(R.string.voc_edit_voc)); 
				}
			} 
			break; 
		}
	}  
}
