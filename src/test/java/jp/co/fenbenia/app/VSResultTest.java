/*
 * Plays whole hands through the running app: VSGameTest.startMatch starts a match, setHands
 * overwrites the dealt hands of the global app data, and each test forces a game step (GSTEP_HORA
 * or GSTEP_RYUKYOKU). It then waits for later phase/steps with p.until and presses on-screen
 * buttons with p.tap. The tests check point movement, honba and deposit sticks, yaku rows, dealer
 * rotation and the records kept. One test also finishes an east-only match and follows it through
 * the final ranking, the title menu and the record screen.
 */
package jp.co.fenbenia.app;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.app.touch.MenuButton;
import jp.co.fenbenia.struct.TGameData;
import jp.co.fenbenia.struct.TPlayer;

/** a hand settled and a match ended, through AppActivity → AppView → VSGame → VSResult */
@RunWith(RobolectricTestRunner.class)
public class VSResultTest implements JongCoreIF {
	/**
	 * Shares the hands defined in VSResultRulesTest, so both test classes score the same
	 * tanyao-pinfu wait.
	 */
	static final int[] TENPAI = VSResultRulesTest.TENPAI, NOTEN = VSResultRulesTest.NOTEN;
	static final short WIN_HAI = H_8SOU*4 + 2;

	// 配牌直後（TUMOCHECK）の手を決め、ドラを發にする
	static APP_APPDATA setHands(int[]... hands) {
		// Works on the live global app data, so it must run after the match has dealt its hands.
		APP_APPDATA ap = App.g_app;
		for (int p = 0; p < NUM_OF_PLAYERS; p++) {
			TPlayer pl = ap.m_pplayer[p];
			// Each given hand needs at least HAI_TEMAX entries; tiles are encoded as in
			// VSResultRulesTest.setHand.
			for (int i = 0; i < HAI_TEMAX; i++) {
				pl.Tehai[i].haiID = (short)(hands[p][i]*4 + 2 + (i & 1));
				pl.Tehai[i].status = HAIBIT_TE_EXIST;
				pl.Tehai[i].dispno = 0;
			}
		}
		ap.m_gamedata.OhHai[HaiOh.HAI_OH05.ordinal()].haiID = (short)(H_HAKU*4 + 2);
		ap.m_gamedata.zan = 40;
		return ap;
	}

	static int[] tensu(APP_APPDATA ap) {
		int[] t = new int[NUM_OF_PLAYERS];
		for (int p = 0; p < NUM_OF_PLAYERS; p++) t[p] = ap.m_pplayerinf[p].tensu;
		return t;
	}

	// 点数表示から Next で次局の配牌まで
	static void nextHand(Play p) {
		assertTrue(p.until(GPHASE_VSMAHJONG, GSTEP_CALCRESULT, 400));
		// The Next button of the result screen.
		p.tap(448, 296);
		assertTrue(p.until(GPHASE_VSMAHJONG, GSTEP_TUMOCHECK, 300));
	}

	@Test
	public void ronAndTsumoMovePointsHonbaSticksAndShowYaku() {
		Play p = VSGameTest.startMatch();
		APP_APPDATA ap = setHands(TENPAI, NOTEN, NOTEN, NOTEN);
		TGameData gd = ap.m_gamedata;
		// The discarder is never seat 0 and never the dealer: seat 2 when seat 1 deals, otherwise
		// seat 1.
		int oya = gd.oya, from = (oya == 1) ? 2 : 1;
		gd.num_100ten = 1;
		gd.num_1000ten = 1;
		gd.lasthai.haiID = WIN_HAI;
		ap.m_pos = from;
		ap.m_turn = 0;
		// Setting the step to HORA sends the loop straight into win settlement.
		ap.m_gstep = GSTEP_HORA;		// ロン：from の捨て牌 8索
		int[] t = tensu(ap);
		assertTrue(p.until(GPHASE_VSMAHJONG, GSTEP_YAKUDISPEND, 400));
		// The value is 2900 when seat 0 is the dealer, else 2000.
		int ron = (oya == 0) ? 2900 : 2000;		// 断么平和 30符2翻
		assertEquals(t[0] + ron + 300 + 1000, ap.m_pplayerinf[0].tensu);
		assertEquals(t[from] - ron - 300, ap.m_pplayerinf[from].tensu);
		assertEquals(2, gd.yakulist_rows);
		assertEquals(Y_TANYAO | Y_PINFU, ap.m_pplayer[0].bit_yaku);
		assertNotNull(ap.vsjong.gtextYaku[1]);
		// gd.calc holds the hand value without honba or sticks.
		assertEquals(ron, gd.calc);
		p.tap(448, 296);
		nextHand(p);
		// A dealer win adds a honba (1 → 2); a non-dealer win clears it and the dealer seat moves
		// on.
		assertEquals((oya == 0) ? 2 : 0, gd.num_100ten);
		assertEquals((oya == 0) ? 0 : (oya + 1) & 3, gd.oya);

		oya = gd.oya;
		setHands(TENPAI, NOTEN, NOTEN, NOTEN);
		TPlayer pl = ap.m_pplayer[0];
		// Slot HAI_TEMAX is the drawn tile, which makes this a self-draw win.
		pl.Tehai[HAI_TEMAX].haiID = WIN_HAI;
		pl.Tehai[HAI_TEMAX].status = HAIBIT_TE_EXIST;
		ap.m_pos = ap.m_turn = 0;
		ap.m_gstep = GSTEP_HORA;		// ツモ
		int honba = gd.num_100ten;
		t = tensu(ap);
		assertTrue(p.until(GPHASE_VSMAHJONG, GSTEP_YAKUDISPEND, 400));
		assertEquals(3, gd.yakulist_rows);		// 門前ツモ 平和 断么 20符3翻 700/1300
		for (int q = 1; q < NUM_OF_PLAYERS; q++) {
			// The dealer pays 1300; when seat 0 deals, every seat pays 1300.
			int pay = (oya == 0 || q == oya) ? 1300 : 700;
			assertEquals(t[q] - pay - honba*100, ap.m_pplayerinf[q].tensu);
		}
		// 3 × 1300 = 3900 as dealer, otherwise 1300 + 2 × 700 = 2700.
		assertEquals(t[0] + ((oya == 0) ? 3900 : 2700) + honba*300, ap.m_pplayerinf[0].tensu);
		assertEquals(1, ap.record.kyokuRecTemp[KyokuRec.KREC_TUMOHORA.ordinal()]);
		assertEquals(2, ap.record.countYakuTemp[3]);	// 平和 2回
	}

