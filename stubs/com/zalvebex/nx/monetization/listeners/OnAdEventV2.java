package com.zalvebex.nx.monetization.listeners;

import com.zalvebex.nx.monetization.enums.AdEvent;
import com.zalvebex.nx.monetization.mraid.AdInfo;

/** Stand-in for the NativeX SDK's ad event listener. */
public interface OnAdEventV2 {
	void onEvent(AdEvent event, AdInfo adInfo, String message);
}
