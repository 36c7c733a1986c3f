/*
 * Holds one special level piece and drives it each frame by its type code. loadParams fills it
 * from a five-int record (group, type, x, y, stage) and calls the matching setup, restart puts it
 * back at its start, update moves and animates it in world coordinates and then runs its effect
 * animations, and show draws it shifted by the window origin. Each type's update first checks
 * horizontal distance from the window and returns with visible 0 when too far, so a piece neither
 * moves nor animates until the window comes near it. triggerEffects reacts to contact, and
 * canInteract reports when a collected piece should be ignored. Type 7 stars take their frame from
 * static counters that runEatStarAct advances for all stars at once.
 */
package com.game.SkaterBoy.script;

import com.game.SkaterBoy.code.CCActDefine;
import com.game.SkaterBoy.code.CCMakeEatContinue;
import com.game.SkaterBoy.code.CCSimpleACTManage;
import com.game.SkaterBoy.code.CCToolKit;
import com.rabbit.gbd.Gbd;

public class CCSpecialPieceCell
{
	/**
	 * Effect animations started on contact; they are placed at world coordinates and run even
	 * while the piece itself is out of range.
	 */
	public final CCSimpleACTManage effects = new CCSimpleACTManage(3);
	/**
	 * Sub-pixel position that moving types integrate; posX and posY are its truncated copies, used
	 * for range checks and drawing.
	 */
	public float floatX;
	public float floatY;
	public int posX;
	public int posY;
	public int startX;
	public int startY;
	/**
	 * Hit box offsets set per type; type 13 also uses hitTop + hitBottom as the distance from
	 * floatY to the piece's bottom when bouncing.
	 */
	public int hitLeft;
	public int hitTop;
	public int hitRight;
	public int hitBottom;
	public int group;
	public int type;
	/**
	 * For cups, stars and type 12 pieces, 0 means shown and 1 means collected; type 13 copies it
	 * into phase as its ground line.
	 */
	public int stage;
	/**
	 * 1 only while the last update found the piece in range; every draw method checks it.
	 */
	public int visible;
	public int frameTick;
	public int frameIndex;
	public boolean finished;
	/**
	 * Seconds since the last movement sound; the sound fires when it is exactly 0, and -1 skips
	 * one cycle.
	 */
	float timer;
	public float velX;
	public float velY;
	/**
	 * Type 13 uses it as the ground Y to bounce on; type 14 uses it as 0 while moving left and 1
	 * once turned.
	 */
	public int phase;
	public float alpha;
	/**
	 * Vertical drawing offset of type 12, kept between -4 and 4.
	 */
	public float swing;
	/**
	 * Star frame and tick counters shared by all cells; only runEatStarAct advances them.
	 */
	static int sharedFrame;
	static int sharedTick;
	
	public CCSpecialPieceCell()
	{
		initDefault();
	}

	/**
	 * Type 5 has no update or draw case, so a default cell draws nothing; sub-pixel position and
	 * velocities are left unchanged.
	 */
	public void initDefault()
	{
		effects.init();
		posY = 0;
		posX = 0;
		startX = 0;
		startY = 0;
		hitLeft = 0;
		hitTop = 0;
		hitRight = 0;
		hitBottom = 0;
		group = 0;
		type = 5;
		stage = 0;
		visible = 0;
		frameTick = 0;
		frameIndex = 0;
		finished = false;
		timer = 0f;
	}

