/*
 * Runs the in-game system controls, which are a row of touch icons, a camera slider, a COM wait
 * slider and a press-and-hold toggle for the naki setting, in one of three steps: play, pause, or
 * the versus-info cut-in. prepare() sets which controls are visible for a step and loads the
 * slider values from App.g_app.config. action() is called once per frame with the current touch
 * and returns a SystemAction value. A touched icon first blinks, and only when the blink ends is
 * its action stored for getSystemAction() or applied here. draw() renders the same state that
 * action() updates.
 */
package jp.co.fenbenia.app.customviews;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF.SeResource;
import jp.co.fenbenia.app.def.MahjongResourceIF.StrResource;
import jp.co.fenbenia.app.def.MahjongSysIF.ConfSwitch;
import jp.co.fenbenia.app.def.MahjongSysIF.NakiSwitch;
import jp.co.fenbenia.app.def.MahjongSysIF.SystemAction;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.app.touch.SlideBar;
import jp.co.fenbenia.app.touch.TouchPanel;
import jp.co.fenbenia.foundation.GraphicsTypeIF.GString;
import jp.co.fenbenia.foundation.TexInfo;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;
import jp.co.fenbenia.struct.TGameData;
import jp.co.fenbenia.struct.TPlayerInf;

public class SystemCommand implements JongCoreIF {
	private TouchPanel[] systemIcon;
	private SlideBar	viewSlide;
	private SlideBar	waitSlide;
	private TouchPanel	touchNaki;
	
	/**
	 * Icon that was touched and is blinking now; while it blinks, action() handles no other input.
	 */
	private TouchPanel	blinkIcon;
	private GString		gtextCOMWait;
	
	private SysAct_Step		actionStep;		///< システムアクションの状態
	/**
	 * Action picked when the last blink ended; prepare() resets it to SYSACTION_NONE.
	 */
	private SystemAction 	systemAction;
	
	/**
	 * Current cut-in level, divided by 255 in draw(); the higher it is, the further the four
	 * player panels are pushed outward.
	 */
	private int			vsinfoCutIn;
	/**
	 * Per-frame step for vsinfoCutIn: negative slides the panels in, positive slides them out, and
	 * 0 means no fade is running.
	 */
	private int			vsinfoCutInAdd;
	
	public static final short CAMERAGUARD_YPOS		= 225;
	public static final double BLINKS_SKIP_ONOFF	= 7.5;	///< アイコン点滅秒数
	public enum SysAct_Step{///< システムアクションの状態
		SASTEP_PLAY,		///< ゲーム中
		SASTEP_PAUSE,		///< 一時停止中
		SASTEP_VSINFO,		///< 対戦成績カットイン中
	}
	/**
	 * The array is sized before init(), because init() fills every slot and then calls prepare(),
	 * which reads them.
	 */
	public SystemCommand(){
		systemIcon = new TouchPanel[SystemAction.NUM_OF_SYSACTION.getValue()];
		init();
	}
	
