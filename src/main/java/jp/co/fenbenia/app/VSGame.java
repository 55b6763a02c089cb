/*
 * Runs one hand of a four-seat match as a per-frame state machine keyed on ap.m_gstep, with
 * ap.m_gstat as the sub-state inside a step. action drives the flow: wind display, table reset and
 * deal, then a loop of draw, discard choice, command sync, call check, call resolution and the
 * end-of-turn check, which either passes the turn or ends the hand. draw renders the overlays for
 * those steps. Every step change in this class goes through next, which zeroes m_gstat and hides
 * the human's soft keys. ap.m_pos is the seat acting now and ap.m_turn the seat chosen to win or
 * call.
 */
package jp.co.fenbenia.app;

import java.util.Arrays;

import jp.co.fenbenia.app.customviews.TouchPoint;
import jp.co.fenbenia.app.customviews.VSMahjong;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.foundation.GraphicsTypeIF.GString;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.struct.JongPai;
import jp.co.fenbenia.struct.TGameData;
import jp.co.fenbenia.struct.TPlayer;

/**
 * 局の進行
 *   GPHASE_VSMAHJONG 17..39（風表示、配牌、ツモ、打牌、リーチ、鳴き、カン、流局判定）
 *   和了は GSTEP_HORA(60)、流局は GSTEP_RYUKYOKU(50) へ渡す（VSResult）
 */
public class VSGame implements JongCoreIF
{
	// 各家の表示位置（自家, 下家, 対面, 上家）
	private static final float[] SEAT_X = { 240, 400, 240, 80 };
	/**
	 * Both seat tables are indexed by seat 0..3 and are used for the wind labels and for the
	 * riichi or call cut-in.
	 */
	private static final float[] SEAT_Y = { 190, 140, 70, 140 };
	// 途中流局 RYUKYOKU_* → 文字列
	private static final StrResource[] RYUKYOKU_STR = { StrResource.S_HOANPAI, StrResource.S_HOANPAI, StrResource.S_4KANTU,
		StrResource.S_9SYUYAO9HAI, StrResource.S_4FURENTA, StrResource.S_3CHANHO, StrResource.S_4RIICHI };
	// 自家の操作（m_gstat）
	private static final int SEL_INIT = 0, SEL_HAI = 1, SEL_COMMAND = 2;

	//-----------------------------------------------------------------------------
	//	対戦の開始（VSSTART の決定、デモ）
	//-----------------------------------------------------------------------------
	public static void prepareMatch(APP_APPDATA ap)
	{
		// The per-match record buffers kyokuRecTemp and countYakuTemp are zeroed so they hold only
		// this match until VSResult.mergeRecord folds them into the totals. lastgame_step of 0
		// lets the first win of the match be settled.
		ap.charasel.prepareGame();
		ap.charasel.prepareVS();
		ap.vsjong.prepare(VSMahjong.VSASTEP_INIT, ap.m_pplayer[PLAYER_JIKA]);
		ap.myCamera = ap.camera.clone();
		ap.m_gamedata.kyokunext = 0;
		ap.m_gamedata.lastgame_step = 0;
		Arrays.fill(ap.record.kyokuRecTemp, 0);
		Arrays.fill(ap.record.countYakuTemp, 0);
		JongCore.setDoBGM(ap, ap.soundFilepath[SeResource.BGM_VSNORMAL.ordinal() - NUM_SOUNDEFFECT], true);
	}

	// 再開：保存されない表示文字列を作り直す
	public static void resumeMatch(APP_APPDATA ap)
	{
		setRoundText(ap);
	}

