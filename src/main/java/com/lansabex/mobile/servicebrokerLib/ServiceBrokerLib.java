/*
 * Sends one request per call to a remote broker service, either as an HTTP(S) POST or over a raw
 * TCP connection, and reports the outcome to a ResponseListener as a ResponseEvent. request()
 * copies the Intent extras into instance fields, fills in defaults and builds the target URL, then
 * starts either an HttpRequestTask or a TcpRequestTask. Both are AsyncTasks that do the network
 * work in doInBackground and pass a three-slot result array (code, message, raw bytes) to
 * handleResult on the UI thread. The tasks read, and sometimes rewrite, the outer instance fields,
 * so these fields are per-instance state that persists from one request to the next. Each task
 * also tries to load an optional logger and message class by reflection; when they exist, it logs
 * a request record before sending and a response record after the listener has been called.
 */
package com.lansabex.mobile.servicebrokerLib;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.lansabex.mobile.servicebrokerLib.connection.EasySSLSocketFactory;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;
import com.lansabex.mobile.servicebrokerLib.tcsp.client.SecureClientPipelineFactory;
import com.lansabex.mobile.servicebrokerLib.tcsp.client.common.ServiceBrokerVO;
import com.lansabex.mobile.servicebrokerLib.util.EncryptionManager;
import com.lansabex.mobile.servicebrokerLib.util.ZipUtil;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.json.JSONObject;

/**
 * <PRE>
 * Service Broker（SB）連携用ライブラリ
 * SB HTTP/HTTPS連携時、SB TCP連携時はrequest()を呼び出す。
 * 
 * SB連携はAsyncTaskクラスを使って別スレッドで動作される。
 * SB HTTP POST連携時はApache http ライブラリーを使う。
 * </PRE>
 */
public class ServiceBrokerLib {

    /**
     * ユーザ情報のセット用モード。
     */
    public final String MODE_INTENT = "INTENT";
    
    /**
     * URLのセット用モード。
     */
    public final String MODE_URL = "URL";
    
    /**
     * 認証方式用のモード。
     */
    public final String MODE_AUTHENTICATION = "AUTHENTICATION";
    
    /** ログのタグ名。 */
    private String logTag = this.getClass().getSimpleName();

    /** データタイプ (’xml’|’json’)。 */
    private String dataType = null;
    /** サービス・コード。 */
    private String serviceCode = null;
    /** サービス・タイプ。 */
    private String serviceType = null;
    /** サーバーIPアドレス。 */
    private String ipAddress = null;
    /** サーバーTCP番号。 */
    private String portNumber = null;
    /** パスワード */
    private String password = null;
    /** 携帯電話番号 */
    private String mobileNumber = null;
    /** アクセストークン */
    private String token = null;
    
    /** デバイスID。 */
    private String deviceId = null;
    /** 暗号化コード。 */
    private String encryptionCode = null;
    /** SSL通信認証方式。 */
    private String sslLevel = null;
    
    /** IPアドレス */
    private String ipAddressExtra = null;
    /** ポート番号 */
    private String portNumberExtra = null;
    /** コネクションタイプ（http|https|tcp) */
    private String connectionType = null;
    /** アプリ−コンテキストUrl */
    private String contextUrl = null;

    /** サービス待ち時間（単位：ミリ秒）。 */
    private int timeoutInterval = 30000;

    /** パラメータ暗号化処理。 */
    private boolean paramEncrypted = false;
    /** 暗号鍵情報を使うこと。 */
    private boolean useAdvancedKey = false;
    /** 圧縮処理。 */
    private boolean paramCompressed = true;

    /** URLコネクションのタスク。 */
    private HttpRequestTask httpTask = null;
    /** TCPコネクションのタスク。 */
    private TcpRequestTask tcpTask = null;

    /** TCPのSBパラメーター設定オブジェクト */
    ServiceBrokerVO serviceBrokerVo = new ServiceBrokerVO();

    /** リクエストURL。 */
    private String url = null;
    /** ユーザーID。 */
    private String userId = null;
    /** 連携パラメータ。 */
    private String parameter = null;
    /** 連携オプション情報。 */
    private String option = null;

    /** リクエストモード（INTENT|URL|AUTHENTICATION）。 */
    private String mode = null;

    /** レスポンスのリスナー。 */
    private ResponseListener listener;

    /** constructor without listener. */
    public ServiceBrokerLib() {
    }

    /**
     * constructor
     * 
     * @param listener
     *            listener for the request
     */
    public ServiceBrokerLib(ResponseListener listener) {
        // A null listener is allowed: handleResult then skips notification, and the result is only
        // written to the log.
        this.listener = listener;
    }

    /**
     * 
     * @return timeout (ミリ秒)
     */
    public int getTimeoutInterval() {
        return this.timeoutInterval;
    }

    /**
     * 
     * @param timeout
     *            timeout (ミリ秒)
     */
    public void setTimeoutInterval(int timeout) {
        // One value serves as both the connect timeout and the socket read timeout for HTTP, and
        // as the connect timeout for TCP. handleIntent replaces it whenever the Intent carries a
        // timeoutInterval extra.
        this.timeoutInterval = timeout;
    }

    /**
     * @return データタイプ (’xml’|’json’)
     */
    public String getDataType() {
        return this.dataType;
    }

    /**
     * @param dataType
     *            データタイプ (’xml’|’json’)
     */
    public void setDataType(String dataType) {
        // handleIntent assigns dataType from the Intent extra without a null check, so a value set
        // here is replaced by request(). It becomes null when the Intent has no dataType.
        this.dataType = dataType;
    }

    /**
     * @param paramEncrypted
     *            パラメータ暗号化処理。
     */
    public void setParamEncrypted(boolean paramEncrypted) {
        // handleIntent overwrites this only when the Intent carries a paramEncrypted extra, so a
        // value set here stays in effect otherwise.
        this.paramEncrypted = paramEncrypted;
    }

