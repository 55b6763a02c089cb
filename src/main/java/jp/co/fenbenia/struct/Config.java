/*
 * Holds the game settings, the unlock bits and a UserProfile, and moves them into and out of a
 * ByteBuffer. makeSaveData writes a version long, the settings, a length-prefixed unlockFlag array
 * and then the profile. load reads the same sequence back, but only when the stored version equals
 * CFG_VERSION. getSaveSize adds the profile's size to the base figure, and checkSize tests a
 * buffer size against that total.
 */
package jp.co.fenbenia.struct;

import android.util.Log;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.def.MahjongResourceIF;

public class Config extends	SaveDataAbs
						implements	Cloneable,MahjongResourceIF {
	public UserProfile		profile	= new UserProfile();
	/**
	 * Starts with four entries, but load replaces it with an array of whatever length the buffer
	 * gives.
	 */
	public	long[]		unlockFlag	= new long[4];
	public static final long			CFG_VERSION	= 0x20100306;//セーブデータバージョン

	public long			cfg_version	= CFG_VERSION;	//コンフィグバージョン
	public int			language	= 0;
	public int			sutehaiType	= 0;
	public int			jongtakuType	= 0;
	public boolean		isMenu1Touch	= false;
	public int			season	= 0;
	public float		volumeSE	= 0f;
	public float		volumeBGM	= 0f;
	public float		birdView	= 0f;
	public int			credit	= 0;

	public int			lastDay	= 0;
	public int			nakiSkip	= 0;
	public int			waitCOM	= 0;
	public int			jongPoint	= 0;
	public int			jongpaiType = 0;

	public Config(){
		// These counts match the fields makeSaveData writes: one boolean byte, ten int settings,
		// three floats and one long, plus the length of unlockFlag.
		booleanCount = 1;
		intCount     = 10;
		floatCount   = 3;
		longCount    = 1;
		longArray	 = new int[]{unlockFlag.length};
	}

	/**
	 * Once this runs, any call that touches profile or unlockFlag throws NullPointerException.
	 */
	public void destroy(){
		profile.destroy();
		unlockFlag	= null;
		profile		= null;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public Config clone(){
		Config cfg	= null;
		try {
			cfg				= (Config) super.clone();
			cfg.cfg_version		= this.cfg_version	;
			cfg.language		= this.language	;
			cfg.sutehaiType		= this.sutehaiType	;
			cfg.jongtakuType	= this.jongtakuType;
			cfg.isMenu1Touch	= this.isMenu1Touch;
			cfg.season			= this.season	;
			cfg.volumeSE		= this.volumeSE;
			cfg.volumeBGM		= this.volumeBGM;
			cfg.birdView		= this.birdView;
			// Cloning the profile and copying unlockFlag into a new array means edits to the copy
			// do not reach this instance.
			cfg.profile			= profile.clone();
			cfg.credit			= this.credit;

			cfg.lastDay		= this.lastDay;
			cfg.nakiSkip	= this.nakiSkip;
			cfg.waitCOM		= this.waitCOM;
			cfg.jongPoint	= this.jongPoint;

			cfg.unlockFlag	= new long[unlockFlag.length];
			for(int i=0;i<unlockFlag.length;i++){
				cfg.unlockFlag[i]	= this.unlockFlag[i];
			}

		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}
		return cfg;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public int getSaveSize(){
		return	super.getSaveSize()+profile.getSaveSize();
	}

	public boolean load(ByteBuffer buf){
		// The version is read first. On a mismatch the buffer has already moved 8 bytes and no
		// field has been changed.
		long	version	= buf.getLong();
		if(version==CFG_VERSION){
			language	= buf.getInt();
			sutehaiType	= buf.getInt();
			jongtakuType= buf.getInt();

			// A boolean takes one byte, and any nonzero value reads as true.
			isMenu1Touch= buf.get()!=0;
			season		= buf.getInt();
			volumeSE	= buf.getFloat();
			volumeBGM	= buf.getFloat();
			birdView	= buf.getFloat();
			jongpaiType	= buf.getInt();
			credit		= buf.getInt();
			lastDay		= buf.getInt	();
			nakiSkip		= buf.getInt();
			waitCOM		= buf.getInt();
			jongPoint	= buf.getInt();
			// The stored count sets how many longs follow: 4 means 32 more bytes. A negative count
			// throws NegativeArraySizeException.
			int size	= buf.getInt();
			unlockFlag	= new long[size];
			for(int i=0;i<size;i++){
				unlockFlag[i]	= buf.getLong();
			}

			// The profile comes last, matching the order in makeSaveData.
			profile.load(buf);

		}
		else {
			Log.w("NAGOMI", "##version mismatch:fileVersion:" + version + " programVersion:" + CFG_VERSION);
			return false;
		}
		return true;
	}

	public void makeSaveData(ByteBuffer bb){
		byte isMenu1Touch_byte		= (byte)(isMenu1Touch    ?1:0);

		// Writes the field rather than the constant, so load rejects data written while
		// cfg_version held another value.
		bb.putLong(cfg_version);
		bb.putInt(language);
		bb.putInt(sutehaiType);
		bb.putInt(jongtakuType);
		bb.put(isMenu1Touch_byte);
		bb.putInt(season);
		bb.putFloat(volumeSE);
		bb.putFloat(volumeBGM);
		bb.putFloat(birdView);
		bb.putInt(jongpaiType);
		bb.putInt(credit);
		bb.putInt(lastDay);
		bb.putInt(nakiSkip);
		bb.putInt(waitCOM);
		bb.putInt(jongPoint);

		// The length prefix lets load size the array before reading its entries.
		bb.putInt(unlockFlag.length);
		for(int i=0;i<unlockFlag.length;i++){
			bb.putLong(unlockFlag[i]);
		}

		profile.makeSaveData(bb);

	}

	public boolean checkSize(int size){
		// True when the given size is at least the full save size, profile included.
		return size >=	getSaveSize();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public String toString(){
		StringBuffer buf	= new StringBuffer();

		buf.append("cfg_version:" 	+cfg_version	);
		buf.append("language:"		+language	);
		buf.append("sutehaiType:"	+sutehaiType	);
		buf.append("jongtakuType:"	+jongtakuType	);
		buf.append("isMenu1Touch:"	+isMenu1Touch	);
		buf.append("season:"		+season	);
		buf.append("volumeSE:"		+volumeSE);
		buf.append("volumeBGM:"	+volumeBGM);
		buf.append("birdView:"	+birdView);
		buf.append("jongpaiType:"	+jongpaiType);
		buf.append("credit:"	+credit);
		buf.append("lastDay:"	+lastDay);
		buf.append("nakiSkip:"	+nakiSkip);
		buf.append("waitCOM:"	+waitCOM);
		buf.append("jongPoint:"	+jongPoint);

		for(int i=0;i<unlockFlag.length;i++){
			buf.append("unlockFlag["+i+"]:"	+unlockFlag[i]);
		}

		return	buf.toString();
	}
}
