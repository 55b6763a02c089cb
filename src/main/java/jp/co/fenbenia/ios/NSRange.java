/*
 * Represents an integer span as a start location and a length, with maxRange giving the exclusive
 * end. Ranges compare and hash on both values. The copy constructor and clone each give a copy
 * that holds only the two ints.
 */
package jp.co.fenbenia.ios;

public class NSRange implements Cloneable {
	protected int loc;
	protected int len;
	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public NSRange(){
		this(0,0);
	}

	public NSRange(int location,int length){
		this.loc	= location;
		this.len	= length;

	}

	public NSRange(NSRange aRange){
		this(aRange.location(),aRange.length());
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public int location(){
		return	loc;
	}

	public int length(){
		return	len;
	}

	public int maxRange(){
		return location() + length();

	}

	public boolean isEmpty(){
		return length()==0;
	}

	public boolean locationInRange(int location){
		// The end is exclusive: for location 3 and length 2, 3 and 4 are inside and 5 is not, and
		// a zero-length range contains nothing.
		return location>=location() && location<maxRange();
	}

	public boolean isEqualToRange(NSRange aRange){
		if(aRange==null)	return false;

		return	aRange.location()==location() && aRange.length()==length();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public boolean equals(Object anObject){
		if(anObject instanceof NSRange){
			// A null argument fails the instanceof test, so it yields false before isEqualToRange
			// is reached.
			return isEqualToRange((NSRange)anObject);
		}
		return false;
	}

	public int hashCode(){
		// Uses the same two fields as equals, so equal ranges hash alike; location 2 and length 5
		// give 67.
		return loc * 31 + len;
	}

	public Object clone(){
		NSRange rng	= null;
		try {
			rng			= (NSRange)super.clone();
			rng.loc		= this.loc;
			rng.len		= this.len;
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}
		return rng;
	}

}
