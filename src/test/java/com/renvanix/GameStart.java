package com.renvanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.app.pokktsdk.TellalinManager;
import com.melmeren.tikitakasoccer.Host;
import com.tellalin.layout.WebLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): Android launches the game from the manifest, then the game's scripts
 * call the plug-ins and open the offerwall. Prints what each call returns.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.melmeren.tikitakasoccer");
		String launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0).activityInfo.name;
		Activity game = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
		System.out.println("Launched " + launcher);

		System.out.println("AndroidData.GetManifestEntry(application_id) = " + AndroidData.GetManifestEntry("application_id"));
		System.out.println("AndroidData.GetManifestEntry(missing_key) = \"" + AndroidData.GetManifestEntry("missing_key") + "\"");
		System.out.println("AndroidData.GetScreenSize() = " + AndroidData.GetScreenSize());
		System.out.println("AndroidData.GetStatusBarHeight() = " + AndroidData.GetStatusBarHeight());
		System.out.println("AndroidData.GetNavigationBarHeight() = " + AndroidData.GetNavigationBarHeight());
		System.out.println("AndroidData.HideNavigationBar() = " + AndroidData.HideNavigationBar());
		System.out.println("AndroidInfo.GetDisplayMetricsJSON() = " + AndroidInfo.GetDisplayMetricsJSON());
		System.out.println("AcraInitializer.Init(...) = " + AcraInitializer.Init("http://127.0.0.1:5984/acra-tikitaka/_design/acra-storage/_update/report"));

		TellalinManager.getInstance(game).getCoins(game, true);
		Intent offerwallIntent = shadowOf(game).getNextStartedActivity();
		final Activity offerwall = Robolectric.buildActivity(TellalinManager.class, offerwallIntent).setup().get();
		Host.waitUntil(() -> offerwall.findViewById(WebLayout.id_web) != null);
		WebView page = offerwall.findViewById(WebLayout.id_web);
		System.out.println("Offerwall opened: " + shadowOf(page).getLastLoadedUrl());
	}
}
