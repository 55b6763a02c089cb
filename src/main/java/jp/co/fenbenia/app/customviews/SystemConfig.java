/*
 * Runs the three-page settings screen: application options, the player's picture, and match rules.
 * init builds every touch widget once at fixed coordinates. startup or a page switch calls
 * prepare, which loads the current values from App.g_app.config into the widgets and builds only
 * that page's captions. Each frame, action routes a touch to the current page's handler, and each
 * change is written straight back into the config. A tapped back, tab or default button first
 * blinks through blinkTouch, and its effect runs only when the blink ends; action returns true
 * once the back button's blink has ended.
 */
package jp.co.fenbenia.app.customviews;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.def.MahjongSysIF;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.app.touch.RadioButton;
import jp.co.fenbenia.app.touch.ScrollBar;
import jp.co.fenbenia.app.touch.SlideBar;
import jp.co.fenbenia.app.touch.TouchPanel;
import jp.co.fenbenia.app.touch.TouchableObj;
import jp.co.fenbenia.foundation.GraphicsTypeIF;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;

/**
 * システム設定画面。
 *
 */
public class SystemConfig implements JongCoreIF {

	private TouchPanel touchBack;					/* 戻る				*/
	private MahjongSysIF.ConfPage pageConfig;		/* 現在のページ		*/

	/**
	 * Page tabs, one per ConfPage value, whose tag is the page ordinal; init chains them with
	 * setNext so confPage[0] drives the whole group for touch and drawing.
	 */
	private RadioButton[] confPage = new RadioButton[MahjongSysIF.ConfPage.NUM_OF_CONFPAGE.ordinal()];

	/* アプリのシステム画面 */
	private GraphicsTypeIF.GString[] captionApp = new GraphicsTypeIF.GString[MahjongSysIF.ConfApp.NUM_OF_CONFAPP.ordinal()];
	private RadioButton[] choiceLanguage = new RadioButton[MahjongSysIF.LanguageType.NUM_OF_LANGUAGE.ordinal()];
	private SlideBar volumeSE, volumeBGM;
	private RadioButton[] choiceSuteType = new RadioButton[MahjongSysIF.SuteType.NUM_OF_SUTETYPE.ordinal()];
	private RadioButton[] choiceJongPai = new RadioButton[MahjongSysIF.JongpaiColor.NUM_OF_JONGPAITYPE.ordinal()];
	private RadioButton[] choiceJongtaku = new RadioButton[MahjongSysIF.JongtakuColor.NUM_OF_JONGTAKUTYPE.ordinal()];

	/* 打ち手 */
	private GraphicsTypeIF.GString[] captionPlayer = new GraphicsTypeIF.GString[MahjongSysIF.ConfPlayer.NUM_OF_CONFPLAYER.ordinal()];
	private RadioButton[] choicePlayerImage = new RadioButton[MahjongSysIF.Gender.NUM_OF_GENDER.ordinal()];
	
	/* ゲームルール */
	private GraphicsTypeIF.GString[] captionRule = new GraphicsTypeIF.GString[MahjongSysIF.ConfRule.NUM_OF_CONFRULE.ordinal()];
	/**
	 * Round-length choices; their tags come from rulekyoku_table rather than the index, so prepare
	 * and actionConfRule compare them against profile.kyokuCount as table values.
	 */
	private RadioButton[] choiceRound = new RadioButton[KyokuLength.NUM_OF_VSCONFKYOKU.ordinal()];
	/**
	 * Buttons that add their tag (a signed point delta from calc_table) to the starting points.
	 */
	private TouchPanel[] calcTensu = new TouchPanel[MahjongSysIF.Conften.NUM_OF_CONFTENSU.ordinal()];
	private TouchPanel touchDefault;
	/**
	 * One ON/OFF pair per rule bit, indexed [rule][ConfSwitch ordinal]; bit i of profile.bit_rule
	 * mirrors row i.
	 */
	private RadioButton [][]checkRule = new RadioButton[MahjongSysIF.NUM_OF_RULETYPE][MahjongSysIF.ConfSwitch.NUM_OF_ONOFF.ordinal()];
	/**
	 * Scrolls the rule page; the round, point and rule widgets keep unscrolled content
	 * coordinates, and both hit testing and drawing offset them by its value.
	 */
	private ScrollBar scrollPage;

	/* タッチ系 */
	private TouchPanel blinkTouch;					/* 点滅中のタッチパネル	*/

	/**
	 * Language at the moment startup ran, or -1 before the first startup; isChangeLanguage
	 * compares against it.
	 */
	private int defaultLanguage = -1;				/* 変更前の言語設定		*/


	/**
	 * True when the language was changed on this screen since startup recorded defaultLanguage.
	 */
	public boolean isChangeLanguage() { 
		return defaultLanguage != App.g_app.config.language;
	}

	public SystemConfig() {
		init();
	}

