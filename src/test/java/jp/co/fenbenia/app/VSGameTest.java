/*
 * Plays hands against the computer through the real UI, with the human in seat 0. startMatch goes
 * from the menu to the dealer's first draw, with computer waits set to 0 and Util's random source
 * seeded with 1. Predicates such as myTurn, myCall and myDraw read App.g_app's step, stat and
 * seat. play, tapHai, tapCmd and command turn these into taps at the laid-out tile and key
 * positions. Tests then rig hands with setHand or setHandOf, rig the wall through haipaitable or
 * the indicator tiles, and check the steps and counters the game moves through.
 */
package jp.co.fenbenia.app;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.fenbenia.app.customviews.JongCommand;
import jp.co.fenbenia.app.customviews.VSMahjong;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.struct.TGameData;
import jp.co.fenbenia.struct.TPlayer;

/** a hand against the computer, played through AppActivity → AppView → VSGame (the human is seat 0) */
@RunWith(RobolectricTestRunner.class)
public class VSGameTest implements JongCoreIF {
	/**
	 * These shortcuts read App.g_app afresh on every call instead of keeping a reference.
	 */
	static APP_APPDATA ap() { return App.g_app; }
	static TPlayer me() { return App.g_app.m_pplayer[0]; }
	static TGameData gd() { return App.g_app.m_gamedata; }

	// title → NORMAL → opponents → VS, until the dealer's first draw
	static Play startMatch() {
		Play p = StartTest.toMenu();
		p.tap(440, 37);		// START
		p.frames(30);
		p.tap(440, 67);		// NORMAL
		assertTrue(p.until(GPHASE_VSSTART, GSTEP_SELCHARA, 60));
		// With the computers' wait at 0, their turns take fewer frames.
		ap().config.waitCOM = 0;
		// Seeds Util's random source with 1 just before VS is tapped.
		Util.srand(1);
		p.tap(440, 280);	// VS
		// Up to 400 frames are allowed to reach the dealer's draw check.
		assertTrue(p.until(GPHASE_VSMAHJONG, GSTEP_TUMOCHECK, 400));
		return p;
	}

	static boolean myTurn() {
		APP_APPDATA ap = ap();
		// Seat 0 is acting, in DOSELECT or SUTESELECT, with m_gstat 1, the state in which tapHai
		// is used.
		return ap.m_pos == 0 && (ap.m_gstep == GSTEP_DOSELECT || ap.m_gstep == GSTEP_SUTESELECT) && ap.m_gstat == 1;
	}
	static boolean myCall() { return ap().m_gstep == GSTEP_NAKISELECT && ap().m_gstat == 2; }
	static boolean myDraw() { return ap().m_gstep == GSTEP_TUMOCHECK && ap().m_pos == 0; }
	/**
	 * The kind is haiID / 4, so haiID 27 is kind 6.
	 */
	static int kind() { return gd().lasthai.haiID / 4; }

	// the human discards what he draws and passes every call, until cond
	static boolean play(Play p, BooleanSupplier cond, int max) {
		for (int i = 0; i < max; i++) {
			if (cond.getAsBoolean()) return true;
			if (myTurn()) tapHai(p, me().pos_tumohai);
			else if (myCall()) tapCmd(p, DO_PASS);
			else p.frame();
		}
		return cond.getAsBoolean();
	}

	static void tapHai(Play p, int idx) {
		// x starts at 7 and adds the width of every tile before idx, plus 6 for the gap before a
		// separated drawn tile, and then taps the middle of the tile. With equal widths w, idx 2
		// is tapped at 7 + 2w + w/2.
		float x = 7;
		for (int i = 0; i < idx; i++) x += VSMahjong.m_pai_width2D[i];
		if (idx == me().pos_tumohai && me().is_tumospace) x += 6;
		p.tap(x + VSMahjong.m_pai_width2D[idx] / 2, 290);
	}

