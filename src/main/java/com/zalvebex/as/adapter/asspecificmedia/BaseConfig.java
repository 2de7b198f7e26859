/*
 * Validates a Properties bag for the ASSpecificMedia adapters. It keeps the context, the
 * controller id, the listener registered for that id, and the locationId read from the provider
 * ad's JSON data. Every check runs in the constructor, which can fail with
 * IllegalArgumentException, ClassCastException or JSONException. The getters only return the
 * stored values.
 */
package com.zalvebex.as.adapter.asspecificmedia;

import android.app.Activity;
import android.content.Context;

import com.zalvebex.as.controller.listener.ProviderListener;
import com.zalvebex.as.controller.listener.ProviderListenerLocator;
import com.zalvebex.as.model.ad.ThirdPartyProviderAd;

import java.util.Properties;

import org.json.JSONException;

public class BaseConfig {
	private Context context;
	private String controllerId;
	private ProviderListener providerListener;
	private String locationId;

	public BaseConfig(Properties properties) throws JSONException {
		if (properties.get("context") == null) {
			throw new IllegalArgumentException("properties does not contain context");
		}
		
		// Requires an Activity. A non-Activity Context fails the cast with ClassCastException.
		this.context = (Activity)properties.get("context");
		
		if (properties.get("controllerId") == null) {
			throw new IllegalArgumentException("properties does not contain controllerId");
		}
		this.controllerId = (String)properties.get("controllerId");
		
		// The listener is looked up in the locator by controllerId rather than read from
		// properties, so the controller must register it before this constructor runs.
		if (ProviderListenerLocator.getInstance().getProviderListener(controllerId) == null) {
			throw new IllegalArgumentException("properties does not contain providerListener");
		}
		this.providerListener = ProviderListenerLocator.getInstance().getProviderListener(controllerId);
		
		if (properties.get("providerAd") == null) {
			throw new IllegalArgumentException("properties does not contain providerAd");
		}
		
		// The provider ad must be a ThirdPartyProviderAd whose data holds an "ASSpecificMedia"
		// object with a "locationId" string. A missing object or key makes org.json throw
		// JSONException before the empty check below is reached.
		this.locationId = ((ThirdPartyProviderAd)properties.get("providerAd")).getData().getJSONObject("ASSpecificMedia").getString("locationId");
		if (locationId == null || locationId.length() == 0) {
			throw new IllegalArgumentException("properties does not contain key 'locationId");
		}
		
		if (properties.get("controllerId") == null) {
			throw new IllegalArgumentException("properties does not contain key 'controllerId");
		}
		this.controllerId = (String)properties.get("controllerId");
	}

	public Context getContext() {
		return context;
	}

	public String getControllerId() {
		return controllerId;
	}

	public String getLocationId() {
		return locationId;
	}

	public ProviderListener getProviderListener() {
		return providerListener;
	}

}
