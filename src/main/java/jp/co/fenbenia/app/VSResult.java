/*
 * Settles a finished hand and the match. A draw goes from GSTEP_RYUKYOKU through the tenpai
 * display, where settleHoanpai pays noten or nagashi; a win goes from GSTEP_HORA through the dora,
 * hand and yaku displays, with settleHora paying every winner at once. Both end at the point
 * display and then switch to GPHASE_VSRESULT. Movements collect in each m_pplayerinf[].calc, reset
 * by startKyokuEnd and added to tensu by applyCalc. m_turn is the winner, m_pos the discarder or
 * the self-drawing winner. actionResult starts the next hand or ends the match and merges records.
 */
package jp.co.fenbenia.app;

import java.util.Arrays;

import jp.co.fenbenia.app.customviews.TouchPoint;
import jp.co.fenbenia.app.customviews.VSMahjong;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.foundation.GraphicsTypeIF.GString;
import jp.co.fenbenia.struct.TGameData;
import jp.co.fenbenia.struct.TPlayer;
import jp.co.fenbenia.struct.UserRecord;

import static jp.co.fenbenia.app.jong.JongCoreIF.KyokuRec.*;

/**
 * 局の精算と対戦の終了
 *   GPHASE_VSMAHJONG 50..53（流局）, 60..66（和了）, GPHASE_VSRESULT 70..73（次局／終局）
 */
public class VSResult implements JongCoreIF
{
	// テンパイ／ノーテンの表示位置（自家, 下家, 対面, 上家）
	private static final float[] SEAT_X = { 240, 400, 240, 80 };
	private static final float[] SEAT_Y = { 190, 140, 70, 140 };
	/**
	 * Half a row height, used to center each yaku row in its slot.
	 */
	private static final float HALF_ROW = VSMahjong.HORAYAKU_YGAP/2;

