/*
 * Holds a screen position and one of three hit shapes, and answers whether a point falls inside
 * that shape. Each setRange method sets both the shape and its size, and checkTouch dispatches on
 * the current shape to the matching test. Subclasses place themselves with setPos and call
 * checkTouch from their touch handlers.
 */
package jp.co.fenbenia.app.touch;

import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.ios.CGPoint;

//##----------------------------------------------------------------------
//##
//## TouchableObj
//##
//##-----------------------------------------------------------------------
public class TouchableObj implements MahjongResourceIF {

	//##------------------------------------------------------------
	//## 定数
	//##------------------------------------------------------------
	/* タッチ時に点滅する回数	*/
	final static public double	BLINKS_ON_TOUCH = 15;
	
	/**
	 * setHitType maps integers to these by ordinal (0 distance, 1 top-left rectangle, 2 centred
	 * rectangle), so the order must not change.
	 */
	enum HitType {
		HitType_Length,					/* 原点からの長さ		*/
		HitType_Rect,					/* 原点からの長方形		*/
		HitType_RectCenter				/* 中央起点自身の長方形	*/

	}
	
	//##------------------------------------------------------------
	//## メンバー変数
	//##------------------------------------------------------------
	protected HitType checkHitType;			/* 当たり判定タイプ		*/
	/**
	 * Radius for the distance test; width and height are used only by the two rectangle tests.
	 */
	protected float	length;						/* 有効距離				(原点からの長さ)	*/
	protected float	width;						/* 有効距離				(原点からの長方形)	*/
	protected float	height;						/* 有効距離				(原点からの長方形)	*/
	protected CGPoint pos = new CGPoint();			/* 画面いの位置						*/
	
	//##------------------------------------------------------------
	//## メソッド
	//##------------------------------------------------------------

	public TouchableObj() {
		this.init();
	}

	protected void init() {
		checkHitType = HitType.HitType_Length;
		// With length 0 only a point exactly on pos passes, because the test is distance <=
		// length.
		length = 0;			// タッチしても感知しない設定
		pos.x = 0;
		pos.y = 0;
	}

	public void destroy() {
		// checkTouch switches on this field, so calling it after destroy throws
		// NullPointerException.
		checkHitType = null;
	}
	
	public void setPos(float x, float y) {
		pos.x = x;
		pos.y = y;
	}
	
	public void setHitType(int hitType) {
		
		for (HitType type : HitType.values()) {
			
			// A value with no matching ordinal leaves the current type unchanged.
			if (type.ordinal() == hitType) {
				checkHitType = type;
				break;
			}
		}		
	}
	
	public void setRangeLength(float len) {
		// Only the type and radius change; width and height keep any values from an earlier
		// rectangle range.
		checkHitType = HitType.HitType_Length;
		length = len;
	}

	public void setRangeLeftTop(float w, float h) {
		checkHitType = HitType.HitType_Rect;
		width = w;
		height = h;
	}

	public void setRangeCenter(float w, float h) {
		checkHitType = HitType.HitType_RectCenter;
		width = w;
		height = h;
	}
	
	/**
	 * マウスの位置が自身の処理範囲にあるかをチェックする。
	 * @param x
	 * @param y
	 * @return true:処理範囲内 / false:処理範囲外
	 */
	public boolean checkTouch(float x, float y) {
		
		boolean result = false;
		
		switch (checkHitType) {
		
		case HitType_Length:
			result = checkTouchLength(x, y);
			break;
			
		case HitType_Rect:
			result = checkTouchRect(x, y);
			break;
			
		case HitType_RectCenter:
			result = checkTouchRectCenter(x, y);
			break;
		}
		
		return result;
	}
	
	/**
	 * 原点からの長さで範囲チェック
	 * @param x
	 * @param y
	 * @return true:処理範囲内 / false:処理範囲外
	 */
	public boolean checkTouchLength(float x, float y) {

		float	dx,		dy;
		double	dd;
        dx = pos.x - x;
        dy = pos.y - y;
        // Example: pos (100,100) and a touch at (112,116) give dd = 20, inside a radius of 24; a
        // point exactly on the boundary counts as inside.
        dd = Math.sqrt(dx * dx + dy * dy);

        if (dd <= length) {
        	return true;
        } else {
        	return false;
        }
 	}
	
	/**
	 * 原点左上の長方形の範囲チェック
	 * @param x
	 * @param y
	 * @return true:処理範囲内 / false:処理範囲外
	 */
	public boolean checkTouchRect(float x, float y) {
		// pos is the corner with the smallest x and y; all edges are inclusive.
		if (x >= pos.x && x <= pos.x + width && y >= pos.y && y <= pos.y + height) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 中央原点の長方形の範囲チェック
	 * @param x
	 * @param y
	 * @return true:処理範囲内 / false:処理範囲外
	 */
	public boolean checkTouchRectCenter(float x, float y) {
		// width and height are half-extents here: width 30 spans pos.x - 30 to pos.x + 30, twice
		// the size the same values give in checkTouchRect.
		if (x >= pos.x - width && x <= pos.x + width && y >= pos.y - height && y <= pos.y + height) {
			return true;
		} else {
			return false;
		}
	}

	//##------------------------------------------------------------
	//## inline
	//##------------------------------------------------------------
	public CGPoint pos() {
		// Returns the field itself, so changing its x or y moves the object.
		return pos;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}


}
