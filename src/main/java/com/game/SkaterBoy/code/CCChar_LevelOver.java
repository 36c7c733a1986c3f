/*
 * Shows sprite 731 when start gets true and 732 otherwise. The sprite shrinks from scale 6 to 1
 * while fading in, holds for 0.8 s, then fades out over 0.8 s.
 */
package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;

public class CCChar_LevelOver {

	boolean active;

	int frameIndex;

	float scale;

	float alpha;

	float velocity;

	float phase;

	int step;

	static final int[] frames = { 731, 732 };

	public CCChar_LevelOver() {
		initDefault();
	}

	public void initDefault() {
		active = false;
		frameIndex = 1;
		scale = 1.0f;
		alpha = 1.0f;
		step = 0;
	}

	public void start(boolean won) {
		active = true;
		scale = 6.0f;
		velocity = 0.0f;
		alpha = 0.1f;
		step = 0;
		phase = 0.0f;
		if (won) {
			frameIndex = 0;
		} else {
			frameIndex = 1;
		}
	}

	public final void update(float delta) {
		if (active) {
			switch (step) {
			case 0:
				alpha += delta * 5.0f;
				if (alpha >= 1.0f) {
					alpha = 1.0f;
				}
				// Velocity grows 60 per second each second, so scale falls roughly as 6 - 30t² and
				// reaches 1 near t = 0.41 s. Alpha, rising 5 per second from 0.1, is full by 0.18
				// s.
				scale -= velocity * delta;
				velocity += delta * 60.0f;
				if (scale < 1.0f) {
					scale = 1.0f;
					alpha = 1.0f;
					++step;
				}
				break;
			case 1:
				phase += delta;
				if (phase > 0.8f) {
					phase = 0.0f;
					++step;
				}
				break;
			case 2:
				alpha -= 1.25f * delta;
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

	public final void show() {
		if (active) {
			Gbd.canvas.writeSprite(frames[frameIndex], 267, 160, 3, 1.0F, 1.0F, 1.0F, alpha, scale, scale, 0.0F, false, false);
		}
	}

}
