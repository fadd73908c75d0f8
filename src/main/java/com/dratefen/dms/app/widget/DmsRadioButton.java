/*
 * Builds a radio-style choice from a LinearLayout holding a RadioButton and a label. The text,
 * initial checked state and radio visibility are read from DmsRadioButton attributes. setChecked
 * keeps the radio's check, the label's selected state and the layout's own selected state in step,
 * so the text color list and the background drawable follow one value.
 */
package com.dratefen.dms.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.util.DisplayUtil;

@SuppressLint("NewApi")
public class DmsRadioButton extends LinearLayout {
	
	private RadioButton radioButton=null;
	private TextView textView=null;
	
	public DmsRadioButton(Context context) {
		super(context);
		init(null);
	}

	public DmsRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public DmsRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	public DmsRadioButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(attrs);
	}
	

	private void init(AttributeSet attrs) {
		radioButton=new RadioButton(getContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.order_list_radio_size), LinearLayout.LayoutParams.FILL_PARENT);
		params.rightMargin=DisplayUtil.DPFromPixel(getContext(), 2);
    	radioButton.setLayoutParams(params);
    	radioButton.setButtonDrawable(R.drawable.radiobutton_bg);
    	// Not clickable, so a touch does not toggle the radio; its state changes through
    	// setChecked.
    	radioButton.setClickable(false);
    	addView(radioButton);
    	
    	textView=new TextView(getContext());
    	LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	textView.setLayoutParams(textParams);
    	textView.setTextColor(getResources().getColorStateList(R.drawable.tc1_normal_blue_selected_text_color));
    	textView.setTextSize(15f);
    	addView(textView);
    	
    	// Attributes are read by position: 0 is the text, 1 the initial checked state (default
    	// false), 2 the radio visibility (default VISIBLE).
    	TypedArray values=getContext().obtainStyledAttributes(attrs, R.styleable.DmsRadioButton);
    	textView.setText(values.getString(0));
    	setChecked(values.getBoolean(1, false));
    	// The value goes straight to setVisibility, so it must be one of the View visibility
    	// constants.
    	radioButton.setVisibility(values.getInt(2, RadioButton.VISIBLE));
    	// Recycling hands the TypedArray back, so it must come after every read.
    	values.recycle();
    	setBackgroundResource(R.drawable.button_round30_sales_radio);
    	setGravity(Gravity.CENTER);
	}
	
	
	public RadioButton getRadioButton() {
		return radioButton;
	}
	
	public TextView getTextView() {
		return textView;
	}
	
	
	public void setChecked(boolean value) {
		radioButton.setChecked(value);
		textView.setSelected(value);
		setSelected(value);
	}
	
	
	/**
	 * Reads only the radio; the selected states set alongside it are not consulted.
	 */
	public boolean isChecked() {
		return radioButton.isChecked();
	}

}
