package com.game.SkaterBoy.Menu;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.code.CCPlayer;
import com.game.SkaterBoy.code.CCStageRun;
import com.game.SkaterBoy.root.CCMain;
import com.rabbit.gbd.Gbd;

/**
 * In-stage overlay with a banner prompt and left, right and reward hints.
 */
public class CCHelp {
    boolean leftHint;
    boolean rightHint;
    boolean rewardEnabled;
    public boolean rewardReady;
    public boolean bannerPending;
    public boolean hintActive;
    final CCStageRun stageRun;

    public CCHelp(final CCStageRun argStageRun) {
        this.stageRun = argStageRun;
        this.initDefault();
    }

    public void initDefault() {
        this.bannerPending = false;
        this.hintActive = false;
    }

    public final void update(final float deltaTime) {
        if (this.bannerPending) {
            this.checkBannerHit();
        }

        if (this.hintActive) {
            this.updateHints(deltaTime);
        }
    }

    public final void show() {
        if (this.hintActive) {
            this.drawHints();
        }

        if (this.bannerPending) {
            this.drawBanner();
        }
    }

    public void enableBanner() {
        this.bannerPending = true;
    }

    public void disableBanner() {
        this.bannerPending = false;
    }

    void checkBannerHit() {
        CCMain.touchHandler.shiftFrame();

        // Every one of the four pointer slots with a release calls showBannerRightTop, so two
        // releases in one update call it twice.
        for (int i = 0; i < 4; i++) {
            if (CCMain.touchHandler.getPrevUpId(i) != -1) {
                this.bannerPending = false;
                
                FyEvreNix.showBannerRightTop();
            }
        }
    }

    void drawBanner() {
        Gbd.canvas.writeSprite(514, 0, 0, 5);
    }

    public void enableHints() {
        this.hintActive = true;
        this.leftHint = true;
        this.rightHint = true;
        this.rewardEnabled = true;
        this.rewardReady = false;
    }

    public void disableHints() {
        this.hintActive = false;
        this.leftHint = false;
        this.rightHint = false;
        this.rewardEnabled = false;
        this.rewardReady = false;
    }

    public final void dismissLeftHint() {
        this.leftHint = false;
    }

    public final void dismissRightHint() {
        this.rightHint = false;
    }

    /**
     * Only acts when a reward is ready. It also clears rewardEnabled, so only one reward is given
     * per enableHints.
     */
    public final void consumeReward() {
        if (this.rewardReady) {
            this.rewardReady = false;
            this.rewardEnabled = false;

            this.stageRun.player.showManager.animIndex = 3;
            this.stageRun.player.showManager.lastIndex = 3;
        }
    }

    final void checkRewardTrigger() {
        if (this.rewardEnabled) {
            CCPlayer player = this.stageRun.player;

            // Needs posX above 6000, the player in the air, moveState 2 and actionTimer at least
            // 0.3. The timer is reset when the reward becomes ready.
            if (player.posX > 6000 && player.inAir && !this.rewardReady && player.moveState == CCPlayer.CWR_DROP && player.actionTimer >= 0.3F) {
                player.actionTimer = 0.0F;
                this.rewardReady = true;
            }
        }
    }

    void updateHints(final float deltaTime) {
        this.checkRewardTrigger();

        // The overlay turns itself off once both hints are dismissed and the reward is used.
        if (!this.leftHint && !this.rightHint && !this.rewardEnabled) {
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

        if (this.rewardReady) {
            Gbd.canvas.writeSprite(517, 257, 87, 3);
            Gbd.canvas.writeSprite(518, 389, 66, 3);
            // The reward view always draws the right-hint sprite, even after dismissRightHint.
            Gbd.canvas.writeSprite(516, 434, 226, 3);
        }
    }
}
