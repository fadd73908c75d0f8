/*
 * Shows a quantity picker that lets the user change a count by typing or with step buttons and
 * hands the final integer to an OnInputAmountCompleteListener. setDefaultData must run before the
 * dialog is shown, because onCreateView reads the stored color name, model code and count only
 * once, when the view is built. A text watcher keeps the field a non-empty number without leading
 * zeros. The keyboard's Done action is routed through the OK button into onClick. dismiss,
 * onCancel and onDismiss all hide the soft keyboard through Util.
 */
package com.dratefen.dms.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.dratefen.dms.app.util.Util;

public class InputAmountDialog extends DialogFragment implements View.OnClickListener {
	private Context context = null;
	private EditText countText;

	private RelativeLayout okButton;

	private String colorName;
	private String modelCode;
	/**
	 * Initial quantity for the field; it is read only when the view is built, so later changes do
	 * not reach an open dialog.
	 */
	private int count;

    public InputAmountDialog() {
    }

    public InputAmountDialog(Context context) {
        this.context = context;
    }
	
	/**
	 * Receives the confirmed quantity; while it is null, OK does nothing and the dialog stays
	 * open.
	 */
	private OnInputAmountCompleteListener completeListener;

	public interface OnInputAmountCompleteListener {
		public void onInputAmountComplete(int amount);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    	
    	
		// Opens with the keyboard showing and does not resize the window when the keyboard
		// appears; outside taps are also ignored, so a stray touch cannot close the dialog
		// mid-entry.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		getDialog().setCanceledOnTouchOutside(false);
		
        View rootView = inflater.inflate(R.layout.dialog_input_amount, container, false);

		countText = (EditText) rootView.findViewById(R.id.countText);
		
		okButton = (RelativeLayout) rootView.findViewById(R.id.inputAmountDialogOkButton);
		
		((TextView)rootView.findViewById(R.id.colorText)).setText(colorName);
		((TextView)rootView.findViewById(R.id.modelCode)).setText(modelCode);
		// The watcher is attached after this call, so this initial text is not normalised by it.
		countText.setText(count+"");
		countText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {
				if (s.length() > 0 ) {
					if (s.toString().startsWith("0") && s.length() != 1) {
						countText.setText(String.valueOf(Integer.parseInt(s.toString())));
						countText.setSelection(countText.getText().toString().length());
					}
					
				}
				
				else {
					countText.setText("0");
					countText.setSelection(countText.getText().toString().length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});

		// Done reuses the OK click, so confirmation logic lives only in onClick; other actions
		// return false and keep default handling.
		countText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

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

		// Selecting all lets the first keystroke replace the default count.
		countText.selectAll();

		rootView.findViewById(R.id.decrementButton).setOnClickListener(this);
		rootView.findViewById(R.id.incrementButton).setOnClickListener(this);
		rootView.findViewById(R.id.inputAmountDialogOkButton).setOnClickListener(this);
		rootView.findViewById(R.id.inputAmountDialogCancelButton).setOnClickListener(this);

        return rootView;
    }
	
	/**
	 * Must be called before the dialog is shown, since onCreateView copies these values into the
	 * views.
	 */
	public void setDefaultData(String colorName, String modelCode, int count) {
		this.colorName = colorName;
		this.modelCode = modelCode;
		this.count = count;
	}
	
	/**
	 * Returns this so creation and listener setup can be chained.
	 */
	public InputAmountDialog setOnInputAmountCompleteListener(OnInputAmountCompleteListener listener) {
		this.completeListener = listener;
		
		return this;
	}
	
	/**
	 * Hides the keyboard before the window goes away, so it does not stay up over the activity
	 * after the dialog closes.
	 */
	@Override
	public void dismiss() {
		Util.hideSoftkeyboard(getActivity(), countText);
		super.dismiss();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Util.hideSoftkeyboard(getActivity(), countText);
		super.onCancel(dialog);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		Util.hideSoftkeyboard(getActivity(), countText);
		super.onDismiss(dialog);
		
	}

	@Override
	public void onClick(View v) {
		// The current text is parsed on every click, including Cancel; the watcher keeps that text
		// non-empty.
		int value = Integer.valueOf(countText.getText().toString());
		
		switch(v.getId()) {
		case R.id.decrementButton:
			// Steps down with a floor of zero: 1 gives 0, and 0 stays 0 because -1 is not above 0.
			countText.setText(""+(((value - 1) > 0)?(value - 1):0));
			break;
		
		case R.id.incrementButton:
			// Steps up with a ceiling of 9999: 9998 gives 9999, and 9999 stays 9999.
			countText.setText(""+(((value + 1) <= 9999)?(value + 1):9999));
			break;
			
		case R.id.inputAmountDialogOkButton:
			// Passes the parsed int, then closes; with no listener the click is ignored.
			if(completeListener != null) {
				completeListener.onInputAmountComplete(value);
				dismiss();
			}
			break;
			
		case R.id.inputAmountDialogCancelButton:
			dismiss();
			break;
		}
	}
    
    
}
