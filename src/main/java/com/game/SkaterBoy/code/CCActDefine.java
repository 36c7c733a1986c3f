package com.game.SkaterBoy.code;

/**
 * Sprite frame sequences, one sprite index per entry. An index repeated in a row stays on screen
 * for more than one entry: slideFrames ends on four 47s, so its last pose fills four of its ten
 * entries. PIECE14_FRAMES, PIECE4_FRAMES and CUP_FRAMES step forward and then back toward their
 * first frame. The arrays are public and mutable, so callers must not write into them.
 */
public class CCActDefine {
	
	// 速刷动作帧数据
	public static final int[] pushFrames = { 37, 38, 39, 40 };
	
	// 滑动动作帧数据
	public static final int[] slideFrames = { 41, 42, 43, 44, 45, 46, 47, 47, 47, 47 };
	
	// 踏步动作帧数据
	public static final int[] stepFrames = { 0, 1, 2, 3, 4, 4 };
	
	// 旋转动画帧数据
	public static final int[][] spinAnimFrames = {
		{ 9, 10, 11, 12, 13, 13, 13, 14, 15 },
		{ 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65 },
		{ 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76 },
		{ 30, 31, 32, 33, 34, 35, 36 },
	};
	
	// 旋转动作帧数
	public static final int[] spinFrameCounts = { 9, 11, 11, 7 };
	
	// 旋转动作帧速
	public static final int[] spinFrameRates = { 17, 20, 20, 17 };
	
	// 抬腿动作帧数据
	public static final int[] kickFrames = { 5, 6, 7, 8 };
	
	// 尘土帧数据
	public static final int[] dustFrames = { 236, 237, 238, 239, 240, 241 };
	
	// 闪光帧数据
	public static final int[] flashFrames = { 231, 232, 233, 234, 235 };
	
	// 特殊地块0帧数据
	public static final int[] PIECE0_FRAMES = { 174, 175, 176 };
	
	// 特殊地块3帧数据
	public static final int[] PIECE3_FRAMES = { 165 };
	
	// 特殊地块1帧数据
	public static final int[] PIECE1_FRAMES = { 166, 166, 167, 168 };
	
	// 特殊地块9帧数据
	public static final int[] PIECE9_FRAMES = { 325, 326, 327 };
	
	// 特殊地块8帧数据
	public static final int[] PIECE8_FRAMES = { 328, 329, 330, 331 };
	
	// 特殊地块10帧数据
	public static final int[] PIECE10_FRAMES = { 321, 322, 323, 324 };
	
	// 特殊地块14帧数据 第0行左移 第1行右移
	public static final int[][] PIECE14_FRAMES = {
		{ 507, 508, 509, 508, 507 },
		{ 510, 511, 512, 511, 510 },
	};
	
	// 弹簧(地块4)帧数据
	public static final int[] PIECE4_FRAMES = { 185, 186, 187, 188, 187, 186 };

	// 吃奖杯特效帧数据
	public static final int[] CUP_EAT_EFFECT = { 189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199, 200 };

	// 星星帧数据
	public static final int[] STAR_FRAMES = { 201, 202, 203, 204, 205, 206 };

	// 吃星星特效帧数据
	public static final int[] STAR_EAT_EFFECT = { 207, 208, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218 };
	
	// 奖杯帧数据
	public static final int[] CUP_FRAMES = { 181, 182, 183, 184, 183, 182 };

	// 吃续命星特效帧数据
	public static final int[] EAT_CONTINUE_EFFECT = { 221, 222, 223, 224, 225, 226, 227, 228, 229, 230 };

}
