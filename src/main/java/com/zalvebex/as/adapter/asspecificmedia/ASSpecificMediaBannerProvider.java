/*
 * Banner adapter that asks the Vindico SDK for a display ad and shows the ad's HTML payload in a
 * web view added to the host's view group. getInstance checks that the SDK class is present and
 * that the API level is at least 15 before building. requestBanner then reports an attempt,
 * followed by an impression or a failure, to the controller's listener.
 */
package com.zalvebex.as.adapter.asspecificmedia;

import android.os.Build;
import android.view.ViewGroup;

import com.zalvebex.as.adapter.BannerProvider;
import com.zalvebex.as.adapter.Provider;
import com.zalvebex.as.utils.ReflectionUtils;
import com.zalvebex.as.view.component.ASWebView;
import com.vindico.common.AdType;
import com.vindicogroup.android.vindico.AdFacade;
import com.vindicogroup.android.vindico.Vindico;

import java.util.Properties;

import org.json.JSONException;

public class ASSpecificMediaBannerProvider implements BannerProvider {

	private BaseConfig baseConfig;
	private ViewGroup viewGroup;
	
	/**
	 * Private, so callers go through getInstance and its checks. viewGroup is checked before
	 * BaseConfig is built, so a missing view group fails first even when other settings are also
	 * missing.
	 */
	private ASSpecificMediaBannerProvider(Properties properties) throws JSONException {
		if (properties.get("viewGroup") == null) {
			throw new IllegalArgumentException("properties does not contain viewGroup");
		}
		this.viewGroup = (ViewGroup)properties.get("viewGroup");
		
		this.baseConfig = new BaseConfig(properties);
	}
	
	public static Provider getInstance(Properties properties) throws JSONException {
		// first make sure we can find these classes
        if (!ReflectionUtils.canFindClass("com.vindicogroup.android.vindico.AdFacade")) {
            throw new IllegalStateException("could not find class.  failing over");
        }
        // Thrown as a plain RuntimeException, unlike the missing-class case above. For example, on
        // API 14 the message ends "Current API is 14".
        if (Build.VERSION.SDK_INT < 15) {
        	throw new RuntimeException(String.format("vindico SDK requires API 15+ calls.  Current API is %d", Build.VERSION.SDK_INT));
        }
        
        return new ASSpecificMediaBannerProvider(properties);
	}
	
	@Override
	public void requestBanner() {
		Vindico vindico;
		try {
			vindico = new Vindico();

			// The attempt is reported before the request, so the listener sees it ahead of the
			// impression or failure that follows.
			baseConfig.getProviderListener().onProviderAttempt();
			vindico.getAd(baseConfig.getContext(), baseConfig.getLocationId(), AdType.Display, new Vindico.IAdListener() {
				@Override
				public void onAdAvailable(AdFacade adFacade) {
					// A new web view is added for each available ad, so repeated requests add more
					// views to the same group.
					ASWebView asWebView = new ASWebView(baseConfig.getContext());
	                viewGroup.addView(asWebView);
	                asWebView.loadData(adFacade.getAdResponse().getAd().getPayload(), "text/html", "UTF-8");
	                // The impression is reported right after loadData is called, not when the page
	                // has finished loading.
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
			// Both Exceptions and Errors raised while creating or calling the SDK end in a failure
			// report instead of reaching the caller.
			e.printStackTrace();
			baseConfig.getProviderListener().onProviderFailure();
		} catch (Error e) {
			e.printStackTrace();
			baseConfig.getProviderListener().onProviderFailure();
		}
	}
}
