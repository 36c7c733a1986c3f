/*
 * Collects Android key events for a game loop to poll, as C_MultiTouch does for touches. onKeyDown
 * and onKeyUp record the key as it arrives. pollKeys must be called once per frame: it moves what
 * was recorded since the previous call into the prev* fields, which isKeyPressed and getKeyCode
 * read, and clears the current ones, so a key press is reported for one frame only.
 */
package com.game.SkaterBoy.code;

import android.view.KeyEvent;

public class C_KeyListener
{
	/**
	 * Current-frame key codes, -1 when no key went down (or up) since the last pollKeys. If several
	 * keys arrive in one frame, the last one is kept.
	 */
	public int downKeyCode = -1;
	public int upKeyCode = -1;
	public int prevDownKeyCode = -1;
	public int prevUpKeyCode = -1;

	/**
	 * Returns false for the back key (4), which the game handles itself, so the activity does not
	 * finish; true otherwise.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		downKeyCode = keyCode;
		return keyCode != KeyEvent.KEYCODE_BACK;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		upKeyCode = keyCode;
		return keyCode != KeyEvent.KEYCODE_BACK;
	}

	public void pollKeys()
	{
		prevDownKeyCode = downKeyCode;
		prevUpKeyCode = upKeyCode;

		downKeyCode = -1;
		upKeyCode = -1;
	}

	/**
	 * True when a key went down in the frame the last pollKeys shifted.
	 */
	public boolean isKeyPressed()
	{
		return prevDownKeyCode != -1;
	}

	/**
	 * The key that went down in that frame, or -1.
	 */
	public int getKeyCode()
	{
		return prevDownKeyCode;
	}
}
