package com.game.SkaterBoy.script;

/**
 * Outcome of a path read: whether one was found, its cells and the end point.
 */
public class CCReadPath_Result {
	public boolean found;
	public int[] cells;
	public int endX;
	public int endY;
}
