/*
 * Drives the game from its own thread, which asks for a repaint about every 40 ms. Each paint
 * first copies the key events gathered by keyPressed and keyReleased into static masks. It then
 * updates and draws the screen that screenState picks: the menu (0), the level (1) or a paged
 * notice list (3). Other classes read the static fields, such as the key masks and the current
 * screen. Images come from one packed resource and are cut out by index in loadImage.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable, KeyTables {
    private Thread gameThread;
    protected static GameMenu menuScreen;
    protected static MainMidlet midlet;
    protected static BrickBreakerScreen levelScreen;
    /**
     * Set on each paint to the mask of the last key pressed since the previous paint, so it is
     * non-zero for one frame per press.
     */
    static int heldKeys = 0;
    static int releasedKeys = 0;
    /**
     * Stays set from a press until the matching release. For key 5 (mask 32) it becomes 32 on the
     * paint after the press and returns to 0 on the paint after the release.
     */
    static int pressedEdges = 0;
    private int pendingKeysDown = 0;
    private int pendingKeysUp = 0;
    static int screenState = 0;
    static boolean canPause;
    private byte scrollIndex = 0;  // page index within the scrollable list

    public GameCanvas(MainMidlet mainMidlet) {
        midlet = mainMidlet;
        menuScreen = new GameMenu(this);
        gameThread = new Thread(this);
        gameThread.start();
    }

    public void showNotify() {
    }

    public void hideNotify() {
        // Only when canPause is set and the level is in state 3 does hiding the canvas raise the
        // paused flag; in other cases nothing changes.
        if (canPause && levelScreen.state == 3) {
            levelScreen.state = 3;
            BrickBreakerScreen.paused = true;
        }
    }

    public void paint(Graphics g) {
        heldKeys = pendingKeysDown;
        releasedKeys = pendingKeysUp;
        pressedEdges = (pressedEdges | pendingKeysDown) & ~pendingKeysUp;
        // Clearing the pending masks makes each event count for exactly one paint.
        pendingKeysDown = 0;
        pendingKeysUp = 0;

        // Update current screen
        switch (screenState) {
            case 0:
                menuScreen.update();
                break;
            case 1:
                levelScreen.update();
                break;
            case 3:
                // Only state 3 handles its own input here; a screenState other than 0, 1 or 3 is
                // neither updated nor drawn.
                if ((heldKeys & 0x8000) != 0) {
                    // Player tapped OK - exit
                    exitGame();
                    break;
                }
                if ((heldKeys & 0x400) != 0) {  // Up pressed
                    if (scrollIndex != 0) {
                        scrollIndex--;
                    }
                } else if ((heldKeys & 0x800) != 0 && scrollIndex < (midlet.demo.getNoticeLines().size() - 1) / GameMenu.pageSize) {
                    scrollIndex++;
                }
                break;
        }

        // Draw current screen
        switch (screenState) {
            case 0:
                menuScreen.paint(g);
                return;
            case 1:
                levelScreen.paint(g);
                return;
            case 3:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);  // Clear screen with black background, for the white font
               
                g.setFont(KeyTables.fontPlain);
                // The lines are wrapped to 88 px, so x = 20 centres them on the screen.
                GameMenu.drawScrollList(g, midlet.demo.getNoticeLines(), 10, 15, 20, 30, scrollIndex);
               
                // Anchor 36 is BOTTOM | LEFT, so the label sits on the bottom edge of the
                // 128-pixel screen.
                g.drawString("OK", 2, 126, 36);
                
                 break;
        }
    }


    public void run() {
        // The loop lasts as long as gameThread refers to the thread running it.
        while (Thread.currentThread() == gameThread) {
            try {
                long startTime = System.currentTimeMillis();
                // repaint only queues a paint request, so elapsed covers little of the drawing; if
                // it is 5 ms, the thread sleeps 35 ms.
                repaint();
                // Sleep to control refresh rate (approx 25fps)
                long elapsed = System.currentTimeMillis() - startTime;
                Thread.currentThread().sleep(40 - elapsed); 
            } catch (Exception e) {
                System.out.println("Exception in thread run");
            }
        }
    }

    public static void exitGame() {
        
        GameMenu.scoreStore.save();
        midlet.showEndAd();
    }

    protected void keyPressed(int keyCode) {
        // Assigns rather than ORs, so if two keys are pressed between paints only the last is
        // seen; releases behave the same way.
        pendingKeysDown = keyToMask(keyCode);
    }

    protected void keyReleased(int keyCode) {
        pendingKeysUp = keyToMask(keyCode);
    }

    // Maps a key code to its bit in the key masks; digits 0-9 take the low ten bits
    private static int keyToMask(int keyCode) {
        // Digit keys arrive as the character codes '0' to '9', and 35 and 42 are '#' and '*'; any
        // unlisted code maps to 0 and sets no bit.
        switch (keyCode) {
            case -22:
                return 65536;
            case -21:
                return 32768;
            case -20:
                return 16384;
            case -8:
                return 131072;
            case -6:
                return 2048;
            case -5:
                return 8192;
            case -2:
                return 4096;
            case -1:
                return 1024;
            case 35:
                return 524288;
            case 42:
                return 262144;
            case 48:
                return 1;
            case 49:
                return 2;
            case 50:
                return 4;
            case 51:
                return 8;
            case 52:
                return 16;
            case 53:
                return 32;
            case 54:
                return 64;
            case 55:
                return 128;
            case 56:
                return 256;
            case 57:
                return 512;
            default:
                return 0;
        }
    }

    public static Image loadImage(int index) {
        System.out.println("createImage _ index =  " + index);
        Image loadedImage = null;
        try {
            // All images sit back to back in the one resource /img. Each offset is the previous
            // offset plus the previous size, as in 130 + 130 = 260, so index 0 to 29 selects one
            // image.
            int[] offsets = {0, 130, 260, 662, 1067, 1344, 2232, 2936, 3319, 3984, 4105, 4274, 4611, 5172, 5465,
                              5838, 6091, 10836, 11100, 12088, 12720, 13093, 13408, 13565, 13970, 14134, 14382,
                              14811, 15307, 15607};

            int[] sizes = {130, 130, 402, 405, 277, 888, 704, 383, 665, 121, 169, 337, 561, 293,
                            373, 253, 4745, 264, 988, 632, 373, 315, 157, 405, 164, 248, 429, 496,
                            300, 206};

            byte[] imageBytes = new byte[sizes[index]];
            InputStream inputStream = Class.forName("GameCanvas").getResourceAsStream("/img");
            DataInputStream dataStream = new DataInputStream(inputStream);
            // readFully, unlike skip and read, never stops short of the bytes asked for.
            dataStream.readFully(new byte[offsets[index]]);
            dataStream.readFully(imageBytes);
            dataStream.close();
            loadedImage = Image.createImage(imageBytes, 0, imageBytes.length);
        } catch (Exception ex) {
            System.out.println("createImage() error = " + ex);
        }
        // On any failure, such as an index outside 0 to 29 or a missing resource, the error is
        // printed and null is returned.
        return loadedImage;
    }
}
