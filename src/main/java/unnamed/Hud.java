package unnamed;

/**
 * Sets up the HUD to be drawn
 *
 */
public final class Hud {
	public boolean touchEnabled;
	public ImageButton menuButton;
	public ImageButton forwardButton;
	public ImageButton stopButton;
	public ImageButton rightButton;
	public ImageButton leftButton;
	public ImageButton fireButton;

	public Hud(int width, int height, boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
		// The menu icon sits flush with the bottom-right corner.
		this.menuButton = new ImageButton(Images.menuIcon,width - Images.menuIcon.getWidth(), height - Images.menuIcon.getHeight());
		if (touchEnabled) {
			// The touch buttons form a 24-pixel grid above the bottom edge. When touch is off they
			// stay null, so pointer handlers must not run.
			this.forwardButton = new ImageButton(Images.forwardIcon, 24, height- 72);
			this.stopButton = new ImageButton(Images.stopIcon, 24, height- 24);
			this.rightButton = new ImageButton(Images.rightIcon, 0, height- 48);
			this.leftButton = new ImageButton(Images.leftIcon, 48, height- 48);
			this.fireButton = new ImageButton(Images.fireIcon, width - 20,height - 72);
		}
	}	
}
