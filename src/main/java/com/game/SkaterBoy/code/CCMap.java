/*
 * Holds camera and stage size for one stage, draws the stage's layout and special pieces, and maps
 * camera position into a scroll offset for text layer 0. loadStage sets the stageIndex that
 * drawAll and resetStage use to read the tables. The progress bar is reset before loadPieces feeds
 * it and laid out after.
 */
package com.game.SkaterBoy.code;

import com.game.SkaterBoy.script.CCStageScript;
import com.rabbit.gbd.Gbd;

public class CCMap {

	// 当前场景索引
	public int stageIndex;

	// 相机
	public int cameraX;

	public int cameraY;

	// 场景宽高
	public int stageWidth;

	public int stageHeight;

	// 起始图片帧索引
	public int pieceStart;

	// 小地图滚动位置
	public int scrollX;

	public int scrollY;

	// 定点数值
	public int fixedX;

	public int fixedY;

	// 比例
	public int scaleX;

	public int scaleY;

	// 特殊图片
	final CCMap_SpecialPiece specialPiece = new CCMap_SpecialPiece(this);

	// 进度条
	public final CCProgressBar progressBar = new CCProgressBar();

	CCMap() {
		initDefault();
	}

	void initDefault() {
		stageIndex = 0;
		cameraX = 0;
		cameraY = 0;
		stageWidth = 0;
		stageHeight = 0;
		pieceStart = 0;
		specialPiece.initDefault();
		progressBar.initDefault();
	}

	void loadStage(int stage) {
		stageIndex = stage;
		cameraX = 0;
		cameraY = 0;
		stageWidth = CCStageScript.mapWidth[stageIndex];
		stageHeight = CCStageScript.mapHeight[stageIndex];
		pieceStart = 0;
		progressBar.initDefault();
		specialPiece.loadPieces(CCStageScript.specialPieces[stageIndex], CCStageScript.specialPieceCount[stageIndex]);
		progressBar.layoutMarks();
		initScale();
	}

	void resetStage(int startX) {
		cameraX = 0;
		cameraY = 0;
		stageWidth = CCStageScript.mapWidth[stageIndex];
		stageHeight = CCStageScript.mapHeight[stageIndex];
		pieceStart = 0;
		specialPiece.reset(startX);
		progressBar.update(startX);
	}

	void update(float delta) {
		specialPiece.update(delta);
	}

	void drawAll() {
		// Rows read as sprite, x, y, layer. The loop breaks past cameraX + 534 and pieceStart only
		// moves forward until loadStage or resetStage resets it to 0, so rows must be sorted by x.
		int[][] pieces = CCStageScript.stageLayouts[stageIndex];
		int last = CCStageScript.stageCellCounts[stageIndex];
		boolean draw = false;
		for (int i = pieceStart; i < last; ++i) {
			int pieceX = pieces[i][1];
			if (pieceX + 240 < cameraX) {
				continue;
			}
			if (!draw) {
				pieceStart = i;
				draw = true;
			}
			if (pieceX > cameraX + 534) break;
			Gbd.canvas.writeSprite(pieces[i][0], pieceX - cameraX, pieces[i][2] - cameraY, pieces[i][3]);
		}
		specialPiece.show();
	}

	final void centerOn(int x, int y) {
		setScroll(x, y);
		// Places the given point at (150,200) on screen.
		cameraX = x - 150;
		cameraY = y - 200;
		progressBar.update(x);
	}

	void initScale() {
		scrollX = 0;
		fixedX = 0;
		scrollY = 0;
		fixedY = 0;
		// setScroll shifts the product right by 16, so these ratios carry a 16-bit fraction and
		// map the stage onto 266 by 160.
		scaleX = CCToolKit.FPINTDiv_WithInt(266, CCStageScript.mapWidth[stageIndex]);
		scaleY = CCToolKit.FPINTDiv_WithInt(160, CCStageScript.mapHeight[stageIndex]);
	}

	final void setScroll(int x, int y) {
		// With scaleX near 3276 (266 over a 5320-wide map), x 2000 gives 6552000, which shifts to
		// 99.
		fixedX = scaleX * x;
		fixedY = scaleY * y;
		scrollX = fixedX >> 16;
		scrollY = fixedY >> 16;
		if (scrollX < 0) {
			scrollX = 0;
		}
		if (scrollX > 266) {
			scrollX = 266;
		}
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (scrollY > 160) {
			scrollY = 160;
		}
		Gbd.canvas.setTextXVal(0, -scrollX + 400);
		Gbd.canvas.setTextYVal(0, -scrollY + 240);
	}

}
