/*
 * Keeps up to ten recent touch samples in a ring, drops moves below a threshold on both axes, and
 * reports the x change of each accepted sample.
 */
package com.game.SkaterBoy.Menu;

class kTouchMoveManage{  
	int writeIndex;  
	int size;  
	final kTouchManageCell[] cells = new kTouchManageCell[10];  
	int threshold;  
	kTouchMoveManage(){
		for(int i = 0;i < cells.length;i++){
			cells[i] = new kTouchManageCell();
		}
	};  
	void init(){  
		writeIndex =0;  
		size = 0;  
		threshold = 0;  
	};  
	void reset(){  
		writeIndex =0;  
		size = 0;  
	};  
	void setThreshold(int t){  
		threshold = t;  
	}
	int capacity(){  
		return 10;  
	};  
	int getSize(){  
		return size;  
	};  
	int startIndex(){  
		return size < capacity() ? 0 : writeIndex;  
	};  
	int lastIndex(){  
		// While the ring is filling, writeIndex equals size, so this gives size - 1; once full, it
		// gives the slot just before writeIndex.
		return size > 0 ? (writeIndex + size - 1) % size : 0;  
	};  
	kTouchManageCell getCell(int i){  
		// Index 0 is the oldest sample: slot 0 while the ring fills, and writeIndex once it has
		// wrapped.
		return size > 0 ? cells[(startIndex() + i) % size] : cells[0];  
	};  
	int addTouch(int x, int y,float timestamp){  
		int ret = 0;  
		if(size > 0){  
			int idx = lastIndex();  
			int dX = x - cells[idx].x;  
			int dY = y - cells[idx].y;  
			int ABSDY = (dY < 0) ? -dY : dY;  
			int ABSDX = (dX < 0) ? -dX : dX;  
			// A move under the threshold on both axes is not stored and returns 0.
			if((ABSDX < threshold) && (ABSDY < threshold)){  
				return 0;  
			}  
			ret = x - cells[idx].x;  
		}  
		cells[writeIndex].x = x;  
		cells[writeIndex].y = y;  
		cells[writeIndex].timestamp = timestamp;  
		writeIndex ++;  
		if(writeIndex >= capacity()){  
			writeIndex = 0;  
		}  
		if(size < capacity()){  
			size ++;  
		}  
		return ret;  
	};  

}