	public void destroy() {
		gtextCOMWait = null;
		for (int i = 0; i < SystemAction.NUM_OF_SYSACTION.getValue(); i++) {
			systemIcon[i].destory();
		}
		touchNaki.destory();
		viewSlide.destroy();
		if (blinkIcon != null) blinkIcon.destory();
		if (waitSlide != null) waitSlide.destroy();
		blinkIcon = null;
		systemIcon = null;
		viewSlide = null;
		waitSlide = null;
		touchNaki = null;
	}
	private void init() {
		for (int i = 0; i < SystemAction.NUM_OF_SYSACTION.getValue(); i++) {
			systemIcon[i] = new TouchPanel();
			systemIcon[i].setRangeLength(20);
			systemIcon[i].setTag(i);
		}
		// PLAY and PAUSE share a position, as do VSINFO, EXIT and BACK; prepare() never shows two
		// icons from the same group at once.
		systemIcon[SystemAction.SYSACTION_PAUSE.getValue()].setPos(448+10, 12+10);
		systemIcon[SystemAction.SYSACTION_VSINFO.getValue()].setPos(12+10, 12+10);
		systemIcon[SystemAction.SYSACTION_PLAY.getValue()].setPos(448+10, 12+10);
		systemIcon[SystemAction.SYSACTION_HELP.getValue()].setPos(403+10, 12+10);
		systemIcon[SystemAction.SYSACTION_EXIT.getValue()].setPos(12+10, 12+10);
		systemIcon[SystemAction.SYSACTION_BACK.getValue()].setPos(12+10, 12+10);
		systemIcon[SystemAction.SYSACTION_NAKI_ON.getValue()].setRangeCenter(12+10, 10+10);
		systemIcon[SystemAction.SYSACTION_NAKI_OFF.getValue()].setRangeCenter(12+10, 10+10);
		systemIcon[SystemAction.SYSACTION_NAKI_ON.getValue()].setPos(406+10, 62+10);
		systemIcon[SystemAction.SYSACTION_NAKI_OFF.getValue()].setPos(406+10, 62+10);
		
		touchNaki = new TouchPanel();
		touchNaki.setRangeCenter(12+10, 10+10);
		touchNaki.setPos(448+10, 62+10);
		
		viewSlide = new SlideBar();
		viewSlide.setPosHeight(440+18, 120, 150);
		
		waitSlide = new SlideBar();
		waitSlide.setPosWidth(155+10, 12+10, 150);
		
		gtextCOMWait = Graphics.makeGString(App.STR(StrResource.S_COMWAIT.ordinal()));
		gtextCOMWait.drawGap = -8.0f;
		gtextCOMWait.drawAlign = 18;
		gtextCOMWait.drawScale = 100.0f;
		
		// Runs last, because prepare() needs the sliders and touchNaki built above.
		prepare(SysAct_Step.SASTEP_PLAY);
	}
	
	/**
	 * Returns the first touch point only if it is not yet used, has at least one point and is not
	 * a release; otherwise it returns null, so every control sees no touch.
	 */
	public CGPoint getTouchPos(TouchPoint touchpoint){
		return (touchpoint!=null && !touchpoint.isUsed && touchpoint.count>0 && touchpoint.status!=TouchPoint.TOUCHEV_RELEASE) ? touchpoint.point[0] : null;
	}
	