	//-----------------------------------------------------------------------------
	//	GPHASE_VSMAHJONG 17..39
	//-----------------------------------------------------------------------------
	public static void action(APP_APPDATA ap, TouchPoint tp)
	{
		// Runs every frame; each case either counts down m_fwait or m_frame, or does its one-time
		// work while m_gstat is at its starting value and then changes m_gstat so the work is not
		// repeated.
		TGameData gd = ap.m_gamedata;
		// pl is the seat at m_pos, the one drawing and discarding; the call steps read the other
		// seats directly.
		TPlayer pl = ap.m_pplayer[ap.m_pos];
		switch (ap.m_gstep) {
		case GSTEP_NEXTFADE:
			if (ap.m_eff <= FADE_MIN) next(ap, GSTEP_KAZEDISP);
			break;
		case GSTEP_KAZEDISP:
			if (ap.m_gstat == GSTAT_KAZE_INIT) {
				setRoundText(ap);
				// WAIT_* values are seconds times GAME_FPS, truncated to whole frames; FWAIT_*
				// values are used as frame counts directly.
				ap.m_fwait = (int)(WAIT_KAZEDISP * GAME_FPS);
				ap.m_gstat = GSTAT_KAZE_DISP;
			}
			else if (--ap.m_fwait <= 0) next(ap, GSTEP_KYOKUINIT);
			break;
		case GSTEP_KYOKUINIT:
			if (ap.m_gstat == GSTAT_KI_INIT) {
				initKyoku(ap);
				ap.m_fwait = (int)(WAIT_KYOKUINIT * GAME_FPS);
				ap.m_gstat = GSTAT_KI_WAIT;
			}
			else if (--ap.m_fwait <= 0) next(ap, GSTEP_HAIPAI);
			break;
		case GSTEP_HAIPAI:
			if (ap.m_gstat == 0) {
				haipai(ap);
				ap.m_fwait = (int)FWAIT_KYOKUSTART;
				ap.m_gstat = 1;
			}
			else if (--ap.m_fwait <= 0) next(ap, GSTEP_TUMOCHECK);
			break;
		case GSTEP_TUMOCHECK:
			// The draw and the choice step follow in the same frame; a COM seat decides inside
			// GSTEP_DOSELECT.
			tumo(ap, pl);
			next(ap, GSTEP_DOSELECT);
			break;
		case GSTEP_DOSELECT:
		case GSTEP_SUTESELECT:
			if (isCom(ap, ap.m_pos)) JongCore.ComThinking(ap, ap.m_pos);	// コマンドを作って 30 へ
			else selectHai(ap, tp, pl);
			break;
		case GSTEP_SUTEDECIDE:
			// If the player armed riichi in the command menu (isReechiWait), the discard carries
			// SUBCMD_DO_REECHI so sutehai declares it.
			setCommand(ap, pl.Tehai[pl.cursor_x].haiID, isReechiWait(pl) ? SUBCMD_DO_REECHI : 0, pl.cursor_x, pl.bit_hold);
			next(ap, GSTEP_SUTESYNC);
			break;
		case GSTEP_SUTESYNC:
			// The sync is delayed by waitCOM frames; the command is applied only once
			// CheckVSNETSync reports the VSCMD_SUTEHAI exchange ready.
			if (pl.waitCOM > 0) {
				pl.waitCOM--;
			}
			else if (JongCore.CheckVSNETSync(ap, VSCMD_SUTEHAI, JongCore.IS_SENDER(ap.m_pos))) {
				sutehaiSync(ap, pl);
			}
			break;
		case GSTEP_KANSELECT:
			selectKan(ap, tp, pl);
			break;
		case GSTEP_KANDECIDE:
			// Ippatsu ends for every seat as soon as a kan is declared.
			clearIppatu(ap);
			JongCore.ComThinking(ap, ap.m_pos);	// 暗槓 → 25、加槓 → 23（DEMO経由）
			break;
		case GSTEP_NAKICHECK:
		case GSTEP_CHANKANCHECK:
			nakiCheck(ap);
			break;
		case GSTEP_NAKISELECT:
			// Only the human seat reaches this step, because nakiCheck routes here only when
			// PLAYER_JIKA has an option.
			selectNaki(ap, tp, ap.m_pplayer[PLAYER_JIKA]);
			break;
		case GSTEP_NAKIHAISELECT:
			if (ap.m_gstat == GSTAT_NAKI_DO) {
				// (m_pos + i) & 3 wraps around the table: with m_pos 3 it visits 0, 1, 2, skipping
				// the discarder.
				for (int i = 1; i < NUM_OF_PLAYERS; i++) {
					int p = (ap.m_pos + i) & 3;
					if (isCom(ap, p)) JongCore.ComThinking(ap, p);
				}
				ap.m_gstat = GSTAT_NAKI_SYNC1;
			}
			// Runs every frame until m_gstat reaches GSTAT_NAKI_SYNCEND.
			JongCore.CheckVSNETSync(ap, VSCMD_NAKI, true);
			if (ap.m_gstat == GSTAT_NAKI_SYNCEND) next(ap, GSTEP_NAKIDECIDE);
			break;
		case GSTEP_NAKIDECIDE:
			nakiDecide(ap);
			break;
		case GSTEP_NAKIHAIDECIDE:
			JongCore.ComThinking(ap, ap.m_turn);	// 鳴きの実行 → 28（大明槓は 25）、DEMO経由
			// Cleared so the caller's option bits from the call check do not carry into its own
			// turn.
			ap.m_pplayer[ap.m_turn].bit_do = 0;
			break;
		case GSTEP_RYUKYOKUCHECK:
			ryukyokuCheck(ap, pl);
			break;
		case GSTEP_DORAMEKURI:
			// m_pos has not moved after a kan, so the same seat draws the replacement tile.
			if (--ap.m_fwait <= 0) next(ap, GSTEP_TUMOCHECK);
			break;
		case GSTEP_MESSAGE:
			// Resumes the step saved in m_gstep_backup, which ryukyoku sets to GSTEP_RYUKYOKU.
			if (--ap.m_fwait <= 0) next(ap, ap.m_gstep_backup);
			break;
		case GSTEP_DEMO:
			// When the cut-in ends, the demo type is cleared and the step saved before it resumes;
			// for a riichi that is GSTEP_NAKICHECK.
			if (--ap.m_frame <= 0) {
				gd.demo = (short)DemoType.DEMO_NONE.ordinal();
				next(ap, ap.m_gstep_backup);
			}
			break;
		}
	}

