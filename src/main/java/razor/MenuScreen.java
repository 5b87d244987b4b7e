/*
 * Draws the menu and handles its input in two layouts. The main layout shows three items: new game
 * or resume, settings, and exit or main menu, chosen each frame from the game flags in Main. The
 * options layout shows two rows with toggle widgets. layoutMain and layoutOptions set the row
 * positions and mode flags that paint, pointerPressed and keyPressed share. Choosing an item calls
 * back into the midlet to switch screens or change game state.
 */
package razor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Images;
import unnamed.SpriteWidget;

public final class MenuScreen extends Canvas {

    //Reference to master midlet
    private Main main;
    //Selection state
    private int selected = 1;
    //Menu items logic
    private int itemCount;
    /**
     * Filled in each paint from the current mode and game flags, so icon changes appear without
     * rebuilding the layout.
     */
    private Image[] icons;
    /**
     * Holds the top y of each row, plus one extra entry that serves as the bottom bound of the
     * last row for tap tests.
     */
    private int[] itemY;
    private SpriteWidget devToggle, anaglyphToggle;
    /**
     * Exactly one of mainMode and optionsMode is true after either layout method runs.
     */
    private boolean mainMode, optionsMode;

    //Menu constructor
    public MenuScreen() {
        setFullScreenMode(true);

        itemY = new int[10];
        icons = new Image[10];
        devToggle = new SpriteWidget();
        anaglyphToggle = new SpriteWidget();

        main = Main.getInstance();

        layoutMain();
    }

    //Draws menu
    public final void paint(Graphics g) {
        g.drawImage(Images.background, 0, 0, 0);

        //Draw cursor
        g.drawImage(Images.cursor, optionsMode ? 30 : (Main.SCREEN_WIDTH >> 1) - (Images.cursor.getWidth() >> 1), itemY[selected - 1], 0);

        // While the game is stopped, the items are new game and exit. Once a game has started,
        // they become resume and main menu.
        if (mainMode) {
            icons[0] = Main.GAME_STOPPED ? Images.newGame : Images.resume;
            icons[1] = Images.settings;
            icons[2] = Main.GAME_STOPPED ? Images.exit : Images.mainMenu;
        }
        if (optionsMode) {
            icons[0] = Images.devMode;
            icons[1] = Images.anaglyphMode;
        }

        //Draw menu icons
        for (int i = 0; i < itemCount; i++) {
            g.drawImage(icons[i], optionsMode ? 30 : (Main.SCREEN_WIDTH >> 1) - (icons[i].getWidth() >> 1), itemY[i], 0);
        }

        // In options mode, icons align to x = 30, and each toggle sits 30 pixels from the right
        // edge, one toggle height below its row's top.
        if (optionsMode) {
            //Draw left arrow in the bottom right corner
            g.drawImage(Images.touchLeft, Main.SCREEN_WIDTH - Images.touchLeft.getWidth(), Main.SCREEN_HEIGHT - Images.touchBack.getHeight(), 0);

            //Draw toggles
            devToggle.setOn(Main.DEVELOPER_MODE);
            devToggle.x = Main.SCREEN_WIDTH - devToggle.width - 30;
            devToggle.y = itemY[0] + devToggle.height;
            devToggle.draw(g);
            anaglyphToggle.setOn(Main.ANAGLYPH_MODE);
            anaglyphToggle.x = Main.SCREEN_WIDTH - anaglyphToggle.width - 30;
            anaglyphToggle.y = itemY[1] + anaglyphToggle.height;
            anaglyphToggle.draw(g);
        }

        repaint();
    }

    /**
     * Rows are spaced by the settings icon height plus 4, and centered on the middle row. For
     * example, a height of 320 and an icon 40 high give rows at 96, 140 and 184, with a bottom
     * bound at 228. selected is kept, so the cursor returns to the same row.
     */
    private void layoutMain() {
        //Layout menu items
        itemCount = 3;
        itemY[1] = (Main.SCREEN_HEIGHT >> 1) - (Images.settings.getHeight() >> 1);
        itemY[0] = itemY[1] - 4 - Images.settings.getHeight();
        itemY[2] = itemY[1] + 4 + Images.settings.getHeight();
        itemY[3] = itemY[2] + 4 + Images.settings.getHeight();
        optionsMode = false;
        mainMode = true;
    }

