/*
 * Lets the user type serial numbers by hand for one document and collects them in a
 * CaptureResultAdapter. The screen returns RESULT_OK to its caller once the adapter holds data to
 * send. onCreate needs both the menu type and document number extras before it builds the views.
 * The confirm button and the keyboard's Done action both check the MDMS0014 auth and then call
 * addKeyinData, which rejects duplicates and any input that addData does not accept. The text
 * watcher shows the clear button only while the field has text.
 */
package com.dratefen.dms.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureResultAdapter;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

public final class SerialDirectInputActivity extends BaseActivity {

    private static final String TAG = SerialDirectInputActivity.class.getSimpleName();

    private ListView resultListView;
    private EditText keyInEdit;
    private View clearButton;
    private CaptureResultAdapter resultAdapter;

    private int menuType;
    private String docNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default of -1 lets a missing extra be told apart from menu type 0, which passes the
        // check.
        menuType = getIntent().getIntExtra("param_store_release_menu_type", -1);
        docNo = getIntent().getStringExtra("param_do_doc_no");
        // A menu type below 0, or a null or empty document number, stops the screen with an
        // exception instead of showing it.
        if (menuType < 0 || TextUtils.isEmpty(docNo)) {
            throw new IllegalStateException("OMG! mMenuType=" + menuType + ", mDocNo=" + docNo);
        }

        setContentView(R.layout.act_serial_direct_input);
        initViews();
    }

    private void initViews() {
        resultListView = (ListView) findViewById(R.id.result_list_view);
        keyInEdit = (EditText) findViewById(R.id.etKeyIn);
        clearButton = findViewById(R.id.inputClearButton);

        // The adapter gets the same menuType and docNo, so the entries it holds belong to this
        // document.
        resultAdapter = new CaptureResultAdapter(this, menuType, docNo, null);
        resultListView.setAdapter(resultAdapter);

        keyInEdit.addTextChangedListener(mTextWatcher);
        keyInEdit.setOnEditorActionListener(mEditorActionListener);
        keyInEdit.setFilters(Util.getSerialInputFilter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonTitleBack:
                onBackPressed();
                break;

            case R.id.buttonConfirm:
                // check Serial
                if (UserData.getInstance().hasAuth("MDMS0014")) {
                    // An empty field is ignored here with no message. The Done action, by
                    // contrast, calls addKeyinData whatever the field holds.
                    if (keyInEdit.length() > 0) {
                        addKeyinData(keyInEdit);
                    }
                } else {
                    DmsToast.makeText_2(this, R.string.login_dont_have_auth_msg, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.buttonSend:
                // The screen returns RESULT_OK only when there is data to send. Otherwise the
                // empty-list dialog is shown.
                if (resultAdapter.hasSendData()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showEmptyListDialog();
                }
                break;

            case R.id.inputClearButton:
                if (keyInEdit != null) {
                    keyInEdit.setText("");
                }
                break;
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (clearButton != null) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Do nothing
        }
    };

    private void showEmptyListDialog() {
        new DmsDialog(R.string.scan_scan_list_empty_msg, R.string.common_ok, 0, null, null).show(
                getSupportFragmentManager(), getString(R.string.scan_scan_list_empty_msg));
    }

    private TextView.OnEditorActionListener mEditorActionListener =
            new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Editor actions other than Done are not handled here.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (UserData.getInstance().hasAuth("MDMS0014")) {
                            addKeyinData(v);
                        } else {
                            DmsToast.makeText_2(SerialDirectInputActivity.this,
                                    R.string.login_dont_have_auth_msg, Toast.LENGTH_SHORT).show();
                        }
                        // The Done action is reported as handled even when the user lacks the
                        // auth, so the editor does not process it further.
                        handled = true;
                    }
                    return handled;
                }
            };

    /**
     * The duplicate check runs before addData, so a repeated serial never reaches the adapter.
     * Only a return value of 1 from addData counts as accepted: the field is cleared and the input
     * amount set to 1. Any other value shows the length message and sets it to 0. Returns true
     * only when the serial was accepted.
     */
    protected boolean addKeyinData(TextView v) {
        String barcode = v.getText().toString();

        if (resultAdapter.isDuplicate(barcode)) {
            DmsToast.makeText_2(this, R.string.scan_duplicate, Toast.LENGTH_SHORT).show();
            resultAdapter.setInputAmount(0);
            return false;
        }

        int result = resultAdapter.addData(barcode);

        if (result == 1) {
            v.setText("");
            resultAdapter.setInputAmount(1);
            return true;
        } else {
            DmsToast.makeText_2(this, R.string.scan_input_length_15, Toast.LENGTH_SHORT).show();
            resultAdapter.setInputAmount(0);
            return false;
        }
    }
}
