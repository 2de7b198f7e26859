/*
 * Runs only while an adapter supplies the view: onCreate looks the adapter up, registers this
 * activity with it, shows its AdView, subscribes one listener to every name in EVENTS and starts
 * the ad; onDestroy reverses these steps in the opposite order.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zalvebex.lr.library.AdView;
import com.zalvebex.lr.library.events.VPAIDEvent;
import com.zalvebex.lr.library.events.VPAIDEventListener;

/**
 * Shows the LiveRail ad of the adapter named by the intent's instance_id, and turns the ad's
 * events into the adapter's callbacks. A skip, stop or error ends the activity.
 */
public class LRActivity extends Activity {

	private LiveRailAdAdapter adapter;
	private AdView adView;

	private final VPAIDEventListener eventListener = new VPAIDEventListener() {
		@Override
		public void onEvent(final VPAIDEvent event) {
			String type = event.getType();
			if (type.equals("AdStarted")) {
				adapter.onStarted();
			} else if (type.equals("AdVideoComplete")) {
				adapter.onCompleted();
			} else if (type.equals("AdClickThru")) {
				adapter.onClicked();
			} else if (type.equals("AdSkipped")) {
				adapter.onAdSkipped();
				// Skip, stop and error notify the adapter before finish(); the cleanup then
				// happens in onDestroy.
				finish();
			} else if (type.equals("AdStopped")) {
				adapter.onAdStopped();
				finish();
			} else if (type.equals("AdError")) {
				adapter.onError();
				finish();
			}
		}
	};

	/**
	 * The same list drives subscription and removal, so a type added here is both handled and
	 * unsubscribed.
	 */
	private static final String[] EVENTS = {"AdStarted", "AdVideoComplete", "AdClickThru", "AdSkipped", "AdStopped", "AdError"};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = LiveRailAdAdapter.getInstance(getIntent().getIntExtra(LiveRailAdAdapter.INSTANCE_ID, -1));
		adapter.setLiveRailActivity(this);
		adView = adapter.getAdView();
		setContentView(adView);
		for (String type : EVENTS) {
			adView.addEventListener(type, eventListener);
		}
		// Listeners are attached first so that early events such as AdStarted reach the adapter.
		adView.startAd();
	}

	/**
	 * Back skips the ad.
	 */
	@Override
	public void onBackPressed() {
		adView.skipAd();
	}

	@Override
	protected void onDestroy() {
		for (String type : EVENTS) {
			adView.removeEventListener(type, eventListener);
		}
		// The AdView belongs to the adapter and outlives this activity.
		((ViewGroup) adView.getParent()).removeView(adView);
		// Cleared so the adapter no longer points at a destroyed activity.
		adapter.setLiveRailActivity(null);
		super.onDestroy();
	}
}
