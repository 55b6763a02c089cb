/*
 * Runs the human player's touch controls for a versus mahjong hand: a command softkey, an OK
 * softkey, previous/next arrows, a command menu and a scrolling yaku list for the win screen.
 * prepare lays the controls out for one of the VSASTEP_* steps, and the matching action* method
 * then reads the touch point on each call and returns a DO_* code. A chosen tile or a pressed
 * control is not acted on at once: selblink or blinkTouch makes the calls return DO_WAIT until the
 * delay runs out, then the result lands in jongAction for getJongAction. save and load carry the
 * control state through SaveData, and prepareYakuList builds the strings that drawResult shows.
 */
package jp.co.fenbenia.app.customviews;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.def.MahjongSysIF;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.app.jong.JongCoreIF.APP_APPDATA;
import jp.co.fenbenia.app.jong.JongCoreIF.ChieeCombi;
import jp.co.fenbenia.app.jong.JongCoreIF.KanCombi;
import jp.co.fenbenia.app.jong.JongCoreIF.Softkey;
import jp.co.fenbenia.app.touch.ScrollBar;
import jp.co.fenbenia.app.touch.SoftKey;
import jp.co.fenbenia.app.touch.TouchPanel;
import jp.co.fenbenia.foundation.GraphicsTypeIF.GString;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;
import jp.co.fenbenia.struct.SaveData;
import jp.co.fenbenia.struct.TPlayer;
import jp.co.fenbenia.struct.TPlayerInf;

public class VSMahjong implements MahjongResourceIF{
	/**
	 * Pixel width of each of the 14 hand slots, indexed by slot; getCenterSelect and selectedHai
	 * add these up from x = 7 to map slots to screen x, so pos_tumohai must stay below 14.
	 */
	public static float[] m_pai_width2D = {33,33,33,33, 33,33,32,32,33,33,33,33,33,33};
	
	/**
	 * Blink maximum given to the OK and command softkeys; the arrows get 1, so they finish
	 * blinking after one step.
	 */
	public static final short BLINKS_ON_DO = 7;
	public static final short HORAYAKU_DISPROWS = 6;
	/**
	 * Height of one yaku row; the scroll extent is rows times this, e.g. 8 rows give 176.
	 */
	public static final short HORAYAKU_YGAP = 22;
	/**
	 * Step codes passed to prepare; each one picks a control layout, and the caller must pair it
	 * with the matching action* method.
	 */
	public static final short VSASTEP_INIT    = 0;
	public static final short VSASTEP_HAISEL  = 1;
	public static final short VSASTEP_COMMAND = 2;
	public static final short VSASTEP_NAKICOMMAND = 3;
	public static final short VSASTEP_NAKIHAISEL = 4;
	public static final short VSASTEP_KANHAISEL  = 5;
	public static final short VSASTEP_NEXTGAME = 6;
	
	public SystemCommand sysCmd;
	public JongCommand jongCmd;
	public ScrollBar yakuScroll;
	/**
	 * The arrows only cycle between call combinations; their tag is DO_WAIT, so a finished arrow
	 * blink puts DO_WAIT into jongAction.
	 */
	private TouchPanel touchPrev, touchNext;
	private SoftKey touchOk, touchCommand;
	/**
	 * Control that was pressed and is still blinking; while set, action methods advance its blink
	 * and copy its tag into jongAction when the blink reaches zero.
	 */
	private TouchPanel blinkTouch;
	/**
	 * String ID last shown on each softkey, or -1 for none; save stores these and load rebuilds
	 * the label text from them.
	 */
	private int[] softkey_label = new int[Softkey.NUM_OF_SOFTKEY.ordinal()];
	public GString[] gtextYaku = new GString[JongCoreIF.NUM_OF_YAKU];
	public GString[] gtextYakuFan = new GString[JongCoreIF.NUM_OF_YAKU];
	public GString gtextFan, gtextFu;
	public GString captionLeft, captionRight;
	public GString gtextHonba, gtextTensu;
	private short actionStep;
	/**
	 * Count of calls left before a tile choice is committed; it is set to 1, so the next call
	 * drops it to 0 and reports jongAction DO_OK.
	 */
	private int selblink;
	/**
	 * Decided action for the caller; prepare and setSoftLabel reset it to DO_NONE so no earlier
	 * choice carries over.
	 */
	private int jongAction;

	
	public VSMahjong(){ 
		init(); 
	}
	
	/**
	 * Drops every win-screen string so prepareYakuList starts from empty rows, and rows it does
	 * not fill read as null.
	 */
	public void freeHoraText(){
		captionLeft = null;
		captionRight = null;
		for(int i=0; i<JongCoreIF.NUM_OF_YAKU; i++){
			gtextYaku[i] = null;
			gtextYakuFan[i] = null;
 		}
		gtextFan = gtextFu = null;
		gtextHonba = gtextTensu = null;
	}
	
	/**
	 * Releases all controls and nulls the fields, so the object cannot be used after this;
	 * blinkTouch is null-checked because it is set only while a press is blinking.
	 */
	public void destroy(){
		freeHoraText();
		sysCmd.destroy();
		jongCmd.destroy();
		touchPrev.destory();
		touchNext.destory();
		touchOk.destory();
		touchCommand.destory();
		yakuScroll.destroy();
		if(blinkTouch!=null) blinkTouch.destory();
		sysCmd = null;
		jongCmd = null;
		touchPrev = touchNext = null;
		touchOk = touchCommand = null;
		yakuScroll = null;
		softkey_label = null;
		blinkTouch = null;
	}
	
