/*
 * Runs the in-game help screen: a back key and a row of page tabs drawn with the game's Graphics,
 * over a WebView that shows a localized HTML page from the app assets. prepare() must be called
 * each time the screen opens; it records the owner view, selects the info page and starts loading
 * it. Each frame, action() reads the touch and draw() paints the keys, a white page area and a
 * loading spinner. The WebView is attached beside the owner view in its parent layout once a page
 * finishes loading, and is detached by finish() or suspend(); those layout changes are posted
 * through the activity's handler.
 */
package jp.co.fenbenia.app.customviews;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import jp.co.fenbenia.app.AppActivity;
import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.def.MahjongSysIF;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.app.touch.RadioButton;
import jp.co.fenbenia.app.touch.TouchPanel;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;

/**
 * The class of help processing.
 */
public class HelpView implements JongCoreIF
{
    // ----
    // Help page
    // ----
    public RadioButton[]                  helpPage = new RadioButton[MahjongSysIF.HelpPage.NUM_OF_HELPPAGE.ordinal()];  // Go to this page by key.
    /**
     * Key that is playing its press blink. While it is non-null and still blinking, action() only
     * advances the blink and ignores touches.
     */
    public TouchPanel                     blinkTouch;
    /**
     * Index of the page being shown. It is compared with the radio tags, so tapping the tab that
     * is already shown does nothing.
     */
    private int                           pageHelp;         // Current help page of show.
    /**
     * True from loadHelp() or finish() until the WebView reports the page finished. While it is
     * set, tab touches are dropped and draw() shows the spinner.
     */
    private boolean                       isLoading;        // Whether is loading of html file.
    private TouchPanel                    touchBack;        // Back key
    
    
    // ----
    // Webview
    // ----
    private WebView                         viewHelp;
    
    
    // ----
    // Work
    // ----
    private View                            ownerView;
    
    
    
    // ------------------------------------------------------
    /**
     * Constructor
     * 
     * @param view
     *            the view has help.
     */
    public HelpView(View view)
    {
        ownerView = view;
        // init() clears ownerView again at its end, so ownerView is only set between prepare() and
        // finish().
        init();
    }
    
    
    // ------------------------------------------------------
    /**
     * Destructor
     */
    public void destroy()
    {
        int i;

        // Releases every key. Afterwards helpPage is null, so no other method may be called on
        // this object.
        for ( i = 0; i < helpPage.length; i++ )
        {
            helpPage[i].destory();
        }

        if (touchBack != null)
        {
            touchBack.destory();
        }
        if (blinkTouch != null)
        {
            blinkTouch.destory();
        }

        touchBack = null;

        viewHelp = null;
        
        ownerView = null;
        
        helpPage = null;
        blinkTouch = null;
    }


    // ----------------------------------------------------------------------------------------------
    // Initialize help
    // ----------------------------------------------------------------------------------------------

    // ------------------------------------------------------
    private void init()
    {
        int i;
        float x;
        
        /// Push key.
        touchBack = new TouchPanel();
        // Touch range of 20 around (22,22), the top-left corner above the page area.
        touchBack.setRangeLength(20.0f);
        touchBack.setPos(22.0f, 22.0f);

        /// Simple layout.
        viewHelp = new WebView(App.g_app.context);
        viewHelp.setBackgroundColor(Color.WHITE);
        viewHelp.getSettings().setBuiltInZoomControls(false);
        // The page area is x 0, y 44, 480 by 276 in screen units, the same rectangle that draw()
        // fills white underneath.
        viewHelp.setLayoutParams(Util.makeScreenRLayout(0.0f, 44.0f, 480.0f, 276.0f));
        viewHelp.setWebViewClient(new WebViewClient()
        {
            public void onPageFinished(WebView view, String url) 
            {
                // The WebView is attached only while an owner is set and the view has no parent
                // yet. A reload after a tab change therefore does not add it twice, and a page
                // that finishes after finish() stays hidden.
                if ( ownerView != null ) 
                {
                    if ( viewHelp.getParent() == null ) 
                    {
                        setHelpVisible(true);
                    }
                }
                // Clearing the flag re-enables tab touches and stops the spinner.
                isLoading = false;
            }
        });

        /// Grouping radio button.
        x = 444 - (MahjongSysIF.HelpPage.NUM_OF_HELPPAGE.ordinal() - 1) * 70;
        // Tabs sit 70 apart, starting at 444 - (N-1)*70, so the last of N tabs always lands at x
        // 444; with three tabs the positions would be 304, 374 and 444.
        for ( i = 0; i < MahjongSysIF.HelpPage.NUM_OF_HELPPAGE.ordinal(); i++ )
        {
            helpPage[i] = new RadioButton();
            helpPage[i].setTag(i);
            helpPage[i].setRangeCenter(30.0f, 20.0f);
            helpPage[i].setPos(x, 22.0f);
            if ( i > 0 )
            {
                // Links each button to the next; action() and draw() call the group methods only
                // on helpPage[0].
                helpPage[i - 1].setNext(helpPage[i]);
            }
            x += 70.0f;
        }
        
        // Owner view is set again in prepare().
        ownerView = null;
    }


