/*
 * Runs one skater through a stage: it reads touches on a run button and a jump button, moves the
 * player in 16.16 fixed point, snaps the player onto ground pieces from the stage layout, reacts
 * to special pieces, and drives animation, sound, the HUD and the result menus. update is the
 * per-frame entry. While playing, it calls applyMotion (which uses findGroundPath, checkLanding
 * and adjustHeading), then applyCellEffects and updateStep. playState holds the phase: -1 waits
 * for the first touch, 0 is play, 1 is failed and 2 is level end, with subState stepping through
 * each ending. init must run before update, since it loads the stage through reset and places the
 * player on the ground.
 */
package com.game.SkaterBoy.code;

import com.game.SkaterBoy.root.CCMain;
import com.game.SkaterBoy.script.CCPieceAttrScript;
import com.game.SkaterBoy.script.CCReadPath_Result;
import com.game.SkaterBoy.script.CCSpecialPieceCell;
import com.game.SkaterBoy.script.CCStageScript;

public class CCPlayer {
    /**
     * moveState uses these as surface kinds: NONE when no ground lies below, DROP on pieces whose
     * cells[3] is 1, GROUND otherwise. checkLanding and classifyPiece return them with their own
     * meanings, as commented there.
     */
    public static final int CWR_NONE = 0;
    public static final int CWR_GROUND = 1;
    public static final int CWR_DROP = 2;

    public final CCStageRun stageRun;
    public final CCMap map;

    /**
     * Last checkpoint reached; restoreCheckpoint respawns from it.
     */
    final CCPlayerMemory memory;
    /**
     * Ground chosen by the latest findGroundPath. applyMotion clears found before each search, and
     * adjustHeading measures slopes from groundY.
     */
    final CCReadPath_Result pathResult;

    public final CCPlayerShowManage showManager;

    public int playState;
    public int subState;

    /**
     * Pixel position of the feet, derived from fixedX and fixedY shifted right by 16; code that
     * moves the player sets both pairs, as checkLanding and restoreCheckpoint do.
     */
    public int posX;
    public int posY;
    /**
     * Position before this frame's move; checkLanding uses prevY to tell a fall through a surface
     * from being stuck under it.
     */
    public int prevX;
    public int prevY;
    /**
     * 16.16 fixed-point position that keeps sub-pixel movement, so small per-frame steps still add
     * up over several frames.
     */
    public int fixedX;
    public int fixedY;
    /**
     * Ground speed in 16.16 pixels per second. applyMotion floors it at 160 (10485760), and tryRun
     * caps its boost at 400 (26214400).
     */
    public int speed;
    /**
     * Stored as degrees in 16.16 fixed point; copied from currentAngle on the ground and halved by
     * a jump.
     */
    public int heading;      //行进方向
    /**
     * 16.16 pixels per second, negative upward; gravity adds 1000 per second in the air, and the
     * downward speed is capped at 720.
     */
    public int verticalSpeed;
    /**
     * Drawn and probed angle in degrees, eased toward targetAngle at 480 degrees per second.
     */
    public float currentAngle;
    public float targetAngle;

    /**
     * Layout index where ground searches start; findGroundPath moves it to the first piece
     * overlapping the player, so later scans skip pieces already passed.
     */
    public int pathIndex;

    final CCButton leftButton;
    final CCButton rightButton;

    final CCPlayerMediaManage mediaManager;

    /**
     * Time since the last dust puff; updateStep emits one every 0.3 s while running.
     */
    public float stepTimer;

    public int lives;
    public int bonusTimer;
    public int bonusBase;

    /**
     * True from init until the first failAndRespawn; showResult reports it for a passed level.
     */
    boolean noFail;

    /**
     * Cleared only when checkLanding finds contact; applyMotion sets it again before every ground
     * search.
     */
    public boolean inAir;
    /**
     * Blocks tryRun and tryJump once the player has failed or is finishing.
     */
    public boolean actionLocked;
    /**
     * Set by a jump so that the first grounded frame afterwards trims speed by 5%.
     */
    public boolean jumpStarted;
    /**
     * Set by a jump or a spring and cleared on landing; it prevents a second late jump in mid-air.
     */
    public boolean jumpHeld;
    /**
     * True for 0.1 s after leaving the ground without jumping; during that time tryJump still
     * allows a jump.
     */
    public boolean justLeftGround;

    public float airTimer;
    /**
     * Seconds since the last jump or air trick; an air trick needs at least 0.3.
     */
    public float actionTimer;

    /**
     * Set by the goal piece; applyMotion ends the level at the next landing.
     */
    public boolean finished;

    public int moveState;

    public CCPlayer(CCStageRun inStageRun) {
        memory = new CCPlayerMemory();
        pathResult = new CCReadPath_Result();
        showManager = new CCPlayerShowManage(this);
        leftButton = new CCButton();
        rightButton = new CCButton();
        mediaManager = new CCPlayerMediaManage();

        stageRun = inStageRun;
        map = stageRun.map;

        // handleTouch makes the left button call tryRun and the right button call tryJump.
        leftButton.layer = 3;
        leftButton.setSprites(86, 87, 86, 0);
        leftButton.setBounds(0, 160, 240, 160, 100, 120);

        rightButton.layer = 3;
        rightButton.setBounds(294, 160, 240, 160, 140, 120);
        rightButton.setSprites(88, 89, 88, 0);
    }

