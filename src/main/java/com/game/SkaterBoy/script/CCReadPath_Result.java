package com.game.SkaterBoy.script;

/**
 * Outcome of a path read: whether one was found, its cells, and the ground Y at the player with
 * its offset from the player.
 */
public class CCReadPath_Result {
	public boolean found;
	public int[] cells;
	public int groundY;
	public int groundOffset;
}