	/**
	 * Releases every widget and then nulls the fields, so the object cannot be used again
	 * afterwards, because any later action or draw would dereference null.
	 */
	public void destroy() {
		touchBack.destory();
		for(int i=0;i<captionApp.length;i++) {
			if(captionApp[i]!=null) {
				captionApp[i] = null;
			}
		}
		for(int i=0;i<captionPlayer.length;i++) {
			if(captionPlayer[i]!=null) {
				captionPlayer[i] = null;
			}
		}
		for(int i=0;i<captionRule.length;i++) {
			if(captionRule[i]!=null) {
				captionRule[i] = null;
			}
		}
		for(int i=0;i<confPage.length;i++) confPage[i].destory();
		for(int i=0;i<choiceLanguage.length;i++) choiceLanguage[i].destory();
		volumeSE.destroy();
		volumeBGM.destroy();
		for(int i=0;i<choiceSuteType.length;i++) choiceSuteType[i].destory();
		for(int i=0;i<choiceJongPai.length;i++) choiceJongPai[i].destory();
		for(int i=0;i<choiceJongtaku.length;i++) choiceJongtaku[i].destory();
		for(int i=0;i<choicePlayerImage.length;i++) choicePlayerImage[i].destory();

		touchDefault.destory();
		for(int i=0;i<choiceRound.length;i++) choiceRound[i].destory();
		for(int i=0;i<calcTensu.length;i++) calcTensu[i].destory();

		scrollPage.destroy();
		for(int i=0;i<checkRule.length;i++) {
			checkRule[i][MahjongSysIF.ConfSwitch.CONF_ON.ordinal()].destory();
			checkRule[i][MahjongSysIF.ConfSwitch.CONF_OFF.ordinal()].destory();
		}

		// The arrays are nulled only after their elements were released by the loops above.
		touchBack = null;
		captionApp = null;
		captionPlayer = null;
		captionRule = null;
		confPage = null;
		choiceLanguage = null;
		volumeSE = null;
		volumeBGM = null;
		choiceSuteType = null;
		choiceJongPai = null;
		choiceJongtaku = null;
		choicePlayerImage = null;
		choiceRound = null;
		calcTensu = null;
		scrollPage = null;
		checkRule = null;

	}

	/**
	 * Y of the first settings row and the vertical spacing between rows, shared by init's layout
	 * and the draw methods' captions.
	 */
	public static final short YSTART_CONF = 60;
	public static final short YGAP_CONF = 40;

