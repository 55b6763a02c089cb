/*
 * Holds a hand's tile counts in two arrays, meld and pair counts, the wait kind, han, fu and yaku
 * bit flags, and moves them to and from a ByteBuffer. makeSaveData writes each array as an int
 * length followed by its shorts. It then writes the scalar fields in a fixed order, and load reads
 * them back in that same order, so the two methods must change together. clone gives the copy its
 * own arrays, so editing one object's counts does not show in the other.
 */
package jp.co.fenbenia.struct;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.jong.JongCoreIF;

public class THaiBunseki extends SaveDataAbs
	implements Cloneable, JongCoreIF {
	
	public short[] tehai = new short[NUM_OF_HAI];				// 手牌配列
	public short[] menzen;								// 門前牌配列
	
	public int akadora;									// 赤ドラの数

	public int ankou;									// アンコ数
	public int anjun;									// アンジュン面子数
	public int minkou;									// ミンコ数
	public int minjun;									// ミンジュン面子数
	public int ankan;									// アンカン数
	public int minkan;									// ミンカン数
	public int atama;									// 頭数
	public int mati;									// 待ちの種類
	
	public int fan;										// 翻
	public int afan;
	public int fu;										// 符

	public long bit_yaku;								// 役のbit管理
	public int cnt_yakuman;								// 役満の数えた数

	public THaiBunseki() {
		// 手牌配列を全部0で初期化
		for(int i=0; i<tehai.length; i++){ tehai[i] = 0;}
		menzen = new short[NUM_OF_HAI];
		for(int i=0; i<menzen.length; i++){ menzen[i] = 0;}
		// These counts must match the scalar fields makeSaveData writes, which are 13 ints and one
		// long; shortArray records the lengths of the two short arrays.
		this.intCount = 13;			// akadora, ankou, anjun, minkou, minjun, ankan, minkan, atama, mati, fan, afan, fu, cnt_yakuman
		this.longCount = 1;			// bit_yaku
		this.shortArray = new int[]{
			tehai.length, menzen.length
		};
	}

	/**
	 * After destroy both arrays are null, so clone, load and makeSaveData would throw
	 * NullPointerException on this object.
	 */
	public void destroy(){
		tehai = null;
		menzen = null;
	}
	@Override
	public THaiBunseki clone(){
		THaiBunseki ret = null;
		try{
			ret = (THaiBunseki)super.clone();
			// super.clone() shares the arrays, so give the copy its own
			ret.tehai = new short[tehai.length];
			ret.menzen = new short[menzen.length];
			for(int i=0; i<tehai.length; i++){ ret.tehai[i] = tehai[i];}
			for(int i=0; i<menzen.length; i++){ ret.menzen[i] = menzen[i];}
			ret.ankou = ankou;
			ret.anjun = anjun;
			ret.minkou = minkou;
			ret.minjun = minjun;
			ret.ankan = ankan;
			ret.minkan = minkan;
			ret.atama = atama;
			ret.mati = mati;

			ret.fan = fan;
			ret.afan = afan;
			ret.fu = fu;

			ret.bit_yaku = bit_yaku;
			ret.cnt_yakuman = cnt_yakuman;

			return ret;
		}catch(CloneNotSupportedException cnse){
			// If super.clone fails, the trace is printed and null is returned, because ret was
			// never assigned.
			cnse.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 保存サイズを取得する
	 * @return 保存サイズ
	 */
	@Override
	public int getSaveSize(){
		// Nothing class-specific is added beyond what SaveDataAbs computes.
		return super.getSaveSize();
	}
	
	/**
	 * 指定されたバッファからデータを取得する
	 * @param bb データ格納先バッファ
	 */
	public boolean load(ByteBuffer bb){
		int size = 0;
		// The stored length decides how many shorts are read. It must not exceed the length of
		// tehai, or the loop throws ArrayIndexOutOfBoundsException, and a smaller count leaves the
		// remaining entries unchanged.
		size = bb.getInt();
		for(int i=0; i<size; i++){ tehai[i] = bb.getShort();}
		size = bb.getInt();
		for(int i=0; i<size; i++){ menzen[i] = bb.getShort();}
		
		akadora = bb.getInt();

		ankou = bb.getInt();
		anjun = bb.getInt();
		minkou = bb.getInt();
		minjun = bb.getInt();
		ankan = bb.getInt();
		minkan = bb.getInt();
		atama = bb.getInt();
		mati = bb.getInt();

		fan = bb.getInt();
		afan = bb.getInt();
		fu = bb.getInt();

		// Read as 8 bytes to match putLong in makeSaveData; cnt_yakuman follows as the last int.
		bit_yaku = bb.getLong();
		cnt_yakuman = bb.getInt();
		
		return true;
	}
	
	/**
	 * セーブデータの作成
	 * @param bb データ格納先バッファ
	 */
	public void makeSaveData(ByteBuffer bb){
		// Each array takes a 4-byte length plus 2 bytes per entry, so the byte count grows with
		// NUM_OF_HAI.
		bb.putInt(tehai.length);
		for(int i=0; i<tehai.length; i++){ bb.putShort(tehai[i]);}
		bb.putInt(menzen.length);
		for(int i=0; i<menzen.length; i++){ bb.putShort(menzen[i]);}
		
		bb.putInt(akadora);

		bb.putInt(ankou);
		bb.putInt(anjun);
		bb.putInt(minkou);
		bb.putInt(minjun);
		bb.putInt(ankan);
		bb.putInt(minkan);
		bb.putInt(atama);
		bb.putInt(mati);

		bb.putInt(fan);
		bb.putInt(afan);
		bb.putInt(fu);

		bb.putLong(bit_yaku);
		bb.putInt(cnt_yakuman);
	}
}
