/*
 * Runs a level. startLevel resets the help, HUD and player for a level index, loads the world's
 * background only when the world changes, and starts a fade-in. update is called each frame: it
 * steps either the game or whichever overlay is open, then draws everything. phase gates updating,
 * which happens only at 0, and a fade-out that finishes in phase 2 moves on to the next level,
 * wrapping after 120 stages.
 */
package com.game.SkaterBoy.code;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.Menu.CCGameInf;
import com.game.SkaterBoy.Menu.CCHelp;
import com.game.SkaterBoy.Menu.CCMenuPause;
import com.game.SkaterBoy.Menu.CCMenuRate;
import com.game.SkaterBoy.Menu.CCMenuResult;
import com.game.SkaterBoy.Menu.CCMenuReward;
import com.game.SkaterBoy.Menu.CCMenuTip_Unlock;
import com.game.SkaterBoy.root.CCMain;
import com.game.SkaterBoy.root.CCObject;
import com.google.ads.AdSize;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

public class CCStageRun implements CCObject, OnActionCompleted {
	static final int bannerSpace = 4*AdSize.BANNER.getHeight();
	public final CCMenuPause pauseMenu = new CCMenuPause(this);
	public final CCGameInf gameHud = new CCGameInf(this);
	public final CCMenuResult resultMenu = new CCMenuResult(this);
	public final CCMenuTip_Unlock unlockTip = new CCMenuTip_Unlock(this);
	public final CCMenuRate rateMenu = new CCMenuRate(this);
	public final CCHelp helpMenu = new CCHelp(this);
	public final CCMenuReward rewardMenu = new CCMenuReward(this);
	public int levelIndex;

	public final CCMain main;
	public final CCMap map;
	public final CCPlayer player;
	/**
	 * 0 while play and menus update. fadeIn sets the value passed to it, and fadeInCompleted sets
	 * it back to 0.
	 */
	int phase;
	/**
	 * World whose background is loaded. -1 forces a reload on the next startLevel.
	 */
	int backgroundIndex;

	public CCStageRun(CCMain main) {
		this.main = main;
		this.map = new CCMap();
		this.player = new CCPlayer(this);
		phase = 0;
		backgroundIndex = -1;
	}

	public void restartLevel(int index) {
		backgroundIndex = -1;
		startLevel(index);
	}
	
	public void startLevel(int index) {
		rateMenu.initPromptTimer();
		CCToolKit.lastLevelIndex = index;
		// This test uses the raw index, before the range check below replaces out-of-range values.
		if (index == 0) {
			// 切换教程时启用hint
			helpMenu.openHelp();
			helpMenu.enableHints();
			FyEvreNix.hiddenBanner();
		} else {
			// 切换教程时禁用hint
			helpMenu.closeHelp();
			helpMenu.disableHints();
			FyEvreNix.showBannerRightTop();
		}
		CCMusicPlay.playMusic(1, true);

		// Only 120 stages, four worlds of 30, are playable here; any other index becomes 0.
		if (index >= 120 || index < 0) {
			index = 0;
		}
		CCMain.touchHandler.shiftFrame();// 切换关卡，清空触屏
		
		{
			// Example: index 45 gives world 1 and loads scr_back2.tex.
			int world = index / CCStageInf.NumPerWorld;

			if (backgroundIndex != world) {

				backgroundIndex = world;
				switch (world) {
				case 0:
					Gbd.canvas.loadText("scr_back1.tex", 0, 0);
					break;
				case 1:
					Gbd.canvas.loadText("scr_back2.tex", 0, 0);
					break;
				case 2:
					Gbd.canvas.loadText("scr_back3.tex", 0, 0);
					break;
				case 3:
					Gbd.canvas.loadText("scr_back4.tex", 0, 0);
					break;
				default:
					break;
				}
			}
		}

		// startLevel sets phase back to 0 at its end, so update keeps running while the fade
		// plays.
		fadeIn( 1, 0.5f );
		pauseMenu.visible = false;

		gameHud.initDefault();
		gameHud.setStageIndex( index );

		levelIndex = index;
		player.init( levelIndex );
		CCMakeEatContinue.make( map.specialPiece  );
		phase = 0;

	}

	@Override
	public void update(float dt) {
		// Open overlays are checked in priority order and only the first updates. Key polling,
		// map, player and the back key run only when none is open.
		boolean playing = true;
		
		if( phase == 0 ) {
		
			helpMenu.update(dt);
		
			if (helpMenu.helpShown )
				playing = false;
			else if ( rewardMenu.showing ) {
				rewardMenu.update(dt);
				playing = false;
			} else if( pauseMenu.visible ) {
				pauseMenu.update( dt );
				playing = false;
			} else if( unlockTip.visible ) {
				unlockTip.update( dt );
				playing = false;
			} else if ( rateMenu.visible ) {
				rateMenu.update(dt);
				playing = false;
			} else if( resultMenu.visible ) {
				resultMenu.update( dt );
				playing = false;
			} else {
				CCMain.keyHandler.pollKeys();
				map.update( dt );
				player.update( dt );
				gameHud.updateJumpers( dt );
				if( CCMain.keyHandler.isKeyPressed() ) {
					if( CCMain.keyHandler.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
						gameHud.openPauseMenu();
					}
				}
				// Opening pause with the back key stops the player's media in the same frame.
				if( pauseMenu.visible ) {
					player.stopMedia();
				}
			}
		} else {
			playing = false;
		}

		// Drawing runs every frame, even while paused or in another phase. The HUD gets 50 while
		// playing and 0 otherwise.
		player.show( map.cameraX, map.cameraY );

		map.drawAll();
		if( !resultMenu.visible ) {
			if( playing ) {
				gameHud.show( 50 );
			} else {
				gameHud.show( 0 );
			}
		}
		pauseMenu.show();

		// Only one of unlockTip, rateMenu and resultMenu is drawn, in that priority. Help and
		// reward are drawn last.
		if( unlockTip.visible ) {
			unlockTip.show();
		} else if(rateMenu.visible ){
			rateMenu.show();
		} else {
			resultMenu.show();
		}

		helpMenu.show();
		rewardMenu.show();
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		CCMain.touchHandler.onTouch( event );
		// Passes the event to the shared touch handler and reports it as not consumed.
		return false;
	}

	@Override
	public void onPause() {
		// The pause menu is opened only if no overlay is open.
		if ( !pauseMenu.visible && !unlockTip.visible && !resultMenu.visible && !rewardMenu.active ) {
			gameHud.openPauseMenu();
		}
		// Media stops on every pause, even when an overlay was already open.
		player.stopMedia();
	}

	@Override
	public void fadeInCompleted() {
		phase = 0;
	}

	@Override
	public void fadeOutCompleted() {
		// Only phase 2 acts on a finished fade-out; other phases ignore it.
		switch( phase ) {
		case 2:
			nextLevel();
			break;
		}
	}

	void fadeIn( int nextPhase, float t ) {
        Gbd.canvas.setCompletionListener( this );
        Gbd.canvas.startAction( CCActionType.FadeInFromBlack, 0, t );
		phase = nextPhase;
	}

	public void nextLevel() {
		// After stage 119, play wraps to stage 0.
		int nextStage = levelIndex + 1;
		if( nextStage >= 120 || nextStage < 0 ) {
			nextStage = 0;
		}
		startLevel( nextStage );
	}
}
