/*
 * Two constants, with no fields or behaviour beyond the enum defaults.
 */
package com.zalvebex.util;

/**
 * Why an ad adapter could not load or show an ad.
 */
public enum FuseProviderError {
	PROVIDER_NO_FILL, PROVIDER_ADAPTER_ERROR
}
