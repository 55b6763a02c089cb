/*
 * Defines the shared constants, enums and app-wide state for a four-seat mahjong game. Tile kinds
 * are numbered 0–33: three nine-index suit blocks, then seven honors. Most other constants are bit
 * flags or masks over tiles, yaku, waits, seats, commands and rules, plus offsets and sizes for
 * network command data. Several values are taken from enum ordinals, so reordering those enums
 * shifts them. APP_APPDATA's constructor allocates the sound, player, camera and game containers;
 * prepare() then builds the string table and screens, and destroy() releases everything and drops
 * the references.
 */
package jp.co.fenbenia.app.jong;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import jp.co.fenbenia.app.AppView;
import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.customviews.HelpView;
import jp.co.fenbenia.app.customviews.RecordView;
import jp.co.fenbenia.app.customviews.SystemConfig;
import jp.co.fenbenia.app.customviews.Title;
import jp.co.fenbenia.app.customviews.VSCharaSelect;
import jp.co.fenbenia.app.customviews.VSMahjong;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.def.MahjongSysIF;
import jp.co.fenbenia.app.vsnet.VsNet;
import jp.co.fenbenia.app.vsnet.VsNetBlue;
import jp.co.fenbenia.app.vsnet.VsNetWiFi;
import jp.co.fenbenia.foundation.GraphicsTypeIF;
import jp.co.fenbenia.ios.CGPoint;
import jp.co.fenbenia.struct.Config;
import jp.co.fenbenia.struct.JongPai;
import jp.co.fenbenia.struct.SoundPlayer;
import jp.co.fenbenia.struct.TGameData;
import jp.co.fenbenia.struct.THaiBunseki;
import jp.co.fenbenia.struct.TPlayer;
import jp.co.fenbenia.struct.TPlayerInf;
import jp.co.fenbenia.struct.TvsWork;
import jp.co.fenbenia.struct.UserRecord;

/**
 * Every field declared in this interface is implicitly public static final, and every nested class
 * or enum is implicitly public and static, so implementing classes use them unqualified. Names
 * such as NUM_OF_GSTRING, NUM_SOUNDEFFECT and StrResource are not declared here or imported, so
 * they come in through MahjongResourceIF.
 */
