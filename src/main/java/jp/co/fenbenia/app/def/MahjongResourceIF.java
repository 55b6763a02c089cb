/*
 * Holds the app's resource tables: integer IDs for images, sounds, strings, figure files and
 * languages, plus the arrays those IDs index into. Each IMG_xxx value is a position in g_texinfo.
 * Each TexInfo there names an IMGFILE_xxx, which is a position in g_imgfile_list and g_tex,
 * together with a pixel region of that image. SeResource ordinals index g_soundfile_list, and
 * StrResource ordinals bracket the strings that change with language. Because each link is by
 * position, adding, removing or reordering an entry means updating every parallel table the same
 * way. These constants are compiled into their callers, so changing one requires rebuilding the
 * code that uses it.
 */
package jp.co.fenbenia.app.def;

import jp.co.fenbenia.app.R;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.foundation.TexInfo;
import jp.co.fenbenia.foundation.Texture;

/**
 * リソース指定インターフェース
 */
public interface MahjongResourceIF extends MahjongSysIF
{
	/** リソースロード(LOD)レベル */
	public static final int /*LOD*/ LOD_HIGH =			0;	// default
	/**
	 * Level indices run from 0 to NUM_OF_LOD - 1, and LOD_HIGH (0) is marked as the default.
	 */
	public static final int /*LOD*/ LOD_LOW =			1;
	/**
	 * Equals the number of LOD levels (two), so a per-level array sized with it has one slot for
	 * each of LOD_HIGH and LOD_LOW.
	 */
	public static final int /*LOD*/ NUM_OF_LOD =		2;	///< LODデータ数

