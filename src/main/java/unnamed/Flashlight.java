/*
 * A white spot light with distance attenuation; disable hides it from rendering and clears the
 * active flag.
 */
package unnamed;

import javax.microedition.m3g.Light;

/**
 * Functions wrapper for m3g Light
 *
 */
public final class Flashlight extends Light{
	public boolean active;
	
	
	public Flashlight() {
		setMode(Light.SPOT);
		setColor(0xffffff);
		setAttenuation(1.0F, 0.1F, 0.01F);
	}

	public final void disable() {
		this.active = false;
		this.setRenderingEnable(false);
	}	
}
