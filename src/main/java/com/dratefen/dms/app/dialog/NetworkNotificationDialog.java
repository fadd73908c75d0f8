/*
 * Shows a network notice with OK and Cancel buttons and a "do not show again" box, running
 * caller-supplied click listeners before closing. The listeners come only from the two-argument
 * constructor; the no-argument constructor leaves them null, and both are null-checked before use.
 */
package com.dratefen.dms.app.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.common.Prefs;

public class NetworkNotificationDialog extends DialogFragment {

	private OnClickListener okListener;
	private OnClickListener cancelListener;
	
	private CheckBox doNotShowAgainBox;
	
	public NetworkNotificationDialog() {
		
	}
	
	public NetworkNotificationDialog(OnClickListener okListener, OnClickListener cancelListener) {
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_network_notification, container, false);
        
        rootView.findViewById(R.id.buttonOk).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick(v);
				}
				// The preference is saved only on OK: a checked box stores false for showing the
				// notice again, while Cancel leaves the stored value unchanged.
				Prefs.setShowNetworkNotification(getActivity(), !doNotShowAgainBox.isChecked());
				// Allowing state loss lets the dialog close even after the activity has saved its
				// state; in that case the dismissal is not recorded in the saved state.
				dismissAllowingStateLoss();
			}
		});
        
        rootView.findViewById(R.id.buttonCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				dismissAllowingStateLoss();
			}
		});
        
        // Looked up after the listeners are attached; clicks can only arrive once this view has
        // been returned and shown.
        doNotShowAgainBox = (CheckBox) rootView.findViewById(R.id.checkDoNotShowAgain);
        // Outside taps do not close the notice, so the user must choose a button or press back.
        getDialog().setCanceledOnTouchOutside(false);
        
        return rootView;
    }
}
