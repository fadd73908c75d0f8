/*
 * Lets the user pick a default order quantity from six fixed options (0, 1, 5, 10, 15, 20) or a
 * typed value, and passes the choice to a registered listener on OK. onCreateView copies the
 * stored quantity from Prefs into mResult and pre-selects the matching row. If the stored value
 * matches none of the options, it selects the direct-input row and fills in the number. One shared
 * click listener clears every row, selects the tapped one and updates mResult. Focusing the text
 * field goes through the same path by clicking item6. setOrderQuantityResultListener must be
 * called before the user presses OK, because OK calls the listener directly.
 */
package com.dratefen.dms.app.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

/**
 * 주문 기본 수량 설정 다이얼로그
 */
public class SettingOrderQuantityDialog extends DialogFragment {

	
	private OnOrderQuantityResultListener orderQuantityResultListener;
	/**
	 * Overwritten with the stored quantity each time the view is created. The OK handler treats
	 * any negative value as no selection.
	 */
	protected int mResult = -1;	// 선택된 수량 (없으면 -1)
	
	private EditText inputEditText; // 직접입력값
	
	/**
	 * item0 to item5 stand for 0, 1, 5, 10, 15 and 20 in both the pre-select switch and the click
	 * switch, and item6 is direct input. Changing an option value means editing both switches.
	 */
	private View item0View, item1View, item2View, item3View, item4View, item5View, item6View;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		// ALWAYS_HIDDEN keeps the keyboard closed when the dialog opens, even though it holds an
		// EditText. ADJUST_RESIZE shrinks the window once the keyboard does appear.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		View defaultView = inflater.inflate(R.layout.dialog_setting_order_quantity, container, false);
		
		TextView titleTextView = (TextView) defaultView.findViewById(R.id.tvTitle);
		titleTextView.setBackgroundColor(getResources().getColor(R.color.primary));
		titleTextView.setText(R.string.setting_order_quantity);
		
		inputEditText = ((EditText) defaultView.findViewById(R.id.etInputCount));
		// Tapping into the field selects the direct-input row, which clears the other rows and
		// parses any text already there into mResult.
		inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					item6View.performClick(); // fake click
				}
			}
		});
		
		
		// 0, 1, 5, 10, 15, 20, 직접입력
		item0View = defaultView.findViewById(R.id.item0);
		item1View = defaultView.findViewById(R.id.item1);
		item2View = defaultView.findViewById(R.id.item2);
		item3View = defaultView.findViewById(R.id.item3);
		item4View = defaultView.findViewById(R.id.item4);
		item5View = defaultView.findViewById(R.id.item5);
		item6View = defaultView.findViewById(R.id.item6);
		
		Button cancelButton = (Button) defaultView.findViewById(R.id.buttonCancel);
		Button okButton = (Button) defaultView.findViewById(R.id.buttonOk);
		
		item0View.setOnClickListener(onButtonClickListener);
		item1View.setOnClickListener(onButtonClickListener);
		item2View.setOnClickListener(onButtonClickListener);
		item3View.setOnClickListener(onButtonClickListener);
		item4View.setOnClickListener(onButtonClickListener);
		item5View.setOnClickListener(onButtonClickListener);
		item6View.setOnClickListener(onButtonClickListener);
		
		cancelButton.setOnClickListener(onButtonClickListener);
		okButton.setOnClickListener(onButtonClickListener);
		
		// A stored value of 5 selects item2. A value such as 7 matches no case, so it selects
		// item6 and writes "7" into the field, and OK later parses it back to 7.
		int orderQuantity = Prefs.getOrderDetaultQuantity(getActivity());
		mResult = orderQuantity;
		switch (orderQuantity) {
		case 0: item0View.setSelected(true); break;
		case 1: item1View.setSelected(true); break;
		case 5: item2View.setSelected(true); break;
		case 10: item3View.setSelected(true); break;
		case 15: item4View.setSelected(true); break;
		case 20: item5View.setSelected(true); break;
		default: item6View.setSelected(true); 
				 inputEditText.setText(String.valueOf(orderQuantity));
		}
		
		return defaultView;
	}
	
	public void setOrderQuantityResultListener(OnOrderQuantityResultListener orderQuantityResultListener) {
		this.orderQuantityResultListener = orderQuantityResultListener;
	}
	
	private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item0:
				clearSelection();
				// Every preset row drops focus from the field, so a later tap on the field gains
				// focus again and fires onFocusChange.
				inputEditText.clearFocus();
				v.setSelected(true);
				mResult = 0;
				break;
				
			case R.id.item1:
				clearSelection();
				inputEditText.clearFocus();
				v.setSelected(true);
				mResult = 1;
				break;
				
			case R.id.item2:
				clearSelection();
				inputEditText.clearFocus();
				v.setSelected(true);
				mResult = 5;
				break;
				
			case R.id.item3:
				clearSelection();
				inputEditText.clearFocus();
				v.setSelected(true);
				mResult = 10;
				break;
				
			case R.id.item4:
				clearSelection();
				inputEditText.clearFocus();
				v.setSelected(true);
				mResult = 15;
				break;
				
			case R.id.item5:
				clearSelection();
				inputEditText.clearFocus();
				v.setSelected(true);
				mResult = 20;
				break;
				
			case R.id.item6:
				clearSelection();
				v.setSelected(true);
				// Gives -1 when the field is empty or not a number, which OK then rejects.
				mResult =parseDirectInput(); // 이전에 입력한 값
				break;
				
			case R.id.buttonCancel:
				dismiss();
				break;				
			case R.id.buttonOk:
				
				// Text typed after item6 was selected does not update mResult, so it is parsed
				// again here.
				if(item6View.isSelected()){
					mResult = parseDirectInput();
				} 
				
				// Rejects empty or unparsable input (parsed as -1) and negative entries such as
				// "-3". The dialog stays open so the user can correct it.
				if(mResult < 0){
					DmsToast.makeText_2(getActivity(), R.string.setting_select_item_msg, Toast.LENGTH_SHORT).show();
				} else {
					orderQuantityResultListener.onOrderQuantityResult(mResult);
					dismiss();
				}
				break;
			}
		}
	};
	
	/**
	 * Returns -1 for empty text, non-digits or values outside int range, because parseInt throws
	 * and the exception is swallowed.
	 */
	protected int parseDirectInput(){
		
		int count = -1;
		try {
			count = Integer.parseInt(inputEditText.getText().toString());
		} catch (Exception e) {
		}
		
		return count;
	}
	
	/**
	 * Runs before every row selection, including item6, so Util.hideSoftkeyboard is called with
	 * the input field even when direct input is chosen.
	 */
	protected void clearSelection() {
		item0View.setSelected(false);
		item1View.setSelected(false);
		item2View.setSelected(false);
		item3View.setSelected(false);
		item4View.setSelected(false);
		item5View.setSelected(false);
		item6View.setSelected(false);
		
		Util.hideSoftkeyboard(getActivity(), inputEditText);
	}
	
	/**
	 * Called once per OK press that closes the dialog, always with a value of zero or more.
	 */
	public interface OnOrderQuantityResultListener{
		public void onOrderQuantityResult(int value);
	}
	
}
