/*
 * Runs the front-end screens of a 128×128 game: a loading bar, a title page, the main menu, help
 * and about texts, local and online score tables, high-score name entry and a demo notice. The
 * static pageId selects both what paint draws and how update reacts to the key bits in
 * GameCanvas.heldKeys. gotoPage switches pages and prepares each one, loading images, rebuilding
 * the wrapped text in sublist or reading SaveData. The constructor starts on MAP_PAGE, or on page
 * 23 in demo mode 4; MAP_PAGE then leads to INTRO_PAGE, which creates scoreStore and the font
 * array, and MAIN_MENU_PAGE fills that font, which every later page draws with. Page 10 passes
 * control to BrickBreakerScreen, and ScoreClient threads return online scores through parseScores.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import app.font.BitmapFont;
import javax.microedition.io.Connection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field the pages use is static, so any second instance shares the current page, selection
 * and buffers with the first; only defaultNames and defaultScores belong to the instance.
 */
public final class GameMenu implements KeyTables
{
    
    /**
     * Set by the 0x8000 bit on MILLIONAIRES_PAGE; paint reads it and, once it is true, waits a few
     * frames and then starts the score download itself.
     */
    protected static boolean fetching;
    /**
     * Keeps paint from starting a second ScoreClient(0) while a download is already running; it is
     * cleared only when the page is left with the 0x10000 bit.
     */
    protected static boolean connecting;
    /**
     * Set by parseScores once a reply has been read; together with fetching it picks which of the
     * three Millionaires views paint draws.
     */
    protected static boolean scoresLoaded;
    /**
     * Picks the branch in both paint and update. Besides the named constants it takes 10, 12 and
     * 23; gotoPage(22) matches no case and leaves it unchanged, so its callers also set
     * GameCanvas.screenState to 3.
     */
    private static int pageId;
    private static final int INTRO_PAGE = 1;
    private static final int MAIN_MENU_PAGE = 2;
    /**
     * Page 0 is the first screen after start-up: a loading image with a bar that grows as
     * introTimer counts up.
     */
    private static final int MAP_PAGE = 0;
    private static final int STORY_PAGE = 3;
    private static final int LEARN_SUB_MENU = 4;
    private static final int HEROES_PAGE = 6;
    private static final int MILLIONAIRES_PAGE = 7;
    private static final int ABOUT_MENU = 8;
    /**
     * Loaded from scoreStore.savedLevel on INTRO_PAGE, copied into BrickBreakerScreen.level by
     * page 10, and written back to scoreStore when the player gives up.
     */
    protected static int level;
    /**
     * The score last passed to checkScore, kept until name entry stores it in scoreStore.
     */
    protected static int score;
    /**
     * Table slot the score beat, as found by checkScore, or -1 when no entry was beaten.
     */
    private static int position;
    private static final int SUB_MENU = 5;
    private static final int GIVE_UP_PAGE = 9;
    private static final int NAME_ENTRY_PAGE = 11;
    private static final int EXIT_BOX = 13;
    /**
     * Index into activeMenu of the highlighted row; update wraps it at both ends, and page 10
     * reads it to know which item started the game.
     */
    private static int selection;
    /**
     * On MAP_PAGE it counts frames up to 81 and is also the bar width in pixels; on INTRO_PAGE it
     * cycles 0..10 to make "Press 5" blink.
     */
    private static int introTimer;
    /**
     * Counts Millionaires paints after fetching is set; the download starts on the sixth paint,
     * after five increments.
     */
    private static int waitTicks;
    /**
     * Multi-tap window in frames: every digit press sets it to 20 and the name-entry paint counts
     * it down by one per frame.
     */
    private static int cursorTimer = 20;
    /**
     * Table index (0..9) of the digit pressed last during name entry, or -1 after entering the
     * page or deleting, so the next press always appends.
     */
    private static int lastKey;
    /**
     * Position inside the current key's character table of the character being cycled.
     */
    private static int charIndex = 0;
    /**
     * Zero-based page of the list now shown; the list painters choose the lines and arrows from
     * it.
     */
    static int scrollIndex;
    /**
     * Lines per page as set by the last drawList or drawScrollList call; update bounds scrollIndex
     * with it, so those checks rely on the page having been painted once.
     */
    static int pageSize;
    /**
     * Running y of the next list line, reset at the start of each list draw.
     */
    private static int drawY;
    private static int offset;
    protected static String[] mainMenu;
    protected static String[] continueMenu;
    protected static String[] activeMenu;
    /**
     * Online names filled by parseScores; there are ten slots, but only the first five are reset
     * and drawn.
     */
    private static String[] playerNames;
    private static String[] playerScores;
    /**
     * Passed to SaveData as the table used when no stored scores exist, paired by index with
     * defaultScores.
     */
    private String[] defaultNames = { "ROVER", "MIRAGE", "MASTER", "TANGO", "POPCORN" };
    private int[] defaultScores = { 50, 40, 30, 20, 10 };
    protected static String playerName;
    /**
     * Wrapped lines of the current text page; gotoPage replaces it with a new Vector from wrapText
     * on each text page.
     */
    private static Vector sublist;
    /**
     * Name being typed on NAME_ENTRY_PAGE; it is cleared on confirm and on cancel.
     */
    private static StringBuffer nameBuffer;
    /**
     * Set by the constructor and handed to each BrickBreakerScreen that page 10 creates.
     */
    private static GameCanvas owner;
    /**
     * Score thread started by the Millionaires page (mode 0) or the submit page (mode 1); the
     * reference is dropped when Millionaires is left.
     */
    private static ScoreClient fetcher;
    private static Image loadingImage;
    private static Image introImage;
    static Image arrowUp;
    static Image arrowDown;
    /**
     * Persistent store opened on INTRO_PAGE; it holds the saved level, the menu state, the score
     * and the local high-score table.
     */
    protected static SaveData scoreStore;
    /**
     * Holds one renderer: INTRO_PAGE creates the array and MAIN_MENU_PAGE fills slot 0, so every
     * drawing helper that uses it needs both pages to have run first.
     */
    protected static BitmapFont[] textRenderers;
    /**
     * Copied from scoreStore on INTRO_PAGE; 0 selects mainMenu, any other value selects
     * continueMenu, and update shifts its menu indices to match.
     */
    public static byte menuState;
    static Image panelImage;
    static Image buttonImage;
    static Image cursorImage;
    static Image fieldImage;
    /**
     * Compared with MainMidlet.trialDays on page 23 to decide whether play may go on.
     */
    static int loadCount;
    
    // Always shows 10 lines per page; the first two coordinates are not used.
    public static void drawScrollList(Graphics g, Vector list, int marginX, int marginY, int x, int y, int page)
    {
        // Index of the last page: 23 lines give (23 - 1) / 10 = 2, so pages 0, 1 and 2; an empty
        // list gives -1 / 10 = 0.
        int pageNos = (list.size() - 1) / 10;
        int val = page * 10;
        GameMenu.pageSize = 10;
        GameMenu.drawY = y;
        g.setColor(255, 255, 255);
        g.setFont(KeyTables.fontPlain);
        if (val + 10 < list.size())
        {
            for (int i = val; i < val + 10; ++i)
            {
                // Anchor 20 is TOP|LEFT in the Graphics constants, so each line starts at x and
                // lines are 15 px apart.
                GameMenu.textRenderers[0].drawString(g, list.elementAt(i).toString(), x, GameMenu.drawY, 20, true);
                GameMenu.drawY += 15;
            }
        }
        else
        {
            for (int i = val; i < list.size(); ++i)
            {
                GameMenu.textRenderers[0].drawString(g, list.elementAt(i).toString(), x, GameMenu.drawY, 20, true);
                GameMenu.drawY += 15;
            }
        }
        int arrowX = 64;
        int upY = 112;
        int downY = 120;
        // A list that fits on one page gets no scroll arrows.
        if (pageNos == 0)
        {
            return;
        }
        // The arrows go by GameMenu.scrollIndex, not by the page argument: down while a later page
        // exists, up once past the first page.
        if (GameMenu.scrollIndex < pageNos && GameMenu.scrollIndex >= 0)
        {
            g.drawImage(GameMenu.arrowDown, arrowX, downY, 17);
        }
        if (GameMenu.scrollIndex <= pageNos && GameMenu.scrollIndex > 0)
        {
            g.drawImage(GameMenu.arrowUp, arrowX, upY, 17);
        }
    }
    