	//-----------------------------------------------------------------------------
	//	風表示・カットイン・メッセージ
	//-----------------------------------------------------------------------------
	public static void draw(Graphics g, APP_APPDATA ap)
	{
		TGameData gd = ap.m_gamedata;
		g.glColor4f(1f, 1f, 1f, 1f);
		switch (ap.m_gstep) {
		case GSTEP_KAZEDISP:
			for (int p = 0; p < NUM_OF_PLAYERS; p++) {
				// Two texture entries per wind, picked by config.language: kaze 1 with language 1
				// gives IMG_TON + 3.
				g.drawTexAtCenter(App.TEXI(IMG_TON + ap.m_pplayerinf[p].kaze * 2 + ap.config.language), SEAT_X[p], SEAT_Y[p]);
			}
			gd.dispRound.drawAlign = 17;
			g.drawGString(gd.dispRound, 240, 140);
			break;
		case GSTEP_DEMO:
			int img = IMG_STR_RIICHI;
			if (gd.demo == DemoType.DEMO_NAKI.ordinal()) {
				// For a call the word follows the caller's pos_do: chii, pon, otherwise kan; any
				// other demo shows the riichi word.
				int d = ap.m_pplayer[ap.m_pos].pos_do;
				img = (d == DO_CHIEE) ? IMG_STR_CHIEE : (d == DO_PON) ? IMG_STR_PON : IMG_STR_KAN;
			}
			// The last argument is 100 + (m_frame - 20) * 10 and falls by 10 per frame, e.g. 200
			// at frame 30, then stays at 100 for the last 20 frames.
			g.drawTexAtCenter(App.TEXI(img), SEAT_X[ap.m_pos], SEAT_Y[ap.m_pos], 0, 100 + Math.max(0, ap.m_frame - 20) * 10);
			break;
		case GSTEP_MESSAGE:
			g.drawWindowPanel(140, 115, 200, 50, IMG_WIN);
			// gd.message holds a string resource ordinal, set by ryukyoku from RYUKYOKU_STR.
			GString gs = App.GSTR(gd.message);
			gs.drawAlign = 17;
			g.drawGString(gs, 240, 140);
			break;
		}
	}

	//-----------------------------------------------------------------------------
	//	局の初期化：プレイヤー、山
	//-----------------------------------------------------------------------------
	private static void initKyoku(APP_APPDATA ap)
	{
		// Resets everything that belongs to one hand: fresh player objects, wall state, flags and
		// round text. Scores live in m_pplayerinf and are left as they are.
		TGameData gd = ap.m_gamedata;
		for (int p = 0; p < NUM_OF_PLAYERS; p++) {
			TPlayer pl = new TPlayer();
			// m_player may hold the same objects as m_pplayer in another order; each slot that
			// held the old object is repointed so both arrays share the new one.
			for (int i = 0; i < NUM_OF_PLAYERS; i++) {
				if (ap.m_player[i] == ap.m_pplayer[p]) ap.m_player[i] = pl;
			}
			ap.m_pplayer[p] = pl;
			// The draw slot is the index just past the HAI_TEMAX dealt tiles.
			pl.pos_tumohai = HAI_TEMAX;
		}
		gd.zan = ZAN_INIT;
		// haipaitable starts in identity order 0..ZAN_INIT-1, with zan at the full count.
		for (short i = 0; i < ZAN_INIT; i++) gd.haipaitable[i] = i;
		Util.ZEROMEM(gd.YamaHai);
		Util.ZEROMEM(gd.OpenHai);
		JongCore.ZERO_HAIBIT(gd.babits[Babits.BABITS_USEHAI.ordinal()]);
		gd.is_kan = false;
		gd.ryukyoku = RYUKYOKU_NONE;
		gd.bit_nakidone = 0;
		gd.demo = (short)DemoType.DEMO_NONE.ordinal();
		gd.lasthai = new JongPai();
		setRoundText(ap);

		// 自家の順位でＢＧＭ
		int me = ap.m_pplayerinf[PLAYER_JIKA].tensu, above = 0, below = 0;
		for (int p = 1; p < NUM_OF_PLAYERS; p++) {
			if (ap.m_pplayerinf[p].tensu > me) above++;
			if (ap.m_pplayerinf[p].tensu < me) below++;
		}
		SeResource bgm = (below == NUM_OF_VSPLAYER) ? SeResource.BGM_VSYUURI : (above == NUM_OF_VSPLAYER) ? SeResource.BGM_VSFURI : SeResource.BGM_VSNORMAL;
		int resId = ap.soundFilepath[bgm.ordinal() - NUM_SOUNDEFFECT];
		// The track restarts only when it differs from the one playing, so the same track plays on
		// uninterrupted.
		if (ap.soundPlayer[TRACK_BGM].sound_id != resId) JongCore.setDoBGM(ap, resId, true);
	}