public interface JongCoreIF extends MahjongResourceIF {
    //---------------------------------
    //	constants
    short NUM_OF_HAI  = 34, NUM_OF_HAIBIT  = 2;
    // 牌
    short H_1WAN = 0, H_1PIN = 9, H_1SOU = 18;
    /**
     * Suit blocks start nine apart, and a tile of rank n is base + n − 1. For example, H_5PIN is 9
     * + 4 = 13 and H_9SOU is 18 + 8 = 26; the three blocks fill 0–26, leaving seven of the
     * NUM_OF_HAI indices for honors.
     */
    short H_2WAN = 1, H_2PIN = 10, H_2SOU = 19;
    short H_3WAN = 2, H_3PIN = 11, H_3SOU = 20;
    short H_4WAN = 3, H_4PIN = 12, H_4SOU = 21;
    short H_5WAN = 4, H_5PIN = 13, H_5SOU = 22;
    short H_6WAN = 5, H_6PIN = 14, H_6SOU = 23;
    short H_7WAN = 6, H_7PIN = 15, H_7SOU = 24;
    short H_8WAN = 7, H_8PIN = 16, H_8SOU = 25;
    short H_9WAN = 8, H_9PIN = 17, H_9SOU = 26;
    /**
     * Honor indices continue at 27, and the four winds take 27–30 in the same order as the Kaze
     * enum.
     */
    short H_TON = 27, H_NAN = 28, H_SHA = 29, H_PEI = 30;
    /**
     * The last three honors are declared in reverse: H_HAKU is 31, H_HATU 32 and H_CHUN 33, which
     * is the highest index below NUM_OF_HAI.
     */
    short H_CHUN = 33, H_HATU = 32, H_HAKU = 31;
    /**
     * 63 is six set bits, so as a mask it keeps values 0–63, enough room for any tile index up to
     * 33.
     */
    int HAIBIT_ID = 63;
    byte HAIBIT_NONE = 0;
    /**
     * The two values are 16-bit complements: x & NOT_HAIBIT_RYOMEN clears bit 15 and x |
     * HAIBIT_RYOMEN sets it, leaving the low 15 bits unchanged. For example, 0x0005 |
     * HAIBIT_RYOMEN = 0x8005.
     */
    int NOT_HAIBIT_RYOMEN = 0x7fff, HAIBIT_RYOMEN = 0x8000;
    short HAIBIT_SUHAI = 0, HAIBIT_JIHAI = 0x1;
    /**
     * The three seat values 1–3 are plain numbers, not separate bits, while HAIBIT_NAKI_KAKAN sits
     * at 0x10 above them. It can therefore be ORed onto a seat value, e.g. HAIBIT_NAKI_TOIMEN |
     * HAIBIT_NAKI_KAKAN = 0x12, and masked back off without disturbing the seat.
     */
    byte HAIBIT_NAKI_NONE = 0, HAIBIT_NAKI_SIMOCHA = 1, HAIBIT_NAKI_TOIMEN = 2,
        HAIBIT_NAKI_KAMICHA = 3, HAIBIT_NAKI_KAKAN = 0x10;   // flag group
    // 字牌
    byte	FANPAITYPE_JIKAZE = 0x1;
    /**
     * Each FANPAITYPE value is a distinct bit, so one value can carry several at once. For
     * example, FANPAITYPE_JIKAZE | FANPAITYPE_BAKAZE = 0x3.
     */
    byte	FANPAITYPE_BAKAZE = 0x2;
    byte	FANPAITYPE_HAKU = 0x4;
    byte	FANPAITYPE_HATU = 0x8;
    byte	FANPAITYPE_CHUN = 0x10;
    /**
     * 0x4 | 0x8 | 0x10 = 0x1C, so a nonzero AND with this mask means at least one of those three
     * bits is set.
     */
    byte	FANPAITYPEMASK_SANGENHAI = (FANPAITYPE_HAKU|FANPAITYPE_HATU|FANPAITYPE_CHUN) ;      // 三元牌
    //
    byte	HAIBIT_TE_EXIST = 0x1;
    byte	HAIBIT_TE_NAKI  = 0x8;
    byte	HAIBIT_TE_MINKAN = 0xC;     // 明槓
    byte	HAIBIT_TE_KAN = 0x4;        // 暗槓/加槓
    // 特殊コマンド（特殊処理）
    short	SUBCMD_DO_NONE =0;
    /**
     * The subcommands are character codes, while SUBCMD_DO_NONE is numeric 0, which none of the
     * printable codes here equals.
     */
    char	SUBCMD_DO_TUMO	= 'T';		// ツモ
    char	SUBCMD_DO_TUMOKAN = 'K';	// ツモカン
    char	SUBCMD_DO_REECHI  = 'L';		// リーチ
    char	SUBCMD_DO_9SYU9HAI= '9';	// 九種九牌
    byte	MATIBIT_NONE = 0x0;
    byte	MATIBIT_TANKI = 0x01;
    byte	MATIBIT_RYANMEN	= 0x02;		// 両面
    byte	MATIBIT_KANCHAN = 0x04;		// 嵌張[かんちゃん]
    byte	MATIBIT_PENCHAN = 0x08;		// 辺張[ぺんちゃん]
    byte	MATIBIT_SHANPON = 0x10;		// [しゃんぽん]
    /**
     * 0x01 | 0x04 | 0x08 = 0x0D, the three wait bits other than MATIBIT_RYANMEN and
     * MATIBIT_SHANPON.
     */
    byte	MATIBIT_TAN_KAN_PEN=(MATIBIT_TANKI|MATIBIT_KANCHAN|MATIBIT_PENCHAN);
    // 特殊牌ＩＤ
    short	HAI_TEMAX = 13;			//  手牌の最大数
    short	HAI_TE01 = 0;
    short   HAI_TE02 = 1;
    short	HAI_TE03 = 2;
    short	HAI_TE04 = 3;
    short	HAI_TE05 = 4;
    short	HAI_TE06 = 5;
    short	HAI_TE07 = 6;
    short	HAI_TE08 = 7;
    short	HAI_TE09 = 8;
    short	HAI_TE10 = 9;
    short	HAI_TE11 = 10;
    short	HAI_TE12 = 11;
    short	HAI_TE13 = 12;
    //
    short	HAI_SU01 = 0;
    short	HAI_SU02 = 1;
    short	HAI_SU03 = 2;
    short	HAI_SU04 = 3;
    short	HAI_SU05 = 4;
    short	HAI_SU06 = 5;
    short	HAI_SU07 = 6;
    short	HAI_SU08 = 7;
    short	HAI_SU09 = 8;
    short	HAI_SU10 = 9;
    short	HAI_SU11 = 10;
    short	HAI_SU12 = 11;
    short	HAI_SU13 = 12;
    short	HAI_SU14 = 13;
    short	HAI_SU15 = 14;
    short	HAI_SU16 = 15;
    short	HAI_SU17 = 16;
    short	HAI_SU18 = 17;
    short	HAI_SU19 = 18;
    short	HAI_SU20 = 19;
    short	HAI_SU21 = 20;
    short	HAI_SU22 = 21;
    //
    short	NUM_OF_SUTEHAI = 22;
    short	NUM_OF_TEHAIINF = 14;
    /**
     * NUM_OF_INITHAIPAI sizes m_dbg_haipai in APP_APPDATA's constructor.
     */
    short	NUM_OF_INITHAIPAI = 67;
    /**
     * NUM_OF_YAKU equals the 29 entries in each g_yakufan_table row and the 29 bits of Y_ALLYAKU,
     * and NUM_OF_YAKUMAN equals the 20 bits of Y_ALLYAKUMAN. Changing only one side of either pair
     * puts them out of step.
     */
    short	NUM_OF_YAKU = 29;
    short	NUM_OF_YAKUMAN = 20;
    short	NUM_OF_JONG_COMMAND = 10;
    short	NUM_OF_SOUNDTRACK = 2;
    short	NEXT_NEWHAI = -1;
    short	LOG_COUNT = 15;
    short	QUEUE_COUNT = 15;
    /**
     * RON_OK is 0 and RON_NG is 1, the reverse of NG (0) and OK (1), so a result from one pair
     * must never be compared against the other pair's constants.
     */
    short	NG = 0;
    short	OK = 1;
    short	REECHI_NONE = 0;
    short	RON_OK = 0;
    short	RON_NG = 1;
    // チェック種別
    short	CHECK_MATI = 0;
    short	CHECK_HORA = 1;
    short	CHECK_TENPAI = 2;
    short	CHECK_COMTHINK = 3;
    short	CHECK_FURITEN = 4;
    short	CHECK_REECHI = 5;
    short	CHECK_MATI2 = 6;
    //
    short	SHANTEN_INIT = 78;	// 最大シャンテン
    short	SHANTEN_ETC = 6;		// その他テンパイ/手詰まり
    short	SHANTEN_TENPAI = 5;	// テンパイ
    short	SHANTEN_PENKAN = 5;	// 辺張/嵌張
    short	SHANTEN_RYANMEN = 3;
    short	SHANTEN_SHANPON = 4;
    short	SHANTEN_FUYOU = 6;	// 不要な牌
    /**
     * Evaluates to 3 << 2 = 12.
     */
    short	SHANTEN_TACTICAL = ((9-6)<<2);	// 押し引きの基準
    /**
     * The gaps equal the differences between the wait values above: SHANTEN_SHANPON −
     * SHANTEN_RYANMEN = 4 − 3 = 1 and SHANTEN_PENKAN − SHANTEN_RYANMEN = 5 − 3 = 2.
     */
    short	SHANTEN_GAP_S_R = 1;
    short	SHANTEN_GAP_PK_R = 2;
    //
    short	TAC_NONE=0x0;
    short	TAC_WAN=0x01;		// 萬子
    short	TAC_PIN=0x02;		// 筒子
    short	TAC_SOU=0x04;		// 索子
    short	TAC_FANPAI=0x08;
    /**
     * TAC_CHANTA (0x20) and TAC_TOITOI (0x10) are declared out of bit order, but every TAC bit is
     * still distinct.
     */
    short	TAC_CHANTA=0x020;
    short	TAC_TOITOI=0x010;
    short	TAC_HONITU=0x040;
    short	TAC_DORA=0x0100;
    /**
     * TACTICAL_NAKI ORs every TAC bit from 0x01 to 0x40 into 0x7F and leaves out TAC_DORA (0x100).
     * TACTICAL_HONITU is 0x40 | 0x04 | 0x02 | 0x01 = 0x47.
     */
    short	TACTICAL_NAKI = (TAC_HONITU|TAC_CHANTA|TAC_TOITOI|TAC_FANPAI|TAC_PIN|TAC_SOU|TAC_WAN);
    short	TACTICAL_HONITU = (TAC_HONITU|TAC_SOU|TAC_PIN|TAC_WAN);
    // COMキャラの打ち筋
    int	COMCHARA_NONE = 0x0;
    int	COMCHARA_DAMA = 0x1;
    int	COMCHARA_NOTHINK = 0x2;
    int	COMCHARA_MOKU = 0x8;
    int	COMCHARA_NAKI = 0x10;
    int	COMCHARA_TOITOI = 0x100;
    int	COMCHARA_CHANTA = 0x200;
    int	COMCHARA_TANYAO = 0x400;
    int	COMCHARA_RAOTOU = 0x800;
    int	COMCHARA_JIHAI = 0x1000;
    /**
     * 0x800 | 0x1000 = 0x1800, so either bit alone makes an AND with COMCHARA_YAO9 nonzero.
     */
    int	COMCHARA_YAO9 = (COMCHARA_RAOTOU|COMCHARA_JIHAI);
    // yaku ID
    long  Y_NONE = 0x000000000;
    /**
     * Normal yaku and yakuman reuse the same low bits. For example, Y_REECHI and Y_TENHO &
     * Y_YAKUBIT are both 0x1, and only Y_YAKUMANBIT tells them apart. A yaku value must therefore
     * be checked for that bit before its low bits are read against either list.
     */
    long  Y_YAKUMANBIT = 0x80000000;
    long  Y_YAKUBIT = 0x7fffffff;
    /**
     * Y_JUNSEICHUREN's 0x80000 is the top bit of this mask, and Y_TENHO's 0x1 is the bottom.
     */
    long  Y_ALLYAKUMAN = 0x000FFFFF;                      //  通常役満は下から数えて20個
    /**
     * Bits 0–28 run from Y_REECHI (0x1) up to Y_CHINITU (0x10000000).
     */
    long  Y_ALLYAKU = 0x1FFFFFFF;
    // 1翻
    long  Y_REECHI = 0x000000001;
    long  Y_IPPATU = 0x000000002;
    long  Y_TUMO = 0x000000004;
    long  Y_PINFU = 0x000000008;
    long  Y_TANYAO = 0x000000010;
    long  Y_CHANKAN = 0x000000020;
    long  Y_HAITEITUMO = 0x000000040;
    long  Y_HAITEIRON = 0x000000080;
    long  Y_RINSHAN = 0x000000100;
    long  Y_IPEIKO = 0x000000200;
    long  Y_FANPAI = 0x000000400;
    long  Y_CHANTA = 0x000000800;
    long  Y_SANSIKI = 0x000001000;
    long  Y_ITUU = 0x000002000;
    long  Y_TOITOI = 0x000004000;
    long  Y_SANSIKIDOUKOU = 0x000008000;
    long  Y_HONROTO = 0x000010000;
    long  Y_SANANKO = 0x000020000;
    long  Y_SANKANTU = 0x000040000;
    long  Y_SHOSANGEN = 0x000080000;
    // 2翻
    long  Y_CHITOITU = 0x000100000;
    long  Y_DBLREECHI = 0x000200000;
    long  Y_SANRENKO = 0x000400000;
    // 3翻
    long  Y_RYANPEIKO = 0x000800000;
    long  Y_HONITU = 0x001000000;
    long  Y_JUNCHAN = 0x002000000;
    // mangan
    long  Y_NAGASIMANGAN = 0x004000000;
    long  Y_RENHO = 0x008000000;
    // 6翻
    long  Y_CHINITU = 0x010000000;
    // 役満
    long  Y_TENHO = (Y_YAKUMANBIT|0x00000001);
    long  Y_CHIHO = (Y_YAKUMANBIT|0x00000002);
    long  Y_TUISO = (Y_YAKUMANBIT|0x00000004);
    long  Y_SUANKO = (Y_YAKUMANBIT|0x00000008);
    long  Y_RYUISO = (Y_YAKUMANBIT|0x00000010);
    long  Y_SUSIHO = (Y_YAKUMANBIT|0x00000020);       //  四風連打
    long  Y_DAISANGEN = (Y_YAKUMANBIT|0x00000040);
    long  Y_CHURENPOTO = (Y_YAKUMANBIT|0x00000080);
    long  Y_CHINROTO = (Y_YAKUMANBIT|0x00000100);
    long  Y_KOKUSI = (Y_YAKUMANBIT|0x00000200);
    long  Y_SUKANTU = (Y_YAKUMANBIT|0x00000400);
    long  Y_DAISHARIN = (Y_YAKUMANBIT|0x00000800);             // 大車輪
    long  Y_SUURENKO = (Y_YAKUMANBIT|0x00001000);
    long  Y_BENIKUJAKU = (Y_YAKUMANBIT|0x00002000);
    long  Y_DAISICHISEI = (Y_YAKUMANBIT|0x00004000);      // 大七星
    long  Y_SHEESANPUTA = (Y_YAKUMANBIT|0x00008000);
    long  Y_DAISUSI = (Y_YAKUMANBIT|0x00010000);          // 大四喜
    long  Y_KOKUSI13MEN = (Y_YAKUMANBIT|0x00020000);
    long  Y_SUANKOTANKI = (Y_YAKUMANBIT|0x00040000);
    long  Y_JUNSEICHUREN = (Y_YAKUMANBIT|0x00080000);     // 純正九蓮宝燈
    // 牌群
    long  JIBIT_NONE = 0x00000000;
    /**
     * JIBIT masks use seven bits, as many as the honor indices 27–33. JIBIT_ALLHAI, JIBIT_YAO9HAI,
     * JIBIT_CHANTAHAI and JIBIT_DAISICHISEI all equal 0x7f, with all seven set.
     */
    long  JIBIT_ALLHAI = 0x0000007f;
    long  JIBIT_YAO9HAI = 0x0000007f;
    long  JIBIT_CHANTAHAI = 0x0000007f;
    /**
     * JIBIT_KAZEHAI (0x0f) and JIBIT_SANGENHAI (0x70) split those seven bits four and three, the
     * same split as indices 27–30 and 31–33. The JIBIT masks equal to 0x0 select no bit at all.
     */
    long   JIBIT_SANGENHAI = 0x00000070;
    long   JIBIT_KAZEHAI = 0x0000000f;
    long  JIBIT_CHUCHANHAI = 0x0,
                   JIBIT_456SUUHAI = 0x0,
                   JIBIT_DAISICHISEI = 0x0000007f,
                   JIBIT_BENIKUJAKU = 0x00000040,
                   JIBIT_DAISHARIN = 0x0,
                   JIBIT_NOTRYUISO = 0x0000005f;
    //	数牌
    long  SUBIT_ALLHAI = 0x07ffffff;
    /**
     * SUBIT_YAO9HAI, 0x04060301, sets bits 0, 8, 9, 17, 18 and 26, the first and last position of
     * each suit block. SUBIT_PINSOUHAI and the other sums use + rather than |, which gives the
     * same result only because the added masks share no bits.
     */
    long  SUBIT_CHUCHANHAI = 0x03F9FCFE,
                 SUBIT_PIN = 0x0003fe00,
                 SUBIT_SOU = 0x07fc0000,
                 SUBIT_NONE = 0,
                 SUBIT_1TO9 = 0x000001ff,
                 SUBIT_WAN = 0x000001ff,
                 SUBIT_PINSOUHAI = (SUBIT_PIN+SUBIT_SOU),
                 SUBIT_WANPINHAI = (SUBIT_WAN+SUBIT_PIN),
                 SUBIT_WANSOUHAI = (SUBIT_WAN+SUBIT_SOU),
                 SUBIT_YAO9HAI = 0x04060301,
                 SUBIT_CHANTAHAI = 0x071F8FC7,
                 SUBIT_NOTRYUISO = 0x0547FFFF,
                 SUBIT_DAISICHISEI = 0x0,
                 SUBIT_456SUUHAI = 0x00e07038,
                 SUBIT_BENIKUJAKU = 0x05440000,
                 SUBIT_DAISHARIN = 0x0001fc00;
    //  点棒状況
    short  BITP_JIKA = 0x1;                       //	自家
    /**
     * Each BITP value is 1 shifted by the matching PLAYER_ index, e.g. BITP_TOIMEN = 1 <<
     * PLAYER_TOIMEN = 0x4. BITP_ALL ORs all four together.
     */
    short  BITP_SIMOCHA = 0x2;                    //	下家
    short  BITP_TOIMEN = 0x4;                     //	対面
    short  BITP_KAMICHA = 0x8;                    //	上家
    short  BITP_ALL = 0xF;
    short  BITP_NONE = 0x0;
    // 通知Ｃmd
    short  KAN_OFF = 0;
    short  KAN_ON = 1;
    /**
     * The CNAKI values step by two: the VS group takes 0, 2 and 4, and the CPU group takes 6, 8
     * and 10. CSUTEHAI_SUBCMD (1) falls between CSUTEHAI_HAIID (0) and CSUTEHAI_CURX (2), although
     * it is declared after them.
     */
    short CNAKI_VS_DOBIT = 0, CNAKI_VS_CURX = 2, CNAKI_VS_HOLD = 4;
    short CNAKI_CPU_DOBIT = 6, CNAKI_CPU_CURX = 8, CNAKI_CPU_HOLD = 10;
    short CSUTEHAI_HAIID = 0, CSUTEHAI_CURX = 2, CSUTEHAI_SUBCMD = 1, CSUTEHAI_HOLD = 4;
    // 山残数
    short ZAN_TACNAKI	= 40;
    short ZAN_PEI1TUMO	= 66;
    short ZAN_SHA1TUMO	= 67;
    short ZAN_NAN1TUMO	= 68;
    short ZAN_TON1TUMO	= 69;
    /**
     * 136 = NUM_OF_HAI × 4 = 34 × 4.
     */
    short ZAN_INIT		= 136;	// 初期山残数
    // Ｘｓｙｎｃ
    short  CSYNC_DUMMY = 0;
    // 流局
    short  RYUKYOKU_NONE = 0;
    short  RYUKYOKU_HOANPAI = 1;
    short  RYUKYOKU_4KANTU = 2;
    short  RYUKYOKU_9YAO9HAI = 3;
    short  RYUKYOKU_4FURENTA = 4;
    short  RYUKYOKU_3CHANHO = 5;
    short  RYUKYOKU_4REECHI = 6;
    // 風，局
    short  CKAZE_KAZE = 0;
    short  CKAZE_KYOKU = 1;
    short  CKAZE_RULE = 2;
    short  CKAZE_C1AVA = 4;
    short  CKAZE_C2AVA = 8;
    //
    short  CREMATCH_KAZE = 0;
    // 九種九牌
    short  CHAIPAI_HAINUM = 0;
    short  CHAIPAI_HAIS = 1;
    // 赤ドラＩＤ
    short   AKADORA_HID_PIN = 52;
    short   AKADORA_HID_SOU = 88;
    short   AKADORA_HID_WAN1 = 16;
    short   AKADORA_HID_WAN2 = 17;
    //	ゲームルール
    short	RULEBIT_WINEND_ON       = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_WINEND.ordinal());
    short	RULEBIT_EXTRAROUND_ON   = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_EXTRAROUND.ordinal());
    short	RULEBIT_AKADORA_ON      = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_AKADORA.ordinal());
    short	RULEBIT_KUITAN_ON       = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_KUITAN.ordinal());
    short	RULEBIT_3RENKO_ON       = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_3RENKO.ordinal());
    short	RULEBIT_RENHO_ON        = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_RENHO.ordinal());
    short	RULEBIT_NAGASI_ON       = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_NAGASI.ordinal());
    short	RULEBIT_DAISHARIN_ON       = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_DAISHARIN.ordinal());
    short	RULEBIT_4RENKO_ON       = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_4RENKO.ordinal());
    short	RULEBIT_BENIKUJAKU_ON   = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_BANIKUJAKU.ordinal());
    short   RULEBIT_DAISICHISEI_ON   = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_DAISICHISEI.ordinal());
    short   RULEBIT_SHEESAN_ON   = (short) (1 << MahjongSysIF.ConfRule.CONFRULE_SHEESAN.ordinal());
    /**
     * The default turns on RULEBIT_KUITAN_ON and RULEBIT_AKADORA_ON only; every other rule bit
     * starts off.
     */
    short	RULEBIT_DEFAULT         = (short) (RULEBIT_KUITAN_ON|RULEBIT_AKADORA_ON);
    //	コマンド
    short	SUTEHAI_RONMARK = (short)Kaze.NUM_OF_KAZE.ordinal();
    /**
     * TonKyoku.NAN_1KYOKU has ordinal 4, the number of TON_ entries before it. VSKYOKU_TONNAN
     * below takes NUM_OF_TONNAN's ordinal, which is 8.
     */
    short	NUM_OF_TONFUU = (short)TonKyoku.NAN_1KYOKU.ordinal();
    // 局
    short	VSKYOKU_TONFUU = NUM_OF_TONFUU;
    short	VSKYOKU_TONNAN = (short)TonKyoku.NUM_OF_TONNAN.ordinal();
    short	VSKYOKU_OYA2 = 2;
    /**
     * Holds {2, 4, 8}, one entry for each KyokuLength value before NUM_OF_VSCONFKYOKU. Only the
     * field is final, so the array's elements can still be reassigned.
     */
    int[] rulekyoku_table=new int[] {VSKYOKU_OYA2,VSKYOKU_TONFUU,VSKYOKU_TONNAN};
    // 鳴き系統
    short DO_CHIEE=(0x0);
    short DO_PON=(0x1);
    short DO_MINKAN=(0x2);
    short DO_RON=(0x3);
    short DO_PASS=(0x4);
    short DO_REECHI=(0x5);
    short DO_TUMOKAN=(0x6);
    short DO_TUMO=(0x7);
    short DO_9SYUYAO9HAI=(0x8);
    short DO_CANCEL=(0x9);
    //
    short DOBIT_NONE=0;
    short DOBIT_CHIEE	=(1<<DO_CHIEE);
    short DOBIT_PON=(1<<DO_PON);
    short DOBIT_RON=(1<<DO_RON);
    short DOBIT_MINKAN=(1<<DO_MINKAN);
    /**
     * 0x1 + 0x4 + 0x2 = 0x7. The + acts as | here because the three bits are distinct.
     */
    short DOBIT_NAKI=(DOBIT_CHIEE+DOBIT_PON+DOBIT_MINKAN);
    short DOBIT_REECHI=(1<<DO_REECHI);
    short DOBIT_PASS=(1<<DO_PASS);
    // 特殊
    short DOBIT_TUMO=(1<<DO_TUMO);
    short DOBIT_TUMOKAN=(1<<DO_TUMOKAN);
    short DOBIT_CANCEL=(1<<DO_CANCEL);
    short DOBIT_9SYUYAO9HAI=(1<<DO_9SYUYAO9HAI);
    //
    short DO_NONE=(-1);
    short DO_NOP=(-2);
    short DO_OK=(-3);
    short DO_COMMAND=(-4);
    short DO_DECIDE=(-6);
    short DO_WAIT=(-5);
    //	ＣＣｍｄ送信パケット
    short POS_SEND_SIZE = 0,  // 送信データ量(short)
                 POS_SEND_RETRY = 1,  // リトライカウンタ(short)
                 POS_SEND_VSCMD= 2,  // VSCMD
                 POS_SEND_ID = 3,  // ユニークID(long)
                 POS_SEND_TIME = 7, // サーバー時間
                 POS_SEND_CDIGIT = 11,  // ＣＤｉｇｉｔ(byte)
                 POS_SEND_CMDDATA = 12;  // コマンドデータ
    // コマンドサイズ
    short CVS_YESNO	=0;
    /**
     * SZCMD_HEAD (12) equals POS_SEND_CMDDATA, which comes after POS_SEND_ID's four positions 3–6
     * and POS_SEND_TIME's four positions 7–10. The sizes below are written as sums, e.g.
     * SZCMD_SUTEHAI = 1 + 2 + 3 = 6 and SZCMD_NAKI = 1 + 3 + 8 = 12.
     */
    short SZCMD_REMATCH	=1;
    short SZCMD_SUTEHAI	=(1+2+3);
    short SZCMD_HEAD	=12;
    short SZCMD_VS	=1;
    short SZCMD_XSYNC = 1;
    short SZCMD_KYOKU = 68;
    short SZCMD_KAZE = 12;
    short SZCMD_NAKI = (1+3+8);
    short SZCMD_HAIPAI = (1+1);
    // コマンド
    short	VSCMD_NONE =0;
    /**
     * Each VSCMD is a distinct single character. VSCMD_NONE is numeric 0 and so differs from all
     * of them.
     */
    char	VSCMD_CHAT = 'C';
    char	VSCMD_HAIPAI = 'H';
    char	VSCMD_KAZE = 'I';
    char	VSCMD_NAKI = 'N';
    char	VSCMD_OK = '_';
    char	VSCMD_PING = '*';
    char	VSCMD_REMATCH = 'R';
    char	VSCMD_RETRY = '+';
    char	VSCMD_SUTEHAI = 'S';
    char	VSCMD_VS = 'V';
    char	VSCMD_XSYNC = 'X';
    //	player
    short  NUM_OF_PLAYERS = 4;
    //	手牌情報
    short PLAYER_JIKA = 0,	PLAYER_SIMOCHA = 1,	PLAYER_TOIMEN = 2,	PLAYER_KAMICHA = 3,	PLAYER_NONE = -1;
    /**
     * NUM_OF_VSPLAYER is 3, the seats other than PLAYER_JIKA, and PLAYER_NONE (−1) lies outside
     * the valid indices 0–3.
     */
    short NUM_OF_VSPLAYER = (NUM_OF_PLAYERS-1);
    short TEHAI_CLOSE = 0, TEHAI_OPEN = 1, TEHAI_FUSE = 2;
    // 音
    short TRACK_SE = 0;
    short TRACK_BGM = 1;
    // Debug
    short DBGOPT_NONE = 0x0000;
    short DBGOPT_HAIOPEN=(0x0001);
    short DBGOPT_COMNAKI=(0x0002);
    short DBGOPT_COMHORA=(0x0004);
    short DBGOPT_OYA=(0x0008);
    short DBGOPT_INITHAIPAI=(0x0010);
    //	VS結果
    char VS_YES = 'y';
    char VS_NO  = 'n';
    //	王牌パラメータ
    short OHHAI_DRAWCOLS = 5, OHHAI_MAX = (short) (HaiOh.NUM_OF_OHHAI.ordinal()-1);
    //	システム
    short OPEN_COUNTBASE = 4;
    //
    short DBG_HAIID_URA = 0x8c;
    short DBG_HAIID_NG = 0x90;
    //
    short MLD_NULL = -1;
    /**
     * PLBITS_ values are offsets from PLBITS_SUTEHAI running 0–13, so NUM_OF_PLBITS (14) is their
     * count. Changing the base shifts every one of them.
     */
    short	NUM_OF_PLBITS = 14;
    short	PLBITS_SUTEHAI=0; 	// 捨て牌
    short	PLBITS_MATIHAI=(PLBITS_SUTEHAI+1) 	// 待ち牌
        ,PLBITS_TOUTU=(PLBITS_SUTEHAI+2)
        ,PLBITS_KOUTU=(PLBITS_SUTEHAI+3)
        ,PLBITS_KEEPHAI=(PLBITS_SUTEHAI+4)
        ,PLBITS_ATAMA=(PLBITS_SUTEHAI+5)
        ,PLBITS_ANKOU=(PLBITS_SUTEHAI+6)
        ,PLBITS_ANJUN=(PLBITS_SUTEHAI+7)
        ,PLBITS_TEHAI=(PLBITS_SUTEHAI+8)		// 手牌
        ,PLBITS_MENZEN=(PLBITS_SUTEHAI+9)
        ,PLBITS_MINKOU=(PLBITS_SUTEHAI+10)	// 明刻
        ,PLBITS_MINJUN=(PLBITS_SUTEHAI+11)	// 明順
        ,PLBITS_MINKAN=(PLBITS_SUTEHAI+12)	// 明槓
        ,PLBITS_ANKAN=(PLBITS_SUTEHAI+13);	// 暗槓

    //	Yakufan_table
    int[][] g_yakufan_table = new int[][] {
        { StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(),
          StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(),
          StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(),
          StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(),
          StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_3FAN.ordinal(), StrResource.S_Y_3FAN.ordinal(), StrResource.S_Y_3FAN.ordinal(),
          StrResource.S_Y_MANGAN.ordinal(), StrResource.S_Y_5FAN.ordinal(), StrResource.S_Y_6FAN.ordinal()
        },
        { StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(),
          StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(),
          StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(),
          StrResource.S_Y_3FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(), StrResource.S_Y_2FAN.ordinal(),
          StrResource.S_Y_MANGAN.ordinal(), StrResource.S_Y_5FAN.ordinal(), StrResource.S_Y_5FAN.ordinal()
        },
        { StrResource.S_Y_YAKUMAN.ordinal(), StrResource.S_Y_YAKUMAN.ordinal(), StrResource.S_Y_YAKUMAN.ordinal(),
          StrResource.S_Y_YAKUMAN.ordinal(), StrResource.S_Y_YAKUMAN.ordinal(), StrResource.S_Y_YAKUMAN.ordinal(),
          StrResource.S_Y_YAKUMAN.ordinal(), StrResource.S_Y_YAKUMAN.ordinal(), StrResource.S_Y_YAKUMAN.ordinal(),
          StrResource.S_Y_YAKUMAN.ordinal(), StrResource.S_Y_YAKUMAN.ordinal(), StrResource.S_Y_YAKUMAN.ordinal(),
          StrResource.S_Y_YAKUMAN.ordinal(), StrResource.S_Y_YAKUMAN.ordinal(), StrResource.S_Y_YAKUMAN.ordinal(),
          StrResource.S_Y_YAKUMAN.ordinal(),
          StrResource.S_Y_WYAKUMAN.ordinal(), StrResource.S_Y_WYAKUMAN.ordinal(), StrResource.S_Y_WYAKUMAN.ordinal(), StrResource.S_Y_WYAKUMAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal(),
          StrResource.S_Y_1FAN.ordinal(), StrResource.S_Y_1FAN.ordinal()
        }
    };

    /**
     * TTEHAI, TSUTEHAI, TSARASIINF and TOHHAI declare nothing beyond JongPai, so they differ from
     * it and from each other only as types.
     */
    class TTEHAI extends JongPai {
    }

    class TSUTEHAI extends JongPai {
    }

    class TSARASIINF extends JongPai {
    }

    class TOHHAI extends JongPai {
    }

    /**
     * As in the other enums here, the closing NUM_OF_ entry's ordinal equals the number of entries
     * before it, here 8. Inserting a value before it raises that count.
     */
    enum Vserr {

        VSERR_NONE, // 通常に動作
        VSERR_DISCONNECT,
        VSERR_DISCONNECT_END,
        VSERR_USER_DISCONNECT,
        VSERR_USER_DISCONNECT_END,
        VSERR_NOP, // 一定期間操作なし
        VSERR_NOP_AGREE,
        VSERR_NOP_AGREE_END,
        NUM_OF_VSERRMESSAGE
    }

    enum HaiType { // 牌タイプ

        HAITYPE_WAN, // 萬子
        HAITYPE_PIN, // 筒子(ぴん)
        HAITYPE_SOU, // 索子
        HAITYPE_JI, // 字牌(東南西北白発中：ずーぱい)
        HAITYPE_NONE
    }

    enum Suuhai {
        SUUHAI_1,
        SUUHAI_2,
        SUUHAI_3,
        SUUHAI_4,
        SUUHAI_5,
        SUUHAI_6,
        SUUHAI_7,
        SUUHAI_8,
        SUUHAI_9
    }

    /**
     * KAZE_TON to KAZE_PEI have ordinals 0–3, in the same order as H_TON to H_PEI. H_TON plus an
     * ordinal therefore equals the matching index, e.g. 27 + 2 = 29 = H_SHA.
     */
    enum Kaze { // 風

        KAZE_TON, KAZE_NAN, KAZE_SHA, KAZE_PEI, NUM_OF_KAZE
    }

    /**
     * Fourteen entries come before NUM_OF_OHHAI, so OHHAI_MAX, defined as that ordinal minus 1, is
     * 13, the highest HaiOh ordinal.
     */
    enum HaiOh {
        HAI_OH01,
        HAI_OH02,
        HAI_OH03,
        HAI_OH04,
        HAI_OH05,
        HAI_OH06,
        HAI_OH07,
        HAI_OH08,
        HAI_OH09,
        HAI_OH10,
        HAI_OH11,
        HAI_OH12,
        HAI_OH13,
        HAI_OH14,
        NUM_OF_OHHAI
    }

    enum Akadora {
        H_AKADORA_5WAN,
        H_AKADORA_5PIN,
        H_AKADORA_5SOU,
        NUM_OF_AKADORA
    }

    enum Tempai { // 聴牌状態

        TENPAI_CHONBO, TENPAI_TENPAI, TENPAI_NOTEN
    }

    enum KyokuLength {

        KYOKU_SHORT, KYOKU_MIDDLE, KYOKU_LONG, NUM_OF_VSCONFKYOKU
    }

    /**
     * Three values precede NUM_OF_YAKUFAN, matching the three rows of g_yakufan_table. Each row
     * holds 29 StrResource ordinals rather than numbers. The third row has 16 S_Y_YAKUMAN entries,
     * then 4 S_Y_WYAKUMAN, then 9 S_Y_1FAN to fill the width.
     */
    enum Yakufan {

        YAKUFAN_MENZEN, YAKUFAN_NAKI, YAKUFAN_YAKUMAN, NUM_OF_YAKUFAN
    }

    enum Softkey {

        SOFTKEY_OK, SOFTKEY_COMMAND, NUM_OF_SOFTKEY
    }

    /**
     * NUM_OF_TONFUU and VSKYOKU_TONNAN are taken from ordinals here, so inserting an entry before
     * NAN_1KYOKU or NUM_OF_TONNAN changes them.
     */
    enum TonKyoku { // 東・南
        TON_1KYOKU, TON_2KYOKU, TON_3KYOKU, TON_4KYOKU, NAN_1KYOKU, NAN_2KYOKU, NAN_3KYOKU, NAN_4KYOKU, NUM_OF_TONNAN
    }

    /**
     * PLAYER_TEMPDATA makes NUM_OF_PLAYERDATAS equal 5. That gives m_player and m_pplayer one more
     * TPlayer than the four seats that size m_playerinf and m_pplayerinf.
     */
    enum Player { // プレイヤーID
        PLAYER_YOU,
        PLAYER_VS1,
        PLAYER_VS2,
        PLAYER_VS3,
        PLAYER_TEMPDATA,
        NUM_OF_PLAYERDATAS
    }

    enum Babits {

        BABITS_USEHAI, NUM_OF_BABITS
    }

    enum KyokuRec {

        KREC_HORAKYOKU,
        KREC_ATARI,
        KREC_HORA,
        KREC_TUMOHORA,
        KREC_1TUMO,
        KREC_1RON,
        KREC_SUTE_AVE,
        KREC_TENSU_AVE,
        KREC_TENSU_MAX,
        KREC_PAY_AVE,
        KREC_PAY_MIN,
        KREC_RYUKYOKU,
        KREC_TENPAI,
        NUM_OF_KYOKUREC
    }

    /**
     * Each constant carries an explicit int that differs from its ordinal, and two constants share
     * the value −1.
     */
    enum ComChara {

        PLY_MALE(-2),
        PLY_FEMALE(-1),
        COM_NONE(-1),
        COM_1(0), COM_2(1), COM_3(2), COM_4(3), COM_5(4), COM_6(5), COM_7(6), COM_8(7), COM_9(8),
        NUM_OF_COMCHARA(9);
        private int value;
        ComChara(int v) {
            value = v;
        }

        /**
         * Returns the constructor value, not the ordinal: for COM_1 to COM_9 it is the ordinal
         * minus 3. PLY_FEMALE and COM_NONE both return −1, so telling those two apart means
         * comparing the constants themselves.
         */
        public int getValue() {
            return value;
        }

    }

    enum YakuPage {

        YAKUPAGE_NORMAL, YAKUPAGE_YAKUMAN, NUM_OF_YAKUPAGE
    }

    enum VsRank {

        VSRANK_1ST, VSRANK_2ND, VSRANK_3RD, VSRANK_4TH, NUM_OF_VSRANK
    }

    enum VsResult {
        VSRESULT_WIN, VSRESULT_LOSE, VSRESULT_DRAW, NUM_OF_VSRESULT
    }

    enum ChieeCombi {
        CHIEE_COMBI_1, //   1パターン目
        CHIEE_COMBI_2,
        CHIEE_COMBI_3,
        NUM_OF_CHIEE_COMBI
    }

    enum KanCombi {
        KAN_COMBI_1, //   1パターン目
        KAN_COMBI_2,
        KAN_COMBI_3,
        NUM_OF_KAN_COMBI
    }

