// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is drawn, so its settings are not kept.
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
	public static final int CULL_NONE = 162;
	public static final int SHADE_SMOOTH = 165;

	public void setCulling(int mode) {
	}

	public void setShading(int mode) {
	}

	public void setPerspectiveCorrectionEnable(boolean enable) {
	}
}