    // ------------------------------------------------------
    /**
     * Set visible of Html view.
     */
    private void setHelpVisible(final boolean is_visible)
    {
        // The work is posted to the handler created in the activity's onCreate, so the view
        // changes run on that handler's thread. ownerView is read when the runnable runs, not when
        // it is posted.
        AppActivity.handler.post( new Runnable()
        {
           
            public void run() 
            {
                RelativeLayout layout;

                layout = (RelativeLayout) viewHelp.getParent();
                if ( is_visible && ownerView != null )
                {
                    // Add view.
                    if ( layout != null ) 
                    {
                        // The WebView is removed from any current parent before it is added,
                        // because an Android view cannot have two parents.
                        layout.removeView(viewHelp);
                    }
                    // The owner's parent must be a RelativeLayout. The WebView is added as its
                    // last child, after the owner view.
                    layout = (RelativeLayout) ownerView.getParent();
                    layout.addView(viewHelp);
                }
                else
                {
                    // Remove view.
                    if ( layout != null )
                    {
                        layout.removeView(viewHelp);
                    }
                }
            }
        });
    }


    // ----------------------------------------------------------------------------------------------
    // Operating help view
    // ----------------------------------------------------------------------------------------------

    // ------------------------------------------------------
    /**
     * Load help page.
     * 
     * @param helppage
     *            HelpPage id.
     */
    public void loadHelp(int helppage)
    {
        String helpfile;        // File name
        String helpDir;
        isLoading = true;

        helpDir = "//android_asset/help/";
        if ( App.g_app.config.language == MahjongSysIF.LanguageType.LANGUAGE_JAPANEASE.ordinal() )
        {
            helpfile = "help" + helppage + "_jp.html";
        } else
        {
            helpfile = "help" + helppage + "_en.html";
        }
        // Wide viewport with overview mode makes the page fit the width of the view.
        viewHelp.getSettings().setUseWideViewPort(true);
        viewHelp.getSettings().setLoadWithOverviewMode(true);
        viewHelp.loadUrl("file:/" + helpDir + helpfile);
    }


    // ------------------------------------------------------
    /**
     * Finish help.
     */
    public void finish()
    {
        // Sets loading so tab touches stay ignored, posts the removal, then drops the owner so
        // that a late onPageFinished or resume() cannot reattach the view.
        isLoading = true;
        setHelpVisible( false );
        ownerView = null;
    }
    

    // ------------------------------------------------------
    /**
     * Suspend.
     */
    public void suspend()
    {
        setHelpVisible( false );
    }


    // ------------------------------------------------------
    /**
     * Resume.
     */
    public void resume()
    {
        // The view is reattached only if an owner is still set when the posted runnable runs, so
        // resume() after finish() shows nothing.
        setHelpVisible( true );
    }


    // ------------------------------------------------------
    /**
     * Get touch pos if touch down or move at this frame. If no input, it return null.
     *   
     * @param touchpoint : Touched screen data.
     * @return Floating Coordinate of touched.
     */
    public CGPoint getTouchPos(TouchPoint touchpoint)
    {
        // Status 1 is touch up.
        if (touchpoint != null && !touchpoint.isUsed && touchpoint.count > 0 && touchpoint.status != TouchPoint.TOUCHEV_RELEASE) 
        {
            // Only the first pointer counts, and only when the touch is not marked used and is not
            // a release.
            return touchpoint.point[0];
        }
        return null;
    }