    /**
     * @param listener
     *            set listener
     */
    public void setListener(ResponseListener listener) {
        // The listener field is read when a task finishes, not when it starts, so replacing it
        // while a request is running changes who receives that result.
        this.listener = listener;
    }


    /**
     * ServiceBrokerをコールする
     * 
     * @param intent
     *            サービス関連情報を含めインテント
     */
    public void request(Intent intent) {
        // Call this on the UI thread, because it creates and executes an AsyncTask. It returns at
        // once and the result arrives later through the listener. Failures while reading the
        // Intent, such as a non-numeric timeoutInterval string, are thrown from this call.
        handleIntent(intent);
    }

    /**
     * インテントのパラメータから連携情報を設定し、コネクションタイプに応じたタスクを実行する。
     * 
     * @param intent
     *            パラメータ付きのインテント。主なキー：parameter, sCode, sType, userId,
     *            ipAddress, portNumber, connectionType, contextUrl, dataType, option,
     *            deviceId, SSLLevel, timeoutInterval, paramEncrypted, paramCompressed,
     *            useAdvancedKey。認証方式（sCodeが"_authentication"）の場合は
     *            password, mobileNumber, token も参照する。
     */
    private void handleIntent(Intent intent) {
        // The Bundle is used for the four typed options below. They are read with get() so that
        // both String values and native Integer or Boolean values are accepted.
        Bundle bundle = intent.getExtras();

        // Each string field is assigned unconditionally. A key missing from the Intent therefore
        // leaves the field null instead of keeping the value from a previous request.
        parameter = intent.getStringExtra("parameter");
        serviceCode = intent.getStringExtra("sCode");
        serviceType = intent.getStringExtra("sType");
        userId = intent.getStringExtra("userId");
        ipAddressExtra = intent.getStringExtra("ipAddress");
        portNumberExtra = intent.getStringExtra("portNumber");
        connectionType = intent.getStringExtra("connectionType");
        contextUrl = intent.getStringExtra("contextUrl");

        dataType = intent.getStringExtra("dataType");
        option = intent.getStringExtra("option");
        deviceId = intent.getStringExtra("deviceId");
        sslLevel = intent.getStringExtra("SSLLevel");

        Object obj1 = bundle.get("timeoutInterval");
        Object obj2 = bundle.get("paramEncrypted");
        Object obj3 = bundle.get("paramCompressed");
        Object obj4 = bundle.get("useAdvancedKey");

        // Example: the String "15000" and the Integer 15000 both set 15000. Any other type, such
        // as a Long, is ignored and the previous value (30000 by default) stays. Integer.parseInt
        // throws NumberFormatException on non-numeric text.
        if (obj1 != null) {
            if (obj1 instanceof String) {
                timeoutInterval = Integer.parseInt((String)obj1);
            } else if (obj1 instanceof Integer) {
                timeoutInterval = ((Integer)obj1).intValue();
            }
        }
        // Boolean.parseBoolean returns true only for "true" in any letter case, so "Y" or "1"
        // gives false. Unlike the string fields, an absent key leaves the previous value
        // unchanged; the same applies to the next two flags.
        if (obj2 != null) {
            if (obj2 instanceof String) {
                paramEncrypted = Boolean.parseBoolean((String)obj2);
            } else if (obj2 instanceof Boolean) {
                paramEncrypted = ((Boolean)obj2).booleanValue();
            }
        }
        if (obj3 != null) {
            if (obj3 instanceof String) {
                paramCompressed = Boolean.parseBoolean((String)obj3);
            } else if (obj3 instanceof Boolean) {
                paramCompressed = ((Boolean)obj3).booleanValue();
            }
        }
        if (obj4 != null) {
            if (obj4 instanceof String) {
                useAdvancedKey = Boolean.parseBoolean((String)obj4);
            } else if (obj4 instanceof Boolean) {
                useAdvancedKey = ((Boolean)obj4).booleanValue();
            }
        }

        // ------ 未入力の項目に関してデフォルト設定 ------
        // コネクションタイプ
        if(connectionType == null){
            // http is assumed when no connection type is given, which also sends the request down
            // the HTTP task path below.
            connectionType = "http";
        }
        // IPアドレス
        if(ipAddressExtra != null){
            // Without an ipAddress extra, a fixed default address is used, so ipAddress is
            // non-null from here on.
            ipAddress = ipAddressExtra;
        }else{
            //デフォルトIP（意味なし）
            ipAddress = "127.0.0.0";
        }
        // ポート番号
        if(portNumberExtra != null){
            // Ports default only for http (80) and https (443), compared after toLowerCase. For
            // tcp or any other type, portNumber keeps whatever it already held; that is null on a
            // fresh instance, and doTcpRequest then fails with _notConnected.
            portNumber = portNumberExtra;
        }else{
            // ポート番号未設定の場合、またはnullの場合、connectionTypeから判断。
            if(connectionType.toLowerCase().equals("http")){
                portNumber = "80";
            }else if(connectionType.toLowerCase().equals("https")){
                portNumber = "443";
            }
        }
        // コンテキストURL
        if(contextUrl == null){
            // デフォルト
            contextUrl = "semp";
        }
        
         if ("_authentication".equals(serviceCode)) {
         // 認証方式

            url = connectionType + "://"
                    +ipAddress+":"+portNumber+"/"
                    +contextUrl+"/ws/admin/user/authUser";
             // Credentials are read only for the authentication code. For other codes, password,
             // mobileNumber and token keep the values from any earlier authentication call on this
             // instance, and the TCP path copies them into the VO in either case.
             this.password = intent.getStringExtra("password");
             this.mobileNumber = intent.getStringExtra("mobileNumber");
             this.token = intent.getStringExtra("token");
         } else {
             url = connectionType + "://"
                    +ipAddress+":"+portNumber+"/"
                    +contextUrl+"/ws/"+serviceType+"/getService/"+ serviceCode +"/";
         } 

        // ----- デフォルト設定処理ここまで -----

        if (deviceId == null) {
            // The device id falls back to getMacAddress(), then getMobileNumber(), then an empty
            // string, so it is non-null whenever it is sent as a header or put into the VO.
            ServiceBrokerMobileInfo sbMInfo = new ServiceBrokerMobileInfo();
            if (sbMInfo.getMacAddress() != null) {
                deviceId = sbMInfo.getMacAddress();
            } else if (sbMInfo.getMobileNumber() != null) {
                deviceId = sbMInfo.getMobileNumber();
            } else {
                deviceId = "";
            }
        }
        
        // A missing parameter becomes an empty string, so the URL encoding, encryption and logging
        // that follow never see null.
        if(parameter == null){
        	parameter = "";
        }

         Log.i(logTag, "Starting Service Broker by Intent.");
         // equalsIgnoreCase selects the task. A connection type other than tcp, http or https
         // starts no task, and the listener is never called.
         if(connectionType.equalsIgnoreCase("tcp")){
             // tcp

             if (sslLevel == null) {
                 // The SSL level defaults to "0" only on the TCP path; the HTTP path never reads
                 // it.
                 sslLevel = "0";
             }

             // set values
             serviceBrokerVo.setIp(ipAddress);
             // The VO carries every request setting to SecureClientPipelineFactory, and
             // doTcpRequest later reads the response code and text back from this same object.
             serviceBrokerVo.setPort(portNumber);
             // ID
             serviceBrokerVo.setUserId(userId);
             // パスワード設定
             serviceBrokerVo.setPassword(password);
             // 電話番号設定
             serviceBrokerVo.setMobile(mobileNumber);
             // トークン設定
             serviceBrokerVo.setToken(token);

             serviceBrokerVo.setsType(serviceType);
             serviceBrokerVo.setsCode(serviceCode);

             // デバイスID
             serviceBrokerVo.setDeviceId(deviceId);
             // データタイプ
             serviceBrokerVo.setDataType(dataType);
             // 圧縮
             serviceBrokerVo.setParamCompressed(paramCompressed);
             // 暗号化
             serviceBrokerVo.setParamEncrypted(paramEncrypted);
             // 鍵情報
             serviceBrokerVo.setUseAdvancedKey(useAdvancedKey);
             // SSLレベル
             serviceBrokerVo.setSslLevel(sslLevel);
             // Option
             serviceBrokerVo.setOptions(option);
             // Params
             serviceBrokerVo.setParams(parameter);
             // Timeout
             serviceBrokerVo.setTimeinterval(timeoutInterval);
             
             // set enCode
             encryptionCode = ServiceBrokerMethods.getEncryptionCode();
             // A new encryption code is fetched for each TCP request and travels to the pipeline
             // inside the VO.
             serviceBrokerVo.setEncode(encryptionCode);

             // Assigning a new task drops the reference to any earlier one, so close() can cancel
             // only the latest task of each kind.
             tcpTask = new TcpRequestTask();
             tcpTask.execute();
         }else if(connectionType.equalsIgnoreCase("http")||connectionType.equalsIgnoreCase("https")){
             // http or https
             mode = MODE_INTENT;
             // mode controls how doHttpRequest builds the service id and the body. This path sets
             // MODE_INTENT even for the authentication code, which is then handled inside the
             // MODE_INTENT branch there.
             httpTask = new HttpRequestTask();
             httpTask.execute();
         }
    }

    
    /**
     * 通信を終了する場合、該当メソッドをコールする。
     */
    public void close() {
        // cancel(true) may interrupt a running doInBackground. A cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so the listener receives no event for it. When no
        // task was started, both checks skip and nothing happens.
        if (httpTask != null) {
            httpTask.cancel(true);
        }
        if (tcpTask != null) {
            tcpTask.cancel(true);
        }
    }

    
    // java reflection
    Class msgClass = null;
    /**
     * These reflection handles belong to the outer instance, so the onPreExecute of each task
     * overwrites them and both task types share them. When a class cannot be loaded, the handles
     * keep their earlier value (null at first), and an invoke on a null Method throws into the
     * surrounding catch, which only writes a platform log line.
     */
    Method msgSetMethod = null;
    Method msgGetJsonMethod = null;

