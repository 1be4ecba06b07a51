/*
 * Models the player's paddle: its position and size, a short dip-and-return animation, and its
 * drawing. paint picks a 30, 40 or 50 pixel wide row of BrickBreakerScreen.imgPaddle by mode and
 * adds optional 5x4 guard pieces. While isHidden is set, paint instead runs a blinking sequence
 * that clears level state held on GameCanvas.levelScreen and BrickBreakerScreen. After 18 ticks
 * that sequence either spends a life and puts a fresh paddle and ball into the shared lists, or
 * switches the screen to 7. advanceAnimation and paint time everything in calls, and both read and
 * change posY.
 */
import javax.microedition.lcdui.Graphics;

final class Paddle implements KeyTables {
   /**
    * Left edge in screen pixels; all drawing here works inside a 128x128 clip.
    */
   short posX;
   short posY;
   byte width;
   byte height;
   byte speed;
   /**
    * Values 1, 2 and 3 make paint use widths 30, 40 and 50; any other value draws nothing.
    */
   byte mode;
   byte lives;
   byte baseY;
   /**
    * Counts paint calls during the hidden sequence; tickCount rises on every second call, so one
    * tick is two calls.
    */
   private byte frameCounter;
   private byte tickCount;
   /**
    * Current step of the dip animation; advanceAnimation sets it back to 0 when the animation
    * ends.
    */
   private byte animStep;
   static byte baseSpeed;
   static byte maxSpeed;
   boolean hasLeftGuard;
   boolean hasRightGuard;
   /**
    * When true, paint stops normal drawing and runs the blinking sequence instead.
    */
   boolean isHidden;
   /**
    * Only mode 3 reads this; when true, mode 3 skips both guard pieces.
    */
   boolean isNarrow;
   /**
    * When true, advanceAnimation settles at y 87 instead of 116, and modes 1 and 2 skip the guard
    * pieces.
    */
   private boolean isWide;
   boolean isAnimating;
   byte acceleration;
   static byte maxAcceleration;
   static byte minAcceleration;

   /**
    * Every field set here gets a fixed value. posX = 64 - (30 >> 1) = 49 centres the 30 pixel
    * paddle on x 64, and posY 116 plus height 8 reaches y 124. paint rewrites width for the
    * current mode, so with mode 2 the paddle is drawn 40 wide from the first frame.
    */
   Paddle(byte kind, short startX, short startY, byte sizeMode, boolean expanded) {
      this.width = 30;
      this.height = 8;
      this.acceleration = 2;
      this.posX = (short)(64 - (this.width >> 1));
      this.posY = 116;
      this.mode = 2;
      this.isWide = false;
      this.baseY = 120;
      this.speed = 5;
      this.isHidden = false;
   }

   /**
    * Once isAnimating is set, each call moves one step. Step 1 lowers the paddle 2 pixels, step 2
    * raises it back, steps 3 to 5 hold, and step 6 snaps posY to its rest row. The animation
    * therefore lasts six calls and then clears itself, and the snap also overrides any other
    * change made to posY meanwhile.
    */
   final void advanceAnimation() {
      if (this.isAnimating) {
         this.animStep++;
         if (this.animStep == 1) {
            this.posY += 2;
         } else if (this.animStep == 2) {
            this.posY -= 2;
         } else if (this.animStep == 6) {
            if (!this.isWide) {
               this.posY = 116;
            } else {
               this.posY = 87;
            }

            this.animStep = 0;
            this.isAnimating = false;
         }
      }
   }

