/*
 * List adapter over the scanned barcodes of one user and source type, loaded from DmsContract when
 * it is built. Each barcode that addData accepts is written to the database and put at the top of
 * the list; a code already listed is moved up, not repeated. inputAmount, shared by addData,
 * getView, the delete listener and setInputAmount, marks how many top rows came from the last add,
 * and getView draws those rows selected. Rows whose code is in storedCodes show a "stored" label.
 * Tapping a row's check icon removes that barcode from both the list and the database.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.BarcodeData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CaptureResultAdapter extends BaseAdapter{
	private static final String TAG = CaptureResultAdapter.class.getSimpleName();
	private static final String BARCODE_TYPE_PDF_417 = "PDF_417";
	private static final String BARCODE_TYPE_KEYIN = "KEYIN";
	
	/**
	 * Count of rows added by the last addData call; since new rows go to index 0, getView
	 * highlights positions 0 to inputAmount - 1.
	 */
	private int inputAmount;
	
	private Context context;
	private LayoutInflater inflater;
	private SimpleDateFormat dateFormat;
	private ArrayList<BarcodeData> barcodeList;
	/**
	 * Codes to label as stored; may be null, which getView checks.
	 */
	private ArrayList<String> storedCodes;
	
	private int sourceType;
	private String userId;
	
	private int colorPrimary;
	private int colorPointRed;
	
	public CaptureResultAdapter(Context context, int sourceType, String userId, ArrayList<String> storedCodes) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The list starts as this query's result and is then changed in place by adds and deletes.
		barcodeList = DmsContract.Barcode.queryBarcode(context, sourceType, userId);
		
		this.sourceType = sourceType;
		this.userId = userId;
		this.storedCodes = storedCodes;
		
		colorPointRed = this.context.getResources().getColor(R.color.pointRed);
		colorPrimary = this.context.getResources().getColor(R.color.primary);
	}
	
	private class ViewHolder {
		View itemLayout;
		ImageView checkBox;
		TextView dateText;
		TextView barcodeText;
		TextView stateText;
	}
	
	@Override
	public int getCount() {
		return barcodeList.size();
	}

	@Override
	public BarcodeData getItem(int position) {
		return barcodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		final ViewHolder holder;
		// New rows are inflated with a ViewHolder tag and get the delete listener once; recycled
		// rows reuse both.
		if (converView == null) {
			converView = inflater.inflate(R.layout.capture_result_list_item, parent, false);
			holder = new ViewHolder();
			holder.itemLayout = (View) converView.findViewById(R.id.itemLayout);
			holder.checkBox = (ImageView) converView.findViewById(R.id.check);
			holder.checkBox.setOnClickListener(deleteClickListener);
			holder.dateText = (TextView) converView.findViewById(R.id.tvDate);
			holder.barcodeText = (TextView) converView.findViewById(R.id.tvBarcode);
			holder.stateText = (TextView) converView.findViewById(R.id.tvState);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		
		BarcodeData data = getItem(position);
		// E.g. after a PDF_417 scan adds 3 codes, inputAmount is 3 and rows 0, 1 and 2 are drawn
		// selected.
		holder.itemLayout.setSelected(position < inputAmount ? true : false);
		holder.checkBox.setSelected(data.isChecked());
		// The icon is re-tagged with this row's data on every bind, so the shared delete listener
		// removes the item now shown, not the one from before recycling.
		holder.checkBox.setTag(data);

		holder.dateText.setText(dateFormat.format(new Date(data.getTimeMillis())));
		holder.barcodeText.setText(data.getBarcode());
		
		if(storedCodes != null && storedCodes.contains(data.getBarcode())) {
			holder.stateText.setText(R.string.scan_stored);
			holder.stateText.setTextColor(colorPrimary);
		} else {
			holder.stateText.setText("");
		}
		
		return converView;
	}
	
	public int addData(Result rawResult) {
		// Reset first, so rejected input returns 0 and the redraw clears the old highlight.
		inputAmount = 0;
		String rawText = rawResult.getText();
		L.d(TAG, "BARCODE rawResult="+ (rawResult != null ? rawResult : "null"));
		// The length check applies to the whole raw text, not to each PDF_417 token.
		if(!TextUtils.isEmpty(rawText) && Util.isBarcodeLengthOk(rawText.length())) {
			if(BARCODE_TYPE_PDF_417.equals(rawResult.getBarcodeFormat().toString())) {
				// E.g. "A B C123 D456" splits into four tokens; "C123" and "D456" are added with
				// the scan's timestamp, giving inputAmount 2.
				String[] barcodeDatas = rawText.split(" ");
				long timeMillis = rawResult.getTimestamp();

				// tokens from index 2 on are stored as separate barcodes
				for(int i=2; i<barcodeDatas.length; i++){
					addBarcode(new BarcodeData(barcodeDatas[i], BARCODE_TYPE_PDF_417, userId, sourceType, timeMillis));
					inputAmount++;
				}
			} else {
				addBarcode(new BarcodeData(rawResult, userId, sourceType));
				inputAmount = 1;
			}
			notifyDataSetChanged();
			return inputAmount;
		}

		notifyDataSetChanged();
		return inputAmount;
	}

	/**
	 * Typed input is stored with type KEYIN and the current time as its timestamp.
	 */
	public int addData(String barcodeText) {
		inputAmount = 0;
		L.d(TAG, "BARCODE barcodeText="+ barcodeText);
		if(!TextUtils.isEmpty(barcodeText) && Util.isBarcodeLengthOk(barcodeText.length())) {
			addBarcode(new BarcodeData(barcodeText, BARCODE_TYPE_KEYIN, userId, sourceType, System.currentTimeMillis()));
			inputAmount = 1;
			notifyDataSetChanged();
			return inputAmount;
		}

		notifyDataSetChanged();
		return inputAmount;
	}

	private void addBarcode(BarcodeData data) {
		// Scans from the end and removes only the first match; since every add passes through
		// here, a code added this way is never listed twice afterwards.
		for (int i=barcodeList.size() - 1; i>=0; i--){
			BarcodeData item = barcodeList.get(i);
			if(data.getBarcode().equals(item.getBarcode())){
				barcodeList.remove(i);
				break;
			}
		}


		// The database insert happens for every accepted barcode, including one that was only
		// moved to the top.
		DmsContract.Barcode.insertBarcode(context, data);
		barcodeList.add(0, data);
	}
	
	public void setCheckAll(boolean isCheck) {
		for (int i = 0; i < barcodeList.size(); i++) {
			BarcodeData barcodeData = barcodeList.get(i);
			barcodeData.setChecked(isCheck);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns true for an empty list.
	 */
	public boolean isCheckedAll() {
		boolean isCheckedAll = true;
		for (int i = 0; i < barcodeList.size(); i++) {
			if (!barcodeList.get(i).isChecked()) {
				isCheckedAll = false;
				break;
			}
		}
		return isCheckedAll;
	}
	
	public boolean hasSendData() {
		return getCount() > 0;
	}
	
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cleared because removing a row shifts positions, so the old highlight count no
			// longer fits.
			inputAmount = 0;
			
			BarcodeData barcodeData = (BarcodeData) v.getTag();
			barcodeList.remove(barcodeData);
			// The database row is deleted by user id and barcode text.
			DmsContract.Barcode.deleteBarcodeByBarcodeNo(context, userId, barcodeData.getBarcode());
			notifyDataSetChanged();
		}
	};
	
	/**
	 * Linear exact-match search over the barcode text of every listed item.
	 */
	public boolean isDuplicate(String rawText) {
		boolean isDuplicate = false;
		for (BarcodeData data : barcodeList) {
			if (data.getBarcode().equals(rawText)) {
				isDuplicate = true;
				break;
			}
		}
		return isDuplicate;
	}

	/**
	 * Lets a caller set or clear the highlighted row count and redraws the list.
	 */
	public void setInputAmount(int inputAmount) {
		this.inputAmount = inputAmount;
		notifyDataSetChanged();
	}
}