	/** 使用画像リソース */
	//--- システム ---
	public static final int		IMG_CORPLOGO =			0;		// 会社ロゴ
	/**
	 * Image IDs are consecutive from 0 with no gaps, because each one is read as the index of its
	 * TexInfo in g_texinfo. Inserting an ID means renumbering every ID after it and adding a
	 * TexInfo at the same position. NUM_OF_IMG is derived from the last ID.
	 */
	public static final int		IMG_PROGRESS =			1;		// プログレスバー
	public static final int		IMG_JONGTAKU =			2;		// 雀卓
	public static final int		IMG_LOGO =				3;		// アプリロゴ
	public static final int		IMG_COPYRIGHT =			4;		// 著作権ロゴ
	/**
	 * IMG_1WAN and IMG_1WAN_SURF both come from the jong-parts file. IMG_1WAN is the 36x46 cell at
	 * (0,0), and the SURF region (2,2,32,42) lies inside it, 2 pixels in from every edge.
	 */
	public static final int		IMG_1WAN =				5;		// 麻雀牌
	public static final int		IMG_1WAN_SURF =			6;		// 麻雀牌
	public static final int		IMG_PAIKAGE =			7;		// 牌影
	public static final int		IMG_RYUKYOKU_RYU =		8;		// 流局 (流)
	public static final int		IMG_RYUKYOKU_KYOKU =	9;		// 流局 (局)
	//--- 各種文字 ---
	public static final int		IMG_STR_CHONBO =		10;		// 「チョンボ」
	/**
	 * The text images from IMG_STR_CHONBO to IMG_STR_KAZOEYAKUMAN all map to separate regions of
	 * the jong-parts file. Their IDs are consecutive, but their positions in the texture are not
	 * in that order.
	 */
	public static final int		IMG_STR_TENPAI =		11;		// 「テンパイ」
	public static final int		IMG_STR_NOTEN =			12;		// 「ノーテン」
	public static final int		IMG_STR_CHIEE =			13;		// 「チー」
	public static final int		IMG_STR_PON =			14;		// 「ポン」
	public static final int		IMG_STR_KAN =			15;		// 「カン」
	public static final int		IMG_STR_RIICHI =		16;		// 「リーチ」
	public static final int		IMG_STR_RON =			17;		// 「ロン」
	public static final int		IMG_STR_TUMO =			18;		// 「ツモ」
	public static final int		IMG_STR_MANGAN =		19;		// 「満貫」
	public static final int		IMG_STR_HANEMAN =		20;		// 「跳満」
	public static final int		IMG_STR_BAIMAN =		21;		// 「倍満」
	public static final int		IMG_STR_SANBAIMAN =		22;		// 「三倍満」
	public static final int		IMG_STR_YAKUMAN =		23;		// 「役満」
	public static final int		IMG_STR_KAZOEYAKUMAN =	24;		// 「数え役満」
	// --- プレイヤー選択 ---
	public static final int		IMG_BTN_SPRING =		25;		// 「春」
	/**
	 * The four season buttons and IMG_BTN_BASE are five separate regions of the jong-parts file,
	 * each with its own size. For example, IMG_BTN_SPRING is 37x50 and IMG_BTN_WINTER is 60x68.
	 */
	public static final int		IMG_BTN_SUMMER =		26;		// 「夏」
	public static final int		IMG_BTN_AUTUMN =		27;		// 「秋」
	public static final int		IMG_BTN_WINTER =		28;		// 「冬」
	public static final int		IMG_BTN_BASE =			29;		// 春夏秋冬のベースイメージ
	// --- メイン・メニュー ---
	public static final int		IMG_MENU_PAI =			30;		// メニュー枠用の牌
	/**
	 * IMG_MENU_PAI and IMG_MENU_WAKU are the same 36x46 size as the IMG_1WAN cell. They sit one
	 * above the other at x=299, with y=402 and y=450.
	 */
	public static final int		IMG_MENU_WAKU =			31;		// メニュー枠
	//--- 各種アイコン ---
	public static final int		IMG_SYSICON_PAUSE =		32;		// 一時中断
	/**
	 * The first six system icons are 38x38 cells in one row of the system-parts file at y=88, with
	 * x = 38 * k. PAUSE is at 0, PLAY at 38, HELP at 76, EXIT at 114, VSINFO at 152 and BACK at
	 * 190.
	 */
	public static final int		IMG_SYSICON_PLAY =		33;		// 再開
	public static final int		IMG_SYSICON_HELP =		34;		// ヘルプ
	public static final int		IMG_SYSICON_EXIT =		35;		// 終了
	public static final int		IMG_SYSICON_VSINFO =	36;		// 対戦情報
	public static final int		IMG_SYSICON_BACK =		37;		// 戻る
	/**
	 * The four NAKI/MELD icons fill a 2x2 block of 38-pixel cells at the top-left of the
	 * system-parts file. NAKI_ON is at (0,0), MELD_ON at (0,38), NAKI_OFF at (38,0) and MELD_OFF
	 * at (38,38).
	 */
	public static final int		IMG_SYSICON_NAKI_ON =	38;		// 鳴き解禁
	public static final int		IMG_SYSICON_MELD_ON =	39;		// 鳴く可能
	public static final int		IMG_SYSICON_NAKI_OFF =	40;		// 鳴き禁止
	public static final int		IMG_SYSICON_MELD_OFF =	41;		// 鳴く不可
	//-----
	public static final int		IMG_SUB_ARROW =			42;		// 矢印
	/**
	 * The four arrow images are 45x38 regions in one row of the logo file at y=218. Their order in
	 * the texture (MINUS at 0, PLUS at 46, SUB at 92, ADD at 138) differs from the order of their
	 * IDs.
	 */
	public static final int		IMG_SUB_ARROW_MINUS =	43;		// 矢印（マイナス）
	public static final int		IMG_ADD_ARROW_PLUS =	44;		// 矢印（プラス）
	public static final int		IMG_ADD_ARROW =			45;		// 矢印
	//--- 文字 ---
	public static final int		IMG_TON =				46;		// 「東」
	/**
	 * Each wind has a kanji ID and an _ENG ID, with the kanji on even values and the English
	 * letter on the following odd value. The kanji sit at y=458, x = 112, 146, 180, 214, a
	 * 34-pixel step. N, S and W sit in the same row at x = 10, 44, 78, but E comes from (346,187).
	 */
	public static final int		IMG_TON_ENG =			47;		// "E"
	public static final int		IMG_NAN =				48;		// 「南」
	public static final int		IMG_NAN_ENG =			49;		// "S"
	public static final int		IMG_SHA =				50;		// 「西」
	public static final int		IMG_SHA_ENG =			51;		// "W"
	public static final int		IMG_PEI =				52;		// 「北」
	public static final int		IMG_PEI_ENG =			53;		// "N"
	//--- チェックボックス ---
	public static final int		IMG_CHECK_OFF =			54;		// 未チェック状態
	/**
	 * The checked and unchecked boxes are both 32x32 but come from unrelated spots in the
	 * jong-parts file, (352,188) and (203,318).
	 */
	public static final int		IMG_CHECK_ON =			55;		// チェック状態
	//--- スライドバー ---
	public static final int		IMG_SLIDEBAR_L =		56;		// スライドバー (L)
	/**
	 * The slide bar is built from three 9-pixel-high pieces that sit side by side at x = 243, 252,
	 * 274. Those are a 9-wide left cap, a 22-wide middle and a 9-wide right cap. The knob,
	 * IMG_SLIDEBAR_POINT, comes from a different file, system parts.
	 */
	public static final int		IMG_SLIDEBAR_C =		57;		// スライドバー (C)
	public static final int		IMG_SLIDEBAR_R =		58;		// スライドバー (R)
	public static final int		IMG_SLIDEBAR_POINT =	59;		// スライドバー (point)
	/**
	 * The scroll-bar pieces follow the same left/middle/right pattern at 15 pixels high, with
	 * widths 9, 15 and 9 at x = 248, 257, 272 on row 497.
	 */
	public static final int		IMG_SCROLLBAR_L =		60;		// スクロールバー
	public static final int		IMG_SCROLLBAR_C =		61;		// スクロールバー
	public static final int		IMG_SCROLLBAR_R =		62;		// スクロールバー
	//--- コマンド背景 ---
	public static final int		IMG_CMD_BASE =			63;		// コマンドベース（縮小）
	/**
	 * The _REV variants come from regions directly below or beside their normal forms.
	 * IMG_CMD_BASE is at (76,126) and IMG_CMD_BASE_REV at (76,169), both 41x41. IMG_TOUCHMARK is
	 * at x=0 and IMG_TOUCHMARK_REV at x=39, both 37x37.
	 */
	public static final int		IMG_CMD_BASE_REV =		64;		// コマンドベース（縮小）
	public static final int		IMG_CMD_BASE_WIDE =		65;		// コマンドベース（拡大）
	public static final int		IMG_CMDMENU_BASE =		66;		// コマンドメニュー
	public static final int		IMG_TOUCHMARK =			67;		// タッチマーク
	public static final int		IMG_TOUCHMARK_REV =		68;		// タッチマーク
	//--- 場代・供託用 ---
	public static final int		IMG_TARGET =			69;
	/**
	 * IMG_TARGET (80x80) and IMG_LUCKY (139x36) both come from the system-parts file.
	 */
	public static final int		IMG_LUCKY =				70;
	//--- 数字 ---
	public static final int		IMG_0 =					71;		// 0
	/**
	 * The digit IDs are consecutive, so IMG_0 + d is the ID for digit d. For example, IMG_0 + 7 =
	 * 78 = IMG_7. In the texture, each digit is a 14x18 cell on row y=494 at x = 15 * d, so IMG_7
	 * is at x=105. IMG_PLUS (x=150) and IMG_MINUS (x=165) continue the same 15-pixel step.
	 */
	public static final int		IMG_1 =					72;		// 1
	public static final int		IMG_2 =					73;		// 2
	public static final int		IMG_3 =					74;		// 3
	public static final int		IMG_4 =					75;		// 4
	public static final int		IMG_5 =					76;		// 5
	public static final int		IMG_6 =					77;		// 6
	public static final int		IMG_7 =					78;		// 7
	public static final int		IMG_8 =					79;		// 8
	public static final int		IMG_9 =					80;		// 9
	public static final int		IMG_PLUS =				81;		// '+'
	public static final int		IMG_MINUS =				82;		// '-'
	/**
	 * IMG_1000TENBO and IMG_100TENBO are 19x20 regions just past the digit row, at x=180 and
	 * x=200. IMG_ZAN follows at x=220 and is 22x22.
	 */
	public static final int		IMG_1000TENBO =			83;		// 1000点棒
	public static final int		IMG_100TENBO =			84;		// 100点棒
	public static final int		IMG_ZAN =				85;		// 残り
	public static final int		IMG_REST =				86;		// 残り山
	public static final int		IMG_ARROW =				87;		// ＞
	//--- メッセージ ---
	public static final int		IMG_FUKIDASI =			88;		// フキダシ
	/**
	 * IMG_ICON_CAMERA is a 23x19 region of the jong-parts file. The other message images in this
	 * group come from the system-parts file.
	 */
	public static final int		IMG_ICON_CAMERA =		89;		// カメラアイコン
	public static final int		IMG_FURITEN =			90;		// フリテン
	/**
	 * IMG_FURITEN and IMG_SACREDDIS are the same 71x24 size and are stacked at x=0, with y=208 and
	 * y=232.
	 */
	public static final int		IMG_SACREDDIS =			91;
	public static final int		IMG_EXCLAMATION =		92;		// !マーク
	//--- ウィンドウ枠 ---
	public static final int		IMG_WIN_LT =			93;
	/**
	 * Each window frame is a nine-piece set in row-major order: LT, T, RT, L, centre, R, LB, B,
	 * RB. The piece in row r and column c is therefore IMG_WIN_LT + 3*r + c, so IMG_WIN_LT + 4 =
	 * 97 = IMG_WIN. The corners are 16 pixels, the edges are 8 thick and the centre is 8x8. In the
	 * first frame the right-hand column is 15 pixels wide.
	 */
	public static final int		IMG_WIN_T =				94;
	public static final int		IMG_WIN_RT =			95;
	public static final int		IMG_WIN_L =				96;
	public static final int		IMG_WIN =				97;		// ウィンドウ (中央)
	public static final int		IMG_WIN_R =				98;
	public static final int		IMG_WIN_LB =			99;
	public static final int		IMG_WIN_B =				100;
	public static final int		IMG_WIN_RB =			101;
	/**
	 * The second frame uses the same nine-piece order starting at (357,472) in the jong-parts
	 * file. Unlike the first frame, its right-hand column is 16 pixels wide.
	 */
	public static final int		IMG_WIN2_LT =			102;
	public static final int		IMG_WIN2_T =			103;
	public static final int		IMG_WIN2_RT =			104;
	public static final int		IMG_WIN2_L =			105;
	public static final int		IMG_WIN2 =				106;	// ウィンドウ２ (中央)
	public static final int		IMG_WIN2_R =			107;
	public static final int		IMG_WIN2_LB =			108;
	public static final int		IMG_WIN2_B =			109;
	public static final int		IMG_WIN2_RB =			110;
	//--- プレイヤー画像 ---
	public static final int		IMG_PLAYER1 =			111;	// プレイヤー画像１
	/**
	 * Portraits are 80x80 cells on an 84-pixel grid that starts at (4,4). CHARAn is at column
	 * (n-1) % 3 and row (n-1) / 3, giving x = 4 + 84*col and y = 4 + 84*row. For example, CHARA6
	 * is at column 2, row 1, which is (172,88).
	 */
	public static final int		IMG_PLAYER2 =			112;	// プレイヤー画像２
	public static final int		IMG_CHARA1 =			113;	// キャラ画像１
	public static final int		IMG_CHARA2 =			114;	// キャラ画像２
	public static final int		IMG_CHARA3 =			115;	// キャラ画像３
	public static final int		IMG_CHARA4 =			116;	// キャラ画像４
	public static final int		IMG_CHARA5 =			117;	// キャラ画像５
	public static final int		IMG_CHARA6 =			118;	// キャラ画像６
	public static final int		IMG_CHARA7 =			119;	// キャラ画像７
	public static final int		IMG_CHARA8 =			120;	// キャラ画像８
	public static final int		IMG_CHARA9 =			121;	// キャラ画像９
	//--- eye ---
	public static final int		IMG_EYE_PLAYER1 =		122;	// eyeプレイヤー画像１
	/**
	 * Each eye region is an 80x30 strip cut from the same cell as the matching portrait, starting
	 * 20 pixels below the cell's top. For example, the CHARA6 cell starts at y=88, so
	 * IMG_EYE_CHARA6 is at (172,108). Its ID is always the portrait ID plus 11, so IMG_CHARA6
	 * (118) + 11 = 129.
	 */
	public static final int		IMG_EYE_PLAYER2 =		123;	// eyeプレイヤー画像２
	public static final int		IMG_EYE_CHARA1 =		124;	// eyeキャラ画像１
	public static final int		IMG_EYE_CHARA2 =		125;	// eyeキャラ画像２
	public static final int		IMG_EYE_CHARA3 =		126;	// eyeキャラ画像３
	public static final int		IMG_EYE_CHARA4 =		127;	// eyeキャラ画像４
	public static final int		IMG_EYE_CHARA5 =		128;	// eyeキャラ画像５
	public static final int		IMG_EYE_CHARA6 =		129;	// eyeキャラ画像６
	public static final int		IMG_EYE_CHARA7 =		130;	// eyeキャラ画像７
	public static final int		IMG_EYE_CHARA8 =		131;	// eyeキャラ画像８
	public static final int		IMG_EYE_CHARA9 =		132;	// eyeキャラ画像９
	//---
	public static final int		IMG_BORDER =			133;	// ウィンドーの縁どり
	/**
	 * IMG_FILLRECT is a 10x10 region of the first image file, read with PIX2UVx2 like the other
	 * entries at the end of the table.
	 */
	public static final int		IMG_FILLRECT =			134;	// 塗のレクト
	public static final int		IMG_TAMA =				135;
	/**
	 * IMG_FONT is one 64x64 region at the origin of the first string image, given against a
	 * 1024x1024 size.
	 */
	public static final int		IMG_FONT =				136;	// フォント
	/**
	 * All three of these IDs use regions of the banner file. The 604x104 banner is at the top, and
	 * the 524x524 popup and 78x78 exit button are at y=106 and y=108.
	 */
	public static final int		IMG_POPUP =				137;	// ポップアップウィンドウ
	public static final int		IMG_BANNER =			138;	// バナー
	/**
	 * This is the highest image ID, and NUM_OF_IMG is defined as this value plus one. If a new
	 * image is added after it, NUM_OF_IMG must be changed to follow the new last ID.
	 */
	public static final int		IMG_POPUP_EXIT =		139;	// ポップアップ終了ボタン

