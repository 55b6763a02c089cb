/*
 * Holds the mahjong game's process-wide state and the helpers that read it, all as static members.
 * Shared app data, the clock, graphics, figure arrays, vertex buffers and the localized string
 * tables live here. loadLanguage reads one quoted-string table per language from the assets, and
 * STR then reads from it by the configured language. prepareApp posts g_app.prepare to the
 * activity handler and sets a flag that callers poll through isLoadingOk. The alert helpers also
 * post their work to that handler, while the remaining methods are pure conversions or reads of
 * g_app fields.
 */
package jp.co.fenbenia.app.def;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import jp.co.fenbenia.app.AppActivity;
import jp.co.fenbenia.app.AppView;
import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.foundation.GraphicsTypeIF;
import jp.co.fenbenia.foundation.TexInfo;
import jp.co.fenbenia.foundation.Util;

public class App extends Util implements MahjongResourceIF {
	
	/**
	 * Most helpers read context, config, gstring, vsjong or unitOfMilli through this, so it must
	 * be assigned before they are called.
	 */
	public static JongCoreIF.APP_APPDATA g_app;

	public static int g_clock;

	//-----------------------------------------------------------------------------
	//	グラフィック
	//-----------------------------------------------------------------------------
	public static Graphics g_graphics;

	//-----------------------------------------------------------------------------
	//	デバッグオプション
	//-----------------------------------------------------------------------------
	public static boolean DEBUG = false;
	public static boolean DEBUG_LOG = false;
	/**
	 * Copied from DEBUG once, at class initialisation; assigning DEBUG later does not change this
	 * value.
	 */
	public static boolean DEBUG_OPENPAI = DEBUG;

	//-----------------------------------------------------------------------------
	//	リソースグラフィック
	//-----------------------------------------------------------------------------
	//麻雀牌
	public static GraphicsTypeIF.Figure[][] g_fig_pai = new GraphicsTypeIF.Figure[NUM_OF_LOD][MahjongResourceIF.NUM_OF_JONGPAIFIG];
	//麻雀卓パーツ
	public static GraphicsTypeIF.Figure g_fig_jongtaku = new GraphicsTypeIF.Figure();
	//リーチ
	public static GraphicsTypeIF.Figure[] g_fig_riichi = new GraphicsTypeIF.Figure[NUM_OF_RIICHIFIG];
	//パネル
	public static GraphicsTypeIF.Figure[] g_fig_panel = new GraphicsTypeIF.Figure[NUM_OF_PANELFIG];

	//-----------------------------------------------------------------------------
	//	頂点バッファ
	//-----------------------------------------------------------------------------
	public static FloatBuffer [] g_vertex_shadow = new FloatBuffer[NUM_OF_VTX_SHADOW];
	public static FloatBuffer g_vertex_target = null;

	/**
	 * Cleared by prepareApp and set to true only on the handler thread, after g_app.prepare
	 * returns.
	 */
	private static boolean is_loadingOk = false;

	//-----------------------------------------------------------------------------
	//	文字列
	//-----------------------------------------------------------------------------
	//各言語文字列リソース
	private static String[][] localstring;

	/**
	 * Private so the class is used only through its static members.
	 */
	private App() {}