	// a key of the command menu (VSASTEP_COMMAND / NAKICOMMAND), laid out from the right
	static void tapCmd(Play p, int cmd) {
		// Keys are laid out right to left from 435, 90 apart, one for each offered command above
		// cmd. If commands 9 and 5 are offered and cmd is 2, the key is at 435 - 90 - 90 = 255.
		int bits = ap().vsjong.jongCmd.getBitCommand();
		assertTrue("command " + cmd + " offered", (bits & (1 << cmd)) != 0);
		float x = 435;
		for (int i = 9; i > cmd; i--) if ((bits & (1 << i)) != 0) x -= 90;
		p.tap(x, JongCommand.JONGCMD_YPOS);
	}

	// Do, then a command
	static void command(Play p, int cmd) {
		assertTrue(p.until(VSGameTest::myTurn, 10));
		// This taps the Do key, and m_gstat 2 means the command menu is open.
		p.tap(435, 230);
		assertTrue(p.until(() -> ap().m_gstat == 2, 20));
		tapCmd(p, cmd);
	}

	// the human's 13 tiles (tile kinds 0..33)
	static void setHand(int... kinds) {
		setHandOf(0, kinds);
	}

	static void setHandOf(int seat, int... kinds) {
		TPlayer pl = ap().m_pplayer[seat];
		// n counts copies per kind, so repeats get ids k*4, k*4+1 and so on. Only the first
		// kinds.length slots are written, and the hand is then sorted.
		int[] n = new int[NUM_OF_HAI];
		for (int i = 0; i < kinds.length; i++) {
			pl.Tehai[i].haiID = (short)(kinds[i] * 4 + n[kinds[i]]++);
			pl.Tehai[i].status = HAIBIT_TE_EXIST;
			pl.Tehai[i].dispno = 0;
		}
		JongCore.SortTeHai(ap(), seat);
	}

	static int kans() {
		int n = 0;
		// Adds cnt_kan over all NUM_OF_PLAYERS seats.
		for (int i = 0; i < NUM_OF_PLAYERS; i++) n += ap().m_pplayer[i].cnt_kan;
		return n;
	}

	@Test
	public void startMatch_dealsTheWallAndTheDealerDraws() {
		Play p = startMatch();
		APP_APPDATA ap = ap();
		// Starting a match costs one credit.
		assertEquals(MAX_CREDITS - 1, ap.config.credit);
		assertEquals(0, ap.config.profile.nickname[0]);	// the character's name goes to the match's copy alone
		assertEquals(gd().oya, ap.m_pos);
		// The wall left is the full set minus 13 tiles per seat and the indicator tiles.
		assertEquals(ZAN_INIT - NUM_OF_PLAYERS * HAI_TEMAX - HaiOh.NUM_OF_OHHAI.ordinal(), gd().zan);
		HashSet<Integer> tiles = new HashSet<Integer>();
		for (int s = 0; s < NUM_OF_PLAYERS; s++) {
			TPlayer pl = ap.m_pplayer[s];
			assertEquals(HAI_TEMAX, pl.pos_tumohai);
			assertEquals(0, pl.Tehai[HAI_TEMAX].status);
			for (int i = 0; i < HAI_TEMAX; i++) {
				assertEquals(HAIBIT_TE_EXIST, pl.Tehai[i].status);
				if (i > 0) assertTrue(pl.Tehai[i - 1].haiID <= pl.Tehai[i].haiID);
				tiles.add((int)pl.Tehai[i].haiID);
			}
		}
		for (int i = 0; i < gd().OhHai.length; i++) tiles.add((int)gd().OhHai[i].haiID);
		for (int i = 0; i < gd().zan; i++) tiles.add((int)gd().haipaitable[i]);
		// Hands, indicator tiles and the remaining wall together must hold ZAN_INIT distinct tile
		// ids, so no tile is dealt twice.
		assertEquals(ZAN_INIT, tiles.size());
		// One frame is the dealer's draw: the slot at HAI_TEMAX fills and the step moves to
		// DOSELECT.
		p.frame();
		assertEquals(ZAN_TON1TUMO, gd().zan);
		assertEquals(HAIBIT_TE_EXIST, ap.m_pplayer[gd().oya].Tehai[HAI_TEMAX].status);
		assertEquals(GSTEP_DOSELECT, ap.m_gstep);
	}

