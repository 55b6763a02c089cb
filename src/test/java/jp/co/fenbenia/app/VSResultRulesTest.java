/*
 * Checks the settlement rules of VSResult and JongCore directly on a fresh APP_APPDATA, with no
 * game loop running. setUp seats four players at 25000 with seat 2 as dealer and gives every seat
 * the NOTEN hand. Each test then makes a hand tenpai, sets sticks, the winning tile and the
 * winner/discarder seats, calls one settlement method, and checks points, sticks and the next-hand
 * state. calcTensu cross-checks the point table against horaBase, and mergeRecord checks how
 * temporary record counts are folded into the totals.
 */
package jp.co.fenbenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.struct.TPlayer;
import jp.co.fenbenia.struct.UserRecord;

/** 精算のルール：支払い、積み棒・供託、テンパイ料、次局／順位、記録の合算 */
@RunWith(RobolectricTestRunner.class)
public class VSResultRulesTest implements JongCoreIF {
	// 234m 345p 456s 67s 88p（5s/8s 待ち、断么平和）
	static final int[] TENPAI = { 1, 2, 3, 11, 12, 13, 21, 22, 23, 23, 24, 16, 16 };
	/**
	 * Every seat that must not win or be tenpai gets this hand; the draw tests rely on it paying
	 * noten.
	 */
	static final int[] NOTEN = { 0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 28, 29, 30 };
	/**
	 * Rebuilt by setUp before each test, and once more by the explicit setUp call inside the draw
	 * test.
	 */
	APP_APPDATA ap;

	@Before public void setUp() {
		ap = new APP_APPDATA();
		// The pointer tables must alias the concrete players, because the settlement code and
		// setHand work through m_pplayer and m_pplayerinf.
		for (int p = 0; p < 5; p++) ap.m_pplayer[p] = ap.m_player[p];
		ap.m_pplayerinf = ap.m_playerinf;
		for (int p = 0; p < 4; p++) {
			ap.m_pplayerinf[p].tensu = 25000;
			// Winds rotate from the dealer: seat 2 gets 0, seat 3 gets 1, seat 0 gets 2 and seat 1
			// gets 3.
			ap.m_pplayerinf[p].kaze = (short)((p + 2) & 3);	// 親は 2
			setHand(p, NOTEN);
		}
		ap.m_gamedata.oya = 2;
		ap.m_gamedata.zan = 50;
		ap.m_gamedata.kyokuCount = VSKYOKU_TONFUU;
		// Both indicator slots get the same tile, so the han expected for the TENPAI hand include
		// no dora.
		ap.m_gamedata.OhHai[HaiOh.HAI_OH05.ordinal()].haiID = (short)(H_HAKU*4 + 2);	// ドラは發
		ap.m_gamedata.OhHai[HaiOh.HAI_OH06.ordinal()].haiID = (short)(H_HAKU*4 + 2);
	}

	void setHand(int p, int[] hais) {
		TPlayer pl = ap.m_pplayer[p];
		for (int i = 0; i < hais.length; i++) {
			// The id is kind times four plus a copy of 2 or 3 that alternates with position, so
			// equal kinds side by side stay distinct: positions 8 and 9 (both 23) become 94 and
			// 95.
			pl.Tehai[i].haiID = (short)(hais[i]*4 + 2 + (i & 1));
			pl.Tehai[i].status = HAIBIT_TE_EXIST;
		}
		// Points the drawn-tile slot past the 13 dealt tiles; the tsumo test fills Tehai[13]
		// itself.
		pl.pos_tumohai = 13;
	}

	@Test public void ronPaysHonbaAndSticksFromDiscarder() {
		setHand(0, TENPAI);
		ap.m_gamedata.num_100ten = 2;
		ap.m_gamedata.num_1000ten = 1;
		ap.m_gamedata.lasthai.haiID = (short)(H_8SOU*4 + 2);
		// m_turn is the winner and m_pos the discarder.
		ap.m_turn = 0; ap.m_pos = 1;
		VSResult.settleHora(ap);
		assertEquals(2, ap.m_pplayer[0].fan + ap.m_pplayer[0].afan);	// 断么 平和
		assertEquals(30, ap.m_pplayer[0].fu);
		// 30 fu 2 han for a non-dealer is 2000, two honba add 2 × 300 = 600, and the one deposit
		// stick gives 1000.
		assertEquals(25000 + 2000 + 600 + 1000, ap.m_pplayerinf[0].tensu);
		assertEquals(25000 - 2600, ap.m_pplayerinf[1].tensu);
		assertEquals(25000, ap.m_pplayerinf[2].tensu);
		assertEquals(0, ap.m_gamedata.num_1000ten);
		assertEquals(0, ap.m_gamedata.num_100ten);		// 子の和了は流れる
		assertEquals(1, ap.m_gamedata.kyokunext);
		assertEquals(2, ap.m_gamedata.disp_100ten);
	}

