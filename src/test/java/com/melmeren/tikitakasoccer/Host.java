/*
 * Polls the condition after each idle step and fails the test once ten seconds of wall time have
 * passed.
 */
package com.melmeren.tikitakasoccer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's side of waiting: lets the main thread run, its clock going with real time, until the
 * condition holds, for work that background threads hand back to the main thread.
 */
public final class Host {

	private Host() {
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the main-looper tasks that are due and moves its clock forward 10 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			// Real time passes too, so background threads get to post their results.
			Thread.sleep(10);
		}
	}
}
