/*
 * Holds one game's state as scalar fields, tile arrays and nested JongPai and TOHHAI objects, and
 * converts it to and from a ByteBuffer. makeSaveData and load walk the fields in the same fixed
 * order, with each array preceded by an int length, so the two must change together. getSaveSize
 * gives the exact byte count to allocate before makeSaveData, using the per-type counts set in the
 * constructor plus the sizes of the nested objects. clone gives the copy its own arrays and nested
 * objects, and destroy releases them so the instance can no longer be used.
 */
package jp.co.fenbenia.struct;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.foundation.GraphicsTypeIF;

public class TGameData extends SaveDataAbs implements Cloneable, JongCoreIF
{
	//--ゲーム設定：初期化時に設定する
	// 開始親風
	public short start_pid;
	// ルール
	public int bit_rule;
    // 風
	public GraphicsTypeIF.GString dispWind = new GraphicsTypeIF.GString();
	// 局名
	public GraphicsTypeIF.GString dispRound = new GraphicsTypeIF.GString();
	// 東南戦・東風戦
    public short chieecha;
    // 局
    public short kyoku;
    // 次局
    public short kyokunext;
    // 局数（東１局 => 0、南２局 => 5）
    public short kyokuCount;
    /**
     * The only long field; longCount 1 accounts for it, and it is written with putLong between
     * kyokuCount and num_1000ten.
     */
    public long kyokuExtra;
    // x1000点位
    public short num_1000ten;
    // x100点位
    public short num_100ten;
    // 終了条件
    public short lastgame_step;
    //--デモ
    public short demo;
    
    //--エンド画面
    // 役一覧の開始行目
    public short yakulist_rows;
    public short yakulist_toprow;
    
    //--ゲーム制御
    // 最初の持ち点
    public int inittensu;
    // かんつけた時に追加引くとき用
    public int calc;   // そのときの持ち点計算
    // 最後まで一位だったか
    public int toptensu;

    //--局毎に設定
    // オヤ
    public short oya;
    // 残り枚数
    public short zan;
    // リンシャン牌待ちか
    public boolean is_kan;
    // 最後の摸付牌
    public JongPai lasthai = new JongPai();
    // 成立した翻
    public short disp_fan;
    // 成立した符
    public short disp_fu;
    // 成立した点数
    public short disp_100ten;
    // 流局理由
    public short ryukyoku;
    // メッセージ文字列コード
    public short message;

    //--鳴き可否関連
    // 牌を消した関数が処理された（フリテンに使う）
    public short bit_nakidone;
    // 上のi番目の牌が何処へいったか？
    public short[] haipaitable = new short[ZAN_INIT];
    // 自分の鳴き可否判定のためのドラ等のビット牌
    public long[][] babits = new long[Babits.NUM_OF_BABITS.ordinal()][NUM_OF_HAIBIT];
    // 山の何処まで取ってもよいか(牌山牌数基準)
    public int init_haizan;

    // テーブル配牌
    public short[] init_haipai = new short[NUM_OF_INITHAIPAI];
    // 牌山
    public short[] YamaHai = new short[NUM_OF_HAI];
    // 自分にだけ見える可能性がある部分
    public short[] OpenHai = new short[NUM_OF_HAI];
    // 最後にツモった浜でない牌
	// 最後の手配をツモった時点でもらう
    public TOHHAI[] OhHai = new TOHHAI[HaiOh.NUM_OF_OHHAI.ordinal()];
   

    
    /**
     * The OhHai array starts full of nulls, so each slot gets an object here before clone, load or
     * save touch it.
     */
    public TGameData()
    {
    	for(int i = 0; i < OhHai.length; i++)
    	{
    		OhHai[i] = new TOHHAI();
    	}
    	// The counts must match makeSaveData: 19 shorts, 5 ints (bit_rule, inittensu, calc,
    	// toptensu, init_haizan), 1 long (kyokuExtra) and is_kan as one byte.
    	booleanCount = 1;
    	shortCount = 19;
    	intCount = 5;
    	longCount = 1;
    	// Array lengths are captured once here; babits, lasthai and OhHai are not listed and are
    	// added in the getSaveSize override.
    	shortArray = new int[] { haipaitable.length, init_haipai.length, YamaHai.length, OpenHai.length };
    }
    	
    /**
     * After this, clone, getSaveSize, load and makeSaveData throw NullPointerException, since they
     * dereference the nulled fields.
     */
    public void destroy()
    {
    	dispWind = null;
    	dispRound = null;
    	lasthai.destroy();
    	for(int i = 0; i < OhHai.length; i++)
    	{
    		OhHai[i].destroy();
    	}
    	dispWind = null;
    	dispRound = null;
    	lasthai = null;
    	haipaitable = null;
    	babits = null;
    	init_haipai = null;
    	YamaHai = null;
    	OpenHai = null;
    	OhHai = null;

    }

