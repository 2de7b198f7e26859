package com.yume.android.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.yume.android.sdk.YuMeException;

import java.util.List;

/**
 * Stand-in for the YuMe SDK's banner view. Loading a DFP ad needs a domain id; the loaded banner
 * shows as a plain coloured view.
 */
public class YuMeAdView extends View {

	public String domainId;
	public YuMeBannerProvider eBannerProvider;
	public YuMeBannerType eBannerType;
	public Activity activity;
	public List<YuMeAdSize> eAdSizeList;

	public YuMeAdView(Context context) {
		super(context);
	}

	public void YuMeSDK_LoadDFPAd() throws YuMeException {
		if (domainId == null || domainId.length() == 0) {
			throw new YuMeException("YuMeSDK_LoadDFPAd needs a domain id");
		}
		setBackgroundColor(Color.rgb(255, 140, 0));
	}
}
