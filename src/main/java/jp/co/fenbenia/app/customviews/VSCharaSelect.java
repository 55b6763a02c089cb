/*
 * Runs the versus-mode opponent picker and then turns the chosen characters into the app's
 * per-player game data. The screen is a grid of touch panels, one per computer character, plus a
 * random-fill panel and back and start buttons. The constructor allocates the arrays and calls
 * init, which builds the panels and calls prepare to lay them out and pre-fill every slot with a
 * random pick. Each frame the caller runs action or actionNet with the current touch, and draw or
 * drawNet; action returns true on the frame a pressed button finishes blinking, and charaselAction
 * then tells whether the user decided or went back. After a decision, prepareGame fills the
 * players from the picks and must run before prepareVS, which reads start_pid and the per-player
 * data to seat the players and assign winds.
 */
package jp.co.fenbenia.app.customviews;

import jp.co.fenbenia.app.AppView;
import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.def.MahjongSysIF;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.app.touch.ImageButton;
import jp.co.fenbenia.app.touch.TouchPanel;
import jp.co.fenbenia.foundation.GraphicsTypeIF;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;
import jp.co.fenbenia.struct.ComAI;
import jp.co.fenbenia.struct.TGameData;
import jp.co.fenbenia.struct.TPlayer;
import jp.co.fenbenia.struct.TPlayerInf;

//-----------------------------------------------------------------------------
/**
 *          キャラセレクト実装
 */
public class VSCharaSelect implements JongCoreIF
{
    /**
     *          キャラセレクト結果
     */
    public MahjongSysIF.CharaSel charaselAction;

    /**
     *          ComAIテーブル生成
     */
    static void makeCharaTable()
    {
        // Builds one ComAI per row of m_chara_param_table, so row i becomes the AI template for
        // character ID i that draw and prepareGame read. The static table is rebuilt each time an
        // instance is constructed.
        for ( int i=0; i<m_chara_table.length; i++ )
        {
            m_chara_table[i] = new ComAI(m_chara_param_table[i]);
        }
    }

    /**
     *          解放
     */
    public void destroy()
    {
        // Releases every character panel and drops all references. After this the object cannot be
        // drawn or acted on again, because draw and action dereference these arrays without null
        // checks.
        for ( int i=0; i<ComChara.NUM_OF_COMCHARA.getValue(); i++ )
        {
            comList[i].destory();
            if ( comInfo[i] != null ) { comInfo[i] = null; }
        }
        softKeyBack.destroy();
        softKeyStart.destroy();
        startRandom.destroy();

        caption[0] = null;
        caption[1] = null;

        gtextATK = null;
        gtextDEF = null;
        gtextNaki = null;

        comList = null;
        comInfo = null;
        caption = null;
        selectedList = null;

        softKeyBack = null;
        softKeyStart = null;
        startRandom = null;
    }

    /**
     *         構造
     */
    public VSCharaSelect()
    {
        // The arrays must exist before init, which fills them by index. comList and comInfo are
        // indexed by character tag, which init sets equal to the array index.
        comList = new TouchPanel[ComChara.NUM_OF_COMCHARA.getValue()];
        selectedList = new int[NUM_OF_VSPLAYER];
        caption = new GraphicsTypeIF.GString[2];
        comInfo = new GraphicsTypeIF.GString[ComChara.NUM_OF_COMCHARA.getValue()];

        init();
    }