    /**
     * Five lives at every init.
     */
    public final void resetLives() {
        lives = 5;
    }

    /**
     * Full reset to a fresh stage, with the checkpoint pointing at path 0 and position 0,0 until
     * init overwrites it.
     */
    public void initDefault(){
        reset(0);
        memory.initDefault();
        memory.savedIndex = pathIndex;
        memory.savedX = posX;
        memory.savedY = posY;
    }

    /**
     * resetMode 0 starts a stage fresh: it starts showManager.goChar and reloads the stage. Any
     * other value, used by restoreCheckpoint, keeps the loaded stage and only resets goChar. While
     * goChar is active, update ignores touches.
     */
    public void reset( int resetMode ) {
        stageRun.gameHud.setLives(lives);
        stageRun.gameHud.resetRound();

        mediaManager.initDefault();

        showManager.initDefault();
        showManager.setState(CCPlayerShowManage.kState_Idle);

        if( resetMode == 0)
            showManager.goChar.start();
        else
            showManager.goChar.reset();

        // playState -1 keeps the player still until the first button press in handleTouch.
        playState  = -1;
        moveState  =  CWR_GROUND;

        inAir = false;
        finished   = false;
        actionLocked  = false;
        jumpStarted   = false;
        jumpHeld = justLeftGround  = false;
        airTimer   = 0;

        prevX      = 0;
        prevY      = 0;
        bonusTimer = 0;
        bonusBase  = 0;
        posX        = 0;
        posY        = 0;
        fixedX     = 0;
        fixedY     = posY << 16;
        speed      = 0;
        heading    = 0;
        verticalSpeed = 0;
        currentAngle   = 0;
        targetAngle    = 0;

        pathIndex  = 0;
        subState   = 0;

        // The stage is reloaded only on a fresh start, so a respawn keeps collected pieces and map
        // state as they were.
        if (resetMode == 0)
        map.loadStage(map.stageIndex);

        leftButton.resetTimer();
        leftButton.frameIndex = 0;

        rightButton.resetTimer();
        rightButton.frameIndex = 0;

        actionTimer = 0;
    }

    public void init( int stageIndex ) {
        resetLives();

        noFail = true;
        map.stageIndex = stageIndex;

        CCMain.touchHandler.shiftFrame();

        initDefault();

        // The start point comes from the first special piece, and ground is searched 64 pixels
        // below its startY.
        posX = map.specialPiece.cells[0].startX;
        posY = findNearestGround(posX, map.specialPiece.cells[0].startY + 64, pathIndex);
        fixedX   = posX << 16;
        fixedY   = posY << 16;

        // savedY is stored 64 above the ground to match the +64 that restoreCheckpoint adds.
        // Ground at 300 saves 236, and the respawn search looks at 300 again.
        memory.savedIndex = pathIndex;
        memory.savedX     = posX;
        memory.savedY     = posY - 64;

        map.centerOn(posX, posY);
    }

    public final void restoreCheckpoint() {
        CCMain.touchHandler.shiftFrame();

        // reset(1) clears motion and state without reloading the stage; the saved checkpoint then
        // overrides the zeroed position.
        reset(1);
        pathIndex = memory.savedIndex;
        posX = memory.savedX;

        // 寻找最近地面
        posY = findNearestGround(posX, memory.savedY + 64, pathIndex);
        if( posY == -1 )
            // 未找到地面 使用记录位置作为Y轴； 否则仍然用找到的Y轴值
            posY  = memory.savedY;

        fixedX = posX << 16;
        fixedY = posY << 16;

        // The stage and camera are reset around the final respawn position.
        map.resetStage(posX);
        map.centerOn(posX, posY);
    }

    /**
     * Advances one frame and returns -1 on every path.
     */
    public int update(float timeElapsed) {
        actionTimer += timeElapsed;

        if( !showManager.goChar.active ){
            handleTouch(timeElapsed);
        }

        // This early return also skips showManager.update, so the player's animation freezes while
        // a trick tip is shown.
        if( (stageRun.helpMenu.hintActive &&
            stageRun.helpMenu.trickTipShown )){
            // 处于帮助提示中 不处理角色相关逻辑
            return -1;
        }

        switch( playState ){
            case -1 :{
                map.centerOn(posX, posY);
            } break;
            // The order matters: move and snap to ground first, then centre the camera, then test
            // special pieces at the corrected position.
            case 0 :{
                applyMotion(timeElapsed);
                map.centerOn(posX, posY);
                applyCellEffects();
                updateStep(timeElapsed);
            }break;
            case 1:{
                // Failed: input stays locked while updateAfterFail waits for the fail animation.
                actionLocked = true;
                updateAfterFail(timeElapsed);
            }break;
            case 2:{
                actionLocked = true;
                // Level end: subState 0 waits until showManager.done, then starts levelOverChar;
                // subState 1 opens the pass result once that animation stops.
                switch( subState ){
                    case 1:{
                        if( ! showManager.levelOverChar.active ){
                            showResult( true );
                        }
                    }break;
                    default:{
                        if( showManager.done ){
                            subState = 1;
                            showManager.levelOverChar.start(true);
                        }
                    }break;
                }
            }break;
        }

        showManager.update(timeElapsed);

        return -1;
    }

