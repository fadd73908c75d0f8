/*
 * Holds one scanned barcode: its text, format name, a document number, a numeric type, a capture
 * time in milliseconds and a check flag. It is built from a database Cursor row with the columns
 * BARCODE, FORMAT, DOC_NO, TYPE and TIMEMILLIS, from a ZXing Result plus a document number and
 * type, or from plain values.
 */
package com.dratefen.dms.app.model;

import android.database.Cursor;

import com.google.zxing.Result;

public class BarcodeData {
	private String barcode;
	private String format;
	private long type = -1L;
	private long timeMillis;
	private String docNo;
	/**
	 * No constructor changes this, so every new entry starts checked.
	 */
	private boolean checked = true;				// 체크여부
	
	public BarcodeData(Cursor c) {
		barcode = c.getString(c.getColumnIndex("BARCODE"));
		format = c.getString(c.getColumnIndex("FORMAT"));
		setDocNo(c.getString(c.getColumnIndex("DOC_NO")));
		type = c.getInt(c.getColumnIndex("TYPE"));
		timeMillis = c.getLong(c.getColumnIndex("TIMEMILLIS"));
	}
	
	public BarcodeData(Result result, String docNo, int type) {
		barcode = result.getText();
		format = result.getBarcodeFormat().name();
		setDocNo(docNo);
		this.type = type;
		// The time comes from the Result's own timestamp, not from when this object is built.
		timeMillis = result.getTimestamp();
	}
	
	public BarcodeData(String barcode, String format, String docNo, long type, long timeMillis) {
		this.barcode = barcode;
		this.format = format;
		setDocNo(docNo);
		this.type = type;
		this.timeMillis = timeMillis;
	}
	
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public long getTimeMillis() {
		return timeMillis;
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public String getDocNo() {
		return docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
