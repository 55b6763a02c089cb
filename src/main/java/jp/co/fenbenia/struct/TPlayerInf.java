/*
 * Holds a player's id, chosen character, points, wind, rank and luck, together with a UserProfile
 * and a ComAI, and writes them to a ByteBuffer in one fixed order that load reads back. The nested
 * profile and comAI serialize themselves in the middle of that sequence, and getSaveSize adds
 * their sizes. clone copies profile and comAI through their own clone methods but shares dispname
 * with the original.
 */
package jp.co.fenbenia.struct;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.foundation.GraphicsTypeIF;

/**
 * プレイヤの基本情報構造体
 *
 */
public class TPlayerInf extends SaveDataAbs
	implements Cloneable, JongCoreIF {
	public short pid;							// プレイヤーID
	public int charaID;							// 指名したキャラクタID
	public GraphicsTypeIF.GString dispname = new GraphicsTypeIF.GString();				// 順位表示などに使用する表示名（ニックネーム）
	public UserProfile profile = new UserProfile();						// パーソナルデータオブジェクト
	public int tensu;							// 持ち点数
	public int calc;
	public ComAI comAI = new ComAI();							// COMAIparam;
	public short kaze;							// 風
	public short rank;							// 順位表記用
	public int luck;							// 運勢
	
	public TPlayerInf() {
		// The counts match the scalars written: pid, kaze and rank as shorts, and charaID, tensu,
		// calc and luck as ints. dispname is not written to the buffer.
		this.shortCount = 3;	// pid, kaze, rank
		this.intCount = 4;		// charaID, tensu, calc, luck
	}

	public void destroy(){
		profile.destroy();
		comAI.destroy();
		dispname = null;
		profile = null;
		comAI = null;
	}
	@Override
	public TPlayerInf clone(){
		TPlayerInf ret = null;
		try{
			ret = (TPlayerInf)super.clone();
			ret.pid = pid;
			ret.charaID = charaID;
			// The GString reference is shared, so a change made through the copy's display name
			// object also shows in the original.
			ret.dispname = dispname;
			ret.profile = profile.clone();
			ret.tensu = tensu;
			ret.calc = calc;
			ret.comAI = comAI.clone();
			ret.kaze = kaze;
			ret.rank = rank;
			ret.luck = luck;
		}catch(CloneNotSupportedException cnse){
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
		return super.getSaveSize() 
		+ profile.getSaveSize()
		+ comAI.getSaveSize();
	}
	
	/**
	 * 指定されたバッファからデータを取得する
	 * @param bb データ格納先バッファ
	 */
	public boolean load(ByteBuffer bb){
		pid = bb.getShort();
		charaID = bb.getInt();
		// profile reads its own bytes between charaID and tensu, and comAI reads its own between
		// calc and kaze, so each must read what its own makeSaveData writes.
		profile.load(bb);
		tensu = bb.getInt();
		calc = bb.getInt();
		comAI.load(bb);
		kaze = bb.getShort();
		rank = bb.getShort();
		luck = bb.getInt();
		
		return true;
	}
	
	/**
	 * セーブデータの作成
	 * @param bb データ格納先バッファ
	 */
	public void makeSaveData(ByteBuffer bb){
		bb.putShort(pid);
		bb.putInt(charaID);
		profile.makeSaveData(bb);
		bb.putInt(tensu);
		bb.putInt(calc);
		comAI.makeSaveData(bb);
		bb.putShort(kaze);
		bb.putShort(rank);
		bb.putInt(luck);
	}
}
