/*
 * Reads the device's Wi-Fi MAC address, line-1 phone number and device ID from Android system
 * services in the context constructor and exposes them through getters. The values live in static
 * fields shared by every instance, so an object built with the no-argument constructor reads
 * nothing itself and returns whatever the last context constructor stored, or null if none has
 * run.
 */
package com.lansabex.mobile.servicebrokerLib;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class ServiceBrokerMobileInfo {

	private static String macAddress = null;
	private static String mobileNumber = null;
	private static String imeiNumber = null;
	private Context context = null;
	private final String className = getClass().getSimpleName();

	public ServiceBrokerMobileInfo(){
		
	}
	
	public ServiceBrokerMobileInfo(Context context) {
		WifiManager wifiManager;
		TelephonyManager telephonyManager;

		this.context = context;
		// mac address
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		macAddress = wifiManager.getConnectionInfo().getMacAddress();

		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// mobile number
		mobileNumber = telephonyManager.getLine1Number();

		// IMEI number
		imeiNumber = telephonyManager.getDeviceId();
	}
	
	public String getMacAddress() {
		return macAddress;
	}
	
	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getImeiNumber() {
		return imeiNumber;
	}

}
