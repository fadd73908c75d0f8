/*
 * Drives one return document from creation to completion. With no document number it starts in a
 * registration layout, and a PUT request creates the master and yields docNo; with one, it loads
 * the detail list, which fills the header, the serial rows and the attachment. Server calls go
 * through ConnectSEMPData with this activity as listener, and onSempResult routes each successful
 * reply by request ID to a handler. photoImageView carries shared state: its selected flag means a
 * bitmap is shown, and its tag holds the picked file path. A status request ends the activity.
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
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.DoapReturnRegAdapter;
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
import com.dratefen.dms.app.model.DoapRapiInfo;
import com.dratefen.dms.app.model.DoapReturnRegModel;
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
 * Members used but not declared here, such as userData, mContext, handleIllegalCondition,
 * showBarcodeListScannerWithResult and the scan and stock request codes, are inherited.
 */
public class DoapReturnRegActivity extends BaseActivity {

    private final String className = getClass().getSimpleName();
    private ListView listView;
    private Button allSelectButton;
    private DoapReturnRegAdapter adapter;
    private DoapRapiInfo doapInfo;
    private EditText memoEditText;
    private ImageView photoImageView;
    /**
     * albumCode and takePictureCode are the codes of the two entries in the photo source dialog;
     * onDismiss compares the chosen entry with takePictureCode, and any other code opens the
     * gallery.
     */
    private final String albumCode = "photo_in_album";
    private final String takePictureCode = "photo_take_picture";
    /**
     * A null docNo means no master exists yet. It comes from the "param_do_doc_no" extra or from
     * the PUT reply, and it is sent as DOAP_RGI_DOC_NO when the detail list is loaded.
     */
    private String docNo = null;
    /**
     * ssRegistering is set when a serial button is pressed before the master exists, so that
     * handlePutResponse opens the scanner with the new docNo and then clears it.
     */
    private boolean ssRegistering = false;
    /**
     * isCancel selects the toast in handleSetResponse: it is true before a "CNCL" request and
     * false before a "COMP" request.
     */
    private boolean isCancel = false;
    /**
     * The memo is copied from the server only on the first detail reply in the "REQC" state, so
     * refreshes after a scan or a delete keep what the user typed.
     */
    private boolean initMemo = true;
    /**
     * changedPhoto is set by a pick, a capture or a delete. It stops showAttachedPhoto from
     * putting the server copy back on refresh, and requestSetDoapMast uploads image data only
     * while it is true.
     */
    private boolean changedPhoto = false;
    /**
     * These request codes share the onActivityResult switch with the inherited stock and scan
     * codes, so their values must not match those codes.
     */
    public static final int REQUEST_CODE_ALBUM = 1001;
    public static final int REQUEST_CODE_CAMERA = 1002;
    private int retCode = RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited check returns true, onCreate stops before setContentView, and no view
        // field below is assigned.
        if (handleIllegalCondition(savedInstanceState, userData, null)) {
            return;
        }