	@Test
	public void playTurns_discardByTouchAndReechi() {
		Play p = startMatch();
		assertTrue(play(p, () -> me().cnt_sutehai == 1, 1000));
		int hai = me().Sutehai[0].haiID / 4;
		// The discarded kind's bit is set in seat 0's discard bits, and the drawn-tile slot is
		// empty again.
		assertNotEquals(0, JongCore.HAIBITGET(me().plbits[PLBITS_SUTEHAI], hai) & 1);
		assertEquals(0, me().Tehai[HAI_TEMAX].status);
		// the computers draw and discard in turn; then tenpai (234m 345p 456s 678s 7m): riichi is offered with any draw
		assertTrue(play(p, VSGameTest::myDraw, 1000));
		for (int s = 1; s < NUM_OF_PLAYERS; s++) assertTrue(ap().m_pplayer[s].cnt_sutehai > 0);
		// Rigged at seat 0's draw check, so the next frame evaluates riichi on this hand.
		setHand(1,2,3, 11,12,13, 21,22,23, 23,24,25, 6);
		p.frame();
		assertNotEquals(0, me().bit_do & DOBIT_REECHI);
		command(p, DO_REECHI);
		assertTrue(p.until(() -> ap().m_gstat == 1, 20));
		int n = me().cnt_sutehai;
		// After the command, pos_reechi is the index of the next discard, counted from 1.
		assertEquals(n + 1, me().pos_reechi);
		tapHai(p, me().pos_tumohai);
		assertTrue(p.until(() -> ap().m_gstep == GSTEP_DEMO, 10));
		assertEquals(DemoType.DEMO_REECHI.ordinal(), gd().demo);
		assertEquals(n + 1, me().cnt_sutehai);
		assertTrue(me().is_ippatu);
		// The discard starts the riichi demo, sets ippatu, and leaves kind 6 marked among the
		// waits.
		assertNotEquals(0, JongCore.HAIBITGET(me().plbits[PLBITS_MATIHAI], 6) & 1);
		assertTrue(p.until(() -> ap().m_pos != 0 || ap().m_gstep >= GSTEP_RYUKYOKU, 100));
		// Once the turn passes, one 1000-point stick is on the table, taken from seat 0's points.
		assertEquals(1, gd().num_1000ten);
		assertEquals(ap().m_gamedata.inittensu - 1000, ap().m_pplayerinf[0].tensu);
		// after riichi the drawn tile is discarded by itself
		assertTrue(p.until(() -> me().cnt_sutehai == n + 2 || ap().m_gstep >= GSTEP_RYUKYOKU, 1000));
		assertEquals(n + 1, me().pos_reechi);
	}

	@Test
	public void doKeyMovesAwayFromTheTappedTile() {
		Play p = startMatch();
		assertTrue(play(p, VSGameTest::myDraw, 1000));
		setHand(1,2,3, 11,12,13, 21,22,23, 23,24,25, 6);
		p.frame();
		assertTrue(p.until(VSGameTest::myTurn, 10));
		// The tile at HAI_TEMAX - 1 lies under the Do key at 435, so the key moves to 285, and a
		// tap there must open the commands.
		tapHai(p, HAI_TEMAX - 1);	// under the Do key at 435: the key goes to 285
		p.tap(285, 230);
		assertTrue(p.until(() -> ap().m_gstat == 2, 20));
	}

	@Test
	public void computerDeclaresReechiOnSevenPairs() {
		Play p = startMatch();
		// Waits until seat 1 is at its own draw check, then rigs its hand and every remaining wall
		// tile.
		assertTrue(play(p, () -> ap().m_gstep == GSTEP_TUMOCHECK && ap().m_pos == 1, 1000));
		ap().m_pplayerinf[1].comAI.chara = 2;	// declares riichi whenever it can
		setHandOf(1, 0,0, 8,8, 9,9, 17,17, 18,18, 28,28, 27);
		for (int i = 0; i < gd().zan; i++) gd().haipaitable[i] = 33 * 4 + 3;	// the next draw: red dragon
		// The next discard must also set pos_reechi to that discard's index.
		int n = ap().m_pplayer[1].cnt_sutehai;
		assertTrue(p.until(() -> ap().m_pplayer[1].cnt_sutehai > n, 100));
		assertEquals(n + 1, ap().m_pplayer[1].pos_reechi);
	}

