package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception for a device without Play services.
 */
public class GooglePlayServicesNotAvailableException extends Exception {

	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		super("Google Play services are not available (code " + errorCode + ")");
		this.errorCode = errorCode;
	}
}