	// 配牌（親から13枚ずつ）と王牌（ドラ表示牌は OhHai[HAI_OH05 + 2i]）
	private static void haipai(APP_APPDATA ap)
	{
		TGameData gd = ap.m_gamedata;
		for (int i = 0; i < NUM_OF_PLAYERS; i++) {
			// Deals from the dealer around the table: with oya 2 the order is 2, 3, 0, 1.
			int p = (gd.oya + i) & 3;
			for (int j = 0; j < HAI_TEMAX; j++) {
				ap.m_pplayer[p].Tehai[j].haiID = (short)JongCore.NextHaiID(ap, NEXT_NEWHAI, true);
				ap.m_pplayer[p].Tehai[j].status = HAIBIT_TE_EXIST;
			}
			JongCore.SortTeHai(ap, p);
		}
		// The dead wall is drawn from the same source after the hands.
		for (int i = 0; i < gd.OhHai.length; i++) {
			gd.OhHai[i].haiID = (short)JongCore.NextHaiID(ap, NEXT_NEWHAI, true);
		}
		// The dealer both acts first and takes the first draw.
		ap.m_pos = ap.m_turn = gd.oya;
	}

	private static void setRoundText(APP_APPDATA ap)
	{
		TGameData gd = ap.m_gamedata;
		// kyoku counts rounds from 0: kyoku / 4 picks the wind string and kyoku itself the round
		// string, so kyoku 5 gives S_TON + 1 and S_TON1 + 5; both rely on consecutive resource
		// ordinals.
		gd.dispWind = Graphics.makeGString(App.STR(StrResource.S_TON.ordinal() + gd.kyoku / 4));
		gd.dispRound = Graphics.makeGString(App.STR(StrResource.S_TON1.ordinal() + gd.kyoku));
	}

	//-----------------------------------------------------------------------------
	//	ツモ
	//-----------------------------------------------------------------------------
	private static void tumo(APP_APPDATA ap, TPlayer pl)
	{
		// The new tile goes into the fixed draw slot pos_tumohai rather than being sorted in;
		// sutehai later moves it into the gap left by the discard.
		TTEHAI hai = pl.Tehai[pl.pos_tumohai];
		hai.haiID = (short)JongCore.NextHaiID(ap, NEXT_NEWHAI, true);
		hai.status = HAIBIT_TE_EXIST;
		hai.dispno = 0;
		pl.is_tumospace = true;
		pl.is_dojunfuriten = false;
		ap.m_gamedata.lasthai = hai.clone();
		JongCore.CheckTumo(ap, ap.m_pos);
		// 九種九牌：第一ツモ（鳴きなし）で么九牌が9種以上
		if (pl.cnt_sutehai == 0 && nakiCount(ap) == 0) {
			// One flag per tile kind so each kind counts once, e.g. 1m, 1m, 9m counts 2; h >=
			// H_TON takes every honor and h % 9 of 0 or 8 the ends of a suit.
			boolean[] yao9 = new boolean[NUM_OF_HAI];
			int cnt = 0;
			for (int i = 0; i <= pl.pos_tumohai; i++) {
				int h = JongCore.HAI_ID(pl.Tehai[i].haiID);
				if ((h >= H_TON || h % 9 == 0 || h % 9 == 8) && !yao9[h]) {
					yao9[h] = true;
					cnt++;
				}
			}
			// Nine or more kinds offers the nine-kinds abort among this turn's commands.
			if (cnt >= 9) pl.bit_do |= DOBIT_9SYUYAO9HAI;
		}
		// With four kans on the table no further kan is offered from the hand.
		if (kanCount(ap) == 4) pl.bit_do &= ~DOBIT_TUMOKAN;
	}

