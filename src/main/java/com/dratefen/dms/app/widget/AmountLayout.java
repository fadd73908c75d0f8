/*
 * Shows an amount as one tappable text row in a horizontal LinearLayout and collects new values
 * through an InputMoneyDialog instead of the keyboard. A tap on the row opens the dialog. The
 * dialog is seeded with the current text parsed as a number and bounded by the stored low and high
 * limits. Its result is written back into the row and then passed to the listener set by the host.
 * setContext must be given a FragmentActivity before any tap, because the dialog is shown through
 * that activity's support fragment manager.
 */
package com.dratefen.dms.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.dialog.InputMoneyDialog;
import com.dratefen.dms.app.dialog.InputTextDialog;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.nostra13.universalimageloader.utils.L;

@SuppressLint("NewApi")
public class AmountLayout extends LinearLayout {
    
    /**
     * Fixed id for the inner TextView; the click listener compares against it so only taps on that
     * view open the dialog.
     */
    private final int viewId=1001;
    private TextView textView=null;
    private Context activityContext=null;
    private InputTextDialog.OnInputTextCompleteListener onInputMoneyCompleteListener=null;
    /**
     * Both bounds are copied into each new dialog when it opens, so a change takes effect on the
     * next tap; the default range is 0 to 9999.
     */
    private int limitLow=0;
    private int limitHigh=9999;
    private String hint=null;
    
    
	public AmountLayout(Context context) {
        super(context);
        init(null);
    }

	public AmountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

	public AmountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

	public AmountLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs);
    }
    
    
    private void init(AttributeSet attrs) {
    	setWeightSum(1);
    	
    	textView=new TextView(getContext());
    	// Zero width with weight 1 against a weight sum of 1 makes the text row take the whole
    	// width of this layout.
    	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
    	params.weight=1;
    	textView.setLayoutParams(params);
    	textView.setTextColor(getResources().getColor(R.color.textColorTc2));
    	textView.setTextSize(14);
    	textView.setBackgroundResource(R.drawable.button_round30_stroke_gray);
    	textView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    	textView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    	textView.setId(viewId);
    	textView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
    	textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_searchbar), null, null, null);
    	textView.setPadding(DisplayUtil.DPFromPixel(getContext(), 10), 0, DisplayUtil.DPFromPixel(getContext(), 10), 0);
    	textView.setSelectAllOnFocus(true);
    	addView(textView);
    	
    	textView.setOnClickListener(clickListener);
    	
    	if (hint!=null) {
    		textView.setHint(hint);
    	}
    }
    
    
    public TextView getTextView() {
    	return textView;
    }
    
    
    public void setLimitLow(int limit) {
    	limitLow=limit;
    }
    
    
    public void setLimitHigh(int limit) {
    	limitHigh=limit;
    }
    
    
    /**
     * The stored context is cast to FragmentActivity when the dialog opens, so any other kind of
     * context fails on the first tap.
     */
    public void setContext(Context _context) {
    	activityContext=_context;
    }
   
    
    public void setOnInputMoneyCompleteListener(InputTextDialog.OnInputTextCompleteListener listener) {
    	onInputMoneyCompleteListener=listener;
    }
    
    
    /**
     * Writes the hint straight to the inner view, which exists once any constructor has returned.
     */
    public void setHint(String _hint) {
    	hint=_hint;
    	textView.setHint(hint);
    }
  

 	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId()==viewId) {
				if (activityContext!=null) {
					InputMoneyDialog dialog=new InputMoneyDialog(getContext());
					dialog.setOnInputMoneyCompleteListener(inputTextListener);
					dialog.setLimitHigh(limitHigh);
					dialog.setLimitLow(limitLow);
					// The current text seeds the dialog, e.g. "12.5" gives 12.5; for empty or
					// non-numeric text the seed is whatever Util.parseDouble returns.
					double amount=Util.parseDouble(textView.getText().toString());
					dialog.setDefaultData(amount);
					dialog.show(((FragmentActivity) activityContext).getSupportFragmentManager(), "");
				} else {
					// With no host context nothing opens; the tap is only logged.
					L.e(AmountLayout.class.getSimpleName(), "Don't have context");
				}
			}
		}
	};
	
	InputTextDialog.OnInputTextCompleteListener inputTextListener=new InputTextDialog.OnInputTextCompleteListener() {
		@Override
		public void onInputText(String data) {
			// The row is updated before the host listener runs, so the listener sees the new text
			// already on screen.
			textView.setText(data);
			if (onInputMoneyCompleteListener!=null) {
				onInputMoneyCompleteListener.onInputText(data);
			}
		}
	};
}
