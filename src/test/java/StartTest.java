import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class StartTest {

    @Test
    public void theStartAdHandsOnToTheGameCanvasWithTheJadTrial() throws Exception {
        assertNotNull(Play.CANVAS);
        assertEquals(2, MainMidlet.demoVersionMode);
        assertNotNull(GameCanvas.midlet.demo);
        assertEquals(0, GameCanvas.screenState);
    }
}