	@Test
	public void humanCallsChiiPonAndAnAddedKan() {
		Play p = startMatch();
		// chii of a suited tile from the kamicha
		assertTrue(play(p, () -> ap().m_gstep == GSTEP_NAKICHECK && ap().m_pos == 3 && kind() < H_TON && kind() % 9 < 7, 3000));
		int h = kind();
		setHand(h + 1, h + 2, 27, 27, 28, 28, 29, 29, 30, 30, 31, 32, 33);
		assertTrue(p.until(VSGameTest::myCall, 10));
		tapCmd(p, DO_CHIEE);
		assertTrue(p.until(VSGameTest::myTurn, 60));
		assertEquals(GSTEP_SUTESELECT, ap().m_gstep);
		assertEquals(1, me().cnt_naki);
		assertEquals(h, me().Sarasi[0].haiID / 4);
		// The called discard's nakare is set to seat 0's wind, and three tiles leave the hand for
		// the meld.
		assertEquals(ap().m_pplayerinf[0].kaze, ap().m_pplayer[3].Sutehai[ap().m_pplayer[3].cnt_sutehai - 1].nakare);
		assertEquals(HAI_TEMAX - 3, me().pos_tumohai);
		tapHai(p, 0);
		// pon of the next discard by a computer
		assertTrue(play(p, () -> ap().m_gstep == GSTEP_NAKICHECK && ap().m_pos != 0, 1000));
		// Gives seat 0 the two other copies of the discarded kind. If qid is q*4+2, these are
		// copies 3 and 0, because q*4 is a multiple of 4.
		int q = kind(), qid = gd().lasthai.haiID;
		me().Tehai[0].haiID = (short)(q * 4 + (qid + 1) % 4);
		me().Tehai[1].haiID = (short)(q * 4 + (qid + 2) % 4);
		JongCore.SortTeHai(ap(), 0);
		assertTrue(p.until(VSGameTest::myCall, 10));
		tapCmd(p, DO_PON);
		assertTrue(p.until(VSGameTest::myTurn, 60));
		assertEquals(2, me().cnt_naki);
		assertEquals(HAI_TEMAX - 6, me().pos_tumohai);
		tapHai(p, 0);
		// the 4th tile makes an added kan, a new dora indicator and a replacement draw
		assertTrue(play(p, VSGameTest::myDraw, 1000));
		// The fourth copy, (qid+3) % 4, goes into slot 0 at seat 0's next draw.
		me().Tehai[0].haiID = (short)(q * 4 + (qid + 3) % 4);
		JongCore.SortTeHai(ap(), 0);
		p.frame();
		command(p, DO_TUMOKAN);
		assertTrue(p.until(() -> ap().m_gstep == GSTEP_KANSELECT && ap().m_gstat == 1, 20));
		int zan = gd().zan;
		// The lowest set bit of bit_hold is the first tile that can be tapped for the kan.
		tapHai(p, Integer.numberOfTrailingZeros(me().bit_hold));
		assertTrue(p.until(() -> ap().m_gstep == GSTEP_CHANKANCHECK, 60));
		assertTrue(p.until(() -> ap().m_gstep == GSTEP_DORAMEKURI, 30));
		assertEquals(1, me().cnt_kan);
		assertNotEquals(0, me().Sarasi[1].naki & HAIBIT_NAKI_KAKAN);
		assertTrue(p.until(VSGameTest::myTurn, 60));
		// The replacement draw takes one tile from the wall, and the hand size stays at HAI_TEMAX
		// - 6.
		assertEquals(zan - 1, gd().zan);
		assertEquals(HAI_TEMAX - 6, me().pos_tumohai);
	}

