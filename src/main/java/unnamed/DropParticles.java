/*
 * Defines the drop effect: each particle is a textured quad placed around the camera rig, losing
 * life by a random step per frame and respawning at a new spot once its life runs out.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Texture2D;

/**
 * Customised effect based on the ParticleBase generic particle 
 *
 */
public final class DropParticles extends ParticleBase {
	private CameraRig rig;	

	public DropParticles(CameraRig rig) {
		super();
		Texture2D dropTexture = new Texture2D(new Image2D(Image2D.RGBA,Images.drops));
        dropTexture.setBlending(Texture2D.FUNC_MODULATE);
        dropTexture.setFiltering(Texture2D.FILTER_BASE_LEVEL,Texture2D.FILTER_NEAREST);
        this.mesh.getAppearance(0).setTexture(0, dropTexture);
        this.rig=rig;
	}

	public final void spawn(Particle particle) {
		// With signed true, randomInt returns nextInt() % 20, so x and z fall in -19..19.
		this.x = RandomUtil.randomInt(0, 20, true);
		this.z = RandomUtil.randomInt(0, 20, true);
		this.size = RandomUtil.randomFloat(0.1f, 0.4f, false);
		this.fadeStep = RandomUtil.randomFloat(0.2f, 0.4f, false);
		if (!particle.initialized) {
			particle.life = 1.0f;
			particle.fadeStep = this.fadeStep;
			particle.color = 0x88cccccc;
			// Height comes from the rig only on first spawn, 5 below element 7 of its matrix;
			// respawns keep the old height.
			this.y = rig.getMatrix()[7]-5.0f;
			particle.position = new float[] { this.x, this.y, this.z };
			particle.scaleX = this.size;
			particle.scaleY = this.size;
			particle.initialized = true;
		} else {
			particle.position[0] = this.x;
			particle.position[2] = this.z;
			particle.life = 1.0f;
			particle.fadeStep = this.fadeStep;
			particle.scaleX = this.size;
			particle.scaleY = this.size;
		}
	}	

	public final void step(Particle particle) {
		particle.fade();
		transform.setIdentity();
		// The y offset is 0 because position[1] already holds the rig height taken at spawn.
		transform.postTranslate(rig.getMatrix()[3], 0.0f, rig.getMatrix()[11]);
		transform.postTranslate(particle.position[0],particle.position[1],particle.position[2]);
		transform.postRotate(rig.angle, 0.0f, 1.0f, 0.0f);
		transform.postScale(particle.scaleX, particle.scaleY, 1.0f);
		// With a fade step of 0.25, life goes 1.0, 0.75, 0.5, 0.25, about 0.0, and the particle
		// respawns after about four frames.
		if (particle.life < particle.fadeStep)
			this.spawn(particle);
	}
	
	public final void draw(Particle particle, Graphics3D renderer) {
		mesh.getVertexBuffer().setDefaultColor(particle.color);
		// The alpha factor follows life, so each drop fades out as it ages.
		mesh.setAlphaFactor(particle.life);
		renderer.render(mesh, transform);
	}
}