   /**
    * Each mode writes width before drawing. The sheet holds 8 pixel rows: mode 3 shows source rows
    * 0 to 7 (drawn at posY), mode 2 rows 8 to 15 (drawn at posY - 8) and mode 1 rows 16 to 23
    * (drawn at posY - 16). Anchor 20 is Graphics.TOP | Graphics.LEFT. Each draw is fenced by
    * setClip so only that strip shows, and the clip is put back to the full 128x128 screen
    * afterwards.
    */
   final void paint(Graphics graphics) {
      switch(this.mode) {
      case 1:
         this.width = 30;
         if (!this.isHidden) {
            graphics.setClip(this.posX, this.posY, this.width, 8);
            graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX, this.posY - 16, 20);
            graphics.setClip(0, 0, 128, 128);
            if (!this.isWide) {
               if (this.hasRightGuard) {
                  // Guard piece: drawing the sheet at the target point minus 37 and 19 moves
                  // source area (37, 19), 5x4, onto (posX + 6, posY + 4). hasLeftGuard draws its
                  // piece at width - 11 instead: 19 for width 30, 29 for 40, 39 for 50.
                  graphics.setClip(this.posX + 6, this.posY + 4, 5, 4);
                  graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 6 - 37, this.posY + 4 - 19, 20);
                  graphics.setClip(0, 0, 128, 128);
               }
               if (this.hasLeftGuard) {
                  graphics.setClip(this.posX + 19, this.posY + 4, 5, 4);
                  graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 19 - 37, this.posY + 4 - 19, 20);
                  graphics.setClip(0, 0, 128, 128);
                  return;
               }
            }
            break;
         }
         // blink while dying, then respawn or end the game
         this.frameCounter++;
         if (this.frameCounter % 2 == 0) {
            this.tickCount++;
            // This check passes on one call only, the one where tickCount first becomes 18. With
            // lives left, it removes a life and drops every paddle, this one included. It then
            // adds a new paddle with cleared counters and isHidden false, and a ball at x 49 + (30
            // >> 1) = 64, y 108, just above that paddle. elementAt(0) is the new paddle because
            // the list was just emptied. With no lives left it calls setScreen(7), and the switch
            // below draws nothing on this call.
            if (this.tickCount == 18) {
               if (BrickBreakerScreen.lives > 0) {
                  BrickBreakerScreen.lives--;
                  BrickBreakerScreen.paddles.removeAllElements();
                  GameCanvas.levelScreen.effects.removeAllElements();
                  GameCanvas.levelScreen.arrowAmmo = 0;
                  GameCanvas.levelScreen.arrowsActive = false;
                  GameCanvas.levelScreen.cannonActive = false;
                  GameCanvas.levelScreen.arrowShots.setSize(0);
                  BrickBreakerScreen.paddles.addElement(new Paddle((byte)1, (short)64, (short)116, (byte)2, false));
                  BrickBreakerScreen.balls.addElement(new Ball((byte)1,
                        (short)(((Paddle)BrickBreakerScreen.paddles.elementAt(0)).posX + (((Paddle)BrickBreakerScreen.paddles.elementAt(0)).width >> 1)), (short)108,
                        (byte)1, (byte)7, (byte)7, (byte)2, (byte)0, true, BrickBreakerScreen.imgBall));
               } else {
                  GameCanvas.levelScreen.setScreen(7);
               }
            }
         }
         // Tick 0 covers only the first call of the sequence when counters start at 0, since that
         // call leaves frameCounter at 1, which is odd. That call empties the balls and score
         // popups, clears arrow, cannon, bonus, shield, flash, transition and slow-down state, and
         // sets deflectLimit to 126. It then falls through to the drawing check, which draws
         // nothing because 0 % 3 is 0.
         switch(this.tickCount) {
         case 0:
            BrickBreakerScreen.balls.removeAllElements();
            GameCanvas.levelScreen.scorePopups.removeAllElements();
            BrickBreakerScreen.deflectLimit = 126;
            GameCanvas.levelScreen.arrowAmmo = 0;
            GameCanvas.levelScreen.arrowsActive = false;
            GameCanvas.levelScreen.cannonActive = false;
            GameCanvas.levelScreen.arrowShots.setSize(0);
            GameCanvas.levelScreen.bonusTimer = 0;
            GameCanvas.levelScreen.bonusFrame = 0;
            GameCanvas.levelScreen.bonusIndex = 0;
            GameCanvas.levelScreen.bonusScroll = 0;
            BrickBreakerScreen.bonusActive = false;
            GameCanvas.levelScreen.bonusX = 64;
            GameCanvas.levelScreen.shieldOn = false;
            GameCanvas.levelScreen.shieldTimer = 0;
            GameCanvas.levelScreen.flashTimer = 0;
            GameCanvas.levelScreen.transition = false;
            GameCanvas.levelScreen.pendingTransition = false;
            GameCanvas.levelScreen.slowTimer = 0;
            GameCanvas.levelScreen.slowMode = false;
            // falls through
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
            // Ticks 1, 2, 4, 5 and so on up to 17 draw the paddle, and ticks divisible by 3 skip
            // it. Each visible span therefore lasts four calls and each gap two.
            if (this.tickCount % 3 != 0) {
               graphics.setClip(this.posX, this.posY, 30, 8);
               graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX, this.posY - 16, 20);
               graphics.setClip(0, 0, 128, 128);
               if (this.hasRightGuard) {
                  graphics.setClip(this.posX + 6, this.posY + 4, 5, 4);
                  graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 6 - 37, this.posY + 4 - 19, 20);
                  graphics.setClip(0, 0, 128, 128);
               }
               if (this.hasLeftGuard) {
                  graphics.setClip(this.posX + 19, this.posY + 4, 5, 4);
                  graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 19 - 37, this.posY + 4 - 19, 20);
                  graphics.setClip(0, 0, 128, 128);
               }
            }
            break;
         default:
            break;
         }
         return;
      // Only this mode's visible path resets both counters to 0. A paddle shown in mode 2
      // therefore restarts at tick 0 the next time it hides, while modes 1 and 3 keep their
      // counts.
      case 2:
         this.width = 40;
         if (!this.isHidden) {
            this.frameCounter = 0;
            this.tickCount = 0;
            graphics.setClip(this.posX, this.posY, 40, 8);
            graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX, this.posY - 8, 20);
            graphics.setClip(0, 0, 128, 128);
            if (!this.isWide) {
               if (this.hasRightGuard) {
                  graphics.setClip(this.posX + 6, this.posY + 4, 5, 4);
                  graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 6 - 37, this.posY + 4 - 19, 20);
                  graphics.setClip(0, 0, 128, 128);
               }
               if (this.hasLeftGuard) {
                  graphics.setClip(this.posX + 29, this.posY + 4, 5, 4);
                  graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 29 - 37, this.posY + 4 - 19, 20);
                  graphics.setClip(0, 0, 128, 128);
                  return;
               }
            }
            break;
         }
         // blink while dying, then respawn or end the game
         this.frameCounter++;
         if (this.frameCounter % 2 == 0) {
            this.tickCount++;
            if (this.tickCount == 18) {
               if (BrickBreakerScreen.lives > 0) {
                  BrickBreakerScreen.lives--;
                  BrickBreakerScreen.paddles.removeAllElements();
                  GameCanvas.levelScreen.effects.removeAllElements();
                  GameCanvas.levelScreen.arrowAmmo = 0;
                  GameCanvas.levelScreen.arrowsActive = false;
                  GameCanvas.levelScreen.cannonActive = false;
                  GameCanvas.levelScreen.arrowShots.setSize(0);
                  BrickBreakerScreen.paddles.addElement(new Paddle((byte)1, (short)64, (short)116, (byte)2, false));
                  BrickBreakerScreen.balls.addElement(new Ball((byte)1,
                        (short)(((Paddle)BrickBreakerScreen.paddles.elementAt(0)).posX + (((Paddle)BrickBreakerScreen.paddles.elementAt(0)).width >> 1)), (short)108,
                        (byte)1, (byte)7, (byte)7, (byte)2, (byte)0, true, BrickBreakerScreen.imgBall));
               } else {
                  GameCanvas.levelScreen.setScreen(7);
               }
            }
         }
         switch(this.tickCount) {
         case 0:
            BrickBreakerScreen.balls.removeAllElements();
            GameCanvas.levelScreen.scorePopups.removeAllElements();
            BrickBreakerScreen.deflectLimit = 126;
            GameCanvas.levelScreen.arrowAmmo = 0;
            GameCanvas.levelScreen.arrowsActive = false;
            GameCanvas.levelScreen.cannonActive = false;
            GameCanvas.levelScreen.arrowShots.setSize(0);
            GameCanvas.levelScreen.bonusTimer = 0;
            GameCanvas.levelScreen.bonusFrame = 0;
            GameCanvas.levelScreen.bonusIndex = 0;
            GameCanvas.levelScreen.bonusScroll = 0;
            BrickBreakerScreen.bonusActive = false;
            GameCanvas.levelScreen.bonusX = 64;
            GameCanvas.levelScreen.shieldOn = false;
            GameCanvas.levelScreen.shieldTimer = 0;
            GameCanvas.levelScreen.flashTimer = 0;
            GameCanvas.levelScreen.transition = false;
            GameCanvas.levelScreen.pendingTransition = false;
            GameCanvas.levelScreen.slowTimer = 0;
            GameCanvas.levelScreen.slowMode = false;
            // falls through
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
            if (this.tickCount % 3 != 0) {
               graphics.setClip(this.posX, this.posY, 40, 8);
               graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX, this.posY - 8, 20);
               graphics.setClip(0, 0, 128, 128);
               if (this.hasRightGuard) {
                  graphics.setClip(this.posX + 6, this.posY + 4, 5, 4);
                  graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 6 - 37, this.posY + 4 - 19, 20);
                  graphics.setClip(0, 0, 128, 128);
               }
               if (this.hasLeftGuard) {
                  graphics.setClip(this.posX + 29, this.posY + 4, 5, 4);
                  graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 29 - 37, this.posY + 4 - 19, 20);
                  graphics.setClip(0, 0, 128, 128);
               }
            }
            break;
         default:
            break;
         }
         return;
      // Mode 3 decides on guards with isNarrow rather than isWide, and draws from source row 0.
      case 3:
         this.width = 50;
         if (!this.isHidden) {
            graphics.setClip(this.posX, this.posY, 50, 8);
            graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX, this.posY, 20);
            graphics.setClip(0, 0, 128, 128);
            if (!this.isNarrow) {
               if (this.hasRightGuard) {
                  graphics.setClip(this.posX + 6, this.posY + 4, 5, 4);
                  graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 6 - 37, this.posY + 4 - 19, 20);
                  graphics.setClip(0, 0, 128, 128);
               }
               if (this.hasLeftGuard) {
                  graphics.setClip(this.posX + 39, this.posY + 4, 5, 4);
                  graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 39 - 37, this.posY + 4 - 19, 20);
                  graphics.setClip(0, 0, 128, 128);
                  return;
               }
            }
            break;
         }
         // blink while dying, then respawn or end the game
         this.frameCounter++;
         if (this.frameCounter % 2 == 0) {
            this.tickCount++;
            if (this.tickCount == 18) {
               if (BrickBreakerScreen.lives > 0) {
                  BrickBreakerScreen.lives--;
                  BrickBreakerScreen.paddles.removeAllElements();
                  GameCanvas.levelScreen.effects.removeAllElements();
                  GameCanvas.levelScreen.arrowAmmo = 0;
                  GameCanvas.levelScreen.arrowsActive = false;
                  GameCanvas.levelScreen.cannonActive = false;
                  GameCanvas.levelScreen.arrowShots.setSize(0);
                  BrickBreakerScreen.paddles.addElement(new Paddle((byte)1, (short)64, (short)116, (byte)2, false));
                  BrickBreakerScreen.balls.addElement(new Ball((byte)1,
                        (short)(((Paddle)BrickBreakerScreen.paddles.elementAt(0)).posX + (((Paddle)BrickBreakerScreen.paddles.elementAt(0)).width >> 1)), (short)108,
                        (byte)1, (byte)7, (byte)7, (byte)2, (byte)0, true, BrickBreakerScreen.imgBall));
               } else {
                  GameCanvas.levelScreen.setScreen(7);
               }
            }
         }
         // Mode 3 gets the same result by another route: case 0 breaks instead of falling through,
         // ticks above 17 return at once, and the shared draw below handles ticks 0 to 17 with the
         // same % 3 blink.
         switch(this.tickCount) {
         case 0:
            BrickBreakerScreen.balls.removeAllElements();
            GameCanvas.levelScreen.scorePopups.removeAllElements();
            BrickBreakerScreen.deflectLimit = 126;
            GameCanvas.levelScreen.arrowAmmo = 0;
            GameCanvas.levelScreen.arrowsActive = false;
            GameCanvas.levelScreen.cannonActive = false;
            GameCanvas.levelScreen.arrowShots.setSize(0);
            GameCanvas.levelScreen.bonusTimer = 0;
            GameCanvas.levelScreen.bonusFrame = 0;
            GameCanvas.levelScreen.bonusIndex = 0;
            GameCanvas.levelScreen.bonusScroll = 0;
            BrickBreakerScreen.bonusActive = false;
            GameCanvas.levelScreen.bonusX = 64;
            GameCanvas.levelScreen.shieldOn = false;
            GameCanvas.levelScreen.shieldTimer = 0;
            GameCanvas.levelScreen.flashTimer = 0;
            GameCanvas.levelScreen.transition = false;
            GameCanvas.levelScreen.pendingTransition = false;
            GameCanvas.levelScreen.slowTimer = 0;
            GameCanvas.levelScreen.slowMode = false;
            break;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
            break;
         default:
            return;
         }
         if (this.tickCount % 3 != 0) {
            graphics.setClip(this.posX, this.posY, 50, 8);
            graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX, this.posY, 20);
            graphics.setClip(0, 0, 128, 128);
            if (this.hasRightGuard) {
               graphics.setClip(this.posX + 6, this.posY + 4, 5, 4);
               graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 6 - 37, this.posY + 4 - 19, 20);
               graphics.setClip(0, 0, 128, 128);
            }
            if (this.hasLeftGuard) {
               graphics.setClip(this.posX + 39, this.posY + 4, 5, 4);
               graphics.drawImage(BrickBreakerScreen.imgPaddle, this.posX + 39 - 37, this.posY + 4 - 19, 20);
               graphics.setClip(0, 0, 128, 128);
            }
         }
         break;
      default:
         break;
      }
   }

   static {
      // The constructor's starting speed 5 equals baseSpeed, and its acceleration 2 equals
      // minAcceleration.
      baseSpeed = 5;
      maxSpeed = 15;
      maxAcceleration = 5;
      minAcceleration = 2;
   }
}
