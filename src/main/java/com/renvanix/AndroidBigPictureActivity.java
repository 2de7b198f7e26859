/*
 * A Unity player activity that runs the base Unity setup first and then switches its window to
 * full screen, which hides the status bar.
 */
package com.renvanix;

import android.os.Bundle;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class AndroidBigPictureActivity extends UnityPlayerActivity
{
	@Override
	public void onCreate (Bundle savedInstanceState) {
		// The base setup runs before the window flags are changed.
		super.onCreate(savedInstanceState);
		
		// remove notification bar
		UnityPlayer.currentActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
