/*
 * Holds a player's score records, kept under a version number. These are per-round results and
 * yaku counts for the current match and overall, rank counts, and a table of results against each
 * computer opponent. makeSaveData writes the version first, then each array with a length prefix,
 * and writes countVSCOM as a row count followed by a length prefix per row. load checks the
 * version before reading anything else and rejects the data when it differs. getSaveSize and
 * checkSize let callers confirm a buffer is long enough beforehand.
 */
package jp.co.fenbenia.struct;

import android.util.Log;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.jong.JongCoreIF;

public class UserRecord extends SaveDataAbs implements Cloneable, MahjongResourceIF{
	
	/**
	 * Compared with the first long of the saved data in load; any other value makes load fail.
	 */
	public static final long REC_VERSION	= 0x20091110L;
	
	/**
	 * Written by makeSaveData; the constructor sets it to REC_VERSION and load never changes it,
	 * so a saved record always carries the current version.
	 */
	public long rec_version;
	
	//一時対戦記録
	public int kyokuRecTemp[];	//記録
	public long countYakuTemp[];	//個人結果

	//個人記録
	public int kyokuRec[];	//記録
	public long countYaku[];//個人結果
	public long countRank[];//順位情報//3要素以上の場合はvsindexに対応
	/**
	 * One row per computer character and one column per result type, both sized from JongCoreIF
	 * enums.
	 */
	public long countVSCOM[][];

	public UserRecord() {
	//version
		rec_version = REC_VERSION;
		
	//一時対戦記録
		kyokuRecTemp = new int[JongCoreIF.KyokuRec.NUM_OF_KYOKUREC.ordinal()];
		countYakuTemp = new long[50];

	//個人記録
		kyokuRec = new int[JongCoreIF.KyokuRec.NUM_OF_KYOKUREC.ordinal()];
		countYaku = new long[50];
		countRank = new long[JongCoreIF.VsRank.NUM_OF_VSRANK.ordinal()];
		countVSCOM = new long[JongCoreIF.ComChara.NUM_OF_COMCHARA.getValue()][JongCoreIF.VsResult.NUM_OF_VSRESULT.ordinal()];
		
		// longCount covers rec_version, and intArray and longArray list the one-dimensional arrays
		// in save order; countVSCOM is left out because getSaveSize sizes it separately.
		longCount = 1;
		intArray = new int[]{kyokuRecTemp.length, kyokuRec.length};
		longArray = new int[]{countYakuTemp.length, countYaku.length, countRank.length};
	}
	
	public void destroy() {
		kyokuRecTemp = null;
		countYakuTemp = null;
		
		kyokuRec = null;
		countYaku = null;
		countRank = null;
		countVSCOM = null;
	}
	
	public UserRecord clone() {
		UserRecord ret = null;
		
		try {
			ret = (UserRecord)super.clone();
			// super.clone() shares the arrays, so give the copy its own
			ret.kyokuRecTemp = new int[this.kyokuRecTemp.length];
			ret.countYakuTemp = new long[this.countYakuTemp.length];
			ret.kyokuRec = new int[this.kyokuRec.length];
			ret.countYaku = new long[this.countYaku.length];
			ret.countRank = new long[this.countRank.length];
			ret.countVSCOM = new long[this.countVSCOM.length][];
			
		//一時対戦記録
			for ( int i = 0; i < this.kyokuRecTemp.length; i++ )	ret.kyokuRecTemp[i] = this.kyokuRecTemp[i];
			for ( int i = 0; i < this.countYakuTemp.length; i++ )	ret.countYakuTemp[i] = this.countYakuTemp[i];

		//個人記録
			for ( int i = 0; i < this.kyokuRec.length; i++ )	ret.kyokuRec[i] = this.kyokuRec[i];
			for ( int i = 0; i < this.countYaku.length; i++ )	ret.countYaku[i] = this.countYaku[i];
			for ( int i = 0; i < this.countRank.length; i++ )	ret.countRank[i] = this.countRank[i];
			for ( int i = 0; i < this.countVSCOM.length; i++ ) {
				// Each row is allocated and copied on its own, so the copy shares no row with the
				// original.
				ret.countVSCOM[i] = new long[this.countVSCOM[i].length];
				for ( int j = 0; j < this.countVSCOM[i].length; j++ )	ret.countVSCOM[i][j] = this.countVSCOM[i][j];
			}

		} catch ( CloneNotSupportedException cnse ) {
			cnse.printStackTrace();
		}
		return ret;
	}
	
