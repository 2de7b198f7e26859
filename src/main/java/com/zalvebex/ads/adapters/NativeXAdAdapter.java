package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.zalvebex.ads.APIVersion;
import com.zalvebex.log.FuseLog;
import com.zalvebex.nx.monetization.MonetizationManager;
import com.zalvebex.nx.monetization.enums.AdEvent;
import com.zalvebex.nx.monetization.enums.NativeXAdPlacement;
import com.zalvebex.nx.monetization.listeners.OnAdEventV2;
import com.zalvebex.nx.monetization.listeners.SessionListener;
import com.zalvebex.nx.monetization.mraid.AdInfo;
import com.zalvebex.util.FuseProviderError;

import java.util.HashMap;

/**
 * Ad Adapter for the NativeX Provider
 */
public class NativeXAdAdapter extends AdAdapter implements OnAdEventV2, SessionListener {
	public static final String name = "NativeX";

	private static final String TAG = "NativeXAdAdapter";
	/**
	 * Static, so session state is shared by every NativeX adapter in the process. Changes happen
	 * under the class lock.
	 */
	private static boolean initialized = false;
	private static boolean sessionStarted = false;

	private String apiKey;

	private String appId;
	private Activity activity;

	/**
	 * Constructs a new NativeX Adapter
	 *
	 * @param id Numerical Adapter Instance ID
	 */
	public NativeXAdAdapter(final Context context, final int id) {
		super(context, id);
	}

	/**
	 * Get the version number for this Adapter
	 *
	 * @return the APIVersion of this Adapter
	 */
	@Override
	public APIVersion adapterVersion() {
		return new APIVersion(2, 0, 0);
	}

	/**
	 * Runs after a session has been created for adServe
	 *
	 * @param success   boolean
	 * @param hasCached boolean
	 * @param session   String
	 */
	@Override
	public void createSessionCompleted(final boolean success, final boolean hasCached, final String session) {
		// Same lock as loadAd, so both flags change together with respect to a concurrent load.
		synchronized (this.getClass()) {
			if (success) {
				sessionStarted = true;
				// The first fetch starts here, because the loadAd that created the session does
				// not fetch.
				MonetizationManager.fetchAd(activity, NativeXAdPlacement.Level_Completed, this);
			} else {
				// Resetting both flags makes the next loadAd call createSession again.
				initialized = false;
				sessionStarted = false;
			}
		}
	}

	/**
	 * Play an Ad if one is ready to show
	 *
	 * @return true if an ad was present and will be displayed
	 */
	@Override
	public boolean displayAd() {
		if (!isAdAvailable()) {
			error = FuseProviderError.PROVIDER_NO_FILL;
			return false;
		}

		MonetizationManager.showReadyAd(activity, NativeXAdPlacement.Level_Completed, this);
		return true;
	}

	/**
	 * Accesses the name of the Provider
	 *
	 * @return The Provider's name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Accesses whether an Ad is available
	 *
	 * @return true if an Ad may be displayed
	 */
	@Override
	public boolean isAdAvailable() {
		// Only the Level_Completed placement is ever fetched or shown.
		return initialized && sessionStarted &&
				MonetizationManager.isAdReady(NativeXAdPlacement.Level_Completed);
	}

	/**
	 * Adapters need to implement this method to specify
	 * whether they have all the info their Provider needs to be
	 * considered a valid identifier
	 *
	 * @return true if an Ad request can be initiated
	 */
	@Override
	public boolean isCapableOfLoading() {
		// Don't start loading unless app and api key are set and
		// activity is set.
		return appId != null && apiKey != null && activity != null;
	}

	/**
	 * Begins a fill request for a new ad.  A fill request is a request for an ad delivered
	 * from the Provider.
	 *
	 * @return true of the request could be initiated.
	 */
	@Override
	public boolean loadAd() {
		if (isCapableOfLoading()) {
			error = null;
			synchronized (this.getClass()) {
				if (!initialized) {
					sessionStarted = false;
					MonetizationManager.createSession(activity, appId, apiKey, this);
					// Set as soon as the session is requested. Until createSessionCompleted runs,
					// further loads neither create a session nor fetch.
					initialized = true;
				} else if (sessionStarted) {
					MonetizationManager.fetchAd(activity, NativeXAdPlacement.Level_Completed, this);
				}
			}
			// True even when the call only waits for a pending session.
			return true;
		}
		return false;
	}

	/**
	 * Specifies the version of the API that the Provider Interface speaks
	 *
	 * @return The minimum API version necessary to interface with this library
	 */
	@Override
	public APIVersion minimumAPIVersion() {
		return new APIVersion(2, 1, 0);
	}

	/**
	 * Forwards ad events from the NativeX SDK to the listener
	 */
	@Override
	public void onEvent(final AdEvent adev, final AdInfo adInfo, final String response) {
		FuseLog.e("Event", "Event: " + adev);
		FuseLog.e(TAG, "Placement: " + adInfo.getPlacement());
		// Events not listed here are ignored.
		switch (adev) {
			case ALREADY_FETCHED:
			case FETCHED:
				listener.onAdAvailable(this);
				break;
			case DISPLAYED:
				listener.onAdDisplayed(this);
				break;
			case DISMISSED:
				listener.onAdClosed(this);
				break;
			case ERROR:
				// ERROR counts as a display failure, NO_AD as a load failure.
				error = FuseProviderError.PROVIDER_ADAPTER_ERROR;
				listener.onAdFailedToDisplay(this);
				break;
			case NO_AD:
				error = FuseProviderError.PROVIDER_NO_FILL;
				listener.onAdFailedToLoad(this);
				break;
			case USER_NAVIGATES_OUT_OF_APP:
				// Here onAdClicked comes before onWillLeaveApp.
				listener.onAdClicked(this);
				listener.onWillLeaveApp(this);
				break;
			case VIDEO_COMPLETED:
				listener.onAdCompleted(this);
				if (isRewarded) {
					listener.onRewardedVideoCompleted(this);
				}
				break;
		}
	}

	/**
	 * Update the old settings with new ones.
	 *
	 * @param activity   An instance of the Activity the AdView will be displayed in.
	 * @param metaFields The keys and values used to set the fields.
	 */
	@Override
	public void onSettingsUpdated(final Activity activity, final HashMap<String, String> metaFields) {
		if (activity != null) {
			this.activity = activity;
		}

		if (metaFields != null) {
			final String appId = metaFields.get("app_id");
			final String apiKey = metaFields.get("api_key");
			// Only non-null values overwrite. Empty strings are accepted.
			if (appId != null) {
				this.appId = appId;
			}
			if (apiKey != null) {
				this.apiKey = apiKey;
			}
		}
	}

	/**
	 * Specifies the version of the Provider Library used by this Adapter
	 *
	 * @return The version of the Provider Library
	 */
	@Override
	public APIVersion providerVersion() {
		return new APIVersion(5, 4, 8, 1);
	}

}