	//-----------------------------------------------------------------------------
	//	自家の打牌選択（26/28）：打牌、リーチ、ツモ、カン、九種九牌
	//-----------------------------------------------------------------------------
	private static void selectHai(APP_APPDATA ap, TouchPoint tp, TPlayer pl)
	{
		// SEL_INIT builds the tile picker, SEL_HAI waits for a tile or the command button,
		// SEL_COMMAND runs the command menu; going back to SEL_INIT rebuilds the picker.
		switch (ap.m_gstat) {
		case SEL_INIT:
			// The cursor starts on the drawn tile; bit_hold is a one-bit mask of the held slot,
			// e.g. slot 5 gives 0x20.
			pl.cursor_x = pl.pos_tumohai;
			pl.bit_hold = 1 << pl.cursor_x;
			ap.vsjong.prepare(VSMahjong.VSASTEP_HAISEL, pl);
			// With no command available the command key stays hidden; while riichi is armed it
			// becomes Cancel.
			if (pl.bit_do == 0) App.VSSetSoftLabel(ap, Softkey.SOFTKEY_COMMAND, -1);
			else if (isReechiWait(pl)) App.VSSetSoftLabel(ap, Softkey.SOFTKEY_COMMAND, StrResource.S_CANCEL.ordinal());
			ap.m_gstat = SEL_HAI;
			break;
		case SEL_HAI:
			if (ap.vsjong.actionHaiSelect(tp, ap) != DO_DECIDE) break;
			if (ap.vsjong.getJongAction() == DO_OK) {
				next(ap, GSTEP_SUTEDECIDE);
			}
			else if (isReechiWait(pl)) {	// リーチの取り消し
				// pos_reechi of 0 disarms riichi, so isReechiWait turns false and the next discard
				// is a plain one.
				pl.pos_reechi = 0;
				ap.m_gstat = SEL_INIT;
			}
			else {
				ap.vsjong.prepare(VSMahjong.VSASTEP_COMMAND, pl);
				ap.m_gstat = SEL_COMMAND;
			}
			break;
		case SEL_COMMAND:
			if (ap.vsjong.jongCmd.action(tp, ap) != DO_DECIDE) break;
			switch (ap.vsjong.jongCmd.getCommandAction()) {
			// cnt_sutehai + 1 is the value isReechiWait tests; sutehai later replaces it with the
			// post-discard count.
			case DO_REECHI:
				pl.pos_reechi = (short)(pl.cnt_sutehai + 1);	// 捨て牌を選ぶとリーチ
				ap.m_gstat = SEL_INIT;
				break;
			case DO_TUMO:
				// Tsumo and nine-kinds need no tile, so haiID, cursor and hold go out as 0.
				setCommand(ap, 0, SUBCMD_DO_TUMO, 0, 0);
				next(ap, GSTEP_SUTESYNC);
				break;
			case DO_TUMOKAN:
				next(ap, GSTEP_KANSELECT);
				break;
			case DO_9SYUYAO9HAI:
				setCommand(ap, 0, SUBCMD_DO_9SYU9HAI, 0, 0);
				next(ap, GSTEP_SUTESYNC);
				break;
			default:
				ap.m_gstat = SEL_INIT;
				break;
			}
			break;
		}
	}

	// 自家のカン選択（31）
	private static void selectKan(APP_APPDATA ap, TouchPoint tp, TPlayer pl)
	{
		if (ap.m_gstat == SEL_INIT) {
			// bit_kan holds one hand mask per possible kan; the cursor starts on the first and
			// bit_hold copies its mask.
			pl.cursor_x = (short)KanCombi.KAN_COMBI_1.ordinal();
			pl.bit_hold = pl.bit_kan[pl.cursor_x];
			ap.vsjong.prepare(VSMahjong.VSASTEP_KANHAISEL, pl);
			ap.m_gstat = SEL_HAI;
		}
		else if (ap.vsjong.actionKanHaiSelect(tp, ap) == DO_DECIDE) {
			// OK sends the chosen kan as a command; the command button returns to the discard
			// choice.
			if (ap.vsjong.getJongAction() == DO_OK) {
				setCommand(ap, 0, SUBCMD_DO_TUMOKAN, pl.cursor_x, pl.bit_hold);
				next(ap, GSTEP_SUTESYNC);
			}
			else if (ap.vsjong.getJongAction() == DO_COMMAND) next(ap, GSTEP_DOSELECT);
		}
	}

	// 自家の鳴き選択（34）：ロン、ポン、チー、カン、パス
	private static void selectNaki(APP_APPDATA ap, TouchPoint tp, TPlayer pl)
	{
		switch (ap.m_gstat) {
		case SEL_INIT:
			ap.vsjong.prepare(VSMahjong.VSASTEP_NAKICOMMAND, pl);
			ap.m_gstat = SEL_COMMAND;
			break;
		case SEL_COMMAND:
			if (ap.vsjong.jongCmd.action(tp, ap) != DO_DECIDE) break;
			// The command becomes bit_do as the single bit 1 << cmd, or 0 for pass, which
			// nakiDecide compares against DOBIT_*; pos_do keeps it for the cut-in.
			int cmd = ap.vsjong.jongCmd.getCommandAction();
			pl.pos_do = (short)cmd;
			pl.cursor_x = 0;
			// bit_hold starts as the first chii pattern, the pon tiles or the first kan pattern.
			pl.bit_hold = (cmd == DO_CHIEE) ? pl.bit_chiee[0] : (cmd == DO_PON) ? pl.bit_pon : pl.bit_kan[0];
			pl.bit_do = (cmd == DO_PASS) ? 0 : (1 << cmd);
			// Only when a second chii pattern exists does the player pick one; otherwise the step
			// moves on at once.
			if (cmd == DO_CHIEE && pl.bit_chiee[1] != 0) {	// チーの組合せを選ぶ
				ap.vsjong.prepare(VSMahjong.VSASTEP_NAKIHAISEL, pl);
				ap.m_gstat = SEL_HAI;
			}
			else next(ap, GSTEP_NAKIHAISELECT);
			break;
		case SEL_HAI:
			if (ap.vsjong.actionNakiHaiSelect(tp, ap) != DO_DECIDE) break;
			if (ap.vsjong.getJongAction() == DO_OK) next(ap, GSTEP_NAKIHAISELECT);
			else if (ap.vsjong.getJongAction() == DO_COMMAND) ap.m_gstat = SEL_INIT;
			break;
		}
	}

