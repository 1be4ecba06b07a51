import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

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

        int now = (int) (System.currentTimeMillis() / 60000);
        Play.set(GameCanvas.midlet.demo, "startMinute", Integer.valueOf(now - 30));
        Play.frames(1);
        assertEquals("the demo notice", 3, GameCanvas.screenState);
        Play.press(Play.SOFT_LEFT);
        assertNotSame(GameCanvas.midlet, InEmulator.currentMidlet());
    }
}