    /**
     * Rows are stacked without gaps, starting at the screen middle. The selection resets to the
     * first row because only two rows exist here.
     */
    private void layoutOptions() {
        selected = 1;
        itemCount = 2;
        itemY[0] = (Main.SCREEN_HEIGHT >> 1) - (Images.settings.getHeight() >> 1);
        itemY[1] = itemY[0] + Images.settings.getHeight();
        itemY[2] = itemY[1] + Images.settings.getHeight();
        mainMode = false;
        optionsMode = true;
    }

    protected final void pointerDragged(int x, int y) {
    }

    protected final void pointerPressed(int x, int y) {
        if (optionsMode) {
            // Each row toggles its mode flag directly; the toggle widgets pick up the new value on
            // the next paint.
            if (y > itemY[0] && y < itemY[1]) {
                selected = 1;
                //Toggle
                Main.DEVELOPER_MODE = !Main.DEVELOPER_MODE;
            }
            if (y > itemY[1] && y < itemY[2]) {
                selected = 2;
                //Toggle
                Main.ANAGLYPH_MODE = !Main.ANAGLYPH_MODE;
            }
            if (y >= Main.SCREEN_HEIGHT - Images.back.getHeight()) {
                layoutMain();
            }
        }
        // The first item opens map selection when no game is running, and resumes otherwise.
        if (mainMode) {
            if (y >= itemY[0] && y < itemY[1]) {
                selected = 1;
                //Trigger selection
                if (Main.GAME_STOPPED) {
                    main.gotoChange();
                } else {
                    main.resumeGame();
                }
            }
            if (y >= itemY[1] && y < itemY[2]) {
                selected = 2;
                //Trigger selection
                layoutOptions();
            }
            if (y >= itemY[2] && y < itemY[3]) {
                selected = 3;
                //Trigger selection
                if (Main.GAME_PAUSED) {
                    selected = 1;
                    main.endGame();
                    return;
                }
                if (Main.GAME_STOPPED) {
                    main.destroyApp(true);
                }
            }
        }
    }

    protected final void pointerReleased(int x, int y) {
    }

    //Forward/backward and select logic
    protected final void keyRepeated(int code) {
    }

    protected final void keyPressed(int code) {
        // Down is code -2 or 56, and up is -1 or 50. selected stays within 1..itemCount.
        if ((code == Main.keys[1] || code == Main.keys[13]) && selected < itemCount) {
            selected++;
        }
        if ((code == Main.keys[0] || code == Main.keys[7]) && selected > 1) {
            selected--;
        }
        // Select is code -5 or 53. It runs the same actions as a tap on the selected row.
        if (code == -5 || code == Main.keys[10]) //Select logic here
        {
            if (mainMode) {
                if (selected == 1) {
                    if (Main.GAME_STOPPED) {
                        main.gotoChange();
                    } else {
                        main.resumeGame();
                    }
                }
                if (selected == 2) {
                    layoutOptions();
                }
                if (selected == 3) {
                    //Terminate if game is not started

                    System.out.println(Main.GAME_STOPPED);
                    if (Main.GAME_PAUSED) {
                        selected = 1;
                        main.endGame();
                    } else {
                        if (Main.GAME_STOPPED) {
                            main.destroyApp(true);
                        }
                    }
                }
            } else if (optionsMode) {
                if (selected == 1) {
                    //Toggle
                    Main.DEVELOPER_MODE = !Main.DEVELOPER_MODE;
                }
                if (selected == 2) {
                    //Toggle
                    Main.ANAGLYPH_MODE = !Main.ANAGLYPH_MODE;
                }
            }
        }
        // Code -7 returns to the main layout from either mode.
        if (code == Main.keys[5]) {
            layoutMain();
        }
    }

    protected final void keyReleased(int code) {
    }
}
