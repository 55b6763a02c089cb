/*
 * Holds the state of one pai: presence and open flags, five short attributes including haiID, x, y
 * and z with pitch, yaw and roll, an alpha, and a second position. makeSaveData and load move
 * these fields through a ByteBuffer in one fixed order: two flag bytes, five shorts, then ten
 * floats. The constructor's counts describe that same layout, and clone yields a copy with every
 * field equal.
 */
package jp.co.fenbenia.struct;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;

public class JongPai	extends SaveDataAbs
						implements	Cloneable,JongCoreIF{

	public boolean		is_exist	= true;
	public boolean		is_haiopen	= false;
	public short		nakare	= 0;
	public short		dispno	= 0;
	public short		status	= 0;
	public short		naki		= 0;
	public short		haiID	= 0;
	public float		x	= 0;
	public float		y	= 0;
	public float		z	= 0;
	public float		pitch	= 0;
	public float		yaw	= 0;
	public float		roll	= 0;
	public float		alpha	= 0;
	public float		posX	= 0;
	public float		posY	= 0;
	public float		posZ	= 0;

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public String toString(){
		StringBuffer	buf	= new StringBuffer();
		// Only haiID passes through JongCore.HAI_ID; every other field prints as stored.
		buf.append("haiID:"	+JongCore.HAI_ID(haiID));
		buf.append(" nakare:"	+nakare);
		buf.append(" dispno:"	+dispno);
		buf.append(" status:"	+status);
		buf.append(" naki:"	+naki);
		buf.append(" x:"	+x);
		buf.append(" y:"	+y);
		buf.append(" z:"	+z);
		buf.append(" pitch:"	+pitch);
		buf.append(" yaw:"	+yaw);
		buf.append(" roll:"	+roll);
		buf.append(" alpha:"	+alpha);
		buf.append(" posX:"	+posX);
		buf.append(" posY:"	+posY);
		buf.append(" posZ:"	+posZ);

		return	buf.toString();
	}
	public JongPai(){
		// These counts match what makeSaveData writes: 2 bytes, 5 shorts of 2 bytes each and 10
		// floats of 4 bytes each, 52 bytes in all.
		booleanCount = 2;
		shortCount   = 5;
		floatCount   = 10;
	}

	/**
	 * Every field is a primitive, so there is nothing to release.
	 */
	public void destroy(){

	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public JongPai clone(){
		JongPai pai = null;
		try {
			// super.clone already copies every primitive field, so the assignments below copy the
			// same values again.
			pai			= (JongPai) super.clone();
			pai.is_exist	= this.is_exist ;
			pai.is_haiopen	= this.is_haiopen;
			pai.nakare		= this.nakare	;
			pai.dispno		= this.dispno	;
			pai.status		= this.status	;
			pai.naki		= this.naki		;
			pai.haiID		= this.haiID	;
			pai.x			= this.x		;
			pai.y			= this.y		;
			pai.z			= this.z		;
			pai.pitch		= this.pitch	;
			pai.yaw			= this.yaw		;
			pai.roll		= this.roll		;
			pai.alpha		= this.alpha	;
			pai.posX		= this.posX		;
			pai.posY		= this.posY		;
			pai.posZ		= this.posZ		;
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}

		return pai;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public int getSaveSize(){
		// Adds nothing to the base figure, unlike Config, which adds its profile's size.
		return	super.getSaveSize();
	}

	public boolean load(ByteBuffer bb){
		// The read order must match makeSaveData byte for byte, or every later field is shifted.
		// Any nonzero flag byte reads as true.
		is_exist= bb.get()!=0;
		is_haiopen= bb.get()!=0;
		nakare	= bb.getShort();
		dispno	= bb.getShort();
		status	= bb.getShort();
		naki	= bb.getShort();
		haiID	= bb.getShort();

		x	= bb.getFloat();
		y	= bb.getFloat();
		z	= bb.getFloat();
		pitch	= bb.getFloat();
		yaw	= bb.getFloat();
		roll	= bb.getFloat();
		alpha	= bb.getFloat();
		posX	= bb.getFloat();
		posY	= bb.getFloat();
		posZ	= bb.getFloat();

		// Returns true whenever it completes; a buffer holding fewer than 52 remaining bytes
		// throws BufferUnderflowException partway through.
		return true;
	}

	public void makeSaveData(ByteBuffer bb){
		// Each flag is stored as a single byte, 1 for true and 0 for false.
		byte is_exist_byte	= (byte)(this.is_exist  ? 1 : 0);
		byte is_haiopen_byte	= (byte)(this.is_haiopen? 1 : 0);
		bb.put(is_exist_byte);
		bb.put(is_haiopen_byte);
		bb.putShort(nakare);
		bb.putShort(dispno);
		bb.putShort(status);
		bb.putShort(naki  );
		bb.putShort(haiID );
		bb.putFloat(x      );
		bb.putFloat(y      );
		bb.putFloat(z      );
		bb.putFloat(pitch  );
		bb.putFloat(yaw    );
		bb.putFloat(roll   );
		bb.putFloat(alpha  );
		bb.putFloat(posX   );
		bb.putFloat(posY   );
		bb.putFloat(posZ   );
	}

}