	//-----------------------------------------------------------------------------
	//	GPHASE_VSMAHJONG 50..66
	//-----------------------------------------------------------------------------
	public static void action(APP_APPDATA ap, TouchPoint tp)
	{
		// Runs every frame like VSGame.action; GSTEP_RYUKYOKU and GSTEP_TENPAINOTEN do their work
		// once and move on in the same frame.
		TGameData gd = ap.m_gamedata;
		switch (ap.m_gstep) {
		case GSTEP_RYUKYOKU:
			startKyokuEnd(ap, GSTEP_RYUKYOKU);
			// A draw adds one honba and repeats the round; settleHoanpai may still advance it when
			// the dealer is not tenpai.
			gd.num_100ten++;
			gd.kyokunext = gd.kyoku;
			countRec(ap, KREC_RYUKYOKU);
			JongCore.setDoSE(ap, SeResource.SE_RYUKYOKU, false);
			ap.m_fwait = (int)FWAIT_RYUKYOKU;
			ap.m_gstep = GSTEP_RYUKYOKUDISP;
			break;
		case GSTEP_RYUKYOKUDISP:
			if (--ap.m_fwait <= 0) ap.m_gstep = GSTEP_TENPAINOTEN;
			break;
		case GSTEP_TENPAINOTEN:
			// Tenpai payments apply only to an exhausted wall; aborts pay nothing.
			if (gd.ryukyoku == RYUKYOKU_HOANPAI) {
				settleHoanpai(ap);
			}
			ap.m_fwait = (int)(FWAIT_TENPAIDISP*4);
			ap.m_gstep = GSTEP_TENPAIDISP;
			break;
		case GSTEP_TENPAIDISP:
			if (--ap.m_fwait <= 0) {
				// settleHoanpai points m_turn at the first nagashi seat, so this shows that seat's
				// yaku.
				if ((ap.m_pplayer[ap.m_turn].bit_yaku & Y_NAGASIMANGAN) != 0 && gd.ryukyoku == RYUKYOKU_HOANPAI) {
					ap.m_gstep = GSTEP_YAKUDISP;	// 流し満貫の表示
					ap.m_gstat = 0;
				}
				else nextStep(ap, GSTEP_CALCDISP);
			}
			break;
		case GSTEP_HORA:
			// startKyokuEnd sets lastgame_step to GSTEP_HORA, so settleHora runs once per hand
			// even when a double ron re-enters this step for the second winner; match start and
			// each new hand reset it to 0.
			if (gd.lastgame_step != GSTEP_HORA) {
				settleHora(ap);
				ap.m_gstat = 0;
			}
			if (ap.m_gstat == 0) {
				JongCore.setDoSE(ap, SeResource.SE_HORA, false);
				ap.m_fwait = (int)FWAIT_HORADEMO;
				ap.m_gstat = 1;
			}
			else {
				// The voice plays once the counter has fallen 10 frames, tsumo when the winner is
				// also m_pos.
				if (ap.m_fwait == (int)FWAIT_HORADEMO - 10) {
					int voice = (ap.m_turn == ap.m_pos) ? SeResource.VOICE_M_TUMO.ordinal() : SeResource.VOICE_M_RON.ordinal();
					JongCore.setDoSE(ap, SeResource.values()[voice + ap.m_pplayerinf[ap.m_turn].profile.gender], false);
				}
				if (--ap.m_fwait <= 0) {
					ap.m_fwait = (int)FWAIT_DORADISP;
					ap.m_gstep = GSTEP_DORADISP;
				}
			}
			break;
		case GSTEP_DORADISP:
			if (--ap.m_fwait <= 0) {
				ap.m_fwait = (int)FWAIT_DORADISP;
				ap.m_gstep = GSTEP_HORAHAIDISP;
			}
			break;
		case GSTEP_HORAHAIDISP:
			if (--ap.m_fwait <= 0) {
				ap.m_gstep = GSTEP_YAKUDISP;
				ap.m_gstat = 0;
			}
			break;
		case GSTEP_YAKUDISP:
			if (ap.m_gstat == 0) {
				// The scroll bar appears only when the rows exceed what the list shows.
				prepareHoraDisp(ap, ap.m_turn);
				ap.vsjong.prepare(VSMahjong.VSASTEP_NEXTGAME, ap.m_pplayer[PLAYER_JIKA]);
				ap.vsjong.prepareYakuList(ap, ap.m_turn);
				ap.vsjong.yakuScroll.setIsVisible(gd.yakulist_rows > VSMahjong.HORAYAKU_DISPROWS);
				ap.m_count = 0;
				ap.m_fwait = (int)FWAIT_YAKUSTEP;
				ap.m_gstat = 1;
			}
			else if (--ap.m_fwait <= 0) {
				// One row is revealed every FWAIT_YAKUSTEP frames: with 3 rows m_count goes 1..4
				// and the fourth step ends the list.
				ap.m_fwait = (int)FWAIT_YAKUSTEP;
				if (++ap.m_count > gd.yakulist_rows) {
					nextStep(ap, GSTEP_YAKUDISPEND);
				}
			}
			break;
		case GSTEP_YAKUDISPEND:
			if (ap.vsjong.actionNextGame(tp, ap) == DO_DECIDE) {
				// After Next a second ron winner gets its own display; settleHora has already paid
				// it.
				int w = nextWinner(ap, ap.m_turn);
				if (w >= 0) {	// ダブロン：2人目の表示
					ap.m_turn = w;
					ap.m_gstep = GSTEP_HORA;
					ap.m_gstat = 0;
				}
				else nextStep(ap, GSTEP_CALCDISP);
			}
			break;
		case GSTEP_CALCDISP:
			if (--ap.m_fwait <= 0) nextStep(ap, GSTEP_CALCRESULT);
			break;
		case GSTEP_CALCRESULT:
			// m_gstat 1 comes from nextStep; setting 2 keeps the phase change from firing again.
			if (ap.m_gstat == 1 && ap.vsjong.actionNextGame(tp, ap) == DO_DECIDE) {
				ap.m_gstat = 2;
				AppView.changePhase(GPHASE_VSRESULT, GSTEP_NEXTGAME);
			}
			break;
		}
	}

	// 次の表示ステップへ（Nextボタン、点数表示の準備）
	private static void nextStep(APP_APPDATA ap, int step)
	{
		// Unlike VSGame.next this leaves m_gstat at 1, which GSTEP_CALCRESULT needs before it
		// accepts Next.
		ap.m_gstep = step;
		ap.m_gstat = 1;
		switch (step) {
		case GSTEP_CALCDISP:
			ap.vsjong.prepare(VSMahjong.VSASTEP_NEXTGAME, ap.m_pplayer[PLAYER_JIKA]);
			JongCore.setDoBGM(ap, ap.soundFilepath[SeResource.BGM_CALC.ordinal() - NUM_SOUNDEFFECT], false);
			ap.m_fwait = (int)FWAIT_CALCSTEP;
			break;
		case GSTEP_YAKUDISPEND:
		case GSTEP_CALCRESULT:
			App.VSSetSoftLabel(ap, Softkey.SOFTKEY_OK, StrResource.S_NEXT.ordinal());
			break;
		}
	}

