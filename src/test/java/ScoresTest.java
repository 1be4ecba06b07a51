/*
 * Drives the score screens in the emulator against the score server at MainMidlet.scoreUrl. One
 * helper reaches the name entry page (page 11) by ending a game, and another downloads the online
 * table and polls frames until it is loaded. The tests check the server's ordering, a reply split
 * in two, a typed name going into the local table, online and back, and an empty name being
 * refused.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.io.Connector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class ScoresTest {

    /**
     * Reads GameMenu's pageId as an int, the number the tests compare against 11 and 2.
     */
    private static int page() throws Exception {
        return ((Integer) Play.get(GameMenu.class, "pageId")).intValue();
    }

    /** Ends a game with a score that makes the table, which opens the name entry. */
    private static void gameOverWithAHighScore() throws Exception {
        Play.mainMenu();
        Vector bricks = (Vector) Play.get(Play.level(1), "bricks");
        Play.hit((Pickup) bricks.elementAt(0));
        // Zero lives, so losing the ball here leads to the two game-over screens dismissed below.
        BrickBreakerScreen.lives = 0;
        Play.loseTheBall();
        Play.frames(40);
        Play.press(Play.FIVE); // "Good Try"
        Play.press(Play.FIVE); // "GAME OVER"
        assertEquals(11, page());
    }

    /** Millionaires: OK downloads the table; waits until it is shown. */
    private static void downloadTheTable() throws Exception {
        Play.choose("Millionaires");
        Play.press(Play.SOFT_LEFT);
        // At most 100 rounds of one frame and 50 ms each, so about five seconds of waiting before
        // the assertion fails.
        for (int i = 0; i < 100 && !GameMenu.scoresLoaded; i++) {
            Play.frames(1);
            Thread.sleep(50);
        }
        assertTrue(GameMenu.fetching && GameMenu.scoresLoaded);
    }

    private static void submitToTheServer(String name, int score) throws Exception {
        // Submits straight over HTTP, not through the game, so the table holds known entries
        // before it is downloaded.
        InputStream reply = Connector.openInputStream(MainMidlet.scoreUrl
                + "/wapsite/SubmitScore.asp?game=test&name=" + name + "&score=" + score + "&series=60");
        reply.close();
    }

    @Test
    public void millionairesShowsTheServersBestScoresAndBackResetsThePage() throws Exception {
        // TOPB goes in first but scores lower, so TOPA in row 0 shows the table is ordered by
        // score, not by arrival.
        submitToTheServer("TOPB", 80000);
        submitToTheServer("TOPA", 90000);
        Play.mainMenu();
        downloadTheTable();
        String[] names = (String[]) Play.get(GameMenu.class, "playerNames");
        String[] scores = (String[]) Play.get(GameMenu.class, "playerScores");
        assertEquals("TOPA", names[0]);
        assertEquals("90000", scores[0]);
        assertEquals("TOPB", names[1]);
        Play.press(Play.SOFT_RIGHT);
        assertEquals(2, page());
        assertFalse(GameMenu.fetching || GameMenu.scoresLoaded || GameMenu.connecting);

        // A reply that arrives in two pieces is read whole.
        final ServerSocket slow = new ServerSocket(18096, 1, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            public void run() {
                try {
                    Socket client = slow.accept();
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (request.readLine().length() > 0) {
                        // the request's headers
                    }
                    OutputStream out = client.getOutputStream();
                    // Content-Length 13 covers both writes, 6 bytes of SLOW~~ plus 7 of 70000~~;
                    // the flush and the 300 ms pause make the body arrive in two pieces.
                    out.write("HTTP/1.0 200 OK\r\nContent-Length: 13\r\n\r\nSLOW~~".getBytes("ISO-8859-1"));
                    out.flush();
                    Thread.sleep(300);
                    out.write("70000~~".getBytes("ISO-8859-1"));
                    client.close();
                } catch (Exception e) {
                    // the table's assertions tell
                }
            }
        }.start();
        String url = MainMidlet.scoreUrl;
        // Points downloads at the local socket; the finally block restores the address and closes
        // the socket even when an assertion fails.
        MainMidlet.scoreUrl = "http://127.0.0.1:18096";
        try {
            downloadTheTable();
            assertEquals("SLOW", ((String[]) Play.get(GameMenu.class, "playerNames"))[0]);
            assertEquals("70000", ((String[]) Play.get(GameMenu.class, "playerScores"))[0]);
            Play.press(Play.SOFT_RIGHT);
        } finally {
            MainMidlet.scoreUrl = url;
            slow.close();
        }
    }

    @Test
    public void aNewHighScoreEnteredByNameIsSubmittedAndDownloadedAgain() throws Exception {
        gameOverWithAHighScore();
        // Key codes are those of the characters '2' (50) to '7' (55), and 42 is '*'.
        Play.press(50); // 'a'
        Play.press(42); // '*' deletes it
        Play.press(50); // the same key at once: 'a' again, on the empty name
        Play.press(51); // 'd'
        Play.press(52); // 'g'
        Play.press(54); // 'm'
        Play.press(55); // 'p'
        Play.press(55); // the fifth letter cycles on: 'q'
        Play.press(Play.SOFT_LEFT); // the name goes into the local table
        assertEquals("adgmq", GameMenu.scoreStore.labels[0]);
        Play.press(Play.SOFT_LEFT); // submit online
        ((Thread) Play.get(GameMenu.class, "fetcher")).join(5000);
        downloadTheTable();
        String[] names = (String[]) Play.get(GameMenu.class, "playerNames");
        String[] scores = (String[]) Play.get(GameMenu.class, "playerScores");
        // indexOf gives -1 when the name is missing, which fails the row check just as a rank
        // below fifth does.
        int row = java.util.Arrays.asList(names).indexOf("adgmq");
        assertTrue(row >= 0 && row < 5);
        assertEquals(String.valueOf(GameMenu.score), scores[row]);
        Play.press(Play.SOFT_RIGHT);
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        gameOverWithAHighScore();
        // Copied, so a change made in place would still show in the comparison.
        String[] table = (String[]) GameMenu.scoreStore.labels.clone();
        Play.press(Play.SOFT_LEFT);
        assertEquals(11, page());
        assertArrayEquals(table, GameMenu.scoreStore.labels);
        Play.press(Play.SOFT_RIGHT);
    }
}