	/**
	 * Handles input in this order: a running blink, the cut-in fade, icons, the camera slider, the
	 * wait slider, then the naki hold. An earlier step can hide the touch from later ones.
	 */
	public int action(TouchPoint touchpoint){
		int action;

		// While an icon blinks it is advanced with no touch, and the method returns early, so
		// touches are ignored until the blink ends.
		if (blinkIcon != null && blinkIcon.blink() > 0) {
			blinkIcon.action(null);
			if (blinkIcon.blink() <= 0) {
				// The tag is the icon's array index, and the action is the constant at position
				// tag+5 in the enum's declaration order, so this mapping depends on that order.
				systemAction = SystemAction.values()[blinkIcon.tag() + 5];
				blinkIcon = null;
				// Choosing a naki icon flips config.nakiSkip and hides the icon. BLINK is
				// returned, so the caller gets no DECIDE for it.
				if (systemAction.getValue() == SystemAction.SYSACTION_NAKI_ON.getValue()) {
					App.g_app.config.nakiSkip = ConfSwitch.CONF_OFF.ordinal();
					systemIcon[SystemAction.SYSACTION_NAKI_ON.getValue()].setIsVisible(false);
					touchNaki.clearBlink();
					action = SystemAction.SYSACTION_BLINK.getValue();
				}else if(systemAction.getValue() == SystemAction.SYSACTION_NAKI_OFF.getValue()){
					App.g_app.config.nakiSkip = ConfSwitch.CONF_ON.ordinal();
					systemIcon[SystemAction.SYSACTION_NAKI_OFF.getValue()].setIsVisible(false);
					touchNaki.clearBlink();
					action = SystemAction.SYSACTION_BLINK.getValue();
				}else if(actionStep == SysAct_Step.SASTEP_VSINFO && systemAction.getValue() == SystemAction.SYSACTION_BACK.getValue() ){
					systemIcon[SystemAction.SYSACTION_BACK.getValue()].setIsVisible(false);
					vsinfoCutInAdd = FADE_VAL;
					action = SystemAction.SYSACTION_BLINK.getValue();
				}else{
					action = SystemAction.SYSACTION_DECIDE.getValue();
				}
			} else {
				action = SystemAction.SYSACTION_BLINK.getValue();
			}
			return action;
		}

		// After prepare(SASTEP_VSINFO) the level falls from FADE_MAX to FADE_MIN, and then BACK is
		// shown. After BACK it rises again and returns DECIDE at FADE_MAX.
		if (actionStep == SysAct_Step.SASTEP_VSINFO && vsinfoCutInAdd != 0) {
			vsinfoCutIn += vsinfoCutInAdd;
			if (vsinfoCutInAdd < 0 && vsinfoCutIn <= FADE_MIN) {
				vsinfoCutIn = FADE_MIN;
				vsinfoCutInAdd = 0;
				systemIcon[SystemAction.SYSACTION_BACK.getValue()].setIsVisible(true);
			}
			if (vsinfoCutInAdd > 0 && vsinfoCutIn >= FADE_MAX) {
				vsinfoCutIn = FADE_MAX;
				vsinfoCutInAdd = 0;
				action = SystemAction.SYSACTION_DECIDE.getValue();
				return action;
			}
		}

		CGPoint touchPos = getTouchPos(touchpoint);

		action = SystemAction.SYSACTION_NONE.getValue();
		for (int i = 0; i < SystemAction.NUM_OF_SYSACTION.getValue(); i++) {
			// Once action leaves NONE no later icon is tested, so only the first icon hit in array
			// order takes the touch and marks it used.
			if( touchPos !=null && action == SystemAction.SYSACTION_NONE.getValue()  
					&& systemIcon[i].action(touchPos)) {
				JongCore.playSE( App.g_app, SeResource.SE_DECIDE, false);
				touchpoint.isUsed = true;
				blinkIcon = systemIcon[i];
				action = SystemAction.SYSACTION_BLINK.getValue();
			}
		}
		if(viewSlide.isVisible()){
			// If an icon already took this touch, the slider gets null, so one touch cannot press
			// an icon and also move the slider.
			if( action!=SystemAction.SYSACTION_NONE.getValue() )	touchPos = null;
			// CAMERAEND is set whenever the slider holds focus, and CAMERA below overrides it in a
			// frame where the slider moves.
			if( viewSlide.isFocus() )		action = SystemAction.SYSACTION_CAMERAEND.getValue();
			if( viewSlide.action(touchPos) ){
				// Slider 0 to 100 maps inversely to birdView; for example, a value of 25 gives 1.0
				// - 0.25 = 0.75.
				App.g_app.config.birdView = (float) (1.0 - viewSlide.value()/100.0f);
				action = SystemAction.SYSACTION_CAMERA.getValue();
			}
		}
		if(waitSlide.isVisible()){
			if( action!=SystemAction.SYSACTION_NONE.getValue() )	touchPos = null;
			if( waitSlide.action(touchPos) ){
				// Scales the slider percentage to the COM wait and truncates it; for example, 50
				// gives half of FWAIT_COMWAITMAX, rounded down.
				App.g_app.config.waitCOM = (int)(FWAIT_COMWAITMAX*(waitSlide.value() / 100.0f));
				action = SystemAction.SYSACTION_BLINK.getValue();
			}
		}
		// While touchNaki is held, the icon at idx is revealed once with a select sound, and BLINK
		// is returned every frame so the caller keeps waiting.
		if( touchNaki.actionKeep(touchPos) ){
			// Picks the naki icon that follows the current nakiSkip value, taken modulo
			// NUM_OF_NAKICONF, counting from SYSACTION_NAKI_ON.
			int idx = SystemAction.SYSACTION_NAKI_ON.getValue() + ((App.g_app.config.nakiSkip + 1) % NakiSwitch.NUM_OF_NAKICONF.ordinal());
			if (!systemIcon[idx].isVisible()) {
				JongCore.playSE(App.g_app, SeResource.SE_SELECT,false);
				systemIcon[idx].setIsVisible(true);
			}
			return SystemAction.SYSACTION_BLINK.getValue();
		}else if( touchNaki.blink()<=0 ){
			int idx = SystemAction.SYSACTION_NAKI_ON.getValue() + ((App.g_app.config.nakiSkip + 1) % NakiSwitch.NUM_OF_NAKICONF.ordinal());
			if(systemIcon[idx].blink()<=0 ){
				systemIcon[idx].setIsVisible(false);
				return action;
			}
		}
		return action;
	}
	
