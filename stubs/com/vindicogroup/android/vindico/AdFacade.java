package com.vindicogroup.android.vindico;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the Vindico SDK's ad: the response holding the ad's HTML payload, and rendering it
 * as an interstitial in a full-screen dialog.
 */
public class AdFacade {

	private final AdResponse adResponse;

	AdFacade(String payload) {
		this.adResponse = new AdResponse(new Ad(payload));
	}

	public AdResponse getAdResponse() {
		return adResponse;
	}

	public void renderAsInterstitial(Context context, Runnable onClosed) {
		WebView webView = new WebView(context);
		webView.loadData(adResponse.getAd().getPayload(), "text/html", "UTF-8");
		Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(webView);
		dialog.show();
	}

	public static class AdResponse {
		private final Ad ad;

		AdResponse(Ad ad) {
			this.ad = ad;
		}

		public Ad getAd() {
			return ad;
		}
	}

	public static class Ad {
		private final String payload;

		Ad(String payload) {
			this.payload = payload;
		}

		public String getPayload() {
			return payload;
		}
	}
}
