/*
 * Shows one of three dialogs, chosen by the runtime type of the object given to the constructor: a
 * RebateInfo summary, a RebateSubInfo detail with a photo attachment, or a plain guide with only
 * an OK button. For the sub-info case, the pending photo is held in newFileEncoding, newFilePath,
 * newFileName and isPhotoDeleted. The photo-source list starts a camera or gallery activity,
 * onActivityResult fills those fields through loadPhotoFromUri or encodeBitmapToBase64, and
 * refreshPhotoView redraws the photo area from them. The pending photo is copied into the
 * RebateSubInfo only when OK is pressed, so Cancel or any other dismissal leaves the model
 * untouched. Dismissal is forwarded to an optional external listener.
 */
package com.dratefen.dms.app.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.RebateInfo;
import com.dratefen.dms.app.model.RebateSubInfo;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.widget.DmsToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class RebateDetailDialog extends DialogFragment implements OnClickListener {
    private static final String logTag = RebateDetailDialog.class.getSimpleName();

    private View rootView;
    private FragmentActivity activity;
    /**
     * Either a RebateInfo, a RebateSubInfo or anything else, including null; onCreateView branches
     * on its type to pick the layout.
     */
    private Object rebateData;
    /**
     * Set only in bindSubInfo and null for the other two layouts, which is how onClick tells the
     * OK-button cases apart.
     */
    private RebateSubInfo subInfo;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public final static int REQUEST_CODE_ALBUM = 1001;
    public final static int REQUEST_CODE_CAMERA = 1002;

    /**
     * Pending photo not yet written back to subInfo. The encoding is URL-safe, unwrapped Base64 of
     * a JPEG, unlike the attached file value, which is decoded with default flags.
     */
    private String newFileEncoding, newFilePath, newFileName;
    /**
     * Set when the user confirms deletion and reset when a new photo loads; while it is set and no
     * photo is pending, OK shows a toast instead of dismissing.
     */
    protected boolean isPhotoDeleted;
    private View photoDeleteButton;
    private ImageView photoImageView;
    private TextView photoHintText, photoSelectButton;
    /**
     * Codes attached to the two photo-source list items; the selection is compared against these
     * codes, not the display text.
     */
    private final String photoInAlbumCode = "photo_in_album", photoTakePictureCode = "photo_take_picture";
    private DialogInterface.OnDismissListener onDismissListener;


    /**
     * With null, neither instanceof check in onCreateView matches, so this constructor always
     * yields the guide layout.
     */
    public RebateDetailDialog(){
        this(null);
    }

    public RebateDetailDialog(Object rebateData){
        isPhotoDeleted = false;
        this.rebateData = rebateData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the fragment's own dismissal handling, for every way the dialog closes.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the keyboard closed when the dialog opens, and pans rather than resizes the window
        // if the keyboard appears.
        getDialog().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN | LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity = getActivity();

        if(rebateData instanceof RebateInfo) {
            //환급 consumer info 인 경우
            rootView = inflater.inflate(R.layout.dialog_rebate_detail, container, false);
            bindRebateInfo((RebateInfo)rebateData);

        } else if(rebateData instanceof RebateSubInfo) {
            //환급 grid sub info 인 경우
            rootView = inflater.inflate(R.layout.dialog_rebate_sub_detail, container, false);
            bindSubInfo((RebateSubInfo)rebateData);
        } else {
            //안내 dialog
            rootView = inflater.inflate(R.layout.dialog_rebate_detail_guide, container, false);
            bindOkButton();
        }


        return rootView;
    }

    private void bindOkButton() {
        rootView.findViewById(R.id.buttonOk).setOnClickListener(this);
    }

    private void bindSubInfo(RebateSubInfo info) {
        this.subInfo = info;

        photoDeleteButton = rootView.findViewById(R.id.rebatePhotoDeleteButton);
        photoImageView = (ImageView)rootView.findViewById(R.id.rebatePhotoImageView);
        photoHintText = (TextView)rootView.findViewById(R.id.rebatePhotoTextView);
        photoSelectButton = (TextView)rootView.findViewById(R.id.rebatePhotoSelectButton);

        //bindClickEvent
        rootView.findViewById(R.id.buttonOk).setOnClickListener(this);
        rootView.findViewById(R.id.buttonCancel).setOnClickListener(this);
        rootView.findViewById(R.id.rebatePhotoSelectButton).setOnClickListener(this);
        photoImageView.setOnClickListener(this);
        photoDeleteButton.setOnClickListener(this);


		/*리스트 보여주는 부분 */
        ((TextView)rootView.findViewById(R.id.tvGoodName)).setText(subInfo.getSerlNo());
        ((TextView)rootView.findViewById(R.id.tvVerifyResult)).setText(subInfo.getSoChkStNm());
        ((TextView)rootView.findViewById(R.id.tvSiVerify)).setText(subInfo.getSoSiChkStNm());
        ((TextView)rootView.findViewById(R.id.tvStVerify)).setText(subInfo.getSoStChkStNm());
        ((TextView)rootView.findViewById(R.id.tvFotaVerify)).setText(subInfo.getSoFotaChkStNm());
        ((TextView)rootView.findViewById(R.id.tvState)).setText(subInfo.getSoChkReqStNm());

        newFileEncoding = subInfo.getNewFileEncodingValue();
        newFilePath = subInfo.getNewFilePath();
        newFileName = subInfo.getNewFileName();
        // Fields are seeded from the model, so a photo saved earlier with OK is shown again when
        // the dialog reopens.
        refreshPhotoView();
    }

    /**
     * Precedence is: pending new photo, then the already attached file, then a local file path
     * shown as text only, then the empty add-photo prompt. Afterwards, a non-editable model hides
     * delete, select and Cancel whichever branch ran.
     */
    private void refreshPhotoView() {
        if(!TextUtils.isEmpty(newFileEncoding)) {
            photoDeleteButton.setVisibility(View.VISIBLE);
            photoImageView.setVisibility(View.VISIBLE);
            // New photos are encoded URL-safe without wrapping, so the same flags must be used
            // here.
            photoImageView.setImageBitmap(decodeBase64Bitmap(newFileEncoding, Base64.URL_SAFE | Base64.NO_WRAP));
            photoSelectButton.setText(R.string.return_reg_change_photo);
            photoHintText.setVisibility(View.INVISIBLE);
        } else {
            if(!TextUtils.isEmpty(subInfo.getAttachFileEncodingValue())) {
                photoDeleteButton.setVisibility(View.VISIBLE);
                photoImageView.setVisibility(View.VISIBLE);
                photoImageView.setImageBitmap(decodeBase64Bitmap(subInfo.getAttachFileEncodingValue(), Base64.DEFAULT));
                photoSelectButton.setText(R.string.return_reg_change_photo);
                photoHintText.setVisibility(View.INVISIBLE);
            } else {
                // A local path carries no image data to show, so only the path text and a file
                // icon appear, and the select button and Cancel are hidden.
                if(!TextUtils.isEmpty(subInfo.getLocalFilePathShow())) {
                    photoDeleteButton.setVisibility(View.INVISIBLE);
                    photoImageView.setVisibility(View.INVISIBLE);
                    photoSelectButton.setVisibility(View.INVISIBLE);
                    photoHintText.setVisibility(View.VISIBLE);
                    photoHintText.setText(subInfo.getLocalFilePathShow());
                    photoHintText.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.drawable.img_file, 0, 0);
                    rootView.findViewById(R.id.buttonCancel).setVisibility(View.GONE);
                } else {
                    photoDeleteButton.setVisibility(View.INVISIBLE);
                    photoImageView.setVisibility(View.INVISIBLE);
                    photoSelectButton.setText(R.string.return_reg_add_photo);
                    photoHintText.setVisibility(View.VISIBLE);
                    photoHintText.setText(R.string.common_register_image);
                    photoHintText.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.drawable.img_photo, 0, 0);
                }
            }
        }

        // Applied last so it overrides the visibility set by any branch above.
        if(!subInfo.isEditable()) {
            photoDeleteButton.setVisibility(View.INVISIBLE);
            photoSelectButton.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.buttonCancel).setVisibility(View.GONE);
        }
    }

    private void bindRebateInfo(RebateInfo info) {
        //bind event
        rootView.findViewById(R.id.buttonOk).setOnClickListener(this);

        ((TextView)rootView.findViewById(R.id.tvGoodName)).setText(
                info.getModlCd() + " / " + info.getProdNm());
        ((TextView)rootView.findViewById(R.id.tvSaleYearMonth))
                .setText(DateHelper.formatMonth(info.getSaleYm()));
        ((TextView)rootView.findViewById(R.id.tvBranch)).setText(info.getRepProdDistChnlTp());
        ((TextView)rootView.findViewById(R.id.tvDistributionType)).setText(info.getRepProdDistChnlTpNm());
        ((TextView)rootView.findViewById(R.id.tvChanelType)).setText(info.getRepChnlPolcGdNm());
        ((TextView)rootView.findViewById(R.id.tvDcCode)).setText(info.getDcCd());
        ((TextView)rootView.findViewById(R.id.tvDc)).setText(info.getDc());
        ((TextView)rootView.findViewById(R.id.tvResellerCode)).setText(info.getRsCd());
        ((TextView)rootView.findViewById(R.id.tvReseller)).setText(info.getRs());
        ((TextView)rootView.findViewById(R.id.tvShopId)).setText(info.getShopId());
        ((TextView)rootView.findViewById(R.id.tvShop)).setText(info.getShopNm());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonOk:
                // subInfo is null for the RebateInfo and guide layouts, so OK just closes the
                // dialog.
                if(subInfo==null) {
                    dismiss();
                } else {
                    if(subInfo.isEditable()) {
                        // No pending photo: if the user deleted one, a toast is shown and the
                        // dialog stays open; otherwise nothing changed and it closes.
                        if(TextUtils.isEmpty(newFileEncoding)) {
                            if(isPhotoDeleted) {
                                //사진 삭제에 해당하는 경우 첨부방식을 선택하라고 toast
                                DmsToast.makeText(activity, R.string.rebate_no_attach).show();
                            } else {
                                dismiss();
                            }
                        } else {
                            // This is the only place the pending photo is written to the model;
                            // the model's checked flag is also set here.
                            subInfo.setNewFileEncodingValue(newFileEncoding);
                            subInfo.setNewFilePath(newFilePath);
                            subInfo.setNewFileName(newFileName);
                            subInfo.setChecked(true);
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }

                }
                break;
            case R.id.buttonCancel:
                dismiss();
                break;
            case R.id.rebatePhotoImageView:
                // After a delete the image view is cleared, so taps are ignored until a new photo
                // loads. Otherwise the pending photo is enlarged if present, else the attached
                // file, each decoded with its own Base64 flags. A local-path-only entry gets a
                // toast because there is no image to enlarge.
                if(!isPhotoDeleted) {
                    if (TextUtils.isEmpty(newFileEncoding)) {
                        if(TextUtils.isEmpty(subInfo.getAttachFileEncodingValue())) {
                            if(!TextUtils.isEmpty(subInfo.getLocalFilePathShow())) {
                                DmsToast.makeText(activity, R.string.return_reg_cannot_see_file).show();
                            }
                        } else {
                            ImageDetailDialog imageDetailDialog = new ImageDetailDialog(activity,
                                    decodeBase64Bitmap(subInfo.getAttachFileEncodingValue(), Base64.DEFAULT));
                            imageDetailDialog.show(activity.getSupportFragmentManager(), "");
                        }
                    } else {
                        ImageDetailDialog imageDetailDialog = new ImageDetailDialog(activity,
                                decodeBase64Bitmap(newFileEncoding, Base64.URL_SAFE | Base64.NO_WRAP));
                        imageDetailDialog.show(activity.getSupportFragmentManager(), "");
                    }
                }
                break;
            case R.id.rebatePhotoDeleteButton:
                // The confirm callback clears only the pending state and the view, not subInfo. It
                // sets visibility by hand instead of calling refreshPhotoView, which with no
                // pending photo would fall back to showing the attached file again.
                DmsDialog dlg = new DmsDialog(R.string.return_reg_delete_photo_msg, R.string.common_ok, R.string.common_cancel
                        , new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isPhotoDeleted = true;
                        clearPhoto();
                        /*사진 영역 초기화 */
                        photoDeleteButton.setVisibility(View.INVISIBLE);
                        photoSelectButton.setText(R.string.return_reg_add_photo);
                        photoHintText.setVisibility(View.VISIBLE);
                    }
                }, null);
                dlg.show(activity.getSupportFragmentManager(), getString(R.string.return_reg_delete_photo_msg));
                break;

            case R.id.rebatePhotoSelectButton:
                showPhotoSourceDialog();
                break;
        }
    }

    /**
     * 사진 첨부 선택 dialog 표시
     */
    private void showPhotoSourceDialog(){
        ArrayList<DmsListModel> items = new ArrayList<DmsListModel>();
        items.add(new CommonDmsListModel(getString(R.string.return_reg_take_picture), photoTakePictureCode));
        items.add(new CommonDmsListModel(getString(R.string.return_reg_get_from_album), photoInAlbumCode));

        final DmsListDialog dlg = new DmsListDialog(activity, DmsListDialog.MODE_SELECT_LIST);
        dlg.setTitle(getString(R.string.return_reg_add_photo));
        dlg.setData(items);
        dlg.setVisibilityCancelButton(View.GONE);
        dlg.setVisibilityOkButton(View.GONE);
        dlg.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {

            @Override
            public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedData) {
                // A null or empty selection starts no activity.
                if(selectedData!=null && selectedData.size()>0){
                    if(photoTakePictureCode.equals(selectedData.get(0).getCode())) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Called on the fragment, so the result is delivered to this fragment's
                        // onActivityResult.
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
        dlg.show(activity.getSupportFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the current pending photo as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ALBUM:
                    L.d(logTag, "REQUEST_CODE_ALBUM data.getData()="+data.getData());
                    if(data.getData()!=null) {
                        try {
                            // Cleared before loading so a failed load leaves no stale pending
                            // photo; the catch clears again for the same reason.
                            clearPhoto();
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
                            loadPhotoFromUri(data.getData(), bitmap);
                            refreshPhotoView();
                        } catch (Exception e) {
                            clearPhoto();
                            e.printStackTrace();
                        }
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    L.d(logTag, "REQUEST_CODE_CAMERA data.getData()="+(data != null ? data.getData() : null));
                    if(data != null && data.getData()!=null) {
                        try {
                            clearPhoto();
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
                            loadPhotoFromUri(data.getData(), bitmap);
                            refreshPhotoView();
                        } catch (Exception e) {
                            clearPhoto();
                            e.printStackTrace();
                        }
                    } else if(data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                        clearPhoto();
                        newFileEncoding = encodeBitmapToBase64((Bitmap) data.getExtras().get("data"));
                        newFileName = "default.jpg";
                        newFilePath = "/";
                        isPhotoDeleted = false;
                        refreshPhotoView();
                    }
                    break;
            }
        }
    }

    /**
     * Resets the pending fields and the image view but not isPhotoDeleted; callers set that flag
     * themselves.
     */
    private void clearPhoto(){
        newFileEncoding = null;
        newFilePath = null;
        newFileName = null;
        photoImageView.setImageBitmap(null);

    }
    /**
     *
     * @param bitmap
     *
     * 이미지 base64 encoding
     */
    private  String encodeBitmapToBase64(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Quality 100 JPEG bytes, encoded URL-safe with no line breaks to match the flags used
        // when newFileEncoding is decoded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP);

        return encodedImage;
    }


    //decode base 64 to image
    private Bitmap decodeBase64Bitmap(String encodeImage, int flags) throws IllegalArgumentException{
        // Null input returns null. Base64.decode throws IllegalArgumentException on malformed
        // text, and decodeByteArray returns null when the bytes are not a decodable image.
        Bitmap bitmap = null;
        if(encodeImage == null) {
            return bitmap;
        }

        byte[] byteImage = Base64.decode(encodeImage, flags);
        bitmap = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);

        return bitmap;
    }

    /**
     *
     * @param bitmap
     * @param maxPx
     *
     * 이미지 크기 조정
     */
    public Bitmap resizeBitmapImage(Bitmap bitmap, int maxPx) {
        // Scales so the longer side is at most maxPx while keeping the aspect ratio: 4000x3000
        // with maxPx 800 gives rate 0.2 and 800x600. An image already within maxPx keeps its size,
        // and a square image goes through the height branch.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;

        if (width > height) {
            if (maxPx < width) {
                float rate = (float) maxPx / (float) newWidth;
                newHeight = (int) (height * rate);
                newWidth = maxPx;
            }
        } else {
            if (maxPx < height) {
                float rate = (float) maxPx / (float) newHeight;
                newWidth = (int) (width * rate);
                newHeight = maxPx;
            }
        }

        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        return newBitmap;
    }

    /**
     *
     * @param bitmap
     * @param orientation
     *
     * 이미지를 회전
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation){

        L.e(logTag, "rotateBitmapImage orientation="+orientation+", bitmap.getWidth="+bitmap.getWidth()+", bitmap.getHeight="+bitmap.getHeight());

        // Only 90, 180 and 270 add a rotation; any other non-zero value still goes through
        // createBitmap with an identity matrix.
        if(orientation!=0) {

            Matrix matrix = new Matrix();
            switch(orientation){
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

            // A rotation of 90 or 270 swaps the dimensions, so 800x600 becomes 600x800.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return newBitmap;
        }

        return bitmap;
    }

    /**
     *
     * @param uri
     * @param bitmap
     *
     * 이미지 파일의 byte를 encoding
     * 이미지 파일 이름 및 경로 추출
     */
    private void loadPhotoFromUri(Uri uri, Bitmap bitmap) {
        // Reset first, so an unsupported scheme or an empty cursor leaves no photo pending.
        newFileEncoding = null;
        newFileName = null;
        newFilePath = null;

        Cursor cursor = null;
        try {
            if(ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                // Column order matters: index 0 is the MediaStore orientation in degrees and index
                // 1 the file path.
                cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.MediaColumns.DATA,  }, null, null, null );

                if(cursor.moveToFirst()) {
                    // The resize below runs before the rotation, so the 800 px cap applies to the
                    // longer side either way.
                    int nOrientation = cursor.getInt(0);

                    //해상도 800 으로 변환
                    bitmap = resizeBitmapImage(bitmap, 800);
                    //비트맵 회전.
                    bitmap = rotateBitmap(bitmap, nOrientation);

                    //images.media._data 치환
                    String path = cursor.getString(1);

                    // The path is split at the last slash: /sdcard/DCIM/a.jpg gives name a.jpg and
                    // path /sdcard/DCIM/, keeping the trailing slash. A null path, or one without
                    // a slash, still encodes the image but uses default.jpg and "/".
                    if(path!=null && path.contains("/")) {
                        //이미지 byte encoding
                        newFileEncoding = encodeBitmapToBase64(bitmap);
                        //이미지 파일 이름
                        newFileName = path.substring(path.lastIndexOf("/")+1);
                        //이미지 파일경로 설정
                        newFilePath = path.substring(0, path.lastIndexOf("/")+1);

                        //사진 변경으로 인하여 사진삭제 false 로 변경.
                        isPhotoDeleted = false;
                    } else {
                        newFileEncoding = encodeBitmapToBase64(bitmap);
                        newFileName = "default.jpg";
                        newFilePath = "/";
                        isPhotoDeleted = false;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null cursor from the query, clears the pending fields, so a
            // partly loaded photo is never kept.
            e.printStackTrace();
            newFileEncoding = null;
            newFileName = null;
            newFilePath = null;
        } finally {
            // Once a cursor has been opened, it is closed on every path.
            if(cursor != null) {
                cursor.close();
            }
        }
    }
}
