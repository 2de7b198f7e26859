/*
 * Loads banners through ASAdView and interstitials through ASInterstitial, with an AdServer
 * telling the SDK which provider classes to try for each placement. Each test first sets the
 * placement's provider list on the server, then loads and waits for RecordingAdListener to collect
 * the expected events. Interstitial providers ask Android to start YuMeActivity, which Robolectric
 * only records, so startYuMeActivity builds the activity from that intent. Delayed steps, such as
 * the end of the preroll, are fired by advancing the main looper.
 */
package com.zalvebex.as;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melmeren.tikitakasoccer.Host;
import com.renvanix.AndroidBigPictureActivity;
import com.yume.android.sdk.YuMeSDKInterfaceImpl;
import com.yume.android.sdk.banner.YuMeAdView;
import com.zalvebex.as.adapter.asyume.ASYumeInterstitialProvider;
import com.zalvebex.as.adapter.asyume.YuMeActivity;
import com.zalvebex.as.server.AdServer;
import com.zalvebex.as.view.component.ASWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Banners and interstitials as the game loads them, through the ad server's stand-in on the
 * 127.0.0.1 port that /aerserv-config.properties names, and the providers' SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	/**
	 * Provider class names that the server returns in a placement's list.
	 */
	private static final String VINDICO_BANNER = "com.zalvebex.as.adapter.asspecificmedia.ASSpecificMediaBannerProvider";
	private static final String VINDICO_INTERSTITIAL = "com.zalvebex.as.adapter.asspecificmedia.ASSpecificMediaInterstitialProvider";
	private static final String YUME_BANNER = "com.zalvebex.as.adapter.asyume.ASYumeBannerProvider";
	private static final String YUME_INTERSTITIAL = "com.zalvebex.as.adapter.asyume.ASYumeInterstitialProvider";

	/**
	 * Static, so one server on port 18475, the port in the configured server URL, serves every
	 * test; it is never stopped here.
	 */
	private static AdServer adServer;

	private Activity game;
	private final RecordingAdListener listener = new RecordingAdListener();
	/**
	 * The same list object as listener.events, so clearing one clears the other.
	 */
	private final List<String> events = listener.events;

	@Before
	public void launchGameWithAdServer() throws Exception {
		if (adServer == null) {
			adServer = new AdServer(18475);
		}
		game = Robolectric.buildActivity(AndroidBigPictureActivity.class).setup().get();
	}

	private static JSONObject provider(String className, String data) throws Exception {
		// data must be valid JSON, or the JSONObject constructor throws JSONException.
		return new JSONObject().put("class", className).put("data", new JSONObject(data));
	}

	private static JSONObject yume() throws Exception {
		return new JSONObject("{\"ASYume\":{\"domain\":\"tikitaka\",\"server\":\"http://127.0.0.1:18476/\"}}");
	}

	private void waitForEvents(final String... expected) throws Exception {
		// Waits for at least as many events as expected, then compares the whole list. An extra
		// event that has arrived by then fails the assertion, while a later one goes unseen.
		Host.waitUntil(() -> events.size() >= expected.length);
		assertEquals(Arrays.asList(expected), events);
	}

	private ActivityController<YuMeActivity> startYuMeActivity() throws Exception {
		// peek leaves the intent in place, so getNextStartedActivity can remove it next.
		Host.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(YuMeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(YuMeActivity.class, intent).setup();
	}

	private static Button closeButton(Activity interstitial) {
		ViewGroup content = interstitial.findViewById(android.R.id.content);
		// Scans only the direct children of the content view and returns the first Button.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof Button) {
				return (Button) content.getChildAt(i);
			}
		}
		throw new AssertionError("no close button");
	}

	@Test
	public void bannerShowsTheVindicoHtmlAdWithKeywordsAndTestFlagSent() throws Exception {
		adServer.setProviders("banner-vindico", new JSONArray().put(
				provider(VINDICO_BANNER, "{\"ASSpecificMedia\":{\"locationId\":\"loc-7\"}}")));
		ASAdView adView = new ASAdView(game, "banner-vindico");
		adView.setAdListener(listener);
		adView.setKeyWords(new ArrayList<String>(Arrays.asList("soccer", "cup")));
		adView.setTesting(true);

		adView.loadAd();
		waitForEvents("loaded", "shown");

		assertTrue(shadowOf((ASWebView) adView.getChildAt(0)).getLastLoadData().data.contains("Location loc-7"));
		assertEquals("banner-vindico", adServer.getLastRequest().get("plc"));
		// The keywords reach the server joined by commas, in the order they were set.
		assertEquals("soccer,cup", adServer.getLastRequest().get("kw"));
		assertEquals("true", adServer.getLastRequest().get("test"));
		adView.kill();
		// kill removes the ad's view from the banner.
		assertEquals(0, adView.getChildCount());
	}

	@Test
	public void bannerFailsOverAProviderWhoseSdkIsMissingToTheYuMeBanner() throws Exception {
		// The first entry names a provider class and carries no data; the load falls over to the
		// YuMe entry that follows it.
		adServer.setProviders("banner-yume", new JSONArray()
				.put(new JSONObject().put("class", "com.zalvebex.as.adapter.asmissing.ASMissingBannerProvider"))
				.put(new JSONObject().put("class", YUME_BANNER).put("data", yume())));
		ASAdView adView = new ASAdView(game);
		adView.setAdListener(listener);

		adView.loadAd(game, "banner-yume");
		waitForEvents("loaded", "shown");

		assertEquals(1, adView.getChildCount());
		assertEquals("tikitaka", ((YuMeAdView) adView.getChildAt(0)).domainId);
		// The test flag defaults to false when setTesting is never called.
		assertEquals("false", adServer.getLastRequest().get("test"));
	}

	@Test
	public void bannerFailsWhenNoProviderIsLeftOrWhileLoading() throws Exception {
		// This ASSpecificMedia data has no locationId, which its BaseConfig refuses, so no
		// provider can fill the placement.
		adServer.setProviders("banner-broken", new JSONArray().put(provider(VINDICO_BANNER, "{\"ASSpecificMedia\":{}}")));
		ASAdView adView = new ASAdView(game, "banner-broken");
		adView.setAdListener(listener);

		adView.loadAd();
		// The second call fails at once while the first is still loading, which is why its message
		// comes first.
		adView.loadAd();
		waitForEvents("failed: Already loading an ad!", "failed: No provider could fill the placement");

		events.clear();
		adView.loadAd(game, "no-such-placement");
		waitForEvents("failed: No provider could fill the placement");

		events.clear();
		// An application context, used instead of an activity, still gets the failure reported.
		adView.loadAd(game.getApplicationContext(), "no-such-placement");
		waitForEvents("failed: No provider could fill the placement");
	}

	@Test
	public void interstitialCanLoadAgainFromItsFailure() throws Exception {
		final ASInterstitial interstitial = new ASInterstitial(game, "no-such-placement");
		final RecordingAdListener retrying = new RecordingAdListener() {
			@Override
			public void onAdFailed(String message) {
				super.onAdFailed(message);
				// Retries only on the first failure, from inside the failure callback, so exactly
				// two failures arrive.
				if (events.size() == 1) {
					interstitial.loadAd();
				}
			}
		};
		interstitial.setAdListener(retrying);

		interstitial.loadAd();
		Host.waitUntil(() -> retrying.events.size() >= 2);
		assertEquals(Arrays.asList("failed: No provider could fill the placement", "failed: No provider could fill the placement"),
				retrying.events);
	}

	@Test
	public void interstitialPlaysTheYuMePrerollToItsEnd() throws Exception {
		adServer.setProviders("preroll", new JSONArray().put(new JSONObject().put("class", YUME_INTERSTITIAL).put("data", yume())));
		ASInterstitial interstitial = new ASInterstitial(game, "preroll");
		interstitial.setAdListener(listener);

		interstitial.loadAd();
		YuMeActivity preroll = startYuMeActivity().get();
		waitForEvents("loaded", "shown");

		assertEquals(View.VISIBLE, closeButton(preroll).getVisibility());
		// The preroll asks for landscape orientation and shows its close button from the start.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preroll.getRequestedOrientation());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YuMeSDKInterfaceImpl.PREROLL_MILLIS));
		waitForEvents("loaded", "shown", "dismissed");
		assertTrue(preroll.isFinishing());
	}

	@Test
	public void closeButtonEndsThePausedPreroll() throws Exception {
		adServer.setProviders("preroll", new JSONArray().put(new JSONObject().put("class", YUME_INTERSTITIAL).put("data", yume())));
		ASInterstitial interstitial = new ASInterstitial(game, "preroll", true);
		interstitial.setAdListener(listener);

		interstitial.forceRefresh();
		ActivityController<YuMeActivity> preroll = startYuMeActivity();
		waitForEvents("loaded", "shown");
		preroll.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YuMeSDKInterfaceImpl.PREROLL_MILLIS));
		// While paused, the preroll does not end, even after PREROLL_MILLIS have passed.
		assertEquals(Arrays.asList("loaded", "shown"), events);

		preroll.resume();
		assertEquals(View.VISIBLE, closeButton(preroll.get()).getVisibility());
		closeButton(preroll.get()).performClick();
		waitForEvents("loaded", "shown", "dismissed");
		assertTrue(preroll.get().isFinishing());
	}

	@Test
	public void prerollBroughtBackInANewProcessCloses() throws Exception {
		// A new process holds none of the provider's state.
		Field provider = ASYumeInterstitialProvider.class.getDeclaredField("instance");
		provider.setAccessible(true);
		// Setting the static field to null reproduces a process that holds no provider;
		// YuMeActivity then finishes during setup instead of playing.
		provider.set(null, null);

		ActivityController<YuMeActivity> preroll = Robolectric.buildActivity(YuMeActivity.class,
				new Intent(game, YuMeActivity.class).putExtra("payload", new Bundle())).setup();
		assertTrue(preroll.get().isFinishing());
		preroll.pause().stop().destroy();
	}

	@Test
	public void interstitialTimesOutWhenItsAdNeverShows() throws Exception {
		adServer.setProviders("preroll", new JSONArray().put(new JSONObject().put("class", YUME_INTERSTITIAL).put("data", yume())));
		ASInterstitial interstitial = new ASInterstitial(game, "preroll");
		interstitial.setAdListener(listener);

		// No YuMeActivity is built from the recorded intent here, so the ad never shows and the
		// 500 ms limit ends the load with a failure.
		interstitial.loadAd(500);
		waitForEvents("failed: Timed out loading the ad");
	}

	@Test
	public void interstitialShowsTheVindicoVideoAd() throws Exception {
		adServer.setProviders("video", new JSONArray().put(provider(VINDICO_INTERSTITIAL, "{\"ASSpecificMedia\":{\"locationId\":\"loc-9\"}}")));
		ASInterstitial interstitial = new ASInterstitial(game, "video");
		interstitial.setAdListener(listener);

		interstitial.loadAd();
		waitForEvents("loaded", "shown");
		// The ASSpecificMedia video interstitial is shown in a dialog rather than an activity.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
