/*
 * Runs the game as a per-frame state machine over the phase, step and stat fields of the shared
 * App.g_app. Touches arrive on the UI thread in onTouchEvent and pass to the frame loop through a
 * synchronized queue, one event per frame. Each run() pulls a touch, advances the current phase
 * through action(), draws it through draw(), lays the fade over the picture and plays any sound
 * requested during the frame. A phase change asked for with changePhase() waits until the fade-out
 * is complete. Loading moves one sub-step per frame; suspend, terminate and the exit menu write
 * the match and config files, and the resume phase reads the match back.
 */
package jp.co.fenbenia.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.fenbenia.app.customviews.SystemCommand;
import jp.co.fenbenia.app.customviews.TouchPoint;
import jp.co.fenbenia.app.customviews.VSMahjong;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.foundation.EAGLView;
import jp.co.fenbenia.foundation.GraphicsGL;
import jp.co.fenbenia.foundation.GraphicsTypeIF;
import jp.co.fenbenia.foundation.Texture;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;
import jp.co.fenbenia.ios.NSData;
import jp.co.fenbenia.struct.Config;
import jp.co.fenbenia.struct.SaveData;
import jp.co.fenbenia.struct.SoundPlayer;

/**
 * メインビュー。
 * ゲームループ（フェイズ／ステップ）、タッチ入力、ロード、タイトル、戦績、設定、ヘルプ、
 * 対戦開始、対戦中のシステムメニュー、セーブとレジュームを受け持つ。
 */
public class AppView extends EAGLView implements JongCoreIF {

	//! 今フレームのタッチ（480x320 論理座標）
	public static TouchPoint g_touch;


	//! UIスレッドから届いたタッチイベント {status, x, y}
	private final ArrayList<float[]> m_touchQueue = new ArrayList<float[]>();

	//フェード遷移
	private static boolean m_isFadeOut;
	/**
	 * Target of the pending changePhase; run() copies it into App.g_app only once the fade-out is
	 * complete, so until then every frame still sees the old phase.
	 */
	private static int m_nextPhase, m_nextStep;

	//ロード
	private static int m_loaderror;
	/**
	 * Guards App.prepareApp() so it is called once, even though GSTAT_LOADUI is revisited every
	 * frame until App.isLoadingOk() turns true.
	 */
	private static boolean m_isPrepareApp;
	//タイトル（タッチスクリーン・デモ）
	private static boolean m_isTitleShown;
	//このビューでテクスチャを読んだか（サーフェス再作成時の再読込用）
	private boolean m_isTexLoaded;

	/**
	 * Creates the MahjongApp that every other method reaches through App.g_app, so the view must
	 * exist before any of them runs. The static flags are reset here because statics outlive a
	 * view and would otherwise carry fade or title state into a new one.
	 */
	public AppView(Context context) {
		super(context);

		App.g_app = new JongCoreIF.MahjongApp();
		App.g_app.context = context;
		App.g_app.viewMain = this;
		App.g_app.config = new Config();
		Util.srand();

		// Each touch slot gets its own CGPoint so nextTouch can write coordinates in place instead
		// of allocating each frame.
		g_touch = new TouchPoint();
		for (int i = 0; i < TouchPoint.NUM_OF_TOUCH; i++) {
			g_touch.point[i] = new CGPoint();
		}
		m_isFadeOut = false;
		m_isPrepareApp = false;
		m_isTitleShown = false;
		App.g_app.m_gphase = GPHASE_LOADING;
		App.g_app.m_gstep = GSTEP_LOADINIT;
		App.g_app.m_gstat = GSTAT_LOADIMAGE;

		// Frame period in whole milliseconds; integer division means a GAME_FPS of 30 would give
		// 33 ms, about 30.3 frames a second.
		setClockInterval(1000 / (int)GAME_FPS);
	}

	//-----------------------------------------------------------------------------
	//	GL
	//-----------------------------------------------------------------------------
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The GL handle is stored first because every texture call below goes through it. On the
		// first surface no texture exists yet, so only a Graphics is made and actionLoading loads
		// the images later. On a later surface the GL context was lost, so each loaded texture is
		// uploaded again, and table figures are restored once loading is over.
		GraphicsGL.setGL(gl);
		if (!m_isTexLoaded) {
			App.g_graphics = new Graphics();
			return;
		}
		//コンテキストを失ったのでテクスチャと頂点を作り直す
		for (int i = 0; i < NUM_IMAGEFILES; i++) {
			if (g_tex[i] != null) {
				// imageResource reads the current config, so a tile or table type chosen since the
				// first load is what gets reloaded.
				g_tex[i].reloadTexture(imageResource(i), getContext());
			}
		}
		if (App.g_app.m_gphase != GPHASE_LOADING) {
			VSTable.restoreFigures();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GraphicsGL.setGL(gl);
		// Runs on every size change, so the screen mapping follows the new surface size.
		App.g_graphics.setup(this);
	}

	/**
	 * Only the tile sheet and the table image have variants, chosen by config.jongpaiType and
	 * config.jongtakuType; every other file uses column 0. For example, IMGFILE_JONGTAKU with a
	 * jongtakuType of 2 returns g_imgfile_list[IMGFILE_JONGTAKU][2].
	 */
	private static int imageResource(int imgfile) {
		int v = 0;
		if (imgfile == IMGFILE_JONGPARTS) v = App.g_app.config.jongpaiType;
		if (imgfile == IMGFILE_JONGTAKU) v = App.g_app.config.jongtakuType;
		return g_imgfile_list[imgfile][v];
	}

