/*
 * Wraps the first trust manager produced by the platform's default TrustManagerFactory for a given
 * key store and forwards client checks and accepted-issuer queries to it. Server checks add a
 * validity-date check on a single-certificate chain before delegating, and do not delegate when
 * the chain is null or empty.
 */
package com.lansabex.mobile.servicebrokerLib.connection;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager {

	private X509TrustManager delegate = null;

	public EasyX509TrustManager(KeyStore trustStore)
			throws NoSuchAlgorithmException, KeyStoreException {

		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(trustStore);

		TrustManager[] trustManagers = factory.getTrustManagers();
		// An empty factory result is reported as NoSuchAlgorithmException, one of the
		// constructor's declared exceptions; the delegate is fixed once here.
		if (trustManagers.length == 0)
			throw new NoSuchAlgorithmException("no trust manager found");
		delegate = (X509TrustManager) trustManagers[0];
	}

	/**
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(X509Certificate[],
	 *      String authType)
	 */
	public void checkClientTrusted(X509Certificate[] certificates,
			String authType) throws CertificateException {

		delegate.checkClientTrusted(certificates, authType);
	}

	/**
	 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(X509Certificate[],
	 *      String authType)
	 */
	public void checkServerTrusted(X509Certificate[] certificates,
			String authType) throws CertificateException {

		// A one-certificate chain has its validity dates checked first, so an expired or
		// not-yet-valid certificate throws CertificateException before the delegate runs.
		if ((certificates != null) && (certificates.length == 1))
			certificates[0].checkValidity();
		if ((certificates != null) && (certificates.length > 0))
			delegate.checkServerTrusted(certificates, authType);
	}

	/**
	 * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
	 */
	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}

}
