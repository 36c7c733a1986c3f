/*
 * Round values and running totals are kept apart. roundScore, cups and stars grow during a round,
 * and commitRound folds them into the totals, while resetRound or clearRound drop them. The
 * displayed score is always total plus round score. A ring of eight jump effects is filled by
 * addJumper, advanced by updateJumpers, which pays 300 points per finished jumper, and drawn by
 * show. pressButton, movePointer and confirmTap drive the pause button by tracking which pointer
 * owns it.
 */
package com.game.SkaterBoy.Menu;

import com.game.SkaterBoy.code.CCButton;
import com.game.SkaterBoy.code.CCChar_Jump;
import com.game.SkaterBoy.code.CCMakeEatContinue;
import com.game.SkaterBoy.code.CCStageInf;
import com.game.SkaterBoy.code.CCStageRun;
import com.game.SkaterBoy.code.CCToolKit;
import com.game.SkaterBoy.script.CCStageScript;
import com.rabbit.gbd.Gbd;

/**
 * Round HUD state: scores, the cup and star counters, the stage position and a pool of eight jump
 * effects.
 */
public class CCGameInf {
    /**
     * Nine tier sprites, indexed 0 to 8 by how many eighths of the stage's target score have been
     * reached.
     */
    static final int[] tierSpriteIds = { 616, 617, 618, 619, 620, 621, 622, 623, 624 };
    /**
     * Indexed by jumper type in addJumper; types 4 to 7 are the ones addJumperFromTier uses.
     */
    public static final int[] iconSpriteIds = { 724, 725, 726, 727, 728, 721, 722, 723 };
    public int totalCups;
    public int cups;
    public int totalStars;
    public int stars;

    public final CCButton button = new CCButton();

    public int lives;
    public int totalScore;
    public int roundScore;

    public int worldNum;
    public int stageNum;
    int stageIndex;

    /**
     * Reused in ring order: nextJumper is the slot to start next and activeJumpers counts running
     * ones.
     */
    public final CCChar_Jump[] jumpers = new CCChar_Jump[8];
    final CCStageRun stageRun;
    int nextJumper;
    int activeJumpers;

    public CCGameInf(final CCStageRun argStageRun) {
        for (int i = 0; i < 8; i++) {
            this.jumpers[i] = new CCChar_Jump(argStageRun);
        }

        this.stageRun = argStageRun;
        this.initDefault();
    }

    /**
     * Full reset: totals, lives and stage position go back to zero along with the round values.
     */
    public void initDefault() {
        this.totalCups = 0;
        this.cups = 0;
        this.totalStars = 0;
        this.stars = 0;

        this.lives = 0;
        this.totalScore = 0;
        this.roundScore = 0;

        this.worldNum = 0;
        this.stageNum = 0;
        this.stageIndex = 0;

        this.button.layer = 5;
        this.button.setSprites(614, 615, 614, 0);
        this.button.setBounds(8, 0, 48, 32, 0, 4);
        this.button.hoverState = 0;

        this.resetJumpers();
        CCMakeEatContinue.initFlyDefault();
    }

    /**
     * Clears only the per-round values. Totals, lives, worldNum, stageNum and stageIndex are kept.
     */
    public void resetRound() {
        this.cups = 0;
        this.stars = 0;
        this.roundScore = 0;

        this.button.layer = 5;
        this.button.setSprites(614, 615, 614, 0);
        this.button.setBounds(8, 0, 48, 32, 0, 4);
        this.button.hoverState = 0;

        this.resetJumpers();
        CCMakeEatContinue.initFlyDefault();
    }

    public void updateJumpers(final float deltaTime) {
        // Counts jumpers still running after this update and replaces activeJumpers after the
        // loop, so the count is rebuilt every frame.
        int remainingActive = 0;

        // activeJumpers only drops when a jumper finishes, so the loop ends once every running
        // jumper has been seen to finish.
        for (int i = 0; i < 8 && this.activeJumpers > 0; i++) {
            if (this.jumpers[i].active) {
                this.jumpers[i].update(deltaTime);

                if (!this.jumpers[i].active) {
                    this.roundScore += 300;
                    this.activeJumpers--;
                } else {
                    remainingActive++;
                }
            }
        }

        this.activeJumpers = remainingActive;
        CCMakeEatContinue.runFly(deltaTime);
    }

