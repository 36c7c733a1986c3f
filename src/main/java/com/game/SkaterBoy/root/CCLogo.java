/*
 * Runs the splash scene. init shows the logo with a half-second fade in from black, and the canvas
 * calls fadeInCompleted and fadeOutCompleted because this object is registered as its completion
 * listener. Once the fade in is done, update does the one-time startup loading. After about two
 * seconds of accumulated time it starts a fade out, and when that completes the game switches to
 * the main menu.
 */
package com.game.SkaterBoy.root;

import android.view.MotionEvent;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.code.CCRecord;
import com.game.SkaterBoy.script.CCStageBinRead;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

public class CCLogo implements CCObject, OnActionCompleted {

	private CCMain game;
	private boolean fadeInDone;
	private float elapsedTime;
	
	boolean started;
	boolean loaded;
	
	CCLogo(CCMain game) {
		this.game = game;
		fadeInDone = false;
		elapsedTime = 0;
		started = false;
	}

	public void init() {
		Gbd.fontCache.loadFont(Gbd.files.internal("font/font2.fnt"), Gbd.files.internal("font/font2.png"), 0, false);
		
		fadeInDone = false;
		elapsedTime = 0;

		// show splash
		Gbd.canvas.setCompletionListener(this);
		Gbd.canvas.loadText("scr_logo.tex", 0, 0);

		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.5f);

		CCRecord.LoadRecord();
		fadeInDone = false;
		elapsedTime = 0;
		started = false;
		loaded = false;
	}

	@Override
	public void update(float dt) {

		// Guarded by loaded, so ads are started and stage data is read only once.
		if (fadeInDone && !loaded) {
			FyEvreNix.start();
			
			loadResources();
			
			CCStageBinRead.readBinAll();
			
			loaded = true;
		}

		// Time counts from init regardless of the fade; the fade out waits until two seconds have
		// passed and the fade in has finished.
		if (elapsedTime < 2.0f) {
			elapsedTime += dt;
		} else {
			if (fadeInDone) {
				Gbd.canvas.setCompletionListener(this);
				Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.5f);
				// Clearing the flag stops the fade out from being restarted on every later frame.
				fadeInDone = false;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void fadeInCompleted() {
		loadResources();
		fadeInDone = true;
	}

	@Override
	public void fadeOutCompleted() {
		// switch to main menu
		game.switchScene(CCMain.GAMETYPE_MENUMAIN);
	}

	void loadResources() {
		// sprite
		Gbd.canvas.loadACTBegin("image/sprite.act");
		Gbd.canvas.initACT(0);
		Gbd.canvas.initACT(255);
		Gbd.canvas.initACT(240);
		Gbd.canvas.initACT(241);
		Gbd.canvas.loadACTEnd();

		// sound
        boolean enable = Gbd.audio.getSoundEnable();
		Gbd.audio.setSoundEnable(true);
		Gbd.audio.loadSound("audio/sound.cfg", 1);
        Gbd.audio.setSoundEnable(enable);
	}
}
