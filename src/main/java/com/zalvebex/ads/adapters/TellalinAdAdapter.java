package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.app.pokktsdk.ManifestData;
import com.app.pokktsdk.TellalinManager;
import com.zalvebex.ads.APIVersion;

import java.util.HashMap;

/**
 * Ad Adapter for the Tellalin Provider
 */
public class TellalinAdAdapter extends AdAdapter {
	public static final String name = "Tellalin";
	private static final String TAG = "TellalinAdAdapter";

	/**
	 * Broadcast action the coin receiver filters on. The constants below are the extras it reads.
	 */
	static final String ACTION = "tellalin_receiver";
	static final String TRANSACTION_ID = "transaction_id";
	static final String COINS = "coins";
	static final String COINS_STATUS = "coin_status";
	static final String MESSAGES = "message";

	private boolean initialized = false;
	private String securityKey;
	private String appId;
	private BroadcastReceiver broadcastReceiver;
	Activity lastActivity;


	/**
	 * Constructs a new Tellalin Adapter
	 *
	 * @param id Numerical Adapter Instance ID
	 */
	public TellalinAdAdapter(final Context context, final int id) {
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
	 * Play an Ad if one is ready to show
	 *
	 * @return true if an ad was present and will be displayed
	 */
	@Override
	public boolean displayAd() {
		// isAdAvailable always returns true, so this runs on every display request.
		if (isAdAvailable()) {
			TellalinManager.getInstance(lastActivity).getCoins(lastActivity, "Hello world!", true);
			return true;
		}
		return false;
	}

	/**
	 * Since the Tellalin SDK does not have a fill callback for the fill response,
	 * it is the responsibility of Provider implementations to return false in this method
	 * and allow the timeout mechanism to handle Provider timeouts.
	 *
	 */
	@Override
	public boolean doesAdLoadedActuallyMeanSomething() {
		return false;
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
	 * Adapters need to implement this method to specify
	 * whether an Ad is available and ready for viewing
	 *
	 * @return true if an Ad is ready to be viewed
	 */
	@Override
	public boolean isAdAvailable() {
		// Availability is not tracked. The Tellalin SDK gives no fill callback.
		return true;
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
		// Always true. loadAd checks the credentials and Activity itself and returns false without
		// them.
		return true;
	}

	/**
	 * Begins a fill request for a new Ad.  A fill request is a request for an Ad delivered
	 * from the Provider.
	 *
	 * @return true of the request could be initiated.
	 */
	@Override
	public boolean loadAd() {
		if (appId != null && securityKey != null
				&& lastActivity != null) {
			if (!initialized) {
				// A receiver is created only on the first load; later loads register the same one.
				broadcastReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(final Context context, final Intent intent) {
						try {
							// Intents without extras or with another action are ignored.
							if (intent.getExtras() != null && intent.getAction().equals(ACTION)) {
								final Bundle b = intent.getExtras();
								final String status = b.getString(COINS_STATUS);
								final String coins = b.getString(COINS);
								final String message = b.getString(MESSAGES);
								// Status is compared as the string "1". A missing coin_status
								// throws and is logged by the catch below.
								if (status.equals("1")) {
									Log.v(TAG, "Status = 1");
								} else {
									Log.v(TAG, "Status != 1");
								}
								// Removes the sticky broadcast so it is not delivered again to a
								// later registration.
								lastActivity.removeStickyBroadcast(intent);
							}
						} catch (final Exception e) {
							Log.e(TAG, "Could not take the coin broadcast", e);
						}
					}
				};
				initialized = true;
			}

			// update values (if they ever did change)
			ManifestData.appId = appId;
			// Written on every load so changed settings reach the SDK's static fields before it is
			// used.
			ManifestData.securityKey = securityKey;

			// Registered on lastActivity, the Activity from the most recent settings update, and
			// not exported where Android allows, so other apps can't send it coins.
			if (Build.VERSION.SDK_INT >= 33) {
				lastActivity.registerReceiver(broadcastReceiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
			} else {
				lastActivity.registerReceiver(broadcastReceiver, new IntentFilter(ACTION));
			}

			// Reported at once without a provider response, since no fill callback exists.
			listener.onAdAvailable(TellalinAdAdapter.this);

			return true;
		} else {
			return false;
		}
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
	 * Update the old settings with new ones.
	 *
	 * @param activity   An instance of the Activity the AdView will be displayed in.
	 * @param metaFields The keys and values used to set the fields.
	 */
	@Override
	public void onSettingsUpdated(final Activity activity, final HashMap<String, String> metaFields) {

		// The Activity is only taken when metaFields is non-null. A null map leaves lastActivity
		// unchanged.
		if (metaFields != null) {
			final String tmpAppId = metaFields.get("tellalin_app_id");
			final String tmpSecurityKey = metaFields.get("tellalin_security_key");
			// Only non-null values overwrite the stored credentials.
			if (tmpAppId != null) {
				appId = tmpAppId;
			}
			if (tmpSecurityKey != null) {
				securityKey = tmpSecurityKey;
			}

			if (activity != null) {
				if (activity != lastActivity) {
					lastActivity = activity;
				}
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
		return new APIVersion(2, 1, 0);
	}
}
