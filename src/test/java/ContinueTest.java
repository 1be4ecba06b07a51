/*
 * Scores a hit on level 3, quits through the pause menu to the main menu and then Give Up, and
 * ends the program. A fresh run must then offer Continue first and resume at level 3 with the same
 * score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class ContinueTest {

    @Test
    public void quittingToTheMenuSavesTheGameAndARestartContinuesAtItsLevelAndScore() throws Exception {
        Vector bricks = (Vector) Play.get(Play.level(3), "bricks");
        Play.hit((Pickup) bricks.elementAt(8)); // a one-hit brick
        int score = BrickBreakerScreen.score;
        // A positive score is what makes the later equality show that the score was restored.
        assertTrue(score > 0);
        Play.press(Play.SOFT_RIGHT); // pause
        Play.press(Play.DOWN);
        Play.press(Play.DOWN);
        Play.press(Play.FIVE); // Main Menu
        Play.frames(1);
        assertEquals(0, GameCanvas.screenState);
        Play.press(Play.UP); // Give Up, the last item
        Play.press(Play.FIVE);
        Play.press(Play.SOFT_LEFT); // OK: the game is saved and the program ends

        // The restarted run has its own copy of the classes, so its results come back through
        // reflection as an int[], a type both copies share.
        int[] resumed = (int[]) InEmulator.restart("ContinueTest$Restarted").getMethod("continueTheSavedGame").invoke(null);
        assertEquals(3, resumed[0]);
        assertEquals(score, resumed[1]);
    }

    /** Runs in the restarted program. */
    public static class Restarted {
        public static int[] continueTheSavedGame() {
            Play.mainMenu();
            assertEquals("Continue", GameMenu.activeMenu[0]);
            Play.press(Play.FIVE);
            Play.frames(20);
            // These statics belong to the restarted copy, so they can only match the first run
            // through the saved game.
            return new int[] {BrickBreakerScreen.level, BrickBreakerScreen.score};
        }
    }
}
