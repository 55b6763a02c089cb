// Stands in for what a device gives the game and Robolectric does not:
// the GL10 of the GL thread (every call does nothing and answers zero/false/null) and media playback.
package jp.co.fenbenia.device;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Device {
	// GL10 (also GL11, GL11Ext) for onSurfaceCreated/onSurfaceChanged/onDrawFrame
	public static GL10 gl() {
		return (GL10) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class, GL11Ext.class },
			(proxy, m, args) -> {
				Class<?> t = m.getReturnType();
				return t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : null;
			});
	}

	// MediaPlayer.setDataSource works for every source (1 s long, ready at once)
	public static void media() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}
}