	/** 文字サイズ係数（フォント用テクスチャサイズ係数） */
	public static	final float 	SCALE_HALF_FONT =	0.625f;

	/** 画像の有効数 (最終インデックス + 1)*/
	public static final int	NUM_OF_IMG =		IMG_POPUP_EXIT + 1;

	// Texture assign
	/** コマーシャル画像ファイルID */
	public static final int		IMGFILE_ZOOLOGO		= 0;
	/** システムパーツファイルID */
	public static final int		IMGFILE_SYSPARTS	= 1;
	/** 文字画像ファイルID（１／２） */
	public static final int		IMGFILE_STRING1		= 2;
	/** 文字画像ファイルID（２／２） */
	public static final int		IMGFILE_STRING2		= 3;
	/** ゲームロゴ画像ファイルID */
	public static final int		IMGFILE_LOGO		= 4;
	/** 麻雀パーツファイルID */
	public static final int		IMGFILE_JONGPARTS	= 5;
	/** 麻雀卓画像ファイルID */
	public static final int		IMGFILE_JONGTAKU	= 6;
	/** プレイヤーステータス */
	public static final int		IMGFILE_PLAYER		= 7;
	/** キャラクターステータス */
	public static final int		IMGFILE_CHARA		= 8;
	/** バナー */
	public static final int		IMGFILE_BANNER		= 9;

	/** 画像ファイルの数 */
	public static final int	NUM_IMAGEFILES = 			IMGFILE_BANNER + 1;

	/** 画像ファイルリスト */
	public static int[][]	g_imgfile_list =
			{
					{ R.drawable.zoologo },			// IMGFILE_ZOOLOGO
					{ R.drawable.sysparts },		// IMGFILE_SYSPARTS
					{ R.drawable.string1 },			// IMGFILE_STRING1
					{ R.drawable.string2 },			// IMGFILE_STRING2
					{ R.drawable.logo },			// IMGFILE_LOGO
					{ R.drawable.jongparts1, R.drawable.jongparts2 },// IMGFILE_JONGPARTS
					{ R.drawable.jongtaku1, R.drawable.jongtaku2, R.drawable.jongtaku3 },// IMGFILE_JONGTAKU
					{ R.drawable.player },			// IMGFILE_PLAYER
					{ R.drawable.chara },			// IMGFILE_CHARA
					{ R.drawable.banner }			// IMGFILE_BANNER
			};

	/**
	 * Holds one Texture per image file, indexed by IMGFILE_xxx, and has NUM_IMAGEFILES (10) slots.
	 * Java starts every slot as null, so a slot must be assigned before it is used. Each slot
	 * matches the row of g_imgfile_list at the same index, and a row may list more than one
	 * drawable: two for jong parts and three for the table. The array reference is fixed, but its
	 * slots can be written by any code that sees this interface.
	 */
	Texture[] g_tex = new Texture[NUM_IMAGEFILES];

