package jp.co.fenbenia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.extension.ad.AdActivity;
import jp.co.fenbenia.foundation.ActivityInformation;
import jp.co.fenbenia.foundation.Util;

/**
 * Main Activity class.
 *
 */
public class AppActivity extends AdActivity implements MahjongResourceIF
{
	// ----
	// Member variable
	// ----
	public static Handler handler;
    
    
    // ----
    // Peculiar variable
    // ----  
    static AppActivity  appActivity = null;
    
    
    // ----
    // Operation variable
    // ----
    private ActivityInformation actinfo = null;
    private RelativeLayout layout = null;
    private boolean isActive;
    private AppView appView;
	
    
    // ======================================================
    // Accessor for application(Singleton)
    // ======================================================
    
    // ------------------------------------------------------
    /**
     * Return whether activity is active.
     * When activity lives, it become true.
     *   
     * @return	this activity is active
     */
    public boolean isActive()
    {
        return isActive;
    }
    

    // ------------------------------------------------------
    /**
     * Get instance.
     *   
     * @return	application instance(AppActivity)
     */
    public static AppActivity getInstance()
    {
        return appActivity;
    }

    

    // ======================================================
    // Interface for activity(Event driven)
    // ======================================================

    // ------------------------------------------------------
    /**
     * Activity state : Create.
     * Called when this activity created.
     *   
     * @param savedInstanceState	saved bundle data (from pause/stop state)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// Static handle returned by getInstance(). It stays null until the first onCreate, and
    	// each new instance replaces the previous one.
    	appActivity = this;
		actinfo = ActivityInformation.getInstance(this);
		// Created on the thread running onCreate, so anything posted to this static handler runs
		// there. HelpView changes its views only through it. It is replaced each time an activity
		// is created.
		handler = new Handler();
		
		appView = new AppView( this );
		// Frames are rendered only on request, not continuously.
		appView.setRenderMode( GLSurfaceView.RENDERMODE_WHEN_DIRTY );
		
		/// Make layout ---
		layout = new RelativeLayout(this);
		layout.addView(appView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		
		/// Starting ad ---
		if ( Util.isFreeApp(this) )
		{
            super.initAd( handler );
            // Banner ad only in the free build. It is placed 200 units below the screen offset, in
            // the scaled layout coordinates.
            super.addBannerAd(layout, Util.RLayoutMakeScale(actinfo.transX, actinfo.transY + 200.0f, BANNERAD_WIDTH, BANNERAD_HEIGHT, actinfo.pixPerScale));
		}
		/// end ad ---
	
		isActive = true;
    }
    

	// ------------------------------------------------------
    /**
     * Activity state : Restart.
     * Called when activity lives if already(once) created.
     * [Created] -> (Terminate) -> onRestart -> onStart -> onResume -> [Running] 
     *   
     */
    @Override
    protected void onRestart()
    {
    	// Point the shared information object at this instance again before the framework
    	// continues restarting.
    	actinfo.setContext(this);
    	super.onRestart();
    }
	

	// ------------------------------------------------------
    /**
     * Activity state : Start.
     * Called when activity will be on screen.
     * [Stopped] -> onRestart -> onStart -> onResume -> [Running]
     *   
     */
    @Override
    protected void onStart()
    {
    	actinfo.setContext(this);
    	super.onStart();
    }
	

	// ------------------------------------------------------
    /**
     * Activity state : Resume.
     * Called when activity will be on screen to interact.
     * [Started] -> onResume -> [Running]
     *   
     */
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// The GL view resumes after the activity has resumed, the reverse order of onPause.
    	appView.resume();
    }
	

	// ------------------------------------------------------
    /**
     * Activity state : Pause.
     * Called when activity will be off screen.
     * [Running] -> onPause -> [Resumed]
     * If activity stops, it is to be next [Stopped] mode immediately.
     * And also, if this activity become visible again, it is to be [Started] and [Running].
     *   
     */
    @Override
    protected void onPause()
    {
    	super.onPause();
    	// The GL view is suspended whenever the activity leaves the foreground.
    	appView.suspend();
    }
    

	// ------------------------------------------------------
    /**
     * Activity state : Stop.
     * Call when activity will be off screen.
     * [Resume] -> onStop -> [Stopped]
     *   
     */
    @Override
    protected void onStop()
    {
    	super.onStop();
    }
    

	// ------------------------------------------------------
    /**
     * Activity state : Destroy.
     * Call when activity destroyed.
     * [Stopped] -> Dispose -> [Destroyed]
     *   
     */
    @Override
    protected void onDestroy()
    {
    	// Release the view before the activity is torn down.
    	appView.terminate();
    	super.onDestroy();
    }


    // ======================================================
    // Interface for key event 
    // ======================================================
	
    // ------------------------------------------------------
    /**
     * When received a key event, it call first and handled as many as possible responses.
     *   
     * @param event : Key event structure(Down/Up, KeyCode, ...)
     * @return true : Received is consumed and no more event has been passed
     */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		boolean status = false;
	    
	    // Only the back key is intercepted. Every other key, and a back event not consumed, falls
	    // through to the default dispatch.
	    switch (event.getKeyCode()) 
	    {
		    case KeyEvent.KEYCODE_BACK:
		        status = onKeyEventBack(event);
		        break;
	    }
	    if (status) {
	        return true;
	    }
	    
	    return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 戻るキーが押されたときの処理（アプリを終了するか否か）
	 * @param event キーイベント
	 * @return 処理したか否か
	 */
    private boolean onKeyEventBack(KeyEvent event)
    {
        // The dialog opens only on key down. The matching key up still returns true below, so the
        // default back handling, which would close the activity, never runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) 
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            if ( Util.isFreeApp(this) )
            {
                dialog.setIcon(RES_IMG_ICON_LITE);
            }
            else
            {
                dialog.setIcon(RES_IMG_ICON);
            }
            dialog.setTitle(RES_STR_CAP_QUIT);
            dialog.setMessage(RES_STR_MSG_QUIT);
            dialog.setPositiveButton(RES_STR_YES,  new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialogInterface, int which)
                {
                    dialogInterface.dismiss();
                    // The activity closes only through the Yes button.
                    finish();
                }
            });
            dialog.setNegativeButton(RES_STR_NO, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialogInterface, int which)
                {
                	dialogInterface.dismiss();
                }
            });
            
            // The back key or an outside touch cannot dismiss the dialog. The user must answer Yes
            // or No.
            dialog.setCancelable(false);
            dialog.show();
        }
        return true;
    }
}
