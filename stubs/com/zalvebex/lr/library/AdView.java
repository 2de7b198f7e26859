package com.zalvebex.lr.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvebex.lr.library.events.VPAIDEvent;
import com.zalvebex.lr.library.events.VPAIDEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the LiveRail SDK's video ad view. Events reach the listeners on the main thread:
 * initAd fires AdLoaded when it has a publisher id (AdError otherwise); startAd fires AdStarted,
 * then AdVideoComplete and AdStopped after VIDEO_MILLIS (AdError when no ad is loaded: an ad plays
 * once); a tap
 * fires AdClickThru; skipAd fires AdSkipped and AdStopped.
 */
public class AdView extends FrameLayout {

	/** How long the stand-in's video plays. */
	public static final long VIDEO_MILLIS = 15000;

	private final Map<String, List<VPAIDEventListener>> listeners = new HashMap<String, List<VPAIDEventListener>>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean loaded;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(128, 0, 128));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				fire("AdClickThru", 0);
			}
		});
	}

	public void addEventListener(String type, VPAIDEventListener listener) {
		if (!listeners.containsKey(type)) {
			listeners.put(type, new ArrayList<VPAIDEventListener>());
		}
		listeners.get(type).add(listener);
	}

	public void removeEventListener(String type, VPAIDEventListener listener) {
		if (listeners.containsKey(type)) {
			listeners.get(type).remove(listener);
		}
	}

	public void initAd(Map<String, Object> params) {
		loaded = params.get("LR_PUBLISHER_ID") != null;
		fire(loaded ? "AdLoaded" : "AdError", 0);
	}

	public void startAd() {
		if (!loaded) {
			fire("AdError", 0);
			return;
		}
		loaded = false;
		fire("AdStarted", 0);
		fire("AdVideoComplete", VIDEO_MILLIS);
		fire("AdStopped", VIDEO_MILLIS);
	}

	public void skipAd() {
		handler.removeCallbacksAndMessages(null);
		fire("AdSkipped", 0);
		fire("AdStopped", 0);
	}

	private void fire(final String type, long delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listeners.containsKey(type)) {
					for (VPAIDEventListener listener : new ArrayList<VPAIDEventListener>(listeners.get(type))) {
						listener.onEvent(new VPAIDEvent(type));
					}
				}
			}
		}, delayMillis);
	}
}
