/*
 * Callbacks the facade receives for one placement: load and show follow a successful impression,
 * error carries a message, and dismissal ends a shown ad.
 */
package com.zalvebex.as.controller.listener;

import android.widget.VideoView;

/**
 * Events of one placement request, reported by the ExecutePlacementCommand to its facade.
 */
public interface ExecutePlacementListener {

	void onPlacementClicked();

	void onPlacementDismissed();

	void onPlacementError(String message);

	void onPlacementLoaded();

	void onPlacementShown();

	void onVideoViewCreated(VideoView videoView);
}
