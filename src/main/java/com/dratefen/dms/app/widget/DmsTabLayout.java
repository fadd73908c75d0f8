/*
 * Builds a tab cell in code: a centered label, a short divider on the right edge, a thin line
 * along the bottom and a thicker highlight bar over that line that shows the selected state. All
 * four children are created in initViews, which each constructor calls once after super, and the
 * tab's own XML attributes then set the divider's visibility, the label text and the initial
 * selection. setChecked toggles the bar, label color and bold weight together, and the getters
 * hand out the live child views for further styling.
 */
package com.dratefen.dms.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.util.DisplayUtil;

/**
 * 탭 레이아웃
 */
@SuppressLint("NewApi")
public class DmsTabLayout extends RelativeLayout {
    /** 텍스트 뷰 */
    private TextView textView = null;
    /** 오른쪽 구분선 */
    private View rightDivider = null;
    /** 아래쪽 구분선 */
    private View bottomDivider = null;
    /** 아래쪽 선택 뷰 */
    private View bottomSelectedView = null;

    /**
     * 생성자
     */
    public DmsTabLayout(Context context) {
        super(context);
        initViews(null);
    }

    /**
     * 생성자
     */
    public DmsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    /**
     * 생성자
     */
    public DmsTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    /**
     * 생성자
     */
    public DmsTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }

    /**
     * 뷰 초기화
     * @param attrs attrs
     */
    private void initViews(AttributeSet attrs) {
        // The label is centered in both directions and starts with the unselected color, which
        // setChecked later swaps.
        textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.sales_tab_text_color));
        textView.setTextSize(15);
        addView(textView);

        rightDivider = new View(getContext());
        // Width comes from the shared divider dimension and height is 17 passed through
        // DisplayUtil.DPFromPixel; CENTER_VERTICAL with ALIGN_PARENT_RIGHT pins it to the middle
        // of the right edge.
        layoutParams =
                new LayoutParams((int)getResources().getDimension(R.dimen.common_tab_divider_width), DisplayUtil.DPFromPixel(getContext(), 17));
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        rightDivider.setLayoutParams(layoutParams);
        rightDivider.setBackgroundColor(getResources().getColor(R.color.listDiv));
        addView(rightDivider);

        bottomDivider = new View(getContext());
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.common_tab_divider_width));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomDivider.setLayoutParams(layoutParams);
        bottomDivider.setBackgroundColor(getResources().getColor(R.color.listDiv));
        addView(bottomDivider);

        // The bar and the bottom divider both align to the parent bottom. Because the bar is added
        // later, it draws over the divider when visible.
        bottomSelectedView = new View(getContext());
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.DPFromPixel(getContext(), 3));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomSelectedView.setLayoutParams(layoutParams);
        bottomSelectedView.setBackgroundColor(getResources().getColor(R.color.primary));
        addView(bottomSelectedView);

        // Attributes are read by index: 1 is right divider visibility (default visible), 2 is
        // label text, 0 is the checked state (default false). From the one-argument constructor
        // attrs is null, so these defaults apply.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DmsTabLayout);
        rightDivider.setVisibility(typedArray.getBoolean(1, true) ? VISIBLE : GONE);
        textView.setText(typedArray.getString(2));
        // Runs after the label is created and its text set, so the selected styling applies to the
        // final label.
        setChecked(typedArray.getBoolean(0, false));
        typedArray.recycle();
    }

    /**
     * 선택됨 설정
     * @param checked 여부
     */
    public void setChecked(boolean checked) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        // Checked shows the bar, applies the selected color and makes the label bold. Unchecked
        // reverses all three. Typeface.create keeps the current family and changes only the style.
        if (checked) {
            bottomSelectedView.setVisibility(VISIBLE);
            textView.setTextColor(getResources().getColor(R.color.sales_tab_selected_text_color));
            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.BOLD));
        }
        else {
            bottomSelectedView.setVisibility(GONE);
            textView.setTextColor(getResources().getColor(R.color.sales_tab_text_color));
            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
        }
    }

    /**
     * 텍스트 뷰 반환
     * @return 텍스트 뷰
     */
    public TextView getTextView() {
        // The returned view is the actual child, so changes made through it show in the tab
        // directly.
        return textView;
    }

    /**
     * 오른쪽 구분선 반환
     * @return 오른쪽 구분선
     */
    public View getRightDivider() {
        return rightDivider;
    }

    /**
     * 아래쪽 구분선 반환
     * @return 아래쪽 구분선
     */
    public View getBottomDivider() {
        return bottomDivider;
    }

    /**
     * 아래쪽 선택 뷰 반환
     * @return 아래쪽 선택 뷰
     */
    public View getBottomSelectedView() {
        return bottomSelectedView;
    }
}
