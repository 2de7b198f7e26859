/*
 * Pairs a provider class name with a JSON settings object. The object is kept by reference, so the
 * caller and this instance share the same JSONObject.
 */
package com.zalvebex.as.model.ad;

import org.json.JSONObject;

/**
 * A provider backed by a third-party SDK, with the settings the ad server gives for it, such as
 * {"ASYume": {"domain": .., "server": ..}} or {"ASSpecificMedia": {"locationId": ..}}.
 */
public class ThirdPartyProviderAd extends ProviderAd {

	private final JSONObject data;

	public ThirdPartyProviderAd(String providerClassName, JSONObject data) {
		super(providerClassName);
		this.data = data;
	}

	public JSONObject getData() {
		return data;
	}
}
