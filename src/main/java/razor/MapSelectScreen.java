/*
 * Lists the maps read from /res/maps/maplist.txt and lets the player start one. loadMaps parses a
 * count followed by file:name entries into two parallel arrays, and computes one y coordinate per
 * row plus a closing bound. Tapping a row or pressing fire stores the chosen file in Main.MAP_NAME
 * and starts the game through the midlet. The canvas repaints itself continuously.
 */
package razor;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Images;

public final class MapSelectScreen extends Canvas {

    //Reference to the master midlet
    private Main midlet;
    /**
     * mapNames and mapFiles are parallel arrays: index i holds the displayed name and the file of
     * the same map.
     */
    private String[] mapNames;
    private String[] mapFiles;
    private int listX = 40;
    private int[] rowY;
    /**
     * 1-based index of the highlighted row, so row i in the arrays is selectedIndex - 1.
     */
    private int selectedIndex = 1;

    //Constructor
    public MapSelectScreen() {
        setFullScreenMode(true);

        //Maintain reference
        midlet = Main.getInstance();

        //Load maplist
        loadMaps();
    }

    //Load all map names and files
    private void loadMaps() {
        //Open stream to maps list file
        DataInputStream input = new DataInputStream(getClass().getResourceAsStream("/res/maps/maplist.txt"));

        //Read file
        StringBuffer buffer = new StringBuffer();
        int data;
        try {
            while ((data = input.read()) != -1) {
                // Bytes 192 to 255 are shifted to 1040 to 1103, the Cyrillic letter block of
                // Unicode. Other bytes are taken as the characters with the same code.
                if (data >= 192 && data <= 255) //> then Russian chars
                {
                    data += 848;
                }
                buffer.append((char) data);
            }
            input.close();
        } catch (IOException ex) {
        }

        //Set int to arr len
        String container = buffer.toString();
        int index = container.indexOf(";", 0);
        // The text before the first ';' is the number of entries; the arrays are sized from it.
        int arrlen = Integer.parseInt(container.substring(0, index));

        //Init arrsizes
        mapNames = new String[arrlen];
        mapFiles = new String[arrlen];

        //Parse list
        for (int i = 0; i < arrlen; i++) {
            //Get file name
            int start = index + 3;
            // Each entry begins three characters after the previous ';', which skips that ';' and
            // the two characters after it. The file runs up to ':' and the name runs up to the
            // next ';'.
            index = container.indexOf(":", start);
            mapFiles[i] = container.substring(start, index);

            //Get map name
            start = index + 1;
            index = container.indexOf(";", start);
            mapNames[i] = container.substring(start, index);
        }

        //Adjust list x
        listX += (Main.SCREEN_WIDTH >> 1) - (Images.background.getWidth() >> 1);

        //Calculate row y
        rowY = new int[arrlen + 1];
        // The first row starts 100 pixels below the top of the centered background. rowY has one
        // more entry than there are maps, so the last row also has a bottom bound for the tap
        // test.
        rowY[0] = (Main.SCREEN_HEIGHT >> 1) - (Images.background.getHeight() >> 1) + 100;
        for (int i = 1; i < rowY.length; i++) {
            rowY[i] = rowY[i - 1] + Main.font.getHeight();
        }
    }

    //Paint
    public final void paint(Graphics g) {
        g.setColor(0x2A0000);
        g.fillRect(0, 0, Main.SCREEN_WIDTH, Main.SCREEN_HEIGHT);
        g.drawImage(Images.background, (Main.SCREEN_WIDTH >> 1) - (Images.background.getWidth() >> 1),
                (Main.SCREEN_HEIGHT >> 1) - (Images.background.getHeight() >> 1), 0);
        g.drawImage(Images.mapChangeTitle, (Main.SCREEN_WIDTH >> 1) - (Images.mapChangeTitle.getWidth() >> 1), 10, 0);
        g.drawImage(Images.back, Main.SCREEN_WIDTH - Images.back.getWidth(), Main.SCREEN_HEIGHT - Images.back.getHeight(), 0);

        //Draw selected row
        g.setColor(0x808080);
        // Highlights the selected row across the screen, leaving a 15-pixel margin on each side.
        g.fillRect(15, rowY[selectedIndex - 1], Main.SCREEN_WIDTH - 30, Main.FONT_HEIGHT);

        //Draw names
        g.setColor(0xFF0000);
        g.setFont(Main.font);
        for (int i = 0; i < mapNames.length; i++) {
            g.drawString(mapNames[i], 15, rowY[i], 0);
        }

        //Repaint
        repaint();
    }

    protected final void pointerDragged(int x, int y) {
    }

    protected final void pointerPressed(int x, int y) {
        for (int i = 0; i < mapNames.length; i++) {
            // A row is hit when the tap lies between its top and the next row's top, and to the
            // right of listX, which is 40 pixels past the background's left edge.
            if (x >= listX && y >= rowY[i] && y < rowY[i + 1]) {
                selectedIndex = i + 1;
                Main.MAP_NAME = mapFiles[i];
                // The selection is reset to the first row before leaving, so the next visit starts
                // at the top.
                selectedIndex = 1;
                midlet.startGame();
            }
        }
        // A tap as high as the back image, anywhere along the bottom edge, returns to the menu.
        if (y >= Main.SCREEN_HEIGHT - Images.back.getHeight()) {
            midlet.gotoMenu();
        }
    }

    protected final void pointerReleased(int x, int y) {
    }

    //Forward/backward and select logic
    protected final void keyRepeated(int code) {
    }

    protected final void keyPressed(int code) {
        // Up and down stay within 1..mapNames.length, so fire always indexes a valid map.
        if (getGameAction(code) == UP && selectedIndex > 1) {
            selectedIndex--;
        }
        if (getGameAction(code) == DOWN && selectedIndex < mapNames.length) {
            selectedIndex++;
        }
        if (getGameAction(code) == FIRE) //Select logic here
        {

            Main.MAP_NAME = mapFiles[selectedIndex - 1];
            selectedIndex = 1;
            midlet.startGame();
        }
        // Key code -7, entry 5 of Main.keys, goes back to the menu.
        if (code == Main.keys[5]) {
            midlet.gotoMenu();
        }
    }

    protected final void keyReleased(int code) {
    }
}
