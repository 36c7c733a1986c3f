// Plain stand-in for the outside Facebook ads settings; it only logs.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
	public static void addTestDevice(String hash) {
		Log.i("AdSettings", "addTestDevice " + hash);
	}
}
