package com.zalvebex.nx.monetization;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.zalvebex.nx.monetization.enums.AdEvent;
import com.zalvebex.nx.monetization.enums.NativeXAdPlacement;
import com.zalvebex.nx.monetization.listeners.OnAdEventV2;
import com.zalvebex.nx.monetization.listeners.SessionListener;
import com.zalvebex.nx.monetization.mraid.AdInfo;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the NativeX SDK's entry point, answering on the main thread. A session needs a
 * network connection, an app id and an api key. Without a connection a fetch gives NO_AD;
 * otherwise FETCHED, or ALREADY_FETCHED when an ad is ready. Showing a ready ad gives DISPLAYED and
 * then DISMISSED; with no ready ad, or from a finishing activity, it gives ERROR.
 */
public class MonetizationManager {

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<NativeXAdPlacement> readyAds = EnumSet.noneOf(NativeXAdPlacement.class);
	private static String sessionId;

	public static void createSession(final Activity activity, final String appId, final String apiKey,
			final SessionListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean success = isOnline(activity) && appId != null && appId.length() > 0
						&& apiKey != null && apiKey.length() > 0;
				sessionId = success ? UUID.randomUUID().toString() : null;
				listener.createSessionCompleted(success, false, sessionId);
			}
		});
	}

	public static void fetchAd(final Activity activity, final NativeXAdPlacement placement, final OnAdEventV2 listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdEvent event;
				if (sessionId == null) {
					event = AdEvent.ERROR;
				} else if (!isOnline(activity)) {
					event = AdEvent.NO_AD;
				} else if (readyAds.contains(placement)) {
					event = AdEvent.ALREADY_FETCHED;
				} else {
					readyAds.add(placement);
					event = AdEvent.FETCHED;
				}
				listener.onEvent(event, new AdInfo(placement), "");
			}
		});
	}

	public static boolean isAdReady(NativeXAdPlacement placement) {
		return readyAds.contains(placement);
	}

	public static void showReadyAd(final Activity activity, final NativeXAdPlacement placement, final OnAdEventV2 listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!readyAds.contains(placement) || activity.isFinishing()) {
					listener.onEvent(AdEvent.ERROR, new AdInfo(placement), "no ad to show");
					return;
				}
				readyAds.remove(placement);
				listener.onEvent(AdEvent.DISPLAYED, new AdInfo(placement), "");
				listener.onEvent(AdEvent.DISMISSED, new AdInfo(placement), "");
			}
		});
	}

	private static boolean isOnline(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
