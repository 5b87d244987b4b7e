/*
 * Builds HUD buttons at fixed positions measured from the screen's bottom edge; the menu button
 * always exists, the touch buttons only when touch is enabled.
 */
package unnamed;

/**
 * Sets up the HUD to be drawn
 *
 */
public final class Hud {
	public boolean touchEnabled;
	public ImageButton menuButton;
	public ImageButton forwardButton;
	public ImageButton backButton;
	public ImageButton rightButton;
	public ImageButton leftButton;
	public ImageButton flashButton;

	public Hud(int width, int height, boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
		this.menuButton = new ImageButton(Images.toMenu,width - Images.toMenu.getWidth(), height - Images.toMenu.getHeight());
		if (touchEnabled) {
			// Forward, back and the two turn buttons form a cross on a 24-pixel grid at the bottom
			// left.
			this.forwardButton = new ImageButton(Images.touchForward, 24, height- 72);
			this.backButton = new ImageButton(Images.touchBack, 24, height- 24);
			this.rightButton = new ImageButton(Images.touchRight, 0, height- 48);
			this.leftButton = new ImageButton(Images.touchLeft, 48, height- 48);
			this.flashButton = new ImageButton(Images.touchFlash, width - 20,height - 72);
		}
	}	
}
