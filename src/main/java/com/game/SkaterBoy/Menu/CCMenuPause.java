/*
 * Pause overlay for a running stage. open derives the stage and world numbers, lays out six
 * buttons, matches the music and sound toggle frames to the audio settings and shows the top
 * banner. Each update polls keys and touch once, highlights the button under a press or drag, and
 * picks a button on release or on the back key. Resume acts at once; restart and return-to-select
 * store pendingAction and start a fade, and fadeOutCompleted acts on that value when the fade
 * ends. show draws the top strip, the stage and world numbers and the buttons with their
 * highlight.
 */
package com.game.SkaterBoy.Menu;

import android.view.KeyEvent;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.code.CCButton;
import com.game.SkaterBoy.code.CCMusicPlay;
import com.game.SkaterBoy.code.CCStageInf;
import com.game.SkaterBoy.code.CCStageRun;
import com.game.SkaterBoy.code.CCToolKit;
import com.game.SkaterBoy.root.CCMain;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

public class CCMenuPause implements OnActionCompleted
{
	/**
	 * Ten sprite ids handed to CCToolKit.showNum when drawing stageNum and worldNum.
	 */
	public static final int[] digitSpriteIds = new int[] {
			597, 598, 599, 600, 601, 602, 603, 604, 605, 606 };

	int worldNum;
	int stageNum;
	/**
	 * -1 means no action waits; 1 and 2 are set just before a fade and read by fadeOutCompleted.
	 * Any other value makes update ignore all input, so a second choice can't start another fade.
	 */
	int pendingAction;
	/**
	 * Set when music is switched back on, so the track restarts on the next update rather than in
	 * the middle of input handling.
	 */
	boolean musicNeedsRestart;
	public boolean visible;

	final CCButton[] buttons;
	final CCStageRun stageRun;

	public CCMenuPause( CCStageRun stageRun )
	{
		visible = false;

		buttons = new CCButton[ 6 ];
		this.stageRun = stageRun;

		for ( int i = 0; i < 6; i++ )
		{
			buttons[ i ] = new CCButton();
		}
	}

	void layoutButtons( int levelIndex )
	{
		// Both numbers are 1-based. If NumPerWorld were 10, levelIndex 23 would give stage 4 of
		// world 3.
		stageNum = ( levelIndex % CCStageInf.NumPerWorld ) + 1;
		worldNum = ( levelIndex / CCStageInf.NumPerWorld ) + 1;

		// Buttons 0 to 2 form a column (resume, restart, stage select, by the switch in update); 3
		// and 4 are the music and sound toggles; 5 opens help.
		buttons[ 0 ].layer = 5;
		buttons[ 0 ].setSprites( 593, 521, 593, 0 );
		buttons[ 0 ].setBounds( 192, 86, 150, 48, 75, 24 );

		buttons[ 1 ].layer = 5;
		buttons[ 1 ].setSprites( 594, 521, 594, 0 );
		buttons[ 1 ].setBounds( 192, 150, 150, 48, 75, 24 );

		buttons[ 2 ].layer = 5;
		buttons[ 2 ].setSprites( 595, 521, 595, 0 );
		buttons[ 2 ].setBounds( 192, 214, 150, 48, 75, 24 );

		buttons[ 3 ].layer = 5;
		buttons[ 3 ].setSprites( 522, 525, 526, 0 );
		buttons[ 3 ].setBounds( 192, 272, 48, 48, 0, 0 );

		buttons[ 4 ].layer = 5;
		buttons[ 4 ].setSprites( 523, 525, 527, 0 );
		buttons[ 4 ].setBounds( 246, 272, 48, 48, 0, 0 );

		buttons[ 5 ].layer = 5;
		buttons[ 5 ].setSprites( 524, 525, 524, 0 );
		buttons[ 5 ].setBounds( 304, 272, 48, 48, 0, 0 );
	}

	public void open( int levelIndex )
	{
		visible = true;
		pendingAction = -1;
		musicNeedsRestart = false;
		layoutButtons( levelIndex );

		// Frame 0 marks a toggle as on and frame 2 as off, the same values update writes when a
		// toggle is tapped.
		if ( Gbd.audio.getMusicEnable( ) )
		{
			buttons[ 3 ].frameIndex = 0;
		}
		else
		{
			buttons[ 3 ].frameIndex = 2;
		}
		if ( Gbd.audio.getSoundEnable( ) )
		{
			buttons[ 4 ].frameIndex = 0;
		}
		else
		{
			buttons[ 4 ].frameIndex = 2;
		}

		// Clears any highlight left over from the last time the menu was open.
		for ( int i = 0; i < 6; i++ )
		{
			buttons[ i ].hoverState = 0;
		}

		FyEvreNix.showBannerTop( );
	}

