/*
 * Moves a ball across a field 128 pixels wide, between a top wall at y 16 and a floor at 16 plus
 * BrickBreakerScreen.deflectLimit, and bounces it off the walls and off a Paddle. A heading from 0
 * to 15 picks entries in three static tables that, combined with a quarter-wave table, give the
 * step for each frame. update applies that step and then reflects the heading using state, which
 * records the two walls the ball is moving toward. handlePaddleCollision sets heading and state
 * from where a narrow probe meets the paddle. Wall hits and paddle hits set bounced, which draw
 * shows as a short flash.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Headings turn clockwise on screen in steps of about 22.5 degrees, as the tables at the end
 * yield. Heading 0 steps straight up (x unchanged, y minus force), 4 straight right (x plus
 * speed), 8 straight down and 12 straight left. The odd headings next to the vertical, 1, 7, 9 and
 * 15, are steep, while 3, 5, 11 and 13 are shallow. Screen y grows downward, so a negative
 * vertical step moves the ball toward the top wall.
 */
final class Ball implements KeyTables {

    /**
     * Left edge of the ball in pixels. Whenever a side wall is reached, update clamps it to 0 or
     * to 128 minus width, which is 118 for the 10-pixel ball. A step can carry it past a wall
     * first, and the same update call pulls it back before returning.
     */
    int posX;
    /**
     * Top edge of the ball in pixels, starting at 108. update clamps it to 16 at the top wall, and
     * to 16 + deflectLimit - height at the floor when bonusActive is set. handlePaddleCollision
     * sets it to the paddle's posY minus 10 on a top hit, so the ball then rests on the paddle.
     */
    int posY;
    /**
     * Horizontal step of the latest moving update, in whole pixels. For heading 14 with speed 4 it
     * is 4 × -1 × sineTable[45] / 1000 = -2828 / 1000 = -2, because Java int division truncates
     * toward zero.
     */
    private int velocityX;
    /**
     * Vertical step of the latest moving update; negative values move the ball up. For heading 7
     * with force 2 it is 2 × 1 × sineTable[68] / 1000 = 1854 / 1000 = 1.
     */
    private int velocityY;
    /**
     * Heading index, valid only from 0 to 15 because each table it indexes has 16 entries. A value
     * outside that range makes the table reads in update throw; the catch there absorbs it, and
     * the ball does not move that frame. Every wall or paddle rebound overwrites it with a
     * mirrored value.
     */
    byte direction;
    /**
     * Ball size in pixels, 10 by 10. width sets the right-wall clamp (128 - width), the offset of
     * the centre probe in handlePaddleCollision and the image offset of the flash frame in draw.
     */
    byte width;
    /**
     * Used for the floor clamp and as the probe height, sharedH, so a top paddle hit places the
     * ball exactly height pixels above the paddle.
     */
    byte height;
    /**
     * Wall state from 1 to 8, in pairs. States 1 and 6 move up-right and watch the right wall and
     * top; 2 and 5 move down-right and watch the right wall and floor; 3 and 8 move down-left and
     * watch the left wall and floor; 4 and 7 move up-left and watch the left wall and top.
     * handlePaddleCollision acts only in the down-moving states 2, 5, 3 and 8.
     */
    byte state;
    /**
     * Multiplier for horizontal steps. Speed 2 at heading 4 gives 2 × 1 × sineTable[90] / 1000 = 2
     * pixels to the right per update.
     */
    private byte speed;
    /**
     * Separate multiplier for vertical steps. Force 3 at heading 8 gives 3 × 1 × sineTable[90] /
     * 1000 = 3 pixels down per update.
     */
    private byte force;
    /**
     * Counts draw calls made while bounced is set. It climbs 1, 2, 3 and is reset to 0 on reaching
     * 3, so each flash starts counting from 0.
     */
    private byte flashTimer;
    /**
     * Set by every wall bounce in update and by every successful overlap test. It is cleared only
     * by draw, once the flash has run for three draw calls. Setting it again while a flash is
     * already running does not restart the count.
     */
    boolean bounced;
    /**
     * Set by update when the ball reaches the floor while BrickBreakerScreen.bonusActive is false.
     * Nothing in this class clears it, and the ball keeps its state and goes on moving after it is
     * set.
     */
    boolean lost;
    /**
     * Starts true. While it is true, update leaves the position alone but still runs the wall
     * checks for the current state. This class never sets it to false.
     */
    boolean onPaddle;
    boolean active;
    /**
     * The four static tables are filled once by the static block at the end and shared by every
     * Ball. cosTable and sinTable give the sign of each axis for a heading, phaseTable gives an
     * angle in whole degrees from 0 to 90, and sineTable gives the magnitude for that angle times
     * 1000.
     */
    private static byte[] cosTable;
    private static byte[] sinTable;
    private static byte[] phaseTable;
    private static int[][] sineTable;
    /**
     * Number of entries in the quarter-wave row, 91 for the angles 0 to 90. The expression
     * tableSize - 1 - phase reads the row from the other end, so one row serves both axes.
     */
    private byte tableSize;
    /**
     * draw shows the normal frame only when this is 0. The flash frame drawn after a bounce is
     * shown whatever its value.
     */
    byte visibility;
    /**
     * Sprite sheet. draw clips to a width × height window and shifts the image, so the window
     * shows either the frame at the image's left edge or the frame that starts width pixels in.
     */
    private Image image;

