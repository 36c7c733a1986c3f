/*
 * Static access to the pointers of a MotionEvent (the multi-pointer calls of API level 5 and up),
 * used by C_MultiTouch.
 */
package com.game.SkaterBoy.code;

import android.view.MotionEvent;

public class C_MotionEventWrapper8
{
	public static int getPointerCount(MotionEvent e)
	{
		return e.getPointerCount();
	}

	public static int getPointerId(MotionEvent e, int pointerIndex)
	{
		return e.getPointerId(pointerIndex);
	}

	public static float getX(MotionEvent e, int pointerIndex)
	{
		return e.getX(pointerIndex);
	}

	public static float getY(MotionEvent e, int pointerIndex)
	{
		return e.getY(pointerIndex);
	}
}
