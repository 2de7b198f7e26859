package com.yume.android.sdk;

/** Stand-in for the YuMe SDK's enum of the same name. */
public enum YuMeAdBlockType {
	PREROLL
}
