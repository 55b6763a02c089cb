/*
 * Mutable touch state holding a status code, up to five coordinates, a count and use/lock flags,
 * all reset on construction.
 */
package jp.co.fenbenia.app.customviews;

import jp.co.fenbenia.ios.CGPoint;

public class TouchPoint {

	/**
	 * Values for status; init sets it to 0.
	 */
	public static final int TOUCHEV_RELEASE	=1;
	public static final int TOUCHEV_TOUCH	=2;
	public static final int TOUCHEV_MOVE	=3;

	public static final int NUM_OF_TOUCH	=5;
	
	//! tapしたときの情報
	public int 				status;				///< ステータス(0:時間まで,1:タップ離す,2:タップしてる,3:移動中)
	public CGPoint 			point[];			///< タッチしている座標
	public boolean 			isUsed;				///< 使用したか(nakiの時２回目の選択をしないようにする)
	public boolean 			isLock;				///< タッチ処理が不可
	public int 				count;				///< タッチされている数
	
	public TouchPoint()	{
		init();
	}
	
	private void init(){
		status=0;
		isUsed=false;
		isLock=false;
		count=0;
		// Slots start null until callers assign CGPoints.
		point = new CGPoint[NUM_OF_TOUCH];
	}
}
