package com.zalvebex.nx.monetization.enums;

/** Stand-in for the NativeX SDK's ad events. */
public enum AdEvent {
	FETCHED, ALREADY_FETCHED, NO_AD, DISPLAYED, DISMISSED, ERROR, USER_NAVIGATES_OUT_OF_APP, VIDEO_COMPLETED
}
