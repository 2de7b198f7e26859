/*
 * Each static method forwards tag and message unchanged to the log level of the same letter, with
 * no filtering or formatting.
 */
package com.zalvebex.log;

import android.util.Log;

/**
 * Logging for the ad mediation, onto android.util.Log.
 */
public final class FuseLog {

	private FuseLog() {
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void v(String tag, String message) {
		Log.v(tag, message);
	}
}
