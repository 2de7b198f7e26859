/*
 * Keeps one process-wide map from view id to ad view, created lazily on the first getInstance
 * call. One static monitor guards both that creation and every map access. Registering an id a
 * second time replaces the earlier view.
 */
package com.zalvebex.as.view;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton. Finds a registered ad view by its view id.
 */
public final class ViewLocator {

	private static ViewLocator instance = null;
	private static Object monitor = new Object();
	/**
	 * A plain HashMap, so every read and write must go through the monitor.
	 */
	private final Map<String, View> views = new HashMap<String, View>();

	private ViewLocator() {
	}

	public static ViewLocator getInstance() {
		synchronized (monitor) {
			if (instance == null) {
				instance = new ViewLocator();
			}
		}
		return instance;
	}

	public void registerView(String viewId, View view) {
		synchronized (monitor) {
			views.put(viewId, view);
		}
	}

	/**
	 * @return the view registered under viewId, or null
	 */
	public View getView(String viewId) {
		synchronized (monitor) {
			return views.get(viewId);
		}
	}
}
