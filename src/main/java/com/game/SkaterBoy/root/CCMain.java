/*
 * Owns the scenes and routes the per-frame tick, key events and touch events to whichever scene is
 * current. switchScene initialises a scene before making it current. Play starts with the logo
 * scene, which switches to the main menu itself. onDrawFrame reads the frame time and clamps it,
 * and it also drives a delayed top banner that pause and resume arm.
 */
package com.game.SkaterBoy.root;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.Menu.CCMenuMain;
import com.game.SkaterBoy.Menu.CCMenuSelect;
import com.game.SkaterBoy.code.CCRecord;
import com.game.SkaterBoy.code.CCStageRun;
import com.game.SkaterBoy.code.C_KeyListener;
import com.game.SkaterBoy.code.C_MultiTouch;
import com.rabbit.gbd.utils.CCTimer;

public class CCMain implements CCObject {
	public static final int GAMETYPE_LOGO = 0;
	public static final int GAMETYPE_MENUMAIN = 1;

	/**
	 * Static, so one touch state and one key state are shared across the whole process.
	 */
	public static final C_MultiTouch touchHandler = new C_MultiTouch();
	public static final C_KeyListener keyHandler = new C_KeyListener();

	public final CCMenuMain menuMain;
	public final CCLogo logoScene;
	public final CCStageRun stageRun;
	public final CCMenuSelect menuSelect;

	public float deltaTime;

	private CCObject currentScreen = null;

	public float bannerTimer;
	public boolean bannerPending;

	public boolean paused;

	public CCMain() {
		menuMain = new CCMenuMain(this);
		logoScene = new CCLogo(this);
		stageRun = new CCStageRun(this);
		menuSelect = new CCMenuSelect(this);

		deltaTime = 0;

		bannerTimer = 0.8f;
		bannerPending = false;

		paused = false;
	}

	public void init() {
		switchScene(GAMETYPE_LOGO);
	}

	public final void switchScene(int sceneType) {
		switch (sceneType) {
		case GAMETYPE_LOGO:
			logoScene.init();
			setScreen(logoScene);
			break;
		case GAMETYPE_MENUMAIN:
			menuMain.enter();
			setScreen(menuMain);
			break;
		default:
			break;
		}
	}

	public final void setScreen(CCObject scr) {
		currentScreen = scr;
	}

	public final void onDrawFrame() {
		float dt = CCTimer.getDeltaTime();

		deltaTime = dt;

		// limit the frame step to about 35 fps
		float step = (dt > 0.02857f ? 0.02857f : dt);

		// Once armed, the banner appears after 0.8 s of clamped steps, which is about 28 frames at
		// the cap.
		if (bannerPending) {
			bannerTimer += step;

			if (bannerTimer >= 0.8f) {
				bannerPending = false;
				bannerTimer = 0.0f;

				FyEvreNix.showBannerTop();
			}
		}

		if (currentScreen != null) {
			currentScreen.update(step);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no current scene, the key is reported as handled without reaching keyHandler.
		return (currentScreen != null ? keyHandler.onKeyDown(keyCode, event)
				: true);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return (currentScreen != null ? keyHandler.onKeyUp(keyCode, event)
				: true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (currentScreen != null) {
			currentScreen.onTouchEvent(event);
		}
		
		return false;
	}

	@Override
	public void update(float dt) {

		if (currentScreen != null) {
			currentScreen.update(dt);
		}
	}

	@Override
	public void onPause() {
		// Records are saved and the banner is hidden before the scene is paused, and the delayed
		// banner is armed for when frames resume.
		CCRecord.SaveInf();

		bannerPending = true;
		bannerTimer = 0.0f;
		
		FyEvreNix.hiddenBanner();

		currentScreen.onPause();
	}

	public void onResume() {
		// In the flagged case, the right-top banner is shown at once and the delayed top banner is
		// not armed. Otherwise the top banner reappears after 0.8 s of frames.
		if (stageRun.rewardMenu.rewardedVideoShown) {
			stageRun.rewardMenu.rewardedVideoShown = false;
			
			bannerPending = false;
			FyEvreNix.showBannerRightTop();
		}
		else {
			bannerPending = true;
		}

		bannerTimer = 0.0f;
	}
}
