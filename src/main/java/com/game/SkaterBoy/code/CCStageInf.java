/*
 * Holds stage progress in static arrays shared with the save code: for each world an unlock value
 * and a passed count, and for each stage a score and four flags. Stages are numbered world *
 * NumPerWorld + stage, 150 in all. initDefault clears everything but unlocks world 0, and
 * updatePassNum rebuilds worldPassed from stagePassed.
 */
package com.game.SkaterBoy.code;

public class CCStageInf {
	public static final int NumOfWorld = 5;
	public static final int NumPerWorld = 30;
	public static final int AllOfStage = NumOfWorld * NumPerWorld;

	public static final int[] worldUnlocked = new int[NumOfWorld];	//解锁情况

	public static final int[] worldPassed = new int[NumOfWorld];	//通关情况
	public static final int[] stageScores = new int[AllOfStage];
	public static final boolean[] stageHasStar = new boolean[AllOfStage];
	public static final boolean[] stageHasBonus = new boolean[AllOfStage];
	public static final boolean[] stageHasSecret = new boolean[AllOfStage];
	public static final boolean[] stagePassed = new boolean[AllOfStage];	//是否通关

	public static final void initDefault() {
		int i;

		for (i = 0; i < NumOfWorld; i++) {
			worldUnlocked[i] = 0;
			worldPassed[i] = 0;
		}
		worldUnlocked[0] = 1;
		for (i = 0; i < AllOfStage; i++) {
			stagePassed[i] = false;
			stageScores[i] = 0;
			stageHasStar[i] = false;
			stageHasBonus[i] = false;
			stageHasSecret[i] = false;
		}
	}

	public static final void updatePassNum() {
		int w, i, s;

		s = 0;
		// Only the first four worlds are counted, so worldPassed[4] keeps its old value. Each
		// count is capped at the world's unlock value and at 30; a world with unlock value 1
		// reports at most 1 passed.
		for (w = 0; w < NumOfWorld-1; w++) {
			worldPassed[w] = 0;
			for (i = 0; i < NumPerWorld; i++) {
				if (stagePassed[s]) {
					worldPassed[w] += 1;
				}
				s++;
			}
			if (worldPassed[w] > worldUnlocked[w])
				worldPassed[w] = worldUnlocked[w];
			if(worldPassed[w] > NumPerWorld)
				worldPassed[w] = NumPerWorld;
		}
	}

}
