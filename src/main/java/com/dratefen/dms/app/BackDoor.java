/*
 * Developer test screen for switching language and server and for presetting login state before
 * returning to the intro screen. The language spinner applies resource changes through
 * ResourcesUtil. Picking a server restarts IntroActivity with a "ServerType" extra. Each login
 * button sets Config.BACKDOOR and login preferences, then calls navigateToIntro, so the intro
 * reads them. Display metrics and device identifiers are read here only to be logged.
 */
package com.dratefen.dms.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.ResourcesUtil;
import com.dratefen.dms.app.util.Util;

import java.util.ArrayList;
import java.util.Locale;

public class BackDoor extends Activity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = BackDoor.class.getSimpleName();
    public static final int PROGRESS_DIALOG = 0;

    /**
     * Every id here shares one click listener; ids with no view in the layout are skipped by the
     * null check in onCreate.
     */
    private static final int[] testButtonIds = {
        R.id.backdoorLoginButton, R.id.backdoor01Button, R.id.backdoor02Button, R.id.backdoor03Button, R.id.backdoorTestIdSpinnerLoginButton
    };

    /**
     * Holds the last id picked in testIdSpinner and stays empty until onItemSelected fires for
     * that spinner.
     */
    private String selectedTestId = "";

    private Spinner langSpinner;
    private ArrayAdapter<String> langAdapter;
    private EditText idEditText, passEditText;

    /**
     * Starts as the device locale and is replaced by each language chosen in onItemSelected.
     */
    private Locale locale;

    private Spinner serverSpinner;
    private ArrayAdapter<String> serverAdapter;

    /**
     * Set to this in onCreate and handed to Prefs by the button listener.
     */
    public Context context = null;

    private Spinner testIdSpinner = null;
    private ArrayAdapter<String> testIdAdapter = null;

    private ArrayList<String> languageNames = new ArrayList<String>();
    private ArrayList<String> serverNames = new ArrayList<String>();
    private ArrayList<String> testIds = new ArrayList<String>();

    private ButtonClickListener buttonClickListener = new ButtonClickListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_backdoor);

        L.i(TAG, "-- BackDoor : onCreate");

        context = this;

        locale = getResources().getConfiguration().locale;
        // List order fixes the spinner positions: 0 Korean, 1 English, 2 simplified Chinese, 3
        // traditional Chinese. The preselection below and onItemSelected depend on this order.
        languageNames.add("한국어(ko_KR)");
        languageNames.add("English(en_US)");
        languageNames.add("简体字(zh_CN)");
        languageNames.add("繁體字(zh_TW)");

        langSpinner = (Spinner) findViewById(R.id.backdoorLangSpinner);
        langAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_view, languageNames);
        langAdapter.setDropDownViewResource(R.layout.common_spinner_item);
        langSpinner.setAdapter(langAdapter);
        langSpinner.setOnItemSelectedListener(this);

        // Locale.equals compares language and country, so a plain "ko" locale with no country does
        // not equal KOREA and falls through to English at position 1.
        if(Locale.KOREA.equals(locale)) {
            langSpinner.setSelection(0);
        } else if(Locale.CHINA.equals(locale)) {
            langSpinner.setSelection(2);
        } else if(Locale.TAIWAN.equals(locale)) {
            langSpinner.setSelection(3);
        } else {
            langSpinner.setSelection(1);
        }

        // Position 0 is a header entry that onItemSelected ignores, so only positions 1 and 2
        // switch servers.
        serverNames.add("접속 서버 변경");
        serverNames.add("Dev");
        serverNames.add("Stage");
        serverSpinner = (Spinner) findViewById(R.id.backdoorServer);
        serverAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_view, serverNames);
        serverAdapter.setDropDownViewResource(R.layout.common_spinner_item);
        serverSpinner.setAdapter(serverAdapter);
        serverSpinner.setOnItemSelectedListener(this);

        for(int buttonId: testButtonIds) {
            if(findViewById(buttonId) != null) {
                ((Button) findViewById(buttonId)).setOnClickListener(buttonClickListener);
            }
        }

        idEditText = ((EditText) findViewById(R.id.backdoorIdEditText));
        passEditText = ((EditText) findViewById(R.id.backdoorPassEditText));

        // These metrics are read only to be logged.
        float density = getBaseContext().getResources().getDisplayMetrics().density;
        int densityDpi = getBaseContext().getResources().getDisplayMetrics().densityDpi;
        int widthPixels = getBaseContext().getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getBaseContext().getResources().getDisplayMetrics().heightPixels;
        float margin = ResourcesUtil.getDimension(this, "activity_horizontal_margin");
        int margin_dp = ResourcesUtil.getDimensionPixelSize(this, "activity_horizontal_margin");
        L.e(TAG, "margin="+margin+", margin_dp="+ margin_dp);

        L.e(TAG, "density="+density+",densityDpi="+ densityDpi+",widthPixels="+widthPixels+",heightPixels="+heightPixels);
        // Width in dp is pixels divided by (dpi / 160); e.g. 1080 px at 480 dpi logs 360.0.
        L.e(TAG, "sw_dp="+ widthPixels/ (densityDpi/ (float) DisplayMetrics.DENSITY_DEFAULT));



        // Identifiers below are read only for the log line that follows.
        final TelephonyManager telManager =((TelephonyManager)getSystemService(TELEPHONY_SERVICE));
        String imei = Util.getDeviceId(telManager);

        String imsi = telManager.getSubscriberId();

        WifiManager wifiMan=(WifiManager) this.getSystemService(Context.WIFI_SERVICE) ;
        String macAddress = wifiMan.getConnectionInfo().getMacAddress();

        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) ;

        L.e(TAG, "imei : "+imei+"\nimsi : "+imsi+"\nmac : "+ macAddress+"\nandroid_id : "+android_id);

        // Order here equals spinner positions, because onItemSelected reads testIds.get(position).
        testIds.add("TESTER_A1");
        testIds.add("TESTER_A2");
        testIds.add("TESTER_A3");
        testIds.add("TESTER_A4");
        testIds.add("TESTER_A5");
        testIds.add("TESTER_A6");
        testIds.add("TESTER_A7");

        testIdSpinner = (Spinner) findViewById(R.id.backdoorTestIdSpinner);
        testIdAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_view, testIds);
        testIdAdapter.setDropDownViewResource(R.layout.common_spinner_item);
        testIdSpinner.setAdapter(testIdAdapter);
        testIdSpinner.setOnItemSelectedListener(this);

        // On the stage server, the first quick-login button is labelled with the id it saves.
        if(Config.isServerStage()) {
            ((Button) findViewById(R.id.backdoor01Button)).setText("TESTER_A1");
        }
    }

    @Override
    protected void onResume() {
        L.i(TAG, "-- BackDoor : onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        L.i(TAG, "-- BackDoor : onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        L.i(TAG, "-- BackDoor : onBackPressed");
        // The parent call finishes this activity, and the intro is then started, so back leads to
        // the intro, not the previous screen.
        super.onBackPressed();

        navigateToIntro();
    }

    /**
     * Finishing after starting the intro keeps BackDoor off the back stack.
     */
    private void navigateToIntro() {
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
        switch(parentView.getId()) {
            case R.id.backdoorLangSpinner:
                L.e(TAG, "device="+locale+",posiition="+position+", id="+id);
                // Position 1 and any other unmatched position fall to English.
                if(position == 0) {
                    ResourcesUtil.changeKr(this);
                    locale = Locale.KOREA;
                } else if(position == 2) {
                    ResourcesUtil.changeZhCn(this);
                    locale = Locale.CHINA;
                } else if(position == 3) {
                    ResourcesUtil.changeZhTw(this);
                    locale = Locale.TAIWAN;
                } else {
                    ResourcesUtil.changeEn(this);
                    locale = Locale.US;
                }

                break;

            case R.id.backdoorServer:
                // IntroActivity is started with CLEAR_TOP, which clears activities above an
                // existing IntroActivity in the task, and BackDoor finishes.
                if(position==1){
                    Intent intent = new Intent(this, IntroActivity.class);
                    intent.putExtra("ServerType", "Dev");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else if(position==2){
                    Intent intent = new Intent(this, IntroActivity.class);
                    intent.putExtra("ServerType", "Stage");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

                break;

            case R.id.backdoorTestIdSpinner:
                selectedTestId = testIds.get(position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }

    /**
     * Each login branch writes Config.BACKDOOR and Prefs before navigateToIntro so the intro
     * screen sees the new values.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                case R.id.backdoorLoginButton:
                    Config.BACKDOOR = true;
                    // The typed id is saved as-is, even when empty.
                    Prefs.setLoginId(context, idEditText.getText().toString());
                    Prefs.setAutoLogin(context, true);
                    Prefs.setKeepId(context, true);
                    navigateToIntro();
                    break;


                case R.id.backdoor01Button:
                    Config.BACKDOOR = true;

                    // When the server is neither dev nor stage, the saved login id is left
                    // unchanged, yet auto-login and keep-id are still turned on.
                    if(Config.isServerDev()) {
                        Prefs.setLoginId(context, "TESTER_B1");
                    }
                    else if(Config.isServerStage()) {
                        Prefs.setLoginId(context, "TESTER_A1");
                    }
                    Prefs.setAutoLogin(context, true);
                    Prefs.setKeepId(context, true);
                    navigateToIntro();


                    break;


                case R.id.backdoor02Button:
                    // Clears the flag and auto-login but leaves the saved login id untouched.
                    Config.BACKDOOR = false;
                    Prefs.setAutoLogin(context, false);
                    navigateToIntro();
                    break;

                case R.id.backdoor03Button:
                    Config.BACKDOOR = true;
                    // Opens SampleActivity without finishing, so back returns to this screen.
                    startActivity(new Intent(BackDoor.this, SampleActivity.class));
                    break;

                case R.id.backdoorTestIdSpinnerLoginButton:
                    Config.BACKDOOR = true;
                    // If no test id has been selected yet, an empty id is saved.
                    Prefs.setLoginId(context, selectedTestId);
                    Prefs.setAutoLogin(context, true);
                    Prefs.setKeepId(context, true);

                    navigateToIntro();
                    break;
            }

            L.i(TAG, "======================== BackDoor Data ===========================");

        }
    }

}
