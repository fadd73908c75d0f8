/*
 * Runs a screen that creates, edits, confirms or cancels a return document, with a DC entry, a
 * memo, an optional photo and a list of items with serials. A new document (no param_do_doc_no
 * extra) starts editable; its stock button saves a master record through requestSaveNew, and the
 * DO_DOC_NO that comes back drives requestDetail and the scanner. Each server call goes through
 * ConnectSEMPData with this activity as listener, and onSempResult sends every successful response
 * to its handler by interface ID. handleDetailResult rebuilds the layout from the document's state
 * code on each reload. The fields photoChanged, memoPending, cancelled and resultCode carry state
 * between calls, and finish reports resultCode to the caller.
 */
package com.dratefen.dms.app;

import android.content.ContentResolver;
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.DoapDcReturnRegAdapter;
import com.dratefen.dms.app.adapter.StockSelectAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.ImageDetailDialog;
import com.dratefen.dms.app.dialog.StoreReleaseDetailDialog;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.DoapDcReturnInfo;
import com.dratefen.dms.app.model.DoapDcReturnRegModel;
import com.dratefen.dms.app.model.DoapDcReturnRegSerial;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.util.ByteLengthFilter;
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
 * userData, mContext, REQUEST_CODE_SCAN_RESULT, handleIllegalCondition, setTitleBarText and
 * showBarcodeListScannerWithResult are inherited, and the click and server-result callbacks below
 * override inherited ones.
 */
public class DoapDcReturnRegActivity extends BaseActivity {
    private final String logTag = getClass().getSimpleName();

    // [S]  본 클래스의 필드 //
    private Button dcButton;
    /**
     * Codes attached to the two entries of the photo source dialog. Its dismiss handler compares
     * the picked code only with photoCameraCode, so any other pick opens the album.
     */
    private final String photoAlbumCode           = "photo_in_album";
    private final String photoCameraCode          = "photo_take_picture";
    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell the album
     * result from the camera result.
     */
    public static final int REQUEST_CODE_ALBUM    = 1001;
    public static final int REQUEST_CODE_CAMERA   = 1002;
    /**
     * Null while the document is new. It is set from the intent extra, or from the save-new
     * response. Once it is set, the stock button opens the scanner directly and requestDetail
     * sends it.
     */
    private String docNo                          = null;
    /**
     * Set true just before a CNCL save and reset to false when the confirm checks run.
     * onSaveResult reads it to pick the cancel toast or the save toast.
     */
    private boolean cancelled                     = false;
    /**
     * True until the first handled master block writes the server memo into memoEditText. Later
     * reloads leave the memo alone, so text the user typed survives a scan or a delete.
     */
    private boolean memoPending                   = true;
    /**
     * Returned to the caller by finish. It becomes RESULT_OK after any OK activity result, a
     * successful new save, a save or cancel, or a serial delete.
     */
    private int resultCode                        = RESULT_CANCELED;
    /**
     * Holds per-screen copies of the init DC entries, filled in initDocument. The DC dialog shows
     * this list and selectDcById searches it.
     */
    private ArrayList<InitData.Dc> dcList;
    /**
     * Becomes true when a photo is loaded from the album or camera, or deleted by the user.
     * requestSaveDoap encodes the image only when this is set, and showAttachment keeps the
     * current image instead of the server's copy.
     */
    private boolean photoChanged                  = false;
    private EditText memoEditText;
    private DoapDcReturnRegAdapter adapter;
    private ExpandableListView listView;
    private Button allSelectButton;
    private ImageView photoImageView;
    /**
     * Null until a detail response with a master block arrives. The delete button uses null to
     * mean a new document, and requestSaveDoap reads its attachment seq.
     */
    private DoapDcReturnInfo returnInfo;
    // [E]  본 클래스의 필드 //


    // [S] onCreate //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited check reports an illegal condition, onCreate returns before any
        // layout is set, so none of the view fields get bound.
        if (handleIllegalCondition(savedInstanceState, userData, null)) {
            return;
        }

