package com.game.SkaterBoy.script;

/**
 * Ground piece attributes by piece id, filled by CCStageBinRead.readBinAll.
 */
public class CCPieceAttrScript {
	// {width, height}
	public static int[][] pieceSizes;

	// cells[0] 2 when cells[7] is the landing depth, cells[1] 1 fails, cells[3] 1 trick ground
	static int[][] pieceCells;

	// ground line: y at the left and right edge, from the piece's top
	static int[][] groundLines;

	public static final CCReadPath_Result scanResult = new CCReadPath_Result();

	/**
	 * Ground y at x in 16.16 (the line runs straight between its ends), or -1 off the piece.
	 * Leaves the piece's cells in scanResult.cells.
	 */
	public static int readPath(int id, int pieceX, int pieceY, int x) {
		int w = pieceSizes[id][0];
		if (x < pieceX || x > pieceX + w)
			return -1;
		int[] line = groundLines[id];
		scanResult.cells = pieceCells[id];
		return ((pieceY + line[0]) << 16) + (int) (((long) (line[1] - line[0]) << 16) * (x - pieceX) / w);
	}
}
