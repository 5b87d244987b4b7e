// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: it reads no M3G files.
package javax.microedition.m3g;

import java.io.IOException;

public class Loader {
	public static Object3D[] load(String name) throws IOException {
		throw new IOException("M3G files are not read by this stand-in: " + name);
	}
}
