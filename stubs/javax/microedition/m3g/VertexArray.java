// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is drawn, so the values are not kept.
package javax.microedition.m3g;

public class VertexArray extends Object3D {
	public VertexArray(int numVertices, int numComponents, int componentSize) {
	}

	public void set(int firstVertex, int numVertices, short[] values) {
	}
}