	/**
	 * Builds the command in m_pvswork.command: haiID and subcommand one char each, cursor and hold
	 * as shorts. The buffer is zeroed first so unused fields read 0; sutehaiSync reads the same
	 * CSUTEHAI_* offsets back from syncmsg past POS_SEND_CMDDATA.
	 */
	private static void setCommand(APP_APPDATA ap, int haiID, char subcmd, int cursor, int hold)
	{
		char[] cmd = ap.m_pvswork.command;
		Util.ZEROMEM(cmd);
		cmd[CSUTEHAI_HAIID] = (char)haiID;
		cmd[CSUTEHAI_SUBCMD] = subcmd;
		JongCore.writeShort(cmd, CSUTEHAI_CURX, cursor);
		JongCore.writeShort(cmd, CSUTEHAI_HOLD, hold);
		ap.m_pvswork.cmdsize = SZCMD_SUTEHAI;
	}

	//-----------------------------------------------------------------------------
	//	打牌コマンドの実行（30）
	//-----------------------------------------------------------------------------
	private static void sutehaiSync(APP_APPDATA ap, TPlayer pl)
	{
		// The command is taken from syncmsg, not from the local command buffer; hold is read
		// unsigned so a mask using bit 15 is not negative.
		char[] msg = ap.m_pvswork.syncmsg;
		char subcmd = msg[POS_SEND_CMDDATA + CSUTEHAI_SUBCMD];
		pl.cursor_x = JongCore.readShort(msg, POS_SEND_CMDDATA + CSUTEHAI_CURX);
		pl.bit_hold = JongCore.readUnsignedShort(msg, POS_SEND_CMDDATA + CSUTEHAI_HOLD);
		// The message is cleared once its fields are copied out.
		Util.ZEROMEM(msg);
		switch (subcmd) {
		case SUBCMD_DO_TUMO:
			// m_turn equal to m_pos marks a self-draw win; VSResult uses this to choose tsumo
			// payments and the tsumo voice.
			ap.m_turn = ap.m_pos;
			next(ap, GSTEP_HORA);
			break;
		case SUBCMD_DO_TUMOKAN:
			next(ap, GSTEP_KANDECIDE);
			break;
		case SUBCMD_DO_9SYU9HAI:
			ryukyoku(ap, RYUKYOKU_9YAO9HAI);
			break;
		default:
			// Any other subcommand, 0 or SUBCMD_DO_REECHI, is a discard.
			sutehai(ap, pl, subcmd == SUBCMD_DO_REECHI);
			break;
		}
	}

	/**
	 * Puts the tile at cursor_x in the discard row, moves the drawn tile into its slot and empties
	 * the draw slot before SortTeHai runs. Clearing is_kan makes ryukyokuCheck pass the turn
	 * instead of flipping a dora.
	 */
	private static void sutehai(APP_APPDATA ap, TPlayer pl, boolean is_reechi)
	{
		TGameData gd = ap.m_gamedata;
		TTEHAI hai = pl.Tehai[pl.cursor_x];
		TSUTEHAI sute = pl.Sutehai[pl.cnt_sutehai++];
		sute.haiID = hai.haiID;
		sute.status = HAIBIT_TE_EXIST;
		sute.nakare = -1;	// 鳴かれたら鳴いた家の風
		JongCore.HAIBITSET(pl.plbits[PLBITS_SUTEHAI], JongCore.HAI_ID(hai.haiID));
		gd.lasthai = hai.clone();
		gd.is_kan = false;
		pl.Tehai[pl.cursor_x] = pl.Tehai[pl.pos_tumohai];
		pl.Tehai[pl.pos_tumohai] = new TTEHAI();
		pl.is_tumospace = false;
		pl.bit_hold = 0;
		JongCore.SortTeHai(ap, ap.m_pos);
		JongCore.setDoSE(ap, SeResource.SE_DAHAI, false);
		// next runs before the riichi branch: it resets m_gstat and sets GSTEP_NAKICHECK, which
		// the branch saves in m_gstep_backup so the cut-in resumes at the call check.
		next(ap, GSTEP_NAKICHECK);
		if (is_reechi) {
			// cnt_sutehai is already incremented, so pos_reechi becomes the 1-based index of the
			// riichi discard; nakiDecide charges the deposit while it still equals cnt_sutehai.
			pl.pos_reechi = pl.cnt_sutehai;
			pl.is_ippatu = true;
			// A riichi on the first discard with no calls on the table is a double riichi.
			if (pl.cnt_sutehai == 1 && nakiCount(ap) == 0) pl.pos_wreechi = 1;
			JongCore.CheckKeisiki(ap, ap.m_pos, null, CHECK_MATI);	// 待ち牌（リーチ後のカンで比べる）
			JongCore.setDoSE(ap, SeResource.values()[SeResource.VOICE_M_RIICHI.ordinal() + ap.m_pplayerinf[ap.m_pos].profile.gender], false);
			gd.demo = (short)DemoType.DEMO_REECHI.ordinal();
			ap.m_gstep_backup = ap.m_gstep;
			ap.m_gstep = GSTEP_DEMO;
			ap.m_frame = (int)FWAIT_REECHIDEMO;
		}
	}

