/*
 * Static helpers for Unity code that read manifest meta-data and the display metrics of the
 * current activity. GetManifestEntry passes UnityPlayer.currentActivity to FindMetaValue, which
 * works like the AndroidData version and returns an empty string on failure.
 */
package com.renvanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AndroidInfo {

	static String FindMetaValue(Context pContext, String pKey) {

		try {
			ApplicationInfo app = pContext.getPackageManager()
					.getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);

			if (app.metaData != null && app.metaData.containsKey(pKey)) {
				return String.valueOf(app.metaData.get(pKey));
			} else {
				Log.e("ManifestReader", "Failed to find meta value from key: " + pKey);
			}

		} catch (NameNotFoundException e) {
			Log.e("ManifestReader", "Failed to find meta value from key: " + pKey + " Msg: " + e.getMessage());
		}

		return "";
	}


	public static String GetManifestEntry(String pKey) {

		return AndroidInfo.FindMetaValue(UnityPlayer.currentActivity, pKey);
	}

	@SuppressLint("DefaultLocale")
	public static String GetDisplayMetricsJSON() {

		DisplayMetrics metrics = new DisplayMetrics();
		UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Builds the JSON by hand, so every value, numbers included, is written as a quoted
		// string. Floats use %f with the default locale and get six decimals; for example, a
		// density of 2.0 becomes "2.000000" where the decimal mark is a dot.
		String dm = String.format("{\"density\": \"%f\",\"densityDpi\": \"%d\",\"scaledDensity\": \"%f\",\"heightPixels\": \"%d\",\"widthPixels\": \"%d\",\"xdpi\": \"%f\",\"ydpi\": \"%f\"}",
				metrics.density,
				metrics.densityDpi,
				metrics.scaledDensity,
				metrics.heightPixels,
				metrics.widthPixels,
				metrics.xdpi,
				metrics.ydpi);

		return dm;
	}
	    
}