    public void show(int cameraX, int cameraY) {
        showManager.show(cameraX, cameraY);

        // The control buttons are hidden in the fail and level-end states.
        if( playState != 1 &&
            playState != 2 ){
            leftButton .show();
            rightButton.show();
        }
    }

    /**
     * Returns true when a push happened, so handleTouch can clear the run button's timer. It
     * pushes only on GROUND-type surfaces while not airborne.
     */
    public final boolean tryRun(){
        boolean updated = false;
        if( !actionLocked  && !inAir && moveState == CWR_GROUND  ){
            if( stageRun.helpMenu.hintActive) {
                stageRun.helpMenu.dismissLeftHint();
            }

            // Each push adds 70 px/s. From 360, one push gives 430, which is clamped to 400.
            speed += 4587520;
            if( speed >= 26214400)
                speed = 26214400;

            if( showManager.state == CCPlayerShowManage.kState_Idle){
                showManager.setState(CCPlayerShowManage.kState_StartPush);
            }else if( showManager.state == CCPlayerShowManage.kState_Run){
                showManager.setState(CCPlayerShowManage.kState_Push);
            }

            mediaManager.onRunTick();
            updated = true;
        }
        return updated;
    }

    /**
     * Two branches. It jumps when the player is grounded, or within 0.1 s of leaving an edge
     * without having jumped. It does an air trick when airborne over a DROP surface at least 0.3 s
     * after the last jump or trick.
     */
    public final boolean tryJump(){
        boolean updated = false;

        if( ! actionLocked ){
            if( !inAir || (! jumpHeld && justLeftGround) ){
                // 起跳 设置垂直速度
                if (stageRun.helpMenu.hintActive) {
                    stageRun.helpMenu.dismissRightHint();
                }
                // 380 px/s upward. Halving heading means a jump from a slope keeps half of its
                // tilt in the velocity direction.
                verticalSpeed = -24903680;
                inAir = true;
                targetAngle   = 0;

                heading >>= 1;

                jumpStarted  = true;
                jumpHeld = true;

                showManager.setState(CCPlayerShowManage.kState_Spin);
                mediaManager.playStartSound();
                stageRun.gameHud.addJumper(showManager.animIndex);

                // Starting at 0.3 already meets the trick threshold, so a trick is allowed right
                // after the jump.
                actionTimer = 0.3F;
                updated = true;
            }else if( inAir ) {
                if( moveState == CWR_DROP ) {
                    if( actionTimer >= 0.3F){
                        int lastIndex = showManager.lastIndex;

                        actionTimer = 0;

                        // A new trick index is drawn only when entering JumPush, not while that
                        // state is already showing.
                        if( showManager.state != CCPlayerShowManage.kState_JumPush )
                            updated = true;

                        showManager.state = CCPlayerShowManage.kState_JumPush;
                        showManager.setState(CCPlayerShowManage.kState_JumPush);

                        if( updated ) {
                            // A draw equal to the previous index moves on by one, and 4 wraps back
                            // to 1, so for draws of 1 to 3 two tricks in a row get different
                            // indices.
                            showManager.animIndex = CCToolKit.Random(3) + 1;
                            if (showManager.animIndex == lastIndex) {
                                showManager.animIndex += 1;
                            }

                            if (showManager.animIndex >= 4)
                                showManager.animIndex = 1;

                            showManager.lastIndex = showManager.animIndex;
                        }

                        if (stageRun.helpMenu.hintActive) {
                            stageRun.helpMenu.useTrickTip();
                        }

                        // The HUD is credited for every accepted trick, even when the animation
                        // state did not change.
                        stageRun.gameHud.addJumperFromTier(showManager.animIndex);
                        updated = true;
                    }
                }
            }
        }

        return updated;
    }

