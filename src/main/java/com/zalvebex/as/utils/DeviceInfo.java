/*
 * Tells a phone from a tablet by the screen size class of the current configuration.
 */
package com.zalvebex.as.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceInfo {

	private DeviceInfo() {
	}

	/**
	 * Only the size bits of screenLayout count: below LARGE is a phone, LARGE and XLARGE a tablet.
	 */
	public static boolean isPhone(Context context) {
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// UNDEFINED (0), SMALL and NORMAL all sit below LARGE, so a device whose size is undefined
		// also counts as a phone.
		return screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
