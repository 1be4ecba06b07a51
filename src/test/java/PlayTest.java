/*
 * Plays single levels through Play and checks how each one ends. Clearing the bricks leads to the
 * next level's intro (state 21). The touchstone's bullets cost a life, and destroying it ends the
 * level. The last level goes to state 8, and the timed coin and survival levels end on their
 * clocks. Losing the ball with no life left gives state 7. Each test starts through Play.level,
 * which sets the level and presses through its intro pages until the level runs in state 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class PlayTest {

    /** Gives the touchstone its last hit, with the ball. */
    private static Pickup destroyTouchstone(BrickBreakerScreen screen) throws Exception {
        Vector bricks = (Vector) Play.get(screen, "bricks");
        for (int i = 0; i < bricks.size(); i++) {
            Pickup stone = (Pickup) bricks.elementAt(i);
            if (stone.kindId == 24) {
                stone.damage = 1;
                Play.hit(stone);
                // The stone is returned so callers can check that this hit collected it.
                return stone;
            }
        }
        // Fails the test when the level has no kind 24 brick.
        throw new AssertionError("no touchstone");
    }

    private static Paddle paddle() {
        return (Paddle) BrickBreakerScreen.paddles.elementAt(0);
    }

    @Test
    public void breakingAllBricksClearsTheLevelAndTheNextIntroFollows() throws Exception {
        BrickBreakerScreen screen = Play.level(1);
        Vector bricks = (Vector) Play.get(screen, "bricks");
        // breakAll skips kind 9, and level 1's map in MakeResources has none, so every brick can
        // be broken.
        Play.breakAll(bricks);
        Play.frames(10);
        assertEquals("broken bricks leave once their hit flash ends", 0, bricks.size());
        Play.frames(40);
        assertEquals(2, BrickBreakerScreen.level);
        assertEquals(21, screen.state);
    }

    @Test
    public void theTouchstoneFiresBulletsThatTakeALifeAndItsDestructionEndsTheLevel() throws Exception {
        BrickBreakerScreen screen = Play.level(5);
        Vector bullets = (Vector) Play.get(screen, "bullets");
        Play.frames(35);
        assertEquals(1, bullets.size());
        FrameSprite bullet = (FrameSprite) bullets.elementAt(0);
        int lives = BrickBreakerScreen.lives;
        paddle().baseY = 0;
        // Puts the paddle 10 px left of the bullet so that the falling bullet meets it.
        paddle().posX = (short) (bullet.posX - 10);
        Play.frames(25);
        assertTrue(paddle().isHidden);
        assertEquals(0, bullets.size());
        Play.frames(40);
        // The life is taken only once the paddle's hidden period ends, 40 frames after the hit.
        assertEquals(lives - 1, BrickBreakerScreen.lives);
        assertFalse(paddle().isHidden);

        Play.frames(40);
        assertTrue(destroyTouchstone(screen).collected);
        Play.frames(45);
        assertEquals(6, BrickBreakerScreen.level);
        assertEquals(21, screen.state);
    }

    @Test
    public void theLastLevelEndsTheGameOnTheWinScreen() throws Exception {
        BrickBreakerScreen screen = Play.level(15);
        destroyTouchstone(screen);
        Play.frames(45);
        assertEquals(8, screen.state);

        // The last level also ends when only unbreakable (kind 9) bricks are left.
        screen = Play.level(15);
        Vector bricks = (Vector) Play.get(screen, "bricks");
        bricks.removeAllElements();
        // Kind 9 is the kind breakAll treats as unbreakable, so this lone brick leaves nothing to
        // break.
        bricks.addElement(new Pickup((short) 1, (byte) 9, (byte) 2, (short) 0, (short) 16, 0));
        Play.frames(45);
        assertEquals(8, screen.state);
    }

    @Test
    public void theTimedCoinLevelResetsCaughtCoinsAndEndsAfterAMinute() throws Exception {
        BrickBreakerScreen screen = Play.level(13);
        Play.press(Play.SOFT_RIGHT); // pause
        Play.frames(120);
        // 120 paused frames leave the clock at its full 60.
        assertEquals("the clock stops while paused", 60, Play.get(screen, "bonusSecondsLeft"));
        Play.press(Play.FIVE); // Resume
        Vector coins = (Vector) Play.get(screen, "bricks");
        Pickup coin = (Pickup) coins.elementAt(0);
        Play.hit(coin);
        Play.frames(10);
        // The caught coin stays in the list, so all four coins remain.
        assertEquals(4, coins.size());
        assertFalse("a caught coin comes back once its flash ends", coin.collected);
        Play.frames(60 * 60 + 40);
        assertEquals(14, BrickBreakerScreen.level);
        assertEquals(21, screen.state);
    }

    @Test
    public void theSurvivalLevelDropsRowsAndEndsAfterItsTime() throws Exception {
        BrickBreakerScreen screen = Play.level(14);
        Vector bricks = (Vector) Play.get(screen, "bricks");
        assertEquals(8, bricks.size());
        Play.frames(60);
        // After 60 frames the 8 starting bricks have become 16, one more row of eight.
        assertEquals(16, bricks.size());
        Play.frames(540 + 40);
        assertEquals(15, BrickBreakerScreen.level);
        assertEquals(21, screen.state);
    }

    @Test
    public void aLostBallBlinksThePaddleAndRespawnsItWhileALifeIsLeft() throws Exception {
        BrickBreakerScreen screen = Play.level(2);
        BrickBreakerScreen.lives = 1;
        Play.loseTheBall();
        assertTrue(paddle().isHidden);
        Play.frames(40);
        assertEquals(0, BrickBreakerScreen.lives);
        assertFalse(paddle().isHidden);
        assertTrue(((Ball) BrickBreakerScreen.balls.elementAt(0)).onPaddle);

        Play.loseTheBall();
        Play.frames(40);
        // With zero lives, a lost ball goes to state 7 instead of respawning.
        assertEquals("no life left: the game is over", 7, screen.state);
    }
}
