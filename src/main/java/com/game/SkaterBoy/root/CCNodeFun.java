/*
 * Hooks that CCNode calls on each visible update, after movement and animation, and for each touch
 * event.
 */
package com.game.SkaterBoy.root;

import android.view.MotionEvent;

public interface CCNodeFun {
	public void update(float dt);
	
	public void onTouchEvent(MotionEvent e);
}
