package com.zalvebex.nx.monetization.mraid;

import com.zalvebex.nx.monetization.enums.NativeXAdPlacement;

/** Stand-in for the NativeX SDK's description of an ad: its placement. */
public class AdInfo {

	private final NativeXAdPlacement placement;

	public AdInfo(NativeXAdPlacement placement) {
		this.placement = placement;
	}

	public NativeXAdPlacement getPlacement() {
		return placement;
	}
}
