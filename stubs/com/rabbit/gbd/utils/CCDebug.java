/*
 * Plain stand-in for the engine's debug switch: keeps the flag and logs it.
 */
package com.rabbit.gbd.utils;

import android.util.Log;

public class CCDebug {
	public static boolean debugEn = true;

	public static void SetDebugEn(boolean en) {
		debugEn = en;
		Log.i("CCDebug", "SetDebugEn " + en);
	}
}