    /**
     * Places the ball resting (onPaddle) at x startX and y 108, with heading 2 in state 1, and
     * stores speed, force and image. With height 10, the ball's bottom edge starts at y 118.
     */
    Ball(byte kind, short startX, short startY, byte size, byte speed, byte force, byte spin, byte mode, boolean attached, Image image) {
        width = 10;
        height = 10;
        // sineTable[0] has 91 entries, so tableSize is 91 and tableSize - 1 is 90, the index of
        // the largest value, 1000. A byte holds 91 without wrapping.
        tableSize = (byte)sineTable[0].length;
        this.image = image;
        posX = startX;
        posY = 108;
        state = 1;
        this.speed = speed;
        this.force = force;
        // Heading 2 with state 1 is a matching pair: the ball goes up-right at 45 degrees, and the
        // right wall and top are the walls state 1 watches.
        direction = 2;
        onPaddle = true;
        visibility = 0;
    }

    /**
     * Advances one frame. It adds the step for the current heading unless onPaddle is set, then
     * runs the wall test for the current state. Each state tests its side wall first and its top
     * or floor only when the side is not hit. A ball that crosses a corner therefore bounces off
     * the side this frame and off the top or floor on the next call, because the new state still
     * watches that wall.
     */
    final void update() {
        // The table reads throw ArrayIndexOutOfBoundsException for a heading outside 0 to 15. The
        // catch keeps the wall checks below running for that frame.
        try {
            if (!onPaddle) {
                // Horizontal step is speed × sign × sineTable[tableSize - 1 - phase] / 1000, the
                // cosine. For heading 2 with speed 3, that is 3 × 1 × sineTable[90 - 45 = 45],
                // which is 3 × 707 = 2121; divided by 1000 this gives 2 pixels. Integer division
                // truncates toward zero, so a product whose size is under 1000 moves nothing. For
                // example, speed 1 at heading 1 gives 1 × sineTable[22] = 374, and 374 / 1000 = 0.
                velocityX = speed * cosTable[direction] * sineTable[0][tableSize - 1 - phaseTable[direction]] / 1000;
                // posX moves before any wall test, so it can briefly pass 0 or 128 - width. The
                // state switch below pulls it back within the same call.
                posX += velocityX;
                // The vertical step uses the heading's own angle, not its complement. For heading
                // 3 with force 4: 4 × -1 × sineTable[23] = -4 × 390 = -1560, and -1560 / 1000 = -1
                // after truncation toward zero, so the ball rises one pixel.
                velocityY = force * sinTable[direction] * sineTable[0][phaseTable[direction]] / 1000;
                posY += velocityY;
            }
        } catch (Exception e) {
            // The first table read is the one that fails on a bad heading, so neither coordinate
            // changes before the message is printed.
            System.out.println(" Error in updating ball " + e);
        }

        // Each case tests only the walls its state can be heading toward. The two members of a
        // pair run the same tests, and for the headings each state is entered with, their formulas
        // give the same new heading.
        switch(state) {
            case 1:
                // State 1 is up-right. At the right wall, 16 - direction mirrors the heading
                // leftward, so 3 becomes 13, and state 7 then watches the left wall and top.
                if (posX + width >= 128) {
                    posX = 128 - width;
                    state = 7;
                    direction = (byte)(16 - direction);
                    bounced = true;
                } else if (posY <= 16) {
                    posY = 16;
                    state = 2;
                    direction = (byte)(8 - direction);
                    bounced = true;
                }
                break;
            case 2:
                // State 2 is down-right. Here 8 + (8 - direction) equals 16 - direction, so
                // heading 7 becomes 9, still steep and downward but now leftward. State 3 then
                // watches the left wall and floor.
                if (posX + width >= 128) {
                    posX = 128 - width;
                    state = 3;
                    direction = (byte)(8 + (8 - direction));
                    bounced = true;
                } else if (posY + height >= 16 + BrickBreakerScreen.deflectLimit) {
                    if (BrickBreakerScreen.bonusActive) {
                        posY = 16 + BrickBreakerScreen.deflectLimit - height;
                        state = 6;
                        direction = (byte)(8 - direction);
                        bounced = true;
                    } else {
                        // No clamp or state change happens here. The ball keeps moving down, so
                        // lost is raised again on every later update while the ball stays past the
                        // floor line.
                        lost = true;
                    }
                }
                break;
            case 3:
                // State 3 is down-left. For headings 9 to 11, 8 - |8 - direction| equals 16 -
                // direction, so 11 becomes 5, the shallow down-right heading. State 5 then watches
                // the right wall and floor.
                if (posX <= 0) {
                    posX = 0;
                    state = 5;
                    direction = (byte)(8 - Math.abs(8 - direction));
                    bounced = true;
                } else if (posY + height >= 16 + BrickBreakerScreen.deflectLimit) {
                    if (BrickBreakerScreen.bonusActive) {
                        posY = 16 + BrickBreakerScreen.deflectLimit - height;
                        state = 4;
                        // 12 + (12 - direction) is 24 - direction, which maps 9, 10 and 11 to 15,
                        // 14 and 13. This turns the ball upward and keeps its leftward motion and
                        // its steepness; state 4 then watches the left wall and top.
                        direction = (byte)(12 + (12 - direction));
                        bounced = true;
                    } else {
                        lost = true;
                    }
                }
                break;
            case 4:
                // State 4 is up-left. At the left wall, 16 - direction turns 13 into 3, and the
                // ball enters state 1 (up-right).
                if (posX <= 0) {
                    posX = 0;
                    state = 1;
                    direction = (byte)(16 - direction);
                    bounced = true;
                } else if (posY <= 16) {
                    posY = 16;
                    state = 8;
                    // 16 - direction + 8 is 24 - direction, taking 15 to 9 and 13 to 11. Both are
                    // down-left headings, which state 8 watches.
                    direction = (byte)(16 - direction + 8);
                    bounced = true;
                }
                break;
            // State 5 runs the same tests and formulas as state 2. State 2 is entered from top
            // bounces, while state 5 is entered from left-wall bounces and from right-side paddle
            // hits.
            case 5:
                if (posX + width >= 128) {
                    posX = 128 - width;
                    state = 3;
                    direction = (byte)(8 + (8 - direction));
                    bounced = true;
                } else if (posY + height >= 16 + BrickBreakerScreen.deflectLimit) {
                    if (BrickBreakerScreen.bonusActive) {
                        posY = 16 + BrickBreakerScreen.deflectLimit - height;
                        state = 6;
                        direction = (byte)(8 - direction);
                        bounced = true;
                    } else {
                        lost = true;
                    }
                }
                break;
            // State 6 repeats the tests of state 1. It is entered from floor bounces in states 2
            // and 5, and from paddle top hits that send the ball up-right.
            case 6:
                if (posX + width >= 128) {
                    posX = 128 - width;
                    state = 7;
                    direction = (byte)(16 - direction);
                    bounced = true;
                } else if (posY <= 16) {
                    posY = 16;
                    state = 2;
                    direction = (byte)(8 - direction);
                    bounced = true;
                }
                break;
            // State 7 is up-left and is entered from the right-wall bounces of states 1 and 6. Its
            // left-wall rule is the same as state 4's.
            case 7:
                if (posX <= 0) {
                    posX = 0;
                    state = 1;
                    direction = (byte)(16 - direction);
                    bounced = true;
                } else if (posY <= 16) {
                    posY = 16;
                    state = 8;
                    // 12 - |12 - direction| equals 24 - direction for headings 12 to 15. Heading
                    // 14 therefore becomes 10, the same result state 4 gets.
                    direction = (byte)(12 - Math.abs(12 - direction));
                    bounced = true;
                }
                break;
            // State 8 is down-left. It is entered from top bounces in states 4 and 7 and from
            // left-side paddle hits, and it repeats the tests of state 3: heading 9 at the left
            // wall becomes 8 - |8 - 9| = 7.
            case 8:
                if (posX <= 0) {
                    posX = 0;
                    state = 5;
                    direction = (byte)(8 - Math.abs(8 - direction));
                    bounced = true;
                } else if (posY + height >= 16 + BrickBreakerScreen.deflectLimit) {
                    if (BrickBreakerScreen.bonusActive) {
                        posY = 16 + BrickBreakerScreen.deflectLimit - height;
                        state = 4;
                        direction = (byte)(12 + (12 - direction));
                        bounced = true;
                    } else {
                        lost = true;
                    }
                }
        }

    }