    Class loggerClass = null;
    Method loggerDebugMethod = null;
    Method loggerErrorMethod = null;
    

    /**
     * http接続用クラス。
     *
     */    
    private class HttpRequestTask extends AsyncTask<Object, Void, Object[]> {
        private String requestId = null;
        Object msgInstance = null;
        Object loggerInstance = null;
        JSONObject json = null;
        Constructor loggerConstructor = null;
        
        @Override
        protected Object[] doInBackground(Object... arg0) {
            // Runs on a worker thread. The returned array goes unchanged to onPostExecute on the
            // UI thread.
            return doHttpRequest(arg0);
        }

        @Override
        protected void onPostExecute(Object[] object) {
            handleResult(object);
        };
        
        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        };
        
        @Override
        protected void onPreExecute() {
           
            // Runs on the UI thread before doInBackground. Loading the logger by class name lets
            // the library work when that class is absent: any failure, including
            // ClassNotFoundException, is swallowed.
            try{
                loggerClass = Class.forName("com.lansabex.mobile.semp.client.log.SempLogger");
                
                if (loggerClass != null) {
                    Class[] cArg = new Class[1]; // Our constructor has 1 arguments
                    cArg[0] = String.class; // First argument is of type String
            
                    loggerConstructor = loggerClass.getConstructor(cArg);
                    // The logger is built with this class's name. Its debug and error methods are
                    // looked up with (String, Object) parameters, so they can receive the JSON
                    // record built below.
                    loggerInstance = loggerConstructor.newInstance(ServiceBrokerLib.class.getName());
                    
                    loggerDebugMethod = loggerInstance.getClass().getMethod("debug", String.class, Object.class);
                    loggerErrorMethod = loggerInstance.getClass().getMethod("error", String.class, Object.class);
                }
            }catch(Exception e){
                // if semp client is not exist
            }
            
            // The request id is a random UUID with its dashes removed, giving 32 hex characters.
            // It is sent as a request header and stored in both the request and response log
            // records, so the two can be matched.
            requestId = UUID.randomUUID().toString().replace("-", "");
            
            try {
                msgClass = Class.forName("com.lansabex.mobile.semp.client.log.Msg");
                msgInstance = msgClass.newInstance();
                msgSetMethod = msgInstance.getClass().getMethod("set", String.class, String.class,String.class, String.class,String.class, String.class,String.class, String.class);
                // set takes eight strings: request id, service type, service code, connection
                // type, a direction tag (RQ here, RP in handleResult), parameter, result code and
                // message. The last two are empty in the request record, and set's return value
                // replaces msgInstance.
                msgInstance = msgSetMethod.invoke(msgInstance,requestId, serviceType,serviceCode, connectionType, "RQ", parameter, "", "");
                
                msgGetJsonMethod = msgInstance.getClass().getMethod("getJson");
                JSONObject json = (JSONObject) msgGetJsonMethod.invoke(msgInstance);
                
                // When the logger was not loaded, loggerDebugMethod is null and this invoke
                // throws, ending in the catch below with only a platform log line.
                loggerDebugMethod.invoke(loggerInstance, "sb log - http rq.", json);
                
            } catch (Exception e) {
                Log.e(logTag, "sb log - http rq. Fail to make msg instance");
            }
        }

