// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is drawn, so the image is not kept.
package javax.microedition.m3g;

public class Image2D extends Object3D {
	public static final int RGBA = 100;

	public Image2D(int format, Object image) {
	}
}
