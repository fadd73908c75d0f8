/*
 * Message dialog with up to three buttons (cancel, normal, OK) whose texts and click handlers come
 * in through the constructors, as string resource ids or as strings. onCreate turns any positive
 * resource id into its string through resolveStringResources. onCreateView then shows the message
 * and reveals only buttons that have text, plus the cancel button in full-width mode. Each visible
 * button goes to onClick, which runs the matching listener if set and closes the dialog. Nothing
 * is saved in instance state, so constructor values exist only in the first instance.
 */
package com.dratefen.dms.app.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.util.DisplayUtil;

/**
 * DMS 정보 메시지 Dialog
 * 
 */
public class DmsDialog extends DialogFragment implements android.view.View.OnClickListener {

	/**
	 * Resource ids stay 0 with the string constructors, and resolveStringResources reads only ids
	 * above 0, so both 0 and -1 mean "no resource".
	 */
	private int cancelTextResId;
	private int okTextResId;
	private int normalTextResId;
	private View.OnClickListener okListener;
	private View.OnClickListener normalListener;
	private View.OnClickListener cancelListener;
	private int messageResId;

	/**
	 * An empty text keeps its view hidden; normalText starts null, which TextUtils.isEmpty treats
	 * the same as empty.
	 */
	private String message = "";
	private String normalText;
	private String okText = "";
	private String cancelText = "";
	/**
	 * When true, the cancel button is shown even without text and sized to its content.
	 */
	private boolean fullWidthCancel;

	// TODO(새로생성시 사용....)
	public DmsDialog() {
	}

	/**
	 * Two-button form: no normal text is set, so the normal button stays hidden.
	 */
	public DmsDialog(int msgResource, int okResource, int cancelResource, View.OnClickListener okListener,
						View.OnClickListener cancelListener) {
		messageResId = msgResource;
		okTextResId = okResource; // ok
		cancelTextResId = cancelResource; // cancel
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}

	public DmsDialog(String msg, String okStr, String cancelStr, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		message = msg;
		okText = okStr; // ok
		cancelText = cancelStr; // cancel
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}

	public DmsDialog(int msgResource, int okResource, int normalResource, int cancelResource, View.OnClickListener okListener,
					View.OnClickListener normalListener, View.OnClickListener cancelListener) {
		messageResId = msgResource;
		okTextResId = okResource; // ok
		normalTextResId = normalResource;
		cancelTextResId = cancelResource; // cancel
		this.okListener = okListener;
		this.normalListener = normalListener;
		this.cancelListener = cancelListener;
	}

	public DmsDialog(String msg, String okStr, String normalStr, String cancelStr, View.OnClickListener okListener,
					View.OnClickListener normalListener, View.OnClickListener cancelListener) {
		message = msg;
		okText = okStr; // ok
		normalText = normalStr;
		cancelText = cancelStr; // cancel
		this.okListener = okListener;
		this.normalListener = normalListener;
		this.cancelListener = cancelListener;
	}

	/**
	 * Cancel text is fixed at -1, which resolves to no string. With isFullWidth false the cancel
	 * button stays hidden (cancelText stays ""). With isFullWidth true it is shown with the
	 * layout's own label and still reports to cancelListener.
	 */
	public DmsDialog(int msgResource, int okResource, int normalResource, View.OnClickListener okListener,
					View.OnClickListener normalListener, View.OnClickListener cancelListener, boolean isFullWidth) {

		this.fullWidthCancel = isFullWidth;
		messageResId = msgResource;
		okTextResId = okResource;
		normalTextResId = normalResource;
		cancelTextResId = -1;
		this.okListener = okListener;
		this.normalListener = normalListener;
		this.cancelListener = cancelListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated instance has lost its texts and listeners, so it is closed instead of shown empty.
		if (savedInstanceState != null) {
			dismissAllowingStateLoss();
		}

		// Runs here because getString needs the fragment attached, and it has to finish before
		// onCreateView tests the texts for emptiness.
		resolveStringResources();
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.dms_dialog, container, false);

		if (!TextUtils.isEmpty(message)) {
			TextView tvContents = (TextView) v.findViewById(R.id.contents);
			tvContents.setText(message);
		}

		// In full-width mode setButtonText is skipped, so the cancel button keeps whatever label
		// the layout gives it.
		if (!TextUtils.isEmpty(cancelText) || fullWidthCancel) {
			RelativeLayout vCancel = (RelativeLayout) v.findViewById(R.id.buttonCancel);

			if (!fullWidthCancel) {
				setButtonText(vCancel, cancelText);
			} else {
				// Size the cancel button to its content with horizontal padding instead of a weighted width
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vCancel.getLayoutParams();

				params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.weight = 0.0f;
				// Both side paddings use the value DisplayUtil.DPFromPixel returns for 10, giving
				// the content-sized button some room on each side.
				vCancel.setPadding(DisplayUtil.DPFromPixel(getActivity(), 10), 0,
						DisplayUtil.DPFromPixel(getActivity(), 10), 0);
				// Reassigning the params makes the changed width and weight take effect.
				vCancel.setLayoutParams(params);
			}

			vCancel.setVisibility(View.VISIBLE);
			vCancel.setOnClickListener(this);
		}
		if (!TextUtils.isEmpty(normalText)) {
			RelativeLayout vNormal = (RelativeLayout) v.findViewById(R.id.buttonNormal);
			setButtonText(vNormal, normalText);
			vNormal.setVisibility(View.VISIBLE);
			vNormal.setOnClickListener(this);
		}

		if (!TextUtils.isEmpty(okText)) {
			RelativeLayout vOk = (RelativeLayout) v.findViewById(R.id.buttonOk);
			setButtonText(vOk, okText);
			vOk.setVisibility(View.VISIBLE);
			vOk.setOnClickListener(this);
		}

		v.invalidate();

		return v;
	}


	/**
	 * Does nothing when the button has no children, since getChildAt returns null for a missing
	 * index; a first child that is not a TextView makes the cast throw.
	 */
	private void setButtonText(RelativeLayout vBtn, String text) {
		// The button's label is its first child view
		TextView tvText = (TextView) vBtn.getChildAt(0);

		if (tvText != null) {
			tvText.setText(text);
		}
	}

	/**
	 * Only ids above 0 are looked up, so strings passed to the string constructors are kept as
	 * they are.
	 */
	private void resolveStringResources() {
		if (messageResId > 0) {
			message = getString(messageResId);
		}
		if (cancelTextResId > 0) {
			cancelText = getString(cancelTextResId);
		}
		if (normalTextResId > 0) {
			normalText = getString(normalTextResId);
		}
		if (okTextResId > 0) {
			okText = getString(okTextResId);
		}
	}

	@Override
	public void onClick(View v) {

		// Every case calls its listener before dismissing, so a listener runs while the dialog is
		// still shown, and a null listener just closes it. dismissAllowingStateLoss avoids an
		// exception when the click arrives after the activity has saved its state.
		switch (v.getId()) {
			case R.id.buttonCancel:
				if (cancelListener != null)
					cancelListener.onClick(v);
				dismissAllowingStateLoss();
				break;
			case R.id.buttonOk:
				if (okListener != null)
					okListener.onClick(v);
				dismissAllowingStateLoss();
				break;
			case R.id.buttonNormal:
				if (normalListener != null)
					normalListener.onClick(v);
				dismissAllowingStateLoss();
				break;
		}
	}
}
