/*
 * Plays the skater's sounds on two audio channels: channel 0 carries the looping IDLE and RUN
 * sounds and CELEBRATE, and channel 1 carries the one-shot START, LAND and CRASH sounds.
 * currentSound records what channel 0 plays, so the loop methods don't restart a loop that is
 * already running; stopLoop sets it to -1. CCPlayer.applyMotion picks the loop each frame and
 * throttles rate changes through rateTimer, which setRunRate zeroes whenever it changes the rate.
 */
package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;

public class CCPlayerMediaManage {
    final static int IDLE = 0;
    final static int START = 1;
    final static int LAND = 2;
    final static int CRASH = 3;
    final static int RUN = 4;
    final static int CELEBRATE = 6;

    public int currentSound;
    float currentRate;
    float rateTimer;


    public void initDefault() {
        for (int i = 0; i < 2; i++)
            Gbd.audio.stopSound(i);

        currentRate = 1.0F;
        rateTimer = 1.0F;
        currentSound = -1;
    }

    public final void onRunTick() {

    }

    public final void playStartSound() {
        stopLoop();
        Gbd.audio.playSound(1, START);
    }

    public final void playCrashSound() {
        Gbd.audio.playSound(1, CRASH);
    }

    public final void playLandSound() {
        Gbd.audio.playSound(1, LAND);
    }

    public final void playRunLoop() {
        if (currentSound != RUN) {
            Gbd.audio.playSound(0, RUN, true, 1F, 2F);
            currentSound = RUN;
            currentRate = 1F;
            rateTimer = 1F;
        }
    }

    public final void playCelebrate() {
        currentSound = CELEBRATE;
        Gbd.audio.playSound(0, CELEBRATE);
    }

    /**
     * The rate applies only while RUN is the current loop and only when it differs from the last
     * rate set.
     */
    public final void setRunRate( float rate){
        if( currentSound == RUN &&
            currentRate != rate){
            Gbd.audio.setSoundRate(0, rate);
            currentRate = rate;
            rateTimer = 0F;
        }
    }

    public final void playIdleLoop() {
        if (currentSound != IDLE) {
            Gbd.audio.playSound(0, IDLE, true, 1, 1);
            currentSound = IDLE;
        }
    }

    public final void stopLoop() {
        Gbd.audio.stopSound(0);
        currentSound = -1;
    }

    public final void stopAll(){
        stopLoop();
        Gbd.audio.stopSound(0);
        Gbd.audio.stopSound(1);
    }
}
