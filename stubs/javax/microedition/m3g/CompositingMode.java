// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is drawn, so its settings are not kept.
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
	public static final int ALPHA = 64;

	public void setBlending(int mode) {
	}

	public void setAlphaWriteEnable(boolean enable) {
	}

	public void setDepthTestEnable(boolean enable) {
	}
}
