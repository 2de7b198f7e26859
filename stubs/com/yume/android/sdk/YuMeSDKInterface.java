package com.yume.android.sdk;

import android.widget.FrameLayout;

/** Stand-in for the YuMe SDK's interface: the calls the interstitial provider makes. */
public interface YuMeSDKInterface {

	void YuMeSDK_Init(YuMeAdParams adParams, YuMeAppInterface appInterface) throws YuMeException;

	void YuMeSDK_SetParentView(FrameLayout parentView) throws YuMeException;

	void YuMeSDK_InitAd(YuMeAdBlockType eAdBlockType) throws YuMeException;

	void YuMeSDK_ShowAd(YuMeAdBlockType eAdBlockType) throws YuMeException;

	void YuMeSDK_StopAd() throws YuMeException;

	void YuMeSDK_DeInit() throws YuMeException;
}
