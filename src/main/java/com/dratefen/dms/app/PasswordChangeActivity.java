/*
 * Lets the logged-in user change their password: it shows the user id, checks the three inputs
 * against local rules and sends the change request to the server. Pressing Done on the confirm
 * field clicks the OK button, whose handler runs validateInput and calls requestPasswordChange
 * only if the checks pass. validateInput reports the first failing rule in a toast, usually moving
 * focus to the field concerned, and hands the last checks to validatePasswordPattern. The server's
 * ERROR_VAL then selects a success alert that closes the screen, a processing-error alert or a
 * wrong-current-password alert.
 */
package com.dratefen.dms.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.widget.DmsToast;
import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password Change Activity
 */
public class PasswordChangeActivity extends BaseActivity 
        implements View.OnClickListener, ConnectSEMPData.OnSempResultListener {

	private static final String logTag = PasswordChangeActivity.class.getSimpleName();
	
    private TextView userIdTextView;

    private EditText currPasswordEditText;

    private EditText passwordEditText;

    private EditText confirmEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // Layout and views are set up only when handleIllegalCondition returns false. initViews
        // must run before showUserId, which writes to the view it looks up.
        if (!handleIllegalCondition(savedInstanceState, userData, null)) {
        
            setContentView(R.layout.act_password_change);
            setTitleBarText(R.string.act_password_change);
    
            initViews();
            showUserId();
        }
    }
    
    /**
     * <pre>
     * 화면의 위젯들을 찾아 설정한다.
     */
    private void initViews() {
        
        userIdTextView = (TextView)findViewById(R.id.passwordChangeUserIdTextView);
        
        currPasswordEditText = (EditText)findViewById(R.id.passwordChangeCurrPasswordEditText);
        passwordEditText = (EditText)findViewById(R.id.passwordChangePasswordEditText);
        confirmEditText = (EditText)findViewById(R.id.passwordChangeConfirmEditText);
        
        // Done on the last field acts like tapping OK, so the same validation path runs. Other IME
        // actions return false and keep their default handling.
        confirmEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                
                boolean retval = false;
                
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        
                        findViewById(R.id.passwordChangeOkButton).performClick();
                        retval = true;
                        break;
                    default:
                        break;
                }
                
                return retval;
            }
        });
    }

    /**
     * <pre>
     * 사용자 아이디를 화면에 표시한다.
     */
    private void showUserId() {
        
        // Reads the id from the stored login data, so the login data and its userInfo must be
        // present when the screen opens.
        userIdTextView.setText(userData.getLoginData().userInfo.userId);
    }
    
    /**
     * <pre>
     * 입력값과 비밀번호 정책을 검사한다.
     */
    private boolean validateInput() {
        
        // Checks run in a fixed order and stop at the first failure. The order is: empty current,
        // empty new, empty confirm, mismatch, then a new password that equals or contains the user
        // id, home phone, mobile phone or birth year, and finally the pattern rules.
        String userPwd = passwordEditText.getText().toString();
        String birthYear = "";
        
        // Takes the last four characters when birtYmd is longer than four, so "12345678" gives
        // "5678"; a value of four characters or fewer is used whole.
        if (userData.getLoginData().userInfo.birtYmd.length() > 4) {
            
            birthYear = userData.getLoginData().userInfo.birtYmd.substring(userData.getLoginData().userInfo.birtYmd.length() - 4);
        } else {
            
            birthYear = userData.getLoginData().userInfo.birtYmd;
        }
        
        // Both numbers are compared with dashes removed and whitespace trimmed. An empty result
        // skips that check.
        String homePhones = userData.getLoginData().userInfo.phonNo;
        String cellPhones = userData.getLoginData().userInfo.moblNo;

        boolean bRet = true;
        
        if (this.currPasswordEditText.getText().toString().isEmpty()) {

            String format = String.format((getString(R.string.common_no_input_msg2)),
                    getString(R.string.password_change_current_password));
            this.currPasswordEditText.requestFocus();

            showMessage(format);
            bRet = false;
        } else if (passwordEditText.getText().toString().isEmpty()) {
            
            String format = String.format((getString(R.string.common_no_input_msg2)), getString(R.string.password_change_password));
            passwordEditText.requestFocus();
            
            showMessage(format);
            bRet = false;
        } else if (confirmEditText.getText().toString().isEmpty()) {
            
            String format = String.format((getString(R.string.common_no_input_msg)), getString(R.string.password_change_confirm));
            confirmEditText.requestFocus();
            
            showMessage(format);
            bRet = false;
        } else if (!userPwd.equals(confirmEditText.getText().toString())) {
            
            // A mismatch shows its message but, unlike the other failures, moves focus nowhere.
            showMessage(getString(R.string.password_change_no_matched_msg));
            bRet = false;
        } else if (userData.getLoginData().userInfo.userId.equals(userPwd)) {
            
            String errMsg = getString(R.string.password_change_invalid_password);
            passwordEditText.requestFocus();
            
            showMessage(errMsg);
            bRet = false;
        } else if (userPwd.contains(userData.getLoginData().userInfo.userId)) {
            
            String errMsg = getString(R.string.password_change_invalid_password);
            passwordEditText.requestFocus();
            
            showMessage(errMsg);
            bRet = false;
        } else if (homePhones.replace("-", "").trim().length() > 0
                && userPwd.contains(homePhones.replace("-", "").trim())) {

            // For example, a home phone "12-34" becomes "1234", and any new password containing
            // that digit run is rejected.
            String errMsg = getString(R.string.password_change_invalid_password);
            passwordEditText.requestFocus();
            
            showMessage(errMsg);
            bRet = false;
        } else if (cellPhones.replace("-", "").trim().length() > 0
                && userPwd.contains(cellPhones.replace("-", "").trim())) {

            String errMsg = getString(R.string.password_change_invalid_password);
            passwordEditText.requestFocus();
            
            showMessage(errMsg);
            bRet = false;
        } else if (birthYear.trim().length() > 0 && userPwd.contains(birthYear)) {
            
            // The emptiness test trims birthYear, but the contains test uses the untrimmed value.
            String errMsg = getString(R.string.password_change_invalid_password);
            passwordEditText.requestFocus();
            
            showMessage(errMsg);
            bRet = false;
        } else {
            
            // validatePasswordPattern shows its own message, so none is shown here.
            if (!validatePasswordPattern(userPwd)) {
                
                bRet = false;
            }
        }
        
        return bRet;
    }
    
    /**
     * <pre>
     * 비밀번호 정책을 검사한다.
     * 
     * @param userPwd 사용자가 입력한 패스워드
     * 
     * @return true: 검사 통과 / false: 검사실패
     */
    private boolean validatePasswordPattern(String userPwd) {

        // Returns false at the first failing rule, right after showing its message. Reaching the
        // end means the run, sequence, length and character-class rules all passed.
        boolean bRet = true;
        int repeatCount = 1;
        
        for (int i = 0; i < userPwd.length(); i++) {

            // repeatCount counts the current run of equal characters: "abbb" and "aaab" reach 3
            // and are rejected.
            if (i > 0) {
                
                if (userPwd.charAt(i) == userPwd.charAt(i - 1)) {
                    
                    repeatCount++;
                } else {
                    
                    repeatCount = 1;
                }
            }

            String c = "[0-9]";
            Pattern pc = Pattern.compile(c);
            
            boolean isNumberInCurrIdx = false;
            // Each character is tested alone against the ASCII digit class, so only the three most
            // recent characters matter for the sequence check.
            isNumberInCurrIdx = pc.matcher(userPwd.charAt(i) + "").matches();

            if (isNumberInCurrIdx) {
                
                if (i >= 2) {
                    
                    boolean isNumberInPreviousIdx1 = false;
                    isNumberInPreviousIdx1 = pc.matcher(userPwd.charAt(i - 1) + "").matches();
                    
                    boolean isNumberInPreviousIdx2 = false;
                    isNumberInPreviousIdx2 = pc.matcher(userPwd.charAt(i - 2) + "").matches();

                    if (isNumberInPreviousIdx1 && isNumberInPreviousIdx2) {
                        
                        // For example, "123" gives loc3 '1', loc2 '2' and loc1 '3', which matches
                        // the ascending test. "987" matches the descending one, and "135" matches
                        // neither.
                        char loc3 = userPwd.charAt(i - 2);
                        char loc2 = userPwd.charAt(i - 1);
                        char loc1 = userPwd.charAt(i);

                        // 연속된 숫자 3자리(오름차순/내림차순) 검사
                        if (loc1 == loc2 + 1 && loc1 == loc3 + 2) {
                            
                            showMessage(getString(R.string.password_change_repeat_character));
                            return false;
                        } else if (loc1 == loc2 - 1 && loc1 == loc3 - 2) {
                            
                            showMessage(getString(R.string.password_change_repeat_character));
                            return false;
                        }
                    }
                }
            }
            
            // This is checked after the sequence test for the same index. A digit run such as
            // "111" fails here rather than in the sequence test, because neither comparison
            // matches equal digits.
            if (repeatCount > 2) {
                
                showMessage(getString(R.string.password_change_repeat_character));
                return false;
            }
        }
        
        String strPattern = "([a-zA-Z])";
        Pattern pattern = Pattern.compile(strPattern);
        Matcher matcher = pattern.matcher(userPwd);

        // Counts how many of three classes appear at least once: ASCII letters, digits and the
        // listed symbols. "abc1!" scores 3 and "abcd1357" scores 2.
        int passwdCheck = 0;
        
        if (matcher.find()) {
            passwdCheck++;
        }
        
        strPattern = "([0-9])";
        pattern = Pattern.compile(strPattern);
        matcher = pattern.matcher(userPwd);
        if (matcher.find()) {
            passwdCheck++;
        }
        
        // Characters outside this list, such as spaces, count toward no class.
        strPattern = "([~□`!@#$%^&*\\(\\)_\\-+=\\{\\}\\[\\]|\\;:'\"<>,.?/])";
        pattern = Pattern.compile(strPattern);
        matcher = pattern.matcher(userPwd);
        if (matcher.find()) {
            passwdCheck++;
        }
        
        // Eight or nine characters need all three classes, ten or more need two, and fewer than
        // eight always fail. "abcd1357" (8 chars, 2 classes) fails, while "abcde13579" (10 chars,
        // 2 classes) passes.
        if (userPwd.length() >= 8 && userPwd.length() < 10) {
            
            if (passwdCheck < 3) {
                
                showMessage(getString(R.string.password_change_password_pattern2));
                return false;
            }
        } else if (userPwd.length() >= 10) {
            
            if (passwdCheck < 2) {
                
                showMessage(getString(R.string.password_change_password_pattern2));
                return false;
            }
        } else {
            
            showMessage(getString(R.string.password_change_password_pattern3));
            return false;
        }

        return bRet;
    }

    private void showMessage(String message) {
        
        // All validation messages go through this short toast rather than a dialog.
        DmsToast.makeTextFromCharSequence(this, message, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onClick(View v) {
        
        super.onClick(v);
        
        switch (v.getId()) {
            case R.id.passwordChangeOkButton:
                
                // The request goes out only after every local check passes.
                if(validateInput()) {
                    
                    requestPasswordChange();
                }
                
                break;
            default:
                break;
        }
    }

    /**
     * <pre>
     * 비밀번호 변경 요청
     */
    private void requestPasswordChange() {
        
        // Sends the three field values plus the mobile number and birtYmd taken from the login
        // data.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("NW_PWD", passwordEditText.getText().toString());
        params.put("PWD", currPasswordEditText.getText().toString());
        params.put("PWD_CNFM", confirmEditText.getText().toString());
        params.put("PHON_NO", userData.getLoginData().userInfo.moblNo);
        params.put("BIRT_YMD", userData.getLoginData().userInfo.birtYmd);
        
        ConnectSEMPData connect = new ConnectSEMPData(this);
        connect.setOnSempResultListener(this).setShowProgress(true)
                .requestWeb(InterfaceList.USER.SET_PASSWORD.ID, InterfaceList.USER.SET_PASSWORD.CMD, params);
    }

    /**
     * <pre>
     * 비밀번호 변경 응답
     * 
     * @param result 데이터 핸들러를 통해 넘어온 통신 결과
     */
    private void handlePasswordChangeResult(JSONObject result) {
        
        try {
            // getJSONObject and getInt throw when DATA or ERROR_VAL is missing, which leads to the
            // processing-error alert.
            JSONObject DATA = result.getJSONObject("DATA");
            // ERROR_VAL values other than 0, 1 and 2 show nothing and leave the screen open.
            switch (DATA.getInt("ERROR_VAL")) {
                case 0:
                    // The screen closes only when the user presses the success alert's button.
                    alert(getString(R.string.password_change_success), new View.OnClickListener() {
        
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    break;
                case 1:
                    alertProcessError();
                    break;
                case 2:
                    alert(R.string.user_info_invalid_current_password);
                    currPasswordEditText.requestFocus();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            L.e(e);
            alertProcessError();
        }
    }
    
    @Override
    public void onSempResult(int id, boolean success, JSONObject result) {

        super.onSempResult(id, success, result);
		
        // Failed replies are left entirely to the superclass handler; only successful SET_PASSWORD
        // replies are inspected here.
        if (success) {
            
            switch (id) {
                case InterfaceList.USER.SET_PASSWORD.ID:
                    
                    handlePasswordChangeResult(result);
                    break;

                default:
                    break;
            }
        }
    }
}