	@Test
	public void exhaustiveDrawPaysTenpaiAndDealerStays() {
		Play p = VSGameTest.startMatch();
		APP_APPDATA ap = App.g_app;
		TGameData gd = ap.m_gamedata;
		int oya = gd.oya, kyoku = gd.kyoku;
		int[][] hands = { NOTEN, NOTEN, NOTEN, NOTEN };
		// Only the dealer is tenpai, so the dealer must keep the seat.
		hands[oya] = TENPAI;
		setHands(hands);
		int[] t = tensu(ap);
		gd.zan = 0;
		gd.ryukyoku = RYUKYOKU_HOANPAI;
		ap.m_gstep = GSTEP_RYUKYOKU;
		assertTrue(p.until(GPHASE_VSMAHJONG, GSTEP_CALCDISP, 400));
		for (int q = 0; q < NUM_OF_PLAYERS; q++) {
			// The dealer takes 1000 from each of the three others.
			assertEquals(t[q] + ((q == oya) ? 3000 : -1000), ap.m_pplayerinf[q].tensu);
		}
		nextHand(p);
		assertEquals(oya, gd.oya);
		assertEquals(kyoku, gd.kyoku);
		assertEquals(1, gd.num_100ten);
		assertEquals(1, ap.record.kyokuRecTemp[KyokuRec.KREC_RYUKYOKU.ordinal()]);
	}

	@Test
	public void eastOnlyMatchEndsWithRanksRecordedAndCreditSpent() throws Exception {
		Play p = VSGameTest.startMatch();
		APP_APPDATA ap = setHands(NOTEN, NOTEN, NOTEN, NOTEN);
		TGameData gd = ap.m_gamedata;
		assertEquals(VSKYOKU_TONFUU, gd.kyokuCount);
		gd.kyoku = (short)(VSKYOKU_TONFUU - 1);	// 東4局（オーラス）を流局で終える
		// Distinct totals fix the ranks, because an all-noten draw moves no points.
		int[] start = { 30000, 25000, 25000, 20000 };
		for (int q = 0; q < NUM_OF_PLAYERS; q++) ap.m_pplayerinf[q].tensu = start[q];
		gd.zan = 0;
		gd.ryukyoku = RYUKYOKU_HOANPAI;
		ap.m_gstep = GSTEP_RYUKYOKU;
		assertTrue(p.until(GPHASE_VSMAHJONG, GSTEP_CALCRESULT, 400));
		p.tap(448, 296);
		assertTrue(p.until(GPHASE_VSRESULT, GSTEP_TOTAL, 100));
		assertEquals(0, ap.m_pplayerinf[0].rank);
		assertEquals(3, ap.m_pplayerinf[3].rank);
		assertEquals(1, ap.record.countRank[0]);
		// Seat 3's opponent character finished below seat 0, so its record gains one win.
		assertEquals(1, ap.record.countVSCOM[ap.m_pplayerinf[3].charaID][VsResult.VSRESULT_WIN.ordinal()]);
		assertEquals(1, ap.record.kyokuRec[KyokuRec.KREC_RYUKYOKU.ordinal()]);
		// No save file remains once the match has ended.
		assertFalse(RuntimeEnvironment.getApplication().getFileStreamPath(FILENAME_SAVE).exists());
		p.tap(448, 296);
		assertTrue(p.until(GPHASE_TITLE, GSTEP_TITLEMENU, 100));
		// Reads the private button array by reflection; its first entry is the match start.
		MenuButton start0 = (MenuButton)((Object[])MenuTest.field(ap.title, "btnMenu"))[0];
		assertEquals(0, ap.config.credit);
		assertFalse(start0.isEnable());

		p.tap(440, 157);	// RECORD
		assertTrue(p.until(GPHASE_RECORD, GSTEP_RECORDDISP, 60));
		List<String> t = new ArrayList<String>();
		// Collects every text on screen; each value follows its row label.
		MenuTest.texts(p.activity.getWindow().getDecorView(), t);
		String one = String.format(App.STR(StrResource.S_COUNT_X), 1);
		assertEquals(one, t.get(t.indexOf(App.STR(StrResource.S_RECROW_GAMES)) + 1));
		assertEquals(one, t.get(t.indexOf(App.STR(StrResource.S_RECROW_1ST)) + 1));
	}

	@Test
	public void closedHandYakuListReachesChinitsu() {
		StartTest.toMenu();
		APP_APPDATA ap = App.g_app;
		ap.m_pplayer[0].bit_yaku = Y_REECHI | Y_CHINITU;	// the last row of the closed-hand han table
		ap.m_turn = ap.m_pos = 0;
		// Builds the yaku rows for seat 0 winning by self-draw, since m_turn equals m_pos.
		ap.vsjong.prepareYakuList(ap, 0);
		assertTrue(ap.m_gamedata.yakulist_rows >= 2);
	}
}