	//-----------------------------------------------------------------------------
	//	鳴き（33/23 → 34 → 36 → 35 → 24）
	//-----------------------------------------------------------------------------
	private static void nakiCheck(APP_APPDATA ap)
	{
		// Asks each other seat what it can do with lasthai; on the robbing-kan path only ron is
		// kept.
		boolean is_chankan = (ap.m_gstep == GSTEP_CHANKANCHECK);
		for (int i = 1; i < NUM_OF_PLAYERS; i++) {
			int p = (ap.m_pos + i) & 3;
			TPlayer pl = ap.m_pplayer[p];
			JongCore.CheckNaki(ap, p, ap.m_gamedata.lasthai.haiID, ap.m_pos);
			// nakiSkip on the human seat likewise leaves only ron.
			if (is_chankan || (p == PLAYER_JIKA && ap.config.nakiSkip == ConfSwitch.CONF_ON.ordinal())) pl.bit_do &= DOBIT_RON;
			if (kanCount(ap) == 4) pl.bit_do &= ~DOBIT_MINKAN;
		}
		// The human picks only when another seat acted and the human has an option; otherwise the
		// COM decisions are gathered at once.
		next(ap, (ap.m_pos != PLAYER_JIKA && ap.m_pplayer[PLAYER_JIKA].bit_do != 0) ? GSTEP_NAKISELECT : GSTEP_NAKIHAISELECT);
	}

	// ロン ＞ ポン・カン ＞ チー（ロンは放銃者の下家から）
	private static void nakiDecide(APP_APPDATA ap)
	{
		// Seats are walked from the discarder's next seat. The first ron found wins, and
		// VSResult.nextWinner finds further ron seats in the same order. A pon or kan replaces any
		// caller found so far, a chii is kept only if none was found: chii at seat 1 then pon at
		// seat 3 gives seat 3.
		TGameData gd = ap.m_gamedata;
		int rons = 0, winner = -1, caller = -1;
		for (int i = 1; i < NUM_OF_PLAYERS; i++) {
			int p = (ap.m_pos + i) & 3;
			int bit = ap.m_pplayer[p].bit_do;
			// Only a bit_do of exactly DOBIT_RON counts, matching the single bit selectNaki sets.
			if (bit == DOBIT_RON) {
				if (rons++ == 0) winner = p;
			}
			else if ((bit & (DOBIT_PON | DOBIT_MINKAN)) != 0 || (bit == DOBIT_CHIEE && caller < 0)) {
				caller = p;
			}
		}
		// Ron from NUM_OF_VSPLAYER seats aborts the hand instead of paying anyone.
		if (rons == NUM_OF_VSPLAYER) {
			ryukyoku(ap, RYUKYOKU_3CHANHO);
			return;
		}
		if (rons > 0) {
			ap.m_turn = winner;
			next(ap, GSTEP_HORA);
			return;
		}
		TPlayer pl = ap.m_pplayer[ap.m_pos];
		// The deposit is charged only after nobody rons, so a riichi tile that deals in costs
		// none; is_kan excludes the added-kan path, where there was no discard.
		if (!gd.is_kan && pl.pos_reechi == pl.cnt_sutehai) {	// リーチ成立：供託
			ap.m_pplayerinf[ap.m_pos].tensu -= 1000;
			gd.num_1000ten++;
		}
		if (caller < 0) {
			next(ap, GSTEP_RYUKYOKUCHECK);
			return;
		}
		int bit = ap.m_pplayer[caller].bit_do;
		SeResource voice = (bit == DOBIT_CHIEE) ? SeResource.VOICE_M_CHIEE : (bit == DOBIT_PON) ? SeResource.VOICE_M_PON : SeResource.VOICE_M_KAN;
		JongCore.setDoSE(ap, SeResource.values()[voice.ordinal() + ap.m_pplayerinf[caller].profile.gender], false);
		// A call ends every seat's ippatsu.
		clearIppatu(ap);
		ap.m_turn = caller;
		next(ap, GSTEP_NAKIHAIDECIDE);
	}

