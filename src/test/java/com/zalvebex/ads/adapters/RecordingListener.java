/*
 * Records every AdAdapterListener callback as a short name, in the order the adapter makes them,
 * so a test can compare the whole sequence as one list.
 */
package com.zalvebex.ads.adapters;

import java.util.ArrayList;
import java.util.List;

/**
 * The mediation's side: keeps the events an adapter reports, by name.
 */
public class RecordingListener implements AdAdapterListener {

	/**
	 * Only ever appended to, and the adapter argument of each callback is ignored; tests read the
	 * list directly and assert on its contents and order.
	 */
	public final List<String> events = new ArrayList<String>();

	@Override
	public void onAdAvailable(AdAdapter adapter) {
		events.add("available");
	}

	@Override
	public void onAdFailedToLoad(AdAdapter adapter) {
		events.add("failed to load");
	}

	@Override
	public void onAdDisplayed(AdAdapter adapter) {
		events.add("displayed");
	}

	@Override
	public void onAdFailedToDisplay(AdAdapter adapter) {
		events.add("failed to display");
	}

	@Override
	public void onAdClicked(AdAdapter adapter) {
		events.add("clicked");
	}

	@Override
	public void onWillLeaveApp(AdAdapter adapter) {
		events.add("leaving");
	}

	@Override
	public void onAdClosed(AdAdapter adapter) {
		events.add("closed");
	}

	@Override
	public void onAdSkipped(AdAdapter adapter) {
		events.add("skipped");
	}

	@Override
	public void onAdCompleted(AdAdapter adapter) {
		events.add("completed");
	}

	@Override
	public void onRewardedVideoCompleted(AdAdapter adapter) {
		events.add("rewarded");
	}
}
