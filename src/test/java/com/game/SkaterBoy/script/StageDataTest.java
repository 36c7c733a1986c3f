package com.game.SkaterBoy.script;

import static org.junit.Assert.*;

import android.content.Context;

import com.game.SkaterBoy.GameHost;
import com.game.SkaterBoy.code.CCPlayer;

import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stage data, played through the program. */
@RunWith(RobolectricTestRunner.class)
public class StageDataTest {
	// left speed of the moving ground hazards by type
	static final int[] HAZARD_SPEED = {90, 100, 0, 80, 0, 0, 0, 0, 80, 0, 100, 100, 0, 50};

	/** Title, Start, the stage's world, then a tap on the stage (all before it open). */
	public static GameHost start(int stage) throws Exception {
		int w = stage / 30, i = stage % 30;
		try (DataOutputStream out = new DataOutputStream(RuntimeEnvironment.getApplication()
				.openFileOutput("Skateboard.ini", Context.MODE_PRIVATE))) {
			int[] head = {1, 1, 1, 3, 0, stage};
			for (int k = 0; k < 25; k++)
				out.writeInt(k < 6 ? head[k] : k < 20 ? 0 : k - 20 < w ? 30 : k - 20 == w ? i + 1 : 0);
			for (int k = 0; k < 150; k++) { out.writeInt(0); out.write(new byte[4]); }
		}
		GameHost h = new GameHost().toTitle();
		h.tap(450, 130);
		h.waitMs(600);
		h.tap(260, 140);
		h.frames(5);
		h.tap(59 + 105 * (i % 15 % 5), 85 + 75 * (i % 15 / 5));
		h.waitMs(600);
		if (stage == 0) h.tap(267, 100); // the tutorial's help banner
		h.waitMs(3000);
		return h;
	}

	static CCSpecialPieceCell[] cells(GameHost h) throws Exception {
		Object sp = get(h.game().stageRun.map, "specialPiece");
		return (CCSpecialPieceCell[]) get(sp, "cells");
	}

	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * The tap policy, one frame: a run tap every 6th frame, a jump 3 frames before a gap's edge and
	 * when a ground hazard is about 0.34 s away, jumps over trick ground; no jump while a flyer
	 * (type 14) swoops; no jumps from x jumpsTo on. Returns true when the player failed.
	 */
	public static boolean play(GameHost h, int maxFrames, int jumpsTo) throws Exception {
		CCPlayer p = h.game().stageRun.player;
		int s = p.map.stageIndex;
		int[][] rows = CCStageScript.stageLayouts[s];
		CCSpecialPieceCell[] cs = cells(h);
		int n = CCStageScript.specialPieceCount[s];
		for (int f = 0; f < maxFrames && p.playState != 2; f++) {
			if (p.playState == 1) return true;
			int v = (p.speed >> 16) + 1, x = p.posX;
			boolean jump = p.moveState == 2;
			int end = -1;
			for (int k = 0; k < rows.length && !p.inAir; k++) {
				int[] r = rows[k];
				if (CCPieceAttrScript.pieceCells[r[0]][1] == 1) continue;
				int e = r[1] + CCPieceAttrScript.pieceSizes[r[0]][0];
				if (end >= 0 && r[1] > end && end - x >= 0 && end - x <= v * 3 / 60) jump = true;
				end = Math.max(end, e);
			}
			for (int k = 1; k < n; k++) {
				CCSpecialPieceCell c = cs[k];
				int gap = c.posX + c.hitLeft - x - 18;
				if (c.group == 5 && c.type != 5 && c.type != 14 && gap > -c.hitRight - 36
						&& gap <= (v + HAZARD_SPEED[c.type]) * 344 / 1000 - (c.hitRight + 36) / 2)
					jump = true;
				if (c.type == 14 && !c.finished && c.posX - x < 420) jump = false;
			}
			if (jump && x < jumpsTo) {
				h.down(400, 240, 1);
				h.frames(1);
				h.up(400, 240, 1);
			} else if (f % 6 == 0) {
				h.down(100, 240, 0);
				h.frames(1);
				h.up(100, 240, 0);
			} else h.frames(1);
		}
		return p.playState == 1;
	}