	//-----------------------------------------------------------------------------
	//	流局判定（25）：カン後はドラをめくって嶺上牌、それ以外は次の家のツモへ
	//-----------------------------------------------------------------------------
	private static void ryukyokuCheck(APP_APPDATA ap, TPlayer pl)
	{
		TGameData gd = ap.m_gamedata;
		if (gd.is_kan) {
			// The kan is counted here, after the call check found no ron.
			pl.cnt_kan++;
			// Four kans abort the hand unless this seat made all of them; at cnt_kan 4 play
			// continues.
			if (kanCount(ap) == 4 && pl.cnt_kan < 4) {
				ryukyoku(ap, RYUKYOKU_4KANTU);
				return;
			}
			JongCore.setDoSE(ap, SeResource.SE_HAI_MEKURI, false);
			ap.m_fwait = (int)FWAIT_DORADISP;
			next(ap, GSTEP_DORAMEKURI);
			return;
		}
		int reechi = 0, kaze = 0;
		// For four winds, counts seats whose only discard equals this seat's first discard and is
		// a wind tile H_TON..H_PEI.
		int hai = JongCore.HAI_ID(pl.Sutehai[0].haiID);
		for (int p = 0; p < NUM_OF_PLAYERS; p++) {
			TPlayer pp = ap.m_pplayer[p];
			if (pp.pos_reechi != 0) reechi++;
			if (pp.cnt_sutehai == 1 && JongCore.HAI_ID(pp.Sutehai[0].haiID) == hai && hai >= H_TON && hai <= H_PEI) kaze++;
		}
		// Checked in order: empty wall, four riichi, four winds; the first match decides.
		if (gd.zan == 0) ryukyoku(ap, RYUKYOKU_HOANPAI);
		else if (reechi == NUM_OF_PLAYERS) ryukyoku(ap, RYUKYOKU_4REECHI);
		else if (kaze == NUM_OF_PLAYERS && nakiCount(ap) == 0) ryukyoku(ap, RYUKYOKU_4FURENTA);
		else {
			// Passes the turn to the next seat, wrapping 3 to 0.
			ap.m_pos = (ap.m_pos + 1) & 3;
			next(ap, GSTEP_TUMOCHECK);
		}
	}

	// 流局へ（途中流局はその理由を示してから）
	private static void ryukyoku(APP_APPDATA ap, short reason)
	{
		// next sets GSTEP_RYUKYOKU first; an abort then puts the message step in front with
		// GSTEP_RYUKYOKU saved to resume. reason indexes RYUKYOKU_STR directly.
		ap.m_gamedata.ryukyoku = reason;
		next(ap, GSTEP_RYUKYOKU);
		if (reason != RYUKYOKU_HOANPAI) {
			ap.m_gamedata.message = (short)RYUKYOKU_STR[reason].ordinal();
			ap.m_fwait = (int)(WAIT_MESSAGE * GAME_FPS);
			ap.m_gstep_backup = GSTEP_RYUKYOKU;
			ap.m_gstep = GSTEP_MESSAGE;
		}
	}

	//-----------------------------------------------------------------------------
	private static void next(APP_APPDATA ap, int gstep)
	{
		ap.m_gstep = gstep;
		// Each step starts with m_gstat 0, which selectHai, selectKan and selectNaki read as
		// SEL_INIT.
		ap.m_gstat = 0;
		// 自家の操作キーを隠す（各選択ステップが出し直す）
		App.VSSetSoftLabel(ap, Softkey.SOFTKEY_OK, -1);
		App.VSSetSoftLabel(ap, Softkey.SOFTKEY_COMMAND, -1);
		ap.vsjong.jongCmd.isVisible = false;
	}

	private static boolean isCom(APP_APPDATA ap, int pos)
	{
		// Every other seat is a computer; in demo play the human seat is too.
		return pos != PLAYER_JIKA || ap.m_isDemoPlay;
	}

	// リーチ宣言中（リーチの捨て牌を選んでいる）
	private static boolean isReechiWait(TPlayer pl)
	{
		// True only between choosing riichi in the menu and the discard; after the discard
		// pos_reechi equals cnt_sutehai.
		return pl.pos_reechi != 0 && pl.pos_reechi == pl.cnt_sutehai + 1;
	}

	private static void clearIppatu(APP_APPDATA ap)
	{
		for (int p = 0; p < NUM_OF_PLAYERS; p++) ap.m_pplayer[p].is_ippatu = false;
	}

	private static int kanCount(APP_APPDATA ap)
	{
		// Kans across all four seats; tumo and nakiCheck stop offering kans at 4.
		return ap.m_pplayer[0].cnt_kan + ap.m_pplayer[1].cnt_kan + ap.m_pplayer[2].cnt_kan + ap.m_pplayer[3].cnt_kan;
	}

	private static int nakiCount(APP_APPDATA ap)
	{
		// Calls summed over all seats; any nonzero total rules out nine-kinds, double riichi and
		// four winds.
		return ap.m_pplayer[0].cnt_sarasi + ap.m_pplayer[1].cnt_sarasi + ap.m_pplayer[2].cnt_sarasi + ap.m_pplayer[3].cnt_sarasi;
	}
}