    //处理触屏操作
    public final void handleTouch(float timeElapsed) {
        leftButton .updateTimer(timeElapsed);
        rightButton.updateTimer(timeElapsed);

        // Each button's pointerId remembers which pointer pressed it, so a move or release of a
        // different finger doesn't clear its highlight.
        CCMain.touchHandler.shiftFrame();

        final int maxCount = 4;

        // Up to four pointers are polled. The pointerId field of each button remembers the pointer
        // index that pressed it.
        for( int i = 0; i < maxCount; ++i ){

            if( CCMain.touchHandler.getPrevDownId(i) != -1 ) {
                // 手指按下
                int touchX = CCMain.touchHandler.getPrevDownX(i);
                int touchY = CCMain.touchHandler.getPrevDownY(i);

                if (leftButton.contains(touchX, touchY, 0, 0)) {
                    // 手指落在跑按钮上
                    leftButton.frameIndex = 1;
                    leftButton.startTimer(0.1F);
                    leftButton.pointerId = i;
                    // The first press on either button starts play.
                    if (playState == -1)
                        playState = 0;
                } else if (rightButton.contains(touchX, touchY, 0, 0)) {
                    // 手指按下在跳按钮上
                    rightButton.frameIndex = 1;
                    rightButton.startTimer(0.1F);
                    rightButton.pointerId = i;
                    // A first press on jump skips the HUD press and this pointer's release
                    // handling for this frame.
                    if (playState == -1) {
                        playState = 0;
                        continue;
                    }
                }

                stageRun.gameHud.pressButton(i, touchX, touchY);
            }else if( CCMain.touchHandler.getPrevMoveId(i) != -1 ){
                // 手指移动
                int touchX = CCMain.touchHandler.getPrevMoveX(i, 0);
                int touchY = CCMain.touchHandler.getPrevMoveY(i, 0);

                if (i == leftButton.pointerId && !leftButton.contains(touchX, touchY, 0, 0)) {
                    leftButton.frameIndex = 0;
                }

                // Sliding a finger onto the jump button presses it the same way as a fresh touch.
                if (!rightButton.contains(touchX, touchY, 0, 0)) {
                    if (i == rightButton.pointerId)
                        rightButton.frameIndex = 0;
                } else if (rightButton.frameIndex != 1) {
                    rightButton.frameIndex = 1;
                    rightButton.startTimer(0.1F);
                    rightButton.pointerId = i;
                }

                stageRun.gameHud.movePointer(i, touchX, touchY);
            }

            if( CCMain.touchHandler.getPrevUpId(i) != -1 ){
                // 手指抬起
                int touchX = CCMain.touchHandler.getPrevUpX(i);
                int touchY = CCMain.touchHandler.getPrevUpY(i);

                if( leftButton.contains(touchX, touchY, 0, 0)){
                    // 手指松开时，跑按钮上
                    leftButton.frameIndex = 0;
                    leftButton.pointerId      = -1;
                }
                if( rightButton.contains(touchX, touchY, 0, 0)){
                    // 手指松开 跳按钮上
                    if( rightButton.frameIndex != 1 ){
                        rightButton.frameIndex = 1;
                        rightButton.startTimer(0.1F);
                    }
                    rightButton.frameIndex = 0;
                    rightButton.pointerId      = -1;
                }

                stageRun.gameHud.confirmTap(i, touchX, touchY);
            }
        }

        // The action is retried every frame while the button's timer stays active, and the timer
        // is cleared as soon as the action succeeds. A press that arrives slightly early, for
        // example just before landing, can therefore still take effect.
        if( leftButton.timerActive ){
            if( tryRun() ){
                leftButton.resetTimer();
            }
        }

        if( rightButton.timerActive ){
            if( tryJump() ){
                rightButton.resetTimer();
            }
        }
    }

    /**
     * Enters playState 1. updateAfterFail then waits for the fail animation before restoring a
     * checkpoint or ending the game. noFail is cleared, so the result no longer counts as a
     * no-fail run.
     */
    public final void failAndRespawn(){
        playState = 1;
        subState  = 0;
        actionLocked = true;
        showManager.setState(CCPlayerShowManage.kState_Particle);

        mediaManager.playCelebrate();

        // lives is clamped at 0. updateAfterFail respawns only while lives is above 0, so losing
        // the last life leads to the reward menu or the level-over screen.
        lives -= 1;

        if( lives < 0)
            lives =  0;

        noFail = false;
        stageRun.gameHud.setLives(lives);
        stageRun.gameHud.clearRound();
    }

