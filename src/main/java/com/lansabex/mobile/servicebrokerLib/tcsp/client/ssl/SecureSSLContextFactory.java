/*
 * Builds a TLS context that delegates its trust decisions to EasyX509TrustManager and stores it in
 * a static field that all callers share. A factory must therefore be constructed before
 * getClientContext returns anything, and each new construction replaces the shared context.
 */
package com.lansabex.mobile.servicebrokerLib.tcsp.client.ssl;

import com.lansabex.mobile.servicebrokerLib.connection.EasyX509TrustManager;
import com.lansabex.mobile.servicebrokerLib.tcsp.client.common.ServiceBrokerVO;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * TCP 連携の SSL コンテキストを作るクラス。SSL レベル 1（サーバ認証）、2（クライアント鍵は VO に無いため
 * サーバ認証のみ）ともに EasyX509TrustManager で TLS コンテキストを初期化する。
 */
public class SecureSSLContextFactory {

	private static SSLContext clientContext;

	public SecureSSLContextFactory(ServiceBrokerVO config) throws Exception {
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { new EasyX509TrustManager(null) }, null);
		clientContext = context;
	}

	/**
	 * Returns null until a constructor call has completed.
	 */
	public static SSLContext getClientContext() {
		return clientContext;
	}
}