	//セーブデータのバイト長取得
	@Override
	public int getSaveSize() {
		int vsComLen = 0;
		for ( int i = 0; i < countVSCOM.length; i++ )	vsComLen += countVSCOM[i].length;
		// Example: a table of 3 rows of 4 gives 8 * 12 = 96 bytes of values plus 4 * (3 + 1) = 16
		// bytes of prefixes, one per row and one for the row count, 112 in all.
		return super.getSaveSize() + Long.SIZE/Byte.SIZE*vsComLen + Integer.SIZE/Byte.SIZE*(countVSCOM.length+1);
	}
	
	//セーブデータ読み込み
	public boolean load(ByteBuffer bb) {
		int size;
		// On a version mismatch only these 8 bytes are consumed, no array is touched and false is
		// returned.
		long version = bb.getLong();
		if(version == REC_VERSION)
		{
		//一時対戦記録
			size = bb.getInt();
			for ( int i = 0; i < size; i++ )	kyokuRecTemp[i] = bb.getInt();

			size = bb.getInt();
			for ( int i = 0; i < size; i++ )	countYakuTemp[i] = bb.getLong();

		//個人記録
			size = bb.getInt();
			for ( int i = 0; i < size; i++ )	kyokuRec[i] = bb.getInt();

			size = bb.getInt();
			for ( int i = 0; i < size; i++ )	countYaku[i] = bb.getLong();
			
			size = bb.getInt();
			for ( int i = 0; i < size; i++ )	countRank[i] = bb.getLong();
			
			size = bb.getInt();
			// The outer count gives the number of rows and each row carries its own length; either
			// one larger than the allocated table throws ArrayIndexOutOfBoundsException.
			for ( int i = 0; i < size; i++ ) {
				int childSize = bb.getInt();
				for ( int j = 0; j < childSize; j++ )	countVSCOM[i][j] = bb.getLong();
			}
			return true;
		}
		Log.w("NAGOMI", "##version mismatch:fileVersion:" + version + " programVersion:" + REC_VERSION);
		return false;
	}
	
	public void makeSaveData(ByteBuffer bb) {
//version
		bb.putLong(rec_version);
		
		//一時対戦記録
		bb.putInt(kyokuRecTemp.length);
		for ( int i = 0; i < kyokuRecTemp.length; i++ )	bb.putInt(kyokuRecTemp[i]);

		bb.putInt(countYakuTemp.length);
		for ( int i = 0; i < countYakuTemp.length; i++ )	bb.putLong(countYakuTemp[i]);

	//個人記録
		bb.putInt(kyokuRec.length);
		for ( int i = 0; i < kyokuRec.length; i++ )	bb.putInt(kyokuRec[i]);

		bb.putInt(countYaku.length);
		for ( int i = 0; i < countYaku.length; i++ )	bb.putLong(countYaku[i]);

		bb.putInt(countRank.length);
		for ( int i = 0; i < countRank.length; i++ )	bb.putLong(countRank[i]);

		bb.putInt(countVSCOM.length);
		for ( int i = 0; i < countVSCOM.length; i++ ) {
			bb.putInt(countVSCOM[i].length);
			for ( int j = 0; j < countVSCOM[i].length; j++ ) bb.putLong(countVSCOM[i][j]);
		}
	}
	
	/**
	 * True when size is at least getSaveSize(); a size equal to it passes, while one byte less
	 * fails.
	 */
	public boolean checkSize(int size){
		if(size < getSaveSize()) return false;
		return true;
	}
}
