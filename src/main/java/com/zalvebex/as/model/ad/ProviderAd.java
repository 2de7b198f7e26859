/*
 * An immutable holder of one provider class name, fixed at construction and only read afterwards;
 * subclasses add the provider's settings.
 */
package com.zalvebex.as.model.ad;

/**
 * One provider the ad server lists for a placement: the provider class that is asked for the ad.
 */
public class ProviderAd {

	private final String providerClassName;

	public ProviderAd(String providerClassName) {
		this.providerClassName = providerClassName;
	}

	public String getProviderClassName() {
		return providerClassName;
	}
}
