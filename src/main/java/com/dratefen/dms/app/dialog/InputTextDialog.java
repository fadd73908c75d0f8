/*
 * Shows a single-line text entry dialog with a clear button and returns the entered string through
 * OnInputTextCompleteListener on OK or on the keyboard's Done action. The initial text, hint,
 * input type and filters are stored by setters and applied once in onCreateView, so they must be
 * set before the dialog is shown. By default the field allows only what DisplayUtil.filterAlphaNum
 * passes, up to 50 characters. A text watcher shows the clear button only while the field holds
 * text.
 */
package com.dratefen.dms.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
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
import com.dratefen.dms.app.util.DisplayUtil;

public class InputTextDialog extends DialogFragment implements View.OnClickListener {

	private Context context = null;
	private EditText textField;
	private RelativeLayout okButton;
	/**
	 * Starts empty rather than null because onCreateView calls isEmpty on it.
	 */
	private String text = "";
	private String hint = null;
	private InputFilter[] inputFilters = null;
	/**
	 * -1 means no override; any value of zero or more is passed to setInputType.
	 */
	private int inputType = -1;
	
	private View searchButton;
	private View clearButton;

	public InputTextDialog() {
    }

	public InputTextDialog(Context context) {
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
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        View rootView = inflater.inflate(R.layout.dialog_input_text, container, false);

		textField = (EditText) rootView.findViewById(R.id.poNumberSearchEditText);
		okButton = (RelativeLayout) rootView.findViewById(R.id.inputAmountDialogOkButton);
		searchButton = rootView.findViewById(R.id.searchIconButton);
		clearButton = rootView.findViewById(R.id.clearIconButton);
		
		clearButton.setOnClickListener(this);
		
		rootView.findViewById(R.id.inputAmountDialogOkButton).setOnClickListener(this);
		rootView.findViewById(R.id.inputAmountDialogCancelButton).setOnClickListener(this);
		
		
		textField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Returns true for every action, so no editor action falls back to default
		        // handling; only Done triggers OK.
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		            okButton.performClick();
		        }

		        return true;
		    }

		});
		
		if(inputType >=0) {
			textField.setInputType(inputType);
		}
		
		// Default filters, alphanumeric only and at most 50 characters, are set before the initial
		// text, so that text is filtered as well.
		textField.setFilters(new InputFilter[]{DisplayUtil.filterAlphaNum, new InputFilter.LengthFilter(50)});
		// Passes a private IME option string asking the keyboard for an English input mode.
		textField.setPrivateImeOptions("defaultInputmode=english; ");
		textField.setText(text);

		textField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {
				// Shows the clear button only while the field has text, and hides it again after
				// the clear button empties the field.
				clearButton.setVisibility((s.length() > 0)?View.VISIBLE:View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		textField.selectAll();//코드로 텍스트 추가 시 변경감지 리스너 호출 되지 않아 코드로 직접 처리.
		if(!text.isEmpty()) {
			clearButton.setVisibility(View.VISIBLE);
		}
		
		if(hint != null) {
			textField.setHint(hint);
		}
		
		// Caller filters replace the defaults entirely, including the 50-character limit. They are
		// applied after the initial text, so that text is not checked against them.
		if(inputFilters != null) {
			textField.setFilters(inputFilters);
		}
		
        return rootView;
    }
	
	public InputTextDialog setOnInputTextCompleteListener(OnInputTextCompleteListener listener) {
		this.completeListener = listener;
		
		return this;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * These filters replace, rather than add to, the defaults when the view is built.
	 */
	public void setInputFilter(InputFilter[] filters) {
		this.inputFilters = filters;
	}
	
	
	public void setHint(String hint) {
		this.hint = hint;
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.inputAmountDialogOkButton:
			if(completeListener != null) {
				// Sends the current text and closes; without a listener OK does nothing.
				completeListener.onInputText(textField.getText().toString());
				dismiss();
			}
			break;
		case R.id.clearIconButton:
			// Emptying the field fires the watcher, which hides the clear button.
			textField.setText("");
			break;
		case R.id.inputAmountDialogCancelButton:
			dismiss();
			break;
		}
	}

	public interface OnInputTextCompleteListener {
		public void onInputText(String text);
	}

	/**
	 * Set only through setOnInputTextCompleteListener; InputMoneyDialog also uses this interface
	 * for its result.
	 */
	private OnInputTextCompleteListener completeListener;
	
	public void setInputType(int inputType) {
		this.inputType = inputType;
	}
}