	private void init() {

		float x,y;

		// The back button sits at (22, 22) with a touch range of 20.
		touchBack = new TouchPanel();
		touchBack.setRangeLength(20);
		touchBack.setPos(22, 22);

		y = 22;
		// Starts the tabs so the last one always lands at x=440; for example, with three pages
		// they sit at 280, 360 and 440, 80 apart.
		x = 440 - (MahjongSysIF.ConfPage.NUM_OF_CONFPAGE.ordinal()-1)*80;
		for(int i=0;i<MahjongSysIF.ConfPage.NUM_OF_CONFPAGE.ordinal();i++) {
			confPage[i] = new RadioButton();
			confPage[i].setTag(i);
			confPage[i].setPos(x, y);
			confPage[i].setRangeCenter(30, 12);
			if(i>0) {
				confPage[i-1].setNext(confPage[i]);
			}
			x += 80;
		}

		/* 各文字列の初期化 */
		for(int i=0;i<MahjongSysIF.ConfApp.NUM_OF_CONFAPP.ordinal();i++) {
			// Captions stay null until prepare builds the ones for the page being shown.
			captionApp[i] = null;
		}
		for(int i=0;i<MahjongSysIF.ConfPlayer.NUM_OF_CONFPLAYER.ordinal();i++) {
			captionPlayer[i] = null;
		}
		for(int i=0;i<MahjongSysIF.ConfRule.NUM_OF_CONFRULE.ordinal();i++) {
			captionRule[i] = null;
		}

		// アプリの設定
		y = YSTART_CONF;
		// Application rows start at y=60 and step by 40: language 60, SE volume 100, BGM volume
		// 140, discard type 180, tile colour 220, table colour 260. These match the caption rows
		// drawConfApp prints at x=200.
		x = 282;
		for(int i=0;i<MahjongSysIF.LanguageType.NUM_OF_LANGUAGE.ordinal();i++) {
			choiceLanguage[i] = new RadioButton();
			choiceLanguage[i].setTag(i);
			choiceLanguage[i].setPos(x, y);
			choiceLanguage[i].setRangeCenter(42, 12);	
			if(i>0) choiceLanguage[i-1].setNext(choiceLanguage[i]);
			x += 104;
		}

		y += YGAP_CONF;	// 40

		volumeSE = new SlideBar();
		// Both volume sliders start at x=240 and are 200 wide; prepare maps the config's
		// fractional volume onto the slider's 0..100 value.
		volumeSE.setPosWidth(240, y, 200);
		y += YGAP_CONF;
		volumeBGM = new SlideBar();
		volumeBGM.setPosWidth(240, y, 200);
		y += YGAP_CONF;

		x = 288;
		for(int i=0;i<MahjongSysIF.SuteType.NUM_OF_SUTETYPE.ordinal();i++) {
			choiceSuteType[i] = new RadioButton();
			choiceSuteType[i].setTag(i);
			choiceSuteType[i].setPos(x, y);
			choiceSuteType[i].setRangeCenter(48, 12);	
			if(i>0) choiceSuteType[i-1].setNext(choiceSuteType[i]);
			x += 116;
		}

		y += YGAP_CONF;
		x = 276;
		for(int i=0;i<MahjongSysIF.JongpaiColor.NUM_OF_JONGPAITYPE.ordinal();i++) {
			choiceJongPai[i] = new RadioButton();
			choiceJongPai[i].setTag(i);
			choiceJongPai[i].setPos(x, y);
			choiceJongPai[i].setRangeCenter(36, 12);	
			if(i>0) choiceJongPai[i-1].setNext(choiceJongPai[i]);
			x += 90;
		}

		y += YGAP_CONF;
		x = 276;
		for(int i=0;i<MahjongSysIF.JongtakuColor.NUM_OF_JONGTAKUTYPE.ordinal();i++) {
			choiceJongtaku[i] = new RadioButton();
			choiceJongtaku[i].setTag(i);
			choiceJongtaku[i].setPos(x, y);
			choiceJongtaku[i].setRangeCenter(36, 12);	
			if(i>0) choiceJongtaku[i-1].setNext(choiceJongtaku[i]);
			x += 82;
		}

		y += YGAP_CONF;
		
		// 顔設定
		final float picsize = 64;
		// Picture choices are 64-pixel squares whose centre is the position: the first is at (272,
		// 82), and each following one is 84 to the right.
		x = 240 + picsize/2;
		y = YSTART_CONF-10 + picsize/2;

		for(int i=0;i<MahjongSysIF.Gender.NUM_OF_GENDER.ordinal();i++) {
			choicePlayerImage[i] = new RadioButton();
			choicePlayerImage[i].setTag(i);
			choicePlayerImage[i].setPos(x, y);
			choicePlayerImage[i].setRangeCenter(picsize/2, picsize/2);
			if(i>0) choicePlayerImage[i-1].setNext(choicePlayerImage[i]);
			x += picsize+20;
		}

		// ルール設定
		y = YSTART_CONF;

		// The reset-to-default button sits outside the scroll area, at y=60.
		touchDefault = new TouchPanel();
		touchDefault.setPos(360, y);
		touchDefault.setRangeCenter(120, 12);

		y += YGAP_CONF;
		
		scrollPage = new ScrollBar();
		// The scroll area begins at y=100 here, so the height argument is 320-(10+100)=210. The
		// content length holds the rule rows plus two extra rows, for the round and point
		// settings.
		scrollPage.setVertical(0, y, 480, 320-(10+y), (MahjongSysIF.NUM_OF_RULETYPE+2)*YGAP_CONF);

		// The scrolled content starts at y=120 with the round choices, then the point buttons at
		// 160, then rule row i at 200+40*i.
		y += 20;
		x = 188;
		for(int i=0;i<KyokuLength.NUM_OF_VSCONFKYOKU.ordinal();i++) {
			choiceRound[i] = new RadioButton();
			// The tag is the table value, not i, so a selected round can be stored directly into
			// profile.kyokuCount.
			choiceRound[i].setTag(rulekyoku_table[i]);
			choiceRound[i].setPos(x, y);
			choiceRound[i].setRangeCenter(85.44f, 18);
			if(i>0) choiceRound[i-1].setNext(choiceRound[i]);
			x += 106;
		}
		y+=YGAP_CONF;

		int[] calc_table = {-5000, -1000, 1000, 5000};
		x = 224;

		// Point buttons are 40 apart, with an extra 80 after the CONFTEN_MINUS_1000 entry. If that
		// gap follows index 1, x runs 224, 264, 384, 424, and drawConfRule centres the number
		// between calcTensu[1] and [2] at (264+384)/2=324.
		for(int i=0;i<MahjongSysIF.Conften.NUM_OF_CONFTENSU.ordinal();i++) {
			calcTensu[i] = new TouchPanel();
			calcTensu[i].setTag(calc_table[i]);
			calcTensu[i].setBlinkMax(1);
			calcTensu[i].setPos(x, y);
			calcTensu[i].setRangeLength(20);
			x+=40;
			// Leaves the horizontal space where the current point value is drawn.
			if(i==MahjongSysIF.Conften.CONFTEN_MINUS_1000.ordinal()) x+=80;
		}
		y+=YGAP_CONF;

		/* ルール設定 */
		for(int i=0;i<MahjongSysIF.NUM_OF_RULETYPE;i++) {
			// Each rule row has ON at x=332 and OFF 44 to the right, both with touch range 20.
			x = 332;
			checkRule[i][MahjongSysIF.ConfSwitch.CONF_ON.ordinal()] = new RadioButton();
			checkRule[i][MahjongSysIF.ConfSwitch.CONF_ON.ordinal()].setTag(MahjongSysIF.ConfSwitch.CONF_ON.ordinal());
			checkRule[i][MahjongSysIF.ConfSwitch.CONF_ON.ordinal()].setPos(x, y);
			checkRule[i][MahjongSysIF.ConfSwitch.CONF_ON.ordinal()].setRangeLength(20);
			x+=44;
	
			checkRule[i][MahjongSysIF.ConfSwitch.CONF_OFF.ordinal()] = new RadioButton();
			checkRule[i][MahjongSysIF.ConfSwitch.CONF_OFF.ordinal()].setTag(MahjongSysIF.ConfSwitch.CONF_OFF.ordinal());
			checkRule[i][MahjongSysIF.ConfSwitch.CONF_OFF.ordinal()].setPos(x, y);
			checkRule[i][MahjongSysIF.ConfSwitch.CONF_OFF.ordinal()].setRangeLength(20);

			// Linking makes index 0 the group head, which actionConfRule and drawConfRule use for
			// the pair.
			checkRule[i][0].setNext(checkRule[i][1]); // ON/OFFをグループにする

			y+=YGAP_CONF;
		}

		// No widget is blinking at start, so the first action call reads touches normally.
		blinkTouch = null;
	}