	public void draw(Graphics g) {
		if(touchNaki.isVisible() ){
			g.glColor4f(1, 1, 1, 1);
			CGPoint pos = touchNaki.pos();
			float scale = 100.0f;
			if(touchNaki.blink()>0)	{ g.glColor4f(0.5f, 0.5f, 0.5f, 0.5f); scale=110.0f; }
			// The texture is taken from a block at 38, laid out with a stride of NUM_OF_NAKICONF
			// per naki setting and then offset by language.
			g.drawTexAtCenter(App.TEXI(38+App.g_app.config.nakiSkip*NakiSwitch.NUM_OF_NAKICONF.ordinal()+App.g_app.config.language), pos.x, pos.y, 0, scale);
		}
		g.glColor4f(1, 1, 1, 1);
		for (int i = 0; i < SystemAction.NUM_OF_SYSACTION.getValue(); i++) {
			if (systemIcon[i].isVisible()) {
				float scale = 100.0f;
				CGPoint pos = systemIcon[i].pos();

				// Blinking icons pulse in an 8-frame cycle of 45° steps. For example, g_clock%8 ==
				// 2 gives sin 90° = 1, so the scale is 80; the scale ranges from 80 to 120.
				if (systemIcon[i].blink() != 0)
					scale = (float) (100.0f - Math.sin(Util.DEG_TO_RAD((App.g_clock % 8) * 45)) * 20);
				int imgID = 32 + i;
				if(i>=SystemAction.SYSACTION_NAKI_ON.getValue()){
					g.drawTexAtCenter(App.TEXI(38 + (i - SystemAction.SYSACTION_NAKI_ON.getValue()) * NakiSwitch.NUM_OF_NAKICONF.ordinal() + App.g_app.config.language), pos.x,pos.y, 0, scale);
					g.glColor4f(1.0f, 0.0f, 0.0f, 1.0f );
					// The extra red texture pulses on a 15-frame cycle of 12° steps, covering 0°
					// to 168°, where the sine is not negative, so its scale stays between 40 and
					// 60.
					g.drawTexAtCenter(App.TEXI(87), pos.x+21, pos.y, 180, 40.0f + (float)(Math.sin(Util.DEG_TO_RAD((App.g_clock%15)*12))*20.0f)  );
					g.glColor4f(1, 1, 1, 1);
				}else
					g.drawTexAtCenter(App.TEXI(imgID), pos.x,pos.y, 0, scale);
			}
		}
		if(viewSlide.isVisible()){
			viewSlide.draw(g);
			// The marker follows birdView: 1.0 puts it at y 104 and 0.0 at y 254.
			float viewPos = (float) (1.0-App.g_app.config.birdView); 
			g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			g.drawTexAtCenter(App.TEXI(88), 422, (150.0f*viewPos)+104, 0, 100.0f);
			
			
			// The rotation goes from 45° when birdView is 0 to 90° when it is 1.
			g.drawTexAtCenter(App.TEXI(89), 422, (150.0f*viewPos)+104,  45.0f+45.0f*App.g_app.config.birdView, 100.0f);
		}
		if(waitSlide.isVisible() ){
			g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			g.drawGString( gtextCOMWait, 150, 22 );
			waitSlide.draw(g);
		}
		if (actionStep == SysAct_Step.SASTEP_VSINFO) {
			Graphics.BLEND_NORMAL();
			// The cut-in level is turned into a 0-to-1 style factor for the panel offsets.
			float drawfade = vsinfoCutIn / 255.0f;
			drawVSPlayerInfo(g, drawfade);
		}
	}

	/**
	 * Draws one player's panel at (x, y), with the character image, name, wind, score, and a red
	 * round marker for the starting player.
	 */
	public void drawPlayerInfo(Graphics g, TGameData gamedata, TPlayerInf playerinf, float x,float y) {
		g.glColor4f(0.1f, 0.7f, 0.4f, 0.8f);
		g.drawWindowPanel(x+5, y+5, 190, 80, 106);
		g.glColor4f(1, 1, 1, 1);
		g.drawTex(App.TEXI( 113+playerinf.charaID ), x+5, y+5);
		
		if( playerinf.dispname!=null ){
			playerinf.dispname.drawAlign = 2;
			playerinf.dispname.drawScale = 100.0f;
			playerinf.dispname.drawGap = -8.0f;
			g.drawGString( playerinf.dispname, 194+x, 5+y );
		}
		// The wind textures start at 46, with two slots per wind selected by language; the round
		// marker below uses the same table.
		TexInfo texinfo = App.TEXI(playerinf.kaze*2+46+App.g_app.config.language);
		g.drawTex(texinfo, 194+x-texinfo.width, 32+y );

		// Only the player whose pid matches start_pid gets the red marker, drawn just left of the
		// wind texture.
		if( gamedata.start_pid==playerinf.pid ){
			texinfo = App.TEXI(JongCore.KYOKU_COUNT(gamedata.kyoku)*2+46+App.g_app.config.language);
			g.glColor4f( 1.0f, 0.0f, 0.0f, 1.0f );
			g.drawTex( texinfo, 190+x- (texinfo.width*2.0f), 32+y );
			g.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f );
		}
		
