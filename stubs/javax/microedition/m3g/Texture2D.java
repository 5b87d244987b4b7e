// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is drawn, so its image and settings are not kept.
package javax.microedition.m3g;

public class Texture2D extends Transformable {
	public static final int FILTER_BASE_LEVEL = 208;
	public static final int FILTER_LINEAR = 209;
	public static final int FILTER_NEAREST = 210;
	public static final int FUNC_MODULATE = 227;

	public Texture2D(Image2D image) {
	}

	public void setBlending(int func) {
	}

	public void setFiltering(int levelFilter, int imageFilter) {
	}
}