	/**
	 * Drops every caption reference; prepare calls this first, so only the current page's captions
	 * are non-null afterwards.
	 */
	public void freeGText() {
		for(int i=0;i<MahjongSysIF.ConfApp.NUM_OF_CONFAPP.ordinal();i++) {
			captionApp[i] = null;
		}
		for(int i=0;i<MahjongSysIF.ConfPlayer.NUM_OF_CONFPLAYER.ordinal();i++) {
			captionPlayer[i] = null;
		}
		for(int i=0;i<MahjongSysIF.ConfRule.NUM_OF_CONFRULE.ordinal();i++) {
			captionRule[i] = null;
		}
	}
	
	/**
	 * タッチを管理する関数。
	 * @retval true	戻るボタンの点滅が終了した
	 * @retval false　それ以外
	 */
	public boolean action(TouchPoint touchpoint)
	{
		/* 点滅中の場合はそれだけを優先して行う */
		if(blinkTouch!=null && blinkTouch.blink()>0) {
			// While a blink runs, the touch is ignored and action(null) advances the blink; the
			// chosen effect fires only on the frame when blink() falls to zero or below.
			blinkTouch.action(null);
			if(blinkTouch.blink()<=0) {
				if(blinkTouch == touchBack) {
					/* 戻る */
					blinkTouch = null;
					// The only true return: the caller learns that the back button finished
					// blinking and the screen should close.
					return true;
				}
				else if(blinkTouch == confPage[0].getSelected()) {
					/* ボタン切り替え */
					prepare(MahjongSysIF.ConfPage.values()[blinkTouch.tag()]);
				}
				else if(blinkTouch == touchDefault) {
					// Resets round length, rule bits and starting points to their defaults, then
					// re-prepares the page so every widget reflects the new values.
					App.g_app.config.profile.kyokuCount = VSKYOKU_TONFUU;
					App.g_app.config.profile.bit_rule = RULEBIT_DEFAULT;
					App.g_app.config.profile.inittensu = DEF_TENSU;
					prepare(pageConfig);
				}
				// Clearing blinkTouch ends the blink phase, so the next call handles touches
				// again.
				blinkTouch = null;
			}
			return false;
		}

		boolean isTouch;

		/* まずはタッチ座標を得る */
		CGPoint touchPos = getTouchPos(touchpoint);

		/* 戻るボタンが押されたか */
		if(touchPos!=null && touchBack.action(touchPos)) {
			// The back button only starts blinking here; leaving happens later, in the blink
			// branch above.
			JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
			touchpoint.isUsed = true;
			blinkTouch = touchBack;
			return false;
		}
		
		/* ページ切り替えのタッチを受け付ける */
		RadioButton select = confPage[0].actionGroup(touchPos);
		// Tapping the tab of the page already shown does nothing, so the page is not rebuilt
		// needlessly.
		if(select!=null && select.tag()!=pageConfig.ordinal()) {
			/* ページを切り替える */
			JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
			touchpoint.isUsed = true;
			blinkTouch = select;
			return false;
		}
		
		/* ページ制御 */
		isTouch = false;
		
		// Only the current page's widgets receive the touch; a true result marks the touch as
		// consumed.
		switch(pageConfig) {
		case CONFPAGE_APP:	 /* アプリユーザーの制御 */	isTouch = actionConfApp(touchPos);	break;
		case CONFPAGE_PLAYER:	/* 対戦プロフィール	*/	isTouch = actionConfPlayer(touchPos); break;
		case CONFPAGE_RULE:	 /* マッチングルール	*/	isTouch = actionConfRule(touchPos); break;
		default: break;
		}
		
		if(isTouch) touchpoint.isUsed = true;
		return false;
	}

	public void draw(Graphics g)
	{
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		/* 戻るボタン */
		if(touchBack.isVisible()) {
			float scale = 100;
			CGPoint pos = touchBack.pos();
			if(touchBack.blink()!=0) {
				// Pulses the button while it blinks: (g_clock%8)*45 steps the angle through 0..315
				// degrees, so the scale swings between 80 and 120; for example, g_clock%8=2 gives
				// sin 90° and scale 80.
				scale = (float)(100-20*Math.sin(Util.DEG_TO_RAD((App.g_clock%8)*45)));
			}
			g.drawTexAtCenter(App.TEXI(35), pos.x, pos.y, 0, scale);
		}

		for(int i=0;i<MahjongSysIF.ConfPage.NUM_OF_CONFPAGE.ordinal();i++) {
			CGPoint pos = confPage[i].pos();
			g.drawTexAtCenter(App.TEXI(65), pos.x, pos.y, 0, 88);
		}
		// Tab backgrounds are drawn first, then the group draws the tabs' own faces on top.
		confPage[0].drawGroup(g);
		
		/* 各ページごとに制御を変える */
		switch(pageConfig) {
		case CONFPAGE_APP:		/* アプリユーザーの制御	*/	drawConfApp(g); break;
		case CONFPAGE_PLAYER:	/* 対戦プロフィール		*/	drawConfPlayer(g); break;
		case CONFPAGE_RULE:		/* マッチングルール		*/	drawConfRule(g); break;
		default: break;
		}
	}
	
	/* ------------------------------------------------------- */
	/* @name 外部制御関数										*/
	/* @brief 外部からコントロールを行う関数群					*/
	/* ------------------------------------------------------- */
	/**
	 * コントロールに初期値を設定する
	 * @param type 最初に開始するページ。
	 */
	public void startup(MahjongSysIF.ConfPage type)
	{
		// Records the language before any change so isChangeLanguage can report it when the screen
		// closes.
		defaultLanguage = App.g_app.config.language;
	
		prepare(type);
	}
	