	@Test
	public void everyStageLoadsFindsGroundInOrder() throws Exception {
		GameHost h = new GameHost().toTitle();
		CCPlayer p = h.game().stageRun.player;
		for (int s = 0; s < 120; s++) {
			p.map.stageIndex = s;
			int[][] rows = CCStageScript.stageLayouts[s], cells = CCStageScript.specialPieces[s];
			assertEquals(rows.length, CCStageScript.stageCellCounts[s]);
			assertTrue(CCStageScript.specialPieceCount[s] <= 125);
			assertNotEquals(-1, p.findNearestGround(cells[0][2], cells[0][3] + 64, 0));
			int cups = 0, finish = 0;
			for (int k = 1; k < rows.length; k++) assertTrue(rows[k - 1][1] <= rows[k][1]);
			for (int k = 1; k < cells.length; k++) {
				assertTrue(cells[k - 1][2] <= cells[k][2]);
				cups += cells[k][1] == 6 ? 1 : 0;
				finish += cells[k][0] == 4 ? 1 : 0;
			}
			assertEquals(5, cups);
			assertEquals(1, finish);
			assertTrue(CCStageScript.targetScores[s] > 0);
		}
	}

	@Test
	public void tapsReachTheFinish() throws Exception {
		for (int s : new int[] {0, 32, 61, 91}) {
			GameHost h = start(s);
			assertEquals(s, h.game().stageRun.levelIndex);
			assertFalse("stage " + s, play(h, 60 * 60, 1 << 20));
			assertEquals("stage " + s, 2, h.game().stageRun.player.playState);
			assertTrue(h.game().stageRun.player.finished);
		}
	}

	@Test
	public void fallIntoGapOrPitFailsAndRestoresCheckpoint() throws Exception {
		for (int s : new int[] {1, 32}) { // a gap over a fail cell; a pit with fail ground
			GameHost h = start(s);
			CCPlayer p = h.game().stageRun.player;
			int[][] cells = CCStageScript.specialPieces[s];
			int k = 1;
			while (cells[k][0] != 3) k++;
			assertTrue(play(h, 60 * 60, cells[k][2])); // stops jumping at the first checkpoint
			int x = p.posX;
			for (int[] r : CCStageScript.stageLayouts[s]) // no solid ground where it failed
				assertFalse(CCPieceAttrScript.pieceCells[r[0]][1] == 0 && CCPieceAttrScript.readPath(r[0], r[1], r[2], x) != -1);
			int[] cp = cells[k];
			for (int[] c : cells) if (c[0] == 3 && c[2] < x) cp = c; // the last checkpoint passed
			h.waitMs(3000);
			assertEquals(-1, p.playState);
			assertEquals(cp[2], p.posX);
			assertEquals(cp[3] + 64, p.posY); // back on its ground
		}
	}

	@Test
	public void slopeLineRunsBetweenItsEnds() throws Exception {
		new GameHost().toTitle();
		for (int[] r : CCStageScript.stageLayouts[0]) {
			if (r[0] != 961) continue; // up slope, 256 wide, rising 64
			int x = r[1], y = r[2];
			assertEquals(y + 64 << 16, CCPieceAttrScript.readPath(961, x, y, x));
			assertEquals(y + 32 << 16, CCPieceAttrScript.readPath(961, x, y, x + 128));
			assertEquals(y + 16 << 16, CCPieceAttrScript.readPath(961, x, y, x + 192));
			assertEquals(y << 16, CCPieceAttrScript.readPath(961, x, y, x + 256));
			assertEquals(-1, CCPieceAttrScript.readPath(961, x, y, x + 257));
			return;
		}
		fail("no slope");
	}
}