    /**
     * Lines start at y = 20 and are centred at x = 64 whatever x, y and anchor are passed;
     * maxItems sets the page length and is stored in pageSize.
     */
    public static void drawList(Graphics g, Vector list, int maxItems, int x, int y, int anchor, int page)
    {
        // Same paging as drawScrollList, with maxItems per page: 13 lines at 6 per page give (13 -
        // 1) / 6 = 2, so pages 0..2.
        int pageNos = (list.size() - 1) / maxItems;
        int val = page * maxItems;
        // update reads this back to limit scrolling, so the bound follows whichever page size was
        // painted last.
        GameMenu.pageSize = maxItems;
        GameMenu.drawY = 20;
        g.setColor(255, 255, 255);
        g.setFont(KeyTables.fontPlain);
        if (val + maxItems < list.size())
        {
            for (int i = val; i < val + maxItems; ++i)
            {
                // Anchor 17 is TOP|HCENTER, so each line is centred on the 128-pixel screen, 14 px
                // below the one before.
                GameMenu.textRenderers[0].drawString(g, list.elementAt(i).toString(), 64, GameMenu.drawY, 17, true);
                GameMenu.drawY += 14;
            }
        }
        else
        {
            for (int i = val; i < list.size(); ++i)
            {
                GameMenu.textRenderers[0].drawString(g, list.elementAt(i).toString(), 64, GameMenu.drawY, 17, true);
                GameMenu.drawY += 14;
            }
        }
        int arrowX = 64;
        int upY = 112;
        int downY = 120;
        if (pageNos == 0)
        {
            return;
        }
        // Both arrows are centred at x = 64, down at y = 120 under up at y = 112, and on a middle
        // page both are drawn.
        if (GameMenu.scrollIndex < pageNos && GameMenu.scrollIndex >= 0)
        {
            g.drawImage(GameMenu.arrowDown, arrowX, downY, 17);
        }
        if (GameMenu.scrollIndex <= pageNos && GameMenu.scrollIndex > 0)
        {
            g.drawImage(GameMenu.arrowUp, arrowX, upY, 17);
        }
    }
    
    // Splits text into lines that fit the given width; '^' forces a line break.
    public static Vector wrapText(String text, int width)
    {
        // preSpace holds the words already placed on the current line, and postSpace holds the
        // word being read plus its trailing space until a space decides where it goes.
        Vector lines = new Vector(0);
        int pos = 0;
        int len = text.length();
        StringBuffer preSpace = new StringBuffer();
        StringBuffer postSpace = new StringBuffer();
        while (pos < len)
        {
            char c = text.charAt(pos++);
            if (c == '^')
            {
                // '^' ends only the words a space has already moved into preSpace; characters
                // still in postSpace carry over into the next line, which is why each '^' in the
                // page texts follows a space. Two '^' in a row give an empty line.
                lines.addElement(preSpace.toString());
                preSpace.delete(0, preSpace.length());
            }
            else if (c == ' ')
            {
                postSpace.append(c);
                String aux = preSpace.toString() + postSpace.toString();
                // Width is measured with fontPlain and 10 px of margin is kept: for width 123 a
                // line is kept only while it is narrower than 113 px.
                if (KeyTables.fontPlain.stringWidth(aux) < width - 10)
                {
                    preSpace.append(postSpace);
                    postSpace.delete(0, postSpace.length());
                }
                else
                {
                    // The word does not fit, so the current line is emitted and the word starts
                    // the next one; a single word wider than the limit emits an empty line and
                    // then sits alone on its line.
                    lines.addElement(preSpace.toString());
                    preSpace.delete(0, preSpace.length());
                    preSpace.append(postSpace);
                    postSpace.delete(0, postSpace.length());
                }
            }
            else
            {
                postSpace.append(c);
            }
        }
        // After the loop the last word has not been placed yet; it joins the last line if it fits,
        // or is emitted as its own final line.
        String aux = preSpace.toString() + postSpace.toString();
        if (KeyTables.fontPlain.stringWidth(aux) < width - 10)
        {
            if (postSpace.charAt(0) == '^')
            {
                postSpace.deleteCharAt(0);
            }
            preSpace.append(postSpace);
            lines.addElement(preSpace.toString());
        }
        else
        {
            if (postSpace.charAt(0) == '^')
            {
                postSpace.deleteCharAt(0);
            }
            // The tail does not fit, so the current line and the last word become two separate
            // lines.
            lines.addElement(preSpace.toString());
            lines.addElement(postSpace.toString());
        }
        return lines;
    }
    
    public GameMenu(final GameCanvas owner)
    {
        final int[] verticalUnits = {
            0, 128, 128, 0
        };
        final int[] horizontalUnits = {
            0, 0, 128, 128
        };
        if ((GameCanvas.pressedEdges & 0x900) != 0x0)
        {
            GameMenu.offset -= 2;
        }
        if ((GameCanvas.pressedEdges & 0x900) != 0x0)
        {
            GameMenu.offset -= 4;
        }
        if ((GameCanvas.pressedEdges & 0x404) != 0x0)
        {
            GameMenu.offset += 2;
        }
        if ((GameCanvas.pressedEdges & 0x404) != 0x0)
        {
            GameMenu.offset += 4;
        }
        if (GameMenu.offset > 0)
        {
            GameMenu.offset = 0;
        }
        if (GameMenu.offset < 0)
        {
            GameMenu.offset = 0;
        }
        // Demo mode 4 starts on the demo notice page 23; every other mode starts on the loading
        // page.
        switch (MainMidlet.demoVersionMode)
        {
            case 4:
            {
                this.gotoPage(23);
                break;
            }
            default:
            {
                this.gotoPage(0);
                break;
            }
        }
        // Set after the first gotoPage; the pages reached from here do not read owner, which is
        // first needed when page 10 creates the game screen.
        this.owner = owner;
    }
    
