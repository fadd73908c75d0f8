/*
 * Shows one sale cost record in a read-only dialog with no title bar. The record is handed in
 * through the constructor. onCreateView inflates the layout and fills a name line and eleven
 * numbered lines from the record's getters, passing date values through DateHelper and other
 * values through unchanged. The OK button is wired to onClick, which closes the dialog.
 */
package com.dratefen.dms.app.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.CostInfo;
import com.dratefen.dms.app.util.DateHelper;

public class CostDetailDialog extends DialogFragment implements View.OnClickListener {
	private static final String TAG = CostDetailDialog.class.getSimpleName();

	private View rootView;
	/**
	 * Source of every text view's value; it stays null when the no-argument constructor is used.
	 */
	private CostInfo.SaleCostAmtInfo costInfo;

	public CostDetailDialog() {
		// Empty constructor is required for DialogFragment.
	}

	/**
	 * The record is kept only in this field, so a dialog that the framework recreates has none,
	 * and onCreateView closes it.
	 */
	public CostDetailDialog(CostInfo.SaleCostAmtInfo info) {
		this.costInfo = info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only takes effect when called before the dialog is built, so it belongs in
		// onCreate rather than onCreateView; STYLE_NO_TITLE removes the framework title bar.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {

		// Keeps the soft keyboard hidden and pans the window instead of resizing it, since the
		// dialog shows only text and an OK button.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Recreated by the framework without its record: close instead of showing nothing.
		if (costInfo == null) {
			dismiss();
			return null;
		}

		// Inflated without attaching to container; the fragment machinery attaches the returned
		// view to the dialog.
		rootView = inflater.inflate(R.layout.dialog_cost_detail, container, false);
		rootView.findViewById(R.id.buttonOk).setOnClickListener(this);

		TextView tv;

		tv = (TextView) rootView.findViewById(R.id.tvGoodName);
		tv.setText(costInfo.getTitlNm());

		tv = (TextView) rootView.findViewById(R.id.tvLine1);
		// The close date and the base month use different formatters: getClseYmd goes through
		// DateHelper.format, getBaseYm through DateHelper.formatMonth.
		tv.setText(DateHelper.format(costInfo.getClseYmd()));

		tv = (TextView) rootView.findViewById(R.id.tvLine2);
		tv.setText(DateHelper.formatMonth(costInfo.getBaseYm()));

		tv = (TextView) rootView.findViewById(R.id.tvLine3);
		tv.setText(costInfo.getPolcId());

		tv = (TextView) rootView.findViewById(R.id.tvLine4);
		tv.setText(costInfo.getPolcModeTpNm());

		tv = (TextView) rootView.findViewById(R.id.tvLine5);
		tv.setText(costInfo.getPolcModeTpDesc());

		tv = (TextView) rootView.findViewById(R.id.tvLine6);
		tv.setText(costInfo.getPolcModlGr());

		tv = (TextView) rootView.findViewById(R.id.tvLine7);
		tv.setText(costInfo.getPolcSaleTp());

		tv = (TextView) rootView.findViewById(R.id.tvLine8);
		tv.setText(DateHelper.format(costInfo.getConfDt()));

		tv = (TextView) rootView.findViewById(R.id.tvLine9);
		tv.setText(DateHelper.format(costInfo.getLagConfDt()));

		tv = (TextView) rootView.findViewById(R.id.tvLine10);
		tv.setText(costInfo.getChnlId());

		tv = (TextView) rootView.findViewById(R.id.tvLine11);
		tv.setText(costInfo.getChnlNm());

		return rootView;
	}

	@Override
	public void onClick(View view) {
		// Only the OK button is registered with this listener, so any other id falls to default
		// and does nothing.
		switch (view.getId()) {
			case R.id.buttonOk:
				dismiss();
				break;

			default:
				break;
		}
	}

}
