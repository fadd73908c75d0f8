/*
 * Registers a new product return, or shows and edits an existing return document; a document
 * number in the intent selects the second mode. onCreate binds the views and, when the cached
 * first DC has no branch list, fetches one before initScreen sets defaults or calls requestDetail.
 * Every server call goes through ConnectSEMPData with this activity as listener, and onSempResult
 * routes each successful reply by request id to a handler that redraws the screen, reloads the
 * detail or finishes. The handling status of the loaded ReturnInfo decides which layouts show,
 * which list type the adapter uses, and what the confirm and delete buttons send. Photo picking,
 * rotation, scaling and Base64 encoding feed the attachment fields of the save requests, and
 * finish reports resultCode to the caller.
 */
package com.dratefen.dms.app;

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
import android.text.InputFilter;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.adapter.ReturnRegAdapter;
import com.dratefen.dms.app.adapter.StockSelectAdapter.OnStockListCheckedChangeListener;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.DmsListDialog.OnListDissmissListener;
import com.dratefen.dms.app.dialog.ImageDetailDialog;
import com.dratefen.dms.app.dialog.StoreReleaseDetailDialog;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.InitData.Dc;
import com.dratefen.dms.app.model.InitData.DcBrnc;
import com.dratefen.dms.app.model.ReturnInfo;
import com.dratefen.dms.app.model.ReturnRegModel;
import com.dratefen.dms.app.model.ReturnRegSerial;
import com.dratefen.dms.app.util.ByteLengthFilter;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields across asynchronous server replies: docNo, returnInfo and the
 * cancelled, deleted and photoChanged flags are set before a request and read later by the handler
 * of its reply.
 */
public class ReturnRegActivity extends BaseActivity {

	/**
	 * Log tag taken from the runtime class name, used by the L.d and L.e calls in this class.
	 */
	private final String tag = getClass().getSimpleName();
	
	private Button storageButton;
	private Button dcButton;
	private Button dcStorageButton;
	private Button itemStateButton;
	private Button selectAllButton;
	
	private EditText memoEditText;
	private ImageView photoImageView;
	
	/**
	 * Fresh Dc objects that initScreen builds from each entry of the init data list, and selectDc
	 * marks these objects; dcBrncList is rebuilt from the chosen DC on every selectDc call.
	 */
	private ArrayList<InitData.Dc> dcList;
	private ArrayList<InitData.DcBrnc> dcBrncList;
	/**
	 * Item state choices; initScreen adds only the sales return entry with code IG02, so the state
	 * dialog offers a single option.
	 */
	private ArrayList<CommonDmsListModel> stateList;
	
	private ExpandableListView listView;
	private ReturnRegAdapter returnAdapter;
	
	/**
	 * Document number read from the intent; null means a new return is being registered.
	 * onRegisterResult overwrites it with the number returned by the server.
	 */
	private String docNo = null;
	/**
	 * cancelled and deleted are set just before a request so its reply handler can choose the
	 * right toast; the confirm button clears both before sending.
	 */
	private boolean cancelled = false;
	private boolean deleted = false;
	
	private ReturnInfo returnInfo;
	
	/**
	 * Lets the memo be filled from the server only on the first detail load, so reloads after
	 * scans or deletions keep text the user has typed.
	 */
	private boolean firstLoad = true;
	
	/**
	 * Passed to setResult in finish; becomes RESULT_OK once an activity result or a server change
	 * succeeds.
	 */
	private int resultCode = 0;
	
	/**
	 * Request codes for the album picker and the camera, checked in onActivityResult alongside the
	 * inherited stock-select and scan-result codes.
	 */
	public static final int REQUEST_CODE_ALBUM = 1001;
	public static final int REQUEST_CODE_CAMERA = 1002;
	
	/**
	 * Codes for the two entries of the photo source dialog; its listener compares the picked code
	 * with takePictureCode, and any other entry opens the album.
	 */
	private final String albumCode = "photo_in_album";
	private final String takePictureCode = "photo_take_picture";
	
