/*
 * Runs the MIDlet: on first start it measures the full-screen canvas, loads the shared UI images
 * into Images, builds the menu, map-select and game screens, and shows the menu. Every screen
 * change goes through the static fields currentScreen and previousScreen, which switchDisplayable
 * pushes to the Display. Game state lives in the static flags GAME_STARTED, GAME_STOPPED and
 * GAME_PAUSED. startGame, resumeGame, gotoMenu and endGame set these flags, and the menu reads
 * them to choose its items. The game canvas runs on its own thread, which startGame starts.
 */
package razor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.ImageButton;
import unnamed.Images;
import unnamed.RandomUtil;

public class Main extends MIDlet implements CommandListener {

    /**
     * Set at the start of startApp, before any screen is built, because the screen constructors
     * reach the midlet through getInstance.
     */
    private static Main instance;
    private static Display display;
    /**
     * currentScreen is what switchDisplayable shows; previousScreen is where the error form's
     * Close command returns, so each screen change updates both.
     */
    private static Displayable
            currentScreen,
            previousScreen;
    private MenuScreen menuScreen;
    private GameScreen gameCanvas;
    private MapSelectScreen mapScreen;
    private static Form errorForm;
    private static Command closeCommand = new Command("Close", Command.OK, 0);
    /**
     * Measured once in startApp from a full-screen canvas; the screens compute their layouts from
     * these values when they are constructed.
     */
    public static int SCREEN_WIDTH, SCREEN_HEIGHT;
    public static boolean FILTER_TEXTURE = false;
    public static boolean DEVELOPER_MODE = false;
    public static boolean ANAGLYPH_MODE = false;
    public static String MAP_NAME;
    public static Font font;
    public static int FONT_HEIGHT;
    public static boolean GAME_STARTED = false;
    public static boolean GAME_STOPPED = true;
    public static boolean GAME_PAUSED = false;
    /**
     * The screens compare key codes by index into this array. Entries 6 to 17 are the MIDP Canvas
     * codes for keys 1 to 9, star, 0 and pound. The menu uses indices 0 and 7 for up, 1 and 13 for
     * down, 10 for select and 5 for back.
     */
    public static int[] keys = {-1, -2, -3, -4, -6, -7, 49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35};

    public void startApp() {
        // The host calls startApp again when it resumes the MIDlet after pauseApp; the screens and
        // the game built the first time are kept, and the menu that pauseApp showed comes back.
        if (menuScreen != null) {
            switchDisplayable();
            return;
        }
        instance = this;

        // A throwaway canvas switched to full-screen mode reports the usable screen size before
        // any real screen exists.
        Canvas c = new BlankCanvas(this);
        c.setFullScreenMode(true);
        SCREEN_WIDTH = c.getWidth();
        SCREEN_HEIGHT = c.getHeight();

        // The background is stretched to the exact screen size, so the centering offsets other
        // screens compute for it come out as zero.
        Images.background = getResizedImage(ImageButton.loadImage("/res/ui/menu.png"), SCREEN_WIDTH, SCREEN_HEIGHT);
        Images.cursor = ImageButton.loadImage("/res/ui/cursor.png");

        Images.back = ImageButton.loadImage("/res/ui/back.png");
        Images.check = ImageButton.loadImage("/res/ui/check.png");

        Images.newGame = ImageButton.loadImage("/res/ui/new.png");
        Images.resume = ImageButton.loadImage("/res/ui/resume.png");
        Images.settings = ImageButton.loadImage("/res/ui/settings.png");
        Images.exit = ImageButton.loadImage("/res/ui/exit.png");

        Images.mainMenu = ImageButton.loadImage("/res/ui/mmenu.png");

        Images.devMode = ImageButton.loadImage("/res/ui/dev_mode.png");
        Images.anaglyphMode = ImageButton.loadImage("/res/ui/anaglyph_mode.png");

        Images.mapChangeTitle = ImageButton.loadImage("/res/ui/mapchange_title.png");
        Images.toMenu = ImageButton.loadImage("/res/ui/tomenu.png");

        Images.touchLeft = ImageButton.loadImage("/res/ui/touch/left.png");
        Images.touchRight = ImageButton.loadImage("/res/ui/touch/right.png");
        Images.touchForward = ImageButton.loadImage("/res/ui/touch/forward.png");
        Images.touchBack = ImageButton.loadImage("/res/ui/touch/back.png");
        Images.touchFlash = ImageButton.loadImage("/res/ui/touch/flash.png");

        Images.loading = ImageButton.loadImage("/res/ui/loading.png");
        Images.snow = ImageButton.loadImage("/res/img/snow.png");
        //Loaded but not kept
        ImageButton.loadImage("/res/img/rain.png");
        Images.drops = ImageButton.loadImage("/res/img/drops.png");
        // Hints the VM to reclaim the temporary pixel arrays and images left by loading before the
        // screens allocate their own.
        System.gc();

        // Created once and reused; errorReport appends each new message to it, and its Close
        // command comes back through commandAction.
        errorForm = new Form("Errors!");
        errorForm.addCommand(closeCommand);
        errorForm.setCommandListener(this);
     
        //Load random utilities
        RandomUtil.init();

        //Get master font
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Cached so the map list can space its rows and size its highlight without asking the font
        // each frame.
        FONT_HEIGHT = font.getHeight();

        //Get display
        display = Display.getDisplay(this);

        //Initialize all screens
        menuScreen = new MenuScreen();
        // These constructors read getInstance, the screen size, Images and font, so they must run
        // after all of those are set. display must be assigned before gotoMenu calls
        // switchDisplayable.
        mapScreen = new MapSelectScreen();
        gameCanvas = new GameScreen();

        //Start at main menu
        gotoMenu();
    }

