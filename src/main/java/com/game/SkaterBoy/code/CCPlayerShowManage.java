/*
 * Drives the player's sprite animation as a small state machine and draws it, together with a
 * flash overlay, three overlay objects and a pool of short one-shot animations. setState resets
 * the frame clock and picks a random variant for Spin and JumPush. update advances frameTime at a
 * rate set by the state and may fall back to Run when a timed state ends; show then picks the
 * sprite table for the current state, offset by the camera. In the Particle state two pieces are
 * thrown apart under gravity in place of the player sprite, and done reports when LevelEnd or
 * Particle has finished.
 */
package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;

public class CCPlayerShowManage {

	static final int kState_Idle = 0;
	static final int kState_Run = 1;
	static final int kState_Push = 2;
	static final int kState_Hop = 3;
	static final int kState_Spin = 4;
	static final int kState_JumPush = 5;
	static final int kState_StartPush = 6;
	static final int kState_LevelEnd = 7;
	static final int kState_Particle = 8;

	final CCPlayer player;

	/**
	 * Current kState_ value. Only setState and initDefault write it, so the frame clock is always
	 * reset along with it.
	 */
	int state;
	float angle1, angle2;
	float particle1X, particle1Y;
	float particle2X, particle2Y;
	float velX1, velY1;
	float velX2, velY2;
	float bounceTime;
	/**
	 * Set when LevelEnd reaches its held frame or when both particles have fallen far enough.
	 * setState and resetParticles clear it, and callers poll it because neither state ends by
	 * itself.
	 */
	boolean done;
	/**
	 * Fractional frame clock. frame is its truncation and indexes the sprite tables in show.
	 */
	float frameTime;
	int frame;
	/**
	 * Variant used by the previous JumPush, so that a repeated JumPush can avoid it.
	 */
	public int lastIndex;
	public int animIndex;
	
	public int flashing;//闪光
	public float flashTime;
	public int flashFrame;

	/**
	 * Pool of up to 5 one-shot animations. It is stepped in update and drawn in show with the
	 * camera negated.
	 */
	final CCSimpleACTManage actManager = new CCSimpleACTManage(5);
	public final CCChar_CheckPoint checkPointChar = new CCChar_CheckPoint();
	public final CCChar_Go goChar = new CCChar_Go();
	public final CCChar_LevelOver levelOverChar = new CCChar_LevelOver();

	CCPlayerShowManage(CCPlayer player) {
		this.player = player;
		initDefault();
	}

	void initDefault() {
		checkPointChar.initDefault();
		goChar.initDefault();
		levelOverChar.initDefault();
		actManager.init();
		state = kState_Idle;
		lastIndex = 0;
		animIndex = 0;
		frameTime = 0;
		frame = 0;
		done = false;
		stopFlash();
	}

	/**
	 * Clears the frame clock before the switch, so every change starts its animation at frame 0.
	 * The switch reads the old state, which is overwritten only at the end; JumPush needs that old
	 * value to tell whether it is repeating.
	 */
	void setState(int newState) {

		animIndex = 0;
		frameTime = 0;
		frame = 0;
		done = false;
		switch (newState) {
		case kState_Idle:
			stopFlash();	//停用闪光
			break;
		case kState_Spin:		//随机出旋转动作
			// The same index selects the row used from spinFrameRates, spinFrameCounts and
			// spinAnimFrames.
			animIndex = CCToolKit.Random(4);
			break;
		case kState_JumPush:	//随机出跳跃动作
			// Entering JumPush from another state always shows variant 0.
			if ( state != kState_JumPush )
			{
				animIndex = 0;
			}
			else
			{
				// A repeated JumPush rolls again and, on hitting the previous variant, steps to
				// the next one with 4 wrapping to 0. For example, last 3 and roll 3 gives 0.
				animIndex = CCToolKit.Random(4);
				if ( animIndex == lastIndex )
				{
					animIndex++;
					if ( animIndex >= 4 )
						animIndex = 0;
				}
			}
			lastIndex = animIndex;
			break;
		case kState_Particle:
			// Places the two pieces and clears done. The flash is switched off so it is not drawn
			// over them.
			resetParticles();
			stopFlash();
			break;

		}
		state = newState;
	}

	/**
	 * Frames per second for Push, StartPush and LevelEnd.
	 */
	final static float frameRate = 20.0f;

