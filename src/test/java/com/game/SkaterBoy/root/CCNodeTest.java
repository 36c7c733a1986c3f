/*
 * Boots the real main activity on Robolectric and idles the main looper 3 s so the sprite bank
 * loads. It then runs one hand-built CCNode for two 0.1 s updates and checks its position, frame,
 * draw record and hit box. Positions are 16.16 fixed point, so pixels are shifted left 16 to set
 * and right 16 to read.
 */
package com.game.SkaterBoy.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.SkaterBoy.code.CCActDefine;
import com.game.SkaterBoy.main;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A visible node animates, moves in 16.16, draws through the canvas and takes its hit box from the bank. */
@RunWith(RobolectricTestRunner.class)
public class CCNodeTest {
	@Test
	public void visibleNodeAnimatesMovesAndDraws() {
		Robolectric.buildActivity(main.class).setup();
		// the logo loads the sprite bank after its fade in
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int a = CCActDefine.pushFrames[0], b = CCActDefine.pushFrames[1];

		CCNode node = new CCNode();
		node.spriteFrames = new int[][] { { a, b } };
		// 20 px/s to the right, frames of 0.1 s, two frames
		node.frameData = new int[][] { { 20 << 16, 0, 0, 0, 0, 0, 6554, 2 } };
		// 20 px/s for 0.1 s moves x by 2 px, 100 to 102. 6554 / 65536 is about 0.1 s a frame, so
		// one update advances the sprite from a to b.
		node.mXVal = 100 << 16;
		node.mYVal = 50 << 16;
		node.mDepth = 3;
		node.flags = 0x8000;
		node.mIsVisible = true;

		CCCanvas c = Gbd.canvas;
		c.beginFrame();
		node.update(0.1f);
		c.endFrame();
		assertEquals(102, node.mXVal >> 16);
		assertEquals(50, node.mYVal >> 16);
		assertEquals(b, node.mSpriteId);
		// One draw is recorded at the node's pixel position, on layer mDepth 3.
		assertEquals(1, c.shown.size());
		CCCanvas.Draw d = c.shown.get(0);
		assertEquals(b, d.id);
		assertEquals(102, d.x, 0);
		assertEquals(50, d.y, 0);
		assertEquals(3, d.layer);
		assertFalse(c.missingIds.contains(b));
		// The hit box is copied from the canvas's values for the current sprite b.
		assertEquals(c.getXHitL(b), node.hitLeft);
		assertEquals(c.getYHitD(b), node.hitDown);
		assertTrue(node.hitRight > node.hitLeft && node.hitDown > node.hitUp);

		// On the second update x reaches 104 and the two-frame animation wraps back to a with
		// animFinished set.
		node.update(0.1f);
		assertEquals(104, node.mXVal >> 16);
		assertEquals(a, node.mSpriteId);
		assertTrue(node.animFinished);
	}
}
