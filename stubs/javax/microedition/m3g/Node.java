// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is drawn, so the rendering flags are not kept.
package javax.microedition.m3g;

public abstract class Node extends Transformable {
	public void setRenderingEnable(boolean enable) {
	}

	/**
	 * Any factor is accepted here; M3G throws outside 0 to 1.
	 */
	public void setAlphaFactor(float alphaFactor) {
	}
}