	private void prepare(MahjongSysIF.ConfPage type)
	{
		// Page state and captions are reset here each time, whether from startup, a tab switch, a
		// default reset or a language change.
		pageConfig = type;
		freeGText();
		touchBack.prepare();

		int i;
		for(i=0;i<MahjongSysIF.ConfPage.NUM_OF_CONFPAGE.ordinal();i++){
			confPage[i].prepare();
			confPage[i].setText(App.STR(MahjongResourceIF.StrResource.S_CONFPAGE_SYSTEM.ordinal()+i));
			confPage[i].gstring().drawScale = 70;
			confPage[i].gstring().drawGap = -8;
			// The tab whose tag equals the page ordinal shows as selected.
			confPage[i].setIsSelected(confPage[i].tag()==pageConfig.ordinal());
			confPage[i].setBlinkMax(15);
		}
	
		/* 各ページの表示 */
		switch(pageConfig){
		case CONFPAGE_APP:		/* アプリユーザーの制御	*/
			// Fills defaultLanguage only if it is still -1, which is when startup has not recorded
			// it.
			if(defaultLanguage<0) defaultLanguage = App.g_app.config.language;
			
			for(i=0;i<MahjongSysIF.ConfApp.NUM_OF_CONFAPP.ordinal();i++){
				captionApp[i] = Graphics.makeGString(App.STR(MahjongResourceIF.StrResource.S_CONFAPP_LANGUAGE.ordinal()+i));
				captionApp[i].drawAlign = 18;
				captionApp[i].drawGap = -8;
				captionApp[i].drawAreaFit = 180;
			}
			
			for(i=0;i<MahjongSysIF.LanguageType.NUM_OF_LANGUAGE.ordinal();i++) {
				choiceLanguage[i].prepare();
				choiceLanguage[i].setText(App.STR(MahjongResourceIF.StrResource.S_JAPANESE.ordinal()+i));
				// Each selection matches a config field by tag; the same pattern follows for
				// discard type, tile colour and table colour.
				choiceLanguage[i].setIsSelected(choiceLanguage[i].tag()==App.g_app.config.language);
			}
			
			// The config holds volume as a fraction and the slider as 0..100; for example, 0.5
			// becomes 50.
			volumeSE.setValue(App.g_app.config.volumeSE*100);
			volumeBGM.setValue(App.g_app.config.volumeBGM*100);
			
			for(i=0;i<MahjongSysIF.SuteType.NUM_OF_SUTETYPE.ordinal();i++) {
				choiceSuteType[i].prepare();
				choiceSuteType[i].setText(App.STR(MahjongResourceIF.StrResource.S_SUTETYPE_DOUBLE.ordinal()+i));
				choiceSuteType[i].setIsSelected(choiceSuteType[i].tag()==App.g_app.config.sutehaiType);
			}
			
			for(i=0;i<MahjongSysIF.JongpaiColor.NUM_OF_JONGPAITYPE.ordinal();i++) {
				choiceJongPai[i].prepare();
				choiceJongPai[i].setText(App.STR(MahjongResourceIF.StrResource.S_JONGPAI_YELLOW.ordinal()+i));
				choiceJongPai[i].setIsSelected(choiceJongPai[i].tag()==App.g_app.config.jongpaiType);
			}
			
			for(i=0;i<MahjongSysIF.JongtakuColor.NUM_OF_JONGTAKUTYPE.ordinal();i++) {
				choiceJongtaku[i].prepare();
				choiceJongtaku[i].setText(App.STR(MahjongResourceIF.StrResource.S_JONGTAKU_GREEN.ordinal()+i));
				choiceJongtaku[i].setIsSelected(choiceJongtaku[i].tag()==App.g_app.config.jongtakuType);
			}

			/* 赤い雀卓はアンロック後のみ表示 */
			choiceJongtaku[MahjongSysIF.JongtakuColor.JONGTAKU_RED.ordinal()].setIsVisible(false);
			// The red table choice is hidden first and shown only when IS_UNLOCK reports its
			// unlock, so each prepare re-checks it.
			if(App.IS_UNLOCK(MahjongSysIF.UnlockExe.UNLOCK_REDTABLE.ordinal())) choiceJongtaku[MahjongSysIF.JongtakuColor.JONGTAKU_RED.ordinal()].setIsVisible(true);
			
			break;
		case CONFPAGE_PLAYER:	/* 対戦プロフィール	*/			
			for(i=0;i<MahjongSysIF.ConfPlayer.NUM_OF_CONFPLAYER.ordinal();i++) {
				captionPlayer[i] = Graphics.makeGString(App.STR(MahjongResourceIF.StrResource.S_CONFPLAYER_IMAGE.ordinal()+i));
				captionPlayer[i].drawAlign = 18;
				captionPlayer[i].drawGap = -8;
			}
			for(i=0;i<MahjongSysIF.Gender.NUM_OF_GENDER.ordinal();i++) {
				choicePlayerImage[i].prepare();
				choicePlayerImage[i].setIsSelected(choicePlayerImage[i].tag()== App.g_app.config.profile.gender);
			}
			break;
		case CONFPAGE_RULE:	 /* マッチングルール	*/
			for(i=0;i<MahjongSysIF.ConfRule.NUM_OF_CONFRULE.ordinal();i++) {
				// Captions before CONFRULE_DEFAULT take string offset (i+10)%12 (i=0 gives 10, i=1
				// gives 11, i=2 gives 0); the rest use i directly.
				captionRule[i] = Graphics.makeGString(App.STR(MahjongResourceIF.StrResource.S_CONFRULE_AKADORA.ordinal()+(i<MahjongSysIF.ConfRule.CONFRULE_DEFAULT.ordinal() ? (i+10)%12 : i)));
				captionRule[i].drawAlign = 18;
				captionRule[i].drawGap = -8;
			}
	
			touchDefault.prepare();
			touchDefault.setText(App.STR(MahjongResourceIF.StrResource.S_CONFRULE_DEFAULT.ordinal()));

			for(i=0;i<KyokuLength.NUM_OF_VSCONFKYOKU.ordinal();i++) {
				choiceRound[i].prepare();
				choiceRound[i].setText(App.STR(MahjongResourceIF.StrResource.S_TON2KYOKU.ordinal()+i));
				choiceRound[i].setIsSelected(choiceRound[i].tag()==App.g_app.config.profile.kyokuCount);
			}

			for(i=0;i<MahjongSysIF.NUM_OF_RULETYPE;i++) {
				// Bit i of bit_rule selects ON or OFF for rule row i; for example, bit_rule=5 sets
				// rows 0 and 2 to ON.
				boolean isOnRule = (App.g_app.config.profile.bit_rule & (1<<i)) != 0;

				checkRule[i][MahjongSysIF.ConfSwitch.CONF_ON.ordinal()].prepare();
				checkRule[i][MahjongSysIF.ConfSwitch.CONF_OFF.ordinal()].prepare();

				checkRule[i][MahjongSysIF.ConfSwitch.CONF_ON.ordinal()].setText(App.STR(MahjongResourceIF.StrResource.S_ARI.ordinal()));
				checkRule[i][MahjongSysIF.ConfSwitch.CONF_OFF.ordinal()].setText(App.STR(MahjongResourceIF.StrResource.S_NASI.ordinal()));

				checkRule[i][MahjongSysIF.ConfSwitch.CONF_ON.ordinal()].setIsSelected(isOnRule);
				checkRule[i][MahjongSysIF.ConfSwitch.CONF_OFF.ordinal()].setIsSelected(!isOnRule);
			}

			/* スクロール位置を先頭に戻す */
			scrollPage.setValue(0);
			
			break;
		default: break;
		}
		
		// Any blink left from before the rebuild is dropped, so the blink branch in action cannot
		// fire on stale state.
		blinkTouch = null;
	}
	
	
	
