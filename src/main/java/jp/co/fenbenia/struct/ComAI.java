/*
 * Holds two sets of numeric settings, a base set and a current set, and writes them to or reads
 * them from a ByteBuffer in one fixed field order through the SaveDataAbs hooks. Every constructor
 * sets shortCount to 6 and longCount to 3 for the base class, matching the six short fields and
 * three long fields. A record therefore takes 6×2 + 3×8 = 36 bytes.
 */
package jp.co.fenbenia.struct;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.jong.JongCoreIF;

public class ComAI	extends SaveDataAbs
						implements	Cloneable,JongCoreIF{

	public long		baseChara;
	public short	baseAttack;
	public short	baseDeffence;
	public short	baseNaki;

	public long		chara;
	public long		tacyaku;
	public short	attack;
	public short	deffence;
	public short	naki;

	/**
	 * All nine fields stay zero here; only the type counts are set.
	 */
	public ComAI(){
		shortCount = 6;
		longCount  = 3;
	}

	public ComAI(	long	setbaseChara,
					short	setbaseAttack,
					short	setbaseDeffence,
					short	setbaseNaki,
					long	setchara,
					long	settacyaku,
					short	setattack,
					short	setdeffence,
					short	setnaki){
		baseChara	= setbaseChara;
		baseAttack	= setbaseAttack;
		baseDeffence= setbaseDeffence;
		baseNaki	= setbaseNaki;
		chara		= setchara;
		tacyaku		= settacyaku;
		attack		= setattack;
		deffence	= setdeffence;
		naki		= setnaki;
		shortCount = 6;
		longCount  = 3;
	}

	/**
	 * The array needs at least nine entries, in the order base chara, attack, defence, naki, then
	 * chara, tacyaku, attack, defence, naki. The long fields widen the int, and the short fields
	 * keep only the low 16 bits, so 70000 becomes 4464.
	 */
	public ComAI(int[] arr){
		int i = 0;
		baseChara	= arr[i++];
		baseAttack	= (short)arr[i++];
		baseDeffence= (short)arr[i++];
		baseNaki	= (short)arr[i++];
		chara		= arr[i++];
		tacyaku		= arr[i++];
		attack		= (short)arr[i++];
		deffence	= (short)arr[i++];
		naki		= (short)arr[i++];
		shortCount = 6;
		longCount  = 3;
	}

	public void destroy(){

	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public ComAI clone(){
		ComAI ai = null;
		try {
			// super.clone already copies every primitive field, so the copies below repeat it. If
			// the exception is caught, null is returned.
			ai			= (ComAI) super.clone();
			ai.baseChara	= this.baseChara;
			ai.baseAttack	= this.baseAttack;
			ai.baseDeffence	= this.baseDeffence;
			ai.baseNaki		= this.baseNaki;
			ai.chara		= this.chara;
			ai.tacyaku		= this.tacyaku;
			ai.attack		= this.attack;
			ai.deffence		= this.deffence;
			ai.naki			= this.naki;
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}

		return ai;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public int getSaveSize(){
		// Sizing is left to SaveDataAbs.
		return	super.getSaveSize();
	}

	public boolean load(ByteBuffer bb){
		// Longs and shorts are interleaved, so this order must match makeSaveData field by field,
		// or every later value is misread.
		baseChara	= bb.getLong();
		baseAttack	= bb.getShort();
		baseDeffence= bb.getShort();
		baseNaki	= bb.getShort();
		chara		= bb.getLong();
		tacyaku		= bb.getLong();
		attack		= bb.getShort();
		deffence	= bb.getShort();
		naki		= bb.getShort();

		return true;
	}

	public void makeSaveData(ByteBuffer bb){
		// Write order: long, three shorts, two longs, three shorts.
		bb.putLong(baseChara  );
		bb.putShort(baseAttack  );
		bb.putShort(baseDeffence);
		bb.putShort(baseNaki   );

		bb.putLong(chara    );
		bb.putLong(tacyaku  );
		bb.putShort(attack   );
		bb.putShort(deffence );
		bb.putShort(naki     );

	}

}