	void update(float dt) {
		switch (state) {
		case kState_Idle:
			frame = 0;
			break;
		case kState_Run:
			frame = 0;
			break;
		case kState_Push:
			frameTime += frameRate * dt;
			// Push lasts 6 frames, 0.3 s at 20 fps, then becomes Run. Because setState zeroes
			// frameTime, frame is already 0 in the same call.
			if (frameTime >= 6) {
				setState(kState_Run);
			}
			frame = (int) frameTime;
			break;
		case kState_Spin:
			// The speed comes from spinFrameRates and the length from spinFrameCounts, both picked
			// by the same animIndex.
			frameTime += CCActDefine.spinFrameRates[animIndex] * dt;	//旋转动画
			if (frameTime >= CCActDefine.spinFrameCounts[animIndex]) {
				setState(kState_Run);
			}
			frame = (int) frameTime;
			break;
		case kState_Hop:

			break;
		case kState_JumPush:
			frame = 0;
			break;
		case kState_StartPush:
			frameTime += frameRate * dt;
			// The start push has 4 frames, which is 0.2 s at 20 fps.
			if (frameTime >= 4) {
				setState(kState_Run);
			}
			frame = (int) frameTime;
			break;
		case kState_LevelEnd:
			frameTime += frameRate * dt;
			// The level-end pose holds on frame 9 (of 10, about 0.5 s) and raises done. It never
			// returns to another state by itself.
			if (frameTime >= 10) {
				frameTime = 9;
				done = true;
			}

			frame = (int) frameTime;
			break;
		case kState_Particle:
			updateParticles(dt);
			break;
		default:
			break;
		}
		// The overlays below update in every state, including Idle and LevelEnd.
		updateFlash(dt);		//闪光
		checkPointChar.update(dt);
		goChar.update(dt);
		levelOverChar.update(dt);
		actManager.run();
	}

	/**
	 * Draws the sprite for the current state on layer 3, at the player's position minus the camera
	 * and rotated by player.currentAngle. Idle uses the first push frame, and Run and Push share
	 * stepFrames. The overlays are drawn after the player.
	 */
	void show(int cameraX, int cameraY) {

		switch (state) {
		case kState_Idle:
			Gbd.canvas.writeSprite(CCActDefine.pushFrames[0], player.posX
					- cameraX, player.posY - cameraY, 3, 1.0f, 1.0f, 1.0f,
					1.0f, 1.0f, 1.0f, player.currentAngle, false, false);
			break;
		case kState_Run:
			Gbd.canvas.writeSprite(CCActDefine.stepFrames[frame], player.posX
					- cameraX, player.posY - cameraY, 3, 1.0f, 1.0f, 1.0f,
					1.0f, 1.0f, 1.0f, player.currentAngle, false, false);
			break;
		case kState_Push:
			Gbd.canvas.writeSprite(CCActDefine.stepFrames[frame], player.posX
					- cameraX, player.posY - cameraY, 3, 1.0f, 1.0f, 1.0f,
					1.0f, 1.0f, 1.0f, player.currentAngle, false, false);
			break;
		case kState_Spin:
			Gbd.canvas.writeSprite(CCActDefine.spinAnimFrames[animIndex][frame],
					player.posX - cameraX, player.posY - cameraY, 3, 1.0f,
					1.0f, 1.0f, 1.0f, 1.0f, 1.0f, player.currentAngle, false,
					false);
			break;
		case kState_Hop:
			break;

		case kState_JumPush:
			Gbd.canvas.writeSprite(CCActDefine.kickFrames[animIndex],
					player.posX - cameraX, player.posY - cameraY, 3, 1.0f,
					1.0f, 1.0f, 1.0f, 1.0f, 1.0f, player.currentAngle, false,
					false);
			break;

		case kState_StartPush:
			Gbd.canvas.writeSprite(CCActDefine.pushFrames[frame], player.posX
					- cameraX, player.posY - cameraY, 3, 1.0f, 1.0f, 1.0f,
					1.0f, 1.0f, 1.0f, player.currentAngle, false, false);
			break;
		case kState_LevelEnd:
			Gbd.canvas.writeSprite(CCActDefine.slideFrames[frame], player.posX
					- cameraX, player.posY - cameraY, 3, 1.0f, 1.0f, 1.0f,
					1.0f, 1.0f, 1.0f, player.currentAngle, false, false);
			break;
        case kState_Particle:
            drawParticles(cameraX, cameraY);
            break;
        default:
			break;
        }
        drawFlash(cameraX, cameraY);
		checkPointChar.show();
		goChar.show();
		levelOverChar.show();
		// The pool adds this offset only for slots that follow the camera. Passing the negated
		// camera therefore draws those slots at world position minus camera.
		actManager.show(-cameraX, -cameraY);
    }

