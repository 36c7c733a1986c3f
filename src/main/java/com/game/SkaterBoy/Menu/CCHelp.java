package com.game.SkaterBoy.Menu;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.code.CCPlayer;
import com.game.SkaterBoy.code.CCStageRun;
import com.game.SkaterBoy.root.CCMain;
import com.rabbit.gbd.Gbd;

/**
 * In-stage overlay with the help screen and left, right and trick hints.
 */
public class CCHelp {
    boolean leftHint;
    boolean rightHint;
    boolean trickTipEnabled;
    public boolean trickTipShown;
    public boolean helpShown;
    public boolean hintActive;
    final CCStageRun stageRun;

    public CCHelp(final CCStageRun argStageRun) {
        this.stageRun = argStageRun;
        this.initDefault();
    }

    public void initDefault() {
        this.helpShown = false;
        this.hintActive = false;
    }

    public final void update(final float deltaTime) {
        if (this.helpShown) {
            this.checkHelpClose();
        }

        if (this.hintActive) {
            this.updateHints(deltaTime);
        }
    }

    public final void show() {
        if (this.hintActive) {
            this.drawHints();
        }

        if (this.helpShown) {
            this.drawHelp();
        }
    }

    public void openHelp() {
        this.helpShown = true;
    }

    public void closeHelp() {
        this.helpShown = false;
    }

    void checkHelpClose() {
        CCMain.touchHandler.shiftFrame();

        // Every one of the four pointer slots with a release calls showBannerRightTop, so two
        // releases in one update call it twice.
        for (int i = 0; i < 4; i++) {
            if (CCMain.touchHandler.getPrevUpId(i) != -1) {
                this.helpShown = false;
                
                FyEvreNix.showBannerRightTop();
            }
        }
    }

    void drawHelp() {
        Gbd.canvas.writeSprite(514, 0, 0, 5);
    }

    public void enableHints() {
        this.hintActive = true;
        this.leftHint = true;
        this.rightHint = true;
        this.trickTipEnabled = true;
        this.trickTipShown = false;
    }

    public void disableHints() {
        this.hintActive = false;
        this.leftHint = false;
        this.rightHint = false;
        this.trickTipEnabled = false;
        this.trickTipShown = false;
    }

    public final void dismissLeftHint() {
        this.leftHint = false;
    }

    public final void dismissRightHint() {
        this.rightHint = false;
    }

    /**
     * Only acts when the trick tip is shown. It also clears trickTipEnabled, so the tip is used
     * once per enableHints.
     */
    public final void useTrickTip() {
        if (this.trickTipShown) {
            this.trickTipShown = false;
            this.trickTipEnabled = false;

            this.stageRun.player.showManager.animIndex = 3;
            this.stageRun.player.showManager.lastIndex = 3;
        }
    }

    final void checkTrickTipTrigger() {
        if (this.trickTipEnabled) {
            CCPlayer player = this.stageRun.player;

            // Needs posX above 6000, the player in the air, moveState 2 and actionTimer at least
            // 0.3. The timer is reset when the tip is shown.
            if (player.posX > 6000 && player.inAir && !this.trickTipShown && player.moveState == CCPlayer.CWR_DROP && player.actionTimer >= 0.3F) {
                player.actionTimer = 0.0F;
                this.trickTipShown = true;
            }
        }
    }

    void updateHints(final float deltaTime) {
        this.checkTrickTipTrigger();

        // The overlay turns itself off once both hints are dismissed and the trick tip is used.
        if (!this.leftHint && !this.rightHint && !this.trickTipEnabled) {
            this.hintActive = false;
        }
    }

    void drawHints() {
        if (this.leftHint) {
            Gbd.canvas.writeSprite(515, 100, 226, 3);
        }

        if (this.rightHint) {
            Gbd.canvas.writeSprite(516, 434, 226, 3);
        }

        if (this.trickTipShown) {
            Gbd.canvas.writeSprite(517, 257, 87, 3);
            Gbd.canvas.writeSprite(518, 389, 66, 3);
            // The trick tip always draws the right-hint sprite, even after dismissRightHint.
            Gbd.canvas.writeSprite(516, 434, 226, 3);
        }
    }
}
