package com.zalvebex.lr.library.events;

/** Stand-in for the LiveRail SDK's VPAID event listener. */
public interface VPAIDEventListener {
	void onEvent(VPAIDEvent event);
}
