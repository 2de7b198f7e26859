package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player class: only the activity the game runs in, which the
 * plug-ins read.
 */
public class UnityPlayer {

	/** The activity the game runs in, set by UnityPlayerActivity when it is created. */
	public static Activity currentActivity;
}
