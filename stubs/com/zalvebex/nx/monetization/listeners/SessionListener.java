package com.zalvebex.nx.monetization.listeners;

/** Stand-in for the NativeX SDK's session listener. */
public interface SessionListener {
	void createSessionCompleted(boolean success, boolean hasCached, String sessionId);
}
