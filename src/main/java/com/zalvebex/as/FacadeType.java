/*
 * Two values; ADVIEW selects banner providers and INTERSTITIAL full-screen ones.
 */
package com.zalvebex.as;

/**
 * The kind of ad a facade shows, which decides whether providers are asked for a banner or an
 * interstitial.
 */
public enum FacadeType {
	ADVIEW, INTERSTITIAL
}
