/*
 * Runs the world-selection screen as a strip of five cards set 320 pixels apart and scrolled
 * sideways, with a back button and five page dots. initDefault sets up button sprites and bounds,
 * locks worlds that have no unlock value, and works out each world's passed count and completion
 * percentage from CCStageInf. update turns touch samples into drag scrolling and records them in a
 * kTouchMoveManage. On release it calls snapToPage, which picks a target page and direction;
 * updateScroll then animates toward that page each frame. Tapping worlds 0 to 3, or a back action,
 * stores a result code in selectedResult and sets exitRequested, while tapping card 4 opens a
 * store page.
 */
package com.game.SkaterBoy.Menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.code.CCButton;
import com.game.SkaterBoy.code.CCStageInf;
import com.game.SkaterBoy.code.CCToolKit;
import com.game.SkaterBoy.root.CCMain;
import com.rabbit.gbd.Gbd;

public class CCMenuSelectWorld {
	/**
	 * While true, update does nothing at all; initDefault and every navigation action set it.
	 */
	boolean exitRequested;
	float elapsedTime;
	/**
	 * Result code left on exit: 1 for back, 256 | i for world i, or 256 alone when a transition
	 * ends.
	 */
	int selectedResult;
	float transitionTime;
	boolean transitioning;
	final CCButton[] worldButtons = new CCButton[5];
	static final int[] worldIconSprites = { 528, 549, 550, 552, 559 };
	static final int[] badgeSprites = { 548, 578, 579, 556, 560 };
	static final int[] badgeOffsetX = { 112 - 20, 112 - 20, 112 - 20,
			112 - 20, 112 - 20, 112 - 20, 112 - 20, 112 - 20, 112 - 20 };
	static final int[] badgeOffsetY = { 161 - 189, 161 - 189, 161 - 189,
			161 - 189, 161 - 189, 161 - 189, 161 - 189, 161 - 189,
			161 - 189 };

	int currentPage;
	/**
	 * Horizontal shift applied to every card; page p rests at -320 * p, so the five pages span 0
	 * to -1280.
	 */
	float scrollX;
	/**
	 * 0 is idle, 1 slides toward a lower scrollX and 2 slides toward a higher one; drag and card
	 * taps act only while it is 0.
	 */
	int scrollState;
	/**
	 * Snap speed in pixels per second, kept at or below 0 in state 1 and at or above 0 in state 2.
	 */
	float scrollVelocity;
	int pendingIndex;
	final CCButton backButton = new CCButton();
	public static final int[] smallDigitSprites = { 538, 539, 540, 541, 542,
			543, 544, 545, 546, 547 };
	/**
	 * For worlds 0 to 3 this holds stages passed, clamped to 0..NumPerWorld; world 4 stays 0 in
	 * this array and in completionPercents.
	 */
	final int[] passedCounts = new int[5];
	final int[] completionPercents = new int[5];
	public static final int[] digitSprites = { 581, 582, 583, 584, 585, 586,
			587, 588, 589, 590 };
	final kTouchMoveManage touchManager = new kTouchMoveManage();
	static final int[] alternateWorldSprites = { 553, 554 };
	public static boolean isLegendVersion = false;

	public CCMenuSelectWorld() {
		for (int i = 0; i < 5; i++) {
			this.worldButtons[i] = new CCButton();
			this.passedCounts[i] = 0;
			this.completionPercents[i] = 0;
		}
	}

