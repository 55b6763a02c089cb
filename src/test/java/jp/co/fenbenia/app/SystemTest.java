/*
 * Tests in-match system actions, always starting from the human's first turn with
 * StartTest.toMyTurn. They cover the pause screen (frozen play, sliders, help), the VS info
 * screen, the call switch, dragging the camera, and keeping a match across an exit, a
 * Back-and-Yes, or the destruction of the activity. Hands are compared as haiID strings built by
 * hand, and endThenContinueGoesOn destroys the activity, starts a new one and checks that CONTINUE
 * restores step, wall count and hand.
 */
package jp.co.fenbenia.app;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.struct.TPlayer;

@RunWith(RobolectricTestRunner.class)
public class SystemTest implements JongCoreIF {

	/**
	 * Sends a down, then five moves at i/5 of the way, with one frame after each. A drag from 200
	 * to 300 moves through 220, 240, 260, 280 and 300. No up is sent; the caller sends it.
	 */
	static void drag(Play p, float x0, float y0, float x1, float y1) {
		p.touch(MotionEvent.ACTION_DOWN, x0, y0);
		p.frame();
		for (int i = 1; i <= 5; i++) {
			p.touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
			p.frame();
		}
	}

	@Test
	public void pauseInfoHelpNakiAndSliders() {
		Play p = StartTest.toMyTurn();
		APP_APPDATA ap = App.g_app;
		int step = ap.m_gstep, zan = ap.m_gamedata.zan;
		p.tap(458, 22);		// pause
		assertTrue(p.until(() -> ap.m_gstep == GSTEP_PAUSE, 30));
		// Sixty paused frames must leave the wall count unchanged.
		p.frames(60);
		assertEquals(zan, ap.m_gamedata.zan);
		// sliders: computer wait and view
		int wait = ap.config.waitCOM;
		float view = ap.config.birdView, camY = ap.camera.pos.y;
		// The drag starts at the x computed from the current waitCOM: 165 + 150 * wait / 30. With
		// wait 10 that is 215, and the drag ends 75 further at 290.
		drag(p, 165 + 150 * wait / 30f, 22, 240 + 150 * wait / 30f, 22);
		p.touch(MotionEvent.ACTION_UP, 240, 22);
		p.frames(5);
		// Likewise, the view drag starts at y = 120 + 150 * (1 - view). With view 0.5 that is 195,
		// and the drag moves up to 120.
		drag(p, 458, 120 + 150 * (1 - view), 458, 120);
		p.touch(MotionEvent.ACTION_UP, 458, 120);
		p.frames(5);
		assertTrue(ap.config.waitCOM > wait);
		assertTrue(ap.config.birdView > view);
		assertTrue(ap.camera.pos.y > camY);
		// help from the pause and back
		p.tap(413, 22);
		assertTrue(p.until(() -> ap.m_gstep == GSTEP_HELP, 30));
		p.tap(22, 22);
		assertTrue(p.until(() -> ap.m_gstep == GSTEP_PAUSE, 30));
		p.tap(458, 22);		// play
		// Resuming returns to the step saved before the pause.
		assertTrue(p.until(() -> ap.m_gstep == step, 30));
		// The wait changed on the pause screen must already be in the config file.
		assertEquals(ap.config.waitCOM, StartTest.readConfig().waitCOM);
		// VS info shown and hidden
		p.tap(22, 22);
		assertTrue(p.until(() -> ap.m_gstep == GSTEP_VSINFO, 30));
		p.frames(20);
		p.tap(22, 22);
		assertTrue(p.until(() -> ap.m_gstep == step, 60));
		// naki switch: a long press shows it, a tap turns it
		int naki = ap.config.nakiSkip;
		// A down held for three frames is the long press that shows the switch. The tap that
		// follows flips nakiSkip, and 1 - naki assumes the values 0 and 1.
		p.touch(MotionEvent.ACTION_DOWN, 458, 72);
		p.frames(3);
		p.touch(MotionEvent.ACTION_UP, 458, 72);
		p.frame();
		p.tap(416, 72);
		p.frames(20);
		assertEquals(1 - naki, ap.config.nakiSkip);
	}

	@Test
	public void dragTurnsTheViewAndItComesBack() {
		Play p = StartTest.toMyTurn();
		APP_APPDATA ap = App.g_app;
		int step = ap.m_gstep;
		float x = ap.myCamera.pos.x;
		drag(p, 200, 120, 300, 120);
		assertEquals(GSTEP_CAMERA, ap.m_gstep);
		assertNotEquals(x, ap.camera.pos.x, 0.01f);
		p.touch(MotionEvent.ACTION_UP, 300, 120);
		// On release, the camera must go back to myCamera's x.
		assertTrue(p.until(() -> ap.m_gstep == step, 30));
		assertEquals(x, ap.camera.pos.x, 0.001f);
	}