	/**
	 * super.clone already copies every field shallowly, so the assignments below matter only for
	 * the arrays, lasthai and OhHai, which get fresh copies; dispWind and dispRound stay shared
	 * with the original.
	 */
	@Override
	public TGameData clone()
	{
		TGameData ret = null;
		try
		{
			ret = (TGameData)super.clone();
			ret.start_pid = this.start_pid;
			ret.bit_rule = this.bit_rule;
			ret.dispWind = this.dispWind;
			ret.dispRound = this.dispRound;
			ret.chieecha = this.chieecha;
			ret.kyoku = this.kyoku;
			ret.kyokunext = this.kyokunext;
			ret.kyokuCount = this.kyokuCount;
			ret.kyokuExtra = this.kyokuExtra;
			ret.num_1000ten = this.num_1000ten;
			ret.num_100ten = this.num_100ten;
			ret.lastgame_step = this.lastgame_step;
			ret.demo = this.demo;
			ret.yakulist_rows = this.yakulist_rows;
			ret.yakulist_toprow = this.yakulist_toprow;
			ret.inittensu = this.inittensu;
			ret.calc = this.calc;
			ret.toptensu = this.toptensu;
			ret.oya = this.oya;
			ret.zan = this.zan;
			ret.is_kan = this.is_kan;
			ret.lasthai = this.lasthai.clone();
			ret.disp_fan = this.disp_fan;
			ret.disp_fu = this.disp_fu;
			ret.disp_100ten = this.disp_100ten;
			ret.ryukyoku = this.ryukyoku;
			ret.message = this.message;
			ret.bit_nakidone = this.bit_nakidone;
			ret.init_haizan = this.init_haizan;
			// super.clone() shares the arrays, so give the copy its own
			ret.haipaitable = new short[this.haipaitable.length];
			for(int i = 0; i < this.haipaitable.length; i++)
			{
				ret.haipaitable[i] = this.haipaitable[i];
			}
			// The rows are separate arrays, so each one is copied; copying only the outer array
			// would leave the rows shared.
			ret.babits = new long[this.babits.length][];
			for(int i = 0; i < this.babits.length; i++)
			{
				ret.babits[i] = new long[this.babits[i].length];
				for(int j = 0; j < this.babits[i].length; j++)
				{
					ret.babits[i][j] = this.babits[i][j];
				}
			}
			ret.init_haipai = new short[this.init_haipai.length];
			for(int i = 0; i < this.init_haipai.length; i++)
			{
				ret.init_haipai[i] = this.init_haipai[i];
			}
			ret.YamaHai = new short[this.YamaHai.length];
			for(int i = 0; i < this.YamaHai.length; i++)
			{
				ret.YamaHai[i] = this.YamaHai[i];
			}
			ret.OpenHai = new short[this.OpenHai.length];
			for(int i = 0; i < this.OpenHai.length; i++)
			{
				ret.OpenHai[i] = this.OpenHai[i];
			}
			ret.OhHai = new TOHHAI[this.OhHai.length];
			for(int i = 0; i < this.OhHai.length; i++)
			{
				ret.OhHai[i] = (TOHHAI)this.OhHai[i].clone();
			}
		}
		catch (CloneNotSupportedException cnse)
		{
			// Because the class implements Cloneable, super.clone does not throw here; if it did,
			// null would be returned.
			cnse.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Adds what the base sizing cannot express: nested object sizes, the two-level babits data and
	 * the extra length prefixes.
	 */
	@Override
	public int getSaveSize()
	{
		int tohhaiLength = 0;
		for(int i = 0; i < OhHai.length; i++)
		{
			tohhaiLength += OhHai[i].getSaveSize();
		}
		int babitsLength = 0;
		for(int i = 0; i < babits.length; i++)
		{
			babitsLength += babits[i].length;
		}
		// The prefixes are one per babits row, one for the babits outer length and one for the
		// OhHai count; e.g. 3 rows give (3+1+1)*4 = 20 bytes.
		return super.getSaveSize() + lasthai.getSaveSize() + tohhaiLength + 
				  (babitsLength * LONG_SIZE) + ((babits.length + 1 + 1) * ARRAY_LENGTH_SIZE);
	}


	/**
	 * Reads fields in exactly the order makeSaveData writes them and always returns true; the
	 * arrays must already be allocated, and a stored count larger than the array throws
	 * ArrayIndexOutOfBoundsException, while a short buffer throws BufferUnderflowException.
	 */
	public boolean load(ByteBuffer bb)
	{
		this.start_pid = bb.getShort();
		this.bit_rule = bb.getInt();
		this.chieecha = bb.getShort();
		this.kyoku = bb.getShort();
		this.kyokunext = bb.getShort();
		this.kyokuCount = bb.getShort();
		this.kyokuExtra = bb.getLong();
		this.num_1000ten = bb.getShort();
		this.num_100ten = bb.getShort();
		this.lastgame_step = bb.getShort();
		this.demo = bb.getShort();
		this.yakulist_rows = bb.getShort();
		this.yakulist_toprow = bb.getShort();
		this.inittensu = bb.getInt();
		this.calc = bb.getInt();
		this.toptensu = bb.getInt();
		this.oya = bb.getShort();
		this.zan = bb.getShort();
		// Any nonzero byte reads as true; the writer only writes 1 or 0.
		this.is_kan = (bb.get() != 0);
		// lasthai reads its own fields from the current position, so its place between is_kan and
		// disp_fan must match makeSaveData.
		this.lasthai.load(bb);
		this.disp_fan = bb.getShort();
		this.disp_fu = bb.getShort();
		this.disp_100ten = bb.getShort();
		this.ryukyoku = bb.getShort();
		this.message = bb.getShort();
		this.bit_nakidone = bb.getShort();
	
		int size = bb.getInt();
		for(int i = 0; i < size; i++)
		{
			this.haipaitable[i] = bb.getShort();
		}
		size = bb.getInt();
		// Each babits row carries its own length prefix after the outer count.
		for(int i = 0; i < size; i++)
		{
			int childSize = bb.getInt();
			for(int j = 0; j < childSize; j++)
			{
				this.babits[i][j] = bb.getLong();
			}
		}
		// init_haizan sits between babits and init_haipai in the stream, not with the other ints.
		this.init_haizan = bb.getInt();
		size = bb.getInt();
		for(int i = 0; i < size; i++)
		{
			this.init_haipai[i] = bb.getShort();
		}
		size = bb.getInt();
		for(int i = 0; i < size; i++)
		{
			this.YamaHai[i] = bb.getShort();
		}
		size = bb.getInt();
		for(int i = 0; i < size; i++)
		{
			this.OpenHai[i] = bb.getShort();
		}
		// Each TOHHAI consumes its own bytes, so the count must equal the number of entries that
		// were saved.
		size = bb.getInt();
		for(int i = 0; i < size; i++)
		{
			this.OhHai[i].load(bb);
		}
		
		
		return true;
	}

	/**
	 * The buffer needs at least getSaveSize() bytes remaining, or ByteBuffer throws
	 * BufferOverflowException partway through.
	 */
	public void makeSaveData(ByteBuffer bb)
	{
		// Stored as one byte so it matches BOOLEAN_SIZE and the nonzero test in load.
		byte is_kan_byte = this.is_kan ? (byte)1 : (byte)0;
		
		bb.putShort(this.start_pid);
		bb.putInt(this.bit_rule);
		bb.putShort(this.chieecha);
		bb.putShort(this.kyoku);
		bb.putShort(this.kyokunext);
		bb.putShort(this.kyokuCount);
		bb.putLong(this.kyokuExtra);
		bb.putShort(this.num_1000ten);
		bb.putShort(this.num_100ten);
		bb.putShort(this.lastgame_step);
		bb.putShort(this.demo);
		bb.putShort(this.yakulist_rows);
		bb.putShort(this.yakulist_toprow);
		bb.putInt(this.inittensu);
		bb.putInt(this.calc);
		bb.putInt(this.toptensu);
		bb.putShort(this.oya);
		bb.putShort(this.zan);
		bb.put(is_kan_byte);
		this.lasthai.makeSaveData(bb);
		bb.putShort(this.disp_fan);
		bb.putShort(this.disp_fu);
		bb.putShort(this.disp_100ten);
		bb.putShort(this.ryukyoku);
		bb.putShort(this.message);
		bb.putShort(this.bit_nakidone);
		
		// The length is written even for fixed-size arrays because load uses it as its loop count.
		bb.putInt(this.haipaitable.length);
		for(int i = 0; i < this.haipaitable.length; i++)
		{
			bb.putShort(this.haipaitable[i]);
		}
		
		bb.putInt(this.babits.length);
		for(int i = 0; i < this.babits.length; i++)
		{
			bb.putInt(this.babits[i].length);
			for(int j = 0; j < this.babits[i].length; j++)
			{
				bb.putLong(this.babits[i][j]);
			}
		}
		
		bb.putInt(this.init_haizan);
		bb.putInt(this.init_haipai.length);
		for(int i = 0; i < this.init_haipai.length; i++)
		{
			bb.putShort(this.init_haipai[i]);
		}
		
		bb.putInt(this.YamaHai.length);
		for(int i = 0; i < this.YamaHai.length; i++)
		{
			bb.putShort(this.YamaHai[i]);
		}
		
		bb.putInt(this.OpenHai.length);
		for(int i = 0; i < this.OpenHai.length; i++)
		{
			bb.putShort(this.OpenHai[i]);
		}
		
		// Written as a count so load knows how many TOHHAI records follow; each record's size
		// comes from its own getSaveSize.
		bb.putInt(this.OhHai.length);
		for(int i = 0; i < this.OhHai.length; i++)
		{
			this.OhHai[i].makeSaveData(bb);
		}
	}

}