	// 局の終わりの共通処理
	private static void startKyokuEnd(APP_APPDATA ap, int laststep)
	{
		TGameData gd = ap.m_gamedata;
		// disp_100ten keeps the honba count from before this hand; settleHora pays from it and
		// builds the next count on it.
		gd.lastgame_step = (short)laststep;
		gd.disp_100ten = gd.num_100ten;
		for (int p=0; p<NUM_OF_PLAYERS; ++p) {
			ap.m_pplayerinf[p].calc = 0;
			ap.m_pplayer[p].tenpai = 0;
		}
	}

	// 点数移動を持ち点へ
	private static void applyCalc(APP_APPDATA ap)
	{
		for (int p=0; p<NUM_OF_PLAYERS; ++p) {
			ap.m_pplayerinf[p].tensu += ap.m_pplayerinf[p].calc;
		}
	}

	// 100点単位切り上げ
	static int UP100(int v) { return ((v + 99)/100)*100; }

	// 基本点（符×2^(翻+2)、満貫以上は固定）
	static int horaBase(TPlayer pl)
	{
		// A yakuman count overrides fan. Below mangan the base is fu << (fan + 2): 30 fu 3 fan
		// gives 960, 30 fu 4 fan 1920, 40 fu 4 fan 2560 capped to 2000. Fan 5 gives 2000, 6..7
		// 3000, 8..10 4000, 11..12 6000, 13 or more 8000.
		int fan = pl.fan + pl.afan + pl.dora;
		if (pl.cnt_yakuman > 0) return 8000 * pl.cnt_yakuman;
		if (fan > 12) return 8000;
		if (fan > 10) return 6000;
		if (fan > 7) return 4000;
		if (fan > 5) return 3000;
		if (fan > 4) return 2000;
		return Math.min(2000, pl.fu << (fan + 2));
	}

	// p が和了者 w に払う点（積み棒・供託を除く）。ロンは m_pos（放銃者）のみ、ツモ(m_pos==w)は親倍払い
	static int horaPay(APP_APPDATA ap, int w, int p, int base)
	{
		// A ron charges only m_pos, base x6 for a dealer winner or x4; a tsumo charges every other
		// seat base x2 when the winner or payer is dealer, else x1; each is rounded up to 100.
		// Base 960: non-dealer ron 3840 becomes 3900; non-dealer tsumo takes 1000 from each
		// non-dealer and 2000 from the dealer.
		int oya = ap.m_gamedata.oya;
		if (p == w || (ap.m_pos != w && p != ap.m_pos)) return 0;
		if (ap.m_pos != w) return UP100(base * ((w == oya) ? 6 : 4));
		return UP100(base * ((w == oya || p == oya) ? 2 : 1));
	}

	// ダブロンの次の和了者（w から放銃者までの間で bit_do==DOBIT_RON の家）、なければ -1
	static int nextWinner(APP_APPDATA ap, int w)
	{
		// Walks from the seat after w up to but not including the discarder, so with discarder 0
		// and w 1 it checks 2 then 3; a self-draw has no second winner.
		if (ap.m_pos != w) {
			for (int p=(w+1)&3; p != ap.m_pos; p=(p+1)&3) {
				if (ap.m_pplayer[p].bit_do == DOBIT_RON) return p;
			}
		}
		return -1;
	}

