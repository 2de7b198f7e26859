/*
 * Validates and holds the settings an ad provider adapter reads from a Properties bag: the host
 * context, the controller id, the listener registered for that id, the provider ad and a debug
 * flag. All checks run in the constructor, which throws IllegalArgumentException for a missing
 * value, and the getters only return what it stored.
 */
package com.zalvebex.as.adapter.asaerserv;

import android.app.Activity;
import android.content.Context;

import com.zalvebex.as.controller.listener.ProviderListener;
import com.zalvebex.as.controller.listener.ProviderListenerLocator;
import com.zalvebex.as.model.ad.ProviderAd;

import java.util.Properties;

import org.json.JSONException;

public class BaseProviderConfiguration {
	private Context context;
	private String controllerId;
	private ProviderListener providerListener;
	private boolean isDebug;
	private ProviderAd providerAd;

	public BaseProviderConfiguration(Properties properties) throws JSONException {
		if (properties.get("context") == null) {
			throw new IllegalArgumentException("properties does not contain context");
		}
		
		// The cast requires an Activity. Any other Context, such as an application context, fails
		// here with ClassCastException.
		this.context = (Activity)properties.get("context");
		
		if (properties.get("controllerId") == null) {
			throw new IllegalArgumentException("properties does not contain controllerId");
		}
		this.controllerId = (String)properties.get("controllerId");
		
		// The listener is not taken from properties. It is looked up in the locator by
		// controllerId, so the controller must have registered it before this constructor runs.
		if (ProviderListenerLocator.getInstance().getProviderListener(controllerId) == null) {
			throw new IllegalArgumentException("properties does not contain providerListener");
		}
		this.providerListener = ProviderListenerLocator.getInstance().getProviderListener(controllerId);
		
		if (properties.get("providerAd") == null) {
			throw new IllegalArgumentException("properties does not contain providerAd");
		}
		
		// An absent isDebug means false. A present value must be a Boolean, or the cast throws.
		this.isDebug = properties.get("isDebug") != null && (Boolean)properties.get("isDebug");
		this.providerAd = (ProviderAd)properties.get("providerAd");
	}
	
	
	public Context getContext() {
		return context;
	}


	public String getControllerId() {
		return controllerId;
	}


	public boolean getIsDebug() {
		return isDebug;
	}


	public ProviderAd getProviderAd() {
		return providerAd;
	}


	public ProviderListener getProviderListener() {
		return providerListener;
	}
}
