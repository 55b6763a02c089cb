// Stands in for the device's native GLES 1.1 (Robolectric has no GL): only the calls the game makes.
// New GLES11.* calls in the game go here (glGen* hand out fresh names, the rest do nothing).
package jp.co.fenbenia.device;

import android.opengl.GLES11;
import java.nio.Buffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES11.class)
public class ShadowGLES11 {
	@Implementation
	protected static void __staticInitializer__() {}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		for (int i = 0; i < n; i++) buffers[offset + i] = ++ShadowGLES10.s_name;
	}

	@Implementation
	protected static void glBindBuffer(int target, int buffer) {}

	@Implementation
	protected static void glBufferData(int target, int size, Buffer data, int usage) {}

	@Implementation
	protected static void glDeleteBuffers(int n, int[] buffers, int offset) {}

	@Implementation
	protected static void glTexParameteri(int target, int pname, int param) {}
}
