/*
 * Loads a map's M3G world and hangs a camera rig with two cameras in it. load must run before
 * getRoot, update or dispose are used, since all three work on the rig that load creates.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

import razor.Main;

/**
 * Loads, Creates and manages the attached Camera Rigs
 *
 */
public final class MapScene {
	private String mapName;
	public World world;
	private CameraRig root;
	private AspectCamera leftCamera;
	private AspectCamera rightCamera;
	
	public MapScene() {

	}

	
	public final void dispose() {
		this.root.dispose();
		this.root = null;
		this.world = null;
		this.leftCamera = null;
		System.gc();
	}

	/** 
	 * Loads map geometry and builds Scene
	 */
	public final void load(String mapName) {
		this.mapName = mapName;
		try {		
		Object3D[] array = Loader.load("/res/maps/" + this.mapName + ".m3g");
		for (int i = 0; i < array.length; i++) {
			// Takes the first World among the loaded objects; if the file cannot be read, an empty
			// World is used instead.
			if (array[i] instanceof World) {
				world = (World) array[i];
				break;
			}
		}	
		} catch (IOException e){
			System.out.println("World not found!");
			this.world=new World();
		}		
		
		// Setup new Camera rig
		root = new CameraRig();
		leftCamera = new AspectCamera(Main.SCREEN_WIDTH,Main.SCREEN_HEIGHT);
		rightCamera = new AspectCamera(Main.SCREEN_WIDTH,Main.SCREEN_HEIGHT);
		root.attachCameras(this.leftCamera,this.rightCamera);		
		root.resetZoom(1.0f);
		world.addChild(root);
		// The left camera is active by default; SceneRenderer switches the active camera itself
		// for each frame.
		world.setActiveCamera(leftCamera);
	}

	public final CameraRig getRoot() {
		return root;
	}
	public final void update() {
		root.updateCollision(world);
	}	
}