	/**
	 * Includes index pos_tumohai, so the drawn-tile slot is part of the comparison.
	 */
	static String hand(TPlayer pl) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= pl.pos_tumohai; i++) sb.append(pl.Tehai[i].haiID).append(',');
		return sb.toString();
	}

	@Test
	public void exitThenContinueGoesOn() {
		Play p = StartTest.toMyTurn();
		APP_APPDATA ap = App.g_app;
		int step = ap.m_gstep, zan = ap.m_gamedata.zan, credit = ap.config.credit;
		String mine = hand(ap.m_pplayer[0]);
		p.tap(458, 22);		// pause
		p.frames(20);
		p.tap(22, 22);		// exit
		assertTrue(p.until(GPHASE_TITLE, GSTEP_TITLEMENU, 90));
		assertTrue(ap.isSaveGameExist);
		p.tap(440, 97);		// continue
		assertTrue(p.until(() -> App.g_app.m_gphase == GPHASE_VSMAHJONG, 90));
		assertEquals(step, ap.m_gstep);
		assertEquals(zan, ap.m_gamedata.zan);
		assertEquals(mine, hand(ap.m_pplayer[0]));
		// Continuing must not spend a credit again.
		assertEquals(credit, ap.config.credit);
		// play on, then quit: the activity ends cleanly and the match is saved
		assertTrue(VSGameTest.play(p, () -> ap.m_gamedata.zan < zan && VSGameTest.myTurn(), 3000));
		p.back();
		p.answer(true);
		assertTrue(p.activity.isFinishing());
		endThenContinueGoesOn(p, ap.m_gstep);
	}

	@Test
	public void endingMidMatchThenContinueGoesOn() {
		Play p = StartTest.toMyTurn();
		endThenContinueGoesOn(p, App.g_app.m_gstep);
	}

	@Test
	public void endingWhileDraggingTheViewThenContinueGoesOn() {
		Play p = StartTest.toMyTurn();
		int step = App.g_app.m_gstep;
		drag(p, 200, 120, 300, 120);
		assertEquals(GSTEP_CAMERA, App.g_app.m_gstep);
		endThenContinueGoesOn(p, step);
	}

	// the activity ends mid-match; started again, CONTINUE goes on at step
	static void endThenContinueGoesOn(Play p, int step) {
		int zan = App.g_app.m_gamedata.zan;
		String mine = hand(App.g_app.m_pplayer[0]);
		// Pause, stop and destroy end the activity the way the device does. toMenu then builds a
		// new activity, which must find the save.
		p.controller.pause().stop().destroy();
		p = StartTest.toMenu();
		p.tap(440, 97);		// continue
		assertTrue(p.until(() -> App.g_app.m_gphase == GPHASE_VSMAHJONG, 90));
		assertEquals(step, App.g_app.m_gstep);
		assertEquals(zan, App.g_app.m_gamedata.zan);
		assertEquals(mine, hand(App.g_app.m_pplayer[0]));
	}

	@Test
	public void exitWhenTheMatchCannotBeSavedOffersNoContinue() {
		Play p = StartTest.toMyTurn();
		// A directory at the save path makes the save fail on exit.
		org.robolectric.RuntimeEnvironment.getApplication().getFileStreamPath(FILENAME_SAVE).mkdirs();	// a folder in its place
		p.tap(458, 22);		// pause
		p.frames(20);
		p.tap(22, 22);		// exit
		assertTrue(p.until(GPHASE_TITLE, GSTEP_TITLEMENU, 90));
		assertFalse(App.g_app.isSaveGameExist);
	}

	@Test
	public void continueWithoutReadableSaveReturnsToTitle() throws Exception {
		android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
		jp.co.fenbenia.struct.SaveData sd = new jp.co.fenbenia.struct.SaveData();	// the match itself is cut off
		java.nio.ByteBuffer bb = java.nio.ByteBuffer.allocate(sd.getSaveSize());
		sd.makeSaveData(bb);
		c.openFileOutput(FILENAME_SAVE, 0).write(bb.array());
		Play p = StartTest.toMenu();
		// The file exists, so CONTINUE is enabled. Loading fails, the flag is cleared, the game
		// returns to the title, and a dialog is shown.
		assertTrue(App.g_app.isSaveGameExist);
		p.tap(440, 97);
		p.frames(60);
		assertTrue(p.until(GPHASE_TITLE, GSTEP_TITLEMENU, 90));
		assertFalse(App.g_app.isSaveGameExist);
		assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
	}
}
