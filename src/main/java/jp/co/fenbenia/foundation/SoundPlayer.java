/*
 * Keeps two pairs of a sound id and a repeat flag and stores them as ten bytes: each int id
 * followed by its flag as one byte, the do_ pair first. load reads in exactly the order
 * makeSaveData writes.
 */
package jp.co.fenbenia.foundation;

import java.nio.ByteBuffer;



public class SoundPlayer extends SaveDataAbs implements Cloneable
{
	public static final short MLD_NULL	= -1;
	public int		do_sound_id = MLD_NULL;
	public boolean	do_repeat;
	public int		sound_id = MLD_NULL;
	public boolean	repeat;
	public SoundPlayer()
	{
		// Two booleans and two ints make getSaveSize return 2*1 + 2*4 = 10.
		booleanCount = 2;
		intCount = 2;
	}
	public SoundPlayer clone()
	{
		SoundPlayer ret = null; 
		try {
			ret = (SoundPlayer)super.clone();
			ret.do_sound_id = this.do_sound_id;
			ret.do_repeat = this.do_repeat;
			ret.sound_id = this.sound_id;
			ret.repeat = this.repeat;
		} catch( CloneNotSupportedException e){}
		return ret;
	}
	@Override
	public int getSaveSize()
	{
		int ret = 0;
        ret += super.getSaveSize();
		return ret;
	}
    public boolean load( ByteBuffer buf )
    {
    	do_sound_id = buf.getInt();
    	do_repeat = ( buf.get() == 0 ? false : true );
    	sound_id = buf.getInt();
    	repeat = ( buf.get() == 0 ? false : true );
        return true;
    }

	public void makeSaveData(ByteBuffer buf)
	{
		byte out_do_repeat = ( this.do_repeat ? (byte)1 : 0 );
		byte out_repeat = ( this.repeat ? (byte)1 : 0 );
		buf.putInt( this.do_sound_id );
		buf.put( out_do_repeat );
		buf.putInt( this.sound_id );
		buf.put( out_repeat );
	}
}
