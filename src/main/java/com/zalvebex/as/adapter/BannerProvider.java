/*
 * ExecutePlacementCommand casts providers of ADVIEW placements to this and calls requestBanner.
 */
package com.zalvebex.as.adapter;

/**
 * A provider of banner ads, shown inside an ASAdView.
 */
public interface BannerProvider extends Provider {
	void requestBanner();
}
