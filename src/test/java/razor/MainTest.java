/*
 * Boots razor.Main once in MicroEmulator with no window, then drives the menu, map list and game
 * screens by calling their key and pointer handlers directly, checking Main's static flags and
 * private fields read through reflection. All tests share one MIDlet, one Display and one
 * MenuScreen, so the @After method ends any game, waits for its map to unload, returns to the
 * menu, clears both modes and puts the selection back on the first main item. Screen changes are
 * read through current(), and every wait polls in 10 ms steps up to 500 times, about five seconds.
 */
package razor;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.CameraRig;
import unnamed.DropParticles;
import unnamed.EffectManager;
import unnamed.Flashlight;
import unnamed.Hud;
import unnamed.ImageButton;
import unnamed.Images;
import unnamed.MapScene;
import unnamed.Particle;
import unnamed.RainParticles;
import unnamed.SceneRenderer;
import unnamed.SnowParticles;

/** Starts the MIDlet as the host does and drives it through the screens' own handlers. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTest {
    /**
     * The negative values are key codes passed straight to the screens' keyPressed for the named
     * keys; 42 is the character code of '*', which Canvas uses for the star key.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, SOFT_RIGHT = -7, STAR = 42;
    static Main main;
    static Display display;
    static MenuScreen menu;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "razor.Main"});
        main = Main.getInstance();
        display = Display.getDisplay(main);
        // The first screen shown is kept as the menu for every test; if it is not a MenuScreen the
        // cast fails and no test can run.
        menu = (MenuScreen) current();
    }

    @After
    public void backToMainItems() throws Exception {
        // Only a running game is ended; GAME_STOPPED is already true after a test that stopped its
        // game from the menu.
        if (!Main.GAME_STOPPED) {
            main.endGame();
        }
        // The map unloads while this thread goes on, so the next test must not start a map until
        // mapLoaded has gone false.
        waitUntilMapLoaded(false);
        main.gotoMenu();
        // Tests switch these flags on directly or through the settings, so both are cleared before
        // the next test.
        Main.DEVELOPER_MODE = false;
        Main.ANAGLYPH_MODE = false;
        // The soft key always brings back the main items; two Ups select the first one.
        menu.keyPressed(SOFT_RIGHT);
        menu.keyPressed(UP);
        menu.keyPressed(UP);
    }

    /** The screen shown once the display's queue, where setCurrent waits, has run. */
    static Displayable current() throws InterruptedException {
        CountDownLatch flushed = new CountDownLatch(1);
        display.callSerially(flushed::countDown);
        // If the queue has not run within five seconds the wait just ends and whatever screen is
        // current is returned, leaving the caller's assertion to fail.
        flushed.await(5, TimeUnit.SECONDS);
        return display.getCurrent();
    }

    /**
     * getDeclaredField searches only the object's own runtime class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static GameScreen game() throws Exception {
        return (GameScreen) field(main, "gameCanvas");
    }

    static CameraRig rig() throws Exception {
        // The rig is the root of the scene held by the game screen, so its values follow the
        // running game.
        return ((MapScene) field(game(), "scene")).getRoot();
    }

    static void waitUntilMapLoaded(boolean loaded) throws Exception {
        for (int i = 0; i < 500 && game().mapLoaded != loaded; i++) {
            Thread.sleep(10);
        }
        assertEquals(loaded, game().mapLoaded);
    }

    /** From the main items: the map list, then the given row with Down and FIRE. */
    static void playMap(int row) throws Exception {
        // FIRE on the first main item opens the map list; row 0 is the street map and row 1 the
        // park.
        menu.keyPressed(FIRE);
        MapSelectScreen maps = (MapSelectScreen) current();
        for (int i = 0; i < row; i++) {
            maps.keyPressed(DOWN);
        }
        maps.keyPressed(FIRE);
        waitUntilMapLoaded(true);
    }

    /** How the rig's value (the angle for -1) changes while the press held by the caller lasts. */
    static float changeOf(int index) throws Exception {
        // Index 11 of the row-by-row 4x4 matrix is the z translation, row 2 column 3; index -1
        // reads the turning angle instead.
        float before = index < 0 ? rig().angle : rig().getMatrix()[index];
        float after = before;
        // The result is 0 when nothing moved within about five seconds, and otherwise the first
        // change seen, whose size depends on timing, so callers test only its sign.
        for (int i = 0; i < 500 && after == before; i++) {
            Thread.sleep(10);
            after = index < 0 ? rig().angle : rig().getMatrix()[index];
        }
        return after - before;
    }

    static float hold(int key, int index) throws Exception {
        game().keyPressed(key);
        float change = changeOf(index);
        game().keyReleased(key);
        return change;
    }

    @Test
    public void startShowsMenuWithScreenSizedBackground() throws Exception {
        assertSame(menu, current());
        assertEquals(Main.SCREEN_WIDTH, Images.background.getWidth());
        assertEquals(Main.SCREEN_HEIGHT, Images.background.getHeight());
    }

    @Test
    public void mainMenuKeysOpenMapListAndSettings() throws Exception {
        // 56, 50 and 53 are the Canvas codes of keys 8, 2 and 5: 8 and Down go two rows down and 2
        // one row up, so FIRE opens the second item.
        menu.keyPressed(56);
        menu.keyPressed(DOWN);
        menu.keyPressed(50);
        menu.keyPressed(FIRE);
        // The second item opened the settings, where FIRE toggles developer mode.
        assertSame(menu, current());
        menu.keyPressed(FIRE);
        assertTrue(Main.DEVELOPER_MODE);
        menu.keyPressed(SOFT_RIGHT);
        menu.keyPressed(UP);
        // The 5 key opens the selected item as FIRE does, here the map list.
        menu.keyPressed(53);
        assertTrue(current() instanceof MapSelectScreen);
    }

    @Test
    public void settingsToggleByKeysAndTaps() throws Exception {
        int rowHeight = Images.settings.getHeight();
        // Settings rows are centred, the first starting half a row above the screen's middle, with
        // each shift halving and rounding down. For a 320-pixel screen and 40-pixel rows it starts
        // at 140, so taps at 141 and 181 fall in the first and second rows and 180 on their edge.
        int firstRow = (Main.SCREEN_HEIGHT >> 1) - (rowHeight >> 1);
        // Down and FIRE open the settings from the main items, then Down and FIRE toggle the
        // second row, anaglyph mode.
        menu.keyPressed(DOWN);
        menu.keyPressed(FIRE);
        menu.keyPressed(DOWN);
        menu.keyPressed(FIRE);
        assertTrue(Main.ANAGLYPH_MODE);
        menu.pointerPressed(40, firstRow + 1);
        assertTrue(Main.DEVELOPER_MODE);
        menu.pointerPressed(40, firstRow + rowHeight + 1);
        assertFalse(Main.ANAGLYPH_MODE);
        // A tap exactly on the edge between the rows toggles neither.
        menu.pointerPressed(40, firstRow + rowHeight);
        assertTrue(Main.DEVELOPER_MODE);
        assertFalse(Main.ANAGLYPH_MODE);
        // Back on the main items, the first item opens the map list.
        menu.keyPressed(SOFT_RIGHT);
        menu.keyPressed(UP);
        menu.keyPressed(FIRE);
        assertTrue(current() instanceof MapSelectScreen);
    }

    @Test
    public void mapListReadsNamesAndStartsSecondMap() throws Exception {
        assertArrayEquals(new String[] {"Rainy street", "Snowy park"}, (String[]) field(field(main, "mapScreen"), "mapNames"));
        playMap(1);
        assertEquals("park", Main.MAP_NAME);
        assertSame(game(), current());
        assertEquals(SnowParticles.class,
                field(((EffectManager) field(game(), "effects")).effects[0], "particleType").getClass());
    }

    @Test
    public void gameLoadsEffectsAndDrawsFrames() throws Exception {
        Main.DEVELOPER_MODE = true;
        playMap(0);
        EffectManager effects = (EffectManager) field(game(), "effects");
        // The street map loads two effects, rain first and drops second.
        assertEquals(2, effects.effectCount);
        assertEquals(RainParticles.class, field(effects.effects[0], "particleType").getClass());
        assertEquals(DropParticles.class, field(effects.effects[1], "particleType").getClass());
        // The FPS counter reads above zero only after a second of frames.
        for (int i = 0; i < 500 && (Integer) field(game(), "fps") == 0; i++) {
            Thread.sleep(10);
        }
        assertTrue((Integer) field(game(), "fps") > 0);
    }

    @Test
    public void controlsMoveTurnAndLightTheRig() throws Exception {
        // The two-view frames of anaglyph mode must keep the loop running too.
        Main.ANAGLYPH_MODE = true;
        // A new renderer's first two-view frame holds the world's black, not the blank image.
        MapScene scene = new MapScene();
        scene.load("street");
        // The mask drops the alpha byte, so only a black RGB value gives 0; the black is written
        // when the 3D target is released after the world is rendered.
        assertEquals(0, new SceneRenderer().renderFrame(scene.getRoot(), scene.world)[0] & 0xffffff);
        // The park map starts with anaglyph mode on, so every frame below is drawn in two views.
        playMap(1);
        // Forward lowers the z translation and back raises it; Left only has to change the angle,
        // in either direction.
        assertTrue(hold(UP, 11) < 0);
        assertTrue(hold(DOWN, 11) > 0);
        assertTrue(hold(LEFT, -1) != 0);
        ImageButton left = ((Hud) field(game(), "hud")).leftButton;
        // A tap at the HUD left button's x and y turns the rig as the key does, until the pointer
        // is released.
        game().pointerPressed(left.x, left.y);
        assertTrue(changeOf(-1) != 0);
        game().pointerReleased(left.x, left.y);
        Flashlight light = (Flashlight) field(rig(), "flashlight");
        game().keyPressed(STAR);
        assertTrue(light.active);
        game().keyPressed(STAR);
        assertFalse(light.active);
    }

    @Test
    public void forwardPressClearsHeldBack() throws Exception {
        playMap(1);
        // Back is pressed first and stays held, so forward must cancel it for z to fall.
        game().keyPressed(DOWN);
        // With back still held, forward alone moves the rig.
        assertTrue(hold(UP, 11) < 0);
        game().keyReleased(DOWN);
    }

    @Test
    public void pauseResumeEndAndPlayAgain() throws Exception {
        playMap(1);
        GameScreen game = game();
        game.keyPressed(SOFT_RIGHT);
        assertSame(menu, current());
        assertTrue(Main.GAME_PAUSED);
        // Nothing moves behind the menu.
        Particle snow = ((Particle[]) field(((EffectManager) field(game, "effects")).effects[0], "particles"))[0];
        Thread.sleep(100);
        float height = snow.position[1];
        Thread.sleep(100);
        assertEquals(height, snow.position[1], 0f);
        // The host pauses and resumes the MIDlet, as MicroEmulator does when its window is
        // minimized and restored; the game is kept.
        MIDletBridge.getMIDletAccess(main).pauseApp();
        MIDletBridge.getMIDletAccess(main).startApp();
        // The same game screen is kept, and FIRE on the menu then resumes it and clears
        // GAME_PAUSED.
        assertSame(game, game());
        assertSame(menu, current());
        menu.keyPressed(FIRE);
        assertSame(game(), current());
        assertFalse(Main.GAME_PAUSED);
        game().keyPressed(SOFT_RIGHT);
        // Down twice and FIRE pick the third item, which here stops the running game and clears
        // the pause.
        menu.keyPressed(DOWN);
        menu.keyPressed(DOWN);
        menu.keyPressed(FIRE);
        assertTrue(Main.GAME_STOPPED);
        assertFalse(Main.GAME_PAUSED);
        waitUntilMapLoaded(false);
        playMap(0);
        assertEquals("street", Main.MAP_NAME);
        assertFalse(Main.GAME_STOPPED);
    }

    @Test
    public void errorFormShowsMessagesAndCloses() throws Exception {
        // The first report opens an error form and later ones add to it, so two reports leave one
        // form with two items.
        Main.errorReport("x");
        Form form = (Form) current();
        Main.errorReport("y");
        assertSame(form, current());
        assertEquals(2, form.size());
        // getCommands and getCommandListener are non-public methods of the emulator's Displayable,
        // reached through reflection to press the form's first command as a user would.
        Method commands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
        Method listener = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Command close = (Command) ((Vector) commands.invoke(form)).elementAt(0);
        ((CommandListener) listener.invoke(form)).commandAction(close, form);
        assertSame(menu, current());
    }

    /**
     * Runs last of all, as its name sorts after every other under NAME_ASCENDING, because it ends
     * the shared MIDlet.
     */
    @Test
    public void thirdItemEndsTheMidletAfterAGame() throws Exception {
        playMap(0);
        main.endGame();
        waitUntilMapLoaded(false);
        // With the game ended, the third item ends the MIDlet, after which the bridge holds no
        // context for it.
        menu.keyPressed(DOWN);
        menu.keyPressed(DOWN);
        menu.keyPressed(FIRE);
        assertNull(MIDletBridge.getMIDletContext(main));
    }
}
