/*
 * ExecutePlacementCommand casts providers of non-ADVIEW placements to this and calls
 * requestInterstitial.
 */
package com.zalvebex.as.adapter;

/**
 * A provider of interstitial ads, shown over the whole screen.
 */
public interface InterstitialProvider extends Provider {
	void requestInterstitial();
}
