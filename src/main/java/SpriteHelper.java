/*
 * Draws bricks and pickups from the imgBricks sheet and runs the game's collision tests.
 * drawEntity clips to each entity's frame and shifts the sheet so that only one cell shows. For
 * kinds 8, 9 and 24 it also checks or advances per-draw counters (timer, row, column), and for
 * kind 24 it moves the entity. bounceBall tests four probe points on the ball against the edge
 * strips of a brick, then reflects the ball, applies damage and adds score. checkEntityHit and
 * checkPaddleHit handle projectiles and falling sprites, and every overlap test goes through
 * rectsOverlap.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Utility class for entity (brick/pickup/paddle) drawing and collision operations.
 */
final class SpriteHelper implements KeyTables {

    /**
     * Cell offsets into imgBricks: 11 columns 16 px apart, rows 8 px apart. Index 14 is (48, 8) and
     * index 22 is (0, 16). Kind k draws index k - 1.
     */
    private static short[] spriteXOffsets = {0, 16, 32, 48, 64, 80, 96, 112, 128, 144, 160, 0, 16, 32, 48, 64, 80, 96, 112, 128, 144, 160,0,16};
    /**
     * Paired index for index with spriteXOffsets, and both arrays hold 24 entries.
     */
    private static short[] spriteYOffsets = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,16,16};


    /**
     * Draws a pickup entity according to its kind.
     *
     * @param graphics active render context
     * @param entity   pickup entity to process
     */
    static final void drawEntity(Graphics graphics, Pickup entity) {
        // Only variant 2 draws. Variant 1 and any other value leave the screen untouched.
        switch (entity.variant) {
            case 1:
                break;

            case 2:
                 graphics.setClip(0, 0, 128, 128);
                // kindId picks the cell. Kinds 10 to 14 and 17 have no case and draw nothing.
                switch (entity.kindId) {
                    case 1:
                        if (!entity.collected) {
                            graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                            // Anchor 20 is Graphics.TOP | LEFT (16 + 4). Clipping to the frame and
                            // drawing the sheet at pos minus the cell offset shows just that cell.
                            // Kind 6 uses index 5, which is (80, 0), so the sheet is drawn at posX
                            // - 80 and the cell lands on posX.
                            graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[0], entity.posY - spriteYOffsets[0], 20);                        
                        }
                        break;

                    case 2:
                        if (!entity.collected) {
                            graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                            graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[1], entity.posY - spriteYOffsets[1], 20);
                            if (entity.damage == 1) {
                                graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                // imgCrack is drawn unshifted, so its top-left frame covers
                                // the brick. Kinds 2 to 4 get this overlay while damage is between
                                // 1 and kind - 1.
                                graphics.drawImage(BrickBreakerScreen.imgCrack, entity.posX, entity.posY, 20);
                            }
                        }
                        break;

                    case 3:
                        if (!entity.collected) {
                            graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                            graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[2], entity.posY - spriteYOffsets[2], 20);
                            if (entity.damage == 1 || entity.damage == 2) {
                                 graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                 graphics.drawImage(BrickBreakerScreen.imgCrack, entity.posX, entity.posY, 20);
                            }
                        }
                        break;

                    case 4:
                        if (!entity.collected) {
                            graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                            graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[3], entity.posY - spriteYOffsets[3], 20);
                            if (entity.damage == 1 || entity.damage == 2||entity.damage==3) {
                                graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                graphics.drawImage(BrickBreakerScreen.imgCrack, entity.posX, entity.posY, 20);
                            }
                         }
                        break;

                    case 5:
                        if (!entity.collected) {
                            graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                            graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[4], entity.posY - spriteYOffsets[4], 20);                                                           
                        }
                        break;

                    case 6:
                        if (!entity.collected) {
                              graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);                              
                              graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[5], entity.posY - spriteYOffsets[5], 20);
                       }
                        break;

                    case 7:
                        if (!entity.collected) {
                            graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                            graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[6], entity.posY - spriteYOffsets[6], 20);
                        }
                        break;

                    case 8:
                        if (!entity.collected) {
                            graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                            graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[7], entity.posY - spriteYOffsets[7], 20);
                            graphics.setClip(0, 0, 128, 128);
                            // timer is only compared and reset here. At 0 to 4 the imgBrickAlt
                            // overlay shows and at 5 to 9 the plain brick shows. At 10 or more it
                            // returns to 0, so the blink repeats for as long as timer keeps
                            // rising.
                            if(entity.timer<5){
                                graphics.setClip(0, 0, 128, 128);
                                graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                // imgBrickAlt is drawn unshifted, so its top-left frame covers the
                                // brick.
                                graphics.drawImage(BrickBreakerScreen.imgBrickAlt, entity.posX,entity.posY, 20);
                                graphics.setClip(0, 0, 128, 128);
                            }else if(entity.timer>=10){
                              entity.timer=0;
                            }
                        }
                          break;

                    case 9:
                        if (!entity.collected) {
                              // bounceBall sets visible when the ball hits a kind-9 brick. While
                              // it is set, each draw advances row through a 21-draw sequence.
                              if (entity.visible) {

                                entity.row++;
                                // After the increment, rows 1 to 2 use the plain cell. Then come 3
                                // draws each at imgBrickAlt offsets 72, 88, 104 and 120, 4 draws
                                // (15 to 18) at 136, and rows 19 to 21 back on the plain cell.
                                if(entity.row<3){
                                 graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                 graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[8], entity.posY - spriteYOffsets[8], 20);}
                                else if (entity.row < 6) {
                                      graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                      // imgBrickAlt frames are 16 px apart starting at x 72, the
                                      // same width as a brick cell.
                                      graphics.drawImage(BrickBreakerScreen.imgBrickAlt, entity.posX - 72, entity.posY, 20);
                                } else if (entity.row < 9) {
                                      graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                      graphics.drawImage(BrickBreakerScreen.imgBrickAlt, entity.posX - 88, entity.posY, 20);
                                } else if (entity.row < 12) {
                                      graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                      graphics.drawImage(BrickBreakerScreen.imgBrickAlt, entity.posX - 104, entity.posY, 20);
                                } else if (entity.row < 15) {
                                      graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                      graphics.drawImage(BrickBreakerScreen.imgBrickAlt, entity.posX - 120, entity.posY, 20);
                                } else if (entity.row <= 18) {
                                      graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                      graphics.drawImage(BrickBreakerScreen.imgBrickAlt, entity.posX - 136, entity.posY, 20);
                                } else if (entity.row <= 21) {
                                      graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                                      graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[8], entity.posY - spriteYOffsets[8], 20);
                                      graphics.setClip(0, 0, 128, 128);
                                        // Reaching 21 ends the sequence and zeroes row, so the
                                        // next hit starts again from 1.
                                        if(entity.row==21){
                                            entity.visible=false;
                                            entity.row=0;
                                        }
                                }
                                  graphics.setClip(0, 0, 128, 128);
                               } else {
                              // Without a hit, the plain cell is drawn and row is left as it is.
                              graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);
                              graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[8], entity.posY - spriteYOffsets[8], 20);
                              graphics.setClip(0, 0, 128, 128);
                        }
                        }
                        break;



                      case 15:
                        if (!entity.collected) {
                             graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);                              
                             graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[14], entity.posY - spriteYOffsets[14], 20);
                       }
                        break;

                     case 16:
                        if (!entity.collected) {
                             graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);                              
                             graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[15], entity.posY - spriteYOffsets[15], 20);
                       }
                        break;

                     case 18:
                        if (!entity.collected) {
                             graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);                              
                             graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[17], entity.posY - spriteYOffsets[17], 20);
                       }
                        break;

                     case 19:
                        if (!entity.collected) {
                             graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);                              
                             graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[18], entity.posY - spriteYOffsets[18], 20);
                       }
                        break;

                     case 20:
                        if (!entity.collected) {
                             graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);                              
                             graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[19], entity.posY - spriteYOffsets[19], 20);
                       }
                        break;

                     case 21:
                        if (!entity.collected) {
                             graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);                              
                             graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[20], entity.posY - spriteYOffsets[20], 20);
                       }
                        break;

                       case 22:
                        if (!entity.collected) {
                             graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);                              
                             graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[21], entity.posY - spriteYOffsets[21], 20);
                       }
                        break;

                       case 23:
                        if (!entity.collected) {
                             graphics.setClip(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight);                              
                             graphics.drawImage(BrickBreakerScreen.imgBricks, entity.posX - spriteXOffsets[22], entity.posY - spriteYOffsets[22], 20);
                       }
                        break;





                        case 24:
                        if (!entity.collected) {
                            // alive is true while this entity is uncollected and false once
                            // collected.
                            entity.alive =  true;
                            // Moves 2 px per draw, turning at posX 0 and when posX + 25 reaches
                            // 128. From 102 it moves to 104, and at 104 (129 ≥ 128) it turns left.
                            // Nothing moves during a level transition or while paused.
                            if (entity.patrolLeft && !GameCanvas.levelScreen.transition && !BrickBreakerScreen.paused) {
                                if (entity.posX > 0) {
                                    entity.posX -= 2;
                                } else {
                                    entity.patrolLeft = false;
                                    entity.patrolRight = true;
                                }
                            } else if (entity.patrolRight && !GameCanvas.levelScreen.transition && !BrickBreakerScreen.paused) {
                                if (entity.posX + 25 < 128) {
                                    entity.posX += 2;
                                } else {
                                    entity.patrolRight = false;
                                    entity.patrolLeft = true;
                                }
                            }
                            // column stops counting under the same conditions, so the animation
                            // freezes while paused.
                            if (!GameCanvas.levelScreen.transition && !BrickBreakerScreen.paused) {
                                entity.column++;
                            }

                            graphics.setClip(0, 0, 128, 128);
                            // After the increment, column 1 to 4 shows the first 17×13 frame of
                            // imgTouchstone and 5 to 10 the second, shifted by 17. At 10 it wraps
                            // to 0, which gives a 10-draw cycle.
                            if (entity.column < 5) {
                                graphics.setClip(entity.posX, entity.posY, 17, 13);
                                graphics.drawImage(GameCanvas.levelScreen.imgTouchstone, entity.posX, entity.posY, 20);
                           } else if (entity.column <= 10) {
                                graphics.setClip(entity.posX, entity.posY, 17, 13);
                                graphics.drawImage(GameCanvas.levelScreen.imgTouchstone, entity.posX - 17, entity.posY, 20);
                                if (entity.column == 10) {
                                    entity.column = 0;
                                }
                            }
                            graphics.setClip(0, 0, 128, 128);
                        }else{
                            entity.alive =  false;
                        }
                        break;

                    
                }
                 // Restores the full 128×128 clip for whatever is drawn next.
                 graphics.setClip(0, 0, 128, 128);
                break;
        }
    }
    /**
     * Detect collisions between ball and destructible pickups.
     */
    static final boolean bounceBall(Graphics graphics, Ball ball, Pickup collider) {

        // Each of the four edge tests below runs only while the brick is uncollected. Each test
        // that passes repositions the ball and may reflect it. Except for kind 9, it also costs
        // the brick one point of damage, so two tests can both fire in a single call.
        boolean hit = false;

        // bottomMiddle sits on the ball's top edge (posY) and is tested against the brick's bottom
        // strip. topMiddle sits 2 px above the ball's bottom edge and meets the brick's top strip.
        // For a 6×6 ball at (40, 50) the probes are bottomMiddle (42, 50), rightMiddle (42, 51),
        // topMiddle (42, 54) and leftMiddle (40, 51).
        short bottomMiddleX = (short) (ball.posX + (ball.width >> 1) - 1);
        short bottomMiddleY = (short) ball.posY;

        short rightMiddleX = (short) (ball.posX + ball.width - 4);
        short rightMiddleY = (short) (ball.posY + (ball.height >> 1) - 2);

        short topMiddleX = (short) (ball.posX + (ball.width >> 1) - 1);
        short topMiddleY = (short) (ball.posY + ball.height - 2);

        short leftMiddleX = (short) ball.posX;
        short leftMiddleY = (short) (ball.posY + (ball.height >> 1) - 2);



        // Tests the right probe against the brick's left strip, which is 4 px wide and inset 3 px
        // at top and bottom. Kind 24 uses a 1×13 strip instead.
        if (!collider.collected && ((collider.kindId != 24 && rectsOverlap(collider.posX, collider.posY + 3, 4, collider.frameHeight - 6, rightMiddleX, rightMiddleY, 4, 4)) || (collider.kindId == 24 && rectsOverlap(collider.posX , collider.posY, 1, 13, rightMiddleX, rightMiddleY, 4, 4)))) {

            // Places the ball flush against the brick's left side.
            ball.posX = collider.posX - ball.width;
            ball.bounced = true;

            // Only visibility 0 reflects the ball. Any other value keeps its state and direction,
            // yet the ball is still repositioned and the brick still takes damage.
            switch (ball.visibility) {
                case 0:
                    switch (ball.state) {
                        case 1:
                        case 6:
                            ball.state = 7;
                            // Both branches mirror the direction as 16 - d, since 8 + (8 - d) is
                            // the same value. So 3 becomes 13.
                            ball.direction = (byte) (16 - ball.direction);
                            break;

                        case 2:
                        case 5:
                            ball.state = 3;
                            ball.direction = (byte) (8 + (8 - ball.direction));
                    }                    
                    break;
            }
            // A kind-9 brick takes no damage from the ball. A hit with visibility 0 starts its row
            // animation in drawEntity instead.
            if (collider.kindId == 9) {
                if (ball.visibility == 0) {
                    collider.visible = true;
                }
            } else {
                collider.damage--;
            }
            // Damage at or below 0 destroys the brick. Levels 13, 18 and 27 add no score and never
            // raise the kind-22 flags.
            if (collider.damage <= 0) {
                collider.collected = true;
                switch (GameMenu.level) {
                    case 13:
                    case 18:
                    case 27:
                        break;

                    default:
                        BrickBreakerScreen.score += collider.points;
                        if (collider.kindId == 22) {
                            // active is the same flag that drawHitFlash clears once its animation
                            // ends.
                            collider.active = collider.teleportPending = true;
                        }
                        break;
                }
               
            }

            hit = true;
        }

         // Tests the left probe against the brick's right strip. For kind 24 the strip sits at
         // posX + 16, while the push-out below uses posX + 25.
         if (!collider.collected &&((collider.kindId != 24 && rectsOverlap(collider.posX+collider.frameWidth - 4, collider.posY + 3, 4, collider.frameHeight - 6, leftMiddleX, leftMiddleY, 4, 4)) || (collider.kindId == 24 && rectsOverlap(collider.posX + 17 - 1, collider.posY, 1, 13, leftMiddleX, leftMiddleY, 4, 4)))) {

            if (collider.kindId != 24) {
                ball.posX = collider.posX + collider.frameWidth;
            } else {
                // Places the ball 25 px right of a kind-24 entity's posX, past its 17 px frame.
                ball.posX = collider.posX + 25;
            }
            ball.bounced = true;

            switch (ball.visibility) {
                case 0:
                    switch (ball.state) {
                        case 3:
                        case 8:
                            ball.state = 5;
                            // Reflects around 8: d = 11 gives 5, and d = 5 stays 5.
                            ball.direction = (byte) (8 - Math.abs(8 - ball.direction));
                            break;

                        case 4:
                        case 7:
                            ball.state = 1;
                            ball.direction = (byte) (16 - ball.direction);
                            break;
                    }                    
                    break;
            }
            if (collider.kindId == 9) {
                if (ball.visibility == 0) {
                    collider.visible = true;
                }
            } else {
                collider.damage--;
            }
            if (collider.damage <= 0) {
                collider.collected = true;
                switch (GameMenu.level) {
                    case 13:
                    case 18:
                    case 27:
                        break;

                    default:
                        BrickBreakerScreen.score += collider.points;
                        if (collider.kindId == 22) {
                            collider.active = collider.teleportPending = true;
                        }
                        break;
                }
               
            }

            hit = true;
        }
        
        // Tests the ball's top probe (2×2) against the brick's bottom 4 px. For kind 24 it uses
        // the bottom 6 of its 13 rows, and the ball is then moved to posY + 19.
        if (!collider.collected && ((collider.kindId != 24 && rectsOverlap(collider.posX , collider.posY + collider.frameHeight - 4, collider.frameWidth, 4, bottomMiddleX, bottomMiddleY, 2, 2)) || (collider.kindId == 24 && rectsOverlap(collider.posX , collider.posY+13-6, 17, 6, bottomMiddleX, bottomMiddleY, 2, 2)))) {
      
            if (collider.kindId != 24) {
                ball.posY = collider.posY + collider.frameHeight;
            } else {
                ball.posY = collider.posY + 19;
            }
            ball.bounced = true;

            switch (ball.visibility) {
                case 0:
                    switch (ball.state) {
                        case 1:
                        case 6:
                            ball.state = 2;
                            ball.direction = (byte) (8 - ball.direction);
                            break;

                        case 4:
                        case 7:
                            ball.state = 8;
                            // Reflects around 12: d = 14 gives 10.
                            ball.direction = (byte) (12 - Math.abs(12 - ball.direction));
                            break;
                    } 
                    break;
            }
             if (collider.kindId == 9) {
                if (ball.visibility == 0) {
                    collider.visible = true;
                }
            } else {
                collider.damage--;
            }
            if (collider.damage <= 0) {
                collider.collected = true;
                switch (GameMenu.level) {
                    case 13:
                    case 18:
                    case 27:
                        break;

                    default:
                        BrickBreakerScreen.score += collider.points;
                        if (collider.kindId == 22) {
                            collider.active = collider.teleportPending = true;
                        }
                        break;
                }
               
            }

            hit = true;
        }

        // Tests the ball's lower probe against the brick's top 4 px, or the top 6 for kind 24. The
        // ball is then set to sit on top of the brick.
        if (!collider.collected && ((collider.kindId != 24 && rectsOverlap(collider.posX, collider.posY, collider.frameWidth, 4, topMiddleX, topMiddleY, 2, 2))|| (collider.kindId == 24 && rectsOverlap(collider.posX, collider.posY , 17, 6, topMiddleX, topMiddleY, 2, 2)))) {

          
            ball.posY = collider.posY - ball.height;
            ball.bounced = true;

            switch (ball.visibility) {
                case 0:
                    switch (ball.state) {
                        case 2:
                        case 5:
                            ball.state = 6;
                            ball.direction = (byte) (8 - ball.direction);
                            break;

                        case 3:
                        case 8:
                            ball.state = 4;
                            // 12 + (12 - d) is 24 - d, so d = 10 becomes 14.
                            ball.direction = (byte) (12 + (12 - ball.direction));
                            break;
                    } 
                    break;
            }
            if (collider.kindId == 9) {
                if (ball.visibility == 0) {
                    collider.visible = true;
                }
            } else {
                collider.damage--;
            }
            if (collider.damage <= 0) {
                collider.collected = true;
                switch (GameMenu.level) {
                    case 13:
                    case 18:
                    case 27:
                        break;

                    default:
                        BrickBreakerScreen.score += collider.points;
                        if (collider.kindId == 22) {
                            collider.active = collider.teleportPending = true;
                        }
                        break;
                }
               
            }

            hit = true;
        }
        // True if any of the four edges was hit.
        return hit;
    }
    /**
     * Hit flash animation drawn over an entity.
     */
    static void drawHitFlash(Graphics graphics,  Pickup collider) {

           
            // Drawn 3 px above the entity in a 17×14 window, and phase advances once per call.
            short flashHitX = collider.posX;
            int flashHitY = collider.posY - 3;
         
            collider.phase++;                
            // After the increment, phase 1 shows frame 0, phases 2 to 5 show frame 1 (offset 17)
            // and phase 6 shows frame 2 (offset 34). From 7 on nothing is drawn and active is
            // cleared. phase is not reset in this method.
            if (collider.phase < 2) {
             
                graphics.setClip(flashHitX, flashHitY, 17, 14);
                graphics.drawImage(GameCanvas.levelScreen.imgHitFlash, flashHitX , flashHitY, 20);
 
            } else if (collider.phase < 6) {

                graphics.setClip(flashHitX, flashHitY, 17, 14);
                graphics.drawImage(GameCanvas.levelScreen.imgHitFlash, flashHitX - 17, flashHitY, 20);

            } else if (collider.phase < 7) {

                graphics.setClip(flashHitX, flashHitY, 17, 14);
                graphics.drawImage(GameCanvas.levelScreen.imgHitFlash, flashHitX - 34, flashHitY, 20);
           } else {
              collider.active = false;
           }

       
         graphics.setClip(0, 0, 128, 128);

    }
    /**
     * Hit test of a 4x24 projectile against an entity.
     */
    static final boolean checkEntityHit(Graphics graphics, Pickup entity, int bulletX, int bulletY) {
          // The bullet box is 4×24 at (bulletX, bulletY). The return value is the raw overlap, so
          // it is true for an already collected entity too, and only uncollected ones lose damage.
          boolean active  = rectsOverlap(entity.posX, entity.posY, entity.frameWidth, entity.frameHeight, bulletX, bulletY, 4, 24);
           if (!entity.collected && active) {
                entity.damage--;
                if (entity.damage <= 0) {
                    entity.collected = true;
                }              
            }

       

        return active;
    }
    /**
     * Collision test: paddle vs a falling sprite.
     */
    static final boolean checkPaddleHit(Graphics graphics, Paddle paddle, FrameSprite collider) {
        // The falling sprite's box is fixed at 7×16, whatever its frame size.
        boolean hitTest = rectsOverlap(paddle.posX, paddle.posY, paddle.width, paddle.height, collider.posX, collider.posY, 7, 16);
        
        if(hitTest){
         
            // baseY works as a health count in steps of 20. From 40, two hits bring it to 0 and
            // set isNarrow, and the third hit sets isHidden.
            if (paddle.baseY > 0) {         
                paddle.isNarrow = true;           
                paddle.baseY -= 20;               
            }
            else{
                paddle.isHidden = true;
                System.out.println("objPaddle.g_bytPaddleHealth<0 _ YOULOOSE_PAGE");
            }
           
        }
        return hitTest;
    }
    /**
     * Standard generic rectangle intersection (AABB) helper.
     */
    private static boolean rectsOverlap(int r1x, int r1y, int r1w, int r1h,
            int r2x, int r2y, int r2w, int r2h) {
        boolean result = false;
        // Edges are inclusive, so rectangles that only touch count as overlapping. A 4-wide box at
        // x 0 and one at x 4 overlap, since 0 + 4 >= 4.
        if (r1x + r1w >= r2x && r1x <= r2x + r2w && r1y + r1h >= r2y && r1y <= r2y + r2h) {
            result = true;
        }
        return result;
    }
     

}
