// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: the translation T and the matrix M, composed as T times M.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
	private float tx, ty, tz;
	private Transform matrix = new Transform();

	public void translate(float x, float y, float z) {
		tx += x;
		ty += y;
		tz += z;
	}

	public void setTransform(Transform transform) {
		// Null throws here; M3G reads identity.
		matrix.m = (float[]) transform.m.clone();
	}

	public void getTransform(Transform transform) {
		transform.m = (float[]) matrix.m.clone();
	}

	public void getCompositeTransform(Transform transform) {
		transform.setIdentity();
		transform.postTranslate(tx, ty, tz);
		transform.post(matrix.m);
	}
}
