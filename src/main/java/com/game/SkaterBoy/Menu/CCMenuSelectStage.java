/*
 * Shows and drives the stage grid of one world: 15 buttons per page on two pages 534 units apart,
 * scrolled horizontally by dragging and flicking. setup fills buttons and medal flags from
 * CCStageInf through initDefault and jumps to a page. The parent then calls update, which reads
 * one frame of touch and key input, and show, which draws at the current scroll offset. On release
 * flickPage picks a target page and starting speed, and applyScroll moves scrollX there over the
 * following frames. A choice is left in result (1 for back, 0x100 plus the global stage index for
 * a stage) with exitRequested set.
 */
package com.game.SkaterBoy.Menu;

import android.view.KeyEvent;

import com.evreNix.FyEvreNix;
import com.game.SkaterBoy.code.CCButton;
import com.game.SkaterBoy.code.CCStageInf;
import com.game.SkaterBoy.code.CCToolKit;
import com.game.SkaterBoy.root.CCMain;
import com.rabbit.gbd.Gbd;

public class CCMenuSelectStage
{
   /**
    * Sprite ids for the digits 0 to 9, indexed by digit value.
    */
   static final int[] digitSprites = new int[] { 567, 568, 569, 570, 571, 572, 573, 574, 575, 576 };

   float scrollX; // scrolling offset x
   float scrollVelocity; // velocity for scrolling
   int selectedPage; // current page index

   /**
    * Per-slot copies of the star, secret and bonus flags, drawn as the three icons beside each
    * button.
    */
   final boolean[] gold = new boolean[CCStageInf.NumPerWorld];
   final boolean[] silver = new boolean[CCStageInf.NumPerWorld];
   final boolean[] bronze = new boolean[CCStageInf.NumPerWorld];
   /**
    * Whether each slot's stage has been passed; unlocked stages that are not passed get a pulsing
    * marker.
    */
   final boolean[] passed = new boolean[CCStageInf.NumPerWorld];

   final CCButton backButton = new CCButton();
   final CCButton[] stageButtons = new CCButton[CCStageInf.NumPerWorld]; // 0 ~ 14 -> left page, 15 ~ 29 -> right page
   final kTouchMoveManage touchMover = new kTouchMoveManage();

   float touchTime;
   /**
    * Scale of the pulsing marker, swinging between 0.93 and 1.07 with the sine of bouncePhase.
    */
   float bounceScale;
   float bouncePhase;
   int worldIndex;
   int pendingPage;
   /**
    * While true, update returns at once; initDefault and a choice both set it, and the parent
    * clears it before each update.
    */
   boolean exitRequested;
   int result;

   int frameCounter;

   int scrollState; // 0 -> no scroll, 1 -> scrolling to left, 2 -> scrolling to right

   CCMenuSelectStage()
   {
      for(int i = 0; i < CCStageInf.NumPerWorld; i++)
         stageButtons[i] = new CCButton();
      worldIndex = 0;
   }

   void initDefault()
   {
      result = 0;
      exitRequested = true;

      // Index into CCStageInf's global arrays of this world's first stage.
      int globalStageIndex = worldIndex * CCStageInf.NumPerWorld;

      int column = 0;
      int yOffset = 58;
      int xOffset = 23;

      for(int i = 0; i < CCStageInf.NumPerWorld; i++)
      {
         stageButtons[i].pressState = 0;

         // Slots past the world's unlocked count get frameIndex -1, which update treats as not
         // clickable and show draws as locked.
         if(i < CCStageInf.worldUnlocked[worldIndex])
            stageButtons[i].frameIndex = 0;
         else
            stageButtons[i].frameIndex = -1;

         // buttons of the second page are placed one page width (534) further right
         if(i < 15)
            stageButtons[i].setBounds(xOffset, yOffset, 72, 55, 0, 0);
         else
            stageButtons[i].setBounds(xOffset + 534, yOffset, 72, 55, 0, 0);

         // Example: slot 7 lands in column 2 of the second row, at x 233 and y 133.
         column++;
         xOffset += 105;

         // five buttons per row
         if(column >= 5)
         {
            column = 0;
            yOffset += 75;
            xOffset = 23;
         }

         // After slot 14 the layout restarts at the top-left so the second page mirrors the first.
         if(i == 14)
         {
            column = 0;
            yOffset = 58;
            xOffset = 23;
         }
      }

      backButton.setSprites(530, 531, 530, 0);
      backButton.setBounds(420, 280, 120, 64, 0, 0);

      for(int i = 0; i < CCStageInf.NumPerWorld; i++)
      {
         // For stages not yet passed, the star, secret and bonus flags are cleared in CCStageInf
         // itself, so those icons appear only for passed stages.
         passed[i] = CCStageInf.stagePassed[globalStageIndex + i];
         if(!passed[i]) {
            CCStageInf.stageHasStar[globalStageIndex + i] = false;
            CCStageInf.stageHasSecret[globalStageIndex + i] = false;
            CCStageInf.stageHasBonus[globalStageIndex + i] = false;
         }
         gold[i] = CCStageInf.stageHasStar[globalStageIndex + i];
         silver[i] = CCStageInf.stageHasSecret[globalStageIndex + i];
         bronze[i] = CCStageInf.stageHasBonus[globalStageIndex + i];
      }

      scrollX = 0;
      pendingPage = selectedPage = 0;
      touchTime = 0;
      scrollVelocity = 0;
      scrollState = 0;
      touchMover.init();
   }

