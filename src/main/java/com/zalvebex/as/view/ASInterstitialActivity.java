/*
 * Gives interstitial activities a shared close button and a full-screen helper, and leaves the
 * player to subclasses through three abstract steps. The button is built in onCreate, so it exists
 * before the rest of the subclass's onCreate runs. It is attached in onPostCreate, which comes
 * after onCreate has set the content. A click looks up the listener for the payload's controller
 * id, tells it of the dismissal if one is found, and finishes the activity either way.
 */
package com.zalvebex.as.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalvebex.as.controller.listener.ProviderListener;
import com.zalvebex.as.controller.listener.ProviderListenerLocator;

/**
 * Base of the activities that play an interstitial. The subclass builds its player into
 * relativeLayout and sets it as content; the close button is laid over that content, hidden until
 * the subclass shows it. Closing tells the provider listener of the intent's "payload" bundle
 * "controllerId" that the ad was dismissed.
 */
public abstract class ASInterstitialActivity extends Activity {

	/**
	 * Never read or written by this class; the subclass creates and fills it.
	 */
	protected RelativeLayout relativeLayout;
	protected Button interstitialCloseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitialCloseButton = new Button(this);
		interstitialCloseButton.setText("Close");
		interstitialCloseButton.setVisibility(android.view.View.GONE);
		interstitialCloseButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
				Bundle payload = getIntent().getBundleExtra("payload");
				// Without a payload there is no lookup at all; a null listener, for whatever
				// reason, only skips the dismissal call.
				ProviderListener providerListener = payload == null ? null
						: ProviderListenerLocator.getInstance().getProviderListener(payload.getString("controllerId"));
				if (providerListener != null) {
					providerListener.onProviderDismissed();
				}
				// Runs after the dismissal callback, so the listener hears of it before the
				// activity goes away.
				finish();
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Added after the subclass has set its content, so the button stays over the player.
		addContentView(interstitialCloseButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	/**
	 * Must run before the content is set.
	 */
	protected void tryToGoFullScreen() {
		// Android throws if a window feature is requested after setContentView, which is why the
		// order matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The flag is passed as both value and mask, so only the full-screen bit changes and the
		// window's other flags keep their values.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * None of the three steps is called by this class; each subclass invokes them in its own
	 * order.
	 */
	protected abstract void buildVideoPlayer();

	protected abstract void registerEvents();

	protected abstract void playVideo();
}
