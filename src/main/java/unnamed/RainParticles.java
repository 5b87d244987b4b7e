/*
 * Drives rain-drop particles: spawn places each drop at a random spot in a box with a random fall
 * speed and a thin, tall scale. step moves and fades the drop, then builds its render transform
 * from the rig's position and yaw. It respawns the drop once its life falls below its fade step.
 * draw renders the shared mesh with alpha equal to the remaining life.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;

public class RainParticles extends ParticleBase{
	
	CameraRig rig;
	

	public RainParticles(CameraRig rig) {
		// ARGB value giving a half-transparent light grey.
		mesh.getVertexBuffer().setDefaultColor(0x88CCCCCC);
		
		this.rig = rig;
	}

	@Override
	public final void draw(Particle particle, Graphics3D g3d) {
		mesh.setAlphaFactor(particle.life);
			g3d.render(mesh, transform);
	}

	@Override
	public void spawn(Particle particle) {
			x=RandomUtil.randomInt(0, 10, true);
			y=RandomUtil.randomInt(0, 30, false);
			z=RandomUtil.randomInt(0, 10, true);
			
			fallSpeed=RandomUtil.randomFloat(1.2f, 3.8f, false);
			size=RandomUtil.randomFloat(0.01f,0.025f,false);
			
		if(!particle.initialized){
			// Faster drops fade faster; a fallSpeed of 2 gives a fadeStep of 0.2.
			particle.fadeStep = 0.1f*fallSpeed;
			particle.velocity = new float[]{0.0f, -fallSpeed,0.0f};
			particle.position = new float[]{x,y,z};
			
			// offset the first spawn by the rig's current position
			particle.position[0]+=rig.getMatrix()[3];
			particle.position[1]+=rig.getMatrix()[7];
			particle.position[2]+=rig.getMatrix()[11];
			
			particle.scaleX = size;
			// With a size of 0.02 the drop is 0.02 wide and 0.4 tall, a thin streak.
			particle.scaleY = 20*size;
			particle.initialized = true;
		} else{
			// Reuses the existing arrays on respawn and resets life to full.
			particle.velocity[1] = -fallSpeed;
			particle.position[0]=x;
			particle.position[1]=y;
			particle.position[2]=z;
			particle.life = 1.0f;
			particle.fadeStep = 0.1f*fallSpeed;
			particle.scaleX = size;
			particle.scaleY = 20*size;

		}
		}

	@Override
	public void step(Particle particle) {
		particle.move();
		particle.fade();
		transform.setIdentity();
		
		// Translating by the rig position, then the drop offset, places the drop around the
		// viewer. Rotating afterwards turns only the drop itself, to the rig's yaw.
		transform.postTranslate(rig.getMatrix()[3],rig.getMatrix()[7],rig.getMatrix()[11]);
		transform.postTranslate(particle.position[0], particle.position[1], particle.position[2]);
		transform.postRotate(rig.angle, 0.0f, 1.0f, 0.0f);
		transform.postScale(particle.scaleX, particle.scaleY, 1.0f);
		
		
		if(particle.life<particle.fadeStep)spawn(particle);
	}
}
