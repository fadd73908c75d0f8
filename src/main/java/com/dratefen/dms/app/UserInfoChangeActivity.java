/*
 * Shows the signed-in user's profile in editable fields and sends edits back to the server.
 * onCreate builds the views and then asks ConnectSEMPData for the current profile. The reply
 * reaches onSempResult, which routes it by request id to handleUserInfoResult to fill the fields.
 * Pressing OK runs validateInput and, only if that passes, submitUserInfo posts every field plus
 * the entered password. handleChangeResult then reads the server's code and, on success, copies
 * the field values into the shared userData login record before closing. Both requests use this
 * activity as listener, so the request id is what tells the replies apart.
 */
package com.dratefen.dms.app;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.model.LoginData;
import com.dratefen.dms.app.util.ByteLengthFilter;
import com.dratefen.dms.app.widget.DmsToast;
import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 사용자 정보 변경
 */
public class UserInfoChangeActivity extends BaseActivity implements View.OnClickListener, ConnectSEMPData.OnSempResultListener {
    private static final String TAG = UserInfoChangeActivity.class.getSimpleName();

    private TextView userIdView;
    private EditText passwordEdit;
    private EditText userNameEdit;
    private EditText phoneEdit;
    private EditText mobileEdit;
    private EditText faxEdit;
    private EditText emailEdit;
    private EditText postNoEdit;
    private EditText addressEdit;
    private EditText enAddressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When handleIllegalCondition reports true, this returns before setContentView. initViews
        // and the profile request then never run, and every view field stays null.
        if (handleIllegalCondition(savedInstanceState, userData, null)) {
            return;
        }

        setContentView(R.layout.act_user_info_change);
        setTitleBarText(R.string.act_user_info_change);

        // initViews must run before loadUserInfo, because the reply handler writes straight into
        // these view fields.
        initViews();

