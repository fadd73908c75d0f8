/*
 * Screen where the user confirms a verification code before a password request is sent. The
 * expected code, send type, destination and user id arrive as intent extras, and a three-minute
 * countdown starts at once; when it runs out, a dialog closes the screen. Pressing OK compares the
 * typed text with the expected code. On a match the timer stops and request 515
 * ("getUserPassword") is sent. Its response is routed back through onSempResult by the same index.
 * When the send type is "SMS", a broadcast receiver fills the field from incoming messages sent by
 * two known senders.
 */
package com.dratefen.dms.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;
import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthPasswordNumberActivity extends BaseActivity implements View.OnClickListener, ConnectSEMPData.OnSempResultListener {
    private static final String TAG = AuthPasswordNumberActivity.class.getSimpleName();
    public static final String PARAM_AUTH_NUMBER = "param_auth_number";
    public static final String PARAM_SEND_TYPE = "param_send_type";
    public static final String PARAM_SEND_WAY_INFO = "param_send_way_info";
    public static final String PARAM_USER_ID = "param_user_id";

    /**
     * Set from intent extras in readExtrasAndStartCountDown; each stays null when its extra is
     * absent, and a null authNumber makes every OK press fail, because equals(null) is false.
     */
    private String authNumber;
    private String sendType;
    private String sendWayInfo;
    private String userId;

    /**
     * Only messages whose originating address contains one of these two strings are used to fill
     * in the code.
     */
    private final String senderNumber1 = "106900000000011";
    private final String senderNumber2 = "106900000000022";
    private EditText passwordEditText;
    private TextView timeTextView;
    public final String SMS_RECEIVE_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout, timer and receiver are set up only when handleIllegalCondition returns false;
        // otherwise sendType and countDownTimer stay null, so onDestroy skips both cleanup steps.
        if(!handleIllegalCondition(savedInstanceState, userData, null)) {
            setContentView(R.layout.act_auth_password_number);

            setTitleBarText(R.string.act_auth_password_number);
            initViews();
            // Must run before the sendType test below, because sendType is only assigned inside
            // this call.
            readExtrasAndStartCountDown();

            // Registration uses the same "SMS" test as onDestroy, so the receiver is unregistered
            // exactly when it was registered.
            if("SMS".equals(sendType)) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(SMS_RECEIVE_ACTION);
                registerReceiver(smsReceiver, intentFilter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if("SMS".equals(sendType)) {
            unregisterReceiver(smsReceiver);
        }

        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initViews() {
        passwordEditText = (EditText) findViewById(R.id.authPasswordNumberEditText);
        timeTextView = (TextView) findViewById(R.id.authPasswordNumberTimeTextView);

        // The keyboard's send action clicks the OK button, so keyboard submission goes through the
        // same code check in onClick.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        findViewById(R.id.authPasswordNumberOkButton).performClick();
                        handled = true;
                        break;

                    default:
                        break;
                }

                return handled;
            }
        });
    }

    private void readExtrasAndStartCountDown() {
        authNumber = getIntent().getStringExtra(PARAM_AUTH_NUMBER);
        sendType = getIntent().getStringExtra(PARAM_SEND_TYPE);
        sendWayInfo = getIntent().getStringExtra(PARAM_SEND_WAY_INFO);
        userId = getIntent().getStringExtra(PARAM_USER_ID);

        // Runs 180000 ms with 1000 ms ticks; the label shows whole seconds left, e.g. 179500 ms
        // left shows 179 because integer division truncates.
        countDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeTextView.setText(String.valueOf(millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                DmsDialog dialog = new DmsDialog(R.string.auth_password_number_time_over, R.string.common_ok, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null);

                // The dialog is added only while the activity is alive; commitAllowingStateLoss
                // lets it commit even after state has been saved, where a plain commit would
                // throw.
                if(!isFinishing() && !Util.isActivityDestroyed(AuthPasswordNumberActivity.this)) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(dialog, getString(R.string.auth_password_number_time_over));
                    ft.commitAllowingStateLoss();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.authPasswordNumberCancelButton:
                // The timer is cancelled before finishing so onFinish cannot later show the expiry
                // dialog.
                countDownTimer.cancel();
                finish();
                break;

            case R.id.authPasswordNumberOkButton:
                // Exact string match with no trimming, so a code typed with a trailing space is
                // rejected.
                if(passwordEditText.getText().toString().equals(authNumber)) {
                    countDownTimer.cancel();
                    requestUserPassword();
                } else {
                    DmsToast.makeText(this, R.string.auth_password_number_wrong_number).show();
                }
                break;
        }
    }

    private void requestUserPassword() {
        HashMap<String,String> param = new HashMap<String, String>() ;
        param.put("USER_ID", userId) ;
        param.put("SEND_TP", sendType) ;
        // The destination goes under EMAL_AD only for "EMAL"; every other send type, "SMS"
        // included, sends it under MOBL_NO.
        param.put("EMAL".equals(sendType) ? "EMAL_AD" : "MOBL_NO", sendWayInfo) ;

        connect(515, param);
    }

    private void connect(int URI_IDX , HashMap<String, String> param ) {
        new ConnectSEMPData(this)
                .setOnSempResultListener(this)
                .setShowProgress(true)
                .requestWeb(URI_IDX, "getUserPassword", param);
    }

    private void handleUserPasswordResponse(JSONObject jsonObject) {
        // A JSON parse failure sets errorVal to 1 so it shows the process error; any value other
        // than 0 or 1 reaches the empty default and shows nothing.
        int errorVal = -1;
        try {
            errorVal = jsonObject.getJSONObject("DATA").getInt("ERROR_VAL");
        } catch (JSONException e) {
            L.e(e);
            errorVal = 1;
        }

        switch (errorVal) {
            case 0:
                alert(R.string.find_id_pass_password_success_msg,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;

            case 1:
                alertProcessError();
                break;

            default :
        }
    }

    @Override
    public void onSempResult(int URI_IDX, boolean isSuccess, JSONObject jsonObject) {
        // Only successful results are handled here; failures get no handling beyond the parent's.
        super.onSempResult(URI_IDX, isSuccess, jsonObject);

        if (isSuccess) {
            switch (URI_IDX) {
                case 515:
                    handleUserPasswordResponse(jsonObject);
                    break;
            }
        }
    }

    /**
     * An inner, non-static class, so it can write straight into passwordEditText.
     */
    public class SMSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(SMS_RECEIVE_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // Each raw PDU in the "pdus" extra is converted to an SmsMessage.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                SmsMessage[] messages = new SmsMessage[pdusObj.length];
                for (int i=0; i<pdusObj.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[])pdusObj[i]);
                }

                // Only the first message part is used for both sender and body, so digits that
                // appear only in later parts of a multi-part message are ignored.
                final String senderNumber = messages[0].getOriginatingAddress();
                L.d("SENDER_NO", senderNumber);
                if(senderNumber.contains(senderNumber1) || senderNumber.contains(senderNumber2)) {
                    String contents = messages[0].getMessageBody().toString();
                    L.d("SMS_RECEIVE", "SENDER : " + senderNumber);

                    // Takes the first run of four or more digits; e.g. the body "code 123456,
                    // valid 3 min" fills in "123456", and the user still has to press OK.
                    Pattern p = Pattern.compile("\\d{4,}");
                    Matcher m = p.matcher(contents);

                    if(m.find()) {
                        passwordEditText.setText(m.group(0));
                    }
                }
            }
        }
    }

    /**
     * Stays null until readExtrasAndStartCountDown runs, hence the null check in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private SMSReceiver smsReceiver = new SMSReceiver();
}
