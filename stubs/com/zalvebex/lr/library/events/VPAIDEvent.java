package com.zalvebex.lr.library.events;

/** Stand-in for the LiveRail SDK's VPAID event: its type, such as "AdLoaded". */
public class VPAIDEvent {

	private final String type;

	public VPAIDEvent(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
