/*
 * Checks start-up and the trial's time limit: the start ad gives way to the game canvas, and once
 * the demo's recorded start minute is 30 minutes back, one frame switches to the demo notice,
 * whose lines and OK label must be drawn within the screen, and OK ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class StartTest {

    @Test
    public void theStartAdHandsOnToTheGameCanvasAndTheShippedTrialEndsPlayAfterHalfAnHour() throws Exception {
        assertNotNull(Play.CANVAS);
        assertEquals(2, MainMidlet.demoVersionMode);
        Play.level(1);
        Play.frames(10);
        assertEquals(1, GameCanvas.screenState);

        // Whole minutes since the epoch, the unit that startMinute is set in.
        int now = (int) (System.currentTimeMillis() / 60000);
        Play.set(GameCanvas.midlet.demo, "startMinute", Integer.valueOf(now - 30));
        Play.frames(1);
        assertEquals("the demo notice", 3, GameCanvas.screenState);
        Play.frames(1);
        int[] rgb = new int[128 * 128];
        Play.SHOT.getRGB(rgb, 0, 128, 0, 0, 128, 128);
        int lines = GameCanvas.midlet.demo.getNoticeLines().size();
        for (int line = 0; line <= lines; line++) {
            // Each line's band from y = 30 in steps of 15, then "OK" in the bottom left corner.
            int top = line < lines ? 30 + 15 * line : 110, right = 0;
            for (int i = top * 128; i < (top + 15) * 128; i++) {
                if (rgb[i] != rgb[0]) {
                    right = Math.max(right, i % 128);
                }
            }
            assertTrue("line " + line + " shows, whole, right edge " + right, right > 0 && right < (line < lines ? 127 : 30));
        }
        Play.press(Play.SOFT_LEFT);
        assertNotSame(GameCanvas.midlet, InEmulator.currentMidlet());
    }
}
