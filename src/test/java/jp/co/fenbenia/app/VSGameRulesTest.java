package jp.co.fenbenia.app;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.struct.TPlayer;
import jp.co.fenbenia.struct.TvsWork;

/** the JongCore/TPlayer rules the turn steps rest on */
@RunWith(RobolectricTestRunner.class)
public class VSGameRulesTest implements JongCoreIF {
	APP_APPDATA ap;

	@Before
	public void setUp() {
		// A fresh app with no activity; m_pplayer points at the players in seat order.
		ap = App.g_app = new MahjongApp();
		for (int i = 0; i < ap.m_pplayer.length; i++) ap.m_pplayer[i] = ap.m_player[i];
		ap.m_pplayerinf[0].tensu = 25000;
		ap.m_gamedata.zan = 50;
	}

	// 13 tiles (tile kinds 0..33) into seat 0, pos_tumohai 13
	TPlayer hand(int... kinds) {
		TPlayer pl = ap.m_pplayer[0];
		int[] copy = new int[NUM_OF_HAI];
		for (int i = 0; i < kinds.length; i++) {
			// haiID = kind * 4 + copy; kinds 0, 0, 0 give IDs 0, 1, 2.
			pl.Tehai[i].haiID = (short)(kinds[i] * 4 + copy[kinds[i]]++);
			pl.Tehai[i].status = HAIBIT_TE_EXIST;
		}
		// 13 tiles with the draw slot at index 13.
		pl.pos_tumohai = HAI_TEMAX;
		return pl;
	}

	// riichi declared on the first discard, then the 4th tile of a concealed triple is drawn
	int kanAfterReechi(TPlayer pl, int drawn) {
		pl.pos_reechi = 1;
		pl.cnt_sutehai = 1;
		// CHECK_MATI works out the waits before the draw.
		JongCore.CheckKeisiki(ap, 0, null, CHECK_MATI);
		// Copy 3 is the fourth of a kind whose copies 0 to 2 are in the hand.
		pl.Tehai[HAI_TEMAX].haiID = (short)(drawn * 4 + 3);
		pl.Tehai[HAI_TEMAX].status = HAIBIT_TE_EXIST;
		short[] before = new short[14];
		for (int i = 0; i < 14; i++) before[i] = pl.Tehai[i].haiID;
		JongCore.CheckTumo(ap, 0);
		for (int i = 0; i < 14; i++) {	// the check works on a copy
			assertEquals(before[i], pl.Tehai[i].haiID);
			assertEquals(HAIBIT_TE_EXIST, pl.Tehai[i].status);
		}
		assertEquals(HAI_TEMAX, pl.pos_tumohai);
		// Only the tsumo-kan bit is returned.
		return pl.bit_do & DOBIT_TUMOKAN;
	}

	@Test
	public void kanAfterReechiIsOfferedWhenTheWaitsStay() {
		// 111m 234p 567p 789s 5s: waits 5s, with or without the kan
		TPlayer pl = hand(0,0,0, 10,11,12, 13,14,15, 22, 24,25,26);
		assertNotEquals(0, kanAfterReechi(pl, 0));
		// The kan uses indexes 0, 1, 2 (the three 1m) and 13, the drawn tile.
		assertEquals((1 << 0) | (1 << 1) | (1 << 2) | (1 << 13), pl.bit_kan[0]);
	}

	@Test
	public void kanAfterReechiIsRefusedWhenTheWaitsChange() {
		// 1112m 456p 789p 567s: waits 2m 3m; after a kan of 1m only 2m
		TPlayer pl = hand(0,0,0,1, 12,13,14, 15,16,17, 22,23,24);
		assertEquals(0, kanAfterReechi(pl, 0));
	}

	@Test
	public void playerCloneHasItsOwnTiles() {
		TPlayer pl = hand(0,1,2, 3,4,5, 6,7,8, 9,9,9, 10);
		TPlayer c = pl.clone();
		c.Tehai[0].haiID = 100;
		c.plbits[PLBITS_MATIHAI][0] = 5;
		c.bit_kan[0] = 7;
		assertEquals(0, pl.Tehai[0].haiID);
		assertEquals(0, pl.plbits[PLBITS_MATIHAI][0]);
		assertEquals(0, pl.bit_kan[0]);
	}

	@Test
	public void initVSWorkResetsTheAppsWork() {
		TvsWork old = ap.m_pvswork;
		old.cmdsize = SZCMD_SUTEHAI;
		old.syncmsg[POS_SEND_VSCMD] = VSCMD_SUTEHAI;
		// The test expects a new object in ap.m_pvswork with zero counts.
		JongCore.InitVSWork(ap.m_pvswork);
		assertNotSame(old, ap.m_pvswork);
		assertEquals(0, ap.m_pvswork.cmdsize);
		assertEquals(0, ap.m_pvswork.syncmsg[POS_SEND_VSCMD]);
	}
}