	//-----------------------------------------------------------------------------
	//	タッチ
	//-----------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int status;
		// Only down, move, up and cancel are queued; other actions are consumed and dropped, and
		// coordinates come from the first pointer only.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:	status = TouchPoint.TOUCHEV_TOUCH;		break;
		case MotionEvent.ACTION_MOVE:	status = TouchPoint.TOUCHEV_MOVE;		break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:	status = TouchPoint.TOUCHEV_RELEASE;	break;
		default:	return true;
		}
		// Converts pixels to logical coordinates by removing the letterbox offset and dividing by
		// the scale; with pixTransX 40 and pixPerScale 2, a touch at x 520 becomes (520 - 40) / 2
		// = 240.
		float[] e = { status, (ev.getX() - pixTransX) / pixPerScale, (ev.getY() - pixTransY) / pixPerScale };
		synchronized (m_touchQueue) {
			int last = m_touchQueue.size() - 1;
			// Back-to-back moves collapse into one: if the last queued event is a move it is
			// replaced, so the frame loop gets the newest drag position while a touch or release
			// is never dropped.
			if (status == TouchPoint.TOUCHEV_MOVE && last >= 0 && m_touchQueue.get(last)[0] == TouchPoint.TOUCHEV_MOVE) {
				m_touchQueue.set(last, e);
			} else {
				m_touchQueue.add(e);
			}
		}
		return true;
	}

	//イベントを１フレームに１つずつ渡す（押す・離すをそれぞれ１フレーム見せる）
	private TouchPoint nextTouch() {
		// Called once per frame on the frame loop. A new event resets isUsed so that one handler
		// can claim it. With an empty queue the last state stays, so a held finger keeps reporting
		// it. A release is shown for one frame and then cleared to status 0 and count 0, which
		// also releases isLock.
		float[] e = null;
		synchronized (m_touchQueue) {
			if (!m_touchQueue.isEmpty()) e = m_touchQueue.remove(0);
		}
		TouchPoint tp = g_touch;
		if (e != null) {
			tp.status = (int)e[0];
			tp.point[0].x = e[1];
			tp.point[0].y = e[2];
			tp.count = 1;
			tp.isUsed = false;
		} else if (tp.status == TouchPoint.TOUCHEV_RELEASE) {
			tp.status = 0;
			tp.count = 0;
			tp.isLock = false;
		}
		return tp;
	}

	//-----------------------------------------------------------------------------
	//	ライフサイクル
	//-----------------------------------------------------------------------------
	public void resume() {
		// During loading the title, help and BGM objects may not be ready, so only the GL view and
		// the clock restart. Otherwise BGM resumes and the top screen resumes, with help taking
		// precedence over the phase.
		super.onResume();
		startClock();
		APP_APPDATA ap = App.g_app;
		if (ap.m_gphase == GPHASE_LOADING) return;
		JongCore.resumeBGM(ap, ap.context);
		if (ap.m_gstep == GSTEP_HELP) ap.help.resume();
		else if (ap.m_gphase == GPHASE_TITLE) ap.title.resume();
		else if (ap.m_gphase == GPHASE_RECORD) ap.recview.resume();
	}

	public void suspend() {
		// Mirrors resume, and also saves through saveOnLeave so that leaving during a match or on
		// the config screen keeps its state.
		super.onPause();
		stopClock();
		APP_APPDATA ap = App.g_app;
		if (ap.m_gphase == GPHASE_LOADING) return;
		JongCore.suspendBGM(ap);
		if (ap.m_gstep == GSTEP_HELP) ap.help.suspend();
		else if (ap.m_gphase == GPHASE_TITLE) ap.title.suspend();
		else if (ap.m_gphase == GPHASE_RECORD) ap.recview.suspend();
		saveOnLeave(ap);
	}

	public void terminate() {
		stopClock();
		APP_APPDATA ap = App.g_app;
		// Nothing is saved or freed until loading has completed, since saving reads the app
		// objects that loading builds.
		if (ap.m_gphase == GPHASE_LOADING || !App.isLoadingOk()) return;
		saveOnLeave(ap);
		ap.destroy();
		for (int i = 0; i < NUM_IMAGEFILES; i++) {
			if (g_tex[i] != null) g_tex[i].dealloc();
			g_tex[i] = null;
		}
	}

	//対戦中ならセーブ、設定中なら設定を書く
	private static void saveOnLeave(APP_APPDATA ap) {
		// Demo matches are never saved; the config file is written here only while the config
		// screen is open.
		if (ap.m_gphase == GPHASE_VSMAHJONG && !ap.m_isDemoPlay) saveGame();
		if (ap.m_gphase == GPHASE_CONFIG) saveConfig();
	}

	//-----------------------------------------------------------------------------
	//	フレーム
	//-----------------------------------------------------------------------------
	@Override
	public void run(GL10 gl) {
		// The clock ticks before anything else, so blinking text and the loading spinner keep
		// moving even during a fade.
		GraphicsGL.setGL(gl);
		APP_APPDATA ap = App.g_app;
		Graphics g = App.g_graphics;
		App.g_clock++;
		TouchPoint tp = nextTouch();

		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		g.setOrthoFull();
		gl.glLoadIdentity();

		// While fading out, action() is not called, so input is ignored. m_eff rises by FADE_VAL
		// each frame until it is clamped at FADE_MAX. On the next frame the pending phase and step
		// are installed, stat, frame and count are reset, and action() runs once for the new
		// phase. Later frames take the else branch, where m_eff falls back to FADE_MIN; the *FADE
		// steps wait for that.
		if (m_isFadeOut) {
			//フェードアウト中は処理を止め、暗くなりきった次のフレームで切り替える
			if (ap.m_eff >= FADE_MAX) {
				m_isFadeOut = false;
				ap.m_gphase = m_nextPhase;
				ap.m_gstep = m_nextStep;
				ap.m_gstat = 0;
				ap.m_frame = 0;
				ap.m_count = 0;
				action(ap, tp);
			} else {
				ap.m_eff = Math.min(FADE_MAX, ap.m_eff + FADE_VAL);
			}
		} else {
			if (ap.m_eff > FADE_MIN) ap.m_eff = Math.max(FADE_MIN, ap.m_eff - FADE_VAL);
			action(ap, tp);
		}
		draw(g, ap);

		//フェード
		if (ap.m_eff > FADE_MIN) {
			g.setOrthoFull();
			gl.glLoadIdentity();
			// Overlay alpha is m_eff / FADE_MAX; the rectangle is offset by -transX, -transY so it
			// also covers the letterbox margins. White is restored for the next draws.
			g.glColor4f(0, 0, 0, ap.m_eff / (float)FADE_MAX);
			g.fillRect(-transX, -transY, fullWidth, fullHeight);
			g.glColor4f(1, 1, 1, 1);
		}

		//予約されたサウンド
		SoundPlayer se = ap.soundPlayer[TRACK_SE];
		// Sounds are requested by setting do_sound_id during action or draw, and played here once
		// per frame; -1 means none. Sound effects always play without repeat, whatever do_repeat
		// says.
		if (se.do_sound_id != -1) {
			JongCore.playSE(ap, se.do_sound_id, false);
			se.do_sound_id = -1;
			se.do_repeat = false;
		}
		SoundPlayer bgm = ap.soundPlayer[TRACK_BGM];
		if (bgm.do_sound_id != -1) {
			JongCore.playBGM(ap, ap.context, bgm.do_sound_id, bgm.do_repeat);
			bgm.do_sound_id = -1;
			bgm.do_repeat = false;
		}
	}

	/**
	 * フェードアウトしてから次のフェイズ・ステップへ
	 */
	public static void changePhase(int gphase, int gstep) {
		m_nextPhase = gphase;
		m_nextStep = gstep;
		m_isFadeOut = true;
	}

	/**
	 * BGM entries in SeResource come after the NUM_SOUNDEFFECT effects, so ordinal minus
	 * NUM_SOUNDEFFECT indexes soundFilepath; with 20 effects, ordinal 21 picks path 1. Playback is
	 * deferred to run(), with repeat on.
	 */
	private static void playBGM(SeResource bgm) {
		APP_APPDATA ap = App.g_app;
		JongCore.setDoBGM(ap, ap.soundFilepath[bgm.ordinal() - NUM_SOUNDEFFECT], true);
	}

	private void action(APP_APPDATA ap, TouchPoint tp) {
		switch (ap.m_gphase) {
		case GPHASE_LOADING:	actionLoading(ap);			break;
		case GPHASE_TITLE:		actionTitle(ap, tp);		break;
		case GPHASE_VSSTART:	actionVSStart(ap, tp);		break;
		case GPHASE_VSMAHJONG:	actionVSMahjong(ap, tp);	break;
		case GPHASE_VSRESULT:	VSResult.actionResult(ap, tp);	break;
		case GPHASE_RECORD:		actionRecord(ap, tp);		break;
		case GPHASE_CONFIG:		actionConfig(ap, tp);		break;
		case GPHASE_RESUME:		actionResume(ap);			break;
		}
	}

	/**
	 * Within each case, later calls draw on top. The title shows the logo until the touch-screen
	 * prompt has been passed once (m_isTitleShown). In a match the 3D table is drawn first, then
	 * the ortho projection is reset for the 2D overlays.
	 */
	private void draw(Graphics g, APP_APPDATA ap) {
		switch (ap.m_gphase) {
		case GPHASE_LOADING:
			drawLoading(g, ap);
			break;
		case GPHASE_TITLE:
			drawBackJongtaku(g, 1.0f);
			if (ap.m_gstep == GSTEP_HELP) {
				ap.help.draw(g);
			} else if (ap.m_gstep == GSTEP_TOUCH_SCREEN || !m_isTitleShown) {
				drawTitleLogo(g, ap);
			} else {
				ap.title.draw(g);
			}
			break;
		case GPHASE_VSSTART:
			ap.charasel.draw(g);
			break;
		case GPHASE_VSMAHJONG:
			VSTable.draw(g, ap);
			g.setOrthoFull();
			Graphics.getGL().glLoadIdentity();
			// Steps from GSTEP_RYUKYOKU up to, but not including, GSTEP_PAUSE are result steps;
			// YAKUDISP through CALCRESULT show the yaku panel instead of the hand view.
			if (ap.m_gstep >= GSTEP_RYUKYOKU && ap.m_gstep < GSTEP_PAUSE) VSResult.draw(g, ap);
			else VSGame.draw(g, ap);
			if (ap.m_gstep >= GSTEP_YAKUDISP && ap.m_gstep <= GSTEP_CALCRESULT) ap.vsjong.drawResult(g);
			else ap.vsjong.draw(g);
			if (!ap.m_isDemoPlay) ap.vsjong.sysCmd.draw(g);
			if (ap.m_gstep == GSTEP_HELP) ap.help.draw(g);
			if (ap.m_isDemoPlay) drawBlink(g, StrResource.S_DEMO_PLAY, 160);
			break;
		case GPHASE_VSRESULT:
			VSTable.draw(g, ap);
			g.setOrthoFull();
			Graphics.getGL().glLoadIdentity();
			VSResult.drawResult(g, ap);
			break;
		case GPHASE_RECORD:
			drawBackJongtaku(g, 0.5f);
			ap.recview.draw(g);
			break;
		case GPHASE_CONFIG:
			drawBackJongtaku(g, 0.5f);
			ap.sysconfig.draw(g);
			break;
		case GPHASE_RESUME:
			drawBackJongtaku(g, 1.0f);
			break;
		}
	}

	/**
	 * 背景（麻雀卓）
	 */
	public static void drawBackJongtaku(Graphics g, float alpha) {
		// Scales RGB rather than alpha, so 0.5 darkens the table by half behind the record and
		// config screens instead of making it see-through.
		g.glColor4f(alpha, alpha, alpha, 1);
		g.drawTex(App.TEXI(IMG_JONGTAKU), 0, 0);
		g.glColor4f(1, 1, 1, 1);
	}

	private static void drawBlink(Graphics g, StrResource str, float y) {
		// Blinks with a 30-frame period: hidden while g_clock / 15 is even, so frames 0–14 are
		// hidden and 15–29 shown. drawAlign 17 is horizontal centre (1) plus vertical centre (16).
		if (App.g_clock / 15 % 2 == 0) return;
		GraphicsTypeIF.GString gs = App.GSTR(str);
		gs.drawAlign = 17;
		g.drawGString(gs, 240, y);
	}

	//-----------------------------------------------------------------------------
	//	ロード
	//-----------------------------------------------------------------------------
	private void actionLoading(APP_APPDATA ap) {
		// One sub-step per frame, so the spinner keeps animating while loading. LOADINIT reads
		// config, record, the save-file header and language, and loads just two textures so that
		// drawLoading has system parts to draw.
		switch (ap.m_gstep) {
		case GSTEP_LOADINIT:
			loadConfig(ap);
			loadRecord(ap);
			ap.isSaveGameExist = readSaveData(null);
			ap.m_isInstalledOnlineVer = isInstalled(ap.context, NAGOMI_ONLINE_PACKAGENAME);
			if (!App.loadLanguage(ap.context)) {
				loadError(ap, LOADERROR_DATA);
				break;
			}
			// The image stat below loads only indices above IMGFILE_SYSPARTS and just null-checks
			// the others, so every index up to IMGFILE_SYSPARTS must be loaded at this point.
			g_tex[IMGFILE_ZOOLOGO] = Texture.loadTexture(imageResource(IMGFILE_ZOOLOGO), ap.context);
			g_tex[IMGFILE_SYSPARTS] = Texture.loadTexture(imageResource(IMGFILE_SYSPARTS), ap.context);
			m_isTexLoaded = true;
			ap.m_gstep = GSTEP_LOADING;
			ap.m_gstat = GSTAT_LOADIMAGE;
			ap.m_count = 0;
			break;
		case GSTEP_LOADING:
			switch (ap.m_gstat) {
			case GSTAT_LOADIMAGE:
				//１フレームに１枚
				int i = ap.m_count;
				if (i > IMGFILE_SYSPARTS) g_tex[i] = Texture.loadTexture(imageResource(i), ap.context);
				if (g_tex[i] == null) {
					loadError(ap, LOADERROR_IMAGE);
					break;
				}
				if (++ap.m_count >= NUM_IMAGEFILES) ap.m_gstat = GSTAT_LOADSOUND;
				break;
			case GSTAT_LOADSOUND:
				for (int n = 0; n < NUM_SOUNDEFFECT; n++) {
					// A returned id of 0 counts as failure and stops at the first bad effect. BGM
					// files are not loaded here; only their paths are stored for later playBGM
					// calls.
					ap.soundEffect[n] = ap.seSoundPool.load(ap.context, g_soundfile_list[n], 1);
					if (ap.soundEffect[n] == 0) {
						loadError(ap, LOADERROR_SOUND);
						return;
					}
				}
				for (int n = 0; n < NUM_BGMFILE; n++) {
					ap.soundFilepath[n] = g_soundfile_list[NUM_SOUNDEFFECT + n];
				}
				ap.m_gstat = GSTAT_LOAD3DDATA;
				break;
			case GSTAT_LOAD3DDATA:
				if (!VSTable.loadFigures(ap.context)) {
					loadError(ap, LOADERROR_3DDATA);
					break;
				}
				ap.m_gstat = GSTAT_LOADETC;
				break;
			case GSTAT_LOADETC:
				ap.levelOfDetail = LOD_HIGH;
				VSTable.setPaiSize(ap);
				ap.m_gstat = GSTAT_LOADUI;
				break;
			case GSTAT_LOADUI:
				// prepareApp runs once, then each frame polls isLoadingOk until it reports true.
				if (!m_isPrepareApp) {
					m_isPrepareApp = true;
					App.prepareApp();
				}
				if (App.isLoadingOk()) ap.m_gstep = GSTEP_LOADEND;
				break;
			}
			break;
		case GSTEP_LOADEND:
			// Switches directly instead of through changePhase, so there is no fade-out from the
			// loading screen.
			ap.m_gphase = GPHASE_TITLE;
			ap.m_gstep = GSTEP_TITLEINIT;
			ap.m_gstat = 0;
			break;
		}
	}

	private static void loadError(APP_APPDATA ap, int error) {
		// Kept in a static so that drawLoading can show it on later frames.
		m_loaderror = error;
		ap.m_gstep = GSTEP_ERROR;
	}

	private void drawLoading(Graphics g, APP_APPDATA ap) {
		if (ap.m_gstep == GSTEP_ERROR) {
			//ロードエラー（言語ファイルが読めないときは番号だけ）
			if (m_loaderror == LOADERROR_DATA) {
				g.drawNumber(m_loaderror, 240, 160, 100);
				return;
			}
			GraphicsTypeIF.GString gs = Graphics.makeGString(String.format(App.STR(StrResource.S_ERROR_X), m_loaderror));
			gs.drawAlign = 17;
			g.drawGString(gs, 240, 160);
			return;
		}
		// Nothing is drawn until the system-parts texture exists. The spinner angle is 360 -
		// (clock % 60) * 6, one turn every 60 frames; at clock 65 it is 330 degrees.
		if (g_tex[IMGFILE_SYSPARTS] == null) return;
		g.drawTexAtCenter(App.TEXI(IMG_CORPLOGO), 240, 150, 0, 100);
		g.drawTexAtCenter(App.TEXI(IMG_PROGRESS), 440, 280, 360 - (App.g_clock % 60) * 6, 100);
	}

	private static boolean isInstalled(Context ctx, String pkg) {
		try {
			// A failed package lookup is taken to mean the package is not installed.
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static ByteBuffer readData(String filename) {
		NSData d = Util.readFile(filename);
		// Wraps the file bytes, with the limit set to the data length, so callers can check sizes
		// with limit().
		return d == null ? null : ByteBuffer.wrap(d.bytes(), 0, d.length());
	}

	/**
	 * A missing file, a size mismatch, a load that returns false, or a RuntimeException while
	 * parsing all lead to defaults. The partly loaded Config is replaced, the defaults are written
	 * at once so the next launch finds a file, and the language is Japanese for a system locale of
	 * "ja" and English for any other.
	 */
	private static void loadConfig(APP_APPDATA ap) {
		Config cf = ap.config;
		ByteBuffer bb = readData(FILENAME_CONFIG);
		boolean ok = false;
		try {
			ok = bb != null && cf.checkSize(bb.limit()) && cf.load(bb);
		} catch (RuntimeException e) {
		}
		if (!ok) {
			//初回起動：デフォルト設定
			ap.isFirstExecute = true;
			ap.config = cf = new Config();
			cf.language = Locale.getDefault().getLanguage().equals("ja") ? LanguageType.LANGUAGE_JAPANEASE.ordinal() : LanguageType.LANGUAGE_ENGLISH.ordinal();
			cf.volumeSE = 0.8f;
			cf.volumeBGM = 0.6f;
			cf.birdView = 0.5f;
			cf.waitCOM = 15;
			cf.profile.kyokuCount = VSKYOKU_TONFUU;
			cf.profile.bit_rule = RULEBIT_DEFAULT;
			cf.profile.inittensu = DEF_TENSU;
			cf.credit = MAX_CREDITS;
			cf.lastDay = Util.todayVal();
			saveConfig();
		}
		checkCredit(ap);
	}

	//無料版：日付が変わったらクレジットを戻す
	private static void checkCredit(APP_APPDATA ap) {
		// Applies only to the free app. Any difference between the stored day value and today,
		// including a clock set back, refills credits to MAX_CREDITS and saves. It runs at load
		// and each time the title opens.
		if (Util.isFreeApp(ap.context) && ap.config.lastDay != Util.todayVal()) {
			ap.config.credit = MAX_CREDITS;
			ap.config.lastDay = Util.todayVal();
			saveConfig();
		}
	}

	private static void loadRecord(APP_APPDATA ap) {
		ByteBuffer bb = readData(FILENAME_RECORD);
		try {
			// A bad record file is ignored, leaving ap.record as it was.
			if (bb != null && ap.record.checkSize(bb.limit())) ap.record.load(bb);
		} catch (RuntimeException e) {
		}
	}

	public static void saveConfig() {
		Config cf = App.g_app.config;
		// Allocates the exact size, writes, and then calls flip so position is 0 and limit equals
		// the bytes written before handing the buffer to writeFile.
		ByteBuffer bb = ByteBuffer.allocate(cf.getSaveSize());
		cf.makeSaveData(bb);
		bb.flip();
		Util.writeFile(FILENAME_CONFIG, bb);
	}

	public static void saveRecord() {
		ByteBuffer bb = ByteBuffer.allocate(App.g_app.record.getSaveSize());
		App.g_app.record.makeSaveData(bb);
		bb.flip();
		Util.writeFile(FILENAME_RECORD, bb);
	}

	//-----------------------------------------------------------------------------
	//	セーブ（SaveData ＋ 局データ ＋ プレイヤー）
	//-----------------------------------------------------------------------------
	public static void saveGame() {
		// Camera and pause steps are transient, so the saved step is the one to return to. The
		// camera test comes first, and it replaces only the step; a paused match at step X, stat Y
		// is saved as X, Y. m_eff is saved as 0 so the resumed match is not dark.
		APP_APPDATA ap = App.g_app;
		SaveData sd = new SaveData();
		sd.m_gphase = ap.m_gphase;
		sd.m_gstep = ap.m_gstep;
		sd.m_gstat = ap.m_gstat;
		if (ap.m_gstep == GSTEP_CAMERA || ap.m_gstep == GSTEP_CAMERACANCEL) {
			//カメラ操作中はカメラの戻り先から再開
			sd.m_gstep = ap.m_camera_gstep_backup;
		} else if (ap.m_gstep >= GSTEP_PAUSE) {
			//ポーズ中などは戻り先から再開
			sd.m_gstep = ap.m_pause_gstep_backup;
			sd.m_gstat = ap.m_pause_gstat_backup;
		}
		sd.m_gphase_backup = ap.m_gphase_backup;
		sd.m_gstep_backup = ap.m_gstep_backup;
		sd.m_pause_gstep_backup = ap.m_pause_gstep_backup;
		sd.m_pause_gstat_backup = ap.m_pause_gstat_backup;
		sd.m_help_gstep_backup = ap.m_help_gstep_backup;
		sd.m_camera_gstep_backup = ap.m_camera_gstep_backup;
		sd.m_cameraTouchCount = ap.m_cameraTouchCount;
		sd.m_cameraTouch = ap.m_cameraTouch.clone();
		sd.m_cameraMove = ap.m_cameraMove.clone();
		sd.m_cameraCancel = ap.m_cameraCancel;
		sd.m_cameraGuard = ap.m_cameraGuard;
		sd.m_count = ap.m_count;
		sd.m_pos = ap.m_pos;
		sd.m_turn = ap.m_turn;
		sd.m_eff = 0;
		sd.m_frame = ap.m_frame;
		sd.m_fwait = ap.m_fwait;
		sd.m_vsmode = ap.m_vsmode;
		// Cloned so that play continuing after the save cannot change the snapshot.
		sd.m_vswork = ap.m_pvswork.clone();	//送受信バッファ（iOS では m_vswork を指していた）
		sd.bgminfo = ap.soundPlayer[TRACK_BGM].clone();
		ap.vsjong.save(sd);

		// File layout: SaveData, game data, NUM_OF_PLAYERS player infos, then every m_player
		// entry. readSaveData must read them in this same order. The size is summed first so the
		// buffer is exact.
		int size = sd.getSaveSize() + ap.m_gamedata.getSaveSize();
		for (int i = 0; i < NUM_OF_PLAYERS; i++) size += ap.m_playerinf[i].getSaveSize();
		for (int i = 0; i < ap.m_player.length; i++) size += ap.m_player[i].getSaveSize();
		ByteBuffer bb = ByteBuffer.allocate(size);
		sd.makeSaveData(bb);
		ap.m_gamedata.makeSaveData(bb);
		for (int i = 0; i < NUM_OF_PLAYERS; i++) ap.m_playerinf[i].makeSaveData(bb);
		for (int i = 0; i < ap.m_player.length; i++) ap.m_player[i].makeSaveData(bb);
		bb.flip();
		// Records whether the write succeeded; the title uses it to decide whether Continue is
		// offered.
		ap.isSaveGameExist = Util.writeFile(FILENAME_SAVE, bb);
	}

	public static void removeSaveGame() {
		// The deleteFile result is ignored; the flag is cleared either way.
		App.g_app.context.deleteFile(FILENAME_SAVE);
		App.g_app.isSaveGameExist = false;
	}

	/**
	 * mahjong.sav を読む。ap が null なら有無の確認だけ
	 */
	private static boolean readSaveData(APP_APPDATA ap) {
		// With a null ap only the SaveData header is parsed, and a valid header counts as an
		// existing save. With an ap, each section loads straight into it in file order, and any
		// false or RuntimeException returns false. Phase fields are copied only after every
		// section has loaded, and m_resumeData is kept for GSTEP_RESUMEEXEC.
		ByteBuffer bb = readData(FILENAME_SAVE);
		if (bb == null) return false;
		try {
			SaveData sd = new SaveData();
			if (!sd.load(bb)) return false;
			if (ap == null) return true;
			if (!ap.m_gamedata.load(bb)) return false;
			for (int i = 0; i < NUM_OF_PLAYERS; i++) {
				if (!ap.m_playerinf[i].load(bb)) return false;
			}
			for (int i = 0; i < ap.m_player.length; i++) {
				if (!ap.m_player[i].load(bb)) return false;
			}
			ap.m_gphase = sd.m_gphase;
			ap.m_gstep = sd.m_gstep;
			ap.m_gstat = sd.m_gstat;
			ap.m_gphase_backup = sd.m_gphase_backup;
			ap.m_gstep_backup = sd.m_gstep_backup;
			ap.m_pause_gstep_backup = sd.m_pause_gstep_backup;
			ap.m_pause_gstat_backup = sd.m_pause_gstat_backup;
			ap.m_help_gstep_backup = sd.m_help_gstep_backup;
			ap.m_camera_gstep_backup = sd.m_camera_gstep_backup;
			ap.m_cameraTouchCount = sd.m_cameraTouchCount;
			ap.m_cameraTouch = sd.m_cameraTouch;
			ap.m_cameraMove = sd.m_cameraMove;
			ap.m_cameraCancel = sd.m_cameraCancel;
			ap.m_cameraGuard = sd.m_cameraGuard;
			ap.m_count = sd.m_count;
			ap.m_pos = sd.m_pos;
			ap.m_turn = sd.m_turn;
			ap.m_frame = sd.m_frame;
			ap.m_fwait = sd.m_fwait;
			ap.m_vsmode = sd.m_vsmode;
			ap.m_pvswork = sd.m_vswork;
			ap.soundPlayer[TRACK_BGM] = sd.bgminfo;
			m_resumeData = sd;
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
	/**
	 * Set by a full successful read and consumed by vsjong.load in GSTEP_RESUMEEXEC.
	 */
	private static SaveData m_resumeData;

	//-----------------------------------------------------------------------------
	//	タイトル
	//-----------------------------------------------------------------------------
	private void actionTitle(APP_APPDATA ap, TouchPoint tp) {
		// TITLEINIT always starts the title BGM and resets m_frame. TITLERETURN compares paths and
		// restarts the BGM only if another track is playing.
		switch (ap.m_gstep) {
		case GSTEP_TITLEINIT:
			checkCredit(ap);
			ap.m_isDemoPlay = false;
			ap.title.prepare(ap.isSaveGameExist);
			playBGM(SeResource.BGM_TITLE);
			ap.m_frame = 0;
			ap.m_gstep = GSTEP_TITLEFADEIN;
			break;
		case GSTEP_TITLEFADEIN:
			// Waits for the fade-in to end; the first visit goes to the touch prompt, later ones
			// (m_isTitleShown) go straight to the menu.
			if (ap.m_eff <= FADE_MIN) ap.m_gstep = m_isTitleShown ? GSTEP_TITLEMENU : GSTEP_TOUCH_SCREEN;
			break;
		case GSTEP_TOUCH_SCREEN:
			//タッチでメニューへ、放っておくとデモプレイ
			if (tp.count > 0 && tp.status == TouchPoint.TOUCHEV_RELEASE && !tp.isUsed) {
				tp.isUsed = true;
				m_isTitleShown = true;
				ap.title.prepare(ap.isSaveGameExist);
				ap.m_gstep = GSTEP_TITLEMENU;
			} else if (++ap.m_frame >= WAIT_DEMOSTART * GAME_FPS) {
				startDemo(ap);
			}
			break;
		case GSTEP_TITLERETURN:
			checkCredit(ap);
			ap.m_isDemoPlay = false;
			ap.title.prepare(ap.isSaveGameExist);
			if (ap.soundPlayer[TRACK_BGM].sound_id != ap.soundFilepath[SeResource.BGM_TITLE.ordinal() - NUM_SOUNDEFFECT]) {
				playBGM(SeResource.BGM_TITLE);
			}
			ap.m_gstep = GSTEP_TITLEFADEIN;
			break;
		case GSTEP_TITLEMENU:
		case GSTEP_TITLEPOPUP:
			if (ap.title.action(tp)) dispatchTitle(ap);
			break;
		case GSTEP_HELP:
			// startHelp finished the title, so closing help rebuilds it with prepare.
			if (ap.help.action(tp)) {
				ap.m_gstep = ap.m_help_gstep_backup;
				ap.title.prepare(ap.isSaveGameExist);
			}
			break;
		}
	}

	private void drawTitleLogo(Graphics g, APP_APPDATA ap) {
		g.drawTexAtCenter(App.TEXI(IMG_LOGO), 240, 130, 0, 100);
		g.drawTexAtCenter(App.TEXI(IMG_COPYRIGHT), 240, 300, 0, 100);
		if (ap.m_gstep == GSTEP_TOUCH_SCREEN) drawBlink(g, StrResource.S_TOUCH_SCREEN, 240);
	}

	//タイトルで決まったことを実行する
	private void dispatchTitle(APP_APPDATA ap) {
		// Popup answers are handled first; only POPUPMENU_GO opens the store page, and any answer
		// returns to the menu. Mode buttons come before menu items, and menuAction is read only
		// when the mode is VSMODE_NONE. Choices that change phase call title.finish; the others
		// call prepare so the menu takes input again.
		if (ap.m_gstep == GSTEP_TITLEPOPUP) {
			ap.m_gstep = GSTEP_TITLEMENU;
			if (ap.title.popupAction == PopUpMenu.POPUPMENU_GO) {
				openUri("market://details?id=" + NAGOMI_ONLINE_PACKAGENAME);
				ap.title.prepare(ap.isSaveGameExist);
			}
			return;
		}
		VSMode mode = ap.title.modeAction();
		if (mode != VSMode.VSMODE_NONE) {
			switch (mode) {
			case VSMODE_NORMAL:
			case VSMODE_NAGOMI:
				// m_vsmode holds the int value, not the enum, so it can be written to the save
				// file.
				ap.m_vsmode = mode.getValue();
				ap.title.finish();
				changePhase(GPHASE_VSSTART, GSTEP_STARTINIT);
				break;
			case VSMODE_HELP:
				startHelp(GSTEP_TITLEMENU);
				break;
			case VSMODE_WEBTO:
				openWeb(ap);
				break;
			default:
				ap.title.prepare(ap.isSaveGameExist);
				break;
			}
			return;
		}
		switch (ap.title.menuAction()) {
		case TMENU_CONTINUE:
			ap.title.finish();
			changePhase(GPHASE_RESUME, GSTEP_RESUMEINIT);
			break;
		case TMENU_RECORD:
			ap.title.finish();
			changePhase(GPHASE_RECORD, GSTEP_RECORDINIT);
			break;
		case TMENU_CONFIG:
			ap.title.finish();
			changePhase(GPHASE_CONFIG, GSTEP_CONFIGINIT);
			break;
		case TMENU_HELP:
			startHelp(GSTEP_TITLEMENU);
			break;
		case TMENU_WEBTO:
			openWeb(ap);
			break;
		case TMENU_BANNER:
			ap.title.preparePopUp(ap.isSaveGameExist);
			ap.m_gstep = GSTEP_TITLEPOPUP;
			break;
		default:
			ap.title.prepare(ap.isSaveGameExist);
			break;
		}
	}

	private static void openWeb(APP_APPDATA ap) {
		// The free app opens the lite URL.
		openUri(Util.isFreeApp(ap.context) ? URL_WEBTO_LITE : URL_WEBTO);
		ap.title.prepare(ap.isSaveGameExist);
	}

	private static void openUri(final String uri) {
		// startActivity is posted to the UI handler because this is reached from the frame loop;
		// if no app can open the URI, nothing happens.
		AppActivity.handler.post(new Runnable() {
			public void run() {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					App.g_app.context.startActivity(it);
				} catch (ActivityNotFoundException e) {
					//開けるアプリがない
				}
			}
		});
	}

	/**
	 * ヘルプを開く。閉じたら backStep へ戻る
	 */
	public static void startHelp(int backStep) {
		// The title is finished only in the title phase; during a match the pause screen stays
		// underneath. help.prepare is posted to the UI handler, while the step switches to
		// GSTEP_HELP at once.
		final APP_APPDATA ap = App.g_app;
		if (ap.m_gphase == GPHASE_TITLE) ap.title.finish();
		ap.m_help_gstep_backup = backStep;
		ap.m_gstep = GSTEP_HELP;
		AppActivity.handler.post(new Runnable() {
			public void run() {
				ap.help.prepare(ap.viewMain);
			}
		});
	}

	//デモプレイ開始（全員コンピュータ）
	private static void startDemo(APP_APPDATA ap) {
		// A demo uses no credit and skips character selection, going straight to the match;
		// m_demoFrame times its length.
		ap.m_isDemoPlay = true;
		ap.m_vsmode = VSMode.VSMODE_NORMAL.getValue();
		ap.title.finish();
		ap.charasel.prepare();
		VSGame.prepareMatch(ap);
		m_demoFrame = 0;
		changePhase(GPHASE_VSMAHJONG, GSTEP_NEXTFADE);
	}
	private static int m_demoFrame;

	//-----------------------------------------------------------------------------
	//	対戦開始（キャラクターセレクト）
	//-----------------------------------------------------------------------------
	private void actionVSStart(APP_APPDATA ap, TouchPoint tp) {
		switch (ap.m_gstep) {
		case GSTEP_STARTINIT:
			ap.charasel.prepare();
			ap.m_gstep = GSTEP_STARTFADE;
			break;
		case GSTEP_STARTFADE:
			if (ap.m_eff <= FADE_MIN) ap.m_gstep = GSTEP_SELCHARA;
			break;
		case GSTEP_SELCHARA:
			if (!ap.charasel.action(tp)) break;
			// Back returns to the title; any other confirmed choice starts a match.
			if (ap.charasel.charaselAction() == CharaSel.CHARASEL_BACK) {
				changePhase(GPHASE_TITLE, GSTEP_TITLERETURN);
				break;
			}
			//新しい対戦はクレジットを１つ使う
			if (Util.isFreeApp(ap.context)) {
				ap.config.credit--;
				saveConfig();
			}
			VSGame.prepareMatch(ap);
			changePhase(GPHASE_VSMAHJONG, GSTEP_NEXTFADE);
			break;
		}
	}

	//-----------------------------------------------------------------------------
	//	対戦中（システムメニュー・カメラ）
	//-----------------------------------------------------------------------------
	private void actionVSMahjong(APP_APPDATA ap, TouchPoint tp) {
		// Order per frame: first the demo exit check or the system command bar, then camera or
		// game for steps below GSTEP_PAUSE, and otherwise the help and camera steps.
		if (ap.m_isDemoPlay) {
			//デモはタッチか時間切れでタイトルへ
			if ((tp.count > 0 && !tp.isUsed) || ++m_demoFrame >= WAIT_DEMOEND * GAME_FPS) {
				tp.isUsed = true;
				changePhase(GPHASE_TITLE, GSTEP_TITLERETURN);
				return;
			}
		} else if (ap.m_gstep < GSTEP_HELP) {
			int sa = ap.vsjong.sysCmd.action(tp);
			if (sa == SystemAction.SYSACTION_DECIDE.getValue()) {
				actionSystem(ap, ap.vsjong.sysCmd.getSystemAction());
			} else if (sa == SystemAction.SYSACTION_CAMERA.getValue()) {
				resetCamera(ap);
			}
		}
		if (ap.m_gstep < GSTEP_PAUSE) {
			// Starting a camera drag saves the step and the start point, then returns, so the game
			// does not also act on that touch this frame.
			if (!ap.m_isDemoPlay && isCameraTouch(ap, tp)) {
				ap.m_camera_gstep_backup = ap.m_gstep;
				ap.m_cameraTouch.x = tp.point[0].x;
				ap.m_cameraTouch.y = tp.point[0].y;
				ap.m_gstep = GSTEP_CAMERA;
				return;
			}
			if (ap.m_gstep >= GSTEP_RYUKYOKU) VSResult.action(ap, tp);
			else VSGame.action(ap, tp);
			return;
		}
		switch (ap.m_gstep) {
		case GSTEP_HELP:
			if (ap.help.action(tp)) {
				ap.m_gstep = ap.m_help_gstep_backup;
				ap.vsjong.sysCmd.prepare(SystemCommand.SysAct_Step.SASTEP_PAUSE);
			}
			break;
		case GSTEP_CAMERA:
			//卓の周りをまわる
			if (tp.count > 0 && tp.status != TouchPoint.TOUCHEV_RELEASE) {
				float dx = tp.point[0].x - ap.m_cameraTouch.x;
				float dy = tp.point[0].y - ap.m_cameraTouch.y;
				float len = Util.CalcLength(0, 0, dx, dy);
				if (len > CAMERA_LIMIT_LEN) {
					dx = dx * CAMERA_LIMIT_LEN / len;
					dy = dy * CAMERA_LIMIT_LEN / len;
				}
				ap.m_cameraMove.x = dx;
				ap.m_cameraMove.y = dy;
				ap.m_cameraCancel = 1.0f;
				orbitCamera(ap);
			} else {
				ap.m_gstep = GSTEP_CAMERACANCEL;
			}
			break;
		case GSTEP_CAMERACANCEL:
			// The factor drops 0.1 per frame, about 10 frames from 1.0 to 0, then the saved step
			// returns. orbitCamera with a factor of 0 puts the camera back at myCamera.
			ap.m_cameraCancel -= 0.1f;
			if (ap.m_cameraCancel <= 0) {
				ap.m_cameraCancel = 0;
				ap.m_gstep = ap.m_camera_gstep_backup;
			}
			orbitCamera(ap);
			break;
		}
	}

	//卓の上（手牌以外）のドラッグでカメラ操作
	private static boolean isCameraTouch(APP_APPDATA ap, TouchPoint tp) {
		// Only an unused, unlocked move above CAMERAGUARD_YPOS, with m_cameraGuard at 0, starts
		// the camera.
		return tp.count > 0 && tp.status == TouchPoint.TOUCHEV_MOVE && !tp.isUsed && !tp.isLock
				&& ap.m_cameraGuard == 0 && tp.point[0].y < SystemCommand.CAMERAGUARD_YPOS;
	}

	//myCamera を中心に、移動量×キャンセル率だけ回転
	private static void orbitCamera(APP_APPDATA ap) {
		// A full clamped drag turns 90 degrees around and 30 degrees up, scaled by the cancel
		// factor. The eye offset from myCamera's target becomes angle, elevation and distance.
		// Elevation is clamped between 0.1 rad and just under 90 degrees so the view never flips
		// over the top. Every call starts from myCamera, so turns do not add up.
		float rotY = Util.DEG_TO_RAD(ap.m_cameraMove.x * ap.m_cameraCancel * 90.0f / CAMERA_LIMIT_LEN);
		float rotX = Util.DEG_TO_RAD(ap.m_cameraMove.y * ap.m_cameraCancel * 30.0f / CAMERA_LIMIT_LEN);
		float px = ap.myCamera.pos.x - ap.myCamera.target.x;
		float py = ap.myCamera.pos.y - ap.myCamera.target.y;
		float pz = ap.myCamera.pos.z - ap.myCamera.target.z;
		float h = Util.sqrtf(px * px + pz * pz);
		float ang = Util.atan2f(pz, px) + rotY;
		float elev = Math.max(0.1f, Math.min(Util.RAD_90 - 0.05f, Util.atan2f(py, h) + rotX));
		float len = Util.sqrtf(px * px + py * py + pz * pz);
		ap.camera.target = ap.myCamera.target.clone();
		ap.camera.pos.x = ap.myCamera.target.x + len * Util.cosf(elev) * Util.cosf(ang);
		ap.camera.pos.y = ap.myCamera.target.y + len * Util.sinf(elev);
		ap.camera.pos.z = ap.myCamera.target.z + len * Util.cosf(elev) * Util.sinf(ang);
		Graphics.lookAtMatrix(ap.camera, 0);
	}

	//birdView からカメラを作り直す（VSMahjong.prepare と同じ式）
	private static void resetCamera(APP_APPDATA ap) {
		// With birdView 0.5 the eye height is 13 + 5 × 0.5 = 15.5. myCamera is copied afterwards
		// so that later orbits start from the new view.
		float view = ap.config.birdView;
		App.SET_XYZ(ap.camera.target, 0, 0, App.MILLI(30) - App.MILLI(5) * view);
		App.SET_XYZ(ap.camera.pos, 0, 13 + 5 * view, (float)(8 - 7.9 * view + App.MILLI(30) - App.MILLI(5) * view));
		Graphics.lookAtMatrix(ap.camera, 0);
		ap.myCamera = ap.camera.clone();
	}

	/**
	 * Pause and info store the step and stat to return to, and play or back restore them. Exit
	 * saves config and match, stops BGM and sets GSTEP_FADEEXIT before fading to the title.
	 */
	private void actionSystem(APP_APPDATA ap, SystemAction act) {
		SystemCommand sys = ap.vsjong.sysCmd;
		switch (act) {
		case SYSACTION_PAUSE:
			ap.m_pause_gstep_backup = ap.m_gstep;
			ap.m_pause_gstat_backup = ap.m_gstat;
			ap.m_gstep = GSTEP_PAUSE;
			sys.prepare(SystemCommand.SysAct_Step.SASTEP_PAUSE);
			break;
		case SYSACTION_VSINFO:
			ap.m_pause_gstep_backup = ap.m_gstep;
			ap.m_pause_gstat_backup = ap.m_gstat;
			ap.m_gstep = GSTEP_VSINFO;
			sys.prepare(SystemCommand.SysAct_Step.SASTEP_VSINFO);
			break;
		case SYSACTION_PLAY:
		case SYSACTION_BACK:
			ap.m_gstep = ap.m_pause_gstep_backup;
			ap.m_gstat = ap.m_pause_gstat_backup;
			sys.prepare(SystemCommand.SysAct_Step.SASTEP_PLAY);
			saveConfig();
			break;
		case SYSACTION_HELP:
			startHelp(GSTEP_PAUSE);
			break;
		case SYSACTION_EXIT:
			saveConfig();
			saveGame();
			JongCore.stopBGM(ap);
			ap.m_gstep = GSTEP_FADEEXIT;
			changePhase(GPHASE_TITLE, GSTEP_TITLERETURN);
			break;
		}
	}

	//-----------------------------------------------------------------------------
	//	戦績
	//-----------------------------------------------------------------------------
	private void actionRecord(APP_APPDATA ap, TouchPoint tp) {
		// The record BGM starts at init; a finished record view fades back to the title.
		switch (ap.m_gstep) {
		case GSTEP_RECORDINIT:
			ap.recview.prepare();
			playBGM(SeResource.BGM_RECORD);
			ap.m_gstep = GSTEP_RECORDFADE;
			break;
		case GSTEP_RECORDFADE:
			if (ap.m_eff <= FADE_MIN) ap.m_gstep = GSTEP_RECORDDISP;
			break;
		case GSTEP_RECORDDISP:
			if (ap.recview.action(tp)) changePhase(GPHASE_TITLE, GSTEP_TITLERETURN);
			break;
		}
	}

	//-----------------------------------------------------------------------------
	//	設定
	//-----------------------------------------------------------------------------
	private void actionConfig(APP_APPDATA ap, TouchPoint tp) {
		switch (ap.m_gstep) {
		case GSTEP_CONFIGINIT:
			ap.sysconfig.startup(ConfPage.CONFPAGE_APP);
			ap.m_gstep = GSTEP_CONFIGFADE;
			break;
		case GSTEP_CONFIGFADE:
			if (ap.m_eff <= FADE_MIN) ap.m_gstep = GSTEP_CONFIG;
			break;
		case GSTEP_CONFIG:
			// On confirm the config is saved. A language change rebuilds the GStrings, the system
			// command bar and character select, since they hold text made in the old language.
			if (!ap.sysconfig.action(tp)) break;
			saveConfig();
			if (ap.sysconfig.isChangeLanguage()) {
				//言語で作った文字列を作り直す
				ap.createGString();
				ap.vsjong.sysCmd = new SystemCommand();
				ap.charasel.prepare();
			}
			changePhase(GPHASE_TITLE, GSTEP_TITLERETURN);
			break;
		}
	}

	//-----------------------------------------------------------------------------
	//	レジューム
	//-----------------------------------------------------------------------------
	private void actionResume(APP_APPDATA ap) {
		switch (ap.m_gstep) {
		case GSTEP_RESUMEINIT:
			// On failure an alert is shown, the save is deleted and the title is set directly,
			// with no fade.
			if (!readSaveData(ap)) {
				App.showAlert(App.STR(StrResource.S_EMSG_CONTINUE01));
				removeSaveGame();
				ap.m_gphase = GPHASE_TITLE;
				ap.m_gstep = GSTEP_TITLERETURN;
				break;
			}
			//プレイヤーの並びを prepareVS と同じに
			int[] junban = { 0, 2, 1, 3 };
			for (int i = 0; i < NUM_OF_PLAYERS; i++) {
				ap.m_pplayerinf[junban[i]] = ap.m_playerinf[i];
				ap.m_pplayer[junban[i]] = ap.m_player[i];
				ap.m_playerinf[i].dispname = Graphics.makeGString(App.STR(StrResource.S_COM1_NAME.ordinal() + ap.m_playerinf[i].charaID));
			}
			ap.m_pplayer[Player.PLAYER_TEMPDATA.ordinal()] = ap.m_player[Player.PLAYER_TEMPDATA.ordinal()];
			// The loaded phase, step and stat are parked, and the phase becomes RESUME so the next
			// frame runs RESUMEEXEC.
			m_resumePhase = ap.m_gphase;
			m_resumeStep = ap.m_gstep;
			m_resumeStat = ap.m_gstat;
			ap.m_gphase = GPHASE_RESUME;
			ap.m_gstep = GSTEP_RESUMEEXEC;
			break;
		case GSTEP_RESUMEEXEC:
			// The table is prepared fresh, then overwritten from the save, and myCamera is copied
			// after prepare. If the saved step lies in the yaku range, the yaku list is rebuilt.
			ap.vsjong.prepare(VSMahjong.VSASTEP_INIT, ap.m_pplayer[PLAYER_JIKA]);
			ap.myCamera = ap.camera.clone();
			ap.vsjong.load(m_resumeData);
			VSGame.resumeMatch(ap);
			if (m_resumeStep >= GSTEP_YAKUDISP && m_resumeStep <= GSTEP_CALCRESULT) {
				ap.vsjong.prepareYakuList(ap, ap.m_turn);
			}
			JongCore.resumeBGM(ap, ap.context);
			ap.m_gstep = GSTEP_RESUMEEND;
			break;
		case GSTEP_RESUMEEND:
			// The saved state is installed directly, with no fade.
			ap.m_gphase = m_resumePhase;
			ap.m_gstep = m_resumeStep;
			ap.m_gstat = m_resumeStat;
			break;
		}
	}
	/**
	 * Hold the loaded phase, step and stat between GSTEP_RESUMEINIT and GSTEP_RESUMEEND.
	 */
	private static int m_resumePhase, m_resumeStep, m_resumeStat;
}
