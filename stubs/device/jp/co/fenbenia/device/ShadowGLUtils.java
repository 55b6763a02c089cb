// Stands in for android.opengl.GLUtils on a device (its texture upload is native GL).
package jp.co.fenbenia.device;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowGLUtils {
	@Implementation
	protected static void __staticInitializer__() {}

	@Implementation
	protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {}
}