	/**
	 * Seat 0 wins by self-draw with the 8-sou placed in slot 13, so no lasthai is set.
	 */
	@Test public void tsumoSplitDealerPaysDouble() {
		setHand(0, TENPAI);
		ap.m_pplayer[0].Tehai[13].haiID = (short)(H_8SOU*4 + 2);
		ap.m_pplayer[0].Tehai[13].status = HAIBIT_TE_EXIST;
		ap.m_gamedata.num_100ten = 1;
		ap.m_turn = ap.m_pos = 0;
		VSResult.settleHora(ap);
		assertEquals(20, ap.m_pplayer[0].fu);			// 平和ツモ 20符3翻 700/1300
		assertEquals(25000 - 1300 - 100, ap.m_pplayerinf[2].tensu);
		assertEquals(25000 - 700 - 100, ap.m_pplayerinf[1].tensu);
		// The winner collects 700 + 700 + 1300 = 2700, plus 100 from each of the three payers for
		// the honba.
		assertEquals(25000 + 2700 + 300, ap.m_pplayerinf[0].tensu);
	}

	@Test public void dealerWinKeepsSeatAndDoubleRonGivesSticksToFirst() {
		setHand(2, TENPAI);
		setHand(3, TENPAI);
		ap.m_gamedata.num_1000ten = 2;
		ap.m_gamedata.lasthai.haiID = (short)(H_8SOU*4 + 2);
		// Seat 2 (dealer) is the main winner off seat 1's discard, and seat 3 joins through its
		// DOBIT_RON flag.
		ap.m_pos = 1; ap.m_turn = 2;
		ap.m_pplayer[3].bit_do = DOBIT_RON;
		VSResult.settleHora(ap);
		assertEquals(25000 + 2900 + 2000, ap.m_pplayerinf[2].tensu);	// 親 30符2翻 2900 + 供託
		assertEquals(25000 + 2000, ap.m_pplayerinf[3].tensu);
		// The discarder pays both hands: 2900 + 2000 = 4900.
		assertEquals(25000 - 4900, ap.m_pplayerinf[1].tensu);
		assertEquals(0, ap.m_gamedata.kyokunext);
		// A dealer win keeps the seat (kyokunext 0) and adds one honba.
		assertEquals(1, ap.m_gamedata.num_100ten);
	}

	@Test public void calcTensuIsFourTimesBase() {
		ap.m_turn = ap.m_pos = 0;
		TPlayer pl = ap.m_pplayer[0];
		// Fan runs up to 13 so the capped limit hands are compared as well; seat 0 is a non-dealer
		// (×4) and seat 2 the dealer (×6).
		for (int fan = 1; fan <= 13; fan++) {
			for (int fu = 30; fu <= 40; fu += 10) {
				pl.fan = (short)fan; pl.fu = (short)fu;
				assertEquals(VSResult.UP100(4*VSResult.horaBase(pl)), JongCore.CalcTensu(ap, 0, fan, fu));
				assertEquals(VSResult.UP100(6*VSResult.horaBase(pl)), JongCore.CalcTensu(ap, 2, fan, fu));
			}
		}
		pl.fan = 4; pl.fu = 30;
		assertEquals(7700, JongCore.CalcTensu(ap, 0, 4, 30));
		// Base = 30 × 2^(4+2) = 1920; 4 × 1920 = 7680, rounded up to 7700.
		assertEquals(1920, VSResult.horaBase(pl));
	}

