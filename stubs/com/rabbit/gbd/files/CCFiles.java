/*
 * Plain stand-in for the engine's file access: internal files are the app's assets.
 */
package com.rabbit.gbd.files;

import android.util.Log;

public class CCFiles {
	public CCFileHandle internal(String path) {
		Log.d("CCFiles", "internal " + path);
		return new CCFileHandle(path);
	}
}
