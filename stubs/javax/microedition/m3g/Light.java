// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is lit, so its settings are not kept.
package javax.microedition.m3g;

public class Light extends Node {
	public static final int SPOT = 131;

	public void setMode(int mode) {
	}

	public void setColor(int RGB) {
	}

	public void setAttenuation(float constant, float linear, float quadratic) {
	}
}