	public void update( float deltaTime )
	{
		int buttonId = -1;
		// 0 = pressed, 1 = held/moved, 2 = released
		int inputType = -1;
		int x = -1;
		int y = -1;

		if ( visible && pendingAction == -1 )
		{
			if ( musicNeedsRestart )
			{
				musicNeedsRestart = false;
				CCMusicPlay.stopMusic( );
				CCMusicPlay.playMusic( 1, true );
			}

			CCMain.keyHandler.pollKeys( );
			CCMain.touchHandler.shiftFrame( );
			// A press takes priority over a drag. A release read afterwards overrides both, so a
			// tap whose press and release land in one frame counts as a release.
			if ( CCMain.touchHandler.getPrevDownId( 0 ) != -1 )
			{
				x = CCMain.touchHandler.getPrevDownX( 0 );
				y = CCMain.touchHandler.getPrevDownY( 0 );
				inputType = 0;
			}
			else if ( CCMain.touchHandler.getPrevMoveId( 0 ) != -1 )
			{
				x = CCMain.touchHandler.getPrevMoveX( 0, 0 );
				y = CCMain.touchHandler.getPrevMoveY( 0, 0 );
				inputType = 1;
			}

			if ( CCMain.touchHandler.getPrevUpId( 0 ) != -1 )
			{
				x = CCMain.touchHandler.getPrevUpX( 0 );
				y = CCMain.touchHandler.getPrevUpY( 0 );
				inputType = 2;
			}

			for ( int i = 0; i < 6; i++ )
			{
				if ( inputType == 0 || inputType == 1 )
				{
					if ( buttons[ i ].contains( x, y, 0, 0 ) )
					{
						buttons[ i ].hoverState = 1;
					}
					else
					{
						buttons[ i ].hoverState = 0;
					}
				}
				else if ( inputType == 2 )
				{
					// If several buttons contained the point, the highest index would win.
					if ( buttons[ i ].contains( x, y, 0, 0 ) )
					{
						buttons[ i ].hoverState = 0;
						buttonId = i;
					}
				}
			}

			// The back key overrides any touched button and always chooses resume.
			if ( CCMain.keyHandler.isKeyPressed( ) )
			{
				switch ( CCMain.keyHandler.getKeyCode( ) )
				{
					// back key resumes the game
					case KeyEvent.KEYCODE_BACK:
						buttonId = 0;
						break;
				}
			}

			if ( buttonId >= 0 )
			{
				Gbd.audio.playSound( 2, 1 );
			}
			switch ( buttonId )
			{
				case 0:
					// Resume needs no fade, so the menu hides and the player continues at once.
					visible = false;
					FyEvreNix.showBannerRightTop( );
					stageRun.player.resume( );
					break;
				case 1:
					// Storing the action before the fade also blocks further input in update until
					// the fade completes.
					pendingAction = 1;
					startFadeOut( );
					break;
				case 2:
					pendingAction = 2;
					startFadeOut( );
					break;
				case 3:
					// The setting is flipped first and then read back, so the frame and the music
					// follow the new state.
					Gbd.audio.setMusicEnable( !Gbd.audio.getMusicEnable( ) );
					if ( Gbd.audio.getMusicEnable( ) )
					{
						buttons[ 3 ].frameIndex = 0;
						musicNeedsRestart = true;
					}
					else
					{
						buttons[ 3 ].frameIndex = 2;
						CCMusicPlay.stopMusic( );
					}
					break;
				case 4:
					Gbd.audio.setSoundEnable( !Gbd.audio.getSoundEnable( ) );
					if ( Gbd.audio.getSoundEnable( ) )
					{
						buttons[ 4 ].frameIndex = 0;
					}
					else
					{
						buttons[ 4 ].frameIndex = 2;
					}
					break;
				case 5:
					stageRun.helpMenu.openHelp( );
					break;
			}
		}
	}

	public void show( )
	{
		if ( visible )
		{
			int x;

			// Tiles the strip every 32 px from x 0 to 512, which is 17 copies.
			for ( x = 0; x < 534; x += 32 )
			{
				Gbd.canvas.writeSprite( 608, x, 0, 5 );
			}

			Gbd.canvas.writeSprite( 596, 200, 53, 5 );
			CCToolKit.showNum( digitSpriteIds, stageNum, 320, 53, 24, 2, 5, 0 );

			Gbd.canvas.writeSprite( 607, 338, 53, 5 );
			CCToolKit.showNum( digitSpriteIds,
					worldNum, 383, 53, 24, 2, 5, 0 );

			for ( int i = 0; i < 6; i++ )
			{
				buttons[ i ].show( );
				if ( buttons[ i ].hoverState == 1 )
				{
					// The hover overlay draws the button's second sprite on top of it, at the same
					// position and layer.
					Gbd.canvas.writeSprite( buttons[ i ].spriteIds[ 1 ],
							buttons[ i ].x, buttons[ i ].y, buttons[ i ].layer );
				}
			}
		}
	}

	void startFadeOut( )
	{
		// Registers this menu so fadeOutCompleted runs when the 0.3 s fade to black ends.
		Gbd.canvas.setCompletionListener( this );
		Gbd.canvas.startAction( CCActionType.FadeOutToBlack, 0, 0.3f );
	}

	@Override
	public void fadeInCompleted( )
	{
	}

	@Override
	public void fadeOutCompleted( )
	{
		// The menu is hidden before dispatch. 1 restarts the current level, 2 returns to the
		// stage page of the current level.
		visible = false;
		// pendingAction keeps its value here; open resets it to -1 before the menu can take input
		// again.
		switch ( pendingAction )
		{
			case 1:
				stageRun.startLevel( stageRun.levelIndex );
				stageRun.rewardMenu.reset( );
				break;
			case 2:
				stageRun.main.menuSelect.enter( 1, stageRun.levelIndex );
				stageRun.main.setScreen( stageRun.main.menuSelect );
				break;
		}
	}
}