	/**
	 * Set when a photo is picked or deleted; saveReturn encodes and sends the image only when this
	 * is true and a photo is shown.
	 */
	private boolean photoChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When handleIllegalCondition returns true, no layout is set and no further setup runs.
		if(!handleIllegalCondition(savedInstanceState, userData, null)) {
			setContentView(R.layout.act_return_reg);

			initViews();

			// Only the first DC's branch list is checked, so the init data must hold at least one
			// DC. When that list is null it is fetched from the server, and initScreen runs later
			// from onDcBrncListResult.
			if(userData.getInitData().dcList.get(0).dcBrncList == null) {
				DmsToast.makeText_2(mContext, R.string.store_release_retrieve_dc_storage, Toast.LENGTH_SHORT).show();
				requestDcBrncList();
			}
			else {
				initScreen();
			}
		}
	}
	
	/**
	 * Moves focus to storageButton on pause, taking it away from whichever view, such as the memo
	 * field, held it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		// 포커스를 storageButton 으로 이동
		storageButton.setFocusable(true);
		storageButton.setFocusableInTouchMode(true);
		storageButton.requestFocus();
	}
	
	@Override
	public void finish() {
		// Every exit passes through here, including the finishes after register and save, so the
		// caller always gets resultCode.
		setResult(resultCode);
		super.finish();
	}
	
	/**
	 * Only RESULT_OK replies are handled. Any such reply, even one with an unmatched request code,
	 * sets this.resultCode to RESULT_OK at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case REQUEST_CODE_STOCK_SELECT:

				// A new return has nothing stored on the server yet, so the picked models are
				// added locally with quantity 0, which validateQuantities rejects until a count is
				// entered; for an existing document the detail is reloaded from the server
				// instead.
				if( returnInfo == null ) {
					ArrayList<String> modelCodes = data.getStringArrayListExtra("param_added_model_cd");
					ArrayList<String> modelTypes = data.getStringArrayListExtra("param_added_model_type");
					
					// The adapter list can be null before the first add, so an empty list is set
					// first.
					if( returnAdapter.getList() == null ) {
						returnAdapter.setList(new ArrayList<ReturnRegModel>());
					}
					
					// The two extras are paired by index, so modelTypes must be at least as long
					// as modelCodes.
					for( int idx=0; idx<modelCodes.size(); idx++ ) {
						ReturnRegModel model = new ReturnRegModel();
						model.setModlCd(modelCodes.get(idx));
						model.setProdNm(modelTypes.get(idx));
						model.setRbrnReqQty(0);
						returnAdapter.addItem(model);
					}

				} else {
					requestDetail();
				}
				
				refreshListVisibility();
				break;
				
			// A scan result only reloads the detail.
			case REQUEST_CODE_SCAN_RESULT:
				requestDetail();
				break;

				
				/******************************
				 * Photo
				 ******************************/
			case REQUEST_CODE_ALBUM:
				L.d(tag, "REQUEST_CODE_ALBUM data.getData()=" + data.getData());
				if( data.getData() != null ) {

					// The full image is read through the content resolver and its rotation looked
					// up from the same URI; a failure is only printed and leaves the current photo
					// in place.
					try {
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
						int orientation = getPhotoOrientation(data.getData());

						showPhoto(bitmap, orientation);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
				
			case REQUEST_CODE_CAMERA:
				L.d(tag, "REQUEST_CODE_CAMERA data.getData()=" + data.getData());
				if( data.getData() != null ) {

					try {
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
						int orientation = getPhotoOrientation(data.getData());
						
						showPhoto(bitmap, orientation);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if( data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap ) {
					// Without an output location the camera returns only a thumbnail in extras.
					photoChanged = true;
					// No file path is known for a thumbnail, so the tag is cleared and the save
					// requests send an empty path and file name.
					photoImageView.setTag(null);
					showPhoto((Bitmap) data.getExtras().get("data"), 0);
				}
				break;
			}

			this.resultCode = RESULT_OK;
		}
	}
	
	/**
	 * Returns a rotation in degrees for a picked image and, for content URIs, stores the file path
	 * in photoImageView's tag for the upload fields. It also sets photoChanged, because it runs
	 * once for each newly picked photo. Any other scheme, an empty cursor or an exception returns
	 * 0.
	 */
	private int getPhotoOrientation(Uri uri) {
		try {
			photoChanged = true;
			
			String scheme = uri.getScheme();
			if( "content".equals(scheme) ) {
				// The projection order fixes the indexes read below: column 0 is the orientation
				// in degrees and column 1 the file path.
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA }, null, null, null);
				try {
			    if (cursor.moveToFirst()) {
			    	// file path
			    	String filePath = cursor.getString(1);
			    	photoImageView.setTag(filePath);
			    	
			    	// orientation
			    	return cursor.getInt(0);
			    }
				} finally {
					// Closing in finally releases the cursor on the early return as well.
					cursor.close();
				}
			    
			} else if( "file".equals(scheme) ) {
				// For file URIs the EXIF orientation code is mapped to degrees; a code other than
				// the four listed, such as a mirrored one, falls through to 0.
				ExifInterface exif = new ExifInterface(uri.getPath());
				int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				
				switch( rotation ) {
				case ExifInterface.ORIENTATION_NORMAL://1
					return 0;
				case ExifInterface.ORIENTATION_ROTATE_90://6
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180://3
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270://8
					return 270;
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	/*********************************
	 * initViews() initScreen() 순서로 실행... 화면일치
	 **********************************/
	private void initViews() {
		// Every view field used by initScreen, the click handler and the reply handlers is bound
		// here, which is why this must run before them.
		storageButton      = (Button) findViewById(R.id.returnRegStorageButton);
		dcButton           = (Button) findViewById(R.id.returnRegDcButton);
		dcStorageButton    = (Button) findViewById(R.id.returnRegDcStorageButton);
		itemStateButton    = (Button) findViewById(R.id.returnRegItemStateButton);
		
		memoEditText       = (EditText) findViewById(R.id.returnRegMemoEditText);
		
		photoImageView     = (ImageView) findViewById(R.id.returnRegPhotoImageView);
		listView           = (ExpandableListView) findViewById(R.id.returnRegListView);
		selectAllButton    = (Button) findViewById(R.id.returnRegAllSelectCheckBox);
		
		
		memoEditText.setFilters(new InputFilter[]{new ByteLengthFilter(Constant.STORE_RELEASE_MEMO_BYTE_LENGTH, 3)});
	}
	
	/*
	 * ADD, VIEW TYPE 설정... ADD TYPE은 기본데이터 설정
	 */
	private void initScreen() {
		// Runs from onCreate or, after a branch fetch, from onDcBrncListResult; each run builds a
		// new adapter and rebuilds dcList and stateList.
		docNo = getIntent().getStringExtra("param_do_doc_no");
		
		returnAdapter = new ReturnRegAdapter(this);
		// Keeps the select-all button in step when rows are checked or unchecked one by one.
		returnAdapter.setOnStockListCheckedChangeListener(new OnStockListCheckedChangeListener() {
			@Override
			public void onCheckChanged(boolean isAllChecked) {
				selectAllButton.setSelected(isAllChecked);
			}
		});
		listView.setAdapter(returnAdapter);
		
		dcList = new ArrayList<InitData.Dc>();
		// Each entry is wrapped in a new Dc, so selection marks set on this screen land on these
		// objects.
		for( InitData.Dc dc : userData.getInitData().dcList ) {
			dcList.add( new InitData.Dc(dc) );
		}
		
		stateList = new ArrayList<CommonDmsListModel>();
		stateList.add(new CommonDmsListModel(getString(R.string.store_release_sales_return), "IG02"));
		
		storageButton.setText(userData.getInitData().getCurrentRole().getName());
		
		// A null document number sets up registration; otherwise the detail layout is shown and
		// the document loaded.
		if( docNo == null ) {
			// 신규 입고요청일때
			setTitleBarText(R.string.act_return_reg);
			
			// Preselects the first DC, which in turn preselects that DC's first branch, and the
			// single item state.
			selectDc(dcList.get(0));
			
			stateList.get(0).setSelected(true);
			itemStateButton.setTag(stateList.get(0));
			
			findViewById(R.id.returnRegMemoLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.returnRegSelectLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.returnRegBottomLayout).setVisibility(View.VISIBLE);
			
			// A new return has nothing to cancel on the server, so the cancel button is hidden and
			// the stock picker shown.
			findViewById(R.id.returnRegCancelButton).setVisibility(View.GONE);
			findViewById(R.id.returnRegStockButton).setVisibility(View.VISIBLE);
			
			((TextView)findViewById(R.id.returnRegConfirmButtonText)).setText(R.string.return_reg_register_complete);
			
			refreshListVisibility();
			
		} else {
			// This must run before requestDetail, because it clears the adapter that the detail
			// reply then refills.
			switchToDetailLayout();
			
			// 리스트에서 반품 요청일때
			requestDetail();
		}
	}
	
	private void selectDc(Dc dc) {
		// A DC without a branch list is shown too; its storage button is disabled with the
		// no-storage text.
		if( dc == null ) {
			selectDcBrnc(null);
			return;
		}
		
		dc.setSelected(true);
		dcButton.setText(dc.getName());
		dcButton.setTag(dc);
		
		// New DcBrnc objects are built through the init data's inner-class constructor, so
		// choosing a DC always resets the branch to that DC's first entry.
		dcBrncList = new ArrayList<InitData.DcBrnc>();
		if( dc.dcBrncList != null && dc.dcBrncList.size() > 0) {
			for( DcBrnc vo : dc.dcBrncList ) {
				dcBrncList.add( userData.getInitData().new DcBrnc(vo) );
			}
			
		}
		
		if( dcBrncList.size() > 0 ) {
			dcBrncList.get(0).setSelected(true);
			selectDcBrnc(dcBrncList.get(0));
		} else {
			selectDcBrnc(null);
		}
	}
	
	/**
	 * With null the button loses its tag and is disabled; submitNewReturn reads the tag's code, so
	 * registering relies on a branch being selected.
	 */
	private void selectDcBrnc(DcBrnc dcBrnc) {
		if( dcBrnc == null ) {
			dcStorageButton.setTag(null);
			dcStorageButton.setText(getString(R.string.store_release_no_exist_dc_storage));
			dcStorageButton.setEnabled(false);
		} else {
			dcBrnc.setSelected(true);
			
			dcStorageButton.setTag(dcBrnc);
			dcStorageButton.setText(dcBrnc.getName());
			dcStorageButton.setEnabled(true);
		}
	}
	/*
	 *  조회 화면 설정 (창고, DC 선택 숨김)
	 */
	private void switchToDetailLayout(){
		// Hides the storage and DC pickers and strips backgrounds, icons and clickability from the
		// three picker buttons so they read as plain text; onDetailResult shows some parts again
		// for REQ documents.
		setTitleBarText(R.string.return_reg_title_detail);
		
		findViewById(R.id.returnRegInfoLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.returnRegStorageLayout).setVisibility(View.GONE);
		findViewById(R.id.returnRegDcLayout).setVisibility(View.GONE);
		findViewById(R.id.returnRegStorageStateImgLayout).setVisibility(View.GONE);
		
		findViewById(R.id.returnRegCancelButton).setVisibility(View.VISIBLE);
		
		findViewById(R.id.returnRegMemoLayout).setVisibility(View.GONE);
		
		Util.setBackground(dcButton, null);
		dcButton.setCompoundDrawables(null, null, null, null);
		dcButton.setClickable(false);
		
		Util.setBackground(dcStorageButton, null);
		dcStorageButton.setCompoundDrawables(null, null, null, null);
		dcStorageButton.setClickable(false);
		
		Util.setBackground(itemStateButton, null);
		itemStateButton.setCompoundDrawables(null, null, null, null);
		itemStateButton.setClickable(false);
		
		// Empties the adapter before requestDetail fills it with the document's models.
		returnAdapter.clear();
	}
	
	/**
	 * Three outcomes: a Base64 image from the server becomes a thumbnail through showPhoto, a bare
	 * file name shows a generic file icon and hides the select button, and otherwise the
	 * placeholder photo appears. The thumbnail path leaves the image view selected, which
	 * saveReturn reads to keep ATCH_FILE_SEQ.
	 */
	private void showAttachment() {
		// 서버에서 변환된 Bitmap Image(EncodingValue) 존재시, 썸네일 조회
		if( returnInfo.getAttachFileEncodingValue() != null && returnInfo.getAttachFileEncodingValue().length() > 0 ) { 
			showPhoto(decodeBase64Bitmap(returnInfo.getAttachFileEncodingValue()), 0);
		}
		// 파일이름 존재시
		else if( returnInfo.getAtchFileNm() != null && returnInfo.getAtchFileNm().length() > 0 ) {
			findViewById(R.id.returnRegFileNameTextView).setVisibility(View.VISIBLE);
			findViewById(R.id.returnRegPhotoSelectButton).setVisibility(View.GONE);
			((TextView) findViewById(R.id.returnRegFileNameTextView)).setText(returnInfo.getAtchFileNm());
			photoImageView.setImageDrawable(Util.getDrawable(this, R.drawable.img_file));
		}
		// 위 두 case 모두 아닐 시
		else {
			findViewById(R.id.returnRegFileNameTextView).setVisibility(View.GONE);
			photoImageView.setImageDrawable(Util.getDrawable(this, R.drawable.img_photo));
		}
	}
	
	/**
	 * bitmap 회전시키고 리사이징하여 디스플레이
	 * @param bitmap bitmap 이미지
	 * @param orientation 회전도 (0, 90, 180, 270)
	 */
	private void showPhoto(Bitmap bitmap, int orientation) {
		// The longer side is scaled down to 800 pixels before rotating, so rotation and later JPEG
		// encoding work on the smaller bitmap. Example: a 3000x4000 photo with orientation 90
		// becomes 600x800 and then 800x600.
		bitmap = rotateBitmap(resizeBitmapImage(bitmap, 800), orientation);

		/*************************************
		 * photoImageView
		 *************************************/
		findViewById(R.id.returnRegPhotoDeleteButton).setVisibility(View.VISIBLE);
		// The selected state marks that a real bitmap is shown; onClick opens the detail dialog
		// and both save methods encode the image only when it is set.
		photoImageView.setImageBitmap(bitmap);
		photoImageView.setSelected(true);
		
		/*************************************
		 * photoSelectButton
		 *************************************/
		((TextView)findViewById(R.id.returnRegPhotoSelectButton)).setText(R.string.return_reg_change_photo);
		
		/*************************************
		 * fileNameTextView
		 *************************************/
		findViewById(R.id.returnRegFileNameTextView).setVisibility(View.GONE);
	}
	
	
	/**
	 * 사진을 찍었을때 사진 Orientation 이 다르게 나오는 경우 화면에 맞춰 화면을 회전시켜줍니다.
	 */
	private Bitmap rotateBitmap (Bitmap bitmap, int orientation) {
		L.e(tag, "rotateBitmapImage orientation="+orientation+", bitmap.getWidth="+bitmap.getWidth()+", bitmap.getHeight="+bitmap.getHeight());
		// Only 90, 180 and 270 add a rotation; any other non-zero value leaves the matrix as
		// identity, so the image keeps its orientation.
		if( orientation != 0) {
			Matrix matrix = new Matrix();
			switch( orientation ) {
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

			// Filtering smooths pixels while rotating, and width and height swap for 90 and 270.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		
		return bitmap;
	}

	/**
	 * 가로세로 중 큰쪽을 기준으로 최대 길이에 맞춰 줄임
	 * @param bitmap 원본 이미지
	 * @param maxSize 최대 길이
	 * @return 줄인 이미지
	 */
	public Bitmap resizeBitmapImage(Bitmap bitmap, int maxSize) {
		// Only the longer side is compared with maxSize, and equal sides take the height branch.
		// Example with maxSize 800: 1600x1200 gives ratio 0.5 and 800x600, while 600x400 is passed
		// to createScaledBitmap at its own size.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		if (width > height) {
			if (maxSize < width) {
				float ratio = (float) maxSize / width;
				width = maxSize;
				// The int cast truncates: 1000x333 at maxSize 800 gives ratio 0.8 and height 266.
				height = (int) (height * ratio);
			}
		} else {
			if (maxSize < height) {
				float ratio = (float) maxSize / height;
				height = maxSize;
				width = (int) (width * ratio);
			}
		}

		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		
		return bitmap;
	}

	/**
	 * Every tap arrives here; each id except the select-all checkbox is first passed to the base
	 * class onClick.
	 */
	@Override
	public void onClick(View v) {
		if( v.getId() != R.id.returnRegAllSelectCheckBox ) {
			super.onClick(v);
		}

		switch (v.getId()) {
		
		case R.id.returnRegPhotoImageView: {
			// The selected flag means a bitmap is displayed, so the drawable can be cast to
			// BitmapDrawable for the full view; a visible file name means only a server file
			// without a preview exists, and a toast explains that.
			if( photoImageView.isSelected() ) {
				new ImageDetailDialog(this, ((BitmapDrawable) photoImageView.getDrawable()).getBitmap()).show(this.getSupportFragmentManager(), "");
			} else if( findViewById(R.id.returnRegFileNameTextView).getVisibility() == View.VISIBLE ) {
				// 사진 파일 일 경우에만 toast
				DmsToast.makeText(this, R.string.return_reg_cannot_see_file).show();
			}
		} break;
			
		case R.id.returnRegPhotoDeleteButton: {
			// Deleting only resets the view and sets photoChanged; the server learns of it on the
			// next saveReturn, through DEL_ATCH_FILE_SEQ.
			new DmsDialog(R.string.return_reg_delete_photo_msg, R.string.common_ok, R.string.common_cancel, new OnClickListener() {
				@Override
				public void onClick(View v) {
					photoImageView.setImageResource(R.drawable.img_photo);
					photoImageView.setSelected(false);
					findViewById(R.id.returnRegPhotoDeleteButton).setVisibility(View.GONE);
					photoImageView.setImageDrawable(Util.getDrawable(ReturnRegActivity.this, R.drawable.img_photo));
					
					((TextView)findViewById(R.id.returnRegPhotoSelectButton)).setText(R.string.return_reg_add_photo);
					
					photoChanged = true;
				}
			}, null).show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));
		} break;
			
		case R.id.returnRegPhotoSelectButton: {
			/***************
			 * 이미지 선택 Dialog
			 ***************/
			showPhotoDialog();
		} break;
		
		case R.id.returnRegInfoButton: {
			new StoreReleaseDetailDialog(2, returnInfo).show(getSupportFragmentManager(), "");
		} break;
		
		case R.id.returnRegDcButton: {
			showDcDialog();
		} break;
		
		case R.id.returnRegDcStorageButton: {
			showDcStorageDialog();
		} break;

		case R.id.returnRegItemStateButton: {
			showItemStateDialog();
		} break;

		case R.id.returnRegAllSelectCheckBox: {
			// Toggles from the button's own selected state and pushes the result to every row.
			boolean selected = !selectAllButton.isSelected();
			selectAllButton.setSelected(selected);
			returnAdapter.setSelectAll(selected);
		} break;

		case R.id.returnRegFailSelectButton: {
			// Select-all is cleared before checkAllFailItem adjusts the row checks.
			selectAllButton.setSelected(false);
			returnAdapter.checkAllFailItem();
		} break;

		case R.id.returnRegDeleteButton: {
			// What must be checked depends on the state: new and REQ documents delete whole models
			// and need a checked group, REQC deletes serials and needs a checked child, and other
			// states skip the check. Example: in REQC with no serial checked, hasNoSelect is true
			// and only the toast appears.
			boolean hasNoSelect = false;
			if( returnInfo != null && !"REQ".equals(returnInfo.getDoHndlSt()) ) {
				if( "REQC".equals(returnInfo.getDoHndlSt()) )
						hasNoSelect = returnAdapter.getSelectedChildList().size() >= 1 ? false : true;
				else    hasNoSelect = false;
			} else  hasNoSelect = returnAdapter.getSelectedGroupList().size() >= 1 ? false : true;
			
			if( hasNoSelect ) {
				DmsToast.makeText(this, R.string.store_release_no_select_item_msg).show();
			} else {
				new DmsDialog(R.string.good_detail_del_item_msg, R.string.common_ok, R.string.common_cancel, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 신규등록시
						if (returnInfo == null) {
							// Nothing is stored yet for a new return, so rows are removed locally,
							// and the list buttons are hidden once no group remains.
							returnAdapter.deleteSelectedGroupItems();
							
							if( returnAdapter.getGroupCount() == 0 ) {
								setListButtonsVisible(false);
							}
							
							DmsToast.makeText(ReturnRegActivity.this, R.string.store_release_delete_success_msg).show();
						}
						// 조회후 삭제
						else {
							if( "REQ".equals(returnInfo.getDoHndlSt()) ) {
								// 모델 선택 삭제시
								deleted = true;
								// deleted lets onModelListResult show the delete toast, since the
								// same request also saves quantities with UPD.
								sendModelList("DEL", returnAdapter.getSelectedGroupList());
							} else if( "REQC".equals(returnInfo.getDoHndlSt()) ) {
								// 시리얼 삭제시
								deleteSerials();
							}
						}
					}
				}, null).show(getSupportFragmentManager(),
						getString(R.string.good_detail_del_item_msg));
			}
		} break;

		case R.id.returnRegStockButton: {
			openStockSelect();
		} break;

		case R.id.returnRegScanButton: {
			showBarcodeListScannerWithResult(Constant.MENU_TYPE.RETURN, docNo);
		} break;

		case R.id.returnRegCancelButton: {
			new DmsDialog(R.string.store_release_reg_cancel_msg, R.string.common_ok, R.string.common_cancel,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancelling sends the CNCL status through saveReturn; the flag picks
							// the cancel toast in onSaveResult.
							cancelled = true;
							saveReturn("CNCL");
						}
					}, null).show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));
		} break;

		case R.id.returnRegConfirmButton: {
			// An empty list blocks every confirm path with a toast.
			if( returnAdapter.getList().size() < 1 ) {
				DmsToast.makeText(this, R.string.store_release_reg_no_item_msg).show();
			} else {
				cancelled = false;
				deleted = false;
				
				// Three paths by state: a new return registers through submitNewReturn, REQ saves
				// model quantities with UPD and then the master, and any other state sends the
				// document with SEND once serials exist and none has failed.
				if (returnInfo == null) {
					if( validateQuantities() ) {
						new DmsDialog(R.string.return_reg_confirm_register_msg, R.string.common_ok, R.string.common_cancel, new OnClickListener() {
							@Override
							public void onClick(View v) {
								submitNewReturn();
							}
						}, null).show(getSupportFragmentManager(), getString(R.string.return_reg_confirm_register_msg));
					}
				} else if( "REQ".equals(returnInfo.getDoHndlSt()) ) {
					if( validateQuantities() ) {
						new DmsDialog(R.string.return_reg_confirm_save_msg, R.string.common_ok, R.string.common_cancel, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Both requests start one after the other; their replies reach
								// onModelListResult and onSaveResult separately, and onSaveResult
								// finishes the screen.
								sendModelList("UPD", returnAdapter.getList());
								saveReturn(returnInfo.getDoHndlSt());
							}
						}, null).show(getSupportFragmentManager(), getString(R.string.return_reg_confirm_save_msg));
					}
				} else {
					// exists turns true when any model has at least one serial, and hasFail when
					// any serial carries a non-blank error id. Example: two models where one has
					// serials and one of those has an error id gives exists true, hasFail true and
					// the fail toast.
					boolean exists = false;
					boolean hasFail = false;
					for( ReturnRegModel model:returnAdapter.getList() ) {
						if( model.getRrgiSubList() != null && model.getRrgiSubList().size() > 0 ) {
							for(ReturnRegSerial serial : model.getRrgiSubList() ) {
								if( serial.getExupErrMsgId() != null && serial.getExupErrMsgId().trim().length() > 0 ) {
									hasFail = true;
								}
							}
							exists = true;
						}

						
					}

					if( ! exists ) {
						DmsToast.makeText(this, R.string.return_reg_no_serial_registered).show();
					} else if( hasFail ) {
						DmsToast.makeText(this, R.string.store_release_exist_fail_serial_msg).show();
					} else {
						new DmsDialog(R.string.return_reg_confirm_return_msg, R.string.common_ok, R.string.common_cancel, new OnClickListener() {
							@Override
							public void onClick(View v) {
								saveReturn("SEND");
							}
						}, null).show(getSupportFragmentManager(), getString(R.string.return_reg_confirm_return_msg) );
					}
				}
			}
		} break;
		}
	}
	
	/**
	 * 확인 버튼 누를 시 수량(rbrnReqQty)이 한개 이상인지 체크
	 * 
	 * @return 수량이 다 있을 시, True를 return, 하나 없을 시 False 리턴
	 */
	private boolean validateQuantities() {
		// Stops at the first row with a quantity of 0 or less and shows a single toast however
		// many rows are empty; an empty list passes.
		boolean validate = true;
		
		for ( ReturnRegModel  model : returnAdapter.getList() ) {
			if ( model.getRbrnReqQty() <= 0 ) {
				validate = false;
				DmsToast.makeText(this, R.string.return_reg_no_input_count).show();
				break;
			}
		}
		
		return validate;
	}

	/**
	 * Only the button text and tag are updated from the choice; the tag's code becomes
	 * STK_DETL_DIV when a new return is registered.
	 */
	private void showItemStateDialog() {
		DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
		dialog.setTitle(getString(R.string.store_release_item_state_select));
		
		dialog.setData(stateList);
		dialog.setVisibilityCancelButton(View.GONE);
		
		dialog.setOnDismissListener(new OnListDissmissListener() {
			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedList) {
				if( selectedList != null && selectedList.size() > 0 ) {
					itemStateButton.setText( selectedList.get(0).getName() );
					itemStateButton.setTag(selectedList.get(0));
				}
			}
		});
			
		dialog.show(this.getSupportFragmentManager(), "");
	}
	
	/* showPhotoDialog Code, show Photo Dialog */
	private void showPhotoDialog() {
		// The two entries carry takePictureCode and albumCode, which the dismiss listener checks
		// to choose the intent.
		ArrayList<DmsListModel> dialogList = new ArrayList<DmsListModel>();
		dialogList.add(new CommonDmsListModel(getString(R.string.return_reg_take_picture), takePictureCode));
		dialogList.add(new CommonDmsListModel(getString(R.string.return_reg_get_from_album), albumCode));
		
		DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_SELECT_LIST);
		dialog.setTitle(getString(R.string.return_reg_add_photo));
		
		dialog.setData(dialogList);

		dialog.setVisibilityCancelButton(View.GONE);
		dialog.setVisibilityOkButton(View.GONE);
		
		dialog.setOnDismissListener(new OnListDissmissListener() {

			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedList) {
				if (selectedList != null && selectedList.size() > 0) {
					if (takePictureCode.equals(selectedList.get(0).getCode())) {
						// No output location is given to the camera, which is why onActivityResult
						// also reads a bitmap from the extras.
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, REQUEST_CODE_CAMERA);
					} else {
						Uri uri = Uri.parse("content://media/external/images/media");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setAction(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						// The picked image comes back as a URI in the result data, read under
						// REQUEST_CODE_ALBUM in onActivityResult.
						startActivityForResult(intent, REQUEST_CODE_ALBUM);
					}
				}
			}
		});
		dialog.show(this.getSupportFragmentManager(), "");
	}
	
	private void showDcDialog() {
		DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
		dialog.setTitle(getString(R.string.store_release_dc_select));
		
		// dcList holds Dc objects, so the listener can cast the selected entry back to Dc and pass
		// it to selectDc.
		dialog.setData(dcList);
		dialog.setVisibilityCancelButton(View.GONE);
		
		dialog.setOnDismissListener(new OnListDissmissListener() {
			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedList) {
				if( selectedList != null && selectedList.size() > 0 ) {
					selectDc( (Dc) selectedList.get(0) );
				}
			}
		});
			
		dialog.show(this.getSupportFragmentManager(), "");
	}
	
	private void showDcStorageDialog() {
		DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
		dialog.setTitle(getString(R.string.store_release_dc_storage_select));
		
		// Lists only the branches of the current DC, because selectDc rebuilt dcBrncList for it.
		dialog.setData(dcBrncList);
		dialog.setVisibilityCancelButton(View.GONE);
		
		dialog.setOnDismissListener(new OnListDissmissListener() {
			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedList) {
				if( selectedList != null && selectedList.size() > 0 ) {
					selectDcBrnc( (DcBrnc) selectedList.get(0) );
				}
			}
		});
			
		dialog.show(this.getSupportFragmentManager(), "");
	}

	/**
	 * Sends the model codes already listed under param_added_serial_list, together with the
	 * document number and, for a loaded document, its status; the reply returns under
	 * REQUEST_CODE_STOCK_SELECT.
	 */
	private void openStockSelect() {
		ArrayList<String> addedSerialList = new ArrayList<String>();
		for( ReturnRegModel model : returnAdapter.getList() ) {
			addedSerialList.add(model.getModlCd());
		}
		
		Intent intent = new Intent(this, StockSelectActivity.class);
		intent.putExtra("param_store_release_menu_type", Constant.MENU_TYPE.RETURN);
		intent.putExtra("param_do_doc_no", docNo);
		intent.putExtra("param_added_serial_list", addedSerialList);
		if( returnInfo != null ) intent.putExtra("param_return_do_hndl_st", returnInfo.getDoHndlSt());
		
		startActivityForResult(intent, REQUEST_CODE_STOCK_SELECT);
	}
	
	/**
	 * An empty or null list shows the empty layout and hides the list buttons. Otherwise
	 * select-all and delete show; the fail-select button stays hidden for new and REQ documents,
	 * and in later states setListButtonsVisible shows or hides all three by whether any model has
	 * serials.
	 */
	private void refreshListVisibility() {
		if( returnAdapter.getList() == null || returnAdapter.getList().size() == 0 ) {
			findViewById(R.id.returnRegEmptyLayout).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

			selectAllButton.setVisibility(View.GONE);
			findViewById(R.id.returnRegDeleteButton).setVisibility(View.GONE);
			findViewById(R.id.returnRegFailSelectButton).setVisibility(View.GONE);

		}

		else {
			findViewById(R.id.returnRegEmptyLayout).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			selectAllButton.setVisibility(View.VISIBLE);
			findViewById(R.id.returnRegDeleteButton).setVisibility(View.VISIBLE);
			
			if( docNo == null || (returnInfo != null && "REQ".equals(returnInfo.getDoHndlSt())) ) {
				findViewById(R.id.returnRegFailSelectButton).setVisibility(View.GONE);
			} else {
				boolean hasSerial = false;
				for( ReturnRegModel model : returnAdapter.getList() ) {
					if( model.getRrgiSubList() != null && model.getRrgiSubList().size() > 0 ) {
						hasSerial = true;
					}
				}
				
				setListButtonsVisible(hasSerial);
			}
		}
	}
	
	/**
	 * Also resets select-all, since the rows it covered may have changed.
	 */
	private void setListButtonsVisible( boolean isHasSerial ) {
		int visibility = isHasSerial ? View.VISIBLE : View.GONE;
		selectAllButton.setSelected(false);
		selectAllButton.setVisibility(visibility);
		findViewById(R.id.returnRegDeleteButton).setVisibility(visibility);
		findViewById(R.id.returnRegFailSelectButton).setVisibility(visibility);
	}
	
	/**
	 * Puts a REQ document's saved DC, branch and item state back on the pickers by code. The DC
	 * loop must run first, because selectDc rebuilds the dcBrncList that the branch loop searches;
	 * an unmatched code leaves what was selected before.
	 */
	private void restoreSelection(String dcId, String dcSubBrncCd, String stkDetlDiv) {
		for( InitData.Dc dc : dcList ) {
			if( dc.getCode().equals(dcId) ) {
				selectDc(dc);
				break;
			}
		}
		
		for( InitData.DcBrnc dcBrnc : dcBrncList ) {
			if( dcBrnc.getCode().equals(dcSubBrncCd) ) {
				Util.clear(dcBrncList);
				selectDcBrnc(dcBrnc);
				break;
			}
		}
		
		for( CommonDmsListModel model : stateList ) {
			if( model.getCode().equals(stkDetlDiv) ) {
				model.setSelected(true);
				itemStateButton.setText(model.getName());
				itemStateButton.setTag(model);
				break;
			}
		}
	}
	
	/**
	 * JPEG at quality 100 into memory, then Base64 with the URL_SAFE and NO_WRAP flags, so '+' and
	 * '/' become '-' and '_' and no line breaks enter the JSON value.
	 */
	private String encodeBitmap(Bitmap bitmap) {
	    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
	    byte[] byteArray = byteArrayOutputStream .toByteArray();
	    return Base64.encodeToString(byteArray, Base64.URL_SAFE|Base64.NO_WRAP);
	}

	// Base64 인코딩된 이미지 값을 Bitmap 으로 변환
	private Bitmap decodeBase64Bitmap(String imgEncdVal) {
		Bitmap bitmap = null;
		// A null string gives a null bitmap without decoding.
		if( imgEncdVal == null ) return bitmap;
		byte[] encodeByte = Base64.decode(imgEncdVal, Base64.DEFAULT);
		bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		return bitmap;
	}
	
	/**
	 * Asks for DC branches with the current role's channel and branch ids and the first
	 * distribution channel code; the reply goes to onDcBrncListResult.
	 */
	private void requestDcBrncList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("RESL_ID", userData.getInitData().getCurrentRole().chnlId);
		params.put("PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());
		params.put("BRNC_ID", userData.getInitData().getCurrentRole().brncId);
		
		new ConnectSEMPData(mContext).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.MAIN.GET_DC_BRNC_LIST.ID, InterfaceList.MAIN.GET_DC_BRNC_LIST.CMD, params);
	}
	
	/**
	 * 유저 데이터 갱신
	 */
	private void onDcBrncListResult(JSONObject data) {
		// A non-empty parsed list replaces the init data's DC list and initScreen runs. Otherwise,
		// including a parse failure, the screen finishes if the first DC still has no branch list.
		try {
			ArrayList<Dc> list = InterfaceParser.parseGetDcBrncList(data);
			
			if(list != null && list.size() > 0) {
				userData.getInitData().dcList = list;
				initScreen();
				return;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if(userData.getInitData().dcList.get(0).dcBrncList == null) {
			DmsToast.makeText_2(mContext, R.string.store_release_retrieve_dc_storage_failed, Toast.LENGTH_SHORT).show();
			
			finish();
		}
	}
	
	
	private void submitNewReturn() {
		HashMap<String, String> params = new HashMap<String, String>();

		JSONArray returnInfoArray = new JSONArray();
		JSONArray returnJsonArray = new JSONArray();
		
		// Photo fields stay empty unless a photo is shown; for a new return the image is sent
		// whenever it is selected, without checking photoChanged.
		String base64Image = "";
		String filePath = (String) photoImageView.getTag();
		String fileName = "";
		
		if( photoImageView.isSelected() ) {
			base64Image = encodeBitmap(((BitmapDrawable) photoImageView.getDrawable()).getBitmap());
			
			// The stored path is split at the last slash. Example: /sdcard/DCIM/a.jpg gives path
			// /sdcard/DCIM/ and name a.jpg; a null tag or a path without a slash sends both empty.
			if( filePath != null && filePath.contains("/") ) {
				fileName = filePath.substring(filePath.lastIndexOf("/")+1);
				filePath = filePath.substring(0, filePath.lastIndexOf("/")+1);
			} else {
				filePath = "";
				fileName = "";
			}
			
		}
		
		try {
			JSONObject returnInfoJsonObj = new JSONObject();
			returnInfoJsonObj.put("RS_ID", userData.getInitData().getCurrentRole().chnlId);
			returnInfoJsonObj.put("RS_SUB_BRNC_CD", userData.getInitData().getCurrentRole().codeCd);
			returnInfoJsonObj.put("SHOP_CD", "");
			// The tags must already hold a Dc, a DcBrnc and a CommonDmsListModel; the defaults
			// from initScreen supply them.
			returnInfoJsonObj.put("DC_ID", ((Dc)dcButton.getTag()).getCode());
			returnInfoJsonObj.put("DC_SUB_BRNC_CD", ((DcBrnc)dcStorageButton.getTag()).getCode());
			returnInfoJsonObj.put("MEMO_TXT", memoEditText.getText().toString());
			returnInfoJsonObj.put("STK_DETL_DIV", ((CommonDmsListModel)itemStateButton.getTag()).getCode());
			// A new return always starts in REQ; the detail rows send an empty status and confirm
			// quantity.
			returnInfoJsonObj.put("DO_HNDL_ST", "REQ");

			returnInfoJsonObj.put("ATCH_FILE_SEQ", "");
			returnInfoJsonObj.put("IMAGE_ENCODING_VALUE", base64Image);
			returnInfoJsonObj.put("ATCH_LOCL_PATH", filePath);
			returnInfoJsonObj.put("ATCH_FILE_NM", fileName);
			
			returnInfoArray.put(returnInfoJsonObj);
			
			for( ReturnRegModel model : returnAdapter.getList() ) {
				JSONObject returnJsonObj = new JSONObject();

				returnJsonObj.put("MODL_CD", model.getModlCd());
				returnJsonObj.put("DO_HNDL_ST", "");
				returnJsonObj.put("RBRN_REQ_QTY", model.getRbrnReqQty());
				returnJsonObj.put("OFFC_CONF_QTY", "");
				
				returnJsonArray.put(returnJsonObj);
			}
			
		} catch (JSONException e) {
			// A JSON error is only printed, and the arrays are sent as far as they were filled.
			e.printStackTrace();
		}
		
		// Master and detail travel as JSON array strings in DSMASTER and DSDETAIL; the reply goes
		// to onRegisterResult.
		params.put("DSMASTER", returnInfoArray.toString());
		params.put("DSDETAIL", returnJsonArray.toString());
		
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.RETURN.PUT_RRGI_MAST.ID, InterfaceList.RETURN.PUT_RRGI_MAST.CMD, params);
	}
	
	private void onRegisterResult(JSONObject data) {
		try {
			// Reads DATA.DOC_NO from the reply; a missing field lands in the catch and shows the
			// process error instead of finishing.
			docNo = data.getJSONObject("DATA").getString("DOC_NO");
			
			DmsToast.makeText(this, R.string.store_release_reg_success_msg).show();
			
			resultCode = RESULT_OK;
			finish();
		} catch( JSONException e ) {
			L.e(tag, e.getStackTrace().toString());
			alertProcessError();
		}
	}
	
	/**
	 * Serves the first load and every reload after a change; the whole document is fetched again,
	 * and onDetailResult rebuilds the screen from it.
	 */
	private void requestDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("DO_DOC_NO", docNo);
		
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.RETURN.GET_RRGI_DETAIL_LIST.ID, InterfaceList.RETURN.GET_RRGI_DETAIL_LIST.CMD, params);
	}
	
	/**
	 * DATA holds named sections, RRGI_MASTER and RRGI_DETAIL, handled in the order they arrive.
	 * Any exception is only logged, so a section can be left partly applied.
	 */
	private void onDetailResult(JSONObject data) {
		try {
			JSONArray dataArray = data.getJSONArray("DATA");
			for( int i=0; i<dataArray.length(); i++ ) {
				JSONObject obj = dataArray.getJSONObject(i);
				
				// Only the first parsed master row is kept; its status drives the layout chosen
				// below.
				if( "RRGI_MASTER".equals(obj.getString("NAME")) ) {
					ArrayList<ReturnInfo> returnList = InterfaceParser.parseReturnList(obj);

					if( returnList.size() > 0 ) {
						returnInfo = returnList.get(0);
						
						Util.setRpoStateCodeImage(((ImageView)findViewById(R.id.returnRegStateImageView)), returnInfo.getDoHndlSt());
						((TextView)findViewById(R.id.returnRegStateTextView)).setText(Util.getReturnStateName(mContext, returnInfo.getDoHndlSt()));
						
						((TextView)findViewById(R.id.returnDetailNoTextView)).setText(returnInfo.getDoDocNo());
						((TextView)findViewById(R.id.returnDetailShopTextView)).setText(
								new StringBuilder(String.valueOf(returnInfo.getDcSubBrncNm())).append(" / ").append(returnInfo.getStkDetlDivNm()).toString());

						// 신규 등록일 때
						if( "REQ".equals(returnInfo.getDoHndlSt()) ) {
							// A REQ document is still editable, so the storage and DC layouts
							// hidden by switchToDetailLayout are shown again along with the memo,
							// selection and stock controls.
							findViewById(R.id.returnRegStorageLayout).setVisibility(View.VISIBLE);
							findViewById(R.id.returnRegDcLayout).setVisibility(View.VISIBLE);
							findViewById(R.id.returnRegStorageStateImgLayout).setVisibility(View.VISIBLE);
							
							findViewById(R.id.returnRegMemoLayout).setVisibility(View.VISIBLE);
							findViewById(R.id.returnRegSelectLayout).setVisibility(View.VISIBLE);
							findViewById(R.id.returnRegStockButton).setVisibility(View.VISIBLE);
							
							findViewById(R.id.returnRegBottomLayout).setVisibility(View.VISIBLE);
							
							// Top padding of the storage layout becomes 0 while the left, right
							// and bottom values are kept.
							findViewById(R.id.returnRegStorageLayout).setPadding(
									findViewById(R.id.returnRegStorageLayout).getPaddingLeft(), 
									0, 
									findViewById(R.id.returnRegStorageLayout).getPaddingRight(), 
									findViewById(R.id.returnRegStorageLayout).getPaddingBottom());
							
							storageButton.setTextColor(getResources().getColor(R.color.spinner_style_2nd_enable_text));

							// Sets the pickers to this document's DC, branch and item state, then
							// shows its attachment.
							restoreSelection(returnInfo.getDcId(), returnInfo.getDcSubBrncCd(), returnInfo.getStkDetlDiv());

							showAttachment();
							
							if( firstLoad ) {
								firstLoad = false;
								memoEditText.setText(returnInfo.getMemoTxt());
							}
							
							((TextView)findViewById(R.id.returnRegConfirmButtonText)).setText(R.string.return_reg_save);
							returnAdapter.setListType(ReturnRegAdapter.LIST_TYPE_REQ);
							
						// 조회일때
						} else {
							// SCOM, SREJ and DREJ show the memo read-only; DCOM and REQC allow
							// scanning and saving only for an upload type editable on the app;
							// COMP and any other status only choose a list type.
							if( "SCOM".equals(returnInfo.getDoHndlSt())
									|| "SREJ".equals(returnInfo.getDoHndlSt())
									|| "DREJ".equals(returnInfo.getDoHndlSt()) ) {
								findViewById(R.id.returnRegMemoLayout).setVisibility(View.VISIBLE);
								findViewById(R.id.returnRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 10));
								memoEditText.setText(returnInfo.getMemoTxt());
								Util.setEditTextReadOnly(memoEditText);
								returnAdapter.setListType(ReturnRegAdapter.LIST_TYPE_BEFORE_DC_CONFIRM);
							//- 시리얼 Upload 상태
							} else if( "DCOM".equals(returnInfo.getDoHndlSt()) || "REQC".equals(returnInfo.getDoHndlSt()) ) {
								findViewById(R.id.returnRegMemoLayout).setVisibility(View.VISIBLE);
								findViewById(R.id.returnRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 10));

								if( firstLoad ) {
									firstLoad = false;
									memoEditText.setText(returnInfo.getMemoTxt());
								}

								// 엑셀은 수정불가능하게 함
								if( userData.isEditableUpldTpOnApp(returnInfo.getUpldTp()) ) {
									findViewById(R.id.returnRegSelectLayout).setVisibility(View.VISIBLE);
									findViewById(R.id.returnRegScanButton).setVisibility(View.VISIBLE);
									// 조회하였을시 저장버튼 활성화.
									findViewById(R.id.returnRegBottomLayout).setVisibility(View.VISIBLE);

									findViewById(R.id.returnRegCancelButton).setVisibility(View.GONE);
									
									returnAdapter.setListType(ReturnRegAdapter.LIST_TYPE_REQC);
								} else {
									Util.setEditTextReadOnly(memoEditText); 
									returnAdapter.setListType(ReturnRegAdapter.LIST_TYPE_REQC_NO_EDITABLE);
								}
							}
							// - 전송상태일때
							else if( "COMP".equals(returnInfo.getDoHndlSt()) ) { 
								returnAdapter.setListType(ReturnRegAdapter.LIST_TYPE_COMP);
							}
							// 실패일때
							else {
								returnAdapter.setListType(ReturnRegAdapter.LIST_TYPE_AFTER_REQC);
							}
						}

						// Redraws the rows for the new list type even when no detail section
						// follows.
						returnAdapter.notifyDataSetChanged();
					}
				} else if( "RRGI_DETAIL".equals(obj.getString("NAME")) ) {
					ArrayList<ReturnRegModel> modelList = InterfaceParser.parseReturnRegModel(obj);

					// A null parse keeps the current rows; select-all is reset in either case.
					if( modelList != null ) {
						returnAdapter.clear();
						returnAdapter.setList(modelList);
						refreshListVisibility();
					}
					
					selectAllButton.setSelected(false);
				}
			}
			
		} catch (Exception e) {
			L.e(tag, e.getStackTrace().toString());
		}
	}
	
	/**
	 * Sends one row per model, with ROW_STS set to the action, DEL or UPD, and the document's
	 * current status. It reads returnInfo, so it is only reached for loaded documents; the reply
	 * goes to onModelListResult.
	 */
	private void sendModelList(String action, ArrayList<ReturnRegModel> modelList) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		JSONArray returnJsonArray = new JSONArray();
		
		try {
			for (int i = 0; i < modelList.size(); i++) {
				JSONObject returnJsonObj = new JSONObject();
				ReturnRegModel model = modelList.get(i);
				returnJsonObj.put("ROW_STS", action);
				returnJsonObj.put("DO_DOC_NO", model.getDoDocNo());
				returnJsonObj.put("MODL_CD", model.getModlCd());
				returnJsonObj.put("DO_HNDL_ST", returnInfo.getDoHndlSt());
				returnJsonObj.put("RBRN_REQ_QTY", model.getRbrnReqQty());
				returnJsonObj.put("OFFC_CONF_QTY", model.getOffcConfQty());

				returnJsonArray.put(returnJsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("DSDETAIL", returnJsonArray.toString());
		
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.RETURN.SET_RRGI_MODL_LIST.ID, InterfaceList.RETURN.SET_RRGI_MODL_LIST.CMD, params);
	}
	
	/**
	 * Shared by model delete and quantity save: the deleted flag picks the toast, then the detail
	 * reloads.
	 */
	private void onModelListResult() {
		if( deleted ) {
			DmsToast.makeText(this, R.string.store_release_delete_success_msg).show();
		}
		requestDetail();
		resultCode = RESULT_OK;
	}
	
	/**
	 * Sends the master row with the given status; CNCL, SEND and the REQ save all come through
	 * here. The image is encoded only when a photo is shown and has changed, so an unchanged
	 * server photo is not uploaded again.
	 */
	private void saveReturn(String action) {
		HashMap<String, String> params = new HashMap<String, String>();

		JSONArray returnJsonArray = new JSONArray();
		JSONObject returnJsonObj = new JSONObject();
		
		String base64Image = "";
		// The tag holds a full file path for content URIs and null for camera thumbnails.
		String filePath = (String) photoImageView.getTag();
		String fileName = "";
		
		
		if( photoImageView.isSelected() && photoChanged ) {
			base64Image = encodeBitmap(((BitmapDrawable) photoImageView.getDrawable()).getBitmap());
			
			if( filePath != null && filePath.contains("/") ) {
				fileName = filePath.substring(filePath.lastIndexOf("/")+1);
				filePath = filePath.substring(0, filePath.lastIndexOf("/")+1);
			} else {
				filePath = "";
				fileName = "";
			}
		}
		
		try {
			returnJsonObj.put("DO_DOC_NO", docNo);
			returnJsonObj.put("DO_HNDL_ST", action);
			
			returnJsonObj.put("MEMO_TXT", memoEditText.getText().toString());
			// ATCH_FILE_SEQ keeps the stored sequence only while a photo or its file name is still
			// shown. It is empty when there is no sequence, or when a sequence exists but the photo
			// was removed. For example, with stored seq "5": photo shown gives "5" here and "" below;
			// photo removed gives "" here and "5" in DEL_ATCH_FILE_SEQ.
			boolean fileNameShown = findViewById(R.id.returnRegFileNameTextView).getVisibility() == View.VISIBLE;
			returnJsonObj.put("ATCH_FILE_SEQ", ( returnInfo.getAtchFileSeq()==null || (returnInfo.getAtchFileSeq().length() > 0 && !photoImageView.isSelected() && !fileNameShown) ) ? "" : returnInfo.getAtchFileSeq() );
			returnJsonObj.put("IMAGE_ENCODING_VALUE", base64Image);
			returnJsonObj.put("ATCH_LOCL_PATH", filePath);
			returnJsonObj.put("ATCH_FILE_NM", fileName);
			/*
			 * 첨부파일로 파일을 등록해놓았고, 삭제를 누를 시,
			 * DEL_ATCH_FILE_SEQ 에 기존의 ATCH_FILE_SEQ 를 넘기고,
			 * ATCH_FILE_SEQ 는 삭제하겠다는 뜻을 내포하기위해 빈값 넘긴다.
			 */
			returnJsonObj.put("DEL_ATCH_FILE_SEQ", (returnInfo.getAtchFileSeq() != null && returnInfo.getAtchFileSeq().length() > 0
													&& !photoImageView.isSelected() && !fileNameShown) ? returnInfo.getAtchFileSeq() : "");
			
			returnJsonArray.put(returnJsonObj);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("DSMASTER", returnJsonArray.toString());
		
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.RETURN.SET_RRGI_DATA.ID, InterfaceList.RETURN.SET_RRGI_DATA.CMD, params);
	}
	
	/**
	 * Every successful save finishes the screen with RESULT_OK; cancelled picks the toast.
	 */
	private void onSaveResult(JSONObject data) {
		resultCode = RESULT_OK;
		
		if( cancelled ) {
			DmsToast.makeText(this, R.string.store_release_reg_cancel_success_msg).show();
		} else {
			DmsToast.makeText(this, R.string.return_reg_save_success_msg).show();
		}
		finish();
	}
	
	/**
	 * Builds one row per checked serial and sends them in DSDETAIL; a JSON error skips only that
	 * serial's row, and the reply goes to onSerialDeleted.
	 */
	private void deleteSerials() {
		HashMap<String, String> params = new HashMap<String, String>();
		
		JSONArray returnJsonArray = new JSONArray();
		
		JSONObject returnJsonObj = null;
		ArrayList<ReturnRegSerial> selectedSerialList = returnAdapter.getSelectedChildList();
		for( ReturnRegSerial serial : selectedSerialList ) {
			try {
				returnJsonObj = new JSONObject();
	
				returnJsonObj.put("DO_DOC_NO", serial.getDrgrDocNo());
				returnJsonObj.put("DATA_SEQ", serial.getDataSeq());
				returnJsonObj.put("UPLD_NO", serial.getUpldNo());
				returnJsonObj.put("MODL_CD", serial.getModlCd());
				// A serial with a non-empty error id is sent with DEL_ACT_TP FAIL, any other with
				// ALL.
				returnJsonObj.put("DEL_ACT_TP", serial.getExupErrMsgId() != null && serial.getExupErrMsgId().length() != 0 ? "FAIL" : "ALL");
	
				returnJsonArray.put(returnJsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		params.put("DSDETAIL", returnJsonArray.toString());
		
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.RETURN.SET_RRGI_SERIAL_LIST.ID, InterfaceList.RETURN.SET_RRGI_SERIAL_LIST.CMD, params);
	}
	
	/**
	 * Same follow-up as a model change: toast, reload of the detail and RESULT_OK.
	 */
	private void onSerialDeleted() {
		DmsToast.makeText(this, R.string.store_release_delete_success_msg).show();
		requestDetail();
		resultCode = RESULT_OK;
	}

	/**
	 * Only successful replies are routed, each request id to its handler; this method does nothing
	 * for failed replies or unknown ids.
	 */
	@Override
	public void onSempResult(int requestId, boolean isSuccess, final JSONObject response) {
		if (isSuccess) {
			switch (requestId) {
			
			case InterfaceList.MAIN.GET_DC_BRNC_LIST.ID:
				onDcBrncListResult(response);
				break;

			case InterfaceList.RETURN.GET_RRGI_DETAIL_LIST.ID:
				onDetailResult(response);
				break;

			case InterfaceList.RETURN.SET_RRGI_DATA.ID:
				onSaveResult(response);
				break;

			case InterfaceList.RETURN.PUT_RRGI_MAST.ID:
				onRegisterResult(response);
				break;

			case InterfaceList.RETURN.SET_RRGI_MODL_LIST.ID:
				onModelListResult();
				break;
				
			case InterfaceList.RETURN.SET_RRGI_SERIAL_LIST.ID:
				onSerialDeleted();
				break;

			default:
				break;
			}
		}
	}
	
}
