/*
 * Keeps a texture ID, an array of UV coordinates, a width and height, and a direct FloatBuffer
 * copy of the UVs, and serialises them to and from a ByteBuffer. makeSaveData writes texID, the UV
 * count, each UV float, then width and height, and load reads them back in that same order before
 * rebuilding uvBuf. upixel and vpixel are not part of that data. Both constructors that take
 * values set intCount, floatCount and floatArray from the UV array's length, and getSaveSize
 * leaves the size to the superclass.
 */
package jp.co.fenbenia.foundation;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * テクスチャ情報
 *
 */
public class TexInfo extends SaveDataAbs implements Cloneable, GraphicsTypeIF {
	public int texID;
	public float[]  uv;
	public float width = 0;
	public float height = 0;
	/**
	 * Starts as an empty direct buffer so it is never null; the default constructor leaves it
	 * empty until load or clone rebuilds it from uv.
	 */
	public FloatBuffer uvBuf = ByteBuffer.allocateDirect(0).asFloatBuffer();

	public float upixel;
	public float vpixel;

	public TexInfo(){
		super();
		uv = new float[NUM_OF_TEXTURE_UV];
		width = 0;
		height = 0;
		intCount = 1;
		floatCount = 2;
		floatArray = new int[1];
		floatArray[0] = uv.length;
	}

	/**
	 * Stores the caller's uv array reference as it is; uvBuf is built from it once here, so later
	 * edits to that array are not seen in uvBuf.
	 */
	public TexInfo(int texid,float[] uv,float w,float h,float upix,float vpix){
		super();
		texID = texid;
		this.uv = uv;
		width = w;
		height = h;
		uvBuf = Util.makeFloatBuffer(uv);
		upixel = upix;
		vpixel = vpix;
		intCount = 1;
		floatCount = 2;
		floatArray = new int[1];
		floatArray[0] = uv.length;
	}

	/*
	 * コンストラクタ
	 *
	 */
	public TexInfo(int texid,TexInfo org){
		// The new object shares org's uv array; only texID comes from the argument.
		this(texid,org.uv,org.width,org.height,org.upixel,org.vpixel);
	}

	public void destroy(){
		uv = null;
		uvBuf = null;
	}

	@Override
	public TexInfo clone(){
		TexInfo copy = null;
		try {
			copy = (TexInfo)super.clone();
			copy.width = width;
			copy.height = height;
			// Copies uv element by element because super.clone would otherwise leave both objects
			// sharing one array.
			copy.uv = new float[uv.length];
			for(int i = 0;i < uv.length;i++){
				copy.uv[i] = uv[i];
			}
			copy.uvBuf = Util.makeFloatBuffer(uv);
		}
		catch (CloneNotSupportedException e){
		}
		return (copy);
	}

	/* (non-Javadoc)
	 * @see jp.co.fenbenia.foundation.SaveDataAbs#getSaveSize()
	 */
	@Override
	public int getSaveSize() {
		return super.getSaveSize();
	}


	/* (非 Javadoc)
	 * @see jp.co.fenbenia.foundation.SaveDataAbs#load(java.nio.ByteBuffer)
	 */
	@Override
	public boolean load(ByteBuffer bb) {
		texID =  bb.getInt();

		int size = bb.getInt();
		for(int i = 0;i<size;i++){
			// Writes into the existing uv array, so the size read must fit the array the
			// constructor made.
			uv[i] = bb.getFloat();
		}
		width = bb.getFloat();
		height = bb.getFloat();
		// Rebuilt after reading so the buffer holds the loaded values, not the previous ones.
		uvBuf = Util.makeFloatBuffer(uv);

		return true;
	}

	/* (非 Javadoc)
	 * @see jp.co.fenbenia.foundation.SaveDataAbs#makeSaveData(java.nio.ByteBuffer)
	 */
	@Override
	public void makeSaveData(ByteBuffer bb) {
		bb.putInt(texID);
		bb.putInt(uv.length);
		for(int i = 0;i<uv.length;i++){
			bb.putFloat(uv[i]);
		}
		bb.putFloat(width);
		bb.putFloat(height);
	}

}
