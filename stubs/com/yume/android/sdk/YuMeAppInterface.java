package com.yume.android.sdk;

import android.content.Context;

/** Stand-in for the YuMe SDK's interface that the app hands in at init. */
public interface YuMeAppInterface {

	void YuMeApp_EventListener(YuMeAdBlockType eAdBlockType, YuMeAdEvent eAdEvent, String strOtherData);

	Context YuMeApp_GetActivityContext();

	Context YuMeApp_GetApplicationContext();

	YuMeParentViewInfo YuMeApp_GetParentViewInfo();
}