	/* ----------------------------------------------------- */
	/* アプリのシステム画面								 */
	/* ----------------------------------------------------- */
	/**
	 * 有効なタッチ座標を取り出す
	 * @param touchpoint データ
	 * @return タッチ座標。無効な場合はnull
	 */
	public CGPoint getTouchPos(TouchPoint touchpoint) {
		// Yields null for a missing, already consumed, empty or released touch; otherwise only the
		// first point is used.
		if(	touchpoint==null || touchpoint.isUsed
			|| touchpoint.count<1 
			|| touchpoint.status==TouchPoint.TOUCHEV_RELEASE
			) return null;
		return touchpoint.point[0];
	}

	/**
	 * Checks the widgets in row order and stops at the first one that reacts; it returns false
	 * only when none did, including an unchanged choice counted as handled.
	 */
	public boolean actionConfApp(CGPoint touchPos) {
		boolean ret = true;
		RadioButton select;
		
		select = choiceLanguage[0].actionGroup(touchPos);
		if(select!=null) {
			/* 言語を切り替える */
			if(App.g_app.config.language != select.tag()) {
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false);
				App.g_app.config.language = select.tag();
				// Rebuilds the whole page to refresh all texts after the language field changes.
				prepare(pageConfig);
			}
		}
		else if(volumeSE.action(touchPos)) {
			// The SE volume is only stored; the BGM volume below is also applied to playback at
			// once.
			App.g_app.config.volumeSE = volumeSE.value()/100.0f;
		}
		else if(volumeBGM.action(touchPos)) {
			App.g_app.config.volumeBGM = volumeBGM.value()/100.0f;
			JongCore.setBGMVolume(App.g_app, App.g_app.config.volumeBGM);
		}
		else {
			select = choiceSuteType[0].actionGroup(touchPos);
			if(select!=null) {
				if(App.g_app.config.sutehaiType != select.tag()) {
					JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false);
					App.g_app.config.sutehaiType = select.tag();
				}
			}
			else {
				select = choiceJongPai[0].actionGroup(touchPos);
				if(select!=null) {
					if(App.g_app.config.jongpaiType != select.tag()) {
						JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false);
						App.g_app.config.jongpaiType = select.tag();
						
						/* テクスチャのセット */
						int fileNo = App.g_imgfile_list[5][App.g_app.config.jongpaiType];
						// Reloads texture slot 5 with the file chosen by the new colour, then
						// points every tile figure at it so tiles draw with the new texture.
						g_tex[5].reloadTexture(fileNo, App.g_app.context);
						for(int i=0;i<App.g_fig_pai.length;i++) {
							for(int n=0;n<App.g_fig_pai[i].length;n++) {
								App.g_fig_pai[i][n].texref = App.g_tex[5];
							}
						}
					}
				}
				else {
					select = choiceJongtaku[0].actionGroup(touchPos);
					if(select!=null) {
						if(App.g_app.config.jongtakuType != select.tag()) {
							JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false);
							App.g_app.config.jongtakuType = select.tag();
							
							/* テクスチャのセット */
							int fileNo = App.g_imgfile_list[6][App.g_app.config.jongtakuType];
							// Same as for tiles, using slot 6 and the single table figure.
							g_tex[6].reloadTexture(fileNo, App.g_app.context);
							App.g_fig_jongtaku.texref = App.g_tex[6];
						}
					}
					else ret = false;
				}
			}
		}

		return ret;
	}
	
	/* ------------------------------------------------------- */
	/*　対戦の制御用変数と処理							       	 */
	/* ------------------------------------------------------- */
	public boolean actionConfPlayer(CGPoint touchPos) {
		// Returns true whenever the picture group reacts, even if the already chosen picture was
		// tapped again.
		boolean ret = false;
		RadioButton select  = choicePlayerImage[0].actionGroup(touchPos);
		if(select!=null) {
			if(App.g_app.config.profile.gender!=select.tag()) {
				App.g_app.config.profile.gender = select.tag();
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
				// After a change, a voice sample matching the chosen gender plays after the decide
				// sound.
				if(App.g_app.config.profile.gender==MahjongSysIF.Gender.GENDER_MALE.ordinal()) {
					JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.VOICE_M_NAGASI, false);
				}
				else {
					JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.VOICE_F_NAGASI, false);
				}

			}
			ret = true;
		}
		
		return ret;
	}
	
	/* ------------------------------------------------------- */
	/*  ゲームルールの制御用変数と処理						 */
	/* ------------------------------------------------------- */
	public boolean actionConfRule(CGPoint touchPos) {
		// The default button is tested with the raw touch, since it lies outside the scroll area;
		// every other widget uses scrolled coordinates.
		RadioButton select;
		boolean ret = true;

		if(touchPos != null && touchDefault.action(touchPos)) {
			JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
			// Only starts the blink; the reset runs in action when the blink ends.
			blinkTouch = touchDefault;
			return ret;
		}

		ret = false;
		
		/* スクロールによってオブジェクトの座標を変更する必要がある	*/
		/* スクロール画面のヒットチェックを行う							*/
		CGPoint touchSC = null;
		if(touchPos!=null) {
			// Touches inside the scroll band are shifted into content coordinates; for example, at
			// scroll value 80, a touch at y=150 becomes y=230. Outside the band touchSC stays
			// null.
			if(touchPos.y>=scrollPage.pos().y && touchPos.y<=scrollPage.pos().y+scrollPage.height()) {
				touchSC = new CGPoint(touchPos.x, touchPos.y + scrollPage.value());
			}
		}

		/* 勝負ルール */
		select = choiceRound[0].actionGroup(touchSC);
		// A round choice does not end the checks; the point buttons and rule rows are still tested
		// with the same touch.
		if(select !=null) {
			if(App.g_app.config.profile.kyokuCount != select.tag()) {
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false);
				App.g_app.config.profile.kyokuCount = select.tag();
			}
			ret = true;
		}
	
		/* 初期点数の設定		*/
		for(int i=0;i<MahjongSysIF.Conften.NUM_OF_CONFTENSU.ordinal();i++) {
			if(calcTensu[i].action(touchSC)) {
				// A true result without a real touch does not change the points.
				if(touchPos==null) continue;

				int tensu = App.g_app.config.profile.inittensu;
				tensu += calcTensu[i].tag();
				// Clamps the new total to MIN_TENSU..MAX_TENSU; a clamped result equal to the old
				// value plays no sound.
				if(tensu<MIN_TENSU) tensu=MIN_TENSU;
				if(tensu>MAX_TENSU) tensu=MAX_TENSU;
				if(tensu != App.g_app.config.profile.inittensu) {
					JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false);
					App.g_app.config.profile.inittensu = tensu;
				}
				ret = true;
				break;
			}
		}
	
	
		/* ルールの設定 */
		for(int i=0;i<MahjongSysIF.NUM_OF_RULETYPE;i++) {
			// At most one rule row changes per touch, because the loop breaks at the first group
			// that reacts.
			select = checkRule[i][0].actionGroup(touchSC);
			if(select == null) continue;
			
			int bit_rule = App.g_app.config.profile.bit_rule;
			// OFF clears bit i and ON sets it; for example, OFF on row 3 applies &= ~8.
			if(select.tag()==MahjongSysIF.ConfSwitch.CONF_OFF.ordinal()) {
				bit_rule &= ~(1<<i);
			}
			else {
				bit_rule |= (1<<i);
			}

			/* 切り替えが行われたのなら */
			if(bit_rule != App.g_app.config.profile.bit_rule) {
				/* 変更を行う */
				JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false);
				App.g_app.config.profile.bit_rule = bit_rule;
			}
			
			ret = true;
			break;
		}

		// The scroll bar gets the raw touch every frame, after the item checks.
		scrollPage.action(touchPos);

		return ret;
	}


	/**
	 * Relies on prepare having built captionApp for this page; captions are drawn at x=200 on the
	 * same rows init gave the widgets.
	 */
	public void drawConfApp(Graphics g) {
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		float y = YSTART_CONF;
		for(int i = 0;i<MahjongSysIF.ConfApp.NUM_OF_CONFAPP.ordinal();i++) {
			g.drawGString(captionApp[i], 200, y);
			y += YGAP_CONF;
		}

		choiceLanguage[0].drawGroup(g);

		volumeSE.draw(g);
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		volumeBGM.draw(g);
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		choiceSuteType[0].drawGroup(g);
		choiceJongPai[0].drawGroup(g);
		choiceJongtaku[0].drawGroup(g);
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

	}

	/**
	 * Relies on prepare having built captionPlayer; the selected picture is drawn at full colour
	 * with a rotating ring, and the others are tinted with COLOR3F_DISTEXT.
	 */
	public void drawConfPlayer(Graphics g) {
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		/* 設定文字列の出力 */
		float y = YSTART_CONF;
		int i=0;
		for(i=0;i<MahjongSysIF.ConfPlayer.NUM_OF_CONFPLAYER.ordinal();i++) {
			g.drawGString(captionPlayer[i], 200, y);
			y += YGAP_CONF;
		}
	
		// The angle falls from 360 by 6 per clock tick, completing one turn every 60 ticks.
		final float rollAnime = 360-(App.g_clock%60)*6;

		/* 顔画像 */
		for(i=0;i<MahjongSysIF.Gender.NUM_OF_GENDER.ordinal();i++) {
			CGPoint pos = choicePlayerImage[i].pos();
			if(choicePlayerImage[i].isSelected()) {
				g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				g.drawTexAtCenter(App.TEXI(i+111), pos.x, pos.y, 0, 80);
				g.glColor4f(TouchableObj.COLOR3F_SELECTED, 1.0f);
				g.drawTexAtCenter(App.TEXI(67), pos.x, pos.y, rollAnime, 200);
			}
			else {
				g.glColor4f(TouchableObj.COLOR3F_DISTEXT, 1.0f);
				g.drawTexAtCenter(App.TEXI(i+111), pos.x, pos.y, 0, 80);
			}
		}
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	/**
	 * The default button draws outside the clip; the rest of the page is clipped to the scroll
	 * area and shifted up by the scroll value.
	 */
	public void drawConfRule(Graphics g) {
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		final float rollAnime = 360-(App.g_clock%60)*6;

		if(touchDefault.isVisible()) {
			float scale = 100;
			CGPoint pos = touchDefault.pos();
			if(touchDefault.blink()>0) {
				scale = (float)(100-20*Math.sin(Util.DEG_TO_RAD((App.g_clock%8)*45)));
			}
			g.glColor4f(TouchableObj.COLOR3F_SELECTED, 1.0f);
			g.drawTexAtCenter(App.TEXI(67), pos.x, pos.y, rollAnime, 100);
			g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			GraphicsTypeIF.GString gtext = touchDefault.gstring();
			gtext.drawAlign = 17;
			gtext.drawScale = scale;
			g.drawGString(gtext, pos.x, pos.y);
		}
	
		/* スクロール領域の背景 */
		g.glColor4f(0, 0, 0, 0.6f);
		scrollPage.draw(g);

		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	
		CGPoint pos = scrollPage.pos();
		// Clips drawing to the scroll area so rows scrolled past its edges are cut off;
		// setOrthoFull restores full drawing later.
		g.setOrthoClip(pos.x , pos.y , scrollPage.width(), scrollPage.height());

		pos = choiceRound[0].pos();
		g.drawGString(captionRule[MahjongSysIF.ConfRule.CONFRULE_KYOKU.ordinal()], pos.x - 58, pos.y-scrollPage.value());
		// Groups are drawn with a y offset of minus the scroll value, mirroring the plus offset
		// used for touches.
		choiceRound[0].drawGroup(g, 0, -scrollPage.value());
	
		pos = calcTensu[0].pos();
		g.drawGString(captionRule[MahjongSysIF.ConfRule.CONFRULE_TENSU.ordinal()], pos.x - 34, pos.y-scrollPage.value());
		// The point number sits in the gap between the second and third point buttons, shifted 35
		// right and 9 up.
		float pos_x = (calcTensu[1].pos().x + calcTensu[2].pos().x)/2;
		g.drawNumber(App.g_app.config.profile.inittensu, pos_x +35, pos.y - (9+scrollPage.value()), 100);
	
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		for(int i=0;i<MahjongSysIF.Conften.NUM_OF_CONFTENSU.ordinal();i++) {
			pos = calcTensu[i].pos();
			float scale=100;
			if(calcTensu[i].blink()>0) {
				scale = (float)(100-20*Math.sin(Util.DEG_TO_RAD((App.g_clock%8)*45)));
			}
			g.drawTexAtCenter(App.TEXI(i+42), pos.x, pos.y - scrollPage.value(), 0, scale);
		}
		
		for(int i=0;i<MahjongSysIF.NUM_OF_RULETYPE;i++) {
			pos = checkRule[i][MahjongSysIF.ConfSwitch.CONF_ON.ordinal()].pos();
			g.drawGString(captionRule[i], pos.x-34, pos.y-scrollPage.value());
			checkRule[i][0].drawGroup(g, 0, -scrollPage.value());
		}
		
		// Clipping ends here so the scroll arrows can sit on the area's edges.
		g.setOrthoFull();
		pos = scrollPage.pos();
	
		/* スクロール矢印 */
		float scale = (float)(50-10*Math.sin(Util.DEG_TO_RAD((App.g_clock%8)*45)));
		g.glColor4f(0.0f, 0.0f, 0.0f, 0.8f);
		// The up arrow shows only when scrolled down from the top, and the down arrow only before
		// the maximum is reached; their scale pulses between 40 and 60.
		if(scrollPage.value()>0) {
			g.drawTexAtCenter(App.TEXI(87), 240, pos.y , 90, scale);
		}
		if(scrollPage.value()<scrollPage.valueMax()) {
			g.drawTexAtCenter(App.TEXI(87), 240, pos.y + scrollPage.height() , -90, scale);
		}

		
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public MahjongSysIF.ConfPage getPageConfig() {
		return pageConfig;
	}
	
}
