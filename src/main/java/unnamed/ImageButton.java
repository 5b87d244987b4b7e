package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class defining an image button for the HUD
 *
 */
public class ImageButton {
	private Image image;
	public int x;
	public int y;
	public int width;
	public int height;

	public ImageButton(Image image, int x, int y) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.width = image.getWidth();
		this.height = image.getHeight();
	}

	public final void draw(Graphics graphics) {
		graphics.drawImage(this.image, this.x, this.y, 0);
	}
	
	public ImageButton() {
		
	}

	/** 
	 * Loads an image resource, falling back to the null image
	 */
	public static Image loadImage(String filename) {
		// Returns null if both the requested image and the fallback fail to load. The constructor
		// would then throw on getWidth.
		Image image = null;
		try {	        
		    image = Image.createImage(filename);
		} catch (IOException e) {
			try {
			    image = Image.createImage("/res/img/null.png");
			} catch (IOException e2) {
			}
		}
		return image;
	}
}
