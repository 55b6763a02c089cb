/*
 * Keeps a pending and a current sound id, each with a repeat flag, and copies, writes and reads
 * them. The bytes go as int, byte, int, byte, with each flag stored as 1 or 0.
 */
package jp.co.fenbenia.struct;

import java.nio.ByteBuffer;

public class SoundPlayer extends SaveDataAbs implements Cloneable
{

	public int do_sound_id;
	public boolean do_repeat;
	public int sound_id;
	public boolean repeat;
	
	public SoundPlayer()
	{
		super();
		// Both ids start at -1 rather than 0.
		do_sound_id = -1;
		sound_id = -1;
		// Matches the two ints and two booleans that makeSaveData writes.
		booleanCount = 2;
		intCount = 2;
	}
	
	@Override
	public SoundPlayer clone()
	{
		SoundPlayer ret = null;
		try
		{
			// All fields are primitives, so super.clone already copies everything; the assignments
			// below repeat it.
			ret = (SoundPlayer)super.clone();
			ret.do_sound_id = this.do_sound_id;
			ret.do_repeat = this.do_repeat;
			ret.sound_id = this.sound_id;
			ret.repeat = this.repeat;
		}
		catch (CloneNotSupportedException cnse)
		{
			cnse.printStackTrace();
		}
		
		return ret;
	}
	
	
	@Override
	public int getSaveSize()
	{
		return super.getSaveSize();
	}

	public boolean load(ByteBuffer buf)
	{
		this.do_sound_id = buf.getInt();
		// Any nonzero byte reads as true. The read always takes 10 bytes and always returns true.
		this.do_repeat = (buf.get() != 0);
		this.sound_id = buf.getInt();
		this.repeat = (buf.get() != 0);
		return true;
	}

	public void makeSaveData(ByteBuffer buf)
	{
		byte do_repeat_byte = this.do_repeat ? (byte)1 : (byte)0;
		byte repeat_byte = this.repeat ? (byte)1 : (byte)0;
		
		buf.putInt(this.do_sound_id);
		buf.put(do_repeat_byte);
		buf.putInt(this.sound_id);
		buf.put(repeat_byte);
	}

}
