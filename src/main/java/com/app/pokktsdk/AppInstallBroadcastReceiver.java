/*
 * Handles a broadcast whose data is a package URI. It takes the text after the first ':' as the
 * package name and compares it with the package Settings holds as awaiting install. On a match it
 * shows a toast asking the user to open that app for 30 seconds, then clears the stored name, so
 * later broadcasts show nothing.
 */
package com.app.pokktsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.app.util.Logger;
import com.app.util.Settings;

public class AppInstallBroadcastReceiver extends BroadcastReceiver {
	public final static String TAG = "AppInstallBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.e("action in reciever", "yes" + " " + intent.getAction());
		String dataString = intent.getDataString();
		// "package:com.example.game" gives "com.example.game"; with no colon, indexOf returns -1
		// and the whole string is kept.
		String packageName = dataString.substring(dataString.indexOf(':') + 1);
		Logger.e("packageName in reciever", "yes" + " " + packageName);

		Settings settings = Settings.getInstance(context);
		String package_name = settings.getPackage_install();
		Logger.e("package_name in ", "yes" + " " + package_name);
		// Both sides are trimmed, so stray spaces in the stored name still match.
		if (package_name.trim().equals(packageName.trim())) {
			String applicationName = "";
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = null;
			try {
				applicationInfo = packageManager.getApplicationInfo(
						package_name, 0);
			} catch (final PackageManager.NameNotFoundException e) {
			}
			// A missing package leaves applicationInfo null, and the toast then says "(unknown)".
			applicationName = (String) (applicationInfo != null ? packageManager
					.getApplicationLabel(applicationInfo) : "(unknown)");
			Logger.e("package_name applicationName ", "yes" + " "
					+ applicationName);
			Toast.makeText(
					context,
					"Launce " + applicationName
							+ " and run for 30 seconds to receive your reward.",
					Toast.LENGTH_LONG).show();

			// Clearing to "" means no real package name can match again until a new one is stored.
			settings.setPackage_install("");

		}

	}
}
