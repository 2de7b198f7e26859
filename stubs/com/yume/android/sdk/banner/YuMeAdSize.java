package com.yume.android.sdk.banner;

/** Stand-in for the YuMe SDK's enum of the same name. */
public enum YuMeAdSize {
	SMART_BANNER
}
