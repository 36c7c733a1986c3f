/*
 * Plays a rising pop-and-fade of sprite 718 after start(). The sprite climbs 60 units per second
 * and its scale swells from 1 to 2.5 and back over about one second. Alpha then drops at 2.5 per
 * second, about 0.4 s, before drawing stops.
 */
package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;

public class CCChar_CheckPoint {

	float posX;
	float posY;
	float scale;
	float alpha;
	float phase;
	int step;
	boolean active;

	public CCChar_CheckPoint() {
		initDefault();
	}

	public void initDefault() {
		active = false;
		posX = 70F;
		posY = 140F;
		scale = 1.0F;
		alpha = 1.0F;
		step = 0;
	}

	public void start() {
		active = true;
		posX = 70F;
		posY = 140F;
		scale = 1.0F;
		alpha = 1.0F;
		step = 0;
		phase = 0.0F;
	}

	public final void update(float delta) {
		if (active) {
			posY -= delta * 60F;
			switch (step) {
			case 0:
				phase += delta * 3.14F;
				if (phase >= 3.14F) {
					// Resetting phase here makes this frame's scale exactly 1.
					phase = 0.0f;
					++step;
				}
				scale = 1.0F + 1.5F * (float) Math.sin(phase);
				break;
			case 1:
				alpha -= delta * 2.5f;
				if (alpha <= 0.0f) {
					alpha = 0.0f;
					++this.step;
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
			Gbd.canvas.writeSprite(718, posX, posY, 3, 1.0F, 1.0F, 1.0F, alpha, scale, scale, 0.0F, false, false);
		}
	}

}
