/*
 * Keeps a fixed pool of frame animations in parallel arrays indexed by slot, with free slots held
 * in a ring buffer described by freeSlots, head and freeCount. addAnimation takes the slot at
 * head. run advances each active slot once per call and releases it after its last frame. show
 * draws each active slot either at its fixed position or shifted by the given camera offset.
 */
package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;

public class CCSimpleACTManage {

	final int capacity;
	final boolean[] active;
	int head;
	int freeCount;
	final int[][] frames;
	final int[] frameTimer;
	final int[] frameDuration;
	final int[] frameIndex;
	final int[] frameCount;
	final int[] layer;
	final int[] posX;
	final int[] posY;
	final int[] followCamera;

	final int[] freeSlots;

	public CCSimpleACTManage(int capacity) {
		this.capacity = capacity;

		active = new boolean[this.capacity];
		frames = new int[this.capacity][];
		frameTimer = new int[this.capacity];
		frameDuration = new int[this.capacity];
		frameIndex = new int[this.capacity];
		frameCount = new int[this.capacity];
		layer = new int[this.capacity];
		posX = new int[this.capacity];
		posY = new int[this.capacity];
		followCamera = new int[this.capacity];
		freeSlots = new int[this.capacity];

		init();
	}

	public void init() {
		head = 0;
		freeCount = capacity;

		for (int i = 0; i < capacity; i++) {
			active[i] = false;
			freeSlots[i] = i;
		}
	}

	/**
	 * Returns the slot index, or -1 when every slot is busy. duration is the number of run calls
	 * per frame, frameCount is where playback ends, and followCamera 1 makes show add the camera
	 * offset.
	 */
	public final int addAnimation(int[] frames, int x, int y,
			final int duration, final int frameStart, final int frameCount,
			final int layer, int followCamera) {
		int result = -1;

		if (freeCount <= 0)
			return result;
		result = freeSlots[head];
		head++;
		if (head >= capacity)
			head = 0;
		freeCount--;
		if (freeCount < 0)
			freeCount = 0;

		active[result] = true;
		this.frameTimer[result] = 0;
		this.frameIndex[result] = frameStart;
		this.frames[result] = frames;
		this.frameDuration[result] = duration;
		this.frameCount[result] = frameCount;
		this.layer[result] = layer;
		this.posX[result] = x;
		this.posY[result] = y;
		this.followCamera[result] = followCamera;

		return result;
	}

	final void release(int instance) {
		// Free slots occupy head to head+freeCount-1, modulo capacity, so the released slot goes
		// just after the last free one. Example: capacity 5, head 3 and 4 free give tail 7,
		// wrapped to 2.
		int tail = head + freeCount;

		active[instance] = false;

		if (tail >= capacity)
			tail = tail - capacity;
		freeSlots[tail] = instance;
		freeCount++;
	}

	public final void run() {
		for (int i = 0; i < capacity; i++) {
			if (active[i] == false)
				continue;

			frameTimer[i]++;
			// A frame advances every frameDuration calls; a duration of 1 or less advances on
			// every call.
			if (frameTimer[i] >= frameDuration[i]) {
				frameTimer[i] = 0;
				frameIndex[i]++;
			}
			// The slot is released in the same run that passes the last frame, so show never reads
			// index frameCount.
			if (frameIndex[i] >= frameCount[i]) {
				frameIndex[i] = 0;
				release(i);
			}
		}
	}

	public final void show(int camX, int camY) {
		for (int i = 0; i < capacity; i++) {
			if (active[i] == false)
				continue;
			if (frameIndex[i] < 0)
				continue;
			if (followCamera[i] == 1) {
				Gbd.canvas.writeSprite(frames[i][frameIndex[i]],
						posX[i] + camX, posY[i] + camY, layer[i]);
			} else {
				Gbd.canvas.writeSprite(frames[i][frameIndex[i]], posX[i],
						posY[i], layer[i]);
			}
		}
	}
}