	// 和了の精算：m_turn（と続くダブロンの和了者）
	static void settleHora(APP_APPDATA ap)
	{
		TGameData gd = ap.m_gamedata;
		// first is the winner nearest the discarder; only it collects honba and riichi deposits.
		int first = ap.m_turn;
		startKyokuEnd(ap, GSTEP_HORA);
		// By default the round advances and honba resets; a dealer win below overrides both.
		gd.kyokunext = (short)(gd.kyoku + 1);
		gd.num_100ten = 0;
		countRec(ap, KREC_HORAKYOKU);
		for (int w=first; w >= 0; w=nextWinner(ap, w)) {
			TPlayer pl = ap.m_pplayer[w];
			TTEHAI hai = pl.Tehai[pl.pos_tumohai];
			// For a ron the winning tile is built from lasthai and placed in the draw slot so the
			// hand shows complete.
			if (ap.m_pos != w) { // ロン牌
				hai = new TTEHAI();
				hai.status = HAIBIT_TE_EXIST;
				hai.haiID = gd.lasthai.haiID;
			}
			JongCore.CheckHora(ap, w, hai, CHECK_HORA, true);
			pl.Tehai[pl.pos_tumohai] = hai;	// 和了形の表示用
			// Red fives count as dora only when the rule bit is on.
			if ((gd.bit_rule & RULEBIT_AKADORA_ON) != 0) pl.dora += pl.akadora;
			int base = horaBase(pl), value = 0;
			for (int p=0; p<NUM_OF_PLAYERS; ++p) {
				int pt = horaPay(ap, w, p, base);
				value += pt;
				// Honba goes only to the first winner: 100 per honba from each payer on tsumo, 300
				// from the discarder on ron, so 2 honba on a ron adds 600; value leaves it out.
				if (pt > 0 && w == first) pt += gd.disp_100ten * ((ap.m_pos == w) ? 100 : 300);
				ap.m_pplayerinf[p].calc -= pt;
				ap.m_pplayerinf[w].calc += pt;
			}
			if (w == first) {
				ap.m_pplayerinf[w].calc += gd.num_1000ten * 1000;
				gd.num_1000ten = 0;
			}
			if (w == gd.oya) {	// 親の和了は連荘
				gd.kyokunext = gd.kyoku;
				// A dealer win repeats the round with one more honba than the hand started with.
				gd.num_100ten = (short)(gd.disp_100ten + 1);
			}
			if (w == PLAYER_JIKA) countHora(ap, pl, value);
		}
		// The human dealt in; -calc is the total it paid, honba included.
		if (ap.m_pos == PLAYER_JIKA && first != PLAYER_JIKA) countPay(ap, -ap.m_pplayerinf[PLAYER_JIKA].calc);
		applyCalc(ap);
	}

	// 和了表示の準備（翻・符の表示と和了点）
	private static void prepareHoraDisp(APP_APPDATA ap, int w)
	{
		TPlayer pl = ap.m_pplayer[w];
		// gd.calc gets the hand's value from the same payments settleHora made, without honba or
		// deposits.
		int base = horaBase(pl);
		JongCore.CalcTensu(ap, w, pl.fan + pl.afan + pl.dora, pl.fu);
		ap.m_gamedata.calc = 0;
		for (int p=0; p<NUM_OF_PLAYERS; ++p) {
			ap.m_gamedata.calc += horaPay(ap, w, p, base);
		}
	}