        protected void handleResult(Object[] result) {
            // A null code counts as success (0). The casts expect an Integer in slot 0 and a
            // String in slot 1, as doHttpRequest stores them.
            int resultCode = (result[0] != null) ? ((Integer)result[0]) : 0;
            String responseMessage = (String)result[1];
            
            Log.i(logTag, "Finishing Service Broker");
            // ServiceBroker Connection 처리에 대한 결과를 Listener에게 통보한다.
            ResponseEvent event = new ResponseEvent(resultCode, responseMessage);
            // Raw response bytes are attached only when a body was read. Early failures, such as a
            // null userId or a connection error, leave slot 2 null, and no bytes are set on the
            // event.
            if (result[2] != null) {
                event.setResultBytes((byte[])result[2]);
            }
            // Because onPostExecute runs on the UI thread, the listener is called there and may
            // update views directly.
            if (listener != null) {
                listener.receive(event);
            }
            
            try {
                this.finalize();
            } catch (Throwable e) {
                Log.i(logTag, e.getMessage());
            }
            
            try{
                // The response record reuses the request id, and it takes the current value of
                // parameter, which doHttpRequest has by now replaced with its form-encoded,
                // possibly encrypted and deflated form. The request record held the raw text
                // instead.
                msgInstance = msgSetMethod.invoke(msgInstance, requestId, serviceType,serviceCode, connectionType, "RP", parameter, resultCode+"", responseMessage);
                msgGetJsonMethod = msgInstance.getClass().getMethod("getJson");
                JSONObject json = (JSONObject) msgGetJsonMethod.invoke(msgInstance);
                
                // Result code 0 is logged through debug, and any other code, including HTTP status
                // codes such as 500, through error.
                if(resultCode == 0) {
                    loggerDebugMethod.invoke(loggerInstance, "sb log - http rs. ok", json);
                } else {
                    loggerErrorMethod.invoke(loggerInstance, "sb log - http rs. fail", json);
                }
            } catch (Exception e) {
                Log.e(logTag, "sb log - http rs. Fail to make msg instance");
            } 
        };
        
        /**
         * API level 8 is the level at which android.util.Base64, used for the advanced key, became
         * available.
         */
        @TargetApi(8)
        protected Object[] doHttpRequest(Object... param) {
            // ------------------------ スキーム ------------------------------------
            SchemeRegistry sch = new SchemeRegistry();
            ClientConnectionManager conManager = null;
            // Slot 0 holds the Integer result code, slot 1 the message String, and slot 2 the raw
            // response body bytes or null.
            Object[] result = new Object[3];
            // A null userId fails every mode before any connection is made. This branch skips the
            // try block, so no connection manager is created and none needs shutting down.
            if (userId == null) {
                result[0] = ResponseEvent._userIdNull;
                result[1] = "User ID must not be null";
            } else {
                // These checks apply only in MODE_INTENT, and their early returns also skip the
                // try and finally blocks below.
                if (mode.equals(MODE_INTENT)) {
                    if (serviceCode == null) {
                        result[0] = ResponseEvent._serviceCodeNull;
                        result[1] = "Service Code must not be null";
                        return result;
                    }
                    if (ipAddress == null) {
                        result[0] = ResponseEvent._ipNull;
                        result[1] = "IP address must not be null";
                        return result;
                    }
                }
                try {
                    // ------------------------ 基本設定 ------------------------------------
                    URL aURL = new URL(url);
                    String serviceId = null;

                    // The serviceId and serviceType chosen here become request headers. In the
                    // AUTHENTICATION and URL modes, the assignment to serviceType also changes the
                    // outer field used later in the response log record.
                    if (mode.equals(MODE_AUTHENTICATION)) {
                        serviceType = "admin";
                        serviceId = "_authentication";
                    } else if (mode.equals(MODE_INTENT)) {
                        serviceId = serviceCode;
                    } else {
                        if (url.lastIndexOf("/") + 1 != url.length()) {
                            url += "/";
                        }
                        serviceId = url.substring(url.lastIndexOf("/getService/") + 12, url.lastIndexOf("/"));
                        serviceType = url.substring(url.lastIndexOf("/ws/") + 4, url.lastIndexOf("/getService/"));
                    }
                    // The scheme is registered under the port parsed from the URL, and getPort()
                    // returns -1 when the URL names none. A protocol other than http or https
                    // registers no scheme at all.
                    if (aURL.getProtocol().toLowerCase().equals("http")) {
                        sch.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), aURL.getPort()));
                    } else if (aURL.getProtocol().toLowerCase().equals("https")) {
                        sch.register(new Scheme("https", new EasySSLSocketFactory(), aURL.getPort()));
                    }
                    BasicHttpParams httpParam = new BasicHttpParams();
                    // ------------------------ Timeout ------------------------------------
                    HttpConnectionParams.setConnectionTimeout(httpParam, timeoutInterval);
                    // Example: the default 30000 allows 30 seconds to open the connection and
                    // another 30 seconds for each wait on response data.
                    HttpConnectionParams.setSoTimeout(httpParam, timeoutInterval);