        setContentView(R.layout.act_doap_dc_return_reg);
        initViews();
        initDocument();
    }
    // [E] onCreate //


    @Override
    public void finish() {
        // Sets the result before the activity closes, so every path that ends the screen reports
        // resultCode, including the finish call in onSaveResult.
        setResult(resultCode);
        super.finish();
    }

    // [S] onActivityResult //
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled camera or album leaves the photo, photoChanged
        // and resultCode as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A scan result reloads the document.
                case REQUEST_CODE_SCAN_RESULT : {
                    requestDetail();
                    break;
                }
                // 기기 앨범 결과 처리
                case REQUEST_CODE_ALBUM : {
                    L.d(logTag, "REQUEST_CODE_ALBUM data.getData()=" + data.getData());
                    if (data.getData() != null) {
                        try {
                            // Java evaluates the arguments left to right. getImageRotation, which
                            // sets photoChanged and the path tag, therefore runs only after
                            // getBitmap has loaded the image. A failing load leaves the current
                            // photo untouched.
                            showPhoto(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()), getImageRotation(data.getData()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // 기기 카메라 결과 처리
                case REQUEST_CODE_CAMERA : {
                    L.d(logTag, "REQUEST_CODE_CAMERA data.getData()=" + data.getData());
                    // Without an output location the camera returns only a thumbnail in extras.
                    if (data.getData() != null) {
                        try {
                            showPhoto(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()), getImageRotation(data.getData()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                        // A thumbnail has no file behind it. photoChanged is set here because
                        // getImageRotation is not called, and the cleared tag makes a later save
                        // send an empty path and file name.
                        photoChanged = true;
                        photoImageView.setTag(null);
                        showPhoto((Bitmap) data.getExtras().get("data"), 0);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Any OK result marks the caller's result as OK, including a request code none of the
            // cases above match.
            this.resultCode = RESULT_OK;
        }
    }
    // [E] onActivityResult //


    // [S] getImageRotation //
    private int getImageRotation(Uri uri) {
        // Stays 0 for a scheme other than content or file, for a failed query, or for EXIF values
        // other than the three rotations.
        int rotation = 0;
        try {
            // Set before anything can fail, so a photo whose orientation cannot be read still
            // counts as changed and is sent on save.
            photoChanged = true;
            String scheme = uri.getScheme();
            // 파일 선택기에서 가져오는 경우와 카메라로 촬영한 이미지를 가져오는 경우.
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                
                // The projection order fixes the column indices: 0 is the orientation in degrees,
                // 1 is the file path. The path goes into the image view's tag, and the save
                // requests later split it into a directory and a file name.
                Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (c.moveToFirst()) {
                    String imagePath = c.getString(1);
                    photoImageView.setTag(imagePath);
                    rotation = c.getInt(0);
                }
                c.close();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                // For a file URI the orientation comes from the file's EXIF tag. Values such as
                // flips are not in the switch and give 0.
                ExifInterface ei = new ExifInterface(uri.getPath());
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }
    // [E] getImageRotation //

    // [S] initViews //
    private void initViews() {
        // Binds the views. This must run before initDocument, which uses dcButton, listView and
        // allSelectButton.
        dcButton = (Button) findViewById(R.id.doapDcReturnRegDcButton);
        memoEditText = (EditText) findViewById(R.id.doapDcReturnRegMemoEditText);
        photoImageView = (ImageView) findViewById(R.id.doapDcReturnRegPhotoImageView);
        listView = (ExpandableListView) findViewById(R.id.doapDcReturnRegListView);
        allSelectButton = (Button) findViewById(R.id.doapDcReturnRegAllSelectCheckBox);
        // Caps the memo with ByteLengthFilter, using the shared store-release memo limit, so input
        // is limited by bytes as the filter counts them rather than by characters.
        memoEditText.setFilters(new InputFilter[]{new ByteLengthFilter(Constant.STORE_RELEASE_MEMO_BYTE_LENGTH, 3)});
    }
    // [E] initViews //

    // [S] initDocument //
    private void initDocument() {
        // An absent extra leaves docNo null, and that selects the new-document branch below.
        docNo = getIntent().getStringExtra("param_do_doc_no");
        adapter = new DoapDcReturnRegAdapter(this);
        // Keeps the all-select button in step with the adapter: it turns on only when the adapter
        // reports that everything is checked.
        adapter.setOnStockListCheckedChangeListener(new StockSelectAdapter.OnStockListCheckedChangeListener() {
            @Override
            public void onCheckChanged(boolean allSelected) {
                allSelectButton.setSelected(allSelected);
            }
        });
        listView.setAdapter(adapter);

        dcList = new ArrayList<InitData.Dc>();
        // 원본수정 방지를 위해 복사
        if (userData.getInitData().dcList != null) {
            for (InitData.Dc dc : userData.getInitData().dcList) {
                dcList.add(new InitData.Dc(dc));
            }
        }
        if (docNo == null) { // 신규
            setTitleBarText(R.string.act_return_reg);
            // The first DC is preselected so that a new save has a DC_ID whenever the list is not
            // empty.
            if (dcList.size() > 0) {
                selectDc(dcList.get(0));
            }
            findViewById(R.id.doapDcReturnRegMemoLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.doapDcReturnRegSelectLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.doapDcReturnRegBottomLayout).setVisibility(View.GONE);
            findViewById(R.id.doapDcReturnRegStockButton).setVisibility(View.VISIBLE);
            updateListVisibility();
        } else { // 기존 문서
            // For an existing document the generic detail shape is shown first. handleDetailResult
            // then re-shows sections by the state it receives.
            showDetailLayout();
            requestDetail();
        }
    }
    // [E] initDocument //

    // [S] selectDc //
    private void selectDc(InitData.Dc dc) {
        // A null entry is ignored. The button's tag keeps the chosen entry, and requestSaveNew
        // reads its code from there. Only this entry's selected flag is set here.
        if (dc != null) {
            dc.setSelected(true);
            dcButton.setText(dc.getName());
            dcButton.setTag(dc);
        }
    }
    // [E] selectDc //


    // [S] showDetailLayout //
    private void showDetailLayout() {
        // Puts the screen into the detail shape: the DC button loses its arrow and is no longer
        // clickable, and the memo and DC sections are hidden until the state branch in
        // handleDetailResult turns them back on.
        setTitleBarText(R.string.doap_dc_reg_title_detail);

        findViewById(R.id.doapDcReturnRegInfoLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.doapDcReturnRegDcLayout).setVisibility(View.GONE);
        findViewById(R.id.doapDcReturnRegStorageStateImgLayout).setVisibility(View.GONE);
        findViewById(R.id.doapDcReturnRegCancelButton).setVisibility(View.VISIBLE);

        findViewById(R.id.doapDcReturnRegMemoLayout).setVisibility(View.GONE);
        Util.setBackground(dcButton, null); // 화살표 이미지 제거
        dcButton.setCompoundDrawables(null, null, null, null);
        dcButton.setClickable(false);
        adapter.clear();
    }
    // [E] showDetailLayout //

    // [S] showAttachment //
    private void showAttachment() {
        // A photo the user picked or deleted is kept as it is. Otherwise a server image is
        // preferred. Without one, a file name alone shows a file icon that is
        // not selected, so tapping it gives the cannot-see toast. When the bottom layout is gone,
        // the select and delete buttons are hidden again after this.
        if (photoChanged) {
            // 사용자가 변경한 사진을 유지한다.
        } else if (returnInfo.getAttachFileEncodingValue() != null && returnInfo.getAttachFileEncodingValue().length() > 0) {
            // The server sends the attachment as a Base64 image. It is decoded and shown without
            // rotation, which marks the image view selected.
            showPhoto(decodeBitmap(returnInfo.getAttachFileEncodingValue()), 0);
        } else {
            // With only a stored file name, the file icon and name are shown but the view is not
            // selected. The delete button still appears so the user can drop the attachment.
            if (returnInfo.getAtchFileNm() != null && returnInfo.getAtchFileNm().length() > 0) {
                findViewById(R.id.doapDcReturnRegFileNameTextView).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.doapDcReturnRegFileNameTextView)).setText(returnInfo.getAtchFileNm());
                photoImageView.setImageDrawable(Util.getDrawable(this, R.drawable.img_file));
                findViewById(R.id.doapDcReturnRegPhotoDeleteButton).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.doapDcReturnRegFileNameTextView).setVisibility(View.GONE);
                photoImageView.setImageDrawable(Util.getDrawable(this, R.drawable.img_photo));
            }
        }
        // 하단 버튼 영역이 감춰져 있으면 이미지 선택하기/삭제 버튼을 감춘다.
        if (findViewById(R.id.doapDcReturnRegBottomLayout).getVisibility() == View.GONE) {
            findViewById(R.id.doapDcReturnRegPhotoSelectButton).setVisibility(View.GONE);
            findViewById(R.id.doapDcReturnRegPhotoDeleteButton).setVisibility(View.GONE);
        }
    }
    // [E] showAttachment //

    // [S] showPhoto //
    private void showPhoto(Bitmap bitmap, final int orientation) {
        // Every shown photo is first capped to 800 pixels on its longer side and then rotated, so
        // saves encode at most an 800-pixel image.
        Bitmap image = resizeBitmapImage(bitmap, 800);
        image = rotateBitmap(image, orientation);
        findViewById(R.id.doapDcReturnRegPhotoDeleteButton).setVisibility(View.VISIBLE);
        photoImageView.setImageBitmap(image);
        // The selected flag marks a viewable bitmap. A tap opens it in the image dialog, the save
        // requests encode it, and it decides between ATCH_FILE_SEQ and DEL_ATCH_FILE_SEQ.
        photoImageView.setSelected(true);
        ((TextView) findViewById(R.id.doapDcReturnRegPhotoSelectButton)).setText(R.string.return_reg_change_photo);
        findViewById(R.id.doapDcReturnRegFileNameTextView).setVisibility(View.GONE);
    }
    // [E] showPhoto //

    // [S] rotateBitmap //
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        L.e(logTag, "rotateBitmapImage orientation=" + orientation
                + ", bitmap.getWidth=" + bitmap.getWidth()
                + ", bitmap.getHeight=" + bitmap.getHeight());
        // Only 90, 180 and 270 set a rotation. For example, a 600x800 bitmap with orientation 90
        // becomes 800x600. Another nonzero value leaves the matrix as identity, but the bitmap is
        // still copied.
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            switch (orientation) {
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
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // 회전이 적용된 새 비트맵 생성
        }
        return bitmap;
    }
    // [E] rotateBitmap //

    // [S] resizeBitmapImage //
    public Bitmap resizeBitmapImage(Bitmap source, int maxResolution) {
        int width = source.getWidth();
        int height = source.getHeight();
        int newWidth = width;
        int newHeight = height;
        float rate = 0.0f;

        // The longer side is scaled down to maxResolution and the ratio is kept. For 4000x3000
        // with 800, rate is 0.2, giving 800x600. For 1000x2000, rate is 0.4, giving 400x800. A
        // square 3000x3000 takes the else branch and becomes 800x800.
        if (width > height) {
            if (maxResolution < width) {
                rate = maxResolution / (float) width;
                newHeight = (int) (height * rate);
                newWidth = maxResolution;
            }
        } else {
            if (maxResolution < height) {
                rate = maxResolution / (float) height;
                newWidth = (int) (width * rate);
                newHeight = maxResolution;
            }
        }
        // A source already within the limit keeps its size, but createScaledBitmap is still called
        // with those same dimensions.
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }
    // [E] resizeBitmapImage //


    // [S] onClick //
    @Override
    public void onClick(View v) {
        // Every click except the all-select button is first passed to the inherited handler, then
        // handled by id below.
        if (v.getId() != R.id.doapDcReturnRegAllSelectCheckBox) {
            super.onClick(v);
        }
        switch (v.getId()) {
            case R.id.doapDcReturnRegInfoButton: {
                // Passes returnInfo as it stands, which is null before any detail response has
                // been handled.
                StoreReleaseDetailDialog newFragment = new StoreReleaseDetailDialog(Constant.MENU_TYPE.DOAP_DC_RETURN, returnInfo);
                newFragment.show(getSupportFragmentManager(), "");
                break;
            }
            case R.id.doapDcReturnRegDcButton: {
                showDcSelectDialog();
                break;
            }
            case R.id.doapDcReturnRegPhotoImageView: {
                // A selected view opens its bitmap in the detail dialog. An unselected view gives
                // a toast only when a file name is shown, so tapping the empty placeholder does
                // nothing.
                if (photoImageView.isSelected()) {
                    ImageDetailDialog dialog = new ImageDetailDialog(DoapDcReturnRegActivity.this, ((BitmapDrawable) photoImageView.getDrawable()).getBitmap());
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    if (findViewById(R.id.doapDcReturnRegFileNameTextView).getVisibility() == View.VISIBLE) {
                        DmsToast.makeText(this, R.string.return_reg_cannot_see_file).show();
                    }
                }
                break;
            }
            case R.id.doapDcReturnRegPhotoDeleteButton: {
                DmsDialog dialog = new DmsDialog(R.string.return_reg_delete_photo_msg,
                        R.string.common_ok, R.string.common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resets the view to the empty placeholder and clears the tag, so a later
                        // save sends no path. photoChanged stops showAttachment from restoring the
                        // server image, and the save sends the old seq in DEL_ATCH_FILE_SEQ.
                        photoImageView.setImageResource(R.drawable.img_photo);
                        photoImageView.setSelected(false);
                        photoImageView.setTag("");
                        findViewById(R.id.doapDcReturnRegPhotoDeleteButton).setVisibility(View.GONE);
                        findViewById(R.id.doapDcReturnRegFileNameTextView).setVisibility(View.GONE);
                        photoImageView.setImageDrawable(Util.getDrawable(DoapDcReturnRegActivity.this, R.drawable.img_photo));
                        ((TextView) findViewById(R.id.doapDcReturnRegPhotoSelectButton)).setText(R.string.return_reg_add_photo);
                        photoChanged = true;
                    }
                }, null);
                dialog.show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));
                break;
            }
            case R.id.doapDcReturnRegPhotoSelectButton: {
                showPhotoSourceDialog();
                break;
            }
            case R.id.doapDcReturnRegAllSelectCheckBox: {
                boolean isAllChecked = false;
                // Toggles from the button's own selected state and pushes the new value to every
                // adapter row.
                if (!allSelectButton.isSelected()) {
                    isAllChecked = true;
                }
                allSelectButton.setSelected(isAllChecked);
                adapter.setSelectAll(isAllChecked);
                break;
            }
            case R.id.doapDcReturnRegFailSelectButton: {
                // Clears the all-select state first, because after this only the failed rows are
                // checked.
                allSelectButton.setSelected(false);
                adapter.checkAllFailItem();
                break;
            }
            case R.id.doapDcReturnRegDeleteButton: {

                // A new document needs at least one checked group. An existing document in REQC
                // needs at least one checked serial. Other states raise no alert, but their
                // confirm sends nothing either.
                boolean alert = false;
                // 체크된 item이 없을 때
                if (returnInfo == null) { // 신규
                    if (adapter.getSelectedGroupList().size() < 1) {
                        alert = true;
                    }
                } else {
                    if ("REQC".equals(returnInfo.getDrgrHndlSt())) {
                        if (adapter.getSelectedChildList().size() < 1) {
                            alert = true;
                        }
                    }
                }

                if (alert) {
                    DmsToast.makeText(this, R.string.store_release_no_select_item_msg).show();
                } else {
                    DmsDialog dialog = new DmsDialog(R.string.good_detail_del_item_msg,
                            R.string.common_ok, R.string.common_cancel,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (returnInfo == null) { // 신규
                                        // A new document's rows exist only locally, so they are
                                        // removed without a server call. The list buttons are
                                        // hidden once no group is left.
                                        adapter.deleteSelectedGroupItems();
                                        if (adapter.getGroupCount() == 0) {
                                            setButtonsVisible(false);
                                        }
                                        DmsToast.makeText(DoapDcReturnRegActivity.this, R.string.store_release_delete_success_msg).show();
                                    } else {
                                        if ("REQC".equals(returnInfo.getDrgrHndlSt())) {
                                            requestDeleteSerials();
                                        }
                                    }
                                }
                            }, null);
                    dialog.show(getSupportFragmentManager(), getString(R.string.good_detail_del_item_msg));
                }
                break;
            }
            case R.id.doapDcReturnRegStockButton: {
                // For a new document the master is saved first (6420). The scanner opens only
                // after handleSaveNewResult has the new DO_DOC_NO.
                if (docNo == null) { // 신규
                    requestSaveNew();
                } else {
                    showBarcodeListScannerWithResult(Constant.MENU_TYPE.DOAP_DC_RETURN, docNo);
                }
                break;
            }
            case R.id.doapDcReturnRegConfirmButton: {
                // Confirm requires at least one row, at least one row with serials, and no serial
                // with a non-blank error message id. For example, two rows whose serials all have
                // empty ids go on to the SEND dialog.
                if (adapter.getList().size() < 1) {
                    DmsToast.makeText(this, R.string.store_release_reg_no_item_msg).show();
                } else {
                    boolean hasSerial = false;
                    boolean failedItem = false;
                    // Reset so that a later successful SEND shows the save toast, even after an
                    // earlier cancel attempt.
                    cancelled = false;
                    for (DoapDcReturnRegModel returnRegModel : adapter.getList()) {
                        if (returnRegModel.getRrgiDoapSfList() != null && returnRegModel.getRrgiDoapSfList().size() > 0) {
                            hasSerial = true;
                            for (DoapDcReturnRegSerial serial : returnRegModel.getRrgiDoapSfList()) {
                                if (serial.getExupErrMsgId() != null && serial.getExupErrMsgId().trim().length() > 0) {
                                    failedItem = true;
                                    // This break leaves only the serial loop. The row loop keeps
                                    // going, but failedItem stays true.
                                    break;
                                }
                            }
                        }
                    }
                    if (hasSerial == false) {
                        DmsToast.makeText(this, R.string.return_reg_no_serial_registered).show();
                    } else if (failedItem) {
                        DmsToast.makeText(this, R.string.store_release_exist_fail_serial_msg).show();
                    } else {
                        DmsDialog dialog = new DmsDialog(R.string.return_reg_confirm_return_msg,
                                R.string.common_ok, R.string.common_cancel,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        requestSaveDoap("SEND");
                                    }
                                }, null);
                        dialog.show(getSupportFragmentManager(), getString(R.string.return_reg_confirm_return_msg));
                    }
                }
                break;
            }
            case R.id.doapDcReturnRegCancelButton: {
                DmsDialog dialog = new DmsDialog(R.string.store_release_reg_cancel_msg,
                        R.string.common_ok, R.string.common_cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Set before the request so that onSaveResult shows the cancel
                                // toast when CNCL succeeds.
                                cancelled = true;
                                requestSaveDoap("CNCL");
                            }
                        }, null);
                dialog.show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));
                break;
            }
        }
    }
    // [E] onClick //

    // [S] showPhotoSourceDialog //
    private void showPhotoSourceDialog() {
        ArrayList<DmsListModel> list = new ArrayList<DmsListModel>();
        // The camera entry comes first and the album entry second. The dialog hides its OK and
        // cancel buttons, so picking an entry is what dismisses it.
        list.add(new CommonDmsListModel(getString(R.string.return_reg_take_picture), photoCameraCode));
        list.add(new CommonDmsListModel(getString(R.string.return_reg_get_from_album), photoAlbumCode));

        DmsListDialog listDialog = new DmsListDialog(DoapDcReturnRegActivity.this, DmsListDialog.MODE_SELECT_LIST);
        listDialog.setTitle(getString(R.string.return_reg_add_photo));
        listDialog.setData(list);
        listDialog.setVisibilityCancelButton(View.GONE);
        listDialog.setVisibilityOkButton(View.GONE);
        listDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
            @Override
            public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> data) {
                if (data != null && data.size() > 0) {
                    if (photoCameraCode.equals(data.get(0).getCode())) {
                        // The capture intent is started without an output location, so
                        // onActivityResult handles both a returned URI and a thumbnail in extras.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    } else {
                        Uri u = Uri.parse("content://media/external/images/media");
                        Intent i = new Intent(Intent.ACTION_VIEW, u);
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        // Asks for any image type through ACTION_GET_CONTENT. The chosen item's
                        // URI comes back in the result's data.
                        i.setType("image/*");
                        startActivityForResult(i, REQUEST_CODE_ALBUM);
                    }
                }
            }
        });
        listDialog.show(getSupportFragmentManager(), "");
    }
    // [E] showPhotoSourceDialog //

    // [S] showDcSelectDialog //
    private void showDcSelectDialog() {
		// Shows dcList as a radio list. The picked item is the same InitData.Dc object, so it can
		// be cast back and passed to selectDc.
		DmsListDialog listDialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
		listDialog.setTitle(getString(R.string.store_release_dc_select));
		listDialog.setData(dcList);
		listDialog.setVisibilityCancelButton(View.GONE);
		listDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> data) {
				if (data != null && data.size() > 0) {
					selectDc((InitData.Dc) data.get(0));
				}
			}
		});
		listDialog.show(getSupportFragmentManager(), "");
	}
    // [E] showDcSelectDialog //

    // [S] updateListVisibility //
    private void updateListVisibility() {
		// With no rows, only the empty layout shows, and all-select, delete and fail-select are
		// hidden.
		if (adapter.getList() == null || adapter.getList().size() == 0) {
			findViewById(R.id.doapDcReturnRegEmptyLayout).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			allSelectButton.setVisibility(View.GONE);
			findViewById(R.id.doapDcReturnRegDeleteButton).setVisibility(View.GONE);
			findViewById(R.id.doapDcReturnRegFailSelectButton).setVisibility(View.GONE);
		} else {
			findViewById(R.id.doapDcReturnRegEmptyLayout).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			allSelectButton.setVisibility(View.VISIBLE);
			findViewById(R.id.doapDcReturnRegDeleteButton).setVisibility(View.VISIBLE);

            // For a server document the list buttons depend on whether any row has serials. For
            // example, rows with no serials hide all-select, delete and fail-select, even though
            // the list itself stays visible.
            if (docNo != null) { // 서버에서 가져옴.
                boolean hasSerial = false;
                for (DoapDcReturnRegModel model : adapter.getList()) {
                    if (model.getRrgiDoapSfList() != null && model.getRrgiDoapSfList().size() > 0) {
                        hasSerial = true;
                    }
                }
                setButtonsVisible(hasSerial);
            } else {
                findViewById(R.id.doapDcReturnRegFailSelectButton).setVisibility(View.GONE);
            }
		}
	}
    // [E] updateListVisibility //

    // [S] setButtonsVisible //
	private void setButtonsVisible(boolean visible) {
		// Also clears the all-select state on every call, so it never shows as on while the
		// buttons reappear.
		int visibility = visible ? View.VISIBLE : View.GONE;
		allSelectButton.setSelected(false);
		allSelectButton.setVisibility(visibility);
		findViewById(R.id.doapDcReturnRegDeleteButton).setVisibility(visibility);
        findViewById(R.id.doapDcReturnRegFailSelectButton).setVisibility(visibility);
	}
    // [E] setButtonsVisible //

    // [S] selectDcById //
	private void selectDcById(String dcId) {
		// Linear search by code. When no entry matches, the DC button keeps its current text and
		// tag.
		for (InitData.Dc dc : dcList) {
			if (dc.getCode().equals(dcId)) {
				selectDc(dc);
				break;
			}
		}
	}
    // [E] selectDcById //


    // [S] encodeBitmap //
    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Compresses at JPEG quality 100 and encodes as single-line, URL-safe Base64. That string
        // is what IMAGE_ENCODING_VALUE carries.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String strBase64 = Base64.encodeToString(byteArray, Base64.URL_SAFE | Base64.NO_WRAP);
        return strBase64;
    }
    // [E] encodeBitmap //

    // [S] decodeBitmap //
    private Bitmap decodeBitmap(String strBase64){
        Bitmap bitmap = null;
        if (strBase64 != null) {
            // Decodes with default flags. A null input returns a null bitmap.
            byte[] byte_arr = Base64.decode(strBase64, 0);
            bitmap = BitmapFactory.decodeByteArray(byte_arr, 0, byte_arr.length);
        }
        return bitmap;
    }
    // [E] decodeBitmap //

    // [S] requestSaveNew //
    private void requestSaveNew() {
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject json;
        JSONArray array = new JSONArray();
        String imageEncodingValue = "";
        String savedFilePath = (String) photoImageView.getTag();
        String fileName = "";
        // The image is sent only when the view is selected. The path tag is split at its last
        // slash: "dir/sub/p.jpg" becomes "dir/sub/" and "p.jpg". A tag with no slash sends both as
        // empty.
        if (photoImageView.isSelected()) {
            imageEncodingValue = encodeBitmap(((BitmapDrawable) photoImageView.getDrawable()).getBitmap());
            if (savedFilePath != null && savedFilePath.contains("/")) {
                fileName = savedFilePath.substring(savedFilePath.lastIndexOf("/") + 1);
                savedFilePath = savedFilePath.substring(0, savedFilePath.lastIndexOf("/") + 1);
            } else {
                savedFilePath = "";
                fileName = "";
            }
        }
        try {
            json = new JSONObject();
            json.put("RS_ID", userData.getInitData().getCurrentRole().chnlId);
            json.put("RS_SUB_BRNC_CD", userData.getInitData().getCurrentRole().codeCd);
            json.put("SHOP_CD", "");
            // The DC comes from the button tag that selectDc set. It is empty when no DC was ever
            // chosen.
            json.put("DC_ID", dcButton.getTag() != null ? ((InitData.Dc) dcButton.getTag()).getCode() : "");
            json.put("MEMO_TXT", memoEditText.getText().toString());
            json.put("STK_DETL_DIV", "IG05"); // 상품상세구분코드
            json.put("DO_HNDL_ST", "REQC"); // 서류처리상태코드
            json.put("ATCH_FILE_SEQ", "");
            json.put("IMAGE_ENCODING_VALUE", imageEncodingValue);
            json.put("ATCH_LOCL_PATH", savedFilePath);
            json.put("ATCH_FILE_NM", fileName);
            array.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server receives a one-element JSON array under DSMASTER. If building the object
        // fails, the array is sent empty as "[]".
        params.put("DSMASTER", array.toString());

        ConnectSEMPData connectSempData = new ConnectSEMPData(this);
        // The reply arrives in onSempResult under the PUT master ID and is handled by
        // handleSaveNewResult.
        connectSempData.setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.DOAP.PUT_RRGI_DOAP_MAST.ID, InterfaceList.DOAP.PUT_RRGI_DOAP_MAST.CMD, params);
    }
    // [E] requestSaveNew //

    // [S] handleSaveNewResult //
    private void handleSaveNewResult(JSONObject jsonObject) {
        try {
            // do_doc_no를 받아온다.
            docNo = jsonObject.getJSONObject("DATA").getString("DO_DOC_NO");
            if ("N".equals(jsonObject.getJSONObject("DATA").getString("IS_NEW"))) { // 기존 문서
                DmsToast.makeText(this, R.string.release_reg_already_exist_doc).show();
            } else {
                showBarcodeListScannerWithResult(Constant.MENU_TYPE.DOAP_DC_RETURN, docNo);
            }
            // In both cases the detail is reloaded and the caller's result is marked OK, because a
            // master record now exists on the server.
            requestDetail();
            resultCode = RESULT_OK;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // [E] handleSaveNewResult //

    // [S] requestDetail //
    private void requestDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        // docNo must already be set. It comes from the intent or from handleSaveNewResult.
        params.put("DO_DOC_NO", docNo);

        ConnectSEMPData connectSempData = new ConnectSEMPData(this);
        connectSempData.setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.DOAP.GET_RRGI_DOAP_DETAIL_LIST.ID, InterfaceList.DOAP.GET_RRGI_DOAP_DETAIL_LIST.CMD, params);
    }
    // [E] requestDetail //

    // [S] handleDetailResult //
    private void handleDetailResult(JSONObject jsonObject) {
        try {
            // showDetailLayout clears the adapter on every reload. If the response has no detail
            // block, or its list is null, the list stays empty.
            showDetailLayout();
            // DATA is an array of named blocks. Each block is handled by its NAME value, in the
            // order the server sends them.
            JSONArray jsonArray = jsonObject.getJSONArray("DATA");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                JSONObject obj = jsonArray.getJSONObject(i);
                if ("RRGI_DOAP_MASTER".equals(obj.getString("NAME"))) {
                    ArrayList<DoapDcReturnInfo> list = InterfaceParser.parseDoapDcReturnList(obj);
                    if (list.size() > 0) {
                        // Only the first master entry is used. Its state code picks which sections
                        // show and which list type the adapter uses.
                        returnInfo = list.get(0);
                        // 처리 상태.
                        Util.setRpoStateCodeImage((ImageView) findViewById(R.id.doapDcReturnRegStateImageView), returnInfo.getDrgrHndlSt());
                        ((TextView) findViewById(R.id.doapDcReturnRegStateTextView)).setText(Util.getReturnStateName(mContext, returnInfo.getDrgrHndlSt()));
                        ((TextView) findViewById(R.id.doapDcReturnDetailNoTextView)).setText(returnInfo.getDoDocNo());
                        findViewById(R.id.doapDcReturnRegItemInfoLayout).setVisibility(View.GONE);
                        // REQC is editable with list type 0. COMP (type 2) and SEND (type 1) hide
                        // the select, stock and bottom areas, so showAttachment also hides the
                        // photo buttons. Any other state keeps only the detail shape.
                        if ("REQC".equals(returnInfo.getDrgrHndlSt())) {
                            findViewById(R.id.doapDcReturnRegDcLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegStorageStateImgLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegSelectLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegStockButton).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegBottomLayout).setVisibility(View.VISIBLE);
                            selectDcById(returnInfo.getDcId());
                            showAttachment();
                            // The memo is filled only on the first load. In COMP and SEND it is
                            // also made read-only then.
                            if (memoPending) {
                                memoPending = false;
                                memoEditText.setText(returnInfo.getMemoTxt());
                            }
                            adapter.setListType(0);
                        } else if ("COMP".equals(returnInfo.getDrgrHndlSt())) {
                            adapter.setListType(2);
                            findViewById(R.id.doapDcReturnRegDcLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegStorageStateImgLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegSelectLayout).setVisibility(View.GONE);
                            findViewById(R.id.doapDcReturnRegStockButton).setVisibility(View.GONE);
                            findViewById(R.id.doapDcReturnRegBottomLayout).setVisibility(View.GONE);
                            selectDcById(returnInfo.getDcId());
                            showAttachment();
                            if (memoPending) {
                                memoPending = false;
                                memoEditText.setText(returnInfo.getMemoTxt());
                                Util.setEditTextReadOnly(memoEditText); // 읽기전용
                            }
                        } else if ("SEND".equals(returnInfo.getDrgrHndlSt())) {
                            adapter.setListType(1);
                            findViewById(R.id.doapDcReturnRegDcLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegStorageStateImgLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegSelectLayout).setVisibility(View.GONE);
                            findViewById(R.id.doapDcReturnRegStockButton).setVisibility(View.GONE);
                            findViewById(R.id.doapDcReturnRegBottomLayout).setVisibility(View.GONE);
                            selectDcById(returnInfo.getDcId());
                            showAttachment();
                            if (memoPending) {
                                memoPending = false;
                                memoEditText.setText(returnInfo.getMemoTxt());
                                Util.setEditTextReadOnly(memoEditText); // 읽기전용
                            }
                        }

                        // 앱에서 올린 건이 아니면 수정할 수 없다.
                        if (!returnInfo.getUpldTp().equals("APP")) {
                            findViewById(R.id.doapDcReturnRegPhotoSelectButton).setVisibility(View.GONE);
                            findViewById(R.id.doapDcReturnRegPhotoDeleteButton).setVisibility(View.GONE);
                            findViewById(R.id.doapDcReturnRegStorageStateImgLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapDcReturnRegSelectLayout).setVisibility(View.GONE);
                            findViewById(R.id.doapDcReturnRegStockButton).setVisibility(View.GONE);
                            findViewById(R.id.doapDcReturnRegBottomLayout).setVisibility(View.GONE);
                            Util.setEditTextReadOnly(memoEditText); // 읽기전용
                        }

                        adapter.notifyDataSetChanged();
                    }
                } else if ("RRGI_DOAP_DETAIL".equals(obj.getString("NAME"))) {
                    ArrayList<DoapDcReturnRegModel> list = InterfaceParser.parseDoapDcReturnRegModel(obj);
                    if (list != null) {
                        // The adapter is cleared again before setList. updateListVisibility then
                        // recomputes the list buttons from the new rows.
                        adapter.clear();
                        adapter.setList(list);
                        updateListVisibility();
                    }
                    // Cleared after every detail block, because the reloaded rows start with
                    // nothing checked.
                    allSelectButton.setSelected(false);
                }
                } catch (Exception e) {
                    // A failing block is logged, and the remaining blocks still run.
                    L.e(logTag, Log.getStackTraceString(e));
                }
            }
        } catch (Exception je) {
            // An exception outside the blocks is only logged.
            L.e(logTag, Log.getStackTraceString(je));
        }
    }
    // [E] handleDetailResult //

    // [S] requestSaveDoap //
    private void requestSaveDoap(String soHandlStCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject json;
        JSONArray array = new JSONArray();
        String imageEncodingValue = "";
        // The path tag is split the same way as in requestSaveNew. It is used only for a changed,
        // selected photo.
        String savedFilePath = (String) photoImageView.getTag();
        String fileName = "";
        // photoChanged becomes true only from getImageRotation, a camera thumbnail or the delete
        // confirm. A server image shown through showAttachment is selected but not changed, so it
        // is not encoded and sent back.
        if (photoImageView.isSelected() && photoChanged) { // 사진을 선택했고, 사진이 바뀌었을 때에만 처리.
            imageEncodingValue = encodeBitmap(((BitmapDrawable) photoImageView.getDrawable()).getBitmap());
            if (savedFilePath != null && savedFilePath.contains("/")) {
                fileName = savedFilePath.substring(savedFilePath.lastIndexOf("/") + 1);
                savedFilePath = savedFilePath.substring(0, savedFilePath.lastIndexOf("/") + 1);
            } else {
                savedFilePath = "";
                fileName = "";
            }
        } // 사진을 선택하였으면 IMAGE_ENCODING_VALUE필드의 값을 넣는다.
        // Read once, so that ATCH_FILE_SEQ and DEL_ATCH_FILE_SEQ are computed from the same view
        // state.
        boolean fileNameShown = findViewById(R.id.doapDcReturnRegFileNameTextView).getVisibility() == View.VISIBLE;
        try {
                json = new JSONObject();
                // The state code passed in is sent as DO_HNDL_ST: "SEND" from confirm, "CNCL" from
                // cancel.
                json.put("DO_DOC_NO", docNo);
                json.put("DO_HNDL_ST", soHandlStCode); // SEND 또는 CNCL
                json.put("MEMO_TXT", memoEditText.getText().toString());
                // Sends the stored attachment seq when it is empty or the image view is in the
                // selected state or shows its file name, otherwise an empty string. For example,
                // seq "3" with a photo shown sends "3", and seq "3" with no photo sends "" here and "3" in
                // DEL_ATCH_FILE_SEQ. This reads returnInfo, so it needs a detail response to have
                // been handled first.
                json.put("ATCH_FILE_SEQ", ((returnInfo.getAtchFileSeq() != null && (returnInfo.getAtchFileSeq().length() <= 0 || photoImageView.isSelected() || fileNameShown)) ? returnInfo.getAtchFileSeq() : ""));
                json.put("IMAGE_ENCODING_VALUE", imageEncodingValue);
                json.put("ATCH_LOCL_PATH", savedFilePath);
                json.put("ATCH_FILE_NM", fileName);
                json.put("RS_SUB_BRNC_CD", userData.getInitData().getCurrentRole().codeCd); // RS지점코드
                json.put("DC_SUB_BRNC_CD", ""); // 센터지점코드
                // This is the other side of ATCH_FILE_SEQ: it holds the seq only when one exists
                // and the image view is neither selected nor shows its file name.
                json.put("DEL_ATCH_FILE_SEQ", ((returnInfo.getAtchFileSeq() != null && returnInfo.getAtchFileSeq().length() > 0 && !photoImageView.isSelected() && !fileNameShown) ? returnInfo.getAtchFileSeq() : ""));
                array.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a one-element array under DSMASTER. The reply reaches onSaveResult through
        // onSempResult.
        params.put("DSMASTER", array.toString());

        ConnectSEMPData connectSempData = new ConnectSEMPData(this);
        connectSempData.setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.DOAP.SET_RRGI_DOAP_DATA.ID, InterfaceList.DOAP.SET_RRGI_DOAP_DATA.CMD, params);

    }

    // [E] requestSaveDoap //

    // [S] onSaveResult //
    private void onSaveResult(JSONObject jsonObject) {
        // Any successful save or cancel marks the result OK, shows the toast chosen by cancelled,
        // and closes the screen.
        resultCode = RESULT_OK;
        if (cancelled) {
            DmsToast.makeText(this, R.string.store_release_reg_cancel_success_msg).show();
        } else {
            DmsToast.makeText(this, R.string.return_reg_save_success_msg).show();
        }
        finish();
    }
    // [E] onSaveResult //

    // [S] requestDeleteSerials //
    private void requestDeleteSerials() { // 선택된 시리얼 삭제.
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the fixed header values for the document, then one DEL_LIST entry per checked
        // serial from the adapter.
        params.put("DO_DOC_DIV", "DRGR");
        params.put("DO_DOC_NO", docNo);
        params.put("TO_STK_DETL_DIV", "IG05");
        params.put("CHNL_ID", userData.getInitData().getCurrentRole().chnlBrncId);
        params.put("ACT_TP", "SERL");
        JSONArray array = new JSONArray();
        JSONObject json;
        for (DoapDcReturnRegSerial serial : adapter.getSelectedChildList()) {
            try {
                json = new JSONObject();
                json.put("DATA_SEQ", serial.getDataSeq());
                // EXUP_ERR_ST is "SUCC" when the serial's error message id is null or empty, and
                // "FAIL" otherwise. For example, a serial with any non-empty id goes out as FAIL.
                json.put("EXUP_ERR_ST", (serial.getExupErrMsgId() == null || serial.getExupErrMsgId().length() == 0) ? "SUCC" : "FAIL");
                json.put("FR_SHMT_CHNL_ID", serial.getFrShmtChnlId());
                json.put("TO_SHMT_CHNL_ID", serial.getToShmtChnlId());
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("DEL_LIST", array.toString());

        ConnectSEMPData connectSempData = new ConnectSEMPData(this);
        // The reply reaches onDeleteSuccess, which reloads the detail so the list shows what the
        // server kept.
        connectSempData.setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.DOAP.DEL_DO_DOAP_SERIAL_LIST.ID, InterfaceList.DOAP.DEL_DO_DOAP_SERIAL_LIST.CMD, params);
    }
    // [E] requestDeleteSerials //

    // [S] onDeleteSuccess //
    private void onDeleteSuccess() {
        // Shows the toast, reloads the document and marks the caller's result OK, because the
        // server data changed.
        DmsToast.makeText(this, R.string.store_release_delete_success_msg).show();
        requestDetail();
        resultCode = RESULT_OK;
    }
    // [E] onDeleteSuccess //

    // [S] onSempResult //
    @Override
    public void onSempResult(int requestCode, boolean success, JSONObject jsonObject) {
        // Failed responses and unknown IDs are ignored here. Only successful replies reach the
        // handlers.
        if (success) {
            switch (requestCode) {
                case InterfaceList.DOAP.PUT_RRGI_DOAP_MAST.ID:
                    try {
                        // An exception from the new-document handler is dropped, so the screen
                        // stays as it was.
                        handleSaveNewResult(jsonObject);
                    } catch (Exception e) {
                    }
                    break;
                case InterfaceList.DOAP.GET_RRGI_DOAP_DETAIL_LIST.ID:
                    handleDetailResult(jsonObject);
                    break;
                case InterfaceList.DOAP.SET_RRGI_DOAP_DATA.ID:
                    onSaveResult(jsonObject);
                    break;
                case InterfaceList.DOAP.DEL_DO_DOAP_SERIAL_LIST.ID:
                    onDeleteSuccess();
                    break;
            }
        }
    }
    // [E] onSempResult //

}
