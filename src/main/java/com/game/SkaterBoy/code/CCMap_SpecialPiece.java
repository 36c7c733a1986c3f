/*
 * Holds one stage's special cells in 125 reused slots. loadPieces fills the slots and feeds the
 * progress bar. update and show walk only the cells near the camera, starting at firstIndex, which
 * relies on the cells being sorted by posX.
 */
package com.game.SkaterBoy.code;

import com.game.SkaterBoy.script.CCSpecialPieceCell;
import com.game.SkaterBoy.script.CCSpecialPieceMedia;

public class CCMap_SpecialPiece {

	final CCMap map;

	// 图片宝物头
	int firstIndex;

	// 图片宝物数量
	int count;

	// 特殊图片
	final CCSpecialPieceCell[] cells = new CCSpecialPieceCell[125];

	CCMap_SpecialPiece(CCMap _map) {
		map = _map;
		for (int i = 0; i < cells.length; ++i) {
			cells[i] = new CCSpecialPieceCell();
		}
		initDefault();
	}

	void initDefault() {
		firstIndex = 0;
		count = 0;
	}

	void loadPieces(int[][] pieces, int last) {
		firstIndex = 0;
		count = last;
		CCSpecialPieceMedia.initDefault();
		for (int i = 0; i < count; ++i) {
			cells[i].loadParams(pieces[i]);
			if (i == 0) {
				// The first cell sets the bar's minimum; after it, group 3 cells add marks and
				// group 4 sets the maximum.
				map.progressBar.setMinValue(cells[i].posX);
			} else {
				switch (cells[i].group) {
				case 3:
					map.progressBar.addMark(cells[i].posX);
					break;
				case 4:
					map.progressBar.setMaxValue(cells[i].posX);
					break;
				}
			}
		}
	}

	void reset(int stageX) {
		CCSpecialPieceMedia.initDefault();
		firstIndex = 0;
		for (int i = 0; i < count; ++i) {
			// Cells before stageX keep their state.
			if (cells[i].startX >= stageX)
				cells[i].restart();
		}
	}

	void update(float delta) {
		boolean found = false;
		CCSpecialPieceCell.runEatStarAct();
		// Cells from 200 units left of the camera to 634 right of it are updated. firstIndex
		// advances past cells left behind, and only loadPieces or reset returns it to 0.
		for (int i = firstIndex, last = count, start = map.cameraX, end = start + 534; i < last;) {
			if (cells[i].posX > end + 100) break;
			if (cells[i].posX > start - 200) {
				if (!found) {
					firstIndex = i;
					found = true;
				}
				cells[i].update(delta, start, map.cameraY);
			}
			++i;
		}
	}

	void show() {
		for (int i = firstIndex, last = count, start = map.cameraX, end = start + 534; i < last;) {
			if (cells[i].posX > end + 24) break;
			cells[i].show(map.cameraX, map.cameraY);
			++i;
		}
	}

}
