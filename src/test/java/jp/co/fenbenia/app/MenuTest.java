/*
 * Tests the side screens reached from the title menu: records, settings, help and the outside
 * links. Each test starts at the menu with StartTest.toMenu, taps logical 480x320 points through
 * Play, and waits on App.g_app's phase and step before it checks anything. Results are read from
 * the window's view tree, from App.g_app's config and title, from files the app reads when it
 * starts, or from the intents the shadowed activity records. The texts and banner helpers walk the
 * view hierarchy, and field reads private members by reflection.
 */
package jp.co.fenbenia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.android.gms.ads.AdView;

import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.app.touch.MenuButton;
import jp.co.fenbenia.device.Device;
import jp.co.fenbenia.struct.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class MenuTest implements JongCoreIF {

	/**
	 * Collects text depth-first. Visibility is checked only on TextViews, so the children of a
	 * hidden group are still visited and are kept if they are visible themselves.
	 */
	static void texts(View v, List<String> out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView)v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) texts(((ViewGroup)v).getChildAt(i), out);
	}

	@Test
	public void recordsShowStoredFigures() throws Exception {
		// The record goes into FILENAME_RECORD before the activity is built, so the app reads it
		// at startup. The test later looks for 7, 5 and 12, which is 7 + 5.
		UserRecord rec = new UserRecord();
		rec.countRank[0] = 7;
		rec.countRank[3] = 5;
		// The buffer is sized by getSaveSize, and array() writes its whole backing array, so the
		// file holds exactly one record.
		ByteBuffer bb = ByteBuffer.allocate(rec.getSaveSize());
		rec.makeSaveData(bb);
		RuntimeEnvironment.getApplication().openFileOutput(FILENAME_RECORD, 0).write(bb.array());
		Play p = StartTest.toMenu();
		// Each frame idles the main looper, so work the title posts has run before the banner is
		// searched for.
		p.frames(2);
		View ad = banner(p);
		assertNotNull(ad);
		p.tap(440, 157);
		// The tap at 440,157 must lead to the record display within 60 frames.
		assertTrue(p.until(GPHASE_RECORD, GSTEP_RECORDDISP, 60));
		List<String> t = new ArrayList<String>();
		texts(p.activity.getWindow().getDecorView(), t);
		// t.toString() is the failure message, so a miss lists every visible text that was found.
		assertTrue(t.toString(), t.contains("12") && t.contains("7") && t.contains("5"));
		p.tap(22, 22);
		assertTrue(p.until(GPHASE_TITLE, GSTEP_TITLEMENU, 60));
		p.frames(2);
		assertNotNull(banner(p));	// the banner ad is asked for again, in a view of its own
		// After the round trip, the banner must be a different AdView object from the first one.
		assertNotSame(ad, banner(p));
	}

	/**
	 * Only direct children of the AppView's parent layout are searched. The first AdView found is
	 * returned, or null if there is none.
	 */
	static View banner(Play p) {
		ViewGroup layout = (ViewGroup)p.view.getParent();
		for (int i = 0; i < layout.getChildCount(); i++) if (layout.getChildAt(i) instanceof AdView) return layout.getChildAt(i);
		return null;
	}

	@Test
	public void settingsAreKeptAndLanguageSwitches() throws Exception {
		Play p = StartTest.toMenu();
		p.tap(440, 217);
		assertTrue(p.until(GPHASE_CONFIG, GSTEP_CONFIG, 60));
		// The current language decides which button is tapped: 386 when it is 0, 282 otherwise, so
		// the language always flips.
		int lang = App.g_app.config.language;
		p.tap(lang == 0 ? 386 : 282, 60);	// the other language
		p.frames(20);
		p.tap(366, 220);	// tiles: green
		p.frames(20);
		p.tap(358, 260);	// table: blue (red is locked)
		p.frames(20);
		p.tap(360, 22);		// player page
		p.frames(20);
		p.tap(356, 82);		// female
		p.frames(20);
		p.tap(440, 22);		// rule page
		p.frames(20);
		p.tap(400, 120);	// east-south
		p.frames(20);
		p.tap(384, 160);	// +1000
		p.frames(20);
		p.tap(22, 22);
		assertTrue(p.until(GPHASE_TITLE, GSTEP_TITLEMENU, 90));
		// The first entry of the title's private btnMenu array is compared with the START string,
		// which shows the menu labels now follow the new language.
		MenuButton start = (MenuButton)((Object[])field(App.g_app.title, "btnMenu"))[0];
		assertEquals(1 - lang, App.g_app.config.language);
		assertEquals(App.STR(StrResource.S_TMENU_START), start.getText());
		// The activity is ended the way the device ends it, and toMenu then builds a new one, so
		// every value below must come back from storage.
		p.controller.pause().stop().destroy();

		p = StartTest.toMenu();
		assertEquals(1 - lang, App.g_app.config.language);
		assertEquals(1, App.g_app.config.jongpaiType);
		assertEquals(1, App.g_app.config.jongtakuType);
		assertEquals(1, App.g_app.config.profile.gender);
		assertEquals(VSKYOKU_TONNAN, App.g_app.config.profile.kyokuCount);
		assertEquals(DEF_TENSU + 1000, App.g_app.config.profile.inittensu);
	}

	/**
	 * getDeclaredField sees only fields declared on the object's own runtime class, not inherited
	 * ones, and throws NoSuchFieldException otherwise. setAccessible lets private fields be read.
	 */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void helpPagesOpenAndReturn() {
		Play p = StartTest.toMenu();
		p.tap(22, 298);
		// Only the step is waited on, because the help step is reached from the title phase.
		assertTrue(p.until(() -> App.g_app.m_gstep == GSTEP_HELP, 30));
		p.frames(5);
		p.tap(234, 22);		// rule page
		p.frames(20);
		assertEquals(HelpPage.HELPPAGE_RULE.ordinal(), App.g_app.help.helpPage[0].getSelected().tag());
		p.tap(22, 22);
		assertTrue(p.until(GPHASE_TITLE, GSTEP_TITLEMENU, 60));
	}

	@Test
	public void helpClosedBeforeItsPageShowsReturns() throws Exception {
		Play p = StartTest.toMenu();
		GL10 gl = Device.gl();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		p.touch(MotionEvent.ACTION_DOWN, 22, 298);
		p.touch(MotionEvent.ACTION_UP, 22, 298);
		// The game is driven without Play.frame, so no extra looper idle runs after the step
		// changes.
		while (App.g_app.m_gstep != GSTEP_HELP) {
			looper.idle();
			p.view.onDrawFrame(gl);
		}
		while (field(App.g_app.help, "ownerView") == null) looper.runOneTask();		// the help prepares and loads its page
		while ((Boolean)field(App.g_app.help, "isLoading")) looper.runOneTask();	// the page has loaded; showing it is posted
		p.touch(MotionEvent.ACTION_DOWN, 22, 22);	// back, before it shows
		// One frame is drawn between down and up without idling the looper, so the back is handled
		// while the display task is still queued.
		p.view.onDrawFrame(gl);
		p.touch(MotionEvent.ACTION_UP, 22, 22);
		assertTrue(p.until(GPHASE_TITLE, GSTEP_TITLEMENU, 60));
	}

	@Test
	public void webLinkAndPopupOpenIntents() {
		Play p = StartTest.toMenu();
		p.tap(70, 298);
		p.frames(20);
		// getNextStartedActivity removes the intent it returns, so the later null check sees only
		// intents started after it.
		Intent it = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(URL_WEBTO_LITE, it.getDataString());

		App.g_app.title.preparePopUp(false);	// the banner that opens it is hidden in the lite build
		// The step is set directly to open the popup without tapping its banner.
		App.g_app.m_gstep = GSTEP_TITLEPOPUP;
		p.tap(360, 40);		// EXIT
		p.frames(20);
		assertEquals(GSTEP_TITLEMENU, App.g_app.m_gstep);
		assertNull(shadowOf(p.activity).getNextStartedActivity());
		App.g_app.title.preparePopUp(false);
		App.g_app.m_gstep = GSTEP_TITLEPOPUP;
		p.tap(240, 160);	// GO
		p.frames(20);
		assertEquals("market://details?id=" + NAGOMI_ONLINE_PACKAGENAME, shadowOf(p.activity).getNextStartedActivity().getDataString());
		assertEquals(GSTEP_TITLEMENU, App.g_app.m_gstep);
		// no app to open the link: the title stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		p.tap(70, 298);
		p.frames(20);
		assertEquals(GSTEP_TITLEMENU, App.g_app.m_gstep);
	}
}
