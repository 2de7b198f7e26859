/*
 * Two mutable static fields, null until assigned, shared process-wide.
 */
package com.zalvebex.fuseapi;

/**
 * The app's identity, as the mediation that loads the adapters sets it.
 */
public class FuseAPI {
	public static String packageName;
	public static String appName;
}
