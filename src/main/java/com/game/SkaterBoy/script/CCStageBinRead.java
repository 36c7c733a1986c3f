package com.game.SkaterBoy.script;

import com.rabbit.gbd.Gbd;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reads stage/stage.bin into CCPieceAttrScript and CCStageScript. Big-endian (DataInputStream):
 *   int n; n pieces: int id, w, h, lineLeft, lineRight, cells[8]
 *   int stages; each: int mapWidth, mapHeight, targetScore,
 *     int m; m ground rows of 4 shorts {pieceId, x, y, layer},
 *     int k; k special rows of 5 shorts {group, type, x, y, stage}
 */
public class CCStageBinRead {

	public static void readBinAll() {
		DataInputStream dis = new DataInputStream(Gbd.files.internal("stage/stage.bin").read());
		try {
			int n = dis.readInt();
			int[][] rows = new int[n][13];
			int maxId = 0;
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < 13; j++)
					rows[i][j] = dis.readInt();
				maxId = Math.max(maxId, rows[i][0]);
			}
			CCPieceAttrScript.pieceSizes = new int[maxId + 1][];
			CCPieceAttrScript.pieceCells = new int[maxId + 1][];
			CCPieceAttrScript.groundLines = new int[maxId + 1][];
			for (int[] r : rows) {
				CCPieceAttrScript.pieceSizes[r[0]] = new int[] { r[1], r[2] };
				CCPieceAttrScript.groundLines[r[0]] = new int[] { r[3], r[4] };
				CCPieceAttrScript.pieceCells[r[0]] = Arrays.copyOfRange(r, 5, 13);
			}
			int stages = dis.readInt();
			for (int s = 0; s < stages; s++) {
				CCStageScript.mapWidth[s] = dis.readInt();
				CCStageScript.mapHeight[s] = dis.readInt();
				CCStageScript.targetScores[s] = dis.readInt();
				CCStageScript.stageCellCounts[s] = dis.readInt();
				CCStageScript.stageLayouts[s] = readShorts(dis, CCStageScript.stageCellCounts[s], 4);
				CCStageScript.specialPieceCount[s] = dis.readInt();
				CCStageScript.specialPieces[s] = readShorts(dis, CCStageScript.specialPieceCount[s], 5);
			}
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static int[][] readShorts(DataInputStream dis, int rows, int cols) throws IOException {
		int[][] t = new int[rows][cols];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				t[i][j] = dis.readShort();
		return t;
	}
}
