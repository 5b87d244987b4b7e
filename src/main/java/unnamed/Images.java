package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The images loaded by Main.startApp, shared by the screens and the HUD
 *
 */
public final class Images {
	/**
	 * All stay null until assigned; the tests expect background to be exactly screen-sized.
	 */
	public static Image background, cursor, back, check;
	public static Image newGame, resume, settings, exit, mainMenu;
	public static Image devMode, anaglyphMode, mapChangeTitle, toMenu;
	public static Image touchLeft, touchRight, touchForward, touchBack, touchFlash;
	public static Image loading, snow, drops;
}
