/*
 * Banner adapter for the YuMe SDK, kept as one shared instance. Each getInstance call takes a lock
 * and reconfigures that instance with the new properties. requestBanner then builds an inline
 * smart-banner view on the UI thread and adds it to the configured view group. It loads the ad and
 * reports an attempt, then an impression or a failure, to the listener.
 */
package com.zalvebex.as.adapter.asyume;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.zalvebex.as.ASAdView;
import com.zalvebex.as.adapter.BannerProvider;
import com.zalvebex.as.adapter.Provider;
import com.zalvebex.as.utils.ReflectionUtils;
import com.yume.android.sdk.YuMeException;
import com.yume.android.sdk.banner.YuMeAdSize;
import com.yume.android.sdk.banner.YuMeAdView;
import com.yume.android.sdk.banner.YuMeBannerProvider;
import com.yume.android.sdk.banner.YuMeBannerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;

public class ASYumeBannerProvider implements BannerProvider {

	/**
	 * Lazily created shared instance. Its creation and reconfiguration in getInstance both happen
	 * while holding monitor.
	 */
	private static ASYumeBannerProvider instance;
	private static Object monitor = new Object();

	private BaseConfig baseConfig;
	private ViewGroup viewGroup;
	
	private ASYumeBannerProvider() {
	}

	public static Provider getInstance(Properties properties) throws JSONException {
		// first make sure we can find these classes
        if (!ReflectionUtils.canFindClass("com.yume.android.sdk.banner.YuMeAdView")) {
            throw new IllegalStateException("could not find class.  failing over");
        }
        
        synchronized (monitor) {
			if (instance == null) {
				instance = new ASYumeBannerProvider();
			}
			
			// Runs on every call, even when the instance already existed, so the latest properties
			// replace the settings used by later requestBanner calls. If configure throws, the
			// earlier settings stay.
			instance.configure(properties);
		}

        return instance;
	}

	public void configure(Properties properties) throws JSONException {
		// Built before the viewGroup check, so invalid base settings fail with BaseConfig's
		// exception even when viewGroup is also missing.
		BaseConfig baseConfig = new BaseConfig(properties);
		
		// The config is taken only with its view group, so a missing viewGroup leaves the
		// previous pair in place.
		if (properties.get("viewGroup") == null) {
			throw new IllegalArgumentException("properties does not contain viewGroup");
		}
		this.baseConfig = baseConfig;
		this.viewGroup = (ViewGroup)properties.get("viewGroup");
	}
	

	@Override
	public void requestBanner() {
		// The context must be an Activity so the work can run on its UI thread. The same local is
		// captured by the Runnable and handed to the ad view.
		Activity activity = (Activity)baseConfig.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view is configured and added to the group before the load call, so it stays
				// in the group even when loading throws.
				YuMeAdView yuMeAdView = new YuMeAdView(baseConfig.getContext());
				// baseConfig here is the asyume package's own BaseConfig, which supplies the
				// domain id. It is not the asspecificmedia class of the same name.
				yuMeAdView.domainId = baseConfig.getDomain();
				yuMeAdView.eBannerProvider = YuMeBannerProvider.DFP;
				yuMeAdView.eBannerType=YuMeBannerType.INLINE;
				yuMeAdView.activity = activity;
				List<YuMeAdSize> eAdSizeList = new ArrayList<YuMeAdSize>();
				eAdSizeList.add(YuMeAdSize.SMART_BANNER);
				yuMeAdView.eAdSizeList = eAdSizeList;
				((ASAdView)viewGroup).addView(yuMeAdView);

				// Only YuMeException is caught. The impression is reported once the load call
				// returns without throwing, a failure when it throws.
				try {
					baseConfig.getProviderListener().onProviderAttempt();
					yuMeAdView.YuMeSDK_LoadDFPAd();
					baseConfig.getProviderListener().onProviderImpression();
				} catch (YuMeException e) {
					// getClass() here is the anonymous Runnable, so the log tag is that inner
					// class's name.
					Log.e(getClass().getName(), "There was an error loading yume sdk2sdk2");
					baseConfig.getProviderListener().onProviderFailure();
				}
			}
		});
	}
}
