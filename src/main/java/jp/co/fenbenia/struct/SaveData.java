/*
 * Holds the game's saveable state (phase and step counters with their backups, camera touch data,
 * UI visibility flags, soft key labels, versus work and sound state) and turns it into bytes and
 * back. makeSaveData writes a version long followed by every field in a fixed order into a
 * ByteBuffer, and load reads them back in the same order after checking that version. Nested
 * CGPoint, TvsWork and SoundPlayer objects write and read their own parts at fixed points in that
 * sequence. The two methods must stay in step: any reordering breaks reading of existing data.
 */
package jp.co.fenbenia.struct;

import android.util.Log;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.ios.CGPoint;

public class SaveData extends SaveDataAbs implements Cloneable, MahjongResourceIF
{
	
	public static final long SAVE_NONE = 0;
	/**
	 * makeSaveData writes this first and load compares against it, so a buffer with any other
	 * leading long is rejected.
	 */
	public static final long SAVE_VERSION = 0x20091109L;
	public long sav_version;
	public int m_gphase; 
	public int m_gstep;     
	public int m_gstat;	
	public int m_gphase_backup; 
	public int m_gstep_backup;   
	public int m_pause_gstep_backup;   
	public int m_pause_gstat_backup;   
	public int m_help_gstep_backup; 
	public int m_camera_gstep_backup; 
	public int m_cameraTouchCount; 
	public CGPoint m_cameraTouch = new CGPoint();
	public CGPoint m_cameraMove = new CGPoint();
	public float m_cameraCancel;
	public int m_cameraGuard;
	public int m_count, m_pos, m_turn;
	public int m_eff;
	public int m_frame;
	public int m_fwait;     
	public int m_vsmode;
	public TvsWork m_vswork = new TvsWork();
	public SoundPlayer bgminfo = new SoundPlayer();
	/**
	 * One slot per Softkey constant before NUM_OF_SOFTKEY, because that constant's ordinal equals
	 * the number of constants ahead of it.
	 */
	public int[] softkey_label = new int[JongCoreIF.Softkey.NUM_OF_SOFTKEY.ordinal()];
	public boolean jongCmd_isVisible;
	public long jongCmd_bitCommand;
	public boolean touchPrev_isVisible;
	public boolean touchNext_isVisible;
	public boolean touchOk_isVisible;
	public CGPoint touchOk_pos = new CGPoint();
	public boolean touchCommand_isVisible;
	public CGPoint touchCommand_pos = new CGPoint();
	public boolean touchCommand_isReverse;
	public boolean yakuScroll_isVisible;

	
	public SaveData()
	{
		sav_version = SaveData.SAVE_VERSION;
		// These counts match the primitives written directly: 7 booleans, 18 ints (m_gphase
		// through m_vsmode), one float (m_cameraCancel) and two longs (sav_version,
		// jongCmd_bitCommand); nested objects are not counted here and getSaveSize adds them
		// separately.
		booleanCount = 7;
		intCount = 18;
		floatCount = 1;
		longCount = 2;
		// Records the soft key array's length, which makeSaveData also writes as a prefix before
		// the entries.
		intArray = new int[] { softkey_label.length };
		
	}
	
