/*
 * Holds the checkpoint position, layout path index and special-piece index that restoreCheckpoint
 * uses.
 */
package com.game.SkaterBoy.code;

class CCPlayerMemory {
    int savedX;
    int savedY;
    int savedIndex;
    int savedCell;

    CCPlayerMemory(){
        initDefault();
    }

    void initDefault(){
        savedIndex = 0;
        savedCell  = 0;
        savedX    = 0;
        savedY    = 0;
    }
}