	// 荒牌流局：テンパイ料、流し満貫、親の連荘
	static void settleHoanpai(APP_APPDATA ap)
	{
		TGameData gd = ap.m_gamedata;
		// n sums the tenpai results of all seats; nagasi is the first seat with nagashi mangan.
		int n = 0, nagasi = -1;
		for (int p=0; p<NUM_OF_PLAYERS; ++p) {
			TPlayer pl = ap.m_pplayer[p];
			pl.tenpai = (short)JongCore.CheckKeisiki(ap, p, null, CHECK_TENPAI);
			n += pl.tenpai;
			if ((gd.bit_rule & RULEBIT_NAGASI_ON) != 0 && isNagasi(pl)) {
				// The yaku fields are overwritten so the yaku list and records show a 5-fan hand.
				pl.bit_yaku = Y_NAGASIMANGAN;
				pl.fan = 5;
				pl.afan = pl.dora = pl.fu = pl.cnt_yakuman = 0;
				for (int q=0; q<NUM_OF_PLAYERS; ++q) {	// 満貫ツモ扱い
					// Paid like a mangan tsumo: 4000 between this seat and the dealer, 2000
					// otherwise; each nagashi seat is paid.
					int pt = (q == p) ? 0 : ((p == gd.oya || q == gd.oya) ? 4000 : 2000);
					ap.m_pplayerinf[q].calc -= pt;
					ap.m_pplayerinf[p].calc += pt;
				}
				if (nagasi < 0) nagasi = p;
				if (p == PLAYER_JIKA && !ap.m_isDemoPlay) ap.record.countYakuTemp[26]++;	// 流し満貫の行（Y_NAGASIMANGAN は bit 26）
			}
		}
		if (nagasi >= 0) {
			// m_pos and m_turn on the same seat make the later displays treat it as a self-draw.
			ap.m_pos = ap.m_turn = nagasi;
			JongCore.setDoSE(ap, SeResource.values()[SeResource.VOICE_M_NAGASI.ordinal() + ap.m_pplayerinf[nagasi].profile.gender], false);
		}
		else if (n > 0 && n < NUM_OF_PLAYERS) {	// ノーテン罰符 3000点
			// 3000 split evenly: 1 tenpai gets +3000 and the others -1000; 2 get +1500 and -1500;
			// 3 get +1000 and -3000. With 0 or 4 tenpai, or any nagashi, nobody pays it.
			for (int p=0; p<NUM_OF_PLAYERS; ++p) {
				ap.m_pplayerinf[p].calc = (ap.m_pplayer[p].tenpai != 0) ? 3000/n : -3000/(NUM_OF_PLAYERS-n);
			}
		}
		// A dealer who is not tenpai passes the deal; otherwise the round repeats as set at
		// GSTEP_RYUKYOKU.
		if (ap.m_pplayer[gd.oya].tenpai == 0) {
			gd.kyokunext = (short)(gd.kyoku + 1);
		}
		if (ap.m_pplayer[PLAYER_JIKA].tenpai != 0) countRec(ap, KREC_TENPAI);
		applyCalc(ap);
	}

	// 捨て牌が全て么九牌で、鳴かれていない
	static boolean isNagasi(TPlayer pl)
	{
		// A seat with a discard claimed or with no discards fails, as does any discard that is
		// neither honor nor 1 or 9.
		if (pl.cnt_nakare != 0 || pl.cnt_sutehai == 0) return false;
		for (int i=0; i<pl.cnt_sutehai; ++i) {
			int hai = JongCore.HAI_ID(pl.Sutehai[i].haiID);
			if (hai < H_TON && hai%9 != 0 && hai%9 != 8) return false;
		}
		return true;
	}

	//-----------------------------------------------------------------------------
	//	記録（自家のみ、局ごとに kyokuRecTemp / countYakuTemp へ）
	//-----------------------------------------------------------------------------
	private static void countRec(APP_APPDATA ap, KyokuRec k)
	{
		// Demo play leaves the records untouched.
		if (!ap.m_isDemoPlay) ap.record.kyokuRecTemp[k.ordinal()]++;
	}

	// 平均値（x100）の更新。n は更新後の件数
	private static void average(int[] rec, KyokuRec k, int n, int value)
	{
		// Running mean stored times 100: 1200 (12.00) over 1 with new value 8 and n 2 gives (1200
		// + 800) / 2 = 1000; long math keeps the product from overflowing.
		rec[k.ordinal()] = (int)(((long)rec[k.ordinal()]*(n-1) + value*100L)/n);
	}

	private static void countHora(APP_APPDATA ap, TPlayer pl, int value)
	{
		if (ap.m_isDemoPlay) return;
		int[] rec = ap.record.kyokuRecTemp;
		long[] yaku = ap.record.countYakuTemp;
		// Ippatsu is counted only outside yakuman hands.
		boolean ippatu = (pl.cnt_yakuman == 0 && (pl.bit_yaku & Y_IPPATU) != 0);
		int n = ++rec[KREC_HORA.ordinal()];
		// m_pos on the human here means the human won by self-draw.
		if (ap.m_pos == PLAYER_JIKA) {
			rec[KREC_TUMOHORA.ordinal()]++;
			if (ippatu) rec[KREC_1TUMO.ordinal()]++;
		}
		else if (ippatu) rec[KREC_1RON.ordinal()]++;
		average(rec, KREC_SUTE_AVE, n, pl.cnt_sutehai);
		average(rec, KREC_TENSU_AVE, n, value);
		rec[KREC_TENSU_MAX.ordinal()] = Math.max(rec[KREC_TENSU_MAX.ordinal()], value);
		if (pl.cnt_yakuman > 0) {
			// Yakuman bit i is counted at NUM_OF_YAKU + i; the slot after the yakuman holds hands
			// of 13 or more fan.
			for (int i=0; i<NUM_OF_YAKUMAN; ++i) {
				if ((pl.bit_yaku & (1L << i)) != 0) yaku[NUM_OF_YAKU + i]++;
			}
		}
		else {
			for (int i=0; i<NUM_OF_YAKU; ++i) {
				if ((pl.bit_yaku & (1L << i)) != 0) yaku[i]++;
			}
			if (pl.fan + pl.afan + pl.dora > 12) yaku[NUM_OF_YAKU + NUM_OF_YAKUMAN]++;	// 数え役満
		}
	}