	@Test
	public void humanClosedKanFlipsADoraIndicator() {
		Play p = startMatch();
		assertTrue(play(p, VSGameTest::myDraw, 1000));
		setHand(17, 17, 17, 17, 0, 1, 2, 9, 10, 11, 27, 27, 28);
		p.frame();
		command(p, DO_TUMOKAN);
		assertTrue(p.until(() -> ap().m_gstep == GSTEP_KANSELECT && ap().m_gstat == 1, 20));
		// All four copies of kind 17 are held, so bit_hold shifted by its lowest set bit is
		// exactly 0xF.
		assertEquals(0xF, me().bit_hold >> Integer.numberOfTrailingZeros(me().bit_hold));
		tapHai(p, Integer.numberOfTrailingZeros(me().bit_hold));
		assertTrue(p.until(() -> ap().m_gstep == GSTEP_DORAMEKURI, 60));
		assertEquals(1, me().cnt_kan);
		assertEquals(1, me().cnt_sarasi);
		// A closed kan takes three slots off the hand count and adds one meld.
		assertEquals(HAI_TEMAX - 3, me().pos_tumohai);
		// GetDoraCount now reads a 2nd indicator, OhHai[HAI_OH07]
		int dora = JongCore.DoraHai(gd().OhHai[HaiOh.HAI_OH07.ordinal()].haiID / 4);
		assertTrue(JongCore.GetDoraCount(ap(), dora * 4, null, false) >= 1);
		assertTrue(p.until(VSGameTest::myTurn, 60));
		assertEquals(HAIBIT_TE_EXIST, me().Tehai[me().pos_tumohai].status);
		tapHai(p, me().pos_tumohai);
		assertTrue(p.until(() -> ap().m_pos != 0, 60));
	}

	@Test
	public void computersPonAndKan() {
		Play p = startMatch();
		int a = 0, b = 0;
		// Seats are scanned from the last down to 1, skipping COMCHARA_MOKU. a is the highest
		// calling seat and b the next one down.
		for (int s = NUM_OF_PLAYERS - 1; s > 0; s--) {	// two computers that call (the lion never does)
			if ((ap().m_pplayerinf[s].comAI.chara & COMCHARA_MOKU) != 0) continue;
			if (a == 0) a = s; else b = s;
		}
		// a pons the human's white dragon
		assertTrue(play(p, VSGameTest::myTurn, 1000));
		// Seat 0's drawn tile becomes white dragon copy 3, and seat a holds copies 0 and 1, so the
		// discard can be called for a pon.
		me().Tehai[me().pos_tumohai].haiID = H_HAKU * 4 + 3;
		ap().m_pplayer[a].Tehai[0].haiID = H_HAKU * 4;
		ap().m_pplayer[a].Tehai[1].haiID = H_HAKU * 4 + 1;
		JongCore.SortTeHai(ap(), a);
		tapHai(p, me().pos_tumohai);
		assertTrue(p.until(() -> ap().m_gstep == GSTEP_NAKIHAIDECIDE, 20));
		// The call goes to seat a, which must have its meld within 5 frames.
		assertEquals(a, ap().m_turn);
		final int ka = a;
		assertTrue(p.until(() -> ap().m_pplayer[ka].cnt_naki == 1, 5));
		assertEquals(H_HAKU, ap().m_pplayer[a].Sarasi[0].haiID / 4);
		// b makes an open kan of the green dragon, a dora
		assertTrue(play(p, VSGameTest::myTurn, 1000));
		final int kb = b;
		// The indicator tile is set to white dragon copy 2. b holds green dragon copies 0 to 2,
		// and seat 0 discards copy 3.
		gd().OhHai[HaiOh.HAI_OH05.ordinal()].haiID = H_HAKU * 4 + 2;
		me().Tehai[me().pos_tumohai].haiID = H_HATU * 4 + 3;
		for (int i = 0; i < 3; i++) ap().m_pplayer[b].Tehai[i].haiID = (short)(H_HATU * 4 + i);
		JongCore.SortTeHai(ap(), b);
		tapHai(p, me().pos_tumohai);
		assertTrue(p.until(() -> ap().m_gstep == GSTEP_DORAMEKURI, 100));
		assertEquals(1, ap().m_pplayer[kb].cnt_kan);
		assertEquals(kb, ap().m_pos);
		// The game must go on past b's discard, unless the hand ends first.
		assertTrue(p.until(() -> ap().m_pplayer[kb].cnt_sutehai > 0 && ap().m_pos != kb || ap().m_gstep >= GSTEP_RYUKYOKU, 100));
	}

