/*
 * Builds an M3G perspective camera whose aspect ratio is screen width over screen height.
 */
package unnamed;

import javax.microedition.m3g.Camera;

public final class AspectCamera extends Camera {
	private float aspect;
	public AspectCamera( final int screenWidth, final int screenHeight ) {
		aspect = (float) screenWidth / screenHeight;
		setPerspective(60.0f,
				aspect,
				0.1f,
				220.0f);
	}
}
