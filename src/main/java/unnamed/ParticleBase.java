/*
 * Builds the quad mesh and transform shared by all particles of an effect; subclasses set a
 * texture and override spawn, step and draw, which do nothing here.
 */
package unnamed;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * The base for custom effects
 *
 */
public class ParticleBase {
	
	Mesh mesh;	
	Transform transform;
	float x;
	float y;
	float z;
	float size;
	float fadeStep;
	float fallSpeed;
	
	public ParticleBase() {
		//Create the mesh
		short vertCoords[] = new short[]{ 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0 };
		// The v coordinate is flipped, so the image's top row maps to the quad's top edge.
		short textureCoords[] = new short[]{ 0, 1, 1, 1, 1, 0, 0, 0};
		int indices[] = new int[]{0, 1, 3, 2};
		// Components are 2 bytes wide, matching the short arrays.
		VertexArray vertexCoordinates = new VertexArray(vertCoords.length / 3, 3, 2);
		vertexCoordinates.set(0, vertCoords.length / 3, vertCoords);
		VertexArray texCoords = new VertexArray(textureCoords.length / 2, 2, 2);
		texCoords.set(0, textureCoords.length / 2, textureCoords);
		VertexBuffer vertexBuffer = new VertexBuffer();
		vertexBuffer.setPositions(vertexCoordinates, 1.0f, null);
		vertexBuffer.setTexCoords(0, texCoords, 1.0f, null);
		TriangleStripArray indexBuffer = new TriangleStripArray(indices, new int[]{4});
		Appearance appearance = new Appearance();
		PolygonMode polygonMode = new PolygonMode();
		// No culling, so the quad stays visible whichever way the rig turns it.
		polygonMode.setCulling(PolygonMode.CULL_NONE);
		polygonMode.setShading(PolygonMode.SHADE_SMOOTH);
		polygonMode.setPerspectiveCorrectionEnable(true);
		CompositingMode compositingMode = new CompositingMode();
        // Alpha blending lets the alpha factor set in draw fade the particles; the depth test
        // hides them behind nearer scene geometry.
        compositingMode.setBlending(CompositingMode.ALPHA);
        compositingMode.setAlphaWriteEnable(false);
        compositingMode.setDepthTestEnable(true);
		appearance.setPolygonMode(polygonMode);
		appearance.setCompositingMode(compositingMode);
		this.mesh=new Mesh(vertexBuffer, indexBuffer, appearance);
		// Empty transform
		this.transform = new Transform();
		System.gc();
	}

	public void spawn(Particle particle) {
	}

	public void step(Particle particle) {
	}

	public void draw(Particle particle, Graphics3D renderer) {
	}
}