   public void setup(int worldIndex, int pageIndex)
   {
      this.worldIndex = worldIndex;
      initDefault();

      // Pages are 0 and 1; any larger index falls back to 0.
      if(pageIndex >= 2)
         pageIndex = 0;

      selectedPage = pageIndex;
      // Page 1 sits at scrollX -534, since moving to later pages shifts the grid by negative
      // offsets.
      scrollX = -selectedPage * 534;

      bounceScale = 1.0F;
      bouncePhase = 0;

      frameCounter = 0;

      FyEvreNix.showBannerRightTop();
   }

   public void update(float dt)
   {
      // exitRequested stays true from a choice until the parent handles it, so result stays fixed
      // until then. The parent sets it false before each call.
      if(exitRequested)
         return;

      int action = 0;
      int touchType = -1; // 0 = action down, 1 = action move, 2 = action up
      int touchX = -1, touchY = -1;

      CCMain.keyHandler.pollKeys();
      CCMain.touchHandler.shiftFrame();

      if(CCMain.touchHandler.getPrevDownId(0) != -1)
      {
         touchX = CCMain.touchHandler.getPrevDownX(0);
         touchY = CCMain.touchHandler.getPrevDownY(0);

         touchTime = 0;
         touchMover.reset();
         touchMover.addTouch(touchX, touchY, touchTime);
         // A new touch restarts the sample history with a threshold of 20; once a second sample is
         // in, it drops to 2.
         touchMover.setThreshold(20);
         touchType = 0;
      }
      else if(CCMain.touchHandler.getPrevMoveId(0) != -1)
      {
         touchX = CCMain.touchHandler.getPrevMoveX(0, 0);
         touchY = CCMain.touchHandler.getPrevMoveY(0, 0);

         int delta = touchMover.addTouch(touchX, touchY, touchTime);

         if(touchMover.size == 2)
            touchMover.setThreshold(2);

         // Dragging moves the grid only while no scroll animation runs.
         if(scrollState == 0)
            scrollX = delta + scrollX;

         touchType = 1;
      }

      if(CCMain.touchHandler.getPrevUpId(0) != -1)
      {
         touchX = CCMain.touchHandler.getPrevUpX(0);
         touchY = CCMain.touchHandler.getPrevUpY(0);

         // The page to settle on is chosen before buttons are tested, so if the grid must move,
         // scrollState is already nonzero and the loop below clears every button instead of firing
         // one. A tap with no drag leaves scrollState at 0.
         flickPage(touchX, touchY);

         touchType = 2;
      }

      // Hit tests subtract scrollX to map the touch into page-local button coordinates.
      for(int i = 0; i < CCStageInf.NumPerWorld; i++)
      {
         if(scrollState != 0)
         {
            stageButtons[i].hoverState = 0;
            stageButtons[i].pressState = 0;

         }
         else if(stageButtons[i].frameIndex != -1 && stageButtons[i].contains(touchX - (int)scrollX, touchY, 0, 0))
         {
            if(touchType == 1 || touchType == 0)
            {
               stageButtons[i].hoverState = 1;

               if(touchType == 0)
                  stageButtons[i].pressState = 1;
            }
            else if(touchType == 2)
            {
               stageButtons[i].hoverState = 0;
               // A stage fires only when the finger is released over a button it pressed down on;
               // the break keeps the first match.
               if(stageButtons[i].pressState == 1)
               {
                  // flag 0x100 marks a chosen stage, low bits hold the global stage index
                  action = i + worldIndex * CCStageInf.NumPerWorld | 0x100;
                  stageButtons[i].pressState = 0;

                  break;
               }
               stageButtons[i].pressState = 0;
            }
         }
         else if(touchType > -1)
         {
            stageButtons[i].hoverState = 0;
            stageButtons[i].pressState = 0;
         }
      }

      applyScroll(dt);

      // bouncePhase advances 5.5 radians per second.
      bouncePhase += 5.5F * dt;
      bounceScale = 0.07F * (float) Math.sin(bouncePhase) + 1.0F;

      // The back button is tested after the grid, so a back press in the same frame replaces a
      // stage choice.
      if(backButton.handleTouch(touchType, touchX, touchY) == 2)
      {
         if(backButton.pressState == 2)
         {
            action = 1;
            backButton.pressState = 0;
         }
      }

      if(CCMain.keyHandler.isKeyPressed())
      {
         // The back key acts like the back button and yields result 1.
         if(CCMain.keyHandler.getKeyCode() == KeyEvent.KEYCODE_BACK)
            action = 1;
      }

      // Any action plays a sound and locks further updates until the parent clears exitRequested.
      if(action != 0)
      {
         Gbd.audio.playSound(0, 1);
         exitRequested = true;
         result = action;
      }
   }

