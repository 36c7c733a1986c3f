/*
 * Rate-the-game prompt. shouldPrompt decides when to show it from the total number of passed
 * stages in four worlds and a six-minute timer; open lays out its two buttons. update takes touch
 * and the back key the same way as the pause menu and hides the prompt on any choice. Button 0
 * rates the game and saves the rated flag; button 1 or back only sets dismissed. show draws the
 * panel and the buttons.
 */
package com.game.SkaterBoy.Menu;

import android.view.KeyEvent;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.CCGameRenderer;
import com.game.SkaterBoy.code.CCButton;
import com.game.SkaterBoy.code.CCRecord;
import com.game.SkaterBoy.code.CCStageInf;
import com.game.SkaterBoy.code.CCStageRun;
import com.game.SkaterBoy.code.CCToolKit;
import com.game.SkaterBoy.root.CCMain;
import com.rabbit.gbd.Gbd;

import java.util.Calendar;

public class CCMenuRate
{
	/**
	 * Vertical offset added to every y in open and show.
	 */
	int bannerOffset;
	public boolean visible;
	/**
	 * Once set, shouldPrompt returns false for as long as this object lives.
	 */
	boolean dismissed;
	/**
	 * 0 means the timer has not started; initPromptTimer sets it only in that case.
	 */
	public long lastPromptTime;

	final CCButton[] buttons;
	final CCStageRun stageRun;

	public CCMenuRate( CCStageRun stageRun )
	{
		buttons = new CCButton[ 2 ];

		this.stageRun = stageRun;
		visible = false;
		dismissed = false;
		lastPromptTime = 0;

		for ( int i = 0; i < 2; i++ )
		{
			buttons[ i ] = new CCButton();
		}
	}

	public void open( )
	{
		visible = true;
		if ( FyEvreNix.isBannerReceived( ) )
		{
			bannerOffset = 0;
		}
		else
		{
			bannerOffset = 40;
		}

		bannerOffset = 40;
		buttons[ 0 ].layer = 5;
		buttons[ 0 ].setSprites( 716, 664, 716, 0 );
		// With bannerOffset 40, both buttons sit at y 242.
		buttons[ 0 ].setBounds( 125, bannerOffset + 4 + 198, 128, 40, 0, 0 );
		buttons[ 0 ].hoverState = 0;

		buttons[ 1 ].layer = 5;
		buttons[ 1 ].setSprites( 717, 664, 717, 0 );
		buttons[ 1 ].setBounds( 289, bannerOffset + 4 + 198, 128, 40, 0, 0 );
		buttons[ 1 ].hoverState = 0;
	}

	public void update( float deltaTime )
	{
		int buttonId = -1;
		// 0 = pressed, 1 = held/moved, 2 = released
		int inputType = -1;
		int x = -1;
		int y = -1;

		if ( visible )
		{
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

			for ( int i = 0; i < 2; i++ )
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
					if ( buttons[ i ].contains( x, y, 0, 0 ) )
					{
						buttons[ i ].hoverState = 0;
						buttonId = i;
					}
				}
			}

			if ( CCMain.keyHandler.isKeyPressed( ) )
			{
				switch ( CCMain.keyHandler.getKeyCode( ) )
				{
					// back key dismisses the prompt
					case KeyEvent.KEYCODE_BACK:
						// The back key counts as the dismiss button.
						buttonId = 1;
						break;
				}
			}

			if ( buttonId >= 0 )
			{
				Gbd.audio.playSound( 2, 1 );
				// Any choice hides the prompt before acting on it.
				visible = false;
				switch ( buttonId )
				{
					case 0:
						CCGameRenderer.rate( );
						CCToolKit.rated = true;
						// Saving keeps the rated flag across restarts, so no later call to
						// shouldPrompt shows the prompt again.
						CCRecord.SaveInf( );
						break;
					case 1:
						dismissed = true;
						break;
				}
			}
		}
	}

	public void show( )
	{
		if ( visible )
		{
			// The panel is on layer 4, beneath the text and buttons on layer 5.
			Gbd.canvas.writeSprite( 633, 120, bannerOffset + 4, 4 );
			Gbd.canvas.writeSprite( 714, 135, bannerOffset + 4 + 42, 5 );
			Gbd.canvas.writeSprite( 713, 342, bannerOffset + 4 + 20, 5 );
			Gbd.canvas.writeSprite( 715, 143, bannerOffset + 4 + 106, 5 );

			for ( int i = 0; i < 2; i++ )
			{
				buttons[ i ].show( );
				if ( buttons[ i ].hoverState == 1 )
				{
					Gbd.canvas.writeSprite( buttons[ i ].spriteIds[ 1 ],
							buttons[ i ].x, buttons[ i ].y, buttons[ i ].layer );
				}
			}
		}
	}

	public boolean shouldPrompt( )
	{
		boolean needsPrompt = false;

		// Choosing button 0 sets CCToolKit.rated and saves it, which stops all later
		// prompts. dismissed only lasts as long as this object.
		if ( !CCToolKit.rated && !dismissed )
		{
			int stagesPassed = 0;
			// Adds the passed-stage counts of the first four worlds.
			for ( int i = 0; i < 4; i++ )
			{
				stagesPassed += CCStageInf.worldPassed[ i ];
			}

			if ( stagesPassed >= 15 )
			{
				// Because this reset runs on every call at exactly 15, each such call prompts
				// until the player rates or dismisses.
				if ( stagesPassed == 15 )
				{
					// At exactly 15 passed stages, the timer is set to -360000 so the check below
					// always passes and the prompt shows at once. Above 15, prompts are at least
					// 360000 ms (6 minutes) apart.
					lastPromptTime = -360000;
				}

				long currentTime = Calendar.getInstance( ).getTimeInMillis( );
				// With 20 stages passed and lastPromptTime T, the prompt shows on the first call
				// at or after T + 360000 ms, and that call becomes the new T.
				if ( currentTime - lastPromptTime >= 360000 )
				{
					lastPromptTime = currentTime;
					needsPrompt = true;
				}
			}
		}

		return needsPrompt;
	}

	public void initPromptTimer( )
	{
		// Only the first call starts the timer, so the first prompt above 15 stages comes at least
		// six minutes after it.
		if ( lastPromptTime == 0 )
		{
			lastPromptTime = Calendar.getInstance( ).getTimeInMillis( );
		}
	}
}
