/*
 * Checks, under the emulator runner, that packed game resources load: each image index from 0 to
 * 29 decodes, two with known sizes, and each listed level map holds at least 17 bricks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class ResourcesTest {

    @Test
    public void everyPackedImageDecodesAtItsOffset() {
        for (int k = 0; k < 30; k++) {
            assertNotNull("image " + k, GameCanvas.loadImage(k));
        }
        assertEquals(128, GameCanvas.loadImage(16).getWidth());
        assertEquals(25, GameCanvas.loadImage(20).getHeight());
    }

    @Test
    public void eachLevelMapLoadsItsBricks() throws Exception {
        int[] levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15};
        for (int i = 0; i < levels.length; i++) {
            Vector bricks = (Vector) Play.get(Play.level(levels[i]), "bricks");
            assertTrue("level " + levels[i], bricks.size() >= 17);
            boolean touchstone = false;
            for (int j = 0; j < bricks.size(); j++) {
                touchstone |= ((Pickup) bricks.elementAt(j)).kindId == 24;
            }
            // A kind 24 brick must appear exactly on levels divisible by 5, so levels 5, 10 and 15
            // need one, while level 4 (4 % 5 = 4) must have none.
            assertEquals("level " + levels[i], levels[i] % 5 == 0, touchstone);
        }
    }
}
