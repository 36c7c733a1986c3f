package com.game.SkaterBoy.Menu;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.code.CCButton;
import com.game.SkaterBoy.code.CCMakeEatContinue;
import com.game.SkaterBoy.code.CCPlayer;
import com.game.SkaterBoy.code.CCRecord;
import com.game.SkaterBoy.code.CCStageRun;
import com.rabbit.gbd.Gbd;

import unnamed.RewardListener;

/**
 * The continue offer when the last life is lost: a continue star or a rewarded video revives the
 * player at the checkpoint; giving up (or the back key) plays the game-over banner, which ends in
 * the result.
 */
public class CCMenuReward
{
	/** On screen, taking input. */
	public boolean showing;
	/** A continue under way (CCStageRun.onPause leaves the pause menu shut). */
	public boolean active;
	/** Offered already in this attempt. */
	public boolean opened;
	/** Set when the rewarded video is shown, so that CCMain.onResume puts the right-top banner back. */
	public boolean rewardedVideoShown;
	// Set by the ad's callback, which may come from another thread; update revives.
	volatile boolean rewarded;

	// 0 = continue star, 1 = video, 2 = give up
	final CCButton[] buttons;
	final CCStageRun stageRun;

	final RewardListener rewardListener = new RewardListener( )
	{
		@Override
		public void onRewarded( )
		{
			rewarded = true;
		}
	};

	public CCMenuReward( CCStageRun stageRun )
	{
		this.stageRun = stageRun;
		buttons = new CCButton[ 3 ];
		for ( int i = 0; i < 3; i++ )
		{
			buttons[ i ] = new CCButton();
		}
		reset( );
	}

	public boolean isAvailable( )
	{
		return CCMakeEatContinue.eatCount > 0 || FyEvreNix.isRewardReady( );
	}

	public void reset( )
	{
		showing = false;
		active = false;
		opened = false;
		rewarded = false;
	}

	public void open( )
	{
		showing = true;
		active = true;
		opened = true;
		rewarded = false;

		boolean star = CCMakeEatContinue.eatCount > 0;
		boolean video = FyEvreNix.isRewardReady( );

		// Only what is available is offered; a single offer sits in the middle.
		buttons[ 0 ].layer = 5;
		buttons[ 0 ].setSprites( 922, 923, 922, star ? 0 : -1 );
		buttons[ 0 ].setBounds( video ? 147 : 207, 140, 120, 48, 0, 0 );

		buttons[ 1 ].layer = 5;
		buttons[ 1 ].setSprites( 924, 925, 924, video ? 0 : -1 );
		buttons[ 1 ].setBounds( star ? 267 : 207, 140, 120, 48, 0, 0 );

		buttons[ 2 ].layer = 5;
		buttons[ 2 ].setSprites( 926, 927, 926, 0 );
		buttons[ 2 ].setBounds( 207, 214, 120, 48, 0, 0 );

		for ( int i = 0; i < 3; i++ )
		{
			buttons[ i ].hoverState = 0;
		}
	}

	public void update( float deltaTime )
	{
		if ( !showing )
		{
			return;
		}
		if ( rewarded )
		{
			revive( );
			return;
		}

		// The back key gives up.
		int buttonId = CCMenuResult.releasedButton( buttons );
		if ( buttonId >= 0 )
		{
			Gbd.audio.playSound( 2, 1 );
		}
		switch ( buttonId )
		{
			case 0:
				CCMakeEatContinue.eatCount--;
				CCRecord.SaveInf( );
				revive( );
				break;
			case 1:
				// The offer stays up until the reward arrives; giving up is still possible.
				rewardedVideoShown = true;
				FyEvreNix.initRewardedAd( rewardListener );
				FyEvreNix.showRewardedVideoAd( );
				break;
			case 2:
				showing = false;
				active = false;
				CCPlayer player = stageRun.player;
				player.subState = 1;
				player.showManager.levelOverChar.start( false );
				break;
		}
	}

	void revive( )
	{
		// A new attempt: the offer may come again when the lives run out once more.
		reset( );
		stageRun.player.resetLives( );
		stageRun.player.restoreCheckpoint( );
	}

	public void show( )
	{
		if ( showing )
		{
			Gbd.canvas.writeSprite( 920, 120, 44, 4 );
			Gbd.canvas.writeSprite( 921, 177, 54, 5 );
			// continue stars held, n/9
			CCMakeEatContinue.showNumInSelectMenu( 230, 104 );

			for ( int i = 0; i < 3; i++ )
			{
				buttons[ i ].drawWithHover( );
			}
		}
	}
}
