// Stand-in for the phone's M3G (JSR-184) implementation, which no registry serves: the user ID (0 unless set) and the objects held, for find.
package javax.microedition.m3g;

import java.util.Vector;

public abstract class Object3D {
	int userID;
	Vector held = new Vector();

	/** This object, or one it holds, with the given user ID; null when there is none. */
	public Object3D find(int userID) {
		if (this.userID == userID)
			return this;
		for (int i = 0; i < held.size(); i++) {
			Object3D found = ((Object3D) held.elementAt(i)).find(userID);
			if (found != null)
				return found;
		}
		return null;
	}
}