    // 更新角色与地面的接触情况 并设置自身速度等状态 以及更新动画表现状态
    public void applyMotion(float timeElapsed ) {
        // 根据上次角度增加位移 上次角度已经对应了地面斜度
        /* 由于跳跃/重力等因素 最终角度与实际的是不一致的
         * 所以最终由 checkLanding 检查落在的位置，并校正位置
         */
        int dx = CCToolKit.FPINTMult(speed, CCToolKit.cosFPINT(heading));
        int dy = CCToolKit.FPINTMult(speed, CCToolKit.sinFPINT(heading));
        boolean wasInAir = inAir;

        if( inAir ){                        //  空中时 使用重力
            // dy uses this frame's vertical speed before gravity adds 1000 px/s per second times
            // the frame time.
            dy     += verticalSpeed;
            verticalSpeed += 65536000 * timeElapsed;
        }else{                              //  地面上 检查移动状态并计算摩擦力
            // 垂直方向速度归零
            verticalSpeed = 0;

            if( moveState == CWR_DROP ){
                // 该地面上摩擦力较小
                speed += -1835008 * timeElapsed;
            }else {
                // 地面摩擦力减慢
                speed += -2621440 * timeElapsed;
            }

            // 方向向下时加速
            if( heading > 0 ){
                // Downhill adds 70 px/s per second, which outweighs the 40 of ordinary friction.
                speed += 4587520 * timeElapsed;
            }

            if( jumpStarted ){
                // 跳跃后落地 需要去掉一部分速度
                jumpStarted = false;
                // The compound multiply truncates back to int: 26214400 becomes 24903680.
                speed *= 0.95F;
            }
        }

        // The 160 px/s floor keeps the skater always moving. There is no upper bound here, so
        // downhill runs can exceed tryRun's 400 cap.
        if( speed < 10485760 )
            speed = 10485760;

        if( verticalSpeed > 47185920 )
            verticalSpeed = 47185920;

        prevX = posX;
        prevY = posY;

        // At a frame time of 0.016 and speed 400, dxf is 419430, which is 6.4 px; the fraction
        // stays in fixedX for later frames.
        int dxf = (int)(dx * timeElapsed );
        int dyf = (int)(dy * timeElapsed );
        int absDxf = dxf < 0 ? -dxf : dxf;
        int absDyf = dyf < 0 ? -dyf : dyf;

        fixedX += dxf;
        fixedY += dyf;

        posX = fixedX >> 16;
        posY = fixedY >> 16;

        pathResult.found  = false;
        // Assumed airborne until checkLanding finds ground and clears inAir. wasInAir keeps last
        // frame's value for landing and take-off transitions.
        inAir = true;

        // Through checkLanding, this may snap posY, clear inAir or call failAndRespawn, which is
        // why playState is checked right after.
        findGroundPath();

        if( playState != 1 ) {
            if (!pathResult.found) {
                // 附近没有路径 相当于角色悬在空中
                moveState = CWR_NONE;
            } else if (pathResult.cells[3] == 1) {
                if (!inAir) {
                    mediaManager.playIdleLoop();

                    if( wasInAir ) {
                        mediaManager.playLandSound();
                    }
                }

                // 3号参数为1的地面 使用另一种移动状态
                moveState = CWR_DROP;
            } else {
                if (!inAir) {
                    mediaManager.playRunLoop();
                    mediaManager.rateTimer += timeElapsed;

                    // The rate scales with speed: 2 at 400 px/s and 0.8 at the 160 floor. It is
                    // refreshed at most once per 0.2 s, because setRunRate zeroes rateTimer.
                    if( mediaManager.rateTimer > 0.2F )
                        mediaManager.setRunRate(2F * speed / 26214400F);

                    if( wasInAir ){
                        mediaManager.playCrashSound();
                    }
                }

                moveState = CWR_GROUND;
            }

            if( inAir || playState != 0 ){
                mediaManager.stopLoop();
            }

            if( !inAir ){
                if( showManager.state != CCPlayerShowManage.kState_Particle){
                    if(moveState == CWR_DROP &&
                       showManager.state != CCPlayerShowManage.kState_JumPush){
                        showManager.setState(CCPlayerShowManage.kState_JumPush);
                    }else if( moveState == CWR_GROUND &&
                              ( showManager.state == CCPlayerShowManage.kState_Spin ||
                                showManager.state == CCPlayerShowManage.kState_JumPush)){
                        showManager.setState(CCPlayerShowManage.kState_Run);
                    }
                }
            }

            // The slope is followed on the ground or while falling, but not while the player is
            // still rising after a jump.
            if( pathResult.found && (verticalSpeed >= 0 || !inAir) ){
                adjustHeading(pathIndex);
            }

            // Easing example: from 0 to a target of 30 degrees takes about 0.0625 s.
            if( targetAngle > currentAngle ){
                currentAngle += 480 * timeElapsed;
                if( currentAngle > targetAngle){
                    currentAngle = targetAngle;
                }
            }else if( targetAngle < currentAngle ){
                currentAngle -= 480 * timeElapsed;
                if( currentAngle < targetAngle ){
                    currentAngle = targetAngle;
                }
            }

            // A goal reached in mid-air completes only on touchdown.
            if( finished ){
                if( !inAir ){
                    playState = 2;
                    subState = 0;
                    actionLocked = true;
                    showManager.setState(CCPlayerShowManage.kState_LevelEnd);
                    mediaManager.stopAll();
                }
            }

            if( !inAir ){
                justLeftGround = false;
                jumpHeld   = false;
            }else if( inAir ) {
                // Walking off an edge opens the 0.1 s late-jump window; a jump sets jumpHeld, so
                // this window cannot give a second jump.
                if( !wasInAir ){
                    justLeftGround = true;
                    airTimer   = 0;
                }else if( justLeftGround) {
                    airTimer += timeElapsed;
                    if (airTimer > 0.1F) {
                        airTimer = 0F;
                        justLeftGround = false;
                    }
                }
            }
        }
    }

