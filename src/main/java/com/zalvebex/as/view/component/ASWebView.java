/*
 * Sets match-parent layout params at construction. A parent that adds the view with its own params
 * replaces these.
 */
package com.zalvebex.as.view.component;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A WebView that shows an HTML banner, filling the ad view it is added to.
 */
public class ASWebView extends WebView {

	public ASWebView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
