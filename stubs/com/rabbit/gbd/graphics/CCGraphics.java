/*
 * Plain stand-in for the engine's graphics: maps game view pixels onto the 534x320 screen.
 */
package com.rabbit.gbd.graphics;

import android.view.View;

public class CCGraphics {
	public static final int WIDTH = 534;
	public static final int HEIGHT = 320;

	private final View view;

	public CCGraphics(View view) {
		this.view = view;
	}

	public int convertToScreenX(float x) {
		int w = view.getWidth();
		return (int) (w > 0 ? x * WIDTH / w : x);
	}

	public int convertToScreenY(float y) {
		int h = view.getHeight();
		return (int) (h > 0 ? y * HEIGHT / h : y);
	}
}
