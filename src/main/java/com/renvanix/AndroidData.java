/*
 * Static helpers that Unity code calls to read facts about the device and app from
 * UnityPlayer.currentActivity: manifest meta-data, the screen size class, and the heights of the
 * status and navigation bars. They can also hide the navigation bar. Each method reads
 * currentActivity at the moment it is called, so a live activity is needed. Failed lookups return
 * a marker value rather than throwing: an empty string, "Unkown" or -1.
 */
package com.renvanix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;

public class AndroidData {

	/**
	 * Reads the app's own manifest meta-data and returns the value under key as text through
	 * String.valueOf, so numbers and booleans come back as strings. A missing key or a failed
	 * package lookup is logged and gives an empty string.
	 */
	static String FindMetaValue(Context context, String key) {

		try {
			ApplicationInfo app = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			if (app.metaData != null && app.metaData.containsKey(key)) {
				return String.valueOf(app.metaData.get(key));
			} else {
				Log.e("ManifestReader", "Failed to find meta value from key: " + key);
			}

		} catch (NameNotFoundException e) {
			Log.e("ManifestReader", "Failed to find meta value from key: " + key + " Msg: " + e.getMessage());
		}

		return "";
	}

	public static String GetManifestEntry(String pKey) {

		return AndroidData.FindMetaValue(UnityPlayer.currentActivity, pKey);
	}

	public static String GetScreenSize() {

		int screenLayout = UnityPlayer.currentActivity.getResources().getConfiguration().screenLayout;

		// Masks out the size bits of screenLayout and compares them with each size constant in
		// turn, from largest to smallest.
		if((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			return "XLarge";
		}
		else if((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return "Large";
		}
		else if((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			return "Normal";
		}
		else if((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			return "Small";
		}
		else {
			// Used for any size class not matched above, and returned with exactly this spelling.
			return "Unkown";
		}
	}
	
	public static int GetStatusBarHeight() {

		int result = -1;
		Activity activity = UnityPlayer.currentActivity;
		
		// Looks up the platform's own dimension resource by name. An id of 0 means the resource
		// was not found, and then -1 is returned.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		
		return result;
	}

	public static int GetNavigationBarHeight() {

		int result = -1;
		Activity activity = UnityPlayer.currentActivity;
		
		int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		
		return result;
	}

	public static boolean HideNavigationBar() {

		// Hides the navigation bar and lets content lay out behind it with stable insets. It always
		// returns true.
		UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(
			      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		return true;
	}
}
