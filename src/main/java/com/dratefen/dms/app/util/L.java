/*
 * Wraps android.util.Log with debug-only logging: nothing is logged unless Config.isDebug() is
 * true, and long messages are split into 3000-character pieces.
 */
package com.dratefen.dms.app.util;

import android.util.Log;

import com.dratefen.dms.app.common.Config;

public class L {

	// long messages are logged in chunks of this many characters
	private static final int CHANGE_UNCIL = 3000;

	public static void i(String tag, String msg) {

		if (Config.isDebug()) {
			// The recursion logs the head and passes the rest on, so a 7000-character message
			// becomes entries of 3000, 3000 and 1000 characters.
			if (msg.length() > CHANGE_UNCIL) {
				Log.i(tag, msg.substring(0, CHANGE_UNCIL));
				i(tag, msg.substring(CHANGE_UNCIL));
			} else {
				Log.i(tag, msg);
			}
		}
	}

	public static void e(String tag, String msg) {

		if (Config.isDebug()) {
			if (msg.length() > CHANGE_UNCIL) {
				Log.e(tag, msg.substring(0, CHANGE_UNCIL));
				e(tag, msg.substring(CHANGE_UNCIL));
			} else {
				Log.e(tag, msg);
			}
		}
	}

	public static void d(String tag, String msg) {
		if (Config.isDebug()) {
			if (msg.length() > CHANGE_UNCIL) {
				Log.d(tag, msg.substring(0, CHANGE_UNCIL));
				d(tag, msg.substring(CHANGE_UNCIL));
			} else {
				Log.d(tag, msg);
			}
		}
	}

	public static void v(String tag, String msg) {

		if (Config.isDebug()) {
			if (msg.length() > CHANGE_UNCIL) {
				Log.v(tag, msg.substring(0, CHANGE_UNCIL));
				v(tag, msg.substring(CHANGE_UNCIL));
			} else {
				Log.v(tag, msg);
			}
		}
	}
}