//-----------------------------
// アプリケーションワーク
    class APP_APPDATA implements Cloneable {
        // 共用資源
        public GraphicsTypeIF.GString[] gstring = new GraphicsTypeIF.GString[NUM_OF_GSTRING]; // 文字列
        // サウンドプレイヤー
        public SoundPlayer soundPlayer[] = new SoundPlayer[NUM_OF_SOUNDTRACK];
        //
        public Context context;
        /**
         * Neither context nor viewMain is set by the constructor. Both must be assigned before
         * prepare(), which reads context and viewMain.pixPerScale and passes viewMain to HelpView
         * and RecordView.
         */
        public AppView viewMain;
        /**
         * config is never created in this class, yet destroy() calls config.destroy(), so it must
         * be assigned before destroy() runs.
         */
        public Config config;
        /**
         * The six screen objects stay null until prepare() creates them, and destroy() calls
         * destroy() on each of them, so prepare() must have run first.
         */
        public Title title;
        public VSMahjong vsjong;
        public VSCharaSelect charasel;
        public HelpView help;
        public RecordView recview;
        public SystemConfig sysconfig;
        // シーン
        public int m_gphase;
        public int m_gstep;
        public int m_gphase_backup;
        public int m_gstep_backup;
        public int m_help_gstep_backup;
        public int m_pause_gstat_backup;
        public int m_pause_gstep_backup;
        public int m_gstat;
        // サウンドエフェクト
        public int soundEffect[];
        /**
         * soundEffect has NUM_SOUNDEFFECT slots, the same number the SoundPool is built for, and
         * destroy() unloads every slot. soundFilepath has NUM_BGMFILE slots.
         */
        public int soundFilepath[];
        public SoundPool seSoundPool;
        public MediaPlayer mediaPlayer;

        // codes
        public boolean isFirstExecute;
        public boolean m_isInstalledOnlineVer;
        public boolean m_isDemoPlay;
        public boolean isSaveGameExist;
        public boolean m_isNeedDrawALL;    // ＩＯＳ用
        public int m_pos, m_camera_gstep_backup;
        public int m_turn;
        public int levelOfDetail;
        public float unitOfMilli;		// ミリあたりのピクセル値
//---------------------------------
//	VSNET
        public int m_vsmode;
//	VSネットワーク用
        public VsNet m_vsnet;
        /**
         * None of the three network references is created in the constructor or in prepare();
         * destroy() only sets them to null.
         */
        public VsNetBlue m_vsBlue;
        public VsNetWiFi m_vsWiFi;
// カメラ
        public GraphicsTypeIF.CameraEye camera;
        public GraphicsTypeIF.CameraEye myCamera;
        public GraphicsTypeIF.CameraEye horaCamera;
        public float m_cameraCancel;
        public CGPoint m_cameraTouch;
        public int m_cameraTouchCount;
        public CGPoint m_cameraMove;
        public int m_cameraGuard;
        // systems
        public int m_eff, m_count, m_fwait;
        //
        public int m_frame;
//
// 各ライフデータ
        public UserRecord record;
        /**
         * m_vswork and m_pvswork are separate TvsWork instances created in the constructor, and
         * destroy() calls destroy() on both.
         */
        public TvsWork m_vswork,	// 表示バッファ
            m_pvswork;	// 送信受信バッファ
        // その他
        public TGameData m_gamedata;
        public THaiBunseki m_htemp;
        // プレイヤー
        public TPlayerInf[] m_playerinf;
        public TPlayerInf[] m_pplayerinf;
        public TPlayer[] m_player;
        public TPlayer[] m_pplayer;
        public short m_dbg_haipai[];
        public int m_dbg_haipai_pos;
        public short m_dbg_pos_recyaku;
        public int m_disp_luck;
        // デバッグ
        public long m_debugoption;
// UI
        public float paiW, paiH, paiD;
////////////////////////////////////////////////////////////////
        public APP_APPDATA() {
            // Fills both slots of soundPlayer, whose length is NUM_OF_SOUNDTRACK (2), so TRACK_SE
            // (0) and TRACK_BGM (1) are its only valid indices.
            for (int i = 0; i < this.soundPlayer.length; i++) {
                this.soundPlayer[i] = new SoundPlayer();
            }
            this.soundEffect = new int[NUM_SOUNDEFFECT];
            this.soundFilepath = new int[NUM_BGMFILE];
            // The first argument caps simultaneous SoundPool streams at NUM_SOUNDEFFECT. Both the
            // pool and the MediaPlayer are created here, before prepare(), and released in
            // destroy().
            this.seSoundPool = new SoundPool(NUM_SOUNDEFFECT, AudioManager.STREAM_MUSIC, 100);
            this.mediaPlayer = new MediaPlayer();
            // Every element of the four player arrays is created here, so no slot starts as null.
            this.m_playerinf = new TPlayerInf[NUM_OF_PLAYERS];
            for (int i = 0; i < this.m_playerinf.length; i++) {
                this.m_playerinf[i] = new TPlayerInf();
            }
            this.m_player = new TPlayer[Player.NUM_OF_PLAYERDATAS.ordinal()];
            for (int i = 0; i < this.m_player.length; i++) {
                this.m_player[i] = new TPlayer();
            }
            this.m_pplayerinf = new TPlayerInf[NUM_OF_PLAYERS];
            for (int i = 0; i < this.m_pplayerinf.length; i++) {
                this.m_pplayerinf[i] = new TPlayerInf();
            }
            this.m_pplayer = new TPlayer[Player.NUM_OF_PLAYERDATAS.ordinal()];
            for (int i = 0; i < this.m_pplayer.length; i++) {
                this.m_pplayer[i] = new TPlayer();
            }
            // The Java array starts zero-filled, holding 67 entries.
            this.m_dbg_haipai = new short[NUM_OF_INITHAIPAI];
            this.record = new UserRecord();
            this.camera = new GraphicsTypeIF.CameraEye();
            this.myCamera = new GraphicsTypeIF.CameraEye();
            this.horaCamera = new GraphicsTypeIF.CameraEye();
            this.m_cameraTouch = new CGPoint();
            this.m_cameraMove = new CGPoint();
            this.m_vswork = new TvsWork();
            this.m_pvswork = new TvsWork();
            this.m_gamedata = new TGameData();
            this.m_htemp = new THaiBunseki();
        }

        //////////////////////////////////////////////////////////////////
        public void prepare() {
            // Fills gstring before building the screens, and reads context and viewMain, so both
            // must be set before this call.
            createGString();
            title = new Title(context, this.viewMain.pixPerScale);
            vsjong = new VSMahjong();
            charasel = new VSCharaSelect();
            sysconfig = new SystemConfig();
            help = new HelpView(viewMain);
            recview = new RecordView(viewMain);
        }
        /**
         * Releases strings first, then unloads sound effects while soundEffect is still allocated,
         * then the pool and player, then each owned object. The references are set to null only
         * after all those calls. A second call reaches the sound-effect loop with soundEffect null
         * and throws NullPointerException.
         */
        public void destroy() {
            freeGString();
            for (int i = 0; i < NUM_SOUNDEFFECT; i++) {
                JongCore.unloadSoundEffect(this, this.soundEffect[i]);
            }
            JongCore.releaseSoundPool(App.g_app);
            JongCore.releaseMediaPlayer(App.g_app);

            this.config.destroy();
            this.record.destroy();
            this.camera.destroy();
            this.myCamera.destroy();
            this.horaCamera.destroy();
            this.title.destroy();
            this.charasel.destroy();
            this.vsjong.destroy();
            this.help.destroy();
            this.recview.destroy();
            this.sysconfig.destroy();

            this.m_vswork.destroy();
            this.m_pvswork.destroy();
            this.m_gamedata.destroy();
            this.m_htemp.destroy();
            for (int i = 0; i < NUM_OF_PLAYERS; i++) {
                this.m_playerinf[i].destroy();
            }
            for (int i = 0; i < Player.NUM_OF_PLAYERDATAS.ordinal(); i++) {
                this.m_player[i].destroy();
            }

            // Clearing happens only after every destroy() call above, because those calls still
            // read these fields.
            this.soundPlayer = null;
            this.soundEffect = null;
            this.soundFilepath = null;
            this.seSoundPool = null;
            this.mediaPlayer = null;

            this.m_playerinf = null;
            this.m_player = null;
            this.m_pplayerinf = null;
            this.m_pplayer = null;
            this.m_dbg_haipai = null;
            this.record = null;

            this.camera = null;
            this.myCamera = null;
            this.horaCamera = null;
            this.m_cameraTouch = null;
            this.m_cameraMove = null;

            this.m_vswork = null;
            this.m_pvswork = null;
            this.m_vsBlue = null;
            this.m_vsWiFi = null;
            this.m_vsnet = null;
            this.m_gamedata = null;
            this.m_htemp = null;
        }
        /**
         * Maps each string resource id i in [__S_GSTRING_START__, __S_GSTRING_END__) to slot i −
         * __S_GSTRING_START__, so the first id lands in slot 0. That range must be no longer than
         * NUM_OF_GSTRING, or the store throws ArrayIndexOutOfBoundsException. Every string gets
         * drawGap −8.
         */
        public void createGString() {
            for (int i = __S_GSTRING_START__; i < __S_GSTRING_END__; i++) {
                int strID = i - __S_GSTRING_START__;
                this.gstring[strID] = Graphics.makeGString(App.STR(i));
                this.gstring[strID].drawGap = -8;
            }
        }
        /**
         * Clears every slot but keeps the array itself, so createGString() can fill it again.
         */
        private void freeGString() {
            for (int i = 0; i < this.gstring.length; i++) {
                this.gstring[i] = null;
            }
        }
    }
    /**
     * The pos initializer gives each new instance its own Point3D, and clone() below replaces the
     * copied reference as well.
     */
    class FallingEffect implements Cloneable {
        public GraphicsTypeIF.Point3D pos = new GraphicsTypeIF.Point3D();
        public float moveX, moveY, startY, roll;

        /**
         * super.clone() copies each field shallowly, so the clone's pos still points at the
         * original's Point3D until it is assigned pos.clone(). The float fields are primitives and
         * are copied by value.
         */
        @Override
        public FallingEffect clone() {
            FallingEffect ret = null;
            try {
                ret = (FallingEffect)super.clone();
                ret.pos = this.pos.clone();
                ret.moveX = this.moveX;
                ret.moveY = this.moveY;
                ret.startY = this.startY;
                ret.roll = this.roll;
            } catch (CloneNotSupportedException cnse) {
                cnse.printStackTrace();
            }
            return ret;
        }
    }
    /**
     * MahjongApp declares nothing of its own, so it has exactly APP_APPDATA's fields, constructor
     * and prepare/destroy order.
     */
    class MahjongApp extends APP_APPDATA {
    }
}
