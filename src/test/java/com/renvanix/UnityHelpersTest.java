/*
 * Checks the static helpers AndroidData, AndroidInfo and AcraInitializer against the state left by
 * a freshly launched AndroidBigPictureActivity. Every test launches the activity first, because
 * the helpers take no context argument and are only called once it runs.
 */
package com.renvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The helpers as the game's scripts call them, once the launcher activity runs.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {

	private Activity launchGame() {
		return Robolectric.buildActivity(AndroidBigPictureActivity.class).setup().get();
	}

	@Test
	public void launchedGameRunsFullScreenAsTheUnityActivity() {
		Activity game = launchGame();

		assertSame(game, UnityPlayer.currentActivity);
		int flags = game.getWindow().getAttributes().flags;
		// Masks out the other window flags, so the check is only that FLAG_FULLSCREEN is set.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void manifestEntriesAreTextAndEmptyWhenAbsent() {
		launchGame();

		assertEquals("tikitaka-app", AndroidData.GetManifestEntry("application_id"));
		assertEquals("player-1", AndroidInfo.GetManifestEntry("U_ID"));
		// A missing key gives an empty string, not null, from both helpers.
		assertEquals("", AndroidData.GetManifestEntry("no_such_key"));
		assertEquals("", AndroidInfo.GetManifestEntry("no_such_key"));
	}

	@Test
	public void screenHelpersDescribeTheGameScreen() throws Exception {
		Activity game = launchGame();

		assertEquals("Normal", AndroidData.GetScreenSize());
		assertTrue(AndroidData.GetStatusBarHeight() > 0);
		assertTrue(AndroidData.GetNavigationBarHeight() > 0);
		assertTrue(AndroidData.HideNavigationBar());
		int visibility = game.getWindow().getDecorView().getSystemUiVisibility();
		// Compared as a whole value, so HideNavigationBar must set exactly these three flags and
		// no others.
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, visibility);

		JSONObject metrics = new JSONObject(AndroidInfo.GetDisplayMetricsJSON());
		assertEquals(String.valueOf(game.getResources().getDisplayMetrics().densityDpi), metrics.getString("densityDpi"));
		assertEquals(String.valueOf(game.getResources().getDisplayMetrics().widthPixels), metrics.getString("widthPixels"));
		// %f uses six decimals in the default locale, so a density of 1.0 must appear as 1.000000.
		assertEquals(String.format("%f", game.getResources().getDisplayMetrics().density), metrics.getString("density"));
	}

	/**
	 * The xlarge qualifier gives the device an extra-large screen layout, which GetScreenSize must
	 * report as XLarge.
	 */
	@Test
	@Config(qualifiers = "xlarge")
	public void extraLargeScreenIsReportedAsSuch() {
		launchGame();

		assertEquals("XLarge", AndroidData.GetScreenSize());
	}

	@Test
	public void crashReportsGoToTheGivenFormUri() {
		launchGame();

		assertTrue(AcraInitializer.Init("http://127.0.0.1:5984/acra-tikitaka/_design/acra-storage/_update/report"));

		assertEquals("http://127.0.0.1:5984/acra-tikitaka/_design/acra-storage/_update/report", ACRA.getConfig().formUri());
		// After Init, the ACRA error reporter is the default uncaught exception handler.
		assertSame(ACRA.getErrorReporter(), Thread.getDefaultUncaughtExceptionHandler());
	}
}