	/**
	 * Builds the controls at their default places: command at (435,253), OK at (387,253), and the
	 * arrows at 339 and 435 on y 230, which is 48 px to each side of 387.
	 */
	private void init(){
		sysCmd = new SystemCommand();     // システムコマンド
		jongCmd = new JongCommand();
		touchPrev = new TouchPanel();
		touchNext = new TouchPanel();
		touchOk = new SoftKey();
		touchCommand = new SoftKey();
		yakuScroll = new ScrollBar();
		blinkTouch = null;
		
		touchCommand.setPos(435, 253);
		touchCommand.setTag(JongCoreIF.DO_COMMAND);
		touchCommand.setBlinkMax(BLINKS_ON_DO);
		
		touchOk.setPos(387, 253); 
		touchOk.setTag(JongCoreIF.DO_OK);
		touchOk.setBlinkMax(BLINKS_ON_DO);
		
		touchPrev.setRangeLength(24);
		touchPrev.setPos(339, 230);
		touchPrev.setTag(JongCoreIF.DO_WAIT);
		touchPrev.setBlinkMax(1);
		
		touchNext.setRangeLength(24);
		touchNext.setPos(435, 230); 
		touchNext.setTag(JongCoreIF.DO_WAIT);
		touchNext.setBlinkMax(1);
		
		// The last argument is the scroll content extent; 132 here, and later yakulist_rows *
		// HORAYAKU_YGAP once a yaku list exists.
		yakuScroll.setVertical(14,137, 336,132, 132);
		yakuScroll.setIsVisible(false);
		
		softkey_label[Softkey.SOFTKEY_OK.ordinal()] = -1;
		softkey_label[Softkey.SOFTKEY_COMMAND.ordinal()] = -1;
		captionLeft = null;
		captionRight = null;
		for(int i=0; i<JongCoreIF.NUM_OF_YAKU; i++){
			gtextYaku[i] = null;
			gtextYakuFan[i] = null;
 		}
		gtextFan = gtextFu = null;
		gtextHonba = gtextTensu = null;
	}

	/**
	 * Records the string ID for save before returning its text, so every label set through this
	 * method can be restored by load.
	 */
	public String SOFTKEY_STR(int softkey, int str){
		softkey_label[softkey] = str;
		return App.STR(str);
	}
	
	// 選択牌の中心Ｘを求める
	public float getCenterSelect(TPlayer pplayer, int bit_select){
		// x starts each slot at its left edge plus half the previous slot's width, which is the
		// slot centre when neighbour widths match and the left edge 7 for slot 0. Example: bits 1
		// and 2 give x 56.5 and 89.5, so the result is 73. With no bits set, min stays 480 and max
		// 0, so the result is 240.
		float x = 7, xx = 7;
		float widthPai = 0;
		float maxX = 0;
		float minX = 480; 
		// The loop includes the drawn-tile slot at pos_tumohai, which sits 6 px further right when
		// is_tumospace is set.
		for(int i=0; i<=pplayer.pos_tumohai; i++){
			x += widthPai/2;
			widthPai = m_pai_width2D[i];
			if( ((1<<i)&bit_select)!=0 ){
				if(i==pplayer.pos_tumohai){
					if(pplayer.is_tumospace) x += 6;
				}
				if(minX > x) minX = x;
				if(maxX < x) maxX = x;
			}
			xx += widthPai;
			x = xx;
		}
		return (minX+maxX)/2;
	}
	
	public CGPoint getTouchPos(TouchPoint touchpoint){
		// Gives the first touch point only if a touch exists, has not been consumed, and has at
		// least one point; otherwise null, which the action methods treat as no input.
		return (touchpoint!=null && !touchpoint.isUsed && touchpoint.count>0)
				? touchpoint.point[0] : null;
	}
	
	// 実際にクリックされた手牌番号を返す（xpos[0] にその牌の左端）
	public int selectedHai(TPlayer pplayer, float x, float[] xpos){
		// ツモ牌を加算しない牌位置
		float xx = 7;
		// Hit test over the slots before the drawn tile, laid end to end from x = 7; bounds are
		// inclusive, so x = 40 (the edge of slots 0 and 1) returns slot 0.
		for(int i=0; i<pplayer.pos_tumohai; i++){
			float widthPai = m_pai_width2D[i];
			if(x>=xx&&x<=xx+widthPai){
				xpos[0] = xx;
				return i;
			}
			xx += widthPai;
		}
		// The drawn tile is tested last, after the optional 6 px gap; a touch inside that gap or
		// past the hand returns -1 and leaves xpos[0] untouched.
		if(pplayer.is_tumospace) xx += 6;
		if(x>=xx&&x<= xx+m_pai_width2D[pplayer.pos_tumohai]){
			xpos[0] = xx;
			return pplayer.pos_tumohai;
		}
		return -1;
	}
	
	public void draw(Graphics g){
		// Nothing is drawn once m_gstep reaches GSTEP_PAUSE or beyond.
		if(App.g_app.m_gstep<GSTEP_PAUSE){
			jongCmd.draw(g);
			touchCommand.draw(g);
			touchOk.draw(g);
			
			// (g_clock % 30) * 6 degrees sweeps one full sine cycle every 30 clock ticks, so the
			// arrows sway up to 4 px, in opposite directions.
			float xgap = (float)(4*Math.sin(Util.DEG_TO_RAD((App.g_clock%30)*6)));
			if(touchPrev.isVisible()){
				CGPoint pos = touchPrev.pos();
				// An arrow is tinted orange while it blinks after a press and white otherwise;
				// both use texture 87 and differ only in the fourth argument and the sway
				// direction.
				if(touchPrev.blink()>0){
					g.glColor4f(1f, 0.66f, 0.16f, 1f);
				}
				else g.glColor4f(1f,1f,1f,1f);
				g.drawTexAtCenter(App.TEXI(87), 
						pos.x - xgap, pos.y, 180, 100);
			}
			
			if(touchNext.isVisible()){
				CGPoint pos = touchNext.pos();
				if(touchNext.blink()>0){
					g.glColor4f(1f, 0.66f, 0.16f, 1f);
				}
				else g.glColor4f(1f,1f,1f,1f);
				g.drawTexAtCenter(App.TEXI(87), 
						pos.x + xgap, pos.y, 0, 100);
			}
		}
	}
	
	public void drawResult(Graphics g){
		if(App.g_app.m_gstep<GSTEP_PAUSE){
			jongCmd.draw(g);
			touchOk.draw(g);
			// The scroll bar is drawn with a 60% black colour, and the colour is set back to white
			// so later draws are not tinted.
			g.glColor4f(0f, 0f, 0f, 0.6f);
			yakuScroll.draw(g);
			g.glColor4f(1f, 1f, 1f, 1f);
		}
	}
	
