/*
 * Base HUD element with a position and size; its draw paints nothing unless overridden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Defining a HUD Widget
 *
 */
public class Widget {	
	public int x;
	public int y;
	public int width;
	public int height;

	public Widget() {
	}

	public void draw(Graphics graphics) {
	}
}