    //粒子效果的效果位图
    private static final int kImg_Bits = (84);
    private static final int kImg_Pants = (85);
    private static final int kImg_Bits_Length = (33);

    final void resetParticles() {
        done = false;
        // The product is fixed point, and >> 16 drops 16 fraction bits. This puts piece 1 33 pixels
        // above the player, turned with the current angle.
        particle1X = player.posX - ((CCToolKit.sinFloat( player.currentAngle ) * -kImg_Bits_Length) >> 16);
        particle1Y = player.posY + ((CCToolKit.cosFloat( player.currentAngle ) * -kImg_Bits_Length) >> 16);
        particle2X = player.posX;
        particle2Y = player.posY;

        angle1 = player.currentAngle;
		angle2 = player.currentAngle;

        // Piece 1 is thrown right and piece 2 left, both upward. Negative Y velocity is upward,
        // since updateParticles adds gravity to it.
        velX1 = CCToolKit.Random( 100 ) + 150;
        velY1 = -(CCToolKit.Random( 100 ) + 40);
        velX2 = -(CCToolKit.Random( 120 ) + 30);
        velY2 = -(CCToolKit.Random( 100 ) + 40);
        frameTime = 0;
        bounceTime = 0;
    }

    //粒子效果更新
    final void updateParticles( float dt ) {

        // The pieces spin in opposite directions, at 800 and -300 angle units per second.
        angle1 += 800.0f * dt;
        angle2 -= 300.0f * dt;

        particle1X += velX1 * dt;
        particle1Y += velY1 * dt;

        particle2X += velX2 * dt;
        particle2Y += velY2 * dt;

        // Gravity of 1000 per second squared is added after the move, so each step moves with the
        // velocity from before the pull.
        float gravityStep = (1000.0f * dt);
        velY1 += gravityStep;
        velY2 += gravityStep;

        // Raised once piece 1 is more than 200 and piece 2 more than 150 below the player's Y. The
        // state stays Particle.
        if ( ((particle1Y > player.posY + 200) && (particle2Y > player.posY + 150) ) )
            done = true;
    }

    //粒子效果绘制
    final void drawParticles( int cameraX, int cameraY ) {
        Gbd.canvas.writeSprite( kImg_Bits, (particle1X - cameraX),
                (particle1Y - cameraY), 3,
                1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, angle1,
                false, false);

        Gbd.canvas.writeSprite( kImg_Pants, (particle2X - cameraX),
                (particle2Y - cameraY), 3,
                1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, angle2,
                false, false);
    }
    
    //开始闪光
    final void startFlash() {
    	flashing = 1;
    }
    
    //停止闪光
    final void stopFlash() {
    	flashing = 0;
    }
    
    //更新闪光画帧
    final void updateFlash( float dt ) {
    	// Flashing switches itself off in the Particle state, so it never runs alongside the
    	// pieces.
    	if ( flashing == 1 ) {
    		
    		if ( state == kState_Particle ) {
    			flashing = 0;
    			return ;
    		}
    		
    		// The flash cycles at 16 fps. Wrapping at 5 keeps flashFrame in 0..4 for flashFrames.
    		flashTime += 16.0f * dt;
        	if(flashTime >= 5) {
        		flashTime = 0;
        	}
        	flashFrame = (int) flashTime;	    
    	}
    }
    
    //绘制闪光
    final void drawFlash( int cameraX, int cameraY ) {
    	// Uses the player's position and angle, so the flash follows the player sprite.
    	if ( flashing == 1 ) {
    		Gbd.canvas.writeSprite(CCActDefine.flashFrames[flashFrame], 
    				player.posX - cameraX,
    				player.posY - cameraY, 3, 
    				1.0f, 
    				1.0f, 
    				1.0f, 
    				1.0f, 
    				1.0f, 
    				1.0f, 
    				player.currentAngle, 
    				false, 
    				false);
    	}
    }
}