	@Test
	public void tsumoIsOffered() {
		Play p = startMatch();
		assertTrue(play(p, VSGameTest::myDraw, 1000));
		setHand(1,2,3, 11,12,13, 21,22,23, 23,24,25, 6);
		// Every wall tile is copy 3 of kind 6, so the next draw completes the hand.
		for (int i = 0; i < gd().zan; i++) gd().haipaitable[i] = 6 * 4 + 3;	// the next draw: 7m
		p.frame();
		command(p, DO_TUMO);
		assertTrue(p.until(() -> ap().m_gstep >= GSTEP_RYUKYOKU, 30));
		assertEquals(GSTEP_HORA, ap().m_gstep);
		// A win with m_turn and m_pos both 0 is seat 0's own draw.
		assertEquals(0, ap().m_turn);
		assertEquals(0, ap().m_pos);
	}

	@Test
	public void ronIsOffered() {
		Play p = startMatch();
		// Waits for a computer's discard of kind % 9 from 1 to 7, so the rigged hand is all
		// simples, and of a kind not among seat 0's own discards, which would bar ron.
		assertTrue(play(p, () -> ap().m_gstep == GSTEP_NAKICHECK && ap().m_pos != 0 && kind() < H_TON && kind() % 9 > 0 && kind() % 9 < 8
				&& (JongCore.HAIBITGET(me().plbits[PLBITS_SUTEHAI], kind()) & 1) == 0, 3000));
		int from = ap().m_pos;
		setHand(1,2,3, 11,12,13, 21,22,23, 23,24,25, kind());	// all simples, waiting on the discard
		assertTrue(p.until(VSGameTest::myCall, 10));
		tapCmd(p, DO_RON);
		assertTrue(p.until(() -> ap().m_gstep >= GSTEP_RYUKYOKU, 30));
		assertEquals(GSTEP_HORA, ap().m_gstep);
		assertEquals(0, ap().m_turn);
		// m_pos stays on the seat that discarded.
		assertEquals(from, ap().m_pos);
	}

	@Test
	public void runOutWallEndsTheHand() {
		Play p = startMatch();
		// With the wall count cut to 9, play must reach a drawn hand with an exhausted wall and
		// zan at 0.
		gd().zan = 9;
		assertTrue(play(p, () -> ap().m_gstep >= GSTEP_RYUKYOKU, 1000));
		assertEquals(RYUKYOKU_HOANPAI, gd().ryukyoku);
		assertEquals(0, gd().zan);
	}

	@Test
	public void nineTerminalsEndTheHand() {
		Play p = startMatch();
		assertTrue(play(p, VSGameTest::myDraw, 1000));
		assertEquals(0, me().cnt_sutehai);
		// Checked before any discard: the hand holds nine distinct terminal and honor kinds (0, 8,
		// 9, 17, 18, 26 to 29) plus 1, 2, 3.
		setHand(0, 8, 9, 17, 18, 26, 27, 28, 29, 30, 1, 2, 3);
		p.frame();
		command(p, DO_9SYUYAO9HAI);
		assertTrue(p.until(() -> ap().m_gstep == GSTEP_MESSAGE, 30));
		assertEquals(StrResource.S_9SYUYAO9HAI.ordinal(), gd().message);
		// The message stays up for WAIT_MESSAGE * GAME_FPS frames. Five frames of margin are
		// allowed before the drawn hand.
		assertTrue(p.until(() -> ap().m_gstep >= GSTEP_RYUKYOKU, (int)(WAIT_MESSAGE * GAME_FPS) + 5));
		assertEquals(RYUKYOKU_9YAO9HAI, gd().ryukyoku);
	}

	@Test
	public void demoPlaysAllFourSeats() {
		// Without toMenu, the title's demo starts on its own after WAIT_DEMOSTART.
		Play p = new Play();
		p.print = false;
		assertTrue(p.until(() -> ap().m_isDemoPlay && ap().m_gphase == GPHASE_VSMAHJONG, (int)(WAIT_DEMOSTART * GAME_FPS) + 300));
		assertTrue(p.until(() -> me().cnt_sutehai > 1, 600));
		// In the demo all four seats play, so the command menu stays hidden, and a tap returns to
		// the title.
		assertFalse(ap().vsjong.jongCmd.isVisible);
		p.tap(240, 160);
		assertTrue(p.until(() -> ap().m_gphase == GPHASE_TITLE, 60));
	}
}