    /**
     *         １回のみ初期化してOK
     */
    private void init()
    {
        makeCharaTable();

        for ( int i = 0; i< ComChara.NUM_OF_COMCHARA.getValue(); i++ )
        {
            comList[i] = new TouchPanel();
            // Each character panel has an 80x80 hit area and a blink maximum of 0. Random, start
            // and back keep their default blink, and action waits on that blink count before it
            // reports a result.
            comList[i].setRangeLeftTop(80, 80);
            comList[i].setBlinkMax(0);
            // The tag is the character ID: selectedList stores it, and draw uses it to index
            // comInfo and m_chara_table.
            comList[i].setTag(i);
            comInfo[i] = null;
        }
        softKeyBack = new ImageButton();
        softKeyBack.setTexInfo(App.TEXI(App.g_app.config.season + 25));
        softKeyStart = new ImageButton();
        softKeyStart.setTexInfo(App.TEXI(App.g_app.config.season + 25));
        startRandom = new TouchPanel();
        startRandom.setRangeLeftTop(80, 80);
        caption[0] = null;
        caption[1] = null;
        gtextATK = null;
        gtextDEF = null;
        gtextNaki = null;
        // prepare does the layout and resets the selection, so a fresh instance starts laid out
        // with a full random pick.
        prepare();
    }

    /**
     * Returns the picks in the order they were selected; removals shift later picks down. Each
     * value is a character tag, or COM_NONE for an empty slot.
     */
    public int selectedChara1() { return selectedList[0]; }
    public int selectedChara2() { return selectedList[1]; }
    public int selectedChara3() { return selectedList[2]; }

    /**
     *          タッチ位置取得
     */
    public CGPoint getTouchPos(TouchPoint tp)
    {
        CGPoint lpos = null;
        // Yields a position only for a touch that is not yet consumed, has at least one point and
        // is not a release. The touch is then marked used so no other handler acts on it.
        // Otherwise the method returns null, which the panel and button action calls receive as no
        // touch.
        if ( tp != null && !tp.isUsed && tp.count > 0 && tp.status != TouchPoint.TOUCHEV_RELEASE ) { tp.isUsed = true; lpos = tp.point[0]; }
        return lpos;
    }


