/*
 * Keeps static state for the eaten continue-star count, which chkThingNum caps to 0..9. make may
 * turn one type-7 special cell into a type-12 cell. initStartFly, runFly and showFly animate an
 * icon flying to (469,100) while a count panel slides in from x 564, pulses, and slides back out.
 */
package com.game.SkaterBoy.code;

import com.game.SkaterBoy.Menu.CCMenuSelectWorld;
import com.game.SkaterBoy.script.CCSpecialPieceCell;
import com.rabbit.gbd.Gbd;

public class CCMakeEatContinue {

	// 吃到的续命星
	public static int eatCount = 0;

	// 记录上次生成续命星时的关卡
	private static int lastStageIndex = -1;

	// 续命星飞行动画是否进行中
	public static boolean flying = false;

	public static float flyX;

	public static float flyY;

	public static float velX;

	public static float velY;

	public static float timer;

	public static float scale;

	public static float slideX;

	public static float slideTimer;

	/**
	 * The count drawn in the panel takes eatCount at start and again when the icon lands, so a
	 * change made during the flight appears on arrival.
	 */
	public static int savedCount;

	public static int flyState;

	public static int slideState;

	public static final void chkThingNum() {
		if (eatCount < 0)
			eatCount = 0;
		if (eatCount >= 9)
			eatCount = 9;
	}

	/**
	 * The chance test passes when Random(10000) gives at most 2500, since integer division makes
	 * 1000 + 750 * 2. If the stage has no type-7 cells, no cell changes but true is still
	 * returned.
	 */
	public static final boolean make(CCMap_SpecialPiece specialPiece) {
		int i = 0, j = 0, k = 0, n = specialPiece.count;
		CCSpecialPieceCell[] cells = specialPiece.cells;
		if (eatCount >= 9) {
			lastStageIndex = -1;
			return false;
		}
		if (CCToolKit.Random(10000) <= (1000 + 3000 / 4 * 2)) {
			// A second call on the same stage fails and clears lastStageIndex, so a third call on
			// that stage may place again.
			if (specialPiece.map.stageIndex != lastStageIndex) {
				lastStageIndex = specialPiece.map.stageIndex;
				// 统计类型为7的格子数量
				for (; i < n; ++i) {
					if (cells[i].type == 7)
						++j;
				}
				k = CCToolKit.Random(j);
				j = 0;
				for (i = 0; i < n; ++i) {
					if (cells[i].type == 7) {
						if (j == k) {
							cells[i].setupType12();
							break;
						}
						++j;
					}
				}
			} else {
				lastStageIndex = -1;
				return false;
			}
		} else {
			lastStageIndex = -1;
			return false;
		}
		return true;
	}

	public static final void showNumInSelectMenu(int x, int y) {
		int z = 5;
		Gbd.canvas.writeSprite(219, x, y + 1, z);
		CCToolKit.showNum(CCMenuSelectWorld.smallDigitSprites, eatCount, x + 30, y, 13, 1, z, 0);
		Gbd.canvas.writeSprite(537, x + 42, y, z);
		Gbd.canvas.writeSprite(CCMenuSelectWorld.smallDigitSprites[9], x + 52, y, z);
	}

	public static void initFlyDefault() {
		flying = false;
	}

	public static void initStartFly(int startX, int startY) {
		flyX = startX;
		flyY = startY;
		// Velocity is twice the distance, so state 0's 0.5 s covers it exactly: from (269,200),
		// velX 400 and velY -200 land the icon on (469,100).
		velX = (469 - startX) * 2.0f;
		velY = (100 - startY) * 2.0f;
		scale = 1.0f;
		timer = 0.0f;
		flyState = 0;
		slideState = 0;
		slideX = 564.0f;
		slideTimer = 0.0f;
		savedCount = CCMakeEatContinue.eatCount;
		flying = true;
	}

	public static void runFly(float delta) {
		if (flying) {
			switch (flyState) {
			case 0:
				flyX += velX * delta;
				flyY += velY * delta;
				timer += delta;
				if (timer >= 0.5f) {
					scale = 1.0f;
					timer = 0.0f;
					++flyState;
					savedCount = CCMakeEatContinue.eatCount;
				}
				break;
			case 1:
				// Timer grows 4.5 per second to about pi, so the pulse lasts about 0.7 s and peaks
				// at scale 1.25; the panel is then sent out.
				timer += delta * 4.5f;
				scale = 1.0f + 0.25f * (float) Math.sin(timer);
				if (timer >= 3.14f) {
					++flyState;
					slideState = 2;
				}
				break;
			}
			runInfMove(delta);
		}
	}

	public static final void showFly() {
		if (flying) {
			showInfMove();
			switch (flyState) {
			case 0:
				Gbd.canvas.writeSprite(219, flyX, flyY, 5);
				break;
			case 1:
				Gbd.canvas.writeSprite(219, 469, 100, 5, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, 0.0F, false, false);
				break;
			}
		}
	}

	/**
	 * State 0 slides the panel in at 475 per second to x 469 and stays clamped there. State 2
	 * advances on its first call because it adds 1.0 rather than delta. State 3 slides the panel
	 * out and ends the flight at 564.
	 */
	public static void runInfMove(float delta) {
		switch (slideState) {
		case 0: // 左移
			slideX += delta * (-475.0f);
			if (slideX <= 469.0f) {
				slideX = 469.0f;
				slideState = 0;
			}
			break;
		case 1: // 停留
			slideTimer = 0.0f;
			break;
		case 2: // 预备右移
			slideTimer += 1.0f;
			if (slideTimer >= 1.0f) {
				slideTimer = 0.0f;
				slideState = 3;
			}
			break;
		case 3: // 右移
			slideX -= delta * (-475.0f);
			if (slideX >= 564.0f) {
				CCMakeEatContinue.flying = false;
				++slideState;
			}
			break;
		default:
			CCMakeEatContinue.flying = false;
			break;
		}
	}

	/**
	 * Uses the same layout as showNumInSelectMenu, but at the panel's sliding x and a fixed y of
	 * 100.
	 */
	public static final void showInfMove() {
		int x = (int) slideX;
		Gbd.canvas.writeSprite(219, x, 101, 5);
		CCToolKit.showNum(CCMenuSelectWorld.smallDigitSprites, savedCount, x + 30, 100, 13, 1, 5, 0);
		Gbd.canvas.writeSprite(537, x + 42, 100, 5);
		Gbd.canvas.writeSprite(CCMenuSelectWorld.smallDigitSprites[9], x + 52, 100, 5);
	}

}
