/*
 * Plain stand-in for the engine's audio: keeps the music and sound switches and what each channel
 * plays, and plays nothing.
 */
package com.rabbit.gbd.audio;

import java.util.Arrays;

import android.util.Log;

public class CCAudio {
	private static final String TAG = "CCAudio";

	/** Music path per channel, null when silent. */
	public String[] music = new String[4];
	/** Last sound id started per channel, -1 when none or stopped. */
	public int[] sound = new int[16];
	private float[] rates = new float[16];

	private boolean musicEnable = true;
	private boolean soundEnable = true;

	public CCAudio() {
		Arrays.fill(sound, -1);
		Arrays.fill(rates, 1);
	}

	public void init(int a, int b, int c) {
		Log.i(TAG, "init " + a + " " + b + " " + c);
	}

	public void loadSound(String path, int n) {
		Log.i(TAG, "loadSound " + path + " " + n);
	}

	public boolean getMusicEnable() {
		return musicEnable;
	}

	public void setMusicEnable(boolean en) {
		if (en != musicEnable) {
			Log.i(TAG, "music " + (en ? "on" : "off"));
		}
		musicEnable = en;
	}

	public boolean getSoundEnable() {
		return soundEnable;
	}

	public void setSoundEnable(boolean en) {
		if (en != soundEnable) {
			Log.i(TAG, "sound " + (en ? "on" : "off"));
		}
		soundEnable = en;
	}

	public void playMusic(int ch, String path, boolean loop) {
		if (!musicEnable) {
			Log.i(TAG, "playMusic " + ch + " " + path + " ignored: music off");
			return;
		}
		music[ch] = path;
		Log.i(TAG, "playMusic " + ch + " " + path + (loop ? " loop" : ""));
	}

	public void stopMusic(int ch) {
		if (music[ch] != null) {
			Log.i(TAG, "stopMusic " + ch + " " + music[ch]);
			music[ch] = null;
		}
	}

	public void playSound(int ch, int id) {
		playSound(ch, id, false, 1, 1);
	}

	public void playSound(int ch, int id, boolean loop, float volume, float rate) {
		if (!soundEnable) {
			Log.i(TAG, "playSound " + ch + " " + id + " ignored: sound off");
			return;
		}
		sound[ch] = id;
		Log.i(TAG, "playSound " + ch + " " + id + (loop ? " loop" : ""));
	}

	public void stopSound(int ch) {
		if (sound[ch] != -1) {
			Log.i(TAG, "stopSound " + ch + " " + sound[ch]);
			sound[ch] = -1;
		}
	}

	public void setSoundRate(int ch, float rate) {
		if (rates[ch] != rate) {
			rates[ch] = rate;
			Log.i(TAG, "setSoundRate " + ch + " " + rate);
		}
	}
}
