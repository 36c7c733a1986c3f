package com.game.SkaterBoy.code;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;

/**
 * Static helpers: random numbers from the engine's seeded source, digit drawing and 16.16 fixed
 * point (a value v is stored as v * 65536).
 */
public class CCToolKit {

	// 上次开始的关卡，由 CCRecord 保存，选关菜单从这里打开
	public static int lastLevelIndex = 0;

	// 玩家选择去评分后置位并保存，之后不再弹出评分提示
	public static boolean rated = false;

	/**
	 * 0 .. n-1; 0 when n <= 0.
	 */
	public static int Random(int n) {
		if (n <= 0)
			return 0;
		return MathUtils.random.nextInt(n);
	}

	/**
	 * Draws value with the digit sprites frames (indexed by digit): the ones digit at x, each
	 * higher digit spacing px further left, at most digits digits (higher ones are dropped).
	 * Mode 0 draws no leading zeros (0 draws one "0"). Mode 1, used by the world page's n/30 and
	 * percentages, whose layouts end each number at x like mode 0, is read as a fixed-width field:
	 * it pads with leading zeros to digits places (5 of 30 shows "05/30").
	 */
	public static void showNum(int[] frames, int value, int x, int y, int spacing, int digits, int layer, int mode) {
		if (value < 0)
			value = 0;
		for (int i = 0; i < digits; ++i) {
			Gbd.canvas.writeSprite(frames[value % 10], x, y, layer);
			value /= 10;
			x -= spacing;
			if (value == 0 && mode == 0)
				break;
		}
	}

	public static int FPINTMult(int a, int b) {
		return (int) (((long) a * b) >> 16);
	}

	/**
	 * a / b as 16.16 from two ints: 266 / 5320 gives 3276.
	 */
	public static int FPINTDiv_WithInt(int a, int b) {
		return (int) (((long) a << 16) / b);
	}

	/**
	 * Angle in 16.16 degrees, result in 16.16.
	 */
	public static int sinFPINT(int angle) {
		return (int) (Math.sin(Math.toRadians(angle / 65536.0)) * 65536.0);
	}

	public static int cosFPINT(int angle) {
		return (int) (Math.cos(Math.toRadians(angle / 65536.0)) * 65536.0);
	}

	/**
	 * Angle in degrees, result in 16.16.
	 */
	public static int sinFloat(float angle) {
		return (int) (Math.sin(Math.toRadians(angle)) * 65536.0);
	}

	public static int cosFloat(float angle) {
		return (int) (Math.cos(Math.toRadians(angle)) * 65536.0);
	}

	public static int sinInt(int angle) {
		return (int) (Math.sin(Math.toRadians(angle)) * 65536.0);
	}
}
