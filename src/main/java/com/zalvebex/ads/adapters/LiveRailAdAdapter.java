package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.zalvebex.ads.APIVersion;
import com.zalvebex.fuseapi.FuseAPI;
import com.zalvebex.log.FuseLog;
import com.zalvebex.lr.library.AdView;
import com.zalvebex.lr.library.events.VPAIDEvent;
import com.zalvebex.lr.library.events.VPAIDEventListener;
import com.zalvebex.util.FuseProviderError;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad Adapter for the LiveRail Provider
 */
public class LiveRailAdAdapter extends AdAdapter {
	/**
	 * Provider name returned by getName().
	 */
	public static final String name = "LiveRail";
	private static final String TAG = "LiveRailAdAdapter";

	// Extra key names so that instance_id can be used to map this to the correct AdAdapter instance.
	public static final String INSTANCE_ID = "instance_id";

	/**
	 * Maps adapter id to adapter so LRActivity can find its adapter from the INSTANCE_ID extra.
	 * This class never removes entries, and a later adapter built with the same id replaces the
	 * earlier one.
	 */
	private static SparseArray<LiveRailAdAdapter> instances = new SparseArray<LiveRailAdAdapter>();

	private static final boolean LOL_NO_IT_DOES_NOT = false;

	// LiveRail-specific extras
	AdView adView;
	LRActivity liveRailActivity;
	private Activity activity;
	private String adId;

	// Whether the ad is ready to be played (gets set in onAdLoaded)
	private boolean adAvailable = false;

	// We only have limited control over the ad, most of the interaction happens in LRActivity

	/**
	 * Constructs a new LiveRail Adapter
	 *
	 * @param id Numerical Adapter Instance ID
	 */
	public LiveRailAdAdapter(final Context context, final int id) {
		super(context, id);
		// Registered in the constructor so getInstance(id) resolves as soon as LRActivity is
		// started for this id.
		instances.put(id, this);
	}

	private String getAppIdentifier() {
		final String packageName = FuseAPI.packageName;
		final String appName = FuseAPI.appName;
		// Both names must be non-empty. They are joined with no separator, e.g. "com.example" and
		// "Game" give "com.exampleGame.android".
		if (packageName != null && packageName.length() > 0
				&& appName != null && appName.length() > 0) {
			return packageName + appName + ".android";
		} else {
			// fallback, just in case
			return "com.zalvebex.app.android";
		}
	}

	/**
	 * Accesses an existing instance of the LiveRailAdapter
	 *
	 * @param id Numerical Adapter Instance Id
	 * @return The instance corresponding to the id specified
	 */
	public static LiveRailAdAdapter getInstance(final int id) {
		// Null when no adapter was constructed with this id.
		return instances.get(id);
	}

