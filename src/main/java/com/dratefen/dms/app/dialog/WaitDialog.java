/*
 * Shows an indeterminate spinner with an optional message, built in code rather than inflated from
 * a layout. Set the message with setmProgressMsg before calling showWaitDialog, because each show
 * builds a new layout from it. hideWaitDialog dismisses the dialog and posts the old layout to a
 * handler that empties it.
 */
package com.dratefen.dms.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 
 * 진행 표시(ProgressBar)와 선택적 메시지를 보여주는 대기 다이얼로그.
 *
 */
public class WaitDialog extends Dialog {
	
	private Context context;
	private final int textWidth = 300;
	private final int clearViewsWhat = 10;
	private LinearLayout contentLayout;
	private TextView messageView;
	private String progressMsg = null;
	
	public WaitDialog(Context context) {
		super(context);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the spinner and message visible. Touches
		// outside do not dismiss the dialog, but back does.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
		
	}
	
	public String getmProgressMsg() {
		return progressMsg;
	}
	
	public void setmProgressMsg(String mProgressMsg) {
		this.progressMsg = mProgressMsg;
	}
	
	public void showWaitDialog(){
		
		contentLayout = new LinearLayout(context);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setBackgroundColor(0);
		ProgressBar waitIndicator = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);
		waitIndicator.setIndeterminate(true);
		contentLayout.addView(waitIndicator);
		
		// A null or empty message means the spinner is shown alone.
		if (this.progressMsg != null && !"".equals(this.progressMsg)) {
			addMessageView(this.progressMsg);
		}
		this.setContentView(contentLayout);
		this.show();
	}
	
	public void hideWaitDialog(){

		try {
			// The old layout is emptied later through the handler. The field is set to null either
			// way, so the next show starts from a new layout.
			if(contentLayout != null)
			handler.sendMessage(handler.obtainMessage(clearViewsWhat, contentLayout));
			contentLayout = null;
			this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a LinearLayout sent with clearViewsWhat is emptied. Any other message is
			// ignored.
			if (msg.what == clearViewsWhat && msg.obj instanceof LinearLayout) {
				((LinearLayout) msg.obj).removeAllViews();
			}
		}
	};
	
	private TextView addMessageView(String message){
		
		TextView view = new TextView(context);
		// The width is fixed at textWidth (300 px) and the height wraps, so long messages break
		// onto several lines.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		view.setBackgroundColor(Color.parseColor("#FFFFFF"));
		view.setLayoutParams(params);
		view.setPadding(10, 10, 10, 10);
		view.setTextSize(20);
		view.setTextColor(Color.BLUE);
		view.setText(message);
		
		contentLayout.addView(view);
		return view;
		
	}
		
}