	public void initDefault() {
		this.transitioning = false;
		this.transitionTime = 0.0F;
		CCStageInf.updatePassNum();
		this.selectedResult = 0;
		this.exitRequested = true;
		this.elapsedTime = 0.0F;
		this.pendingIndex = -1;
		this.currentPage = 0;
		this.scrollX = 0.0F;
		this.scrollState = 0;
		// Card i sits at 176 + 320 * i in unscrolled space (176, 496, 816, 1136, 1456); scrollX is
		// 0 here, so the bounds hold no scroll, and update and show add it later.
		int x = 176;
		for (int i = 0; i < 5; i++) {
			this.worldButtons[i].setSprites(worldIconSprites[i], 529, 529, 0);
			this.worldButtons[i].setBounds(x + (int) this.scrollX, 55, 172,
					164, 0, 0);
			x += 320;
			// Worlds 0 to 3 with no positive unlock value are reset to 0 and marked locked with
			// frameIndex -1. update then ignores taps on them, and show draws them with an
			// overlay. Card 4 is skipped here and set to frameIndex 0 below.
			if ((CCStageInf.worldUnlocked[i] <= 0) && (i != 4)) {
				CCStageInf.worldUnlocked[i] = 0;
				this.worldButtons[i].frameIndex = -1;
			}
		}
		if (isLegendVersion) {
			this.worldButtons[4].setSprites(
					alternateWorldSprites[CCToolKit.Random(2)], 529, 529, 0);
		}
		this.worldButtons[4].frameIndex = 0;
		this.backButton.setSprites(530, 531, 530, 0);
		this.backButton.setBounds(420, 280, 120, 64, 0, 0);

		for (int i = 0; i < 5; i++) {
			if (i < 4) {
				this.passedCounts[i] = CCStageInf.worldPassed[i];
				if (this.passedCounts[i] < 0) {
					this.passedCounts[i] = 0;
				}
				if (this.passedCounts[i] > CCStageInf.NumPerWorld) {
					this.passedCounts[i] = CCStageInf.NumPerWorld;
				}

				// World i owns NumPerWorld consecutive stage slots starting at i * NumPerWorld,
				// and each stage can add up to three flags.
				int offset = i * CCStageInf.NumPerWorld;
				int flagCount = 0;
				for (int j = 0; j < CCStageInf.NumPerWorld; j++) {
					if (CCStageInf.stageHasStar[offset + j]) {
						flagCount++;
					}
					if (CCStageInf.stageHasSecret[offset + j]) {
						flagCount++;
					}
					if (CCStageInf.stageHasBonus[offset + j]) {
						flagCount++;
					}
				}
				// Integer percentage of 90 flags: 45 flags gives 4500 / 90 = 50, and 89 gives 98;
				// the clamps hold the result in 0..100.
				this.completionPercents[i] = (100 * flagCount) / 90;
				if (this.completionPercents[i] > 100) {
					this.completionPercents[i] = 100;
				}
				if (this.completionPercents[i] < 0) {
					this.completionPercents[i] = 0;
				}
			} else {
				this.passedCounts[i] = 0;
				this.completionPercents[i] = 0;
			}
		}
	}

	/**
	 * Opens the screen already scrolled to the world that holds stageIndex: index world *
	 * NumPerWorld + r lands on page world with scrollX -320 * world.
	 */
	public void focusStage(int stageIndex) {
		int world = stageIndex / CCStageInf.NumPerWorld;
		initDefault();
		this.scrollX = -(world * 320);
		this.currentPage = world;
		FyEvreNix.hiddenBanner();
	}

