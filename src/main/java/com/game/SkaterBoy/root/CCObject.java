/*
 * Common contract for scenes and nodes: CCMain calls update each frame with a clamped time step,
 * passes on touch events, and calls onPause when the app pauses.
 */
package com.game.SkaterBoy.root;

import android.view.MotionEvent;

public interface CCObject {
	void update(float dt);
	boolean onTouchEvent(MotionEvent event);
	void onPause();
}
