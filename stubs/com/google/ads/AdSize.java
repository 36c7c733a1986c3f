// Plain stand-in for the outside Google ads banner size; it logs what it is asked.
package com.google.ads;

import android.util.Log;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	/** Only the height is asked for; the width is kept for the log. */
	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		Log.i("AdSize", "getHeight " + height + " (width " + width + ")");
		return height;
	}
}
