/*
 * Builds in code a full-screen RelativeLayout that holds a WebView with a horizontal ProgressBar
 * across its top edge. Both views carry fixed ids, so callers can find them later with
 * findViewById.
 */
package com.tellalin.layout;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class WebLayout {
	/**
	 * Fixed view ids set by hand; callers must look the views up by exactly these values.
	 */
	public static final int id_web = 17;
	public static final int id_progress = 18;
	Context context;

	public WebLayout(final Context context) {
		this.context = context;
	}

	public View createLayout() {

		RelativeLayout layout = new RelativeLayout(context);
		LayoutParams params_layout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params_layout);

		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		LayoutParams params_progress = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressBar.setLayoutParams(params_progress);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setId(id_progress);

		WebView webview = new WebView(context);
		LayoutParams params_web = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webview.setId(id_web);
		webview.setLayoutParams(params_web);

		// The web view is added first so that the progress bar, added after it, is drawn on top.
		layout.addView(webview);
		layout.addView(progressBar);

		return layout;
	}
}