    public void show(int yOffset) {
        int tier;
        int nextThreshold;

        int displayScore = this.totalScore + this.roundScore;
        Gbd.canvas.writeSprite(610, 45, 8, 5);
        Gbd.canvas.writeSprite(613, 71, 10, 5);
        CCToolKit.showNum(CCMenuSelectWorld.smallDigitSprites, this.lives, 97, 16, 24, 1, 5, 0);
        Gbd.canvas.writeSprite(611, 117, 6, 5);
        CCToolKit.showNum(CCMenuSelectWorld.smallDigitSprites, this.totalCups + this.cups, 152, 16, 24, 1, 5, 0);
        Gbd.canvas.writeSprite(537, 165, 16, 5);

        Gbd.canvas.writeSprite(CCMenuSelectWorld.smallDigitSprites[5], 175, 16, 5);
        // The cap applies to the drawn number only; the tier check below recomputes the uncapped
        // sum.
        if (displayScore > 99999) {
            displayScore = 99999;
        }
        Gbd.canvas.writeSprite(626, 462, 16 + yOffset, 5);
        CCToolKit.showNum(CCMenuSelectWorld.smallDigitSprites, displayScore, 522, 16 + yOffset, 12, 5, 5, 0);

        displayScore = this.totalScore + this.roundScore;
        // The step is one eighth of the stage target, since the shift by 3 divides by 8; a target
        // of 8000 gives a step of 1000. An index outside 0 to 119 gives a step of 0.
        int threshold = this.stageIndex >= 0 && this.stageIndex < 120 ? CCStageScript.targetScores[this.stageIndex] >> 3 : 0;

        // count how many score steps have been reached (at most 8)
        tier = 0;
        // With a step of 1000 and a score of 2500, the loop passes 1000 and 2000 and stops at
        // 3000, so tier is 2. A step of 0 passes every check, so tier reaches 8.
        for (nextThreshold = threshold; tier < 8 && displayScore >= nextThreshold; tier++) {
            nextThreshold += threshold;
        }

        if (tier > 8) {
            tier = 8;
        }

        Gbd.canvas.writeSprite(tierSpriteIds[tier], 435, 5 + yOffset, 5);
        Gbd.canvas.writeSprite(625, 382, 15 + yOffset, 5);
        CCToolKit.showNum(CCMenuSelectWorld.smallDigitSprites, this.stageNum, 420, 16 + yOffset, 13, 2, 5, 0);

        this.stageRun.map.progressBar.show(8, 53);

        for (int i = 0; i < 8 && this.activeJumpers > 0; i++) {
            if (this.jumpers[i].active) {
                this.jumpers[i].show();
            }
        }

        CCMakeEatContinue.showFly();
        this.button.drawWithHover();
    }

    /**
     * The touching pointer is stored in button.pointerId as the owner.
     */
    public final void pressButton(int pointerId, int touchX, int touchY) {
        if (this.button.contains(touchX, touchY, 0, 0)) {
            this.button.frameIndex = 1;
            this.button.hoverState = 1;
            this.button.pointerId = pointerId;
        }
    }

    /**
     * A pointer inside takes the button only when no pointer owns it (pointerId -1). The owning
     * pointer leaving releases it.
     */
    public final void movePointer(int pointerId, int touchX, int touchY) {
        if (this.button.contains(touchX, touchY, 0, 0)) {
            if (this.button.pointerId == -1) {
                this.button.frameIndex = 1;
                this.button.hoverState = 1;
                this.button.pointerId = pointerId;
            }
        } else if (pointerId == this.button.pointerId) {
            this.button.frameIndex = 0;
            this.button.hoverState = 0;
            this.button.pointerId = -1;
        }
    }

    /**
     * A tap ending on the button resets it, opens the pause menu for the current level and stops
     * the player's media.
     */
    public final void confirmTap(int pointerId, int touchX, int touchY) {
        if (this.button.contains(touchX, touchY, 0, 0)) {
            this.openPauseMenu();
            Gbd.audio.playSound(2, 1);
        }
    }

    public final void openPauseMenu() {
        this.button.frameIndex = 0;
        this.button.hoverState = 0;
        this.button.pointerId = -1;
        this.stageRun.pauseMenu.open(this.stageRun.levelIndex);
        this.stageRun.player.stopMedia();
    }

    public final void setStageIndex(int stageIndex) {
        // Thirty stages per world, both 1-based. For example, stageIndex 45 gives world 2, stage 16.
        this.worldNum = stageIndex / CCStageInf.NumPerWorld + 1;
        this.stageNum = stageIndex % CCStageInf.NumPerWorld + 1;
        this.stageIndex = stageIndex;
    }

    public final void setLives(int lives) {
        this.lives = lives;
    }

    public final void resetJumpers() {
        for (int i = 0; i < 8; i++) {
            this.jumpers[i].initDefault();
        }

        this.nextJumper = 0;
        this.activeJumpers = 0;
    }

    public final void addJumper(final int jumperType) {
        // Types of 8 or more are ignored.
        if (jumperType < 8) {
            // With all eight slots running, no new jumper starts and the count is only clamped.
            if (this.activeJumpers >= 8) {
                this.activeJumpers = 8;
            } else {
                // Counters outside their ranges are pulled back before a slot is used.
                if (this.activeJumpers < 0) {
                    this.activeJumpers = 0;
                }

                if (this.nextJumper >= 8 || this.nextJumper < 0) {
                    this.nextJumper = 0;
                }

                // Starts the jumper in the ring slot and overwrites whatever it held; the slot
                // then advances, wrapping from 7 to 0.
                this.jumpers[this.nextJumper].start(iconSpriteIds[jumperType]);
                this.nextJumper++;

                if (this.nextJumper >= 8) {
                    this.nextJumper = 0;
                }

                this.activeJumpers++;
            }
        }
    }

    public final void addJumperFromTier(int awardTier) {
        // Award tiers 0 to 3 map to jumper types 4 to 7, so tier 1 starts a type 5 jumper. Higher
        // tiers add nothing.
        if (awardTier < 4) {
            this.addJumper(awardTier + 4);
        }
    }

    public final void addCup() {
        this.cups++;
        // Each cup is worth 1000 points.
        this.roundScore += 1000;
    }

    public final void addStar() {
        this.stars++;
        // Each star is worth 200 points.
        this.roundScore += 200;
    }

    /**
     * Must run before clearRound or resetRound, since both zero the round values added here.
     */
    public final void commitRound() {
        this.totalScore += this.roundScore;
        this.totalCups += this.cups;
        this.totalStars += this.stars;

        this.clearRound();
    }

    /**
     * Unlike resetRound, this leaves the button and the fly effect untouched.
     */
    public final void clearRound() {
        this.roundScore = 0;
        this.cups = 0;
        this.stars = 0;

        this.resetJumpers();
    }
}
