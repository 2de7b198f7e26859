package com.renvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {

	private Activity launchGame() {
		return Robolectric.buildActivity(AndroidBigPictureActivity.class).setup().get();
	}

	@Test
	public void launchedGameRunsFullScreenAsTheUnityActivity() {
		Activity game = launchGame();

		assertSame(game, UnityPlayer.currentActivity);
		int flags = game.getWindow().getAttributes().flags;
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
