/*
 * Shows a tip panel with a dismiss button over the game. open chooses a mode by type: types 0 to 2
 * play a timed unlock animation for one world icon that ends in a particle burst, and type 3 shows
 * four world icons with no animation. update advances the animation and reads input, and show
 * draws. For types 0 to 2, both return early while activeState is 1, so the button stays hidden
 * and input is ignored until the timeline ends. Releasing on the button, or pressing the back key,
 * hides the tip.
 */
package com.game.SkaterBoy.Menu;

import android.view.KeyEvent;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.code.CCButton;
import com.game.SkaterBoy.code.CCStageRun;
import com.game.SkaterBoy.code.CCToolKit;
import com.game.SkaterBoy.root.CCMain;
import com.rabbit.gbd.Gbd;

public class CCMenuTip_Unlock {
	/**
	 * update and show do nothing while this is false; dismissing the tip clears it.
	 */
	public boolean visible;
	final CCStageRun stageRun;
	final CCButton tipButton = new CCButton();
	/**
	 * 1 while the timeline for types 0 to 2 runs, which holds off input and the button.
	 */
	int activeState;
	int tipType;
	float elapsedTime;
	int showTextFlag;
	int animating;
	float animTime;
	int particlesActive;
	static final int[] worldIcons = { 549, 550, 552 };
	/**
	 * Vertical shift added to every sprite on the panel and to the button.
	 */
	int offsetY;
	static final int[] titleSprites = { 680, 681, 557 };
	static final int[] animFrames = { 699, 700, 701, 702, 703, 704 };
	static final int[] particleSprites = { 705, 706, 707, 708, 709, 710, 711,
			712 };
	float[] particleX = new float[8];
	float[] particleY = new float[8];
	float[] particleVelX = new float[8];
	float[] particleVelY = new float[8];
	int phase;
	int initialPhase;

	public CCMenuTip_Unlock(CCStageRun runner) {
		this.stageRun = runner;
		this.visible = false;
	}

	public void open(int type) {
		this.visible = true;
		this.tipType = type;
		if (FyEvreNix.isBannerReceived()) {
			offsetY = 0;
		} else {
			offsetY = 40;
		}
		// Whichever branch ran, offsetY ends at 40, which puts the button at y 4 + 40 + 198 = 242.
		offsetY = 40;
		
		switch (this.tipType) {
		case 0:
		case 1:
		case 2: {
			this.resetDefaults();
			break;
		}
		case 3: {
			this.setupMode3();
			break;
		}
		}
		this.tipButton.layer = 5;
		this.tipButton.setSprites(684, 664, 684, 0);
		this.tipButton.setBounds(204, 4+offsetY+198, 128, 40,
				0, 0);
		this.tipButton.hoverState = 0;
	}

