package com.lansabex.mobile.servicebrokerLib;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 이 클래스는 Service Broker에서 사용하는 기능들을 제공한다.
 */
public class ServiceBrokerMethods {

	private static final String encryptionKey = "SBEncryption_Key";

	private static final String logTag = "ServiceBroker Methods";

	/*
	 * Encrypts the current time in milliseconds with AES and returns the
	 * result as a lowercase hex string, or null on failure.
	 */
	public static String getEncryptionCode() {

		String datetime = String.valueOf(System.currentTimeMillis());
		Log.i(logTag, "Current UTC time : " + datetime);

		SecretKeySpec key = new SecretKeySpec(encryptionKey.getBytes(), "AES");
		Cipher cipher;
		byte[] plainBytes;
		byte[] outputBytes;
		StringBuffer outputBuffer;
		String outputStr;

		try {
			cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			plainBytes = datetime.getBytes();
			outputBytes = cipher.doFinal(plainBytes);
			outputBuffer = new StringBuffer(outputBytes.length * 2);

			// each byte as two hex digits
			for (int i = 0; i < outputBytes.length; i++) {
				String strHex = "0"
						+ Integer.toHexString(outputBytes[i] & 0xff);
				outputBuffer.append(strHex.substring(strHex.length() - 2));
			}

			outputStr = outputBuffer.toString();
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
			outputStr = null;
		}

		return outputStr;
	}
}
