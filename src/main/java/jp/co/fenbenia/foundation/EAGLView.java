/*
 * Base GLSurfaceView that is its own renderer: each onDrawFrame hands the frame to the subclass's
 * run, and an optional ClockHandler calls requestRender every clockInterval milliseconds. The
 * constructor computes a fitted, centered 320x480 logical view and parses the Android release
 * number. createOffScreen builds an offscreen target (a power-of-two RGBA texture plus framebuffer
 * and renderbuffer names from NativeLib), layoutSubviews rebuilds it and destroyOffScreen frees
 * it. captureScreen copies the current framebuffer into that texture, and the renderOffScreen
 * methods draw it back with glDrawTexiOES. The GL calls need a current GL context on the calling
 * thread.
 */
package jp.co.fenbenia.foundation;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public abstract class EAGLView extends GLSurfaceView  implements GLSurfaceView.Renderer {

	protected Context context;

    public static final float RECOMMEND_VERSION = 2.2f;

	public static final int BASIC_WIDTH = 320;
	public static final int BASIC_HEIGHT = 480;
	public static final int USE_OFFSCREEN_BUFFER = 1;
	public static final int USE_OFFSCREEN_FBO = 1;
	public static final int USE_DEPTH_BUFFER = 1;
	/**
	 * Each GL object name sits in a one-element array so it can be passed to the glGen and
	 * glDelete calls; 0 means not allocated.
	 */
	protected int[] offTexName;				//オフスクリーンテクスチャ
	protected int[] offFrameBuffer;			//オフスクリーンフレームバッファオブジェクト
	protected int[] offDepthBuffer;			//オフスクリーンデプスバッファオブジェクト
	/**
	 * Side length in texels of the square offscreen texture; 0 means no offscreen target exists.
	 */
	protected int offTexSize;
	private ClockHandler clockHandler;		//定期ディスプレイ書き換え
	public int clockInterval;                    //実行間隔単位はms ,0:Noexec
	/**
	 * Last interval given to setClockInterval, which startClock restores after stopClock has
	 * zeroed clockInterval.
	 */
	private int clockBackup;
	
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
	
	
	public float version;
	

	public abstract void run(GL10 gl);
	public abstract void onSurfaceCreated(GL10 gl, EGLConfig config);
	public abstract void onSurfaceChanged(GL10 gl, int width, int height);

	//------------------------
	//inner class
	//------------------------//------------------------
	class ClockHandler extends Handler{
		public void handleMessage(Message msg){
			// Re-posts itself after each redraw, so one message keeps a redraw loop running until
			// clockInterval drops to 0.
			if(clockInterval>0){
				requestRender();
				sendMessageDelayed(obtainMessage(0), clockInterval);		//obtainMessageを使用
			}
		}
	}
	//------------------------

	public EAGLView(Context context) {
	    super(context);
	    // Registers this view as its own renderer, so the GL thread calls onSurfaceCreated,
	    // onSurfaceChanged and onDrawFrame on it.
	    this.setRenderer(this);
	    this.init();

	    this.context = context;
	    
		//倍率
		Display disp = ((Activity)context).getWindowManager().getDefaultDisplay();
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
		// Portrait 480x800 example: view 320x480, fitheight 800*320/480=533.3 exceeds 480, so fit
		// width: scale 1.5, pixView 480x720, pixTrans (0,40), full 320x533.3, trans (0,26.7).
		fitheight = pixFullHeight*viewWidth/viewHeight;

		if(fitheight > pixFullWidth){//fit widthの場合
			pixPerScale = pixFullWidth/viewWidth;
		}
		else{//fit height
			pixPerScale = pixFullHeight/viewHeight;
		}
		
		pixViewWidth = (int)(viewWidth*pixPerScale);
		pixViewHeight = (int)(viewHeight*pixPerScale);
		
		//センター位置
		pixTransX = (pixFullWidth - pixViewWidth)/2;
		pixTransY = (pixFullHeight - pixViewHeight)/2;
		
		fullWidth = pixFullWidth/pixPerScale;
		fullHeight = pixFullHeight/pixPerScale;
		transX = pixTransX/pixPerScale;
		transY = pixTransY/pixPerScale;
	
		String release = Build.VERSION.RELEASE;
		// Keeps at most the first three characters of the release string, e.g. 2.3.4 gives 2.3f
		// and 10 gives 10f; a prefix that is not a number makes Float.valueOf throw
		// NumberFormatException here.
		version = Float.valueOf(release.substring(0,Math.min(3, release.length())));
	
	}
	
	private void init(){
		this.offTexName = new int[1];
		this.offFrameBuffer = new int[1];
		this.offDepthBuffer = new int[1];
		offTexSize = 0;
		
		// Default redraw interval of 16 ms, also saved as the backup that startClock restores.
		clockInterval = 16;
		clockBackup = clockInterval;
	}

	/**
	 * Frees the old offscreen target first when offTexSize shows one exists, then builds a new
	 * one; must run with the GL context current.
	 */
	public void layoutSubviews(){
	    if(offTexSize!=0){
	    	destroyOffScreen();
	    }
	    createOffScreen();
	}

	public boolean createOffScreen(){
		boolean ret = false;
	
	//--------------------------------
	//テクスチャ作成
	//--------------------------------
	//テクスチャオブジェクトのサイズは、２の乗数ITにする
	//Textureクラスの処理後でも有効です。
	//否なサイズは小さい事が前提。描画に若干時間かかる。
	//スプライト処理の方がいいか。
	
	//テクスチャの最大サイズを取得する
	//裏描画用のテクスチャ名とバッファ名をとってくる
	
		int[] maxTex = new int[1];
		IntBuffer textureMax = Util.makeIntBuffer(maxTex);
		
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE,textureMax );
		textureMax.get(maxTex);
		
		//スクリーンサイズの大きい数値より大きいまたＩコールで、一番に近い値にする
		offTexSize = maxTex[0];
		// Picks the smallest power of two, from 2 up, that covers both screen sides, e.g. 800x480
		// gives 1024; if none up to GL_MAX_TEXTURE_SIZE fits, the maximum itself is kept.
		for(int i=2;i<=maxTex[0];i*=2){
	        if((i>=pixFullWidth)
	            &&(i>=pixFullHeight)){
	            offTexSize = i;
	            break;
	        }
		}

		//テクスチャ名を作成
		GLES10.glGenTextures(1, this.offTexName, 0);
		//テクスチャをバインド（これから設定するテクスチャはコレ、ですよと指定）
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, this.offTexName[0]);
		//バインドしたテクスチャのパラメータ指定
		//横方向の両端処理を指定（GL_CLAMP_TO_EDGE：端の色をそのまま続ける）
		GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
		//縦方向
		GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);	
		
		//透過ありのパラメータ
		GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
		// Nearest filtering is the default; the AA draw methods switch to linear only for their
		// own draw and then set nearest back.
		GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);

		//------------------------------------------------
		//テクスチャ用メモリ確保
		//------------------------------------------------
		GLES11.glTexImage2D(GLES10.GL_TEXTURE_2D,
		                        0,
		                        GLES10.GL_RGBA,
		                        this.offTexSize,
		                        this.offTexSize,
		                        0,
		                        GLES10.GL_RGBA,
		                        GLES10.GL_UNSIGNED_BYTE,
		                        null);
		
		//バインド解除（設定終了＞以降の処理で間違って書き込まないように）
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, 0);
		
		// Both constants are 1, so this block always runs: it passes the texture name and size to
		// NativeLib and stores the returned framebuffer and renderbuffer names.
		if(USE_OFFSCREEN_FBO==1||USE_DEPTH_BUFFER == 1){
			//フレームバッファ生成
				this.offFrameBuffer[0] = NativeLib.frameBuffMethods(this.offFrameBuffer[0],this.offTexName[0]);
				this.offDepthBuffer[0] = NativeLib.renderBuffMethods(this.offDepthBuffer[0],this.offTexSize,this.offTexSize);
				
				// Returns true only when the framebuffer status is complete, and only in that case
				// are the bindings reset to 0.
				if(NativeLib.checkFBStatus() == GLES11Ext.GL_FRAMEBUFFER_COMPLETE_OES){
					//バインドを戻す
					NativeLib.bindFB(0);
					NativeLib.bindRB(0);
					ret = true;
				}
		}

		return ret;
	}

	/**
	 * Deletes each object whose name is nonzero and zeroes that name, so a second call does
	 * nothing; offTexSize 0 tells layoutSubviews nothing is left.
	 */
	public void destroyOffScreen(){
	    //TEXTURE削除
	    if(this.offTexName[0]!=0){
	        GLES10.glDeleteTextures(1,this.offTexName,0);
	    	this.offTexName[0] = 0;
	    }
	    if(this.offFrameBuffer[0]!=0){
	    	NativeLib.deleteFB(this.offFrameBuffer[0]);
	    	this.offFrameBuffer[0] = 0;
	    }
	    if(this.offDepthBuffer[0]!=0){
	    	NativeLib.deleteRB(this.offDepthBuffer[0]);
	    	this.offDepthBuffer[0] = 0;
	    }
	    this.offTexSize = 0;
	}

	//定期ディスプレイ書き換え共通処理
	//実行間隔単位はms
	public void startClock(){							//Handler実行開始
		// Restores the interval saved by setClockInterval. Does nothing until setClockInterval has
		// created the handler, and removes any pending tick first so only one redraw loop runs.
		this.clockInterval = this.clockBackup;
		if((clockInterval>0)&&(clockHandler!=null)){
			clockHandler.removeMessages(0);		//動いている時計は止めてから
			clockHandler.sendMessageDelayed(clockHandler.obtainMessage(0), clockInterval);
		}
	}
	public void stopClock(){							//Handler実行停止
		// Only zeroes the interval; the next tick sees 0 and does not re-post, which ends the
		// loop.
		this.clockInterval = 0;
	}
	/**
	 * Sets and saves the interval and creates the handler on first use, without starting it; the
	 * Handler binds to the calling thread's Looper, so that thread must have one.
	 */
	public void setClockInterval(int interval){		//Handler実行間隔
		this.clockInterval = interval;
		this.clockBackup = this.clockInterval;
		
		if(this.clockHandler == null){
			this.clockHandler = new ClockHandler();
		}
	}

	//スクリーンをオフスクリーンに送る
	public void captureScreen(int x,int y,int sx,int sy,GL10 gl){
		//テクスチャーをバインド
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.offTexName[0]);
		// Replaces level 0 of the offscreen texture with an sx by sy RGBA copy of the current
		// framebuffer, read from (x,y).
		gl.glCopyTexImage2D(GL10.GL_TEXTURE_2D, 0,GL10.GL_RGBA,x,y,sx,sy,0);
	}
	
	//オフスクリーンバッファから描画
	public void renderOffScreen(int x,int y,int sx,int sy,IntBuffer rect,GL10 gl){
		//テクスチャを一度読み込む
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		// The caller's rect buffer supplies the crop region in texels as x, y, width, height;
		// glDrawTexiOES then draws that region at window position (x,y), sized sx by sy.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.offTexName[0]);
		((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, rect);
		((GL11Ext)gl).glDrawTexiOES(x,y,0,sx,sy);
	}

	public void renderOffScreen(float x,float y,float w,float h,float rx,float ry,float rw,float rh,GL10 gl){
		//テクスチャを一度読み込む
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.offTexName[0]);
		// The int casts truncate the float arguments, e.g. 10.9 becomes 10.
		int[] rect = new int[]{(int)rx,(int)ry,(int)rw,(int)rh};
		((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, Util.makeIntBuffer(rect));
		((GL11Ext)gl).glDrawTexiOES((int)x,(int)y,0,(int)w,(int)h);
	}

	public void renderOffScreen(GL10 gl){
		//テクスチャを一度読み込む
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.offTexName[0]);
		// Crops the whole texture and draws it at the origin at its own size, one texel per pixel.
		int[] rect = new int[]{0,0,offTexSize,offTexSize};
		((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, Util.makeIntBuffer(rect));
		((GL11Ext)gl).glDrawTexiOES(0,0,0,offTexSize,offTexSize);
	}

	public void renderOffScreenAA(int x,int y,int sx,int sy,GL10 gl){
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		// Switches to linear filtering so the scaled draw is smoothed, then sets nearest back to
		// match what createOffScreen set.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.offTexName[0]);
		((GL11)gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		((GL11)gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        int[] rect = new int[]{0,0,offTexSize,offTexSize};
        ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, Util.makeIntBuffer(rect));
		((GL11Ext)gl).glDrawTexiOES(x,y,0,sx,sy);
        ((GL11)gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        ((GL11)gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	}

	public void renderOffScreenAA(int x,int y,int sx,int sy,int sxs,int sys,int sxx,int sxy,GL10 gl){
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.offTexName[0]);
		((GL11)gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		((GL11)gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        // Same as the other AA draw, but the crop rectangle comes from the caller as (sxs, sys,
        // sxx, sxy) instead of covering the whole texture.
        int[] rect = new int[]{sxs,sys,sxx,sxy};
        ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, Util.makeIntBuffer(rect));
		((GL11Ext)gl).glDrawTexiOES(x,y,0,sx,sy);
        ((GL11)gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        ((GL11)gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	}
	
	@Override
	public void onDrawFrame(GL10 gl){
		// Every frame is delegated to the subclass's run.
		this.run(gl);
	}
	

}
