/*
 * Receives the surface view's callbacks and forwards input, lifecycle and drawing to the one
 * static CCMain created in the constructor. Its static helpers let game code reach the store and
 * interstitial ads without a renderer instance.
 */
package com.game.SkaterBoy;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.root.CCMain;
import com.rabbit.gbd.math.MathUtils;
import com.rabbit.gbd.surfaceview.CCUserRenderer;
import com.rabbit.gbd.utils.CCDebug;

import javax.microedition.khronos.opengles.GL10;

import unnamed.StoreHelper;

public class CCGameRenderer implements CCUserRenderer {
	/**
	 * Static, so creating a new renderer replaces the game object that every static user sees.
	 */
	public static CCMain gameMain;

	public CCGameRenderer() {
		gameMain = new CCMain();
		// initialize seed
		MathUtils.random.setSeed(System.nanoTime());
	}

	@Override
	public void onCreate() {
		// Initialize the game.
		gameMain.init();

		// Disable debug output
		CCDebug.SetDebugEn(false);
	}

	@Override
	public void onResume() {
		gameMain.onResume();
	}

	@Override
	public void onPause() {
		gameMain.onPause();
	}

	@Override
	public void onDrawFrame() {
		try {
			gameMain.onDrawFrame();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return gameMain.onKeyUp(keyCode, msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return gameMain.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		// Repeated key events are never handled here.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gameMain.onTouchEvent(event);
	}

	@Override
	public void onDestory() {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public static void moreGames() {
		StoreHelper.moreGames();
	}

	public static void rate() {
		StoreHelper.rate();
	}

	public static void showInterstialAdInGame() {
		FyEvreNix.showInterstitialAd();
	}

	public static void setInterstitialVisible(boolean interstitialVisible) {

	}
}
