// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is drawn, so its arrays and colour are not kept.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
	public void setPositions(VertexArray positions, float scale, float[] bias) {
	}

	public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
	}

	public void setDefaultColor(int ARGB) {
	}
}
