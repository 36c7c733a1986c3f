/*
 * Maps a value range onto a 160-pixel bar and draws the background, its head, the marks and a body
 * sprite at the current position. Set min and max and add marks in raw units, then call
 * layoutMarks once to turn the marks into pixel offsets. update converts each new value with the
 * same scale.
 */
package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;

public final class CCProgressBar {

	final static int kBar_Back = 627;
	final static int kBar_BackHead = 632;
	final static int kBar_Mark = 630;
	final static int kBar_Body = 628;
	final static int kBar_Length = 160;
	final static int kMark_Num = 20;

	int barPosition;
	int minValue, maxValue;
	float scale;
	int markCount;
	int[] markPositions = new int[kMark_Num];

	CCProgressBar() {
		initDefault();
	}

	void initDefault() {
		barPosition = 0;
		minValue = 0;
		maxValue = 1;
		scale = 1;
		markCount = 0;
		for (int i = 0; i < kMark_Num; i++) {
			markPositions[i] = 0;
		}
	}

	void setMinValue(int value) {
		minValue = value;
	}

	void setMaxValue(int value) {
		maxValue = value;
	}

	/**
	 * When all 20 slots are used, the last slot is overwritten instead of growing the list.
	 */
	void addMark(int value) {
		if (markCount >= kMark_Num) {
			markCount = kMark_Num - 1;
		}
		if (markCount < 0) {
			markCount = 0;
		}
		markPositions[markCount] = value;
		markCount++;
	}

	void layoutMarks() {
		// Example: min 0 and max 1000 give scale 0.16, so a mark or value of 500 sits 80 px along
		// the bar.
		scale = ((float) kBar_Length) / ((float) (maxValue - minValue));
		if (markCount >= kMark_Num) {
			markCount = kMark_Num - 1;
		}
		if (markCount < 0) {
			markCount = 0;
		}
		for (int i = 0; i < markCount; i++) {
			markPositions[i] = ((int) (((float) (markPositions[i] - minValue)) * scale));
		}
	}

	void update(int value) {
		// Clamped to 0..160, so values outside the range pin the body to one end.
		barPosition = ((int) (((float) (value - minValue)) * scale));
		if (barPosition < 0) {
			barPosition = 0;
		}
		if (barPosition > kBar_Length) {
			barPosition = kBar_Length;
		}
	}

	public void show(int x, int y) {
		Gbd.canvas.writeSprite(kBar_Back, x, y, 4);
		Gbd.canvas.writeSprite(kBar_BackHead, x + (float) kBar_Length, y, 4);
		for (int i = 0; i < markCount; i++) {
			Gbd.canvas.writeSprite( kBar_Mark, markPositions[i]+x, y, 4 );
		}
		Gbd.canvas.writeSprite( kBar_Body, barPosition+x, y, 4 );
	}

}
