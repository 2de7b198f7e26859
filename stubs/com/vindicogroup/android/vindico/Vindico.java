package com.vindicogroup.android.vindico;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vindico.common.AdType;

/**
 * Stand-in for the Vindico SDK's ad request. It answers the listener on the main thread with an ad
 * whose payload is a plain HTML page naming the location id and the ad type.
 */
public class Vindico {

	public interface IAdListener {
		void onAdAvailable(AdFacade adFacade);

		void onAdUnavailable();

		void onError(Exception e);
	}

	public void getAd(Context context, final String locationId, final AdType adType, final IAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdAvailable(new AdFacade("<html><body style=\"background:#1e90ff;color:#fff\">"
						+ "<h1>Vindico " + adType + " ad</h1><p>Location " + locationId + "</p></body></html>"));
			}
		});
	}
}
