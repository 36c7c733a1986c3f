/*
 * Writes save files by hand, then checks how CCRecord applies its unlock rules on load. It also
 * drives the world and stage pages, the fifth world page and the pause menu with taps and swipes.
 * drawn, field and run are shared from SelectAndRunTest.
 */
package com.game.SkaterBoy;

import static com.game.SkaterBoy.SelectAndRunTest.drawn;
import static com.game.SkaterBoy.SelectAndRunTest.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.game.SkaterBoy.code.CCRecord;
import com.game.SkaterBoy.code.CCStageInf;
import com.rabbit.gbd.Gbd;

import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** World and stage page navigation, and CCRecord's unlock rules on load. */
@RunWith(RobolectricTestRunner.class)
public class MenusRecordsTest {
	/**
	 * Writes Skateboard.ini in the layout these tests use. It holds twenty ints (six header
	 * values, the rest zero), five per-world open-stage counts, then 150 records of one int and
	 * four bytes. worlds must hold at least five values.
	 */
	static void saveWorlds(int... worlds) throws Exception {
		try (DataOutputStream out = new DataOutputStream(RuntimeEnvironment.getApplication()
				.openFileOutput("Skateboard.ini", Context.MODE_PRIVATE))) {
			int[] head = {1, 1, 1, 3, 0, 0};
			for (int i = 0; i < 20; i++) out.writeInt(i < 6 ? head[i] : 0);
			for (int i = 0; i < 5; i++) out.writeInt(worlds[i]);
			for (int i = 0; i < 150; i++) { out.writeInt(0); out.write(new byte[4]); }
		}
	}

	static void swipeLeft(GameHost h) {
		h.down(400, 150);
		// Each 40 px step gets its own frame, so the drag from 400 to 200 is seen as motion. The
		// 1500 ms wait then lets the page settle.
		for (int x = 360; x >= 200; x -= 40) { h.frames(1); h.move(x, 150); }
		h.frames(1);
		h.up(200, 150);
		h.waitMs(1500);
	}

	@Test
	public void recordsLoadWithTheUnlockRules() throws Exception {
		// past 10 open stages the next world opens; an open world opens the one before it
		saveWorlds(12, 0, 0, 3, -2);
		new GameHost();
		// Saved {12, 0, 0, 3, -2} loads as {12, 1, 1, 3, 0}. 12 open stages open world 1, open
		// world 3 opens world 2, and -2 becomes 0.
		assertArrayEquals(new int[] {12, 1, 1, 3, 0}, CCStageInf.worldUnlocked);
		saveWorlds(0, 2, 0, 0, 0);
		// Saved {0, 2, 0, 0, 0} loads as {1, 2, 0, 0, 0}: open world 1 gives world 0 one open
		// stage.
		CCRecord.LoadRecord();
		assertArrayEquals(new int[] {1, 2, 0, 0, 0}, CCStageInf.worldUnlocked);
	}

	@Test
	public void fifthWorldPageOpensTheStoreAndBackReturnsToTitle() throws Exception {
		saveWorlds(1, 0, 0, 0, 0);
		GameHost h = new GameHost().toTitle();
		h.tap(450, 130);
		h.waitMs(600);
		// Four swipes go from page 0 to page 4, the fifth world page. There the tap starts a
		// market ACTION_VIEW intent.
		for (int i = 0; i < 4; i++) swipeLeft(h);
		h.tap(260, 140);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		h.tap(470, 300);
		h.waitMs(1500);
		assertSame(h.game().menuMain, field(h.game(), "currentScreen"));
	}

	@Test
	public void pauseMenuSwitchesHelpAndRestart() throws Exception {
		GameHost h = SelectAndRunTest.run(16);
		h.down(100, 250);
		// Running for 30 frames moves the player, so the restart can be seen to bring posX back
		// below x.
		h.frames(30);
		h.up(100, 250);
		int x = h.game().stageRun.player.posX;
		h.tap(30, 16);
		boolean music = Gbd.audio.getMusicEnable();
		h.tap(215, 296); // music
		assertEquals(!music, Gbd.audio.getMusicEnable());
		// Music is toggled twice so it ends as it began.
		h.tap(215, 296);
		h.tap(327, 296); // help
		assertTrue(h.game().stageRun.helpMenu.helpShown);
		h.tap(100, 100);
		assertFalse(h.game().stageRun.helpMenu.helpShown);
		h.tap(267, 174); // restart
		h.waitMs(1000);
		assertFalse(h.game().stageRun.pauseMenu.visible);
		assertEquals(16, h.game().stageRun.levelIndex);
		assertTrue(h.game().stageRun.player.posX < x);
	}

	@Test
	public void stagePagesSwipeShowContinueStarsAndGoBack() throws Exception {
		saveWorlds(20, 0, 0, 0, 0);
		GameHost h = new GameHost().toTitle();
		h.tap(450, 130);
		h.waitMs(600);
		h.tap(260, 140);
		h.waitMs(600);
		assertTrue(drawn(541, 60, 296)); // 3 continue stars, shown as 3/9
		Object stages = field(h.game().menuSelect, "stageMenu");
		swipeLeft(h);
		// One swipe moves the stage pages to selectedPage 1. The tap at (470, 300) then returns
		// menuSelect to mode 0.
		assertEquals(1, field(stages, "selectedPage"));
		h.tap(470, 300);
		h.waitMs(600);
		assertEquals(0, field(h.game().menuSelect, "mode"));
	}
}
