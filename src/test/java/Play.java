import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Steps the game's frames and keys by hand, inside the emulator (see InEmulator).
 */
final class Play {

    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, FIVE = 53, SOFT_LEFT = -21, SOFT_RIGHT = -22;

    static final GameCanvas CANVAS = (GameCanvas) Display.getDisplay(GameCanvas.midlet).getCurrent();

    private static final Graphics SCREEN = Image.createImage(128, 128).getGraphics();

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
