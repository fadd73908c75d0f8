/*
 * Shows a guide layout in a title-less Holo light dialog fragment, whose only wired button,
 * cancelButton, dismisses it.
 */
package com.dratefen.dms.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dratefen.dms.app.R;

public class ResultReportGuideDialog extends DialogFragment implements OnClickListener{
	
	private View rootView;
	
	public ResultReportGuideDialog() {
	}
	
	/**
	 * The Context argument is not used, so this behaves exactly like the no-argument constructor.
	 */
	public ResultReportGuideDialog(Context context) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_result_report_guide, container, false);
		
		rootView.findViewById(R.id.cancelButton).setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		if(v.getId() == R.id.cancelButton) {
			this.dismiss();
		}
		
	}
	
	
}
