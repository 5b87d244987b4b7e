package razor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Empty canvas that paints nothing
 *
 */
final class BlankCanvas extends Canvas {
	/**
	 * The main argument is ignored.
	 */
	BlankCanvas(Main main) {
	}

	protected final void paint(Graphics graphics) {
	}
}
