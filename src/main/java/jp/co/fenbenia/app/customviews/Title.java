/*
 * Runs the title screen as a per-frame state machine. Each frame, action() takes the current touch
 * and, based on actionStep, calls actionMenu, actionMode or actionPopUp, or advances the slide
 * animation between the menu list and the mode list. draw() renders the same step using the
 * drawMenu/drawMode offsets. A choice is reported only after the chosen control's blink countdown
 * ends: each action method first advances any blinking control and returns a wait code, then a
 * decide code once the blink reaches zero. prepare() or preparePopUp() must run before action()
 * and draw(); destroy() releases the controls and leaves the fields null.
 */
package jp.co.fenbenia.app.customviews;

import android.content.Context;

import jp.co.fenbenia.app.AppActivity;
import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.def.MahjongSysIF;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.app.touch.ImageButton;
import jp.co.fenbenia.app.touch.MenuButton;
import jp.co.fenbenia.app.touch.TouchPanel;
import jp.co.fenbenia.foundation.GraphicsTypeIF;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;

/**
 * Holds the menu buttons, mode buttons and touch areas, plus the chosen results in menuAction,
 * modeAction and popupAction, which a caller reads after action() returns true.
 */
public class Title implements JongCoreIF {
	/**
	 * Array index equals the tag given in init, and the tag is later mapped back to an enum
	 * constant by offset.
	 */
	private MenuButton btnMenu[];
	private MenuButton btnMode[];
	/**
	 * Tracks the highlighted button across frames, so touching it again does not replay the select
	 * sound.
	 */
	private MenuButton selectedMenu;
	private MenuButton selectedMode;
	private ImageButton softKeyBack;
	
	private TouchPanel touchHelp;
	private TouchPanel touchWeb;
	
	/**
	 * Stays null until prepare(); a switch on a null enum in action() throws NullPointerException.
	 */
	private TitleStep actionStep;
	public MahjongSysIF.TitleMenu menuAction;
	public MahjongSysIF.VSMode modeAction;
	public MahjongSysIF.PopUpMenu popupAction;
	/**
	 * Number of frames a slide between the menu list and the mode list takes.
	 */
	public static final int MENU_ANIMATION = 10;
	private int frameCount;
	/**
	 * Slide progress from 0 (in place) to MENU_ANIMATION (fully shifted); draw() scales each
	 * button's x offset by this value divided by MENU_ANIMATION.
	 */
	private float drawMenu;
	private float drawMode;
	/**
	 * One hint string per mode, filled in prepare() and shown under the mode list for the selected
	 * mode.
	 */
	private GraphicsTypeIF.GString[] gtextHint;

	private boolean isVisibleAd;
	private boolean isRecvAd;
	/**
	 * Copy of the last actionMenu result, written only in free builds, where it decides whether
	 * the ad starts or stops.
	 */
	int act;
	
	private Context context = null;

	private TouchPanel touchBack;
	private TouchPanel touchPopUp;
	private TouchPanel touchBanner;
	/**
	 * Popup panel that was hit, kept so later frames can advance its blink until the decision
	 * completes.
	 */
	private TouchPanel blinkTouch;

	/**
	 * context is stored before init() because init queries Util.isFreeApp with it.
	 */
	public Title(Context c, float pixPerScale) {
		context = c;
		init();
	}
	
