package com.lansabex.mobile.servicebrokerLib.crypt;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 디바이스와 서버간에 Diffie-Hellman 키 교환을 수행하고 대칭키를 리턴하는 클래스입니다.
 */
public class KeyExchange {

	/* XXX: Service Broker 서버 root context path ((ex)http://IPADDRESS/{sb}/) */
	private String contextPath = null;

	private ExchangeTask exchangeTask;

	/* XXX: getService 요청에 붙는 서비스 이름 */
	private String serviceName = null;

	/* XXX: Service Broker 서버 IP */
	private String host = null;

	/* XXX: Service Broker 서버 포트번호 */
	private String port = null;

	/* XXX: Diffie-Hellman 소수 p */
	private BigInteger primeModulus;

	/* XXX: Diffie-Hellman 생성자 g */
	private BigInteger generatorValue;

	/* XXX: Diffie-Hellman public, private and secret key */
	private Party party;

	/* XXX: 대칭키 */
	private String secretKey;

	/* XXX: Diffie-Hellman key size */
	private int keySize = 256;

	/**
	 * Service Broker 서버 접속 정보로 키 교환 개체를 생성한다.
	 * 
	 * @param host
	 *            Service Broker host address
	 * @param port
	 *            {@link #port}
	 * @param contextPath
	 *            {@link #contextPath}
	 * @param serviceName
	 *            {@link #serviceName}
	 */
	public KeyExchange(String host, String port, String contextPath,
			String serviceName) {
		this.host = host;
		this.port = port;
		this.contextPath = contextPath;
		this.serviceName = serviceName;
		exchangeTask = new ExchangeTask();
	}

	/**
	 * 키 교환 작업을 실행하고 완료될 때까지 기다린 뒤 대칭키를 리턴한다. 실패하면 null을 리턴한다.
	 */
	public String getSecretKey() {
		/* XXX: 비대칭키 작업 스레드 */
		exchangeTask = new ExchangeTask();
		exchangeTask.execute();

		/* XXX: 비대칭키 스레드 동작이 완료되면 while문을 빠져 나온다 */
		while (true) {
			if (exchangeTask.status == AsyncTask.Status.RUNNING)
				;
			else
				break;
		}

		/* XXX: 비대칭키 스레드 동작이 정상적일 때 대칭키를 리턴한다 */
		if (secretKey != null)
			return secretKey;

		/* XXX: 비대칭키에서 진행중 오류 발생되면 null 리턴한다 */
		return null;
	}

	private class ExchangeTask extends AsyncTask<Object, Void, Object[]> {

		public volatile AsyncTask.Status status = AsyncTask.Status.RUNNING;

		@Override
		protected Object[] doInBackground(Object... xchgParams) {
			return exchangeKeys(xchgParams);
		}

		/**
		 * @param xchgParams
		 *            parameters for doInBackground method
		 */
		protected Object[] exchangeKeys(Object... xchgParams) {
			status = AsyncTask.Status.RUNNING;
			HttpPost httpPost = null;
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = null;
			StringEntity stringEntity = null;

			try {
				httpPost = new HttpPost("http://" + host + ":" + port + "/"
						+ contextPath + "/" + "ws/crypt/getPG");

				/*
				 * HTTP content-type is fixed "application/x-www-form-urlencoded
				 * format
				 */

				httpPost.setHeader("content-type",
						"application/x-www-form-urlencoded");

				/*
				 * HTTP POST returns prime p and generator g of Diffie
				 * Hellman
				 */
				response = httpClient.execute(httpPost);

				/* XXX: 대칭키 받아 오기는 제대로 수행하여 200 OK 일때만 동작한다 */
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();

					/*
					 * XXX: 서버로 부터 받은 "p,g" string을 ByteArrayOutputStream에
					 * 쓴다.
					 */
					response.getEntity().writeTo(outStream);
					String[] pgStr = outStream.toString().split(",");

					primeModulus = new BigInteger(pgStr[0]);
					generatorValue = new BigInteger(pgStr[1]);

					/*
					 * 해당 p,g를 이용하여 256bit의 Party 개체를 생성한다.
					 */
					party = new Party(primeModulus, generatorValue, keySize);
					stringEntity = new StringEntity(
							Base64.encodeToString(party.getPublicKeyBytes(),
									Base64.DEFAULT));

					httpPost = new HttpPost("http://" + host + ":" + port + "/"
							+ contextPath + "/" + "ws/crypt/getService/"
							+ serviceName);
					httpPost.setHeader("content-type",
							"application/x-www-form-urlencoded");

					/*
					 * send public key bytes
					 */
					httpPost.setEntity(stringEntity);

					response = httpClient.execute(httpPost);

					/*
					 * process public key bytes
					 */
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						outStream = new ByteArrayOutputStream();
						response.getEntity().writeTo(outStream);
						String publicKeyStr = outStream.toString();

						/*
						 * XXX: diffie-hellman sceret key recovery
						 */
						secretKey = party.getSceretKey(Base64.decode(
								publicKeyStr, Base64.DEFAULT));
						status = AsyncTask.Status.FINISHED;
					}

				} else {
					/* XXX: 비대칭키에서 진행중 오류 발생되면 FINISHED 상태로 둬야 무한 루프를 빠져 나아온다 */
					status = AsyncTask.Status.FINISHED;
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
				status = AsyncTask.Status.FINISHED;
			}

			return null;
		}

	}
}
