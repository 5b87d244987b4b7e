// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is projected, so the perspective is not kept.
package javax.microedition.m3g;

public class Camera extends Node {
	/**
	 * No range checks here; M3G rejects a bad fovy, aspect ratio or near and far.
	 */
	public void setPerspective(float fovy, float aspectRatio, float near, float far) {
	}
}
