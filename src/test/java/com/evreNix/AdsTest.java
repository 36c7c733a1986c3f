/*
 * Robolectric tests of the ad flows, each run on a GameHost that has waited through the logo. A
 * tap on the title's more-games spot must start the house-ad activity, and a click on its ad view
 * must start a view intent for the game's store page. Pausing must write the save file and hide
 * the banner; resuming must show the banner at the top again.
 */
package com.evreNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.game.SkaterBoy.GameHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdsManager;

/** Ads: the house-ad activity and its store link; pause saves and hides the banner. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own activity and host.
	 */
	GameHost host = new GameHost().toTitle();
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void moreGamesOpensHouseAdWhoseTapOpensStore() {
		host.tap(450, 207);
		// getNextStartedActivity hands back started intents one at a time in order, so this must
		// be the first activity started since the tap.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(CCHomeAdsActivity.class.getName(), open.getComponent().getClassName());

		// The captured intent is fed to a new activity build so that its ad view exists and can be
		// clicked.
		CCHomeAdsActivity ads = Robolectric.buildActivity(CCHomeAdsActivity.class, open).setup().get();
		ads.adView.performClick();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.game.SkaterBoy", store.getDataString());
	}

	@Test
	public void pauseSavesAndHidesBannerResumeShowsIt() {
		File save = new File(app.getFilesDir(), "Skateboard.ini");
		// Deleting first means the exists check proves that the pause itself wrote the file.
		save.delete();
		host.controller.pause();
		assertTrue(save.exists());

		host.controller.resume();
		// Advances one second of main-looper time so work posted on resume has run before the
		// banner is checked.
		host.waitMs(1000);
		assertEquals("top", AdsManager.bannerPosition);
		assertEquals(View.VISIBLE, AdsManager.banner.getVisibility());

		host.controller.pause();
		// A pause also clears the recorded position, not just the view's visibility.
		assertNull(AdsManager.bannerPosition);
		assertEquals(View.GONE, AdsManager.banner.getVisibility());
	}
}
