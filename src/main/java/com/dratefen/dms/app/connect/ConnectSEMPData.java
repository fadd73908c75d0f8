/*
 * Sends requests to a remote service through ServiceBrokerLib and routes each JSON reply either to
 * one result listener or to an error dialog. requestWeb records the service code, fills default
 * parameters into the caller's map, builds a "method=...&key=value" string, packs connection
 * settings into an Intent, optionally shows a progress dialog, and hands the Intent to the broker.
 * The broker callback dismisses that dialog, parses the reply and picks the outcome. sCode is
 * shared state: a reply is reported under whatever code the latest requestWeb set, so overlapping
 * requests on one instance report the later code. The result listener must be set before any reply
 * arrives.
 */
package com.dratefen.dms.app.connect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.DmsProgressDialog;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ConnectSEMPData {

  private static final String TAG = ConnectSEMPData.class.getSimpleName();
  private Context mContext;
  /**
   * Sent to the broker as the "timeoutInterval" extra on every request.
   */
  private int timeoutInterval = 65000; // 타임아웃 시간 (밀리초)
  private int sCode = 0; // 서비스코드
  private UserData userData;
  /**
   * Built during field initialization, before the constructor body runs; the callback reads
   * mContext and onSempResultListener only when a reply arrives, so they can be set later.
   */
  private ServiceBrokerLib lib = getServiceBrokerLib();
  private DmsProgressDialog progressDialog = null;
  private OnSempResultListener onSempResultListener;
  /**
   * Reset to false after every reply, so setShowProgress(true) must be called again before each
   * request that should show a spinner.
   */
  private boolean isShowProgress = false;

  public interface OnSempResultListener {
    void onSempResult(int requestId, boolean isSuccess, JSONObject jsonResultData);
  }

  /**
   * Returns this so it can be chained with setShowProgress and requestWeb.
   */
  public ConnectSEMPData setOnSempResultListener(OnSempResultListener onSempResultListener) {
    this.onSempResultListener = onSempResultListener;

    return this;
  }

  protected void showDefaultErrorDialog(Context context, int errorRes, View.OnClickListener okClick) {
    messageErrorAlert(context, context.getString(errorRes), okClick);
  }

  public static void showDefaultErrorDialog(FragmentActivity context, JSONObject jsonData) {
    showDefaultErrorDialog(context, jsonData, null);
  }

  /**
   * The server's message is shown only when ERROR_CD starts with "P" and ERROR_MSG is non-empty:
   * "P001" with a message shows that message, while "E001" shows the generic data-exception text.
   * optString gives "" for missing keys, so the null checks only matter when resultData is null.
   */
  private static void showDefaultErrorDialog(Context context, JSONObject resultData, View.OnClickListener okClick) {

    String errCode = null;
    String errMsg = null;

    if (resultData != null) { // 에러메시지를 서버 응답에서 가져온다.
      errCode = resultData.optString("ERROR_CD");
      errMsg = resultData.optString("ERROR_MSG");
    }

    // P로 시작하는 에러코드의 메시지만 화면에 표시함.
    if (errCode != null && errMsg != null && errCode.startsWith("P") && !TextUtils.isEmpty(errMsg)) {
      messageErrorAlert(context, errMsg, okClick);
    } else {
      messageErrorAlert(context, context.getString(R.string.common_error_data_exception), okClick);
    }
  }

  private static void messageErrorAlert(Context context, String message, View.OnClickListener okClick) {
    // Contexts that are not a FragmentActivity show nothing, so okClick never fires and the result
    // listener is never told about the failure.
    if (context != null && context instanceof FragmentActivity) {

      FragmentActivity mContext = (FragmentActivity) context;

      String btnOk = mContext.getString(R.string.common_ok);
      DmsDialog occuredDialog = new DmsDialog(message, btnOk, null, okClick, null);

      // Skips a closing activity; commitAllowingStateLoss lets the dialog be added even after the
      // activity's state was saved.
      if (!mContext.isFinishing() && !Util.isActivityDestroyed(mContext)) {
        FragmentTransaction ft = mContext.getSupportFragmentManager().beginTransaction();
        ft.add(occuredDialog, null);
        ft.commitAllowingStateLoss();
      }
    }
  }

  public ConnectSEMPData(Context context) {
    mContext = context;

    userData = UserData.getInstance();
  }

  private ServiceBrokerLib getServiceBrokerLib() {
    return new ServiceBrokerLib(new ResponseListener() {
      @Override
      public void receive(ResponseEvent responseEvent) {

        L.i(TAG,"Listenter received(" + responseEvent.getResultCode() + ") : " + responseEvent.getResultData());

        try {
          // progressDialog is null when no spinner was ever shown, so the resulting exception is
          // swallowed here.
          progressDialog.dismissAllowingStateLoss();
        } catch (Exception e) {
          // ignore
        }

        isShowProgress = false;
        // Thrown from inside the broker callback, after the spinner is already dismissed.
        if (onSempResultListener == null) {
          throw new IllegalStateException("must set OnSempResultListener before request..");
        }

        try {
          // A non-zero result code is a transport failure and is mapped to a message by
          // getErrMsgId.
          if (responseEvent.getResultCode() == 0) {

            JSONObject resultData = new JSONObject(responseEvent.getResultData());
            // A missing SUCCESS_YN makes getString throw, which falls to the catch below and shows
            // the generic error.
            boolean isSuccess = resultData.getString("SUCCESS_YN").equals("Y");
            // For these five service codes a failed reply still goes to the listener with
            // isSuccess false and the full JSON, so the caller handles it; any other code shows a
            // dialog, and the listener only hears (with null data) once OK is pressed.
            if (!isSuccess && getServiceCode() != InterfaceList.CART.PUT_CART_LIST.ID
                && getServiceCode() != InterfaceList.CART.DEL_CART_MODEL_LIST.ID
                && getServiceCode() != InterfaceList.RESELLER_PO.PUT_RESELLER_PO.ID
                && getServiceCode() != InterfaceList.SALES_MANAGE.PUT_SALES_REPORT.ID
                && getServiceCode() != InterfaceList.SALES_MANAGE.DEL_SALES_REPORT.ID) {
              showDefaultErrorDialog(mContext, resultData, onOkClick);
            } else {
              onSempResultListener.onSempResult(getServiceCode(), isSuccess, resultData);
            }
          } else {
            showDefaultErrorDialog(mContext, getErrMsgId(responseEvent.getResultCode()), onOkClick);
          }
        } catch (Exception e) {
          e.printStackTrace();
          showDefaultErrorDialog(mContext, R.string.common_error_data_exception, onOkClick);
        }
      }
    });
  }

  /**
   * Shared by every error dialog here; reports failure with null data under the current service
   * code.
   */
  private View.OnClickListener onOkClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      onSempResultListener.onSempResult(getServiceCode(), false, null);
    }
  };

  public void requestWeb(int serviceCode, String reqCmd, Map<String, String> parameters) {

    setServiceCode(serviceCode);

    // Writes into the caller's map, so it must be mutable and non-null; values the caller already
    // put are kept.
    addDefaultParam(parameters);

    String parameter = this.makeParameter(parameters);
    // makeParameter output starts with "&": reqCmd "getList" and {A=1} give "method=getList&A=1".
    parameter = "method=" + reqCmd + parameter;

    L.i(TAG, "@@@ reqId=" + serviceCode + ", reqCmd=" + reqCmd + ", parameter=" + parameter);

    Intent reqIntent = new Intent();
    reqIntent.putExtra("connectionType", Config.getConnectionType());
    reqIntent.putExtra("ipAddress", Config.getSempIP());
    reqIntent.putExtra("contextUrl", Config.getSempContextURL());
    reqIntent.putExtra("portNumber", Config.getSempPort());
    reqIntent.putExtra("sCode", Config.getServiceCode());
    reqIntent.putExtra("userId", "USER_DMS");
    reqIntent.putExtra("timeoutInterval", timeoutInterval);
    reqIntent.putExtra("sType", "rest"); // 프로토콜 타입
    reqIntent.putExtra("dataType", "json"); // 데이터 형식
    reqIntent.putExtra("paramCompressed", true); // 파라미터 압축
    reqIntent.putExtra("paramEncrypted", true); // 파라미터 암호화
    try {
      // Falls back to reading the MAC address from the device if UserData cannot supply it.
      reqIntent.putExtra("deviceId", userData.getMacAddress());   // 단말 고유번호
    } catch (Exception e) {
      reqIntent.putExtra("deviceId", Util.getMacAddress(mContext));
    }

    reqIntent.putExtra("parameter", parameter);


    // The spinner is shown only for a FragmentActivity, and the field is replaced on each such
    // request.
    if(isShowProgress && mContext != null && mContext instanceof FragmentActivity) {
      FragmentActivity mContext = (FragmentActivity)this.mContext;
      progressDialog = new DmsProgressDialog();

      if (!mContext.isFinishing() && !Util.isActivityDestroyed(mContext)) {
        FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
        transaction.add(progressDialog, null);
        transaction.commitAllowingStateLoss();
      }
    }

    lib.request(reqIntent);
  }

  private void addDefaultParam(Map<String, String> parameters) {

    // 언어코드
    if (!parameters.containsKey("LANG_CD")) {
      try {
        parameters.put("LANG_CD", userData.getSystemLocale().toString());
      } catch (Exception e) {
        parameters.put("LANG_CD", Locale.getDefault().toString());
      }
    }

    // ip
    if (!parameters.containsKey("USER_IP")) {
      try {
        parameters.put("USER_IP", userData.getIpAddress());
      } catch (Exception e) {
        parameters.put("USER_IP", Util.getIpAddress());
      }
    }

    // macAddress
    if (!parameters.containsKey("MAC_ADDR")) {
      try {
        parameters.put("MAC_ADDR", userData.getMacAddress());
      } catch (Exception e) {
        parameters.put("MAC_ADDR", Util.getMacAddress(mContext));
      }
    }

    // 사용자Id
    if (!parameters.containsKey("USER_ID")) {
      try {
        parameters.put("USER_ID", userData.getLoginData().userInfo.userId);
      } catch (Exception e) {
        // Sent as an empty string when no login data is available.
        parameters.put("USER_ID", "");
      }
    }

    // 버전
    if (!parameters.containsKey("VER")) {
      try {
        parameters.put("VER", userData.getVersion());
      } catch (Exception e) {
        try {
          // Falls back to the installed package's versionName, then to an empty string.
          parameters.put("VER", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).versionName);
        } catch (Exception ex) {
          parameters.put("VER", "");
        }
      }
    }
  }

  /**
   * Values are appended without URL encoding, in the map's iteration order; null values are
   * skipped and an empty map yields "".
   */
  public String makeParameter(Map<String, String> params) {
    StringBuilder param = new StringBuilder();
    Object key;
    Object value;

    if (params.size() > 0) {
      Iterator<String> itr = params.keySet().iterator();
      while (itr.hasNext()) {
        key = itr.next();
        value = params.get(key);
        if (value == null) {
          L.d(TAG, "makeParameter() check KEY=" + key + ", VALUE=" + value);
          continue;
        }

        param.append("&");
        param.append(key);
        param.append("=");
        param.append(value);
      }
    }

    return param.toString();
  }

  public int getServiceCode() {
    return sCode;
  }

  public void setServiceCode(int serviceCode) {
    this.sCode = serviceCode;
  }

  public ConnectSEMPData setShowProgress(boolean isShowProgress) {
    this.isShowProgress = isShowProgress;
    return this;
  }

  /**
   * Every listed code maps to the network error text; any other code, such as 999, maps to the
   * data-exception text.
   */
  private int getErrMsgId(int resultCode) {

    int errMsgId;

    switch (resultCode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 10:
      case 11:
      case 12:
      case 101:
      case 102:
      case 103:
      case 200:
      case 403:
      case 404:
      case 500:
      case ResponseEvent._notConnected:
      case -101:
      case ResponseEvent._userIdNull:
      case ResponseEvent._serviceCodeNull:
      case ResponseEvent._connectionTimeout:
      case ResponseEvent._serverNotFound:
      case ResponseEvent._ipNull:
      case 900:
      case 901:
      case 902:
      case 903:
      case 904:
        errMsgId = R.string.common_error_network;
        break;
      default:
        errMsgId = R.string.common_error_data_exception;
        break;
    }

    return errMsgId;
  }
}
