/*
 * A dialog frame like DialogCustomBase but without a title view. A subclass calls init() to
 * inflate dialog_custom_totitle and look up the close, confirm and cancel buttons, the content
 * container and the bottom bar. init also makes the window untitled, transparent and centered.
 * Until init runs, the widget fields are null and every helper that touches them throws a
 * NullPointerException. The three buttons share one listener that dispatches to onClickClose,
 * onClickConfirm or onClickCancel; each of those calls its optional OnDismissListener and then
 * mDismiss.
 */
package com.dratefen.dms.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dratefen.dms.app.R;

public class DialogCustomNoTitle extends Dialog {
	protected RelativeLayout bottomLayout;
	protected Button cancelButton;
	protected Button confirmButton;
	protected ImageButton closeButton;
	protected FrameLayout containerLayout;
	private OnDismissListener confirmListener = null;
	private OnDismissListener cancelListener = null;
	private OnDismissListener closeListener = null;

	private RelativeLayout contentView;

	protected Context mContext;

	/**
	 * Kept for subclasses to report a value or a cancel; this class stores it through
	 * setRetrunDataListener but never calls it.
	 */
	protected OnDialogRetrunDataListener mListener = null;

	public interface OnDialogRetrunDataListener {
		public void retrunData(Object obj);// 데이터 전달
		public void onCancel();
	}

	/**
	 * Routes by view id, so a subclass changes a button's behaviour by overriding the matching
	 * onClick* method.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.closeButton:
				onClickClose();
				break;
			case R.id.confirmButton:
				onClickConfirm();
				break;
			case R.id.cancelButton:
				onClickCancel();
				break;
			default:
				break;
			}

		}
	};


	public DialogCustomNoTitle(Context context) {
		super(context);
		mContext = context;
	}

	protected void init() {
		// Must come before setContentView at the end of init, since window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A color of 0 is fully transparent, leaving the layout's own background as the visible
		// frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setGravity(Gravity.CENTER);
		contentView = (RelativeLayout) View.inflate(mContext, R.layout.dialog_custom_totitle, null);

		closeButton = (ImageButton) contentView.findViewById(R.id.closeButton);
		containerLayout = (FrameLayout) contentView.findViewById(R.id.containerLayout);
		bottomLayout = (RelativeLayout) contentView.findViewById(R.id.bottomLayout);

		confirmButton = (Button) contentView.findViewById(R.id.confirmButton);
		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);

		closeButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		setContentView(contentView);
	}

	/**
	 * Applied 100 ms later on a Handler for the calling thread's looper, after the window is set
	 * up; a negative argument keeps that dimension, and 38 is added to the width, so setSize(500,
	 * 300) yields 538 by 300.
	 */
	protected void setSize(final int width, final int height) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				if(width>=0)
					params.width = width + 38;
				if(height>=0)
					params.height = height;
				getWindow().setAttributes(params);
			}
		}, 100);
	}

	protected void onClick(View v){

	}
	/**
	 * The matching listener runs first and the dialog is dismissed afterwards, so the listener
	 * sees it still showing.
	 */
	protected void onClickClose() {
		if(closeListener != null)
			closeListener.onDismiss(this);
		mDismiss();
	}
	protected void onClickConfirm() {
		if(confirmListener != null)
			confirmListener.onDismiss(this);
		mDismiss();
	}
	protected void onClickCancel() {
		if(cancelListener != null)
			cancelListener.onDismiss(this);
		mDismiss();
	}
	/**
	 * Guarded by isShowing so that closing an already closed dialog does nothing.
	 */
	public void mDismiss() {
		if(isShowing()){
			dismiss();
		}
	}
	public void setConfirmListener(OnDismissListener listener){
		this.confirmListener = listener;
	}
	public void setCancelListener(OnDismissListener listener){
		this.cancelListener = listener;
	}
	public void setCloseListener(OnDismissListener listener){
		this.closeListener = listener;
	}
	public void setRetrunDataListener(OnDialogRetrunDataListener listener){
		this.mListener = listener;
	}
	/**
	 * Each call adds another child to the FrameLayout without clearing earlier ones.
	 */
	public void setContainerView(View v){
		containerLayout.addView(v);
	}
	public void hideBottom(){
		this.bottomLayout.setVisibility(View.GONE);
	}
	public void showBottom(){
		this.bottomLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Sets only the bottom padding; the other three sides become 0.
	 */
	public void setBottomPadding(int bottom_px){
		this.bottomLayout.setPadding(0, 0, 0, bottom_px);
	}

	public void hideCancelButton()
	{
		this.cancelButton.setVisibility(View.GONE);
	}
	public void hideConfirmButton()
	{
		this.confirmButton.setVisibility(View.GONE);
	}
	public void setTextOnConfirmlButton(String text)
	{
		this.confirmButton.setText(text);
	}
	public void setTextOnCancelButton(String text)
	{
		this.cancelButton.setText(text);
	}
	public void setContainerPaddingToZero()
	{
		this.containerLayout.setPadding(0, 0, 0, 0);
	}

}