	private void init(){
		btnMenu = new MenuButton[MahjongSysIF.TitleMenu.NUM_OF_TMENU.getValue()];
		for (int i = 0; i < MahjongSysIF.TitleMenu.NUM_OF_TMENU.getValue(); ++i) {
			btnMenu[i] = new MenuButton();
			btnMenu[i].setTag(i);
		}
		menuAction = MahjongSysIF.TitleMenu.TMENU_NONE;
		
		btnMode = new MenuButton[MahjongSysIF.VSMode.NUM_OF_VSMODE.getValue()];
		gtextHint = new GraphicsTypeIF.GString[MahjongSysIF.VSMode.NUM_OF_VSMODE.getValue()];
		for (int i = 0; i < MahjongSysIF.VSMode.NUM_OF_VSMODE.getValue(); ++i) {
			btnMode[i] = new MenuButton();
			btnMode[i].setTag(i);
			gtextHint[i] = null;
		}
		
		softKeyBack = new ImageButton();
		softKeyBack.setTexInfo(App.TEXI(App.g_app.config.season + 25));
		
		touchHelp = new TouchPanel();
		touchHelp.setRangeLength(20);
		touchHelp.setPos(22, 298);
		touchWeb = new TouchPanel();
		touchWeb.setRangeLength(20);
		touchWeb.setPos(70, 298);
		
		modeAction = MahjongSysIF.VSMode.VSMODE_NONE;
		popupAction = MahjongSysIF.PopUpMenu.POPUPMENU_NONE;

		touchBack = new TouchPanel();
		touchBack.setRangeLength(20);
		touchBack.setPos(360, 40);

		touchPopUp = new TouchPanel();
		touchPopUp.setRangeLength(130);
		touchPopUp.setPos(240, 160);
		
		touchBanner = new TouchPanel();
		touchBanner.setRangeLeftTop(300, 50);
		touchBanner.setPos(0, 204);		
		
		// Free builds hide the banner touch area, so it never reports a hit there.
		if(Util.isFreeApp(context) == true){
			touchBanner.setIsVisible(false);
		}
	}

	/**
	 * These three lifecycle calls only forward to the ad controls of AppActivity.
	 */
	public void finish() {
		AppActivity.getInstance().stopAd();
	}

	public void suspend() {
		AppActivity.getInstance().suspendAd();
	}

	public void resume() {
		AppActivity.getInstance().resumeAd();
	}

	/**
	 * Releases every control, including the optional selections and blinkTouch, then nulls the
	 * references, so no action or draw call may follow.
	 */
	public void destroy() {
		for (int i = 0; i < MahjongSysIF.TitleMenu.NUM_OF_TMENU.getValue(); ++i) {
			btnMenu[i].destroy();
		}
		for (int i = 0; i < MahjongSysIF.VSMode.NUM_OF_VSMODE.getValue(); ++i) {
			btnMode[i].destroy();
			gtextHint[i] = null;
		}
		softKeyBack.destroy();
		touchHelp.destroy();
		touchWeb.destory();				
		
		if(selectedMenu != null){
			selectedMenu.destroy();
		}
		if(selectedMode != null){
			selectedMode.destroy();
		}
		touchBack.destory();
		touchPopUp.destory();
		touchBanner.destory();
		if(blinkTouch != null){
			blinkTouch.destory();
		}
		selectedMenu = null;
		selectedMode = null;
		softKeyBack = null;
		touchHelp = null;
		touchWeb = null;
		
		btnMenu = null;
		btnMode = null;
		touchBack = null;
		touchPopUp = null;
		touchBanner = null;
		blinkTouch = null;
	}

