/*
 * Base dialog with a fixed frame that subclasses fill in: a title, a close button, a container for
 * caller content and a bottom bar with confirm and cancel buttons. A subclass must call init()
 * before it touches any widget field or helper, because init inflates the frame and looks up every
 * widget; until then those fields are null. All three buttons share one click listener that routes
 * by view id to onClickClose, onClickConfirm or onClickCancel. Each of these runs its optional
 * OnDismissListener and then closes the dialog through mDismiss. setSize adjusts the window size
 * after a short delay.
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
import android.widget.TextView;

import com.dratefen.dms.app.R;

public class DialogCustomBase extends Dialog {
	protected RelativeLayout bottomLayout;
	protected Button cancelButton;
	protected Button confirmButton;
	protected ImageButton closeButton;
	protected FrameLayout containerLayout;
	protected TextView titleText;
	/**
	 * Each button listener is optional; when one is null, that button only closes the dialog.
	 */
	private OnDismissListener confirmListener = null;
	private OnDismissListener cancelListener = null;
	private OnDismissListener closeListener = null;

	private RelativeLayout contentView;

	protected Context mContext;

	/**
	 * Stored by setRetrunDataListener for subclasses to report a value or a cancel; this class
	 * only keeps it and never calls it.
	 */
	protected OnDialogRetrunDataListener mListener = null;

	public interface OnDialogRetrunDataListener {
		public void retrunData(Object obj);// 데이터 전달
		public void onCancel();
	}

	/**
	 * One shared listener for the three buttons, routing on view id so that subclasses can
	 * override the onClick* methods rather than replace listeners.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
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



	public DialogCustomBase(Context context) {
		super(context);
		mContext = context;
	}

	protected void init() {
		// requestWindowFeature must run before setContentView at the end of init, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
		// drawn around the content.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setGravity(Gravity.CENTER);
		// Inflated with no parent; setContentView at the end of init attaches it to the window.
		contentView = (RelativeLayout) View.inflate(mContext, R.layout.dialog_custom_base, null);
		titleText = (TextView)contentView.findViewById(R.id.titleText);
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
	 * Posts the change 100 ms later on a Handler bound to the calling thread's looper, so the new
	 * size is applied after the window has been set up. A negative width or height leaves that
	 * dimension unchanged, and the width gets 38 added: setSize(600, -1) gives a width of 638 and
	 * keeps the current height.
	 */
	protected void setSize(final int width, final int height) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				if (width >= 0)
					params.width = width + 38;
				if (height >= 0)
					params.height = height;
				getWindow().setAttributes(params);
			}
		}, 100);
	}

	protected void onClick(View v){

	}
	/**
	 * The listener runs before the dismiss, so it is called while the dialog is still showing.
	 */
	protected void onClickClose() {
		if (closeListener != null)
			closeListener.onDismiss(this);
		mDismiss();
	}

	protected void onClickConfirm() {
		if (confirmListener != null)
			confirmListener.onDismiss(this);
		mDismiss();
	}

	protected void onClickCancel() {
		if (cancelListener != null)
			cancelListener.onDismiss(this);
		mDismiss();
	}

	/**
	 * Dismisses only while showing, so a repeated click or a call after the dialog has closed does
	 * nothing.
	 */
	public void mDismiss() {
		if (isShowing()) {
			dismiss();
		}
	}

	public void setConfirmListener(OnDismissListener listener) {
		this.confirmListener = listener;
	}

	public void setCancelListener(OnDismissListener listener) {
		this.cancelListener = listener;
	}

	public void setCloseListener(OnDismissListener listener) {
		this.closeListener = listener;
	}

	public void setRetrunDataListener(OnDialogRetrunDataListener listener) {
		this.mListener = listener;
	}

	/**
	 * Adds the view on top of any earlier ones without removing them, so repeated calls stack
	 * children in the FrameLayout.
	 */
	public void setContainerView(View v) {
		containerLayout.addView(v);
	}

	public void hideBottom() {
		this.bottomLayout.setVisibility(View.GONE);
	}

	public void showBottom() {
		this.bottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces all of the bottom bar's padding, so left, top and right become 0.
	 */
	public void setBottomPadding(int bottom_px) {
		this.bottomLayout.setPadding(0, 0, 0, bottom_px);
	}

	public void hideCancelButton() {
		this.cancelButton.setVisibility(View.GONE);
	}

	public void hideConfirmButton() {
		this.confirmButton.setVisibility(View.GONE);
	}

	public void setTextOnConfirmlButton(String text) {
		this.confirmButton.setText(text);
	}

	public void setTextOnCancelButton(String text) {
		this.cancelButton.setText(text);
	}

	public void setContainerPaddingToZero() {
		this.containerLayout.setPadding(0, 0, 0, 0);
	}
	
	public void hideTitleText() {
		this.titleText.setVisibility(View.GONE);
	}

	public void setTitleOnCustom(String str) {
		this.titleText.setText(str);
	}
}
