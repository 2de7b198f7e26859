/*
 * Static logging helpers. Each method first passes its message to saveToFile, then writes it to
 * Logcat (e at error level, v at info level), to standard output, or as a stack trace, but only
 * while debug is true. debug starts true and this class has no way to change it.
 */
package com.app.util;

import android.util.Log;

public class Logger {
	private static String appName = "Tellalin";
	private static boolean debug = true;

	public static void e(String string) {
		saveToFile(string);
		if (debug) Log.e(appName, string);
	}

	/**
	 * The message handed to saveToFile is joined with ":", while the Logcat message uses " : ".
	 */
	public static void e(String title, String string) {
		saveToFile(title+":"+string);
		if (debug) Log.e(appName, title + " : " + string);
	}

	public static void print(String string) {
		saveToFile(string);
		if (debug) System.out.println(string);
	}

	public static void printStackTrace(Error e) {
		saveToFile(e.toString());
		if (debug) e.printStackTrace();
	}

	public static void printStackTrace(Exception e) {
		saveToFile(e.toString());
		if (debug) e.printStackTrace();
	}

	public static void saveToFile(String string) {
	}

	public static void v(String string) {
		saveToFile(string);
		if (debug) Log.i(appName, string);
	}

	public static void v(String title, String string) {
		saveToFile(title+":"+string);
		if (debug)Log.i(appName, title + " : " + string);
	}
}