                    Log.d(logTag, "Timeout Interval : " + timeoutInterval);

                    // A new connection manager is created for each request. The finally block
                    // shuts it down on every return path inside the try, so its connections do not
                    // outlive the call.
                    conManager = new ThreadSafeClientConnManager(httpParam, sch);

                    DefaultHttpClient myClient = new DefaultHttpClient(conManager, httpParam);

                    // ------------------------ header作成 ------------------------------------
                    final Map<String, String> headers = new HashMap<String, String>();
                    // With paramEncrypted, the four identity headers go through EncryptionManager.
                    // The request id and the encryption code added below are always sent in plain
                    // text.
                    if (paramEncrypted) {
                        headers.put("userId", EncryptionManager.getEncryptedText(userId));
                        headers.put("serviceId", EncryptionManager.getEncryptedText(serviceId));
                        headers.put("serviceType", EncryptionManager.getEncryptedText(serviceType));
                        headers.put("deviceId", EncryptionManager.getEncryptedText(deviceId));
                    } else {
                        headers.put("userId", userId);
                        headers.put("serviceId", serviceId);
                        headers.put("serviceType", serviceType);
                        headers.put("deviceId", deviceId);
                    }
                    headers.put("sempRequestId", requestId);

                    // The code is fetched again for this request. The same value is sent as a
                    // header and used in the advanced key below, so the header carries the value
                    // that built the key.
                    encryptionCode = ServiceBrokerMethods.getEncryptionCode();

                    headers.put("enCode", encryptionCode);

                    // ------------------------ dataTypeの設定 ------------------------------------

                    if ((dataType != null) && (dataType.equals("xml"))) {
                        // Accept is sent only for exactly "xml" or "json", compared
                        // case-sensitively. Any other data type, or null, sends no Accept header.
                        headers.put("Accept", "application/xml");

                    } else if ((dataType != null) && (dataType.equals("json"))) {
                        headers.put("Accept", "application/json");
                    }

                    // ------------------------ リクエスト用パラメータ作成 ------------------------------------
                    String useMethod = "";
                    // The body is form-encoded, with the whole payload in a single parameters
                    // field URL-encoded as UTF-8. Example: the payload {"a":1} becomes
                    // parameters=%7B%22a%22%3A1%7D.
                    if (mode.equals(MODE_URL)) {
                        // パラメータ qurrystringの形式
                        parameter = "parameters=" + URLEncoder.encode(parameter, "UTF-8");
                    } else if (mode.equals(MODE_INTENT)) {
                        // For authentication, the parameter from the Intent is kept as it is and
                        // the credential fields are appended, each only when non-null. With the
                        // default empty parameter, the body therefore starts with &userId=.
                        if (serviceCode.equals("_authentication")) {
                            // 認証方式のパラメータをセットする
                            parameter += "&userId=" + URLEncoder.encode(userId, "UTF-8");
                            if (password != null) {
                                parameter += "&password=" + URLEncoder.encode(password, "UTF-8");
                            }
                            if (mobileNumber != null) {
                                parameter += "&mobile=" + URLEncoder.encode(mobileNumber, "UTF-8");
                            }
                            if (token != null) {
                                parameter += "&token=" + URLEncoder.encode(token, "UTF-8");
                            }
                        } else {
                            // パラメータ qurrystringの形式
                            parameter = "parameters=" + URLEncoder.encode(parameter, "UTF-8");
                        }

                        // Options are appended in MODE_INTENT for both authentication and service
                        // calls. In MODE_URL they are not sent.
                        if (option != null) {
                            // パラメータ qurrystringの形式
                            parameter += "&options=" + URLEncoder.encode(option, "UTF-8");
                        }

                    }

                    // ------------------------ リクエストより暗号処理 ------------------------------------
                    if (paramEncrypted) {
                        // The request body is encrypted before it is compressed. The response
                        // handling below reverses that order: it inflates first and decrypts
                        // second.
                        headers.put("paramEncrypted", "Y");
                        if (useAdvancedKey) {
                            headers.put("useAdvancedKey", "Y");
                            StringBuffer key = new StringBuffer();
                            key.append(userId).append(serviceCode).append(serviceType).append(encryptionCode);
                            // The advanced key is the Base64 text of userId, serviceCode,
                            // serviceType and the encryption code joined together, cut to at most
                            // 32 characters. For example, a 30-byte join encodes to 40 characters,
                            // of which the first 32 are kept. useMethod keeps the key so that the
                            // response can be decrypted with it; without the advanced key, it
                            // stays empty.
                            useMethod = Base64.encodeToString(key.toString().getBytes(), android.util.Base64.DEFAULT);
                            if (useMethod.length() > 32) {
                                useMethod = useMethod.substring(0, 32);
                            }
                            parameter = EncryptionManager.getEncryptedText(useMethod, parameter);
                        } else {
                            parameter = EncryptionManager.getEncryptedText(parameter);
                        }
                    }

                    // ------------------------ リクエストより圧縮処理 ------------------------------------
                    if (paramCompressed) {
                        headers.put("paramCompressed", "Y");
                        // The deflated bytes become a String through ISO-8859-1, which maps each
                        // byte to exactly one char, before they are placed in the body.
                        parameter = new String(ZipUtil.deflate(parameter), "iso-8859-1");
                    }

