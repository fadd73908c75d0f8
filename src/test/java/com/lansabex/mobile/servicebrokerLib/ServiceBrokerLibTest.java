package com.lansabex.mobile.servicebrokerLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.util.EncryptionManager;
import com.lansabex.mobile.servicebrokerLib.util.ZipUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServiceBrokerLibTest {

    private static BackendStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendStandIn(BackendStandIn.PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Sends the request as ConnectSEMPData.requestWeb builds it and waits for the event. */
    static ResponseEvent request(String port, String parameter) throws Exception {
        return request("http", port, parameter);
    }

    static ResponseEvent request(String connectionType, String port, String parameter) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("connectionType", connectionType);
        intent.putExtra("ipAddress", "127.0.0.1");
        intent.putExtra("contextUrl", BackendStandIn.CONTEXT);
        intent.putExtra("portNumber", port);
        intent.putExtra("sCode", BackendStandIn.SERVICE_CODE);
        intent.putExtra("userId", "USER_DMS");
        intent.putExtra("timeoutInterval", 65000);
        intent.putExtra("sType", "rest");
        intent.putExtra("dataType", "json");
        intent.putExtra("paramCompressed", true);
        intent.putExtra("paramEncrypted", true);
        intent.putExtra("deviceId", "02:00:00:00:00:00");
        intent.putExtra("parameter", parameter + "&LANG_CD=en_US&USER_IP=127.0.0.1&MAC_ADDR=02:00:00:00:00:00&VER=1.0");
        ResponseEvent[] received = new ResponseEvent[1];
        new ServiceBrokerLib(event -> received[0] = event).request(intent);
        long end = System.currentTimeMillis() + 20000;
        while (received[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return received[0];
    }

    @Test
    public void appInitDataComesBackDecoded() throws Exception {
        ResponseEvent event = request(String.valueOf(BackendStandIn.PORT), "method=getAppInitData&MDMS_APP_TP=DMS&USER_ID=");
        assertEquals(0, event.getResultCode());
        JSONObject json = new JSONObject(event.getResultData());
        assertEquals("Y", json.getString("SUCCESS_YN"));
        assertEquals("CODE_LIST", json.getJSONArray("DATA").getJSONObject(0).getString("NAME"));
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        assertEquals("LOGIN_SUCCESS", loginStatus("dms01pass"));
        assertEquals("LOGIN_FAIL", loginStatus("wrong"));
    }

    private String loginStatus(String password) throws Exception {
        ResponseEvent event = request(String.valueOf(BackendStandIn.PORT),
                "method=login&USER_ID=dms01&PWD=" + password + "&SERL_NO=999999999999999&MODL_NM=robolectric");
        assertEquals(0, event.getResultCode());
        JSONObject json = new JSONObject(event.getResultData());
        assertEquals("Y", json.getString("SUCCESS_YN"));
        return json.getJSONArray("DATA").getJSONObject(0).getJSONArray("MAP_LIST").getJSONObject(0)
                .getString("LOGIN_STATUS");
    }

    @Test
    public void serverDownGivesTheNetworkErrorCode() throws Exception {
        ResponseEvent event = request("1", "method=getAppInitData");
        assertEquals(event.getResultData(), ResponseEvent._notConnected, event.getResultCode());
    }

    @Test
    public void tcpWithoutAPortGivesTheNetworkErrorCode() throws Exception {
        ResponseEvent event = request("tcp", null, "method=getAppInitData");
        assertEquals(ResponseEvent._notConnected, event.getResultCode());
    }

    @Test
    public void anUpperCaseConnectionTypeIsAnswered() throws Exception {
        ResponseEvent event = request("HTTP", String.valueOf(BackendStandIn.PORT), "method=getAppInitData&MDMS_APP_TP=DMS&USER_ID=");
        assertEquals(0, event.getResultCode());
    }

    @Test
    public void aResultCodeZeroHeaderStillGivesTheAnswer() throws Exception {
        HttpServer zero = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        zero.createContext("/", exchange -> {
            byte[] body = "{\"SUCCESS_YN\":\"Y\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("resultCode", "0");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        zero.start();
        try {
            ResponseEvent event = request(String.valueOf(zero.getAddress().getPort()), "method=getAppInitData");
            assertEquals(event.getResultData(), 0, event.getResultCode());
            assertEquals("{\"SUCCESS_YN\":\"Y\"}", event.getResultData());
        } finally {
            zero.stop(0);
        }
    }

    @Test
    public void encryptionRoundTripsAndRefusesGarbage() throws Exception {
        String text = "parameters=method%3Dlogin\u0000 商品";
        String encrypted = EncryptionManager.getEncryptedText(text);
        assertTrue(encrypted.matches("[A-Za-z0-9+/=]+"));
        assertNotEquals(encrypted, EncryptionManager.getEncryptedText(text));
        assertEquals(text, EncryptionManager.getDecryptedText(encrypted));
        assertEquals(text, EncryptionManager.getDecryptedText("some key", EncryptionManager.getEncryptedText("some key", text)));
        for (String garbage : new String[] {"not encrypted", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="}) {
            try {
                EncryptionManager.getDecryptedText(garbage);
                fail("decrypted " + garbage);
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void zipRoundTrips() throws Exception {
        String text = "{\"SUCCESS_YN\":\"Y\",\"NAME\":\"商品\"}";
        assertEquals(text, ZipUtil.inflate(ZipUtil.deflate(text)));
    }
}
