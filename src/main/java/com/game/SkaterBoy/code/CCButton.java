/*
 * Tracks a rectangular on-screen button. handleTouch turns touch actions into pressState and
 * hoverState, and show and drawWithHover draw the spriteIds slot chosen by frameIndex at
 * x+offsetX, y+offsetY. A separate countdown is run by startTimer and updateTimer.
 */
package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;

public class CCButton {

	public int width;

	public int height;

	public int x;

	public int y;

	public int offsetX;

	public int offsetY;

	public int layer;

	public int pointerId;

	public int frameIndex;

	/**
	 * A -1 in a slot, or a frameIndex of -1, makes show draw nothing.
	 */
	public final int[] spriteIds = new int[3];

	// 0=正常, 1=按住, 2=点击
	public int pressState;

	public int hoverState;

	float timer;

	boolean timerActive;

	public CCButton() {
		initDefault();
	}

	public void initDefault() {
		resetTimer();
		frameIndex = -1;
		for (int i = 0; i < spriteIds.length; ++i) 
			spriteIds[i] = -1;
		pressState = 0;
		hoverState = 0;
		layer = 0;
		x = 0;
		y = 0;
		width = 0;
		height = 0;
		offsetX = 0;
		offsetY = 0;
		pointerId = 0;
	}

	public void setSprites(int normal, int pressed, int extra, int index) {
		frameIndex = index;
		spriteIds[0] = normal;
		spriteIds[1] = pressed;
		spriteIds[2] = extra;
	}

	public void setBounds(int x, int y, int width, int height, int offsetX, int offsetY) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Tests the button's own x, y against the span left of and above the point. With width 40, px
	 * 120 and no expansion, any x from 80 to 120 passes; the y test excludes its upper end.
	 */
	public final boolean contains(int px, int py, int expandX, int expandY) {
		int left = px - width;
		int top = py - height;
		int w = width + expandX;
		int h = height + expandY;
		return x >= left && x <= left + w && y >= top && y < top + h;
	}

	/**
	 * Inside the area, actions 0 and 1 set both states to 1, and action 2 clears hover and turns a
	 * held press into 2, any other press into 0. Outside, every action but -1 clears both states
	 * and -1 is returned; -1 keeps a held press.
	 */
	public int handleTouch(int action, int x, int y) {
		if (contains(x, y, 0, 0)) {
			if (action == 0) {
				pressState = 1;
			}
			if (action == 0 || action == 1 || action == 2) {
				if (action == 0 || action == 1) {
					pressState = 1;
					hoverState = 1;
				} else if (action == 2) {
					hoverState = 0;
					pressState = pressState == 1 ? 2 : 0;
				}
			}
		} else {
			pressState = pressState == 1 ? (action == -1 ? 1 : 0) : 0;
			if (action != -1) {
				hoverState = 0;
			}
			action = -1;
		}
		return action;
	}

	public void drawWithHover() {
		show();
		if (hoverState == 1) {
			Gbd.canvas.writeSprite(spriteIds[1], x + offsetX, y + offsetY, layer);
		}
	}

	public void show() {
		if (frameIndex != -1 && spriteIds[frameIndex] != -1) {
			Gbd.canvas.writeSprite(spriteIds[frameIndex], x + offsetX, y + offsetY, layer);
		}
	}

	public final void startTimer(float value) {
		timer = value;
		timerActive = true;
	}

	public final void resetTimer() {
		timer = 0.0F;
		timerActive = false;
	}

	/**
	 * A timer at zero or below stays active until the next call, which switches it off.
	 */
	public final void updateTimer(float delta) {
		if (timerActive) {
			if (timer > 0.0F) {
				timer -= delta;
			} else {
				timerActive = false;
			}
		}
	}

}
