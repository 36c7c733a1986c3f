package com.evreNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.game.SkaterBoy.main;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdsManager;

/** Ads jobs: the house-ad activity and its store link; pause saves and hides the banner. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	ActivityController<main> game = Robolectric.buildActivity(main.class).setup();
	Application app = RuntimeEnvironment.getApplication();

	void waitMs(int ms) {
		for (int t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		game.get().onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		waitMs(50);
	}

	@Test
	public void moreGamesOpensHouseAdWhoseTapOpensStore() {
		waitMs(4000);
		touch(MotionEvent.ACTION_DOWN, 450, 207);
		touch(MotionEvent.ACTION_UP, 450, 207);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(CCHomeAdsActivity.class.getName(), open.getComponent().getClassName());

		CCHomeAdsActivity ads = Robolectric.buildActivity(CCHomeAdsActivity.class, open).setup().get();
		ads.adView.performClick();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.game.SkaterBoy", store.getDataString());
	}

	@Test
	public void pauseSavesAndHidesBannerResumeShowsIt() {
		waitMs(4000);
		File save = new File(app.getFilesDir(), "Skateboard.ini");
		save.delete();
		game.pause();
		assertTrue(save.exists());

		game.resume();
		waitMs(1000);
		assertEquals("top", AdsManager.bannerPosition);
		assertEquals(View.VISIBLE, AdsManager.banner.getVisibility());

		game.pause();
		assertNull(AdsManager.bannerPosition);
		assertEquals(View.GONE, AdsManager.banner.getVisibility());
	}
}
