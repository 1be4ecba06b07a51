/*
 * Starts the game MIDlet. On the first startApp call it hands a start-ad config table to
 * VSERV_BCI_CLASS_000. VSERV_BCI_orgApp_Start_000 reads the JAD properties DemoURL, ScoreURL,
 * DemoVersion and DemoText, builds an UnlockCondition for the chosen trial mode and puts a
 * GameCanvas on the display. The static fields hold the URLs, first-run stamp and day count that
 * ScoreClient and GameMenu read. destroyApp saves the score store, and showEndAd runs it before
 * showing the end ad.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Application entry point. Reads the demo settings from the JAD, sets up the trial
 * condition and shows the game canvas.
 */
public class MainMidlet extends MIDlet implements KeyTables {

    private GameCanvas gameCanvas;

    UnlockCondition demo;
    /**
     * Holds the first-run stamp from TrialStore in mode 4. ScoreClient parses it as milliseconds
     * and then replaces it with the server's reply.
     */
    static String installTime = null;
    static int trialDays;
    /**
     * Cleared only when DemoVersion is 0.0.0.0.0. Mode 1 passes it on to UnlockCondition.
     */
    private static boolean trialActive = true;
    static byte demoVersionMode;
    static String demoUrl;
    static String scoreUrl;
    static Hashtable vservConfigHashTable;
    /**
     * Static, so it stays set across pause and resume, and only the first startApp call builds the
     * start ad.
     */
    static boolean isStartInstanceRunning = false;


    public void VSERV_BCI_orgApp_Start_001() { }

    public void pauseApp() { }

    public void destroyApp(boolean unconditional) {
        GameMenu.scoreStore.save();
    }

    public final void showEndAd() { 
        // Runs first, so scores are saved before the end ad takes over.
        destroyApp(true);
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("appId_end", "YOUR_VSERV_APP_ID"); //end ad
        vservConfigHashTable.put("categoryId", "23"); 
        vservConfigHashTable.put("viewMandatory_end", "true");
        final VSERV_BCI_CLASS_000 cmppAd = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
        cmppAd.showAtEnd();
    }


      public void VSERV_BCI_orgApp_Start_000() {
        try {
            String tempStr;
            demoUrl = getAppProperty("DemoURL");
            scoreUrl = getAppProperty("ScoreURL");
            tempStr = getAppProperty("DemoVersion");
            // 0.0.0.0.0 means no trial, so the canvas is shown without any UnlockCondition.
            if (tempStr != null && tempStr.equals("0.0.0.0.0")) {
                trialActive = false;
                gameCanvas = new GameCanvas(this);
                Display.getDisplay(this).setCurrent(gameCanvas);
            } else {

                demoVersionMode = Byte.parseByte(tempStr.substring(0, tempStr.indexOf('.')));
                for (byte i = 0; i < demoVersionMode; i++) {
                    tempStr = tempStr.substring(tempStr.indexOf('.') + 1);
                }
                switch (demoVersionMode) {
                    case 1:
                        byte noOfLaunchesTrial = Byte.parseByte(tempStr.substring(0, tempStr.indexOf('.')));
                        demo = new UnlockCondition(noOfLaunchesTrial, trialActive,
                                (byte) 0);
                        break;
                    case 2:
                        // For 2.0.30.0.0 two fields are dropped, leaving 30.0.0, so the trial
                        // lasts 30 minutes.
                        int noOfMinuteTrial = Integer.parseInt(tempStr.substring(0, tempStr.indexOf('.')));
                        // Minutes since the epoch fit in an int. The start minute and the trial
                        // length go to UnlockCondition with type 1.
                        int mintsSince_1970 = (int) (System.currentTimeMillis() / (1000 * 60));
                        demo = new UnlockCondition(mintsSince_1970, noOfMinuteTrial,
                                (byte) 1);
                        break;
                    case 3:
                        byte noOfLaunchesStatus = Byte.parseByte(tempStr.substring(0, tempStr.indexOf('.')));
                        TrialStore ts = new TrialStore("TrialDemo");
                        byte status = ts.getStatus();
                        demo = new UnlockCondition(status, noOfLaunchesStatus,
                                (byte) 2);
                        // The status is read before this launch counts and is stored plus one, so
                        // each start raises the stored value.
                        status++;
                        ts.saveStatus(status);
                        break;
                    case 4:
                        // Mode 4 reads the whole remainder, so its value must be the last field:
                        // "4.0.0.0.7" gives 7 days. GameMenu checks the days; the UnlockCondition
                        // only carries the demo notice.
                        byte dayDemoTrial = Byte.parseByte(tempStr.substring(0));
                        TrialStore ts1 = new TrialStore("TrialDemo");

                        installTime = ts1.getFirstRunStamp();
                        // Stores the first run's stamp, which later runs read back.
                        ts1.saveStatus((byte) 0);
                        trialDays = dayDemoTrial;
                        demo = new UnlockCondition((byte) 0, dayDemoTrial, (byte) 3);

                        break;
                }
                String demoTextString = getAppProperty("DemoText");
                if (demo != null && demoTextString != null) {
                    demo.setNoticeText(demoTextString);
                }
                gameCanvas = new GameCanvas(this);
                Display.getDisplay(this).setCurrent(gameCanvas);
            }
        } catch (Exception e) {
            // Any parse or store error ends up here and is only printed. The canvas is then never
            // set on the display.
            System.out.println(" Error in Reding Jad file " + e);
        }
    }



    protected void startApp() {
        if(isStartInstanceRunning){
            // Later calls, such as a resume after pauseApp, go to the empty start hook and show no
            // ad.
            VSERV_BCI_orgApp_Start_001();
        }else{
            isStartInstanceRunning = true;
             vservConfigHashTable = new Hashtable();
             vservConfigHashTable.put("showAt", "both");
             vservConfigHashTable.put("appId_start", "YOUR_VSERV_APP_ID");//start ad
             vservConfigHashTable.put("categoryId", "23");
             vservConfigHashTable.put("viewMandatory_start", "true");
             VSERV_BCI_CLASS_000 cmppAd = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
             cmppAd.showAtStart();
        }
    }
}