	/** 画像ごとのテクスチャ情報 (インデックスは IMG_xxx) */
	TexInfo[] g_texinfo =
			{
					new TexInfo(IMGFILE_ZOOLOGO, App.PIX2UVx2(0, 0, 186, 252, 256, 256)),			// IMG_CORPLOGO
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UVx2(236, 82, 74, 74, 512, 512)),		// IMG_PROGRESS
					new TexInfo(IMGFILE_JONGTAKU, App.PIX2UV_SCALE(0, 40, 240, 160, 256, 256, 480, 320)),	// IMG_JONGTAKU
					new TexInfo(IMGFILE_LOGO, App.PIX2UV(0, 0, 256, 186, 256, 256)),				// IMG_LOGO
					new TexInfo(IMGFILE_LOGO, App.PIX2UV(0, 186, 256, 27, 256, 256)),				// IMG_COPYRIGHT
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(0, 0, 36, 46, 512, 512)),			// IMG_1WAN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(2, 2, 32, 42, 512, 512)),			// IMG_1WAN_SURF
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(408, 437, 46, 58, 512, 512)),		// IMG_PAIKAGE
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(0, 188, 110, 108, 512, 512)),		// IMG_RYUKYOKU_RYU
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(110, 188, 97, 108, 512, 512)),		// IMG_RYUKYOKU_KYOKU
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(258, 244, 105, 49, 512, 512)),		// IMG_STR_CHONBO
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(236, 293, 101, 51, 512, 512)),		// IMG_STR_TENPAI
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(337, 293, 102, 50, 512, 512)),		// IMG_STR_NOTEN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(363, 222, 73, 66, 512, 512)),		// IMG_STR_CHIEE
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(437, 222, 75, 63, 512, 512)),		// IMG_STR_PON
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(439, 285, 73, 65, 512, 512)),		// IMG_STR_KAN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(386, 140, 126, 69, 512, 512)),		// IMG_STR_RIICHI
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(384, 71, 128, 67, 512, 512)),		// IMG_STR_RON
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(383, 0, 129, 69, 512, 512)),		// IMG_STR_TUMO
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(0, 298, 99, 52, 512, 512)),			// IMG_STR_MANGAN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(0, 351, 100, 51, 512, 512)),		// IMG_STR_HANEMAN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(0, 405, 100, 51, 512, 512)),		// IMG_STR_BAIMAN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(102, 352, 149, 51, 512, 512)),		// IMG_STR_SANBAIMAN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(101, 299, 100, 51, 512, 512)),		// IMG_STR_YAKUMAN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(102, 405, 172, 51, 512, 512)),		// IMG_STR_KAZOEYAKUMAN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(307, 346, 37, 50, 512, 512)),		// IMG_BTN_SPRING
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(266, 346, 39, 54, 512, 512)),		// IMG_BTN_SUMMER
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(346, 345, 51, 54, 512, 512)),		// IMG_BTN_AUTUMN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(337, 402, 60, 68, 512, 512)),		// IMG_BTN_WINTER
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(248, 458, 36, 37, 512, 512)),		// IMG_BTN_BASE
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(299, 402, 36, 46, 512, 512)),		// IMG_MENU_PAI
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(299, 450, 36, 46, 512, 512)),		// IMG_MENU_WAKU
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(0, 88, 38, 38, 256, 256)),			// IMG_SYSICON_PAUSE
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(38, 88, 38, 38, 256, 256)),			// IMG_SYSICON_PLAY
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(76, 88, 38, 38, 256, 256)),			// IMG_SYSICON_HELP
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(114, 88, 38, 38, 256, 256)),			// IMG_SYSICON_EXIT
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(152, 88, 38, 38, 256, 256)),			// IMG_SYSICON_VSINFO
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(190, 88, 38, 38, 256, 256)),			// IMG_SYSICON_BACK
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(0, 0, 38, 38, 256, 256)),			// IMG_SYSICON_NAKI_ON
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(0, 38, 38, 38, 256, 256)),			// IMG_SYSICON_MELD_ON
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(38, 0, 38, 38, 256, 256)),			// IMG_SYSICON_NAKI_OFF
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(38, 38, 38, 38, 256, 256)),			// IMG_SYSICON_MELD_OFF
					new TexInfo(IMGFILE_LOGO, App.PIX2UV(92, 218, 45, 38, 256, 256)),				// IMG_SUB_ARROW
					new TexInfo(IMGFILE_LOGO, App.PIX2UV(0, 218, 45, 38, 256, 256)),				// IMG_SUB_ARROW_MINUS
					new TexInfo(IMGFILE_LOGO, App.PIX2UV(46, 218, 45, 38, 256, 256)),				// IMG_ADD_ARROW_PLUS
					new TexInfo(IMGFILE_LOGO, App.PIX2UV(138, 218, 45, 38, 256, 256)),			// IMG_ADD_ARROW
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(112, 458, 32, 31, 512, 512)),		// IMG_TON
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(346, 187, 32, 31, 512, 512)),		// IMG_TON_ENG
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(146, 458, 32, 31, 512, 512)),		// IMG_NAN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(10, 458, 32, 31, 512, 512)),		// IMG_NAN_ENG
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(180, 458, 32, 31, 512, 512)),		// IMG_SHA
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(44, 458, 32, 31, 512, 512)),		// IMG_SHA_ENG
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(214, 458, 32, 31, 512, 512)),		// IMG_PEI
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(78, 458, 32, 31, 512, 512)),		// IMG_PEI_ENG
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(203, 318, 32, 32, 512, 512)),		// IMG_CHECK_OFF
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(352, 188, 32, 32, 512, 512)),		// IMG_CHECK_ON
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(243, 229, 9, 9, 512, 512)),			// IMG_SLIDEBAR_L
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(252, 229, 22, 9, 512, 512)),		// IMG_SLIDEBAR_C
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(274, 229, 9, 9, 512, 512)),			// IMG_SLIDEBAR_R
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(38, 126, 38, 38, 256, 256)),			// IMG_SLIDEBAR_POINT
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(248, 497, 9, 15, 512, 512)),		// IMG_SCROLLBAR_L
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(257, 497, 15, 15, 512, 512)),		// IMG_SCROLLBAR_C
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(272, 497, 9, 15, 512, 512)),		// IMG_SCROLLBAR_R
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(76, 126, 41, 41, 256, 256)),			// IMG_CMD_BASE
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(76, 169, 41, 41, 256, 256)),			// IMG_CMD_BASE_REV
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(117, 169, 78, 43, 256, 256)),		// IMG_CMD_BASE_WIDE
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(117, 126, 78, 43, 256, 256)),		// IMG_CMDMENU_BASE
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(0, 166, 37, 37, 256, 256)),			// IMG_TOUCHMARK
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(39, 166, 37, 37, 256, 256)),			// IMG_TOUCHMARK_REV
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(176, 0, 80, 80, 256, 256)),			// IMG_TARGET
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(71, 220, 139, 36, 256, 256)),		// IMG_LUCKY
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(0, 494, 14, 18, 512, 512)),			// IMG_0
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(15, 494, 14, 18, 512, 512)),		// IMG_1
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(30, 494, 14, 18, 512, 512)),		// IMG_2
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(45, 494, 14, 18, 512, 512)),		// IMG_3
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(60, 494, 14, 18, 512, 512)),		// IMG_4
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(75, 494, 14, 18, 512, 512)),		// IMG_5
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(90, 494, 14, 18, 512, 512)),		// IMG_6
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(105, 494, 14, 18, 512, 512)),		// IMG_7
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(120, 494, 14, 18, 512, 512)),		// IMG_8
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(135, 494, 14, 18, 512, 512)),		// IMG_9
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(150, 494, 14, 18, 512, 512)),		// IMG_PLUS
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(165, 494, 14, 18, 512, 512)),		// IMG_MINUS
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(180, 491, 19, 20, 512, 512)),		// IMG_1000TENBO
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(200, 491, 19, 20, 512, 512)),		// IMG_100TENBO
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(220, 490, 22, 22, 512, 512)),		// IMG_ZAN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(209, 188, 29, 22, 512, 512)),		// IMG_REST
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(219, 252, 37, 39, 512, 512)),		// IMG_ARROW
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(0, 126, 38, 38, 256, 256)),			// IMG_FUKIDASI
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(339, 224, 23, 19, 512, 512)),		// IMG_ICON_CAMERA
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(0, 208, 71, 24, 256, 256)),			// IMG_FURITEN
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(0, 232, 71, 24, 256, 256)),			// IMG_SACREDDIS
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UV(196, 127, 30, 28, 256, 256)),		// IMG_EXCLAMATION
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(243, 187, 16, 16, 512, 512)),		// IMG_WIN_LT
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(259, 187, 8, 16, 512, 512)),		// IMG_WIN_T
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(267, 187, 15, 16, 512, 512)),		// IMG_WIN_RT
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(243, 203, 16, 8, 512, 512)),		// IMG_WIN_L
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(259, 203, 8, 8, 512, 512)),			// IMG_WIN
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(267, 203, 15, 8, 512, 512)),		// IMG_WIN_R
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(243, 211, 16, 16, 512, 512)),		// IMG_WIN_LB
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(259, 211, 8, 16, 512, 512)),		// IMG_WIN_B
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(267, 211, 15, 16, 512, 512)),		// IMG_WIN_RB
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(357, 472, 16, 16, 512, 512)),		// IMG_WIN2_LT
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(373, 472, 8, 16, 512, 512)),		// IMG_WIN2_T
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(381, 472, 16, 16, 512, 512)),		// IMG_WIN2_RT
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(357, 488, 16, 8, 512, 512)),		// IMG_WIN2_L
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(373, 488, 8, 8, 512, 512)),			// IMG_WIN2
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(381, 488, 16, 8, 512, 512)),		// IMG_WIN2_R
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(357, 496, 16, 16, 512, 512)),		// IMG_WIN2_LB
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(373, 496, 8, 16, 512, 512)),		// IMG_WIN2_B
					new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(381, 496, 16, 16, 512, 512)),		// IMG_WIN2_RB
					new TexInfo(IMGFILE_PLAYER, App.PIX2UV(4, 4, 80, 80, 256, 256)),				// IMG_PLAYER1
					new TexInfo(IMGFILE_PLAYER, App.PIX2UV(88, 4, 80, 80, 256, 256)),				// IMG_PLAYER2
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(4, 4, 80, 80, 256, 256)),				// IMG_CHARA1
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(88, 4, 80, 80, 256, 256)),				// IMG_CHARA2
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(172, 4, 80, 80, 256, 256)),				// IMG_CHARA3
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(4, 88, 80, 80, 256, 256)),				// IMG_CHARA4
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(88, 88, 80, 80, 256, 256)),				// IMG_CHARA5
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(172, 88, 80, 80, 256, 256)),			// IMG_CHARA6
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(4, 172, 80, 80, 256, 256)),				// IMG_CHARA7
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(88, 172, 80, 80, 256, 256)),			// IMG_CHARA8
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(172, 172, 80, 80, 256, 256)),			// IMG_CHARA9
					new TexInfo(IMGFILE_PLAYER, App.PIX2UV(4, 24, 80, 30, 256, 256)),				// IMG_EYE_PLAYER1
					new TexInfo(IMGFILE_PLAYER, App.PIX2UV(88, 24, 80, 30, 256, 256)),			// IMG_EYE_PLAYER2
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(4, 24, 80, 30, 256, 256)),				// IMG_EYE_CHARA1
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(88, 24, 80, 30, 256, 256)),				// IMG_EYE_CHARA2
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(172, 24, 80, 30, 256, 256)),			// IMG_EYE_CHARA3
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(4, 108, 80, 30, 256, 256)),				// IMG_EYE_CHARA4
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(88, 108, 80, 30, 256, 256)),			// IMG_EYE_CHARA5
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(172, 108, 80, 30, 256, 256)),			// IMG_EYE_CHARA6
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(4, 192, 80, 30, 256, 256)),				// IMG_EYE_CHARA7
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(88, 192, 80, 30, 256, 256)),			// IMG_EYE_CHARA8
					new TexInfo(IMGFILE_CHARA, App.PIX2UV(172, 192, 80, 30, 256, 256)),			// IMG_EYE_CHARA9
					new TexInfo(IMGFILE_JONGTAKU, App.PIX2UV(240, 0, 16, 230, 256, 256)),			// IMG_BORDER
					new TexInfo(IMGFILE_ZOOLOGO, App.PIX2UVx2(112, 78, 10, 10, 256, 256)),		// IMG_FILLRECT
					new TexInfo(IMGFILE_SYSPARTS, App.PIX2UVx2(158, 82, 74, 74, 512, 512)),		// IMG_TAMA
					new TexInfo(IMGFILE_STRING1, App.PIX2UVx2(0, 0, 64, 64, 1024, 1024)),			// IMG_FONT
					new TexInfo(IMGFILE_BANNER, App.PIX2UVx2(0, 106, 524, 524, 1024, 1024)),		// IMG_POPUP
					new TexInfo(IMGFILE_BANNER, App.PIX2UVx2(0, 0, 604, 104, 1024, 1024)),		// IMG_BANNER
					new TexInfo(IMGFILE_BANNER, App.PIX2UVx2(528, 108, 78, 78, 1024, 1024))		// IMG_POPUP_EXIT
			};

	/**
	 * Together these sizes describe the string images. The half-width grid is HANSTRING_IMG_COLS x
	 * HANSTRING_IMG_ROWS = 25 x 4 = 100, which is NUM_HANSTRING_IMG.
	 */
	public static final int		NUM_HANSTRING_IMG = 100;	///< 半角文字画像数
	/**
	 * The integer division 128/8 is worked out at compile time and gives 16 columns.
	 */
	public static final int		ZENSTRING_IMG_COLS = 128/8;	///< 全角/半角文字列画像のコラム数
	/**
	 * Sixteen rows times ZENSTRING_IMG_COLS (16) gives 256 cells, which equals NUM_STRING2_IMG.
	 */
	public static final int		STRING_IMG_ROWS = 16;		///< 文字列画像のロウ数
	/**
	 * The integer division 200/8 gives 25 columns.
	 */
	public static final int		HANSTRING_IMG_COLS = 200/8;	///< 半角文字列画像のコラム数
	/**
	 * The integer division 32/8 gives 4 rows.
	 */
	public static final int		HANSTRING_IMG_ROWS = 32/8;	///< 半角文字列画像のロウ数
	public static final int		NUM_ZENSTRING_IMG = 192;	///< 全角文字列画像数
	/**
	 * This value is NUM_ZENSTRING_IMG + NUM_HANSTRING_IMG = 192 + 100 = 292. If either count
	 * changes, this value must change with it.
	 */
	public static final int		NUM_STRING1_IMG = 292;	///< 文字列画像数（前半）
	public static final int		NUM_STRING2_IMG = 256;	///< 文字列画像数（後半）

	/** 文字列なし */
	public static final int		STR_NULL = -1;

	/** サウンドのループ再生指定 */
	public static final short	SOUND_LOOP = -1;

	/**
	 * Indexed by SeResource ordinal, so its 36 entries must appear in exactly the order of the
	 * enum: 13 effects, then 14 voices, then 9 BGM tracks. NUM_SOUNDFILES has ordinal 36, which
	 * equals the length of this array, so it has no entry of its own.
	 */
	int[] g_soundfile_list =  // num == SeResource
			{
					R.raw.select,			// SE_SELECT
					R.raw.decide,			// SE_DECIDE
					R.raw.cancel,			// SE_CANCEL
					R.raw.ng,				// SE_NG
					R.raw.dahai,			// SE_DAHAI
					R.raw.dahai_kyouda,			// SE_DAHAI_KYOUDA
					R.raw.hai,				// SE_HAI
					R.raw.hai_mekuri,		// SE_HAI_MEKURI
					R.raw.hai_jara,			// SE_HAI_JARA
					R.raw.hai_select,		// SE_HAI_SELECT
					R.raw.riichi,			// SE_RIICHI
					R.raw.hora,				// SE_HORA
					R.raw.ryukyoku,			// SE_RYUKYOKU
					R.raw.m_pon,			// VOICE_M_PON
					R.raw.f_pon,			// VOICE_F_PON
					R.raw.m_chiee,			// VOICE_M_CHIEE
					R.raw.f_chiee,			// VOICE_F_CHIEE
					R.raw.m_kan,			// VOICE_M_KAN
					R.raw.f_kan,			// VOICE_F_KAN
					R.raw.m_riichi,			// VOICE_M_RIICHI
					R.raw.f_riichi,			// VOICE_F_RIICHI
					R.raw.m_ron,			// VOICE_M_RON
					R.raw.f_ron,			// VOICE_F_RON
					R.raw.m_tumo,			// VOICE_M_TUMO
					R.raw.f_tumo,			// VOICE_F_TUMO
					R.raw.m_nagasi,			// VOICE_M_NAGASI
					R.raw.f_nagasi,			// VOICE_F_NAGASI

					R.raw.bgm_title,		// BGM_TITLE
					R.raw.bgm_record,		// BGM_RECORD
					R.raw.bgm_vsnormal,		// BGM_VSNORMAL
					R.raw.bgm_vsyuuri,		// BGM_VSYUURI
					R.raw.bgm_vsfuri,		// BGM_VSFURI
					R.raw.bgm_calc,			// BGM_CALC
					R.raw.end_win,			// BGM_END_WIN
					R.raw.end_draw,			// BGM_END_DRAW
					R.raw.end_lose,			// BGM_END_LOSE
			};

	/** サウンドファイルID */
	enum SeResource {
		// menu
		SE_SELECT, SE_DECIDE, SE_CANCEL, SE_NG,
		// sound effect
		SE_DAHAI, SE_DAHAI_KYOUDA,
		/**
		 * SE_HAI has ordinal 6 and SE_HAI_SELECT has ordinal 9. Those are the values SE_DECIDE_HAI
		 * and SE_SELECT_HAI hold as shorts.
		 */
		SE_HAI, SE_HAI_MEKURI, SE_HAI_JARA, SE_HAI_SELECT,
		/**
		 * SE_RYUKYOKU has ordinal 12 and is the last sound effect before the voices begin.
		 */
		SE_RIICHI, SE_HORA, SE_RYUKYOKU,
		// voice
		VOICE_M_PON, VOICE_F_PON,
		/**
		 * Voices come in male/female pairs from ordinal 13 (VOICE_M_PON) to 26 (VOICE_F_NAGASI),
		 * and each female voice is the male ordinal plus one. NUM_SOUNDEFFECT is taken from
		 * BGM_TITLE (27), so it counts the voices together with the effects.
		 */
		VOICE_M_CHIEE, VOICE_F_CHIEE,
		VOICE_M_KAN, VOICE_F_KAN,
		VOICE_M_RIICHI, VOICE_F_RIICHI,
		VOICE_M_RON, VOICE_F_RON,
		VOICE_M_TUMO, VOICE_F_TUMO,
		VOICE_M_NAGASI, VOICE_F_NAGASI,
		// BGM Sound File
		BGM_TITLE, BGM_RECORD, BGM_VSNORMAL, BGM_VSYUURI, BGM_VSFURI,
		/**
		 * The BGM entries run from BGM_TITLE (27) to BGM_END_LOSE (35). NUM_BGMFILE = 36 - 27 = 9.
		 */
		BGM_CALC,
		BGM_END_WIN, BGM_END_DRAW, BGM_END_LOSE,
		/**
		 * This is a count sentinel, not a sound. Any new sound must be added before it, with a
		 * matching entry in g_soundfile_list at the same position.
		 */
		NUM_SOUNDFILES
	}

	/** 効果音 有効数 */
	short	NUM_SOUNDEFFECT		= (short)SeResource.BGM_TITLE.ordinal();
	/** ＢＧＭ有効数 */
	short   NUM_BGMFILE		= (short)(SeResource.NUM_SOUNDFILES.ordinal() - NUM_SOUNDEFFECT);

	/** 牌選択時効果音ＩＤ */
	short SE_SELECT_HAI		= (short)SeResource.SE_HAI_SELECT.ordinal();
	/** 牌捨て時効果音ＩＤ */
	short SE_DECIDE_HAI		= (short)SeResource.SE_HAI.ordinal();

	/** 各リーチ棒処理種類 */
	public static final int RIICHIFIG_NORMAL = 0;
	/**
	 * RIICHIFIG_NORMAL and RIICHIFIG_TOON are 0 and 1, so NUM_OF_RIICHIFIG is the size of any
	 * array indexed by them.
	 */
	public static final int RIICHIFIG_TOON =   1;
	public static final int NUM_OF_RIICHIFIG = 2;

	/** ロングパネルの種類 */
	public static final int PANELFIG_PANEL =     0;
	/**
	 * Panel kinds alternate: even values are the base form and the following odd value is the _ENG
	 * form. For example, PANELFIG_NAN is 4 and PANELFIG_NAN_ENG is 5. This matches the even/odd
	 * pairing of IMG_TON to IMG_PEI_ENG.
	 */
	public static final int PANELFIG_PANEL_ENG = 1;
	public static final int PANELFIG_TON =       2;
	public static final int PANELFIG_TON_ENG =   3;
	public static final int PANELFIG_NAN =       4;
	public static final int PANELFIG_NAN_ENG =   5;
	public static final int PANELFIG_SHA =       6;
	public static final int PANELFIG_SHA_ENG =   7;
	public static final int PANELFIG_PEI =       8;
	public static final int PANELFIG_PEI_ENG =   9;
	/**
	 * Equals the ten kinds above, numbered 0 to 9.
	 */
	public static final int NUM_OF_PANELFIG =   10;

	/** 配置ファイルの種類（雀牌、雀卓、リーチ棒、ロングパネル） */
	public static final int FIGFILE_JONGPAI = 0;
	/**
	 * These IDs are indexes into g_figfile_list, whose four paths are listed in the same order.
	 * For example, FIGFILE_RIICHI (2) selects "figure/riichi.fig".
	 */
	public static final int FIGFILE_JONGTAKU = 1;
	public static final int FIGFILE_RIICHI = 2;
	public static final int FIGFILE_PANEL = 3;
	/**
	 * Matches the length of g_figfile_list, so any new figure file needs both a new ID here and a
	 * new path there.
	 */
	public static final int NUM_FIGFILES = 4;

	/** 麻雀牌スケール */
	public static final float FIGMODEL_SCALE =	0.02f;

	/** 影用の頂点データ */
	public static final int VTX_SHADOW_PAIV = 0;		// 縦
	/**
	 * Selects the vertical (0) or horizontal (1) shadow vertex data, and NUM_OF_VTX_SHADOW sizes
	 * arrays indexed by the two.
	 */
	public static final int VTX_SHADOW_PAIH = 1;		// 横
	public static final int NUM_OF_VTX_SHADOW = 2;

	/** 配置ファイル */
	public static String[]	g_figfile_list = {
			"figure/jongpai.fig",			// FIGFILE_JONGPAI
			"figure/jongtaku.fig",			// FIGFILE_JONGTAKU
			"figure/riichi.fig",			// FIGFILE_RIICHI
			"figure/panel.fig",				// FIGFILE_PANEL
	};

	/*
	 * 使用MODELの数( 赤ドラ種類 + 牌34種 )
	 */
	public static final short		NUM_OF_JONGPAIFIG = (short)(JongCoreIF.Akadora.NUM_OF_AKADORA.ordinal() + JongCoreIF.NUM_OF_HAI);


	enum	StrResource {
		/** 文字テーブルデータ */
		S_STRING_TABLE, S_KANSUUJI_TABLE, S_HELP_TABLE ,
		//----
		/** 以下は言語ごとに切り替わる文字列 （言語ファイルから取得する）*/
		__POS_S_GSTRING_START__,
		// main menu
		S_LITE,  S_LINKING, S_TOUCH_SCREEN, S_TOUCH_SKIP, S_TOUCH_EXIT,
		/**
		 * StrResource ordinals are positions, so inserting or removing a value shifts every value
		 * declared after it. Any table kept in ordinal order has to change in step.
		 */
		S_DEMO_PLAY, S_ERROR_X,
		// common
		S_PAUSE,
		/**
		 * S_OK, S_NO and S_YES are StrResource values, and they are separate from the RES_STR_
		 * Android string IDs further down.
		 */
		S_OK, S_NO, S_YES,
		S_OFF, S_ON, S_JAPANESE, S_ENGLISH,
		/**
		 * Lies between the two GSTRING markers, like everything from S_LITE to S_PLAYSTORE_INF01.
		 * Each of these values is a string that the comments say is switched by language.
		 */
		S_MENU, S_BACK, S_NEXT, S_DECIDE, S_VS, S_DO, S_CANCEL, S_SUTEHAI, S_RANDOM,
		// toppage
		S_TMENU_START, S_TMENU_CONTINUE, S_TMENU_RECORD, S_TMENU_CONFIG,
		/**
		 * S_TMENU_START to S_TMENU_HELP are six consecutive ordinals, one for each top-page menu
		 * entry.
		 */
		S_TMENU_WEBTO, S_TMENU_HELP,
		// select
		S_VSMODE_NORMAL, S_VSMODE_NAGOMI, S_VSMODE_WIFI, S_VSMODE_BT,
		/**
		 * Mode names and mode info names are two runs of four, in the same order: normal, a second
		 * mode, WiFi and Bluetooth.
		 */
		S_VSINFO_NORMAL, S_VSINFO_MUSO, S_VSINFO_WIFI, S_VSINFO_BT,
		// yaku
		S_Y_1FAN,
		/**
		 * S_Y_1FAN to S_Y_WYAKUMAN are nine consecutive values, and the run S_1FAN to
		 * S_KAZOEYAKUMAN that follows is a separate set of ten.
		 */
		S_Y_2FAN,
		S_Y_3FAN,
		S_Y_4FAN,
		S_Y_5FAN,
		S_Y_6FAN,
		S_Y_MANGAN,
		S_Y_YAKUMAN,
		S_Y_WYAKUMAN,
		S_1FAN,
		S_2FAN,
		S_3FAN,
		S_4FAN,
		S_MANGAN,
		S_HANEMAN,
		S_BAIMAN,
		S_3BAIMAN,
		S_YAKUMAN,
		S_KAZOEYAKUMAN,
		/**
		 * The five abortive-draw names sit together so they can be told apart from the yaku names
		 * that follow.
		 */
		S_9SYUYAO9HAI,			// 九種九牌
		S_4FURENTA,				// 四風連打
		S_4KANTU,				// 四槓散了
		S_3CHANHO,				// 三家和
		S_4RIICHI,				// 四人立直
		S_HOANPAI,
		/**
		 * The yaku names run consecutively from S_Y_RIICHI to S_Y_KAZOEYAKUMAN. An offset from
		 * S_Y_RIICHI therefore reaches each one in declared order, and inserting a yaku in the
		 * middle shifts every later offset.
		 */
		S_Y_RIICHI,				// 立直
		S_Y_IPPATU,				// 一発
		S_Y_TUMO,				// 門前清模和
		S_Y_PINFU,				// 平和
		S_Y_TANYAO,				// 断幺
		S_Y_CHANKAN,			// 槍槓
		S_Y_HAITEITUMO,			// 海底撈月
		S_Y_HAITEIRON,			// 河底撈魚
		S_Y_RINSHAN,			// 嶺上開花
		S_Y_IPEIKO,				// 一盃口
		S_Y_FANPAI,				// 役牌
		S_Y_CHANTA,				// 混全帯幺九
		S_Y_SANSIKI,			// 三色同順
		S_Y_ITUU,				// 一気通貫
		S_Y_TOITOI,				// 対々和
		S_Y_SANSIKIDOUKOU,		// 三色同刻
		S_Y_HONROTO,			// 混老頭
		S_Y_SANANKO,			// 三暗刻
		S_Y_SANKANTU,			// 三槓子
		S_Y_SHOSANGEN,			// 小三元
		S_Y_CHITOITU,			// 七対子
		S_Y_DBLRIICHI,			// ダブル立直
		S_Y_SANRENKO,			// 三連刻
		S_Y_RYANPEIKO,			// 二盃口
		S_Y_HONITU,				// 混一色
		S_Y_JUNCHAN,			// 純全帯幺九
		S_Y_NAGASIMANGAN,		// 流し満貫
		S_Y_RENHO,				// 人和
		S_Y_CHINITU,			// 清一色
		S_Y_TENHO,				// 天和
		S_Y_CHIHO,				// 地和
		S_Y_TUISO,				// 字一色
		S_Y_SUANKO,				// 四暗刻
		S_Y_RYUISO,				// 緑一色
		S_Y_SUSIHO,				// 四喜和
		S_Y_DAISANGEN,			// 大三元
		S_Y_CHURENPOTO,			// 九蓮宝燈
		S_Y_CHINROTO,			// 清老頭
		S_Y_KOKUSI,				// 国士無双
		S_Y_SUKANTU,			// 四槓子
		S_Y_DAISHARIN,			// 大車輪
		S_Y_SUURENKO,			// 四連刻
		S_Y_BANIKUJAKU,
		S_Y_DAISICHISEI,		// 大七星
		S_Y_SHEESANPUTA,		// 十三不塔
		S_Y_DAISUSI,			// 大四喜
		S_Y_KOKUSI13MEN,		// 国士無双13面待ち
		S_Y_SUANKOTANKI,		// 四暗刻単騎待ち
		S_Y_JUNSEICHUREN,		// 純正九連宝燈
		S_Y_KAZOEYAKUMAN,		// 数え役満

		/**
		 * S_FANPAI_X and S_DORA_X are separate values from S_FANPAI-style yaku names and from the
		 * plain S_DORA two lines below.
		 */
		S_FANPAI_X,	// 役牌
		S_DORA_X,	// ドラ
		S_FU,		// 符
		S_FAN,		// 翻
		S_DORA,		// ドラ
		S_URADORA,	// 裏ドラ
		S_HORA_RON,	// 栄和
		S_HORA_TUMO,	// 自摸和
		S_TEN,
		S_KE,
		S_HONBA,
		/**
		 * The S_TXT_ values come in three lines of command texts, separate from the S_STR image
		 * IDs with the same meanings.
		 */
		S_TXT_CHIEE, S_TXT_PON, S_TXT_KAN, S_TXT_RON,
		S_TXT_PASS, S_TXT_RIICHI, S_TXT_TUMOKAN, S_TXT_TUMO,
		S_TXT_9SYUYAO9HAI,			// 九種九牌
		S_TXT_CANCEL, S_TXT_ATARI,
		//----
		S_TON, S_NAN, S_SHA, S_PEI, S_HAKU, S_HATU, S_CHUN,
		/**
		 * Round labels are four per wind in consecutive ordinals, so the ordinal is S_TON1 +
		 * 4*wind + (n-1). For example, S_NAN3 is S_TON1 + 4 + 2.
		 */
		S_TON1, S_TON2, S_TON3, S_TON4,
		S_NAN1, S_NAN2, S_NAN3, S_NAN4,
		S_SHA1, S_SHA2, S_SHA3, S_SHA4,
		S_PEI1, S_PEI2, S_PEI3, S_PEI4,
		/**
		 * S_1KYOKU to S_4KYOKU are four consecutive values, so S_1KYOKU + (n-1) gives round n.
		 */
		S_1KYOKU, S_2KYOKU, S_3KYOKU, S_4KYOKU,

		/**
		 * Placings 1 to 4 in consecutive ordinals, so S_1ST + (place-1) gives each one.
		 */
		S_1ST, S_2ND, S_3RD, S_4TH,
		// result record
		S_WIN_X, S_LOSE_X, S_DRAW_X, S_COUNT_X,
		S_RATE_X, S_AVE_X, S_WIN_LOSE_DRAW_X, S_WIN_LOSE_DRAW,
		/**
		 * The record row labels, from S_RECROW_GAMES to S_RECROW_VS, are a consecutive run, so a
		 * row index can be added to S_RECROW_GAMES.
		 */
		S_RECROW_GAMES,				// 対戦回数
		S_RECROW_1ST,				// 1着回数
		S_RECROW_2ND,				// 2着回数
		S_RECROW_3RD,				// 3着回数
		S_RECROW_4TH,				// 4着回数
		S_RECROW_KYOKU,				// 局数
		S_RECROW_HORAKYOKU,			// 和了局数
		S_RECROW_HORA,				// 和了率
		S_RECROW_ATARI,				// 放銃率
		S_RECROW_TUMOHORA,			// ツモ和了率
		S_RECROW_1TUMO,				// １局平均ツモ
		S_RECROW_1RON,				// １局平均ロン
		S_RECROW_SUTE_AVE,			// 平均捨牌数
		S_RECROW_TENSU_AVE,			// 平均獲得点
		S_RECROW_TENSU_MAX,			// 最高獲得点
		S_RECROW_PAY_AVE,			// 平均振込点
		S_RECROW_PAY_MIN,			// 最小振込点
		S_RECROW_RYUKYOKU,			// 流局
		S_RECROW_TENPAI,			// 流局時テンパイ
		S_RECROW_VS,
		// configuration
		S_CONFPAGE_SYSTEM,
		S_CONFPAGE_PLAYER,
		S_CONFPAGE_RULE,
		S_CONFIG_RULE,
		S_CONFRULE_AKADORA,
		S_CONFRULE_KUITAN,
		S_CONFRULE_3RENKO,
		S_CONFRULE_RENHO,
		S_CONFRULE_NAGASI,
		S_CONFRULE_DAISHARIN,
		S_CONFRULE_4RENKO,
		S_CONFRULE_BANIKUJAKU,
		S_CONFRULE_DAISICHISEI,
		S_CONFRULE_SHEESANPUTA,
		S_CONFRULE_WINEND,
		S_CONFRULE_EXTRAROUND,
		S_CONFRULE_DEFAULT,
		S_CONFRULE_ROUND,
		S_CONFRULE_TENSU,
		/**
		 * The three round-length choices sit next to each other, followed by the none/present
		 * pair.
		 */
		S_TON2KYOKU,
		S_TON4KYOKU,
		S_TONNAN8KYOKU,
		S_NASI,				// なし
		S_ARI,				// あり
		S_CONFIG_APP,
		S_CONFAPP_LANGUAGE,
		S_CONFAPP_SEVOL,
		S_CONFAPP_BGMVOL,
		S_CONFAPP_SUTETYPE,
		S_CONFAPP_JONGPAI,
		S_CONFAPP_JONGTAKU,
		/**
		 * Each setting's choices follow its own label as a short consecutive run: discard type has
		 * two, table colour three and tile colour two.
		 */
		S_SUTETYPE_DOUBLE,
		S_SUTETYPE_RELEASE,
		S_JONGTAKU_GREEN,
		S_JONGTAKU_BLUE,
		S_JONGTAKU_RED,
		S_JONGPAI_YELLOW,
		S_JONGPAI_GREEN,
		S_CONFPLAYER_IMAGE,
		// Qメッセージ
		S_QMSG_BACKTITLE,			// タイトル画面に戻るかの確認
		S_QMSG_NEWGAME,				// 新規ゲームの確認
		S_QMSG_REMATCH,				// 再戦希望の確認
		//----
		S_MSG_VSSELECT,
		S_MSG_VSSELECT2,
		S_MSG_SEARCH_VS,			// 対戦相手の検索中
		S_MSG_EXIST_VS,				// 対戦相手が見つかった
		S_MSG_NONE_VS,				// 対戦相手が見つからない
		S_MSG_REMATCH_NOW,			// 再戦希望の確認中
		S_MSG_REMATCH_OK,			// 対戦相手が再戦を希望
		S_MSG_REMATCH_NO,			// 対戦相手が再戦を希望しない
		S_MSG_REMATCH_NG,			// 対戦相手が退出
		/**
		 * S_EMSG_CONTINUE01 is followed by seven consecutive WiFi error values, S_EMSG_WIFI01 to
		 * S_EMSG_WIFI07.
		 */
		S_EMSG_CONTINUE01,  		// エラー：保存データなし
		S_EMSG_WIFI01,
		S_EMSG_WIFI02,
		S_EMSG_WIFI03,
		S_EMSG_WIFI04,
		S_EMSG_WIFI05,
		S_EMSG_WIFI06,
		S_EMSG_WIFI07,
		//-------------------------------------------------------------------
		S_HELP_INFO,
		S_HELP_PLAY,
		S_HELP_RULE,
		S_HELP_YAKU1,
		S_HELP_YAKU2,
		S_HELP_MEMO,
		S_COMWAIT,				// COM思考時間
		S_ABILITY_ATK,
		S_ABILITY_DEF,
		S_ABILITY_NAKI,
		S_PLAYER_NAME,
		S_PLAYER_NAME2,
		/**
		 * The computer player names and infos are two runs of nine in the same order, so
		 * S_COM1_INFO + (n-1) matches S_COM1_NAME + (n-1).
		 */
		S_COM1_NAME, S_COM2_NAME, S_COM3_NAME,
		S_COM4_NAME, S_COM5_NAME, S_COM6_NAME,
		S_COM7_NAME, S_COM8_NAME, S_COM9_NAME,
		/**
		 * These nine entries line up with the nine character portraits, IMG_CHARA1 to IMG_CHARA9,
		 * by their order.
		 */
		S_COM1_INFO,
		S_COM2_INFO,
		S_COM3_INFO,
		S_COM4_INFO,
		S_COM5_INFO,
		S_COM6_INFO,
		S_COM7_INFO,
		S_COM8_INFO,
		S_COM9_INFO,
		//-------------------------------------------------------------------
		S_WEB_INFO1,
		S_WEB_INFO2,
		//-------------------------------------------------------------------
		S_PLAYSTORE_TITLE,
		S_PLAYSTORE_INF01,
		//----
		__POS_S_GSTRING_END__,		// ここまでが言語ごとに異なる文字列
		/**
		 * A count sentinel. Its ordinal equals the number of real StrResource values plus the two
		 * markers.
		 */
		NUM_OF_STRING				// 文字列数
	}