        loadUserInfo();
    }

    private void initViews() {

        // The user id is shown in a plain TextView. It is filled from the reply but is not sent
        // back by submitUserInfo.
        userIdView = (TextView) findViewById(R.id.userInfoChangeUserIdEditText);
        passwordEdit = (EditText) findViewById(R.id.userInfoChangePasswordEditText);
        userNameEdit = (EditText) findViewById(R.id.userInfoChangeUserNameEditText);
        phoneEdit = (EditText) findViewById(R.id.userInfoChangePhoneEditText);
        mobileEdit = (EditText) findViewById(R.id.userInfoChangeMobileEditText);
        faxEdit = (EditText) findViewById(R.id.userInfoChangeFaxEditText);
        emailEdit = (EditText) findViewById(R.id.userInfoChangeEmailEditText);
        postNoEdit = (EditText) findViewById(R.id.userInfoChangePostNoEditText);
        addressEdit = (EditText) findViewById(R.id.userInfoChangeAddressEditText);
        enAddressEdit = (EditText) findViewById(R.id.userInfoChangeEnAddressEditText);

        // Byte-length filters are attached to these six fields only. The password, address and
        // English address fields get no filter here.
        userNameEdit.setFilters(new InputFilter[]{new ByteLengthFilter(100, 3)});
        phoneEdit.setFilters(new InputFilter[]{new ByteLengthFilter(20, 3)});
        mobileEdit.setFilters(new InputFilter[]{new ByteLengthFilter(16, 3)});
        faxEdit.setFilters(new InputFilter[]{new ByteLengthFilter(20, 3)});
        emailEdit.setFilters(new InputFilter[]{new ByteLengthFilter(100, 3)});
        postNoEdit.setFilters(new InputFilter[]{new ByteLengthFilter(6, 3)});
    }

    private void loadUserInfo() {
        requestUserInfo();
    }

    /**
     * The checks run in a fixed order, and the else-if chain stops at the first failure, so each
     * press reports one message and moves focus to one field. Fax, postal code and English address
     * are never checked. For example, with an empty phone and a malformed email, only the phone
     * message appears.
     */
    private boolean validateInput() {
        boolean valid = true;
        String message = "";

        if (passwordEdit.getText().toString().isEmpty()) {
            passwordEdit.requestFocus();
            message = String.format(getString(R.string.common_no_input_msg2), getString(R.string.user_info_change_password));
            valid = false;
        } else if (userNameEdit.getText().toString().isEmpty()) {
            userNameEdit.requestFocus();
            message = String.format(getString(R.string.common_no_input_msg), getString(R.string.user_info_change_username));
            valid = false;
        }
        else if (phoneEdit.getText().toString().isEmpty()) {
            phoneEdit.requestFocus();
            message = String.format(getString(R.string.common_no_input_msg2), getString(R.string.user_info_change_phone));
            valid = false;
        } else if (!Pattern.compile("^[0-9+-]*$").matcher(phoneEdit.getText().toString()).matches()) {
            phoneEdit.requestFocus();
            message = String.format(getString(R.string.common_validation_input_msg), getString(R.string.user_info_change_phone));
            valid = false;
        } else if (mobileEdit.getText().toString().isEmpty()) {
            mobileEdit.requestFocus();
            message = String.format(getString(R.string.common_no_input_msg2), getString(R.string.user_info_change_mobile));
            valid = false;
        } else if (!Pattern.compile("^[0-9+-]*$").matcher(mobileEdit.getText().toString()).matches()) {
            mobileEdit.requestFocus();
            message = String.format(getString(R.string.common_validation_input_msg), getString(R.string.user_info_change_mobile));
            valid = false;
        }
        else if (emailEdit.getText().toString().isEmpty()) {
            emailEdit.requestFocus();
            message = String.format(getString(R.string.common_no_input_msg), getString(R.string.user_info_change_email));
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText()).matches()) {
            emailEdit.requestFocus();
            message = String.format(getString(R.string.common_validation_input_msg), getString(R.string.user_info_change_email));
            valid = false;
        } else if (addressEdit.getText().toString().isEmpty()) {
            addressEdit.requestFocus();
            message = String.format(getString(R.string.common_no_input_msg2), getString(R.string.user_info_change_address));
            valid = false;
        }


        // The toast shows only on failure; when every check passes, message stays empty and
        // unused.
        if (!valid) {
            DmsToast.makeTextFromCharSequence(this, message, Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. This switch reacts only to the OK button.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.userInfoChangeOkButton:

                if (validateInput()) {
                    submitUserInfo();
                }

                break;
        }
    }


    // http server query
    private void requestUserInfo() {
        // The profile request sends an empty parameter map. Its reply comes back through
        // onSempResult under GET_USER_INFO.ID.
        HashMap<String, String> map = new HashMap<String, String>();
        new ConnectSEMPData(this)
                .setOnSempResultListener(this)
                .setShowProgress(true)
                .requestWeb(InterfaceList.USER.GET_USER_INFO.ID, InterfaceList.USER.GET_USER_INFO.CMD, map);
    }

    private void handleUserInfoResult(JSONObject jsonObject) {

        try {
            // getString throws if DATA or any key is missing. Fields already set before the
            // failing key keep their new text, and the broad catch also covers non-JSON
            // exceptions.
            JSONObject dataObject = jsonObject.getJSONObject("DATA");

            userIdView.setText(dataObject.getString("USER_ID"));
            userNameEdit.setText(dataObject.getString("USER_NM"));
            phoneEdit.setText(dataObject.getString("PHON_NO"));
            mobileEdit.setText(dataObject.getString("MOBL_NO"));
            faxEdit.setText(dataObject.getString("FAX_NO"));
            emailEdit.setText(dataObject.getString("EMAL_AD"));
            postNoEdit.setText(dataObject.getString("ZIP_CD"));
            addressEdit.setText(dataObject.getString("ADDR_TXT"));
            enAddressEdit.setText(dataObject.getString("ADDR_TXT2"));

        } catch (Exception e) {
            L.e(e);
            alertProcessError();
        }
    }

    private void submitUserInfo() {
        // These keys must match those read in handleUserInfoResult. CHECK_PWD carries the current
        // password for the server to verify.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CHECK_PWD", passwordEdit.getText().toString());
        map.put("PHON_NO", phoneEdit.getText().toString());
        map.put("EMAL_AD", emailEdit.getText().toString());
        map.put("MOBL_NO", mobileEdit.getText().toString());
        map.put("USER_NM", userNameEdit.getText().toString());
        map.put("FAX_NO", faxEdit.getText().toString());
        map.put("ZIP_CD", postNoEdit.getText().toString());
        map.put("ADDR_TXT", addressEdit.getText().toString());
        map.put("ADDR_TXT2", enAddressEdit.getText().toString());

        // The reply arrives in onSempResult under SET_USER_BASE_INFO.ID and is handled by
        // handleChangeResult.
        new ConnectSEMPData(this)
                .setOnSempResultListener(this)
                .setShowProgress(true)
                .requestWeb(InterfaceList.USER.SET_USER_BASE_INFO.ID, InterfaceList.USER.SET_USER_BASE_INFO.CMD, map);
    }

    private void handleChangeResult(JSONObject jsonObject) {
        try {

            //오류메세지
            // 0=정상, 1=DB 오류, 2=PASSWORD틀림, 3=휴대전화번호 중복, 4=이메일주소 중복

            int errorValue = jsonObject.getJSONObject("DATA").getInt("ERROR_VAL");

            // A missing DATA object or ERROR_VAL key throws JSONException, which goes to the catch
            // below.
            switch (errorValue) {
                case 0: // 정상
                    // The cached login record is updated from the field values, not from the
                    // server reply, so the rest of the app sees the new details without another
                    // login. The password is not stored.
                    LoginData.UserInfo userInfo = userData.getLoginData().userInfo;
                    userInfo.userNm = userNameEdit.getText().toString();
                    userInfo.phonNo = phoneEdit.getText().toString();
                    userInfo.moblNo = mobileEdit.getText().toString();
                    userInfo.faxNo = faxEdit.getText().toString();
                    userInfo.emalAd = emailEdit.getText().toString();
                    userInfo.zipCd = postNoEdit.getText().toString();
                    userInfo.addrTxt = addressEdit.getText().toString();
                    userInfo.addrTxt2 = enAddressEdit.getText().toString();

                    // The activity closes only when the user dismisses the success alert.
                    alert(getString(R.string.common_modify_success), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    break;
                case 1: // db에러
                    alertProcessError();
                    break;
                case 2: // Password 틀림
                    alert(R.string.user_info_invalid_current_password);
                    // All field values are kept, so the user only needs to retype the current
                    // password.
                    passwordEdit.requestFocus();
                    break;
                case 3: // 휴대전화 중복
                    alert(String.format(getString(R.string.common_duplicate), getString(R.string.user_info_change_mobile)));
                    mobileEdit.requestFocus();
                    break;
                case 4: // 이메일 중복
                    alert(String.format(getString(R.string.common_duplicate), getString(R.string.user_info_change_email)));
                    emailEdit.requestFocus();
                    break;
            }

        } catch (JSONException e) {

            L.e(e);
            alertProcessError();
        }
    }

    // callback
    @Override
    public void onSempResult(int requestId, boolean success, JSONObject jsonObject) {
        // The base class sees every reply first. Unsuccessful replies are then dropped here
        // without touching any field.
        super.onSempResult(requestId, success, jsonObject);

        if (!success) {
            return;
        }

        // Both requests share this callback, so the request id decides whether the reply fills the
        // form or reports the result of the change.
        switch (requestId) {
            case InterfaceList.USER.GET_USER_INFO.ID:
                handleUserInfoResult(jsonObject);
                break;

            case InterfaceList.USER.SET_USER_BASE_INFO.ID:
                handleChangeResult(jsonObject);
                break;
        }
    }
}