	public void update(float dt) {
		if (this.visible) {
			switch (this.tipType) {
			case 0:
			case 1:
			case 2: {
				this.updateTimeline(dt);
				// Returning before input is read means the tip cannot be dismissed until the
				// timeline ends.
				if (this.activeState == 1) {
					return;
				}
				break;
			}
			case 3: {
				this.updateMode3(dt);
				break;
			}
			}
			int action = -1;
			int touchX = 0;
			int touchY = 0;
			boolean dismiss = false;

			CCMain.keyHandler.pollKeys();
			CCMain.touchHandler.shiftFrame();
			if (CCMain.touchHandler.getPrevDownId(0) != -1) {
				touchX = CCMain.touchHandler.getPrevDownX(0);
				touchY = CCMain.touchHandler.getPrevDownY(0);
				action = 0;
			} else if (CCMain.touchHandler.getPrevMoveId(0) != -1) {
				touchX = CCMain.touchHandler.getPrevMoveX(0, 0);
				touchY = CCMain.touchHandler.getPrevMoveY(0, 0);
				action = 1;
			}
			// Release is read last, so a press and release in the same frame counts as a release.
			if (CCMain.touchHandler.getPrevUpId(0) != -1) {
				touchX = CCMain.touchHandler.getPrevUpX(0);
				touchY = CCMain.touchHandler.getPrevUpY(0);
				action = 2;
			}

			if ((action == 0) || (action == 1)) {
				if (this.tipButton.contains(touchX, touchY, 0, 0)) {
					this.tipButton.hoverState = 1;
				} else {
					this.tipButton.hoverState = 0;
				}
			} else if (action == 2) {
				// Only a release inside the button dismisses; a release elsewhere leaves the hover
				// state as it was.
				if (this.tipButton.contains(touchX, touchY, 0, 0)) {
					this.tipButton.hoverState = 0;
					dismiss = true;
				}
			}

			// The back key dismisses like the button does.
			if ((CCMain.keyHandler.isKeyPressed())
					&& (CCMain.keyHandler.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
				dismiss = true;
			}
			if (dismiss) {
				Gbd.audio.playSound(2, 1);
				this.visible = false;
			}

		}
	}

	public void show() {
		if (this.visible) {
			switch (this.tipType) {
			case 0:
			case 1:
			case 2: {
				this.drawMode0();
				if (this.activeState == 1) {
					return;
				}
				break;
			}
			case 3: {
				this.drawMode3();
				break;
			}
			}
			this.tipButton.show();
			// While pressed, the hover sprite is drawn over the normal one.
			if (this.tipButton.hoverState == 1) {
				Gbd.canvas.writeSprite(
						this.tipButton.spriteIds[1],
						this.tipButton.x, this.tipButton.y,
						this.tipButton.layer);
			}

		}
	}

	void resetDefaults() {
		this.activeState = 1;
		this.animTime = 0.0F;
		this.initialPhase = 1;
		this.phase = 0;
		this.showTextFlag = 1;
		this.elapsedTime = 0.0F;
		this.animating = 0;
		this.particlesActive = 0;
	}

	/**
	 * Phase 0 waits 0.5 s and plays a sound, phase 1 runs the six-frame animation, and phase 2
	 * waits 0.2 s before activeState drops to 0. Particles keep moving on every call once spawned,
	 * even after the timeline ends.
	 */
	void updateTimeline(float dt) {
		this.updateParticles(dt);
		if (this.activeState != 0) {
			switch (this.phase) {
			case 0: {
				this.elapsedTime += dt;
				if (this.elapsedTime > 0.5F) {
					this.elapsedTime = 0.0F;
					this.phase++;
					Gbd.audio.playSound(0, 20);
				}
				break;
			}
			case 1: {
				this.animating = 1;
				// animTime advances 20 frames per second, so the six frames take 0.3 s. Past frame
				// 2 the text hides and particles spawn once. Resetting to 0 as soon as it reaches
				// 6 keeps the animFrames index within 0..5.
				this.animTime += dt * 20.0F;
				if (this.animTime > 2.0F) {
					this.showTextFlag = 0;
					if (this.particlesActive != 1) {
						this.spawnParticles();
					}
				}
				if (this.animTime >= 6.0F) {
					this.animTime = 0.0F;
					this.animating = 0;
					this.elapsedTime = 0.0F;
					this.phase++;
				}
				break;
			}
			case 2: {
				this.elapsedTime += dt;
				if (this.elapsedTime > 0.2F) {
					this.activeState = 0;
					this.elapsedTime = 0.0F;
					this.phase++;
				}
				break;
			}
			default: {
				this.activeState = 0;
				break;
			}
			}
		}
	}

	void drawMode0() {
		Gbd.canvas.writeSprite(633, 120, 4+offsetY, 4);
		Gbd.canvas.writeSprite(678, 120 + 150, 4+offsetY+24,
				5);
		Gbd.canvas
				.writeSprite(worldIcons[this.tipType],
						120 + 7, offsetY+58 + 4, 5, 1.0F, 1.0F, 1.0F, 1.0F, 0.5F, 0.5F, 0.0F, false, false);
		if (this.showTextFlag == 1) {
			Gbd.canvas.writeSprite(685,  120+36,  offsetY+75+4, 5);
		}
		this.drawParticles();
		if (this.animating == 1) {
			Gbd.canvas.writeSprite(
					animFrames[(int) this.animTime],
					120 + 58, offsetY+75 + 4 + 33, 5);
		}
		Gbd.canvas.writeSprite(679, 120 + 120, offsetY+75+4, 5);
		Gbd.canvas.writeSprite(
				titleSprites[this.tipType], 120 + 164, offsetY+120+4, 5);

	}

	/**
	 * Type 3 has no timeline: activeState 0 lets update take input and show draw the button from
	 * the first frame.
	 */
	void setupMode3() {
		this.activeState = 0;
	}

	void updateMode3(float dt) {
		this.activeState = 0;
	}

	void drawMode3() {
		Gbd.canvas.writeSprite(633, 120, 4+offsetY, 4);
		Gbd.canvas.writeSprite(682, 120 + 150, 4+offsetY+24,
				5);
		for (int i = 0; i < 4; i++) {
			Gbd.canvas.writeSprite(
					CCMenuSelectWorld.worldIconSprites[i], 120 + 34 + i * 60,
					4+offsetY+68, 5, 1.0F, 1.0F, 1.0F, 1.0F,
					0.28F, 0.28F, 0.0F, false, false);
		}
		Gbd.canvas.writeSprite(683, 120 + 15, 4+offsetY+140,
				5);

	}

	void spawnParticles() {
		this.particlesActive = 1;
		for (int i = 0; i < 8; i++) {
			this.particleX[i] = (178.0F);
			this.particleY[i] = (4+offsetY + 75 + 33);
			// All particles start at the same point with a random upward speed; odd indices flip
			// the horizontal speed so the burst spreads both ways.
			this.particleVelX[i] = (CCToolKit.Random(220) + 30);
			this.particleVelY[i] = -(CCToolKit.Random(100) + 40);
			if ((i & 0x1) == 1) {
				this.particleVelX[i] = (-this.particleVelX[i]);
			}

		}
	}

	final void updateParticles(float dt) {
		if (this.particlesActive == 1) {
			// Gravity adds 1000 pixels per second squared to the downward speed; positions move
			// using the speed from before this frame's increase.
			float gravity = 1000.0F * dt;
			for (int i = 0; i < 8; i++) {
				this.particleX[i] += this.particleVelX[i] * dt;
				this.particleY[i] += this.particleVelY[i] * dt;
				this.particleVelY[i] += gravity;
			}
		}
	}

	final void drawParticles() {
		if (this.particlesActive == 1) {
			for (int i = 0; i < 8; i++) {
				Gbd.canvas.writeSprite(
						particleSprites[i], this.particleX[i], this.particleY[i], 5);

			}
		}
	}
}