	@Test public void exhaustiveDrawPaysNotenAndDealerStaysWhenTenpai() {
		setHand(0, TENPAI);
		VSResult.settleHoanpai(ap);
		// A lone tenpai seat takes 1000 from each of the three noten seats.
		assertEquals(28000, ap.m_pplayerinf[0].tensu);
		assertEquals(24000, ap.m_pplayerinf[2].tensu);
		assertEquals(1, ap.m_gamedata.kyokunext);		// 親ノーテンで流れる
		// Resets all state mid-test before the second case.
		setUp();
		setHand(0, TENPAI);
		setHand(2, TENPAI);
		VSResult.settleHoanpai(ap);
		// Two tenpai seats split the 3000: each gains 1500, and each noten seat pays 1500.
		assertEquals(26500, ap.m_pplayerinf[2].tensu);
		assertEquals(23500, ap.m_pplayerinf[3].tensu);
		assertEquals(0, ap.m_gamedata.kyokunext);		// 親テンパイで連荘
	}

	@Test public void nagasiManganIsPaidLikeATsumoMangan() {
		// Settlement here runs with the global App.g_app set to the same data as ap.
		App.g_app = ap;
		ap.m_gamedata.bit_rule = RULEBIT_NAGASI_ON;
		TPlayer pl = ap.m_pplayer[1];
		int[] sute = { H_1WAN, H_9PIN, H_TON };
		// Seat 1's discards are only terminals and honors; copy 0 of each kind.
		for (int i = 0; i < sute.length; i++) pl.Sutehai[i].haiID = (short)(sute[i]*4);
		pl.cnt_sutehai = (short)sute.length;
		VSResult.settleHoanpai(ap);
		// Paid like a non-dealer tsumo mangan: the dealer pays 4000 and the two other seats 2000
		// each, 8000 in all. With nobody tenpai there are no noten payments.
		assertEquals(33000, ap.m_pplayerinf[1].tensu);
		assertEquals(21000, ap.m_pplayerinf[2].tensu);		// 親は倍
		assertEquals(23000, ap.m_pplayerinf[0].tensu);
		assertEquals(1, ap.m_turn);
		assertEquals(Y_NAGASIMANGAN, pl.bit_yaku);
	}

	@Test public void checkNextGameRotatesThenRanks() {
		// Moving to the next hand hands the dealer seat to seat 3, whose wind becomes 0.
		ap.m_gamedata.kyoku = 2; ap.m_gamedata.kyokunext = 3;
		assertTrue(JongCore.CheckNextGame(ap));
		assertEquals(3, ap.m_gamedata.oya);
		assertEquals(0, ap.m_pplayerinf[3].kaze);
		ap.m_gamedata.kyokunext = 4;						// 東風戦の終わり
		ap.m_pplayerinf[0].tensu = 30000; ap.m_pplayerinf[1].tensu = 20000;
		ap.m_pplayerinf[2].tensu = 30000; ap.m_pplayerinf[3].tensu = 40000;
		assertFalse(JongCore.CheckNextGame(ap));
		// Ties share a rank: seats 0 and 2 are both 1, and seat 1 below them is 3, not 2.
		assertEquals(0, ap.m_pplayerinf[3].rank);
		assertEquals(1, ap.m_pplayerinf[0].rank);
		assertEquals(1, ap.m_pplayerinf[2].rank);
		assertEquals(3, ap.m_pplayerinf[1].rank);
		ap.m_gamedata.kyokuCount = VSKYOKU_TONNAN;		// 東南戦は南入
		// With the east-south length the same kyokunext continues the match instead of ranking it.
		assertTrue(JongCore.CheckNextGame(ap));
		assertEquals(4, ap.m_gamedata.kyoku);
	}

	@Test public void mergeRecordKeepsWeightedAverages() {
		UserRecord r = ap.record;
		r.kyokuRec[KyokuRec.KREC_HORA.ordinal()] = 1;
		r.kyokuRec[KyokuRec.KREC_TENSU_AVE.ordinal()] = 100000;
		r.kyokuRecTemp[KyokuRec.KREC_HORA.ordinal()] = 3;
		r.kyokuRecTemp[KyokuRec.KREC_TENSU_AVE.ordinal()] = 500000;
		r.countYakuTemp[4] = 2;
		VSResult.mergeRecord(r);
		assertEquals(4, r.kyokuRec[KyokuRec.KREC_HORA.ordinal()]);
		// Weighted average: (100000 × 1 + 500000 × 3) / 4 = 400000.
		assertEquals(400000, r.kyokuRec[KyokuRec.KREC_TENSU_AVE.ordinal()]);
		assertEquals(2, r.countYaku[4]);
		// The temporary counts are cleared after they are merged.
		assertEquals(0, r.kyokuRecTemp[KyokuRec.KREC_HORA.ordinal()]);
	}
}
