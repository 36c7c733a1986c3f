/*
 * Drives the stage result, the world reveal, the continue offer and the rate prompt on
 * Robolectric. Each test either calls the player's showResult and failAndRespawn directly or taps
 * and waits as a user would. start restarts a level on the shared CCStageRun and makes it the
 * screen. pass calls showResult(true) once per stage index, so the save's bookkeeping moves ahead
 * without playing. Assertions read the CCStageInf and CCMakeEatContinue statics, the run's menus,
 * the canvas's shown draws and, by reflection, CCMain's private currentScreen.
 */
package com.game.SkaterBoy.Menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.SkaterBoy.GameHost;
import com.game.SkaterBoy.code.CCMakeEatContinue;
import com.game.SkaterBoy.code.CCPlayer;
import com.game.SkaterBoy.code.CCRecord;
import com.game.SkaterBoy.code.CCStageInf;
import com.game.SkaterBoy.code.CCStageRun;
import com.game.SkaterBoy.code.CCToolKit;
import com.game.SkaterBoy.root.CCMain;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class ResultRewardTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own host already at the
	 * title. start works on this same stageRun object, so run stays valid after it.
	 */
	GameHost h = new GameHost().toTitle();
	CCStageRun run = h.game().stageRun;

	/** Starts a stage as the stage page does. */
	void start(int stage) {
		h.game().stageRun.restartLevel(stage);
		h.game().setScreen(run);
		h.waitMs(700);
	}

	Object screen() throws Exception {
		// currentScreen is private in CCMain, so it is read by reflection. Tests compare it with
		// assertSame to learn which screen is active.
		Field f = CCMain.class.getDeclaredField("currentScreen");
		f.setAccessible(true);
		return f.get(h.game());
	}

	boolean drawn(int id) {
		// This only sees draws already recorded in the canvas's shown list, so callers run frames
		// first, as with h.frames(3).
		for (CCCanvas.Draw d : Gbd.canvas.shown) if (d.id == id) return true;
		return false;
	}

	/** Passes stages from..to of the result's bookkeeping. */
	void pass(int from, int to) {
		// levelIndex is set before each showResult(true), so every stage from..to, both inclusive,
		// is recorded as passed; pass(0, 8) records nine stages.
		for (int s = from; s <= to; s++) {
			run.levelIndex = s;
			run.player.showResult(true);
		}
	}

	@Test
	public void passRecordsSavesAndNextStartsTheNextStage() throws Exception {
		start(3);
		// The interstitial count is read first so the check is relative and does not depend on the
		// counter's starting value.
		int ads = AdsManager.interstitials;
		run.player.showResult(true);
		assertTrue(run.resultMenu.visible);
		assertEquals(ads + 1, AdsManager.interstitials);
		assertTrue(CCStageInf.stagePassed[3]);
		assertEquals(5, CCStageInf.worldUnlocked[0]);
		h.frames(3);
		assertTrue(drawn(901));
		// saved: a reload brings it back
		CCStageInf.initDefault();
		CCRecord.LoadRecord();
		assertTrue(CCStageInf.stagePassed[3]);
		assertEquals(5, CCStageInf.worldUnlocked[0]);

		h.tap(360, 246); // next
		h.waitMs(600);
		assertFalse(run.resultMenu.visible);
		assertEquals(4, run.levelIndex);
	}

	@Test
	public void elevenOpenStagesOpenTheNextWorldWithItsReveal() {
		start(1);
		// Nine passes leave 10 stages of world 0 open and world 1 closed. The tenth pass, stage 9,
		// makes 11, which opens world 1 and shows the reveal with tipType 0.
		pass(0, 8);
		assertEquals(10, CCStageInf.worldUnlocked[0]);
		assertEquals(0, CCStageInf.worldUnlocked[1]);
		assertFalse(run.unlockTip.visible);
		pass(9, 9);
		assertEquals(1, CCStageInf.worldUnlocked[1]);
		assertTrue(run.unlockTip.visible);
		assertEquals(0, run.unlockTip.tipType);
		h.frames(3);
		assertTrue(drawn(678));
		// The wait comes before the tap at the reveal's closing spot. After it the result menu is
		// still expected to be visible underneath.
		h.waitMs(1500);
		h.tap(268, 262);
		assertFalse(run.unlockTip.visible);
		assertTrue(run.resultMenu.visible);
		// the fourth world's last stage shows all four worlds
		pass(119, 119);
		assertEquals(3, run.unlockTip.tipType);
	}

	@Test
	public void failRetryAndStageSelect() throws Exception {
		start(2);
		// A fail records nothing: stage 2 stays unpassed and world 0 keeps a single open stage.
		run.player.showResult(false);
		assertFalse(CCStageInf.stagePassed[2]);
		assertEquals(1, CCStageInf.worldUnlocked[0]);
		h.tap(395, 246); // no next after a fail
		h.waitMs(500);
		assertTrue(run.resultMenu.visible);
		h.tap(320, 246); // retry
		h.waitMs(600);
		assertFalse(run.resultMenu.visible);
		assertEquals(2, run.levelIndex);
		// Retry keeps the same CCStageRun as the active screen and the same levelIndex.
		assertSame(run, screen());

		run.player.showResult(false);
		h.back(); // stage select
		h.waitMs(600);
		assertSame(h.game().menuSelect, screen());
	}

	/** Takes the last life; the death animation then ends in the continue offer or game over. */
	void loseLastLife() {
		run.player.lives = 1;
		run.player.failAndRespawn();
		h.waitMs(1500);
	}

	@Test
	public void continueStarOrVideoRevivesAtTheCheckpoint() {
		start(1);
		CCPlayer p = run.player;
		// posX and fixedX are moved together, fixedX being posX in 16.16 fixed point (posX << 16);
		// with posX 100, fixedX is 6553600. The revive must bring posX back to startX.
		int startX = p.posX;
		p.posX += 300;
		p.fixedX = p.posX << 16;
		// With two stars and no ad started, the offer shows only the star. Using it spends one.
		// Zeroing eatCount and then loading shows that the remaining 1 was saved.
		CCMakeEatContinue.eatCount = 2;
		AdsManager.started = false;
		loseLastLife();
		assertTrue(run.rewardMenu.showing);
		h.tap(267, 164); // the star, alone in the middle
		assertFalse(run.rewardMenu.showing);
		assertEquals(5, p.lives);
		assertEquals(startX, p.posX);
		assertEquals(-1, p.playState);
		CCMakeEatContinue.eatCount = 0;
		CCRecord.LoadRecord();
		assertEquals(1, CCMakeEatContinue.eatCount);

		CCMakeEatContinue.eatCount = 0;
		// With no star left and an ad started, the same middle spot gives the rewarded video,
		// which also revives with 5 lives.
		AdsManager.started = true;
		loseLastLife();
		assertTrue(run.rewardMenu.showing);
		h.tap(267, 164); // the video
		assertTrue(run.rewardMenu.rewardedVideoShown);
		assertFalse(run.rewardMenu.showing);
		assertEquals(5, p.lives);
	}

	@Test
	public void givingUpOrNothingAvailableEndsInTheResult() {
		start(1);
		// Giving up does not spend the single star, and after about 3 s the result shows as not
		// passed.
		CCMakeEatContinue.eatCount = 1;
		AdsManager.started = false;
		loseLastLife();
		h.tap(267, 238); // give up
		assertFalse(run.rewardMenu.showing);
		h.waitMs(3000);
		assertTrue(run.resultMenu.visible);
		assertFalse(run.resultMenu.passed);
		assertEquals(1, CCMakeEatContinue.eatCount);

		h.tap(320, 246); // retry
		h.waitMs(600);
		// With neither a star nor an ad, the offer never shows and the run goes straight to the
		// failed result.
		CCMakeEatContinue.eatCount = 0;
		loseLastLife();
		assertFalse(run.rewardMenu.showing);
		h.waitMs(3000);
		assertTrue(run.resultMenu.visible);
		assertFalse(CCStageInf.stagePassed[1]);
	}

	@Test
	public void ratePromptAfterFifteenStagesOpensTheStore() {
		// rated starts false so the prompt can appear; the test ends by expecting it true after
		// the rate tap.
		CCToolKit.rated = false;
		start(1);
		pass(0, 13);
		assertFalse(run.rateMenu.visible);
		pass(14, 14);
		assertTrue(run.rateMenu.visible);
		h.waitMs(1500);
		// The world reveal opened by stage 9 in this test was never closed, so it is dismissed
		// before the rate button is tapped.
		h.tap(268, 262); // close the world reveal first
		h.tap(189, 262); // rate
		assertFalse(run.rateMenu.visible);
		Intent i = shadowOf(h.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.game.SkaterBoy", i.getDataString());
		assertTrue(CCToolKit.rated);
	}
}
