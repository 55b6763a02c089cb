/*
 * Holds one player's per-hand state and serializes it to a ByteBuffer: counters, riichi and
 * furiten flags, scoring figures, hand, discard and exposed-meld arrays, AI values and several bit
 * masks. makeSaveData writes scalar fields interleaved with length-prefixed arrays, and hands each
 * TTEHAI, TSUTEHAI and TSARASIINF element to its own makeSaveData. load must consume exactly that
 * sequence. getSaveSize adds the element sizes and the plbits bytes to the superclass total, and
 * clone rebuilds every array so the copy does not share them with the original.
 */
package jp.co.fenbenia.struct;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.jong.JongCoreIF;

public class TPlayer extends SaveDataAbs
	implements Cloneable, JongCoreIF {
	
	public short cnt_kan;				// 槓回数
	public short cnt_naki;				// それぞれの鳴き回数
	public short cnt_sarasi;			// 晒し回数
	public short cnt_nakare;			// 手牌流れ回数
	public short cnt_normalhai;
	public short cnt_sphaipai;			// 配牌時の数
	public int ron;						// ロン上がり回数
	public short pos_reechi;			// リーチする牌のポジション
	public boolean is_ippatu;			// 一発かな？
	public short pos_wreechi;			// ダブルリーチするよ
	public short haiopen;				// 誰かのリーチで牌を公開してる
	public short tenpai;				// テンパイしてる？
	public boolean is_dojunfuriten;	// 同順フリテンしてる？
	public short message;				// プレイヤーのメッセージ
	public long bit_yaku;				// 役のbit管理
	public short dora;					// ドラの数
	public short uradora;				// 裏ドラの数
	public short akadora;				// 赤ドラの数
	public short fan;					// 翻
	public short afan;
	public short fu;					// 符
	public short cnt_yakuman;			// 役満の数えた数
	public short minfan;				// 最小翻
	public short maxfan;				// 最大翻
	public short minfu;					// 最小符
	public short maxfu;					// 最大符
	public short reechifan;
	public short fanpai_fan;
	public long bit_fanpai;
	public short pos_tumohai;
	/**
	 * Tehai has NUM_OF_TEHAIINF slots, each filled with a new element in the constructor, so load
	 * and makeSaveData can call into every slot.
	 */
	public JongCoreIF.TTEHAI[] Tehai = new JongCoreIF.TTEHAI[NUM_OF_TEHAIINF];			// 手牌配列
	public short cnt_sutehai;				// 捨て牌カウンタ
	public JongCoreIF.TSUTEHAI[] Sutehai;		// 捨て牌配列
	public JongCoreIF.TSARASIINF[] Sarasi;		// 晒し配列
	public short chankan_x;
	public short chankan_y;
	public short chankanhaiID;
	public short lastsutehai_x;			// 最後に捨てられたxの位置
	public short lastsutehai_y;			// 最後に捨てられたyの位置
	
	public short com_tactical;			// AIの戦術

	public short com_shanten;			// シャンテン
	public short pl_haitype_1st;		// 配牌時の牌タイプ
	public short[] pl_haitype;			// 牌タイプ数
	public short pos_do;
	public short pos_do_backup;
	public int bit_do;
	public short dobit_nums;
	public boolean is_tumospace;			// ツモ前？
	public int bit_hold;
	public int bit_naki;
	public short cursor_x;				// カーソルXの位置
	public int bit_pon;					// ポンするかの牌番号（ビットフラグ）
	public int[] bit_chiee;				// チーするかの牌番号（ビットフラグ）
	public int[] bit_kan;				// カンするかの牌番号（ビットフラグ）
	public int bit_reechisute;			// リーチで捨てる時の表示・非表示ビットフラグ
	public int bit_reechisute_backup;	// リーチで捨てる時の表示・非表示ビットフラグ（バックアップ）
	/**
	 * plbits is a NUM_OF_PLBITS by NUM_OF_HAIBIT grid, saved row by row with a length prefix on
	 * each row.
	 */
	public long[][] plbits;				// プレイヤーのビット配列
	public int waitCOM;					// COMの待ち時間
	public long damaFuriten;
	
	public TPlayer() {
		// 各配列を初期化
		for(int i=0; i<Tehai.length; i++){ Tehai[i] = new JongCoreIF.TTEHAI();}
		Sutehai = new JongCoreIF.TSUTEHAI[NUM_OF_SUTEHAI];
		for(int i=0; i<Sutehai.length; i++){ Sutehai[i] = new JongCoreIF.TSUTEHAI();}
		Sarasi = new JongCoreIF.TSARASIINF[4];
		for(int i=0; i<Sarasi.length; i++){ Sarasi[i] = new JongCoreIF.TSARASIINF();}
		pl_haitype = new short[4];
		// Sized by the ordinals of NUM_OF_CHIEE_COMBI and NUM_OF_KAN_COMBI, giving one slot for
		// each constant declared before those markers.
		bit_chiee = new int[ChieeCombi.NUM_OF_CHIEE_COMBI.ordinal()];
		bit_kan = new int[KanCombi.NUM_OF_KAN_COMBI.ordinal()];
		plbits = new long[NUM_OF_PLBITS][NUM_OF_HAIBIT];
		// These counts must match the primitive scalars makeSaveData writes: 3 booleans as one
		// byte each, 38 shorts, 8 ints and 3 longs.
		this.booleanCount = 3;		// is_ippatu, is_dojunfuriten, is_tumospace
		this.shortCount = 38;		// cnt_kan, cnt_naki, cnt_sarasi, cnt_nakare, cnt_normalhai, cnt_sphaipai
									// pos_reechi, pos_wreechi, haiopen, tenpai, message, dora
									// uradora, akadora, fan, afan, fu, cnt_yakuman, minfan
									// maxfan, minfu, maxfu, reechifan, fanpai_fan, pos_tumohai, cnt_sutehai
									// chankan_x, chankan_y, chankanhaiID, lastsutehai_x, lastsutehai_y, com_tactical
									// com_shanten, pl_haitype_1st, pos_do, pos_do_backup, dobit_nums, cursor_x
		this.intCount = 8;			// ron, bit_do, bit_hold, bit_naki
									// bit_pon, bit_reechisute, bit_reechisute_backup, waitCOM
		this.longCount = 3;			// bit_yaku, bit_fanpai, damaFuriten
		// shortArray and intArray record the lengths of the primitive arrays pl_haitype, bit_chiee
		// and bit_kan. The object arrays and plbits are sized separately in getSaveSize.
		this.shortArray = new int[]{
			pl_haitype.length
		};
		this.intArray = new int[]{
			bit_chiee.length, bit_kan.length
		};
	}

	public void destroy(){
		// Elements are destroyed before the arrays are nulled, so a second call to destroy hits a
		// null array and throws.
		for(int i=0; i<Tehai.length; i++){ Tehai[i].destroy();}
		for(int i=0; i<Sutehai.length; i++){ Sutehai[i].destroy();}
		for(int i=0; i<Sarasi.length; i++){ Sarasi[i].destroy();}
		Tehai = null;
		Sutehai = null;
		Sarasi = null;
		pl_haitype = null;
		bit_chiee = null;
		bit_kan = null;
		plbits = null;
	}
	@Override
	public TPlayer clone(){
		TPlayer ret = null;
		try{
			ret = (TPlayer)super.clone();
			// super.clone() shares the arrays, so give the copy its own
			ret.Tehai = new JongCoreIF.TTEHAI[Tehai.length];
			ret.Sutehai = new JongCoreIF.TSUTEHAI[Sutehai.length];
			ret.Sarasi = new JongCoreIF.TSARASIINF[Sarasi.length];
			ret.pl_haitype = new short[pl_haitype.length];
			ret.bit_chiee = new int[bit_chiee.length];
			ret.bit_kan = new int[bit_kan.length];
			ret.plbits = new long[plbits.length][];
			ret.cnt_kan = cnt_kan;
			ret.cnt_naki = cnt_naki;
			ret.cnt_sarasi = cnt_sarasi;
			ret.cnt_nakare = cnt_nakare;
			ret.cnt_normalhai = cnt_normalhai;
			ret.cnt_sphaipai = cnt_sphaipai;
			ret.ron = ron;
			ret.pos_reechi = pos_reechi;
			ret.is_ippatu = is_ippatu;
			ret.pos_wreechi = pos_wreechi;
			ret.haiopen = haiopen;
			ret.tenpai = tenpai;
			ret.is_dojunfuriten = is_dojunfuriten;
			ret.message = message;
			ret.bit_yaku = bit_yaku;
			ret.dora = dora;
			ret.uradora = uradora;
			ret.akadora = akadora;
			ret.fan = fan;
			ret.afan = afan;
			ret.fu = fu;
			ret.cnt_yakuman = cnt_yakuman;
			ret.minfan = minfan;
			ret.maxfan = maxfan;
			ret.minfu = minfu;
			ret.maxfu = maxfu;
			ret.reechifan = reechifan;
			ret.fanpai_fan = fanpai_fan;
			ret.bit_fanpai = bit_fanpai;
			ret.pos_tumohai = pos_tumohai;
			for(int i=0; i<Tehai.length; i++){ ret.Tehai[i] = (JongCoreIF.TTEHAI)Tehai[i].clone();}
			ret.cnt_sutehai = cnt_sutehai;
			for(int i=0; i<Sutehai.length; i++){ ret.Sutehai[i] = (JongCoreIF.TSUTEHAI)Sutehai[i].clone();}
			for(int i=0; i<Sarasi.length; i++){ ret.Sarasi[i] = (JongCoreIF.TSARASIINF)Sarasi[i].clone();}
			ret.chankan_x = chankan_x;
			ret.chankan_y = chankan_y;
			ret.chankanhaiID = chankanhaiID;
			ret.lastsutehai_x = lastsutehai_x;
			ret.lastsutehai_y = lastsutehai_y;
			ret.com_tactical = com_tactical;
			ret.com_shanten = com_shanten;
			ret.pl_haitype_1st = pl_haitype_1st;
			for(int i=0; i<pl_haitype.length; i++){ ret.pl_haitype[i] = pl_haitype[i];}
			ret.pos_do = pos_do;
			ret.pos_do_backup = pos_do_backup;
			ret.bit_do = bit_do;
			ret.dobit_nums = dobit_nums;
			ret.is_tumospace = is_tumospace;
			ret.bit_hold = bit_hold;
			ret.bit_naki = bit_naki;
			ret.cursor_x = cursor_x;
			ret.bit_pon = bit_pon;
			for(int i=0; i<bit_chiee.length; i++){ ret.bit_chiee[i] = bit_chiee[i];}
			for(int i=0; i<bit_kan.length; i++){ ret.bit_kan[i] = bit_kan[i];}
			ret.bit_reechisute = bit_reechisute;
			ret.bit_reechisute_backup = bit_reechisute_backup;
			// Each row is copied into its own new array, because copying only the outer array
			// would leave the inner long arrays shared.
			for(int i=0; i<plbits.length; i++){
				ret.plbits[i] = new long[plbits[i].length];
				for(int j=0; j<plbits[i].length; j++){
					ret.plbits[i][j] = plbits[i][j];
				}
			}
			ret.waitCOM = waitCOM;
			ret.damaFuriten = damaFuriten;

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
		// Each element reports its own size, because each element writes its own data into the
		// buffer.
		int tehaiSize = 0;
		for(int i=0; i<Tehai.length; i++){ 
			tehaiSize += Tehai[i].getSaveSize();
		}
		int sutehaiSize = 0;
		for(int i=0; i<Sutehai.length; i++){ 
			sutehaiSize += Sutehai[i].getSaveSize();
		}
		int sarasiSize = 0;
		for(int i=0; i<Sarasi.length; i++){ 
			sutehaiSize += Sarasi[i].getSaveSize();
		}
		int plbitsSize = 0;
		// plbitsSize counts longs, not bytes; the return multiplies it by LONG_SIZE.
		for(int i=0; i<plbits.length; i++){ 
			plbitsSize += plbits[i].length;
		}
		// The ARRAY_LENGTH_SIZE term counts int length prefixes: one for the plbits row count, one
		// per plbits row, and three for Tehai, Sutehai and Sarasi. For example, 2 plbits rows of 4
		// longs add 8 * LONG_SIZE plus (2 + 1 + 3) = 6 prefixes.
		return super.getSaveSize() 
		+ tehaiSize 
		+ sutehaiSize
		+ sarasiSize
		+ plbitsSize * LONG_SIZE
		+ (plbits.length + 1 + 3) * ARRAY_LENGTH_SIZE;
	}
	
	/**
	 * 指定されたバッファからデータを取得する
	 * @param bb データ格納先バッファ
	 */
	public boolean load(ByteBuffer bb){
		// Every read must follow the exact order and width used in makeSaveData, since a single
		// mismatch shifts every field read after it.
		int size = 0;
		cnt_kan = bb.getShort();
		cnt_naki = bb.getShort();
		cnt_sarasi = bb.getShort();
		cnt_nakare = bb.getShort();
		cnt_normalhai = bb.getShort();
		cnt_sphaipai = bb.getShort();
		ron = bb.getInt();
		pos_reechi = bb.getShort();
		// Any nonzero byte is taken as true; makeSaveData writes only 0 or 1.
		is_ippatu = (bb.get() != 0) ? true : false;
		pos_wreechi = bb.getShort();
		haiopen = bb.getShort();
		tenpai = bb.getShort();
		is_dojunfuriten = (bb.get() != 0) ? true : false;
		message = bb.getShort();
		bit_yaku = bb.getLong();
		dora = bb.getShort();
		uradora = bb.getShort();
		akadora = bb.getShort();
		fan = bb.getShort();
		afan = bb.getShort();
		fu = bb.getShort();
		cnt_yakuman = bb.getShort();
		minfan = bb.getShort();
		maxfan = bb.getShort();
		minfu = bb.getShort();
		maxfu = bb.getShort();
		reechifan = bb.getShort();
		fanpai_fan = bb.getShort();
		bit_fanpai = bb.getLong();
		pos_tumohai = bb.getShort();
		// Each stored count drives its element loop and must not exceed the array built in the
		// constructor. Elements past the count keep their current values.
		size = bb.getInt();
		for(int i=0; i<size; i++){ Tehai[i].load(bb);}
		// cnt_sutehai sits between the Tehai block and the Sutehai length, matching the write
		// order.
		cnt_sutehai = bb.getShort();
		size = bb.getInt();
		for(int i=0; i<size; i++){ Sutehai[i].load(bb);}
		size = bb.getInt();
		for(int i=0; i<size; i++){ Sarasi[i].load(bb);}
		chankan_x = bb.getShort();
		chankan_y = bb.getShort();
		chankanhaiID = bb.getShort();
		lastsutehai_x = bb.getShort();
		lastsutehai_y = bb.getShort();
		com_tactical = bb.getShort();
		com_shanten = bb.getShort();
		pl_haitype_1st = bb.getShort();
		size = bb.getInt();
		for(int i=0; i<size; i++){ pl_haitype[i] = bb.getShort();}
		pos_do = bb.getShort();
		pos_do_backup = bb.getShort();
		bit_do = bb.getInt();
		dobit_nums = bb.getShort();
		is_tumospace = (bb.get() != 0) ? true : false;
		bit_hold = bb.getInt();
		bit_naki = bb.getInt();
		cursor_x = bb.getShort();
		bit_pon = bb.getInt();
		size = bb.getInt();
		for(int i=0; i<size; i++){ bit_chiee[i] = bb.getInt();}
		size = bb.getInt();
		for(int i=0; i<size; i++){ bit_kan[i] = bb.getInt();}
		bit_reechisute = bb.getInt();
		bit_reechisute_backup = bb.getInt();
		// The outer count gives the number of plbits rows. Each row carries its own inner count,
		// which must fit the NUM_OF_HAIBIT row length.
		size = bb.getInt();
		int childSize = 0;
		for(int i=0; i<size; i++){
			childSize = bb.getInt();
			for(int j=0; j<childSize; j++){
				plbits[i][j] = bb.getLong();
			}
		}
		waitCOM = bb.getInt();
		damaFuriten = bb.getLong();
		
		return true;
	}
	
	/**
	 * セーブデータの作成
	 * @param bb データ格納先バッファ
	 */
	public void makeSaveData(ByteBuffer bb){
		// Booleans are turned into 0 or 1 bytes first because ByteBuffer has no boolean put.
		byte isIppatu = 0;
			if(is_ippatu)	{ isIppatu = 1;}
		byte isDojunFuriten = 0;
			if(is_dojunfuriten)	{ isDojunFuriten = 1;}
		byte isTumoSpace = 0;
			if(is_tumospace)	{ isTumoSpace = 1;}
				
		bb.putShort(cnt_kan);
		bb.putShort(cnt_naki);
		bb.putShort(cnt_sarasi);
		bb.putShort(cnt_nakare);
		bb.putShort(cnt_normalhai);
		bb.putShort(cnt_sphaipai);
		bb.putInt(ron);
		bb.putShort(pos_reechi);
		bb.put(isIppatu);
		bb.putShort(pos_wreechi);
		bb.putShort(haiopen);
		bb.putShort(tenpai);
		bb.put(isDojunFuriten);
		bb.putShort(message);
		bb.putLong(bit_yaku);
		bb.putShort(dora);
		bb.putShort(uradora);
		bb.putShort(akadora);
		bb.putShort(fan);
		bb.putShort(afan);
		bb.putShort(fu);
		bb.putShort(cnt_yakuman);
		bb.putShort(minfan);
		bb.putShort(maxfan);
		bb.putShort(minfu);
		bb.putShort(maxfu);
		bb.putShort(reechifan);
		bb.putShort(fanpai_fan);
		bb.putLong(bit_fanpai);
		bb.putShort(pos_tumohai);
		// Element arrays are written as the length and then each element's own data, so the reader
		// has the count before it calls load on the elements.
		bb.putInt(Tehai.length);
		for(int i=0; i<Tehai.length; i++){ Tehai[i].makeSaveData(bb);}
		bb.putShort(cnt_sutehai);
		bb.putInt(Sutehai.length);
		for(int i=0; i<Sutehai.length; i++){ Sutehai[i].makeSaveData(bb);}
		bb.putInt(Sarasi.length);
		for(int i=0; i<Sarasi.length; i++){ Sarasi[i].makeSaveData(bb);}
		bb.putShort(chankan_x);
		bb.putShort(chankan_y);
		bb.putShort(chankanhaiID);
		bb.putShort(lastsutehai_x);
		bb.putShort(lastsutehai_y);
		bb.putShort(com_tactical);
		bb.putShort(com_shanten);
		bb.putShort(pl_haitype_1st);
		bb.putInt(pl_haitype.length);
		for(int i=0; i<pl_haitype.length; i++){ bb.putShort(pl_haitype[i]);}
		bb.putShort(pos_do);
		bb.putShort(pos_do_backup);
		bb.putInt(bit_do);
		bb.putShort(dobit_nums);
		bb.put(isTumoSpace);
		bb.putInt(bit_hold);
		bb.putInt(bit_naki);
		bb.putShort(cursor_x);
		bb.putInt(bit_pon);
		bb.putInt(bit_chiee.length);
		for(int i=0; i<bit_chiee.length; i++){ bb.putInt(bit_chiee[i]);}
		bb.putInt(bit_kan.length);
		for(int i=0; i<bit_kan.length; i++){ bb.putInt(bit_kan[i]);}
		bb.putInt(bit_reechisute);
		bb.putInt(bit_reechisute_backup);
		// plbits goes out as a row count, then each row's length and its longs, which is the
		// nesting load reads back.
		bb.putInt(plbits.length);
		for(int i=0; i<plbits.length; i++){ 
			bb.putInt(plbits[i].length);
			for(int j=0; j<plbits[i].length; j++){ bb.putLong(plbits[i][j]);}
		}
		bb.putInt(waitCOM);
		// damaFuriten is the last field, and load also ends by reading it as a long.
		bb.putLong(damaFuriten);
	}
}