    /**
     * Draws the ball for the current frame. While bounced is set it draws the alternate flash
     * frame; otherwise it draws the normal frame when visibility is 0. Both paths clip to exactly
     * the ball's rectangle so that only one frame of the image shows. The clip is reset to the
     * full 128 × 128 area before returning, except on the closing call of a flash, which returns
     * without drawing.
     */
    final void draw(Graphics g) {
        if (bounced) {
            // Flash trace: the first two draw calls after a bounce raise flashTimer to 1 and 2 and
            // draw the flash frame. The third raises it to 3, resets it, clears bounced and draws
            // nothing, so the ball is absent for that one frame.
            ++flashTimer;
            if (flashTimer >= 3) {
                flashTimer = 0;
                bounced = false;
                return;
            }

            g.setClip(0, 0, 128, 128);
            g.setClip(posX, posY, width, height);
            // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4). Drawing at posX - width while
            // clipped to the ball's rectangle shows the image's columns width to 2 × width - 1, so
            // the sheet must hold the flash frame there.
            g.drawImage(image, posX - width, posY, 20);
        } else {
            // Drawn at posX itself, the clip shows the image's first width columns, the normal
            // frame. When visibility is nonzero nothing is drawn, but the clip is still set and
            // then reset.
            g.setClip(posX, posY, width, height);
            if (visibility == 0) {
                g.drawImage(image, posX, posY, 20);
            }
        }

        // Widens the clip back to the full 128-pixel square, so later drawing with the same
        // Graphics is not confined to the ball's rectangle.
        g.setClip(0, 0, 128, 128);
    }

