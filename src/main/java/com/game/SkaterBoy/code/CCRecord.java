/*
 * Saves and loads the game's settings and stage progress in Skateboard.ini through DataAccess. The
 * file holds a 20-int header (version, music and sound switches, eatCount, the rated flag and the
 * last level, then zero padding), then one int per world for unlock state, then for each stage a
 * score and four flags. Loading discards the version, restores the values and repairs the world
 * unlocks. If the file can't be opened or a read fails, defaults are set and written back.
 */
package com.game.SkaterBoy.code;

import android.content.Context;

import com.game.SkaterBoy.root.DataAccess;
import com.rabbit.gbd.Gbd;

import java.io.DataInputStream;
import java.io.IOException;

public class CCRecord {
	
	/**
	 * Resets stage progress and sets eatCount to 3. LoadRecord follows it with SaveInf, so a fresh
	 * file exists afterwards.
	 */
	public static final void initDefault() {
		CCStageInf.initDefault();
		CCMakeEatContinue.eatCount = 3;
	}

	// 保存标示值
	public static void SaveInf() {
		int iCur = 0;
		int[] iData = new int[20];
		// Data Head
		iData[iCur++] = 1; // Version Number
		// Sound Info
		iData[iCur++] = Gbd.audio.getMusicEnable() ? 1 : 0;
		iData[iCur++] = Gbd.audio.getSoundEnable() ? 1 : 0;
		iData[iCur++] = CCMakeEatContinue.eatCount;
		iData[iCur++] = CCToolKit.rated ? 1 : 0; // 已评分
		iData[iCur++] = CCToolKit.lastLevelIndex; // 地图

		DataAccess wDa = new DataAccess();
		if (wDa.openForWrite((Context) Gbd.app, "Skateboard.ini")) {
			try {
				int i;
				for (i = 0; i < 20; i++)
					wDa.outputStream.writeInt(iData[i]);
				
				//书写世界信息，世界解锁
				for (i = 0; i < CCStageInf.NumOfWorld; i++) {
						wDa.outputStream.writeInt(CCStageInf.worldUnlocked[i]);
				}
				
				//关卡信息，具体到每关
				for (i = 0; i < CCStageInf.AllOfStage; i++) {
					wDa.outputStream.writeInt(CCStageInf.stageScores[i]);
					wDa.outputStream.writeBoolean(CCStageInf.stageHasStar[i]);
					wDa.outputStream.writeBoolean(CCStageInf.stageHasBonus[i]);
					wDa.outputStream.writeBoolean(CCStageInf.stageHasSecret[i]);
					wDa.outputStream.writeBoolean(CCStageInf.stagePassed[i]);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			wDa.closeOutput();
		}
	}

	public static void LoadRecord() {
		DataAccess da = new DataAccess();
		if (da.openForRead((Context) Gbd.app, "Skateboard.ini")) {
			try {
				// The version is read and discarded; readDataV1_0 reads the remaining 19 header
				// ints.
				DataAccess.inputStream.readInt(); // Version Number
				readDataV1_0(DataAccess.inputStream);
			}

			catch (IOException e) {
				e.printStackTrace();
				initDefault();
				SaveInf();
			}
			da.closeInput();
		} else {
			initDefault();
			SaveInf();
		}
	}

	public static boolean readDataV1_0(DataInputStream dis) throws IOException {
		int i, iCur;
		int[] iData = new int[20];
		// Fills iData[1..19] so the indices match the write order in SaveInf, where index 0 held
		// the version.
		for (i = 0, iCur = 1; i < (20 - 1); i++, iCur++) {
			iData[iCur] = dis.readInt();
		}
		iCur = 1;

		Gbd.audio.setMusicEnable(iData[iCur++] == 1);
		Gbd.audio.setSoundEnable(iData[iCur++] == 1);
		CCMakeEatContinue.eatCount = iData[iCur++];
		CCMakeEatContinue.chkThingNum();
		CCToolKit.rated = iData[iCur++] == 1;

		CCToolKit.lastLevelIndex = iData[iCur++];
		
		//读取场景解锁数据，以及当前是否更新了当前未解锁场景的最好成绩信息
		for (i = 0; i < CCStageInf.NumOfWorld; i++) {
			CCStageInf.worldUnlocked[i] = dis.readInt();
			
			if(CCStageInf.worldUnlocked[i]<0)
				CCStageInf.worldUnlocked[i] = 0;
			// Worlds 1 to 3 only: a locked world opens when the previous world's value is above
			// 10, and an opened world forces the previous one open. World 4 is not adjusted.
			if(i > 0 && i < 4)
			{
				//当前是否更改了当前世界的未解锁信息
				if(CCStageInf.worldUnlocked[i] == 0)
				{
					//若前一关卡超过了十关，那么解锁当前的关卡
					if(CCStageInf.worldUnlocked[i-1] > 10){
						CCStageInf.worldUnlocked[i] = 1;
					}
				}
				//当前是否更改了上一关卡的未解锁信息
				else if(CCStageInf.worldUnlocked[i] > 0)
				{
					if(CCStageInf.worldUnlocked[i-1] <= 0){
						CCStageInf.worldUnlocked[i-1] = 1;
					}
				}
			}
		}
		// World 0 always ends up unlocked.
		if(CCStageInf.worldUnlocked[0]<1)
			CCStageInf.worldUnlocked[0] = 1;
		
		//读取当前最好成绩信息
		for (i = 0; i < CCStageInf.AllOfStage; i++) {
			CCStageInf.stageScores[i] = dis.readInt();
			CCStageInf.stageHasStar[i] = dis.readBoolean();
			CCStageInf.stageHasBonus[i] = dis.readBoolean();
			CCStageInf.stageHasSecret[i] = dis.readBoolean();
			CCStageInf.stagePassed[i] = dis.readBoolean();
		}

		// Rebuilds worldPassed, which the file does not store.
		CCStageInf.updatePassNum();// 检查是否通关
		return true;
	}
}
