/*
 * Shows a monthly sales settlement summary for the current role's channel. The summary has six
 * counts and three amounts, fetched from the server for a chosen year and month, and most of them
 * open a detail screen when tapped. onCreate binds the views, picks a default month and calls
 * reqGetInformation. The month picker calls it again after rewriting the year and month views.
 * Those two text views are the only record of the selected period: the request parameters and
 * every detail Intent are built from their current text. Responses come back through
 * sempResultListener, which hides the progress bar and passes a successful matching response to
 * handleTotalDataResponse to fill the views.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.dialog.DmsMonthPickerDialog;
import com.dratefen.dms.app.dialog.ResultReportGuideDialog;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.Util;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultReportActivity extends BaseActivity {

    /**
     * The six count views, filled from the MONTH_TOTAL_CNT section of a response; each one also
     * opens its detail screen when clicked.
     */
    private TextView totalSoText = null;
    private TextView noTargetText = null;
    private TextView noRecongnitionText = null;
    private TextView recongnitionText = null;
    private TextView addRecongnitionText = null;
    private TextView finalRecongnitionText = null;
    /**
     * The three amount views, filled from the MONTH_TOTAL_AMT section; only the payment view leads
     * to a detail screen.
     */
    private TextView thisMonthPaymentText = null;
    private TextView businessConfirmText = null;
    private TextView differenceAmountText = null;
    /**
     * The year and month views hold the selected period as "yyyy" and "MM" text, and every request
     * and detail screen reads them back.
     */
    private TextView yearText = null;
    private TextView monthText = null;

    private View progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If handleIllegalCondition reports true, onCreate returns before the layout is set, so no
        // view field is assigned and no request is sent.
        if( handleIllegalCondition(savedInstanceState, userData, "MDMS0011")) return;

        setContentView(R.layout.act_sales_manage_result_report);
        setTitleBarText(R.string.sales_settlement_record);

        totalSoText = (TextView)findViewById(R.id.totalSoTextView);
        noTargetText = (TextView)findViewById(R.id.noTargetTextView);
        noRecongnitionText = (TextView)findViewById(R.id.noRecongnitionTextView);
        recongnitionText = (TextView)findViewById(R.id.recongnitionTextView);
        addRecongnitionText = (TextView)findViewById(R.id.addRecongnitionTextView);
        finalRecongnitionText = (TextView)findViewById(R.id.finalRecongnitionTextView);
        thisMonthPaymentText = (TextView)findViewById(R.id.thisMonthPaymentTextView);
        businessConfirmText = (TextView)findViewById(R.id.busniessConfrimTextView);
        differenceAmountText = (TextView)findViewById(R.id.defferenceAmountTextView);
        yearText = (TextView)findViewById(R.id.titleYearTextView);
        monthText = (TextView)findViewById(R.id.titleMonthTextView);

        progressBar = findViewById(R.id.progressbar);

        // One listener serves every clickable view here; it dispatches on the view id, so a new
        // clickable view also needs a case there.
        totalSoText.setOnClickListener(buttonClickListener);
        noTargetText.setOnClickListener(buttonClickListener);
        noRecongnitionText.setOnClickListener(buttonClickListener);
        recongnitionText.setOnClickListener(buttonClickListener);
        addRecongnitionText.setOnClickListener(buttonClickListener);
        finalRecongnitionText.setOnClickListener(buttonClickListener);
        thisMonthPaymentText.setOnClickListener(buttonClickListener);
        businessConfirmText.setOnClickListener(buttonClickListener);
        differenceAmountText.setOnClickListener(buttonClickListener);

        findViewById(R.id.guideImageView).setOnClickListener(buttonClickListener);
        findViewById(R.id.calendarImageView).setOnClickListener(buttonClickListener);
        findViewById(R.id.thisMonthPaymentLayout).setOnClickListener(buttonClickListener);
        findViewById(R.id.thisMonthPaymentIamgeView).setOnClickListener(buttonClickListener);
        findViewById(R.id.thisYearReportButton).setOnClickListener(buttonClickListener);
        findViewById(R.id.totalSoButton).setOnClickListener(buttonClickListener);
        findViewById(R.id.noTargetButton).setOnClickListener(buttonClickListener);
        findViewById(R.id.noRecongnitionButton).setOnClickListener(buttonClickListener);
        findViewById(R.id.recongnitionButton).setOnClickListener(buttonClickListener);
        findViewById(R.id.addRecongnitionButton).setOnClickListener(buttonClickListener);
        findViewById(R.id.finalRecongnitionButton).setOnClickListener(buttonClickListener);

        findViewById(R.id.titleDateLayout).setOnClickListener(buttonClickListener);

        try {
            // 10일 전에는 전전월, 10일부터는 전월로 셋팅
            int toDayDate = Util.parseInt(DateHelper.getToday("dd"));
            // The offset depends only on the day of the month: day 9 passes -2 with
            // Calendar.MONTH, day 10 or later passes -1, and the result comes back as "yyyyMM".
            String calrationDate = DateHelper.getCalFieldFromString(DateHelper.getToday("yyyyMM"), "yyyyMM", "yyyyMM", Calendar.MONTH, (toDayDate < 10 ? -2 : -1));

            yearText.setText(DateHelper.convert(calrationDate, "yyyyMM", "yyyy"));
            monthText.setText(DateHelper.convert(calrationDate, "yyyyMM", "MM"));

        } catch (ParseException e) {
            // On a ParseException the year and month views keep their layout text, and
            // reqGetInformation below still runs with whatever they hold.
            e.printStackTrace();
        }

        reqGetInformation();
    }

    /**
     * The picker opens on the period currently shown, parsed from the two title views, so it
     * always starts from the last loaded month.
     */
    private void showMonthPickerDialog() {
        String yearNumber = yearText.getText().toString();
        String monthNumber = monthText.getText().toString();

        new DmsMonthPickerDialog(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                yearText.setText(String.format("%04d", year));
                // The picker reports a zero-based month, hence the +1; for example, monthOfYear 2
                // becomes "03". The zero padding keeps BASE_YM six digits long.
                monthText.setText(String.format("%02d", monthOfYear + 1));
                // The views are rewritten before the request, because reqGetInformation reads its
                // parameters from them.
                reqGetInformation();
            }
        }, Util.parseInt(yearNumber), Util.parseInt(monthNumber)).show(getSupportFragmentManager(), "");
    }

    /**
     * Sends one server request for the period shown in the title views; the result arrives later
     * through sempResultListener, not as a return value.
     */
    public void reqGetInformation() {

        HashMap<String, String> param = new HashMap<>();
        // The channel comes from the current role in the UserData singleton, so the report follows
        // whichever role is active when the request is made.
        param.put("CHNL_ID", UserData.getInstance().getInitData().getCurrentRole().chnlId);
        // BASE_YM joins the two texts, for example "2019" and "03" into "201903", so it depends on
        // both views holding padded digits.
        param.put("BASE_YM", yearText.getText().toString() + monthText.getText().toString());
        param.put("BASE_YEAR", yearText.getText().toString());

        // The bar stays visible until the listener hides it on the next callback.
        progressBar.setVisibility(View.VISIBLE);
        new ConnectSEMPData(this)
            .setOnSempResultListener(sempResultListener)
            .requestWeb(InterfaceList.SALES_MANAGE.GET_RESULT_REPORT_INFO.ID, InterfaceList.SALES_MANAGE.GET_RESULT_REPORT_INFO.CMD, param);
    }

    /**
     * Reads the DATA array of the response, where each entry pairs a NAME with a MAP_LIST of row
     * objects, and copies the two known sections into the views.
     */
    private void handleTotalDataResponse(JSONObject result) {
        try {
            JSONObject countObject = null;
            JSONObject amountObject = null;
            JSONArray array = result.getJSONArray("DATA");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // getString throws if an entry has no NAME, which ends the whole parse; entries
                // with any other name are skipped.
                String key = object.getString("NAME");
                if ("MONTH_TOTAL_CNT".equals(key)) {
                    // Only the first element of MAP_LIST is used, and if a NAME appears twice the
                    // later entry wins.
                    JSONArray counts = object.getJSONArray("MAP_LIST");
                    countObject = counts.length() > 0 ? counts.getJSONObject(0) : new JSONObject();
                } else if ("MONTH_TOTAL_AMT".equals(key)) {
                    JSONArray amounts = object.getJSONArray("MAP_LIST");
                    amountObject = amounts.length() > 0 ? amounts.getJSONObject(0) : new JSONObject();
                }
            }

            // Views are written only after the whole loop succeeds, so any parse error leaves
            // every view unchanged. A month without counts or amounts (an empty list) shows them
            // blank; a section that is missing leaves its views as they were.
            if (countObject != null) {
                // optString gives an empty string for an absent key, so one missing field blanks
                // only its own view rather than failing the update.
                totalSoText.setText(countObject.optString("SO_MON_TTL"));
                noTargetText.setText(countObject.optString("NORE_MON_TTL"));
                noRecongnitionText.setText(countObject.optString("CKER_MON_TTL"));
                recongnitionText.setText(countObject.optString("CKOK_MON_TTL"));
                addRecongnitionText.setText(countObject.optString("READ_MON_TTL"));
                finalRecongnitionText.setText(countObject.optString("LAST_MON_TTL"));
            }

            if (amountObject != null) {
                thisMonthPaymentText.setText(amountObject.optString("TTL_MON_AMT"));
                businessConfirmText.setText(amountObject.optString("TTL_MON_CONF"));
                differenceAmountText.setText(amountObject.optString("TTL_MON_DIFF"));
            }

        } catch (Exception e) {
            // Any failure, including a missing DATA array, is only logged here; the screen keeps
            // its previous numbers and no error is shown.
            e.printStackTrace();
        }
    }

    /**
     * Each button and its matching text view share a case. Every detail screen gets the year and
     * month as they are shown at the moment of the click. Final recognition, business confirm and
     * difference have no detail screen, so their views have no case.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.totalSoButton:
                case R.id.totalSoTextView:
                    // INDEX tells SalesManageDetailActivity which list to show. The year and month
                    // are passed as the displayed strings, so a detail screen matches the period
                    // on screen even if a newer request has not finished.
                    intent = new Intent(ResultReportActivity.this,SalesManageDetailActivity.class);
                    intent.putExtra(SalesManageDetailActivity.INDEX, SalesManageDetailActivity.ACTIVITY_TOTAL_INPUT_SO);
                    intent.putExtra(SalesManageDetailActivity.YEAR, yearText.getText().toString());
                    intent.putExtra(SalesManageDetailActivity.MONTH, monthText.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.noTargetButton:
                case R.id.noTargetTextView:
                    intent = new Intent(ResultReportActivity.this,SalesManageDetailActivity.class);
                    intent.putExtra(SalesManageDetailActivity.INDEX, SalesManageDetailActivity.ACTIVITY_NO_TAARGET_QUANTITY);
                    intent.putExtra(SalesManageDetailActivity.YEAR, yearText.getText().toString());
                    intent.putExtra(SalesManageDetailActivity.MONTH, monthText.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.noRecongnitionButton:
                case R.id.noRecongnitionTextView:
                    intent = new Intent(ResultReportActivity.this,SalesManageDetailActivity.class);
                    intent.putExtra(SalesManageDetailActivity.INDEX, SalesManageDetailActivity.ACTIVITY_NO_RECONGNITION_QUANTITY);
                    intent.putExtra(SalesManageDetailActivity.YEAR, yearText.getText().toString());
                    intent.putExtra(SalesManageDetailActivity.MONTH, monthText.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.recongnitionButton:
                case R.id.recongnitionTextView:
                    intent = new Intent(ResultReportActivity.this,SalesManageDetailActivity.class);
                    intent.putExtra(SalesManageDetailActivity.INDEX, SalesManageDetailActivity.ACTIVITY_RECONGNITION_QUANTITY);
                    intent.putExtra(SalesManageDetailActivity.YEAR, yearText.getText().toString());
                    intent.putExtra(SalesManageDetailActivity.MONTH, monthText.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.addRecongnitionButton:
                case R.id.addRecongnitionTextView:
                    intent = new Intent(ResultReportActivity.this,SalesManageDetailActivity.class);
                    intent.putExtra(SalesManageDetailActivity.INDEX, SalesManageDetailActivity.ACTIVITY_ADD_RECONGNITION_QUANTITY);
                    intent.putExtra(SalesManageDetailActivity.YEAR, yearText.getText().toString());
                    intent.putExtra(SalesManageDetailActivity.MONTH, monthText.getText().toString());
                    startActivity(intent);
                    break;
                // The yearly report receives the month as well as the year, like the other detail
                // screens.
                case R.id.thisYearReportButton:
                    intent = new Intent(ResultReportActivity.this,SalesManageDetailActivity.class);
                    intent.putExtra(SalesManageDetailActivity.INDEX, SalesManageDetailActivity.ACTIVITY_THIS_YEAR_TOTAL_REPORT);
                    intent.putExtra(SalesManageDetailActivity.YEAR, yearText.getText().toString());
                    intent.putExtra(SalesManageDetailActivity.MONTH, monthText.getText().toString());
                    startActivity(intent);
                    break;

                case R.id.thisMonthPaymentIamgeView:
                case R.id.thisMonthPaymentLayout:
                case R.id.thisMonthPaymentTextView: // 당월실정산금액
                    intent = new Intent(ResultReportActivity.this,SalesManageDetailActivity.class);
                    intent.putExtra(SalesManageDetailActivity.INDEX, SalesManageDetailActivity.ACTIVITY_THIS_MONTH_PAYMENT);
                    intent.putExtra(SalesManageDetailActivity.YEAR, yearText.getText().toString());
                    intent.putExtra(SalesManageDetailActivity.MONTH, monthText.getText().toString());
                    // The extra "info" set to "0" is sent only with the payment detail; none of
                    // the other cases adds it.
                    intent.putExtra("info", "0");
                    startActivity(intent);
                    break;

                case R.id.guideImageView:
                    // The guide is a dialog shown over this screen, so the loaded numbers stay in
                    // place when it closes.
                    new ResultReportGuideDialog(ResultReportActivity.this).show(getSupportFragmentManager(), "");
                    break;
                case R.id.calendarImageView:
                case R.id.titleDateLayout:
                    // The calendar icon and the title date both open the picker; a reload happens
                    // only if the user confirms a month in onDateSet.
                    showMonthPickerDialog();
                    break;
            }
        }
    };

    ConnectSEMPData.OnSempResultListener sempResultListener = new ConnectSEMPData.OnSempResultListener() {

        @Override
        public void onSempResult(int actionCode, boolean success, JSONObject jsonObject) {
            // The progress bar is hidden on every callback, including failures and other action
            // codes, before the result is checked.
            progressBar.setVisibility(View.GONE);
            // A failed request or a different action code leaves the previous values on screen
            // unchanged.
            if (InterfaceList.SALES_MANAGE.GET_RESULT_REPORT_INFO.ID == actionCode && success) {
                handleTotalDataResponse(jsonObject);
            }
        }
    };
}
