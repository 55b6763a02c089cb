/*
 * Provides the entry helpers the other test classes use to reach the menu or the human's first
 * turn, and tests startup. Config files are written before an activity is built so the app reads
 * them at start, and readConfig reads back what the app has saved since. The tests cover first-run
 * defaults, a stored config with no credit left, the daily refill of credits, and the quit dialog
 * on Back.
 */
package jp.co.fenbenia.app;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.struct.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest implements JongCoreIF {

	/**
	 * Printing is turned off. Loading may take up to 200 frames, and the screen tap must reach the
	 * menu within 10.
	 */
	static Play toMenu() {
		Play p = new Play();
		p.print = false;
		assertTrue(p.until(GPHASE_TITLE, GSTEP_TOUCH_SCREEN, 200));
		p.tap(240, 160);
		assertTrue(p.until(GPHASE_TITLE, GSTEP_TITLEMENU, 10));
		return p;
	}

	/** from the title to a match, until the human (seat 0) has to discard */
	static Play toMyTurn() {
		Play p = VSGameTest.startMatch();
		// Set after startMatch, once the match has its config, so no call menu stops play before
		// seat 0's turn.
		App.g_app.config.nakiSkip = ConfSwitch.CONF_ON.ordinal();	// no call offered before the first turn
		assertTrue(p.until(() -> App.g_app.m_pos == 0
				&& (App.g_app.m_gstep == GSTEP_DOSELECT || App.g_app.m_gstep == GSTEP_SUTESELECT), 3000));
		return p;
	}

	static void writeConfig(int credit, int lastDay) throws Exception {
		Config cf = new Config();
		cf.credit = credit;
		cf.lastDay = lastDay;
		// Language 1 lets the tests tell a stored config from the defaults.
		cf.language = 1;
		ByteBuffer bb = ByteBuffer.allocate(cf.getSaveSize());
		cf.makeSaveData(bb);
		RuntimeEnvironment.getApplication().openFileOutput(FILENAME_CONFIG, 0).write(bb.array());
	}

	static Config readConfig() {
		Config cf = new Config();
		cf.load(ByteBuffer.wrap(jp.co.fenbenia.foundation.Util.readFile(FILENAME_CONFIG).bytes()));
		return cf;
	}

	@Test
	public void startsToTitleWithCreditAndNoContinue() {
		Play p = toMenu();
		for (int i = 0; i < NUM_IMAGEFILES; i++) assertNotNull(g_tex[i]);
		assertTrue(App.g_app.soundEffect[0] != 0);
		assertEquals(R.raw.bgm_title, App.g_app.soundPlayer[TRACK_BGM].sound_id);
		assertEquals(MAX_CREDITS, App.g_app.config.credit);
		assertEquals(VSKYOKU_TONFUU, App.g_app.config.profile.kyokuCount);
		assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath(FILENAME_CONFIG).exists());
		assertFalse(App.g_app.isSaveGameExist);
		// No save exists, so CONTINUE must leave the game in the title phase.
		p.tap(440, 97);		// CONTINUE: disabled
		p.frames(30);
		assertEquals(GPHASE_TITLE, App.g_app.m_gphase);
		p.tap(440, 37);		// START -> mode list
		p.frames(30);
		p.tap(440, 67);		// NORMAL
		assertTrue(p.until(GPHASE_VSSTART, GSTEP_SELCHARA, 60));
	}

	@Test
	public void storedConfigIsReadAndNoCreditLeftDisablesStart() throws Exception {
		// Credit 0 with today's date means no refill, so START then NORMAL must not leave the
		// title.
		writeConfig(0, Util.todayVal());
		Play p = toMenu();
		assertEquals(1, App.g_app.config.language);
		assertEquals(0, App.g_app.config.credit);
		p.tap(440, 37);
		p.frames(30);
		p.tap(440, 67);
		p.frames(60);
		assertEquals(GPHASE_TITLE, App.g_app.m_gphase);
	}

	@Test
	public void creditComesBackOnANewDay() throws Exception {
		// A lastDay in the past must refill credit to MAX_CREDITS and move lastDay to today.
		writeConfig(0, 20000101);
		toMenu();
		assertEquals(MAX_CREDITS, App.g_app.config.credit);
		assertEquals(Util.todayVal(), App.g_app.config.lastDay);
	}

	@Test
	public void backAsksToQuit() {
		Play p = toMenu();
		p.back();
		// No keeps the activity running. A second Back answered Yes finishes it.
		p.answer(false);
		assertFalse(p.activity.isFinishing());
		p.back();
		p.answer(true);
		assertTrue(p.activity.isFinishing());
	}
}
