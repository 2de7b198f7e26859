/*
 * Immutable version number; the three-argument constructor sets build to 0, giving the same fields
 * as new APIVersion(major, minor, patch, 0).
 */
package com.zalvebex.ads;

/**
 * A version number: major, minor, patch and an optional build.
 */
public class APIVersion {

	public final int major;
	public final int minor;
	public final int patch;
	public final int build;

	public APIVersion(int major, int minor, int patch) {
		this(major, minor, patch, 0);
	}

	public APIVersion(int major, int minor, int patch, int build) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.build = build;
	}
}
