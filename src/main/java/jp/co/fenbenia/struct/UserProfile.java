/*
 * Keeps a player's net-match profile: nickname, gender, match-length setting, rule bits and
 * starting points. It can make a deep copy and uses a ByteBuffer save format. makeSaveData writes
 * the nickname as a length prefix plus its chars, then four ints. load reads them back in the same
 * order.
 */
package jp.co.fenbenia.struct;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.def.MahjongVsNetIF;

public class UserProfile extends SaveDataAbs implements Cloneable, MahjongVsNetIF {
	public char nickname[] = new char[25];				// 対戦ニックネーム（最後の$は必要なし
	public int gender;				// 性別設定
	public int kyokuCount;			//ネット対戦 0##,1:4局戦、2#オーラスまで)
	public int bit_rule;			//ネット対戦のルール（ローカルユーザーのみ)
	public int inittensu;			//ネット対戦初期点（ローカルユーザーのみ)

	//対戦統計用
	public int vs_break;			//連続逃亡
	public int vs_mybreak;			//連続逃亡
	
	public UserProfile() {
		gender = 0;
		kyokuCount = 0;
		bit_rule = 0;
		inittensu = 0;
		
		// intCount of 4 covers gender, kyokuCount, bit_rule and inittensu; vs_break and vs_mybreak
		// are copied by clone but never saved or loaded.
		intCount = 4;
		charArray = new int[]{nickname.length};
	}
	
	public void destroy() {
		nickname = null;
	}
	
	public UserProfile clone() {
		UserProfile ret = null;

		try {
			ret = (UserProfile)super.clone();
			// super.clone() shares the arrays, so give the copy its own
			ret.nickname = new char[this.nickname.length];
			
			ret.gender = this.gender;
			ret.kyokuCount = this.kyokuCount;
			ret.bit_rule = this.bit_rule;
			ret.inittensu = this.inittensu;
			ret.vs_break = this.vs_break;
			ret.vs_mybreak = this.vs_mybreak;
			
			for ( int i = 0; i < this.nickname.length; i++ )	ret.nickname[i] = this.nickname[i];
			
		} catch ( CloneNotSupportedException cnse ) {
			cnse.printStackTrace();
		}
		
		return ret;
	}

	//セーブデータのバイト長取得
	@Override
	public int getSaveSize() {
		return super.getSaveSize();
	}
	
	//セーブデータ読み込み
	public void load(ByteBuffer buf) {
		// A stored nickname length above 25 throws ArrayIndexOutOfBoundsException, and a shorter
		// one leaves the rest of nickname as it was.
		int size;
		
		//nickname
		size = buf.getInt();
		for ( int i = 0; i < size; i++ ) nickname[i] = buf.getChar();
		
		//gender,kyokuCount,bit_rule,inittensu
		gender = buf.getInt();
		kyokuCount = buf.getInt();
		bit_rule = buf.getInt();
		inittensu = buf.getInt();
	}
	
	//セーブデータ作成
	public void makeSaveData(ByteBuffer buf) {
		//nickname
		buf.putInt(nickname.length);
		// The saved block is 4 + 25 * 2 + 4 * 4 = 70 bytes, with all 25 chars written regardless
		// of content.
		for ( int i = 0; i < nickname.length; i++ ) buf.putChar(nickname[i]);
		
		//gender,kyokuCount,bit_rule,inittensu
		buf.putInt(gender);
		buf.putInt(kyokuCount);
		buf.putInt(bit_rule);
		buf.putInt(inittensu);
	}

}
