/*
 * Provider-side events for one attempt; ExecutePlacementCommand treats impression as success,
 * failure as failover, and finished like dismissed.
 */
package com.zalvebex.as.controller.listener;

/**
 * Events a provider reports about the ad it was asked for.
 */
public interface ProviderListener {

	void onProviderAttempt();

	void onProviderImpression();

	void onProviderFailure();

	void onProviderFinished();

	void onProviderDismissed();
}
