/*
 * Runs the in-game view on its own thread. Key and pointer callbacks only record input into
 * keyState, keyHeld and touchZone, and run reads those fields once per frame to move and turn the
 * scene's camera rig. On its first pass run shows a loading image, loads the map and its effects,
 * then sets mapLoaded, which key handling waits for. Each frame updates the scene, copies the
 * rendered 3D frame to the canvas, draws particles, the HUD and an optional FPS counter, then
 * flushes. Once Main.GAME_STOPPED is set the loop ends and stopGame releases the scene and
 * effects.
 */
package razor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.CameraRig;
import unnamed.EffectManager;
import unnamed.Hud;
import unnamed.Images;
import unnamed.MapScene;
import unnamed.SceneRenderer;

/**
 * Main Game Screen containing the main render loop and input handling
 *
 */
public final class GameScreen extends GameCanvas implements Runnable {
	private Main app;
	private Graphics graphics;
	boolean mapLoaded=false;
	private int fps;
	/**
	 * Indexed by direction slot: run reads slot 1 for forward mode, 7 for backward mode, and 3 and
	 * 5 for turning; 1 means the key is down.
	 */
	private byte[] keyState;
	/**
	 * Read alongside keyState for the forward and backward slots, so either flag can keep that
	 * mode active.
	 */
	private byte[] keyHeld;
	/**
	 * 0 when no touch button is held, otherwise 1 forward, 2 back, and 3 and 4 turn; it stays set
	 * until the pointer is released.
	 */
	private int touchZone;
	/**
	 * Milliseconds of the last FPS sample; starting at 0 makes the first frame publish a count at
	 * once.
	 */
	private double lastFpsTime;
	private int frameCount;	
		
	private MapScene scene;
	private SceneRenderer renderer;	
	private Hud hud;	
	private EffectManager effects;
	
	/** 
	 * Sets Key states on key presses 
	 */	
	protected final void keyPressed(int keyCode) {		
		// Keys are ignored until loading finishes, because the camera rig that owns the flashlight
		// is created by the load.
		if (mapLoaded){	
			if (keyCode==Main.keys[15])
				scene.getRoot().toggleFlashlight();			
			if (keyCode == Main.keys[5])
				this.app.gotoMenu();
			// Pressing forward clears the backward slot, and the backward branch below clears
			// forward, so of the two the key pressed last takes over.
			if (keyCode == Main.keys[7]||keyCode == Main.keys[0]){
				this.keyState[1] = 1;
				this.keyHeld[1] = 1;
				this.keyState[7] = 0;
			}
			if (keyCode == Main.keys[9]||keyCode == Main.keys[2]){
				this.keyState[3] = 1;
			}
			if (keyCode == Main.keys[11]||keyCode == Main.keys[3]){
				this.keyState[5] = 1;
			}
			if (keyCode == Main.keys[13]||keyCode == Main.keys[1]){
				this.keyState[7] = 1;
				this.keyHeld[7]  =1;
				this.keyState[1] = 0;
			}
		}
	}

	/** 
	 * Sets Key states on key releases 
	 */
	protected final void keyReleased(int keyCode) {
		// Release clears both flags of a slot and runs even before loading, since it only touches
		// the arrays.
		if (keyCode == Main.keys[7]||keyCode == Main.keys[0]){
			this.keyState[1] = 0;
			this.keyHeld[1] = 0;
		}
		if (keyCode == Main.keys[9]||keyCode == Main.keys[2]){
			this.keyState[3] = 0;
			this.keyHeld[3] = 0;
		}
		if (keyCode == Main.keys[11]||keyCode == Main.keys[3]){
			this.keyState[5] = 0;
			this.keyHeld[5] = 0;
		}
		if (keyCode == Main.keys[13]||keyCode == Main.keys[1]){
			this.keyState[7] = 0;
			this.keyHeld[7]  =0;
		}
	}
	
