/*
 * Holds shared helpers and tests for the world and stage pages, the HUD and the running stage.
 * save writes a save with only world 0 partly open. run boots to the title, taps Start and world
 * 0, then taps a stage. place rewrites a special-piece cell just ahead of the player, so pickups,
 * checkpoints and hazards can be hit without playing the stage. field reads private state, and
 * drawn matches the canvas's shown list by sprite id and position.
 */
package com.game.SkaterBoy;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.game.SkaterBoy.code.CCMakeEatContinue;
import com.game.SkaterBoy.code.CCMap_SpecialPiece;
import com.game.SkaterBoy.code.CCPlayer;
import com.game.SkaterBoy.code.CCPlayerMediaManage;
import com.game.SkaterBoy.script.CCSpecialPieceCell;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The world and stage pages, the HUD and the run, driven through the game. */
@RunWith(RobolectricTestRunner.class)
public class SelectAndRunTest {
	/**
	 * Walks from the object's class up through its superclasses until one declares the field, so
	 * inherited private fields are found too. NoSuchFieldException is rethrown only after the
	 * class with no superclass has been tried.
	 */
	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
		}
	}

	/** A save with the first `open` stages of world 0 open, stage select on world 0. */
	static void save(int open) throws Exception {
		try (DataOutputStream out = new DataOutputStream(RuntimeEnvironment.getApplication()
				.openFileOutput("Skateboard.ini", Context.MODE_PRIVATE))) {
			int[] head = {1, 1, 1, 3, 0, 0};
			// Writes 25 ints: the six header values, zeros, and open at index 20, the first
			// per-world count, so only world 0 has stages open. save(17) opens stages 0..16.
			for (int i = 0; i < 25; i++) out.writeInt(i < 6 ? head[i] : i == 20 ? open : 0);
			for (int i = 0; i < 150; i++) { out.writeInt(0); out.write(new byte[4]); }
		}
	}

	/**
	 * Returns the first draw with that id, or null. The overload below also requires the exact
	 * position.
	 */
	static CCCanvas.Draw drawn(int id) {
		for (CCCanvas.Draw d : Gbd.canvas.shown) if (d.id == id) return d;
		return null;
	}

	static boolean drawn(int id, int x, int y) {
		for (CCCanvas.Draw d : Gbd.canvas.shown) if (d.id == id && d.x == x && d.y == y) return true;
		return false;
	}

	/** Title, Start, world 0, then a tap on stage `stage` (stages 0..stage open). */
	static GameHost run(int stage) throws Exception {
		// save(stage + 1) opens stages 0..stage, so the tapped one is playable.
		save(stage + 1);
		GameHost h = new GameHost().toTitle();
		h.tap(450, 130);
		h.waitMs(600);
		h.tap(260, 140);
		h.frames(5);
		int i = stage % 15;
		// The grid is 5 columns by 3 rows, 15 stages a page, 105 px and 75 px apart. For stage 16,
		// i = 1, giving column 1, row 0 and a tap at (164, 85).
		h.tap(59 + 105 * (i % 5), 85 + 75 * (i / 5));
		h.waitMs(600);
		if (stage == 0) h.tap(267, 100); // the tutorial's help banner
		h.waitMs(3000); // the "go" banner
		return h;
	}

	static CCSpecialPieceCell[] cells(GameHost h) throws Exception {
		// Reads the map's private specialPiece and then its cells array; tests index into it
		// directly.
		return (CCSpecialPieceCell[]) field(field(h.game().stageRun.map, "specialPiece"), "cells");
	}

	/** Turns cell i into {group, type} just ahead of the running player. */
	static CCSpecialPieceCell place(GameHost h, int i, int group, int type) throws Exception {
		CCPlayer p = h.game().stageRun.player;
		CCSpecialPieceCell c = cells(h)[i];
		// The cell is set 5 px ahead of and 30 px above the player's current position, so the
		// following frames run into it.
		c.loadParams(new int[] {group, type, p.posX + 5, p.posY - 30, 0});
		return c;
	}

	@Test
	public void worldPagesSwipeAndTaps() throws Exception {
		save(1);
		GameHost h = new GameHost().toTitle();
		h.tap(450, 130);
		h.waitMs(600);
		assertEquals(207, (int) drawn(533).x); // page 0 of 5
		// This is a left drag with one frame per 40 px step; the drag at 418 goes back right the
		// same way.
		h.down(400, 150);
		for (int x = 360; x >= 200; x -= 40) { h.frames(1); h.move(x, 150); }
		h.frames(1);
		h.up(200, 150);
		h.waitMs(1500);
		assertEquals(237, (int) drawn(533).x); // page 1
		h.tap(260, 140); // world 1 is locked
		h.frames(5);
		assertNull(drawn(561));
		assertEquals(237, (int) drawn(533).x);
		h.down(100, 150);
		for (int x = 140; x <= 300; x += 40) { h.frames(1); h.move(x, 150); }
		h.frames(1);
		h.up(300, 150);
		h.waitMs(1500);
		h.tap(260, 140); // world 0 is open
		h.frames(5);
		assertNotNull(drawn(561)); // its stage pages
	}

	@Test
	public void stagePagesLockedAndOpen() throws Exception {
		save(1);
		GameHost h = new GameHost().toTitle();
		h.tap(450, 130);
		h.waitMs(600);
		h.tap(260, 140);
		h.frames(5);
		// A locked stage leaves menuSelect as the screen; the open stage 0 then switches to
		// stageRun with levelIndex 0.
		h.tap(164, 85); // stage 1 is locked
		h.waitMs(600);
		assertSame(h.game().menuSelect, field(h.game(), "currentScreen"));
		h.tap(59, 85);
		h.waitMs(600);
		assertSame(h.game().stageRun, field(h.game(), "currentScreen"));
		assertEquals(0, h.game().stageRun.levelIndex);
	}

	@Test
	public void hudButtonPausesAndThirdButtonGoesToThatStagePage() throws Exception {
		GameHost h = run(16);
		assertEquals(16, h.game().stageRun.levelIndex);
		h.tap(30, 16);
		assertTrue(h.game().stageRun.pauseMenu.visible);
		// Stage 16 lies on stage page 1 (16 / 15 = 1), so this button is expected to open
		// menuSelect in mode 1 on world 0, page 1.
		h.tap(267, 240);
		h.waitMs(600);
		assertSame(h.game().menuSelect, field(h.game(), "currentScreen"));
		Object stages = field(h.game().menuSelect, "stageMenu");
		assertEquals(1, field(h.game().menuSelect, "mode"));
		assertEquals(0, field(stages, "worldIndex"));
		assertEquals(1, field(stages, "selectedPage"));
	}

	@Test
	public void cupAndStarAddToCupsAndScore() throws Exception {
		GameHost h = run(16);
		h.down(100, 250);
		h.frames(3);
		// The run stays held from 463. Group 1 type 6 counts as a cup worth 1000, and group 2 type
		// 7 adds a star and 200, so 1000 becomes 1200.
		place(h, 1, 1, 6);
		h.frames(5);
		assertEquals(1, h.game().stageRun.gameHud.cups);
		assertEquals(1000, h.game().stageRun.gameHud.roundScore);
		assertTrue(drawn(539, 152, 16)); // the cups count shows 1
		place(h, 2, 2, 7);
		h.frames(5);
		assertEquals(1, h.game().stageRun.gameHud.stars);
		assertEquals(1200, h.game().stageRun.gameHud.roundScore);
	}

	@Test
	public void failTakesALifeAndRestoresTheCheckpoint() throws Exception {
		GameHost h = run(16);
		CCPlayer p = h.game().stageRun.player;
		h.down(100, 250);
		h.frames(20);
		// A group 3 cell is placed first and its x is kept as the checkpoint. The group 5 type 2
		// cell then leaves 4 lives. After the release and 2000 ms the player is back at that x
		// with playState -1.
		int checkpointX = place(h, 1, 3, 2).posX;
		h.frames(5);
		place(h, 2, 5, 2);
		h.frames(5);
		assertEquals(4, p.lives);
		assertEquals(4, h.game().stageRun.gameHud.lives);
		h.up(100, 250);
		h.waitMs(2000);
		assertEquals(-1, p.playState);
		assertEquals(checkpointX, p.posX);
	}

	@Test
	public void hazardsBeyondTheViewWaitAndRunSoundReturnsToOne() throws Exception {
		GameHost h = run(16);
		CCSpecialPieceCell c = cells(h)[1];
		int x = h.game().stageRun.map.cameraX + 600; // right of the view, inside the update range
		c.loadParams(new int[] {5, 0, x, 200, 0});
		h.frames(5);
		// The hazard stays at x with visible 0, so it neither moves nor shows while outside the
		// view.
		assertEquals(x, c.posX);
		assertEquals(0, c.visible);
		// On a fresh CCPlayerMediaManage, raising the run rate to 1.5 and setting it back to 1
		// must leave the audio's first rate at exactly 1 (delta 0).
		CCPlayerMediaManage m = new CCPlayerMediaManage();
		m.initDefault();
		m.playRunLoop();
		m.setRunRate(1.5F);
		m.setRunRate(1F);
		assertEquals(1F, ((float[]) field(Gbd.audio, "rates"))[0], 0);
	}

	@Test
	public void tutorialHintsGoWithRunAndJump() throws Exception {
		GameHost h = run(0);
		assertNotNull(drawn(515));
		assertNotNull(drawn(516));
		// A tap on the left side hides hint 515 and keeps 516; a tap on the right side then hides
		// 516.
		h.tap(100, 250);
		assertNull(drawn(515));
		assertNotNull(drawn(516));
		h.tap(420, 250);
		assertNull(drawn(516));
	}

	@Test
	public void continueStarIsCollectedCountedAndSaved() throws Exception {
		GameHost h = run(16);
		h.down(100, 250);
		h.frames(3);
		CCSpecialPieceCell star = place(h, 1, 2, 7);
		CCMap_SpecialPiece pieces = (CCMap_SpecialPiece) field(h.game().stageRun.map, "specialPiece");
		// make is called until the placed cell's type becomes 12, at most 5000 times, so the loop
		// cannot run forever.
		for (int i = 0; i < 5000 && star.type != 12; i++) CCMakeEatContinue.make(pieces);
		assertEquals(12, star.type);
		int before = CCMakeEatContinue.eatCount;
		h.frames(5);
		assertEquals(before + 1, CCMakeEatContinue.eatCount);
		ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
		int target = app.targetSdkVersion;
		app.targetSdkVersion = 24; // from 24 on, a world-readable file is refused
		try {
			h.controller.pause(); // the activity pauses: records are saved
		} finally {
			app.targetSdkVersion = target;
		}
		try (DataInputStream in = new DataInputStream(
				RuntimeEnvironment.getApplication().openFileInput("Skateboard.ini"))) {
			// Three header ints are skipped. The fourth holds eatCount, so it must read before +
			// 1.
			for (int i = 0; i < 3; i++) in.readInt();
			assertEquals(before + 1, in.readInt());
		}
	}
}
