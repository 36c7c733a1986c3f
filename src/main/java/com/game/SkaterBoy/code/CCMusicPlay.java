/*
 * Plays one of two music tracks on channel 0, restarting only when a different index is requested;
 * stopMusic forgets the track so the next request plays.
 */
package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;

public class CCMusicPlay {

	static final String[] tracks = { "audio/m_menu.ogg", "audio/m_game.ogg" };

	static int currentTrack = -1;

	public static final void playMusic(int track, boolean loop) {
		if (track != currentTrack) {
			currentTrack = track;
			Gbd.audio.stopMusic(0);
			Gbd.audio.playMusic(0, tracks[track], loop);
		}
	}

	public static final void stopMusic() {
		Gbd.audio.stopMusic(0);
		currentTrack = -1;
	}

}