   public void show()
   {
      // The world badge moves left when FyEvreNix reports a banner received, with world 3 placed
      // 20 units further right than the others.
      if(FyEvreNix.isBannerReceived())
      {
         if(worldIndex == 3)
            Gbd.canvas.writeSprite(CCMenuSelectWorld.badgeSprites[worldIndex], 120, 27, 0);
         else
            Gbd.canvas.writeSprite(CCMenuSelectWorld.badgeSprites[worldIndex], 100, 27, 0);
      }
      else
         Gbd.canvas.writeSprite(CCMenuSelectWorld.badgeSprites[worldIndex], 268, 27, 0);

      for(int i = 0; i < CCStageInf.NumPerWorld; i++)
      {
         // Only x takes the scroll offset; y stays fixed.
         int x = (int)(scrollX + stageButtons[i].x + stageButtons[i].offsetX);
         int y = stageButtons[i].y + stageButtons[i].offsetY;

         if(stageButtons[i].frameIndex == 0)
         {
            Gbd.canvas.writeSprite(561, x, y, 0);

            // Slot numbers count from 1: slots 0 to 8 use a single digit sprite, and later ones go
            // through CCToolKit.showNum with x shifted 8 further.
            if(i < 9)
               Gbd.canvas.writeSprite(digitSprites[i + 1], x + 27, y + 27, 0);
            else
               CCToolKit.showNum(digitSprites, i + 1, x + 27 + 8, y + 27, 16, 2, 0, 0);

            if(!passed[i])
               Gbd.canvas.writeSprite(577, x + 35, y, 1, 1, 1, 1, 1, bounceScale, bounceScale, 0, false, false);
            if(gold[i])
               Gbd.canvas.writeSprite(566, x + 60, y + 11, 0);
            if(silver[i])
               Gbd.canvas.writeSprite(565, x + 61, y + 28, 0);
            if(bronze[i])
               Gbd.canvas.writeSprite(564, x + 60, y + 43, 0);

         } else { // locked stage
            Gbd.canvas.writeSprite(562, x, y, 0);
            // The lock icon is placed at the button's centre using half its width and height.
            Gbd.canvas.writeSprite(563, x + (stageButtons[i].width >> 1), y + (stageButtons[i].height >> 1), 0);
         }

         if(stageButtons[i].hoverState == 1)
            Gbd.canvas.writeSprite(580, x, y, 0);
      }

      backButton.drawWithHover();

      // Two page indicators are drawn at x 252 and 282; the selected page gets sprite 533.
      int offset = 252;
      for(int i = 0; i < 2; i++)
      {
         if(i == selectedPage)
            Gbd.canvas.writeSprite(533, offset, 293, 0);
         else
            Gbd.canvas.writeSprite(532, offset, 293, 0);
         offset += 30;
      }
   }

