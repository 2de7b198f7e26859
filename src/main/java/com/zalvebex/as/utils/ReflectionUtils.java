/*
 * Checks whether a class can be loaded by name, answering false rather than throwing.
 */
package com.zalvebex.as.utils;

/**
 * Lets providers check that their third-party SDK is on the class path.
 */
public final class ReflectionUtils {

	private ReflectionUtils() {
	}

	public static boolean canFindClass(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		} catch (LinkageError e) {
			// ExceptionInInitializerError is a LinkageError, so a class whose static setup fails
			// also reads as absent.
			return false;
		}
	}
}
