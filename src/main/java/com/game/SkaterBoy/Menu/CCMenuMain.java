/*
 * On each frame, update reads input, acts on a released button and then draws. Input is ignored
 * while transitioning is true. That holds from enter until the fade-in completes, and again from a
 * stage-select tap until the fade-out completes and stage select opens. The canvas completion
 * listener is set to this screen before each fade, so the fade callbacks arrive here.
 */
package com.game.SkaterBoy.Menu;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.CCGameRenderer;
import com.game.SkaterBoy.code.CCButton;
import com.game.SkaterBoy.code.CCMusicPlay;
import com.game.SkaterBoy.code.CCRecord;
import com.game.SkaterBoy.code.CCToolKit;
import com.game.SkaterBoy.root.CCMain;
import com.game.SkaterBoy.root.CCObject;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

/**
 * Title screen. Buttons: 0 fades out to stage select, 1 more games, 2 music toggle, 3 sound
 * toggle, 4 help screen.
 */
public class CCMenuMain
    implements CCObject, OnActionCompleted
{
    /**
     * Set when music is turned back on; the next input-reading frame stops music and restarts
     * track 0 looping.
     */
    boolean musicNeedsRestart;
    CCButton[] buttons;
    final CCMain gameMain;
    /**
     * While true, updateMenu does nothing, so taps during a fade can't start a second action.
     */
    boolean transitioning;

    public CCMenuMain(final CCMain argGameMain)
    {
        this.buttons = new CCButton[5];
        this.gameMain = argGameMain;
        for (int i = 0; i < 5; i++) {
            this.buttons[i] = new CCButton();
        }
        initDefault();
    }

    void initDefault()
    {
        this.transitioning = false;
        this.buttons[0].layer = 0;
        this.buttons[0].setSprites(519, 521, 519, 0);
        this.buttons[0].setBounds(0x179, 105, 150, 48, 0, 0);

        this.buttons[1].layer = 0;
        this.buttons[1].setSprites(520, 521, 520, 0);
        this.buttons[1].setBounds(0x179, 183, 150, 48, 0, 0);

        this.buttons[2].layer = 0;
        this.buttons[2].setSprites(522, 525, 526, 0);
        this.buttons[2].setBounds(0x179, 276, 48, 48, 0, 0);

        this.buttons[3].layer = 0;
        this.buttons[3].setSprites(523, 525, 527, 0);
        this.buttons[3].setBounds(0x1b0, 276, 48, 48, 0, 0);

        this.buttons[4].layer = 0;
        this.buttons[4].setSprites(524, 525, 524, 0);
        this.buttons[4].setBounds(0x1e7, 276, 48, 48, 0, 0);
    }

    public void enter()
    {
        CCMusicPlay.playMusic(0, true);
        musicNeedsRestart = false;

        CCMain.touchHandler.shiftFrame();

        this.transitioning = true;
        Gbd.canvas.setCompletionListener(this);
        Gbd.canvas.loadText("scr_menu_main.tex", 0, 0);
        Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);

        // Toggle buttons show frame 0 when their setting is on and frame 2 when it is off,
        // matching the toggle cases below.
        if (Gbd.audio.getMusicEnable()) {
            this.buttons[2].frameIndex = 0;
        } else {
            this.buttons[2].frameIndex = 2;
        }

        if (Gbd.audio.getSoundEnable()) {
            this.buttons[3].frameIndex = 0;
        } else {
            this.buttons[3].frameIndex = 2;
        }

        for (int i = 0; i < 5; i++) {
            this.buttons[i].hoverState = 0;
        }
        FyEvreNix.hiddenBanner();
    }

    void updateMenu(final float deltaTime)
    {
        int resultIndex = -1;
        if (!transitioning) 
        {
            if (musicNeedsRestart) 
            {
                musicNeedsRestart = false;
                CCMusicPlay.stopMusic();
                CCMusicPlay.playMusic(0, true);
            }
            // The help screen's own update runs before the menu polls keys and touches.
            if (gameMain.stageRun.helpMenu.helpShown) 
            {
                gameMain.stageRun.helpMenu.update(deltaTime);
            }

            CCMain.keyHandler.pollKeys();
            CCMain.touchHandler.shiftFrame();
            int touchX = -1;
            int touchY = -1;
            // 0 = down, 1 = move, 2 = release
            int touchType = -1;
            // Only pointer slot 0 is read. A down wins over a move, and a release in the same
            // frame overrides both.
            if (CCMain.touchHandler.getPrevDownId(0) != -1)
            {
                touchX = CCMain.touchHandler.getPrevDownX(0);
                touchY = CCMain.touchHandler.getPrevDownY(0);
                touchType = 0;
            } else 
            if (CCMain.touchHandler.getPrevMoveId(0) != -1)
            {
                touchX = CCMain.touchHandler.getPrevMoveX(0, 0);
                touchY = CCMain.touchHandler.getPrevMoveY(0, 0);
                touchType = 1;
            }
            if (CCMain.touchHandler.getPrevUpId(0) != -1)
            {
                touchX = CCMain.touchHandler.getPrevUpX(0);
                touchY = CCMain.touchHandler.getPrevUpY(0);
                touchType = 2;
            }

            // A down or move sets hover on the buttons under the pointer and clears the rest. A
            // release over a button selects it, and if overlapping buttons all contain the point,
            // the highest index wins.
            for (int k = 0; k < 5; k++) 
            {
                if (touchType ==  0 || touchType ==  1) 
                {
                    if (buttons[k].contains(touchX, touchY, 0, 0)) 
                    {
                        buttons[k].hoverState = 1;
                    } 
                    else 
                    {
                        buttons[k].hoverState = 0;
                    }
                } 
                else if (touchType ==  2 && buttons[k].contains(touchX, touchY, 0, 0)) 
                {
                    buttons[k].hoverState = 0;
                    resultIndex = k;
                }
            }

            if (resultIndex >= 0) 
            {
                // The click sound plays once for any selected button, before its action.
                Gbd.audio.playSound(0, 1);
            }

            switch (resultIndex) 
            {
                case 0: 
                    beginFadeOut();
                    break;

                case 1:
                    CCGameRenderer.moreGames();
                    // Returns early, so the back-key check is skipped for this frame.
                    return;
                case 2:
                    // Turning music on only flags a restart for a later frame; turning it off
                    // stops the music at once.
                    Gbd.audio.setMusicEnable(!Gbd.audio.getMusicEnable());
                    if (Gbd.audio.getMusicEnable()) 
                    {
                        buttons[2].frameIndex = 0;
                        musicNeedsRestart = true;
                    } 
                    else 
                    {
                        buttons[2].frameIndex = 2;
                        CCMusicPlay.stopMusic();
                    }
                    break;
                case 3:
                    Gbd.audio.setSoundEnable(!Gbd.audio.getSoundEnable());
                    if (Gbd.audio.getSoundEnable()) 
                    {
                        buttons[3].frameIndex = 0;
                    } 
                    else 
                    {
                        buttons[3].frameIndex = 2;
                    }
                    break;
                case 4:
                    gameMain.stageRun.helpMenu.openHelp();
                    break;
            }

            // Records are saved, then the whole process exits.
            if (CCMain.keyHandler.isKeyPressed() && CCMain.keyHandler.getKeyCode() == KeyEvent.KEYCODE_BACK) 
            {
                CCRecord.SaveInf();
                System.exit(0);
            }
        }
    
    }

    void show() 
    {
        // The help screen is written first, on layer 5, above the buttons on layer 0.
        if (gameMain.stageRun.helpMenu.helpShown) 
        {
            gameMain.stageRun.helpMenu.show();
        }

        for (int i = 0; i < 5; i++) 
        {
            buttons[i].show();
            // A hovered button gets its second sprite, spriteIds[1], drawn over it at the same
            // position and layer.
            if (buttons[i].hoverState ==  1) 
            {
                Gbd.canvas.writeSprite(
                        buttons[i].spriteIds[1],
                        buttons[i].x + buttons[i].offsetX,
                        buttons[i].y + buttons[i].offsetY,
                        buttons[i].layer);
            }
        }

    }

    void beginFadeOut() 
    {
        transitioning = true;
        Gbd.canvas.setCompletionListener(this);
        Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3F);
    }

    void openNextScreen() 
    {
        // Stage select opens on the world pages, at the world of CCToolKit.lastLevelIndex.
        gameMain.menuSelect.enter(0, CCToolKit.lastLevelIndex);
        gameMain.setScreen(gameMain.menuSelect);
    }

    @Override
    public void fadeInCompleted() 
    {
        // The end of the fade-in unlocks input.
        transitioning = false;
    }

    @Override
    public void fadeOutCompleted() 
    {
        // The end of the fade-out unlocks input and switches to stage select.
        transitioning = false;
        openNextScreen();
    }

    @Override
    public void onPause() 
    {
    }

    @Override
    public void update(float deltaTime) 
    {
        updateMenu(deltaTime);
        show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches are only queued in the handler and are read by updateMenu in the next update.
        CCMain.touchHandler.onTouch(event);
        return false;
    }

}
