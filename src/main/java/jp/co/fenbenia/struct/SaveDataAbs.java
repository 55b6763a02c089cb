/*
 * Computes how many bytes a record takes in its binary save form. A subclass sets per-type counts
 * of its scalar fields and, for each saved primitive array, one entry holding that array's element
 * count; getSaveSize then multiplies everything by fixed byte widths. Each saved array also costs
 * a 4-byte length prefix.
 */
package jp.co.fenbenia.struct;

public abstract class SaveDataAbs
{
	/**
	 * Number of scalar fields of each type that the subclass writes, set in the subclass
	 * constructor; an unset count stays 0 and adds nothing.
	 */
	protected int booleanCount;
	protected int byteCount;
	protected int charCount;
	protected int shortCount;
	protected int intCount;
	protected int floatCount;
	protected int longCount;
	protected int doubleCount;
	
	/**
	 * Each element is the element count of one saved array of that type, not the data itself, so
	 * one saved array is one element here.
	 */
	protected int[] booleanArray;
	protected int[] byteArray;
	protected int[] charArray;
	protected int[] shortArray;
	protected int[] intArray;
	protected int[] floatArray;
	protected int[] longArray;
	protected int[] doubleArray;
	
	/**
	 * Byte widths matching ByteBuffer's put methods; a boolean is saved as a single byte.
	 */
	public static final int BOOLEAN_SIZE = 1;
	public static final int BYTE_SIZE = 1;
	public static final int CHAR_SIZE = 2;
	public static final int SHORT_SIZE = 2;
	public static final int INT_SIZE = 4;
	public static final int FLOAT_SIZE = 4;
	public static final int LONG_SIZE = 8;
	public static final int DOUBLE_SIZE = 8;
	public static final int ARRAY_LENGTH_SIZE = 4;
	
	/**
	 * Sums scalar bytes, array data bytes and one length prefix per array; e.g. shortCount 2 and
	 * shortArray {3, 5} give 2*2 + (3+5)*2 + 2*4 = 28.
	 */
	public int getSaveSize()
	{
		int byteArrayLength = 0;
		int booleanArrayLength = 0;
		int charArrayLength = 0;
		int shortArrayLength = 0;
		int intArrayLength = 0;
		int floatArrayLength = 0;
		int longArrayLength = 0;
		int doubleArrayLength = 0;
		int arrayCount = 0;
		
		if(byteArray != null)
		{
			for(int i = 0; i < byteArray.length; i++)
			{
				byteArrayLength += byteArray[i];
			}
			// The prefix is counted per array, so a zero-length array still adds 4 bytes, while a
			// null array field adds nothing.
			arrayCount += byteArray.length;
		}
		if(booleanArray != null)
		{
			for(int i = 0; i < booleanArray.length; i++)
			{
				booleanArrayLength += booleanArray[i];
			}
			arrayCount += booleanArray.length;
		}
		if(charArray != null)
		{
			for(int i = 0; i < charArray.length; i++)
			{
				charArrayLength += charArray[i];
			}
			arrayCount += charArray.length;
		}
		if(shortArray != null)
		{
			for(int i = 0; i < shortArray.length; i++)
			{
				shortArrayLength += shortArray[i];
			}
			arrayCount += shortArray.length;
		}
		if(intArray != null)
		{
			for(int i = 0; i < intArray.length; i++)
			{
				intArrayLength += intArray[i];
			}
			arrayCount += intArray.length;
		}
		if(floatArray != null)
		{
			for(int i = 0; i < floatArray.length; i++)
			{
				floatArrayLength += floatArray[i];
			}
			arrayCount += floatArray.length;
		}
		if(longArray != null)
		{
			for(int i = 0; i < longArray.length; i++)
			{
				longArrayLength += longArray[i];
			}
			arrayCount += longArray.length;
		}
		if(doubleArray != null)
		{
			for(int i = 0; i < doubleArray.length; i++)
			{
				doubleArrayLength += doubleArray[i];
			}
			arrayCount += doubleArray.length;
		}
		return (booleanCount * BOOLEAN_SIZE) + (byteCount * BYTE_SIZE) + (charCount * CHAR_SIZE) +
				  (shortCount * SHORT_SIZE) + (intCount * INT_SIZE) + (floatCount * FLOAT_SIZE) + (longCount * LONG_SIZE) +
				  (doubleCount * DOUBLE_SIZE) + (byteArrayLength * BYTE_SIZE) + (booleanArrayLength * BOOLEAN_SIZE) +
				  (charArrayLength * CHAR_SIZE) + (shortArrayLength * SHORT_SIZE) + (intArrayLength * INT_SIZE) +
				  (floatArrayLength * FLOAT_SIZE) + (longArrayLength * LONG_SIZE) + (doubleArrayLength * DOUBLE_SIZE) +
				  (arrayCount * ARRAY_LENGTH_SIZE);
	}
	
}
