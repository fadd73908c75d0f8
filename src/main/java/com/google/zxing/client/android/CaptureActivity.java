package com.google.zxing.client.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import standin.camera.CameraStandIn;

/**
 * Barcode scanner started with the action com.dratefen.dms.app.SCAN.
 * Single mode returns the first barcode read in the extra SCAN_RESULT.
 * List mode (IS_BARCODE_LIST_MODE) keeps every scan or keyed serial of param_store_release_menu_type
 * and param_do_doc_no in the barcode table; send returns RESULT_OK when the list holds any.
 */
public final class CaptureActivity extends FragmentActivity {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	private boolean isListMode;
	private Map<DecodeHintType, Object> hints;

	private ImageView pictureView;
	private TextView statusView;
	private EditText keyInEdit;
	private CaptureResultAdapter resultAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);

		Intent intent = getIntent();
		isListMode = intent.getBooleanExtra("IS_BARCODE_LIST_MODE", false);
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		String formats = intent.getStringExtra("SCAN_FORMATS");
		if (formats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, parseFormats(formats));
		}
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

		pictureView = (ImageView) findViewById(R.id.barcode_image_view);
		statusView = (TextView) findViewById(R.id.status_view);
		keyInEdit = (EditText) findViewById(R.id.etKeyIn);

		if (isListMode) {
			resultAdapter = new CaptureResultAdapter(this, intent.getIntExtra("param_store_release_menu_type", 0),
					intent.getStringExtra("param_do_doc_no"), intent.getStringArrayListExtra("param_stored_serial_list"));
			((ListView) findViewById(R.id.result_list_view)).setAdapter(resultAdapter);
			keyInEdit.setFilters(Util.getSerialInputFilter());
		} else {
			findViewById(R.id.captureListLayout).setVisibility(View.GONE);
		}
		scan();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonTitleBack:
				onBackPressed();
				break;

			case R.id.captureScanButton:
				scan();
				break;

			case R.id.buttonConfirm:
				if (keyInEdit.length() > 0) {
					addKeyinData(keyInEdit.getText().toString());
				}
				break;

			case R.id.buttonSend:
				if (resultAdapter.hasSendData()) {
					setResult(RESULT_OK);
					finish();
				} else {
					new DmsDialog(R.string.scan_scan_list_empty_msg, R.string.common_ok, 0, null, null).show(
							getSupportFragmentManager(), getString(R.string.scan_scan_list_empty_msg));
				}
				break;
		}
	}

	/**
	 * Takes a picture with the camera and reads a barcode of the requested formats from it.
	 */
	private void scan() {
		Bitmap picture = CameraStandIn.takePicture(getIntent());
		pictureView.setImageBitmap(picture);
		if (picture == null) {
			statusView.setText(R.string.capture_no_picture);
			return;
		}

		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			handleDecode(new MultiFormatReader().decode(bitmap, hints));
		} catch (NotFoundException e) {
			statusView.setText(R.string.capture_not_found);
		}
	}

	private void handleDecode(Result rawResult) {
		L.d(TAG, "handleDecode " + rawResult.getBarcodeFormat() + " " + rawResult.getText());
		if (!isListMode) {
			Intent data = new Intent();
			data.putExtra("SCAN_RESULT", rawResult.getText());
			setResult(RESULT_OK, data);
			finish();
			return;
		}

		statusView.setText(getString(R.string.capture_scanned, rawResult.getText()));

		// As with a keyed serial: a barcode already in the list is refused, a wrong length is
		// reported.
		if (resultAdapter.isDuplicate(rawResult.getText())) {
			DmsToast.makeText_2(this, R.string.scan_duplicate, Toast.LENGTH_SHORT).show();
			resultAdapter.setInputAmount(0);
		} else if (resultAdapter.addData(rawResult) == 0) {
			DmsToast.makeText_2(this, R.string.scan_input_length_15, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The field is cleared only when the serial is taken, so a refused one can be corrected.
	 */
	private void addKeyinData(String barcode) {
		if (resultAdapter.isDuplicate(barcode)) {
			DmsToast.makeText_2(this, R.string.scan_duplicate, Toast.LENGTH_SHORT).show();
			resultAdapter.setInputAmount(0);
		} else if (resultAdapter.addData(barcode) == 1) {
			keyInEdit.setText("");
		} else {
			DmsToast.makeText_2(this, R.string.scan_input_length_15, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * "CODE_39,QR_CODE,..." to formats.
	 */
	private static List<BarcodeFormat> parseFormats(String formats) {
		List<BarcodeFormat> list = new ArrayList<BarcodeFormat>();
		for (String format : formats.split(",")) {
			list.add(BarcodeFormat.valueOf(format.trim()));
		}
		return list;
	}
}
