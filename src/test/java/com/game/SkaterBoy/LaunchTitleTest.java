/*
 * Launch and title-screen tests. The first writes a save file before building the host, so the
 * activity reads it on start. Music off, sound on and 7 continue stars must show in the audio
 * flags and eatCount while the logo is still up. Once the title appears, the ads must have started
 * and the music button must show frame 2. The second test toggles music and sound twice each
 * through their title buttons, opens and closes help, then taps through to the stage select.
 */
package com.game.SkaterBoy;

import static org.junit.Assert.*;

import android.content.Context;

import com.game.SkaterBoy.code.CCButton;
import com.game.SkaterBoy.code.CCMakeEatContinue;
import com.rabbit.gbd.Gbd;

import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchTitleTest {
	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so an inherited field is not
		// found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	int frame(GameHost h, int button) throws Exception {
		// Reads the frame of one title button from menuMain's private buttons array.
		return ((CCButton[]) field(h.game().menuMain, "buttons"))[button].frameIndex;
	}

	@Test
	public void launchLoadsRecordsStartsAdsAndShowsTitle() throws Exception {
		// a save with music off, sound on and 7 continue stars
		try (DataOutputStream out = new DataOutputStream(RuntimeEnvironment.getApplication()
				.openFileOutput("Skateboard.ini", Context.MODE_PRIVATE))) {
			int[] head = {1, 0, 1, 7, 1, 0};
			// The file holds 25 ints: the six head values, then zeros except index 20, which is 1.
			// After them come 150 records, each an int followed by four bytes.
			for (int i = 0; i < 25; i++) out.writeInt(i < 6 ? head[i] : i == 20 ? 1 : 0);
			for (int i = 0; i < 150; i++) { out.writeInt(0); out.write(new byte[4]); }
		}
		GameHost h = new GameHost();
		assertSame(h.game().logoScene, field(h.game(), "currentScreen"));
		assertFalse(Gbd.audio.getMusicEnable());
		assertTrue(Gbd.audio.getSoundEnable());
		assertEquals(7, CCMakeEatContinue.eatCount);
		h.toTitle();
		assertTrue(AdsManager.started);
		assertSame(h.game().menuMain, field(h.game(), "currentScreen"));
		// This agrees with titleButtons, where button 2 shows frame 2 whenever the music is off.
		assertEquals(2, frame(h, 2));
	}

	@Test
	public void titleButtons() throws Exception {
		GameHost h = new GameHost().toTitle();
		// Earlier runs may have changed these settings, so every expectation below is written
		// relative to the values read here.
		boolean music = Gbd.audio.getMusicEnable(), sound = Gbd.audio.getSoundEnable();
		String menu = "audio/m_menu.ogg";
		h.tap(400, 300);
		assertEquals(!music, Gbd.audio.getMusicEnable());
		// music[0] holds the menu track's path only while music is on, and is null while it is
		// off.
		assertEquals(music ? null : menu, Gbd.audio.music[0]);
		h.tap(400, 300);
		assertEquals(music, Gbd.audio.getMusicEnable());
		assertEquals(music ? menu : null, Gbd.audio.music[0]);
		assertEquals(music ? 0 : 2, frame(h, 2));
		h.tap(455, 300);
		assertEquals(!sound, Gbd.audio.getSoundEnable());
		assertEquals(sound ? 2 : 0, frame(h, 3));
		h.tap(455, 300);
		assertEquals(sound, Gbd.audio.getSoundEnable());

		h.tap(510, 300);
		assertTrue(h.game().stageRun.helpMenu.helpShown);
		// Ten frames pass to show that help does not close by itself; only the tap closes it.
		h.frames(10);
		assertTrue(h.game().stageRun.helpMenu.helpShown);
		h.tap(100, 100);
		assertFalse(h.game().stageRun.helpMenu.helpShown);

		h.tap(450, 130);
		// Half a second of looper time lets the switch to the stage select finish.
		h.waitMs(500);
		assertSame(h.game().menuSelect, field(h.game(), "currentScreen"));
	}
}
