/*
 * Owns a fixed set of particles of one effect type: it spawns them once at creation, shifted by
 * the first three offset values, and on each render steps and draws them in turn.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;

/**
 * Drawn by the renderer, Creating particles from the specific effect
 *
 */
public final class ParticleEmitter {
	
	private float[] offset={0.0f,0.0f,0.0f};
	private Particle[] particles;
	private ParticleBase particleType;
	
	public ParticleEmitter(int count, ParticleBase particleType, float[] offset) {
		this.particleType = particleType;
		this.offset=offset;
		this.createParticles(count, particleType);
	}

	private void createParticles(int count, ParticleBase type) {
		this.particles = new Particle[count];
		for (int i = 0; i < count; ++i) {
			this.particles[i]= new Particle();
			type.spawn(particles[i]);
			for (int k=0;k<3;k++)
				this.particles[i].position[k]+=this.offset[k];
		}
	}

	public final void render(Graphics3D renderer) {
		for (int i = 0; i < this.particles.length; ++i) {
			// step fills the type's shared transform, so it must come before draw for the same
			// particle.
			this.particleType.step(this.particles[i]);
			this.particleType.draw(this.particles[i], renderer);
		}
	}
}