	/**
	 * A negative stringID hides the key instead of labelling it; hiding OK also hides both arrows.
	 * The command key is drawn reversed only when its label is S_CANCEL.
	 */
	public void setSoftLabel(Softkey softkeyIndex, int stringID){
		jongAction = JongCoreIF.DO_NONE;
		switch(softkeyIndex){
		case SOFTKEY_OK:
			if(stringID > -1){
				touchOk.setText(SOFTKEY_STR(Softkey.SOFTKEY_OK.ordinal(), stringID));
				touchOk.prepare();
			}
			else {
				touchOk.setIsVisible(false);
				touchNext.setIsVisible(false);
				touchPrev.setIsVisible(false);
			}
			break;
		case SOFTKEY_COMMAND:
			if(stringID > -1){
				touchCommand.setText(SOFTKEY_STR(Softkey.SOFTKEY_COMMAND.ordinal(), stringID));
				touchCommand.prepare();
				touchCommand.setIsReverse(stringID==StrResource.S_CANCEL.ordinal());

			}
			else touchCommand.setIsVisible(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns DO_WAIT while a confirm delay runs, DO_DECIDE when it ends, DO_OK when a tile is
	 * picked, DO_NOP for a touch in the tile row with no valid tile, and DO_NONE otherwise. The
	 * pending selblink is checked before the blinking control, and input is read only when neither
	 * is pending.
	 */
	public int actionHaiSelect(TouchPoint touchpoint, APP_APPDATA ap){
		int action = JongCoreIF.DO_NONE;
		int bit_sutehai;
		if(selblink>0){
			if(--selblink<=0){
				jongAction = JongCoreIF.DO_OK;
				action = JongCoreIF.DO_DECIDE;
			} else action = JongCoreIF.DO_WAIT;
		} else if(blinkTouch!=null&& blinkTouch.blink()>0){
			blinkTouch.action(null);
			if(blinkTouch.blink()<=0){
				jongAction = blinkTouch.tag();
				blinkTouch = null;
				action = JongCoreIF.DO_DECIDE;
			} else action = JongCoreIF.DO_WAIT;
		} else {
			TPlayer pplayer = ap.m_pplayer[0];
			JongCore.IS_VSTIMEUP(ap);
			CGPoint touchPos = getTouchPos(touchpoint);
			
			// When pos_reechi is set, this is not the discard at pos_reechi == cnt_sutehai + 1,
			// and bit_do is zero, the drawn tile is held and selblink armed with no touch needed.
			// The next call then returns DO_DECIDE with jongAction DO_OK.
			if( pplayer.pos_reechi!=0 && pplayer.pos_reechi!=pplayer.cnt_sutehai+1 && pplayer.bit_do == 0 ){
				pplayer.cursor_x = pplayer.pos_tumohai;
				pplayer.bit_hold = (1<<pplayer.cursor_x);
				touchpoint.isUsed = true;
	    		JongCore.playSE(App.g_app, SeResource.SE_HAI, false);
				selblink = 1;
				action = JongCoreIF.DO_WAIT;
			} else{
				if(touchPos!=null && action==JongCoreIF.DO_NONE){
					int idx = pplayer.cursor_x;
					
			    	// Mask of slots that may be discarded: every slot by default, only the drawn
			    	// tile once pos_reechi is set, and bit_reechisute on the discard where
			    	// pos_reechi == cnt_sutehai + 1.
			    	bit_sutehai = 0xFFFF;                  // 打牌可能ビット
			    	if( pplayer.pos_reechi != 0){
			    		bit_sutehai = (1<<pplayer.pos_tumohai);		    	
			    		if( pplayer.pos_reechi == pplayer.cnt_sutehai+1) bit_sutehai = pplayer.bit_reechisute;
			    	}
			    	float[] xpos = {0};
			        
					// Touches at y >= 225 reach the hand; with IS_RSUTE every status passes,
					// otherwise releases are ignored here.
					if(touchPos.y >= 225 && (JongCore.IS_RSUTE() || touchpoint.status!=TouchPoint.TOUCHEV_RELEASE) ){
						int selidx = selectedHai(pplayer, touchPos.x, xpos); 
						// A tile outside the discard mask counts as a miss, so it can never become
						// the cursor.
						if(selidx>=0&&(((1<<selidx)&bit_sutehai)==0)) selidx = -1;
						// A touch at y >= 274 lies on the tile row: a valid tile moves the cursor,
						// and a miss gives DO_NOP. Between 225 and 274, only the tile already
						// under the cursor confirms.
						if(touchPos.y >= 274){
							action = JongCoreIF.DO_NOP;
							if(selidx>=0){
								action = JongCoreIF.DO_OK;
								pplayer.cursor_x = (short)selidx;
								float xx = xpos[0] + m_pai_width2D[selidx]/2;
								// If the command key sits within 66 px of the chosen tile's
								// centre, it jumps to the other side. Example: centre 420 and key
								// x 435 differ by 15, and since 435 >= 360 the key moves to 285.
								if(touchCommand.isVisible()){
									if(Math.abs(touchCommand.pos().x - xx)<66){
										if(touchCommand.pos().x<360) touchCommand.setPos(435,230);
										else touchCommand.setPos(285,230);
									}									
								}
							}
						} else if(selidx>=0 && idx==selidx){ 
							action = JongCoreIF.DO_OK;
							if(JongCore.IS_RSUTE()==false){
								touchpoint.isUsed = true;
					    		JongCore.playSE(App.g_app, SeResource.SE_HAI, false);
								selblink = 1;
							}
						}
					}
					
					// The highlight survives a DO_NOP touch only in IS_WSUTE mode; in every other
					// case it is cleared and then rebuilt just below if a tile was picked.
					if(JongCore.IS_WSUTE()==false || action == JongCoreIF.DO_NOP){
						pplayer.bit_hold = 0;
					}
					if( action == JongCoreIF.DO_OK){
						pplayer.bit_hold = (1<<pplayer.cursor_x);
						// The first tap on a new tile only selects it. Tapping the same tile again
						// confirms it on release in IS_RSUTE mode or on touch in IS_WSUTE mode, by
						// arming selblink and returning DO_WAIT instead of DO_OK.
						if(idx!=pplayer.cursor_x){
							touchpoint.isUsed = true;
				    		JongCore.playSE(App.g_app, SeResource.SE_HAI_SELECT, false);
						} else if(JongCore.IS_RSUTE()&&touchpoint.status==TouchPoint.TOUCHEV_RELEASE || 
								JongCore.IS_WSUTE()&&touchpoint.status==TouchPoint.TOUCHEV_TOUCH){
							touchpoint.isUsed = true;
				    		JongCore.playSE(App.g_app, SeResource.SE_HAI, false);
							selblink = 1;
							action = JongCoreIF.DO_WAIT;
						}
					}
					// cursor_x -1 marks that no tile is held; idx reads this on the next call, so
					// a following tap counts as a new selection.
					if(pplayer.bit_hold==0) pplayer.cursor_x = -1;
				}
				
				// The command key is tested only when the hand produced nothing or DO_NOP, and
				// never on release. On the discard where pos_reechi == cnt_sutehai + 1 the key
				// plays the cancel sound, otherwise the decide sound, and its tag becomes
				// jongAction after blinking.
				if(touchPos!=null&& touchpoint.status!=TouchPoint.TOUCHEV_RELEASE){
					if(action==JongCoreIF.DO_NONE||action==JongCoreIF.DO_NOP){
						if(touchCommand.action(touchPos)){	
							touchpoint.isUsed = true;
							if(pplayer.pos_reechi!=0&&pplayer.pos_reechi==pplayer.cnt_sutehai+1)
					    		JongCore.playSE(App.g_app, SeResource.SE_CANCEL, false);
							else 
					    		JongCore.playSE(App.g_app, SeResource.SE_DECIDE, false);
							blinkTouch = touchCommand;
							action = JongCoreIF.DO_WAIT;
						}
					}
				}
				
			
				// isLock is set once any action other than DO_NONE occurs and is never cleared in
				// this method.
				if(!touchpoint.isLock) touchpoint.isLock = action!=JongCoreIF.DO_NONE; 
			}
		}	
		
		return action;
	}
	
	/**
	 * Starts at DO_DECIDE, so DO_DECIDE is returned only in the call where a pending selblink or
	 * blink finishes. Input handling below resets it to DO_NONE.
	 */
	public int actionKanHaiSelect(TouchPoint touchpoint, APP_APPDATA ap){
		int action = JongCoreIF.DO_DECIDE;
		int bit_kan;
		if(selblink>0){
			if(--selblink<=0){
				jongAction = JongCoreIF.DO_OK;
			} else action = JongCoreIF.DO_WAIT;
		} else if(blinkTouch!=null&& blinkTouch.blink()>0){
			blinkTouch.action(null);
			if(blinkTouch.blink()<=0){
				jongAction = blinkTouch.tag();
				blinkTouch = null;
			} else action = JongCoreIF.DO_WAIT;
		} else {
			TPlayer pplayer = ap.m_pplayer[0];
			JongCore.IS_VSTIMEUP(ap);
			CGPoint touchPos = getTouchPos(touchpoint);
			action = JongCoreIF.DO_NONE;
			
			if(touchPos!=null&&touchpoint.status!=TouchPoint.TOUCHEV_RELEASE) {
				if(action==JongCoreIF.DO_NONE){
					if(touchCommand.action(touchPos)){
						touchpoint.isUsed = true;
			    		JongCore.playSE(App.g_app, SeResource.SE_CANCEL, false);
						blinkTouch = touchCommand;
						action = JongCoreIF.DO_WAIT;
					}
				}
				if(action==JongCoreIF.DO_NONE){
					if(touchPrev.action(touchPos)){
						touchpoint.isUsed = true;
			    		JongCore.playSE(App.g_app, SeResource.SE_HAI_SELECT, false);
						// Steps back through the three kan combinations, wrapping from KAN_COMBI_1
						// to KAN_COMBI_3 and skipping empty ones. At least one bit_kan entry must
						// be non-zero, or the loop never ends.
						do{
							if((--pplayer.cursor_x)<KanCombi.KAN_COMBI_1.ordinal())   // 次の組合せ
								pplayer.cursor_x = (short)KanCombi.KAN_COMBI_3.ordinal();    //   初期組合せ
							pplayer.bit_hold = pplayer.bit_kan[pplayer.cursor_x];
						} while( pplayer.bit_hold==0 );
						blinkTouch = touchPrev;
						action = JongCoreIF.DO_WAIT;
					}
				}
				if(action==JongCoreIF.DO_NONE){
					if(touchNext.action(touchPos)){
						touchpoint.isUsed = true;
			    		JongCore.playSE(App.g_app, SeResource.SE_HAI_SELECT, false);
						// Same cycle forward, e.g. bit_kan {A, 0, B} with the cursor on A skips
						// the empty middle entry and holds B.
						do{
							if((++pplayer.cursor_x)>KanCombi.KAN_COMBI_3.ordinal())   // 次の組合せ
								pplayer.cursor_x = (short)KanCombi.KAN_COMBI_1.ordinal();    //   初期組合せ
							pplayer.bit_hold = pplayer.bit_kan[pplayer.cursor_x];
						} while( pplayer.bit_hold==0 );
						blinkTouch = touchNext;
						action = JongCoreIF.DO_WAIT;
					}
				}
			}

			// Tile touches count here only at y >= 252. A tile in the held combination confirms on
			// touch; a tile in another combination moves the cursor forward to the first
			// combination holding it, which always exists because the tile's bit is in the union.
			if(touchPos!=null&& action==JongCoreIF.DO_NONE && touchPos.y >= 252
					&& (JongCore.IS_RSUTE() || touchpoint.status!=TouchPoint.TOUCHEV_RELEASE) ){
				float[] xpos = {0};
				int selidx = selectedHai(pplayer, touchPos.x, xpos); 
				if( selidx >= 0 ){
					if( ((pplayer.bit_hold)&(1<<selidx))!=0 ){
						if(touchpoint.status==TouchPoint.TOUCHEV_TOUCH) {
							touchpoint.isUsed = true;
				    		JongCore.playSE(App.g_app, SeResource.SE_HAI, false);
							selblink = 1;
							action = JongCoreIF.DO_WAIT;
						}
					} else {
						bit_kan = pplayer.bit_kan[0] | pplayer.bit_kan[1] | pplayer.bit_kan[2];
						if( ((1<<selidx)&bit_kan)!=0) {
							touchpoint.isUsed = true;
				    		JongCore.playSE(App.g_app, SeResource.SE_HAI_SELECT, false); 
							do{
								if((++pplayer.cursor_x)>KanCombi.KAN_COMBI_3.ordinal())   // 次の組合せ
									pplayer.cursor_x = (short)KanCombi.KAN_COMBI_1.ordinal();    //   初期組合せ
								pplayer.bit_hold = pplayer.bit_kan[pplayer.cursor_x];
							} while( (pplayer.bit_hold & (1<<selidx))==0 );
							action = JongCoreIF.DO_WAIT;
						}
					}
				}
			}
			if(!touchpoint.isLock) touchpoint.isLock = action!=JongCoreIF.DO_NONE; 
		}
		return action;
	}
	
	/**
	 * Has no selblink stage; only the OK key's blink delays a result, and its tag becomes
	 * jongAction when DO_DECIDE is returned.
	 */
	public int actionNextGame(TouchPoint touchpoint, APP_APPDATA ap){
		int action = JongCoreIF.DO_NONE;
		if(blinkTouch!=null&& blinkTouch.blink()>0){
			blinkTouch.action(null);
			if(blinkTouch.blink()<=0){
				jongAction = blinkTouch.tag();
				blinkTouch = null;
				action = JongCoreIF.DO_DECIDE;
			} else action = JongCoreIF.DO_WAIT;
		} else {
			JongCore.IS_VSTIMEUP(ap);
			CGPoint touchPos = getTouchPos(touchpoint);
			// Releases are dropped, so OK, the scroll bar and the list area react only to touches
			// and drags.
			if(touchPos!=null && touchpoint.status==TouchPoint.TOUCHEV_RELEASE) touchPos = null;
			
			if(touchPos!=null && action==JongCoreIF.DO_NONE){
				if(touchOk.action(touchPos)){
					touchpoint.isUsed = true;
		    		JongCore.playSE(App.g_app, SeResource.SE_DECIDE, false);
					blinkTouch = touchOk;
					action = JongCoreIF.DO_WAIT;
				}
			}
			if(yakuScroll.isVisible()){
				// Once OK has taken the touch, the scroll bar gets null instead, so one touch
				// never does both.
				if(action!=JongCoreIF.DO_NONE) touchPos = null;
				if(yakuScroll.action(touchPos)) action = JongCoreIF.DO_WAIT;
			}
			if(App.g_app.m_gstep >= GSTEP_YAKUDISP && App.g_app.m_gstep <= GSTEP_YAKUDISPEND){
				if(action==JongCoreIF.DO_NONE&&touchPos!=null){
					// During the yaku display steps, touches inside x 0..360 and y 107..299 (107 +
					// 132 + 60) return DO_WAIT, so they are consumed without acting.
					float topY = 83 + 24;
					float bottomY = topY+132+60;
					if(touchPos.x >= 0 && touchPos.x <=360 && touchPos.y >= topY && touchPos.y <= bottomY){
						action = JongCoreIF.DO_WAIT;
					}
				}
			}
		}
		return action;
	}
	
	/**
	 * Works like actionKanHaiSelect but cycles bit_chiee; a tile outside the held combination is
	 * accepted only if its bit is in bit_naki, which prepare fills for VSASTEP_NAKIHAISEL.
	 */
	public int actionNakiHaiSelect(TouchPoint touchpoint, APP_APPDATA ap){ 
		int action = JongCoreIF.DO_DECIDE;
		if(selblink>0){
			if(--selblink<=0){
				jongAction = JongCoreIF.DO_OK;
			} else action = JongCoreIF.DO_WAIT;
		} else if(blinkTouch!=null&& blinkTouch.blink()>0){
			blinkTouch.action(null);
			if(blinkTouch.blink()<=0){
				jongAction = blinkTouch.tag();
				blinkTouch = null;
			} else action = JongCoreIF.DO_WAIT;
		} else {
			TPlayer pplayer = ap.m_pplayer[0];
			JongCore.IS_VSTIMEUP(ap);
			CGPoint touchPos = getTouchPos(touchpoint);
			action = JongCoreIF.DO_NONE;
			if( touchPos!=null&&touchpoint.status!=TouchPoint.TOUCHEV_RELEASE) {
				if(action==JongCoreIF.DO_NONE){
					if(touchCommand.action(touchPos)){
						touchpoint.isUsed = true;
			    		JongCore.playSE(App.g_app, SeResource.SE_CANCEL, false);
						blinkTouch = touchCommand;
						action = JongCoreIF.DO_WAIT;
					}
				}
				if(action==JongCoreIF.DO_NONE){
					if(touchPrev.action(touchPos)){
						touchpoint.isUsed = true;
			    		JongCore.playSE(App.g_app, SeResource.SE_HAI_SELECT, false);
						// Steps back through the three chii combinations, skipping empty ones; at
						// least one bit_chiee entry must be non-zero for the loop to end.
						do{
							if(--pplayer.cursor_x<ChieeCombi.CHIEE_COMBI_1.ordinal())   // 次の組合せ
								pplayer.cursor_x = (short)ChieeCombi.CHIEE_COMBI_3.ordinal();    //   初期組合せ
							pplayer.bit_hold = pplayer.bit_chiee[pplayer.cursor_x];
						} while( pplayer.bit_hold==0 );
						blinkTouch = touchPrev;
						action = JongCoreIF.DO_WAIT;
					}
				}
				if(action==JongCoreIF.DO_NONE){
					if(touchNext.action(touchPos)){
						touchpoint.isUsed = true;
			    		JongCore.playSE(App.g_app, SeResource.SE_HAI_SELECT, false);
						do{
							if(++pplayer.cursor_x>ChieeCombi.CHIEE_COMBI_3.ordinal())   // 次の組合せ
								pplayer.cursor_x = (short)ChieeCombi.CHIEE_COMBI_1.ordinal();    //   初期組合せ
							pplayer.bit_hold = pplayer.bit_chiee[pplayer.cursor_x];
						} while( pplayer.bit_hold==0 );
						blinkTouch = touchNext;
						action = JongCoreIF.DO_WAIT;
					}
				}
			}

			if(touchPos!=null && action==JongCoreIF.DO_NONE && touchPos.y >= 252
					&& (JongCore.IS_RSUTE()||touchpoint.status!=TouchPoint.TOUCHEV_RELEASE) ) {
				float[] xpos = {0};
				int selidx = selectedHai(pplayer, touchPos.x, xpos); 
				if( selidx >= 0 ){
					if( ((pplayer.bit_hold)&(1<<selidx))!=0 ){
						if(touchpoint.status==TouchPoint.TOUCHEV_TOUCH) {
							touchpoint.isUsed = true;
				    		JongCore.playSE(App.g_app, SeResource.SE_HAI, false);
							selblink = 1;
							action = JongCoreIF.DO_WAIT;
						}
					} else if( ((1<<selidx)&pplayer.bit_naki)!=0) {
						touchpoint.isUsed = true;
			    		JongCore.playSE(App.g_app, SeResource.SE_HAI_SELECT, false); 
						// Advances through the chii combinations until the held one contains the
						// touched tile.
						do{
							if(++pplayer.cursor_x>ChieeCombi.CHIEE_COMBI_3.ordinal())   // 次の組合せ
								pplayer.cursor_x = (short)ChieeCombi.CHIEE_COMBI_1.ordinal();    //   初期組合せ
							pplayer.bit_hold = pplayer.bit_chiee[pplayer.cursor_x];
						} while( (pplayer.bit_hold & (1<<selidx))==0 );
						action = JongCoreIF.DO_WAIT;
					}
				}
			}
			if(!touchpoint.isLock) touchpoint.isLock = action!=JongCoreIF.DO_NONE; 
		}
		return action;
	}
	/**
	 * Label text is rebuilt only for string IDs above -1; any other saved value leaves the key's
	 * current text.
	 */
	public void load(SaveData psavedata){
		softkey_label[Softkey.SOFTKEY_OK.ordinal()] = psavedata.softkey_label[Softkey.SOFTKEY_OK.ordinal()];
		if(softkey_label[Softkey.SOFTKEY_OK.ordinal()]>-1) touchOk.setText(App.STR(softkey_label[Softkey.SOFTKEY_OK.ordinal()]));
		softkey_label[Softkey.SOFTKEY_COMMAND.ordinal()] = psavedata.softkey_label[Softkey.SOFTKEY_COMMAND.ordinal()];
		if(softkey_label[Softkey.SOFTKEY_COMMAND.ordinal()]>-1) touchCommand.setText(App.STR(softkey_label[Softkey.SOFTKEY_COMMAND.ordinal()]));
		
		jongCmd.isVisible = psavedata.jongCmd_isVisible;  
		jongCmd.prepare((int) psavedata.jongCmd_bitCommand);
		 
		touchOk.setIsVisible(psavedata.touchOk_isVisible);
		touchOk.setPos(psavedata.touchOk_pos.x, psavedata.touchOk_pos.y);
		
		touchCommand.setIsVisible(psavedata.touchCommand_isVisible);
		touchCommand.setPos(psavedata.touchCommand_pos.x, psavedata.touchCommand_pos.y);
		touchCommand.setIsReverse(psavedata.touchCommand_isReverse);
		
		touchPrev.setIsVisible(psavedata.touchPrev_isVisible);
		// Arrow positions are not saved; they are placed 48 px either side of the restored command
		// key, which therefore must be restored first.
		if(touchPrev.isVisible()) touchPrev.setPos(touchCommand.pos().x-48, touchCommand.pos().y);
		touchNext.setIsVisible(psavedata.touchNext_isVisible);
		if(touchNext.isVisible()) touchNext.setPos(touchCommand.pos().x+48, touchCommand.pos().y);
        
		// The scroll extent comes from the row count already in m_gamedata.yakulist_rows, and the
		// scroll position always restarts at 0.
		yakuScroll.setVertical(14,137, 336,132, App.g_app.m_gamedata.yakulist_rows*HORAYAKU_YGAP);
		yakuScroll.setIsVisible(psavedata.yakuScroll_isVisible);
        yakuScroll.setValue(0);
	}
	
	/**
	 * Every call clears blinkTouch, selblink and jongAction at the end, so a press from the last
	 * step cannot confirm anything in the new one.
	 */
	public void prepare(short actStep, TPlayer pplayer){
		actionStep = actStep;
		
		touchPrev.prepare();
		touchNext.prepare();
		touchOk.prepare();
		touchCommand.prepare();
		
		switch(actionStep){
		case VSASTEP_INIT: // InitGame
			sysCmd.prepare(SystemCommand.SysAct_Step.SASTEP_PLAY); 
			
			App.g_app.m_cameraGuard = 0;
			// With birdView as v, the target z is MILLI(30) - MILLI(5)*v and the camera sits at y
			// 13 + 5v and z 8 - 7.9v plus the same offset; v = 0 gives y 13, and v = 1 gives y 18.
			float view = App.g_app.config.birdView; 
			/* player camera */
			App.SET_XYZ(App.g_app.camera.target, 0,0, App.MILLI(30) - App.MILLI(5) * view);
			App.SET_XYZ(App.g_app.camera.pos, 0, 13+5*view, (float)(8 - 7.9*view 
					+ App.MILLI(30) - App.MILLI(5) * view));
			
			Graphics.lookAtMatrix(App.g_app.camera, 0);
			
			touchCommand.setPos(435,253);
			touchCommand.setIsVisible(false);
			touchOk.setText(SOFTKEY_STR(Softkey.SOFTKEY_OK.ordinal(), StrResource.S_SUTEHAI.ordinal()));
			touchOk.setIsVisible(false);
			touchPrev.setIsVisible(false);
			touchNext.setIsVisible(false);
			yakuScroll.setIsVisible(false);
			jongCmd.isVisible = false;
			break;
		case VSASTEP_HAISEL:
			App.g_app.m_cameraGuard = 0;
			touchCommand.setPos(435,230);
			touchCommand.setText(SOFTKEY_STR(Softkey.SOFTKEY_COMMAND.ordinal(), StrResource.S_DO.ordinal()));
			touchCommand.setIsVisible(true);
			touchCommand.setIsReverse(false);
			touchOk.setText(SOFTKEY_STR(Softkey.SOFTKEY_OK.ordinal(), StrResource.S_SUTEHAI.ordinal()));
			touchOk.setIsVisible(false);
			touchPrev.setIsVisible(false);
			touchNext.setIsVisible(false);
			yakuScroll.setIsVisible(false);
			// The command menu is built from bit_do plus cancel but kept hidden until the DO key
			// leads to VSASTEP_COMMAND, which shows it.
			jongCmd.prepare(pplayer.bit_do|JongCoreIF.DOBIT_CANCEL);
			jongCmd.isVisible = false;
			break;
		case VSASTEP_COMMAND:
			touchCommand.setPos(435,253);
			touchCommand.setText(SOFTKEY_STR(Softkey.SOFTKEY_COMMAND.ordinal(), StrResource.S_DO.ordinal()));
			touchCommand.setIsVisible(false);
			touchCommand.setIsReverse(false);
			touchOk.setText(SOFTKEY_STR(Softkey.SOFTKEY_OK.ordinal(), StrResource.S_SUTEHAI.ordinal()));
			touchOk.setIsVisible(false);
			touchPrev.setIsVisible(false);
			touchNext.setIsVisible(false);
			yakuScroll.setIsVisible(false);
			jongCmd.prepare(pplayer.bit_do|JongCoreIF.DOBIT_CANCEL);
			jongCmd.isVisible = true;
			break;
		case VSASTEP_NAKICOMMAND:
			touchCommand.setPos(435,253);
			touchCommand.setText(SOFTKEY_STR(Softkey.SOFTKEY_COMMAND.ordinal(), StrResource.S_DO.ordinal()));
			touchCommand.setIsVisible(false);
			touchCommand.setIsReverse(false);
			touchOk.setIsVisible(false);
			touchPrev.setIsVisible(false);
			touchNext.setIsVisible(false);
			yakuScroll.setIsVisible(false);
			// For a call offer the menu gets pass instead of cancel, with the player's allowed
			// calls from bit_do.
			jongCmd.prepare(pplayer.bit_do|JongCoreIF.DOBIT_PASS);
			jongCmd.isVisible = true;
			break;
		case VSASTEP_NAKIHAISEL:
			{
				pplayer.bit_naki = 0;
			
				// bit_naki marks the tiles that can be used for the chosen call: all three chii
				// combinations, the pon tiles, or the first kan combination.
				if(pplayer.pos_do==JongCoreIF.DO_CHIEE) pplayer.bit_naki = pplayer.bit_chiee[0] | pplayer.bit_chiee[1] | pplayer.bit_chiee[2];
				else if(pplayer.pos_do==JongCoreIF.DO_PON) pplayer.bit_naki = pplayer.bit_pon; 
				else if(pplayer.pos_do==JongCoreIF.DO_MINKAN) pplayer.bit_naki = pplayer.bit_kan[0];
				float xpos = getCenterSelect(pplayer, pplayer.bit_naki);
				// 組合せが複数あるときは前後ボタンも表示する
				if(pplayer.pos_do==JongCoreIF.DO_CHIEE&&pplayer.bit_chiee[1]!=0){
					if(xpos<93) xpos = 93;
					if(xpos>387) xpos = 387;
					touchCommand.setPos(xpos,230);
					touchPrev.setPos(xpos-48,230);
					touchNext.setPos(xpos+48,230);
					touchPrev.setIsVisible(true);
					touchNext.setIsVisible(true);
				} else {
					if(xpos<53-8) xpos = 53-8;
					if(xpos>435) xpos = 53-8;
					touchCommand.setPos(xpos,230);
					touchPrev.setIsVisible(false);
					touchNext.setIsVisible(false);
				}
				touchCommand.setText(SOFTKEY_STR(Softkey.SOFTKEY_COMMAND.ordinal(), StrResource.S_CANCEL.ordinal()));
				touchCommand.setIsVisible(true);
				touchCommand.setIsReverse(true);
				touchOk.setText(SOFTKEY_STR(Softkey.SOFTKEY_OK.ordinal(), StrResource.S_DECIDE.ordinal()));
				touchOk.setIsVisible(false);
				yakuScroll.setIsVisible(false);
				jongCmd.isVisible = false;
			}
			break;
		case VSASTEP_KANHAISEL:
			{
				pplayer.bit_naki = pplayer.bit_kan[0] | pplayer.bit_kan[1] | pplayer.bit_kan[2];
				float xpos = getCenterSelect(pplayer, pplayer.bit_naki);
				// 組合せが複数あるときは前後ボタンも表示する
				if(pplayer.pos_do==JongCoreIF.DO_TUMOKAN&&pplayer.bit_kan[1]!=0){
					if(xpos<93) xpos = 93;
					if(xpos>387) xpos = 387;
					touchCommand.setPos(xpos,230);
					touchPrev.setPos(xpos-48,230);
					touchNext.setPos(xpos+48,230);
					touchPrev.setIsVisible(true);
					touchNext.setIsVisible(true);
				} else {
					if(xpos<53-8) xpos = 53-8;
					if(xpos>435) xpos = 53-8;
					touchCommand.setPos(xpos,230);
					touchPrev.setIsVisible(false);
					touchNext.setIsVisible(false);
				}
				touchCommand.setText(SOFTKEY_STR(Softkey.SOFTKEY_COMMAND.ordinal(), StrResource.S_CANCEL.ordinal()));
				touchCommand.setIsVisible(true);
				touchCommand.setIsReverse(true);
				touchOk.setText(SOFTKEY_STR(Softkey.SOFTKEY_OK.ordinal(), StrResource.S_DECIDE.ordinal()));
				touchOk.setIsVisible(false);
				yakuScroll.setIsVisible(false);
				jongCmd.isVisible = false;
			}
			break;
		case VSASTEP_NEXTGAME:
			App.g_app.m_cameraGuard = 0;
			touchCommand.setIsVisible(false);
			touchCommand.setIsReverse(false);
			// The OK key is moved to (448,296) and labelled S_NEXT but left hidden here, and the
			// yaku list scroll is reset to the top.
			touchOk.setPos(448,296);
			touchOk.setText(SOFTKEY_STR(Softkey.SOFTKEY_OK.ordinal(), StrResource.S_NEXT.ordinal()));
			touchOk.setIsVisible(false);
			touchPrev.setIsVisible(false);
			touchNext.setIsVisible(false);
			yakuScroll.setIsVisible(false);
			yakuScroll.setValue(0);
			jongCmd.isVisible = false;
			break;
		}
		
		blinkTouch = null;
		selblink = 0;
		jongAction = JongCoreIF.DO_NONE;
	}

	/**
	 * Fills one row per set bit of bit_yaku for the player at pos. A yakuman hand scans only the
	 * first NUM_OF_YAKUMAN bits and names them from S_Y_TENHO; other hands use S_Y_RIICHI names
	 * and fan values from g_yakufan_table by closed or open hand.
	 */
	public void prepareYakuList(APP_APPDATA ap, int pos){
		final String TEXT_CENTER = "  ";
		
		TPlayer pplayer = App.g_app.m_pplayer[pos];
		TPlayerInf pplayerinf = App.g_app.m_pplayerinf[pos];
		freeHoraText();
		
		int cnt_yaku = JongCoreIF.NUM_OF_YAKU;
		int str = StrResource.S_Y_RIICHI.ordinal();
		int yakufan = JongCoreIF.Yakufan.YAKUFAN_MENZEN.ordinal();
		if(pplayer.cnt_naki>0) yakufan = JongCoreIF.Yakufan.YAKUFAN_NAKI.ordinal();
		if(pplayer.cnt_yakuman>0) {
			cnt_yaku = JongCoreIF.NUM_OF_YAKUMAN;
			str = StrResource.S_Y_TENHO.ordinal();
			yakufan = JongCoreIF.Yakufan.YAKUFAN_YAKUMAN.ordinal();
		}
		int rows = 0;
		float fanScale = 80f;
		if(App.g_app.config.language == MahjongSysIF.LanguageType.LANGUAGE_ENGLISH.ordinal()) fanScale = 70f;

		for( int i=0; i<cnt_yaku; i++) {
			if( (pplayer.bit_yaku & (1L<<i)) != 0 ) {
				// Yaku text
				if( ((1L<<i)&JongCoreIF.Y_FANPAI)!=0L && pplayer.cnt_yakuman<=0) {
					gtextYaku[rows] = Graphics.makeGString(App.STR(str+i));
					if(App.g_app.config.language==MahjongSysIF.LanguageType.LANGUAGE_JAPANEASE.ordinal()){
						gtextYakuFan[rows] = Graphics.makeGString(Graphics.toKansuuji(
								String.format(App.STR(StrResource.S_FAN.ordinal()), pplayer.fanpai_fan)));
					}
					else if(App.g_app.config.language == MahjongSysIF.LanguageType.LANGUAGE_ENGLISH.ordinal()){
						gtextYakuFan[rows] = Graphics.makeGString(
								String.format(App.STR(StrResource.S_FAN.ordinal()), pplayer.fanpai_fan));
					}
				}
				else {
					gtextYaku[rows] = Graphics.makeGString(App.STR(str+i));
					gtextYakuFan[rows] = Graphics.makeGString(App.STR(JongCoreIF.g_yakufan_table[yakufan][i]));
				}
				
				gtextYaku[rows].drawAlign = 16;
				gtextYaku[rows].drawScale = fanScale;
				gtextYaku[rows].drawGap = -8f;
				gtextYaku[rows].drawAreaFit = 240;
				
				gtextYakuFan[rows].drawAlign = 18;
				gtextYakuFan[rows].drawScale = fanScale;
				gtextYakuFan[rows].drawGap = -8f;
				gtextYakuFan[rows].drawAreaFit = 80;
				
				rows++;
			}
		}
		// Dora gets its own row with no fan column, and only for non-yakuman hands; that row's
		// gtextYakuFan stays null.
		if(pplayer.dora > 0 && pplayer.cnt_yakuman==0){
			gtextYaku[rows] = Graphics.makeGString(String.format(App.STR(StrResource.S_DORA_X.ordinal()), pplayer.dora));
			gtextYaku[rows].drawAlign = 16;
			gtextYaku[rows].drawScale = fanScale;
			gtextYaku[rows].drawGap = -8f;
			gtextYaku[rows].drawAreaFit = 240;
			rows++;
		}
		
		// The row count is stored in game data so load can later rebuild the same scroll extent of
		// rows * 22.
		ap.m_gamedata.yakulist_rows = (short)rows;
		yakuScroll.setVertical(14,137, 336, 132, App.g_app.m_gamedata.yakulist_rows*HORAYAKU_YGAP);
		
		String lcaption;
		String textKe = String.format(App.STR(StrResource.S_KE.ordinal()), App.STR(StrResource.S_TON.ordinal()+pplayerinf.kaze));
		if((pplayer.bit_yaku & JongCoreIF.Y_NAGASIMANGAN)!=0){
			lcaption = textKe + TEXT_CENTER 
					+ App.STR(StrResource.S_Y_NAGASIMANGAN.ordinal()); 
		}
		else if(App.g_app.m_turn  != App.g_app.m_pos) {
			lcaption = textKe + TEXT_CENTER
					+ App.STR(StrResource.S_HORA_RON.ordinal());
		} else{
			lcaption = textKe + TEXT_CENTER 
					+ App.STR(StrResource.S_HORA_TUMO.ordinal());
		}
		captionLeft =Graphics.makeGString(lcaption);
		
		String rcaption = App.STR(StrResource.S_TON1.ordinal() + ap.m_gamedata.kyoku);
		captionRight = Graphics.makeGString(rcaption);    
		
	   	// captionRight holds only the round name, while gtextHonba adds the honba count when
	   	// disp_100ten is positive and otherwise repeats the round name.
	   	if( ap.m_gamedata.disp_100ten > 0 ){
	   		String honba = ((App.g_app.config.language == MahjongSysIF.LanguageType.LANGUAGE_JAPANEASE.ordinal())
	   				? Graphics.toKansuuji(
	   					String.format(App.STR(StrResource.S_HONBA.ordinal()), ap.m_gamedata.disp_100ten))
	   				: String.format(App.STR(StrResource.S_HONBA.ordinal()), ap.m_gamedata.disp_100ten)
	   				);
	   		rcaption=App.STR(StrResource.S_TON1.ordinal()+ap.m_gamedata.kyoku)+
	   				TEXT_CENTER+honba;
	   		gtextHonba = Graphics.makeGString(rcaption);
	   	} else gtextHonba = Graphics.makeGString(rcaption);
	   	 
	   	gtextTensu = Graphics.makeGString(
	   			String.format(App.STR(StrResource.S_TEN.ordinal()), ap.m_gamedata.calc));
	   	
	   	// gtextFu is built only when disp_fu is non-zero and stays null otherwise.
	   	if(ap.m_gamedata.disp_fu!=0)
	   		gtextFu = Graphics.makeGString(
	   			String.format(App.STR(StrResource.S_FU.ordinal()), ap.m_gamedata.disp_fu));
	   	
	   	gtextFan = Graphics.makeGString(App.STR(ap.m_gamedata.disp_fan));
	    	
	}
	
	/**
	 * Stores what load needs; arrow positions and the scroll position are left out because load
	 * derives or resets them.
	 */
	public void save(SaveData psavedata){
		psavedata.softkey_label[Softkey.SOFTKEY_OK.ordinal()] = softkey_label[Softkey.SOFTKEY_OK.ordinal()];
		psavedata.softkey_label[Softkey.SOFTKEY_COMMAND.ordinal()] = softkey_label[Softkey.SOFTKEY_COMMAND.ordinal()];
		
		psavedata.jongCmd_isVisible = jongCmd.isVisible;
		psavedata.jongCmd_bitCommand = jongCmd.getBitCommand();
		
		psavedata.touchPrev_isVisible = touchPrev.isVisible();
		psavedata.touchNext_isVisible = touchNext.isVisible();
		
		psavedata.touchOk_isVisible = touchOk.isVisible();
		psavedata.touchOk_pos.x = touchOk.pos().x; 
		psavedata.touchOk_pos.y = touchOk.pos().y;
		
		psavedata.touchCommand_isVisible = touchCommand.isVisible();
		psavedata.touchCommand_pos.x = touchCommand.pos().x;
		psavedata.touchCommand_pos.y = touchCommand.pos().y;
		psavedata.touchCommand_isReverse = touchCommand.isReverse();
		
		psavedata.yakuScroll_isVisible = yakuScroll.isVisible();
	}
	
	/**
	 * Meaningful after an action method returns DO_DECIDE; until then it holds DO_NONE from the
	 * last prepare or setSoftLabel.
	 */
	public int getJongAction(){ return jongAction; }
}
