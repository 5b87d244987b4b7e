// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: it keeps its children and holds no geometry to pick.
package javax.microedition.m3g;

public class Group extends Node {
	public void addChild(Node child) {
		// Null, a World or a child with a parent are all added here; M3G throws for them.
		held.addElement(child);
	}

	/** Nothing is hit, and the intersection is left as it was. */
	public boolean pick(int scope, float ox, float oy, float oz, float dx, float dy, float dz, RayIntersection ri) {
		return false;
	}
}
