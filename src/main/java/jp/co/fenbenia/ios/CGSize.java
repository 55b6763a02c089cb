/*
 * Holds a mutable pair of float width and height that callers read and write directly. It can be
 * built from two values or zeros, filled in from another instance with set, or duplicated with
 * clone or CGSizeMake.
 */
package jp.co.fenbenia.ios;

public class CGSize implements	Cloneable{
	public float	width;
	public float	height;
	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public CGSize(){
		width	= 0;
		height	= 0;

	}

	public CGSize(float w,float h){
		width	= w;
		height	= h;

	}

	public void	set(CGSize size){
		width	= size.width;
		height	= size.height;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public CGSize clone(){
		CGSize	Size	= null;
		try {
			// Cloneable is implemented, so super.clone copies both floats and does not throw; the
			// catch is not reached and null is not returned.
			Size	= (CGSize)super.clone();
			Size.width	= this.width;
			Size.height	= this.height;

		} catch (CloneNotSupportedException cnse) {
		}
		return Size;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public static	CGSize	CGSizeMake(float width,float height){
		return new CGSize(width,height);
	}
}
