package com.lansabex.mobile.servicebrokerLib.connection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTPS 用のソケットファクトリ。EasyX509TrustManager を使う TLS コンテキストでソケットを作る。
 */
public class EasySSLSocketFactory implements LayeredSocketFactory {

	private final SSLContext sslContext;

	public EasySSLSocketFactory() throws Exception {
		sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, new TrustManager[] { new EasyX509TrustManager(null) }, null);
	}

	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
		SSLSocket sslSocket = (SSLSocket) (sock != null ? sock : createSocket());
		if (localAddress != null || localPort > 0) {
			sslSocket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		sslSocket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		sslSocket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		verifyHostname(sslSocket, host);
		return sslSocket;
	}

	public boolean isSecure(Socket sock) throws IllegalArgumentException {
		return true;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		verifyHostname(sslSocket, host);
		return sslSocket;
	}

	private static void verifyHostname(SSLSocket sslSocket, String host) throws IOException {
		try {
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSocket);
		} catch (IOException e) {
			sslSocket.close();
			throw e;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass().equals(EasySSLSocketFactory.class);
	}

	@Override
	public int hashCode() {
		return EasySSLSocketFactory.class.hashCode();
	}
}
