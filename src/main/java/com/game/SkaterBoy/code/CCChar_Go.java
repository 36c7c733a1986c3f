/*
 * Plays two sprites one after another at (267,160). After start(), mode 0 animates sprite 729, and
 * once it has faded, switchToSecond starts mode 1 with sprite 730, which ends by clearing active.
 * Each mode grows its scale along a sine, holds for 0.5 s, then fades. update advances the steps
 * and show draws the current mode.
 */
package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;

public class CCChar_Go {

	boolean active;

	float scale;

	float phase;

	float alpha;

	int step;

	int mode;

	public CCChar_Go() {
		initDefault();
	}

	public void initDefault() {
		active = false;
		scale = 1.0F;
		alpha = 1.0F;
		step = 0;
		mode = 0;
	}

	public void start() {
		reset();
	}

	public final void update(float delta) {
		if (active) {
			switch (mode) {
			case 0:
				updateFirst(delta);
				break;
			case 1:
				updateSecond(delta);
				break;
			default:
				active = false;
				break;
			}
		}
	}

	public final void show() {
		if (active) {
			switch (mode) {
			case 0:
				drawFirst();
				break;
			case 1:
				drawSecond();
				break;
			default:
				break;
			}
		}
	}

	public void reset() {
		active = true;
		scale = 0.0f;
		alpha = 1.0f;
		step = 0;
		phase = 0.0f;
		mode = 0;
	}

	public final void updateFirst(float delta) {
		if (active) {
			switch (step) {
			case 0:
				// Phase rises 4.5 per second to 1.61, about 0.36 s, close to the sine's peak, so
				// scale nears 1 before being set to exactly 1.
				phase += delta * 4.5f;
				if (phase >= 1.61f) {
					phase = 0.0f;
					scale = 1.0f;
					++step;
				} else {
					scale = 1.0f * (float) Math.sin(phase);
				}
				break;
			case 1:
				phase += delta;
				if (phase > 0.5f) {
					phase = 0.0f;
					++step;
				}
				break;
			case 2:
				// Fading at 4 per second takes 0.25 s; the handoff resets alpha to 1 for the
				// second sprite.
				alpha -= delta * 4.0f;
				if (alpha <= 0.0f)
					switchToSecond();
				break;
			default:
				switchToSecond();
				break;
			}
		}
	}

	public final void drawFirst() {
		if (active) {
			Gbd.canvas.writeSprite(729, 267, 160, 3, 1.0F, 1.0F, 1.0F, alpha, scale, scale, 0.0F, false, false);
		}
	}

	public void switchToSecond() {
		active = true;
		scale = 0.0f;
		alpha = 1.0f;
		step = 0;
		phase = 0.0f;
		mode = 1;
	}

	public final void updateSecond(float delta) {
		if (active) {
			switch (step) {
			case 0:
				phase += delta * 4.5f;
				if (phase >= 1.61f) {
					phase = 0.0f;
					scale = 1.0f;
					++step;
				} else {
					// This sine peaks near 1.2, and the step's end sets scale to 1.0.
					scale = 1.2f * (float) Math.sin(phase);
				}
				break;
			case 1:
				phase += delta;
				if (phase > 0.5f) {
					phase = 0.0f;
					++step;
				}
				break;
			case 2:
				alpha -= delta * 2.5f;
				if (alpha <= 0.0f) {
					alpha = 0.0f;
					++step;
					active = false;
				}
				break;
			default:
				active = false;
				break;
			}
		}
	}

	public final void drawSecond() {
		if (active) {
			Gbd.canvas.writeSprite(730, 267, 160, 3, 1.0F, 1.0F, 1.0F, alpha, scale, scale, 0.0F, false, false);
		}
	}

}
