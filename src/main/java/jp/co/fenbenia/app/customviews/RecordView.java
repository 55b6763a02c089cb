/*
 * Builds and runs a statistics screen that sits on top of the game view. The left scrolling table
 * shows match results and the right one shows hand-type counts; both are translucent white tables
 * with gray divider lines. The constructor builds every view once and attaches it, hidden, to the
 * parent of the owner view. After that, prepare, finish, suspend and resume post visibility
 * changes to AppActivity.handler, and prepare also refills every cell from App.g_app.record. In
 * the game loop, action handles touches on a back panel and lets it blink before returning true,
 * and draw renders that panel with a pulsing scale while it blinks.
 */
package jp.co.fenbenia.app.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import jp.co.fenbenia.app.AppActivity;
import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.def.MahjongSysIF;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.app.touch.TouchPanel;
import jp.co.fenbenia.foundation.ActivityInformation;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;

public class RecordView
	implements
		JongCoreIF
{
	//--------定数.----------//

	// フルスクリーン表示サイズ.
	private final int FP = LayoutParams.FILL_PARENT;
	// ラップコンテンツの場合のサイズ.
	private final int WC = LayoutParams.WRAP_CONTENT;


	//--------変数群.----------//

	// オーナーとなる View オブジェクト.
	private  View	ownerView					=null;

	// 戻るタッチパネル.
	private TouchPanel		touchBack					=null;

	// 点滅モードのタッチパネル
	private TouchPanel blinkTouch = null;
	
	/**
	 * recordLayout is the root view added to the owner's parent. The two tables are kept so that
	 * updateView can walk their rows later.
	 */
	private LinearLayout recordLayout=null;
	private TableLayout	tableVs=null;
	private TableLayout tableYaku=null;
	
	/**
	 * These bound calcFontSize, which starts at the maximum and steps down one pixel at a time. At
	 * scale 2 the range is 36 px down to 12 px.
	 */
	private int m_pixFontMin=0;
	private int m_pixFontMax=0;
	
	/**
	 * Each width is passed to setFitText as the fit limit for one column's text.
	 */
	private int m_pixWidthVsCaption=0;
	private int m_pixWidthVsValue=0;
	private int m_pixWidthYakuCaption=0;
	private int m_pixWidthYakuValue=0;
	private int m_pixPadding=0;
	private int m_pixTextHeight=0;
	/**
	 * Multiplier from design units to pixels, read in init. Every pixel-size field comes from it,
	 * e.g. at 1.5 the text height is (int)(24*1.5)=36.
	 */
	private float m_pixPerScale=1;

	//--------メソッド.----------//

	/**
	 * コンストラクター.
	 */
	public RecordView(View owner) {
		ownerView = owner;
		// init casts ownerView's parent to RelativeLayout, so the owner must already be a child of
		// a RelativeLayout before construction.
		init();
	}

	/**
	 * 解放.
	 */
	public void destroy() {
		// After destroy the fields used by action, draw and the posted runnables are null, so
		// destroy has to be the final call.
		touchBack.destory();
		if ( blinkTouch!=null ) {
			blinkTouch.destory();
		}
		// Children are cleared and the layout is then detached from the RelativeLayout it joined
		// in init. Both steps read recordLayout, so they come before it is nulled.
		recordLayout.removeAllViews();
		// 親レイアウトから外す.
		((ViewGroup)recordLayout.getParent()).removeView(recordLayout);
		// 各オブジェクトの解放処理.
		touchBack = null;
		recordLayout=null;
		blinkTouch = null;
		
		tableVs=null;
		tableYaku=null;
	}

	/**
	 * 初期化.
	 */
	private void init() {
		// 戻るタッチパネル.
		touchBack = new TouchPanel();
		// action hit-tests the back panel against touch positions, and draw centers its texture at
		// this same position.
		touchBack.setRangeLength(20.0f);
		touchBack.setPos(22.0f,22.0f);
		
		// コンテキスト
		ActivityInformation ai=ActivityInformation.currentInfo();
		Context context = ai.context();
		m_pixPerScale=ai.pixPerScale;
		// Each size is a design value times m_pixPerScale, truncated to int. For example, at scale
		// 1.0 the padding is 10 px.
		m_pixPadding=(int)(10.0f*m_pixPerScale);
		m_pixTextHeight=(int)(24.0f*m_pixPerScale);
		m_pixWidthVsCaption=(int)(105.0f*m_pixPerScale);
		m_pixWidthVsValue=(int)(105.0f*m_pixPerScale);
		m_pixWidthYakuCaption=(int)(150.0f*m_pixPerScale);
		m_pixWidthYakuValue=(int)(60.0f*m_pixPerScale);
		m_pixFontMin=(int)(6.0f*m_pixPerScale);
		m_pixFontMax=(int)(18.0f*m_pixPerScale);

        // 対CPU結果
        ScrollView scrollVs = new ScrollView(context);
        scrollVs.setLayoutParams(Util.makeLocalLLayout(0,0,230, 260));

		// TableLayout の構築.
		tableVs = new TableLayout(context);
		// Alpha 150 of 255 leaves the game screen partly visible behind the table.
		tableVs.setBackgroundColor(Color.argb(150,255,255,255));
		// カラムが２列あり、第２列を引き延ばす設定.
		tableVs.setColumnStretchable(1, true);
		tableVs.setPadding(m_pixPadding, 0, m_pixPadding, 0);
		
		// データの行を作る.
		// テーブルの行を作る.
		for (int i=0; i<MahjongSysIF.RecRow.NUM_OF_RECROWS.ordinal(); i++)
		{
			// 行を作成.
			final TableRow tableRow = new TableRow(context);
			// 項目テキスト.
			final TextView tvCaption = new TextView(context);
			// Each loop pass adds one two-cell row and then a divider. tableVs therefore holds two
			// children per RecRow entry, and updateView has to skip the dividers.
			tvCaption.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			tvCaption.setTextColor(Color.BLACK);
			// This fixed row height is also the height limit that setFitText passes to
			// calcFontSize.
			tvCaption.setHeight(m_pixTextHeight);
			// 値テキスト.
			final TextView tvValue = new TextView(context);
			tvValue.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			tvValue.setTextColor(Color.BLACK);
			// アライン設定.
			tvValue.setHeight(m_pixTextHeight);

			// テーブルの行に追加.
			tableRow.addView(tvCaption);
			tableRow.addView(tvValue);

			// テーブルに行を追加.
			tableVs.addView
			(
				tableRow,
				WC,	// 横幅はWRAP_CONTENT.
				FP	// 高さはFILL_PARENT.
			);
			
			// 横ラインも表示.
			View vline = new View(context);
			vline.setBackgroundColor(Color.GRAY);
			// The divider is a 1-pixel-high plain View spanning the full width; it is not a
			// TableRow, so updateView does not count it.
			tableVs.addView(vline,FP,1);			
		}
		
		scrollVs.addView(tableVs);
		
		
        // 役カウント
        ScrollView scrollYaku = new ScrollView(context);
        // Differs from the left panel's call only in its first argument, 250 instead of 0.
        scrollYaku.setLayoutParams(Util.makeLocalLLayout(250,0,230, 260));

		// TableLayout の構築.
		tableYaku = new TableLayout(context);
		tableYaku.setBackgroundColor(Color.argb(150,255,255,255));
		// カラムが２列あり、第２列を引き延ばす設定.
		tableYaku.setColumnStretchable(1, true);
		tableYaku.setPadding(m_pixPadding, 0, m_pixPadding, 0);
		
		// データの行を作る.
		// テーブルの行を作る.
		for (int i=0; i<50; i++)
		{
			// 行を作成.
			final TableRow tableRow = new TableRow(context);
			// 項目テキスト.
			final TextView tvCaption = new TextView(context);
			// The row count is fixed at 50. updateYakuData uses the row index to pick both a
			// string ID after S_Y_RIICHI and an entry of countYaku, so both must cover 50 entries.
			tvCaption.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			tvCaption.setTextColor(Color.BLACK);
			tvCaption.setHeight(m_pixTextHeight);
			// 値テキスト.
			final TextView tvValue = new TextView(context);
			tvValue.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			tvValue.setTextColor(Color.BLACK);
			// アライン設定.
			tvValue.setHeight(m_pixTextHeight);

			// テーブルの行に追加.
			tableRow.addView(tvCaption);
			tableRow.addView(tvValue);

			// テーブルに行を追加.
			tableYaku.addView
			(
					tableRow,
				WC,	// 横幅はWRAP_CONTENT.
				FP	// 高さはFILL_PARENT.
			);

			// 横ラインも表示.
			View vline = new View(context);
			vline.setBackgroundColor(Color.GRAY);
			tableYaku.addView(vline,FP,1);
		}
		
		scrollYaku.addView(tableYaku);

		// レイアウトコントローラ.
		recordLayout = new LinearLayout(context);
		recordLayout.setLayoutParams(Util.makeScreenRLayout(0, 60, 480, 260));

        // 各レイアウトを組み合わせる.
        LinearLayout llVs = new LinearLayout(context);
        // Each scroll view gets its own LinearLayout, and both are overlaid in one FrameLayout.
        // Where each appears therefore depends on the params set by Util.makeLocalLLayout.
        llVs.addView(scrollVs);
        
        LinearLayout llYaku = new LinearLayout(context);
        llYaku.addView(scrollYaku);
        
        // 各レイアウトをフレームの上に重ねてゆく.
        FrameLayout fl = new FrameLayout(context);
        fl.addView(llVs);
        fl.addView(llYaku);
        
		recordLayout.setOrientation(LinearLayout.HORIZONTAL);
		recordLayout.setGravity(Gravity.LEFT);
		
		
	    // The layout starts hidden; only prepare and resume make it visible.
	    recordLayout.setVisibility(View.GONE);
	    
	    recordLayout.addView
	    (
	    	fl,
			new LinearLayout.LayoutParams (
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT )
		);
		
	    // それ自身を、親レイアウトに追加する.
        RelativeLayout layout=(RelativeLayout)ownerView.getParent();
	    // Because it is added after the owner view in the same parent, it is drawn above the game
	    // view.
	    layout.addView(recordLayout);
	}

	/**
	 * このモードが終了する時の処理.
	 */
	public void finish() {
		// メインスレッドの UIスレッドにポストする.
		AppActivity.handler.post
		(
			// ユーザーインターフェース用スレッド.
			new Runnable() {
				// Posted because Android views may only be changed on the thread that created
				// them. finish is also called from action during the game loop.
				public void run() {
					// 成績レイアウトを隠す.
					recordLayout.setVisibility(View.GONE);
				}
			}
		);
	}


	/**
	 * アプリの一時停止.
	 */
	public void suspend() {
		// メインスレッドの UIスレッドにポストする.
		AppActivity.handler.post
		(
			// ユーザーインターフェース用スレッド.
			new Runnable() {
				public void run() {
					// 成績レイアウトを隠す.
					recordLayout.setVisibility(View.GONE);
				}
			}
		);
	}

	/**
	 * アプリの再開.
	 */
	public void resume() {
		// メインスレッドの UIスレッドにポストする.
		AppActivity.handler.post
		(
			// ユーザーインターフェース用スレッド.
			new Runnable() {
				public void run() {
					// 成績レイアウトを表示する.
					recordLayout.setVisibility(View.VISIBLE);
				}
			}
		);
	}

	/**
     * タッチイベントから、タッチ位置座標をを取り出す
     * ＊タッチしていなければnullを返す.
     * ＊ステータスが1ならnullを返す.
     */
    public CGPoint getTouchPos(TouchPoint tp)
    {
		CGPoint pos = null;
		// A touch counts only if it is present, not already consumed (isUsed), has at least one
		// point and is not a release. In that case the first point is used.
		if ( tp!=null && tp.isUsed==false && tp.count>0 && tp.status!=TouchPoint.TOUCHEV_RELEASE )
		{
			// タッチしており、ステータスが1でないなら.
			pos = tp.point[0];
		}
		return pos;
    }

	/**
	 * アクション処理.
	 */
	public boolean action(TouchPoint tp) {
		// Returns true only on the frame the back panel's blink ends, and false on every other
		// frame.
		boolean isNextLoop = false;
		// While a panel is blinking, touches are ignored and action(null) only advances the blink.
		if ( blinkTouch!=null && blinkTouch.blink()>0 ) {
			// 今点滅しているタッチパネルがある場合.
			// タッチ処理なし.
			blinkTouch.action(null);
			// The blink is finished once the count reaches 0; clearing blinkTouch sends the next
			// call back to normal touch handling.
			if ( blinkTouch.blink()<=0 ) {
				// 点滅終了(0になった)なら.
				if ( blinkTouch==touchBack ) {
					// 戻るボタンが選択されたなら.
					isNextLoop = true;
				}
				// 今回ブリンクに選択したものは解放.
				blinkTouch = null;
			}
			else {
				isNextLoop = false;
			}
		}
		else {
			// 今のところ、点滅しているタッチパネルはない場合.
			// タッチ位置取得（点滅時には、タッチ位置は無視される）.
			CGPoint pos = getTouchPos(tp);
			// A back hit hides the layout, plays the decide sound and sets tp.isUsed so nothing
			// else handles the same touch. It returns false here; true comes on a later frame,
			// when the blink ends.
			if ( pos!=null && touchBack.action(pos) ) {
				finish();
		        // サウンドを再生.
		        JongCore.playSE(App.g_app,MahjongResourceIF.SeResource.SE_DECIDE,false);
				isNextLoop = false;
				//アクションを解除.
				tp.isUsed=true;
				// From the next call onward, action takes the blink branch for as long as
				// blinkTouch.blink() stays above 0.
				blinkTouch = touchBack;
			}
		}
		return isNextLoop;
	}

	/**
	 * 描画処理.
	 */
	public void draw(Graphics g) {
		if ( touchBack.isVisible() ) {
			float size = 100.0f;
			CGPoint pos = touchBack.pos();
			if ( touchBack.blink()!=0 ) {
				// App.g_clock%8 gives 0..7, and each step is 45 degrees, so one sine cycle takes 8
				// ticks. The size swings between 80 and 120: clock 2 gives sin 90° = 1 and size
				// 80, clock 6 gives sin 270° = -1 and size 120.
				size = (float)(100.0-Math.sin(Util.DEG_TO_RAD((App.g_clock%8)*45))*20.0);
			}
			// When the panel is not blinking, size stays 100.
			g.drawTexAtCenter((App.TEXI(35)),pos.x,pos.y,0.0f,size);
		}
	}


	/**
	 * モード直前の準備.
	 */
	public void prepare()
	{
		// メインスレッドの UIスレッドにポストする.
		AppActivity.handler.post
		(
			// ユーザーインターフェース用スレッド.
			new Runnable() {
				// Cells are filled before the layout is shown, so values from an earlier visit
				// never appear. The blinkTouch reset below runs at once on the calling thread,
				// before this runnable does.
				public void run() {
					// 記録を画面に表示.
					updateView();
					// 画面を表示する.
					recordLayout.setVisibility(View.VISIBLE);
				}
			}
		);

		// 点滅状態のアクションを保存する変数の初期化.
		blinkTouch = null;
	}
	
	/**
	 * The row counter advances only on TableRow children, so dividers don't shift indices.
	 * Children alternate row, divider, row, so child 0 is row 0 and child 2 is row 1.
	 */
	private void updateView() {
		int row=0;
		
		// Vs表にデータ反映.
		int cnt=tableVs.getChildCount();
		for(int i=0; i<cnt; ++i) {
			View v=tableVs.getChildAt(i);
			if ( v instanceof TableRow ) {
				TableRow tr=(TableRow)v;
				int trCount=tr.getChildCount();
				// Rows with fewer than two cells are skipped for updating but still counted, which
				// keeps later indices aligned.
				if ( trCount>=2 ) {
					updateVsData((TextView)tr.getChildAt(0),(TextView)tr.getChildAt(1),row);
				}
				row++;
			}
		}
		
		// 役カウント表にデータ反映.
		row=0;
		cnt=tableYaku.getChildCount();
		for(int i=0; i<cnt; ++i) {
			View v=tableYaku.getChildAt(i);
			if ( v instanceof TableRow ) {
				TableRow tr=(TableRow)v;
				int trCount=tr.getChildCount();
				if ( trCount>=2 ) {
					updateYakuData((TextView)tr.getChildAt(0),(TextView)tr.getChildAt(1),row);
				}
				row++;
			}
		}
	}
	
	private void updateYakuData(TextView caption,TextView value,int row) {
		// Captions are consecutive string IDs starting at S_Y_RIICHI. For example, row 3 uses
		// S_Y_RIICHI+3.
		setFitText(caption,App.STR(MahjongResourceIF.StrResource.S_Y_RIICHI.ordinal()+row),m_pixWidthYakuCaption);
		setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_COUNT_X.ordinal()),App.g_app.record.countYaku[row]),m_pixWidthYakuValue);
	}
	
	private void updateVsData(TextView caption,TextView value,int row) {
		float rate=0;
		// The number of hands, won plus drawn, is the denominator for the rates below. It is kept
		// as a float so the division isn't integer division.
		final float fKyoku = App.g_app.record.kyokuRec[KyokuRec.KREC_HORAKYOKU.ordinal()]+App.g_app.record.kyokuRec[KyokuRec.KREC_RYUKYOKU.ordinal()]; // 対局数.
		
		// Rows before the opponent header take their caption from S_RECROW_GAMES+offset. Rows 6 to
		// 8 are remapped: 6 becomes (2%3)+6=8, 7 becomes 6 and 8 becomes 7, so those three
		// captions rotate. Every other row uses its own index.
		if ( row<MahjongSysIF.RecRow.RECROW_VS_COM_CAPTION.ordinal() ) {
			// キャプションは、RECROW_VS_COM_CAPTION以降は更新しない.
			setFitText(caption,App.STR(MahjongResourceIF.StrResource.S_RECROW_GAMES.ordinal()+(row>=6 && row<=8 ? (row-4)%3+6 : row)),m_pixWidthVsCaption);
		}
		
		if ( row==MahjongSysIF.RecRow.RECROW_GAMES.ordinal() )	{ // 「ゲーム数」.
			// The game count is the sum of the four rank counters.
			long gameCount=App.g_app.record.countRank[VsRank.VSRANK_1ST.ordinal()]+App.g_app.record.countRank[VsRank.VSRANK_2ND.ordinal()]+
						   App.g_app.record.countRank[VsRank.VSRANK_3RD.ordinal()]+App.g_app.record.countRank[VsRank.VSRANK_4TH.ordinal()];
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_COUNT_X.ordinal()),gameCount),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_1ST.ordinal() )	 { // 「１位回数」.
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_COUNT_X.ordinal()),App.g_app.record.countRank[VsRank.VSRANK_1ST.ordinal()]),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_2ND.ordinal() )	{ // 「２位回数」.
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_COUNT_X.ordinal()),App.g_app.record.countRank[VsRank.VSRANK_2ND.ordinal()]),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_3RD.ordinal() )	 { // 「３位回数」.
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_COUNT_X.ordinal()),App.g_app.record.countRank[VsRank.VSRANK_3RD.ordinal()]),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_4TH.ordinal() )	 { // 「４位回数」.
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_COUNT_X.ordinal()),App.g_app.record.countRank[VsRank.VSRANK_4TH.ordinal()]),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_KYOKU.ordinal() )     { // 「局数」.
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_COUNT_X.ordinal()),(long)fKyoku),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_ATARI.ordinal() )	{ // 「当たり率」.
			// With no hands the rate stays 0 and the division is skipped. For example, 12 of 40
			// hands gives 0.3, which is then formatted by S_RATE_X.
			rate=0;
			if ( fKyoku>0 ) {
				rate = (float)App.g_app.record.kyokuRec[KyokuRec.KREC_ATARI.ordinal()]/fKyoku;
			}
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_RATE_X.ordinal()),rate),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_JIKAHORA.ordinal() )	{ // 「自家和了」.
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_COUNT_X.ordinal()),App.g_app.record.kyokuRec[KyokuRec.KREC_HORA.ordinal()]),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_HORA_RATE.ordinal() )	{ // 「和了率」.
			rate=0;
			if ( fKyoku>0 ) {
				rate = (float)App.g_app.record.kyokuRec[KyokuRec.KREC_HORA.ordinal()]/fKyoku;
			}
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_RATE_X.ordinal()),rate),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_TUMO_RATE.ordinal() ) { // 「ツモ和了率」.
			rate=0;
			if ( fKyoku>0 ) {
				rate = (float)App.g_app.record.kyokuRec[KyokuRec.KREC_TUMOHORA.ordinal()]/fKyoku;
			}
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_RATE_X.ordinal()),rate),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_1TUMO_RATE.ordinal() ) { // 「一発ツモ率」.
			rate=0;
			if ( fKyoku>0 ) {
				rate = (float)App.g_app.record.kyokuRec[KyokuRec.KREC_1TUMO.ordinal()]/fKyoku;
			}
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_RATE_X.ordinal()),rate),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_1RON_RATE.ordinal() ) { // 「一発ロン率」.
			rate=0;
			if ( fKyoku>0 ) {
				rate = (float)App.g_app.record.kyokuRec[KyokuRec.KREC_1RON.ordinal()]/fKyoku;
			}
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_RATE_X.ordinal()),rate),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_SUTE_AVE.ordinal() )  { // 「放銃率」.
			// The stored value is scaled by 100, so 2350 is shown as 23.5 through S_AVE_X.
			rate = (float)App.g_app.record.kyokuRec[KyokuRec.KREC_SUTE_AVE.ordinal()]/100.0f;
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_AVE_X.ordinal()),rate),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_TENSU_AVE.ordinal() ) { // 「平均打点」.
			rate = (float)App.g_app.record.kyokuRec[KyokuRec.KREC_TENSU_AVE.ordinal()]/100.0f;
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_AVE_X.ordinal()),rate),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_TENSU_MAX.ordinal() ) { // 「最大打点」.
			// Shown as the raw stored value using the S_TEN format, with no scaling.
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_TEN.ordinal()),App.g_app.record.kyokuRec[KyokuRec.KREC_TENSU_MAX.ordinal()]),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_PAY_AVE.ordinal() )   { // 「平均支払」.
			rate = (float)App.g_app.record.kyokuRec[KyokuRec.KREC_PAY_AVE.ordinal()]/100.0f;
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_AVE_X.ordinal()),rate),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_PAY_MIN.ordinal() )   { // 「最低支払」.
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_TEN.ordinal()),App.g_app.record.kyokuRec[KyokuRec.KREC_PAY_MIN.ordinal()]),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_RYUKYOKU.ordinal() )  { // 「流局数」.
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_COUNT_X.ordinal()),App.g_app.record.kyokuRec[KyokuRec.KREC_RYUKYOKU.ordinal()]),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_TENPAI_RATE.ordinal() ) { // 「テンパイ率」.
			rate=0;
			// Unlike the other rates, this one divides by the number of drawn hands only. With no
			// draws it stays 0.
			if ( App.g_app.record.kyokuRec[KyokuRec.KREC_RYUKYOKU.ordinal()]>0 ) {
				rate = (float)App.g_app.record.kyokuRec[KyokuRec.KREC_TENPAI.ordinal()]/(float)App.g_app.record.kyokuRec[KyokuRec.KREC_RYUKYOKU.ordinal()];
			}
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_RATE_X.ordinal()),rate),m_pixWidthVsValue);
		}
		else if ( row==MahjongSysIF.RecRow.RECROW_VS_COM_CAPTION.ordinal() ) {
			// The header row replaces both cells with fixed strings, so its caption is set here
			// and not by the caption step above.
			setFitText(value,App.STR(MahjongResourceIF.StrResource.S_WIN_LOSE_DRAW.ordinal()),m_pixWidthVsValue);
			setFitText(caption,App.STR(MahjongResourceIF.StrResource.S_RECROW_VS.ordinal()),m_pixWidthVsCaption);
		}
		else {
			// The remaining rows are per-opponent records. charaID = row - RECROW_VS_COM1 selects
			// both the countVSCOM entry and the name string S_COM1_NAME+charaID, so these rows
			// must follow RECROW_VS_COM1 in order.
			int charaID = row-MahjongSysIF.RecRow.RECROW_VS_COM1.ordinal();
			long win = App.g_app.record.countVSCOM[charaID][VsResult.VSRESULT_WIN.ordinal()];
			long lose = App.g_app.record.countVSCOM[charaID][VsResult.VSRESULT_LOSE.ordinal()];
			long draw = App.g_app.record.countVSCOM[charaID][VsResult.VSRESULT_DRAW.ordinal()];
			setFitText(value,String.format(App.STR(MahjongResourceIF.StrResource.S_WIN_LOSE_DRAW_X.ordinal()),win,lose,draw),m_pixWidthVsValue);
			setFitText(caption,App.STR(MahjongResourceIF.StrResource.S_COM1_NAME.ordinal()+charaID),m_pixWidthVsCaption);
		}
	}
	
	/**
	 * フォントを自動調整.
	 * @param str		... 描画文字列.
	 * @param height	... テキスト高さ
	 * @param width		... テキスト幅
	 * @return			... フォントサイズ(px)
	 */
	private float calcFontSize( String str, float height, float width)
	{
	    // Each call uses a new Paint and starts from the largest allowed size.
	    Paint paint = new Paint();
	    float fontsize = m_pixFontMax;
	
	    for(;;)
	    {
	        paint.setTextSize( fontsize );
	 
	        // 文字列の幅に合わせてフォントサイズを調整する
	        float drawwidth = paint.measureText(str);
	        Paint.FontMetrics fontmetrics = paint.getFontMetrics();
	        // The line height is ascent, descent and leading as absolute values, because ascent is
	        // reported as a negative number.
	        float textheight = Math.abs(fontmetrics.ascent) + Math.abs(fontmetrics.descent) + Math.abs(fontmetrics.leading);
	        // The loop stops at the first size at which both the measured width and the height
	        // fit.
	        if( width>=drawwidth && height>=textheight ) { break; }
	        fontsize--;
	        // The loop also ends at the minimum size even when the text doesn't fit. At scale 1 it
	        // tries 18, 17 and so on down to 6 at most.
	        if( fontsize<=m_pixFontMin ) { break; }
	    }
	    // Keeps the result from ever going below m_pixFontMin.
	    if( fontsize<m_pixFontMin) { fontsize=m_pixFontMin; }
	    return (fontsize);
	}

	
	/**
	 * テキストの文字列と、テキストを収める最大の幅を指定.
	 * 最大の幅を超える場合、テキストを縮小する.
	 * @param textview	... テキストビュー
	 * @param str		... 描画文字列
	 * @param width		... テキスト幅
	 */
	private void setFitText( TextView textview, String str, int width)
	{
		// The fixed row height is the height limit. The size is set in raw pixels
		// (COMPLEX_UNIT_PX), so Android does not rescale it for screen density.
		float fontsize = calcFontSize(str,m_pixTextHeight,width);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsize);
		textview.setText(str);
	}
	
}
