// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is drawn, so its parts are not kept.
package javax.microedition.m3g;

public class Appearance extends Object3D {
	public void setTexture(int index, Texture2D texture) {
	}

	public void setPolygonMode(PolygonMode polygonMode) {
	}

	public void setCompositingMode(CompositingMode compositingMode) {
	}
}
