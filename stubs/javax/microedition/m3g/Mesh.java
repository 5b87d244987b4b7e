// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: it keeps the vertex buffer and the appearance it was built with.
package javax.microedition.m3g;

public class Mesh extends Node {
	private VertexBuffer vertices;
	private Appearance appearance;

	public Mesh(VertexBuffer vertices, IndexBuffer submesh, Appearance appearance) {
		this.vertices = vertices;
		this.appearance = appearance;
	}

	public Appearance getAppearance(int index) {
		return appearance;
	}

	public VertexBuffer getVertexBuffer() {
		return vertices;
	}
}