    private void gotoPage(final int id)
    {
        switch (id)
        {
            case MAP_PAGE:
            {
                GameMenu.pageId = MAP_PAGE;
                try
                {
                    // A failed load is only logged, leaving loadingImage null for paint.
                    GameMenu.loadingImage = GameCanvas.loadImage(18);
                }
                catch (Exception e)
                {
                    System.out.println("Exception during creating loading img " + e);
                }
                return;
            }
            case INTRO_PAGE:
            {
                GameMenu.pageId = INTRO_PAGE;
                GameMenu.introTimer = 0;
                // The loading image is released once the title page takes over.
                GameMenu.loadingImage = null;
                try
                {
                    GameMenu.introImage = GameCanvas.loadImage(16);
                }
                catch (Exception e2)
                {
                    System.out.println("Exception during creating imgs for INTRO_PAGE" + e2);
                }
                // Creates the renderer array with its one slot empty; MAIN_MENU_PAGE later fills
                // slot 0.
                GameMenu.textRenderers = new BitmapFont[1];
                (this.scoreStore = new SaveData("MythBreaker", this.defaultNames, this.defaultScores)).load();
                // A stored level of 0 is read as 1, both in the store and in level.
                if (this.scoreStore.savedLevel == 0)
                {
                    GameMenu.level = (this.scoreStore.savedLevel = 1);
                }
                else
                {
                    GameMenu.level = this.scoreStore.savedLevel;
                }
                System.out.println("get level from rms " + this.scoreStore.savedLevel);
                System.out.println("get sound from rms " + this.scoreStore.soundOn);
                // menuState 0 selects mainMenu without "Continue". Any other value selects
                // continueMenu and restores the saved score.
                GameMenu.menuState = this.scoreStore.menuState;
                System.out.println("from RMS _ g_bytMenuState " + GameMenu.menuState);
                if (GameMenu.menuState == 0)
                {
                    GameMenu.level = (this.scoreStore.savedLevel = 1);
                }
                else
                {
                    BrickBreakerScreen.score = this.scoreStore.score;
                }
                return;
            }
            case MAIN_MENU_PAGE:
            {
                GameMenu.pageId = MAIN_MENU_PAGE;
                // The menu images and font are loaded only while slot 0 is empty, so only the
                // first visit pays the cost; textRenderers must already exist, which INTRO_PAGE
                // ensures.
                if (GameMenu.textRenderers[0] == null)
                {
                    try
                    {
                        if (GameMenu.introImage != null)
                        {
                            GameMenu.introImage = null;
                        }
                        GameMenu.arrowUp = GameCanvas.loadImage(1);
                        GameMenu.arrowDown = GameCanvas.loadImage(0);
                        GameMenu.buttonImage = GameCanvas.loadImage(11);
                        GameMenu.panelImage = GameCanvas.loadImage(17);
                        GameMenu.cursorImage = GameCanvas.loadImage(21);
                        GameMenu.fieldImage = GameCanvas.loadImage(27);
                        // One row per glyph in iGlyphList, read as columns 0..3: x offset and y
                        // offset in the font image, then glyph width and height; the table needs
                        // at least as many rows as glyphs.
                        final short[][] result = readShortTable("/menu-font5copy.cpl");
                        final byte[] iGlyphList = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 44, 46, 47, 63, 58, 59, 39, 45, 61, 95, 43, 40, 41, 92, 64, 37, 36, -87, 33, 38, 35, 42};
                        final byte[] iGlyphWidths = new byte[iGlyphList.length];
                        final byte[] iGlyphHeights = new byte[iGlyphList.length];
                        final int[] iOffsetX = new int[iGlyphList.length];
                        final int[] iOffsetY = new int[iGlyphList.length];
                        for (int i = 0; i < iGlyphList.length; ++i)
                        {
                            iOffsetX[i] = result[i][0];
                            iOffsetY[i] = result[i][1];
                            // Width and height are narrowed to byte, so only values up to 127 keep
                            // their value.
                            iGlyphWidths[i] = (byte)result[i][2];
                            iGlyphHeights[i] = (byte)result[i][3];
                        }
                        if (GameMenu.textRenderers[0] == null)
                        {
                            GameMenu.textRenderers[0] = new BitmapFont("/menufont5copywhite.png", (byte)8, (byte)5, iGlyphList, iGlyphWidths, iGlyphHeights, iOffsetX, iOffsetY, (byte)62, (byte)1, 128, 128);
                        }
                    }
                    catch (Exception e3)
                    {
                        // A missing image, or a short or absent font table, lands here; slot 0
                        // then stays empty and a later visit to this page tries the load again.
                        System.out.println("Exception during creating imgs for MENU_PAGE " + e3);
                    }
                }
                // The menu is chosen again on every visit, so a menuState change made elsewhere
                // shows the next time this page opens.
                if (GameMenu.menuState == 0)
                {
                    GameMenu.activeMenu = GameMenu.mainMenu;
                }
                else
                {
                    GameMenu.activeMenu = GameMenu.continueMenu;
                }
                return;
            }
            case STORY_PAGE:
            {
                GameMenu.pageId = STORY_PAGE;
                // The old list is emptied before a new one replaces it, so any other reference to
                // the old Vector sees no lines.
                GameMenu.sublist.removeAllElements();
                GameMenu.sublist = wrapText("A hot, sensuous single woman is moving to your neighbourhood; Miss Robinson. Terrified of breaking a nail, she is looking for someone to help her mooooovvveeee! You ain't a rude chap ... so you happily agreed to help (Obviously the fact that she is HOT played ABSOLUTELY no part in it ;-) ). There is one hitch ... your pickup truck looks like a battered vehicle from World War I. It's old, creaky, rusty and vibrates like hell ... be careful while transporting the luggage and handle it with care if you want her to handle you with care afterwards!", 110);
                return;
            }
            case LEARN_SUB_MENU:
            {
                GameMenu.pageId = LEARN_SUB_MENU;
                // Each text page resets scrollIndex so it opens on its first page; STORY_PAGE
                // keeps the old value.
                GameMenu.scrollIndex = 0;
                GameMenu.sublist.removeAllElements();
                GameMenu.sublist = wrapText("4/LEFT - Move Left. ^6/RIGHT - Move Right. ^5/FIRE - Fire Weapon. ^8 - Activate Time Freeze", 123);
                return;
            }
            case SUB_MENU:
            {
                GameMenu.pageId = SUB_MENU;
                return;
            }
            case HEROES_PAGE:
            {
                GameMenu.pageId = HEROES_PAGE;
                return;
            }
            case MILLIONAIRES_PAGE:
            {
                GameMenu.pageId = MILLIONAIRES_PAGE;
                GameMenu.scrollIndex = 0;
                GameMenu.sublist.removeAllElements();
                GameMenu.sublist = wrapText("List of top 5 players and their score. Downloading data may ^take some time. This functionality is available only with compatible handsets and operator networks.", 123);
                return;
            }
            case ABOUT_MENU:
            {
                GameMenu.pageId = ABOUT_MENU;
                GameMenu.sublist.removeAllElements();
                GameMenu.scrollIndex = 0;
                GameMenu.sublist = wrapText("MYTH BREAKER ^! 2007 playforge ^Digital # Mobile Entertainment ^^All Rights Reserved ^www.playforge.example.", 123);
                return;
            }
            case GIVE_UP_PAGE:
            {
                GameMenu.pageId = GIVE_UP_PAGE;
                GameMenu.scrollIndex = 0;
                GameMenu.sublist.removeAllElements();
                GameMenu.sublist = wrapText("Give Up?", 123);
                return;
            }
            case 10:
            {
                // Runs MAIN_MENU_PAGE first so the font and activeMenu are ready and pageId points
                // at the main menu when play returns here; page 10 itself is never stored in
                // pageId.
                this.gotoPage(MAIN_MENU_PAGE);
                // Without pause support a new game screen is created each time; with it, the
                // existing levelScreen is reused and a level above 15 restarts at 1.
                if (!GameCanvas.canPause)
                {
                    try
                    {
                        GameCanvas.levelScreen = new BrickBreakerScreen(this.owner);
                        BrickBreakerScreen.level = GameMenu.level;
                    }
                    catch (Exception e)
                    {
                        System.out.println("error in creation game object menu class" + e);
                    }
                }
                else if (BrickBreakerScreen.level > 15)
                {
                    BrickBreakerScreen.level = 1;
                }
                // Only selection 0 comes here from mainMenu, and it starts a new game from level 1
                // with score 0 on screen 20.
                if (GameMenu.menuState == 0)
                {
                    if (GameMenu.selection == 0)
                    {
                        GameMenu.level = 1;
                        BrickBreakerScreen.level = 1;
                        BrickBreakerScreen.score = 0;
                        GameCanvas.levelScreen.setScreen(20);
                    }
                }
                else if (GameMenu.selection == 0)
                {
                    if (!GameCanvas.canPause)
                    {
                        System.out.println("g_bytMenuState = 1 - g_iMenuSelect==0 - MAP_PAGE ");
                        GameCanvas.levelScreen.setScreen(0);
                    }
                    else
                    {
                        GameCanvas.levelScreen.loadStep = 17;
                        GameCanvas.levelScreen.setScreen(0);
                    }
                }
                else if (GameMenu.selection == 1)
                {
                    GameMenu.level = 1;
                    BrickBreakerScreen.level = 1;
                    BrickBreakerScreen.score = 0;
                    if (GameCanvas.canPause)
                    {
                        GameCanvas.levelScreen.loadStep = 17;
                    }
                    GameCanvas.levelScreen.setScreen(20);
                }
                // Set on every path through page 10, after the game screen has been chosen.
                GameCanvas.screenState = 1;
                return;
            }
            case NAME_ENTRY_PAGE:
            {
                GameMenu.pageId = NAME_ENTRY_PAGE;
                // Opens the multi-tap window and, with lastKey at -1, makes the first digit append
                // a character.
                GameMenu.cursorTimer = 20;
                GameMenu.lastKey = -1;
                return;
            }
            case 12:
            {
                GameMenu.pageId = 12;
                GameMenu.sublist.removeAllElements();
                GameMenu.scrollIndex = 0;
                GameMenu.sublist = wrapText("Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)", 123);
                return;
            }
            case EXIT_BOX:
            {
                GameMenu.pageId = EXIT_BOX;
                return;
            }
            case 23:
            {
                // Demo mode 4 asks the demo server for the days since the first run. The intro
                // and menu pages are prepared first, as the demo notice needs their store and font.
                this.gotoPage(INTRO_PAGE);
                // The demo notice draws nothing itself that needs them, but later pages use the
                // store and font these two calls prepare.
                this.gotoPage(MAIN_MENU_PAGE);
                GameMenu.pageId = 23;
                new ScoreClient(2).start();
            }
        }
    }
    
    public final void paint(final Graphics g)
    {
        switch (GameMenu.pageId)
        {
            case MAP_PAGE:
            {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, 128, 128);
                // Anchor 3 is HCENTER|VCENTER, so the loading image is centred on the screen.
                g.drawImage(GameMenu.loadingImage, 64, 64, 3);
                g.setColor(0, 255, 0);
                // The bar is introTimer pixels wide starting at x = 10; it grows to 81 px just
                // before update moves to INTRO_PAGE.
                g.fillRect(10, 98, GameMenu.introTimer, 5);
                break;
            }
            case INTRO_PAGE:
            {
                g.setColor(-1);
                g.fillRect(0, 0, 128, 128);
                g.drawImage(GameMenu.introImage, 0, 0, 20);
                g.setColor(0);
                g.setFont(KeyTables.fontBold);
                // The timer cycles 0..10, so "Press 5" is hidden on frames 0, 5 and 10, which
                // makes it blink.
                if (GameMenu.introTimer % 5 != 0)
                {
                    g.drawString("Press 5", 64, 113, 17);
                    break;
                }
                break;
            }
            case MAIN_MENU_PAGE:
            {
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                final String[] menu = GameMenu.activeMenu;
                g.setClip(0, 0, 128, 128);
                // This writes into mainMenu or continueMenu itself, so the replaced first label
                // stays in that array for later paints.
                if (GameCanvas.canPause)
                {
                    if (!BrickBreakerScreen.restarting)
                    {
                        menu[0] = "Resume";
                    }
                    else
                    {
                        menu[0] = "Continue";
                    }
                }
                // Rows are 15 px apart from y = 1. The seven entries of continueMenu end at y = 91,
                // above "Press 5" at 118.
                for (int hPos = 0; hPos < menu.length; ++hPos)
                {
                    // The selected row is drawn in bold red and the others in plain white, all
                    // centred at x = 64.
                    if (hPos == GameMenu.selection)
                    {
                        g.setColor(255, 0, 0);
                        g.setFont(KeyTables.fontBold);
                        g.drawString("" + menu[hPos], 64, 1 + hPos * 15, 17);
                    }
                    else
                    {
                        g.setColor(255, 255, 255);
                        g.setFont(KeyTables.fontPlain);
                        g.drawString("" + menu[hPos], 64, 1 + hPos * 15, 17);
                    }
                }
                // Drawn with the bitmap font, unlike the "Press 5" on the title page, which uses
                // the system font.
                drawPressFive(g, 64, 118, 17);
                break;
            }
            case STORY_PAGE:
            {
                g.setColor(-1);
                g.fillRect(0, 0, 128, 128);
                // Ten lines per page from x = 10, y = 20; the first two coordinate arguments are
                // ignored, as the comment on drawScrollList says.
                drawScrollList(g, GameMenu.sublist, 10, 15, 10, 20, GameMenu.scrollIndex);
                drawRightSoftKey(g, "Back");
                break;
            }
            case LEARN_SUB_MENU:
            {
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                drawTitle(g, "Learn");
                // Six lines per page; pageSize becomes 6 and limits scrolling in update.
                drawList(g, GameMenu.sublist, 6, 14, 64, 20, GameMenu.scrollIndex);
                g.setClip(0, 0, 128, 128);
                drawRightSoftKey(g, "Back");
                break;
            }
            case SUB_MENU:
            {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, 128, 128);
                break;
            }
            case HEROES_PAGE:
            {
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                drawTitle(g, "Heroes");
                drawRightSoftKey(g, "Back");
                drawHighScores(g);
                break;
            }
            case MILLIONAIRES_PAGE:
            {
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                drawTitle(g, "Millionaires");
                // Three states: before a fetch the info text with "Ok"; while fetching a waiting
                // message; after parseScores the online table.
                if (!GameMenu.fetching && !GameMenu.scoresLoaded)
                {
                    drawList(g, GameMenu.sublist, 6, 14, 64, 20, GameMenu.scrollIndex);
                    drawLeftSoftKey(g, "Ok");
                }
                else if (GameMenu.fetching && !GameMenu.scoresLoaded)
                {
                    GameMenu.textRenderers[0].drawString(g, "getting score ...", 64, 64, 3, true);
                    // The download starts from paint, on the sixth frame after fetching is set,
                    // and connecting keeps it to one thread.
                    if (GameMenu.waitTicks < 5)
                    {
                        ++GameMenu.waitTicks;
                    }
                    else if (!GameMenu.connecting)
                    {
                        GameMenu.connecting = true;
                        try
                        {
                            (GameMenu.fetcher = new ScoreClient(0)).start();
                        }
                        catch (Exception e)
                        {
                            System.out.println("Exception in in");
                        }
                    }
                }
                else if (GameMenu.fetching && GameMenu.scoresLoaded)
                {
                    // Draws playerNames and playerScores as filled by parseScores.
                    drawLocalScores(g);
                }
                drawRightSoftKey(g, "Back");
                break;
            }
            case ABOUT_MENU:
            {
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                drawTitle(g, "About");
                drawList(g, GameMenu.sublist, 6, 14, 64, 20, GameMenu.scrollIndex);
                drawRightSoftKey(g, "Back");
                break;
            }
            case GIVE_UP_PAGE:
            {
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                // Each line is drawn at y = 64; the "Give Up?" text wraps to one line.
                for (int i = 0; i < GameMenu.sublist.size(); ++i)
                {
                    GameMenu.textRenderers[0].drawString(g, (String)GameMenu.sublist.elementAt(i), 64, 64, 17, true);
                }
                g.setClip(0, 0, 128, 128);
                drawLeftSoftKey(g, "Yes");
                drawRightSoftKey(g, "No");
                break;
            }
            case NAME_ENTRY_PAGE:
            {
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                drawTitle(g, "High score");
                // Counts the multi-tap window down once per painted frame; names are capped at 5
                // characters, so the length test holds and the count runs to 0.
                if (GameMenu.nameBuffer.length() < 8 && GameMenu.cursorTimer > 0)
                {
                    --GameMenu.cursorTimer;
                }
                g.setColor(255, 255, 255);
                g.setFont(KeyTables.fontPlain);
                GameMenu.textRenderers[0].drawString(g, "YOU HAVE A", 64, 20, 17, true);
                GameMenu.textRenderers[0].drawString(g, "NEW HIGH SCORE ...", 64, 32, 17, true);
                GameMenu.textRenderers[0].drawString(g, "ENTER YOUR NAME", 64, 44, 17, true);
                g.drawString(GameMenu.nameBuffer.toString(), 25, 62, 20);
                // Cursor x is 20 + width + 20 - 15 = 25 + width, just after the typed text, which
                // starts at x = 25; for a 30 px name it sits at x = 55.
                g.drawString("|", 20 + KeyTables.fontPlain.stringWidth(GameMenu.nameBuffer.toString()) + 20 - 15, 62, 20);
                g.setClip(0, 0, 128, 128);
                g.setColor(6409208);
                // Input box from (20, 58), 65 px wide and 20 px high, around the name at y = 62.
                g.drawRect(20, 58, 65, 20);
                GameMenu.textRenderers[0].drawString(g, "Press star key", 64, 90, 17, true);
                GameMenu.textRenderers[0].drawString(g, "to clear..", 64, 103, 17, true);
                g.setColor(255, 255, 255);
                g.setFont(KeyTables.fontBold);
                drawLeftSoftKey(g, "Ok");
                drawRightSoftKey(g, "Cancel");
                break;
            }
            case 12:
            {
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                drawLeftSoftKey(g, "Ok");
                drawRightSoftKey(g, "Cancel");
                // Five lines per page, so pageSize becomes 5 for the scroll checks in update.
                drawList(g, GameMenu.sublist, 5, 14, 64, 20, GameMenu.scrollIndex);
                break;
            }
            case EXIT_BOX:
            {
                g.setColor(-16777216);
                g.fillRect(0, 0, 128, 128);
                g.setFont(KeyTables.fontPlain);
                g.setColor(-1);
                g.drawString("Play With Game Sounds?", 64, 70, 17);
                // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, so the two answers sit in the
                // bottom corners.
                g.drawString("YES", 2, 128, 36);
                g.drawString("NO", 126, 128, 40);
                break;
            }
            case 23:
            {
                g.setColor(-1);
                g.fillRect(0, 0, 128, 128);
                g.setColor(0);
                g.setFont(KeyTables.fontBold);
                g.drawString("Press 5", 64, 113, 17);
                break;
            }
        }
    }
    
    public final void update()
    {
        switch (GameMenu.pageId)
        {
            case MAP_PAGE:
            {
                ++GameMenu.introTimer;
                // After 81 updates the loading page gives way to the title page.
                if (GameMenu.introTimer > 80)
                {
                    this.gotoPage(INTRO_PAGE);
                    break;
                }
                break;
            }
            case INTRO_PAGE:
            {
                // The 0x4020 bits leave the title page; the timer below still counts on this frame
                // but is reset by the next page.
                if ((GameCanvas.heldKeys & 0x4020) != 0x0)
                {
                    this.gotoPage(MAIN_MENU_PAGE);
                }
                ++GameMenu.introTimer;
                if (GameMenu.introTimer > 10)
                {
                    GameMenu.introTimer = 0;
                    break;
                }
                break;
            }
            case MAIN_MENU_PAGE:
            {
                // Bits 0x404 step the selection back and 0x900 step it forward, wrapping: back
                // from 0 goes to 5 with mainMenu or 6 with continueMenu.
                if ((GameCanvas.heldKeys & 0x404) != 0x0)
                {
                    --GameMenu.selection;
                    if (GameMenu.selection < 0)
                    {
                        GameMenu.selection = GameMenu.activeMenu.length - 1;
                    }
                }
                else if ((GameCanvas.heldKeys & 0x900) != 0x0)
                {
                    ++GameMenu.selection;
                    if (GameMenu.selection > GameMenu.activeMenu.length - 1)
                    {
                        GameMenu.selection = 0;
                    }
                }
                // Keys are checked in order, so on one frame the selection moves first and the
                // confirm then acts on the new row.
                if ((GameCanvas.heldKeys & 0x4020) != 0x0)
                {
                    if (GameMenu.menuState == 0)
                    {
                        switch (GameMenu.selection)
                        {
                            case 0:
                            {
                                switch (MainMidlet.demoVersionMode)
                                {
                                    // In demo mode 3 an unlocked demo goes to page 22 with
                                    // screenState 3 instead of starting the game.
                                    case 3:
                                    {
                                        if (GameCanvas.midlet.demo.isUnlocked())
                                        {
                                            GameCanvas.screenState = 3;
                                            this.gotoPage(22);
                                        }
                                        else
                                        {
                                            this.gotoPage(10);
                                        }
                                        return;
                                    }
                                    default:
                                    {
                                        this.gotoPage(10);
                                        return;
                                    }
                                }
                            }
                            case 1:
                            {
                                this.gotoPage(LEARN_SUB_MENU);
                                return;
                            }
                            case 2:
                            {
                                this.gotoPage(HEROES_PAGE);
                                return;
                            }
                            case 3:
                            {
                                this.gotoPage(MILLIONAIRES_PAGE);
                                return;
                            }
                            case 4:
                            {
                                this.gotoPage(ABOUT_MENU);
                                return;
                            }
                            case 5:
                            {
                                this.gotoPage(GIVE_UP_PAGE);
                                break;
                            }
                        }
                    }
                    else
                    {
                        // The indices here are shifted by one compared with the branch above,
                        // because continueMenu puts "Continue" at 0. Index 1 is "Start", which
                        // restarts the game.
                        switch (GameMenu.selection)
                        {
                            case 0:
                            {
                                switch (MainMidlet.demoVersionMode)
                                {
                                    case 3:
                                    {
                                        if (GameCanvas.midlet.demo.isUnlocked())
                                        {
                                            GameCanvas.screenState = 3;
                                            this.gotoPage(22);
                                        }
                                        else
                                        {
                                            this.gotoPage(10);
                                        }
                                        return;
                                    }
                                    default:
                                    {
                                        this.gotoPage(10);
                                        return;
                                    }
                                }
                            }
                            case 1:
                            {
                                switch (MainMidlet.demoVersionMode)
                                {
                                    case 3:
                                    {
                                        if (GameCanvas.midlet.demo.isUnlocked())
                                        {
                                            GameCanvas.screenState = 3;
                                            this.gotoPage(22);
                                        }
                                        else
                                        {
                                            BrickBreakerScreen.restarting = true;
                                            this.gotoPage(10);
                                        }
                                        return;
                                    }
                                    default:
                                    {
                                        BrickBreakerScreen.restarting = true;
                                        this.gotoPage(10);
                                        return;
                                    }
                                }
                            }
                            case 2:
                            {
                                this.gotoPage(LEARN_SUB_MENU);
                                return;
                            }
                            case 3:
                            {
                                this.gotoPage(HEROES_PAGE);
                                return;
                            }
                            case 4:
                            {
                                this.gotoPage(MILLIONAIRES_PAGE);
                                return;
                            }
                            case 5:
                            {
                                this.gotoPage(ABOUT_MENU);
                                return;
                            }
                            case 6:
                            {
                                this.gotoPage(GIVE_UP_PAGE);
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case STORY_PAGE:
            {
                // This page scrolls with the single bits 0x400 and 0x800, unlike the other pages,
                // which use 0x404 and 0x900.
                if ((GameCanvas.heldKeys & 0x400) != 0x0 && GameMenu.scrollIndex != 0)
                {
                    --GameMenu.scrollIndex;
                }
                // The highest page is (size - 1) / pageSize; with 23 lines at 10 per page
                // scrolling stops at page 2.
                if ((GameCanvas.heldKeys & 0x800) != 0x0 && GameMenu.scrollIndex < (GameMenu.sublist.size() - 1) / GameMenu.pageSize)
                {
                    ++GameMenu.scrollIndex;
                }
                if ((GameCanvas.heldKeys & 0x10000) != 0x0)
                {
                    this.gotoPage(MAIN_MENU_PAGE);
                    break;
                }
                break;
            }
            case LEARN_SUB_MENU:
            {
                // Back is handled first, but the scroll checks below still run on the same frame;
                // MAIN_MENU_PAGE does not reset scrollIndex.
                if ((GameCanvas.heldKeys & 0x10000) != 0x0)
                {
                    this.gotoPage(MAIN_MENU_PAGE);
                }
                if ((GameCanvas.heldKeys & 0x404) != 0x0 && GameMenu.scrollIndex != 0)
                {
                    --GameMenu.scrollIndex;
                }
                if ((GameCanvas.heldKeys & 0x900) != 0x0 && GameMenu.scrollIndex < (GameMenu.sublist.size() - 1) / GameMenu.pageSize)
                {
                    ++GameMenu.scrollIndex;
                    break;
                }
                break;
            }
            case SUB_MENU:
            {
                break;
            }
            case HEROES_PAGE:
            {
                if ((GameCanvas.heldKeys & 0x10000) != 0x0)
                {
                    this.gotoPage(MAIN_MENU_PAGE);
                    break;
                }
                break;
            }
            case MILLIONAIRES_PAGE:
            {
                if ((GameCanvas.heldKeys & 0x404) != 0x0 && GameMenu.scrollIndex != 0)
                {
                    --GameMenu.scrollIndex;
                }
                if ((GameCanvas.heldKeys & 0x900) != 0x0 && GameMenu.scrollIndex < (GameMenu.sublist.size() - 1) / GameMenu.pageSize)
                {
                    ++GameMenu.scrollIndex;
                }
                // 0x8000 only raises the flag; paint starts the thread on a later frame.
                if ((GameCanvas.heldKeys & 0x8000) != 0x0 && !GameMenu.fetching)
                {
                    GameMenu.fetching = true;
                }
                if ((GameCanvas.heldKeys & 0x10000) != 0x0)
                {
                    try
                    {
                        // Closes the shared stream and connection of ScoreClient; any exception,
                        // such as when nothing was opened, is ignored so that leaving still works.
                        ScoreClient.inputStream.close();
                        ScoreClient.inputStream = null;
                        ((Connection) ScoreClient.connection).close();
                        ScoreClient.connection = null;
                    }
                    catch (Exception ex) {}
                    GameMenu.fetcher = null;
                    GameMenu.waitTicks = 0;
                    // All fetch flags are cleared, so the next visit opens on the info text again.
                    GameMenu.scoresLoaded = false;
                    GameMenu.connecting = false;
                    GameMenu.fetching = false;
                    this.gotoPage(MAIN_MENU_PAGE);
                    break;
                }
                break;
            }
            case ABOUT_MENU:
            {
                if ((GameCanvas.heldKeys & 0x10000) != 0x0)
                {
                    this.gotoPage(MAIN_MENU_PAGE);
                }
                if ((GameCanvas.heldKeys & 0x404) != 0x0 && GameMenu.scrollIndex != 0)
                {
                    --GameMenu.scrollIndex;
                }
                if ((GameCanvas.heldKeys & 0x900) != 0x0 && GameMenu.scrollIndex < (GameMenu.sublist.size() - 1) / GameMenu.pageSize)
                {
                    ++GameMenu.scrollIndex;
                    break;
                }
                break;
            }
            case GIVE_UP_PAGE:
            {
                if ((GameCanvas.heldKeys & 0x10000) != 0x0)
                {
                    this.gotoPage(MAIN_MENU_PAGE);
                }
                // The current level is copied into scoreStore before exitGame is called.
                if ((GameCanvas.heldKeys & 0x8000) != 0x0)
                {
                    this.scoreStore.savedLevel = GameMenu.level;
                    GameCanvas.exitGame();
                    break;
                }
                break;
            }
            case NAME_ENTRY_PAGE:
            {
                if ((GameCanvas.heldKeys & 0x8000) != 0x0)
                {
                    // Confirm is ignored while the name is empty; otherwise the score is stored at
                    // the slot from checkScore and the submit prompt follows.
                    if (GameMenu.nameBuffer.length() > 0)
                    {
                        if (GameMenu.nameBuffer.length() > 0)
                        {
                            GameMenu.playerName = GameMenu.nameBuffer.toString();
                            GameMenu.nameBuffer.setLength(0);
                        }
                        this.scoreStore.insertEntry(GameMenu.position, GameMenu.score, GameMenu.playerName);
                        this.gotoPage(12);
                        System.out.println(GameMenu.playerName + " g_iPlayerPosition " + GameMenu.position);
                    }
                }
                // Cancel discards the typed name without storing the score.
                if ((GameCanvas.heldKeys & 0x10000) != 0x0)
                {
                    GameMenu.nameBuffer.setLength(0);
                    this.gotoPage(MAIN_MENU_PAGE);
                }
                // Either of the 0x60000 bits deletes the last character and clears lastKey, so the
                // next digit appends instead of cycling.
                if ((GameCanvas.heldKeys & 0x60000) != 0x0)
                {
                    if (GameMenu.nameBuffer.length() > 0)
                    {
                        GameMenu.nameBuffer.setLength(GameMenu.nameBuffer.length() - 1);
                        GameMenu.lastKey = -1;
                    }
                }
                // Multi-tap entry: a new key (or the same key after the timeout) appends a
                // character, repeated presses cycle the last character through the key's table.
                if ((GameCanvas.heldKeys & 0x1) != 0x0)
                {
                    // Example for any digit: on an empty buffer lastKey is -1, so the first branch
                    // appends the key's first character; a repeat while cursorTimer > 0 fails that
                    // test and the second branch replaces the last character with the next one,
                    // wrapping at the end of the table.
                    if (GameMenu.nameBuffer.length() < 5 && (GameMenu.lastKey != 0 || (GameMenu.lastKey == 0 && GameMenu.cursorTimer == 0)))
                    {
                        GameMenu.lastKey = 0;
                        GameMenu.charIndex = 0;
                        GameMenu.nameBuffer.append(KeyTables.keyZero[GameMenu.charIndex]);
                    }
                    else if (GameMenu.nameBuffer.length() < 5 || (GameMenu.nameBuffer.length() == 5 && GameMenu.lastKey == 0 && GameMenu.cursorTimer > 0))
                    {
                        if (GameMenu.charIndex < KeyTables.keyZero.length - 1)
                        {
                            ++GameMenu.charIndex;
                        }
                        else
                        {
                            GameMenu.charIndex = 0;
                        }
                        GameMenu.nameBuffer.setCharAt(GameMenu.nameBuffer.length() - 1, KeyTables.keyZero[GameMenu.charIndex]);
                    }
                    // Every press restarts the 20-frame window. paint on NAME_ENTRY_PAGE counts it
                    // down once per frame, so a repeat of the same key within 20 paints cycles the
                    // last character, and a later repeat appends a new one. No branch appends once
                    // the buffer holds 5 characters, which caps names at 5.
                    GameMenu.cursorTimer = 20;
                }
                if ((GameCanvas.heldKeys & 0x2) != 0x0)
                {
                    if (GameMenu.nameBuffer.length() < 5 && (GameMenu.lastKey != 1 || (GameMenu.lastKey == 1 && GameMenu.cursorTimer == 0)))
                    {
                        GameMenu.lastKey = 1;
                        GameMenu.charIndex = 0;
                        GameMenu.nameBuffer.append(KeyTables.keyOne[GameMenu.charIndex]);
                    }
                    else if (GameMenu.nameBuffer.length() < 5 || (GameMenu.nameBuffer.length() == 5 && GameMenu.lastKey == 1 && GameMenu.cursorTimer > 0))
                    {
                        if (GameMenu.charIndex < KeyTables.keyOne.length - 1)
                        {
                            ++GameMenu.charIndex;
                        }
                        else
                        {
                            GameMenu.charIndex = 0;
                        }
                        GameMenu.nameBuffer.setCharAt(GameMenu.nameBuffer.length() - 1, KeyTables.keyOne[GameMenu.charIndex]);
                    }
                    GameMenu.cursorTimer = 20;
                }
                if ((GameCanvas.heldKeys & 0x4) != 0x0)
                {
                    // Each digit bit is tested on its own, so two digits held on one frame are
                    // both processed, in digit order.
                    if (GameMenu.nameBuffer.length() < 5 && (GameMenu.lastKey != 2 || (GameMenu.lastKey == 2 && GameMenu.cursorTimer == 0)))
                    {
                        GameMenu.lastKey = 2;
                        GameMenu.charIndex = 0;
                        GameMenu.nameBuffer.append(KeyTables.keyTwo[GameMenu.charIndex]);
                    }
                    else if (GameMenu.nameBuffer.length() < 5 || (GameMenu.nameBuffer.length() == 5 && GameMenu.lastKey == 2 && GameMenu.cursorTimer > 0))
                    {
                        if (GameMenu.charIndex < KeyTables.keyTwo.length - 1)
                        {
                            ++GameMenu.charIndex;
                        }
                        else
                        {
                            GameMenu.charIndex = 0;
                        }
                        GameMenu.nameBuffer.setCharAt(GameMenu.nameBuffer.length() - 1, KeyTables.keyTwo[GameMenu.charIndex]);
                    }
                    GameMenu.cursorTimer = 20;
                }
                if ((GameCanvas.heldKeys & 0x8) != 0x0)
                {
                    if (GameMenu.nameBuffer.length() < 5 && (GameMenu.lastKey != 3 || (GameMenu.lastKey == 3 && GameMenu.cursorTimer == 0)))
                    {
                        GameMenu.lastKey = 3;
                        GameMenu.charIndex = 0;
                        GameMenu.nameBuffer.append(KeyTables.keyThree[GameMenu.charIndex]);
                    }
                    else if (GameMenu.nameBuffer.length() < 5 || (GameMenu.nameBuffer.length() == 5 && GameMenu.lastKey == 3 && GameMenu.cursorTimer > 0))
                    {
                        if (GameMenu.charIndex < KeyTables.keyThree.length - 1)
                        {
                            ++GameMenu.charIndex;
                        }
                        else
                        {
                            GameMenu.charIndex = 0;
                        }
                        GameMenu.nameBuffer.setCharAt(GameMenu.nameBuffer.length() - 1, KeyTables.keyThree[GameMenu.charIndex]);
                    }
                    GameMenu.cursorTimer = 20;
                }
                if ((GameCanvas.heldKeys & 0x10) != 0x0)
                {
                    if (GameMenu.nameBuffer.length() < 5 && (GameMenu.lastKey != 4 || (GameMenu.lastKey == 4 && GameMenu.cursorTimer == 0)))
                    {
                        GameMenu.lastKey = 4;
                        GameMenu.charIndex = 0;
                        GameMenu.nameBuffer.append(KeyTables.keyFour[GameMenu.charIndex]);
                    }
                    else if (GameMenu.nameBuffer.length() < 5 || (GameMenu.nameBuffer.length() == 5 && GameMenu.lastKey == 4 && GameMenu.cursorTimer > 0))
                    {
                        if (GameMenu.charIndex < KeyTables.keyFour.length - 1)
                        {
                            ++GameMenu.charIndex;
                        }
                        else
                        {
                            GameMenu.charIndex = 0;
                        }
                        GameMenu.nameBuffer.setCharAt(GameMenu.nameBuffer.length() - 1, KeyTables.keyFour[GameMenu.charIndex]);
                    }
                    GameMenu.cursorTimer = 20;
                }
                if ((GameCanvas.heldKeys & 0x20) != 0x0)
                {
                    if (GameMenu.nameBuffer.length() < 5 && (GameMenu.lastKey != 5 || (GameMenu.lastKey == 5 && GameMenu.cursorTimer == 0)))
                    {
                        GameMenu.lastKey = 5;
                        GameMenu.charIndex = 0;
                        GameMenu.nameBuffer.append(KeyTables.keyFive[GameMenu.charIndex]);
                    }
                    else if (GameMenu.nameBuffer.length() < 5 || (GameMenu.nameBuffer.length() == 5 && GameMenu.lastKey == 5 && GameMenu.cursorTimer > 0))
                    {
                        if (GameMenu.charIndex < KeyTables.keyFive.length - 1)
                        {
                            ++GameMenu.charIndex;
                        }
                        else
                        {
                            GameMenu.charIndex = 0;
                        }
                        GameMenu.nameBuffer.setCharAt(GameMenu.nameBuffer.length() - 1, KeyTables.keyFive[GameMenu.charIndex]);
                    }
                    GameMenu.cursorTimer = 20;
                }
                if ((GameCanvas.heldKeys & 0x40) != 0x0)
                {
                    if (GameMenu.nameBuffer.length() < 5 && (GameMenu.lastKey != 6 || (GameMenu.lastKey == 6 && GameMenu.cursorTimer == 0)))
                    {
                        GameMenu.lastKey = 6;
                        GameMenu.charIndex = 0;
                        GameMenu.nameBuffer.append(KeyTables.keySix[GameMenu.charIndex]);
                    }
                    else if (GameMenu.nameBuffer.length() < 5 || (GameMenu.nameBuffer.length() == 5 && GameMenu.lastKey == 6 && GameMenu.cursorTimer > 0))
                    {
                        if (GameMenu.charIndex < KeyTables.keySix.length - 1)
                        {
                            ++GameMenu.charIndex;
                        }
                        else
                        {
                            GameMenu.charIndex = 0;
                        }
                        GameMenu.nameBuffer.setCharAt(GameMenu.nameBuffer.length() - 1, KeyTables.keySix[GameMenu.charIndex]);
                    }
                    GameMenu.cursorTimer = 20;
                }
                if ((GameCanvas.heldKeys & 0x80) != 0x0)
                {
                    if (GameMenu.nameBuffer.length() < 5 && (GameMenu.lastKey != 7 || (GameMenu.lastKey == 7 && GameMenu.cursorTimer == 0)))
                    {
                        GameMenu.lastKey = 7;
                        GameMenu.charIndex = 0;
                        GameMenu.nameBuffer.append(KeyTables.keySeven[GameMenu.charIndex]);
                    }
                    else if (GameMenu.nameBuffer.length() < 5 || (GameMenu.nameBuffer.length() == 5 && GameMenu.lastKey == 7 && GameMenu.cursorTimer > 0))
                    {
                        if (GameMenu.charIndex < KeyTables.keySeven.length - 1)
                        {
                            ++GameMenu.charIndex;
                        }
                        else
                        {
                            GameMenu.charIndex = 0;
                        }
                        GameMenu.nameBuffer.setCharAt(GameMenu.nameBuffer.length() - 1, KeyTables.keySeven[GameMenu.charIndex]);
                    }
                    GameMenu.cursorTimer = 20;
                }
                if ((GameCanvas.heldKeys & 0x100) != 0x0)
                {
                    if (GameMenu.nameBuffer.length() < 5 && (GameMenu.lastKey != 8 || (GameMenu.lastKey == 8 && GameMenu.cursorTimer == 0)))
                    {
                        GameMenu.lastKey = 8;
                        GameMenu.charIndex = 0;
                        GameMenu.nameBuffer.append(KeyTables.keyEight[GameMenu.charIndex]);
                    }
                    else if (GameMenu.nameBuffer.length() < 5 || (GameMenu.nameBuffer.length() == 5 && GameMenu.lastKey == 8 && GameMenu.cursorTimer > 0))
                    {
                        if (GameMenu.charIndex < KeyTables.keyEight.length - 1)
                        {
                            ++GameMenu.charIndex;
                        }
                        else
                        {
                            GameMenu.charIndex = 0;
                        }
                        GameMenu.nameBuffer.setCharAt(GameMenu.nameBuffer.length() - 1, KeyTables.keyEight[GameMenu.charIndex]);
                    }
                    GameMenu.cursorTimer = 20;
                }
                if ((GameCanvas.heldKeys & 0x200) != 0x0)
                {
                    if (GameMenu.nameBuffer.length() < 5 && (GameMenu.lastKey != 9 || (GameMenu.lastKey == 9 && GameMenu.cursorTimer == 0)))
                    {
                        GameMenu.lastKey = 9;
                        GameMenu.charIndex = 0;
                        GameMenu.nameBuffer.append(KeyTables.keyNine[GameMenu.charIndex]);
                    }
                    else if (GameMenu.nameBuffer.length() < 5 || (GameMenu.nameBuffer.length() == 5 && GameMenu.lastKey == 9 && GameMenu.cursorTimer > 0))
                    {
                        if (GameMenu.charIndex < KeyTables.keyNine.length - 1)
                        {
                            ++GameMenu.charIndex;
                        }
                        else
                        {
                            GameMenu.charIndex = 0;
                        }
                        GameMenu.nameBuffer.setCharAt(GameMenu.nameBuffer.length() - 1, KeyTables.keyNine[GameMenu.charIndex]);
                    }
                    GameMenu.cursorTimer = 20;
                    // Only the key-9 block ends with a break, and it is the last check, so flow is
                    // the same as without it.
                    break;
                }
                break;
            }
            case 12:
            {
                // Confirm starts ScoreClient(1) and returns to the main menu through finally,
                // whether or not the start throws.
                if ((GameCanvas.heldKeys & 0x8000) != 0x0)
                {
                    try
                    {
                        (GameMenu.fetcher = new ScoreClient(1)).start();
                    }
                    catch (Exception e)
                    {
                        System.out.println("error in connection " + e);
                    }
                    finally
                    {
                        this.gotoPage(MAIN_MENU_PAGE);
                    }
                }
                else if ((GameCanvas.heldKeys & 0x404) != 0x0)
                {
                    if (GameMenu.scrollIndex != 0)
                    {
                        --GameMenu.scrollIndex;
                    }
                }
                else if ((GameCanvas.heldKeys & 0x900) != 0x0)
                {
                    if (GameMenu.scrollIndex < (GameMenu.sublist.size() - 1) / GameMenu.pageSize)
                    {
                        ++GameMenu.scrollIndex;
                    }
                }
                else if ((GameCanvas.heldKeys & 0x10000) != 0x0)
                {
                    this.gotoPage(MAIN_MENU_PAGE);
                }
                break;
            }
            case EXIT_BOX:
            {
                // Both answers go to INTRO_PAGE, which reloads scoreStore and the saved state.
                if ((GameCanvas.heldKeys & 0x10000) != 0x0)
                {
                    this.gotoPage(INTRO_PAGE);
                }
                else if ((GameCanvas.heldKeys & 0x8000) != 0x0)
                {
                    this.gotoPage(INTRO_PAGE);
                    break;
                }
                break;
            }
            case 23:
            {
                if ((GameCanvas.heldKeys & 0x4020) != 0x0)
                {
                    // While loadCount is below MainMidlet.trialDays the normal start-up continues
                    // on the loading page; otherwise page 22 and screenState 3 take over.
                    if (GameMenu.loadCount < MainMidlet.trialDays)
                    {
                        this.gotoPage(0);
                    }
                    else
                    {
                        this.gotoPage(22);
                        GameCanvas.screenState = 3;
                    }
                    return;
                }
                break;
            }
        }
    }
    
    private static void drawLeftSoftKey(final Graphics g, final String str)
    {
        g.setColor(255, 255, 255);
        g.setFont(KeyTables.fontPlain);
        // Anchor 36 is BOTTOM|LEFT, placing the label in the bottom-left corner with its base at y
        // = 124.
        GameMenu.textRenderers[0].drawString(g, str, 3, 124, 36, true);
    }
    
    private static void drawRightSoftKey(final Graphics g, final String str)
    {
        g.setColor(255, 255, 255);
        g.setFont(KeyTables.fontPlain);
        // Anchor 40 is BOTTOM|RIGHT, so the label ends at x = 123 in the bottom-right corner.
        GameMenu.textRenderers[0].drawString(g, str, 123, 124, 40, true);
    }
    
    private static void drawTitle(final Graphics g, final String str)
    {
        g.setColor(255, 255, 255);
        g.setFont(KeyTables.fontBold);
        // Centred at the top of the screen and upper-cased before drawing.
        GameMenu.textRenderers[0].drawString(g, str.toUpperCase(), 64, 1, 17, true);
    }
    
    private static void drawHighScores(final Graphics g)
    {
        g.setColor(255, 255, 255);
        GameMenu.textRenderers[0].drawString(g, "Name", 32, 15, 17, true);
        GameMenu.textRenderers[0].drawString(g, "Score", 94, 15, 17, true);
        // Rows are 13 px apart from y = 35; each row pairs labels[i] with values[i], so values
        // needs at least as many entries as labels.
        for (int len = GameMenu.scoreStore.labels.length, i = 0; i < len; ++i)
        {
            GameMenu.textRenderers[0].drawString(g, GameMenu.scoreStore.labels[i], 32, 35 + i * 13, 17, true);
            GameMenu.textRenderers[0].drawString(g, "" + GameMenu.scoreStore.values[i], 104, 35 + i * 13, 17, true);
        }
    }
    
    protected final void checkScore(final int score)
    {
        // Resets the name and slot from any earlier game before searching.
        GameMenu.score = score;
        GameMenu.playerName = "";
        GameMenu.position = -1;
        final SaveData scores = GameMenu.scoreStore;
        final int value = score;
        final int counter = scores.values.length;
        int i = 0;
        int pos;
        // First table slot whose score is beaten, or -1.
        while (true)
        {
            if (i < counter)
            {
                // A strict comparison: with values {50, 40, 30, 20, 10} a score of 35 gives slot
                // 2, while 40 beats only 30 and also lands in slot 2.
                if (value > scores.values[i])
                {
                    pos = i;
                    break;
                }
                ++i;
            }
            else
            {
                pos = -1;
                break;
            }
        }
        GameMenu.position = pos;
        if (GameMenu.position != -1)
        {
            for (int j = 0; j < 5; ++j)
            {
                System.out.println(GameMenu.scoreStore.labels[j] + "   " + GameMenu.scoreStore.values[j]);
            }
            // A place in the table leads to name entry; otherwise the main menu opens with its
            // first row selected.
            this.gotoPage(NAME_ENTRY_PAGE);
        }
        else
        {
            GameMenu.selection = 0;
            this.gotoPage(MAIN_MENU_PAGE);
        }
    }
    
    private static void drawLocalScores(final Graphics g)
    {
        GameMenu.textRenderers[0].drawString(g, "Name", 2, 20, 20, true);
        GameMenu.textRenderers[0].drawString(g, "Score", 78, 20, 20, true);
        // Empty slots are skipped; parseScores fills every slot it resets with "empty" and "--",
        // so all five rows show.
        for (int i = 0; i < 5; ++i)
        {
            if (GameMenu.playerNames[i] != null && GameMenu.playerScores[i] != null)
            {
                GameMenu.textRenderers[0].drawString(g, GameMenu.playerNames[i], 2, 32 + i * 13, 20, true);
                GameMenu.textRenderers[0].drawString(g, GameMenu.playerScores[i], 78, 32 + i * 13, 20, true);
            }
        }
    }
    
    // Parses "name~~score~~name~~score~~..." into the online score table.
    static void parseScores(String data)
    {
        // The first five slots are reset first, so a short reply does not leave names from an
        // earlier download.
        for (int i = 0; i < 5; ++i)
        {
            GameMenu.playerNames[i] = "empty";
            GameMenu.playerScores[i] = "--";
        }
        String aux = null;
        int counter = 0;
        data = data.trim();
        // This exact reply leaves the defaults and only marks the scores as loaded.
        if (!data.equals("null~~null"))
        {
            // Each name and score must be followed by "~~", including the last one. For
            // "A~~12~~B~~7~~" the loop reads A, 12, then B, 7, and stops at the empty rest; a
            // leftover of two characters or fewer is ignored.
            while (data.length() > 2)
            {
                // 126 is the code of '~'; the substring after it skips both separator characters,
                // hence the + 2.
                aux = data.substring(0, data.indexOf(126));
                GameMenu.playerNames[counter] = aux;
                data = data.substring(aux.length() + 2, data.length());
                aux = data.substring(0, data.indexOf(126));
                GameMenu.playerScores[counter] = aux;
                data = data.substring(aux.length() + 2, data.length());
                ++counter;
            }
        }
        // Set even for the empty reply, so paint switches to the table view.
        GameMenu.scoresLoaded = true;
    }
    
    // Reads a resource holding a row count, a column count and then the shorts row by row.
    private static short[][] readShortTable(final String path) throws IOException
    {
        // Loaded through the class loader with an absolute resource path; DataInputStream reads
        // the shorts big-endian.
        final DataInputStream in = new DataInputStream(new String().getClass().getResourceAsStream(path));
        final short n = in.readShort();
        final short m = in.readShort();
        // An n-by-m table filled row by row; a resource that ends early throws EOFException, which
        // MAIN_MENU_PAGE catches and logs.
        final short[][] data = new short[n][m];
        for (int i = 0; i < n; ++i)
        {
            for (int j = 0; j < m; ++j)
            {
                data[i][j] = in.readShort();
            }
        }
        in.close();
        return data;
    }
    
    public static void drawPressFive(final Graphics g, final int x, final int y, final int align)
    {
        g.setColor(255, 255, 255);
        g.setFont(KeyTables.fontBold);
        // Anchor and position come from the caller; the main menu centres it at (64, 118) with
        // TOP|HCENTER.
        GameMenu.textRenderers[0].drawString(g, "Press 5", x, y, align, true);
    }
    
    static {
        GameMenu.scrollIndex = 0;
        GameMenu.selection = 0;
        GameMenu.introTimer = 0;
        GameMenu.drawY = 0;
        GameMenu.offset = 0;
        // mainMenu has six entries and continueMenu seven; update maps the same actions to indices
        // shifted by one between them.
        GameMenu.mainMenu = new String[] { "Start", "Learn", "Heroes", "Millionaires", "About", "Give Up" };
        GameMenu.continueMenu = new String[] { "Continue", "Start", "Learn", "Heroes", "Millionaires", "About", "Give Up" };
        // Ten slots, though parseScores resets and drawLocalScores shows only the first five.
        GameMenu.playerNames = new String[] { "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty" };
        GameMenu.playerScores = new String[] { "--", "--", "--", "--", "--", "--", "--", "--", "--", "--" };
        new Vector();
        GameMenu.sublist = new Vector();
        // Shared by name entry across visits; confirm and cancel clear it.
        GameMenu.nameBuffer = new StringBuffer();
        GameMenu.loadCount = 0;
    }
}
