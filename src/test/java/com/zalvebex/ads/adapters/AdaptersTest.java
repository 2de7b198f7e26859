/*
 * Drives TellalinAdAdapter and LiveRailAdAdapter through the load, display and callback order the
 * mediation uses, while RecordingListener keeps the events they report. The game activity is
 * launched before each test. An adapter gets its keys through onSettingsUpdated, and loadAd only
 * succeeds after that. Robolectric only records the activities the adapters ask for, so the tests
 * build LRActivity from the recorded intent and idle the main looper to deliver posted callbacks.
 */
package com.zalvebex.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import com.app.pokktsdk.ManifestData;
import com.app.pokktsdk.TellalinManager;
import com.renvanix.AndroidBigPictureActivity;
import com.zalvebex.lr.library.AdView;
import com.zalvebex.util.FuseProviderError;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The Tellalin and LiveRail adapters driven as the mediation that loads them does, with Android
 * starting the activities they ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	private Activity game;
	/**
	 * A new list for each test, since JUnit creates the test class afresh for every method.
	 */
	private final RecordingListener listener = new RecordingListener();

	@Before
	public void launchGame() {
		game = Robolectric.buildActivity(AndroidBigPictureActivity.class).setup().get();
	}

	@After
	public void forgetMediatedKeys() {
		ManifestData.appId = null;
		ManifestData.securityKey = null;
	}

	private static HashMap<String, String> settings(String... keysAndValues) {
		HashMap<String, String> settings = new HashMap<String, String>();
		// Reads the arguments as key, value pairs, so ("a", "1", "b", "2") gives {a=1, b=2}. An
		// odd count throws ArrayIndexOutOfBoundsException on the last key, and a repeated key
		// keeps its last value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			settings.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return settings;
	}

	private static void idle() {
		// Runs only the main-looper tasks that are due now; delayed tasks need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tellalinAdapterOpensTheOfferwallAndTakesCoinBroadcasts() {
		TellalinAdAdapter adapter = new TellalinAdAdapter(game, 1);
		adapter.setListener(listener);
		assertFalse(adapter.loadAd());

		adapter.onSettingsUpdated(game, settings("tellalin_app_id", "mediated-app", "tellalin_security_key", "mediated-key"));
		assertTrue(adapter.loadAd());
		assertEquals(Arrays.asList("available"), listener.events);
		assertEquals("mediated-app", ManifestData.get(game, "application_id"));
		assertEquals("mediated-key", ManifestData.get(game, "security_key"));
		assertTrue(adapter.loadAd());
		// The second loadAd must not register another receiver; the HashSet collapses repeats of
		// the same instance, so its size counts distinct receivers.
		assertEquals(1, new HashSet<BroadcastReceiver>(shadowOf(game.getApplication())
				.getReceiversForIntent(new Intent("tellalin_receiver"))).size());

		assertTrue(adapter.displayAd());
		assertEquals(TellalinManager.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		// The adapter's receiver takes the coins (Robolectric leaves out removing sticky broadcasts).
		game.sendStickyBroadcast(new Intent("tellalin_receiver").putExtra("coin_status", "1").putExtra("coins", "50"));
		idle();
		List<ShadowLog.LogItem> taken = ShadowLog.getLogsForTag("TellalinAdAdapter");
		assertEquals("Status = 1", taken.get(taken.size() - 1).msg);
	}

	private ActivityController<LRActivity> displayLoadedLiveRailAd(LiveRailAdAdapter adapter) {
		adapter.setListener(listener);
		// The order matters: settings come before loadAd, an idle lets the load complete before
		// displayAd, and a second idle after setup lets LRActivity report the display.
		adapter.onSettingsUpdated(game, settings("lr_id", "publisher-77"));
		assertTrue(adapter.loadAd());
		idle();
		assertTrue(adapter.displayAd());
		ActivityController<LRActivity> liveRail = Robolectric.buildActivity(LRActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		idle();
		return liveRail;
	}

	@Test
	public void liveRailAdPlaysInLRActivityToARewardedCompletion() {
		LiveRailAdAdapter adapter = new LiveRailAdAdapter(game, 2);
		adapter.setTimeout(15000);
		adapter.setRewarded(true);
		assertFalse(adapter.displayAd());
		assertEquals(FuseProviderError.PROVIDER_NO_FILL, adapter.getError());

		ActivityController<LRActivity> liveRail = displayLoadedLiveRailAd(adapter);
		assertEquals(Arrays.asList("available", "displayed"), listener.events);
		// A new load is refused while the ad is playing.
		assertFalse(adapter.loadAd());

		adapter.getAdView().performClick();
		idle();
		// Advancing by VIDEO_MILLIS plays the video to its end; setRewarded(true) is why rewarded
		// follows completed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.VIDEO_MILLIS));
		assertEquals(Arrays.asList("available", "displayed", "leaving", "clicked", "completed", "rewarded", "closed"),
				listener.events);
		assertTrue(liveRail.get().isFinishing());

		liveRail.pause().stop().destroy();
		// The adapter loads again once LRActivity has been destroyed.
		assertTrue(adapter.loadAd());
		idle();
		// A refresh drops the loaded ad until the new one has loaded.
		assertTrue(adapter.loadAd());
		assertFalse(adapter.displayAd());
	}

	@Test
	public void skippedLiveRailAdClosesAndCannotBePlayedAgain() {
		LiveRailAdAdapter adapter = new LiveRailAdAdapter(game, 3);
		ActivityController<LRActivity> liveRail = displayLoadedLiveRailAd(adapter);

		liveRail.get().onBackPressed();
		idle();
		assertEquals(Arrays.asList("available", "displayed", "skipped", "closed"), listener.events);
		assertTrue(liveRail.get().isFinishing());
		liveRail.pause().stop().destroy();

		// Android brings the same intent back, say from the recent apps; the ad has played.
		LRActivity replay = Robolectric.buildActivity(LRActivity.class, liveRail.getIntent()).setup().get();
		idle();
		// Index 4 comes after the four events of the first showing; the replay reports a failed
		// display instead of playing the ad a second time.
		assertEquals("failed to display", listener.events.get(4));
		assertEquals(FuseProviderError.PROVIDER_NO_FILL, adapter.getError());
		assertTrue(replay.isFinishing());
	}
}
