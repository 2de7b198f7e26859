/*
 * Callbacks from an AdAdapter to its mediation; each passes the adapter itself, so one listener
 * can serve many adapters. They cover load outcome, display, click, leaving the app, closing,
 * skipping and completion.
 */
package com.zalvebex.ads.adapters;

/**
 * Events an ad adapter reports to the mediation that loads it.
 */
public interface AdAdapterListener {

	void onAdAvailable(AdAdapter adapter);

	void onAdFailedToLoad(AdAdapter adapter);

	void onAdDisplayed(AdAdapter adapter);

	void onAdFailedToDisplay(AdAdapter adapter);

	void onAdClicked(AdAdapter adapter);

	void onWillLeaveApp(AdAdapter adapter);

	void onAdClosed(AdAdapter adapter);

	void onAdSkipped(AdAdapter adapter);

	void onAdCompleted(AdAdapter adapter);

	void onRewardedVideoCompleted(AdAdapter adapter);
}
