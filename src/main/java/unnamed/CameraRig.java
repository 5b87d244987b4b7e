/*
 * Positions a pair of cameras and a flashlight as one scene-graph group that walks forward or
 * backward along its own z axis and turns about the vertical axis. Each frame, updateCollision
 * picks rays into the world to set the blocked flag and the ground distance, and setMode then uses
 * both to decide whether to move and how far to shift vertically. The translation that
 * updateCollision copies into matrix is what rotateBy rebuilds from and what getMatrix hands to
 * other code. attachCameras must run before toggleFlashlight or dispose.
 */
package unnamed;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;

public final class CameraRig extends Group {
	
	public AspectCamera leftCamera;
	public AspectCamera rightCamera;
	
	private RayIntersection hit;
	private Transform transform;
	private Flashlight flashlight;
	private boolean blocked;
	private float[] matrix;
	private float[] direction;
	/**
	 * Distance straight down to the first picked surface; setMode shifts the rig by 5 minus this
	 * value, so a reading of 6 lowers it by 1 and a reading of 4 raises it by 1.
	 */
	private float groundDistance;
	/**
	 * How far below the rig's origin the second forward/backward ray starts, so lower obstacles
	 * also block movement.
	 */
	private float groundProbe;
	
	public float angle;
	public static int MODE_BACKWARD=0;
    public static int MODE_FORWARD=1;
    private static int MODE_NONE=-1;
    private int mode;
    private float zoomStep;
	
	public CameraRig() {
		blocked = false;
		groundProbe = 4.7f;
		transform = new Transform();
		hit = new RayIntersection();
		zoomStep=0;
		angle=0;
		matrix= new float[16];
		direction = new float[4];
		// Indices 3, 7 and 11 hold the x, y and z translation of the row-major 4x4 matrix, giving
		// a start position of (0, 5, 0).
		matrix[3]=0;
		matrix[7]=5;
		matrix[11]=0;
		transform.postTranslate(matrix[3],matrix[7],matrix[11]);
		setTransform(transform);
		
	}
	
	public final void dispose(){
		transform=null;
		direction=null;
		matrix=null;
		hit=null;
		// attachCameras must run before this, because flashlight is only created there.
		flashlight.disable();
		flashlight=null;
		System.gc();
	}
	
	public final void attachCameras(final AspectCamera rightCamera,
			final AspectCamera leftCamera ) {
		rightCamera.translate(0.1f, 0f, 0f);
		leftCamera.translate(-0.1f, 0f, 0f);
		this.rightCamera = rightCamera;
		this.leftCamera = leftCamera;
		addChild(this.rightCamera);
		addChild(this.leftCamera);	

		flashlight=new Flashlight();
		addChild(flashlight);
		flashlight.disable();
	
	}
	
	public final void rotateBy(float diff){
		angle+=diff;
		// Wraps the angle; for example, 359 + 5 = 364 becomes 4. A result of exactly 0 becomes
		// 360.
		if(angle>=360) angle-=360;
		else if(angle<=0) angle+=360;
		transform.setIdentity();
		// Rebuilds the transform from the last translation that updateCollision stored, so the
		// rotation turns the rig in place.
		transform.postTranslate(matrix[3],matrix[7],matrix[11]);
		transform.postRotate(angle, 0, 1, 0);
		setTransform(transform);
	}
	
	public final void resetZoom(float zoom){
		zoomStep=1;
	}
	
	public final void setMode(final int mode){
		this.mode=mode;
		if(mode!=MODE_NONE){
			// Post-translating the current transform moves the rig along its own rotated z axis.
			// Because zoomStep starts at 0, nothing moves until resetZoom is called.
			getTransform(transform);
			if(!blocked){
				if(mode==MODE_FORWARD)transform.postTranslate(0f,0f, -zoomStep);
				// Backward mode moves less than forward mode: with zoomStep 1 it moves about 0.667
				// instead of 1.
				if(mode==MODE_BACKWARD)transform.postTranslate(0f,0f, zoomStep/1.5f);
			}
			transform.postTranslate(0,5-groundDistance,0);
			setTransform(transform);
		}
	}
	
	public final float[] getMatrix() {
		return matrix;
	
	}
	
	public final void updateCollision(final World world){
		if(mode!=MODE_NONE){
		// The composite transform includes any parent nodes; its translation becomes the rig
		// position read through getMatrix.
		getCompositeTransform(transform);
		transform.get(matrix);
		
		if(mode==MODE_FORWARD){
		direction[0]=0f;
		direction[1]=0f;
		direction[2]=-1f;
		direction[3]=0f;
		}else if(mode==MODE_BACKWARD){
		direction[0]=0f;
		direction[1]=0f;
		direction[2]=1f;
		direction[3]=0f;
		}
		
		// w = 0 keeps translation out, so only the rig's rotation turns the local direction into
		// world space.
		transform.transform(direction);
		
		// Movement counts as blocked only when a surface is hit closer than 1.5 units.
		blocked=world.pick(-1, matrix[3], matrix[7],			
			matrix[11], direction[0], direction[1], direction[2], hit)&&hit.getDistance()<1.5f;
			
		blocked|=world.pick(-1, matrix[3], matrix[7]-groundProbe,			
		matrix[11], direction[0], direction[1], direction[2], hit)&&hit.getDistance()<1.5f;
		// Clearing the mode stops later forward and backward picks until setMode is called again.
		if(blocked)this.mode=MODE_NONE;
		}

		// probe straight down for the ground
		direction[0]=0f;
		direction[1]=-1f;
		direction[2]=0f;
		direction[3]=0f;
		
			world.pick(-1, matrix[3], matrix[7],			
		matrix[11], direction[0], direction[1], direction[2], hit);
		groundDistance=hit.getDistance();
		// When the ground is more than 5 units below, the rig sinks by 0.001 per call instead of
		// dropping at once.
		if(groundDistance>5){transform.postTranslate(0,-0.001f,0);setTransform(transform);}
		}
	
	public final void toggleFlashlight(){
		// Switches rendering on when the flashlight is inactive; otherwise Flashlight.disable
		// handles switching it off.
		if(!flashlight.active){
			flashlight.active=true;
		flashlight.setRenderingEnable(true);
		}else flashlight.disable();
	}

}
