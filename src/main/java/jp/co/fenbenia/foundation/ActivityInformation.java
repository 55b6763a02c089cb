/*
 * Computes and keeps one shared set of screen metrics. getInstance builds an instance for a
 * Context, and the constructor fits a 320x480 logical view (480x320 when the screen is wider than
 * tall) to the display, centers it, and records the SDK string and the debuggable flag. The
 * results are also stored as CGRect screen and application frames for iOS-style callers.
 * currentInfo returns the latest instance without creating one.
 */
package jp.co.fenbenia.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import jp.co.fenbenia.ios.CGRect;
import jp.co.fenbenia.ios.IOSDefineIF;

public class ActivityInformation implements IOSDefineIF {

	private Context context;
	/**
	 * Shared instance; null until getInstance first runs, so currentInfo can return null before
	 * then.
	 */
	private static ActivityInformation activityInfo = null;
	
	public static final int BASIC_WIDTH = 320;
	public static final int BASIC_HEIGHT = 480;
	
	public int pixFullWidth;
	public int pixFullHeight;
	public float viewWidth;//行列の計算で使用。320or480
	public float viewHeight;//行列の計算で使用。480or320
	public float fullWidth;
	public float fullHeight;
	
	public float pixPerScale;//倍率(pixel per point) contentScalefactor
	
	public int pixViewWidth;
	public int pixViewHeight;
	
	public int pixTransX;
	public int pixTransY;
	public float transX;
	public float transY;
	public String versionOS;
	
	//デバッグ用
	//Androidは用意されていない.フラグ的にここで計算する
	public boolean isDebuggable = false;
	
	//IOS用
	private CGRect frameApplication = new CGRect();//アプリの大きさ
	private CGRect frameScreen = new CGRect();//スクリーンの大きさ
	
	public static ActivityInformation currentInfo(){
		return activityInfo;
	}
	
	
	public Context context(){
		return context;
	}  

	public void setContext(Context context){
		this.context = context;
	}  
	
    /**
     * Builds a new instance whenever the passed Context is a different object from the cached
     * one's, so the metrics follow the latest Activity; the same Context gets the cached instance.
     */
    public static ActivityInformation getInstance(Context ctx){
        if(activityInfo == null){
        	activityInfo = new ActivityInformation(ctx);
        }
        else{
        	if(activityInfo.context()!=ctx){
            	activityInfo = new ActivityInformation(ctx);
        	}
        }

        return activityInfo;
    }
	
    private ActivityInformation(Context ctx){
    	
    	context = ctx;
    	// Registers itself only when no instance exists yet; when getInstance replaces an
    	// instance, getInstance's own assignment does that.
    	if(activityInfo == null){
    		activityInfo = this;
    	}
    	
    	setViewScales(ctx);
    	
    	versionOS = Build.VERSION.SDK;
    	
        isDebuggable = false;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            // Tests the FLAG_DEBUGGABLE bit of this package; any lookup failure leaves the flag
            // false.
            isDebuggable = ( 0 != ( appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
        } catch (Exception e) {
        }
    	
    	//ログモード
    	Util.log("!!!!", "____________________ start log mode ____________________");
    }

    /**
     * ctx must be an Activity or the cast throws ClassCastException. Example for an 800x480
     * screen: view 480x320, fitheight 720 is not above 800, so scale 480/320=1.5, pixView 720x480,
     * full 533.3x320, pixTrans (40,0), trans (26.7,0).
     */
    private void setViewScales(Context ctx){
    	//倍率
    	Display disp = ((Activity)ctx).getWindowManager().getDefaultDisplay();
    	DisplayMetrics dm = new DisplayMetrics();
    	disp.getMetrics(dm);
    	
    	//フルサイズの取得・設定(画面サイズ)
    	pixFullWidth = dm.widthPixels;//WVGA:800      HVGA:480
    	pixFullHeight = dm.heightPixels;//WVGA:480      HVGA:320
    	
    	viewWidth = BASIC_WIDTH;//行列の計算で使用。320or480
    	viewHeight = BASIC_HEIGHT;//行列の計算で使用。480or320
    	
    	if(pixFullWidth > pixFullHeight){
    		viewWidth = BASIC_HEIGHT;
    		viewHeight = BASIC_WIDTH;
    	}
    	
    	
    	pixPerScale = dm.density;// xperiaSO-03C:1.5f    emura800*480:1.0f

    	
    	//fitwidth or fitheight
    	float fitheight = 1.0f;
    	fitheight = pixFullHeight*viewWidth/viewHeight;

    	// fitheight is the width the view would take if fitted to the full screen height; when
    	// that exceeds the real width, the view is fitted to the width instead.
    	if(fitheight > pixFullWidth){//fit widthの場合
    		pixPerScale = pixFullWidth/viewWidth;
    	}
    	else{//fit height
    		pixPerScale = pixFullHeight/viewHeight;
    	}
    	
    	pixViewWidth = (int)(viewWidth*pixPerScale);
    	pixViewHeight = (int)(viewHeight*pixPerScale);
    	
    	fullWidth = pixFullWidth/pixPerScale;
    	fullHeight = pixFullHeight/pixPerScale;
    	
    	//センター位置
    	pixTransX = (pixFullWidth - pixViewWidth)/2;
    	pixTransY = (pixFullHeight - pixViewHeight)/2;
    	
    	transX = pixTransX/pixPerScale;
    	transY = pixTransY/pixPerScale;

    	//IOS用
    	setScreenFrame(CGRect.CGRectMake(0,0,fullWidth,fullHeight));
    	setApplicationFrame(CGRect.CGRectMake(transX,transY,viewWidth,viewHeight));
    }
	
	//IOS機能用
	public CGRect applicationFrame(){
		return this.frameApplication.clone();
	}
	
	public void setApplicationFrame(CGRect frame){
		this.frameApplication = frame.clone();
	}
	
	public CGRect screenFrame(){
		return this.frameScreen.clone();
	}
	
	public void setScreenFrame(CGRect frame){
		this.frameScreen = frame.clone();
	}
    
}
