/*
 * Holds the row of mahjong command keys shown during play and turns a touch into a chosen command.
 * prepare() takes a bit mask, shows key i only when bit i is set, and lays out the visible keys
 * from right to left. Each frame, action() either advances the press blink of the chosen key or
 * checks the touch against the keys. When the blink ends, action() reports a decision and stores
 * the key's tag for getCommandAction(). draw() paints the visible keys only while the panel's own
 * isVisible flag is set; setIsVisible() controls that flag separately from prepare().
 */
package jp.co.fenbenia.app.customviews;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.app.touch.SoftKey;
import jp.co.fenbenia.app.touch.TouchPanel;
import jp.co.fenbenia.app.touch.TouchableObj;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;

public class JongCommand implements JongCoreIF
{
    /**
     * Screen y of the command row; every key uses it.
     */
    public static final short JONGCMD_YPOS = 253;
    
    
    /**
     * Selected command (one of 10 command keys).
     */
    private TouchPanel     selectedCommand;
    /**
     * One key per command. Key i has tag i, so the tags match the command constants they are
     * compared against below.
     */
    private SoftKey[]             cmdMenu = new SoftKey[NUM_OF_JONG_COMMAND];
    
    /**
     * Mask last passed to prepare(); bit i set means key i is shown.
     */
    public int           bitCommand;
    /**
     * Tag of the decided command, set when its blink ends. prepare() resets it to DO_NONE.
     */
    public int           commandAction;
    public boolean                isVisible;
    
    
    
    // ------------------------------------------------------
    /**
     * Constructor
     */
    public JongCommand()
    {
        init();
    }
    
    
    // ------------------------------------------------------
    /**
     * Destructor
     */
    public void destroy()
    {
        int i;
        
        for (i = 0; i < NUM_OF_JONG_COMMAND; i++)
        {
            // Afterwards cmdMenu is null, so the object can no longer be prepared or drawn.
            cmdMenu[i].destory();
        }
        if( selectedCommand != null )
        {
            selectedCommand.destory();
        }
        selectedCommand = null;
        cmdMenu = null;
    }
    
    
    // ------------------------------------------------------
    private void init()
    {
        int i;
        
        // Command Menu Initialize
        for( i = 0; i < NUM_OF_JONG_COMMAND; i++ )
        {
            cmdMenu[ i ] = new SoftKey();
            cmdMenu[ i ].setRangeCenter( 50.0f, 24.0f );
            // Keys start at x 40; prepare() moves only the visible ones.
            cmdMenu[ i ].setPos( 40.0f, JONGCMD_YPOS );
            cmdMenu[ i ].setTag( i );
            cmdMenu[ i ].setBlinkMax( 7 );
        }
        bitCommand = 0;
        selectedCommand = null;
    }
    
    
    // ------------------------------------------------------
    public CGPoint getTouchPos(TouchPoint touchpoint )
    {
        // Status 1 is touch up.
        if (touchpoint != null && !touchpoint.isUsed &&
                touchpoint.count > 0 && touchpoint.status != TouchPoint.TOUCHEV_RELEASE)
        {
            // Only the first pointer counts, and it is ignored once marked used or when it is a
            // release.
            return touchpoint.point[0];
        }
        return null;
    }
    
    
    
