/*
 * Holds a message id and a fixed-size char buffer of MAX_BUFFER_LENGTH. It writes them to a
 * ByteBuffer as the id, an int length and then each char as two bytes, and load reads the same
 * sequence. clone gives the copy its own char array.
 */
package jp.co.fenbenia.struct;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.def.MahjongVsNetIF;
import jp.co.fenbenia.app.jong.JongCoreIF;

/**
 * 標準対戦時のメッセージ送受信用構造体
 * （ネット対戦も利用）
 *
 */
public class TmsgBuff extends SaveDataAbs
	implements Cloneable, JongCoreIF, MahjongVsNetIF {
	public long msgID;		// 送信IDナンバー
	public char[] msg = new char[MAX_BUFFER_LENGTH];	// 送信電文
	
	public TmsgBuff() {
		this.longCount = 1;		// msgID
		this.charArray = new int[]{
			msg.length
		};
	}

	public void destroy(){
		msg = null;
	}
	@Override
	public TmsgBuff clone(){
		TmsgBuff ret = null;
		try{
			ret = (TmsgBuff)super.clone();
			// super.clone() shares the arrays, so give the copy its own
			ret.msg = new char[msg.length];
			ret.msgID = msgID;
			for(int i=0; i<msg.length; i++){ ret.msg[i] = msg[i];}

			return ret;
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
		return super.getSaveSize();
	}
	
	/**
	 * 指定されたバッファからデータを取得する
	 * @param buf データ格納先バッファ
	 */
	public boolean load(ByteBuffer buf){
		msgID = buf.getLong();
		int size = buf.getInt();
		// The stored length decides how many chars are read. It must not exceed MAX_BUFFER_LENGTH,
		// and chars past it keep their previous values.
		for(int i=0; i<size; i++){ msg[i] = buf.getChar();}
		
		return true;
	}
	
	/**
	 * セーブデータの作成
	 * @param buf データ格納先バッファ
	 */
	public void makeSaveData(ByteBuffer buf){
		buf.putLong(msgID);
		buf.putInt(msg.length);
		// The whole buffer is written, unused trailing chars included, so every message takes the
		// same number of bytes.
		for(int i=0; i<msg.length; i++){ buf.putChar(msg[i]);}
	}
}
