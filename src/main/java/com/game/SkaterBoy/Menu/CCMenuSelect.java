/*
 * Runs the level-select screen, switching between a world menu (mode 0) and a stage grid (mode 1)
 * and drawing whichever is active each frame. update calls updateState and then show. updateState
 * does nothing while transitioning is set: enter sets it until the canvas fade-in completes, and
 * fadeOut sets it until its fade-out ends. A child menu's nonzero result either swaps modes
 * directly or starts a fade-out. After the fade-out, fadeOutCompleted returns to the main menu
 * (world result 1) or starts the chosen stage (result flagged 0x100, low byte the stage index).
 */
package com.game.SkaterBoy.Menu;

import android.view.MotionEvent;

import com.game.SkaterBoy.code.CCMakeEatContinue;
import com.game.SkaterBoy.code.CCMusicPlay;
import com.game.SkaterBoy.code.CCStageInf;
import com.game.SkaterBoy.root.CCMain;
import com.game.SkaterBoy.root.CCObject;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

public class CCMenuSelect implements CCObject, OnActionCompleted
{
   final CCMenuSelectWorld worldMenu = new CCMenuSelectWorld();
   final CCMenuSelectStage stageMenu = new CCMenuSelectStage();
   final CCMain main;
   int mode;
   boolean transitioning;
   
   public CCMenuSelect(CCMain main)
   {
      this.main = main;
   }
   
   /**
    * Clamps the stage to 0..119. With showStageMenu 1 the stage grid opens on that stage's world,
    * on page 0 or 1 depending on which half of 15 its offset in the world falls into, so offset 17
    * opens page 1. Any other value focuses the world menu on the stage.
    */
   public void enter(int showStageMenu, int stage)
   {
      if(stage < 0)
         stage = 0;
      if(stage >= 120)
         stage = 119;
      
      CCMusicPlay.playMusic(0, true);
      
      CCMain.touchHandler.shiftFrame();
      CCMain.keyHandler.pollKeys();
      
      // Input stays blocked until fadeInCompleted clears this flag, so no menu reacts during the
      // fade-in.
      transitioning = true;
      
      Gbd.canvas.setCompletionListener(this);
      Gbd.canvas.loadText("scr_menu_select.tex", 0, 0);
      Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
      
      mode = showStageMenu;
      
      switch(mode)
      {
         case 1:
            stageMenu.setup(stage / CCStageInf.NumPerWorld, (stage % CCStageInf.NumPerWorld) / 15);
            break;
         default:
            worldMenu.focusStage(stage);
            break;
      }
   }
   
   void updateState(float dt)
   {
      if(transitioning)
         return;
      
      switch(mode)
      {
         case 0:
            // transitioning is always false at this point, so this hands the child menu input for
            // this frame. A choice sets the child's flag back to true, and copying it here blocks
            // further updates until a mode switch or a fade clears it.
            worldMenu.exitRequested = transitioning;
            worldMenu.update(dt);
            
            if(worldMenu.selectedResult != 0)
               transitioning = worldMenu.exitRequested;
            
            if(worldMenu.selectedResult == 1)
               fadeOut();
            else if((worldMenu.selectedResult & 0x100) > 0)
               openStage(worldMenu.selectedResult & 0xFF);
            
            break;
         case 1:
            stageMenu.exitRequested = transitioning;
            stageMenu.update(dt);
            
            if(stageMenu.result != 0)
               transitioning = stageMenu.exitRequested;
            
            if(stageMenu.result == 1)
               openWorld(stageMenu.worldIndex);
            else if((stageMenu.result & 0x100) > 0)
               fadeOut();
            
            break;
      }
   }
   
   void show()
   {
      switch(mode)
      {
         case 0:
            worldMenu.show();
            break;
         case 1:
            stageMenu.show();
            break;
      }
      
      CCMakeEatContinue.showNumInSelectMenu(30, 296);
   }
   
   void fadeOut()
   {
      transitioning = true;
      
      Gbd.canvas.setCompletionListener(this);
      Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3F);
   }
   
   void backToMainMenu()
   {
      main.switchScene(CCMain.GAMETYPE_MENUMAIN);
   }
   
   /**
    * Called with the low byte of the world menu's result. The stage grid opens on page 1 only when
    * more than 15 stages of that world are unlocked; clearing transitioning undoes the copy made
    * in updateState so the new menu takes input at once.
    */
   void openStage(int worldId)
   {
      mode = 1;
      transitioning = false;
      stageMenu.setup(worldId, CCStageInf.worldUnlocked[worldId] <= 15 ? 0 : 1);
   }
   
   void openWorld(int worldId)
   {
      mode = 0;
      transitioning = false;
      worldMenu.focusStage(worldId * CCStageInf.NumPerWorld);
   }
   
   void startGame(int stageId)
   {
      main.stageRun.restartLevel(stageId);
      main.setScreen(main.stageRun);
   }
   
   @Override
   public void fadeInCompleted()
   {
      transitioning = false;
   }
   
   @Override
   public void fadeOutCompleted()
   {
      // Reads the child's stored result again; it is still the choice that started the fade
      // because the child ignores updates while its exitRequested is set.
      switch(mode)
      {
         case 0:
            if(worldMenu.selectedResult == 1)
               backToMainMenu();
            break;
         case 1:
            if((stageMenu.result & 0x100) > 0)
               startGame(stageMenu.result & 0xFF);
            break;
      }
   }
   
   @Override
   public void onPause()
   {
   }
   
   @Override
   public void update(float dt)
   {
      updateState(dt);
      show();
   }
   
   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      // Touches are only queued here; the menus read them during their own update.
      CCMain.touchHandler.onTouch(event);
      return false;
   }
}