	@Override
	public SaveData clone()
	{
		SaveData ret = null;
		try
		{
			ret = (SaveData)super.clone();
			ret.sav_version = this.sav_version;
			ret.m_gphase = this.m_gphase;
			ret.m_gstep = this.m_gstep;
			ret.m_gstat = this.m_gstat;
			ret.m_gphase_backup = this.m_gphase_backup; 
			ret.m_gstep_backup = this.m_gstep_backup;
			ret.m_pause_gstep_backup = this.m_pause_gstep_backup;
			ret.m_pause_gstat_backup = this.m_pause_gstat_backup;
			ret.m_help_gstep_backup = this.m_help_gstep_backup; 
			ret.m_camera_gstep_backup = this.m_camera_gstep_backup; 
			ret.m_cameraTouchCount = this.m_cameraTouchCount;
			ret.m_cameraTouch = this.m_cameraTouch.clone();
			ret.m_cameraMove = this.m_cameraMove.clone();
			ret.m_cameraCancel = this.m_cameraCancel;
			ret.m_cameraGuard = this.m_cameraGuard;
			ret.m_count = this.m_count;
			ret.m_pos = this.m_pos;
			ret.m_turn = this.m_turn;
			ret.m_eff = this.m_eff;
			ret.m_frame = this.m_frame;
			ret.m_fwait = this.m_fwait;
			ret.m_vsmode = this.m_vsmode;
			ret.m_vswork = this.m_vswork.clone();
			ret.bgminfo = this.bgminfo.clone();
			// super.clone() shares the array, so give the copy its own
			ret.softkey_label = new int[softkey_label.length];
			for(int i = 0; i < softkey_label.length; i++)
			{
				ret.softkey_label[i] = this.softkey_label[i];
			}
			ret.jongCmd_isVisible = this.jongCmd_isVisible;
			ret.jongCmd_bitCommand = this.jongCmd_bitCommand;
			ret.touchPrev_isVisible = this.touchPrev_isVisible;
			ret.touchNext_isVisible = this.touchNext_isVisible;
			ret.touchOk_isVisible = this.touchOk_isVisible;
			ret.touchOk_pos = this.touchOk_pos.clone();
			ret.touchCommand_isVisible = this.touchCommand_isVisible;
			ret.touchCommand_pos = this.touchCommand_pos.clone();
			ret.touchCommand_isReverse = this.touchCommand_isReverse;
			ret.yakuScroll_isVisible = this.yakuScroll_isVisible;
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
		// Nested objects report their own sizes, which are added to the base size.
		int ret = super.getSaveSize();
		ret += m_cameraTouch.getSaveSize() + m_cameraMove.getSaveSize() + touchOk_pos.getSaveSize() + touchCommand_pos.getSaveSize() + m_vswork.getSaveSize() + bgminfo.getSaveSize();
		return ret;
	}

	/**
	 * Reads fields in exactly the order makeSaveData writes them. Returns false only on a version
	 * mismatch, otherwise true.
	 */
	public boolean load(ByteBuffer bb)
	{
		long version = bb.getLong();
		// On a mismatch the 8 version bytes are already consumed and no field is changed.
		if(version != SaveData.SAVE_VERSION)
		{
			Log.w("NAGOMI", "##SaveVersion mismatch:fileVersion:" + version + " programVersion:" + SaveData.SAVE_VERSION);
			return false;
		}
		
		this.m_gphase = bb.getInt();
		this.m_gstep = bb.getInt();
		this.m_gstat = bb.getInt();
		this.m_gphase_backup = bb.getInt();
		this.m_gstep_backup = bb.getInt();
		this.m_pause_gstep_backup = bb.getInt();
		this.m_pause_gstat_backup = bb.getInt();
		this.m_help_gstep_backup = bb.getInt();
		this.m_camera_gstep_backup = bb.getInt();
		this.m_cameraTouchCount = bb.getInt();
		this.m_cameraTouch.load(bb);
		this.m_cameraMove.load(bb);
		this.m_cameraCancel = bb.getFloat();
		this.m_cameraGuard = bb.getInt();
		this.m_count = bb.getInt();
		this.m_pos = bb.getInt();
		this.m_turn = bb.getInt();
		this.m_eff = bb.getInt();
		this.m_frame = bb.getInt();
		this.m_fwait = bb.getInt();
		this.m_vsmode = bb.getInt();
		this.m_vswork.load(bb);
		this.bgminfo.load(bb);
		
		// The stored count is used directly as the loop bound. makeSaveData writes
		// softkey_label.length here, so data from the same layout fills the array exactly.
		int size = bb.getInt();
		for(int i = 0; i < size; i++)
		{
			this.softkey_label[i] = bb.getInt();
		}
		
		// Each boolean takes one byte; any nonzero value reads as true.
		this.jongCmd_isVisible = bb.get() != 0;
		this.jongCmd_bitCommand = bb.getLong();
		this.touchPrev_isVisible = bb.get() != 0;
		this.touchNext_isVisible = bb.get() != 0;
		this.touchOk_isVisible = bb.get() != 0;
		this.touchOk_pos.load(bb);
		this.touchCommand_isVisible = bb.get() != 0;
		this.touchCommand_pos.load(bb);
		this.touchCommand_isReverse = bb.get() != 0;
		this.yakuScroll_isVisible = bb.get() != 0;
		
		
		return true;
	}

	/**
	 * Appends every field to bb at its current position, so the buffer needs room for all of them
	 * and any nested data.
	 */
	public void makeSaveData(ByteBuffer bb)
	{	
		// ByteBuffer has no boolean put, so each flag is turned into a 1 or 0 byte here.
		byte jongCmd_isVisible_byte = this.jongCmd_isVisible ? (byte)1 : (byte)0;
		byte touchPrev_isVisible_byte = this.touchPrev_isVisible ? (byte)1 : (byte)0;
		byte touchNext_isVisible_byte = this.touchNext_isVisible ? (byte)1 : (byte)0;
		byte touchOk_isVisible_byte = this.touchOk_isVisible ? (byte)1 : (byte)0;
		byte touchCommand_isVisible_byte = this.touchCommand_isVisible ? (byte)1 : (byte)0;
		byte touchCommand_isReverse_byte = this.touchCommand_isReverse ? (byte)1 : (byte)0;
		byte yakuScroll_isVisible_byte = this.yakuScroll_isVisible ? (byte)1 : (byte)0;
		
		bb.putLong(this.sav_version);
		bb.putInt(this.m_gphase);
		bb.putInt(this.m_gstep);
		bb.putInt(this.m_gstat);
		bb.putInt(this.m_gphase_backup);
		bb.putInt(this.m_gstep_backup);
		bb.putInt(this.m_pause_gstep_backup);
		bb.putInt(this.m_pause_gstat_backup);
		bb.putInt(this.m_help_gstep_backup);
		bb.putInt(this.m_camera_gstep_backup);
		bb.putInt(this.m_cameraTouchCount);
		
		this.m_cameraTouch.makeSaveData(bb);
		this.m_cameraMove.makeSaveData(bb);
		bb.putFloat(this.m_cameraCancel);
		bb.putInt(this.m_cameraGuard);
		bb.putInt(this.m_count);
		bb.putInt(this.m_pos);
		bb.putInt(this.m_turn);
		bb.putInt(this.m_eff);
		bb.putInt(this.m_frame);
		bb.putInt(this.m_fwait);
		bb.putInt(this.m_vsmode);
		this.m_vswork.makeSaveData(bb);
		this.bgminfo.makeSaveData(bb);
		
		// Length prefix tells load how many ints follow.
		bb.putInt(this.softkey_label.length);
		for(int i = 0; i < this.softkey_label.length; i++)
		{
			bb.putInt(this.softkey_label[i]);
		}
		
		bb.put(jongCmd_isVisible_byte);
		bb.putLong(this.jongCmd_bitCommand);
		bb.put(touchPrev_isVisible_byte);
		bb.put(touchNext_isVisible_byte);
		bb.put(touchOk_isVisible_byte);
		touchOk_pos.makeSaveData(bb);
		bb.put(touchCommand_isVisible_byte);
		touchCommand_pos.makeSaveData(bb);
		bb.put(touchCommand_isReverse_byte);
		bb.put(yakuScroll_isVisible_byte);
		
		
	}

}
