// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: a real 4x4 matrix, row by row.
package javax.microedition.m3g;

public class Transform {
	float[] m = new float[16];

	public Transform() {
		setIdentity();
	}

	public void setIdentity() {
		for (int i = 0; i < 16; i++)
			m[i] = (i % 5 == 0) ? 1f : 0f;
	}

	public void postTranslate(float tx, float ty, float tz) {
		post(new float[] { 1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1 });
	}

	/** Rotates by angle degrees about the axis (ax, ay, az). */
	public void postRotate(float angle, float ax, float ay, float az) {
		// A zero axis gives NaN entries here; M3G throws IllegalArgumentException when the angle
		// is nonzero.
		float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		float x = ax / len, y = ay / len, z = az / len;
		double a = Math.toRadians(angle);
		float c = (float) Math.cos(a), s = (float) Math.sin(a), t = 1 - c;
		post(new float[] { x * x * t + c, x * y * t - z * s, x * z * t + y * s, 0,
				y * x * t + z * s, y * y * t + c, y * z * t - x * s, 0,
				z * x * t - y * s, z * y * t + x * s, z * z * t + c, 0,
				0, 0, 0, 1 });
	}

	public void postScale(float sx, float sy, float sz) {
		post(new float[] { sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1 });
	}

	public void get(float[] matrix) {
		System.arraycopy(m, 0, matrix, 0, 16);
	}

	/** Multiplies each 4-element vector of the array, in place. */
	public void transform(float[] vectors) {
		for (int v = 0; v + 3 < vectors.length; v += 4) {
			float[] r = new float[4];
			for (int row = 0; row < 4; row++)
				for (int k = 0; k < 4; k++)
					r[row] += m[row * 4 + k] * vectors[v + k];
			System.arraycopy(r, 0, vectors, v, 4);
		}
	}

	/** This matrix times the given one, on the right. */
	void post(float[] b) {
		float[] r = new float[16];
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				for (int k = 0; k < 4; k++)
					r[row * 4 + col] += m[row * 4 + k] * b[k * 4 + col];
		m = r;
	}
}
