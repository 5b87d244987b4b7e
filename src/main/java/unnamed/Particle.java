/*
 * Holds one particle's state; effect classes set its fields and call move and fade on it each
 * frame.
 */
package unnamed;

/**
 * Generic particle
 *
 */
public final class Particle {
	public float scaleX;
	public float scaleY;
	public float fadeStep;
	public float life;
	public float[] velocity;
	public float[] position;
	public int color;
	public boolean initialized;
	
	
	public Particle() {
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		this.fadeStep = 0.01f;
		this.life = 1.0f;
		this.velocity = new float[] { 0.0f, 0.0f, 0.0f };
		this.position = new float[] { 0.0f, 0.0f, 0.0f };
		this.color = 0xffffff;
		this.initialized = false;
	}

	public final void fade() {
		// Life never drops below zero: once it is below fadeStep, fade stops changing it and the
		// effects respawn the particle.
		if (this.life >= this.fadeStep)
			this.life -= this.fadeStep;
	}

	public final void move() {
		for (int i = 0; i < 3; i++)
			this.position[i] += this.velocity[i];		
	}
}
