/*
 * Runs NativeXAdAdapter through session start, fetch and display, turning the connection off and
 * on through Robolectric's ConnectivityManager shadow. Each test launches the game and gives a new
 * adapter its app id and api key. The methods run in name order, so the a_ test runs before b_.
 */
package com.zalvebex.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.renvanix.AndroidBigPictureActivity;
import com.zalvebex.util.FuseProviderError;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The NativeX adapter driven as the mediation does. Its session is kept for the whole process, so
 * the test that needs no session yet runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NativeXAdapterTest {

	private Activity game;
	private NativeXAdAdapter adapter;
	private ConnectivityManager connectivity;
	private NetworkInfo network;
	private final RecordingListener listener = new RecordingListener();

	@Before
	public void launchGame() {
		game = Robolectric.buildActivity(AndroidBigPictureActivity.class).setup().get();
		connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the network that is active at launch so that setOnline(true) can restore it.
		network = connectivity.getActiveNetworkInfo();
		adapter = new NativeXAdAdapter(game, 4);
		adapter.setListener(listener);
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("app_id", "tikitaka-nx");
		settings.put("api_key", "nx-key");
		adapter.onSettingsUpdated(game, settings);
	}

	private void setOnline(boolean online) {
		// Setting no active network makes the device look offline.
		shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void a_failedSessionIsStartedAgainByTheNextLoadThenTheAdIsFetchedAndShown() {
		// An adapter that was given no settings refuses to load.
		assertFalse(new NativeXAdAdapter(game, 5).loadAd());
		setOnline(false);
		// Offline, the load is still accepted, but the session fails and no ad becomes available.
		assertTrue(adapter.loadAd());
		idle();
		assertFalse(adapter.isAdAvailable());

		setOnline(true);
		// Back online, the next load starts the session again and then fetches the ad.
		assertTrue(adapter.loadAd());
		idle();
		assertEquals(Arrays.asList("available"), listener.events);
		assertTrue(adapter.displayAd());
		idle();
		assertEquals(Arrays.asList("available", "displayed", "closed"), listener.events);
	}

	@Test
	public void b_noAdAndAFailedShowAreReported() {
		assertTrue(adapter.loadAd());
		idle();
		assertEquals(Arrays.asList("available"), listener.events);

		setOnline(false);
		adapter.loadAd();
		idle();
		assertEquals("failed to load", listener.events.get(1));
		assertEquals(FuseProviderError.PROVIDER_NO_FILL, adapter.getError());

		game.finish();
		// With the game finishing, displayAd still returns true; the failure arrives later as a
		// callback, with the error set to PROVIDER_ADAPTER_ERROR.
		assertTrue(adapter.displayAd());
		idle();
		assertEquals("failed to display", listener.events.get(2));
		assertEquals(FuseProviderError.PROVIDER_ADAPTER_ERROR, adapter.getError());
	}
}
