/*
 * Collects what is needed to look up a user ID or a password and hands the search off to the
 * hosting FindIdPassActivity. The find type passed to newInstance decides whether the first field
 * holds a user name ("id") or a user ID (any other value), both for its label and for the request
 * key. Two checked text views switch the second field between email and mobile number. A tap on
 * search or the keyboard's search action runs checkValidation before calling reqSearchIdPass on
 * the host. getReqParams turns the same fields into the request map, so it reflects whatever is on
 * screen when it is called.
 */
package com.dratefen.dms.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.FindIdPassActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.HashMap;
import java.util.Map;

public class FragFindIdPass extends Fragment implements View.OnClickListener {

	private static final String TAG = FragFindIdPass.class.getSimpleName();
	private static final String ARG_URL_KEY = "ARG_URL";

	private CheckedTextView emailButton;
	private CheckedTextView mobileButton;
	private EditText userNameEditText;
	private TextView wayTextView;
	private EditText wayEditText;
	private Button searchButton;

	private String findType;
	private TextView userInfoTextView;

	/**
	 * The find type travels in the arguments bundle and onCreate reads it back, so a fragment made
	 * without newInstance has no arguments and fails there.
	 */
	public static FragFindIdPass newInstance(String findType) {
		FragFindIdPass fragment = new FragFindIdPass();
		Bundle args = new Bundle();
		args.putString(ARG_URL_KEY, findType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		findType = bundle.getString(ARG_URL_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.frag_find_id_pass, container, false);

		bindViews(view);

		return view;
	}

	private void bindViews(View view) {

		emailButton = (CheckedTextView) view.findViewById(R.id.findIdPassEmailButton);
		mobileButton = (CheckedTextView) view.findViewById(R.id.findIdPassMobileButton);
		userNameEditText = (EditText) view.findViewById(R.id.findIdPassUserNameEditText);
		wayTextView = (TextView) view.findViewById(R.id.findIdPassWayTextView);
		userInfoTextView = (TextView) view.findViewById(R.id.findIdPassUserInfoTextView);
		wayEditText = (EditText) view.findViewById(R.id.findIdPassWayEditText);
		searchButton = (Button) view.findViewById(R.id.findIdPassSearchButton);

		emailButton.setOnClickListener(this);
		mobileButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		userNameEditText.setOnEditorActionListener(editorActionListener);
		wayEditText.setOnEditorActionListener(editorActionListener);

		if ("id".equals(findType)) {
			userInfoTextView.setText(R.string.find_id_pass_user_name);
		} else {
			userInfoTextView.setText(R.string.find_id_pass_user_id);
		}
	}

	@Override
	public void onClick(View v) {
		Util.setClickDisableASec(v);

		switch (v.getId()) {
		case R.id.findIdPassEmailButton:
			// Picking a channel clears the field, so text typed for email is never kept as a
			// mobile number, and this branch swaps to an email keyboard.
			emailButton.setChecked(true);
			mobileButton.setChecked(false);
			wayTextView.setText(getString(R.string.find_id_pass_email));
			wayEditText.setText("");
			wayEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;

		case R.id.findIdPassMobileButton:
			emailButton.setChecked(false);
			mobileButton.setChecked(true);
			wayTextView.setText(getString(R.string.find_id_pass_mobile_num));
			wayEditText.setText("");
			// Number-only input; getReqParams still strips any hyphens before sending.
			wayEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;

		case R.id.findIdPassSearchButton:
			// The host is cast to FindIdPassActivity, so this fragment only works inside that
			// activity.
			if (checkValidation()) {
				((FindIdPassActivity) getActivity()).reqSearchIdPass();
			}
			break;
		}
	}

	public boolean checkValidation() {
		// Checks run in order and stop at the first failure, so only one toast is shown and focus
		// goes to the field at fault; whitespace-only input counts as empty. Whenever email is not
		// checked, including when neither button is, the second field is treated as a mobile
		// number and only checked for emptiness.
		boolean isValid = true;

		String msg;
		if (userNameEditText.getText().toString().trim().isEmpty()) {
			if ("id".equals(findType)) {
				msg = String.format(getString(R.string.common_no_input_msg), getString(R.string.find_id_pass_user_name));
			} else {
				msg = String.format(getString(R.string.common_no_input_msg2), getString(R.string.find_id_pass_user_id));
			}

			DmsToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			userNameEditText.requestFocus();
			isValid = false;
		} else if (wayEditText.getText().toString().trim().isEmpty()) {
			if (emailButton.isChecked()) {
				msg = String.format(getString(R.string.common_no_input_msg), getString(R.string.find_id_pass_email));
			} else {
				msg = String.format(getString(R.string.common_no_input_msg2), getString(R.string.find_id_pass_mobile_num));
			}

			DmsToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			wayEditText.requestFocus();
			isValid = false;
		} else if (emailButton.isChecked() && !android.util.Patterns.EMAIL_ADDRESS.matcher(wayEditText.getText()).matches()) {
			msg = String.format(getString(R.string.common_validation_input_msg), wayTextView.getText().toString());
			DmsToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			wayEditText.requestFocus();
			isValid = false;
		}

		return isValid;
	}

	public Map getReqParams() {
		Map<String, String> params = new HashMap<String, String>();

		// After the branch sendType is EMAL or SMS, while the key for the first field follows
		// findType: USER_NM for "id", USER_ID otherwise.
		String sendType = "EMAL";
		String inputType = "";
		if (emailButton.isChecked()) {
			sendType = "EMAL";
			inputType = wayEditText.getText().toString();
		} else {
			sendType = "SMS";
			inputType = wayEditText.getText().toString();
		}

		if ("id".equals(findType)) {
			params.put("USER_NM", userNameEditText.getText().toString());
		} else {
			params.put("USER_ID", userNameEditText.getText().toString());
		}
		params.put("SEND_TP", sendType);

		if (emailButton.isChecked()) {
			params.put("EMAL_AD", wayEditText.getText().toString());
		} else {
			// Values are sent untrimmed; only hyphens are removed from the mobile number, so
			// "12-34-56" becomes "123456".
			params.put("MOBL_NO", wayEditText.getText().toString().replaceAll("-", ""));
		}

		return params;
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		// Next from either field moves focus to the second field. Search performs a click on the
		// search button, so the same validation runs. Returning false for other actions leaves
		// them to the default handling.
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (actionId) {
			case EditorInfo.IME_ACTION_NEXT:
				wayEditText.requestFocus();
				break;

			case EditorInfo.IME_ACTION_SEARCH:
				searchButton.performClick();
				break;

			default:
				return false;
			}
			return true;
		}
	};
}
