/*
 * Runs the in-game screens of a 128 by 128 brick-breaking game as a state machine held in state.
 * update() reads the key masks collected by GameCanvas and advances timers, paint(Graphics) draws
 * the current state, and setScreen(int) moves between states. In the play state, paint also
 * carries most of the simulation: it removes broken bricks, checks whether the level is over,
 * moves balls and tests them against paddles and bricks, drops and collects power-ups, and moves
 * arrow shots and touchstone bullets. startLevel(int) clears the per-level lists and flags, places
 * a fresh paddle and ball, and builds the bricks through loadMap or, for levels 13 and 14, in
 * code. Broken bricks go to applyBrickEffect, which marks neighbouring bricks or adds a falling
 * PowerUp to effects; score, level, lives, paused, balls and paddles are static, so every instance
 * shares them.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BrickBreakerScreen implements KeyTables {
    /**
     * Current screen id, changed only through setScreen. 0 is loading plus the power-up intro
     * page, 3 is play, 4 a stand-alone three-entry menu, 6 to 8 the result pages, 10 the hand-back
     * to the menus, 20 the story page and 21 the intro page shown between levels.
     */
    protected int state;

    /**
     * Step counter for state 0. While GameCanvas.canPause is false, update runs one step per call
     * and then increments it, so loading takes seventeen calls (steps 0 to 16), and step 16 starts
     * the level. A value of 17 or more means loading is done and the intro page waits for the
     * player; the pause menu's New Game sets it straight to 17, so images are not loaded again.
     */
    protected int loadStep;

    /**
     * Highlighted entry of the three-item menu used by the pause overlay and by state 4. Moving up
     * from 0 wraps to 2 and moving down from 2 wraps to 0. Choosing New Game or Main Menu puts it
     * back to 0; Resume leaves it as it is.
     */
    private int menuIndex;

    /**
     * Running score, static so it survives startLevel. resetCounters zeroes it, which is why
     * loading step 16 saves it in startScore and writes it back. Coin power-ups add to it, and the
     * game-over page passes it to the menu's checkScore when it is above 0.
     */
    static int score;

    /**
     * Current level number, counting from 1. startLevel, loadPowerUpTexts and several per-level
     * switches read it, and the level-end sequences increment it. A value above 15 after a cleared
     * level shows the win page (state 8) instead of the next intro.
     */
    static int level;

    /**
     * Offset from minimum that randomRange produced on its previous call. It is one static value
     * for every caller, so the repeat check in one range compares against a value drawn for a
     * different range.
     */
    private static int lastRandom;

    /**
     * Set by New Game in the pause menu or state 4, and by confirming the game-over page. In state
     * 0 it makes the end of the intro call startLevel and resetCounters before play begins, and it
     * is cleared there.
     */
    protected static boolean restarting;

    /**
     * Labels for the three menu entries; the array index is the menuIndex value that update acts
     * on: 0 resumes, 1 starts a new game, 2 returns to the main menu.
     */
    private static String[] menuItems = {"Resume", "New Game", "Main Menu"};

    private GameCanvas canvas;

    /**
     * Wrapped lines of the story text shown in state 20, built by setScreen(20). Its size limits
     * how far GameMenu.scrollIndex may page in update. loadPowerUpTexts empties it.
     */
    private Vector textLines;

    /**
     * Threshold for the second level-end check in paint: when at most this many bricks remain and
     * every one of them is kind 9 or 12, the level ends. A shielded hit that turns a kind 9 brick
     * into a breakable one lowers it by one.
     */
    static int minBricks;

    /**
     * Spare lives, held in a byte. resetCounters sets 2 and the HUD prints lives + 1, so a new
     * game shows Life : 3. Power-up type 1 adds one.
     */
    static byte lives;

    /**
     * Frame counter for the blinking prompt on states 0 and 21. The prompt from
     * GameMenu.drawPressFive is drawn when animTick % 5 is not 0, which is four frames out of
     * five.
     */
    private byte animTick;

    /**
     * Set to 30 by startLevel before a map is read. loadMap compares each map row with it when it
     * chooses the variant passed to a new brick.
     */
    private byte startRow;

    private byte startCol;

    /**
     * Static value that startLevel, bonus-bar expiry and the type 31 power-up set to 126, and that
     * picking up the type 12 power-up lowers to 82.
     */
    static int deflectLimit = 126;

    /**
     * Counts the frames in which a movement key moves the paddle. Paddle speed grows by its
     * acceleration only when the count is even, so the speed rises every second moving frame.
     */
    private byte ballTick;

    /**
     * Ball created by startLevel or by loading step 0. The same object is added to balls, and the
     * game loop works through balls.
     */
    private Ball ball;

    /**
     * Static list of live balls. update removes those whose lost flag is set and hides the first
     * paddle when the list becomes empty. paint moves, collides and draws every ball in it.
     */
    static Vector balls = new Vector();

    /**
     * Bricks, or bonus coins, of the current level as Pickup objects. loadMap appends them row by
     * row, and applyBrickEffect depends on that order when it walks left and right through list
     * indexes.
     */
    private Vector bricks = new Vector();

    /**
     * Downward shots fired by live touchstone bricks (kind 24). Each frame a bullet falls by the
     * value in its type field. Its visible flag marks it as finished, and the bullet pass then
     * removes it.
     */
    private Vector bullets = new Vector();

    Image imgHitFlash;

    static Image imgBricks;

    static Image imgCrack;

    static Image imgBrickAlt;

    static Image imgBall;

    static Image imgPaddle;

    /**
     * Images for the bar from power-up type 12. imgPaddleBar is revealed from the centre outward
     * through a clip, and imgBurst scrolls across just above it once the bar is fully open.
     */
    private Image imgPaddleBar;

    private Image imgBurst;

    /**
     * True while the type 12 bar is shown. update counts bonusTimer to 110 unpaused frames, then
     * clears this flag together with the bar's animation fields.
     */
    static boolean bonusActive;

    byte bonusTimer;

    /**
     * Vertical offsets into imgPaddleBar. The bar is drawn through a 6-pixel clip at y 98 with the
     * image placed at 98 minus the offset, so offset 0 shows image rows 0 to 5 and offset 6 shows
     * rows 6 to 11. bonusIndex switches between them to give a two-frame animation.
     */
    private byte[] bonusOffsets = { 0, 6 };

    byte bonusFrame;

    byte bonusIndex;

    /**
     * Left edge of the clip that reveals the bar. It starts at 64 and drops by 16 per unpaused
     * frame, and the clip width is (64 - bonusX) * 2, so the bar opens evenly about x 64. At 48 it
     * covers x 48 to 80, at 32 it covers 32 to 96, and at 0 the full 128.
     */
    int bonusX = 64;

    /**
     * X of the burst image once the bar is fully open. It moves 33 pixels on every even bonusFrame
     * and is reset to 0 once it passes 128, so the positions run 0, 33, 66, 99 and back to 0.
     */
    int bonusScroll;

    /**
     * Set when a kind 8 brick breaks. While it is set, paint counts freezeTimer in the per-ball
     * loop, and at 10 it clears both and gives a random diagonal direction to the ball being
     * processed at that moment.
     */
    private boolean freezeFlag;

    private byte freezeTimer;

    /**
     * Frame counter for the pause at the end of a level; it rests at 1. Each end check raises it.
     * While it is below roundDelayMax (40), WELL DONE and a 40-frame transition are kept up. When
     * it reaches 40 the level advances and it returns to 1. Counting up from 1, that is 38 frames
     * of message, and the level advances on the 39th increment.
     */
    private int roundDelay = 1;

    private int roundDelayMax = 40;

    /**
     * Set during any level-end pause, and paint shows a blinking WELL DONE while it is set. On
     * touchstone levels it also keeps roundDelay counting on later frames, after the condition
     * that set it is gone.
     */
    private boolean touchstoneDone;

    Image imgTouchstone;

    Image imgTouchstoneAlt;

    /**
     * Set by power-up type 30. It is cleared by type 31, or in paint once slowTimer passes 100.
     * update reads it to decide which key mask moves the paddle which way.
     */
    boolean slowMode;

    byte slowTimer;

    /**
     * Size of the map file read by loadMap: 9 rows of 8 cells, one byte each. gridRows and
     * gridCols hold the same 9 and 8 for the area-break walks and spawnBrickRow.
     */
    private byte mapRows;

    private byte mapCols;

    /**
     * Level map: each cell holds the brick's kind minus 1, or -1 when the cell is empty. Cell
     * (row, col) matches a brick at x = col * 16 and y = 16 + row * 8. The removal pass in paint
     * writes -1 when a brick goes, and that -1 stops the row and column walks in applyBrickEffect
     * at gaps.
     */
    private int[][] brickGrid;

    /**
     * Frames since the last row drop on level 14. When it reaches spawnInterval (60), every brick
     * moves down 8 pixels and spawnBrickRow adds a new row at the top.
     */
    private int spawnTick;

    private int spawnInterval = 60;

    /**
     * Unpaused frames played on level 14. Reaching maxTicks (600) ends the level as survived; at
     * one drop every 60 frames, that is ten drops after the first row.
     */
    private int elapsedTicks;

    private int maxTicks = 600;

    /**
     * Static count of rows spawned on level 14. spawnBrickRow adds one per row and, at 12, wipes
     * the bricks, hides the paddle and starts again from 0. Breaking a kind 6 brick there takes
     * one off.
     */
    private static int layersLeft;

    /**
     * Falling PowerUp objects added by applyBrickEffect. paint moves each one down 3 pixels per
     * unpaused frame and applies it when it overlaps the first paddle. Once its y reaches 128, the
     * prune at the top of the play state removes it.
     */
    Vector effects = new Vector();

    /**
     * Generator for the random drops in applyBrickEffect; randomRange creates its own Random on
     * each call instead.
     */
    private Random random = new Random();

    static Image imgArrowShot;

    private static Image imgBallistaFlip;

    private static Image imgBonus;

    private static Image imgSpeedUp;

    private static Image imgSlowDown;

    private static Image imgFreeze;

    private static Image imgReverse;

    private static Image imgExtraBall;

    /**
     * Frame tables passed to PowerUp. loadPowerUpTexts centres sprites with entries 0 and 1 as
     * width and height. frameBallista, for example, is 15 by 16 and is placed at x 64 - 7 = 57 and
     * y 84 + 5 - 8 = 81.
     */
    private static byte[] frameBallista = { 15, 16, 3, 1 };

    private static byte[] frameReverse = { 15, 21, 1, 0 };

    private static byte[] frameFirePower = { 20, 18, 3, 1 };

    private static byte[] frameExtraLife = { 15, 16, 1, 0 };

    private static byte[] frameForcefield = { 14, 13, 4, 2 };

    private static byte[] frameSpeedUp = { 10, 10, 4, 0 };

    private static byte[] frameSlowDown = { 11, 10, 4, 1 };

    private static byte[] frameFreezeIcon = { 18, 9, 4, 1 };

    private static byte[] frameShrink = { 43, 7, 3, 1 };

    /**
     * Two frame sequences whose lengths limit two power-up animations in paint. Type 21 wraps its
     * frame index when it reaches bounceFrames.length - 1 (4), so it cycles 0 to 3. Type 10 wraps
     * at pulseFrames.length (7), so it cycles 0 to 6.
     */
    static final byte[] bounceFrames = new byte[] { 0, 1, 2, 1, 0 };

    static final byte[] pulseFrames = new byte[] { 0, 1, 2, 3, 2, 1, 0 };

    private static byte[] frameGrow = { 35, 7, 4, 1 };

    /**
     * Frame counter for transitions. update raises it each frame until it reaches
     * transitionLength, then resets it and ends the transition, so a transition lasts
     * transitionLength + 1 update calls.
     */
    byte flashTimer;

    /**
     * While true, ball motion, power-up fall and animation, bullet and shot motion and most timers
     * stop, but drawing goes on. transitionLength is 20 normally, 40 in level-end pauses and 36
     * after the paddle is hidden.
     */
    boolean transition;

    /**
     * Armed by picking up power-up type 18. The next press in heldKeys mask 0x100 while not paused
     * turns it into a transition.
     */
    boolean pendingTransition;

    private byte transitionLength = 20;

    /**
     * Single-launcher mode from power-up type 28. The type 28 and type 9 pickups each switch the
     * other launcher off, so this flag and cannonActive are not both set by a pickup.
     */
    boolean arrowsActive;

    /**
     * Shot counter shared by both launchers; a press fires while it is 0 or more. The single
     * launcher spends 1 per press, so 10 gives 11 shots and the next press switches it off. With
     * one paddle, the twin cannons spend 2 per press, so 10 gives six presses (12 shots) before
     * the switch-off. Switching a launcher off refills the counter to 10.
     */
    byte arrowAmmo = 10;

    /**
     * Single launcher on the paddle: arrowX is paddle x plus 2, 6 or 10 for paddle mode 1, 2 or 3,
     * and arrowY is paddle y minus 11. The tip, where shots start, is 12 to the right and 10
     * above. With the paddle at (64, 116) in mode 2, the launcher is at (70, 105) and the tip at
     * (82, 95).
     */
    private int arrowX;

    private int arrowY;

    private int arrowTipX;

    private int arrowTipY;

    /**
     * Twin-cannon position: cannonX is the paddle's x and cannonY is its y minus 11. The first
     * barrel is 13 to the right of cannonX and 10 above cannonY, and the second barrel is paddle
     * width minus 30 to the right of the first.
     */
    private int cannonX;

    private int cannonY;

    private int cannonBarrelX;

    private int cannonBarrelY;

    /**
     * Number of 3-pixel segments drawn between the cannons: 4, 5 or 9 for paddle mode 1, 2 or 3.
     * The link is therefore 12, 15 or 27 pixels long.
     */
    private byte cannonCount;

    boolean cannonActive;

    /**
     * Shots from either launcher, kept as FloatingText. paint moves each one up 10 pixels per
     * unpaused frame and tests it against the bricks. A later pass removes shots that were blocked
     * or have reached y 0.
     */
    Vector arrowShots = new Vector();

    /**
     * Re-entry guard for paint. A call that arrives while the flag is set returns without drawing.
     */
    private boolean painting;

    /**
     * Frames left on the shield from power-up type 13. update switches shieldOn off once the count
     * runs out and refills this to 50.
     */
    byte shieldTimer = 50;

    boolean shieldOn;

    /**
     * Grid width used by the area breaks in applyBrickEffect and by spawnBrickRow, the same 8
     * columns as the map.
     */
    private byte gridCols = 8;

    private byte gridOffsetX = 0;

    private byte gridRows = 9;

    private byte gridOffsetY = 0;

    /**
     * Index of the brick being tested in paint's per-ball loop. After an area break,
     * applyBrickEffect sets it to -1. The loop's increment then makes it 0, so the scan starts
     * again from the first brick and sees the newly marked ones.
     */
    private int brickCursor = 0;

    /**
     * Static list of paddles. startLevel puts one in at (64, 116), and most code reads only
     * element 0.
     */
    static Vector paddles = new Vector();

    /**
     * Text for the coin pickup's score popup. It is set from roundBonus or from the level band
     * just before the FloatingText is made, and set back to null afterwards.
     */
    private String popupText;

    /**
     * Rising score texts. Each moves up 3 pixels per unpaused frame and is removed once its textY
     * is 0 or less.
     */
    Vector scorePopups = new Vector();

    /**
     * Countdown in seconds for the timed bonus levels; startLevel sets 60 for level 13, and paint
     * draws the clock from it.
     */
    private int bonusSecondsLeft;

    private byte blinkTick;

    /**
     * Frames into the current second, from 0 to bonusTicksPerSec - 1. With bonusTicksPerSec at 60,
     * a second is 60 unpaused update calls and a full bonus round is 3600.
     */
    private byte bonusTicks;

    private int bonusTicksPerSec;

    /**
     * Layout of the level 13 coin column: bonusRows coins in each of bonusCols columns.
     * bonusStartRow starts at 2, is passed to each coin, and rises by one per row.
     */
    private byte bonusRows;

    private byte bonusCols;

    private byte bonusStartRow;

    /**
     * Score the next coin pickup is worth on a bonus level. It is set when a coin is hit: (j + 1)
     * * 1000 for the coin at list index j, so the top coin gives 1000 and the fourth gives 4000.
     */
    private int roundBonus;

    private Image imgCoin;

    /**
     * Frame tables for intro-page sprites; as with the static tables, entries 0 and 1 are the
     * width and height used for centring.
     */
    private byte[] frameCoin = { 13, 13, 5, 1 };

    private byte[] frameTimer = { 16, 8, 1, 0 };

    private byte[] frameTouchstone = { 17, 13, 2, 0 };

    /**
     * Fall speed in pixels per frame for touchstone bullets, with bulletInterval as the firing
     * period in frames. startLevel sets them for levels 5, 10 and 15: speed 3 each, interval 35,
     * 33 and 30.
     */
    private int bulletSpeed;

    private int bulletInterval;

    /**
     * Static pause flag, set by the 0x10000 key mask in play. While it is set, paint still draws
     * but the gated updates stop and the overlay menu appears. update then routes the 0x404, 0x900
     * and 0x4020 masks to that menu.
     */
    static boolean paused;

    /**
     * Which entry of powerUpTexts and powerUpSprites the intro page shows. loadPowerUpTexts sets
     * it to the last index, each 0x4020 press lowers it by one, and going below 0 leaves the intro
     * for play.
     */
    private int powerUpIndex;

    private Vector powerUpSprites = new Vector();

    /**
     * Parallel to powerUpSprites: entry i is a Vector of wrapped text lines, shown together with
     * sprite i.
     */
    private Vector powerUpTexts = new Vector();

    /**
     * First visible line of the current intro text. drawPowerUpPanel shows four lines starting
     * here, and update keeps it between 0 and the text's last line.
     */
    private int textScroll;

    private Image imgBrickPreview;

    /**
     * Keeps the canvas and creates an empty textLines. No image or level is loaded until state 0
     * runs.
     */
    public BrickBreakerScreen(GameCanvas canvas) {
        this.canvas = canvas;
        this.textLines = new Vector();
    }

    /**
     * Resets the counters for a fresh game: score 0 and two spare lives, with load step and menu
     * choice back at 0. A caller that wants to keep the score must save it first, as loading step
     * 16 does.
     */
    private void resetCounters() {
        System.out
                .println(" initialize all variables");
        this.loadStep = 0;
        this.menuIndex = 0;
        score = 0;
        lives = 2;
    }

    /**
     * Rebuilds a level from its number. It empties the paddle, ball, brick, shot, effect and popup
     * lists and switches every power-up state off. It then places one paddle with a ball resting
     * on it before filling the brick list. Bullets are not in that reset list.
     */
    private void startLevel(int level) {
        byte row;
        byte col;
        System.out.println("Resetting");
        paddles.removeAllElements();
        balls.removeAllElements();
        this.bricks.removeAllElements();
        this.arrowShots.removeAllElements();
        this.effects.removeAllElements();
        this.scorePopups.removeAllElements();
        deflectLimit = 126;
        this.bonusTimer = 0;
        this.bonusFrame = 0;
        this.bonusIndex = 0;
        bonusActive = false;
        this.bonusScroll = 0;
        this.arrowAmmo = 0;
        this.arrowsActive = false;
        this.cannonActive = false;
        this.arrowShots.setSize(0);
        this.bonusX = 64;
        this.shieldOn = false;
        this.shieldTimer = 0;
        this.flashTimer = 0;
        this.transition = false;
        this.pendingTransition = false;
        this.slowTimer = 0;
        this.slowMode = false;
        this.elapsedTicks = 0;
        // Fresh paddle at x 64, y 116. The ball is centred on it at posX + width / 2, which is 80
        // for a 32-wide paddle at 64, and sits 8 pixels higher at y 108.
        paddles.addElement(new Paddle((byte)1, (short)64, (short)116, (byte)2, false));
        this.ball = new Ball((byte)1, (short)(((Paddle)paddles.elementAt(0)).posX + (((Paddle)paddles.elementAt(0)).width >> 1)), (short)108, (byte)1, (byte)7, (byte)7, (byte)2, (byte)0, true, imgBall);
        balls.addElement(this.ball);
        // Records the level being started in the save data held by GameMenu.scoreStore.
        GameMenu.scoreStore.savedLevel = level;
        this.roundBonus = 0;
        this.startRow = 30;
        this.startCol = 0;
        // Levels 1 to 12 and 15 read their bricks from a resource named Level plus the number, and
        // 5, 10 and 15 also set the touchstone bullet rate. Levels 13 and 14 build their bricks in
        // code, and any other number leaves the brick list empty.
        switch (level) {
            case 1:
                loadMap("Level1");
                System.out.println(" reading map 1");
                break;
            case 2:
                loadMap("Level2");
                System.out.println(" reading map 2");
                break;
            case 3:
                loadMap("Level3");
                System.out.println(" reading map 3");
                break;
            case 4:
                loadMap("Level4");
                System.out.println(" reading map 4");
                break;
            case 5:
                this.bulletSpeed = 3;
                this.bulletInterval = 35;
                loadMap("Level5");
                System.out.println(" TS _ reading map 5");
                break;
            case 6:
                loadMap("Level6");
                System.out.println(" reading map 6");
                break;
            case 7:
                loadMap("Level7");
                System.out.println(" reading map 7");
                break;
            case 8:
                loadMap("Level8");
                System.out.println(" reading map 8");
                break;
            case 9:
                loadMap("Level9");
                System.out.println(" reading map 9");
                break;
            case 10:
                this.bulletSpeed = 3;
                this.bulletInterval = 33;
                loadMap("Level10");
                System.out.println("TS_ reading map 10");
                break;
            case 11:
                loadMap("Level11");
                System.out.println(" reading map 11");
                break;
            case 12:
                loadMap("Level12");
                System.out.println(" reading map 12");
                break;
            case 13:
                // timed bonus level: a column of moving coin bricks
                this.bonusSecondsLeft = 60;
                this.bonusTicksPerSec = 60;
                this.bonusCols = 1;
                this.bonusRows = 4;
                this.bonusStartRow = 2;
                this.bricks.removeAllElements();
                // Coins are stacked 8 pixels apart at x 0, so the four rows sit at y 36, 44, 52
                // and 60 and receive bonusStartRow values 2 to 5. They are created with kind
                // argument 23, which applyBrickEffect turns into a coin drop each time one is hit.
                for (row = 0; row < this.bonusRows; row = (byte)(row + 1)) {
                    for (col = 0; col < this.bonusCols; col = (byte)(col + 1))
                        this.bricks.addElement(new Pickup((short)1, (byte)23, (byte)2, (short)0, (short)(36 + (row << 3)), this.bonusStartRow));
                    this.bonusStartRow = (byte)(this.bonusStartRow + 1);
                }
                System.out.println("Time based Bonus level reading map 13");
                break;
            case 14:
                // Level 14 starts with a single row at the top; paint drops the rows and adds new
                // ones as time passes.
                spawnBrickRow();
                System.out.println(" spc. reading map 14");
                break;
            case 15:
                this.bulletSpeed = 3;
                this.bulletInterval = 30;
                loadMap("Level15");
                System.out.println("TS_ reading map 15");
                break;
        }
    }

    /**
     * Advances the current state by one frame from the key masks GameCanvas collected. State 0
     * loads images and steps through the intro page. State 3 moves the paddle, fires, and runs the
     * shield, bonus-bar, transition and bonus-level timers. The menu and result states respond to
     * the 0x4020 mask by calling setScreen. The method returns at once after a state change that
     * must not be followed by more handling in the same frame.
     */
    public final void update() {
        switch (this.state) {
            case 0:
                // While GameCanvas.canPause is false the loading steps run. Step 16 sets it, and
                // after that this state handles only the intro page.
                if (!GameCanvas.canPause) {
                    // resources are loaded one step per frame
                    try {
                        switch (this.loadStep) {
                            // Step 0 also places a paddle and a ball; startLevel at step 16
                            // empties both lists and creates them again.
                            case 0:
                                imgCrack = GameCanvas.loadImage(9);
                                paddles.addElement(new Paddle((byte)1, (short)64, (short)116, (byte)2, false));
                                this.ball = new Ball((byte)1, (short)(((Paddle)paddles.elementAt(0)).posX + (((Paddle)paddles.elementAt(0)).width >> 1)), (short)108, (byte)1, (byte)4, (byte)4, (byte)2, (byte)0, true, imgBall);
                                balls.addElement(this.ball);
                                break;
                            case 1:
                                imgBricks = GameCanvas.loadImage(5);
                                imgBrickAlt = GameCanvas.loadImage(6);
                                break;
                            case 2:
                                this.imgBrickPreview = GameCanvas.loadImage(22);
                                break;
                            case 3:
                                this.imgHitFlash = GameCanvas.loadImage(10);
                                break;
                            case 4:
                                imgPaddle = GameCanvas.loadImage(20);
                                imgBall = GameCanvas.loadImage(2);
                                break;
                            case 5:
                                imgArrowShot = GameCanvas.loadImage(3);
                                // The flipped cannon image is read from its resource path
                                // directly, while the other images come from GameCanvas.loadImage
                                // by index.
                                imgBallistaFlip = Image.createImage("/Ballista_flip.png");
                                imgBonus = GameCanvas.loadImage(8);
                                break;
                            case 7:
                                imgSpeedUp = GameCanvas.loadImage(26);
                                imgSlowDown = GameCanvas.loadImage(25);
                                break;
                            case 8:
                                imgFreeze = GameCanvas.loadImage(14);
                                imgExtraBall = GameCanvas.loadImage(19);
                                break;
                            case 12:
                                imgReverse = GameCanvas.loadImage(23);
                                this.imgCoin = GameCanvas.loadImage(7);
                                break;
                            case 13:
                                this.imgPaddleBar = GameCanvas.loadImage(12);
                                this.imgBurst = GameCanvas.loadImage(13);
                                break;
                            case 14:
                                this.imgTouchstone = GameCanvas.loadImage(28);
                                this.imgTouchstoneAlt = GameCanvas.loadImage(29);
                                break;
                            case 16:
                                // A new game has already set the score to 0; a continued one
                                // keeps the score restored from the save.
                                int startScore = score;
                                resetCounters();
                                score = startScore;
                                restarting = false;
                                GameCanvas.canPause = true;
                                startLevel(level);
                                System.out.println("16 GAMESTART_PAGE _ g_iGamelevel " + level);
                                System.out.println("  Loading all images ");
                                break;
                        }
                    } catch (Exception e1) {
                        System.out.println("exception in  g_iloadingCounter " + this.loadStep + " error is " + e1);
                    }
                    // The counter advances even after a failed step, so a missing image leaves its
                    // field as it was and loading carries on. Step numbers without a case (6, 9 to
                    // 11 and 15) pass without work.
                    this.loadStep++;
                } else if (this.loadStep >= 17) {
                    if (restarting && this.powerUpIndex < 0) {
                        startLevel(level);
                        resetCounters();
                        restarting = false;
                        System.out.println("17 initGAMESTART_PAGE _ g_iGamelevel " + level);
                        setScreen(21);
                    } else if (this.powerUpIndex < 0) {
                        System.out.println(" 000000 GAMESTART_PAGE ");
                        setScreen(3);
                    }
                }
                // The 0x4020 mask moves to the previous intro entry and resets the scroll. Below
                // entry 0, a restarting game rebuilds the level and resets counters before play
                // starts; otherwise play starts directly. Setting loadStep to 17 keeps the else-if
                // branch above in its waiting state.
                if ((GameCanvas.heldKeys & 0x4020) != 0 && GameCanvas.canPause) {
                    this.powerUpIndex--;
                    this.textScroll = 0;
                    System.out.println("  m_intMapPowerUpCount 000 " + this.powerUpIndex);
                    if (restarting && this.powerUpIndex < 0) {
                        startLevel(level);
                        resetCounters();
                        restarting = false;
                        setScreen(3);
                        return;
                    }
                    if (this.powerUpIndex < 0) {
                        setScreen(3);
                        return;
                    }
                    this.loadStep = 17;
                }
                // The 0x404 and 0x900 masks scroll the intro text one line at a time, clamped to
                // the first and last lines of the current entry. Both are ignored once
                // powerUpIndex is below 0.
                if ((GameCanvas.heldKeys & 0x404) != 0 &&
                        this.powerUpIndex >= 0) {
                    this.textScroll--;
                    if (this.textScroll < 0)
                        this.textScroll = 0;
                }
                if ((GameCanvas.heldKeys & 0x900) != 0 &&
                        this.powerUpIndex >= 0) {
                    this.textScroll++;
                    Vector lines = (Vector)this.powerUpTexts.elementAt(this.powerUpIndex);
                    if (this.textScroll > lines.size() - 1) {
                        this.textScroll = lines.size() - 1;
                        return;
                    }
                }
                break;
            case 3:
                // In demo mode 2, once GameCanvas.midlet.demo reports itself unlocked, play stops
                // by calling setScreen(22) and setting GameCanvas.screenState to 3.
                switch (MainMidlet.demoVersionMode) {
                    case 2:
                        if (GameCanvas.midlet.demo.isUnlocked()) {
                            setScreen(22);
                            GameCanvas.screenState = 3;
                        }
                        break;
                }
                // Lost balls are dropped here. When the last one goes, the first paddle is hidden;
                // paint then starts a 36-frame transition, clears every brick's alive flag and
                // drops all bullets.
                for (int i = 0; i < balls.size(); i++) {
                    Ball objBall = (Ball)balls.elementAt(i);
                    if (objBall.lost) {
                        balls.removeElementAt(i);
                        if (balls.size() == 0 && paddles.size() > 0 && !((Paddle)paddles.elementAt(0)).isHidden) {
                            ((Paddle)paddles.elementAt(0)).isHidden = true;
                            System.out.println("vecBall.size()==0 _ YOULOOSE_PAGE");
                        }
                    }
                }
                // while slow mode (reversed controls) is on, the two directions swap
                if ((GameCanvas.pressedEdges & 0x1010) != 0 && paddles.size() > 0 && balls
                        .size() > 0 && !paused && paddles.size() > 0) {
                    // Each movement branch first sets the guard flag for its side. If the ball
                    // still rests on the paddle, it is centred at paddle x + width / 2 - 5, which
                    // is 51 for a 32-wide paddle at 40. The paddle then moves by its speed, which
                    // grows by acceleration every second moving frame up to Paddle.maxSpeed, and
                    // is clamped to the screen.
                    if (!this.slowMode) {
                        for (int i = 0; i < paddles.size(); i++) {
                            Paddle curPaddle = (Paddle)paddles.elementAt(0);
                            curPaddle.hasLeftGuard = true;
                            if (((Ball)balls.elementAt(0)).onPaddle && (((Paddle)paddles.elementAt(0)).hasLeftGuard || ((Paddle)paddles
                                    .elementAt(0)).hasRightGuard))
                                ((Ball)balls.elementAt(0)).posX = ((Paddle)paddles.elementAt(0)).posX + (((Paddle)paddles.elementAt(0)).width >> 1) - 5;
                            if (!curPaddle.isHidden && curPaddle.posX >= 0) {
                                curPaddle.lives = 1;
                                this.ballTick = (byte)(this.ballTick + 1);
                                if (this.ballTick % 2 == 0)
                                    if (curPaddle.speed < Paddle.maxSpeed) {
                                        curPaddle.speed += curPaddle.acceleration;
                                    } else {
                                        curPaddle.speed = Paddle.maxSpeed;
                                    }
                                // Moving left, x 3 at speed 5 would give -2, which the clamp turns
                                // into 0. paddle.lives is 1 while the paddle moves toward x 0 and
                                // 2 while it moves right.
                                curPaddle.posX -= curPaddle.speed;
                                if (curPaddle.posX < 0)
                                    curPaddle.posX = 0;
                                // The launcher follows the paddle: x is paddle x + 2, 6 or 10 for
                                // modes 1 to 3, and the tip is 12 further right. arrowY and
                                // arrowTipY keep the values the pickup gave them. The cannons
                                // likewise take their x from the paddle and their segment count
                                // from the mode.
                                if (this.arrowsActive)
                                    switch (curPaddle.mode) {
                                        case 1:
                                            this.arrowX = curPaddle.posX + 2;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                        case 2:
                                            this.arrowX = curPaddle.posX + 6;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                        case 3:
                                            this.arrowX = curPaddle.posX + 10;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                    }
                                if (this.cannonActive) {
                                    switch (curPaddle.mode) {
                                        case 1:
                                            this.cannonCount = 4;
                                            break;
                                        case 2:
                                            this.cannonCount = 5;
                                            break;
                                        case 3:
                                            this.cannonCount = 9;
                                            break;
                                    }
                                    this.cannonX = curPaddle.posX;
                                    this.cannonBarrelX = this.cannonX + 13;
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < paddles.size(); i++) {
                            Paddle curPaddle = (Paddle)paddles.elementAt(0);
                            curPaddle.hasRightGuard = true;
                            if (((Ball)balls.elementAt(0)).onPaddle && (((Paddle)paddles.elementAt(0)).hasLeftGuard || ((Paddle)paddles
                                    .elementAt(0)).hasRightGuard))
                                ((Ball)balls.elementAt(0)).posX = ((Paddle)paddles.elementAt(0)).posX + (((Paddle)paddles.elementAt(0)).width >> 1) - 5;
                            if (!curPaddle.isHidden && curPaddle.posX + curPaddle.width <= 128) {
                                curPaddle.lives = 2;
                                this.ballTick = (byte)(this.ballTick + 1);
                                if (this.ballTick % 2 == 0)
                                    if (curPaddle.speed < Paddle.maxSpeed) {
                                        curPaddle.speed += curPaddle.acceleration;
                                    } else {
                                        curPaddle.speed = Paddle.maxSpeed;
                                    }
                                curPaddle.posX += curPaddle.speed;
                                // Moving right is clamped so the right edge stays at 128. A
                                // 32-wide paddle at 94 with speed 5 would reach 131, so it is set
                                // to 96.
                                if (curPaddle.posX + curPaddle.width > 128)
                                    curPaddle.posX = (short)(128 - curPaddle.width);
                                if (this.arrowsActive)
                                    switch (curPaddle.mode) {
                                        case 1:
                                            this.arrowX = curPaddle.posX + 2;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                        case 2:
                                            this.arrowX = curPaddle.posX + 6;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                        case 3:
                                            this.arrowX = curPaddle.posX + 10;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                    }
                                if (this.cannonActive) {
                                    switch (curPaddle.mode) {
                                        case 1:
                                            this.cannonCount = 4;
                                            break;
                                        case 2:
                                            this.cannonCount = 5;
                                            break;
                                        case 3:
                                            this.cannonCount = 9;
                                            break;
                                    }
                                    this.cannonX = curPaddle.posX;
                                    this.cannonBarrelX = this.cannonX + 13;
                                }
                            }
                        }
                    }
                } else if ((GameCanvas.pressedEdges & 0x2040) != 0 && paddles.size() > 0 && balls
                        .size() > 0 && !paused) {
                    if (!this.slowMode) {
                        for (int i = 0; i < paddles.size(); i++) {
                            Paddle curPaddle = (Paddle)paddles.elementAt(0);
                            curPaddle.hasRightGuard = true;
                            if (((Ball)balls.elementAt(0)).onPaddle && (((Paddle)paddles.elementAt(0)).hasLeftGuard || ((Paddle)paddles
                                    .elementAt(0)).hasRightGuard))
                                ((Ball)balls.elementAt(0)).posX = ((Paddle)paddles.elementAt(0)).posX + (((Paddle)paddles.elementAt(0)).width >> 1) - 5;
                            if (!curPaddle.isHidden && curPaddle.posX + curPaddle.width <= 128) {
                                curPaddle.lives = 2;
                                this.ballTick = (byte)(this.ballTick + 1);
                                if (this.ballTick % 2 == 0)
                                    if (curPaddle.speed < Paddle.maxSpeed) {
                                        curPaddle.speed += curPaddle.acceleration;
                                    } else {
                                        curPaddle.speed = Paddle.maxSpeed;
                                    }
                                curPaddle.posX += curPaddle.speed;
                                if (curPaddle.posX + curPaddle.width > 128)
                                    curPaddle.posX = (short)(128 - curPaddle.width);
                                if (this.arrowsActive)
                                    switch (curPaddle.mode) {
                                        case 1:
                                            this.arrowX = curPaddle.posX + 2;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                        case 2:
                                            this.arrowX = curPaddle.posX + 6;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                        case 3:
                                            this.arrowX = curPaddle.posX + 10;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                    }
                                if (this.cannonActive) {
                                    switch (curPaddle.mode) {
                                        case 1:
                                            this.cannonCount = 4;
                                            break;
                                        case 2:
                                            this.cannonCount = 5;
                                            break;
                                        case 3:
                                            this.cannonCount = 9;
                                            break;
                                    }
                                    this.cannonX = curPaddle.posX;
                                    this.cannonBarrelX = this.cannonX + 13;
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < paddles.size(); i++) {
                            Paddle curPaddle = (Paddle)paddles.elementAt(0);
                            curPaddle.hasLeftGuard = true;
                            if (((Ball)balls.elementAt(0)).onPaddle && (((Paddle)paddles.elementAt(0)).hasLeftGuard || ((Paddle)paddles
                                    .elementAt(0)).hasRightGuard))
                                ((Ball)balls.elementAt(0)).posX = ((Paddle)paddles.elementAt(0)).posX + (((Paddle)paddles.elementAt(0)).width >> 1) - 5;
                            if (!curPaddle.isHidden && curPaddle.posX >= 0) {
                                curPaddle.lives = 1;
                                this.ballTick = (byte)(this.ballTick + 1);
                                if (this.ballTick % 2 == 0)
                                    if (curPaddle.speed < Paddle.maxSpeed) {
                                        curPaddle.speed += curPaddle.acceleration;
                                    } else {
                                        curPaddle.speed = Paddle.maxSpeed;
                                    }
                                curPaddle.posX -= curPaddle.speed;
                                if (curPaddle.posX < 0)
                                    curPaddle.posX = 0;
                                if (this.arrowsActive)
                                    switch (curPaddle.mode) {
                                        case 1:
                                            this.arrowX = curPaddle.posX + 2;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                        case 2:
                                            this.arrowX = curPaddle.posX + 6;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                        case 3:
                                            this.arrowX = curPaddle.posX + 10;
                                            this.arrowTipX = this.arrowX + 12;
                                            break;
                                    }
                                if (this.cannonActive) {
                                    switch (curPaddle.mode) {
                                        case 1:
                                            this.cannonCount = 4;
                                            break;
                                        case 2:
                                            this.cannonCount = 5;
                                            break;
                                        case 3:
                                            this.cannonCount = 9;
                                            break;
                                    }
                                    this.cannonX = curPaddle.posX;
                                    this.cannonBarrelX = this.cannonX + 13;
                                }
                            }
                        }
                    }
                } else if ((GameCanvas.releasedKeys & 0x1010) != 0 && !this.transition && !paused && paddles.size() > 0 && balls
                        .size() > 0) {
                    // Releasing a movement mask stops the paddle: its direction marker goes to 0
                    // and its speed back to Paddle.baseSpeed. 0x1010 clears hasLeftGuard and
                    // 0x2040 clears hasRightGuard.
                    for (int i = 0; i < paddles.size(); i++) {
                        Paddle curPaddle = (Paddle)paddles.elementAt(0);
                        curPaddle.lives = 0;
                        curPaddle.speed = Paddle.baseSpeed;
                        if (((Ball)balls.elementAt(0)).onPaddle && (((Paddle)paddles.elementAt(0)).hasLeftGuard || ((Paddle)paddles
                                .elementAt(0)).hasRightGuard))
                            ((Ball)balls.elementAt(0)).posX = ((Paddle)paddles.elementAt(0)).posX + (((Paddle)paddles.elementAt(0)).width >> 1) - 5;
                        curPaddle.hasLeftGuard = false;
                    }
                } else if ((GameCanvas.releasedKeys & 0x2040) != 0 && !this.transition && !paused && paddles.size() > 0 && balls
                        .size() > 0) {
                    for (int i = 0; i < paddles.size(); i++) {
                        Paddle curPaddle = (Paddle)paddles.elementAt(0);
                        curPaddle.lives = 0;
                        curPaddle.speed = Paddle.baseSpeed;
                        if (((Ball)balls.elementAt(0)).onPaddle && (((Paddle)paddles.elementAt(0)).hasLeftGuard || ((Paddle)paddles
                                .elementAt(0)).hasRightGuard))
                            ((Ball)balls.elementAt(0)).posX = ((Paddle)paddles.elementAt(0)).posX + (((Paddle)paddles.elementAt(0)).width >> 1) - 5;
                        curPaddle.hasRightGuard = false;
                    }
                } else if ((GameCanvas.heldKeys & 0x404) != 0 && paused) {
                    // The menu keys are later links of the same else-if chain, so they are read
                    // only in frames where no movement key was pressed or released. The pause mask
                    // 0x10000 is the last link.
                    this.menuIndex--;
                    if (this.menuIndex < 0)
                        this.menuIndex = 2;
                } else if ((GameCanvas.heldKeys & 0x900) != 0 && paused) {
                    this.menuIndex++;
                    if (this.menuIndex > 2)
                        this.menuIndex = 0;
                } else if ((GameCanvas.heldKeys & 0x10000) != 0) {
                    paused = true;
                }
                // Firing while not paused releases every ball resting on the paddle, then spends
                // ammo as described for arrowAmmo. Cannons add two shots per press, one at the
                // first barrel and one width - 30 to its right, which is where drawCannons draws
                // the barrels.
                if ((GameCanvas.heldKeys & 0x4020) != 0 && !paused) {
                    for (int i = 0; i < balls.size(); i++) {
                        Ball objBall = (Ball)balls.elementAt(i);
                        if (objBall.onPaddle)
                            objBall.onPaddle = false;
                    }
                    if (this.arrowsActive) {
                        if (this.arrowAmmo >= 0) {
                            this.arrowShots.addElement(new FloatingText(this.arrowTipX, this.arrowTipY));
                            this.arrowAmmo = (byte)(this.arrowAmmo - 1);
                        } else {
                            this.arrowsActive = false;
                            this.arrowAmmo = 10;
                        }
                    }
                    if (this.cannonActive)
                        for (int i = 0; i < paddles.size(); i++) {
                            Paddle curPaddle = (Paddle)paddles.elementAt(0);
                            if (this.arrowAmmo >= 0) {
                                this.arrowShots.addElement(new FloatingText(this.cannonBarrelX, this.cannonBarrelY));
                                this.arrowShots.addElement(new FloatingText(this.cannonBarrelX + curPaddle.width - 30, this.cannonBarrelY));
                                this.arrowAmmo = (byte)(this.arrowAmmo - 2);
                            } else {
                                this.cannonActive = false;
                                this.arrowAmmo = 10;
                            }
                        }
                }
                // The 0x100 mask starts the transition that power-up type 18 armed.
                if ((GameCanvas.heldKeys & 0x100) != 0 && !paused && this.pendingTransition) {
                    this.transition = true;
                    this.pendingTransition = false;
                }
                // flashTimer climbs from 0 to transitionLength, and the next frame resets it and
                // ends the transition. Level-end pauses and a hidden paddle set transition again
                // each frame, so it stays on for as long as they do.
                if (this.transition)
                    if (this.flashTimer < this.transitionLength) {
                        this.flashTimer = (byte)(this.flashTimer + 1);
                    } else {
                        this.flashTimer = 0;
                        this.transition = false;
                        this.pendingTransition = false;
                    }
                // The check runs before the decrement, so it sees 50, 49 and so on down to 0. The
                // shield therefore lasts 51 unpaused frames before it is switched off and the
                // timer refilled to 50.
                if (this.shieldOn && !this.transition && !paused)
                    if (this.shieldTimer-- <= 0) {
                        this.shieldOn = false;
                        this.shieldTimer = 50;
                    }
                // The bonus bar lasts 110 unpaused frames. When it expires, its frame, index and
                // scroll fields are reset and deflectLimit goes back to 126.
                if (bonusActive && !this.transition && !paused) {
                    this.bonusTimer = (byte)(this.bonusTimer + 1);
                    if (this.bonusTimer >= 110) {
                        this.bonusFrame = 0;
                        this.bonusIndex = 0;
                        bonusActive = false;
                        this.bonusTimer = 0;
                        this.bonusScroll = 0;
                        deflectLimit = 126;
                    }
                }
                switch (level) {
                    case 13:
                    case 18:
                    case 27:
                        // On bonus levels, bonusSecondsLeft drops each time bonusTicks, which
                        // stops while paused, comes round to 0 again. At 0 the level-end sequence
                        // runs.
                        if (!paused) {
                            this.bonusTicks = (byte)((this.bonusTicks + 1) % this.bonusTicksPerSec);
                            if (this.bonusTicks == 0)
                                this.bonusSecondsLeft--;
                        }
                        // When the clock has run out, roundDelay drives the end pause: 38 frames
                        // of WELL DONE with a 40-frame transition, then the level number rises and
                        // the next intro page opens. The break inside leaves the level switch on
                        // the pause frames.
                        if (this.bonusSecondsLeft <= 0) {
                            this.roundDelay++;
                            if (this.roundDelay < this.roundDelayMax) {
                                this.touchstoneDone = true;
                                this.transition = true;
                                this.transitionLength = 40;
                                break;
                            }
                            if (this.roundDelay == this.roundDelayMax) {
                                level++;
                                System.out.println("After Bonus level get ready for g_iGamelevel " + level);
                                this.roundDelay = 1;
                                this.touchstoneDone = false;
                                this.transition = false;
                                this.transitionLength = 20;
                                setScreen(21);
                            }
                        }
                        break;
                }
                // Choosing in the pause overlay. Resume unpauses. New Game jumps to level 1 with
                // score 0, marks restarting and shows the story page, with loadStep at 17 so
                // images are not loaded again. Main Menu leaves through state 10.
                if ((GameCanvas.heldKeys & 0x4020) != 0 && paused)
                    switch (this.menuIndex) {
                        case 0:
                            paused = false;
                            setScreen(3);
                            return;
                        case 1:
                            this.menuIndex = 0;
                            this.loadStep = 17;
                            restarting = true;
                            paused = false;
                            level = 1;
                            GameMenu.level = 1;
                            score = 0;
                            setScreen(20);
                            return;
                        case 2:
                            this.menuIndex = 0;
                            paused = false;
                            setScreen(10);
                            return;
                    }
                break;
            case 4:
                // State 4 offers the same three entries without the pause flag. Its New Game sets
                // loadStep to 0 and calls startLevel(1) before showing the story page.
                if ((GameCanvas.heldKeys & 0x404) != 0) {
                    this.menuIndex--;
                    if (this.menuIndex < 0)
                        this.menuIndex = 2;
                } else if ((GameCanvas.heldKeys & 0x900) != 0) {
                    this.menuIndex++;
                    if (this.menuIndex > 2)
                        this.menuIndex = 0;
                }
                if ((GameCanvas.heldKeys & 0x4020) != 0)
                    switch (this.menuIndex) {
                        case 0:
                            setScreen(3);
                            return;
                        case 1:
                            this.menuIndex = 0;
                            this.loadStep = 0;
                            restarting = true;
                            level = 1;
                            GameMenu.level = 1;
                            startLevel(level);
                            score = 0;
                            setScreen(20);
                            return;
                        case 2:
                            this.menuIndex = 0;
                            setScreen(10);
                            return;
                    }
                break;
            case 5:
                if ((GameCanvas.heldKeys & 0x4020) != 0) {
                    setScreen(2);
                    return;
                }
                break;
            case 6:
                // Confirming the game-over page gives a positive score to the menu's checkScore,
                // marks the game for restart and leaves through state 10.
                if ((GameCanvas.heldKeys & 0x4020) != 0) {
                    if (score > 0)
                        GameCanvas.menuScreen.checkScore(score);
                    restarting = true;
                    setScreen(10);
                    return;
                }
                break;
            case 7:
                // Both result pages, 7 and 8, lead to the game-over page on confirm, so their
                // scores also pass through checkScore there.
                if ((GameCanvas.heldKeys & 0x4020) != 0) {
                    setScreen(6);
                    return;
                }
                break;
            case 8:
                if ((GameCanvas.heldKeys & 0x4020) != 0) {
                    setScreen(6);
                    return;
                }
                break;
            case 9:
                if ((GameCanvas.heldKeys & 0x4020) != 0)
                    return;
                break;
            case 10:
                // Hands control back to the menu: screenState 0 and loadStep 0, with the active
                // menu chosen from GameMenu.menuState. setScreen(3) then sets menuState to 1 and
                // this object's state to 3.
                GameCanvas.screenState = 0;
                this.loadStep = 0;
                if (GameMenu.menuState == 0) {
                    GameMenu.activeMenu = GameMenu.mainMenu;
                } else {
                    GameMenu.activeMenu = GameMenu.continueMenu;
                }
                setScreen(3);
                return;
            case 20:
                // Story paging: scrollIndex may rise to (lines - 1) / pageSize, so 13 lines with a
                // page size of 5 allow pages 0, 1 and 2. Confirming enters state 0 through
                // setScreen(0), which loads the intro texts.
                if ((GameCanvas.heldKeys & 0x404) != 0 && GameMenu.scrollIndex != 0)
                    GameMenu.scrollIndex--;
                if ((GameCanvas.heldKeys & 0x900) != 0 && GameMenu.scrollIndex < (this.textLines.size() - 1) / GameMenu.pageSize)
                    GameMenu.scrollIndex++;
                if ((GameCanvas.heldKeys & 0x4020) != 0) {
                    setScreen(0);
                    return;
                }
                break;
            case 21:
                // The intro page between levels uses the same entry stepping and scrolling as
                // state 0 but loads nothing; going below entry 0 starts play.
                if ((GameCanvas.heldKeys & 0x4020) != 0) {
                    this.powerUpIndex--;
                    this.textScroll = 0;
                    if (this.powerUpIndex < 0)
                        setScreen(3);
                }
                if ((GameCanvas.heldKeys & 0x404) != 0 && this.powerUpIndex >= 0) {
                    this.textScroll--;
                    if (this.textScroll < 0)
                        this.textScroll = 0;
                }
                if ((GameCanvas.heldKeys & 0x900) != 0 && this.powerUpIndex >= 0) {
                    this.textScroll++;
                    Vector lines = (Vector)this.powerUpTexts.elementAt(this.powerUpIndex);
                    if (this.textScroll > lines.size() - 1)
                        this.textScroll = lines.size() - 1;
                }
                break;
        }
    }

    /**
     * Draws the current state on a 128 by 128 area cleared to white. For state 3 it also runs the
     * game step, in this order: prune effects, drop rows on level 14, remove broken bricks and
     * check for level end, prune shots and popups, draw bricks and coins, move and collide balls,
     * then power-up fall and pickup. Paddles and touchstone bullets follow, then launchers and
     * shots, hit flashes, the bonus bar, the slow-mode timer, popups, the HUD and the pause
     * overlay.
     */
    public final void paint(Graphics g) {
        if (this.painting)
            return;
        this.painting = true;
        g.setClip(0, 0, 128, 128);
        g.setColor(16777215);
        g.fillRect(0, 0, 128, 128);
        switch (this.state) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                drawPowerUpPanel(g);
                if (GameCanvas.canPause) {
                    this.animTick = (byte)(this.animTick + 1);
                    if (this.animTick % 5 != 0)
                        GameMenu.drawPressFive(g, 64, 118, 17);
                }
                break;
            case 3:
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                // Power-ups that have fallen to y 128 are pruned before the rest of the frame uses
                // the list.
                for (int i = 0; i < this.effects.size(); i++) {
                    PowerUp objPowerUp = (PowerUp)this.effects.elementAt(i);
                    if (objPowerUp.posY >= 128)
                        this.effects.removeElementAt(i);
                }
                try {
                    // survival level: bricks drop one row every spawnInterval ticks
                    if (level == 14 && !paused)
                        if (this.elapsedTicks < this.maxTicks) {
                            this.elapsedTicks++;
                            this.spawnTick++;
                            // On the 60th frame every brick moves down one 8-pixel row before
                            // spawnBrickRow adds the new row at y 16, so the new row does not land
                            // on top of the old one.
                            if (this.spawnTick == this.spawnInterval) {
                                for (int j = this.bricks.size() - 1; j >= 0; j--) {
                                    Pickup objPickup = (Pickup)this.bricks.elementAt(j);
                                    objPickup.posY = (short)(objPickup.posY + 8);
                                }
                                spawnBrickRow();
                                this.spawnTick = 0;
                            }
                            for (int j = this.bricks.size() - 1; j >= 0; j--) {
                                Pickup objPickup = (Pickup)this.bricks.elementAt(j);
                                // A brick at y 116 or lower ends the attempt; a row that starts at
                                // y 16 gets there after 13 drops, at y 120. Every brick is
                                // cleared, the paddle is hidden, and the layer count restarts with
                                // a fresh row.
                                if (objPickup.posY >= 116 && paddles.size() > 0) {
                                    this.bricks.removeAllElements();
                                    ((Paddle)paddles.elementAt(0)).isHidden = true;
                                    layersLeft = 0;
                                    spawnBrickRow();
                                    this.spawnTick = 0;
                                }
                                // On level 14, broken bricks are removed here and brickGrid is not
                                // touched.
                                if (objPickup.collected && !objPickup.active)
                                    this.bricks.removeElementAt(j);
                            }
                        } else {
                            // Once elapsedTicks reaches maxTicks, level 14 counts as survived and
                            // the usual level-end pause runs from roundDelay.
                            this.roundDelay++;
                            if (this.roundDelay < this.roundDelayMax) {
                                this.touchstoneDone = true;
                                this.transition = true;
                                this.transitionLength = 40;
                            } else if (this.roundDelay == this.roundDelayMax) {
                                level++;
                                System.out.println("After time based bonus get ready for g_iGamelevel " + level);
                                this.roundDelay = 1;
                                this.touchstoneDone = false;
                                this.transition = false;
                                this.transitionLength = 20;
                                setScreen(21);
                                break;
                            }
                        }
                } catch (Exception e) {
                    System.out.println(" error in increamenting value of y in 32 level  " + e);
                }
                // Broken bricks are handled by level type. On bonus levels the coin is reset to
                // unbroken with 1 hit and roundBonus is set from its index. Level 14 was handled
                // above. On other levels the brick's grid cell is set to -1 and the brick is
                // removed.
                switch (level) {
                    case 13:
                    case 18:
                    case 27:
                        for (int j = this.bricks.size() - 1; j >= 0; j--) {
                            Pickup objPickup = (Pickup)this.bricks.elementAt(j);
                            if (objPickup.collected && !objPickup.active) {
                                objPickup.collected = false;
                                objPickup.active = false;
                                objPickup.damage = 1;
                                // The expression reduces to (j + 1) * 1000; with 4 coins and j = 2
                                // it gives 4000 - 1000 = 3000.
                                this.roundBonus = this.bricks.size() * 1000 - (this.bricks.size() - 1 - j) * 1000;
                            }
                        }
                        break;
                    case 14:
                        break;
                    default:
                        for (int j = this.bricks.size() - 1; j >= 0; j--) {
                            Pickup objPickup = (Pickup)this.bricks.elementAt(j);
                            if (objPickup.collected && !objPickup.active) {
                                // Cell from position: columns are 16 pixels wide and rows 8 pixels
                                // high below a 16-pixel top band, so a brick at (48, 40) is row 3,
                                // column 3.
                                int cellCol = objPickup.posX >> 4;
                                int cellRow = objPickup.posY - 16 >> 3;
                                this.brickGrid[cellRow][cellCol] = -1;
                                this.bricks.removeElementAt(j);
                            }
                        }
                        break;
                }
                // Ordinary levels end when no brick is left. The touchstone levels 5, 10 and 15
                // and the timed level 14 use their own end conditions, and after level 15 the win
                // page replaces the next intro.
                if (this.bricks.size() <= 0 && level != 5 && level != 10 && level != 14 && level != 15) {
                    this.roundDelay++;
                    if (this.roundDelay < this.roundDelayMax) {
                        this.touchstoneDone = true;
                        this.transition = true;
                        this.transitionLength = 40;
                    } else if (this.roundDelay == this.roundDelayMax) {
                        level++;
                        System.out.println("After Game level get ready for g_iGamelevel " + level);
                        this.roundDelay = 1;
                        this.touchstoneDone = false;
                        this.transition = false;
                        this.transitionLength = 20;
                        if (level > 15) {
                            setScreen(8);
                            System.out.println("YOUWIN_PAGE_ g_iGamelevel " + level);
                            break;
                        }
                        setScreen(21);
                        break;
                    }
                } else if (level == 5 || level == 10 || level == 15) {
                    // On touchstone levels the level ends as soon as any kind 24 brick has damage
                    // 0 or less. touchstoneDone then keeps roundDelay counting after that brick is
                    // gone.
                    for (int j = this.bricks.size() - 1; j >= 0; j--) {
                        Pickup objPickup = (Pickup)this.bricks.elementAt(j);
                        if (objPickup.kindId == 24 && objPickup.damage <= 0) {
                            this.touchstoneDone = true;
                            this.transition = true;
                            this.transitionLength = 40;
                        }
                    }
                    if (this.touchstoneDone) {
                        this.roundDelay++;
                        if (this.roundDelay == this.roundDelayMax) {
                            level++;
                            System.out.println("After Touch Stone Level " + (level - 1) + " get ready for Next g_iGamelevel " + level);
                            this.roundDelay = 1;
                            this.touchstoneDone = false;
                            this.transition = false;
                            this.transitionLength = 20;
                            if (level > 15) {
                                setScreen(8);
                                System.out.println("YOUWIN_PAGE _ g_iGamelevel " + level);
                                break;
                            }
                            setScreen(21);
                            break;
                        }
                    }
                }
                // the level is also cleared when only kind 9 and 12 bricks are left
                if (this.bricks.size() <= minBricks && this.bricks.size() != 0) {
                    int j = 0;
                    while (j < this.bricks.size()) {
                        Pickup objPickup = (Pickup)this.bricks.elementAt(j);
                        if (objPickup.kindId != 9 && objPickup.kindId != 12)
                            break;
                        j++;
                    }
                    // Reaching the end of the list means every remaining brick is kind 9 or 12, so
                    // the same end pause runs as for an empty level.
                    if (j >= this.bricks.size()) {
                        this.roundDelay++;
                        if (this.roundDelay < this.roundDelayMax) {
                            this.touchstoneDone = true;
                            this.transition = true;
                            this.transitionLength = 40;
                        } else if (this.roundDelay == this.roundDelayMax) {
                            level++;
                            System.out.println("get ready for g_iGamelevel " + level);
                            this.roundDelay = 1;
                            this.touchstoneDone = false;
                            this.transition = false;
                            this.transitionLength = 20;
                            if (level > 15) {
                                setScreen(8);
                                System.out.println("YOUWIN_PAGE_ g_iGamelevel " + level);
                                break;
                            }
                            setScreen(21);
                            break;
                        }
                    }
                }
                // Shots are dropped once a brick blocked them or they reached y 0. The popup pass
                // below drops texts that have risen to y 0.
                for (int i = 0; i < this.arrowShots.size(); i++) {
                    FloatingText objFloatingText = (FloatingText)this.arrowShots.elementAt(i);
                    if (objFloatingText.posY <= 0 || objFloatingText.blocked)
                        this.arrowShots.removeElementAt(i);
                }
                for (int i = 0; i < this.scorePopups.size(); i++) {
                    FloatingText objFloatingText = (FloatingText)this.scorePopups.elementAt(i);
                    if (objFloatingText.textY <= 0)
                        this.scorePopups.removeElementAt(i);
                }
                switch (level) {
                    case 13:
                    case 18:
                    case 27:
                        g.setClip(0, 0, 128, 128);
                        for (int j = 0; j < this.bonusRows; j++) {
                            Pickup objPickup = (Pickup)this.bricks.elementAt(j);
                            if (objPickup.visible) {
                                objPickup.posX = (short)(objPickup.posX + objPickup.speed);
                                // visible and movingLeft mark the direction of travel here:
                                // visible moves right and movingLeft moves left. Each coin bounces
                                // between x 0 and 128 - frameWidth.
                                if (objPickup.posX + objPickup.frameWidth >= 128) {
                                    objPickup.posX = (short)(128 - objPickup.frameWidth);
                                    objPickup.visible = false;
                                    objPickup.movingLeft = true;
                                }
                            } else if (objPickup.movingLeft) {
                                objPickup.posX = (short)(objPickup.posX - objPickup.speed);
                                if (objPickup.posX <= 0) {
                                    objPickup.posX = 0;
                                    objPickup.visible = true;
                                    objPickup.movingLeft = false;
                                }
                            }
                            SpriteHelper.drawEntity(g, objPickup);
                        }
                        g.setColor(0, 255, 0);
                        g.setFont(KeyTables.fontPlain);
                        // Clock text: exactly 60 seconds prints 01:00, and from 59 down to 10 the
                        // number follows 00:. Below 10 a leading zero is added and the text
                        // blinks, shown on two frames out of three (7 gives 00:07). The break
                        // after the blinking draw leaves the switch.
                        if (this.bonusSecondsLeft == this.bonusTicksPerSec) {
                            g.drawString("01:00", 64, 20, 17);
                        } else if (this.bonusSecondsLeft >= 0) {
                            if (this.bonusSecondsLeft <= 9) {
                                this.blinkTick = (byte)(this.blinkTick + 1);
                                if (this.blinkTick % 3 != 0)
                                    g.drawString("00:0" + this.bonusSecondsLeft, 64, 20, 17);
                                break;
                            }
                            g.drawString("00:" + this.bonusSecondsLeft, 64, 20, 17);
                        }
                        break;
                    default:
                        // Other levels draw every brick and advance its timer; live touchstones
                        // also fire from here.
                        for (short j = 0; j < this.bricks.size(); j = (short)(j + 1)) {
                            Pickup objPickup = (Pickup)this.bricks.elementAt(j);
                            objPickup.timer++;
                            SpriteHelper.drawEntity(g, objPickup);
                            if (objPickup.kindId == 24 && objPickup.alive && !this.transition && !paused) {
                                objPickup.state++;
                                // state is used as a frame counter for a live touchstone (kind
                                // 24). It fires one bullet every bulletInterval frames from (x +
                                // 10, y + 9). With interval 35 that is one shot every 35 drawn
                                // frames.
                                if (objPickup.state % this.bulletInterval == 0)
                                    this.bullets.addElement(
                                            new FrameSprite(objPickup.posX + 10, objPickup.posY + 9, this.bulletSpeed));
                            }
                        }
                        break;
                }
                for (int i = 0; i < balls.size(); i++) {
                    Ball ball = (Ball)balls.elementAt(i);
                    // freezeTimer is counted inside the per-ball loop, so with two balls it
                    // reaches 10 after five frames. Only the ball being processed at that moment
                    // gets the new direction.
                    if (this.freezeFlag) {
                        this.freezeTimer = (byte)(this.freezeTimer + 1);
                        if (this.freezeTimer == 10) {
                            this.freezeTimer = 0;
                            this.freezeFlag = false;
                            // pick a random direction, skipping the four axis-aligned ones
                            ball.direction = (byte)randomRange(0, 15);
                            // The four skipped values move two along, so 0, 4, 8 and 12 become 2,
                            // 6, 10 and 14. The ball's state is then the quarter the direction
                            // falls in: 1 to 3 give 1, 5 to 7 give 2, 9 to 11 give 3 and 13 to 15
                            // give 4. A draw of 8, for example, becomes 10 and state 3.
                            if (ball.direction == 0 || ball.direction == 4 || ball.direction == 8 || ball.direction == 12)
                                ball.direction = (byte)(ball.direction + 2);
                            switch (ball.direction) {
                                case 1:
                                case 2:
                                case 3:
                                    ball.state = 1;
                                    break;
                                case 5:
                                case 6:
                                case 7:
                                    ball.state = 2;
                                    break;
                                case 9:
                                case 10:
                                case 11:
                                    ball.state = 3;
                                    break;
                                case 13:
                                case 14:
                                case 15:
                                    ball.state = 4;
                                    break;
                            }
                        }
                    }
                    // Ball motion stops during transitions and pause, but paddle collision and
                    // drawing still run, so the ball is redrawn where it stopped.
                    if (!this.transition && !paused)
                        ball.update();
                    for (int p = 0; p < paddles.size(); p++)
                        ball.handlePaddleCollision(g, (Paddle)paddles.elementAt(p));
                    this.brickCursor = 0;
                    // Each ball is tested against every brick. Only variant 2 bricks other than
                    // kind 13 can bounce it; the effect and teleport checks below run for every
                    // brick, whatever the bounce result.
                    for (this.brickCursor = 0; this.brickCursor < this.bricks.size(); this.brickCursor++) {
                        Pickup brick = (Pickup)this.bricks.elementAt(this.brickCursor);
                        boolean collided = false;
                        if (brick.variant == 2 && brick.kindId != 13)
                            collided = SpriteHelper.bounceBall(g, ball, brick);
                        // With the shield on, a hit cuts tougher bricks down to one hit. Kinds 2,
                        // 3 and 4 become kind 1 worth 10. Kind 9 does the same, becoming kind 5
                        // instead on level 23, and lowers minBricks. Kind 16 keeps its kind and is
                        // worth 20. Kind 1 bricks and bricks already breaking are left alone.
                        if (this.shieldOn && collided && brick.kindId != 1 && !brick.active)
                            switch (brick.kindId) {
                                case 9:
                                    brick.damage = 1;
                                    brick.points = 10;
                                    if (level == 23) {
                                        brick.kindId = 5;
                                    } else {
                                        brick.kindId = 1;
                                    }
                                    minBricks--;
                                    break;
                                case 3:
                                case 2:
                                case 4:
                                    brick.damage = 1;
                                    brick.points = 10;
                                    brick.kindId = 1;
                                    break;
                                case 16:
                                    brick.damage = 1;
                                    brick.points = 20;
                                    break;
                            }
                        // A newly broken brick gets its effect here. Setting active makes this
                        // loop and the removal pass skip the brick until active is cleared again.
                        if (brick.collected && !brick.active) {
                            applyBrickEffect(brick);
                            brick.active = true;
                            brick.phase = 0;
                        }
                        // A brick flagged for teleport moves the ball to a random spot with x from
                        // 20 to 100 and y from 80 to 100.
                        if (brick.teleportPending) {
                            brick.teleportPending = false;
                            ball.posX = randomRange(20, 100);
                            ball.posY = randomRange(80, 100);
                            System.out.println("objBall.g_iBallX " + ball.posX + "\t objBall.g_iBallY " + ball.posY);
                        }
                    }
                    g.setClip(0, 0, 128, 128);
                    ball.draw(g);
                }
                // Power-ups animate and fall only while play runs, but pickup is tested on every
                // frame. They fall 3 pixels a frame until y reaches 128, and the prune at the top
                // of this state removes them on the next frame.
                if (this.effects.size() != 0 && paddles.size() > 0)
                    for (int i = 0; i < this.effects.size(); i++) {
                        PowerUp objPowerUp = (PowerUp)this.effects.elementAt(i);
                        if (!this.transition && !paused) {
                            // Frame timing: stackOffset counts frames, and frameIndex moves on
                            // when the count reaches frameDelay. Type 11 does not animate, types
                            // 21 and 10 wrap at the bounce and pulse lengths, and all other types
                            // wrap at their own frameCount.
                            switch (objPowerUp.type) {
                                case 21:
                                    if (objPowerUp.stackOffset >= objPowerUp.frameDelay) {
                                        objPowerUp.frameIndex++;
                                        objPowerUp.stackOffset = 0;
                                    }
                                    if (objPowerUp.frameIndex >= bounceFrames.length - 1)
                                        objPowerUp.frameIndex = 0;
                                    objPowerUp.stackOffset++;
                                    break;
                                case 10:
                                    if (objPowerUp.stackOffset >= objPowerUp.frameDelay) {
                                        objPowerUp.frameIndex++;
                                        objPowerUp.stackOffset = 0;
                                    }
                                    if (objPowerUp.frameIndex >= pulseFrames.length)
                                        objPowerUp.frameIndex = 0;
                                    objPowerUp.stackOffset++;
                                    break;
                                case 11:
                                    break;
                                default:
                                    if (objPowerUp.stackOffset >= objPowerUp.frameDelay) {
                                        objPowerUp.frameIndex++;
                                        objPowerUp.stackOffset = 0;
                                    }
                                    if (objPowerUp.frameIndex >= objPowerUp.frameCount)
                                        objPowerUp.frameIndex = 0;
                                    objPowerUp.stackOffset++;
                                    break;
                            }
                            if (objPowerUp.posY < 128)
                                objPowerUp.posY += 3;
                        }
                        for (int p = 0; p < paddles.size(); p++) {
                            Paddle paddle = (Paddle)paddles.elementAt(0);
                            // Pickup is a box overlap test between the first paddle and the
                            // power-up, with touching edges counting as overlap. On a hit, the
                            // effect for the power-up's type is applied and the power-up is
                            // removed from effects.
                            if (paddle.posX + paddle.width >= objPowerUp.posX && paddle.posX <= objPowerUp.posX + objPowerUp.width && paddle.posY + paddle.height >= objPowerUp.posY && paddle.posY <= objPowerUp.posY + objPowerUp.height)
                                switch (objPowerUp.type) {
                                    case 1:
                                        lives = (byte)(lives + 1);
                                        this.effects.removeElementAt(i);
                                        break;
                                    case 2:
                                        // Types 2 and 20 raise and lower the paddle's acceleration
                                        // by one, clamped to Paddle.maxAcceleration and
                                        // Paddle.minAcceleration.
                                        paddle.acceleration++;
                                        if (paddle.acceleration >= Paddle.maxAcceleration)
                                            paddle.acceleration = Paddle.maxAcceleration;
                                        this.effects.removeElementAt(i);
                                        break;
                                    // Type 9 switches to the twin cannons: it places them from the
                                    // paddle, refills ammo to 10, switches off the single launcher
                                    // and drops any shots still in flight.
                                    case 9:
                                        switch (paddle.mode) {
                                            case 1:
                                                this.cannonCount = 4;
                                                break;
                                            case 2:
                                                this.cannonCount = 5;
                                                break;
                                            case 3:
                                                this.cannonCount = 9;
                                                break;
                                        }
                                        this.cannonX = paddle.posX;
                                        this.cannonY = paddle.posY - 11;
                                        this.cannonBarrelX = this.cannonX + 13;
                                        this.cannonBarrelY = this.cannonY - 10;
                                        this.arrowsActive = false;
                                        this.cannonActive = true;
                                        this.arrowAmmo = 10;
                                        this.arrowShots.setSize(0);
                                        this.effects.removeElementAt(i);
                                        break;
                                    // Type 10 grows the paddle one mode, up to mode 3, moving it
                                    // 20 pixels left if it touches the right edge, and repositions
                                    // the launcher and cannons. Type 21 further down shrinks it
                                    // one mode, down to mode 1.
                                    case 10:
                                        if (paddle.mode == 1) {
                                            paddle.mode = 2;
                                            if (paddle.posX + paddle.width >= 128)
                                                paddle.posX -= 20;
                                            this.arrowX = paddle.posX + 6;
                                            this.arrowY = paddle.posY - 11;
                                            this.arrowTipX = this.arrowX + 12;
                                            this.cannonX = paddle.posX;
                                            this.cannonY = paddle.posY - 11;
                                            this.cannonBarrelX = this.cannonX + 13;
                                            this.cannonBarrelY = this.cannonY - 10;
                                            this.cannonCount = 5;
                                        } else if (paddle.mode == 2) {
                                            paddle.mode = 3;
                                            if (paddle.posX + paddle.width >= 128)
                                                paddle.posX -= 20;
                                            this.arrowX = paddle.posX + 10;
                                            this.arrowY = paddle.posY - 11;
                                            this.arrowTipX = this.arrowX + 12;
                                            this.cannonX = paddle.posX;
                                            this.cannonY = paddle.posY - 11;
                                            this.cannonBarrelX = this.cannonX + 13;
                                            this.cannonBarrelY = this.cannonY - 10;
                                            this.cannonCount = 9;
                                        }
                                        this.effects.removeElementAt(i);
                                        break;
                                    // Type 12 starts the bonus bar only if it is not already
                                    // running; a second pickup while it runs sets deflectLimit to
                                    // 82 again and does not restart the timer.
                                    case 12:
                                        if (!bonusActive) {
                                            bonusActive = true;
                                            this.bonusX = 64;
                                        }
                                        this.effects.removeElementAt(i);
                                        deflectLimit = 82;
                                        break;
                                    case 13:
                                        this.shieldOn = true;
                                        this.shieldTimer = 50;
                                        this.effects.removeElementAt(i);
                                        break;
                                    case 21:
                                        if (paddle.mode == 2) {
                                            paddle.mode = 1;
                                            this.arrowX = paddle.posX + 2;
                                            this.arrowY = paddle.posY - 11;
                                            this.arrowTipX = this.arrowX + 12;
                                            this.cannonX = paddle.posX;
                                            this.cannonY = paddle.posY - 11;
                                            this.cannonBarrelX = this.cannonX + 13;
                                            this.cannonBarrelY = this.cannonY - 10;
                                            this.cannonCount = 4;
                                        } else if (paddle.mode == 3) {
                                            paddle.mode = 2;
                                            this.arrowX = paddle.posX + 6;
                                            this.arrowY = paddle.posY - 11;
                                            this.arrowTipX = this.arrowX + 12;
                                            this.cannonX = paddle.posX;
                                            this.cannonY = paddle.posY - 11;
                                            this.cannonBarrelX = this.cannonX + 13;
                                            this.cannonBarrelY = this.cannonY - 10;
                                            this.cannonCount = 5;
                                        }
                                        this.effects.removeElementAt(i);
                                        break;
                                    case 20:
                                        paddle.acceleration--;
                                        if (paddle.acceleration <= Paddle.minAcceleration)
                                            paddle.acceleration = Paddle.minAcceleration;
                                        this.effects.removeElementAt(i);
                                        break;
                                    case 28:
                                        this.arrowsActive = true;
                                        switch (paddle.mode) {
                                            case 1:
                                                this.arrowX = paddle.posX + 2;
                                                this.arrowY = paddle.posY - 11;
                                                this.arrowTipX = this.arrowX + 12;
                                                this.arrowTipY = this.arrowY - 10;
                                                break;
                                            case 2:
                                                this.arrowX = paddle.posX + 6;
                                                this.arrowY = paddle.posY - 11;
                                                this.arrowTipX = this.arrowX + 12;
                                                this.arrowTipY = this.arrowY - 10;
                                                break;
                                            case 3:
                                                this.arrowX = paddle.posX + 10;
                                                this.arrowY = paddle.posY - 11;
                                                this.arrowTipX = this.arrowX + 12;
                                                this.arrowTipY = this.arrowY - 10;
                                                break;
                                        }
                                        this.effects.removeElementAt(i);
                                        this.cannonActive = false;
                                        this.arrowAmmo = 10;
                                        this.arrowShots.setSize(0);
                                        break;
                                    case 18:
                                        this.effects.removeElementAt(i);
                                        this.transition = false;
                                        this.transitionLength = 20;
                                        this.pendingTransition = true;
                                        break;
                                    case 30:
                                        this.slowMode = true;
                                        this.effects.removeElementAt(i);
                                        break;
                                    case 31:
                                        // strip all active powers
                                        this.arrowAmmo = 0;
                                        this.arrowsActive = false;
                                        this.cannonActive = false;
                                        this.arrowShots.setSize(0);
                                        this.bonusTimer = 0;
                                        this.bonusFrame = 0;
                                        this.bonusIndex = 0;
                                        this.bonusScroll = 0;
                                        bonusActive = false;
                                        this.bonusX = 64;
                                        deflectLimit = 126;
                                        this.shieldOn = false;
                                        this.shieldTimer = 0;
                                        this.flashTimer = 0;
                                        this.transition = false;
                                        this.pendingTransition = false;
                                        // The paddle returns to speed 5 and acceleration 2, and a
                                        // paddle in mode 3 goes back to mode 2. The loop below
                                        // clears every ball's active flag.
                                        paddle.speed = 5;
                                        paddle.acceleration = 2;
                                        if (paddle.mode != 1)
                                            paddle.mode = 2;
                                        this.slowTimer = 0;
                                        this.slowMode = false;
                                        this.effects.removeElementAt(i);
                                        for (byte j = 0; j < balls.size(); j = (byte)(j + 1)) {
                                            Ball ball1 = (Ball)balls.elementAt(j);
                                            ball1.active = false;
                                        }
                                        break;
                                    // Type 26 is the coin. On bonus levels it adds roundBonus and
                                    // the popup shows 1000 to 4000. Elsewhere the amount depends
                                    // on the level: 5000 for levels 5 to 12, 10000 for 14 to 22,
                                    // 50000 for 23 to 27 and 100000 from 28. Below level 5 no band
                                    // matches, so nothing is added and the popup has no text,
                                    // which the popup drawing skips.
                                    case 26:
                                        switch (level) {
                                            case 13:
                                            case 18:
                                            case 27:
                                                switch (this.roundBonus) {
                                                    case 1000:
                                                        this.popupText = new String("1000");
                                                        break;
                                                    case 2000:
                                                        this.popupText = new String("2000");
                                                        break;
                                                    case 3000:
                                                        this.popupText = new String("3000");
                                                        break;
                                                    case 4000:
                                                        this.popupText = new String("4000");
                                                        break;
                                                }
                                                score += this.roundBonus;
                                                break;
                                            default:
                                                if (level >= 5 && level < 13) {
                                                    this.popupText = new String("5000");
                                                    score += 5000;
                                                    break;
                                                }
                                                if (level >= 14 && level < 23) {
                                                    this.popupText = new String("10000");
                                                    score += 10000;
                                                    break;
                                                }
                                                if (level >= 23 && level < 28) {
                                                    this.popupText = new String("50000");
                                                    score += 50000;
                                                    break;
                                                }
                                                if (level >= 28) {
                                                    this.popupText = new String("100000");
                                                    score += 100000;
                                                }
                                                break;
                                        }
                                        // The popup starts at the paddle's x, or at its right edge
                                        // minus 20 when the paddle is against the left wall.
                                        if (paddle.posX > 0) {
                                            this.scorePopups.addElement(new FloatingText(paddle.posX, paddle.posY, this.popupText));
                                        } else if (paddle.posX <= 0) {
                                            this.scorePopups.addElement(new FloatingText(paddle.posX + paddle.width - 20, paddle.posY, this.popupText));
                                        } else {
                                            this.scorePopups.addElement(new FloatingText(paddle.posX + 15, paddle.posY, this.popupText));
                                        }
                                        this.effects.removeElementAt(i);
                                        this.popupText = null;
                                        break;
                                }
                        }
                        objPowerUp.paint(g);
                    }
                // Each paddle is animated and drawn, then the bullet pass runs against it once for
                // every live touchstone brick. If the paddle is hidden, every brick visited loses
                // its alive flag, which stops touchstone fire, all bullets are dropped, and a
                // 36-frame transition starts.
                for (int i = 0; i < paddles.size(); i++) {
                    Paddle paddle = (Paddle)paddles.elementAt(i);
                    paddle.advanceAnimation();
                    paddle.paint(g);
                    for (int j = this.bricks.size() - 1; j >= 0; j--) {
                        Pickup brick = (Pickup)this.bricks.elementAt(j);
                        if (brick.kindId == 24 && brick.alive && !paddle.isHidden && !this.transition && !paused) {
                            try {
                                // Bullets are processed once for each live touchstone, and
                                // walked from the end so removing one does not skip the next.
                                for (int k = this.bullets.size() - 1; k >= 0; k--) {
                                    FrameSprite bullet = (FrameSprite)this.bullets.elementAt(k);
                                    if (SpriteHelper.checkPaddleHit(g, paddle, bullet))
                                        bullet.visible = true;
                                    if (bullet.visible) {
                                        this.bullets.removeElementAt(k);
                                        continue;
                                    }
                                    // A bullet that hits the paddle is removed at once. Otherwise
                                    // it falls by its type value while y + 16 is at most 118, that
                                    // is up to y 102. Past that it is marked done and removed on
                                    // the next pass.
                                    if (bullet.posY + 16 <= 118) {
                                        bullet.posY += bullet.type;
                                    } else {
                                        bullet.visible = true;
                                    }
                                    bullet.draw(g);
                                }
                            } catch (Exception e2) {
                                System.out.println("####");
                            }
                            continue;
                        }
                        if (paddle.isHidden) {
                            this.transition = true;
                            this.transitionLength = 36;
                            brick.alive = false;
                            if (this.bullets != null)
                                this.bullets.removeAllElements();
                        }
                    }
                }
                // The launcher and its loaded arrow are cut from the imgArrowShot sheet through
                // clips: a 29 by 11 area at the launcher and a 4 by 24 area at the tip.
                if (this.arrowsActive && paddles.size() > 0) {
                    g.setClip(this.arrowX, this.arrowY, 29, 11);
                    g.drawImage(imgArrowShot, this.arrowX - 4, this.arrowY, 20);
                    g.setClip(0, 0, 128, 128);
                    g.setClip(this.arrowTipX, this.arrowTipY, 4, 24);
                    g.drawImage(imgArrowShot, this.arrowTipX, this.arrowTipY, 20);
                    g.setClip(0, 0, 128, 128);
                }
                if (this.cannonActive && paddles.size() > 0)
                    drawCannons(g);
                try {
                    // Shots rise 10 pixels a frame until they are fully above the screen. Bricks
                    // are tested from the end of the list, and the first one that blocks the shot
                    // ends the search. A broken brick met during the search gets its effect
                    // applied here as well.
                    for (int j = 0; j < this.arrowShots.size(); j++) {
                        FloatingText arrow = (FloatingText)this.arrowShots.elementAt(j);
                        if (!this.transition && !paused) {
                            if (arrow.posY + 24 >= 0)
                                arrow.posY -= 10;
                        }
                        for (int k = this.bricks.size() - 1; k >= 0; k--) {
                            Pickup brick = (Pickup)this.bricks.elementAt(k);
                            arrow.blocked = SpriteHelper.checkEntityHit(g, brick, arrow.posX, arrow.posY);
                            if (brick.collected && !brick.active)
                                applyBrickEffect(brick);
                            if (arrow.blocked)
                                break;
                        }
                        g.setClip(arrow.posX, arrow.posY, 4, 24);
                        g.drawImage(imgArrowShot, arrow.posX, arrow.posY, 20);
                        g.setClip(0, 0, 128, 128);
                    }
                } catch (Exception e2) {
                    System.out.println("Error in arrow updation " + e2);
                }
                // Bricks that are breaking (both active and collected) get the hit flash drawn
                // over them while play runs.
                for (int i = this.bricks.size() - 1; i >= 0; i--) {
                    Pickup brick = (Pickup)this.bricks.elementAt(i);
                    if (brick.active && brick.collected && !this.transition && !paused)
                        SpriteHelper.drawHitFlash(g, brick);
                }
                // Bar animation: bonusIndex switches on even bonusFrame values, the clip opens the
                // bar from bonusX outward, and the burst scrolls only once the bar is fully open.
                if (bonusActive) {
                    if (!this.transition && !paused)
                        this.bonusFrame = (byte)(this.bonusFrame + 1);
                    if (this.bonusFrame % 2 == 0 && !this.transition && !paused) {
                        this.bonusIndex = (byte)(this.bonusIndex + 1);
                        if (this.bonusIndex >= 2)
                            this.bonusIndex = 0;
                    }
                    if (this.bonusX > 0 && !paused && !this.transition)
                        this.bonusX -= 16;
                    g.setClip(this.bonusX, 98, 64 - this.bonusX << 1, 6);
                    g.drawImage(this.imgPaddleBar, 0, 98 - this.bonusOffsets[this.bonusIndex], 20);
                    g.setClip(0, 0, 128, 128);
                    if (this.bonusX <= 0) {
                        if (this.bonusFrame % 2 == 0) {
                            this.bonusScroll += 33;
                            if (this.bonusScroll > 128)
                                this.bonusScroll = 0;
                        }
                        g.drawImage(this.imgBurst, this.bonusScroll, 90, 20);
                    }
                }
                if (this.slowMode) {
                    if (!this.transition && !paused)
                        this.slowTimer = (byte)(this.slowTimer + 1);
                    // slowTimer counts from 1 to 101, so reversed controls last 101 unpaused
                    // frames.
                    if (this.slowTimer > 100) {
                        this.slowTimer = 0;
                        this.slowMode = false;
                    }
                }
                for (int i = 0; i < this.scorePopups.size(); i++) {
                    FloatingText text = (FloatingText)this.scorePopups.elementAt(i);
                    if (!this.transition && !paused) {
                        if (text.textY >= 0)
                            text.textY -= 3;
                        if (text.text != null && text.text.length() != 0) {
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(0, 0, 0));
                            g.drawString(text.text, text.textX, text.textY, 20);
                        }
                    }
                }
                if (this.touchstoneDone) {
                    g.setColor(255, 255, 0);
                    g.setFont(Font.getFont(0, 1, 0));
                    // WELL DONE blinks: it is hidden when roundDelay is a multiple of 5.
                    if (this.roundDelay % 5 != 0)
                        g.drawString("WELL DONE", 64, 64, 17);
                }
                g.setClip(0, 0, 128, 128);
                g.setColor(253, 208, 0);
                g.fillRect(0, 0, 0, 128);
                g.fillRect(128, 0, 0, 128);
                // Border strips and the 16-pixel top bar with lives and score; lives is shown plus
                // one.
                g.fillRect(0, 124, 128, 4);
                g.setClip(0, 0, 128, 128);
                g.setColor(253, 208, 0);
                g.drawRect(0, 0, 128, 16);
                g.setColor(16777215);
                g.setFont(KeyTables.fontPlain);
                GameMenu.textRenderers[0].drawString(g, " Life : " + (lives + 1), 5, 3, 20, true);
                GameMenu.textRenderers[0].drawString(g, "Score " + score, 50, 3, 20, true);
                g.setClip(0, 0, 128, 128);
                // The pause overlay is an 80 by 60 box with entries at y 40, 56 and 72; the
                // selected entry is drawn in bold red.
                if (paused) {
                    g.setColor(134, 134, 134);
                    g.fillRect(24, 35, 80, 60);
                    for (int i = 0; i < 3; i++) {
                        if (i == this.menuIndex) {
                            g.setColor(16711680);
                            g.setFont(KeyTables.fontBold);
                            g.drawString("" + menuItems[i], 64, 40 + (i << 4), 17);
                            continue;
                        }
                        g.setColor(16777215);
                        g.setFont(KeyTables.fontPlain);
                        g.drawString("" + menuItems[i], 64, 40 + (i << 4), 17);
                    }
                }
                // The 32-pixel strip below the 128-pixel play area is cleared to black.
                g.setClip(0, 128, 128, 32);
                g.setColor(0);
                g.fillRect(0, 128, 128, 32);
                break;
            case 4:
                // State 4 draws its entries 20 pixels apart from y 40, with the selected entry in
                // a different colour.
                for (int i = 0; i < 3; i++) {
                    if (i == this.menuIndex) {
                        g.setColor(-5242704);
                    } else {
                        g.setColor(-16777216);
                    }
                    g.drawString(menuItems[i], 120, 40 + i * 20, 17);
                }
                break;
            case 5:
                g.setColor(-5242704);
                g.drawString("LVELUP_PAGE", 120, 160, 17);
                break;
            case 6:
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(16776960);
                g.setFont(KeyTables.fontPlain);
                g.drawString("GAME OVER", 64, 30, 17);
                g.setColor(16711680);
                GameMenu.drawPressFive(g, 64, 118, 17);
                break;
            case 7:
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(16776960);
                g.setFont(KeyTables.fontPlain);
                g.drawString("Good Try but", 64, 10, 17);
                g.drawString("Not Good Enough!", 64, 26, 17);
                g.setColor(16711680);
                g.drawString("Score : " + score, 64, 42, 17);
                GameMenu.drawPressFive(g, 64, 118, 17);
                break;
            case 8:
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(16776960);
                g.setFont(KeyTables.fontPlain);
                g.drawString("You Did It!", 64, 5, 17);
                g.drawString("You have become", 64, 37, 17);
                g.drawString("a Living Legend!", 64, 53, 17);
                g.setColor(16711680);
                g.drawString("Score : " + score, 64, 85, 17);
                GameMenu.drawPressFive(g, 64, 113, 17);
                break;
            case 9:
                g.setColor(-5242704);
                g.drawString("SCOREBOARD_PAGE", 120, 160, 17);
                break;
            // Story page: the wrapped lines are drawn through GameMenu.drawList from its
            // scrollIndex, with a prompt at the bottom right and the title at the top.
            case 20:
                g.setClip(0, 0, 128, 128);
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                g.setFont(KeyTables.fontPlain);
                GameMenu.drawList(g, this.textLines, 6, 14, 64, 20, GameMenu.scrollIndex);
                GameMenu.drawPressFive(g, 125, 118, 24);
                GameMenu.textRenderers[0].drawString(g, "Story", 64, 1, 17, true);
                break;
            case 21:
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                drawPowerUpPanel(g);
                if (GameCanvas.canPause) {
                    this.animTick = (byte)(this.animTick + 1);
                    if (this.animTick % 5 != 0)
                        GameMenu.drawPressFive(g, 64, 113, 17);
                }
                break;
        }
        // Cleared at the end of the frame so that the next paint call can draw.
        this.painting = false;
    }

    /**
     * Switches to a screen id. Most ids only set state, while 0, 3, 20 and 21 also prepare data.
     * An id with no case here, such as 22, leaves state unchanged.
     */
    public final void setScreen(int screen) {
        switch (screen) {
            case 0:
                this.state = 0;
                loadPowerUpTexts();
                break;
            case 3:
                // Entering play sets the menu state to 1, both in GameMenu and in its score store.
                GameMenu.menuState = 1;
                GameMenu.scoreStore.menuState = 1;
                this.state = 3;
                break;
            case 4:
                this.state = 4;
                break;
            case 5:
                this.state = 5;
                break;
            case 6:
                this.state = 6;
                break;
            case 7:
                this.state = 7;
                break;
            case 8:
                this.state = 8;
                break;
            case 9:
                this.state = 9;
                break;
            case 10:
                this.state = 10;
                break;
            case 20:
                this.textLines.removeAllElements();
                // The story is wrapped to a width of 115, and paging starts from the top.
                this.textLines = GameMenu.wrapText("You are Maxus Corellas, adventurer extraordinaire, on an epic quest for unbelievable wealth in the fabled land of Alzerus& Use the specially designed Myth Breaker machine to destroy the impenetrable magical stones and unlock the ancient mysteries", 115);
                GameMenu.scrollIndex = 0;
                this.state = 20;
                break;
            case 21:
                System.out.println("init _ MAP_PAGE");
                // In demo mode 1 the level reached is recorded first. If that unlocks the demo,
                // play stops through screenState 3 and level is set to the demo's minimum;
                // otherwise the intro texts and level are prepared as usual.
                switch (MainMidlet.demoVersionMode) {
                    case 1:
                        GameCanvas.midlet.demo.setCurrentValue((byte)level);
                        break;
                }
                switch (MainMidlet.demoVersionMode) {
                    case 1:
                        if (GameCanvas.midlet.demo.isUnlocked()) {
                            setScreen(22);
                            GameCanvas.screenState = 3;
                            level = GameCanvas.midlet.demo.getMinValue();
                            break;
                        }
                        loadPowerUpTexts();
                        startLevel(level);
                        this.state = 21;
                        break;
                    default:
                        // Loads the intro entries for the new level, rebuilds the level and shows
                        // the intro page; play begins once the player steps past the last entry.
                        loadPowerUpTexts();
                        startLevel(level);
                        this.state = 21;
                        break;
                }
                break;
        }
    }

    /**
     * Reads a 9 by 8 byte map from a class resource and appends one brick per non-zero byte. A
     * byte b is stored as grid value b - 1 and becomes a Pickup with kind argument b at x = col *
     * 16, y = 16 + row * 8, with ids counted from 1 in reading order. A 6 at row 2, column 5
     * stores 5 and makes a kind 6 brick at (80, 32). If reading fails partway, the error is
     * printed, bricks already added stay, and unread cells keep the array default 0.
     */
    private void loadMap(String mapName) {
        short mapIdCounter = 0;
        this.mapRows = 9;
        this.mapCols = 8;
        this.brickGrid = new int[this.mapRows][this.mapCols];
        try {
            // one byte per cell, 0 means empty
            InputStream mapStream = getClass().getResourceAsStream(mapName);
            DataInputStream dis = new DataInputStream(mapStream);
            for (byte row = 0; row < this.mapRows; row = (byte)(row + 1)) {
                for (byte col = 0; col < this.mapCols; col = (byte)(col + 1)) {
                    this.brickGrid[row][col] = dis.readByte() - 1;
                    if (this.brickGrid[row][col] != -1) {
                        mapIdCounter = (short)(mapIdCounter + 1);
                        if (row >= this.startRow && row < this.startRow) {
                            this.bricks.addElement(new Pickup(mapIdCounter, (byte)(1 + this.brickGrid[row][col]), (byte)3, (short)(0 + (col << 4)), (short)(16 + (row << 3)), 0));
                        } else {
                            this.bricks.addElement(new Pickup(mapIdCounter, (byte)(1 + this.brickGrid[row][col]), (byte)2, (short)(0 + (col << 4)), (short)(16 + (row << 3)), 0));
                        }
                    }
                }
            }
            dis.close();
            System.out.println("  vecBrick " + this.bricks.size());
        } catch (Exception e) {
            System.out.println("Error in reading map of floor " + e);
        }
    }

    /**
     * Returns an int from minimum to maximum inclusive, using a new Random on each call. The
     * remainder of nextInt by range + 1 is made non-negative and used as the offset from minimum,
     * so (20, 100) gives offsets 0 to 80. A zero-width range returns maximum without drawing.
     */
    protected static int randomRange(int minimum, int maximum) {
        int range = maximum - minimum;
        if (range == 0)
            return maximum;
        Random r = new Random();
        int nextNumber = Math.abs(r.nextInt() % (range + 1));
        // avoid returning the same value twice in a row
        if (nextNumber == lastRandom) {
            // A repeat is shifted by range / 3, then pulled back by range / 2 if it reaches
            // range. For (0, 7), a repeated 5 becomes 7, equals range, and is pulled back to
            // 4.
            nextNumber += range / 3;
            if (nextNumber <= 0) {
                nextNumber += range / 2;
            } else if (nextNumber >= range) {
                nextNumber -= range / 2;
            }
        }
        // The adjusted offset is stored for the next repeat check and made non-negative before
        // minimum is added.
        lastRandom = nextNumber;
        return minimum + Math.abs(nextNumber);
    }

    /**
     * Draws the twin cannons for the first paddle from clipped parts of the image sheets. It draws
     * a 13 by 11 cannon at each end, the right one from the flipped image, then cannonCount
     * 3-pixel segments from the first barrel rightward, then two 4 by 24 barrels at cannonBarrelX
     * and at cannonBarrelX + width - 30. With a 32-wide paddle the second barrel is 2 pixels right
     * of the first, where firing adds its second shot.
     */
    private void drawCannons(Graphics g) {
        for (int i = 0; i < paddles.size(); i++) {
            Paddle objPaddle = (Paddle)paddles.elementAt(0);
            g.setClip(this.cannonX, this.cannonY, 13, 11);
            g.drawImage(imgArrowShot, this.cannonX - 4, this.cannonY - 12, 20);
            g.setClip(0, 0, 128, 128);
            g.setClip(this.cannonX + objPaddle.width - 13, this.cannonY, 13, 11);
            g.drawImage(imgBallistaFlip, this.cannonX + objPaddle.width - 16 - 13, this.cannonY - 12, 20);
            g.setClip(0, 0, 128, 128);
            for (int j = 0; j < this.cannonCount; j++) {
                g.setClip(this.cannonBarrelX + j * 3, this.cannonBarrelY + 12, 3, 6);
                g.drawImage(imgArrowShot, this.cannonBarrelX + j * 3 - 18, this.cannonBarrelY + 12 - 13, 20);
            }
            g.setClip(this.cannonBarrelX, this.cannonBarrelY, 4, 24);
            g.drawImage(imgArrowShot, this.cannonBarrelX, this.cannonBarrelY, 20);
            g.setClip(0, 0, 128, 128);
            g.setClip(this.cannonBarrelX + objPaddle.width - 30, this.cannonBarrelY, 4, 24);
            g.drawImage(imgArrowShot, this.cannonBarrelX + objPaddle.width - 30, this.cannonBarrelY, 20);
        }
    }

    /**
     * Applies the effect of a broken brick according to its kind and returns shouldBreak. Kinds 5,
     * 6 and 7 change or mark other bricks and kind 8 starts the ball freeze. Most other kinds add
     * a PowerUp to effects at the brick's position, some only on listed levels and some by chance.
     * Marked bricks are only flagged collected here; paint's passes apply their effects and remove
     * them.
     */
    private boolean applyBrickEffect(Pickup brick) {
        boolean shouldBreak = false;
        switch (brick.kindId) {
            // Kind 7 turns every brick in the level, itself included, into kind 5, the 3 by 3
            // breaker.
            case 7:
                if (brick.collected) {
                    for (short i = 0; i < this.bricks.size(); i = (short)(i + 1)) {
                        Pickup temp = (Pickup)this.bricks.elementAt(i);
                        temp.kindId = 5;
                    }
                    shouldBreak = true;
                }
                break;
            case 8:
                this.freezeFlag = true;
                break;
            // Kind 19 drops the shield power-up (type 13), but only on levels 12 to 15.
            case 19:
                switch (level) {
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        this.effects.addElement(new PowerUp((byte)13, imgBonus, brick.posX - 2, brick.posY, frameFirePower, true));
                        shouldBreak = true;
                        break;
                }
                break;
            // Kind 18 drops a launcher: single arrows (type 28) on levels 4, 5, 7 and 8, and twin
            // cannons (type 9) on levels 10 to 15. The drop is kept on screen: a brick at x 99 or
            // more drops at 99, one at 29 or less drops at 0, and the rest drop 6 to the left of
            // the brick.
            case 18:
                switch (level) {
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                        if (brick.posX >= 99) {
                            this.effects.addElement(new PowerUp((byte)28, imgArrowShot, 99, brick.posY));
                        } else if (brick.posX <= 29) {
                            this.effects.addElement(new PowerUp((byte)28, imgArrowShot, 0, brick.posY));
                        } else {
                            this.effects.addElement(new PowerUp((byte)28, imgArrowShot, brick.posX - 6, brick.posY));
                        }
                        shouldBreak = true;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        if (brick.posX >= 99) {
                            this.effects.addElement(new PowerUp((byte)9, imgArrowShot, 99, brick.posY));
                        } else if (brick.posX <= 29) {
                            this.effects.addElement(new PowerUp((byte)9, imgArrowShot, 0, brick.posY));
                        } else {
                            this.effects.addElement(new PowerUp((byte)9, imgArrowShot, brick.posX - 6, brick.posY));
                        }
                        shouldBreak = true;
                        break;
                }
                break;
            // Kind 16 picks a random drop: speed up or slow down on level 1, and one of five on
            // the other listed levels. Levels it does not list keep typeValue -1 and get no drop.
            // The shrink and grow drops are kept on screen in the same way as the launcher drops,
            // at 62 or 0 for shrink and 100 or 0 for grow.
            case 16:
                int typeValue = -1;
                switch (level) {
                    case 1:
                        // nextInt() % 2 is -1, 0 or 1, so Math.abs turns it into 0 or 1; the % 5
                        // below gives 0 to 4 the same way.
                        typeValue = Math.abs(this.random.nextInt() % 2);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        typeValue = Math.abs(this.random.nextInt() % 5);
                        break;
                }
                switch (typeValue) {
                    case 0:
                        this.effects.addElement(new PowerUp((byte)2, imgSpeedUp, brick.posX, brick.posY, frameSpeedUp, true));
                        break;
                    case 1:
                        this.effects.addElement(new PowerUp((byte)20, imgSlowDown, brick.posX, brick.posY, frameSlowDown, true));
                        break;
                    case 2:
                        if (brick.posX >= 96) {
                            this.effects.addElement(new PowerUp((byte)21, GameMenu.cursorImage, 62, brick.posY, frameShrink, false));
                        } else if (brick.posX <= 32) {
                            this.effects.addElement(new PowerUp((byte)21, GameMenu.cursorImage, 0, brick.posY, frameShrink, false));
                        } else {
                            this.effects.addElement(new PowerUp((byte)21, GameMenu.cursorImage, brick.posX - 8, brick.posY, frameShrink, false));
                        }
                        break;
                    case 3:
                        if (brick.posX >= 100) {
                            this.effects.addElement(new PowerUp((byte)10, GameMenu.buttonImage, 100, brick.posY, frameGrow, false));
                        } else if (brick.posX <= 28) {
                            this.effects.addElement(new PowerUp((byte)10, GameMenu.buttonImage, 0, brick.posY, frameGrow, false));
                        } else {
                            this.effects.addElement(new PowerUp((byte)10, GameMenu.buttonImage, brick.posX - 4, brick.posY, frameGrow, false));
                        }
                        break;
                    case 4:
                        this.effects.addElement(new PowerUp((byte)12, imgFreeze, brick.posX - 3, brick.posY, frameFreezeIcon, false));
                        break;
                }
                shouldBreak = true;
                break;
            case 6:
                // breaks the whole row (and in normal levels the column) around the brick
                switch (level) {
                    case 14:
                        // On level 14 each spawned row is 8 consecutive list entries in column
                        // order, so the walk steps through list indexes. Starting from the hit
                        // brick's column (posX / 16), it marks entries to the right up to column 7
                        // and to the left down to column 0. A hit at column 3 marks index - 3
                        // through index + 4.
                        try {
                            int cellRow = brick.posX >> 4;
                            int mainIndex = this.bricks.indexOf(brick);
                            int col = cellRow;
                            while (col < this.gridCols) {
                                Pickup pickup = (Pickup)this.bricks.elementAt(mainIndex);
                                pickup.collected = true;
                                mainIndex++;
                                col++;
                            }
                            mainIndex = this.bricks.indexOf(brick);
                            col = cellRow;
                            while (col >= 0) {
                                Pickup pickup = (Pickup)this.bricks.elementAt(mainIndex);
                                pickup.collected = true;
                                mainIndex--;
                                col--;
                            }
                            // The cursor reset restarts the caller's brick scan, and the cleared
                            // row counts off one layer.
                            this.brickCursor = -1;
                            layersLeft--;
                            System.out.println("gen Power BRICK_REDDISH_YELLOW _ g_bytNoOfBrickLayer " + layersLeft);
                        } catch (Exception e) {
                            System.out.println(" Error in collision with reddish yellow " + e);
                        }
                        break;
                    default:
                        // On map levels the row walk also steps through list indexes: loadMap adds
                        // bricks row by row, and a removed brick leaves -1 in its cell, which ends
                        // the walk. The column walk looks each cell up with brickAt instead, and
                        // stops at an empty cell or at a cell whose brick is not found.
                        try {
                            int cellRow = brick.posY - 16 >> 3;
                            int cellCol = brick.posX >> 4;
                            int mainIndex = this.bricks.indexOf(brick);
                            int col = cellCol;
                            while (col < this.gridCols && this.brickGrid[cellRow][col] != -1) {
                                Pickup pickup = (Pickup)this.bricks.elementAt(mainIndex);
                                pickup.collected = true;
                                mainIndex++;
                                col++;
                            }
                            mainIndex = this.bricks.indexOf(brick);
                            col = cellCol;
                            while (col >= 0 && this.brickGrid[cellRow][col] != -1) {
                                Pickup pickup = (Pickup)this.bricks.elementAt(mainIndex);
                                pickup.collected = true;
                                mainIndex--;
                                col--;
                            }
                            mainIndex = this.bricks.indexOf(brick);
                            int row = cellRow;
                            while (row < this.gridRows && this.brickGrid[row][cellCol] != -1) {
                                Pickup pickup = brickAt(row, cellCol);
                                int index = this.bricks.indexOf(pickup);
                                if (index == -1)
                                    break;
                                ((Pickup)this.bricks.elementAt(index)).collected = true;
                                row++;
                            }
                            mainIndex = this.bricks.indexOf(brick);
                            row = cellRow;
                            while (row >= 0 && this.brickGrid[row][cellCol] != -1) {
                                Pickup pickup = brickAt(row, cellCol);
                                int index = this.bricks.indexOf(pickup);
                                if (index == -1)
                                    break;
                                ((Pickup)this.bricks.elementAt(index)).collected = true;
                                row--;
                            }
                            this.brickCursor = -1;
                            shouldBreak = true;
                        } catch (Exception e) {
                            System.out.println("Problem in BRICK_REDDISH_YELLOW _ gen Power up  " + e);
                        }
                        break;
                }
                break;
            case 5:
                // breaks the 3x3 block of bricks around the hit brick
                int gridRow = 0;
                int gridCol = 0;
                int rowStart = 0;
                int colStart = 0;
                // The 3 by 3 block starts one row and one column before the hit cell, but not
                // before 0, so a brick in row 0 or column 0 breaks the block below and to the
                // right of it. For a brick at (64, 40), which is row 3 and column 4, rows 2 to 4
                // and columns 3 to 5 are marked. A cell whose brick cannot be found ends the scan
                // of that row.
                rowStart = brick.posY - 16 >> 3;
                colStart = brick.posX >> 4;
                int startR = (rowStart - 1 <= 0) ? 0 : (rowStart - 1);
                int startC = (colStart - 1 <= 0) ? 0 : (colStart - 1);
                int r = startR;
                gridCol = 0;
                while (r < this.gridRows && gridCol < 3) {
                    int c = startC;
                    gridRow = 0;
                    while (c < this.gridCols && gridRow < 3) {
                        if (this.brickGrid[r][c] != -1) {
                            Pickup targetBrick = brickAt(r, c);
                            int index = this.bricks.indexOf(targetBrick);
                            if (index == -1)
                                break;
                            Pickup pickup = (Pickup)this.bricks.elementAt(index);
                            pickup.collected = true;
                        }
                        c++;
                        gridRow++;
                    }
                    r++;
                    gridCol++;
                }
                this.brickCursor = -1;
                shouldBreak = true;
                break;
            // Kind 23, the bonus coin, drops a coin power-up (type 26) just above itself on every
            // hit. Kind 15 does the same except on the levels it lists.
            case 23:
                this.effects.addElement(new PowerUp((byte)26, this.imgCoin, brick.posX + 1, brick.posY - 2, this.frameCoin, true));
                break;
            case 15:
                switch (level) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 13:
                    case 20:
                    case 26:
                        break;
                    default:
                        this.effects.addElement(new PowerUp((byte)26, this.imgCoin, brick.posX + 1, brick.posY - 2, this.frameCoin, true));
                        shouldBreak = true;
                        break;
                }
                break;
            // Kind 20 drops an extra life (type 1) on levels 7 to 15, and kind 21 drops type 18 on
            // levels 7, 8 and 10 to 15.
            case 20:
                switch (level) {
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        this.effects.addElement(new PowerUp((byte)1, GameMenu.panelImage, brick.posX - 5, brick.posY, frameExtraLife, true));
                        shouldBreak = true;
                        break;
                }
                break;
            case 21:
                switch (level) {
                    case 7:
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        this.effects.addElement(new PowerUp((byte)18, GameMenu.fieldImage, brick.posX, brick.posY, frameForcefield, true));
                        shouldBreak = true;
                        break;
                }
                break;
            // Kinds 1 to 4 share one drop rule. Math.abs(nextInt() % 10) is 0 to 9 and only 9
            // passes, so about one break in ten drops something. Below level 20 the drop is type
            // 31, which strips powers. From level 20 a coin flip chooses between type 31 and type
            // 30, the reversed controls.
            case 2: {
                if (level < 20) {
                    if (Math.abs(this.random.nextInt() % 10) > 8)
                        this.effects.addElement(new PowerUp((byte)31, imgExtraBall, brick.posX - 3, brick.posY - 7, frameBallista, true));
                    break;
                }
                if (Math.abs(this.random.nextInt() % 10) > 8) {
                    if (Math.abs(this.random.nextInt() % 2) == 0) {
                        this.effects.addElement(new PowerUp((byte)31, imgExtraBall, brick.posX - 3, brick.posY - 7, frameBallista, true));
                        break;
                    }
                    this.effects.addElement(new PowerUp((byte)30, imgReverse, brick.posX - 16, brick.posY, frameReverse, true));
                }
                break;
            }
            case 3: {
                if (level < 20) {
                    if (Math.abs(this.random.nextInt() % 10) > 8)
                        this.effects.addElement(new PowerUp((byte)31, imgExtraBall, brick.posX - 3, brick.posY - 7, frameBallista, true));
                    break;
                }
                if (Math.abs(this.random.nextInt() % 10) > 8) {
                    if (Math.abs(this.random.nextInt() % 2) == 0) {
                        this.effects.addElement(new PowerUp((byte)31, imgExtraBall, brick.posX - 3, brick.posY - 7, frameBallista, true));
                        break;
                    }
                    this.effects.addElement(new PowerUp((byte)30, imgReverse, brick.posX - 16, brick.posY, frameReverse, true));
                }
                break;
            }
            case 4: {
                if (level < 20) {
                    if (Math.abs(this.random.nextInt() % 10) > 8)
                        this.effects.addElement(new PowerUp((byte)31, imgExtraBall, brick.posX - 3, brick.posY - 7, frameBallista, true));
                    break;
                }
                if (Math.abs(this.random.nextInt() % 10) > 8) {
                    if (Math.abs(this.random.nextInt() % 2) == 0) {
                        this.effects.addElement(new PowerUp((byte)31, imgExtraBall, brick.posX - 3, brick.posY - 7, frameBallista, true));
                        break;
                    }
                    this.effects.addElement(new PowerUp((byte)30, imgReverse, brick.posX - 16, brick.posY, frameReverse, true));
                }
                break;
            }
            case 1: {
                if (level < 20) {
                    if (Math.abs(this.random.nextInt() % 10) > 8)
                        this.effects.addElement(new PowerUp((byte)31, imgExtraBall, brick.posX - 3, brick.posY - 7, frameBallista, true));
                    break;
                }
                if (Math.abs(this.random.nextInt() % 10) > 8) {
                    if (Math.abs(this.random.nextInt() % 2) == 0) {
                        this.effects.addElement(new PowerUp((byte)31, imgExtraBall, brick.posX - 3, brick.posY - 7, frameBallista, true));
                        break;
                    }
                    this.effects.addElement(new PowerUp((byte)30, imgReverse, brick.posX - 16, brick.posY, frameReverse, true));
                }
                break;
            }
        }
        return shouldBreak;
    }

    /**
     * Finds the brick whose top-left corner is exactly at cell (row, col), that is x = col * 16
     * and y = 16 + row * 8, by scanning the whole list. It returns null when no brick is there; a
     * caller's indexOf on that null then gives -1 as long as the list holds no null entries.
     */
    private Pickup brickAt(int row, int col) {
        Pickup brick = null;
        int wantedX = 0 + (col << 4);
        int wantedY = 16 + (row << 3);
        try {
            for (int i = 0; i < this.bricks.size(); i++) {
                Pickup candidate = (Pickup)this.bricks.elementAt(i);
                if (wantedX == candidate.posX && wantedY == candidate.posY)
                    return candidate;
            }
        } catch (Exception e) {
            System.out.println("error in getting object of brick");
        }
        return brick;
    }

    private void drawPowerUpPanel(Graphics g) {
        g.setClip(0, 0, 128, 128);
        switch (level) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16: {
                Vector lines = (Vector)this.powerUpTexts.elementAt(this.powerUpIndex);
                g.setClip(0, 0, 128, 128);
                int index = 0;
                for (int i = this.textScroll; i < lines.size() && index < 4; i++, index++)
                    GameMenu.textRenderers[0].drawString(g, (String)lines.elementAt(i), 64, 5 + index * 14, 17, true);
                g.setClip(0, 0, 128, 128);
                PowerUp sprite = (PowerUp)this.powerUpSprites.elementAt(this.powerUpIndex);
                sprite.paint(g);
                if (this.textScroll < lines.size() - 1)
                    g.drawImage(GameMenu.arrowDown, 114, 118, 17);
                if (this.textScroll > 0)
                    g.drawImage(GameMenu.arrowUp, 114, 108, 17);
                g.setClip(0, 0, 128, 128);
                break;
            }
        }
        g.setClip(0, 0, 128, 128);
    }

    /**
     * Builds the intro entries for the current level as parallel lists: a text wrapped to width
     * 100 and a sprite centred at x 64 below it. powerUpIndex then points at the last entry, so
     * entries are shown starting from the last one added. Images an entry needs are loaded if they
     * are still missing. A level without a case keeps the previous lists, and an exception stops
     * the build with the index left as it was.
     */
    private void loadPowerUpTexts() {
        try {
            switch (level) {
                case 15:
                    if (this.imgTouchstone == null)
                        this.imgTouchstone = GameCanvas.loadImage(28);
                    this.powerUpTexts.removeAllElements();
                    this.textLines.removeAllElements();
                    Vector powText23 = GameMenu.wrapText("Destroy the Touchstone at all costs. Beware of its destructive power&", 100);
                    this.powerUpTexts.addElement(powText23);
                    this.powerUpSprites.removeAllElements();
                    // Centring example: frameTouchstone is 17 by 13, so the sprite is placed at x
                    // 64 - 8 = 56 and y 84 + (5 - 6) = 83.
                    this.powerUpSprites.addElement(new PowerUp((byte)34, this.imgTouchstone, 64 - (this.frameTouchstone[0] >> 1), 84 + (5 - (this.frameTouchstone[1] >> 1)), this.frameTouchstone, true));
                    break;
                case 14:
                    if (this.imgBrickPreview == null)
                        this.imgBrickPreview = GameCanvas.loadImage(22);
                    this.textLines.removeAllElements();
                    Vector powText22 = GameMenu.wrapText("Survive for 2 minutes by destroying this brick&", 100);
                    this.powerUpTexts.removeAllElements();
                    this.powerUpTexts.addElement(powText22);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)33, this.imgBrickPreview, 56, 85, this.frameTimer, true));
                    break;
                case 13:
                    if (this.imgCoin == null)
                        this.imgCoin = Image.createImage("/coins.png");
                    this.textLines.removeAllElements();
                    Vector powText21 = GameMenu.wrapText("How much money can you win?", 100);
                    this.powerUpTexts.removeAllElements();
                    this.powerUpTexts.addElement(powText21);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)32, this.imgCoin, 64 - (this.frameCoin[0] >> 1), 84 + (5 - (this.frameCoin[1] >> 1)), this.frameCoin, true));
                    break;
                case 12:
                    if (imgBonus == null)
                        imgBonus = GameCanvas.loadImage(8);
                    this.textLines.removeAllElements();
                    Vector powText20 = GameMenu.wrapText("On collecting this spell, the ball will change the properties of all bricks it hits.", 100);
                    this.powerUpTexts.removeAllElements();
                    this.powerUpTexts.addElement(powText20);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)13, imgBonus, 64 - (frameFirePower[0] >> 1), 84 + (5 - (frameFirePower[1] >> 1)), frameFirePower, true));
                    break;
                case 11:
                    if (this.imgCoin == null)
                        this.imgCoin = GameCanvas.loadImage(7);
                    this.textLines.removeAllElements();
                    Vector powText25 = GameMenu.wrapText("Bonanza time& Get 3000 gold coins extra by collecting this spell.", 100);
                    this.powerUpTexts.removeAllElements();
                    this.powerUpTexts.addElement(powText25);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)32, this.imgCoin, 64 - (this.frameCoin[0] >> 1), 84 + (5 - (this.frameCoin[1] >> 1)), this.frameCoin, true));
                    break;
                case 10:
                    if (this.imgTouchstone == null)
                        this.imgTouchstone = GameCanvas.loadImage(28);
                    this.powerUpTexts.removeAllElements();
                    this.textLines.removeAllElements();
                    Vector powText24 = GameMenu.wrapText("Destroy the Touchstone at all costs. Beware of its destructive power&", 100);
                    this.powerUpTexts.addElement(powText24);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)34, this.imgTouchstone, 64 - (this.frameTouchstone[0] >> 1), 84 + (5 - (this.frameTouchstone[1] >> 1)), this.frameTouchstone, true));
                    break;
                case 9:
                    if (imgArrowShot == null)
                        imgArrowShot = GameCanvas.loadImage(3);
                    this.textLines.removeAllElements();
                    Vector powText27 = GameMenu.wrapText("Now get double the firepower by acquiring this spell. Press 5 to fire&", 100);
                    this.powerUpTexts.removeAllElements();
                    this.powerUpTexts.addElement(powText27);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)9, imgArrowShot, 49, 89));
                    break;
                case 8:
                    this.textLines.removeAllElements();
                    this.powerUpTexts.removeAllElements();
                    Vector powText26 = GameMenu.wrapText("Freeze time itself by pressing the 8 key. Press again to unfreeze.", 100);
                    this.powerUpTexts.addElement(powText26);
                    if (imgFreeze == null)
                        imgFreeze = GameCanvas.loadImage(14);
                    this.textLines.removeAllElements();
                    Vector powText29 = GameMenu.wrapText("This spell creates a forcefield above the Myth Breaker.", 100);
                    this.powerUpTexts.addElement(powText29);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)18, GameMenu.fieldImage, 64 - (frameForcefield[0] >> 1), 84 + (5 - (frameForcefield[1] >> 1)), frameForcefield, true));
                    this.powerUpSprites.addElement(new PowerUp((byte)12, imgFreeze, 64 - (frameFreezeIcon[0] >> 1), 84 + (5 - (frameFreezeIcon[1] >> 1)), frameFreezeIcon, true));
                    break;
                // Level 1 has three entries. powerUpIndex starts at 2, so the intro opens on the
                // third text with the type 31 sprite, then steps to entries 1 and 0.
                case 1:
                    this.powerUpTexts.removeAllElements();
                    this.textLines.removeAllElements();
                    Vector powText28 = GameMenu.wrapText("This spell gives your Myth Breaker an extra burst of speed.", 100);
                    this.powerUpTexts.addElement(powText28);
                    this.textLines.removeAllElements();
                    Vector powText31 = GameMenu.wrapText("This spell will decrease your Myth Breaker's Speed.", 100);
                    this.powerUpTexts.addElement(powText31);
                    this.textLines.removeAllElements();
                    Vector powText33 = GameMenu.wrapText("Beware of this spell for it robs your Myth Breaker of all its powers.", 100);
                    this.powerUpTexts.addElement(powText33);
                    imgSpeedUp = GameCanvas.loadImage(26);
                    imgSlowDown = GameCanvas.loadImage(25);
                    imgExtraBall = GameCanvas.loadImage(19);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)2, imgSpeedUp, 64 - (frameSpeedUp[0] >> 1), 84 + (5 - (frameSpeedUp[1] >> 1)), frameSpeedUp, true));
                    this.powerUpSprites.addElement(new PowerUp((byte)20, imgSlowDown, 64 - (frameSlowDown[0] >> 1), 84 + (5 - (frameSlowDown[1] >> 1)), frameSlowDown, true));
                    this.powerUpSprites.addElement(new PowerUp((byte)31, imgExtraBall, 64 - (frameBallista[0] >> 1), 84 + (5 - (frameBallista[1] >> 1)), frameBallista, true));
                    break;
                case 2:
                    this.imgCoin = GameCanvas.loadImage(7);
                    this.textLines.removeAllElements();
                    this.powerUpTexts.removeAllElements();
                    Vector powCoin6 = GameMenu.wrapText("Bonanza time& Get 1000 gold coins extra by collecting this spell.", 100);
                    this.powerUpTexts.addElement(powCoin6);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)32, this.imgCoin, 64 - (this.frameCoin[0] >> 1), 84 + (5 - (this.frameCoin[1] >> 1)), this.frameCoin, true));
                    break;
                case 3:
                    this.powerUpTexts.removeAllElements();
                    this.textLines.removeAllElements();
                    Vector powText30 = GameMenu.wrapText("This spell increases the size of your Myth Breaker.", 100);
                    this.powerUpTexts.addElement(powText30);
                    this.textLines.removeAllElements();
                    Vector powText32 = GameMenu.wrapText("This negative spell cuts down your Myth Breaker's size.", 100);
                    this.powerUpTexts.addElement(powText32);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)10, GameMenu.buttonImage, 64 - (frameGrow[0] >> 1), 84 + (5 - (frameGrow[1] >> 1)), frameGrow, true));
                    this.powerUpSprites.addElement(new PowerUp((byte)21, GameMenu.cursorImage, 64 - (frameShrink[0] >> 1), 84 + (5 - (frameShrink[1] >> 1)), frameShrink, true));
                    break;
                case 4:
                    if (imgArrowShot == null)
                        imgArrowShot = GameCanvas.loadImage(3);
                    this.powerUpTexts.removeAllElements();
                    this.textLines.removeAllElements();
                    Vector powText34 = GameMenu.wrapText("This spell arms your Myth Breaker with powerful Ballistae. Press 5 to fire.", 100);
                    this.powerUpTexts.addElement(powText34);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)28, imgArrowShot, 49, 89));
                    break;
                case 5:
                    if (this.imgTouchstone == null)
                        this.imgTouchstone = GameCanvas.loadImage(28);
                    this.powerUpTexts.removeAllElements();
                    this.textLines.removeAllElements();
                    Vector powText35 = GameMenu.wrapText("Destroy the Touchstone at all costs. Beware of its destructive power&", 100);
                    this.powerUpTexts.addElement(powText35);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)34, this.imgTouchstone, 64 - (this.frameTouchstone[0] >> 1), 84 + (5 - (this.frameTouchstone[1] >> 1)), this.frameTouchstone, true));
                    break;
                case 6:
                    if (this.imgCoin == null)
                        this.imgCoin = GameCanvas.loadImage(7);
                    this.textLines.removeAllElements();
                    this.powerUpTexts.removeAllElements();
                    Vector powCoin = GameMenu.wrapText("Bonanza time& Get 2000 gold coins extra by collecting this spell.", 100);
                    this.powerUpTexts.addElement(powCoin);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)32, this.imgCoin, 64 - (this.frameCoin[0] >> 1), 84 + (5 - (this.frameCoin[1] >> 1)), this.frameCoin, true));
                    break;
                case 7:
                    this.textLines.removeAllElements();
                    Vector powText36 = GameMenu.wrapText("This spell gives you an extra Myth Breaker.", 100);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpTexts.removeAllElements();
                    this.powerUpTexts.addElement(powText36);
                    if (imgReverse == null)
                        imgReverse = GameCanvas.loadImage(23);
                    this.textLines.removeAllElements();
                    Vector powText38 = GameMenu.wrapText("Stay away from this spell, for it will reverse your controls&", 100);
                    this.powerUpTexts.addElement(powText38);
                    this.powerUpSprites.removeAllElements();
                    this.powerUpSprites.addElement(new PowerUp((byte)1, GameMenu.panelImage, 64 - (frameExtraLife[0] >> 1), 84 + (5 - (frameExtraLife[1] >> 1)), frameExtraLife, true));
                    this.powerUpSprites.addElement(new PowerUp((byte)30, imgReverse, 64 - (frameReverse[0] >> 1), 84 + (5 - (frameReverse[1] >> 1)), frameReverse, true));
                    break;
            }
            this.powerUpIndex = this.powerUpTexts.size() - 1;
            System.out.println("m_intMapPowerUpCount " + this.powerUpIndex);
        } catch (Exception e) {
            System.out.println(" error in creating image in init loaing page " + e);
        }
    }

    /**
     * Appends a row of 8 bricks at y 16 with x = col * 16, all with id 1; the column picked by
     * randomRange(0, 7) gets kind argument 6 and the others 9, so a pick of 3 puts the kind 6
     * brick at x 48. After the last column the layer count rises. At 12 every brick is cleared,
     * the paddle is hidden, the count resets, and one recursive call starts a fresh row.
     */
    private void spawnBrickRow() {
        // one brick of the new row (the gap) is the row-clearing kind
        byte gap = (byte)randomRange(0, 7);
        for (byte col = 0; col < this.gridCols; col = (byte)(col + 1)) {
            if (col == gap) {
                this.bricks.addElement(new Pickup((short)1, (byte)6, (byte)2, (short)(0 + (col << 4)), (short)16, 0));
            } else {
                this.bricks.addElement(new Pickup((short)1, (byte)9, (byte)2, (short)(0 + (col << 4)), (short)16, 0));
            }
            if (col == this.gridCols - 1) {
                layersLeft++;
                if (layersLeft == 12) {
                    this.bricks.removeAllElements();
                    if (paddles.size() > 0)
                        ((Paddle)paddles.elementAt(0)).isHidden = true;
                    layersLeft = 0;
                    spawnBrickRow();
                    this.spawnTick = 0;
                }
                System.out.println("getBrickLayer _ g_bytNoOfBrickLayer " + layersLeft);
            }
        }
    }
}