    // 寻找角色脚下的落点
    public int findGroundPath() {
        // Each layout entry holds a piece type (an index into pieceSizes), then its x and y. The
        // entries are scanned from pathIndex in ascending x.
        int[][] stageLayout = CCStageScript.stageLayouts[map.stageIndex];
        int[]   pathData    = stageLayout[pathIndex];
        int searchIndex     = this.pathIndex;
        int selectedIndex   = this.pathIndex;
        int oldSearchIndex  = this.pathIndex;
        // Becomes 0 at the first piece covering posX, whose index becomes the new pathIndex.
        int firstOverlapPending = 1;

        int pathCellCount = CCStageScript.stageCellCounts[ map.stageIndex ];
        int minOffset = 65535;

        int pathX;
        int pathY;
        CCPieceAttrScript.scanResult.cells = null;

        while( true ) {
            int cellWidth  = CCPieceAttrScript.pieceSizes[pathData[0]][0];
            int cellHeight = CCPieceAttrScript.pieceSizes[pathData[0]][1];
            pathX = pathData[1];
            pathY = pathData[2];

            // The range is 40 px wider than the piece, so ground just past its right edge still
            // counts.
            if( posX >= pathX && posX <= pathX + cellWidth + 40 ) {
                //角色位置已经处于当前地面的定义范围内
                if( firstOverlapPending != 0) {
                    //得到第一块地面
                    firstOverlapPending = 0;
                    oldSearchIndex = searchIndex;
                }

                if( pathData[0] < 0 ) {
                    // 后续计算忽略
                }else if( posY <= pathY + cellHeight + 64) {
                    // 如果坐标更低 可以直接忽略该区域
                    int path = CCPieceAttrScript.readPath(pathData[0], pathX, pathY, posX);
                    if (path != -1) {
                        // readPath returns the ground height at posX in 16.16, or -1 when the
                        // piece has no surface there.
                        int changedPathY = path >> 16;
                        // 检查落点 根据方块的定义 返回模式和实际点Y
                        int checkResult = checkLanding(changedPathY, CCPieceAttrScript.scanResult.cells);
                        int offset = changedPathY - posY;  //得到相对偏移

                        if( offset < 0 ){
                            offset = -offset;
                        }

                        // Contact always replaces the stored result; otherwise the piece closest
                        // vertically so far wins.
                        if( checkResult == CWR_GROUND || minOffset > offset){
                            pathResult.found  = true;

                            pathResult.cells  = CCPieceAttrScript.scanResult.cells;
                            pathResult.groundY  = changedPathY;
                            pathResult.groundOffset  = changedPathY - posY;
                            minOffset   = offset;
                        }

                        // DROP here means checkLanding has already failed the player, so the scan
                        // stops.
                        if( checkResult == CWR_DROP ) {
                            selectedIndex = searchIndex;
                            break;
                        }
                    }

                    selectedIndex = searchIndex;

                }
            }else if( posX >= pathX ){
                // 角色位置已经超过了当前地面的长度 继续枚举下一个
            }else{
                // 当前地面在角色右侧 因为已经按从左到右排序
                // 所以后面的地面不会找到接触点 直接结束
                break;
            }

            // Running past the last entry finishes the level, with the same state changes as
            // landing after the goal.
            if( ++searchIndex >= pathCellCount ){
                // 超过了地面列表 意味着关卡已经完成
                playState = 2;
                subState  = 0;
                actionLocked = true;
                showManager.setState(CCPlayerShowManage.kState_LevelEnd);
                mediaManager.stopAll();
                break;
            }

            pathData = stageLayout[ searchIndex ];
        }

        // If no piece covered posX, pathIndex stays where it was.
        pathIndex = oldSearchIndex;

        return selectedIndex;
    }

    // 确认与地面接触
    public final int checkLanding( int groundY, int[] cells ){
        // Pieces with cells[0] equal to 2 set their own depth in cells[7]; all others use 64.
        int landingDepth = 64;
        if( cells[0] == 2 ){
            landingDepth= cells[7];
        }

        int checkResult;
        // With groundY 300, feet from 295 to 309 snap to 300 unless the player is rising.
        if( verticalSpeed >= 0 &&
            posY >= groundY - 5 && posY < groundY + 10 ){
            // 角色足部接近落点(角色的垂直速度是向上则不处理) 判定为落地
            posY = groundY;
            fixedY = posY << 16;
            inAir = false;

            checkResult = CWR_GROUND;
        }else if( posY >= groundY + 10 && posY < groundY + landingDepth ){
            // 角色足部已经低于地面
            inAir = false;

            if( verticalSpeed <= 0 ){
                // 垂直方向速度不向下，表示角色已经遇到下方碰撞
                checkResult = CWR_DROP;
                failAndRespawn();
            }else if( prevY < groundY ){
                // 上一帧在地面之上 校正到地面
                posY = groundY;
                fixedY = posY << 16;

                checkResult = CWR_GROUND;
            }else{
                checkResult = CWR_NONE;
            }
        }else{
            // 没有碰撞
            checkResult = CWR_NONE;
        }

        // Ground whose cells[1] is 1 fails the player on contact.
        if( cells[1] == 1 && checkResult == CWR_GROUND){
            failAndRespawn();
            checkResult = CWR_DROP;
        }

        return checkResult;
    }