        setContentView(R.layout.act_doap_return_reg);
        // initViews must run first, because initDocument uses listView and allSelectButton.
        initViews();
        initDocument();
    }

    @Override
    public void finish() {
        // The caller always receives retCode. It starts at RESULT_CANCELED, and becomes RESULT_OK
        // once a master is created, rows are deleted, an activity returns OK, or the status is set.
        setResult(retCode);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera or picker changes neither the photo nor
        // retCode.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
	            // A stock selection and a scan can both change the serials on the server, so both
	            // reload the detail list.
	            case REQUEST_CODE_STOCK_SELECT:
	            case REQUEST_CODE_SCAN_RESULT:
	            	requestDoapDetailList();
	            	break;
                case REQUEST_CODE_CAMERA:
                    L.d(className, "REQUEST_CODE_CAMERA data.getData()=" + data.getData());
                    if (data.getData() != null) {
                        try {
                            // getPhotoOrientation runs after the bitmap loads. For a content URI
                            // it also stores the file path in the tag and sets changedPhoto. The
                            // break inside try ends the case on success; on an exception control
                            // reaches the outer break and nothing is shown.
                            Bitmap map = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                            int orientation = getPhotoOrientation(data.getData());
                            showPhoto(map, orientation);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                        // Without an output location the camera returns only a thumbnail in extras.
                        changedPhoto = true;
                        // A thumbnail has no file path, so the tag is cleared and the request
                        // methods send no file name for it.
                        photoImageView.setTag(null);
                        showPhoto((Bitmap) data.getExtras().get("data"), 0);
                    }

                    break;
                case REQUEST_CODE_ALBUM:
                    L.d(className, "REQUEST_CODE_ALBUM data.getData()=" + data.getData());
                    if (data.getData() != null) {
                        try {
                            Bitmap map = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                            int orientation = getPhotoOrientation(data.getData());
                            showPhoto(map, orientation);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }

            // Any OK result sets retCode, including a photo pick, so the caller gets RESULT_OK
            // even when nothing was saved.
            retCode = RESULT_OK;
        }
    }

    private void initViews() {
        memoEditText = (EditText) findViewById(R.id.doapReturnRegMemoEditText);
        listView = (ListView) findViewById(R.id.doapReturnRegListView);
        allSelectButton = (Button) findViewById(R.id.doapReturnRegAllSelectCheckBox);
        photoImageView = (ImageView) findViewById(R.id.returnRegPhotoImageView);
        memoEditText.setFilters(new InputFilter[]{new ByteLengthFilter(Constant.STORE_RELEASE_MEMO_BYTE_LENGTH, 3)});
    }

    private void initDocument() {
        // A missing extra gives null, which selects registration mode below.
        docNo = getIntent().getStringExtra("param_do_doc_no");
        adapter = new DoapReturnRegAdapter(mContext);
        // The adapter reports whether every row is checked, which keeps the all-select button in
        // step when single rows are toggled.
        adapter.setOnStockListCheckedChangeListener(new StockSelectAdapter.OnStockListCheckedChangeListener() {
            @Override
            public void onCheckChanged(boolean isAllChecked) {
                allSelectButton.setSelected(isAllChecked);
            }
        });

        listView.setAdapter(adapter);

        // Without docNo only the registration title is set and the info layout is hidden. With
        // docNo the detail layout is shown at once and filled when the server replies.
        if (docNo == null) {
            setTitleBarText(R.string.common_menu_doap_return_reg);
            findViewById(R.id.doapReturnRegInfoLayout).setVisibility(View.GONE);
        } else {
            showDetailLayout();
            requestDoapDetailList();
        }
    }

    /**
     * Builds a two-entry list dialog with no OK or cancel button, so choosing an entry closes it
     * and onDismiss receives the chosen entries.
     */
    private void showPhotoSourceDialog() {

        ArrayList<DmsListModel> list = new ArrayList<DmsListModel>();
        DmsListDialog dialog = new DmsListDialog(mContext, DmsListDialog.MODE_SELECT_LIST);
        CommonDmsListModel model1 = new CommonDmsListModel(getString(R.string.return_reg_take_picture), takePictureCode);
        CommonDmsListModel model2 = new CommonDmsListModel(getString(R.string.return_reg_get_from_album), albumCode);
        list.add(model1);
        list.add(model2);
        dialog.setTitle(getString(R.string.return_reg_add_photo));
        dialog.setData(list);
        dialog.setVisibilityCancelButton(View.GONE);
        dialog.setVisibilityOkButton(View.GONE);
        dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {

            @Override
            public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> list) {
                // If the dialog is closed without a choice the list is null or empty, and nothing
                // starts.
                if (list != null && list.size() > 0) {
                    if (takePictureCode.equals(list.get(0).getCode())) {
                        // No output URI is passed, so the result may come back as a data URI or as
                        // an extras bitmap, and onActivityResult handles both.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    } else {
                        Uri uri = Uri.parse("content://media/external/images/media");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_ALBUM);
                    }

                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Restores the server attachment on each detail reply in one of three ways: an encoded image
     * is shown as a photo; a bare file name gets the file icon and its name, and the select button
     * is hidden; with neither, the placeholder is shown. After a local change it returns at once,
     * so the user's choice survives a refresh.
     */
    private void showAttachedPhoto() {
        if (changedPhoto) {
            return;
        }
        if (doapInfo.getAttachFileEncodingValue() != null && doapInfo.getAttachFileEncodingValue().length() > 0) {
            Bitmap bitmap = decodeBase64ToBitmap(doapInfo.getAttachFileEncodingValue());
            // The server image also passes through showPhoto, so it is scaled to 800 on its long
            // side and the view is marked selected.
            showPhoto(bitmap, 0);
        } else if (doapInfo.getAtchExprFileNm() != null && doapInfo.getAtchExprFileNm().length() > 0) {
            findViewById(R.id.returnRegFileNameTextView).setVisibility(View.VISIBLE);
            findViewById(R.id.returnRegPhotoSelectButton).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.returnRegFileNameTextView)).setText(doapInfo.getAtchExprFileNm());
            // This branch leaves the view unselected. A tap then shows the cannot-see toast, and
            // requestSetDoapMast treats the attachment as kept because the file name is visible.
            photoImageView.setImageDrawable(Util.getDrawable(mContext, R.drawable.img_file));
        } else {
            findViewById(R.id.returnRegFileNameTextView).setVisibility(View.GONE);
            photoImageView.setImageDrawable(Util.getDrawable(mContext, R.drawable.img_photo));
        }

    }

    /**
     * 사진을 보여준다.
     *
     * @param bitmap
     * @param orientation
     */
    private void showPhoto(Bitmap bitmap, int orientation) {
        // The image is resized before it is rotated, so the rotation works on the smaller bitmap:
        // a 4000x3000 image with orientation 90 becomes 800x600 and then 600x800.
        Bitmap resultBitmap = rotateBitmap(resizeBitmapImage(bitmap, 800), orientation);

        // The selected flag marks that the drawable is a BitmapDrawable; onClick and both request
        // methods cast it only when the flag is set.
        findViewById(R.id.returnRegPhotoDeleteButton).setVisibility(View.VISIBLE);
        photoImageView.setImageBitmap(resultBitmap);
        photoImageView.setSelected(true);
        ((TextView) findViewById(R.id.returnRegPhotoSelectButton)).setText(R.string.return_reg_change_photo);
        findViewById(R.id.returnRegFileNameTextView).setVisibility(View.GONE);
    }

    /**
     * 이미지 포맷을 회전시킨다.
     * 회전 하지 않아도 됐을시 입력된 bitmap 그대로 반환
     *
     * @param bitmap
     * @param orientation
     * @return
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        L.e(className, "rotateBitmapImage orientation=" + orientation + ", bitmap.getWidth=" + bitmap.getWidth() + ", bitmap.getHeight=" + bitmap.getHeight());
        //이미지 회전 필요 여부 판별, 회전 필요시 회전 행렬 생성(rotate)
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

            //이미지 회전
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        }

        return bitmap;
    }

    /**
     * 비율을 유지한채로 긴 변이 파라미터 targetWidth 보다 크면 targetWidth 에 맞게 줄인다.
     *
     * @param bitmap
     * @param targetWidth
     * @return
     */
    public Bitmap resizeBitmapImage(Bitmap bitmap, int targetWidth) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // For landscape, 3000x2000 with a target of 800 gives a ratio of 0.2667, so the result is
        // 800x533, the height cut down by the int cast. Square and portrait images take the other
        // branch.
        if (width > height) {
            if (targetWidth < width) {
                float ratio = (float) targetWidth / width;
                height = (int) (height * ratio);
                width = targetWidth;
            }
        } else {
            // For portrait, 2000x3000 gives a width of 800/3000*2000 = 533 and a height of 800. An
            // image whose long side is at most 800 keeps its size.
            if (targetWidth < height) {
                width = (int) ((float) targetWidth / height * width);
                height = targetWidth;
            }
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Bitmap 으로 부터 Base64 Enconding 한 String 을 반환한다.
     *
     * @param bitmap
     * @return
     */
    private String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The JPEG is written at quality 100. The URL-safe, no-wrap flags give a single line that
        // uses '-' and '_' in place of '+' and '/'.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Base64 Enconding 한 String 으로 부터 Bitmap Decoding 한 bitmap 을 반환한다.
     *
     * @param base64
     * @return
     */
    private Bitmap decodeBase64ToBitmap(String base64) {
        // Returns null for a null value. showAttachedPhoto calls this only with a non-empty
        // value.
        byte[] rawIcon = base64 == null ? null : Base64.decode(base64, Base64.DEFAULT);
        return base64 == null ? null : BitmapFactory.decodeByteArray(rawIcon, 0, rawIcon.length);
    }

    /**
     * 사진 이미지 회전 방향을 반환
     *
     * @return
     */
    private int getPhotoOrientation(Uri uri) {
        // Returns rotation in degrees: content URIs read the MediaStore orientation column, and
        // file URIs map the EXIF tag; any other scheme gives 0. changedPhoto is set first, so it
        // stays set even if the lookup throws.
        int orientation = 0;
        try {
            changedPhoto = true;
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // The column indexes 0 and 1 read below follow this projection order: orientation
                // first, then the file path.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.Media.DATA}, null, null, null);
                // If the cursor has no row, orientation stays 0 and the tag keeps its earlier
                // value.
                if (cursor.moveToFirst()) {
                    String filePath = cursor.getString(1);
                    photoImageView.setTag(filePath);

                    orientation = cursor.getInt(0);
                }
                cursor.close();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                ExifInterface exif = new ExifInterface(uri.getPath());
                // A missing EXIF tag defaults to normal, which maps to 0, the same as the default
                // branch.
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:    //회전처리 필요, 90도
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:   //회전처리 필요, 180도
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:   //회전처리 필요, 270도
                        orientation = 270;
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:       //회전 필요 없음
                    default:
                        orientation = 0;
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and the photo is shown unrotated.
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * Switches from the registration layout to the detail layout. It runs both at start with a
     * docNo and on every detail reply, so a newly created master switches over too.
     */
    private void showDetailLayout() {
        setTitleBarText(R.string.common_menu_doap_return_detail);
        findViewById(R.id.doapReturnRegListLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.doapReturnRegListBottomLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.doapReturnRegInfoLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.doapReturnRegItemSelectLayout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The all-select toggle bypasses the base handler; every other id goes to super.onClick
        // first and then to the switch below.
        if (v.getId() != R.id.doapReturnRegAllSelectCheckBox) {
            super.onClick(v);
        }

        switch (v.getId()) {

            case R.id.doapReturnRegInfoButton:
                // The dialog receives doapInfo as filled by the last detail reply.
                StoreReleaseDetailDialog dialog = new StoreReleaseDetailDialog(Constant.MENU_TYPE.DOAP_RETURN, doapInfo);
                dialog.show(getSupportFragmentManager(), "");
                break;

            case R.id.returnRegPhotoImageView:
                // A shown bitmap opens full-size. An attachment known only by file name gets a
                // toast. The placeholder does nothing.
                if (photoImageView.isSelected()) {
                    ImageDetailDialog imageDetailDialog = new ImageDetailDialog(mContext, ((BitmapDrawable) photoImageView.getDrawable()).getBitmap());
                    imageDetailDialog.show(getSupportFragmentManager(), "");
                } else {
                    if (findViewById(R.id.returnRegFileNameTextView).getVisibility() == View.VISIBLE) {
                        DmsToast.makeText(mContext, R.string.return_reg_cannot_see_file).show();
                    }
                }
                break;

            case R.id.returnRegPhotoDeleteButton:
                (new DmsDialog(R.string.return_reg_delete_photo_msg, R.string.common_ok, R.string.common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the photo unselects the view and sets changedPhoto, so a
                        // refresh does not restore the server image. Because neither a photo nor a
                        // file name is then shown, requestSetDoapMast sends the old seq as
                        // DEL_ATCH_FILE_SEQ. The tag is left as it was.
                        photoImageView.setImageResource(R.drawable.img_photo);
                        photoImageView.setSelected(false);
                        findViewById(R.id.returnRegPhotoDeleteButton).setVisibility(View.GONE);
                        photoImageView.setImageDrawable(Util.getDrawable(mContext, R.drawable.img_photo));
                        ((TextView) findViewById(R.id.returnRegPhotoSelectButton)).setText(R.string.return_reg_add_photo);
                        changedPhoto = true;
                    }
                }, null)).show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));

                break;

            case R.id.returnRegPhotoSelectButton:
                showPhotoSourceDialog();
                break;
            case R.id.doapReturnSerialRegButton:
            case R.id.doapReturnSerialRegButton2:
                // Without a master, one is created first, and ssRegistering makes the PUT handler
                // open the scanner; otherwise the scanner opens at once for docNo.
                if (docNo == null) {
                    ssRegistering = true;
                    requestPutDoapMast();
                } else {
                    showBarcodeListScannerWithResult(Constant.MENU_TYPE.DOAP_RETURN, docNo);
                }
                break;

            case R.id.doapReturnRegAllSelectCheckBox:
                boolean allSelected = !allSelectButton.isSelected();
                allSelectButton.setSelected(allSelected);
                adapter.setSelectAll(allSelected);
                break;

            case R.id.doapReturnRegFailSelectButton:
                // The all-select toggle is cleared before the adapter checks the failed rows,
                // because the selection is no longer "all".
                allSelectButton.setSelected(false);
                adapter.checkAllFailItem();
                break;

            case R.id.doapReturnRegDeleteButton:

                // At least one row must be checked before the confirm dialog appears.
                if (adapter.getSelectedItemList().size() < 1) {
                    DmsToast.makeText(mContext, R.string.store_release_no_select_item_msg).show();
                    return;
                }

                (new DmsDialog(R.string.good_detail_del_item_msg, R.string.common_ok, R.string.common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDeleteSerials();
                    }
                }, null)).show(getSupportFragmentManager(), getString(R.string.good_detail_del_item_msg));
                break;

            case R.id.doapReturnRegCancelButton:
                (new DmsDialog(R.string.store_release_reg_cancel_msg, R.string.common_ok, R.string.common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCancel = true;
                        requestSetDoapMast("CNCL");
                    }
                }, null)).show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));
                break;

            case R.id.doapReturnRegConfirmButton:

                // Every row must be successful before completing. With 5 rows and 4 successes the
                // fail-serial toast shows. An empty list passes this check (0 < 0 is false) and is
                // stopped by the next one.
                if (adapter.getSuccessCount() < adapter.getCount()) {
                    DmsToast.makeText(mContext, R.string.store_release_exist_fail_serial_msg).show();
                    return;
                }

                if (adapter.getSuccessCount() < 1) {
                    DmsToast.makeText(mContext, R.string.store_release_reg_no_item_msg).show();
                    return;
                }

                (new DmsDialog(R.string.return_reg_confirm_return_msg, R.string.common_ok, R.string.common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCancel = false;
                        requestSetDoapMast("COMP");
                    }
                }, null)).show(getSupportFragmentManager(), getString(R.string.return_reg_confirm_return_msg));
                break;
        }

    }

    /**
     * Creates the master. The photo is sent only when the view is selected: the current, already
     * resized and rotated, bitmap as Base64, and a tag of "/sdcard/DCIM/a.jpg" split into name
     * "a.jpg" and path "/sdcard/DCIM/". A tag without "/" sends an empty path.
     */
    private void requestPutDoapMast() {
        String photoName = "";
        String encodedBase64Photo = "";
        String localPath = (String) photoImageView.getTag();
        // 사진이 선택되지 않은 경우 태그 값이 그대로 전달된다.
        String photoPath = localPath;
        if (photoImageView.isSelected()) {
            encodedBase64Photo = encodeBitmapToBase64(((BitmapDrawable) photoImageView.getDrawable()).getBitmap());

            if (localPath != null && localPath.contains("/")) {
                photoName = localPath.substring(localPath.lastIndexOf("/") + 1);
                photoPath = localPath.substring(0, localPath.lastIndexOf("/") + 1);
            } else {
                photoPath = "";
            }
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("MEMO_TXT", memoEditText.getText().toString());
        param.put("CHNL_ID", userData.getLoginData().userInfo.blngChnlId);
        // A new master has no earlier attachment, so the attachment seq is empty.
        param.put("ATCH_FILE_SEQ", "");
        param.put("ATCH_FILE_NM", photoName);
        param.put("ATCH_LOCL_PATH", photoPath);
        param.put("IMAGE_ENCODING_VALUE", encodedBase64Photo);
        param.put("PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());

        // The reply arrives in onSempResult under PUT_RAPI_DOAP_MAST.ID and goes to
        // handlePutResponse.
        new ConnectSEMPData(mContext).setOnSempResultListener(this).setShowProgress(true)
                .requestWeb(InterfaceList.DOAP.PUT_RAPI_DOAP_MAST.ID, InterfaceList.DOAP.PUT_RAPI_DOAP_MAST.CMD, param);
    }

    /**
     * 마스터 등록 응답을 처리한다.
     *
     * @param response
     */
    private void handlePutResponse(JSONObject response) {
        try {
            // A reply without DATA.DOC_NO throws here, so docNo stays unchanged and the error
            // alert is shown. optString returns "" when IS_NEW is absent, which counts as new.
            docNo = response.getJSONObject("DATA").getString("DOC_NO");
            String isNew = response.getJSONObject("DATA").optString("IS_NEW");

            // If the document already exists, the toast is shown instead of the scanner, and
            // ssRegistering is left set.
            if ("N".equals(isNew)) {
                DmsToast.makeText(mContext, R.string.release_reg_already_exist_doc).show();
            } else if (ssRegistering) {
                showBarcodeListScannerWithResult(Constant.MENU_TYPE.DOAP_RETURN, docNo);
                ssRegistering = false;
            }
            // The list is reloaded in both cases, and its reply switches the screen to the detail
            // layout.
            requestDoapDetailList();
            retCode = RESULT_OK;
        } catch (JSONException e) {
            L.e(className, Log.getStackTraceString(e));
            alertProcessError();
        }
    }

    private void requestDoapDetailList() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("DOAP_RGI_DOC_NO", docNo);

        new ConnectSEMPData(mContext).setOnSempResultListener(this).setShowProgress(true)
                .requestWeb(InterfaceList.DOAP.GET_RAPI_DOAP_DETAIL_LIST.ID, InterfaceList.DOAP.GET_RAPI_DOAP_DETAIL_LIST.CMD, param);

        // The empty layout is hidden while the list loads; handleDetailResponse shows it again if
        // no rows come back.
        findViewById(R.id.doapReturnRegEmptyLayout).setVisibility(View.GONE);
    }

    /**
     * DATA holds named sections: RAPI_MASTER fills doapInfo and the header and decides
     * editability, and RAPI_DETAIL fills the rows. The adapter is cleared first. Any exception is
     * only logged, which can leave later sections unapplied.
     */
    private void handleDetailResponse(JSONObject response) {
        try {
            showDetailLayout();
            JSONArray dataArray = response.getJSONArray("DATA");
            adapter.clear();

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);

                if ("RAPI_MASTER".equals(object.getString("NAME"))) {
                    ArrayList<DoapRapiInfo> list = InterfaceParser.parseGetRAPIDoapMastList(object);
                    if (list.size() > 0) {
                        doapInfo = list.get(0);
                        Util.setRpoStateCodeImage((ImageView) findViewById(R.id.doapReturnRegStateImageView), doapInfo.getDoapRgiHndlSt());
                        ((TextView) findViewById(R.id.doapReturnRegStateTextView)).setText(Util.getDoapReturnStateName(mContext, doapInfo.getDoapRgiHndlSt()));
                        ((TextView) findViewById(R.id.doapReturnRegNoTextView)).setText(doapInfo.getDoapRgiDocNo());

                        // The item block is hidden when the count is null, empty or 0, or the item
                        // code is blank; a count of "3" with code "ABC" shows it. A non-numeric
                        // count throws, and the outer catch skips the rest of the reply.
                        if (doapInfo.getItemCnt() == null || doapInfo.getItemCnt().length() == 0 || Integer.parseInt(doapInfo.getItemCnt()) == 0 || doapInfo.getItemCd() == null || doapInfo.getItemCd().trim().length() == 0) {
                            findViewById(R.id.doapReturnRegItemInfoLayout).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.doapReturnRegItemInfoLayout).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.doapReturnRegModelTextView)).setText(doapInfo.getItemCd());
                            ((TextView) findViewById(R.id.doapReturnRegCountTextView)).setText(doapInfo.getItemCnt());
                        }

                        // The photo is restored before the state checks below, so a read-only
                        // state can still hide the select and delete buttons that showPhoto set
                        // up.
                        showAttachedPhoto();

                        // Editing is possible only in "REQC" and only when userData accepts this
                        // upload type. Otherwise the memo is made read-only, the photo buttons are
                        // hidden, and the adapter gets list type 1 instead of 0.
                        if ("REQC".equals(doapInfo.getDoapRgiHndlSt())) {

                            findViewById(R.id.doapReturnRegMemoLayout).setVisibility(View.VISIBLE);

                            if (initMemo) {
                                initMemo = false;
                                memoEditText.setText(doapInfo.getMemoTxt());
                            }

                            if (userData.isEditableUpldTpOnApp(doapInfo.getUpldTp())) {
                                findViewById(R.id.doapReturnRegSelectLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.doapReturnRegBottomLayout).setVisibility(View.VISIBLE);

                                adapter.setListType(0);
                            } else {

                                Util.setEditTextReadOnly(memoEditText);

                                adapter.setListType(1);
                                findViewById(R.id.returnRegPhotoSelectButton).setVisibility(View.GONE);
                                findViewById(R.id.returnRegPhotoDeleteButton).setVisibility(View.GONE);
                            }

                        } else {
                            adapter.setListType(1);
                            Util.setEditTextReadOnly(memoEditText);
                            findViewById(R.id.returnRegPhotoSelectButton).setVisibility(View.GONE);
                            findViewById(R.id.returnRegPhotoDeleteButton).setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                    }
                } else if ("RAPI_DETAIL".equals(object.getString("NAME"))) {
                    ArrayList<DoapReturnRegModel> list = InterfaceParser.parseGetRAPIDoapDetailListModel(object);
                    // A null list leaves the adapter empty from the clear above and keeps the
                    // current visibility.
                    if (list != null) {

                        adapter.setList(list);

                        if (list.size() > 0) {
                            findViewById(R.id.doapReturnRegEmptyLayout).setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            allSelectButton.setVisibility(View.VISIBLE);
                            findViewById(R.id.doapReturnRegFailSelectButton).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapReturnRegDeleteButton).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.doapReturnRegEmptyLayout).setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            allSelectButton.setVisibility(View.GONE);
                            findViewById(R.id.doapReturnRegFailSelectButton).setVisibility(View.GONE);
                            findViewById(R.id.doapReturnRegDeleteButton).setVisibility(View.GONE);
                        }
                    }

                    // The rows were replaced, so no earlier all-select state applies.
                    allSelectButton.setSelected(false);
                }
            }
        } catch (Exception e) {
            L.e(className, Log.getStackTraceString(e));
        }

    }

    /**
     * Sends hndlSt, "CNCL" or "COMP" from onClick, with the memo and attachment state. Image data
     * is encoded only for a photo that was changed locally, so an unchanged server photo is not
     * uploaded again. It reads doapInfo, which must come from a detail reply.
     */
    private void requestSetDoapMast(String hndlSt) {
        String photoName = "";
        String encodedBase64Photo = "";
        String localPath = (String) photoImageView.getTag();
        // 새 사진이 아닌 경우 태그 값이 그대로 전달된다.
        String photoPath = localPath;

        if (photoImageView.isSelected() && changedPhoto) {
            encodedBase64Photo = encodeBitmapToBase64(((BitmapDrawable) photoImageView.getDrawable()).getBitmap());

            if (localPath != null && localPath.contains("/")) {
                photoName = localPath.substring(localPath.lastIndexOf("/") + 1);
                photoPath = localPath.substring(0, localPath.lastIndexOf("/") + 1);
            } else {
                photoPath = "";
            }
        }

        // Sends the existing attachment seq only when it is empty or a photo or its file name is still shown; with
        // a seq of "5", a shown photo gives ATCH "5" and DEL "", a removed photo gives ATCH "" and
        // DEL "5", and a null seq gives "" for both.
        boolean fileNameShown = findViewById(R.id.returnRegFileNameTextView).getVisibility() == View.VISIBLE;
        String ATCH_FILE_SEQ = doapInfo.getAtchFileSeq() != null && (doapInfo.getAtchFileSeq().length() <= 0 || photoImageView.isSelected() || fileNameShown) ? doapInfo.getAtchFileSeq() : "";

        // Pairs with ATCH_FILE_SEQ above: a non-empty seq always lands in exactly one of the two
        // fields, depending on whether the view still holds a photo or its file name.
        String DEL_ATCH_FILE_SEQ = TextUtils.isEmpty(doapInfo.getAtchFileSeq()) == false && !photoImageView.isSelected() && !fileNameShown ? doapInfo.getAtchFileSeq() : "";

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("DOAP_RGI_DOC_NO", doapInfo.getDoapRgiDocNo());
        param.put("DOAP_RGI_HNDL_ST", hndlSt);
        param.put("SESS_USER_BRNC", userData.getInitData().getCurrentRole().brncId);
        param.put("MEMO_TXT", memoEditText.getText().toString());
        param.put("ATCH_FILE_SEQ", ATCH_FILE_SEQ);
        param.put("ATCH_FILE_NM", photoName);
        param.put("ATCH_LOCL_PATH", photoPath);
        param.put("IMAGE_ENCODING_VALUE", encodedBase64Photo);
        // Both reason attachment seqs go back as received in the last detail reply.
        param.put("OLD_RESN_ATCH_FILE_SEQ", doapInfo.getOldResnAtchFileSeq());
        param.put("RESN_ATCH_FILE_SEQ", doapInfo.getResnAtchFileSeq());
        param.put("DEL_ATCH_FILE_SEQ", DEL_ATCH_FILE_SEQ);

        new ConnectSEMPData(mContext).setOnSempResultListener(this).setShowProgress(true)
                .requestWeb(InterfaceList.DOAP.SET_RAPI_DOAP_MAST.ID, InterfaceList.DOAP.SET_RAPI_DOAP_MAST.CMD, param);
    }

    /**
     * The reply body is not read. After the toast, finish() returns RESULT_OK to the caller.
     */
    private void handleSetResponse(JSONObject response) {
        if (isCancel) {
            DmsToast.makeText(mContext, R.string.store_release_reg_cancel_success_msg).show();
        } else {
            DmsToast.makeText(mContext, R.string.return_reg_return_success_msg).show();
        }

        retCode = RESULT_OK;
        finish();
    }

    /**
     * Builds DEL_LIST as a JSON array of {DATA_SEQ, EXUP_ERR_ST} for each checked row; two rows
     * give two objects marked "SUCC" or "FAIL" by their success flag. A row whose put throws is
     * left out.
     */
    private void requestDeleteSerials() {
        HashMap<String, String> param = new HashMap<String, String>();
        JSONArray array = new JSONArray();
        for (DoapReturnRegModel model : adapter.getSelectedItemList()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("DATA_SEQ", model.getDataSeq());
                obj.put("EXUP_ERR_ST", model.isSuccess() ? "SUCC" : "FAIL");
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The document number comes from doapInfo, not docNo, so this relies on a prior detail
        // reply.
        param.put("DO_DOC_DIV", doapInfo.getDoDocDiv());
        param.put("DO_DOC_NO", doapInfo.getDoapRgiDocNo());
        param.put("TO_STK_DETL_DIV", "");
        param.put("CHNL_ID", userData.getLoginData().userInfo.blngChnlId);
        param.put("ACT_TP", "SERL");
        param.put("DEL_LIST", array.toString());

        new ConnectSEMPData(mContext).setOnSempResultListener(this).setShowProgress(true)
                .requestWeb(InterfaceList.DOAP.DEL_DO_DOAP_SERIAL_LIST.ID, InterfaceList.DOAP.DEL_DO_DOAP_SERIAL_LIST.CMD, param);

    }

    /**
     * The list is reloaded so deleted rows disappear, and the caller is told the document changed.
     */
    private void handleDeleteResponse() {
        DmsToast.makeText(mContext, R.string.store_release_delete_success_msg).show();
        requestDoapDetailList();
        retCode = RESULT_OK;
    }

    @Override
    public void onSempResult(int reqCode, boolean isSuccess, JSONObject response) {

        // Failed replies reach no handler, so the state and retCode stay unchanged.
        if (isSuccess) {
            switch (reqCode) {
                case InterfaceList.DOAP.GET_RAPI_DOAP_DETAIL_LIST.ID:
                    handleDetailResponse(response);
                    break;

                case InterfaceList.DOAP.SET_RAPI_DOAP_MAST.ID:
                    handleSetResponse(response);
                    break;

                case InterfaceList.DOAP.PUT_RAPI_DOAP_MAST.ID:
                    handlePutResponse(response);
                    break;
                case InterfaceList.DOAP.DEL_DO_DOAP_SERIAL_LIST.ID:
                    handleDeleteResponse();
                    break;
                default:

                    break;
            }

        }

    }
}