/// *** 以下、言語処理 ***

	/** 言語数 LanguageTable */
	public static final int NUM_OF_LANGUAGE =	2;

	/** 言語ファイル */
	String[][]	g_langtype = {		// 表示用
			{"ja","string/language_ja.str"},
			{"en","string/language_en.str"},
	};

	/** 文字テーブルデータ定義 */
	public static final int		S_STRING_TABLE =	StrResource.S_STRING_TABLE.ordinal();
	/** 言語による文字リストの位置 */
	public static final int		__S_GSTRING_START__ = StrResource.__POS_S_GSTRING_START__.ordinal();
	/**
	 * __S_GSTRING_START__ and __S_GSTRING_END__ copy the marker ordinals into int constants.
	 * NUM_OF_GSTRING is their difference: the number of values from the start marker up to, but
	 * not including, the end marker.
	 */
	public static final int		__S_GSTRING_END__ = 	StrResource.__POS_S_GSTRING_END__.ordinal();

	/** セーブファイル名 */
	public static final String FILENAME_SAVE =		"mahjong.sav";		// セーブファイル（ゲームデータ）
	/**
	 * FILENAME_SAVE, FILENAME_AVATAR, FILENAME_RECORD and FILENAME_CONFIG are four separate fixed
	 * names. Renaming one means any file already saved under the old name is no longer found by
	 * that name.
	 */
	public static final String FILENAME_AVATAR =     "avatar.png";		// ユーザアバター画像
	public static final String FILENAME_RECORD =	"mahjong.rec";
	public static final String FILENAME_CONFIG =    "mahjong.cfg";

	//--------------------------------------------------
	/** Web リンク先 */
	public static final String	URL_WEBTO = 		"http://www.mahjong-app.example";
	// lite edition
	public static final String 	URL_WEBTO_LITE = 	"http://www.mahjong-app.example";

	/**
	 * A short constant fixed at 0. Code that compares against it gets the value compiled in.
	 */
	public static final short IS_TESTVERSION =	0;

	//--------------------------------------------------
	/** base 定数 */

	/** debug Log Cat String */
	public static final String		LOG_TAG =			"NAGOMI";

	/** 最大クレジット数 */
	public static final short		MAX_CREDITS =		1;

	/** アプリアイコン ID */
	public static final int		RES_IMG_ICON =			R.drawable.icon;
	/** アプリアイコン ID (lite) */
	public static final int		RES_IMG_ICON_LITE =		R.drawable.icon_lite;
	/** アプリアイコン ID (online) */
	public static final int		RES_IMG_ICON_ONLINE =	R.drawable.icon_online;

	/** アプリ名 ID  (with res/values/xxx.xml) */
	public static final int		RES_STR_APPNAME =		R.string.app_name;

	/** アプリ名 (with res/values/xxx.xml) */
	public static final int		RES_STR_APPNAME_LITE = 	R.string.app_name;

	/** 終了画面表示文字列 ID  (with res/values/xxx.xml) */
	public static final int		RES_STR_CAP_QUIT =		R.string.cap_quitgame;
	/**
	 * These RES_STR_ IDs are Android string resource IDs from the generated R class, not
	 * StrResource ordinals.
	 */
	public static final int		RES_STR_MSG_QUIT =		R.string.msg_quitgame;
	public static final int		RES_STR_YES = 			R.string.choice_yes;
	public static final int		RES_STR_NO = 			R.string.choice_no;
	public static final int		RES_STR_OK = 			R.string.choice_ok;
	/**
	 * RES_STR_YES, RES_STR_NO, RES_STR_OK and RES_STR_CANCEL each map to a different R.string
	 * entry.
	 */
	public static final int		RES_STR_CANCEL = 		R.string.choice_cancel;

	//--------------------------------------------------
	// 各種色定数 RGBA32
	//--------------------------------------------------
	public static final short[]	RGBA32_WHITE =	{255, 255, 255, 255};		/// ホワイト
	/**
	 * RGBA32 colours are four shorts in red, green, blue, alpha order, each from 0 to 255, and
	 * every entry here has alpha 255. The array references are final but their elements are not.
	 * Writing into one therefore changes that colour for every user.
	 */
	public static final short[]	RGBA32_RED =    { 237, 26, 61, 255};		/// レッド
	public static final short[]	RGBA32_ORANGE = {255, 183, 76, 255};		/// オレンジ
	public static final short[]	RGBA32_YELLOW = {255, 255,   0, 255};		/// イェロー
	public static final short[]	RGBA32_LIME =	{  0, 255,   0, 255};		/// ライム (ライトグリーン)
	public static final short[]	RGBA32_GREEN =  {  0, 176,  61, 255};		/// グリーン
	public static final short[]	RGBA32_BLUE =   {  0,  87, 255, 255};		/// ブルー
	public static final short[]	RGBA32_SKYBLUE =  {  135, 206, 250, 255};		/// スカイブルー
	public static final short[]	RGBA32_CYAN =   {  0, 255, 255, 255};		/// シアン (ターコイズ)
	public static final short[]	RGBA32_PALEGREEN = {152, 251, 152, 255};	/// パレグリーン
	/**
	 * RGBA32_PINK is (255,105,180), which is a different value from RGBA32_RED's (237,26,61).
	 */
	public static final short[]	RGBA32_PINK = {255, 105, 180, 255};		/// ピンク
	/// 灰色
	public static final short[]	RGBA32_GRAY = {128, 128, 128, 255};
	/// シルバー
	public static final short[]	RGBA32_SILVER = {192, 192, 192, 255};
	//----
	public static final short[]	RGBA32_INDIGO = { 71, 80, 148, 255};		/// 藤色
	/**
	 * RGBA32_INDIGO and RGBA32_PURPLE are full-alpha colours like the rest, with the values given
	 * on each line.
	 */
	public static final short[]	RGBA32_PURPLE = { 167, 87, 168, 255};		/// 紫


	//--------------------------------------------------
	//  RGB 型
	//--------------------------------------------------
	public static final float[]	COLOR3F_RED =      {1.0f, 0.2f, 0.2f};				/// Color3f RED
	/**
	 * COLOR3F values are three floats from 0 to 1 with no alpha. COLOR3F_BLACK and COLOR3F_NORMAL
	 * hold the same values but are separate arrays, so changing one leaves the other as it is.
	 */
	public static final float[]	COLOR3F_BLACK = 	{0.0f,0.0f,0.0f};				/// Color3f BLACK
	public static final float[]	COLOR3F_WHITE = 	{1.0f, 1.0f, 1.0f};				/// Color3f WHITE
	public static final float[]	COLOR3F_GRAY =	{0.4f, 0.4f, 0.4f};				/// Color3f GRAY
	/**
	 * The selected, unselected and cancel text colours are three different float triples: orange
	 * (1, 0.66, 0.16), grey (0.6) and dark red (0.8, 0, 0).
	 */
	public static final float[]	COLOR3F_SELECTED = {1.0f, 0.66f, 0.16f};	/// Color3f 選択文字色
	public static final float[]	COLOR3F_DISTEXT = {0.6f,0.6f,0.6f};				/// Color3f 非選択文字色
	public static final float[]	COLOR3F_CANCEL = {0.8f, 0.0f, 0.0f};			/// Color3f キャンセル時文字色
	public static final float[]	COLOR3F_NORMAL = {0.0f,0.0f,0.0f};				/// Color3f 通常文字色
	/**
	 * The integer literals 0 and 1 are widened to float, so the value is (0.0, 0.6, 1.0).
	 */
	public static final float[]	COLOR3F_PLUS = {0, 0.6f,1};						/// プラス値の色
	public static final float[]	COLOR3F_MINUS = {1.0f, 0.0f, 0.0f};				/// マイナス値の色

	/** 汎用言語ファイル有効数 */
	public static final int	NUM_OF_GSTRING =	(__S_GSTRING_END__ - __S_GSTRING_START__);

	/** 言語テーブルの形式 */
	public static final int LANGTABLE_ISO =			0;
	/**
	 * LANGTABLE_ISO (0) and LANGTABLE_TEXTFILE (1) are two separate values for the language table
	 * format.
	 */
	public static final int LANGTABLE_TEXTFILE =	1;			/// text file as language table

	/** 言語の種別 (LanguageTable) */
	public static final int LANGUAGE_JAPANESE =		0;
	/**
	 * LANGUAGE_JAPANESE (0) and LANGUAGE_ENGLISH (1) match the row order of g_langtype, where "ja"
	 * is row 0 and "en" is row 1. The number of rows matches NUM_OF_LANGUAGE (2), so a new
	 * language needs a new row there and a higher count.
	 */
	public static final int LANGUAGE_ENGLISH =		1;
}