    // 调节击中点的位置与角度
    public final int adjustHeading(int pathIndex) {
        int[][] stageLayout = CCStageScript.stageLayouts[map.stageIndex];
        int[]   pathData    = stageLayout[pathIndex];
        int pathCellCount = CCStageScript.stageCellCounts[ map.stageIndex ];

        // The probe point is 12 px ahead along currentAngle; the shift by 16 implies that the sin
        // and cos helpers return 16.16 values.
        int pointX = posX + ( (CCToolKit.cosFloat(currentAngle) * 12) >> 16 ) ;
        int pointY = posY + ( (CCToolKit.sinFloat(currentAngle) * 12) >> 16 ) ;
        int minOffset = 65535;
        int aheadGroundY  = -1;

        while( true ) {
            int cellWidth  = CCPieceAttrScript.pieceSizes[pathData[0]][0];
            int cellHeight = CCPieceAttrScript.pieceSizes[pathData[0]][1];
            int pathX = pathData[1];
            int pathY = pathData[2];

            if( pointX >= pathX && pointX <= pathX + cellWidth  ) {
                // Only pieces whose surface could be from 24 px above to height+64 px below the
                // probe are read.
                if( pointY < pathY - 24 || pointY > pathY + cellHeight + 64  ) {
                }else{
                    int path = CCPieceAttrScript.readPath(pathData[0], pathX, pathY, pointX);
                    if( path != -1 ) {
                        int changePathY = path >> 16;
                        // The first DROP piece ends the search at once; among GROUND pieces the
                        // one nearest the probe's y is kept.
                        int cwr = classifyPiece(changePathY, pointY, CCPieceAttrScript.scanResult.cells);
                        if( cwr == CWR_DROP ) {
                            aheadGroundY = changePathY;
                            break;
                        }
                        if ( cwr == CWR_GROUND) {

                            int offset = changePathY - pointY;
                            if (offset < 0) {
                                offset = -offset;
                            }

                            if (minOffset > offset) {
                                aheadGroundY = changePathY;
                                minOffset = offset;
                            }

                        }
                    }
                }
            }else if( pointX >= pathX ){

            }else{
                break;
            }

            // The parameter shadows the field, so this scan never moves this.pathIndex.
            if( ++pathIndex >= pathCellCount ){
                // 超过了地面列表
                break;
            }

            pathData = stageLayout[ pathIndex ];
        }

        if( aheadGroundY != -1 ){
            if( !inAir ){
                // The slope runs from the ground under the feet to the ground under the probe, for
                // example 306 against 300 over 12 px, which gives atan(0.5), about 26.6 degrees.
                float angle = (float) ( Math.atan( (float)(aheadGroundY - pathResult.groundY) / (float)(pointX - posX)  ) * 57.295779513082322D );
                // Because atan stays between -90 and 90, these tests accept only angles from -70
                // to 70 degrees.
                if( !(angle < -70F) ||
                    !(angle > -110F) ) {

                    if (!(angle > 70F) ||
                        !(angle < 110F)) {
                        targetAngle = angle;

                        //根据实际角度 改变实际行进前进方向
                        heading = (int) (currentAngle * 65536F);
                    }

                }
            }else{
                // In the air only the drawn angle changes, and only angles of -70 or more are
                // accepted.
                float angle = (float) ( Math.atan( (float)(aheadGroundY - pathResult.groundY) / (float)(pointX - posX)  ) * 57.295779513082322D );
                if( !(angle < -70F) ||
                    !(angle > -110F) ) {
                    targetAngle = angle;
                }
            }
        }

        return aheadGroundY;
    }

    /**
     * Classifies the probed piece: NONE for cells[1] == 1 pieces, DROP when pointY lies within
     * [pathY, pathY + landingDepth), GROUND otherwise.
     */
    public final int classifyPiece(int pathY, int pointY, int[] cells){
        int retVal = CWR_DROP;

        if( cells[1] == 1){
            retVal = CWR_NONE;
        }else{
            int landingDepth = 64;
            if( cells[0] == 2){
                landingDepth = cells[7];
            }

            // For example, with pathY 300 and the default depth, a pointY from 300 to 363 gives
            // DROP, while 299 or 364 gives GROUND.
            if( pointY < pathY || pointY >= pathY + landingDepth ){
                retVal = CWR_GROUND;
            }
        }

        return retVal;
    }

    // 寻找距离最近的地面
    public final int findNearestGround(int x, int y, int startIndex) {
        // Returns the ground height nearest y at column x, or -1 when no piece covers x between 24
        // px above and height+64 px below. The scan stops at the first piece lying right of x.
        int[][] stageLayout = CCStageScript.stageLayouts[map.stageIndex];
        int[]   pathData    = stageLayout[startIndex];
        int pathCellCount = CCStageScript.stageCellCounts[ map.stageIndex ];

        int minOffset = 65535;
        int retVal = -1;

        while( true ) {
            int cellWidth  = CCPieceAttrScript.pieceSizes[pathData[0]][0];
            int cellHeight = CCPieceAttrScript.pieceSizes[pathData[0]][1];
            int pathX   = pathData[1];
            int pathY   = pathData[2];

            if( x >= pathX && x <= pathX + cellWidth  ) {

                if( y >= pathY - 24 && y <= pathY + cellHeight + 64  ) {
                    int path = CCPieceAttrScript.readPath(pathData[0], pathX, pathY, x);
                    if( path != -1 ) {
                        int changedPathY = path >> 16;
                        int offset = changedPathY - y;
                        if( offset < 0 ){
                            offset = -offset;
                        }

                        // On equal distance the earlier piece is kept, because the test is strict.
                        if( offset < minOffset ) {
                            retVal = changedPathY;
                            minOffset = offset;
                        }
                    }
                }
            }else if( x >= pathX ){

            }else{
                break;
            }

            // 超过地面列表则结束
            if( ++startIndex >= pathCellCount ){
                break;
            }

            pathData = stageLayout[ startIndex ];
        }

        return retVal;
    }

    public final void updateAfterFail( float timeElapsed ){
        // subState 0 waits for the fail animation to finish; subState 1 opens the failed result
        // once levelOverChar stops.
        switch( subState ){
            case 1:{
                if( !showManager.levelOverChar.active ){
                    showResult(false);
                }
            }break;
            default:{
                if( showManager.done ){
                    if( lives > 0){
                        restoreCheckpoint();
                    }else{
                        // With no lives left, an available reward menu is opened once. Only when
                        // no reward is available does the level-over animation start.
                        if( !stageRun.rewardMenu.opened &&
                            !stageRun.rewardMenu.isAvailable()){
                            subState = 1;
                            showManager.levelOverChar.start(false);
                        }else if( !stageRun.rewardMenu.opened){
                            stageRun.rewardMenu.open();
                        }
                    }
                }
            }break;
        }
    }