	// 放銃
	private static void countPay(APP_APPDATA ap, int pay)
	{
		if (ap.m_isDemoPlay) return;
		int[] rec = ap.record.kyokuRecTemp;
		int n = ++rec[KREC_ATARI.ordinal()];
		average(rec, KREC_PAY_AVE, n, pay);
		// The first deal-in sets the minimum outright; later ones replace it only if smaller.
		if (n == 1 || pay < rec[KREC_PAY_MIN.ordinal()]) rec[KREC_PAY_MIN.ordinal()] = pay;
	}

	private static void mergeAverage(int[] rec, int[] temp, KyokuRec k, KyokuRec cnt)
	{
		// Weighted by counts: 1000 over 4 plus 2000 over 1 gives (4000 + 2000) / 5 = 1200. It
		// reads the counts before mergeRecord adds them, so it must run first.
		int n = rec[cnt.ordinal()] + temp[cnt.ordinal()];
		if (n > 0) rec[k.ordinal()] = (int)(((long)rec[k.ordinal()]*rec[cnt.ordinal()] + (long)temp[k.ordinal()]*temp[cnt.ordinal()])/n);
	}

	// 対戦中の記録を個人記録へ
	static void mergeRecord(UserRecord r)
	{
		int[] rec = r.kyokuRec, temp = r.kyokuRecTemp;
		mergeAverage(rec, temp, KREC_SUTE_AVE, KREC_HORA);
		mergeAverage(rec, temp, KREC_TENSU_AVE, KREC_HORA);
		mergeAverage(rec, temp, KREC_PAY_AVE, KREC_ATARI);
		int min = KREC_PAY_MIN.ordinal();
		// The match minimum is taken only if the match had a deal-in and the totals have none or a
		// larger one.
		if (temp[KREC_ATARI.ordinal()] > 0 && (rec[KREC_ATARI.ordinal()] == 0 || temp[min] < rec[min])) rec[min] = temp[min];
		rec[KREC_TENSU_MAX.ordinal()] = Math.max(rec[KREC_TENSU_MAX.ordinal()], temp[KREC_TENSU_MAX.ordinal()]);
		for (KyokuRec k : new KyokuRec[] { KREC_HORAKYOKU, KREC_ATARI, KREC_HORA, KREC_TUMOHORA, KREC_1TUMO, KREC_1RON, KREC_RYUKYOKU, KREC_TENPAI }) {
			rec[k.ordinal()] += temp[k.ordinal()];
		}
		for (int i=0; i<r.countYaku.length; ++i) {
			r.countYaku[i] += r.countYakuTemp[i];
		}
		// Temp buffers are zeroed so the next match starts empty.
		Arrays.fill(temp, 0);
		Arrays.fill(r.countYakuTemp, 0);
	}