	/** 
	 * Sets touch screen drag states
	 */
	protected final void pointerDragged(int x, int y) {		
		// Each test is a half-open rectangle check against a HUD button, so a point on a right or
		// bottom edge misses it; where rectangles overlapped, the later test would win.
		if (x >= this.hud.forwardButton.x && x < this.hud.forwardButton.x + this.hud.forwardButton.width && y >= this.hud.forwardButton.y && y < this.hud.forwardButton.y + this.hud.forwardButton.height) 
			this.touchZone = 1;
		if (x >= this.hud.backButton.x && x < this.hud.backButton.x + this.hud.backButton.width && y >= this.hud.backButton.y && y < this.hud.backButton.y + this.hud.backButton.height) 
			this.touchZone = 2;
		if (x >= this.hud.rightButton.x && x < this.hud.rightButton.x + this.hud.rightButton.width && y >= this.hud.rightButton.y && y < this.hud.rightButton.y + this.hud.rightButton.height) 
			this.touchZone = 3;
		if (x >= this.hud.leftButton.x && x < this.hud.leftButton.x + this.hud.leftButton.width && y >= this.hud.leftButton.y && y < this.hud.leftButton.y + this.hud.leftButton.height) 
			this.touchZone = 4;
	}

	/** 
	 * Sets touch screen press states 
	 */
	protected final void pointerPressed(int x, int y) {		
		// Only the top-left corner is tested, which suffices because Hud places the menu button
		// flush against the bottom-right corner of the screen.
		if(x>=this.hud.menuButton.x && y>= this.hud.menuButton.y)
			this.app.gotoMenu();
		if (x >= this.hud.forwardButton.x && x < this.hud.forwardButton.x + this.hud.forwardButton.width && y >= this.hud.forwardButton.y && y < this.hud.forwardButton.y + this.hud.forwardButton.height) 
			this.touchZone = 1;
		if (x >= this.hud.backButton.x && x < this.hud.backButton.x + this.hud.backButton.width && y >= this.hud.backButton.y && y < this.hud.backButton.y + this.hud.backButton.height) 
			this.touchZone = 2;
		if (x >= this.hud.rightButton.x && x < this.hud.rightButton.x + this.hud.rightButton.width && y >= this.hud.rightButton.y && y < this.hud.rightButton.y + this.hud.rightButton.height) 
			this.touchZone = 3;
		if (x >= this.hud.leftButton.x && x < this.hud.leftButton.x + this.hud.leftButton.width && y >= this.hud.leftButton.y && y < this.hud.leftButton.y + this.hud.leftButton.height) 
			this.touchZone = 4;
		// Flash button press
		if (mapLoaded){		
			if (x >= this.hud.flashButton.x && x < this.hud.flashButton.x + this.hud.flashButton.width && y >= this.hud.flashButton.y && y < this.hud.flashButton.y + this.hud.flashButton.height) 
				this.scene.getRoot().toggleFlashlight();
		}
	}	

	/** 
	 * Sets the touch state on released presses
	 */
	protected final void pointerReleased(int x, int y) {
		// Any release stops touch movement, whichever button was held.
		this.touchZone = 0;
	}

	
	/**
	 * Called after the game loop exits; resetting the renderer makes the next map's textures get
	 * their filtering pass again.
	 */
	private void stopGame() {
		this.renderer.reset();
		// Drop all loaded effects
		for (int i=0;i<this.effects.effectCount;i++)
			this.effects.effects[i] = null;
		this.effects.effectCount = 0;
		this.scene.dispose();
		mapLoaded=false;
		Thread.currentThread().interrupt();
	}
	
	/** 
	 * Creates the canvas, renderer and HUD 
	 */
	public GameScreen() {
		// false leaves the normal key callbacks active, which keyPressed and keyReleased depend
		// on.
		super(false);
		this.app = Main.getInstance();		
		this.setFullScreenMode(true);
		this.graphics = this.getGraphics();		
		this.keyState = new byte[9];
		this.keyHeld = new byte[9];
		this.hud=new Hud(Main.SCREEN_WIDTH,Main.SCREEN_HEIGHT,this.hasPointerEvents());		
		this.scene = new MapScene();		
		this.effects=new EffectManager(this.scene);		
		this.renderer = new SceneRenderer();
		
	}

