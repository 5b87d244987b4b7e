// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: pick never hits, so the distance stays 0.
package javax.microedition.m3g;

public class RayIntersection {
	private float distance;

	public float getDistance() {
		return distance;
	}
}