   /**
    * Returns 0 with fewer than three samples. Each pass overwrites v, so the result uses the
    * newest sample, scaled by 0.88 and truncated toward zero; positive means the finger moved
    * right.
    */
   int computeFling()
   {
      if(touchMover.getSize() < 3)
         return 0;

      float v = 0;
      kTouchManageCell first = null;
      kTouchManageCell current = null;

      // velocity measured from the oldest of the last three touch samples
      for(int i = 0; i < 3; i++) {

         current = touchMover.getCell(touchMover.getSize() - 3 + i);

         if(i != 0) {

            v = (current.x - first.x) / (current.timestamp - first.timestamp);

            if(v >= 0 && v < 0)
               return 0;

            if(v < 0 && v > 0)
               return 0;
         }
         else
            first = current;
      }

      return (int)(v * 0.88F);
   }

   /**
    * Positive speed moves the grid right, toward page 0. When idle, a flick rounds in its own
    * direction instead of to the nearest page: rightward takes the lower page, leftward the higher
    * one. Example: scrollX -300 and a fling of -400 give page 1, target -534, so scrollState
    * becomes 1 with velocity -400.
    */
   void flickPage(int touchX, int touchY)
   {
      float index = -scrollX;
      float page;
      boolean roundedUp = false;

      // Example: scrollX -300 gives 0.56, so the nearest page is 1 and roundedUp is true; fractions of
      // 0.5 or less round down.
      page = index / 534.0F;
      if(page - (int)page > 0.5F) {
         roundedUp = true;
         page += 1;
      }
      page = (int)page;

      // During an animation the current target is the base. A flick in the scroll's direction
      // steps one page further and keeps at least the current speed, while a flick against it
      // keeps the current velocity.
      if(scrollState != 0)
         page = selectedPage;

      float speed = computeFling();

      if(speed > 0)
      {
         if(scrollState == 0)
         {
            if(roundedUp)
               page -= 1;
         }
         else if(scrollState == 2) // right
         {
            page -= 1;
            if(speed < scrollVelocity)
               speed = scrollVelocity;
         }
         else
         {
            speed = scrollVelocity;
         }
      }
      else if(speed < 0)
      {
         if(scrollState == 0)
         {
            if(!roundedUp)
               page += 1;
         }
         else if(scrollState == 1) // left
         {
            page += 1;
            if(speed > scrollVelocity)
               speed = scrollVelocity;
         }
         else
         {
            speed = scrollVelocity;
         }

      }
      else
         speed = scrollVelocity;

      // Dragging past either end clamps to the edge page and snaps back toward it at speed 100;
      // index below 0 means the grid was pulled right beyond page 0.
      if(page < 0 || index < 0)
      {
         page = 0;
         speed = -100;
      }
      else if(page >= 2)
      {
         page = 1;
         speed = 100;
      }

      selectedPage = (int)page;
      // page now holds the target scrollX.
      page = -page * 534.0F;

      // Velocity is clamped to the direction of travel. If the target equals scrollX, scrollState
      // and velocity stay as they were.
      if(page < scrollX) // left
      {
         if(speed > 0)
            speed = 0;
         scrollVelocity = speed;
         scrollState = 1; // scroll to left
      }
      else if(page > scrollX) // right
      {
         if(speed < 0)
            speed = 0;
         scrollVelocity = speed;
         scrollState = 2; // scroll to right
      }
   }

   /**
    * Each frame the speed grows by 50 in the travel direction, capped at 800 units per second, and
    * scrollX stops exactly on the target page, returning scrollState to 0. Example: velocity -400
    * becomes -450, and with dt 0.016 the grid moves 7.2 units left.
    */
   void applyScroll(float dt)
   {
      float original = scrollX;
      float page = -selectedPage * 534;

      switch(scrollState)
      {
         case 0:
            // Idle keeps velocity at 0, so a later release without a fling starts from rest.
            scrollVelocity = 0;
            break;
         case 1:
            // A velocity left pointing the other way is dropped before accelerating.
            if(scrollVelocity > 0)
               scrollVelocity = 0;

            scrollVelocity -= 50;

            if(scrollVelocity < -800)
               scrollVelocity = -800;

            original += scrollVelocity * dt;

            if(original <= page)
            {
               original = page;
               scrollState = 0;
            }
            scrollX = original;

            break;
         case 2:
            if(scrollVelocity < 0)
               scrollVelocity = 0;

            scrollVelocity += 50;

            if(scrollVelocity > 800)
               scrollVelocity = 800;

            original += scrollVelocity * dt;

            if(original >= page)
            {
               original = page;
               scrollState = 0;
            }
            scrollX = original;

            break;
      }
   }

}
