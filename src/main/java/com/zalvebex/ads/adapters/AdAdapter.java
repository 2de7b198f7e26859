/*
 * Subclasses supply the provider-specific behaviour through the abstract methods: versions, name,
 * load and display, availability and settings. This class holds only the state the mediation sets
 * through setters, listener, timeout and rewarded flag, plus the id fixed at construction. Until
 * the setters run, listener and error are null, timeout is 0 and isRewarded is false.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.zalvebex.ads.APIVersion;
import com.zalvebex.util.FuseProviderError;

import java.util.HashMap;

/**
 * Base of the ad adapters: one ad provider, driven by the mediation that loads it through its
 * settings, loadAd and displayAd, and reporting to its listener.
 */
public abstract class AdAdapter {

	private final int id;
	protected AdAdapterListener listener;
	/** Why the last load or display failed, or null. */
	protected FuseProviderError error;
	/** How long a load may take, in milliseconds. */
	protected long timeout;
	protected boolean isRewarded;

	public AdAdapter(final Context context, final int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public FuseProviderError getError() {
		return error;
	}

	public void setListener(final AdAdapterListener listener) {
		this.listener = listener;
	}

	public void setTimeout(final long timeout) {
		this.timeout = timeout;
	}

	public void setRewarded(final boolean isRewarded) {
		this.isRewarded = isRewarded;
	}

	/**
	 * Whether the provider's ad-loaded event means an ad was filled.
	 */
	public boolean doesAdLoadedActuallyMeanSomething() {
		return true;
	}

	public abstract APIVersion adapterVersion();

	public abstract boolean displayAd();

	public abstract String getName();

	public abstract boolean isAdAvailable();

	public abstract boolean isCapableOfLoading();

	public abstract boolean loadAd();

	public abstract APIVersion minimumAPIVersion();

	public abstract void onSettingsUpdated(Activity activity, HashMap<String, String> metaFields);

	public abstract APIVersion providerVersion();
}
