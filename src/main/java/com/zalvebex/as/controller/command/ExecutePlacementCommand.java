/*
 * execute arms a timeout on the current thread's Handler, fetches the provider list with a
 * blocking HTTP request, then walks it through tryNextProvider, building each provider by
 * reflection. Each attempt registers an AttemptListener under a fresh random controller id in
 * ProviderListenerLocator; load events are reposted to the handler so attempt, finished and the
 * placement callbacks are touched on one thread. finish cancels pending work and quits the Looper,
 * so loaded-and-shown or error is reported at most once.
 */
package com.zalvebex.as.controller.command;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zalvebex.as.FacadeType;
import com.zalvebex.as.adapter.BannerProvider;
import com.zalvebex.as.adapter.InterstitialProvider;
import com.zalvebex.as.adapter.Provider;
import com.zalvebex.as.config.Config;
import com.zalvebex.as.controller.listener.ExecutePlacementListener;
import com.zalvebex.as.controller.listener.ProviderListener;
import com.zalvebex.as.controller.listener.ProviderListenerLocator;
import com.zalvebex.as.model.ad.ProviderAd;
import com.zalvebex.as.model.ad.ThirdPartyProviderAd;
import com.zalvebex.as.view.View;
import com.zalvebex.as.view.ViewLocator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one placement. It asks the ad server for the placement's providers, answered as
 * {"providers": [{"class": provider class name, "data": its settings}, ..]}, and tries them in
 * that order until one reports an impression. A provider that can't be built or reports a failure
 * is failed over.
 * <p>
 * It runs on the facade's worker thread, whose Looper serves the timeout and the provider events,
 * and quits that Looper once the placement has loaded or failed.
 */
public class ExecutePlacementCommand {

	private static final String TAG = "ExecutePlacementCommand";

	private final Context context;
	private final FacadeType facadeType;
	private final String placementId;
	private final ExecutePlacementListener executePlacementListener;
	private final String viewId;
	private final boolean isTesting;
	private final int timeoutInMillis;
	private final ArrayList<String> keyWords;

	private final List<ProviderAd> providerAds = new ArrayList<ProviderAd>();
	private Handler handler;
	/** Index of the provider being tried. */
	private volatile int attempt = -1;
	/** Index of the provider whose ad is shown. */
	private volatile int shownAttempt = -1;
	private boolean finished = false;
	private boolean dismissed = false;

	public ExecutePlacementCommand(Context context, FacadeType facadeType, String placementId,
			ExecutePlacementListener executePlacementListener, String viewId, boolean isTesting,
			int timeoutInMillis, ArrayList<String> keyWords) {
		this.context = context;
		this.facadeType = facadeType;
		this.placementId = placementId;
		this.executePlacementListener = executePlacementListener;
		this.viewId = viewId;
		this.isTesting = isTesting;
		this.timeoutInMillis = timeoutInMillis;
		this.keyWords = keyWords;
	}