    //Bilinear scale of an image to the given size
    private static Image getResizedImage(Image source, int newWidth, int newHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A matching size returns the source itself and skips the pixel copy.
        if (width == newWidth && height == newHeight) {
            return source;
        }
        int[] src = new int[width * height];
        int[] dst = new int[newWidth * newHeight];
        source.getRGB(src, 0, width, 0, 0, width, height);
        // Using width - 1 keeps srcX + 1 inside the row. For example, 240 scaled to 480 gives
        // scaleX ≈ 0.498, so x = 479 maps to 238.5: srcX = 238, fx = 0.5, and the right neighbour
        // 239 is still in range.
        float scaleX = (float) (width - 1) / newWidth;
        float scaleY = (float) (height - 1) / newHeight;
        int pos = 0;
        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                int srcX = (int) (scaleX * x);
                int srcY = (int) (scaleY * y);
                float fx = scaleX * x - srcX;
                float fy = scaleY * y - srcY;
                // c00, c10, c01 and c11 are the top-left, top-right, bottom-left and bottom-right
                // source pixels around the sample point. fx and fy weight them by distance.
                int index = srcY * width + srcX;
                int c00 = src[index];
                int c10 = src[index + 1];
                int c01 = src[index + width];
                int c11 = src[index + width + 1];
                int blue = (int) ((c00 & 0xff) * (1.0F - fx) * (1.0F - fy) + (c10 & 0xff) * fx * (1.0F - fy)
                        + (c01 & 0xff) * fy * (1.0F - fx) + (c11 & 0xff) * (fx * fy));
                int green = (int) ((c00 >> 8 & 0xff) * (1.0F - fx) * (1.0F - fy) + (c10 >> 8 & 0xff) * fx * (1.0F - fy)
                        + (c01 >> 8 & 0xff) * fy * (1.0F - fx) + (c11 >> 8 & 0xff) * (fx * fy));
                int red = (int) ((c00 >> 16 & 0xff) * (1.0F - fx) * (1.0F - fy) + (c10 >> 16 & 0xff) * fx * (1.0F - fy)
                        + (c01 >> 16 & 0xff) * fy * (1.0F - fx) + (c11 >> 16 & 0xff) * (fx * fy));
                int alpha = (int) ((c00 >>> 24) * (1.0F - fx) * (1.0F - fy) + (c10 >>> 24) * fx * (1.0F - fy)
                        + (c01 >>> 24) * fy * (1.0F - fx) + (c11 >>> 24) * (fx * fy));
                // Repacks the four interpolated channels as ARGB, with alpha in the top byte,
                // matching the getRGB layout.
                dst[pos++] = blue | green << 8 | (red << 16 | alpha << 24);
            }
        }
        // true keeps the interpolated alpha channel instead of making every pixel opaque.
        Image result = Image.createRGBImage(dst, newWidth, newHeight, true);
        System.gc();
        return result;
    }

    public static Main getInstance() {
        return instance;
    }

    /**
     * The host pauses the MIDlet, so the menu is shown and a loaded game is paused; startApp shows
     * this menu again on resume.
     */
    public void pauseApp() {
        gotoMenu();
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public static void switchDisplayable() {
        display.setCurrent(currentScreen);
    }

    /**
     * The game canvas runs as a new thread each time, started only after the flags mark the game
     * as running. previousScreen is cleared, so the game is not a return target for the error
     * form.
     */
    public void startGame() {
        GAME_STARTED = true;
        GAME_STOPPED = false;
        new Thread(gameCanvas).start();
        previousScreen = null;
        currentScreen = gameCanvas;
        switchDisplayable();
    }

    /**
     * A paused game with its map loaded is simply unpaused. Otherwise a new game thread is started
     * first. Either way the game canvas ends up shown.
     */
    public void resumeGame() {
        if (gameCanvas.mapLoaded) {
            GAME_PAUSED = false;
        } else {
            startGame();
        }
        previousScreen = currentScreen;
        currentScreen = gameCanvas;
        switchDisplayable();
    }

    public void endGame() {
        GAME_STARTED = false;
        GAME_STOPPED = true;
        // gotoMenu runs while the game thread may still hold the map, so the pause it sets is
        // cleared after it.
        gotoMenu();
        GAME_PAUSED = false;
    }

    /**
     * Pauses only when a map is loaded, so the menu offers resume and main-menu items for a game
     * in progress.
     */
    public void gotoMenu() {
        if (gameCanvas.mapLoaded) {
            GAME_PAUSED = true;
        }
        previousScreen = gameCanvas;
        currentScreen = menuScreen;
        switchDisplayable();
    }

    public void gotoChange() {
        previousScreen = menuScreen;
        currentScreen = mapScreen;
        switchDisplayable();
    }

    /**
     * Only the first error switches to the form, so previousScreen keeps the screen that was
     * showing before the errors began. Later messages only append lines.
     */
    public static void errorReport(String message) {
        if (currentScreen != errorForm) {
            previousScreen = currentScreen;
            currentScreen = errorForm;
            switchDisplayable();
        }
        errorForm.append("Error at " + message + "!" + "\n");
    }

    /**
     * Close swaps back to the screen saved by errorReport. Any other command is ignored.
     */
    public void commandAction(Command cmd, Displayable d) {
        if (cmd == closeCommand) {
            currentScreen = previousScreen;
            previousScreen = errorForm;
            switchDisplayable();
        }
    }
}
