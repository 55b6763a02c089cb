/*
 * Draws a button as two stacked copies of one image, an outer copy at 220 and an inner copy at
 * 200, with an optional label on top. isEnable picks the colours, and the label pulses while blink
 * is counting down.
 */
package jp.co.fenbenia.app.touch;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.foundation.Util;

//##----------------------------------------------------------------------
//##
//## TouchKey
//##
//##-----------------------------------------------------------------------
public class TouchKey extends TouchPanel implements MahjongResourceIF {

	//##------------------------------------------------------------
	//## メソッド
	//##------------------------------------------------------------

	public TouchKey() {
		this.init();
	}

	@Override
	protected void init() {
		super.init();
		super.prepare();
	}

	public void draw(Graphics g) {
		if ( isVisible ) {
			if (isEnable) {
				// A larger black copy under a smaller white copy leaves a black rim around a white
				// face.
				g.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
				g.drawTexAtCenter(App.TEXI(IMG_BTN_BASE), pos.x, pos.y, 0.0f, 220);
				g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				g.drawTexAtCenter(App.TEXI(IMG_BTN_BASE), pos.x, pos.y, 0.0f, 200);
			} else {
				g.glColor4f(TouchPanel.COLOR3F_DISTEXT[0], TouchPanel.COLOR3F_DISTEXT[1], TouchPanel.COLOR3F_DISTEXT[2], 1.0f);
				g.drawTexAtCenter(App.TEXI(IMG_BTN_BASE), pos.x, pos.y, 0.0f, 220);
				g.glColor4f(0.8f, 0.8f, 0.8f, 1.0f);
				g.drawTexAtCenter(App.TEXI(IMG_BTN_BASE), pos.x, pos.y, 0.0f, 200);
			}

			if (this.gstring != null) {
				float scale = 100.0f;
				if (blink > 0) {
					// The angle steps 45 degrees per clock tick and repeats every 8 ticks, so the
					// label size swings up to 20 away from 100 while blink is above zero.
					scale += 20.0f * Util.sinf(Util.DEG_TO_RAD((App.g_clock % 8) * 45));
				} 
				if (isEnable) {
					g.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
				} else {
					g.glColor4f(TouchPanel.COLOR3F_DISTEXT[0], TouchPanel.COLOR3F_DISTEXT[1], TouchPanel.COLOR3F_DISTEXT[2], 1.0f);
				}
				// Set on every draw, so the blink offset never builds up in the shared gstring.
				gstring.drawScale = scale;
				gstring.drawAlign = 17;
				g.drawGString(gstring, pos.x, pos.y, 0.0f);
			}
		}
	}
}