	/**
	 * Resets to the menu step and lays out both lists right-aligned at x = 480 - (width + 2), 60
	 * apart. For example, with three or fewer modes the menu rows sit at y 37, 97, 157 and so on;
	 * with more than three modes both lists start at 30.
	 */
	public void prepare(boolean isSaveExist) {
		actionStep = TitleStep.TSTEP_MENU;
		menuAction = MahjongSysIF.TitleMenu.TMENU_NONE;
		modeAction = MahjongSysIF.VSMode.VSMODE_NONE;
		popupAction = MahjongSysIF.PopUpMenu.POPUPMENU_NONE;
		frameCount = 0;
		drawMenu = 0;
		float y = 37;
		if (MahjongSysIF.VSMode.NUM_OF_VSMODE.getValue() > 3)
			y = 30;
		for (int i = 0; i < MahjongSysIF.TitleMenu.NUM_OF_TMENU.getValue(); ++i) {
			btnMenu[i].setText(App.STR(MahjongResourceIF.StrResource.S_TMENU_START.ordinal()	+ i));
			btnMenu[i].setPos(480 - (btnMenu[i].width() + 2), y);
			btnMenu[i].prepare();
			y += 60;
		}
		// Without a save, Continue is disabled.
		if(false == isSaveExist){
			btnMenu[MahjongSysIF.TitleMenu.TMENU_CONTINUE.getValue()].setIsEnable(false);
		}
		
		// In free builds, when no credits are left, Start is disabled.
		if(true == Util.isFreeApp(context)){
			// No credits left: starting a game is disabled
			if(App.g_app.config.credit <= 0){
				btnMenu[MahjongSysIF.TitleMenu.TMENU_START.getValue()].setIsEnable(false);
			}
		}

		selectedMenu = null;
		// drawMenu was just set to 0, so drawMode becomes MENU_ANIMATION: the menu starts in place
		// and the mode list starts fully shifted.
		drawMode = MENU_ANIMATION - drawMenu;
		y = 67;
		if (MahjongSysIF.VSMode.NUM_OF_VSMODE.getValue() > 3)
			y = 30;
		for (int i = 0; i < MahjongSysIF.VSMode.NUM_OF_VSMODE.getValue(); ++i) {
			btnMode[i].setText(App.STR(MahjongResourceIF.StrResource.S_VSMODE_NORMAL.ordinal() + i));
			btnMode[i].setPos(480 - (btnMode[i].width() + 2), y);
			btnMode[i].prepare();
			y += 60;
			// Hint resources follow the same order as the mode text resources, so index i matches
			// btnMode[i].
			gtextHint[i] = Graphics.makeGString(App.STR(MahjongResourceIF.StrResource.S_VSINFO_NORMAL.ordinal() + i));
		}
		softKeyBack.setText(App.STR(MahjongResourceIF.StrResource.S_BACK.ordinal()));
		softKeyBack.setPos(440, 280);
		touchHelp.prepare();
		touchWeb.prepare();
		selectedMode = null;
		isRecvAd = false;
		isVisibleAd = false;
	}
	
	/**
	 * prepare() runs first so the lists are laid out; when the popup exits, action() can fall back
	 * to TSTEP_MENU with that layout ready.
	 */
	public void preparePopUp(boolean isSaveExist){
		prepare(isSaveExist);
		actionStep = TitleStep.TSTEP_POPUP;
	}

	/**
	 * Consumes the touch by setting isUsed, so each touch feeds only one handler. Returns null
	 * when the touch is null, already used or has no points.
	 */
	public CGPoint getTouchPos(TouchPoint touchpoint) {
		CGPoint ret = null;
		if (touchpoint != null && touchpoint.isUsed == false
				&& touchpoint.count > 0) {
			touchpoint.isUsed = true;
			ret = touchpoint.point[0];
		}
		return ret;
	}

