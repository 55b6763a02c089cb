package jp.co.fenbenia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.device.Device;

/**
 * The device's part, and no more, for running the game under Robolectric: starts AppActivity,
 * gives its AppView a GL10 and a surface, runs frames (idling the main looper between them),
 * sends taps (logical 480x320) and Back, and prints a line each time the phase or step changes.
 */
public class Play {
	/**
	 * Indexed by m_gphase, so entry i must name phase value i; a phase outside 0..7 makes the
	 * print throw.
	 */
	static final String[] PHASES = { "LOADING", "TITLE", "VSSTART", "VSMAHJONG", "VSRESULT", "RECORD", "CONFIG", "RESUME" };

	public final ActivityController<AppActivity> controller;
	public final AppActivity activity;
	public AppView view;
	public boolean print = true;
	private final GL10 gl = Device.gl();
	/**
	 * -99 matches no phase or step, so the first frame always counts as a change and prints.
	 */
	private int phase = -99, step = -99;

	public Play() {
		Device.media();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		// The AppView is taken as the first child of the first child of the content view; a
		// different layout breaks these casts.
		view = (AppView)((ViewGroup)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		view.onSurfaceCreated(gl, null);
		// The surface is created and sized to the view's full pixel size before any frame is
		// drawn.
		view.onSurfaceChanged(gl, view.pixFullWidth, view.pixFullHeight);
	}

	public void frame() {
		// Idling before the draw runs tasks posted since the last frame; idling after runs what
		// the frame posted, so the phase and step read below are current.
		shadowOf(Looper.getMainLooper()).idle();
		view.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
		if (App.g_app.m_gphase != phase || App.g_app.m_gstep != step) {
			phase = App.g_app.m_gphase;
			step = App.g_app.m_gstep;
			if (print) System.out.println("phase " + PHASES[phase] + " step " + step + (phase == App.GPHASE_VSMAHJONG ? " seat " + App.g_app.m_pos : ""));
		}
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	/** runs frames until cond holds; false if it did not within max frames */
	public boolean until(BooleanSupplier cond, int max) {
		for (int i = 0; i < max; i++) {
			if (cond.getAsBoolean()) return true;
			frame();
		}
		// Checked once more after the last frame, so a condition met by frame max still counts.
		return cond.getAsBoolean();
	}

	public boolean until(int gphase, int gstep, int max) {
		return until(() -> App.g_app.m_gphase == gphase && App.g_app.m_gstep == gstep, max);
	}

	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Logical 480x320 coordinates to view pixels; with pixPerScale 2 and pixTransX 0, x 240
		// becomes 480.
		MotionEvent ev = MotionEvent.obtain(t, t, action, x * view.pixPerScale + view.pixTransX, y * view.pixPerScale + view.pixTransY, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Two frames between down and up so the game sees the press on its own before the release.
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Runs what Back posted, so a dialog it opens is there for answer().
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** answers the dialog on screen: Yes (positive) or No */
	public void answer(boolean yes) {
		// The cast throws if no dialog was shown or the latest one is not an AlertDialog.
		AlertDialog d = (AlertDialog)ShadowDialog.getLatestDialog();
		d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