	// Detach the current ad
	private void resetAdView() {
		if (adView != null) {
			// Unhooks the old AdView so a late AdLoaded from a discarded ad cannot mark the next
			// ad available.
			adView.removeEventListener("AdLoaded", onAdLoaded);
		}
		adView = null;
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
	 * Play an Ad if one is ready to show
	 *
	 * @return true if an ad was present and will be displayed
	 */
	@Override
	public boolean displayAd() {
		boolean result = false;
		if (isAdAvailable()) {
			try {
				final Intent intent = new Intent(activity, LRActivity.class);
				intent.putExtra(INSTANCE_ID, this.getId());
				activity.startActivity(intent);
				// Cleared only after startActivity succeeds, so each loaded ad is shown at most
				// once. On ActivityNotFoundException the ad stays available.
				adAvailable = false;
				result = true;
			} catch (final ActivityNotFoundException anfe) {
				// Raised when LRActivity is not declared in the manifest.
				error = FuseProviderError.PROVIDER_ADAPTER_ERROR;
				FuseLog.e(TAG, "Could not start LRActivity, check manifest entry");
			}
		} else {
			error = FuseProviderError.PROVIDER_NO_FILL;
		}
		return result;
	}

	/**
	 * Some Providers have a boolean indication that the fill response has actually
	 * received an Ad, if that is the case set this to true for the adapter.  LiveRail SDK does not
	 * appear to have such a behavior, false should be returned
	 *
	 */
	@Override
	public boolean doesAdLoadedActuallyMeanSomething() {
		return false;
	}

	/**
	 * Returns the adView
	 *
	 * @return An instance of the LiveRail AdView class
	 */
	public AdView getAdView() {
		return adView;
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
	 * Returns the timeout configured for this adapter
	 *
	 * @return the timeout in milliseconds
	 */
	public long getTimeout() {
		return timeout;
	}

	/**
	 * Adapters need to implement this method to specify
	 * whether an Ad is available and ready for viewing
	 *
	 * @return true if an Ad is ready to be viewed
	 */
	@Override
	public boolean isAdAvailable() {
		// Needs an Activity to launch from, a current AdView and an AdLoaded event since the last
		// load or error.
		return activity != null && adView != null && adAvailable;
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
		return activity != null && adId != null && adView != null;
	}

	/**
	 * Begins a fill request for a new ad.  A fill request is a request for an ad delivered
	 * from the Provider.
	 *
	 * @return true of the request could be initiated.
	 */
	// Create and initialize the ad.
	@Override
	public boolean loadAd() {
		boolean result = false;
		if (activity != null && adId != null) {
			// Non-null while LRActivity is showing an ad. Replacing adView then would detach the
			// ad on screen, so the load is refused and false returned.
			if (liveRailActivity != null) {
				FuseLog.i(TAG, "Could not start loading as it is currently displayed");
			} else {
				// Clears the outcome of the previous attempt before a new one; the old ad is dropped.
				error = null;
				adAvailable = false;
				//Instantiate the adView and initialize the ad to loads external assets and prepare for display.
				resetAdView();
				adView = new AdView(activity);
				// The listener must be attached before initAd, which loads in the background and
				// may fire AdLoaded early.
				adView.addEventListener("AdLoaded", onAdLoaded);
				final Map<String, Object> params = new HashMap<String, Object>();
				// publisher specific id
				params.put("LR_PUBLISHER_ID", adId);

				params.put("LR_AUTOPLAY", 0); //0 means CASE 1: User controls the initialization and playback of the ad
				//1 means CASE 2:: User controls ONLY initialization of the ad and the SDK plays the ad automatically.

				params.put("LR_TIMEOUT_DELIVERY", Float.toString(timeout / 1000.f));
				// Delivery and stream timeouts both come from the adapter timeout, converted from
				// milliseconds to seconds, e.g. 15000 becomes "15.0".
				params.put("LR_TIMEOUT_STREAM", Float.toString(timeout / 1000.f));

				// use a dynamic string to better identify apps using this
				String appIdentifier = getAppIdentifier();
				// The same identifier serves as video id and title.
				params.put("LR_VIDEO_ID", appIdentifier);
				params.put("LR_TITLE", appIdentifier);

				// This happens in the background, attach callback listeners before calling this
				adView.initAd(params);
				// True only means the request started. Availability arrives through onAdLoaded.
				result = true;
			}
		} else {
			// Without an Activity or publisher id the AdView is dropped, so isAdAvailable and
			// isCapableOfLoading stay false until a load succeeds.
			adView = null;
		}
		return result;
	}

	/**
	 * Specifies the version of the API that the Provider Interface speaks
	 *
	 * @return The minimum API version necessary to interface with this library
	 */
	@Override
	public APIVersion minimumAPIVersion() {
		return new APIVersion(2, 0, 0);
	}

	/**
	 * Should be called from the LRActivity when the Ad is SKIPPED
	 * NOTE - Not included in AdAdapterListener
	 */
	public void onAdSkipped() {
		if (listener != null) {
			listener.onAdSkipped(this);
		}
	}

	/**
	 * Should be called from the LRActivity when the Ad is CLOSED the experience
	 * NOTE - Not included in AdAdapterListener
	 */
	public void onAdStopped() {
		if (listener != null) {
			listener.onAdClosed(this);
		}
	}

	/**
	 * Called when the Ad is clicked
	 */
	public void onClicked() {
		if (listener != null) {
			// onWillLeaveApp is reported before onAdClicked.
			listener.onWillLeaveApp(this);
			listener.onAdClicked(this);
		}
	}

	/**
	 * Called when completing the video
	 */
	public void onCompleted() {
		if (listener != null) {
			listener.onAdCompleted(this);
			// Rewarded completion follows onAdCompleted and only for rewarded placements.
			if (isRewarded) {
				listener.onRewardedVideoCompleted(this);
			}
		}
	}

	/**
	 * Called when the Ad receives an Error
	 */
	public void onError() {
		FuseLog.v(TAG, "onError() callback fired");

		// After an error displayAd reports no fill until a new AdLoaded.
		adAvailable = false;
		error = FuseProviderError.PROVIDER_NO_FILL;

		if (listener != null) {
			listener.onAdFailedToDisplay(this);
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
			// A null Activity keeps the previous one.
			if (activity != this.activity) {
				this.activity = activity;
			}
		}
		if (metaFields != null) {
			// update publisher ID
			final String id = metaFields.get("lr_id");
			// A missing or empty lr_id keeps the previous publisher id.
			if (id != null && id.length() > 0) {
				adId = id;
			}
		}
	}

	/**
	 * Fired by the LiveRail SDK when they Ad first starts
	 */
	public void onStarted() {
		if (listener != null) {
			listener.onAdDisplayed(this);
		}
	}

	/**
	 * Specifies the version of the Provider Library used by this Adapter
	 *
	 * @return The version of the Provider Library
	 */
	@Override
	public APIVersion providerVersion() {
		return new APIVersion(2, 3, 3);
	}

	public void setLiveRailActivity(final LRActivity activity) {
		this.liveRailActivity = activity;
	}

	// Connects onLoaded to the listener
	private final VPAIDEventListener onAdLoaded = new VPAIDEventListener() {
		@Override
		public void onEvent(final VPAIDEvent event) {
			// Marks the ad ready. displayAd then opens LRActivity.
			adAvailable = true;
			if (listener != null) {
				listener.onAdAvailable(LiveRailAdAdapter.this);
			}
		}
	};
}
