package com.yume.android.sdk;

/** Stand-in for the YuMe SDK's enum of the same name. */
public enum YuMeAdEvent {
	AD_PRESENT, AD_READY, AD_NOT_READY, AD_AND_ASSETS_READY, AD_PLAYING, AD_ABSENT, AD_COMPLETED, AD_EXPIRED, AD_ERROR
}
