/*
 * Holds a two-float point that is saved to and restored from a ByteBuffer through the SaveDataAbs
 * hooks, always as x then y. Every construction path sets floatCount to 2 for the base class, and
 * CGPointMake and clone build new points from values.
 */
package jp.co.fenbenia.ios;

import java.nio.ByteBuffer;

import jp.co.fenbenia.struct.SaveDataAbs;

public class CGPoint extends	SaveDataAbs
									implements	Cloneable{
	public float	x;
	public float	y;
	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public CGPoint(){
		this(0f,0f);
	}

	public CGPoint(float x,float y){
		this.x	= x;
		this.y	= y;
		// floatCount is inherited from SaveDataAbs and matches the two float fields written by
		// makeSaveData.
		floatCount = 2;
	}

	public void set(CGPoint point){
		this.x	= point.x;
		this.y	= point.y;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public CGPoint clone(){
		CGPoint	Point	= null;
		try {
			// super.clone already copies x, y and the inherited counts, so the assignments below
			// only restate them.
			Point	= (CGPoint)super.clone();
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}
		Point.x		= this.x;
		Point.y		= this.y;

		return Point;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public static	CGPoint	CGPointMake(float x,float y){
		// The no-argument constructor chains to this(0,0), so floatCount is set before x and y are
		// overwritten.
		CGPoint	Point	= new CGPoint();
		Point.x	= x;
		Point.y	= y;

		return Point;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public int getSaveSize(){
		// Sizing is left to SaveDataAbs.
		return	super.getSaveSize();
	}

	public boolean load(ByteBuffer buf){
		// The read order must stay the same as makeSaveData, which uses 8 bytes: 4 for x, then 4
		// for y.
		x	= buf.getFloat();
		y	= buf.getFloat();

		return true;
	}

	public void makeSaveData(ByteBuffer buf){
		buf.putFloat(x);
		buf.putFloat(y);
	}

}
