/*
 * Game activity that starts the engine with CCGameRenderer and sends key and touch events to it.
 * applicationInit runs before the renderer is built. initialize, audio and the font cache come
 * next, and FyEvreNix.init runs last with the layout of Gbd.app.
 */
package com.game.SkaterBoy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evreNix.FyEvreNix;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.application.CCAndroidApplication;

/**
 * Game activity. Its lifecycle callbacks are forwarded to FyEvreNix.
 */
public class main extends CCAndroidApplication {
	private CCGameRenderer gameRenderer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FyEvreNix.applicationInit(this);
		gameRenderer = new CCGameRenderer();
		initialize(this, gameRenderer, 534, 320, 1, 1024, 2048);

		Gbd.audio.init(1, 8, 45);

		Gbd.fontCache.init(2000, 4, 50);
		
		FyEvreNix.init(this, ((CCAndroidApplication) Gbd.app).getLayout());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Prevent KeyEvent.KEYCODE_BACK from finishing this activity
		if (gameRenderer != null && !gameRenderer.onKeyDown(keyCode, msg)) {
			// When the renderer doesn't handle the key, false is returned without calling super,
			// so the default handling never sees it.
			return false;
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Prevent KeyEvent.KEYCODE_BACK from finishing this activity
		if (gameRenderer != null && !gameRenderer.onKeyUp(keyCode, msg)) {
			return false;
		}
		return super.onKeyUp(keyCode, msg);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gameRenderer.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		// Ads pause before the activity's own pause, and on resume they resume before it too.
		FyEvreNix.onPause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		FyEvreNix.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ads are torn down after super.onDestroy has run.
		FyEvreNix.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FyEvreNix.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FyEvreNix.onStop();
	}
}
