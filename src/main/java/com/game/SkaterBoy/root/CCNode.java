/*
 * A sprite node that, while visible, animates, moves and draws itself on each update. Its
 * animation tables are spriteFrames (the sprite id for each animation frame) and frameData (each
 * animation's velocity, acceleration, frame duration and frame count). Setting nextAnimIndex
 * together with the 0x8000 flag queues a change, which applyPendingAnim applies at the next
 * update. Positions and velocities are in 16.16 fixed point, and the hit box edges are read from
 * the canvas for the current sprite. An optional CCNodeFun callback receives each update and each
 * touch event.
 */
package com.game.SkaterBoy.root;

import android.view.MotionEvent;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

public class CCNode implements CCObject {

	/******************************
	 * Object's values
	 ******************************/
	public boolean mIsVisible;
	public boolean mIsAssignOrigin;

	public int mOriginX;
	public int mOriginY;

	/**
	 * Position in 16.16 fixed point; draw shifts it right by 16 to get pixels.
	 */
	public int mXVal;
	public int mYVal;
	public int mSpriteId;

	public float mScaleX;
	public float mScaleY;

	public boolean mFlipX;
	public boolean mFlipY;

	public float mRotation;
	public float mAlpha;

	public int mDepth;

	public float mRed;
	public float mGreen;
	public float mBlue;

	/******************************
	 * Animation values
	 ******************************/
	public int[][] spriteFrames = null;
	/**
	 * Row layout per animation: [0..2] velocity x/y/z, [3..5] acceleration x/y/z, [6] frame
	 * duration in 1/65536 s, [7] frame count.
	 */
	public int[][] frameData = null;
	public int flags;

	/******************************
	 * Current animation values
	 ******************************/
	public int animIndex;
	public int nextAnimIndex;
	public boolean animFinished;

	public int frameCount;
	public int frameDuration;
	public int frameIndex;
	/**
	 * Accumulates time in units of 1/65536 s and is compared against frameDuration.
	 */
	public int frameTimer;

	public int velocityX;
	public int velocityY;
	public int velocityZ;
	public int accelX;
	public int accelY;
	public int accelZ;

	public int rotationAccum;

	/******************************
	 * Collision values
	 ******************************/
	public int hitLeft;
	public int hitRight;
	public int hitUp;
	public int hitDown;
	public int hitFront;
	public int hitBack;

	public int startFrame;

	public CCNodeFun callback = null;

	public CCNode() {
		init();
	}

	public final void init() {
		mIsVisible = false;

		startFrame = 0;

		flags = 0;

		mSpriteId = 0;
		animIndex = 0;
		nextAnimIndex = 0;

		frameCount = 0;
		frameIndex = 0;
		frameTimer = 0;

		mIsAssignOrigin = false;
		mOriginX = 0;
		mOriginY = 0;

		mXVal = 0;
		mYVal = 0;

		rotationAccum = 0;

		velocityX = 0;
		velocityY = 0;
		velocityZ = 0;

		accelX = 0;
		accelY = 0;
		accelZ = 0;

		hitLeft = 0;
		hitRight = 0;
		hitUp = 0;
		hitDown = 0;
		hitFront = 0;
		hitBack = 0;

		mDepth = 0;

		mScaleX = 1.0f;
		mScaleY = 1.0f;

		mFlipX = false;
		mFlipY = false;
		mRotation = 0.0f;

		mRed = 1.0f;
		mGreen = 1.0f;
		mBlue = 1.0f;
		mAlpha = 1.0f;

		animFinished = false;
	}

	public final void applyPendingAnim() {
		int mask = flags;

		// 0x8000: a new animation is pending
		if ((flags & 0x8000) != 0) {
			animIndex = nextAnimIndex;

			int index = animIndex;

			// 0x2000: keep the current velocity
			if ((mask & 0x2000) == 0) {
				velocityX = frameData[index][0];
				velocityY = frameData[index][1];
				velocityZ = frameData[index][2];
			}

			// 0x1000: keep the current acceleration
			if ((mask & 0x1000) == 0) {
				accelX = frameData[index][3];
				accelY = frameData[index][4];
				accelZ = frameData[index][5];
			}

			frameDuration = frameData[index][6];
			frameCount = frameData[index][7];

			// 0x4000: keep the current frame
			if ((mask & 0x4000) == 0) {
				frameIndex = 0;

				// Setting frameTimer to frameDuration makes the next
				// update go on to frame 1.
				frameTimer = frameDuration;
			}

			// 0x800: keep the current sprite
			if ((mask & 0x800) == 0) {
				mSpriteId = spriteFrames[animIndex][frameIndex];
				updateHitBoxes();
			}

			// clear the bits 0x800 to 0x8000
			flags = -63489;
		}
	}

