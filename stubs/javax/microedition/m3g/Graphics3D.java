// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: it draws no geometry; a World with no background clears the bound target to black, and as on a phone the target holds the result only once it is released.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
	private static final Graphics3D instance = new Graphics3D();
	private Graphics target;
	private boolean cleared;

	public static Graphics3D getInstance() {
		return instance;
	}

	public void bindTarget(Object target) {
		// An Image2D target throws ClassCastException here; M3G also accepts Image2D.
		this.target = (Graphics) target;
	}

	public void bindTarget(Object target, boolean depthBuffer, int hints) {
		bindTarget(target);
	}

	public void render(World world) {
		cleared = true;
	}

	public void render(Node node, Transform transform) {
	}

	public void releaseTarget() {
		if (cleared) {
			target.setColor(0x000000);
			target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
		}
		cleared = false;
		target = null;
	}
}
