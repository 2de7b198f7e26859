/*
 * Process-wide registry from controller ids to provider listeners, so a provider handed only an id
 * in its Properties can report back. Lazy creation, registration and lookup all lock one static
 * monitor, so they can be called from any thread. Registering an id that is already present
 * replaces its listener.
 */
package com.zalvebex.as.controller.listener;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton. Finds the provider listener registered for a controller id, so that providers and
 * activities given only the id can report to it.
 */
public final class ProviderListenerLocator {

	private static ProviderListenerLocator instance = null;
	private static Object monitor = new Object();
	private final Map<String, ProviderListener> listeners = new HashMap<String, ProviderListener>();

	private ProviderListenerLocator() {
	}

	public static ProviderListenerLocator getInstance() {
		// Creation happens under the monitor, so concurrent first calls share one instance.
		synchronized (monitor) {
			if (instance == null) {
				instance = new ProviderListenerLocator();
			}
		}
		return instance;
	}

	public void registerProviderListener(String controllerId, ProviderListener providerListener) {
		synchronized (monitor) {
			listeners.put(controllerId, providerListener);
		}
	}

	/**
	 * @return the listener registered for controllerId, or null
	 */
	public ProviderListener getProviderListener(String controllerId) {
		synchronized (monitor) {
			return listeners.get(controllerId);
		}
	}
}