    /**
        针对角色周围有限个数的地块特效进行处理
     */
    public void applyCellEffects(){
        // The scan stops at the first cell more than 100 px ahead, which relies on the cells being
        // in ascending x.
        int maxCount = map.specialPiece.count;
        CCSpecialPieceCell[] pieces = map.specialPiece.cells;
        int limitX = posX + 100;
        // The player box is 36 px wide from posX-18 and 64 px tall above the feet. At posX 500 and
        // posY 300, it covers x 482 to 517 and y 236 to 299.
        int minX   = posX - 18;
        int minY   = posY - 64;

        boolean exitCheckIteration = false;

        for( int i = map.specialPiece.firstIndex; i < maxCount && !exitCheckIteration; ++i ){
            CCSpecialPieceCell cell = pieces[i];

            if( cell.posX <= limitX){
                int group = cell.group;

                switch ( group ){
                    // 这两类地块只有可交互时才检查碰撞
                    case 1:
                    // Falls through into the hit test once the cup or star can still be collected.
                    case 2:{
                       // Collected or inactive cups and stars are skipped without the hit test.
                       if( !cell.canInteract() ){
                           continue;
                       }
                    }
                    default:{
                        if( cell.posX + cell.hitLeft + cell.hitRight > minX
                             && cell.posX + cell.hitLeft < minX + 36
                             && cell.posY + cell.hitTop + cell.hitBottom > minY
                             && cell.posY + cell.hitTop < minY + 64
                        ){
                            // 获取击中地块
                        }else{
                            // -1 matches no case below, so a cell that was missed does nothing.
                            group = -1;
                        }
                    }
                }

                // 接下来处理触发地块的后续动作

                switch(group) {
                    // The spring launches the player 1000 px/s upward at a speed of 200 and
                    // flattens the heading.
                    case 6:{
                        // 弹起角色
                        inAir = true;
                        jumpHeld = true;
                        verticalSpeed = -65536000;
                        speed  = 13107200;
                        heading    = 0;
                        targetAngle = 0;
                        showManager.setState(CCPlayerShowManage.kState_Spin);
                        cell.triggerEffects(0, 0);
                    }break;

                    case 5 : {
                        // Stops the scan so that no further pieces react after a fail.
                        exitCheckIteration = true;
                        failAndRespawn();
                    } break ;

                    case 4: {
                        // 终点
                        finished = true;
                        actionLocked = true;
                        stageRun.gameHud.commitRound();
                    } break ;

                    case 3:{
                        // 记录点
                        if( memory.savedCell != i ){
                            // cell.stage becomes the layout index that restoreCheckpoint searches
                            // from.
                            memory.savedIndex = cell.stage;
                            memory.savedCell  = i;
                            memory.savedX     = cell.posX;
                            memory.savedY     = cell.posY;

                            stageRun.gameHud.commitRound();

                            showManager.checkPointChar.start();
                            cell.triggerEffects(0, 0);
                        }
                    }break;

                    case 2 : {
                        stageRun.gameHud.addStar();
                        cell.triggerEffects(map.cameraX, map.cameraY);
                    } break ;

                    case 1:{
                        stageRun.gameHud.addCup();
                        cell.triggerEffects(0, 0);
                    }break;
                }
            }else{
                break;
            }
        }
    }

    public void updateStep(float timeElapsed) {
        // The flash is cleared each frame and restarted only while the player stands on a DROP
        // surface.
        showManager.stopFlash();
        if( !inAir ){
            if( moveState == CWR_GROUND &&
                playState == 0 ){
                stepTimer += timeElapsed;
                if( stepTimer > 0.3F ){
                    stepTimer = 0;
                    showManager.actManager.addAnimation(CCActDefine.dustFrames,
                            posX, posY, 3, 0,
                            6, 2 , 1 );
                }
            }else if( moveState == CWR_DROP ){
                showManager.startFlash();
            }
        }
    }

    public void stopMedia(){
        mediaManager.stopLoop();
    }

    // 暂停菜单返回游戏：暂停时收不到抬起，松开两个按钮
    public void resume(){
        leftButton.frameIndex = rightButton.frameIndex = 0;
    }

    public void onHidden(){

    }

    public void showResult( boolean levelPass ){
        int   stageIndex = stageRun.levelIndex;

        // A pass reports cups of at least 5, the no-fail flag and whether the score reached the
        // stage target; a fail reports all three as false.
        if( levelPass ) {
            stageRun.resultMenu.setResult(
                    stageIndex, levelPass,
                    stageRun.gameHud.totalCups >= 5,
                    noFail,
                    stageRun.gameHud.totalScore >= CCStageScript.targetScores[stageIndex],
                    stageRun.gameHud.totalScore,
                    CCStageInf.stageScores[stageIndex]
            );
        }else{
            stageRun.resultMenu.setResult(
                    stageIndex, levelPass,
                    false,
                    false,
                    false,
                    stageRun.gameHud.totalScore,
                    CCStageInf.stageScores[stageIndex]
            );
        }

        stageRun.resultMenu.open();
    }
}
