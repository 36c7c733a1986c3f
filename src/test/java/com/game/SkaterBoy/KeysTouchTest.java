package com.game.SkaterBoy;

import static com.game.SkaterBoy.SelectAndRunTest.drawn;
import static com.game.SkaterBoy.SelectAndRunTest.field;
import static com.game.SkaterBoy.SelectAndRunTest.run;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.game.SkaterBoy.code.CCMakeEatContinue;
import com.game.SkaterBoy.code.CCPlayer;
import com.game.SkaterBoy.root.CCMain;

import java.io.DataInputStream;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The key listener, the pointer wrapper and showNum, driven through the game. */
@RunWith(RobolectricTestRunner.class)
public class KeysTouchTest {
	/** The key state is static: a back key left unread would reach the next test's title. */
	@After
	public void readKeys() {
		CCMain.keyHandler.pollKeys();
		CCMain.keyHandler.pollKeys();
	}

	@Test
	public void backKeyInARunPausesAndResumes() throws Exception {
		GameHost h = run(16);
		// the back key is left to the game, so the activity does not handle it and finish
		assertFalse(h.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		h.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		h.frames(3);
		assertTrue(h.game().stageRun.pauseMenu.visible);
		h.back();
		h.frames(3);
		assertFalse(h.game().stageRun.pauseMenu.visible);
		assertSame(h.game().stageRun, field(h.game(), "currentScreen"));
		assertFalse(h.activity.isFinishing());
	}

	@Test
	public void backKeyOnWorldPagesReturnsToTitleAndOnTitleSavesAndExits() throws Exception {
		SelectAndRunTest.save(1);
		GameHost h = new GameHost().toTitle();
		h.tap(450, 130);
		h.waitMs(600);
		h.back();
		h.waitMs(600);
		assertSame(h.game().menuMain, field(h.game(), "currentScreen"));
		assertFalse(h.activity.isFinishing());

		CCMakeEatContinue.eatCount = 6;
		final int[] exit = {-1};
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) {}
			@Override public void checkPermission(Permission p, Object context) {}
			@Override public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			h.back();
			h.frames(3);
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
		try (DataInputStream in = new DataInputStream(
				RuntimeEnvironment.getApplication().openFileInput("Skateboard.ini"))) {
			for (int i = 0; i < 3; i++) in.readInt();
			assertEquals(6, in.readInt());
		}
	}

	@Test
	public void twoFingersReachRunAndJump() throws Exception {
		GameHost h = run(16);
		CCPlayer p = h.game().stageRun.player;
		h.down(100, 250, 0); // run held
		h.frames(3);
		h.down(420, 250, 1); // jump tapped
		h.frames(3);
		assertEquals(0, p.playState);
		assertTrue(p.jumpStarted);
		assertNotNull(drawn(87)); // run button pressed
		assertNotNull(drawn(89)); // jump button pressed
		h.up(420, 250, 1);
		h.up(100, 250, 0);
	}

	@Test
	public void showNumPlacesDigitsAsTheLayoutsDo() throws Exception {
		GameHost h = run(16);
		h.game().stageRun.gameHud.totalScore = 1234;
		h.frames(2);
		// score: ones digit at 522, 12 apart, no leading zero (HUD at y 16 + 50 while playing)
		int[] xs = {486, 498, 510, 522};
		for (int i = 0; i < 4; i++) assertTrue(SelectAndRunTest.drawn(539 + i, xs[i], 66));
		assertFalse(SelectAndRunTest.drawn(538, 474, 66));
		// stage number 17 centred on the one-digit place x + 27 of its button
		h.back();
		h.frames(3);
		h.tap(267, 240);
		h.waitMs(600);
		assertTrue(SelectAndRunTest.drawn(568, 128 + 19, 58 + 27));
		assertTrue(SelectAndRunTest.drawn(574, 128 + 35, 58 + 27));
	}
}
