/*
 * Shows a money entry dialog whose field starts at a default amount and can be stepped by one
 * between a lower and an upper limit. The result is reported as text through the callback
 * interface declared in InputTextDialog. The default amount is formatted into the field once, in
 * onCreateView, while the limits are read again on every step-button click. A comma formatter from
 * Util is attached before the initial text is set, and the keyboard's Done action is routed
 * through the OK button.
 */
package com.dratefen.dms.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.nostra13.universalimageloader.utils.L;

public class InputMoneyDialog extends DialogFragment implements View.OnClickListener {

	private Context context = null;
	private EditText amountText;
	private RelativeLayout okButton;
	
	private double defaultAmount;
	/**
	 * The callback takes a String, so the caller receives the field's text, not a number.
	 */
	private InputTextDialog.OnInputTextCompleteListener completeListener;
	/**
	 * These bounds are used only by the step buttons; typed text and the text sent on OK are not
	 * checked against them.
	 */
	private double limitLow = 0;
	private double limitHigh = 9999;
	private boolean autoComma = false;

	public InputMoneyDialog() {
    }

	public InputMoneyDialog(Context context) {
        this.context = context;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
		// Keeps the keyboard shown whenever the dialog window has focus.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        View rootView = inflater.inflate(R.layout.dialog_input_money, container, false);

		amountText = (EditText) rootView.findViewById(R.id.countText);
		
		okButton = (RelativeLayout) rootView.findViewById(R.id.inputAmountDialogOkButton);
		
		rootView.findViewById(R.id.decrementButton).setOnClickListener(this);
		rootView.findViewById(R.id.incrementButton).setOnClickListener(this);
		rootView.findViewById(R.id.inputAmountDialogOkButton).setOnClickListener(this);
		rootView.findViewById(R.id.inputAmountDialogCancelButton).setOnClickListener(this);
		
		amountText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;

		        switch (actionId) {
		            case EditorInfo.IME_ACTION_DONE:
		            	okButton.performClick();
		            	handled = true;
		                break;

		            default:
		                break;
		        }

		        return handled;
		    }

		});
		
		// autoComma starts false and no shown code changes it, so setAutoCurrencyComma is the
		// formatter applied here.
		if(autoComma) {
			Util.setAutoComma(amountText);
		} else {
			Util.setAutoCurrencyComma(amountText);
		}

		// String.valueOf turns the amount into text such as "1500.0", and DisplayUtil.formatMoney
		// formats that text before it is shown.
		amountText.setText(DisplayUtil.formatMoney(String.valueOf(defaultAmount)));
		amountText.selectAll();

        return rootView;
    }
	
	public void setDefaultData(double defaultAmount) {
		this.defaultAmount = defaultAmount;
	}
	
	public InputMoneyDialog setOnInputMoneyCompleteListener(InputTextDialog.OnInputTextCompleteListener listener) {
		this.completeListener = listener;
		
		return this;
	}
	
	
	
	public void setLimitLow(double limitLow) {
		this.limitLow = limitLow;
	}
	
	public void setLimitHigh(double limitHigh) {
		this.limitHigh = limitHigh;
	}

	@Override
	public void onClick(View v) {
		// Reads the current text back as a double through Util.parseDouble on every click.
		double value = Util.parseDouble(amountText.getText().toString());
		
		switch(v.getId()) {
		case R.id.decrementButton:
			// Steps down, never below limitLow: with limitLow 0, a value of 0.5 gives -0.5, which
			// is not above 0, so "0.0" is written. The concatenation always writes double
			// formatting, such as "4.0".
			amountText.setText(""+(((value - 1) > limitLow)?(value - 1):limitLow));
			break;
		
		case R.id.incrementButton:
			// Steps up, capped at limitHigh: with the default 9999, a value of 9998.5 would give
			// 9999.5, so "9999.0" is written.
			amountText.setText(""+(((value + 1) > limitHigh)?limitHigh:(value + 1)));
			break;
			
		case R.id.inputAmountDialogOkButton:
			L.d("", amountText.getText().toString());
			// The field text is passed on as it stands, and the dialog closes only when a listener
			// is set.
			if(completeListener != null) {
				completeListener.onInputText(amountText.getText().toString());
				dismiss();
			}
			break;
			
		case R.id.inputAmountDialogCancelButton:
			dismiss();
			break;
		}
	}
}
