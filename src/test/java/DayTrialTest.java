/*
 * Runs the program with the DayTrial JAD. On the first run, the "TrialDemo" record holds the first
 * run's time, the day count is 0 and FIVE leads to page 0. The stored time is then moved eight
 * days back and the program restarts, after which the count is 8, FIVE opens the notice screen and
 * OK ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class DayTrialTest {

    /**
     * InEmulator reads this public field to start the program with these settings instead of the
     * shipped JAD.
     */
    public static final String JAD = "src/test/resources/DayTrial.jad";

    /** Waits for the demo server's answer, which replaces the install stamp with the day count. */
    static void awaitDayCount() throws Exception {
        // Polls at most 100 times at 50 ms, about five seconds, and returns even if no answer has
        // come.
        for (int i = 0; i < 100 && MainMidlet.installTime.length() > 6; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void theTrialGoesOnUnderSevenDaysAndAfterThemTheNoticeEndsTheProgram() throws Exception {
        awaitDayCount();
        RecordStore store = RecordStore.openRecordStore("TrialDemo", false);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        record.readInt();
        long firstRun = Long.parseLong(record.readUTF());
        // One minute of slack is allowed between the stored stamp and this check.
        assertEquals("the first run's stamp is stored", System.currentTimeMillis(), firstRun, 60000);
        assertEquals(0, GameMenu.loadCount);
        Play.press(Play.FIVE);
        assertEquals(0, ((Integer) Play.get(GameMenu.class, "pageId")).intValue());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream eightDaysAgo = new DataOutputStream(bytes);
        eightDaysAgo.writeInt(0);
        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, worked out as long because the stamp is a
        // long; the leading int is written as 0.
        eightDaysAgo.writeUTF(String.valueOf(firstRun - 8L * 24 * 60 * 60 * 1000));
        store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
        InEmulator.restart("DayTrialTest$Restarted").getMethod("showTheNoticeAndEnd").invoke(null);
    }

    /** Runs in the restarted program, eight days after the first run. */
    public static class Restarted {
        public static void showTheNoticeAndEnd() throws Exception {
            awaitDayCount();
            assertEquals(8, GameMenu.loadCount);
            Play.press(Play.FIVE);
            // State 3 is GameCanvas's notice page, where only OK and scrolling are handled.
            assertEquals(3, GameCanvas.screenState);
            Vector notice = GameCanvas.midlet.demo.getNoticeLines();
            assertEquals("full game.", notice.lastElement());
            // This check comes first, so the later change of MIDlet can only be due to the key
            // press.
            assertSame(GameCanvas.midlet, InEmulator.currentMidlet());
            // SOFT_LEFT is key code -21, whose 0x8000 bit makes GameCanvas save scores and show
            // the end ad. After that the current MIDlet is no longer this one.
            Play.press(Play.SOFT_LEFT);
            assertNotSame(GameCanvas.midlet, InEmulator.currentMidlet());
        }
    }
}