    // ------------------------------------------------------
    /**
     * Action and update help form.
     * 
     * @param touchpoint
     *            Touched screen data.
     * @return This action is finished.
     */
    public boolean action(TouchPoint touchpoint)
    {
        CGPoint point;
        RadioButton checker = null;
        boolean isFinished = false;

        // While a key blinks, touches are not read. Each call advances the blink one step through
        // action(null).
        if (blinkTouch != null && blinkTouch.blink() > 0)
        {
            blinkTouch.action(null);
            if ( blinkTouch.blink() <= 0 )
            {
                if (blinkTouch == touchBack)
                {
                    // Return to menu.
                    blinkTouch = null;
                    // Only the end of the back key's blink ends the help; when a tab's blink ends,
                    // blinkTouch is just cleared.
                    isFinished = true;
                }
                blinkTouch = null;
            }
        }
        else
        {
            /// When not pushing key, check touched key.
            point = getTouchPos( touchpoint );
            if (point != null && touchBack.action(point))
            {
                // finish() hides the page at once, but action() returns true only after the back
                // key stops blinking.
                finish();
                JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
                // Marking the touch used makes getTouchPos() ignore it afterwards.
                touchpoint.isUsed = true;
                blinkTouch = touchBack;
            } 
            else
            {
                /// While help is loading, ignore touches on keys other than 'back'.
                if (isLoading)
                {
                    // The point is nulled instead of skipping the call, so the group still runs
                    // this frame, just without a touch.
                    point = null;
                }
               
                checker = helpPage[0].actionGroup(point);
                // A tap on another tab starts its blink and loads its page straight away.
                if (checker != null && checker.tag() != pageHelp)
                {
                    isLoading = true;
                    JongCore.playSE(App.g_app, MahjongResourceIF.SeResource.SE_DECIDE, false);
                    touchpoint.isUsed = true;
                    blinkTouch = checker;
                    pageHelp = blinkTouch.tag();
                    loadHelp(pageHelp);
                }
            }
        }
        return isFinished;
    }


    // ------------------------------------------------------
    /**
     * Draw help form.
     */
    public void draw(Graphics g)
    {
        float scale;
        CGPoint pos;
        
        // Opengl reset.
        g.glColor4f(1, 1, 1, 1);

        /// Back key.
        if (touchBack.isVisible())
        {
            scale = 100.0f;
            pos = touchBack.pos();
            if (touchBack.blink() != 0)
            {
                // clock%8*45 steps through 0..315 degrees, so the scale swings between 80 and 120;
                // at clock%8 = 2 the angle is 90 degrees and the scale is 80.
                scale = 100.0f - Util.sinf(Util.DEG_TO_RAD(App.g_clock % 8 * 45)) * 20.0f;
            }
            g.drawTexAtCenter(App.TEXI(37), pos.x, pos.y, 0, scale);
        }

        /// Help nav.
        g.setColor(255, 255, 255);
        // White fill under the WebView area, visible while no page is attached.
        g.fillRect(0, 44, 480, 276);
        
        /// Rotate circle.
        if (isLoading)
        {
            // Opengl Blending Start
            Graphics.BLEND_ALPHA();
            // Alpha rises from 0.2 to 0.5 and falls back as clock%60*3 runs over 0..177 degrees.
            // The angle 360 - clock%60*6 turns the texture once every 60 ticks.
            g.glColor4f(0, 0, 0, 0.2f + Util.sinf(Util.DEG_TO_RAD(App.g_clock % 60 * 3)) * 0.3f);
            g.drawTexAtCenter(App.TEXI(1), 240.0f, 185.0f, 360 - (App.g_clock % 60 * 6), 100.0f);
            Graphics.BLEND_NORMAL();
        }

        /// Help pager.
        g.glColor4f(1, 1, 1, 1);
        for (int i = 0; i < MahjongSysIF.HelpPage.NUM_OF_HELPPAGE.ordinal(); i++)
        {
            pos = helpPage[i].pos();
            g.drawTexAtCenter(App.TEXI(65), pos.x, pos.y, 0, 88.0f);
        }
        helpPage[0].drawGroup(g);
    }


    // ------------------------------------------------------
    /**
     * Prepare help form. Must call when activate form.
     * 
     * @param baseview
     *            The view that owned this help.
     */
    public void prepare(View baseview)
    {
        int i;

        touchBack.prepare();
        
        ownerView = baseview;
        // Every opening starts again at the info page.
        pageHelp = MahjongSysIF.HelpPage.HELPPAGE_INFO.ordinal();
        for (i = 0; i < MahjongSysIF.HelpPage.NUM_OF_HELPPAGE.ordinal(); i++)
        {
            helpPage[i].prepare();
            // Tab labels are consecutive string resources starting at S_HELP_INFO, one per page
            // index.
            helpPage[i].setText(App.STR(MahjongResourceIF.StrResource.S_HELP_INFO.ordinal() + i));
            helpPage[i].gstring().drawScale = 70.0f;
            // Only the tab whose tag equals the start page begins selected.
            helpPage[i].setIsSelected(helpPage[i].tag() == pageHelp);
            helpPage[i].setBlinkMax(15);
        }
        loadHelp(pageHelp);
        // Clears any blink left from an earlier session, so action() reads touches at once.
        blinkTouch = null;
    }
}
