/*
 * Adds button state on top of the hit test: visible, enabled and selected flags, a tag, a text
 * label turned into a GString, and a blink countdown. The action methods start the countdown on a
 * hit and count it down on later calls. Callers pass the current touch point, or null, to action,
 * actionSelect or actionKeep, and subclasses read blink, isEnable, isVisible and gstring when
 * drawing.
 */
package jp.co.fenbenia.app.touch;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.foundation.GraphicsTypeIF;
import jp.co.fenbenia.ios.CGPoint;

//##----------------------------------------------------------------------
//##
//## TouchPanel
//##
//##-----------------------------------------------------------------------
public class TouchPanel extends TouchableObj {
	
	//##------------------------------------------------------------
	//## メンバー変数
	//##------------------------------------------------------------
	protected int blinkMax;	
	/**
	 * Calls left in the touch feedback; while this is above zero, action and actionSelect ignore
	 * touches and count down by one per call.
	 */
	protected int blink;
	protected boolean isSelected;
	protected boolean isEnable;
	protected boolean isVisible;
	protected int  tag;
	protected String  text;
	protected GraphicsTypeIF.GString gstring;
	/**
	 * Label length rounded from textCountf; 0 when there is no label.
	 */
	protected int	buttonCount;

	//##------------------------------------------------------------
	//## メソッド
	//##------------------------------------------------------------

	public TouchPanel() {
		this.init();
	}

	@Override
	protected void init() {
		super.init();
		this.blinkMax	= 15;
		this.text		= "";
		this.gstring	= null;
		// prepare resets the flags so that a new panel starts visible, enabled and unselected.
		this.prepare();
	}

	public void destory() {
		
		this.gstring	= null;
		this.text		= null;
	}
	
	public void setText(String newtext) {
		this.gstring	= null;
		buttonCount = 0;

		// A null argument throws NullPointerException here, after gstring and buttonCount have
		// already been cleared.
		this.text	= new String(newtext);	
		if (this.text.length() > 0) {
			gstring = Graphics.makeGString(this.text);
			
			if (gstring != null) {
				gstring.drawScale = 100.0f;
				gstring.drawGap = -8.0f;
				gstring.drawAlign = 17;
				// Rounds half up: 2.5 becomes 3 and 2.4 becomes 2.
				buttonCount = (int) (gstring.textCountf + 0.5);
			}
		}
	}

	public void clearBlink() {
		blink = 0;
	}
	
	public void prepare() {
		blink = 0;
		isSelected	= false;
		isEnable	= true;
		isVisible	= true;
	}

	public boolean actionSelect(CGPoint touchPos) {
		boolean isTouch = false;
		// A hit starts a lockout of blinkMax calls; with the default of 15, the next 15 calls only
		// count blink down and return false.
		if (blink > 0) {
			blink --;
		} else if (isVisible && isEnable && touchPos != null) {
			isTouch = super.checkTouch(touchPos.x, touchPos.y);
			if ( isTouch ) {
				blink = blinkMax;
				// Each accepted touch toggles selection, so two hits separated by the lockout
				// bring it back to where it started.
				isSelected = (isSelected ? false : true);
			}
		}

		return isTouch;
	}
	
	public boolean actionKeep(CGPoint touchPos) {
		boolean isTouch = false;
		// Unlike action, a hit on every call keeps blink at blinkMax, so a held press keeps it at
		// its maximum.
		if (isVisible && isEnable && touchPos != null ) { 
			isTouch = super.checkTouch(touchPos.x, touchPos.y);
			if ( isTouch ) {
				blink = blinkMax;
			}		
		}
		else {
			// blink counts down only when the panel is hidden, disabled or given no point; a point
			// that misses leaves blink unchanged.
			if (blink > 0) {
				blink --;
			}
		}

		return isTouch;
	}

	/**
	 * Same lockout as actionSelect, but without changing isSelected.
	 */
	public boolean action(CGPoint touchPos) {
		boolean isTouch = false;
		if (blink > 0) {
			blink --;
		} else if (isVisible && isEnable && touchPos != null) {
			isTouch = super.checkTouch(touchPos.x, touchPos.y);
			if ( isTouch ) {
				blink = blinkMax;
			}
		}

		return isTouch;
	}
	
	//##------------------------------------------------------------
	//## inline
	//##------------------------------------------------------------
	public int blinkMax() {
		return blinkMax;
	}

	public void setBlinkMax(int blinkMax) {
		this.blinkMax = blinkMax;
	}
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setIsEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public int tag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int blink() {
		return blink;
	}
	
	public GraphicsTypeIF.GString gstring() {
		return gstring;
	}

}
