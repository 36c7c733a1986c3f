package com.game.SkaterBoy.Menu;

import android.view.KeyEvent;

import com.game.SkaterBoy.CCGameRenderer;
import com.game.SkaterBoy.code.CCButton;
import com.game.SkaterBoy.code.CCRecord;
import com.game.SkaterBoy.code.CCStageInf;
import com.game.SkaterBoy.code.CCStageRun;
import com.game.SkaterBoy.code.CCToolKit;
import com.game.SkaterBoy.root.CCMain;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

/**
 * The end of a stage: passed or failed, score, best score and flags, and the buttons next stage
 * (after a pass only), retry and stage select. A pass is recorded and saved in setResult.
 */
public class CCMenuResult implements OnActionCompleted
{
	int stage;
	boolean passed;
	int score;
	int best;
	// star (all cups), bonus (no fail), secret (target score): the stage pages' flags 566, 564, 565
	final boolean[] flags = new boolean[ 3 ];
	static final int[] flagSprites = { 566, 564, 565 };
	int pendingAction;
	public boolean visible;

	// 0 = next stage, 1 = retry, 2 = stage select
	final CCButton[] buttons;
	final CCStageRun stageRun;

	public CCMenuResult( CCStageRun stageRun )
	{
		this.stageRun = stageRun;
		visible = false;
		buttons = new CCButton[ 3 ];
		for ( int i = 0; i < 3; i++ )
		{
			buttons[ i ] = new CCButton();
		}
	}

	public void setResult( int stage, boolean passed, boolean allCups, boolean noFail,
			boolean targetReached, int score, int best )
	{
		this.stage = stage;
		this.passed = passed;
		this.score = score;
		this.best = passed && score > best ? score : best;
		flags[ 0 ] = allCups;
		flags[ 1 ] = noFail;
		flags[ 2 ] = targetReached;

		// A fail records nothing.
		if ( passed )
		{
			record( );
			if ( stageRun.rateMenu.shouldPrompt( ) )
			{
				stageRun.rateMenu.open( );
			}
		}
	}

	void record( )
	{
		int w = stage / CCStageInf.NumPerWorld;
		boolean firstPass = !CCStageInf.stagePassed[ stage ];

		CCStageInf.stagePassed[ stage ] = true;
		if ( score > CCStageInf.stageScores[ stage ] )
		{
			CCStageInf.stageScores[ stage ] = score;
		}
		// Flags once earned stay.
		CCStageInf.stageHasStar[ stage ] |= flags[ 0 ];
		CCStageInf.stageHasBonus[ stage ] |= flags[ 1 ];
		CCStageInf.stageHasSecret[ stage ] |= flags[ 2 ];

		// worldUnlocked[w] counts the open stages: passing stage s opens stage s + 1.
		int open = stage % CCStageInf.NumPerWorld + 2;
		if ( open > CCStageInf.NumPerWorld )
		{
			open = CCStageInf.NumPerWorld;
		}
		if ( CCStageInf.worldUnlocked[ w ] < open )
		{
			CCStageInf.worldUnlocked[ w ] = open;
		}

		// As CCRecord on load: past 10 open stages, the next of worlds 1..3 opens with one stage.
		if ( w < 3 && CCStageInf.worldUnlocked[ w ] > 10 && CCStageInf.worldUnlocked[ w + 1 ] == 0 )
		{
			CCStageInf.worldUnlocked[ w + 1 ] = 1;
			stageRun.unlockTip.open( w );
		}
		else if ( stage == 4 * CCStageInf.NumPerWorld - 1 && firstPass )
		{
			// The last stage of the fourth world: the picture of all four worlds.
			stageRun.unlockTip.open( 3 );
		}

		CCStageInf.updatePassNum( );
		CCRecord.SaveInf( );
	}

