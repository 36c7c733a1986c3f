/*
 * One touch sample: a screen position and when it was recorded.
 */
package com.game.SkaterBoy.Menu;

class kTouchManageCell{
	int x;
	int y;
	float timestamp;
}
