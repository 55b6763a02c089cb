// Stands in for the device's native GLES 1.0 (Robolectric has no GL): only the calls the game makes.
// New GLES10.* calls in the game go here (glGen* hand out fresh names, the rest do nothing).
package jp.co.fenbenia.device;

import android.opengl.GLES10;
import java.nio.Buffer;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES10.class)
public class ShadowGLES10 {
	static int s_name = 0;

	@Implementation
	protected static void __staticInitializer__() {}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset) {
		for (int i = 0; i < n; i++) textures[offset + i] = ++s_name;
	}

	@Implementation
	protected static void glBindTexture(int target, int texture) {}

	@Implementation
	protected static void glDeleteTextures(int n, int[] textures, int offset) {}

	@Implementation
	protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {}

	// GL_MAX_TEXTURE_SIZE (the only query the game makes)
	@Implementation
	protected static void glGetIntegerv(int pname, IntBuffer params) {
		params.put(params.position(), 1024);
	}
}
