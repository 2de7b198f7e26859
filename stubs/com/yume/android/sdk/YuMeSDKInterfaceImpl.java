package com.yume.android.sdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the YuMe SDK's video player. It keeps the app interface given at init and plays a
 * plain preroll: a black view in the parent view for PREROLL_MILLIS. The events reach the app
 * interface on the main thread in the order a preroll goes: AD_READY and AD_AND_ASSETS_READY after
 * InitAd, AD_PLAYING and then AD_COMPLETED after ShowAd; AD_ERROR when there is no parent view or
 * no ad parameters.
 */
public class YuMeSDKInterfaceImpl implements YuMeSDKInterface {

	/** How long the stand-in's preroll plays. */
	public static final long PREROLL_MILLIS = 15000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private YuMeAdParams adParams;
	private YuMeAppInterface appInterface;
	private FrameLayout parentView;
	private View playerView;

	@Override
	public void YuMeSDK_Init(YuMeAdParams adParams, YuMeAppInterface appInterface) throws YuMeException {
		if (appInterface == null) {
			throw new YuMeException("YuMeSDK_Init needs an app interface");
		}
		this.adParams = adParams;
		this.appInterface = appInterface;
	}

	@Override
	public void YuMeSDK_SetParentView(FrameLayout parentView) throws YuMeException {
		this.parentView = parentView;
	}

	@Override
	public void YuMeSDK_InitAd(YuMeAdBlockType eAdBlockType) throws YuMeException {
		checkInitialized();
		if (adParams == null || parentView == null) {
			report(eAdBlockType, YuMeAdEvent.AD_ERROR, 0);
		} else {
			report(eAdBlockType, YuMeAdEvent.AD_READY, 0);
			report(eAdBlockType, YuMeAdEvent.AD_AND_ASSETS_READY, 0);
		}
	}

	@Override
	public void YuMeSDK_ShowAd(YuMeAdBlockType eAdBlockType) throws YuMeException {
		checkInitialized();
		YuMeParentViewInfo viewInfo = appInterface.YuMeApp_GetParentViewInfo();
		if (adParams == null || parentView == null || viewInfo == null) {
			report(eAdBlockType, YuMeAdEvent.AD_ERROR, 0);
			return;
		}
		removePlayer();
		playerView = new View(parentView.getContext());
		playerView.setBackgroundColor(Color.DKGRAY);
		parentView.addView(playerView, new FrameLayout.LayoutParams(viewInfo.width, viewInfo.height));
		report(eAdBlockType, YuMeAdEvent.AD_PLAYING, 0);
		report(eAdBlockType, YuMeAdEvent.AD_COMPLETED, PREROLL_MILLIS);
	}

	@Override
	public void YuMeSDK_StopAd() throws YuMeException {
		handler.removeCallbacksAndMessages(null);
		removePlayer();
	}

	@Override
	public void YuMeSDK_DeInit() throws YuMeException {
		YuMeSDK_StopAd();
		adParams = null;
		appInterface = null;
		parentView = null;
	}

	private void checkInitialized() throws YuMeException {
		if (appInterface == null) {
			throw new YuMeException("YuMeSDK_Init has not been called");
		}
	}

	private void removePlayer() {
		if (playerView != null && playerView.getParent() != null) {
			((FrameLayout) playerView.getParent()).removeView(playerView);
		}
		playerView = null;
	}

	private void report(final YuMeAdBlockType eAdBlockType, final YuMeAdEvent eAdEvent, long delayMillis) {
		final YuMeAppInterface target = appInterface;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (eAdEvent == YuMeAdEvent.AD_COMPLETED) {
					removePlayer();
				}
				target.YuMeApp_EventListener(eAdBlockType, eAdEvent, "");
			}
		}, delayMillis);
	}
}
