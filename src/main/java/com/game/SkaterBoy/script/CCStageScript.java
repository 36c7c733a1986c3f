package com.game.SkaterBoy.script;

/**
 * Stage tables for the 120 playable stages (4 worlds of 30), filled by CCStageBinRead.readBinAll.
 */
public class CCStageScript {
	public static final int[] mapWidth = new int[120];
	public static final int[] mapHeight = new int[120];

	// 地面块 {pieceId, x, y, layer}, sorted by x
	public static final int[][][] stageLayouts = new int[120][][];
	public static final int[] stageCellCounts = new int[120];

	// 特殊块 {group, type, x, y, stage}, sorted by x, row 0 the start marker
	public static final int[][][] specialPieces = new int[120][][];
	public static final int[] specialPieceCount = new int[120];

	public static final int[] targetScores = new int[120];
}
