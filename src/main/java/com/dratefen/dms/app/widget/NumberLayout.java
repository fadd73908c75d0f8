/*
 * Provides a numeric stepper made of a minus button, a value label and a plus button laid out in a
 * row. One click listener dispatches on fixed view ids. The buttons step the shown number by one
 * within limitLow and limitHigh. Tapping the label opens an InputMoneyDialog seeded with the
 * current value and the same limits, and this needs setContext to be given a FragmentActivity
 * first. The dialog result comes back through inputTextListener, which shows it, formatted as
 * money if setSetFormatter(true) was called, and forwards the raw string to the caller's listener.
 */
package com.dratefen.dms.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.dialog.InputMoneyDialog;
import com.dratefen.dms.app.dialog.InputTextDialog;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.nostra13.universalimageloader.utils.L;

/**
 * - ＝ 레이아웃
 */
@SuppressLint("NewApi")
public class NumberLayout extends LinearLayout {
    /** 텍스트 뷰 아이디 */
    private final int textId = 1001;
    /** 증가 버튼 아이디 */
    private final int plusId = 9001;
    /** 다운 버튼 아이디 */
    private final int minusId = 8001;
    /** 텍스트 뷰 */
    private TextView textView = null;
    /** 컨텍스트 */
    private Context context = null;
    /** 숫자 입력완료 리스너 */
    private InputTextDialog.OnInputTextCompleteListener inputMoneyCompleteListener = null;
    /** 최소값 */
    private int limitLow = 0;
    /** 최대값 */
    private int limitHigh = 9999;
    /** 힌트 문자열 */
    private String hint = null;

    /** 돈으로 포맷함 */
    private boolean formatAsMoney = false;

    /**
     * 생성자
     */
    public NumberLayout(Context context) {
        super(context);
        initViews(null);
    }

