package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's activity: it becomes UnityPlayer.currentActivity when created
 * and shows a plain view where the engine would render the game.
 */
public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;

		// Unity's activity creates a UnityPlayer and shows it here instead.
		FrameLayout gameView = new FrameLayout(this);
		gameView.setBackgroundColor(Color.rgb(34, 139, 34));
		setContentView(gameView);
	}
}
