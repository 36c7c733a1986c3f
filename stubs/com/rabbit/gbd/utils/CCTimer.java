/*
 * Plain stand-in for the engine's frame timer: seconds between the last two frame ticks.
 */
package com.rabbit.gbd.utils;

import android.os.SystemClock;

public class CCTimer {
	private static long last = -1;
	private static float delta = 0;

	/** Restarts timing, so the next frame does not count a pause. */
	public static void reset() {
		last = -1;
		delta = 0;
	}

	/** Called by CCAndroidApplication at the start of each frame. */
	public static void tick() {
		long now = SystemClock.uptimeMillis();
		delta = last < 0 ? 0 : (now - last) / 1000f;
		last = now;
	}

	public static float getDeltaTime() {
		return delta;
	}
}
