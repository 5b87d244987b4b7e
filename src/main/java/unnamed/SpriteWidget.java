/*
 * Two-state HUD widget cut from a sprite sheet in 12-by-12 frames; setOn shows frame 1 when on and
 * frame 0 when off, and draw places the sprite at the widget's position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A two-frame sprite widget to be drawn in the HUD
 *
 */
public final class SpriteWidget extends Widget {
	private Sprite sprite;
	private int frame;
	
	public SpriteWidget() {
		this.frame = 0;
		this.sprite = new Sprite(Images.check, 12, 12);
		this.width = this.sprite.getWidth();
		this.height = this.sprite.getHeight();
	}
	
	public final void draw(Graphics graphics) {
		this.sprite.setPosition(this.x, this.y);
		this.sprite.paint(graphics);
	}

	public final void setOn(boolean on) {
		this.frame = on ? 1 : 0;
		this.sprite.setFrame(this.frame);
	}
	
}