	/**
	 * params must hold at least five ints. Common state is reset before the type setup so the
	 * setup can override what the record gave, as types 6, 7 and 12 do for stage and group; type 2
	 * and unknown codes get no setup and keep the hit box from the cell's previous use.
	 */
	public void loadParams(int[] params)
	{
		effects.init();
		group = params[0];
		type = params[1];
		startX = posX = params[2];
		startY = posY = params[3];
		stage = params[4];
		floatX = posX;
		floatY = posY;
		velX = 0f;
		velY = 0f;
		phase = 0;
		visible = 0;
		frameTick = 0;
		frameIndex = 0;
		finished = false;
		timer = 0f;
		switch (type)
		{
			case 0:
				setupType0();
				break;
	
			case 1:
				setupType1();
				break;
	
			case 3:
				setupType3();
				break;
	
			case 4:
				setupType4();
				break;
	
			case 5:
				setupType5();
				break;
	
			case 6:
				setupType6();
				break;
	
			case 7:
				setupType7();
				break;
	
			case 8:
				setupType8();
				break;
	
			case 9:
				setupType9();
				break;
	
			case 10:
				setupType10();
				break;
	
			case 11:
				setupType11();
				break;
	
			case 12:
				setupType12();
				break;
	
			case 13:
				setupType13();
				break;
	
			case 14:
				setupType14();
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the piece to its loaded start without rereading params; type 5 has no reset case and
	 * keeps its position. A collected type 12 piece has already become type 7, so it restarts as a
	 * visible star.
	 */
	public void restart()
	{
		effects.init();
		visible = 0;
		frameTick = 0;
		frameIndex = 0;
		timer = 0f;
		finished = false;
		switch (type)
		{
			case 0:
				resetType0();
				break;
	
			case 1:
				resetType1();
				break;
	
			case 3:
				resetType3();
				break;
	
			case 4:
				resetType4();
				break;
	
			case 6:
				resetType6();
				break;
	
			case 7:
				resetType7();
				break;
	
			case 8:
				resetType8();
				break;
	
			case 9:
				resetType9();
				break;
	
			case 10:
				resetType10();
				break;
	
			case 11:
				resetType11();
				break;
	
			case 12:
				resetType12();
				break;
	
			case 13:
				resetType13();
				break;
	
			case 14:
				resetType14();
				break;
			default:
				break;
		}
	}

	/**
	 * effects.run is called after the switch even when the type update returned early, so contact
	 * animations keep running once the piece is out of range.
	 */
	public void update(float deltaTime, int windowX, int windowY)
	{
		switch (type)
		{
			case 0:
				updateType0(deltaTime, windowX, windowY);
				break;
	
			case 1:
				updateType1(deltaTime, windowX, windowY);
				break;
	
			case 3:
				updateType3(deltaTime, windowX, windowY);
				break;
	
			case 4:
				updateType4(deltaTime, windowX, windowY);
				break;
	
			case 6:
				updateType6(deltaTime, windowX, windowY);
				break;
	
			case 7:
				updateType7(deltaTime, windowX, windowY);
				break;
	
			case 8:
				updateType8(deltaTime, windowX, windowY);
				break;
	
			case 9:
				updateType9(deltaTime, windowX, windowY);
				break;
	
			case 10:
				updateType10(deltaTime, windowX, windowY);
				break;
	
			case 11:
				updateType11(deltaTime, windowX, windowY);
				break;
	
			case 12:
				updateType12(deltaTime, windowX, windowY);
				break;
	
			case 13:
				updateType13(deltaTime, windowX, windowY);
				break;
	
			case 14:
				updateType14(deltaTime, windowX, windowY);
				break;
			default:
				break;
		}
		effects.run();
	}

	/**
	 * Effects sit at world coordinates, so passing the negated window origin moves them into
	 * screen space just as posX - windowX does for the sprite.
	 */
	public void show(int windowX, int windowY)
	{
		switch (type)
		{
			case 0:
				drawType0(windowX, windowY);
				break;
	
			case 1:
				drawType1(windowX, windowY);
				break;
	
			case 3:
				drawType3(windowX, windowY);
				break;
	
			case 4:
				drawType4(windowX, windowY);
				break;
	
			case 6:
				drawType6(windowX, windowY);
				break;
	
			case 7:
				drawType7(windowX, windowY);
				break;
	
			case 8:
				drawType8(windowX, windowY);
				break;
	
			case 9:
				drawType9(windowX, windowY);
				break;
	
			case 10:
				drawType10(windowX, windowY);
				break;
	
			case 11:
				drawType11(windowX, windowY);
				break;
	
			case 12:
				drawType12(windowX, windowY);
				break;
	
			case 13:
				drawType13(windowX, windowY);
				break;
	
			case 14:
				drawType14(windowX, windowY);
				break;
			default:
				break;
		}
		effects.show(-windowX, -windowY);
	}

	/**
	 * Types 6, 7 and 12 flip stage to 1, which canInteract then reports as not interactive; types
	 * 4 and 5 only play a sound and stay active.
	 */
	public void triggerEffects(int windowX, int windowY)
	{
		switch (type)
		{
			case 4:
				playMoveEffect();
				break;
	
			case 5:
				playMemoryEffect();
				break;
	
			case 6:
				playCupEffect();
				break;
	
			case 7:
				playStarEffect();
				break;
	
			case 12:
				playEatContinueEffect(windowX, windowY);
				break;
	
			default:
				break;
		}
	}

	public boolean canInteract()
	{
		boolean canInteract = true;
	
		switch (type)
		{
			case 6:
			case 7:
			case 12:
				if(stage == 1) canInteract = false;
				break;
	
			default:
				break;
		}
	
		return canInteract;
	}

	final void setupType0()
	{
		hitLeft = 5;
		hitTop = 1;
		hitRight = 33;
		hitBottom = 18;
	}

	final void resetType0()
	{
		floatX = posX = startX;
		floatY = posY = startY;
	}

	final void updateType0(float deltaTime, int windowX, int windowY)
	{
		// Every type's update opens with this range check: the piece is live only while x lies
		// between windowX - 50 and windowX + 544 (types 1, 11 and 13 allow windowX - 200 on the
		// left). Outside it nothing moves, so a left-moving piece starts moving only as the window
		// reaches it.
		if (posX > windowX + 534 + 10 || posX < windowX - 50)
		{
			visible = 0;
			return;
		}
	
		// The sound plays on the update where timer is exactly 0; timer then counts seconds and
		// wraps to 0 after 1.2 s, so it repeats about every 1.2 s while in range.
		if(timer == 0) CCSpecialPieceMedia.playMovePiece(4, 15);
	
		timer += deltaTime;
	
		if(timer > 1.2f) timer = 0;
	
		// 90 px per second is 1.5 px per update at 1/60 s; the float keeps the half pixel that the
		// int cast would drop.
		floatX += -90f*deltaTime;
		posX = (int) floatX;
	
		visible = 1;
		// Each frame is held 7 updates: frameTick runs 1 to 7, and on 7 it resets and frameIndex
		// advances; the check below wraps the 3-frame cycle.
		frameTick++;
		if (frameTick > 6)
		{
			frameTick = 0;
			frameIndex++;
		}
	
		if (frameIndex >= 3)
		{
			frameIndex = 0;
		}
	}

	final void drawType0(int windowX, int windowY)
	{
		if(visible == 1)
			Gbd.canvas.writeSprite(CCActDefine.PIECE0_FRAMES[frameIndex], posX - windowX, posY - windowY, 2);
	}

	final void setupType3()
	{
		swing = 0.0f;
		hitLeft = 21;
		hitTop = 19;
		hitRight = 31;
		hitBottom = 75;
	}

	final void resetType3()
	{
		floatX = posX = startX;
		floatY = posY = startY;
		swing = 0;
	}

	final void updateType3(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 50)
		{
			visible = 0;
			return;
		}
	
		// Below windowY + 320 the sound is skipped by setting timer to -1; it then counts up past
		// the period and wraps to 0, so the next try normally comes about 6 s later.
		if(timer == 0){
			if(posY < windowY + 320) CCSpecialPieceMedia.playMovePiece(5, 17);
			else timer = -1.f;
		}
	
		timer += deltaTime;
	
		if(timer > 5f) timer = 0;
	
		floatX += -80f*deltaTime;
		posX = (int) floatX;
	
		visible = 1;
		frameTick++;
		if (frameTick > 2)
		{
			frameTick = 0;
			frameIndex++;
		}
	
		// With a limit of 1 the index always returns to 0, so type 3 shows a single frame.
		if (frameIndex >= 1)
		{
			frameIndex = 0;
		}
	}

	final void drawType3(int windowX, int windowY)
	{
		if(visible == 1)
		Gbd.canvas.writeSprite(CCActDefine.PIECE3_FRAMES[frameIndex], posX - windowX, posY - windowY, 2);
	}

	final void setupType1()
	{
		hitLeft = 25;
		hitTop = 1;
		hitRight = 147;
		hitBottom = 47;
	}

	final void resetType1()
	{
		floatX = posX = startX;
		floatY = posY = startY;
	}

	final void updateType1(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 200)
		{
			visible = 0;
			return;
		}
	
		if(timer == 0){
			if(posY < windowY + 320) CCSpecialPieceMedia.playMovePiece(6, 16);
			else timer = -1.f;
		}
	
		timer += deltaTime;
	
		if(timer > 5f) timer = 0;
	
		floatX += -100f*deltaTime;
		posX = (int) floatX;
	
		visible = 1;
		frameTick++;
		if (frameTick > 4)
		{
			frameTick = 0;
			frameIndex++;
		}
	
		// Four frames, each held 5 updates.
		if (frameIndex >= 4)
		{
			frameIndex = 0;
		}
	}

