/*
 * Drives one GameHost through the logo, title, help, world and stage pages, a tutorial run with
 * its HUD and banners, every special piece type, and the pause, result, unlock, rate and continue
 * menus. It then requires the canvas's missing-id set to be empty. Most menus are opened directly
 * and the static unlock tables are set by hand, so each screen is reached without playing up to
 * it. When the shots system property names a directory, shot writes one PNG per screen there.
 */
package com.game.SkaterBoy;

import static org.junit.Assert.*;

import com.game.SkaterBoy.code.CCMakeEatContinue;
import com.game.SkaterBoy.code.CCPlayerShowManage;
import com.game.SkaterBoy.code.CCStageInf;
import com.game.SkaterBoy.code.CCStageRun;
import com.game.SkaterBoy.root.CCMain;
import com.game.SkaterBoy.script.CCSpecialPieceCell;
import com.rabbit.gbd.Gbd;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A run through every screen draws only sprites the bank has (-Dshots=DIR also writes each screen). */
@RunWith(RobolectricTestRunner.class)
public class ArtCoverageTest {
	GameHost h;

	void shot(String name) throws Exception {
		String dir = System.getProperty("shots");
		// Without the property nothing is written, and the run only checks sprite ids.
		if (dir != null) h.shot(new File(dir, name + ".png"));
	}

	@Test
	public void everyScreenDrawsOnlyBankSprites() throws Exception {
		h = new GameHost();
		h.waitMs(800);
		shot("logo");
		h.toTitle();
		CCMain g = h.game();
		CCStageRun run = g.stageRun;
		h.down(400, 120); // Start hovered, then music, released off the buttons
		h.frames(2);
		shot("title");
		h.move(400, 300);
		h.frames(2);
		h.up(5, 5);
		h.tap(510, 300);
		shot("help");
		h.tap(100, 100);

		CCStageInf.worldUnlocked[1] = 1; // world 2 open, 3 and 4 locked
		g.menuSelect.enter(0, 0);
		g.setScreen(g.menuSelect);
		h.frames(30);
		h.down(470, 300);
		h.frames(2);
		shot("worlds");
		h.up(470, 200);

		CCStageInf.worldUnlocked[0] = 20; // stages 1..20 open (all digits), 21..30 locked
		for (int i = 0; i < 3; i++) {
			CCStageInf.stagePassed[i] = true;
			CCStageInf.stageHasStar[i] = CCStageInf.stageHasSecret[i] = CCStageInf.stageHasBonus[i] = true;
		}
		g.menuSelect.enter(1, 0);
		h.frames(30);
		h.down(50, 80);
		h.frames(2);
		shot("stages");
		h.up(50, 250);

		run.startLevel(0); // the tutorial: help banner, hints
		g.setScreen(run);
		h.frames(40);
		shot("tutorial");
		h.tap(267, 160);
		// i % 4 == 3 picks x 434 for i = 3, 7, …, 27, which is 7 of the 30 taps; the rest are at x
		// 100.
		for (int i = 0; i < 30; i++) h.tap(i % 4 == 3 ? 434 : 100, 280);
		for (int k = 0; k < 8; k++) run.gameHud.addJumper(k);
		CCMakeEatContinue.initStartFly(200, 200);
		CCPlayerShowManage show = run.player.showManager;
		show.checkPointChar.start();
		show.goChar.start();
		h.frames(12);
		shot("run");
		// Both level-over outcomes are started, true and then false, and each gets five frames to
		// draw.
		show.levelOverChar.start(true);
		h.frames(5);
		show.levelOverChar.start(false);
		h.frames(5);
		shot("gameover");

		// every special piece type with its effect
		for (int type = 0; type <= 14; type++) {
			CCSpecialPieceCell c = new CCSpecialPieceCell();
			// The row uses the stage table's special-piece layout {group, type, x, y, stage}; only
			// the type changes across the loop.
			c.loadParams(new int[] {0, type, 100, 100, 400});
			for (int f = 0; f < 40; f++) {
				c.update(0.05f, 0, 0);
				c.show(0, 0);
				// Effects are triggered on the first frame, so the other 39 frames draw and update
				// them.
				if (f == 0) c.triggerEffects(0, 0);
			}
		}

		run.pauseMenu.open(run.levelIndex);
		h.down(267, 110);
		h.frames(2);
		shot("pause");
		h.up(5, 5);
		h.back(); // resume
		h.frames(2);

		// Stage 1 passes with all three flags, and 12345 beats the best of 999, so both numbers
		// show 12345 and every flag sprite is drawn. setResult also records the pass and saves.
		run.resultMenu.setResult(1, true, true, true, true, 12345, 999);
		run.resultMenu.open();
		h.frames(5);
		shot("result");
		// update acts only while visible, so hiding it keeps the result buttons from taking the
		// later back presses.
		run.resultMenu.visible = false;
		// Types 0 and 3 are the two kinds record opens: the tip for the world after world 0, and
		// the four-world picture.
		for (int type : new int[] {0, 3}) {
			run.unlockTip.open(type);
			h.frames(90);
			shot("unlock" + type);
			h.back();
			h.frames(2);
		}
		run.rateMenu.open();
		h.frames(3);
		shot("rate");
		h.back();
		h.frames(2);
		run.rewardMenu.open();
		h.frames(5);
		shot("continue");

		// The check is made once at the end, so a missing sprite anywhere in the run fails the
		// test without naming the screen that drew it.
		assertEquals(Collections.emptySet(), Gbd.canvas.missingIds);
	}
}