	/**
	 * JP/EN言語ファイルを読み込みます
	 * 
	 * @param context Context
	 * @return true:OK false:NG
	 */
	public static boolean loadLanguage(Context context) {

		boolean result = false;

		// Each row allocated here is replaced at the save step by an array sized to the lines
		// actually read, so a row's length is its file's count of quoted lines.
		localstring = new String[g_langtype.length][MahjongResourceIF.StrResource.NUM_OF_STRING.ordinal()];

		for ( int i = 0; i < g_langtype.length; i++ ) {

			List<String> langList = new ArrayList<String>();
			InputStream in = null;
			BufferedReader br = null;

			try {
				in = context.getAssets().open(g_langtype[i][1]);
				
				// Each language file is decoded as UTF-8.
				br = new BufferedReader(new InputStreamReader(in, "UTF-8"));

				String line = null;
				int startpos,endpos;
				while ((line = br.readLine()) != null) {
					//文字列の取得
					startpos = line.indexOf("\"") + 1;
					endpos = line.lastIndexOf("\"");

					// A line with no quote gives endpos -1, one quote gives startpos one past
					// endpos, and an empty "" gives startpos equal to endpos; each of these lines
					// is skipped, so it takes no index in the table.
					if ( startpos < 0 || endpos < 0 || startpos >= endpos ) continue;

					langList.add(line.substring(startpos,endpos));
				}

				//保存
				localstring[i] = langList.toArray(new String[0]);
			} catch(Exception e) {
				// Any read failure returns false; the finally block still closes the streams, and
				// tables loaded for earlier languages stay in place.
				return result;
			} finally {
				try {
					if ( br != null ) {
						br.close();
					}
					if ( in != null ) {
						in.close();
					}
				} catch(Exception e) {
					// This return is in finally, so a failure while closing gives false even after
					// the file was read.
					return result;
				}
			}
		}

		// Reached only after every entry in g_langtype has been loaded.
		return true;
	}

	/**
	 * アプリ起動
	 */
	public static void prepareApp() {

		//起動フラグクリア
		is_loadingOk = false;

		//フレームワーク起動
		AppActivity.handler.post( new Runnable() {
			// Runs on the handler's thread; if prepare throws, the flag stays false and
			// isLoadingOk never reports completion.
			public void run() {
				g_app.prepare();
				is_loadingOk = true;
			}
		});
	}

	/**
	 * ロード完了判定
	 * 
	 * @return
	 */
	public static boolean isLoadingOk() {
		return is_loadingOk;
	}

