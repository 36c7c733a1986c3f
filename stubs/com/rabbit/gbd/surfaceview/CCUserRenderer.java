/*
 * Plain stand-in for the engine's renderer interface: what CCAndroidApplication calls on the game.
 */
package com.rabbit.gbd.surfaceview;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public interface CCUserRenderer {
	void onCreate();

	void onResume();

	void onPause();

	void onDrawFrame();

	boolean onKeyUp(int keyCode, KeyEvent msg);

	boolean onKeyDown(int keyCode, KeyEvent msg);

	boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);

	void onDestory();

	void onSurfaceChanged(GL10 gl, int width, int height);
}
