package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.World;

import razor.Main;

/**
 * Renders the current m3g world
 *
 */
public final class SceneRenderer {
	private Graphics3D graphics3D;
	private Image offscreen;
	private Graphics offscreenGraphics;
	private int[] pixels;
	private int[] scratchPixels;
	private boolean texturesFiltered = false;

	public SceneRenderer() {
		this.graphics3D = Graphics3D.getInstance();
		this.pixels = new int[Main.SCREEN_WIDTH * Main.SCREEN_HEIGHT];
		this.scratchPixels = new int[Main.SCREEN_WIDTH * Main.SCREEN_HEIGHT];
		this.offscreen = Image.createImage(Main.SCREEN_WIDTH,Main.SCREEN_HEIGHT);
		this.offscreenGraphics = this.offscreen.getGraphics();
	}

	public final void reset() {
		this.texturesFiltered = false;
	}

	/** 
	 * In charge of finalising buffers and rendering the world
	 */
	public final int[] renderFrame(CameraRig rig, World world) {
		// Texture filtering is applied once per loaded map; reset clears the flag for the next
		// map.
		if (!this.texturesFiltered) {
			// User IDs from -500 to 499 are searched, so textures outside that range keep
			// their own filtering.
			for (int i=-500;i<500;i++){
				if (world.find(i) instanceof Texture2D){
					Texture2D texture = (Texture2D)world.find(i);
					texture.setFiltering(Texture2D.FILTER_LINEAR,Texture2D.FILTER_LINEAR);
				}
			}
			this.texturesFiltered = true;
		}
		if (Main.ANAGLYPH_MODE) {
			world.setActiveCamera(rig.rightCamera);
			this.graphics3D.bindTarget(this.offscreenGraphics, true, 0);
			this.graphics3D.render(world);
			// The first view is read back before the second render, because both renders share one
			// offscreen image. The target is released first, since its contents are undefined
			// while it is bound.
			this.graphics3D.releaseTarget();
			this.offscreen.getRGB(this.pixels,0,Main.SCREEN_WIDTH,0,0,Main.SCREEN_WIDTH, Main.SCREEN_HEIGHT);
			world.setActiveCamera(rig.leftCamera);
			this.graphics3D.bindTarget(this.offscreenGraphics, true, 0);
			this.graphics3D.render(world);
			this.graphics3D.releaseTarget();
			this.offscreen.getRGB(this.scratchPixels,0,Main.SCREEN_WIDTH,0,0,Main.SCREEN_WIDTH, Main.SCREEN_HEIGHT);
			// Red channel from the first view, green and blue from the second
			for (int i = 0; i < Main.SCREEN_WIDTH * Main.SCREEN_HEIGHT; ++i) {
				// Keeps alpha and red from the right view, takes green and blue from the left.
				// Adding the two is safe because their channels do not overlap.
				this.pixels[i] &= ~0xffff; 
				this.scratchPixels[i] &= ~0xff0000;
				this.pixels[i] += this.scratchPixels[i];
			}
		} else {
			world.setActiveCamera(rig.rightCamera);
			this.graphics3D.bindTarget(this.offscreenGraphics, true, 0);
			this.graphics3D.render(world);
			this.graphics3D.releaseTarget();
			this.offscreen.getRGB(this.pixels, 0, Main.SCREEN_WIDTH, 0, 0,
					 Main.SCREEN_WIDTH, Main.SCREEN_HEIGHT);
		}
		return this.pixels;
	}
	
	/** 
	 * Finalises renderer and then calls each particles draw routines
	 */
	public final void renderParticles(Graphics graphics, ParticleEmitter emitter) {
		// Particles are drawn straight onto the screen graphics, over the 2D frame already
		// blitted.
		this.graphics3D.bindTarget(graphics);
		emitter.render(this.graphics3D);
		this.graphics3D.releaseTarget();
	}
}