    /**
     * 생성자
     */
    public NumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    /**
     * 생성자
     */
    public NumberLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    /**
     * 생성자
     */
    public NumberLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }

    /**
     * 뷰 초기화
     */
    private void initViews(AttributeSet attrs) {
        // With weight sum 1 and the label's weight 1 at zero width, the label takes all width left
        // between the two wrap-content buttons.
        setWeightSum(1);
        Button minusButton = new Button(getContext());
        minusButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // These fixed ids are how clickListener tells the three children apart. Changing one means
        // changing the matching comparison there.
        minusButton.setId(minusId);
        minusButton.setBackgroundResource(R.drawable.minus01);
        addView(minusButton);

        textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.textColorTc1));
        textView.setTextSize(15);
        textView.setBackgroundResource(R.drawable.edittext_bg_white_border_primary);
        textView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        textView.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        textView.setId(textId);
        textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        textView.setPadding(DisplayUtil.DPFromPixel(getContext(), 5), 0, DisplayUtil.DPFromPixel(getContext(), 5), 0);
        // 포커스 될때 전체 선택
        textView.setSelectAllOnFocus(true);
        addView(textView);

        Button plusButton = new Button(getContext());
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        plusButton.setId(plusId);
        plusButton.setLayoutParams(layoutParams);
        plusButton.setBackgroundResource(R.drawable.plus01);
        addView(plusButton);
        // One listener serves all three children and branches on the clicked view's id.
        minusButton.setOnClickListener(clickListener);
        textView.setOnClickListener(clickListener);
        plusButton.setOnClickListener(clickListener);

        if (hint != null) {
            textView.setHint(hint);
        }
        // Index 0 controls the plus button and index 1 the minus button, and both stay visible
        // unless the attribute says false.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumberLayout);
        plusButton.setVisibility(typedArray.getBoolean(0, true) ? VISIBLE : GONE);
        minusButton.setVisibility(typedArray.getBoolean(1, true) ? VISIBLE : GONE);
        typedArray.recycle();
    }

    /**
     * 숫자 입출력 이벤트
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == textId) {
                // The dialog needs a fragment manager taken from the context given to setContext.
                // Without it the tap only logs an error. A context that is not a FragmentActivity
                // throws ClassCastException at the cast below.
                if (context != null) {
                    InputMoneyDialog inputMoneyDialog = new InputMoneyDialog(getContext());
                    inputMoneyDialog.setOnInputMoneyCompleteListener(inputTextListener);
                    inputMoneyDialog.setLimitHigh(limitHigh);
                    inputMoneyDialog.setLimitLow(limitLow);
                    // The label's current number becomes the dialog's starting value, and the
                    // dialog is given the same limits as the buttons.
                    inputMoneyDialog.setDefaultData(Util.parseInt(textView.getText().toString()));
                    inputMoneyDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "");
                }
                else {
                    L.e(NumberLayout.class.getSimpleName(), "Don't have context");
                }
            }
            else if (v.getId() == minusId) {
                // Subtracts one and clamps at the low limit. Example: with limitLow 0 and text
                // "0", the result is -1, which becomes 0, so the label stays at "0".
                int textNum = Util.parseInt(textView.getText().toString()) - 1;
                if (textNum == limitLow || textNum < limitLow) {
                    textNum = limitLow;
                }
                textView.setText(String.valueOf(textNum));
            }
            else if (v.getId() == plusId) {
                // Adds one and clamps at the high limit. Example: with the default limitHigh 9999
                // and text "9999", the result is 10000, which becomes 9999.
                int textNum = Util.parseInt(textView.getText().toString()) + 1;
                if (textNum == limitHigh || textNum > limitHigh) {
                    textNum = limitHigh;
                }
                textView.setText(String.valueOf(textNum));
            }
        }
    };

    /**
     * 텍스트 뷰 반환
     * @return 텍스트 뷰
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * 최소값 설정
     * @param low 값
     */
    public void setLimitLow(int low) {
        // Only stores the value. The number already shown is not re-clamped; the new limit takes
        // effect on the next button press or dialog.
        this.limitLow = low;
    }

    /**
     * 최대값 설정
     * @param limitHigh 값
     */
    public void setLimitHigh(int limitHigh) {
        // Also only stored. It is used by the plus button and passed to the dialog on the next
        // label tap.
        this.limitHigh = limitHigh;
    }

    /**
     * 컨텍스트 설정
     * @param context 컨텍스트
     */
    public void setContext(Context context) {
        // Must be called before the label is tapped, or the dialog never opens.
        this.context = context;
    }

    /**
     * 숫자 입력완료 리스너 설정
     * @param l 리스너
     */
    public void setOnInputMoneyCompleteListener(InputTextDialog.OnInputTextCompleteListener l) {
        // Receives only dialog results. Plus and minus presses change the label without calling
        // this listener.
        inputMoneyCompleteListener = l;
    }

    /**
     * 텍스트 입력완료 리스너
     */
    InputTextDialog.OnInputTextCompleteListener inputTextListener = new InputTextDialog.OnInputTextCompleteListener() {
        @Override
        public void onInputText(String inputTextStr) {
            // The label may show the money-formatted text, but the outside listener always gets
            // the unformatted string from the dialog.
            textView.setText(formatAsMoney ? DisplayUtil.formatMoney(inputTextStr) : inputTextStr);
            if (inputMoneyCompleteListener != null) {
                inputMoneyCompleteListener.onInputText(inputTextStr);
            }

        }
    };

    /**
     * 힌트 문자열 설정
     * @param hint 문자열
     */
    public void setHint(String hint) {
        // Stored and applied to the label right away, so calling it any time after construction
        // takes effect.
        this.hint = hint;
        textView.setHint(hint);
    }

    /**
     * 돈으로 포맷함 설정
     * @param setFormatter 여부
     */
    public void setSetFormatter(boolean setFormatter) {
        // Affects only values that come back from the dialog. Values set by the plus and minus
        // buttons are always shown as plain integers.
        this.formatAsMoney = setFormatter;
    }
}
