package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception for services that the user could repair.
 */
public class GooglePlayServicesRepairableException extends Exception {

	/**
	 * Play services' version also takes a status code and a repair intent.
	 */
	public GooglePlayServicesRepairableException(String message) {
		super(message);
	}
}
