/*
 * Snow effect built on the rain effect's mesh and rig, with a snow texture swapped in; particles
 * fall at a random speed, fade, and respawn at a random spot once faded.
 */
package unnamed;

import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Texture2D;

/**
 * Customised effect based on the RainParticles effect 
 *
 */
public final class SnowParticles extends RainParticles {
	public SnowParticles(CameraRig rig) {
		super(rig);
		Texture2D snowTexture = new Texture2D(new Image2D(Image2D.RGBA,Images.snow));
       	snowTexture.setBlending(Texture2D.FUNC_MODULATE);
        snowTexture.setFiltering(Texture2D.FILTER_BASE_LEVEL,Texture2D.FILTER_NEAREST);
        this.mesh.getAppearance(0).setTexture(0, snowTexture);
	}

	public final void spawn(Particle particle) {
		// From randomInt's remainder by 15 and 25, x and z fall in -14..14 and y in 0..24.
		this.x = RandomUtil.randomInt(0, 15, true);
		this.y = RandomUtil.randomInt(0, 25, false);
		this.z = RandomUtil.randomInt(0, 15, true);
		this.fallSpeed = RandomUtil.randomFloat(0.1f, 0.5f, false);
		this.size = RandomUtil.randomFloat(0.1f, 0.3f, false);
		if (!particle.initialized) {
			// A new particle's fade step grows with its height. For example, y = 20 gives 0.2 per
			// step; a particle at height 0 takes the step of height 1, so that it still fades.
			particle.fadeStep = 0.01f * Math.max(this.y, 1);
			particle.color = 0xd0efefef;
			// Velocity points straight down; move adds it to the position every step.
			particle.velocity = new float[] { 0.0f, -this.fallSpeed, 0.0f };
			particle.position = new float[] { this.x, this.y, this.z };
			// A new particle is shifted by elements 3, 7 and 11 of the rig matrix; respawned
			// particles below are not.
			particle.position[0] += rig.getMatrix()[3];
			particle.position[1] += rig.getMatrix()[7];
			particle.position[2] += rig.getMatrix()[11];
			particle.scaleX = this.size;
			particle.scaleY = this.size;
			particle.initialized = true;
		} else {
			particle.velocity[1] = -this.fallSpeed;
			particle.position[0] = this.x;
			particle.position[1] = this.y;
			particle.position[2] = this.z;
			particle.life = 1.0f;
			// On respawn the fade step follows the fall speed: a speed of 0.3 gives 0.03, or about
			// 33 steps of life.
			particle.fadeStep = 0.1f * this.fallSpeed;
			particle.scaleX = this.size;
			particle.scaleY = this.size;
		}
	}

	public final void step(Particle particle) {
		particle.move();
		particle.fade();
		transform.setIdentity();
		// Unlike the drop effect, the rig's height is added here on every step.
		transform.postTranslate(rig.getMatrix()[3], rig.getMatrix()[7],rig.getMatrix()[11]);
		transform.postTranslate(particle.position[0],particle.position[1],particle.position[2]);
		transform.postRotate(rig.angle, 0.0f, 1.0f, 0.0f);
		transform.postScale(particle.scaleX, particle.scaleY, 1.0f);
		if (particle.life < particle.fadeStep)
			spawn(particle);
	}	
}
