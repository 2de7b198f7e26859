/*
 * Turns on ACRA crash reporting for the running Unity app. Reports go to the form URI the caller
 * passes, and a fixed mail-to address is set as well; the method always returns true.
 */
package com.renvanix;

import android.app.Application;

import com.unity3d.player.UnityPlayer;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;

public class AcraInitializer {

	public static boolean Init(String pFormUri) {
		
		Application application = UnityPlayer.currentActivity.getApplication();
		ACRAConfiguration config = ACRA.getNewDefaultConfig(application);
		config.setFormUri(pFormUri);
		config.setMailTo("crash-reports@mail.example");
		ACRA.init(application, config);
		
		return true;
	}
}
