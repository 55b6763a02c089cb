/*
 * Rectangle as origin plus size; CGRectMake builds one from four floats, clone copies it.
 */
package jp.co.fenbenia.ios;

public class CGRect implements	Cloneable{
	public CGPoint	origin	= new CGPoint();
	public CGSize	size	= new CGSize();

	public CGRect clone(){
		CGRect	Rect	= null;
		try {
			Rect	= (CGRect)super.clone();
			// super.clone copies references only, so origin and size are cloned rather than shared
			// with the original.
			Rect.origin	= this.origin.clone();
			Rect.size	= this.size.clone();
		} catch (CloneNotSupportedException cnse) {
		}
		return Rect;
	}

	public static	CGRect	CGRectMake(float x,float y,float width,float height){
		CGRect	Rect	= new CGRect();
		Rect.origin	= new CGPoint(x,y);
		Rect.size	= new CGSize(width,height);
		return Rect;
	}
}
