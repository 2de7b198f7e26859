package com.yume.android.sdk;

/** Stand-in for the YuMe SDK's ad parameters: the fields the providers set. */
public class YuMeAdParams {
	public String adServerUrl;
	public String domainId;
	public int storageSize;
	public int adTimeout;
	public int videoTimeout;
	public YuMeStorageMode eStorageMode;
	public boolean bSupportSurvey;
}