	/** 
	 * Main render loop. Deals with Loading, rotation and movement, rendering and time per frame
	 */
	public final void run() {		
		// Loading happens only while mapLoaded is false, so a later run of this screen reuses the
		// scene until stopGame clears the flag.
		if (!mapLoaded){
			//Create a black background
			this.graphics.setColor(0x000000);
			this.graphics.fillRect(0, 0,Main.SCREEN_WIDTH,Main.SCREEN_HEIGHT);
			//Draw splash image
			this.graphics.drawImage(Images.loading, Main.SCREEN_WIDTH/2-Images.loading.getWidth()/2, Main.SCREEN_HEIGHT/2-Images.loading.getHeight()/2, 0);	
			this.flushGraphics();
			//Load the map
			this.scene.load(Main.MAP_NAME);			
			//Load effect
			if (this.effects.loadMap(Main.MAP_NAME))
				this.effects.parseEffects();									
			//Ready to go
			mapLoaded=true;
		}		
		// Main Game Loop
		while(!Main.GAME_STOPPED){		
			// A paused game waits behind the menu without updating or drawing.
			if (Main.GAME_PAUSED) {
				// Polls the pause flag every 50 ms; an interrupt only cuts one sleep short.
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				continue;
			}
			//Key panning
			if ((this.keyState[1] == 1 || this.keyHeld[1] == 1) && this.keyState[7]==0)
				this.scene.getRoot().setMode(CameraRig.MODE_FORWARD);			
			// Mirrors the forward test: backward mode needs the forward slot's keyState clear.
			// Keys turn by 1.5 per frame, touch by 3.0.
			if ((this.keyState[7] == 1 || this.keyHeld[7] == 1) && this.keyState[1]==0)
				this.scene.getRoot().setMode(CameraRig.MODE_BACKWARD);			
			if (this.keyState[5] == 1)
				this.scene.getRoot().rotateBy(-1.5f);
			if (this.keyState[3] == 1)
				this.scene.getRoot().rotateBy(1.5f);
			//Touch panning
			if (this.touchZone == 1)
				this.scene.getRoot().setMode(CameraRig.MODE_FORWARD);
			if (this.touchZone == 2)
				this.scene.getRoot().setMode(CameraRig.MODE_BACKWARD);
			if (this.touchZone == 3)
				this.scene.getRoot().rotateBy(3.0f);
			if (this.touchZone == 4)
				this.scene.getRoot().rotateBy(-3.0f);			
			//Update the scene
			this.scene.update();			
			// Render scene onto a frame buffer
			this.graphics.drawRGB(this.renderer.renderFrame(this.scene.getRoot(), this.scene.world), 0,Main.SCREEN_WIDTH, 0, 0,Main.SCREEN_WIDTH,  Main.SCREEN_HEIGHT, false);			
			// Render effects
			for (int i=0;i<this.effects.effectCount;i++)
				this.renderer.renderParticles(this.graphics, this.effects.effects[i]);							
			// Render the HUD
			this.hud.menuButton.draw(this.graphics);
			// The touch buttons are drawn only where they were created; the menu button is drawn
			// on every device.
			if (this.hud.touchEnabled) {
				this.hud.forwardButton.draw(this.graphics);
				this.hud.backButton.draw(this.graphics);
				this.hud.rightButton.draw(this.graphics);
				this.hud.leftButton.draw(this.graphics);
				this.hud.flashButton.draw(this.graphics);
			}
			// Render FPS
			if (Main.DEVELOPER_MODE){
				// Counts frames until more than a second has passed, then publishes the count; for
				// example, 14 frames in that window shows FPS:14 until the next second ends.
				if ((System.currentTimeMillis() - this.lastFpsTime) > 1000.0) {
					this.lastFpsTime = System.currentTimeMillis();
					this.fps = this.frameCount;
					this.frameCount = 0;
				} else {
					this.frameCount++;
				}
				this.graphics.setFont(Main.font);
				this.graphics.setColor(0xffffff);	
				this.graphics.drawString("FPS:" + this.fps, 5, 5, 0);
			}			
			//Render on screen
			this.flushGraphics();				
		}		
		// Runs on the rendering thread after the loop ends, so no frame is in progress while the
		// scene is disposed.
		this.stopGame();
	}	

}