	final void drawType1(int windowX, int windowY)
	{
		if(visible == 1)
		Gbd.canvas.writeSprite(CCActDefine.PIECE1_FRAMES[frameIndex], posX - windowX, posY - windowY, 2);
	}

	final void setupType9()
	{
		hitLeft = 13;
		hitTop = 18;
		hitRight = 29;
		hitBottom = 60;
	}

	final void resetType9()
	{
		floatX = posX = startX;
		floatY = posY = startY;
	}

	/**
	 * Type 9 stays where it was placed and plays no sound; it only cycles 3 frames, each held 3
	 * updates.
	 */
	final void updateType9(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 50)
		{
			visible = 0;
			return;
		}
	
		visible = 1;
		frameTick++;
		if (frameTick > 2)
		{
			frameTick = 0;
			frameIndex++;
		}
	
		if (frameIndex >= 3)
		{
			frameIndex = 0;
		}
	}

	final void drawType9(int windowX, int windowY)
	{
		if(visible == 1)
		Gbd.canvas.writeSprite(CCActDefine.PIECE9_FRAMES[frameIndex], posX - windowX, posY - windowY, 2);
	}

	final void setupType10()
	{
		hitLeft = 16;
		hitTop = 8;
		hitRight = 50;
		hitBottom = 64;
	}

	final void resetType10()
	{
		floatX = posX = startX;
		floatY = posY = startY;
	}

	final void updateType10(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 50)
		{
			visible = 0;
			return;
		}
	
		if(timer == 0){
			if(posY < windowY + 320) CCSpecialPieceMedia.playMovePiece(6, 12);
			else timer = -1.f;
		}
	
		timer += deltaTime;
	
		// The sound repeats about every 1.5 s while in range.
		if(timer > 1.5f) timer = 0;
	
		floatX += -100f*deltaTime;
		posX = (int) floatX;
	
		visible = 1;
		frameTick++;
		if (frameTick > 4)
		{
			frameTick = 0;
			frameIndex++;
		}
	
		if (frameIndex >= 4)
		{
			frameIndex = 0;
		}
	}

	final void drawType10(int windowX, int windowY)
	{
		if(visible == 1)
		Gbd.canvas.writeSprite(CCActDefine.PIECE10_FRAMES[frameIndex], posX - windowX, posY - windowY, 2);
	}

	final void setupType8()
	{
		hitLeft = 8;
		hitTop = 8;
		hitRight = 40;
		hitBottom = 48;
	}

	final void resetType8()
	{
		floatX = posX = startX;
		floatY = posY = startY;
	}

	final void updateType8(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 50)
		{
			visible = 0;
			return;
		}
	
		if(timer == 0) CCSpecialPieceMedia.playMovePiece(5, 14);
	
		timer += deltaTime;
	
		// With a 100 s period the sound plays on entering range and again only after 100 s of
		// in-range updates.
		if(timer > 100f) timer = 0;
	
		floatX += -80f*deltaTime;
		posX = (int) floatX;
	
		visible = 1;
		frameTick++;
		if (frameTick > 3)
		{
			frameTick = 0;
			frameIndex++;
		}
	
		if (frameIndex >= 4)
		{
			frameIndex = 0;
		}
	}

	final void drawType8(int windowX, int windowY)
	{
		if(visible == 1)
		Gbd.canvas.writeSprite(CCActDefine.PIECE8_FRAMES[frameIndex], posX - windowX, posY - windowY, 2);
	}

	final void setupType11()
{
	hitLeft = 32;
	hitTop = 16;
	hitRight = 48;
	hitBottom = 64;
}

	final void resetType11()
	{
		floatX = posX = startX;
		floatY = posY = startY;
	}

	final void updateType11(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 200)
		{
			visible = 0;
			return;
		}
	
		if(timer == 0){
			if(posY < windowY + 320) CCSpecialPieceMedia.playMovePiece(6, 13);
			else timer = -1.f;
		}
	
		timer += deltaTime;
	
		if(timer > 100f) timer = 0;
	
		visible = 1;
	
		floatX += -100f*deltaTime;
		posX = (int) floatX;
		// vertical wave driven by the distance travelled from the start
		posY = startY + ((CCToolKit.sinInt((startX-posX)<<3)<<2)>>16);
	
	}

	final void drawType11(int windowX, int windowY)
	{
		// Type 11 has no animation frames; it draws one fixed sprite at the waved position.
		if(visible == 1)
		Gbd.canvas.writeSprite(320, posX - windowX, posY - windowY, 2);
	}

	final void setupType13()
	{
		hitLeft = 18;
		hitTop = 16;
		hitRight = 46;
		hitBottom = 49;
		velX = -50f;
		velY = 0f;
		phase = stage;
	}

	final void resetType13()
	{
		floatX = posX = startX;
		floatY = posY = startY;
		velX = -50f;
		velY = 0f;
		phase = stage;
	}

	final void updateType13(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 200)
		{
			visible = 0;
			return;
		}
	
		visible = 1;
	
		// frameTick is an int, so the result is truncated toward zero each update: at 1/60 s it
		// goes 0, -3, -6, losing about a third per step; drawType13 passes it into writeSprite.
		frameTick-=200f*deltaTime;
	
		floatX += -50f*deltaTime;
		posX = (int) floatX;
	
		// Gravity of 2000 px/s² accumulates in velY, and floatY integrates it.
		velY += 2000f*deltaTime;
		floatY += velY * deltaTime;
	
		// bounce off the ground line stored in phase, losing some speed
		if (floatY + hitTop + hitBottom >= phase)
		{
			if (velY > 0)
			{
				CCSpecialPieceMedia.playMovePiece(4, 21);
			}
	
			// The overshoot below the ground is mirrored above it: with phase 300, hitTop 16 and
			// hitBottom 49, floatY 240 puts the bottom at 305, 5 px past, so floatY becomes 300 -
			// 5 - 65 = 230; velY then reverses keeping 80% of its speed.
			floatY = phase - (floatY + hitTop + hitBottom - phase) - hitTop - hitBottom;
			velY = -velY * .8f;
		}
	
		posY = (int) floatY;
	}

	final void drawType13(int windowX, int windowY)
	{
		// The sprite is drawn 40 px right of and below posX/posY.
		if(visible == 1)
		Gbd.canvas.writeSprite(513, posX - windowX + 40, posY - windowY + 40, 2, 1f, 1f, 1f, 1f, 1f, 1f, frameTick, false, false);
	}

	final void setupType14()
	{
		hitLeft = 24;
		hitTop = 24;
		hitRight = 64;
		hitBottom = 72;
		phase = 0;
		velX = -500f;
		velY = 0f;
		alpha = 1f;
	}

	final void resetType14()
	{
		floatX = posX = startX;
		floatY = posY = startY;
		phase = 0;
		velX = -500f;
		velY = 0f;
		alpha = 1f;
	}

	final void updateType14(float deltaTime, int windowX, int windowY)
	{
		// After the fade-out the piece is parked at (0, -500) and skipped until restart clears
		// finished.
		if(finished) return;
	
		// Only the right edge is checked: in phase 0 the piece waits until x is within windowX +
		// 544, and after turning it stops and hides once past windowX + 534. Nothing checks the
		// left edge, so it keeps moving while behind the window.
		if ((phase == 0 && posX > windowX+534+10) || (phase > 0 && posX > windowX + 534))
		{
			visible = 0;
			return;
		}
	
		// timer is never wrapped here, so this sound plays only on the first in-range update; the
		// turn plays it once more.
		if(timer == 0) CCSpecialPieceMedia.playMovePiece(5, 22);
	
		timer += deltaTime;
	
		// velX starts at -500 and gains 600 px/s each second, so it crosses 0 after about 0.83 s;
		// from then on the second addition doubles the gain to 1200 px/s².
		velX += 600f*deltaTime;
	
		if(velX > 0)
		{
			if(phase == 0)
			{
				phase = 1;
				CCSpecialPieceMedia.playMovePiece(5, 22);
			}
			velX += 600f*deltaTime;
		}
	
		floatX += velX * deltaTime;
		posX = (int) floatX;
	
		visible = 1;
		frameTick++;
		if (frameTick > 3)
		{
			frameTick = 0;
			frameIndex++;
		}
	
		if (frameIndex >= 5) frameIndex = 0;
	
		// fade out after turning around and passing the screen
		if(phase > 0 && posX > windowX + 150)
		{
			// Alpha falls 5 per second, so the fade lasts about 0.2 s before the piece is parked.
			alpha -= 5f * deltaTime;
	
			if(alpha < 0)
			{
				alpha = 0;
				posX = 0;
				floatX = 0;
				posY = -500;
				floatY = -500;
				finished = true;
			}
		}
	
	}

	final void drawType14(int windowX, int windowY)
	{
		int f = 0;
		
		// Row 1 of PIECE14_FRAMES is used while moving right, row 0 while moving left.
		if(velX > 0) f = 1;
		
		if(visible == 1)
		Gbd.canvas.writeSprite(CCActDefine.PIECE14_FRAMES[f][frameIndex], posX - windowX, posY - windowY, 2, 1f, 1f, 1f, alpha, 1f, 1f, 0f, false, false);
	}

	/**
	 * Type 5 only defines a hit box and has no update, draw or reset case; contact plays the
	 * memory sound.
	 */
	final void setupType5()
	{
		hitLeft = 0;
		hitTop = -196;
		hitRight = 256;
		hitBottom = 276;
	}

	final void playMemoryEffect()
	{
		CCSpecialPieceMedia.playMemory();
	}

	/**
	 * Cups are forced into group 1 at stage 0, whatever the record gave.
	 */
	final void setupType6()
	{
		stage = 0;
		group = 1;
		hitLeft = 6;
		hitTop = 8;
		hitRight = 38;
		hitBottom = 30;
	}

	final void resetType6()
	{
		stage = 0;
		floatX = posX = startX;
		floatY = posY = startY;
	}

	final void updateType6(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 50)
		{
			visible = 0;
			return;
		}
		else
		{
			visible = 1;
		}
	
		// Stage 1 neither animates nor draws; only the effect animation added by playCupEffect
		// stays visible.
		switch (stage)
		{
			case 0:
				frameTick++;
				if (frameTick > 6)
				{
					frameTick = 0;
					frameIndex++;
				}
	
				if (frameIndex >= 6)
				{
					frameIndex = 0;
				}
				break;
		}
	}

	final void drawType6(int windowX, int windowY)
	{
		if(visible == 1)
		{
			switch (stage)
			{
				case 0:
					Gbd.canvas.writeSprite(CCActDefine.CUP_FRAMES[frameIndex], posX - windowX, posY - windowY, 2);
					break;
			}
		}
	}

	/**
	 * Marks the cup collected, so canInteract returns false from now on, and starts the eat
	 * animation at the cup's world position.
	 */
	final void playCupEffect()
	{
		stage = 1;
		effects.addAnimation(CCActDefine.CUP_EAT_EFFECT, posX, posY, 2, 0, 12, 2, 1);
		CCSpecialPieceMedia.playCup();
	}

	/**
	 * Must be called once per frame by whatever owns the cells for stars to animate; each star
	 * copies these counters in its update, so all stars show the same frame, 6 frames held 7
	 * updates each.
	 */
	public static final void runEatStarAct()
	{
		sharedTick++;
		if (sharedTick > 6)
		{
			sharedTick = 0;
			sharedFrame++;
		}
	
		if (sharedFrame >= 6)
		{
			sharedFrame = 0;
		}
	}

	final void setupType7()
	{
		stage = 0;
		group = 2;
		hitLeft = 6;
		hitTop = 11;
		hitRight = 24;
		hitBottom = 15;
	}

	final void resetType7()
	{
		stage = 0;
		floatX = posX = startX;
		floatY = posY = startY;
	}

	final void updateType7(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 50)
		{
			visible = 0;
			return;
		}
		visible = 1;
	
		// stars share one animation driven by runEatStarAct
		switch(stage)
		{
			case 0:
				frameTick = sharedTick;
				frameIndex = sharedFrame;
				break;
		}
	}

	final void drawType7(int windowX, int windowY)
	{
		if(visible == 1)
		{
			switch(stage)
			{
				case 0:
				Gbd.canvas.writeSprite(CCActDefine.STAR_FRAMES[frameIndex], posX - windowX, posY - windowY, 2);
				break;
			}
		}
	}

	final void playStarEffect()
	{
		stage = 1;
		effects.addAnimation(CCActDefine.STAR_EAT_EFFECT, posX, posY, 2, 0, 12, 2, 1);
		CCSpecialPieceMedia.playStar();
	}

	/**
	 * Public so a cell can be made type 12 directly; it sets type itself.
	 */
	public final void setupType12()
	{
		type = 12;
		stage = 0;
		swing = 0f;
		frameIndex = 0;
		group = 2;
		hitLeft = 6;
		hitTop = 11;
		hitRight = 24;
		hitBottom = 15;
	}

	final void resetType12()
	{
		stage = 0;
		swing = 0f;
		frameIndex = 0;
		floatX = posX = startX;
		floatY = posY = startY;
	}

	final void updateType12(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 50)
		{
			visible = 0;
			return;
		}
	
		visible = 1;
	
		switch (stage)
		{
			case 0:
	
				// frameIndex is a direction flag here, not a frame: 0 raises swing toward 4 and 1
				// lowers it toward -4 at 30 px/s, so a full 8 px sweep takes about 0.27 s.
				if (frameIndex == 0)
				{
					swing += 30f * deltaTime;
				}
				else
				{
					frameIndex = 1;
					swing -= 30f * deltaTime;
				}
	
				if (swing > 4)
				{
					swing = 4;
					frameIndex = 1;
				}
				if (swing < -4)
				{
					swing = -4;
					frameIndex = 0;
				}
				break;
		}
	}

	final void drawType12(int windowX, int windowY)
	{
		if(visible == 1)
		{
			switch(stage)
			{
				case 0:
				Gbd.canvas.writeSprite(220, posX - windowX, posY - windowY + swing, 2);
				break;
			}
		}
	}

	/**
	 * Turns the piece into a collected star: type becomes 7 and setupType7 resets stage to 0, so
	 * stage must be set to 1 after it to hide the piece and make canInteract return false. The
	 * fly-out takes screen coordinates, hence the window origin is subtracted.
	 */
	final void playEatContinueEffect(int windowX, int windowY)
	{
		CCSpecialPieceMedia.playEatContinue();
		effects.addAnimation(CCActDefine.EAT_CONTINUE_EFFECT, posX + 12, posY + 7, 2, 0, 10, 2, 1);
		CCMakeEatContinue.initStartFly(posX - windowX, posY - windowY);
		CCMakeEatContinue.eatCount++;
		CCMakeEatContinue.chkThingNum();
		type = 7;
		setupType7();
		stage = 1;
		CCSpecialPieceMedia.playEatContinue();
	}

	/**
	 * Type 4 is forced into group 6; contact plays a sound but leaves stage alone, so the piece
	 * stays active.
	 */
	final void setupType4()
	{
		group = 6;
		hitLeft = 13;
		hitTop = 35;
		hitRight = 37;
		hitBottom = 64;
	}

	final void resetType4()
	{
		floatX = posX = startX;
		floatY = posY = startY;
	}

	/**
	 * Type 4 stays in place, cycling 6 frames each held 4 updates.
	 */
	final void updateType4(float deltaTime, int windowX, int windowY)
	{
		if (posX > windowX + 534 + 10 || posX < windowX - 50)
		{
			visible = 0;
			return;
		}
	
		visible = 1;
		frameTick++;
		if (frameTick > 3)
		{
			frameTick = 0;
			frameIndex++;
		}
	
		if (frameIndex >= 6)
		{
			frameIndex = 0;
		}
	}

	final void drawType4(int windowX, int windowY)
	{
		if(visible == 1)
		{
			Gbd.canvas.writeSprite(CCActDefine.PIECE4_FRAMES[frameIndex], posX - windowX, posY - windowY, 2);
		}
	}

	final void playMoveEffect()
	{
		CCSpecialPieceMedia.playMovePiece(2, 11);
	}

}
