// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: nothing is drawn, so the strips are not kept.
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
	public TriangleStripArray(int[] indices, int[] stripLengths) {
	}
}
