// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: it keeps the active camera.
package javax.microedition.m3g;

public class World extends Group {
	private Camera activeCamera;

	public void setActiveCamera(Camera camera) {
		// Null is accepted here; M3G throws NullPointerException.
		activeCamera = camera;
	}
}