	/**
	 * Priority order is a blinking help, web or banner area, then a blinking selected button, and
	 * only then a new touch. While a blink runs the result is TMENU_WAIT, and when it reaches zero
	 * the result is TMENU_DECIDE.
	 */
	public int actionMenu(TouchPoint touchpoint) {
		CGPoint pos = null;
		int ret = 0;
		if (touchHelp.blink() > 0) {
			touchHelp.action(null);
			if (touchHelp.blink() <= 0) {
				ret = MahjongSysIF.TitleMenu.TMENU_DECIDE.getValue();
			} else {
				ret = MahjongSysIF.TitleMenu.TMENU_WAIT.getValue();
			}
		}
		else if (touchWeb.blink() > 0) {
			touchWeb.action(null);
			if (touchWeb.blink() <= 0) {
				ret = MahjongSysIF.TitleMenu.TMENU_DECIDE.getValue();
			} else {
				ret = MahjongSysIF.TitleMenu.TMENU_WAIT.getValue();
			}
		}
		else if (touchBanner.blink() > 0) {
			touchBanner.action(null);
			if (touchBanner.blink() <= 0) {
				ret = MahjongSysIF.TitleMenu.TMENU_DECIDE.getValue();
			} else {
				ret = MahjongSysIF.TitleMenu.TMENU_WAIT.getValue();
			}
		}
		else if (selectedMenu != null && selectedMenu.blink() > 0) {
			selectedMenu.action();
			if (selectedMenu.blink() <= 0) {
				selectedMenu.setIsSelected(false);
				selectedMenu = null;
				ret = MahjongSysIF.TitleMenu.TMENU_DECIDE.getValue();
			} else {
				ret = MahjongSysIF.TitleMenu.TMENU_WAIT.getValue();
			}
		} else {
			boolean isDecideWeb = true;
			pos = getTouchPos(touchpoint);
			ret = MahjongSysIF.TitleMenu.TMENU_NONE.getValue();
			int i;
			// action() runs on every button each frame, but only the first button hit by pos
			// claims ret.
			for (i = 0; i < MahjongSysIF.TitleMenu.NUM_OF_TMENU.getValue(); ++i) {
				btnMenu[i].action();
				if (pos != null
						&& ret == MahjongSysIF.TitleMenu.TMENU_NONE.getValue()
						&& btnMenu[i].actionTouch(pos,
								touchpoint.status == TouchPoint.TOUCHEV_RELEASE)) {
					ret = MahjongSysIF.TitleMenu.TMENU_SELECT.getValue();
					if (btnMenu[i] != selectedMenu) {
						if (btnMenu[i].blink() <= 0) {
							JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false);
						}
						if (selectedMenu != null) {
							selectedMenu.setIsSelected(false);
						}
						selectedMenu = btnMenu[i];
					}
					// A blink that has started after actionTouch means this touch confirmed the
					// button. The index is mapped to the enum by offset from TMENU_START, so i = 1
					// yields the constant right after TMENU_START.
					if (btnMenu[i].blink() > 0) {
						JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
						menuAction = MahjongSysIF.TitleMenu.values()[MahjongSysIF.TitleMenu.TMENU_START.ordinal() + i];
						ret = menuAction.getValue();
						isDecideWeb = true;
					}
				}
			}
			
			// On release, pos is cleared so lifting a finger away from the buttons neither
			// deselects nor triggers help, web or banner.
			if (pos != null && touchpoint.status == TouchPoint.TOUCHEV_RELEASE) {
				pos = null;
			}
			// Touching an empty area clears the highlight.
			if (pos != null
					&& ret == MahjongSysIF.TitleMenu.TMENU_NONE.getValue()
					&& selectedMenu != null) {
				selectedMenu.setIsSelected(false);
				selectedMenu = null;
			}
			if (pos != null
					&& ret == MahjongSysIF.TitleMenu.TMENU_NONE.getValue()
					&& touchHelp.action(pos)) {
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
				menuAction = MahjongSysIF.TitleMenu.TMENU_HELP;
				ret = menuAction.getValue();
				isDecideWeb = true;
			}
			if (pos != null
					&& ret == MahjongSysIF.TitleMenu.TMENU_NONE.getValue()
					&& touchWeb.action(pos)) {
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
				menuAction = MahjongSysIF.TitleMenu.TMENU_WEBTO;
				ret = menuAction.getValue();
				isDecideWeb = true;
			}
			if (pos != null
					&& ret == MahjongSysIF.TitleMenu.TMENU_NONE.getValue()
					&& touchBanner.action(pos)) {
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
				menuAction = MahjongSysIF.TitleMenu.TMENU_BANNER;
				ret = menuAction.getValue();
				isDecideWeb = true;
			}
			
			if(Util.isFreeApp(context) == true){
				if (isDecideWeb) {
					if (isVisibleAd) {
						isVisibleAd = false;
					}
				}
				else if (isVisibleAd == false && isRecvAd == true) {
					isVisibleAd = true;
				}
				
				// In free builds the ad is started while nothing is chosen and stopped once a
				// button is selected or decided. Frames spent in a blink branch leave the ad state
				// unchanged.
				act = ret;
				if(act == MahjongSysIF.TitleMenu.TMENU_NONE.getValue()){
					AppActivity.getInstance().startAd();
				}else{
					AppActivity.getInstance().stopAd();
				}
			}
		}
		
		
		return ret;
	}

	/**
	 * Works like actionMenu but adds the back soft key. Hitting back first returns VSMODE_WAIT;
	 * later frames advance its blink, and when the blink ends the result is VSMODE_BACK.
	 */
	public int actionMode(TouchPoint touchpoint) {
		CGPoint pos = null;
		int ret = 0;
		if (touchHelp.blink() > 0) {
			touchHelp.action(null);
			if (touchHelp.blink() <= 0) {
				ret = MahjongSysIF.VSMode.VSMODE_DECIDE.getValue();
			} else {
				ret = MahjongSysIF.VSMode.VSMODE_WAIT.getValue();
			}
		} else if (touchWeb.blink() > 0) {
			touchWeb.action(null);
			if (touchWeb.blink() <= 0) {
				ret = MahjongSysIF.VSMode.VSMODE_DECIDE.getValue();
			} else {
				ret = MahjongSysIF.VSMode.VSMODE_WAIT.getValue();
			}
		} else if (selectedMode != null && selectedMode.blink() > 0) {
			selectedMode.action();
			if (selectedMode.blink() <= 0) {
				selectedMode.setIsSelected(false);
				selectedMode = null;
				ret = MahjongSysIF.VSMode.VSMODE_DECIDE.getValue();
			} else {
				ret = MahjongSysIF.VSMode.VSMODE_WAIT.getValue();
			}
		} else if (softKeyBack.blink() > 0) {
			softKeyBack.action(null);
			if (softKeyBack.blink() <= 0) {
				ret = MahjongSysIF.VSMode.VSMODE_BACK.getValue();
			} else {
				ret = MahjongSysIF.VSMode.VSMODE_WAIT.getValue();
			}
		} else {
			pos = getTouchPos(touchpoint);
			ret = MahjongSysIF.VSMode.VSMODE_NONE.getValue();
			for (int i = 0; i < MahjongSysIF.VSMode.NUM_OF_VSMODE.getValue(); i++) {
				btnMode[i].action();
				if (pos != null
						&& ret == MahjongSysIF.VSMode.VSMODE_NONE
								.getValue()
						&& btnMode[i].actionTouch(pos,
								touchpoint.status == TouchPoint.TOUCHEV_RELEASE)) {
					ret = MahjongSysIF.VSMode.VSMODE_SELECT.getValue();
					if (btnMode[i] != selectedMode) {
						if (btnMode[i].blink() <= 0) {
							JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false);
						}
						if (selectedMode != null) {
							selectedMode.setIsSelected(false);
						}
						selectedMode = btnMode[i];
					}
					if (btnMode[i].blink() > 0) {
						JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
						// Maps the index by offset from VSMODE_NORMAL, in the same way the menu
						// maps from TMENU_START.
						modeAction = MahjongSysIF.VSMode.values()[MahjongSysIF.VSMode.VSMODE_NORMAL.ordinal() + i];
						ret = modeAction.getValue();
					}
				}
			}
			if (pos != null && touchpoint.status == TouchPoint.TOUCHEV_RELEASE) {
				pos = null;
			}
			
			// softKeyBack.action is called here even when pos is null, as long as no mode claimed
			// the touch.
			if (ret == MahjongSysIF.VSMode.VSMODE_NONE.getValue()) {
				if (softKeyBack.action(pos)) {
					JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
					ret = MahjongSysIF.VSMode.VSMODE_WAIT.getValue();
				}
			}

			if (pos != null
					&& ret == MahjongSysIF.VSMode.VSMODE_NONE.getValue()
					&& selectedMode != null) {
				selectedMode.setIsSelected(false);
				selectedMode = null;
			}
			if (pos != null
					&& ret == MahjongSysIF.VSMode.VSMODE_NONE
							.getValue() && touchHelp.action(pos)) {
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE,
						false);
				modeAction = MahjongSysIF.VSMode.VSMODE_HELP;
				ret = modeAction.getValue();
			}
			
			if (pos != null
					&& ret == MahjongSysIF.VSMode.VSMODE_NONE.getValue()
					&& touchWeb.action(pos)) {
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
				modeAction = MahjongSysIF.VSMode.VSMODE_WEBTO;
				ret = modeAction.getValue();
			}
		}
		return ret;
	}

	/**
	 * A hit on touchBack yields POPUPMENU_EXIT and a hit on touchPopUp yields POPUPMENU_GO, each
	 * remembered in blinkTouch. POPUPMENU_DECIDE follows once that blink ends.
	 */
	public int actionPopUp(TouchPoint touchpoint) {
		CGPoint pos = null;
		int ret = MahjongSysIF.PopUpMenu.POPUPMENU_NONE.getValue();
		if (blinkTouch != null && blinkTouch.blink() > 0) {
			blinkTouch.action(null);
			if (blinkTouch.blink() <= 0) {
				if (blinkTouch == touchBack) {
					blinkTouch = null;
					ret = MahjongSysIF.PopUpMenu.POPUPMENU_DECIDE.getValue();
				} else if (blinkTouch == touchPopUp) {
					blinkTouch = null;
					ret = MahjongSysIF.PopUpMenu.POPUPMENU_DECIDE.getValue();
				} else {
					blinkTouch = null;
					ret = MahjongSysIF.PopUpMenu.POPUPMENU_WAIT.getValue();
				}
			} else {
				ret = MahjongSysIF.PopUpMenu.POPUPMENU_WAIT.getValue();
			}
		} else {
			pos = getTouchPos(touchpoint);
			ret = MahjongSysIF.PopUpMenu.POPUPMENU_NONE.getValue();
			if (pos != null
					&& touchBack.action(pos)
					&& ret == MahjongSysIF.PopUpMenu.POPUPMENU_NONE.getValue()) {
				popupAction = MahjongSysIF.PopUpMenu.POPUPMENU_EXIT;
				ret = popupAction.getValue();
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
				touchpoint.isUsed = true;
				blinkTouch = touchBack;
			}
			// touchPopUp.action is evaluated before the ret check, so it still receives the touch
			// after back was hit, but ret and blinkTouch stay with back.
			if (pos != null
					&& touchPopUp.action(pos)
					&& ret == MahjongSysIF.PopUpMenu.POPUPMENU_NONE.getValue()) {
				popupAction = MahjongSysIF.PopUpMenu.POPUPMENU_GO;
				ret = popupAction.getValue();
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
				touchpoint.isUsed = true;
				blinkTouch = touchPopUp;
			}
		}
		return ret;
	}
	
	/**
	 * Returns true only when the caller should act: a non-Start menu item decided, a mode decided,
	 * or a popup choice decided. A touchpoint is required, because the slide steps write to it.
	 */
	public boolean action(TouchPoint touchpoint) {
		boolean ret = false;
		switch (actionStep) {
		case TSTEP_MENU: {
			int act = actionMenu(touchpoint);
			if (act == MahjongSysIF.TitleMenu.TMENU_DECIDE.getValue()) {
				// Start does not finish the screen; it begins the slide to the mode list.
				if (menuAction == MahjongSysIF.TitleMenu.TMENU_START) {
					if (selectedMenu != null) {
						selectedMenu.setIsSelected(false);
						selectedMenu = null;
					}
					frameCount = 0;
					actionStep = TitleStep.TSTEP_TO_MODE;
					ret = false;
				} else {
					ret = true;
				}
			}
			break;
		}

		// At frame f, drawMenu = f and drawMode = 10 - f, so the menu slides out while the modes
		// slide in. At frame 10 the step switches and the touch is marked used, so the same tap
		// cannot hit a mode button.
		case TSTEP_TO_MODE:
			frameCount++;
			if (frameCount >= MENU_ANIMATION) {
				drawMenu = frameCount;
				drawMode = MENU_ANIMATION - frameCount;
				touchpoint.isUsed = true;
				frameCount = 0;
				actionStep = TitleStep.TSTEP_MODE;
				ret = false;
			} else {
				drawMenu = frameCount;
				drawMode = MENU_ANIMATION - frameCount;
				ret = false;
			}
			break;

		case TSTEP_MODE: {
			int act = actionMode(touchpoint);
			// A decided mode ends the screen; the caller reads modeAction().
			if (act == MahjongSysIF.TitleMenu.TMENU_DECIDE.getValue()) {
				ret = true;
			} else {
				if (act == MahjongSysIF.VSMode.VSMODE_BACK.getValue()) {
					if (selectedMode != null) {
						selectedMode.setIsSelected(false);
						selectedMode = null;
					}
					frameCount = 0;
					actionStep = TitleStep.TSTEP_BACK_MENU;
				}
				ret = false;
			}
			break;
		}

		// Mirror of the forward slide: at frame f, drawMenu = 10 - f and drawMode = f.
		case TSTEP_BACK_MENU:
			frameCount++;
			if (frameCount >= MENU_ANIMATION) {
				drawMenu = MENU_ANIMATION - frameCount;
				drawMode = frameCount;
				touchpoint.isUsed = true;
				frameCount = 0;
				actionStep = TitleStep.TSTEP_MENU;
				ret = false;
			} else {
				drawMenu = MENU_ANIMATION - frameCount;
				drawMode = frameCount;
				ret = false;
			}
			break;

		// Both popup choices return true; only exit also returns the step to TSTEP_MENU.
		case TSTEP_POPUP: {
			int act = actionPopUp(touchpoint);
			if (act == MahjongSysIF.PopUpMenu.POPUPMENU_DECIDE.getValue()) {
				if (popupAction.getValue() == MahjongSysIF.PopUpMenu.POPUPMENU_EXIT
						.getValue()) {
					actionStep = TitleStep.TSTEP_MENU;
				}
				ret = true;
			}
			break;
		}
		}

		return ret;
	}

	/**
	 * Both lists are drawn every frame outside the popup, shifted by (width + 2) * 3 * progress /
	 * 10. For example, a 100-wide button at drawMenu 5 is shifted by 102 * 3 * 0.5 = 153.
	 */
	public void draw(Graphics g) {
		if (actionStep != TitleStep.TSTEP_POPUP) {
			int i;
			for (i = 0; i < MahjongSysIF.TitleMenu.NUM_OF_TMENU
					.getValue(); ++i) {
				float xgap = (btnMenu[i].width() + 2) * 3 * (drawMenu / MENU_ANIMATION);
				btnMenu[i].draw(g, xgap, 0);
			}
			for (i = 0; i < MahjongSysIF.VSMode.NUM_OF_VSMODE
					.getValue(); ++i) {
				float xgap = (btnMode[i].width() + 2) * 3 * (drawMode / MENU_ANIMATION);
				btnMode[i].draw(g, xgap, 0);
				// Keeps the VSMODE_WIFI button hidden on every frame.
				btnMode[MahjongSysIF.VSMode.VSMODE_WIFI.getValue()].setIsVisible(false);
			}
			// drawMode is a float, so this division is not truncated. The back key is opaque at
			// drawMode 0 and fully transparent at 10.
			float alpha = (MENU_ANIMATION - drawMode) / MENU_ANIMATION;
			softKeyBack.draw(g, 0, 0, alpha);
			if (actionStep == TitleStep.TSTEP_MODE && selectedMode != null) {
				g.setColor(0, 0, 0, 100);
				g.drawWindowPanel(10, 190, 320, 80, 97);
				// The tag equals the array index set in init(), so it selects the matching hint
				// string.
				i = selectedMode.tag();
				gtextHint[i].drawAlign = 0;
				gtextHint[i].drawScale = 70;
				gtextHint[i].drawGap = -6;
				gtextHint[i].drawAreaFit = 320-12;
				g.drawGString(gtextHint[i], 16, 196);
			}
			if (actionStep == TitleStep.TSTEP_MENU) {
				
				// Free builds show the remaining daily credits, in Japanese or English depending
				// on the configured language.
				if(true == Util.isFreeApp(context)){
					GraphicsTypeIF.GString credit;
					if(App.g_app.config.language == MahjongSysIF.LanguageType.LANGUAGE_JAPANEASE.ordinal()){
						credit = Graphics.makeGString(String.format(new String("対戦数あと: "+App.g_app.config.credit+"回/日")));	
					}
					else{
						credit = Graphics.makeGString(String.format(new String("Play rest: "+App.g_app.config.credit+"times/day")));	
					}
					credit.drawScale = 80;
					credit.drawAlign = 17;
					g.drawGString(credit, 150, 265, 0);
				}
				else if(!App.g_app.m_isInstalledOnlineVer){
					//下にイメージ追加
					g.drawTexAtCenter(App.TEXI(138), 150, 229, 0, 100);
				}
			}
			g.glColor4f(1, 1, 1, 1);
			if (touchHelp.isVisible()) {
				float scale = 100;
				CGPoint pos = touchHelp.pos();
				if (touchHelp.blink() != 0) {
					// g_clock % 8 * 45 steps through 0 to 315 degrees, so the scale pulses between
					// 80 and 120 every 8 ticks. For example, clock 2 gives 90 degrees and a scale
					// of 80.
					scale = (float) (100 - Math.sin(Util.DEG_TO_RAD(App.g_clock % 8 * 45)) * 20);
				}
				g.drawTexAtCenter(App.TEXI(34), pos.x, pos.y, 0, scale);
			}
			if (touchWeb.isVisible()) {
				float scale = 100;
				CGPoint pos = touchWeb.pos();
				if (touchWeb.blink() != 0) {
					scale = (float) (100 - Math.sin(Util.DEG_TO_RAD(App.g_clock % 8 * 45)) * 20);
				}
				g.drawTexAtCenter(App.TEXI(135), pos.x, pos.y, 0, scale);
			}
		} else {
			// The popup draws only its panel texture and the back icon.
			g.drawTexAtCenter(App.TEXI(137), 240, 160, 0, 100);
			
			if (touchBack.isVisible()) {
				float scale = 100;
				CGPoint pos = touchBack.pos();
				if (touchBack.blink() != 0) {
					scale = (float) (100 - Math.sin(Util.DEG_TO_RAD(App.g_clock % 8 * 45)) * 20);
				}
				g.drawTexAtCenter(App.TEXI(139), pos.x, pos.y, 0, scale);
			}
		}
	}

	public MahjongSysIF.TitleMenu menuAction() {
		return menuAction;
	}

	public MahjongSysIF.VSMode modeAction() {
		return modeAction;
	}
	
	/**
	 * Order of steps used by action() and draw(); TSTEP_TO_MODE and TSTEP_BACK_MENU are the timed
	 * slides between the two lists.
	 */
	enum TitleStep {
		TSTEP_MENU, TSTEP_TO_MODE, TSTEP_MODE, TSTEP_BACK_MENU, TSTEP_POPUP, 
	}

}
