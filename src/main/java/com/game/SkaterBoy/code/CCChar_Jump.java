/*
 * Animates sprite spriteId together with sprite 720, which both swell around x 230 while the first
 * rises 70 units per second. After a 0.1 s pause, sprite 720 flies toward (467,16) as the first
 * fades, and 0.6 s later both stop.
 */
package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;

public class CCChar_Jump {

	public boolean active;

	final CCStageRun stage;

	int spriteId;

	float scale;

	float alpha;

	float phase;

	float x1, y1, x2, y2;

	int step;

	public CCChar_Jump(CCStageRun _stage) {
		stage = _stage;
		initDefault();
	}

	public void initDefault() {
		active = false;
		spriteId = -1;
		scale = 1.0f;
		alpha = 1.0f;
		step = 0;
	}

	public void start(int spriteId) {
		active = true;
		this.spriteId = spriteId;
		x1 = 225.0f;
		y1 = 120.0f;
		x2 = 235.0f;
		y2 = 120.0f;
		scale = 0.0f;
		alpha = 1.0f;
		step = 0;
		phase = 0.0f;
	}

	public final void update(float delta) {
		if (active) {
			y1 -= delta * 70.0f;
			switch (step) {
			case 0:
				phase += delta * 5.0f;
				if (phase >= 3.14f) {
					phase = 0.0f;
					++step;
				}
				scale = 1.0f + 0.5f * (float) Math.sin(phase);
				// The two x values spread evenly around 230: at scale 1.5 they sit at 222.5 and
				// 237.5.
				x1 = -5.0f * scale + 230.0f;
				x2 = 5.0f * scale + 230.0f;
				y2 = y1;
				break;
			case 1:
				phase += delta;
				if (phase > 0.1f) {
					phase = 0.0f;
					++step;
				}
				y2 = y1;
				break;
			case 2:
				phase += delta;
				if (phase > 0.6f) {
					phase = 0.0f;
					++step;
					active = false;
				}
				if (alpha <= 0.0f) {
					alpha = 0.0f;
				} else {
					alpha -= delta * 2.5f;
					if (alpha <= 0.0f) {
						alpha = 0.0f;
					}
				}
				// Starting from x 235, 0.6 s at this rate reaches about 472, so the clamp holds it
				// at 467.
				x2 += delta * 394.99997f;
				y2 -= delta * 88.39999f;
				if (x2 > 467.0f) x2 = 467.0f;
				if (y2 < 16.0f) y2 = 16.0f;
				break;
			default:
				active = false;
				break;
			}
		}
	}

	public final void show() {
		if (active) {
			Gbd.canvas.writeSprite(spriteId, x1, y1, 3, 1.0F, 1.0F, 1.0F, alpha, scale, scale, 0.0F, false, false);
			Gbd.canvas.writeSprite(720, x2, y2, 3, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, 0.0F, false, false);
		}
	}

}
