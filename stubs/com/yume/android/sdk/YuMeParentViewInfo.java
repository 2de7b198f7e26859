package com.yume.android.sdk;

/** Stand-in for the YuMe SDK's description of the area the ad plays in, in pixels. */
public class YuMeParentViewInfo {
	public int width;
	public int height;
	public int left;
	public int top;
	public int statusBarAndTitleBarHeight;
}
