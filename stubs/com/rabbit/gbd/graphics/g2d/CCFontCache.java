/*
 * Plain stand-in for the engine's font cache: opens the font files to show they are there and
 * draws no text.
 */
package com.rabbit.gbd.graphics.g2d;

import java.io.IOException;
import java.io.InputStream;

import android.util.Log;

import com.rabbit.gbd.files.CCFileHandle;

public class CCFontCache {
	public void init(int a, int b, int c) {
		Log.i("CCFontCache", "init " + a + " " + b + " " + c);
	}

	public void loadFont(CCFileHandle font, CCFileHandle image, int id, boolean flip) {
		check(font);
		check(image);
		Log.i("CCFontCache", "loadFont " + id + " " + font.path + " " + image.path);
	}

	private static void check(CCFileHandle f) {
		try {
			InputStream in = f.read();
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
