import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Steps the game's frames and keys by hand, inside the emulator (see InEmulator).
 */
final class Play {

    static final int UP = -1, DOWN = -6, FIVE = 53, SOFT_LEFT = -21, SOFT_RIGHT = -22;

    static final GameCanvas CANVAS = (GameCanvas) Display.getDisplay(GameCanvas.midlet).getCurrent();

    /** The screen that frames paint on. */
    static final Image SHOT = Image.createImage(128, 128);

    private static final Graphics SCREEN = SHOT.getGraphics();

    /** One pass of the frame loop: the latched keys, the update and the paint. */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            CANVAS.paint(SCREEN);
        }
    }

    /** Presses and releases a key, one frame each. */
    static void press(int keyCode) {
        CANVAS.keyPressed(keyCode);
        frames(1);
        CANVAS.keyReleased(keyCode);
        frames(1);
    }

    /** From the loading page, at the program's first call: the intro, then the main menu. */
    static void mainMenu() {
        if (GameMenu.textRenderers == null) {
            frames(90);
            press(FIVE);
        }
    }

    /** Starts level n, from the loading page at the first call, through the level's intro pages. */
    static BrickBreakerScreen level(int n) {
        if (GameCanvas.levelScreen == null) {
            mainMenu();
            press(FIVE); // Start: the story
            press(FIVE); // the level's images load
            frames(20);
        }
        BrickBreakerScreen.level = n;
        GameCanvas.levelScreen.setScreen(21);
        GameCanvas.screenState = 1;
        while (GameCanvas.levelScreen.state != 3) {
            press(FIVE);
        }
        return GameCanvas.levelScreen;
    }

    /** Sends the first ball up into the brick from just below it, so that the next frame hits it. */
    static void hit(Pickup brick) {
        Ball ball = (Ball) BrickBreakerScreen.balls.elementAt(0);
        ball.onPaddle = false;
        ball.state = 1;
        ball.direction = 2;
        ball.posX = brick.posX + 1;
        ball.posY = brick.posY + (brick.kindId == 24 ? 14 : 10);
        frames(1);
        Paddle paddle = (Paddle) BrickBreakerScreen.paddles.elementAt(0);
        ball.onPaddle = true; // back on the paddle, so that it is not lost
        ball.posX = paddle.posX + (paddle.width >> 1) - 5;
        ball.posY = 108;
    }

    /** Sends the ball down past the floor, away from the paddle. */
    static void loseTheBall() {
        Ball ball = (Ball) BrickBreakerScreen.balls.elementAt(0);
        ball.onPaddle = false;
        ball.state = 2;
        ball.direction = 6;
        ball.posX = 0;
        ball.posY = 140;
        ((Paddle) BrickBreakerScreen.paddles.elementAt(0)).posX = 80;
        frames(2);
    }

    /** Breaks every brick that can break with the ball, hit by hit. */
    static void breakAll(Vector bricks) {
        for (int i = 0; i < 200; i++) {
            Pickup target = null;
            for (int j = 0; j < bricks.size() && target == null; j++) {
                Pickup brick = (Pickup) bricks.elementAt(j);
                if (!brick.collected && brick.kindId != 9) {
                    target = brick;
                }
            }
            if (target == null) {
                return;
            }
            hit(target);
        }
    }

    /** From the main menu, moves down to the item and selects it. */
    static void choose(String item) throws Exception {
        while (!GameMenu.activeMenu[((Integer) get(GameMenu.class, "selection")).intValue()].equals(item)) {
            press(DOWN);
        }
        press(FIVE);
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof Class ? null : target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        Field field = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