	/**
	 * Moves at most one frame per call, and leftover time carries over. Example: with
	 * frameDuration 6554 (about 0.1 s), dt 0.02857 adds 1872 per call, so the frame changes on the
	 * fourth call with 934 left over. animFinished is true only for the call that wraps back to
	 * frame 0.
	 */
	public final void advanceFrame(float dt) {
		animFinished = false;

		if ((flags & 0x4000) == 0) {
			frameTimer += (65536.0f * dt);

			if (frameTimer >= frameDuration) {
				frameTimer -= frameDuration;
				frameIndex++;

				if (frameIndex >= frameCount) {
					frameIndex = 0;
					animFinished = true;
				}

				mSpriteId = spriteFrames[animIndex][frameIndex];
				updateHitBoxes();
			}

		}
	}

	/**
	 * The compound assignment adds in float and narrows the sum to int. Example: velocityX 65536
	 * (one pixel per second) at dt 0.02857 adds 1872, so the position moves in sub-pixel steps.
	 */
	public final void updatePosition(float dt) {
		if ((flags & 0x2000) == 0) {
			velocityX += (accelX * dt);
			velocityY += (accelY * dt);
			velocityZ += (accelZ * dt);
		}

		mXVal += (velocityX * dt);
		mYVal += (velocityY * dt);

		rotationAccum += (velocityZ * dt);

	}

	public final void updateHitBoxes() {
		CCCanvas c = Gbd.canvas;

		int index = mSpriteId;
		int mask = flags;

		// When the sprite is flipped, left and right (or up and down) edges are swapped, so the
		// box mirrors the drawn sprite.
		if ((mask & 0x800) == 0) {
			if (!mFlipX) {
				hitLeft = c.getXHitL(index);
			} else {
				hitLeft = c.getXHitR(index);
			}

			if (!mFlipX) {
				hitRight = c.getXHitR(index);
			} else {
				hitRight = c.getXHitL(index);
			}

			if (!mFlipY) {
				hitUp = c.getYHitU(index);
			} else {
				hitUp = c.getYHitD(index);
			}

			if (!mFlipY) {
				hitDown = c.getYHitD(index);
			} else {
				hitDown = c.getYHitU(index);
			}

			hitFront = c.getZHitF(index);
			hitBack = c.getZHitB(index);
		}
	}

	public final void draw() {
		// The origin variant also passes mOriginX and mOriginY to the canvas.
		if (!mIsAssignOrigin) {
			Gbd.canvas.writeSprite(mSpriteId, (mXVal >> 16), (mYVal >> 16),
					mDepth, mRed, mGreen, mBlue, mAlpha, mScaleX, mScaleY,
					mRotation, mFlipX, mFlipY);
		}
		else {
			Gbd.canvas.writeSprite(mSpriteId, (mXVal >> 16), (mYVal >> 16),
					mDepth, mOriginX, mOriginY, mRed, mGreen, mBlue, mAlpha,
					mScaleX, mScaleY, mRotation, mFlipX, mFlipY);
		}
	}

	/**
	 * Order matters. A pending animation is applied before moving and advancing, and visibility is
	 * checked again after the callback, so the callback can hide the node before it is drawn.
	 */
	@Override
	public void update(float dt) {
		if (mIsVisible) {
			applyPendingAnim();

			updatePosition(dt);
			
			advanceFrame(dt);

			if (callback != null) {
				callback.update(dt);
			}

			if (mIsVisible) {
				draw();
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The callback is notified, but this method always returns false.
		if (callback != null) {
			callback.onTouchEvent(e);
		}
		
		if(e.getAction()==MotionEvent.ACTION_DOWN){
		}
		else if(e.getAction()==MotionEvent.ACTION_MOVE){
		}
		else if(e.getAction()==MotionEvent.ACTION_UP){
		}
		
		return false;
	}

	@Override
	public void onPause() {
	}
}
