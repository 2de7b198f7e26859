/*
 * Developer-facing callbacks for an ad's click, dismissal, failure with a message, load and
 * display.
 */
package com.zalvebex.as;

/**
 * Events during an ad's lifecycle, for the developer.
 */
public interface ASAdListener {

	void onAdClicked();

	void onAdDismissed();

	void onAdFailed(String message);

	void onAdLoaded();

	void onAdShown();
}