	//-----------------------------------------------------------------------------
	//	描画 GPHASE_VSMAHJONG 50..66（卓の上）
	//-----------------------------------------------------------------------------
	public static void draw(Graphics g, APP_APPDATA ap)
	{
		TGameData gd = ap.m_gamedata;
		int step = ap.m_gstep;
		g.glColor4f(1, 1, 1, 1);
		// Relies on step numbering: every step from GSTEP_RYUKYOKUDISP to GSTEP_TENPAIDISP shows
		// the draw title.
		if (step >= GSTEP_RYUKYOKUDISP && step <= GSTEP_TENPAIDISP) {
			g.drawTexAtCenter(App.TEXI(IMG_RYUKYOKU_RYU), 185, 130);
			g.drawTexAtCenter(App.TEXI(IMG_RYUKYOKU_KYOKU), 295, 130);
		}
		if (step == GSTEP_TENPAIDISP && gd.ryukyoku == RYUKYOKU_HOANPAI) {
			for (int p=0; p<NUM_OF_PLAYERS; ++p) {
				g.drawTexAtCenter(App.TEXI((ap.m_pplayer[p].tenpai != 0) ? IMG_STR_TENPAI : IMG_STR_NOTEN), SEAT_X[p], SEAT_Y[p]);
			}
		}
		switch (step) {
		case GSTEP_HORA:
			if (ap.m_gstat == 1) {
				// The last argument falls by 2 per frame as m_fwait counts down, ending at 100.
				g.drawTexAtCenter(App.TEXI((ap.m_turn == ap.m_pos) ? IMG_STR_TUMO : IMG_STR_RON), 240, 140, 0, 100 + ap.m_fwait*2);
			}
			break;
		case GSTEP_YAKUDISP:
		case GSTEP_YAKUDISPEND:
			drawYakuList(g, ap);
			break;
		case GSTEP_CALCDISP:
		case GSTEP_CALCRESULT:
			ap.vsjong.sysCmd.drawVSPlayerInfo(g, 0);
			drawCalc(g, ap);
			break;
		}
	}

	private static void drawText(Graphics g, GString gs, float x, float y, int align)
	{
		// Null strings are skipped, so unset labels draw nothing.
		if (gs == null) return;
		gs.drawAlign = align;
		g.drawGString(gs, x, y);
	}

	// 役一覧（VSMahjong.prepareYakuList の文字列、スクロール範囲 14,137,336x132）
	private static void drawYakuList(Graphics g, APP_APPDATA ap)
	{
		VSMahjong vj = ap.vsjong;
		// Only rows revealed so far are drawn, at most yakulist_rows.
		int rows = Math.min(ap.m_count, ap.m_gamedata.yakulist_rows);
		g.glColor4f(0, 0, 0, 0.6f);
		g.drawWindowPanel(8, 83, 348, 222, IMG_WIN);
		drawText(g, vj.captionLeft, 20, 95, 16);
		drawText(g, vj.gtextHonba, 344, 122, 18);
		// Rows are clipped to the list area; a row's y is its slot center minus the scroll offset,
		// e.g. row 2 at 137 + HALF_ROW + 2 x HORAYAKU_YGAP unscrolled. setOrthoFull lifts the clip
		// after.
		g.setOrthoClip(14, 137, 336, 132);
		for (int i=0; i<rows; ++i) {
			float y = 137 + HALF_ROW + i*VSMahjong.HORAYAKU_YGAP - vj.yakuScroll.value();
			drawText(g, vj.gtextYaku[i], 30, y, 16);
			drawText(g, vj.gtextYakuFan[i], 330, y, 18);
		}
		g.setOrthoFull();
		// Fu, fan and total appear only once the list is complete.
		if (ap.m_gstep == GSTEP_YAKUDISPEND) {
			drawText(g, vj.gtextFu, 30, 287, 16);
			drawText(g, vj.gtextFan, 120, 287, 16);
			drawText(g, vj.gtextTensu, 344, 287, 18);
		}
	}

	// 各家の点数移動（SystemCommand.drawPlayerInfo のパネル内）
	private static void drawCalc(Graphics g, APP_APPDATA ap)
	{
		final float[] px = { 140, 244, 140, 36 }, py = { 213, 115, 17, 115 };
		for (int p=0; p<NUM_OF_PLAYERS; ++p) {
			int calc = ap.m_pplayerinf[p].calc;
			// No movement, no number.
			if (calc == 0) continue;
			float x = px[p] + 160, y = py[p] + 42;
			g.drawNumber(calc, x, y, 100);
			// The plus sign is moved left by the digit count plus one glyph widths, 5 widths for
			// 3000.
			if (calc > 0) g.drawTex(App.TEXI(IMG_PLUS), x - (Integer.toString(calc).length()+1)*App.TEXI(IMG_0).width, y);
		}
	}

