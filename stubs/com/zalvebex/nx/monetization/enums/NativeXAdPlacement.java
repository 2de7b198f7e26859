package com.zalvebex.nx.monetization.enums;

/** Stand-in for the NativeX SDK's ad placements. */
public enum NativeXAdPlacement {
	Level_Completed
}
