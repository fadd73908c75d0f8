/*
 * A search bar built entirely in code: a rounded RelativeLayout with a search icon on the left, a
 * tappable TextView in the middle and a clear button on the right. Tapping the text opens an
 * InputTextDialog. Its result is written back into the text, restyled, and passed on to the outer
 * listener. A TextWatcher shows the clear button only while there is text, and clearing restores
 * the hint styling. setContext must be given a FragmentActivity before the text is tapped, because
 * the dialog is shown through its support fragment manager.
 */
package com.dratefen.dms.app.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.dialog.InputTextDialog;
import com.dratefen.dms.app.dialog.InputTextDialog.OnInputTextCompleteListener;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.nostra13.universalimageloader.utils.L;

@SuppressLint("NewApi") public class SearchLayout extends RelativeLayout {

	/**
	 * Fixed ids let the text view's RIGHT_OF/LEFT_OF rules find its siblings and let the shared
	 * click listener tell the three views apart.
	 */
	private final int textViewId = 1001;
	private final int iconViewId = 2001;
	private final int clearButtonId = 3001;

	private TextView textView = null;
	private ImageView iconImageView = null;
	private ImageButton clearImageButton = null;

	/**
	 * Kept apart from getContext() and used only to reach the fragment manager; while it is null,
	 * tapping the text only logs an error.
	 */
	private Context context = null;
	private OnInputTextCompleteListener onInputCompleteListener = null;
	private String hint = null;
	private InputFilter[] inputFilters = null;

	public SearchLayout(Context context) {
		super(context);
		initViews();
	}

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP) public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr,
																int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	/**
	 * Initial views
	 */
	private void initViews() {
		this.setBackgroundResource(R.drawable.button_round30_stroke_gray);

		iconImageView = new ImageView(getContext());
		LayoutParams iconLayoutParams = new LayoutParams(DisplayUtil.DPFromPixel(getContext(), 20),
			DisplayUtil.DPFromPixel(getContext(), 20));
		iconLayoutParams.topMargin = DisplayUtil.DPFromPixel(getContext(), 6);
		iconLayoutParams.leftMargin = DisplayUtil.DPFromPixel(getContext(), 10);
		iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconImageView.setLayoutParams(iconLayoutParams);
		iconImageView.setScaleType(ScaleType.CENTER);
		Util.setBackground(iconImageView, null);
		iconImageView.setImageResource(R.drawable.i_searchbar);
		iconImageView.setId(iconViewId);
		addView(iconImageView);

		clearImageButton = new ImageButton(getContext());
		LayoutParams clearLayoutparams = new LayoutParams(DisplayUtil.DPFromPixel(getContext(), 20),
			DisplayUtil.DPFromPixel(getContext(), 20));
		clearLayoutparams.rightMargin = DisplayUtil.DPFromPixel(getContext(), 5);
		clearLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clearLayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
		clearImageButton.setLayoutParams(clearLayoutparams);
		// Starts hidden; the text watcher shows it once the text becomes non-empty.
		clearImageButton.setVisibility(GONE);
		clearImageButton.setBackgroundResource(R.drawable.search_d_001);
		clearImageButton.setId(clearButtonId);
		addView(clearImageButton);

		textView = new TextView(getContext());
		// MATCH_PARENT is bounded by the RIGHT_OF/LEFT_OF rules, so the text fills the space
		// between the icon and the clear button.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, iconViewId);
		layoutParams.addRule(RelativeLayout.LEFT_OF, clearButtonId);
		textView.setLayoutParams(layoutParams);
		// Starts in the hint color; a dialog result switches to text_search_bar and bold, and
		// clearText switches back.
		textView.setTextColor(getResources().getColor(R.color.text_hint_search_bar));
		textView.setTextSize(14);
		textView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		textView.setInputType(EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		textView.setId(textViewId);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.addTextChangedListener(textWatcher);
		addView(textView);

		textView.setOnClickListener(clickListener);
		iconImageView.setOnClickListener(clickListener);
		clearImageButton.setOnClickListener(clickListener);

		if (hint != null) {
			textView.setHint(hint);
		}
	}

	/**
	 * Get textview
	 */
	public TextView getTextView() {
		return textView;
	}

	/**
	 * Get image view
	 */
	public ImageView getIconImageView() {
		return iconImageView;
	}

	/**
	 * Get clear button
	 */
	public ImageButton getClearImageButton() {
		return clearImageButton;
	}

	/**
	 * Set context used to show the input dialog
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Set input filter
	 */
	public void setInputFilter(InputFilter[] inputFilters) {
		// The filters are stored as well as applied, because they are also handed to each new
		// dialog.
		this.inputFilters = inputFilters;
		textView.setFilters(inputFilters);
	}

	/**
	 * Set listener for completed text input
	 */
	public void setOnInputTextCompleteListener(OnInputTextCompleteListener listener) {
		this.onInputCompleteListener = listener;
	}

	public void setHint(String hint) {
		this.hint = hint;
		textView.setHint(hint);
	}

	public void	setInputType(int inputType) {
		// Only stored for the dialog; it stays -1 until this is called and is passed on unchanged.
		this.inputType = inputType;
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override public void onClick(View v) {
			if (v.getId() == textViewId) {
				if (context != null) {
					// The dialog is built from getContext(), but shown through the context field
					// cast to FragmentActivity. Any other context type fails with a
					// ClassCastException at the cast.
					InputTextDialog textDialog = new InputTextDialog(getContext());
					textDialog.setOnInputTextCompleteListener(dialogInputListener);
					textDialog.setHint(hint);
					textDialog.setInputType(inputType);
					// The dialog is pre-filled with the current text, so after clearText it opens
					// empty.
					textDialog.setText(textView.getText().toString());
					if (inputFilters != null) textDialog.setInputFilter(inputFilters);
					textDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
				} else {
					L.e(SearchLayout.class.getSimpleName(), "Don't have context");
				}
			} else if (v.getId() == clearButtonId) {
				clearText();
			} else if (v.getId() == iconViewId) {
			}
		}
	};

	TextWatcher textWatcher = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Visibility follows the length after each change. For example, setText("") in
			// clearText brings the length to 0 and hides the button.
			if (s.length() > 0) {
				clearImageButton.setVisibility(View.VISIBLE);
			} else {
				clearImageButton.setVisibility(View.GONE);
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

	};

	OnInputTextCompleteListener dialogInputListener = new OnInputTextCompleteListener() {

		@Override
		public void onInputText(String text) {
			// This setText fires the watcher, so a non-empty result shows the clear button. An
			// empty result still turns the style bold but leaves the button hidden.
			textView.setText(text);
			textView.setTextColor(getResources().getColor(R.color.text_search_bar));
			textView.setTypeface(null, Typeface.BOLD);
			// The outer listener hears only dialog results, after the local update; clearing the
			// text does not notify it.
			if (onInputCompleteListener != null) onInputCompleteListener.onInputText(text);
		}

	};

	/**
	 * Resets the text, color and typeface to the state set up in initViews; the watcher then hides
	 * the button.
	 */
	private void clearText() {
		textView.setText("");
		textView.setTextColor(getResources().getColor(R.color.text_hint_search_bar));
		textView.setTypeface(null, Typeface.NORMAL);
	}

	private int inputType = -1;
}