	//-----------------------------------------------------------------------------
	//	GPHASE_VSRESULT 70..73
	//-----------------------------------------------------------------------------
	public static void actionResult(APP_APPDATA ap, TouchPoint tp)
	{
		// Reached from GSTEP_CALCRESULT through the phase change.
		switch (ap.m_gstep) {
		case GSTEP_NEXTGAME:
			if (JongCore.CheckNextGame(ap)) {	// 次局へ（m_gphase=3, m_gstep=20）
				// Reset so the next hand's win is settled.
				ap.m_gamedata.lastgame_step = 0;
				ap.vsjong.prepare(VSMahjong.VSASTEP_INIT, ap.m_pplayer[PLAYER_JIKA]);
				if (!ap.m_isDemoPlay) {
					AppView.saveRecord();	// 対戦中の記録（kyokuRecTemp）も再開用に保存
					AppView.saveGame();
				}
			}
			else ap.m_gstep = GSTEP_GAMEENDEFF;
			break;
		case GSTEP_GAMEENDEFF:
			// Runs once, then GSTEP_TOTAL waits for Next before returning to the title.
			endGame(ap);
			ap.vsjong.prepare(VSMahjong.VSASTEP_NEXTGAME, ap.m_pplayer[PLAYER_JIKA]);
			App.VSSetSoftLabel(ap, Softkey.SOFTKEY_OK, StrResource.S_NEXT.ordinal());
			ap.m_gstep = GSTEP_TOTAL;
			break;
		case GSTEP_TOTAL:
			if (ap.vsjong.actionNextGame(tp, ap) == DO_DECIDE) {
				ap.m_gstep = GSTEP_ENDFADE;
				AppView.changePhase(GPHASE_TITLE, GSTEP_TITLERETURN);
			}
			break;
		}
	}

	// 終局：順位によるBGM、記録の更新と保存、中断データの削除
	static void endGame(APP_APPDATA ap)
	{
		// rank 0 is first and NUM_OF_PLAYERS - 1 last; other ranks get the draw track. Demo play
		// gets the music but no records.
		int rank = ap.m_pplayerinf[PLAYER_JIKA].rank;
		SeResource bgm = (rank == 0) ? SeResource.BGM_END_WIN : (rank == NUM_OF_PLAYERS-1) ? SeResource.BGM_END_LOSE : SeResource.BGM_END_DRAW;
		JongCore.setDoBGM(ap, ap.soundFilepath[bgm.ordinal() - NUM_SOUNDEFFECT], false);
		if (ap.m_isDemoPlay) return;
		UserRecord r = ap.record;
		r.countRank[rank]++;
		for (int p=1; p<NUM_OF_PLAYERS; ++p) {
			int com = ap.m_pplayerinf[p].rank;
			// Each opponent is scored a win, loss or draw by comparing ranks; equal ranks are a
			// draw.
			VsResult res = (rank < com) ? VsResult.VSRESULT_WIN : (rank > com) ? VsResult.VSRESULT_LOSE : VsResult.VSRESULT_DRAW;
			r.countVSCOM[ap.m_pplayerinf[p].charaID][res.ordinal()]++;
		}
		// Merging before saving puts this match into the totals and empties the temp buffers; the
		// suspended game is removed after.
		mergeRecord(r);
		AppView.saveRecord();
		AppView.removeSaveGame();
	}

	public static void drawResult(Graphics g, APP_APPDATA ap)
	{
		// Nothing is drawn before the end-of-match steps numbered from GSTEP_GAMEENDEFF.
		if (ap.m_gstep < GSTEP_GAMEENDEFF) return;
		AppView.drawBackJongtaku(g, 0.5f);
		g.glColor4f(1, 1, 1, 1);
		for (int p=0; p<NUM_OF_PLAYERS; ++p) {	// 順位順（同点は席順）
			// row counts players ranked ahead plus tied players in lower seats: ranks {1, 0, 1, 3}
			// give rows 1, 0, 2, 3.
			int row = 0;
			for (int q=0; q<NUM_OF_PLAYERS; ++q) {
				int rq = ap.m_pplayerinf[q].rank, rp = ap.m_pplayerinf[p].rank;
				if (rq < rp || (rq == rp && q < p)) ++row;
			}
			// Each row is 78 units tall.
			float y = row*78 - 4;
			GString rank = App.GSTR(StrResource.S_1ST.ordinal() + ap.m_pplayerinf[p].rank);
			rank.drawScale = 150;
			drawText(g, rank, 150, y + 45, 17);
			ap.vsjong.sysCmd.drawPlayerInfo(g, ap.m_gamedata, ap.m_pplayerinf[p], 200, y);
		}
		ap.vsjong.drawResult(g);
	}
}