    /**
     * Inclusive rectangle test used by every paddle probe. The first box's right edge is computed
     * as aX + 2, which equals aX + aW for the probe width 2 that every caller passes. A hit also
     * sets bounced, so every successful paddle test starts the flash in draw.
     */
    private boolean overlaps(int aX, int aY, int aW, int aH, int bX, int bY, int bW, int bH) {
        boolean overlap = false;
        // Example: a probe at x 48 against a segment at x 50 of width 10 gives 48 + 2 >= 50 and 48
        // <= 60, so they overlap. Vertically, a probe at y 100 of height 10 against a paddle at y
        // 110 also overlaps, because 110 >= 110. A single shared pixel is enough, so adjacent
        // segments can both match and the caller's test order decides the result.
        if (aX + 2 >= bX && aX <= bX + bW && aY + aH >= bY && aY <= bY + bH) {
            overlap = true;
        }

        if (overlap) {
            bounced = true;
        }

        return overlap;
    }

    /**
     * Rebounds the ball off a Paddle, but only while the ball moves down (states 2, 5, 3 and 8). A
     * 2-pixel probe through the ball's centre is tested first against the paddle side the ball
     * approaches, then against top segments. The segment layout depends on paddle.mode, and the
     * outcome depends on direction and paddle.lives. The first test that matches sets state and
     * direction, moves the ball, sets paddle.isAnimating and returns. If nothing matches, or a
     * value has no branch, nothing changes.
     */
    public final void handlePaddleCollision(Graphics g, Paddle paddle) {
        // a 2px wide probe through the horizontal centre of the ball
        int sharedW = 2;
        // width >> 1 is 5 for the 10-pixel ball, so the probe starts at posX + 4 and, as overlaps
        // reads it, reaches posX + 6.
        int sharedX = posX + (width >> 1) - 1;
        int sharedY = posY;
        int sharedH = height;

        // The top segments use the paddle's full height. A ball that has already sunk into the
        // paddle still counts as a top hit and is lifted back above it.
        int paddleX = paddle.posX;
        int paddleY = paddle.posY;
        int paddleH = paddle.height;
        // The side zones skip the paddle's top 5 rows, so the probe must reach 5 pixels into the
        // paddle before a side hit can happen. With paddle.posY 110, a ball at posY 104 (bottom
        // 114) misses the zone, while one at posY 105 (bottom 115) touches it.
        int leftEdgeX = paddle.posX;
        int leftEdgeY = paddle.posY + 5;
        int leftEdgeH = paddle.height - 5;
        // The right zone covers the last 2 columns of paddle.width. With paddle posX 40 and width
        // 30 it sits at x 68, and the probe matches it for sharedX from 66 to 70.
        int rightEdgeX = paddle.posX + paddle.width - 2;
        int rightEdgeY = paddle.posY + 5;
        int rightEdgeH = paddle.height - 5;

        // Only the down-moving states have branches. All other states, including the up-moving 1,
        // 4, 6 and 7, reach default and return, so this method leaves a rising ball alone.
        switch (state) {
            case 2:
            case 5:
                // States 2 and 5 move right, so the left side zone is tested. For mode 1 the top
                // is split into a 10-pixel left outer segment at paddle.posX, two 5-pixel centre
                // pieces at +10 and +15, and a 10-pixel right outer segment at +20, 30 pixels in
                // all. The outer segments are tested before the centre.
                switch (paddle.mode) {
                    case 1:
                        // Incoming heading 7 is the steep down-right one. The left side zone sends
                        // the ball to heading 9 in state 8, the left outer segment to 14
                        // (up-left), the right outer segment to 2 (up-right), and the centre to
                        // the steep 1 or 15.
                        if (direction == 7) {
                            // paddle.lives 0 and 2 take the same path: both centre pieces send the
                            // ball to heading 1, keeping its rightward motion. Value 1 has its own
                            // branch below.
                            if (paddle.lives == 0 || paddle.lives == 2) {
                                // The side zone is checked first, so when the probe overlaps both
                                // the zone and the left outer segment, the side rebound wins.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    // Puts the ball's right edge at the probe's old left column,
                                    // clear of the paddle's left side. With paddle.posX 40 and
                                    // ball posX 35, sharedX is 39, so posX becomes 29 and the ball
                                    // spans 29 to 39. Only x changes, and the ball keeps falling
                                    // in state 8.
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 9;
                                    return;
                                }

                                // Left outer segment, from paddle.posX to +10 inclusive. The probe
                                // matches from sharedX = paddle.posX - 2 up to paddle.posX + 10,
                                // so with paddle.posX 40 a ball at posX 34 to 46 lands here,
                                // unless the side zone caught it first.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    // Lifts the ball so that its bottom meets the paddle's top:
                                    // paddle.posY 110 gives posY 100. State 4 watches the left
                                    // wall and top, which suits the new up-left heading.
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                // The right outer segment is tested before the centre, and because
                                // overlaps adds 2 to the probe's x, it reaches 2 pixels into the
                                // centre. With paddle.posX 40 it spans 60 to 70, so sharedX 58
                                // lands here (58 + 2 >= 60), while 57 falls through to the centre.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                // For these lives values both centre pieces give the same result,
                                // so the two tests act as one zone from +10 to +20.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            } else if (paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 9;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                // The left centre piece is tested first. A probe touching both
                                // pieces, such as sharedX 53 with paddle.posX 40 (55 >= 55 and 53
                                // <= 55), therefore goes up-left.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 6) {
                            if (paddle.lives == 0 || paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    // 16 - 6 = 10, the mirror of the incoming heading: it keeps
                                    // the 45-degree slope and reverses the horizontal direction.
                                    direction = 10;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            } else if (paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 10;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 5) {
                            if (paddle.lives == 0 || paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 11;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    // 13 is the shallow up-left heading. With speed and force 3 it
                                    // moves 3 × -1 × sineTable[67] / 1000 = -2 in x and 3 × -1 ×
                                    // 390 / 1000 = -1 in y.
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    // 3 is the shallow up-right heading, the mirror of 13.
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }
                            } else if (paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 11;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                // For paddle.lives 1 the split centre gives 14 from the left piece
                                // and 2 from the right. Both are one step shallower than the 15
                                // and 1 used for steeper incoming headings.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }
                            }
                        }
                        break;
                    // Mode 2 widens the top to 40 pixels: 10-pixel outer segments at +0 and +30,
                    // and two 10-pixel centre pieces at +10 and +20. The direction and lives logic
                    // is the same as for mode 1; only the offsets and the centre width change.
                    case 2:
                        if (direction == 7) {
                            if (paddle.lives == 0 || paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 9;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                // Right outer segment, from +30 to +40. With paddle.posX 40 it
                                // catches sharedX 68 to 80, and the left outer segment takes
                                // everything up to 50. The centre therefore gets sharedX 51 to 67.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                // Together, the two centre pieces cover +10 to +30.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            } else if (paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 9;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                // Split centre for paddle.lives 1: the piece at +10 sends heading
                                // 15 and the piece at +20 sends heading 1. With paddle.posX 40, a
                                // probe at sharedX 58 to 60 touches both pieces and goes to 15,
                                // because that test runs first.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 6) {
                            if (paddle.lives == 0 || paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 10;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            } else if (paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 10;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 5) {
                            if (paddle.lives == 0 || paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 11;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }
                            } else if (paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 11;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }
                            }
                        }
                        break;

                    // Mode 3 spans 50 pixels: 5-pixel outer tips at +0 and +45, and four 10-pixel
                    // centre pieces at +5, +15, +25 and +35 that together cover +5 to +45. The
                    // tips are narrower than the outer segments of modes 1 and 2, so most of the
                    // top gives the centre result.
                    case 3:
                        if (direction == 7) {
                            if (paddle.lives == 0 || paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 9;
                                    return;
                                }

                                // Left tip, from paddle.posX to +5. With paddle.posX 40 it catches
                                // sharedX 38 to 45, that is, ball posX 34 to 41.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                // Right tip, from +45 to +50, written as 5 + 40. With paddle.posX
                                // 40 it catches sharedX 83 to 90.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                // The four pieces touch end to end. For these lives values, any
                                // sharedX from 46 to 82 (with paddle.posX 40) ends at heading 1.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            } else if (paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 9;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                // Split centre for paddle.lives 1: the pieces at +5 and +15
                                // (covering +5 to +25) send heading 15, and the pieces at +25 and
                                // +35 send heading 1. The boundary sits at paddle.posX + 25.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                // With paddle.posX 40, sharedX 63 to 65 matches both pairs. The
                                // left pair is tested first, so such a probe goes up-left.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 6) {
                            if (paddle.lives == 0 || paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 10;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            } else if (paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 10;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 5) {
                            // Shallow incoming heading 5 on a mode 3 paddle: the tips give 13 and
                            // 3, and the centre gives 2, or 14 and 2 when split at +25.
                            if (paddle.lives == 0 || paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 11;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }
                            } else if (paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, leftEdgeX, leftEdgeY, 2, leftEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX - width;
                                    state = 8;
                                    direction = 11;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                // Last test of this branch. If it misses too, control leaves the
                                // switch and the ball is unchanged for this frame.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                }
                            }
                        }
                }
                // Ends the handling of states 2 and 5, whether or not a test matched.
                return;
            // States 3 and 8 move left, so the mirror-image checks apply: the right side zone is
            // tested first, and the incoming headings are 9, 10 and 11. The top segment layouts
            // for each mode are the same as for states 2 and 5, and so are the outer results:
            // up-left 14 from the left outer segment and up-right 2 from the right (13 and 3 for
            // heading 11).
            case 3:
            case 8:
                switch (paddle.mode) {
                    case 1:
                        // Incoming heading 9 is the steep down-left one. Here paddle.lives 0 and 1
                        // share a path in which every centre piece sends the ball to heading 15,
                        // keeping its leftward motion. Value 2 gets the split centre. This
                        // grouping differs from states 2 and 5, where 0 and 2 shared a path.
                        if (direction == 9) {
                            if (paddle.lives == 0 || paddle.lives == 1) {
                                // Right side hit: heading 9 mirrors to 7 (16 - 9), and state 5
                                // lets the ball keep falling down-right beyond the paddle's right
                                // side.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    // Puts the ball's left edge just right of the probe, because
                                    // sharedX + sharedW is posX + 6. With paddle posX 40, width 30
                                    // and ball posX 64 (sharedX 68), posX becomes 70, the paddle's
                                    // right end.
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 7;
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                // With these lives values both centre pieces send heading 15 into
                                // state 4, so a leftward ball that lands mid-paddle keeps going
                                // left, steeply.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }
                            } else if (paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 7;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 10) {
                            if (paddle.lives == 0 || paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 6;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }
                            } else if (paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 6;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 11) {
                            if (paddle.lives == 0 || paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 5;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }
                            } else if (paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 5;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10 + 5, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }
                            }
                        }
                        break;
                    // Mode 2 for leftward balls: segments at +0, +10, +20 and +30, each 10 pixels
                    // wide, as in the rightward branch.
                    case 2:
                        if (direction == 9) {
                            if (paddle.lives == 0 || paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 7;
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                // For paddle.lives 0 or 1 the joined centre covers +10 to +30 and
                                // sends heading 15.
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }
                            } else if (paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 7;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 10) {
                            if (paddle.lives == 0 || paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 6;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }
                            } else if (paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 6;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 11) {
                            if (paddle.lives == 0 || paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 5;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }
                            } else if (paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 5;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 20, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }
                            }
                        }
                        break;
                    // Mode 3 for leftward balls: 5-pixel tips at +0 and +45, and centre pieces
                    // from +5 to +45, split at +25 for paddle.lives 2.
                    case 3:
                        if (direction == 9) {
                            if (paddle.lives == 0 || paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 7;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }
                            } else if (paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 7;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 10) {
                            if (paddle.lives == 0 || paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 6;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }
                            } else if (paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 6;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 15;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 1;
                                    return;
                                }
                            }
                        } else if (direction == 11) {
                            // Shallow incoming heading 11 on a mode 3 paddle: the right side zone
                            // gives 5, the tips give 13 and 3, and the centre gives 14, split into
                            // 14 and 2 for paddle.lives 2.
                            if (paddle.lives == 0 || paddle.lives == 1) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 5;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }
                            } else if (paddle.lives == 2) {
                                if (overlaps(sharedX, sharedY, sharedW, sharedH, rightEdgeX, rightEdgeY, 2, rightEdgeH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posX = sharedX + sharedW;
                                    state = 5;
                                    direction = 5;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 13;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 40, paddleY, 5, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 3;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 10, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 4;
                                    direction = 14;
                                    return;
                                }

                                if (overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 20, paddleY, 10, paddleH)
                                        || overlaps(sharedX, sharedY, sharedW, sharedH, paddleX + 5 + 30, paddleY, 10, paddleH)) {
                                    if (!paddle.isAnimating) {
                                        paddle.isAnimating = true;
                                    }
                                    posY = paddleY - sharedH;
                                    state = 6;
                                    direction = 2;
                                    return;
                                }
                            }
                        }
                }
                // Ends the handling of states 3 and 8; when no test matched, the ball is left
                // unchanged.
                return;
            // Every other state value, including the up-moving states 1, 4, 6 and 7, leaves the
            // ball untouched.
            default:
                return;
        }
    }

    static {
        // Horizontal sign for headings 0 to 15: zero for 0 and 8 (straight up and straight down),
        // +1 for 1 to 7, and -1 for 9 to 15.
        cosTable = new byte[]{0, 1, 1, 1, 1, 1, 1, 1, 0, -1, -1, -1, -1, -1, -1, -1};
        // Vertical sign: -1 for 0 to 3 and 13 to 15 (upward, since screen y grows downward), zero
        // for 4 and 12 (purely horizontal), and +1 for 5 to 11.
        sinTable = new byte[]{-1, -1, -1, -1, 0, 1, 1, 1, 1, 1, 1, 1, 0, -1, -1, -1};
        // Angle in whole degrees between each heading and the horizontal: 0 for 4 and 12, and 90
        // for 0 and 8. The vertical step reads sineTable at this index directly, and the
        // horizontal step reads it through tableSize - 1 - phase. Heading 1, for example, gets
        // vertical weight sineTable[68] = 927 and horizontal weight sineTable[22] = 374.
        phaseTable = new byte[]{90, 68, 45, 23, 0, 23, 45, 68, 90, 68, 45, 23, 0, 23, 45, 68};
        // A single row of 91 values rising from 0 to 1000, the sine of 0 to 90 degrees scaled by
        // 1000; index 45 holds 707. Only row 0 is read, and update divides each product with it by
        // 1000 to get back to pixels.
        sineTable = new int[][]{{0, 17, 34, 52, 69, 87, 104, 121, 139, 156, 173, 190, 207, 224, 241, 258, 275, 292, 309, 325, 342, 358, 374, 390, 406, 422, 438, 453, 469, 484, 499, 515, 529, 544, 559, 573, 587, 601, 615, 629, 642, 656, 669, 681, 694, 707, 719, 731, 743, 754, 766, 777, 788, 798, 809, 819, 829, 838, 848, 857, 866, 874, 882, 891, 898, 906, 913, 920, 927, 933, 939, 945, 951, 956, 961, 965, 970, 974, 978, 981, 984, 987, 990, 992, 994, 996, 997, 998, 999, 999, 1000}};
    }
}
