/*
 * Turns each ad callback into one string appended to a shared list in the order the callbacks
 * arrive; a failure keeps its message after "failed: ".
 */
package com.zalvebex.as;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's side: keeps the events a banner or an interstitial reports, by name.
 */
public class RecordingAdListener implements ASAdListener {

	/**
	 * Synchronized so each add is atomic across threads; iterating the list still needs
	 * synchronizing on the list itself.
	 */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void onAdClicked() {
		events.add("clicked");
	}

	@Override
	public void onAdDismissed() {
		events.add("dismissed");
	}

	@Override
	public void onAdFailed(String message) {
		events.add("failed: " + message);
	}

	@Override
	public void onAdLoaded() {
		events.add("loaded");
	}

	@Override
	public void onAdShown() {
		events.add("shown");
	}
}