	/**
	 * アラート表示（「OK」だけの）
	 * 
	 * @param alerttext
	 */
	public static void showAlert(final String alerttext) {

		// Posting lets callers on any thread show the dialog; any exception while building or
		// showing it is swallowed and nothing is shown.
		AppActivity.handler.post( new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder dialog = new AlertDialog.Builder(g_app.context);

					dialog.setIcon(RES_IMG_ICON);
					dialog.setTitle(g_app.context.getString(RES_STR_APPNAME));
					dialog.setMessage(alerttext);

					//「OK」
					dialog.setPositiveButton(g_app.context.getString(RES_STR_OK), new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					// Not cancelable, so the back key cannot close it and OK is the only way out.
					dialog.setCancelable(false);
					dialog.show();

				} catch(Exception e) {

				}
			}
		});
	}

	/**
	 * アラート表示（クリック処理あり）
	 * 
	 * @param alerttext
	 */
	public static void showAlert(final String alerttext,final DialogInterface.OnClickListener clicklistener) {

		AppActivity.handler.post( new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder dialog = new AlertDialog.Builder(g_app.context);

					dialog.setIcon(RES_IMG_ICON);
					dialog.setTitle(g_app.context.getString(RES_STR_APPNAME));
					dialog.setMessage(alerttext);

					//「OK」
					dialog.setPositiveButton(g_app.context.getString(RES_STR_OK), clicklistener);

					dialog.setCancelable(false);
					dialog.show();

				} catch(Exception e) {

				}
			}
		});
	}

	/**
	 * アラート表示（「OK」で終了）
	 * 
	 * @param alerttext
	 */
	public static void showAlertAndFinish(final String alerttext) {

		AppActivity.handler.post( new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder dialog = new AlertDialog.Builder(g_app.context);

					dialog.setIcon(RES_IMG_ICON);
					dialog.setTitle(g_app.context.getString(RES_STR_APPNAME));
					dialog.setMessage(alerttext);

					//「OK」
					dialog.setPositiveButton(g_app.context.getString(RES_STR_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							((AppActivity)g_app.context).finish();
						}
					});

					// If building or showing the dialog fails, the catch finishes the activity
					// straight away.
					dialog.setCancelable(false);
					dialog.show();

				} catch(Exception e) {
					//表示できなければそのまま終了
					AppActivity.getInstance().finish();
				}
			}
		});
	}

	
	//-----------------------------------------------------------------------------
	// template low
	//-----------------------------------------------------------------------------
	/**
	 * アクティビティ起動におけるレイアウトの取得
	 * 
	 * @param screenx X座標(pix)
	 * @param screeny Y座標(pix)
	 * @param screenw 幅(pix)
	 * @param screenh 高さ(pix)
	 * @return LayoutParams
	 */
	public static LinearLayout.LayoutParams getFullLayout(AppView view, float screenx,float screeny,float screenw,float screenh){
		
		// Sizes are scaled by pixPerScale and then truncated to int, and the margins add the
		// view's pixTrans offsets; with pixPerScale 2, screenx 10 and pixTransX 40, the left
		// margin is 60.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(((int)(view.pixPerScale * screenw)),((int)(view.pixPerScale * screenh)));
		layout.setMargins(view.pixTransX + (int)(view.pixPerScale * screenx),view.pixTransY + (int)(view.pixPerScale * screeny),0,0);
		
		return layout;
	}

	/**
	 * アクティビティ起動におけるレイアウトの取得
	 * 
	 * @param screenx X座標(pix)
	 * @param screeny Y座標(pix)
	 * @param screenw 幅(pix)
	 * @param screenh 高さ(pix)
	 * @return LayoutParams
	 */
	public static LinearLayout.LayoutParams getViewLayout(AppView view, float screenx,float screeny,float screenw,float screenh){
		
		// Same scaling as getFullLayout, but the margins carry no pixTrans offset.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(((int)(view.pixPerScale * screenw)),((int)(view.pixPerScale * screenh)));
		layout.setMargins(((int)(view.pixPerScale * screenx)),((int)(view.pixPerScale * screeny)),0,0);
		
		return layout;
	}

	/**
	 * //テクスチャUV座標の計算(px-->UV)
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param texwidth
	 * @param texheight
	 * @return
	 */
	public static TexInfo PIX2UV(int x,int y,int width,int height,int texwidth,int texheight){

		// Corner order is left-top, left-bottom, right-top, right-bottom; x 64, y 0, size 32x32 on
		// a 256x256 texture gives u from 0.25 to 0.375 and v from 0 to 0.125.
		float uv[] = {
			  (float)x/(float)texwidth,       (float)y/(float)texheight,
			  (float)x/(float)texwidth,       (float)(y+height)/(float)texheight,
			  (float)(x+width)/(float)texwidth,  (float)y/(float)texheight,
			  (float)(x+width)/(float)texwidth,  (float)(y+height)/(float)texheight
		};
		
		return new TexInfo(0, uv, width, height, texwidth, texheight);
	}
	
	/**
	 * //テクスチャUV座標の計算(px-->UV)高解像度テクスチャ用2倍
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param texwidth
	 * @param texheight
	 * @return
	 */
	public static TexInfo PIX2UVx2(int x,int y,int width,int height,int texwidth,int texheight){

		// Every coordinate is halved with integer division before the UVs are computed, so odd
		// pixel values are truncated; x 65 on a 256-wide texture gives 32/128 = 0.25.
		final int TEX_MAGNIFICATION = 2;
		
		float uv[] = {
			  (float)(x/TEX_MAGNIFICATION)/(float)(texwidth/TEX_MAGNIFICATION) ,       (float)(y/TEX_MAGNIFICATION)/(float)(texheight/TEX_MAGNIFICATION),
			  (float)(x/TEX_MAGNIFICATION)/(float)(texwidth/TEX_MAGNIFICATION) ,       (float)(y/TEX_MAGNIFICATION+height/TEX_MAGNIFICATION)/(float)(texheight/TEX_MAGNIFICATION),
			  (float)(x/TEX_MAGNIFICATION+width/TEX_MAGNIFICATION)/(float)(texwidth/TEX_MAGNIFICATION),(float)(y/TEX_MAGNIFICATION)/(float)(texheight/TEX_MAGNIFICATION ),
			  (float)(x/TEX_MAGNIFICATION+width/TEX_MAGNIFICATION)/(float)(texwidth/TEX_MAGNIFICATION),(float)(y/TEX_MAGNIFICATION+height/TEX_MAGNIFICATION)/(float)(texheight/TEX_MAGNIFICATION)
		};
		
		// The returned sizes are also halved, so the sprite keeps the size it would have on a
		// texture at half resolution.
		return new TexInfo(0, uv, width/TEX_MAGNIFICATION, height/TEX_MAGNIFICATION, texwidth/TEX_MAGNIFICATION, texheight/TEX_MAGNIFICATION);
	}

	/**
	 * テクスチャUV座標の計算(px-->UV)
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param texwidth
	 * @param texheight
	 * @param pix_w 表示するpix幅
	 * @param pix_h 表示するpix高さ
	 * @return
	 */
	public static TexInfo PIX2UV_SCALE(int x,int y,int width,int height,int texwidth,int texheight,int pix_w,int pix_h) {

		float uv[] = {
			  (float)x/(float)texwidth,       (float)y/(float)texheight,
			  (float)x/(float)texwidth,       (float)(y+height)/(float)texheight,
			  (float)(x+width)/(float)texwidth,  (float)y/(float)texheight,
			  (float)(x+width)/(float)texwidth,  (float)(y+height)/(float)texheight
		};

		// UVs match PIX2UV, but the display size comes from pix_w and pix_h, so the cut-out region
		// can be drawn larger or smaller than its source pixels.
		return new TexInfo(0, uv, pix_w, pix_h, texwidth, texheight);
	}

	/**
	 * 画像サイズと同一のテクスチャUV座標の計算
	 * 
	 * @param texwidth
	 * @param texheight
	 * @return
	 */
	public static TexInfo PIX2UV_ALL(int texwidth,int texheight){
		
		// Spans the whole texture, so the image and the texture share one size.
		float uv[] = {
				0,	0,	
				0,	1,
				1,	0,
				1,	1
		};
		
		return new TexInfo(0, uv, texwidth, texheight, texwidth, texheight);	//テクスチャから切り出すイメージは同じ
	}
	/**
	 * テクスチャ情報の取得
	 * 
	 * @param imgID
	 * @return
	 */
	public static TexInfo TEXI(int imgID){
		
		// imgID indexes g_texinfo directly, with no range check.
		return g_texinfo[imgID];
	}
	
	/**
	 * 文字列のリソース取得（enum）
	 */
	public static String STR(StrResource strenum){
		// The row is picked by g_app.config.language, and the column is the enum's ordinal in
		// StrResource.
		return localstring[g_app.config.language][strenum.ordinal()];
	}
	
	/**
	 * 文字列のリソース取得(MENUINITRESOURCE対応用)
	 */
	public static String STR(int strID){
		// strID is used as a raw column index into the current language's row.
		return localstring[g_app.config.language][strID];
	}

	/**
	 * グラフィック文字列のリソース取得（enum引数）
	 */
	public static GraphicsTypeIF.GString GSTR(StrResource strenum){
		// gstring holds only the ids from __S_GSTRING_START__ upward, so the ordinal must be at
		// least that value or the index goes negative.
		return g_app.gstring[strenum.ordinal()-__S_GSTRING_START__];
	}
	
	/**
	 * グラフィック文字列のリソース取得（int引数）
	 */
	public static GraphicsTypeIF.GString GSTR(int strID){
		// Same offset rule as the enum version.
		return g_app.gstring[strID-__S_GSTRING_START__];
	}
	
	/**
	 * XYZ設定
	 * 	p		XYZ
	 * 	x,y,z	座標（3D SPACE)
	 */
	public static void SET_XYZ(GraphicsTypeIF.Point3D p,float x,float y,float z){
		p.x = x;
		p.y = y;
		p.z = z;
	}

	/**
	 * 座標設定(Vertex)
	 * 
	 * @param p
	 * @param x
	 * @param y
	 * @param z
	 */
	public static void SET_PXYZ(GraphicsTypeIF.Point3D p,float x,float y,float z){
		// Sets the same fields as SET_XYZ.
		p.x = x;
		p.y = y;
		p.z = z;
	}

	/**
	 * 表示モデルの拡大率
	 * 
	 * 	 0.02倍
	 */
	public static float FIGMODEL_SCALE(){
		return FIGMODEL_SCALE;
	}

	/**
	 * ミリ秒換算
	 * 
	 * @param milli_sec
	 * @return
	 */
	public static float MILLI(float milli_sec){
		// Converts milliseconds into the app's own time unit by multiplying by g_app.unitOfMilli.
		return milli_sec*g_app.unitOfMilli;
	}
	
	/**
	 * ソフトキーラベルセット(VS)
	 * 
	 * @param ap
	 * @param skey
	 * @param strid
	 */
	public static void VSSetSoftLabel(JongCoreIF.APP_APPDATA ap,JongCoreIF.Softkey skey,int strid){

		// Passes the key and string id to g_app.vsjong, not to the ap argument.
		g_app.vsjong.setSoftLabel(skey, strid);
	}

	/**
	 * システムアップ時からの起動msecの取得(cast GETUPTIME)
	 * @return
	 * 	常に0
	 */
	public static int GETUPTIMEMS(){
		// Returns a constant 0, so any time difference computed from it is 0.
		return 0;
	}
	
	/**
	 * システムアップ時からの起動秒の取得
	 * 
	 * @return
	 * 	常に0
	 */
	public static int GETTIMESECONDS() {
		return 0;
	}
	
	/**
	 * MSEC(遅延ミリ秒)→（cast形式に合わせた）FWait
	 * 
	 * @param milli_sec
	 * @return
	 */
	public static float MSEC_TO_FWAIT(float milli_sec) {

		// Multiplies by GAME_FPS; if GAME_FPS were 60, 500 would give 30000.
		return milli_sec * GAME_FPS;
	}

	/**
	 * 運による個人実力値の補正(CalcLuck)
	 * 
	 * @param kozinryoku
	 * @param luck
	 * @return 成功率(0～100)
	 */
	public static int CALC_LUCK(int kozinryoku,int luck) {

		// The result is documented as a success rate from 0 to 100.
		return CalcLimit(kozinryoku,luck,0,100);
	}
	
	/**
	 * アンロックされているか判定時マスクに代入するビット数
	 * @return
	 * 	アンロックフラグ立ちビット
	 */
	public static short UNLOCK_FLAGBITS(){
		// Bit 7, which is 128.
		return (short)(1 << 7);
	}
	/**
	 * アンロック状態か判定（UnlockFlag)
	 * 
	 * @param no
	 * @return
	 * 	ON/OFF
	 */
	public static boolean IS_UNLOCK(int no){

		// Flags are packed 32 to a word: word no/32, bit no%32; number 37 tests word 1 against
		// mask 32.
		if( (g_app.config.unlockFlag[no/32] & (1L << (no%32))) != 0 ) return true;

		return false;
	}
	/**
	 * アンロックフラグセット(SetUnlock)
	 * 
	 * @param no
	 * @return
	 * 	アンロックフラグ
	 */
	public static long SET_UNLOCK(int no){

		// ORs the bit into the stored word and returns that updated word.
		return g_app.config.unlockFlag[no/32] |= 1 << (no%32);
	}
	
	/**
	 *	0番目から引数個のオブジェクトを配列にnewして初期化(Castの配列強引再現用) 
	 * @param p
	 */
	public static void ZEROMEM(JongCoreIF.TOHHAI[] p){
		// A null array is ignored, and every slot of a non-null array is replaced with a new
		// TOHHAI.
		if(p != null){
			for(int i=0;i<p.length;i++) p[i] = new JongCoreIF.TOHHAI();
		}
	}
}