	public void execute() {
		// Binds to the calling thread's Looper, so execute must run on a thread that has one
		// prepared, or this constructor throws.
		handler = new Handler();
		// The HTTP request below blocks this same thread, so this runnable can only run after
		// execute returns; if the deadline has passed by then, the placement fails on the Looper's
		// first turn unless it already finished.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fail("Timed out loading the ad");
			}
		}, timeoutInMillis);

		try {
			// An empty body, a non-object answer or a missing "providers" array all raise
			// JSONException; so does an entry without "class", which fails the whole placement
			// instead of skipping that entry, while a missing "data" only yields null settings.
			JSONArray providers = new JSONObject(requestPlacement()).getJSONArray("providers");
			for (int i = 0; i < providers.length(); i++) {
				JSONObject provider = providers.getJSONObject(i);
				providerAds.add(new ThirdPartyProviderAd(provider.getString("class"), provider.optJSONObject("data")));
			}
		} catch (IOException e) {
			Log.e(TAG, "Could not reach the ad server", e);
			fail("Could not reach the ad server");
			return;
		} catch (JSONException e) {
			Log.e(TAG, "Bad answer from the ad server", e);
			fail("Bad answer from the ad server");
			return;
		}
		// An empty provider list goes straight to the "No provider" failure.
		tryNextProvider();
	}

	/**
	 * Sends the placement id, the test flag and the keywords along to the configured server.
	 */
	private String requestPlacement() throws IOException {
		String serverUrl = Config.getInstance(context).getServerUrl();
		// A server URL ending "ads?v=2" with placement 12 and testing off becomes
		// "ads?v=2&plc=12&test=false"; a null placementId is sent as the text "null".
		StringBuilder url = new StringBuilder(serverUrl).append(serverUrl.contains("?") ? "&" : "?")
				.append("plc=").append(URLEncoder.encode(String.valueOf(placementId), "UTF-8"))
				.append("&test=").append(isTesting);
		if (keyWords != null && !keyWords.isEmpty()) {
			// Keywords are comma-joined before encoding, so ["a b", "c"] is sent as kw=a+b%2Cc.
			url.append("&kw=").append(URLEncoder.encode(TextUtils.join(",", keyWords), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The \A delimiter reads the whole body as one token. An HTTP error status makes
			// getInputStream throw IOException, which execute reports as an unreachable server.
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Asks the next provider that can be built, or fails the placement when none is left.
	 */
	private void tryNextProvider() {
		// Checking finished stops the walk once the timeout has fired; the pre-increment leaves
		// attempt equal to the list size when the list runs out.
		while (!finished && ++attempt < providerAds.size()) {
			ProviderAd providerAd = providerAds.get(attempt);
			String controllerId = UUID.randomUUID().toString();
			// The listener keeps this attempt's index, which is how late events from providers
			// already failed over are ignored.
			ProviderListenerLocator.getInstance().registerProviderListener(controllerId, new AttemptListener(attempt));

			Properties properties = new Properties();
			properties.put("context", context);
			properties.put("controllerId", controllerId);
			properties.put("providerAd", providerAd);
			properties.put("isDebug", isTesting);
			View view = ViewLocator.getInstance().getView(viewId);
			// Only banner placements get a container, and only when a view is registered under
			// viewId.
			if (facadeType == FacadeType.ADVIEW && view != null) {
				properties.put("viewGroup", view);
			}

			try {
				// The class must expose a public static getInstance(Properties). A missing class,
				// a reflection error, a provider lacking the banner or interstitial interface the
				// facade type needs, or an exception from the request is caught below and fails
				// over.
				Provider provider = (Provider) Class.forName(providerAd.getProviderClassName())
						.getMethod("getInstance", Properties.class).invoke(null, properties);
				if (facadeType == FacadeType.ADVIEW) {
					((BannerProvider) provider).requestBanner();
				} else {
					((InterstitialProvider) provider).requestInterstitial();
				}
				// Now waits for this provider's event or the timeout.
				return;
			} catch (Throwable t) {
				Log.w(TAG, "Failing over provider " + providerAd.getProviderClassName(), t);
			}
		}
		// Also reached when finished was already set, in which case fail does nothing.
		fail("No provider could fill the placement");
	}

	private void fail(String message) {
		if (!finished) {
			finish();
			executePlacementListener.onPlacementError(message);
		}
	}

	/**
	 * Clearing callbacks also cancels the timeout. After quitSafely, messages later posted by
	 * provider events no longer run, which is why dismissal below is not posted to the handler.
	 */
	private void finish() {
		finished = true;
		handler.removeCallbacksAndMessages(null);
		handler.getLooper().quitSafely();
	}

	/**
	 * Reports the events of one provider attempt. Load events are handled on the worker thread and
	 * count only while that attempt is current; the end of a shown ad counts once.
	 */
	private class AttemptListener implements ProviderListener {

		private final int index;

		AttemptListener(int index) {
			this.index = index;
		}

		@Override
		public void onProviderAttempt() {
			Log.d(TAG, "Trying provider " + providerAds.get(index).getProviderClassName());
		}

		@Override
		public void onProviderImpression() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A stale attempt or an already finished placement is ignored, so a provider
					// that succeeds after the timeout or after being failed over changes nothing.
					if (index == attempt && !finished) {
						// Recording the shown attempt lets only this provider's close be reported.
						shownAttempt = index;
						finish();
						executePlacementListener.onPlacementLoaded();
						executePlacementListener.onPlacementShown();
					}
				}
			});
		}

		@Override
		public void onProviderFailure() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (index == attempt && !finished) {
						tryNextProvider();
					}
				}
			});
		}

		@Override
		public void onProviderFinished() {
			// Finished and dismissed share one path, so whichever comes first is reported and the
			// other is dropped.
			onProviderDismissed();
		}

		@Override
		public void onProviderDismissed() {
			// Runs on the provider's thread because the Looper has already quit after the
			// impression; the lock makes the check-and-set atomic when both events arrive
			// together.
			synchronized (ExecutePlacementCommand.this) {
				if (index != shownAttempt || dismissed) {
					return;
				}
				dismissed = true;
			}
			executePlacementListener.onPlacementDismissed();
		}
	}
}
