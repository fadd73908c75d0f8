/*
 * Shows a progress layout as a frameless, transparent dialog that leaves the screen behind
 * undimmed. It ignores back presses and outside taps, so the code that shows it has to dismiss it.
 * TAG is the class's simple name.
 */
package com.dratefen.dms.app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dratefen.dms.app.R;

/**
 * 공통 프로그레스 다이얼로그 Sub 클래스
 *
 */
public class DmsProgressDialog extends DialogFragment {
	public static final String TAG = DmsProgressDialog.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Color 0 is fully transparent ARGB, so only the inflated layout is visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		View contentView = inflater.inflate(R.layout.dialog_dms_progress_bar, container, false);
		
		setCancelable(false); // 뒤로가기 클릭 시 dialog 종료안되게한다.
		
		return contentView;
	}
	
	
}