	public void open( )
	{
		visible = true;
		pendingAction = -1;

		buttons[ 0 ].layer = 5;
		buttons[ 0 ].setSprites( 905, 906, 905, 0 );
		buttons[ 0 ].setBounds( 316, 226, 88, 40, 0, 0 );

		buttons[ 1 ].layer = 5;
		buttons[ 1 ].setSprites( 907, 908, 907, 0 );
		buttons[ 1 ].setBounds( passed ? 223 : 276, 226, 88, 40, 0, 0 );

		buttons[ 2 ].layer = 5;
		buttons[ 2 ].setSprites( 909, 910, 909, 0 );
		buttons[ 2 ].setBounds( passed ? 130 : 170, 226, 88, 40, 0, 0 );

		for ( int i = 0; i < 3; i++ )
		{
			buttons[ i ].hoverState = 0;
		}
		// Next stage is offered after a pass only.
		buttons[ 0 ].frameIndex = passed ? 0 : -1;

		CCGameRenderer.showInterstialAdInGame( );
	}

	public void update( float deltaTime )
	{
		// Input waits while a fade-out is pending.
		if ( visible && pendingAction == -1 )
		{
			// The back key acts as stage select.
			int buttonId = releasedButton( buttons );
			if ( buttonId >= 0 )
			{
				Gbd.audio.playSound( 2, 1 );
				// The action runs in fadeOutCompleted.
				pendingAction = buttonId;
				Gbd.canvas.setCompletionListener( this );
				Gbd.canvas.startAction( CCActionType.FadeOutToBlack, 0, 0.3f );
			}
		}
	}

	/**
	 * Reads this frame's keys and touches for a row of buttons (a button with frameIndex -1 is not
	 * offered): down and move set hover, a release on a button returns its index, the back key
	 * returns 2; -1 otherwise. CCMenuReward reads its buttons the same way.
	 */
	static int releasedButton( CCButton[] buttons )
	{
		int buttonId = -1;
		// 0 = pressed, 1 = held/moved, 2 = released
		int inputType = -1;
		int x = -1;
		int y = -1;

		CCMain.keyHandler.pollKeys( );
		CCMain.touchHandler.shiftFrame( );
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

		for ( int i = 0; i < buttons.length; i++ )
		{
			if ( buttons[ i ].frameIndex == -1 )
			{
				continue;
			}
			boolean hit = buttons[ i ].contains( x, y, 0, 0 );
			if ( inputType == 0 || inputType == 1 )
			{
				buttons[ i ].hoverState = hit ? 1 : 0;
			}
			else if ( inputType == 2 && hit )
			{
				buttons[ i ].hoverState = 0;
				buttonId = i;
			}
		}

		if ( CCMain.keyHandler.isKeyPressed( ) && CCMain.keyHandler.getKeyCode( ) == KeyEvent.KEYCODE_BACK )
		{
			buttonId = 2;
		}
		return buttonId;
	}

	public void show( )
	{
		if ( visible )
		{
			Gbd.canvas.writeSprite( 900, 120, 44, 4 );
			Gbd.canvas.writeSprite( passed ? 901 : 902, 187, 54, 5 );

			Gbd.canvas.writeSprite( 903, 150, 104, 5 );
			CCToolKit.showNum( CCMenuSelectWorld.smallDigitSprites, score, 380, 104, 13, 6, 5, 0 );
			Gbd.canvas.writeSprite( 904, 150, 132, 5 );
			CCToolKit.showNum( CCMenuSelectWorld.smallDigitSprites, best, 380, 132, 13, 6, 5, 0 );

			for ( int i = 0; i < 3; i++ )
			{
				if ( flags[ i ] )
				{
					Gbd.canvas.writeSprite( flagSprites[ i ], 220 + i * 40, 174, 5 );
				}
			}

			for ( int i = 0; i < 3; i++ )
			{
				buttons[ i ].drawWithHover( );
			}
		}
	}

	@Override
	public void fadeInCompleted( )
	{
	}

	@Override
	public void fadeOutCompleted( )
	{
		visible = false;
		stageRun.rewardMenu.reset( );
		switch ( pendingAction )
		{
			case 0:
				stageRun.nextLevel( );
				break;
			case 1:
				stageRun.startLevel( stageRun.levelIndex );
				break;
			case 2:
				stageRun.main.menuSelect.enter( 1, stageRun.levelIndex );
				stageRun.main.setScreen( stageRun.main.menuSelect );
				break;
		}
	}
}
