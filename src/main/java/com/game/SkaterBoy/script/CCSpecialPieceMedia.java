/*
 * Plays the fixed channel and sound pairs used by special pieces through the game's audio object.
 */
package com.game.SkaterBoy.script;

import com.rabbit.gbd.Gbd;

public class CCSpecialPieceMedia
{

	/**
	 * Stops channels 2 to 6 inclusive.
	 */
	public static final void initDefault()
	{
		for (int i = 2; i <= 6; i++)
		{
			Gbd.audio.stopSound(i);
		}
	}

	public static final void playStar()
	{
		Gbd.audio.playSound(2, 7);
	}

	public static final void playCup()
	{
		Gbd.audio.playSound(3, 8);
	}

	public static final void playMemory()
	{
		Gbd.audio.playSound(2, 10);
	}

	public static final void playEatContinue()
	{
		Gbd.audio.playSound(3, 9);
	}

	/**
	 * Callers choose both the channel and the sound.
	 */
	public static final void playMovePiece(int channelID, int soundID)
	{
		Gbd.audio.playSound(channelID, soundID);
	}
}
