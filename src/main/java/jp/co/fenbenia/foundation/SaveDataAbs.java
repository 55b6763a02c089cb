/*
 * Base for objects that write and read their fields as a fixed binary layout in a ByteBuffer.
 * Subclasses set the per-type scalar counts and, for arrays, per-type tables of array lengths.
 * getSaveSize turns those into a byte total, which must match the bytes the subclass's
 * makeSaveData writes and its load reads back.
 */
package jp.co.fenbenia.foundation;

import java.nio.ByteBuffer;

public abstract class SaveDataAbs {
    /**
     * Byte widths used for each primitive when sizing the layout; a boolean counts as a single
     * byte.
     */
    public static final int BOOLEAN_SIZE = 1;
    public static final int BYTE_SIZE = 1;
    public static final int CHAR_SIZE = 2;
    public static final int SHORT_SIZE = 2;
    public static final int INT_SIZE = 4;
    public static final int FLOAT_SIZE = 4;
    public static final int LONG_SIZE = 8;
    public static final int DOUBLE_SIZE = 8;
    /**
     * Each entry in any of the array tables adds this many bytes in getSaveSize for that array's
     * length prefix.
     */
    public static final int ARRAY_LENGTH_SIZE = 4;
    /**
     * Each table holds one element count per saved array of that type; a null table means no
     * arrays of that type are counted.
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
     * Numbers of single scalar values of each type in the layout, set by subclasses as the
     * SoundPlayer constructor does.
     */
    protected int booleanCount;
    protected int byteCount;
    protected int charCount;
    protected int shortCount;
    protected int intCount;
    protected int floatCount;
    protected int longCount;
    protected int doubleCount;

    public abstract boolean load( ByteBuffer buf );
    public abstract void makeSaveData( ByteBuffer buf );
    
    public int getSaveSize()
    {
        // arrayNum counts arrays of every type together, since each one costs the same four-byte
        // length prefix whatever its element type.
        int arrayNum = 0;
        int byteArrayLength = 0;
        // Example: byteArray {3, 5} gives byteArrayLength 8 and adds 2 to arrayNum; the other
        // seven tables are summed the same way.
        if( byteArray != null )
        {
            for( int i = 0, n = byteArray.length; i < n; ++i )
            {
				byteArrayLength += byteArray[i];
            }
            arrayNum += byteArray.length;
        }
        int booleanArrayLength = 0;
        if( booleanArray != null )
        {
            for( int i = 0, n = booleanArray.length; i < n; ++i )
            {
				booleanArrayLength += booleanArray[i];
            }
            arrayNum += booleanArray.length;
        }
        int charArrayLength = 0;
        if( charArray != null )
        {
            for( int i = 0, n = charArray.length; i < n; ++i )
            {
				charArrayLength += charArray[i];
            }
            arrayNum += charArray.length;
        }
        int shortArrayLength = 0;
        if( shortArray != null )
        {
            for( int i = 0, n = shortArray.length; i < n; ++i )
            {
				shortArrayLength += shortArray[i];
            }
            arrayNum += shortArray.length;
        }
        int intArrayLength = 0;
        if( intArray != null )
        {
            for( int i = 0, n = intArray.length; i < n; ++i )
            {
				intArrayLength += intArray[i];
            }
            arrayNum += intArray.length;
        }
        int floatArrayLength = 0;
        if( floatArray != null )
        {
            for( int i = 0, n = floatArray.length; i < n; ++i )
            {
				floatArrayLength += floatArray[i];
            }
            arrayNum += floatArray.length;
        }
        int longArrayLength = 0;
        if( longArray != null )
        {
            for( int i = 0, n = longArray.length; i < n; ++i )
            {
				longArrayLength += longArray[i];
            }
            arrayNum += longArray.length;
        }
        int doubleArrayLength = 0;
        if( doubleArray != null )
        {
            for( int i = 0, n = doubleArray.length; i < n; ++i )
            {
				doubleArrayLength += doubleArray[i];
            }
            arrayNum += doubleArray.length;
        }
        // Example: two booleans and two ints with no arrays give 2*1 + 2*4 = 10 bytes.
        int ret = 0;
        ret += byteCount*BYTE_SIZE;
        ret += booleanCount*BOOLEAN_SIZE;
        ret += charCount*CHAR_SIZE;
        ret += shortCount*SHORT_SIZE;
        ret += intCount*INT_SIZE;
        ret += floatCount*FLOAT_SIZE;
        ret += longCount*LONG_SIZE;
        ret += doubleCount*DOUBLE_SIZE;
        ret += byteArrayLength*BYTE_SIZE;
        ret += booleanArrayLength*BOOLEAN_SIZE;
        ret += charArrayLength*CHAR_SIZE;
        ret += shortArrayLength*SHORT_SIZE;
        ret += intArrayLength*INT_SIZE;
        ret += floatArrayLength*FLOAT_SIZE;
        ret += longArrayLength*LONG_SIZE;
        ret += doubleArrayLength*DOUBLE_SIZE;
        // With byteArray {3, 5}, the arrays contribute 8*1 + 2*4 = 16 bytes in total.
        ret += arrayNum*ARRAY_LENGTH_SIZE;
        return ret;
    }
}
