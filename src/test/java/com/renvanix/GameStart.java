/*
 * Runs the game in Robolectric the way Android would launch it and prints what each step returns,
 * asserting nothing. launchGame resolves the launcher activity from the package manager and builds
 * it through create, start and resume. start() then calls the script helpers and opens the
 * offerwall. ads() serves banner and interstitial providers from an AdServer, then drives the
 * LiveRail adapter. Robolectric only records the activities the code asks to start, so each test
 * builds that activity from the recorded intent and advances the main looper to run delayed tasks.
 */
package com.renvanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.pokktsdk.TellalinManager;
import com.melmeren.tikitakasoccer.Host;
import com.tellalin.layout.WebLayout;
import com.yume.android.sdk.YuMeSDKInterfaceImpl;
import com.zalvebex.ads.adapters.LRActivity;
import com.zalvebex.ads.adapters.LiveRailAdAdapter;
import com.zalvebex.ads.adapters.RecordingListener;
import com.zalvebex.as.ASAdView;
import com.zalvebex.as.ASInterstitial;
import com.zalvebex.as.RecordingAdListener;
import com.zalvebex.as.adapter.asyume.YuMeActivity;
import com.zalvebex.as.config.Config;
import com.zalvebex.as.server.AdServer;
import com.zalvebex.lr.library.AdView;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): Android launches the game from the manifest, then the game's scripts
 * call the plug-ins, open the offerwall and show ads, and the ad mediation shows a LiveRail ad.
 * Prints what each call returns.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	private static Activity launchGame() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.melmeren.tikitakasoccer");
		// Takes the first activity in the package that matches the launcher intent; get(0) throws
		// IndexOutOfBoundsException if the manifest declares none.
		String launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0).activityInfo.name;
		System.out.println("Launched " + launcher);
		// asSubclass throws ClassCastException if the resolved name is not an Activity; setup()
		// moves the activity through create, start and resume before get() returns it.
		return Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity game = launchGame();

		System.out.println("AndroidData.GetManifestEntry(application_id) = " + AndroidData.GetManifestEntry("application_id"));
		// Quoted so that an empty result for a missing key still shows in the output.
		System.out.println("AndroidData.GetManifestEntry(missing_key) = \"" + AndroidData.GetManifestEntry("missing_key") + "\"");
		System.out.println("AndroidData.GetScreenSize() = " + AndroidData.GetScreenSize());
		System.out.println("AndroidData.GetStatusBarHeight() = " + AndroidData.GetStatusBarHeight());
		System.out.println("AndroidData.GetNavigationBarHeight() = " + AndroidData.GetNavigationBarHeight());
		System.out.println("AndroidData.HideNavigationBar() = " + AndroidData.HideNavigationBar());
		System.out.println("AndroidInfo.GetDisplayMetricsJSON() = " + AndroidInfo.GetDisplayMetricsJSON());
		System.out.println("AcraInitializer.Init(...) = " + AcraInitializer.Init("http://127.0.0.1:5984/acra-tikitaka/_design/acra-storage/_update/report"));

		TellalinManager.getInstance(game).getCoins(game, true);
		// getNextStartedActivity removes the intent that getCoins asked to start, so it can be
		// read only once.
		Intent offerwallIntent = shadowOf(game).getNextStartedActivity();
		final Activity offerwall = Robolectric.buildActivity(TellalinManager.class, offerwallIntent).setup().get();
		// Waits for the web view, since findViewById returns null until the offerwall has added
		// it.
		Host.waitUntil(() -> offerwall.findViewById(WebLayout.id_web) != null);
		WebView page = offerwall.findViewById(WebLayout.id_web);
		System.out.println("Offerwall opened: " + shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void ads() throws Exception {
		final Activity game = launchGame();
		// Listens on the port of the configured server URL so the SDK's requests reach this
		// server; Uri.getPort gives -1 when the URL names no port.
		AdServer adServer = new AdServer(Uri.parse(Config.getInstance(game).getServerUrl()).getPort());
		try {
			adServer.setProviders("game-banner", new JSONArray().put(new JSONObject()
					.put("class", "com.zalvebex.as.adapter.asspecificmedia.ASSpecificMediaBannerProvider")
					.put("data", new JSONObject("{\"ASSpecificMedia\":{\"locationId\":\"pitch-side\"}}"))));
			adServer.setProviders("game-interstitial", new JSONArray().put(new JSONObject()
					.put("class", "com.zalvebex.as.adapter.asyume.ASYumeInterstitialProvider")
					.put("data", new JSONObject("{\"ASYume\":{\"domain\":\"tikitaka\",\"server\":\"http://127.0.0.1:18476/\"}}"))));

			final RecordingAdListener bannerEvents = new RecordingAdListener();
			ASAdView banner = new ASAdView(game, "game-banner");
			banner.setAdListener(bannerEvents);
			game.addContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			banner.loadAd();
			// The banner must report at least two events, loaded and then shown as AdSdkTest
			// expects, before its first child is read as a WebView.
			Host.waitUntil(() -> bannerEvents.events.size() >= 2);
			System.out.println("Banner events: " + bannerEvents.events);
			System.out.println("Banner shows " + banner.getChildAt(0).getClass().getName() + ": "
					+ shadowOf((WebView) banner.getChildAt(0)).getLastLoadData().data);

			final RecordingAdListener interstitialEvents = new RecordingAdListener();
			ASInterstitial interstitial = new ASInterstitial(game, "game-interstitial");
			interstitial.setAdListener(interstitialEvents);
			interstitial.loadAd();
			// The interstitial shows its preroll by asking Android to start an activity; peek
			// leaves the intent in place for getNextStartedActivity to take.
			Host.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
			Intent preroll = shadowOf(game).getNextStartedActivity();
			System.out.println("Interstitial: Android is asked to start " + preroll.getComponent().getClassName());
			Robolectric.buildActivity(YuMeActivity.class, preroll).setup();
			Host.waitUntil(() -> interstitialEvents.events.size() >= 2);
			// Moves the main looper's clock forward by PREROLL_MILLIS so tasks posted with that
			// delay run, which lets the preroll end and report its third event.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YuMeSDKInterfaceImpl.PREROLL_MILLIS));
			Host.waitUntil(() -> interstitialEvents.events.size() >= 3);
			System.out.println("Interstitial events: " + interstitialEvents.events);
		} finally {
			// Stopped in finally so the port is released even when a wait throws; the LiveRail
			// steps after it need no server.
			adServer.stop();
		}

		RecordingListener mediationEvents = new RecordingListener();
		LiveRailAdAdapter liveRail = new LiveRailAdAdapter(game, 1);
		liveRail.setListener(mediationEvents);
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("lr_id", "publisher-77");
		liveRail.onSettingsUpdated(game, settings);
		System.out.println("LiveRail loadAd() = " + liveRail.loadAd());
		// Runs the tasks that loadAd posted, so the ad has loaded before displayAd is called.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("LiveRail displayAd() = " + liveRail.displayAd());
		Robolectric.buildActivity(LRActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		// Advancing by VIDEO_MILLIS plays the LiveRail video to its end, so the listener records
		// the closing events.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.VIDEO_MILLIS));
		System.out.println("LiveRail events: " + mediationEvents.events);
	}
}