                    // ------------------------ header情報をリクエストヘッダーに追加 ------------------------------------
                    myClient.addRequestInterceptor(new HttpRequestInterceptor() {
                        // The interceptor runs before the request is sent. If no auth scheme is
                        // chosen yet and the credentials provider holds credentials for this host
                        // and port, Basic authentication is set up front.
                        public void process(final HttpRequest httpRequest, final HttpContext httpContext) throws HttpException, IOException {
                            AuthState authState = (AuthState)httpContext.getAttribute("http.auth.target-scope");
                            CredentialsProvider credsProvider = (CredentialsProvider)httpContext.getAttribute("http.auth.credentials-provider");
                            HttpHost targetHost = (HttpHost)httpContext.getAttribute("http.target_host");

                            if (authState.getAuthScheme() == null) {
                                Credentials creds = credsProvider.getCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()));
                                if (creds != null) {
                                    authState.setAuthScheme(new BasicScheme());
                                    authState.setCredentials(creds);
                                }
                            }
                            // A header from the map is added only when the request does not
                            // already carry that name, so it never replaces a header set directly
                            // on the HttpPost.
                            Iterator<String> iter = headers.keySet().iterator();
                            while (iter.hasNext()) {

                                String name = iter.next();
                                if (!httpRequest.containsHeader(name)) {
                                    httpRequest.addHeader(name, headers.get(name));
                                }
                            }
                        }
                    });

                    final HttpPost httppost = new HttpPost(url);

                    // The body is always declared as form-urlencoded text in UTF-8, even when
                    // paramEncrypted or paramCompressed has transformed it.
                    httppost.setHeader("content-type", "application/x-www-form-urlencoded");
                    httppost.setEntity(new StringEntity(parameter, "UTF-8"));

                    // ---------------------------------------------------------------------------------
                    HttpResponse response = null;
                    try {
                        // execute blocks this worker thread until the response status and headers
                        // arrive or a timeout ends the call. Each exception is sorted below into a
                        // result code.
                        response = myClient.execute(httppost);
                    } catch (Exception e) {
                        Log.e(logTag, "Error Occured : " + e.getMessage() + " / " + e.getClass().getSimpleName());
                        StackTraceElement[] ste = e.getStackTrace();
                        for (int i = 0; i < ste.length; i++) {
                            Log.e(logTag, ste[i].toString());
                        }
                        // Failures are mapped as follows: an unknown host gives _serverNotFound, a
                        // refused connection gives _notConnected, and both socket and connect
                        // timeouts give _connectionTimeout. Each returns with slot 2 left null.
                        if (e instanceof UnknownHostException) {
                            result[0] = ResponseEvent._serverNotFound;
                            result[1] = "Server Not Found";
                            return result;
                        } else if (e instanceof HttpHostConnectException) {
                            result[0] = ResponseEvent._notConnected;
                            result[1] = "Connection is not Connected";
                            return result;
                        } else if (e instanceof SocketTimeoutException) {
                            result[0] = ResponseEvent._connectionTimeout;
                            result[1] = "Connection operation timed out";
                            return result;
                        } else if (e instanceof ConnectTimeoutException) {
                            result[0] = ResponseEvent._connectionTimeout;
                            result[1] = "Connection operation timed out";
                            return result;
                        } else {
                            // Any other failure returns _unknownError with the exception message,
                            // class name and full stack trace joined by newlines, so the
                            // listener's message can be long.
                            result[0] = ResponseEvent._unknownError;
                            result[1] = "Unknown error from SB : " + e.getMessage() + " / "
                                    + e.getClass().getSimpleName() + "\n";
                            StackTraceElement[] steErr = e.getStackTrace();
                            for (int i = 0; i < steErr.length; i++) {
                                result[1] += steErr[i].toString() + "\n";
                            }
                            return result;
                        }
                    }
                    // The HTTP status is kept apart from the service's own result code, which
                    // arrives in response headers.
                    final int resCode = response.getStatusLine().getStatusCode();
                    Log.d(getClass().getSimpleName(), "Response Code : " + resCode);
                    try {
                        // When a resultCode header is present, the code and the resultMessage are
                        // read from headers and the body is read once into slot 2. A positive code
                        // returns at once with the header message and the raw bytes, without
                        // inflating or decrypting. Example: resultCode 5 returns code 5, while
                        // resultCode 0 falls through to the status handling below.
                        if (response.getFirstHeader("resultCode") != null) {
                            if (response.getFirstHeader("resultCode") != null) {
                                result[0] = Integer.parseInt(response.getFirstHeader("resultCode").getValue());
                            }
                            if (response.getFirstHeader("resultMessage") != null) {
                                result[1] = response.getFirstHeader("resultMessage").getValue();
                            }
                            result[2] = ZipUtil.readInputStreamAsByteArray(response.getEntity().getContent());
                            if (result[0] != null && ((Integer)result[0]).intValue() > 0) {
                                // error 이면, 바로 끝낸다.
                                return result;
                            }
                        }
                    } catch (Exception e) {
                        // A non-numeric resultCode or a failed body read is only logged.
                        // Processing continues with the HTTP status, keeping whichever slots were
                        // already filled.
                        Log.e(logTag, "Error during retrieving headers : " + e.getMessage() + " / "
                                + e.getClass().getSimpleName());
                        StackTraceElement[] ste = e.getStackTrace();
                        for (int i = 0; i < ste.length; i++) {
                            Log.e(logTag, ste[i].toString());
                        }
                    }
                    // --------------------------------------------------------------------------
                    if (resCode == 200) {
                        // The body read above is reused when present, so the entity stream is
                        // never read twice.
                        byte[] body = (result[2] != null) ? (byte[])result[2]
                                : ZipUtil.readInputStreamAsByteArray(response.getEntity().getContent());
                        result[2] = body;
                        String responseStrMessage = null;
                        // Inflating depends on the response's paramCompressed header, not on the
                        // request flag. If inflating fails, the raw bytes are decoded with the
                        // platform charset instead.
                        if (response.getFirstHeader("paramCompressed") != null) {
                            try {
                                responseStrMessage = ZipUtil.inflate(body);
                            } catch (Exception e) {
                                Log.e(logTag, "Error during decompressing : " + e.getMessage() + " / "
                                        + e.getClass().getSimpleName());
                                StackTraceElement[] ste = e.getStackTrace();
                                for (int i = 0; i < ste.length; i++) {
                                    Log.e(logTag, ste[i].toString());
                                }
                                responseStrMessage = new String(body);
                            }
                        } else {
                            responseStrMessage = new String(body);
                        }

                        // The advanced key is used only when the response carries useAdvancedKey;
                        // useMethod is empty unless this request built a key. If decryption fails,
                        // the message keeps the text as it was before decryption.
                        if (response.getFirstHeader("paramEncrypted") != null) {
                            try {

                                if (response.getFirstHeader("useAdvancedKey") != null) {
                                    responseStrMessage = EncryptionManager.getDecryptedText(useMethod,
                                            responseStrMessage);
                                } else {
                                    responseStrMessage = EncryptionManager.getDecryptedText(responseStrMessage);
                                }
                            } catch (Exception e) {
                                Log.e(logTag, "Error during decrypting : " + e.getMessage() + " / "
                                        + e.getClass().getSimpleName());
                                StackTraceElement[] ste = e.getStackTrace();
                                for (int i = 0; i < ste.length; i++) {
                                    Log.e(logTag, ste[i].toString());
                                }
                            }
                        }

                        // A 200 status always reports code 0, replacing a zero or negative
                        // resultCode header value taken above.
                        result[0] = 0;
                        result[1] = responseStrMessage;
                    } else {
                        // Any other status is reported as the HTTP status itself, for example 404
                        // or 500, with the decoded body as the message. If the body cannot be
                        // read, the message becomes Connection error.
                        result[0] = resCode;
                        try {
                            byte[] body = (result[2] != null) ? (byte[])result[2]
                                    : ZipUtil.readInputStreamAsByteArray(response.getEntity().getContent());
                            result[2] = body;
                            String responseStrMessage = null;
                            if (response.getFirstHeader("paramCompressed") != null) {
                                try {
                                    responseStrMessage = ZipUtil.inflate(body);
                                } catch (Exception e) {
                                    Log.e(logTag, "Error during decompressing : " + e.getMessage() + " / "
                                            + e.getClass().getSimpleName());
                                    StackTraceElement[] ste = e.getStackTrace();
                                    for (int i = 0; i < ste.length; i++) {
                                        Log.e(logTag, ste[i].toString());
                                    }
                                    responseStrMessage = new String(body);
                                }
                            } else {
                                responseStrMessage = new String(body);
                            }

                            if (response.getFirstHeader("paramEncrypted") != null) {
                                try {

                                    if (response.getFirstHeader("useAdvancedKey") != null) {
                                        responseStrMessage = EncryptionManager.getDecryptedText(useMethod,
                                                responseStrMessage);
                                    } else {
                                        responseStrMessage = EncryptionManager.getDecryptedText(responseStrMessage);
                                    }
                                } catch (Exception e) {
                                    Log.e(logTag, "Error during decrypting : " + e.getMessage() + " / "
                                            + e.getClass().getSimpleName());
                                    StackTraceElement[] ste = e.getStackTrace();
                                    for (int i = 0; i < ste.length; i++) {
                                        Log.e(logTag, ste[i].toString());
                                    }
                                }
                            }
                            result[1] = responseStrMessage;
                        } catch (Exception e) {
                            Log.e(logTag, "Error Occured : " + e.getMessage() + " / " + e.getClass().getSimpleName());
                            StackTraceElement[] ste = e.getStackTrace();
                            for (int i = 0; i < ste.length; i++) {
                                Log.e(logTag, ste[i].toString());
                            }
                            result[1] = "Connection error";
                        }
                    }
                    return result;
                } catch (Exception e) {
                    // This catch covers failures while building the request, such as URL parsing,
                    // encoding or encryption errors, and reports them in the same way as
                    // unexpected execute failures.
                    Log.e(logTag, "Error Occured : " + e.getMessage() + " / " + e.getClass().getSimpleName());
                    StackTraceElement[] ste = e.getStackTrace();
                    for (int i = 0; i < ste.length; i++) {
                        Log.e(logTag, ste[i].toString());
                    }
                    result[0] = ResponseEvent._unknownError;
                    result[1] = "Unknown error from SB : " + e.getMessage() + " / " + e.getClass().getSimpleName()
                            + "\n";
                    StackTraceElement[] steErr = e.getStackTrace();
                    for (int i = 0; i < steErr.length; i++) {
                        result[1] += steErr[i].toString() + "\n";
                    }
                    return result;
                } finally {
                    try {
                        // Shutting down the per-request manager closes its connections. When setup
                        // failed before the manager was created, conManager is null, and the
                        // resulting exception is ignored by the empty catch.
                        conManager.shutdown();
                    } catch (Exception ie) {
                    }
                }
            }
            // This return is reached only when userId was null, with slot 0 set to _userIdNull.
            return result;
        }

        protected void reportProgress(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * TCP接続用の内部クラス。別スレッドで動作される。
     */
    private class TcpRequestTask extends AsyncTask<Object, Void, Object[]> {

        private String requestId = null;
        Object msgInstance = null;
        Object loggerInstance = null;
        JSONObject json = null;
        Constructor loggerConstructor = null;
        
        @Override
        protected Object[] doInBackground(Object... apks) {
            // Runs on a worker thread and blocks it until the TCP exchange ends.
            return doTcpRequest(apks);
        }

        @Override
        protected void onPostExecute(Object[] object) {
            handleResult(object);
        }

        @Override
        protected void onPreExecute() {      
            
            // This is the same optional logger setup as in the HTTP task, and it writes to the
            // same shared reflection fields on the outer instance.
            try{
                loggerClass = Class.forName("com.lansabex.mobile.semp.client.log.SempLogger");
                
                if (loggerClass != null) {
                    Class[] cArg = new Class[1]; // Our constructor has 1 arguments
                    cArg[0] = String.class; // First argument is of type String
            
                    loggerConstructor = loggerClass.getConstructor(cArg);
                    loggerInstance = loggerConstructor.newInstance(ServiceBrokerLib.class.getName());
                    
                    loggerDebugMethod = loggerInstance.getClass().getMethod("debug", String.class, Object.class);
                    loggerErrorMethod = loggerInstance.getClass().getMethod("error", String.class, Object.class);
                }
            }catch(Exception e){
                // if semp client is not exist
            }
            
            requestId = UUID.randomUUID().toString().replace("-", "");
            
            try {
                msgClass = Class.forName("com.lansabex.mobile.semp.client.log.Msg");
                msgInstance = msgClass.newInstance();
                msgSetMethod = msgInstance.getClass().getMethod("set", String.class, String.class,String.class, String.class,String.class, String.class,String.class, String.class);
                msgInstance = msgSetMethod.invoke(msgInstance,requestId, serviceType,serviceCode, connectionType, "RQ", parameter, "", "");
                
                msgGetJsonMethod = msgInstance.getClass().getMethod("getJson");
                // Unlike the HTTP task, this task stores the request record in its own json field
                // instead of a local variable.
                json = (JSONObject) msgGetJsonMethod.invoke(msgInstance);
                
                loggerDebugMethod.invoke(loggerInstance, "sb log - tcp rq.", json);
                
            } catch (Exception e) {
                Log.e(logTag, "sb log - tcp rq. Fail to make new instance");
            }
        }

        /**
         * 結果を受け取る
         * 
         * @param result
         *            結果
         */
        protected void handleResult(Object[] result) {
            // Slot 0 comes from serviceBrokerVo.getResCode() and is cast to Integer here. A null
            // code counts as success, exactly as on the HTTP path.
            int resultCode = (result[0] != null) ? ((Integer)result[0]) : 0;
            String responseMessage = (String)result[1];
            
            Log.i(logTag, "Finishing Service Broker");
            // ServiceBroker Connection 처리에 대한 결과를 Listener에게 통보한다.
            ResponseEvent event = new ResponseEvent(resultCode, responseMessage);
            if (result[2] != null) {
                event.setResultBytes((byte[])result[2]);
            }
            if (listener != null) {
                listener.receive(event);
            }
            
            try {
                this.finalize();
            } catch (Throwable e) {
                Log.i(logTag, e.getMessage());
            }
            
            try{
                // The response record uses the raw parameter, because the TCP path does not
                // rewrite that field.
                msgInstance = msgSetMethod.invoke(msgInstance, requestId, serviceType,serviceCode, connectionType, "RP", parameter, resultCode+"", responseMessage);
                msgGetJsonMethod = msgInstance.getClass().getMethod("getJson");
                JSONObject json = (JSONObject) msgGetJsonMethod.invoke(msgInstance);
                
                // Code 0 goes to debug and any other code goes to error, matching the HTTP task.
                if(resultCode == 0) {
                    loggerDebugMethod.invoke(loggerInstance, "sb log - tcp rs. ok", json);
                } else {
                    loggerErrorMethod.invoke(loggerInstance, "sb log - tcp rs. fail", json);
                }
            } catch (Exception e) {
                Log.e(logTag, "sb log - tcp rs. Fail to make msg instance");
            } 
        }

        /**
         * TCP通信を行う
         * 
         * @return サーバーからのレスポンスの配列
         */
        protected Object[] doTcpRequest(Object... param) {
            Object[] result = new Object[3];
            // tcp has no default port
            if (portNumber == null) {
                // portNumber is null when no portNumber extra was given, because handleIntent
                // fills in default ports only for http and https.
                result[0] = ResponseEvent._notConnected;
                result[1] = "Port number must not be null";
                return result;
            }

            // Two cached thread pools serve Netty's boss and worker threads.
            // releaseExternalResources, called on both outcomes below, shuts them down after each
            // request.
            ClientBootstrap bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
                    Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
            // ------ 接続タイムアウトを設定 ---------
            bootstrap.setOption("connectTimeoutMillis", timeoutInterval);
            // The pipeline factory receives the VO filled in handleIntent. The code and message
            // reported below are read from this same object.
            bootstrap.setPipelineFactory(new SecureClientPipelineFactory(serviceBrokerVo));
            // The port text must be numeric, because Integer.parseInt throws NumberFormatException
            // on anything else.
            ChannelFuture future = bootstrap.connect(new InetSocketAddress(ipAddress, Integer.parseInt(portNumber)));
            // Blocks until the connect attempt finishes, and the connectTimeoutMillis option set
            // above bounds this wait.
            Channel channel = future.awaitUninterruptibly().getChannel();

            // On a failed connect, the cause is printed and the VO's current code and message are
            // reported, so the listener sees whatever the VO holds at that moment.
            if (!future.isSuccess()) {
                future.getCause().printStackTrace();
                bootstrap.releaseExternalResources();
                result[0] = serviceBrokerVo.getResCode();
                result[1] = serviceBrokerVo.getResult();
            } else {
                Log.d(logTag, "## Client ## Connected Server !! host [" + ipAddress + "] port [" + portNumber + "]");
                // Waits until the channel closes, which ends the exchange. Only after that are the
                // VO results read, so they reflect what happened on the channel.
                channel.getCloseFuture().awaitUninterruptibly();
                bootstrap.releaseExternalResources();
                result[0] = serviceBrokerVo.getResCode();
                result[1] = serviceBrokerVo.getResult();
            }
            return result;
        }
    }

}