    // ------------------------------------------------------
    /**
     * Command Action
     *   
     * @param touchpoint : 
     * @param ap : application dat
     * @return -1: no command chosen, -5: command key blinking,
     *         -6: blink finished (chosen command in getCommandAction())
     */
    public int action( TouchPoint touchpoint, APP_APPDATA ap )
    {
        CGPoint point;
        int action = DO_NONE; // Not choose command.

        // While the chosen key blinks, touches are not examined and each call steps the blink
        // once.
        if( selectedCommand != null && selectedCommand.blink() > 0 )
        {
            // 1. Blink process
            selectedCommand.action( null );
            if( selectedCommand.blink() <= 0 )
            {
                commandAction = selectedCommand.tag();
                selectedCommand = null;
                // DO_DECIDE is returned once per press, on the call where the blink reaches zero.
                action = DO_DECIDE;
            }
            else
            {
                action = DO_WAIT;
            }
        }
        else
        {
            // 2. Determine selected menu process
            JongCore.IS_VSTIMEUP(ap);
            
            point = getTouchPos( touchpoint );
            for( int i = 0; i < NUM_OF_JONG_COMMAND; i++ )
            {
                // Once a key matches, action is DO_WAIT, so the condition short-circuits and later
                // keys are not tested against the same touch.
                if( point != null && action == DO_NONE && cmdMenu[ i ].action( point ) )
                {
                    touchpoint.isUsed = true;
                    // Choosed command
                    if( cmdMenu[ i ].tag() == DO_CANCEL || cmdMenu[ i ].tag() == DO_PASS )
                    {
                        // Cancel-type command.
                        JongCore.playSE( App.g_app, MahjongResourceIF.SeResource.SE_CANCEL, false );
                    }
                    else
                    {
                        // Any other command.
                        JongCore.playSE( App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false );
                    }
                    selectedCommand = cmdMenu[ i ];
                    action = DO_WAIT;
                }
            }
        }

        return action;
    }
    
    
    // ------------------------------------------------------
    public void prepare(int bitVisible)
    {
        int i;
    
        float x = 435.f;

        bitCommand = bitVisible;
        selectedCommand = null;

        // Walking down from the last key places visible keys from right to left, starting at x 435
        // in steps of 90. With mask 0b1001, key 3 lands at 435 and key 0 at 345, so higher indices
        // stay on the right.
        for( i = NUM_OF_JONG_COMMAND - 1; i >= 0; i-- )
        {
            cmdMenu[ i ].prepare();
            // Labels are consecutive string resources starting at S_TXT_CHIEE, indexed by key.
            cmdMenu[ i ].setText( App.STR(MahjongResourceIF.StrResource.S_TXT_CHIEE.ordinal() + i ));
            cmdMenu[ i ].setIsVisible( (( 1 << i ) & bitVisible ) != 0 );
            if( cmdMenu[ i ].isVisible() )
            {
                cmdMenu[ i ].setPos( x, JONGCMD_YPOS );
                x -= 90.0f;
            }
        }
        
        commandAction = DO_NONE;
    }
    
    
    // ------------------------------------------------------
    public void draw(Graphics g)
    {
        int i;
        float rollAnime, roll;
        float scale;
        float rollAnimeRev;
        
        CGPoint pos;
        
        if( isVisible == true )
        {
            // Normal rings use 360 - clock%60*6 and cancel-type rings use clock%60*6, so the two
            // kinds turn in opposite directions, each making one full turn per 60 ticks.
            rollAnimeRev = (float)( App.g_clock % 60 * 6 );
            rollAnime = 360.0f - rollAnimeRev;

            for( i = 0; i < NUM_OF_JONG_COMMAND; i++ )
            {
                if( cmdMenu[ i ].isVisible() )
                {
                    pos = cmdMenu[ i ].pos();
                    g.glColor4f( 1, 1, 1, 1 );
                    g.drawTexAtCenter( App.TEXI( 66 ), pos.x, pos.y, 0.0f, 110.0f );
                    
                    roll = rollAnime;
                    if( i == DO_CANCEL || i == DO_PASS )
                    {
                        // Cancel-type command rotates reversely.
                    	roll = rollAnimeRev;
                        g.glColor4f( TouchableObj.COLOR3F_CANCEL[ 0 ], TouchableObj.COLOR3F_CANCEL[ 1 ], TouchableObj.COLOR3F_CANCEL[ 2 ], 1.0f );
                        g.drawTexAtCenter( App.TEXI( 68 ), pos.x, pos.y, roll, 100.0f );
                    }
                    else 
                    {
                        // Any Command
                        g.glColor4f( TouchableObj.COLOR3F_SELECTED[ 0 ], TouchableObj.COLOR3F_SELECTED[ 1 ], TouchableObj.COLOR3F_SELECTED[ 2 ], 1.0f );
                        g.drawTexAtCenter( App.TEXI( 67 ), pos.x, pos.y, roll, 100.0f );
                    }

                    scale = 100.0f;
                    if( cmdMenu[ i ].blink() != 0 )
                    {
                        // The label scale pulses between 80 and 120 while the key blinks; at
                        // clock%8 = 2 the angle is 90 degrees and the scale is 120.
                        scale = (float)( 100.0 + Math.sin( Util.DEG_TO_RAD( App.g_clock % 8 * 45 )) * 20.0 );
                    }
                    cmdMenu[ i ].gstring().drawScale = scale;
                    cmdMenu[ i ].gstring().drawAlign = 17;
                    g.glColor4f( 1, 1, 1, 1 );
                    g.drawGString( cmdMenu[ i ].gstring(), pos.x, pos.y );
                }
            }
        }
    }

    
    public int getCommandAction()
    {
        return commandAction;
    }

    public int getBitCommand()
    {
        return bitCommand;
    }

    public boolean IsVisible()
    {
        return isVisible;
    }

    public void setIsVisible( boolean isVisible )
    {
        this.isVisible = isVisible;
    }
}
