package com.yume.android.sdk;

/** Stand-in for the YuMe SDK's checked exception. */
public class YuMeException extends Exception {

	public YuMeException(String message) {
		super(message);
	}
}