    /**
     *          アクション
     */
    public boolean action(TouchPoint tp)
    {
        // ret stays false except on the single frame a blink runs out, which is how the caller
        // knows to read charaselAction.
        boolean ret = false;

        // While any button is mid-blink, touches are not read at all. The blinking button is
        // stepped with action(null), and the branch order gives random priority over start, then
        // back.
        if ( startRandom.blink() > 0 )
        {
            startRandom.action(null);
            if ( startRandom.blink() <=0 )
            {
                // The random panel decides directly. Its fill loop below has already completed the
                // picks, so start becomes enabled, random disabled, and the result is DECIDE
                // without pressing start.
                softKeyStart.setIsEnable(selectedCount >= NUM_OF_VSPLAYER);
                startRandom.setIsEnable(!softKeyStart.isEnable());
                charaselAction = MahjongSysIF.CharaSel.CHARASEL_DECIDE;
                ret = true;
            }
        }
        else if ( softKeyStart.blink() > 0 )
        {
            softKeyStart.action(null);
            if ( softKeyStart.blink() <=0 )
            {
                charaselAction = MahjongSysIF.CharaSel.CHARASEL_DECIDE;
                ret = true;
            }
        }
        else if ( softKeyBack.blink() > 0 )
        {
            softKeyBack.action(null);
            if ( softKeyBack.blink() <=0 )
            {
                charaselAction = MahjongSysIF.CharaSel.CHARASEL_BACK;
                ret = true;
            }
        }
        else
        {
            CGPoint lpos = getTouchPos(tp);

            boolean isact = false;
            for ( int i=0; i<ComChara.NUM_OF_COMCHARA.getValue(); i++ )
            {
                // A panel returning true counts as hit. After the first hit lpos becomes null, so
                // later panels and the three buttons see no touch this frame.
                if ( comList[i].action(lpos) )
                {
                    if ( comList[i].isSelected() )
                    {
                        // Deselecting needs a fresh press (TOUCHEV_TOUCH). A held or moving touch
                        // over a picked panel only plays the select sound when focus moves to it.
                        if ( tp.status == TouchPoint.TOUCHEV_TOUCH )
                        {
                            JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_CANCEL, false);
                            comList[i].setIsSelected(false);
                            for ( int k=0; k<selectedCount; k++ )
                            {
                                // Removal shifts later entries left and blanks the last used slot.
                                // Example with three slots: list {3,5,7} with count 3; removing 5
                                // at k=1 copies 7 into slot 1, giving {3,7,7}. Slot 2 then becomes
                                // COM_NONE and count drops to 2.
                                if ( selectedList[k] == comList[i].tag() )
                                {
                                    for ( int j=0; j<NUM_OF_VSPLAYER-k-1; j++ )
                                    {
                                        selectedList[k+j] = selectedList[k+j+1];
                                    }
                                    selectedList[selectedCount-1] = ComChara.COM_NONE.getValue();
                                    break;
                                }
                            }
                            selectedCount--;
                            // Any removal leaves a free slot, so start is disabled and random is
                            // enabled again.
                            softKeyStart.setIsEnable(false);
                            startRandom.setIsEnable(true);
                        } else if ( selectedCom != comList[i] ) {
                            JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false);
                        }
                    }
                    else
                    {
                        // Picking takes two presses: the first focuses the panel (selectedCom) and
                        // shows its info, the second adds it. In one-touch mode (IS_1TOUCH) the
                        // first press adds it directly. A full list rejects the pick with the NG
                        // sound.
                        if ( (selectedCom == comList[i] || JongCore.IS_1TOUCH()) && tp.status == TouchPoint.TOUCHEV_TOUCH )
                        {
                            if ( selectedCount < NUM_OF_VSPLAYER )
                            {
                                JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
                                comList[i].setIsSelected(true);
                                selectedList[selectedCount++] = comList[i].tag();
                                softKeyStart.setIsEnable(selectedCount >= NUM_OF_VSPLAYER);
                                startRandom.setIsEnable(!softKeyStart.isEnable());
                            }
                            else
                            {
                                JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_NG, false);
                            }
                        }
                        // The select sound marks a focus change. On a one-touch pick of an
                        // unfocused panel it plays along with the decide sound.
                        if ( selectedCom != comList[i] ) { JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_SELECT, false); }
                    }
                    isact = true;
                    lpos = null;
                    selectedCom = comList[i];
                }
            }
            // A touch that hit no panel clears the focus, which hides the info window in draw.
            // This includes touches on random, start or back.
            if ( lpos != null && !isact && selectedCom != null ) { selectedCom = null; }

            // Random fills only the empty slots, drawing numbers again until an unselected
            // character comes up. The DECIDE result is published later by the blink branch at the
            // top of action.
            if ( startRandom.action(lpos) )
            {
                while ( selectedCount < NUM_OF_VSPLAYER )
                {
                    int i = 0;
                    do
                    {
                        i = Util.randPlus()%ComChara.NUM_OF_COMCHARA.getValue();
                    } while ( comList[i].isSelected() );
                    comList[i].setIsSelected(true);
                    selectedList[selectedCount++] = comList[i].tag();
                }
                JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
            }
            else if ( softKeyStart.action(lpos) )
            {
                // Start and back only play a sound here; the blink branches above set the result
                // on a later frame.
                JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
            }
            else if ( softKeyBack.action(lpos) )
            {
                JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
            }
        }

        return ret;
    }
    /**
     * Network variant with only the back button. It follows the same blink-then-report pattern and
     * can only report CHARASEL_BACK.
     */
    public boolean actionNet(TouchPoint tp)
    {
        boolean ret = false;

        if ( softKeyBack.blink() > 0 )
        {
            softKeyBack.action(null);
            if ( softKeyBack.blink() <=0 )
            {
                charaselAction = MahjongSysIF.CharaSel.CHARASEL_BACK;
                ret = true;
            }
        }
        else
        {
            CGPoint lpos = getTouchPos(tp);

            if ( softKeyBack.action(lpos) )
            {
                JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
            }
        }

        return ret;
    }

    /**
     *          タッチセレクタ表示
     */
    public void draw(Graphics g)
    {
        // capIdx switches between the two captions every 60 frames: clock 0 to 59 gives 0, and 60
        // to 119 gives 1. Over the same span ablink runs sin over 0 to 177 degrees, so each
        // caption fades in and out before the switch. Example: clock%60 = 30 gives sin(90°) = 1,
        // full opacity.
        int capIdx = (App.g_clock/60)&1;
        float ablink = (float)Math.sin(Util.DEG_TO_RAD(( App.g_clock%60)*3));

        Graphics.BLEND_NORMAL();
        AppView.drawBackJongtaku(g, 0.5f);

        Graphics.BLEND_ADD();
        g.glColor4f(1,1,1,0.1f);
        // A faint additive layer drawn around (240,160), turning one degree per frame.
        g.drawTexAtCenter(App.g_texinfo[3],240,160, App.g_clock%360, 100);
        Graphics.BLEND_ALPHA();

        caption[capIdx].drawGap = -6;
        caption[capIdx].drawScale = 70;
        caption[capIdx].drawAlign = 0;
        caption[capIdx].drawAreaFit = 480-8;
        g.glColor4f(1,1,1,1*ablink);
        g.drawGString(caption[capIdx], 4, 4);
        Graphics.BLEND_NORMAL();
        for ( int i = 0; i< ComChara.NUM_OF_COMCHARA.getValue(); i++ )
        {
            CGPoint lpos = comList[i].pos();
            Graphics.BLEND_NORMAL();
            // Picked panels are drawn dimmed, with texture 67 over them turning a full circle
            // every 60 frames (six degrees per frame). The focused panel gets the same overlay at
            // 80x80 size with the pulsing ablink alpha.
            if ( comList[i].isSelected() )
            {
                g.glColor4f(0.3f,0.3f,0.3f,0.6f);
                g.drawTex(App.TEXI(113+i),lpos.x, lpos.y);
                g.glColor4f(COLOR3F_SELECTED,1);
                g.drawTex(App.TEXI(67), lpos.x, lpos.y,360-((App.g_clock%60)*6),100);
            }
            else
            {
                g.glColor4f(1,1,1,1);
                g.drawTex(App.TEXI(113+i),lpos.x, lpos.y);
            }
            if ( comList[i] == selectedCom )
            {
                g.glColor4f(COLOR3F_SELECTED,1*ablink);
                g.drawTex(App.TEXI(67),lpos.x, lpos.y, 80, 80,360-((App.g_clock%60)*6));
            }
        }
        Graphics.BLEND_NORMAL();

        // The info window for the focused character shows its text and three bars out of 50
        // pixels, each scaled by a ComAI base value over 100. For example, a baseAttack of 70
        // draws 35 pixels over the grey background bar.
        if ( selectedCom != null )
        {
            g.setColor(0, 0, 0, 100);
            g.drawWindowPanel(90, 222, 300, 88, 97);
            g.glColor4f(1,1,1,1);
            int i = selectedCom.tag();
            comInfo[i].drawAlign = 0;
            comInfo[i].drawScale = 70;
            comInfo[i].drawGap = -6;
            comInfo[i].drawAreaFit = 160;
            g.drawGString(comInfo[i], 94,224);
            g.drawGString(gtextATK, 326, 242);
            g.drawGString(gtextDEF, 326, 266);
            g.drawGString(gtextNaki, 326, 290);
            g.setColorf(0.39f,0.39f,0.39f,0.39f);
            g.fillRect(330, 234, 50, 16);
            g.fillRect(330, 258, 50, 16);
            g.fillRect(330, 282, 50, 16);
            g.setColorf(1,1,1,1);
            g.fillRect(330, 234, 50 * (m_chara_table[i].baseAttack/100.f), 16);
            g.fillRect(330, 258, 50 * (m_chara_table[i].baseDeffence/100.f), 16);
            g.fillRect(330, 282, 50 * (m_chara_table[i].baseNaki/100.f), 16);
        }
        // The random panel's portrait is tinted black at full opacity when it is usable and idle,
        // and at 0.6 alpha otherwise. The portrait shows a different character image each frame.
        if (startRandom.isEnable() && startRandom.blink() <=0)
        {
            g.glColor4f(0,0,0,1);
        }
        else
        {
            g.glColor4f(0,0,0,0.6f);
        }
        CGPoint lpos = startRandom.pos();
        g.drawTex(App.TEXI(113+(App.g_clock%ComChara.NUM_OF_COMCHARA.getValue())),lpos.x, lpos.y);

        if (startRandom.isEnable() && startRandom.blink() <=0)
        {
            g.glColor4f(1,1,1,1);
        }
        else
        {
            g.glColor4f(0.3f,0.3f,0.3f,0.6f);
        }
        float scale=70;
        // While the panel blinks, the label scale swings 70 ± 15 over an 8-frame cycle. clock%8 =
        // 2 gives sin(90°) and scale 85; clock%8 = 6 gives sin(270°) and scale 55.
        if (startRandom.blink() !=0)
        {
            g.glColor4f(1,1,1,1);
            scale = (float) (70 + (Math.sin(Util.DEG_TO_RAD((App.g_clock%8)*45))*15));
        }
        startRandom.gstring().drawScale = scale;
        g.drawGString(startRandom.gstring(), lpos.x +40, lpos.y +60);
        g.glColor4f(1,1,1,1);
        // Draws the count of picks so far out of three; the null check skips it if no string is
        // made.
        GraphicsTypeIF.GString gstr = Graphics.makeGString(String.format("%d/3",selectedCount));
        if ( gstr != null )
        {
            gstr.drawAlign = 1;
            g.drawGString(gstr, 240+200, 210);
        }

        softKeyBack.draw(g,0,0,1);
        softKeyStart.draw(g,0,0,1);
    }

    /**
     *          キャラ選択
     */
    public void drawNet(Graphics g)
    {
        softKeyBack.draw(g,0,0,1);
    }

    /**
     *          プリペアー
     */
    public void prepare()
    {
        // Panels start at (13,40) and step 84 pixels right. After the panel whose index equals
        // COM_5 the row wraps to (55,124), half a step in, and the random panel takes the slot
        // after the last character.
        float bg_x = 13;
        float bg_y = 40;
        float n_x = bg_x;
        float n_y = bg_y;
        for ( int i = 0; i< ComChara.NUM_OF_COMCHARA.getValue(); i++ )
        {
            comList[i].setPos(n_x, n_y);
            comList[i].prepare();
            comInfo[i] = null;
            comInfo[i] = App.GSTR(MahjongResourceIF.StrResource.S_COM1_INFO.ordinal() + i);
            n_x += 84;
            if ( i == ComChara.COM_5.getValue() ) { n_x = 13+42; n_y = 124;}
        }
        startRandom.setPos(n_x, n_y);
        startRandom.setText(App.STR(MahjongResourceIF.StrResource.S_RANDOM.ordinal()));
        startRandom.prepare();
        // Selection state is reset here before the random pre-fill below, which skips any panel
        // still marked selected.
        selectedCom = null;
        selectedCount = 0;
        for ( int i=0; i<NUM_OF_VSPLAYER; i++) { selectedList[i] = ComChara.COM_NONE.getValue(); }

        softKeyBack.setText(App.STR(MahjongResourceIF.StrResource.S_BACK.ordinal()));
        softKeyBack.prepare();
        softKeyStart.setText(App.STR(MahjongResourceIF.StrResource.S_VS.ordinal()));
        softKeyStart.prepare();
        softKeyStart.setIsEnable(false);
        softKeyBack.setPos(40, 240 + 40);
        softKeyStart.setPos(480 - 40, 240 + 40);


        caption[0] = null;
        caption[1] = null;

        caption[0] = App.GSTR(MahjongResourceIF.StrResource.S_MSG_VSSELECT.ordinal());
        caption[1] = App.GSTR(MahjongResourceIF.StrResource.S_MSG_VSSELECT2.ordinal());

        gtextATK = null;
        gtextDEF = null;
        gtextNaki = null;
        gtextATK = App.GSTR(MahjongResourceIF.StrResource.S_ABILITY_ATK.ordinal());
        gtextATK.drawAlign = 18;
        gtextATK.drawScale = 60;
        gtextATK.drawGap = -8;
        gtextATK.drawAreaFit = 60;
        gtextDEF = App.GSTR(MahjongResourceIF.StrResource.S_ABILITY_DEF.ordinal());
        gtextDEF.drawAlign = 18;
        gtextDEF.drawScale = 60;
        gtextDEF.drawGap = -8;
        gtextDEF.drawAreaFit = 60;
        gtextNaki = App.GSTR(MahjongResourceIF.StrResource.S_ABILITY_NAKI.ordinal());
        gtextNaki.drawAlign = 18;
        gtextNaki.drawScale = 60;
        gtextNaki.drawGap = -8;
        gtextNaki.drawAreaFit = 60;

        // Fills every slot with a random distinct character, so the screen opens ready to start,
        // with start enabled and random disabled.
        while ( selectedCount < NUM_OF_VSPLAYER )
        {
            int i = 0;
            do
            {
                i = Util.randPlus()%ComChara.NUM_OF_COMCHARA.getValue();
            } while ( comList[i].isSelected() );
            comList[i].setIsSelected(true);
            selectedList[selectedCount++] = comList[i].tag();
        }

        softKeyStart.setIsEnable(selectedCount >= NUM_OF_VSPLAYER);
        startRandom.setIsEnable(!softKeyStart.isEnable());
        // BACK is the default result until a blink in action sets DECIDE.
        charaselAction = MahjongSysIF.CharaSel.CHARASEL_BACK;
    }

    /**
     *          ゲーム準備
     */
    public void prepareGame()
    {
        // Builds fresh game data and per-player records. Slot 0 is the user with a cloned profile,
        // and slots 1 onward take the three picks, read through the app's charasel.
        App.VSSetSoftLabel(App.g_app, Softkey.SOFTKEY_OK, -1);
        App.VSSetSoftLabel(App.g_app, Softkey.SOFTKEY_COMMAND, -1);
        JongCore.InitVSWork(App.g_app.m_pvswork);

        App.g_app.m_gamedata = new TGameData();

        int i;
        for (i = 0; i < NUM_OF_PLAYERS; ++i)
        {
            App.g_app.m_playerinf[i] = new TPlayerInf();
            App.g_app.m_player[i] = new TPlayer();
        }
        App.g_app.m_player[Player.PLAYER_TEMPDATA.ordinal()] = new TPlayer();

        App.g_app.m_playerinf[Player.PLAYER_YOU.ordinal()].profile = App.g_app.config.profile.clone();

        // The user's character ID is PLY_MALE offset by the profile gender value.
        App.g_app.m_playerinf[0].charaID = ComChara.PLY_MALE.getValue() + App.g_app.config.profile.gender;

        // キャラ選択結果を反映
        App.g_app.m_playerinf[1].charaID = App.g_app.charasel.selectedChara1();
        App.g_app.m_playerinf[2].charaID = App.g_app.charasel.selectedChara2();
        App.g_app.m_playerinf[3].charaID = App.g_app.charasel.selectedChara3();

        // NPCキャラをランダムにチェンジ
        for (i = 1; i < NUM_OF_PLAYERS; ++i)
        {
            // Each COM slot swaps its character with slot rand % NUM_OF_VSPLAYER + 1, which is
            // slot 1 or higher when the random value is non-negative. This shuffles the picks
            // among the COM seats while slot 0 stays the user.
            int idx = Util.randPlus() % NUM_OF_VSPLAYER + 1;
            int tempID = App.g_app.m_playerinf[i].charaID;
            App.g_app.m_playerinf[i].charaID = App.g_app.m_playerinf[idx].charaID;
            App.g_app.m_playerinf[idx].charaID = tempID;
        }

        // player id
        for (i = 0; i < NUM_OF_PLAYERS; ++i)
        {
            App.g_app.m_playerinf[i].pid = (short) i;
            // For the user with a non-empty nickname, the display name is the character's name,
            // and that name's characters are copied over the start of the nickname array. Entries
            // past the name length keep their old values.
            if ( i == Player.PLAYER_YOU.ordinal() && App.g_app.m_playerinf[i].profile.nickname.length > 0 )
            {
                App.g_app.m_playerinf[i].dispname = Graphics.makeGString(App.STR(MahjongResourceIF.StrResource.S_COM1_NAME.ordinal() + App.g_app.m_playerinf[i].charaID));
                String charaName = App.STR(MahjongResourceIF.StrResource.S_COM1_NAME.ordinal() + App.g_app.m_playerinf[i].charaID);
                for ( int n=0; n<charaName.length(); n++ ) { App.g_app.m_playerinf[i].profile.nickname[n] = charaName.charAt(n); }
            }
            else
            {
                App.g_app.m_playerinf[i].dispname = Graphics.makeGString(App.STR(MahjongResourceIF.StrResource.S_COM1_NAME.ordinal() + App.g_app.m_playerinf[i].charaID));
            }
            // Each player gets its own clone of the character's ComAI template and that
            // character's gender. A negative ID falls back to template 0 and keeps the existing
            // gender.
            int idx = App.g_app.m_playerinf[i].charaID;
            if (idx >= 0)
            {
                App.g_app.m_playerinf[i].comAI = m_chara_table[idx].clone();
                // male female chara
                App.g_app.m_playerinf[i].profile.gender = m_gender_table[idx];
            }
            else
            {
                App.g_app.m_playerinf[i].comAI = m_chara_table[0].clone();
            }
        }

        App.g_app.m_vsnet = null;

        // Round count, rule bits and starting score all come from the user's profile; nagomi mode
        // overrides the starting score with 50000.
        App.g_app.m_gamedata.kyokuCount = (short) App.g_app.m_playerinf[Player.PLAYER_YOU.ordinal()].profile.kyokuCount;
        App.g_app.m_gamedata.bit_rule = App.g_app.m_playerinf[Player.PLAYER_YOU.ordinal()].profile.bit_rule;
        App.g_app.m_gamedata.inittensu = App.g_app.m_playerinf[Player.PLAYER_YOU.ordinal()].profile.inittensu;
        if ( App.g_app.m_vsmode == MahjongSysIF.VSMode.VSMODE_NAGOMI.getValue()) { App.g_app.m_gamedata.inittensu = 50000; }

        // prepareVS reads start_pid to choose the starting seat.
        App.g_app.m_gamedata.start_pid = JongCore.GetCheecha(App.g_app);
    }

    public void prepareNet()
    {

    }

    /**
     *          対戦モード準備
     */
    public void prepareVS()
    {
        // junban maps data index to seat: index 0 is the user, 1 goes to VS2, 2 to VS1 and 3 to
        // VS3. It also converts start_pid into the seat stored as chieecha.
        int[] junban =
                {
                        Player.PLAYER_YOU.ordinal(),
                        Player.PLAYER_VS2.ordinal(),
                        Player.PLAYER_VS1.ordinal(),
                        Player.PLAYER_VS3.ordinal()
                };

        App.g_app.m_gamedata.chieecha = (short) junban[App.g_app.m_gamedata.start_pid];

        int i;
        // m_pplayerinf and m_pplayer hold references to the same objects, reordered by seat, along
        // with the temporary player slot.
        for (i = 0; i < NUM_OF_PLAYERS; ++i)
        {
            App.g_app.m_pplayerinf[junban[i]] = App.g_app.m_playerinf[i];
            App.g_app.m_pplayer[junban[i]] = App.g_app.m_player[i];
        }
        App.g_app.m_pplayer[Player.PLAYER_TEMPDATA.ordinal()] = App.g_app.m_player[Player.PLAYER_TEMPDATA.ordinal()];

        for (int kaze = 0; kaze < Kaze.NUM_OF_KAZE.ordinal(); ++kaze)
        {
            // Winds go round from the starting seat: with four winds and chieecha 2, seats 2, 3, 0
            // and 1 get winds 0, 1, 2 and 3. Every seat also starts at inittensu with luck 0.
            i = (App.g_app.m_gamedata.chieecha + kaze) % Kaze.NUM_OF_KAZE.ordinal();
            App.g_app.m_pplayerinf[i].kaze = (short) kaze;
            App.g_app.m_pplayerinf[i].tensu = App.g_app.m_gamedata.inittensu;
            App.g_app.m_pplayerinf[i].luck = 0;
        }
        App.g_app.m_disp_luck = 0;

        // Runs last, once seats, winds and scores are set.
        JongCore.InitVSMahjong(App.g_app);
    }

    /**
     *          キャラセレクト結果
     */
    public MahjongSysIF.CharaSel charaselAction() { return charaselAction; }

    public int selectCount() { return selectedCount; }

    // 構造体テーブル
    static int[][] m_chara_param_table = new int[][]
            {
                    {    0, 50, 50, 50,  0,0, 50,  50, 50},	// MALE
                    { 1024,30, 50, 70, 1024,0, 30,  50, 70},	// FEMALE1
                    {    2,50, 50, 50,    2,0, 50,  50, 50},	// FROG
                    {    0,70, 30, 50,  0,0, 70,  30, 50},	// SYTHY
                    {    0,100,  30, 20,  0,0, 100, 30, 20},    // TORTOISE
                    {    0,50, 70, 30,  0,0, 50,  70, 30},	// WolF
                    {    8,80, 70, 0,    8,0, 80,  70, 0},	// LION
                    { 6144,50, 30, 70, 6144,0, 50,  30, 70},	// FLY
                    {  256,30, 20, 100, 256,0, 30, 20, 100,}	// priest
            };
    // ComAI テーブル
    static ComAI[] m_chara_table = new ComAI[9] ;

    // COM用性別テーブル
    static int[] m_gender_table =
            {
                    MahjongSysIF.Gender.GENDER_MALE.ordinal(),
                    MahjongSysIF.Gender.GENDER_FEMALE.ordinal(),
                    MahjongSysIF.Gender.GENDER_MALE.ordinal(),
                    MahjongSysIF.Gender.GENDER_FEMALE.ordinal(),
                    MahjongSysIF.Gender.GENDER_MALE.ordinal(),
                    MahjongSysIF.Gender.GENDER_FEMALE.ordinal(),
                    MahjongSysIF.Gender.GENDER_MALE.ordinal(),
                    MahjongSysIF.Gender.GENDER_MALE.ordinal(),
                    MahjongSysIF.Gender.GENDER_FEMALE.ordinal()
            };

    /**
     * One panel per character, indexed by character ID, which is also each panel's tag.
     */
    private TouchPanel[] comList;
    /**
     * Picked character IDs in pick order. The first selectedCount entries are in use, and the rest
     * hold COM_NONE.
     */
    private int selectedList[];
    /**
     * Number of picks, from 0 to NUM_OF_VSPLAYER; start is enabled only when it reaches
     * NUM_OF_VSPLAYER.
     */
    private int selectedCount;
    private TouchPanel startRandom;
    private GraphicsTypeIF.GString gtextATK, gtextDEF, gtextNaki;
    /**
     * The focused character panel, whose info window draw shows. action sets it to the last panel
     * touched; it is null when nothing is focused.
     */
    private TouchPanel selectedCom;
    private ImageButton softKeyBack, softKeyStart;
    /**
     * Per-character description strings indexed by ID, loaded in prepare from consecutive string
     * resources starting at S_COM1_INFO.
     */
    private GraphicsTypeIF.GString[] comInfo;
    /**
     * Two headings that draw shows in turn, switching every 60 frames.
     */
    private GraphicsTypeIF.GString[] caption;
}
