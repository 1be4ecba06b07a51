// Stand-in for the ad SDK (start and end ad), which cannot be had here; see the README.
import java.util.Hashtable;

/**
 * Stand-in for the ad SDK's start and end ad screen, which can't be had here. It shows no ad:
 * the start ad hands straight on to the game and the end ad ends the MIDlet.
 */
public final class VSERV_BCI_CLASS_000 {

    private MainMidlet midlet;

    public VSERV_BCI_CLASS_000(MainMidlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public final void showAtStart() {
        midlet.VSERV_BCI_orgApp_Start_000();
    }

    public final void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