		g.drawNumber( playerinf.tensu, 194+x, 66+y, 100.0f );
	}

	/**
	 * Each of the four panels moves outward along its own axis by an amount proportional to
	 * drawfade, so when drawfade is 0 they sit at their base positions.
	 */
	public void drawVSPlayerInfo(Graphics g, float drawfade) {
		float xgap = 236.0f * drawfade;
		float ygap = 107.0f * drawfade;

		drawPlayerInfo(g, App.g_app.m_gamedata, App.g_app.m_pplayerinf[0], 140, 213 + ygap);
		drawPlayerInfo(g, App.g_app.m_gamedata, App.g_app.m_pplayerinf[1], 244 + xgap, 115);
		drawPlayerInfo(g, App.g_app.m_gamedata, App.g_app.m_pplayerinf[2], 140, 17 - ygap);
		drawPlayerInfo(g, App.g_app.m_gamedata, App.g_app.m_pplayerinf[3], 36 - xgap, 115);

	}

	/**
	 * Can be called again to switch steps. It also drops any running blink and clears the stored
	 * action, so a half-finished choice is lost.
	 */
	public void prepare(SysAct_Step actstep) {
		actionStep=actstep;
		// This is the inverse of the mapping in action(), so the slider shows the current config
		// value when it appears.
		viewSlide.setValue( (float)((1.0-App.g_app.config.birdView)*100.0) );
		waitSlide.setValue( App.g_app.config.waitCOM/FWAIT_COMWAITMAX*100.0f);
		switch(actionStep){
		case SASTEP_PLAY:
			systemIcon[SystemAction.SYSACTION_PAUSE.getValue()].setIsVisible(true);
			systemIcon[SystemAction.SYSACTION_VSINFO.getValue()].setIsVisible(true);
			systemIcon[SystemAction.SYSACTION_PLAY.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_EXIT.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_HELP.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_BACK.getValue()].setIsVisible(false);
			viewSlide.setIsVisible(false);
			
			systemIcon[SystemAction.SYSACTION_NAKI_ON.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_NAKI_OFF.getValue()].setIsVisible(false);
			touchNaki.setIsVisible(true);
			waitSlide.setIsVisible(false);
			break;
		case SASTEP_PAUSE:
			systemIcon[SystemAction.SYSACTION_PAUSE.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_VSINFO.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_PLAY.getValue()].setIsVisible(true);
			systemIcon[SystemAction.SYSACTION_EXIT.getValue()].setIsVisible(true);
			systemIcon[SystemAction.SYSACTION_HELP.getValue()].setIsVisible(true);
			systemIcon[SystemAction.SYSACTION_BACK.getValue()].setIsVisible(false);
			viewSlide.setIsVisible(true);
			systemIcon[SystemAction.SYSACTION_NAKI_ON.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_NAKI_OFF.getValue()].setIsVisible(false);
			touchNaki.setIsVisible(false);
			waitSlide.setIsVisible(true);
			break;
		case SASTEP_VSINFO:
			systemIcon[SystemAction.SYSACTION_PAUSE.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_VSINFO.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_PLAY.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_EXIT.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_HELP.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_BACK.getValue()].setIsVisible(false);
			// Starts the cut-in at its outer limit, so the panels slide in from there.
			vsinfoCutIn = FADE_MAX;
			vsinfoCutInAdd = -FADE_VAL;
			viewSlide.setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_NAKI_ON.getValue()].setIsVisible(false);
			systemIcon[SystemAction.SYSACTION_NAKI_OFF.getValue()].setIsVisible(false);
			touchNaki.setIsVisible(false);
			waitSlide.setIsVisible(false);
			break;
		}
		// Cleared so the caller does not act again on a choice made in the previous step.
		systemAction = SystemAction.SYSACTION_NONE;
		
		blinkIcon = null;
	}

	public SystemAction getSystemAction() {
		return systemAction;
	}

}
