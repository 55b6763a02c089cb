/*
 * Declares static native methods whose bodies live in the glnative library; the static initializer
 * loads it on first use of the class, so the library must be present before any call.
 */
package jp.co.fenbenia.foundation;

public class NativeLib
{
	static
	{
		System.loadLibrary( "glnative" ) ;
	}

	public static native int frameBuffMethods( int method, int pFrameBufferID );


	public static native int renderBuffMethods(int method, int pArrayBufferID, int bytes);
	

	public static native void bindRB( int pRenderBufferID );
	

	public static native int checkFBStatus();
	

	public static native void bindFB( int pFrameBufferID );
	

	public static native void deleteFB( int pFrameBufferID );
	

	public static native void deleteRB( int pRenderBufferID );
}
