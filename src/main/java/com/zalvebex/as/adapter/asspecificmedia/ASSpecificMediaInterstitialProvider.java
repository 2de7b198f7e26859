/*
 * Interstitial adapter that requests a video ad from the Vindico SDK and has the SDK render it as
 * an interstitial on the host context. getInstance applies the same class and API-level checks as
 * the banner adapter. requestInterstitial reports an attempt, then an impression or a failure.
 */
package com.zalvebex.as.adapter.asspecificmedia;

import android.os.Build;

import com.zalvebex.as.adapter.InterstitialProvider;
import com.zalvebex.as.adapter.Provider;
import com.zalvebex.as.utils.ReflectionUtils;
import com.vindico.common.AdType;
import com.vindicogroup.android.vindico.AdFacade;
import com.vindicogroup.android.vindico.Vindico;

import java.util.Properties;

import org.json.JSONException;

public class ASSpecificMediaInterstitialProvider implements InterstitialProvider {
	private BaseConfig baseConfig;

	/**
	 * Public, unlike the banner adapter's constructor, so calling it directly skips the SDK class
	 * and API-level checks in getInstance.
	 */
	public ASSpecificMediaInterstitialProvider(Properties properties) throws JSONException {
		this.baseConfig = new BaseConfig(properties);
	}

	public static Provider getInstance(Properties properties) throws JSONException {
		// first make sure we can find these classes
        if (!ReflectionUtils.canFindClass("com.vindicogroup.android.vindico.AdFacade")) {
            throw new IllegalStateException("could not find class.  failing over");
        }
        if (Build.VERSION.SDK_INT < 15) {
        	throw new RuntimeException(String.format("vindico SDK requires API 15+ calls.  Current API is %d", Build.VERSION.SDK_INT));
        }
        
        return new ASSpecificMediaInterstitialProvider(properties);
	}

	@Override
	public void requestInterstitial() {
		Vindico vindico;
		try {
			vindico = new Vindico();

			baseConfig.getProviderListener().onProviderAttempt();
			// AdType.Video is requested here, whereas the banner adapter asks for AdType.Display.
			vindico.getAd(baseConfig.getContext(), baseConfig.getLocationId(), AdType.Video, new Vindico.IAdListener() {
				@Override
				public void onAdAvailable(AdFacade adFacade) {
					// The impression is reported as soon as renderAsInterstitial returns. No
					// playback callback is waited for.
					adFacade.renderAsInterstitial(baseConfig.getContext(), null);
					baseConfig.getProviderListener().onProviderImpression();
				}
	
				@Override
				public void onAdUnavailable() {
					baseConfig.getProviderListener().onProviderFailure();
				}
	
				@Override
				public void onError(Exception e) {
					baseConfig.getProviderListener().onProviderFailure();
				}
	        });
		} catch (Exception e) {
			// Exceptions and Errors from the SDK calls are both swallowed and turned into a
			// failure report, so neither reaches the caller.
			e.printStackTrace();
			baseConfig.getProviderListener().onProviderFailure();
		} catch (Error e) {
			e.printStackTrace();
			baseConfig.getProviderListener().onProviderFailure();
		}
	}

}