	public void update(float dt) {
		// action codes are -1 for none, 0 for press, 1 for move and 2 for release; they are also
		// passed to backButton.handleTouch.
		int action = -1;
		int touchX = -1;
		int touchY = -1;
		boolean openStore = false;
		// 0 means stay; any other value ends the screen and becomes selectedResult.
		int navAction = 0;

		if (!this.exitRequested) {
			this.elapsedTime += dt;
			if (!this.transitioning) {
				CCMain.keyHandler.pollKeys();
				CCMain.touchHandler.shiftFrame();
			}

			// Touch input processing
			if (!this.transitioning) {
				// A new press restarts the sample clock and the sample buffer. The 20 pixel
				// threshold means a drag begins only once the finger moves 20 pixels on either
				// axis.
				if (CCMain.touchHandler.getPrevDownId(0) != -1) {
					touchX = CCMain.touchHandler.getPrevDownX(0);
					touchY = CCMain.touchHandler.getPrevDownY(0);
					action = 0;
					this.elapsedTime = 0.0F;
					this.touchManager.reset();
					this.touchManager.addTouch(touchX, touchY, this.elapsedTime);
					this.touchManager.setThreshold(20);
				} else if (CCMain.touchHandler.getPrevMoveId(0) != -1) {
					touchX = CCMain.touchHandler.getPrevMoveX(0, 0);
					touchY = CCMain.touchHandler.getPrevMoveY(0, 0);
					action = 1;
					int delta = this.touchManager.addTouch(touchX, touchY,
							this.elapsedTime);
					// Once a second sample is accepted, the threshold drops to 2, so later small
					// moves still feed the drag.
					if (this.touchManager.size == 2) {
						this.touchManager.setThreshold(2);
					}
					// delta is the x change since the last accepted sample, or 0 if the move was
					// filtered; it moves the strip only while no snap is running.
					if (this.scrollState == 0) {
						this.scrollX += delta;
					}
				}

				// Touch released: snap to the nearest page
				if (CCMain.touchHandler.getPrevUpId(0) != -1) {
					touchX = CCMain.touchHandler.getPrevUpX(0);
					touchY = CCMain.touchHandler.getPrevUpY(0);
					action = 2;
					// Release is checked after press and move, so a press and release read in the
					// same frame counts as a tap (action 2).
					this.snapToPage(touchX, touchY);
				}
			}

			// Update transition animation
			if (this.transitioning) {
				this.transitionTime += dt;
				if (this.transitionTime < 0.0F) {
					this.transitionTime = 0.0F;
				}
				// After 2 seconds the transition sets navAction to 256 with no world bits, which
				// leaves the screen.
				if (this.transitionTime > 2.0F) {
					this.transitioning = false;
					navAction = 256;
				}
			}

			// Check button states and clicks
			for (int i = 0; i < 4; i++) {
				// Subtracting scrollX moves the screen point into the unscrolled layout the bounds
				// use: with scrollX -320, a touch at x 200 tests x 520, past card 1's left edge at
				// 496.
				if ((this.scrollState == 0)
						&& (this.worldButtons[i].frameIndex != -1)
						&& (this.worldButtons[i]
								.contains(
										touchX - (int) this.scrollX,
										touchY,
										0,
										0))) {
					if (action == 1 || action == 0) {
						this.worldButtons[i].hoverState = 1;
					} else if (action == 2) {
						this.worldButtons[i].hoverState = 0;
						navAction = 256 | i;
					}
				} else if ((action != -1) || (this.scrollState != 0)) {
					this.worldButtons[i].hoverState = 0;
				}
			}
			// Button 4 opens a store page
			if ((this.scrollState == 0)
					&& (this.worldButtons[4].frameIndex != -1)
					&& (this.worldButtons[4]
							.contains(
									touchX - (int) this.scrollX,
									touchY,
									0,
									0))) {
				if (action == 1 || action == 0) {
					this.worldButtons[4].hoverState = 1;
				} else if (action == 2) {
					this.worldButtons[4].hoverState = 0;
					openStore = true;
				}
			} else if (action != -1 || this.scrollState != 0) {
				this.worldButtons[4].hoverState = 0;
			}

			// Update scrolling
			this.updateScroll(dt);
			if (!this.transitioning) {
				int backResult = this.backButton.handleTouch(action, touchX,
						touchY);
				// Both the result 2 and pressState 2 are required; clearing pressState keeps the
				// back action from firing again on later frames.
				if ((backResult == 2) && (this.backButton.pressState == 2)) {
					this.backButton.pressState = 0;
					navAction = 1;
				}
				// The back key has the same effect as the back button.
				if (CCMain.keyHandler.isKeyPressed()
						&& (CCMain.keyHandler.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
					navAction = 1;
				}
			}

			// Trigger navigation
			if (navAction != 0) {
				Gbd.audio.playSound(0, 1);
				this.exitRequested = true;
				this.selectedResult = navAction;
			} else if (openStore) {
				// The app object is cast to Activity to launch an ACTION_VIEW intent for the store
				// page that isLegendVersion selects.
				Activity entry = (Activity) Gbd.app;
				Uri uri = null;
				if (isLegendVersion) {
					uri = Uri
							.parse("market://details?id=com.games.SkaterBoyLegend");
				} else {
					uri = Uri.parse("market://details?id=com.game.BMX_Boy");
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				entry.startActivity(intent);
			}

		}
	}

	/**
	 * Draws each card shifted by scrollX, then per-world progress, the back button and the page
	 * dots.
	 */
	public void show() {
		for (int i = 0; i < 5; i++) {
			// Locked worlds 0 to 3 also get an overlay sprite placed 54 pixels right of and 40
			// pixels below the card's corner.
			if (this.worldButtons[i].frameIndex == -1) {
				Gbd.canvas.writeSprite(
						this.worldButtons[i].spriteIds[0],
						(int) (this.scrollX + this.worldButtons[i].x + this.worldButtons[i].offsetX),
						this.worldButtons[i].y + this.worldButtons[i].offsetY,
						0);
				if (i != 4) {
					Gbd.canvas
							.writeSprite(
									551,
									(int) (this.scrollX
											+ this.worldButtons[i].x + this.worldButtons[i].offsetX)
											+ 54,
									this.worldButtons[i].y
											+ this.worldButtons[i].offsetY
											+ 40, 0);
				}
			} else {
				Gbd.canvas.writeSprite(
						this.worldButtons[i].spriteIds[0],
						(int) (this.scrollX + this.worldButtons[i].x + this.worldButtons[i].offsetX),
						this.worldButtons[i].y + this.worldButtons[i].offsetY,
						0);
			}
			Gbd.canvas.writeSprite(
					badgeSprites[i],
					(int) (this.scrollX + this.worldButtons[i].x
							+ this.worldButtons[i].offsetX + badgeOffsetX[i]),
					this.worldButtons[i].y + this.worldButtons[i].offsetY
							+ badgeOffsetY[i], 0);
			// Worlds 0 to 3 show passed / NumPerWorld on a row 175 pixels below the card and the
			// completion percent on a row 205 below it; card 4 shows no progress.
			if (i != 4) {
				Gbd.canvas.writeSprite(
						534,
						(int) (this.scrollX + this.worldButtons[i].x
								+ this.worldButtons[i].offsetX),
						this.worldButtons[i].y + this.worldButtons[i].offsetY
								+ 175, 0);
				CCToolKit.showNum(
						digitSprites,
						this.passedCounts[i],
						(int) (this.scrollX + this.worldButtons[i].x
								+ this.worldButtons[i].offsetX) + 132,
						this.worldButtons[i].y + this.worldButtons[i].offsetY
								+ 175 + 11, 12, 2, 0, 1);
				Gbd.canvas.writeSprite(
						591,
						(int) (this.scrollX + this.worldButtons[i].x
								+ this.worldButtons[i].offsetX) + 145,
						this.worldButtons[i].y + this.worldButtons[i].offsetY
								+ 175 + 11, 0);
				CCToolKit.showNum(
						digitSprites,
						CCStageInf.NumPerWorld,
						(int) (this.scrollX + this.worldButtons[i].x
								+ this.worldButtons[i].offsetX) + 130
								+ 36,
						this.worldButtons[i].y + this.worldButtons[i].offsetY
								+ 175 + 11, 12, 2, 0, 1);
				Gbd.canvas
						.writeSprite(
								535,
								(int) (this.scrollX + this.worldButtons[i].x
										+ this.worldButtons[i].offsetX + -2.0F),
								this.worldButtons[i].y
										+ this.worldButtons[i].offsetY + 205,
								0);
				CCToolKit.showNum(
						digitSprites,
						this.completionPercents[i],
						(int) (this.scrollX + this.worldButtons[i].x
								+ this.worldButtons[i].offsetX + -2.0F) + 158,
						this.worldButtons[i].y + this.worldButtons[i].offsetY
								+ 205 + 11, 12, 3, 0, 1);
				Gbd.canvas
						.writeSprite(
								592,
								(int) (this.scrollX + this.worldButtons[i].x
										+ this.worldButtons[i].offsetX + -2.0F)
										+ 173,
								this.worldButtons[i].y
										+ this.worldButtons[i].offsetY + 205
										+ 11, 0);
			}
		}

		this.backButton.drawWithHover();
		int dotX = 207;
		int dotY = 293;
		// Dots start at x 207 and step by 30, so dot 4 sits at 327; the dot for currentPage uses
		// the highlight sprite.
		for (int i = 0; i < 5; i++) {
			if (i == this.currentPage) {
				Gbd.canvas.writeSprite(533, dotX, dotY, 0);
			} else {
				Gbd.canvas.writeSprite(532, dotX, dotY, 0);
			}
			dotX += 30;
		}

	}

	/**
	 * Estimates release speed in pixels per second from accepted touch samples; with fewer than
	 * three samples it returns 0, which means no fling.
	 */
	int computeSwipeVelocity() {
		int velocity = 0;
		if (this.touchManager.getSize() < 3) {
			velocity = 0;
		} else {
			// Speed is measured from the oldest of the last three samples
			kTouchManageCell first = null;
			float speed = 0.0F;
			int i = 0;
			for (;;) {
				if (i >= 3) {
					break;
				}
				// Index size - 3 + i walks the three newest samples from oldest to newest. Each
				// pass overwrites speed, so only the oldest-to-newest pair counts: x 100 at t 0.00
				// and x 160 at t 0.10 give 600, returned as (int)(0.88 * 600) = 528.
				kTouchManageCell recent = this.touchManager
						.getCell(this.touchManager.getSize() - 3 + i);
				if (i != 0) {
					float dx = recent.x - first.x;
					float dt = recent.timestamp - first.timestamp;
					speed = dx / dt;
					if ((speed >= 0.0F) && (speed < 0.0F)) {
						return 0;
					}
					if ((speed < 0.0F) && (speed > 0.0F)) {
						return 0;
					}
				} else {
					first = recent;
				}
				i++;
			}

			return (int) (0.88F * speed);
		}

		return velocity;
	}

	/**
	 * Picks the page to rest on and starts a snap toward it, based on the drag position, the fling
	 * direction and any snap already running.
	 */
	void snapToPage(int touchX, int touchY) {
		float page = 0.0F;
		float targetX = -this.scrollX;
		int roundedUp = 0;
		page = targetX / 320.0F;
		// Rounds to the nearer page. scrollX -500 gives 1.5625, so page 2 with roundedUp 1.
		if (page - (int) page > 0.5F) {
			page += 1.0F;
			roundedUp = 1;
		}
		page = (int) page;
		// A release during a running snap keeps the page already targeted instead of the one under
		// the strip.
		if (this.scrollState != 0) {
			page = this.currentPage;
		}
		// A positive velocity is a rightward swipe, which moves toward lower pages. When idle, a
		// swipe takes the neighbouring page in its direction: scrollX -500 gives page 1 for a
		// right swipe and page 2 for a left one. During a snap, a swipe in the same direction goes
		// one page further and keeps the faster speed.
		float velocity = this.computeSwipeVelocity();
		if (velocity > 0.0F) {
			if (this.scrollState == 0) {
				if (roundedUp != 0) {
					page -= 1.0F;
				}
			} else if (this.scrollState == 2) {
				page -= 1.0F;
				if (velocity < this.scrollVelocity) {
					velocity = this.scrollVelocity;
				}
			} else {
				velocity = this.scrollVelocity;
			}
		} else if (velocity < 0.0F) {
			if (this.scrollState == 0) {
				if (roundedUp == 0) {
					page += 1.0F;
				}
			} else if (this.scrollState == 1) {
				page += 1.0F;
				if (velocity > this.scrollVelocity) {
					velocity = this.scrollVelocity;
				}
			} else {
				velocity = this.scrollVelocity;
			}
		} else {
			velocity = this.scrollVelocity;
		}
		// Dragging past either end clamps the page: beyond page 0 (scrollX above 0) it returns to
		// page 0 at speed -100, and past page 4 it returns to page 4 at speed 100.
		if (!(page < 0.0F) && !(targetX < 0.0F)) {
			if (page >= 5.0F) {
				page = 4.0F;
				velocity = 100.0F;
			}
		} else {
			page = 0.0F;
			velocity = -100.0F;
		}
		this.currentPage = (int) page;
		targetX = -page * 320.0F;
		// A target left of the strip means scrollX must fall, so state 1 with speed at or below 0;
		// a target to the right means state 2 with speed at or above 0. An exact match leaves
		// scrollState unchanged.
		if (targetX < this.scrollX) {
			if (velocity > 0.0F) {
				velocity = 0.0F;
			}
			this.scrollVelocity = velocity;
			this.scrollState = 1;
		} else if (targetX > this.scrollX) {
			if (velocity < 0.0F) {
				velocity = 0.0F;
			}
			this.scrollVelocity = velocity;
			this.scrollState = 2;
		}

	}

	/**
	 * Moves scrollX one frame toward -320 * currentPage.
	 */
	void updateScroll(float dt) {
		float currentX = this.scrollX;
		float targetX = -this.currentPage * 320;

		switch (this.scrollState) {
		case 0: {
			this.scrollVelocity = 0.0F;
			break;
		}
		case 1: {
			if (this.scrollVelocity > 0.0F) {
				this.scrollVelocity = 0.0F;
			}
			// Speed grows by 50 per call, not per second, up to 800 pixels per second; at dt
			// 0.016, full speed covers 12.8 pixels.
			this.scrollVelocity -= 50.0F;
			if (this.scrollVelocity < -800.0F) {
				this.scrollVelocity = -800.0F;
			}
			float newX = currentX + this.scrollVelocity * dt;
			// Reaching or passing the target puts scrollX exactly on it and ends the snap, so the
			// strip does not overshoot.
			if (newX <= targetX) {
				this.scrollState = 0;
			} else {
				targetX = newX;
			}
			this.scrollX = targetX;
			break;
		}
		case 2: {
			if (this.scrollVelocity < 0.0F) {
				this.scrollVelocity = 0.0F;
			}
			this.scrollVelocity += 50.0F;
			if (this.scrollVelocity > 800.0F) {
				this.scrollVelocity = 800.0F;
			}
			float newX = currentX + this.scrollVelocity * dt;
			if (newX >= targetX) {
				this.scrollState = 0;
			} else {
				targetX = newX;
			}
			this.scrollX = targetX;
			break;
		}
		}
	}

}
