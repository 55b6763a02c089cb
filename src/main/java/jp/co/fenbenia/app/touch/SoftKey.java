/*
 * Draws a soft key made of three parts: a wide base image, a spinning touch-mark ring, and an
 * optional text label. Its hit area is a circle whose radius follows a percentage scale. setScale
 * keeps the drawing size and the hit radius in step, and App.g_clock drives both the ring rotation
 * and the label pulse that runs while blink counts down. draw only reads the visible, enabled,
 * blink and gstring state inherited from TouchPanel, which the action methods there change.
 */
package jp.co.fenbenia.app.touch;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.foundation.Util;

//##----------------------------------------------------------------------
//##
//## SoftKey
//##
//##-----------------------------------------------------------------------
public class SoftKey extends TouchPanel {
	
	//##------------------------------------------------------------
	//## メンバー変数
	//##------------------------------------------------------------
	private static final short SOFTKEY_RANGE = 24;

	/**
	 * Rows are indexed by Softkeycl ordinals, so the row order must match the enum; the
	 * disabled-text row reuses TouchPanel's disabled colour with full alpha.
	 */
	static final float[][] softkey_color = {
	    { 1.0f, 1.0f, 1.0f, 1.0f }, /* SOFTKEYCL_FACE */
	    { 1.0f, 1.0f, 1.0f, 1.0f }, /* SOFTKEYCL_TEXT */
	    { 0.8f, 0.8f, 0.8f, 1.0f }, /* SOFTKEYCL_DISFACE */
	    { TouchPanel.COLOR3F_DISTEXT[0], TouchPanel.COLOR3F_DISTEXT[1], TouchPanel.COLOR3F_DISTEXT[2], 1.0f } /* SOFTKEYCL_DISTEXT */
	    };	

	/**
	 * NUM_OF_SKEYCL is a count, not a colour, and has no row in softkey_color.
	 */
	enum Softkeycl {
	    SOFTKEYCL_FACE,
	    SOFTKEYCL_TEXT,
	    SOFTKEYCL_DISFACE,
	    SOFTKEYCL_DISTEXT,
	    NUM_OF_SKEYCL
	}
	
	/**
	 * Size in percent: 100 draws at normal size and gives the 24-unit hit radius.
	 */
	private	float	scale;
	/**
	 * When true, the ring spins the other way and is tinted with the cancel colour instead of the
	 * selected colour.
	 */
	private boolean	isReverse;

	//##------------------------------------------------------------
	//## メソッド
	//##------------------------------------------------------------

	public SoftKey() {
		// init is also reached through each superclass constructor, because they call the
		// overridden init; running it again only reassigns the same defaults.
		this.init();
	}

	@Override
	protected void init() {
		super.init();
		super.setRangeLength(SOFTKEY_RANGE);

		this.prepare();
		
		// scale is set after setRangeLength(SOFTKEY_RANGE), so the radius of 24 matches a scale of
		// 100.
		this.scale		= 100.0f;
		this.isReverse	= false;
	}

	public float scale() {
		return scale;
	}

	public void setScale(float newscale) {
		this.scale = newscale;
		// Example: scale 150 gives a hit radius of 24 * 150 / 100 = 36; this also switches the hit
		// type back to distance, replacing any rectangle range.
		super.setRangeLength(SOFTKEY_RANGE * this.scale / 100.0f);
	}
	
	@Override
	public void prepare() {
		super.prepare();
	}

	public void draw(Graphics g, float xgap, float ygap, float alpha) {
		float	rollAnimeReverse, rollAnime;
		float	textscale;
		float[]	colText, colFace;

		// The ring makes one turn every 60 clock ticks in 6-degree steps: a clock of 75 gives 15 *
		// 6 = 90 here and 270 for the forward roll.
		rollAnimeReverse	= (App.g_clock % 60) * 6;
		rollAnime			= 360.0f - rollAnimeReverse;
		textscale 			= scale;
		colText				= softkey_color[Softkeycl.SOFTKEYCL_TEXT.ordinal()];
		colFace				= softkey_color[Softkeycl.SOFTKEYCL_FACE.ordinal()];

		if ( isVisible ) {

			if ( blink > 0 ) {
				// While blinking, the label size moves by up to 20 around scale; the angle steps
				// 45 degrees per tick and repeats every 8 ticks.
				textscale = scale + 20.0f * Util.sinf(Util.DEG_TO_RAD((App.g_clock % 8) * 45));
			}

			if ( !isEnable ) {
				colText = softkey_color[Softkeycl.SOFTKEYCL_DISTEXT.ordinal()];
				colFace = softkey_color[Softkeycl.SOFTKEYCL_DISFACE.ordinal()];
				// Disabled keys are also drawn at 60% of the given alpha.
				alpha *= 0.6;
			}

			g.glColor4f(colFace[0], colFace[1], colFace[2], alpha);
			g.glColor4f(colFace[0], colFace[1], colFace[2], alpha);
			
			float	roll;
			
			roll = rollAnime;
			
			if (isReverse) {
				roll = rollAnimeReverse;
				// The base is drawn at 110% of scale (110 for scale 100) before the ring's tint is
				// set.
				g.drawTexAtCenter(App.TEXI(IMG_CMD_BASE_WIDE), pos.x, pos.y, 0.0f,	(float) (scale * 1.1));
				g.glColor4f(TouchPanel.COLOR3F_CANCEL[0], TouchPanel.COLOR3F_CANCEL[1], TouchPanel.COLOR3F_CANCEL[2], alpha);
			} else {
				g.drawTexAtCenter(App.TEXI(IMG_CMD_BASE_WIDE), pos.x, pos.y, 0.0f,	(float) (scale * 1.1));
				g.glColor4f(TouchPanel.COLOR3F_SELECTED[0], TouchPanel.COLOR3F_SELECTED[1], TouchPanel.COLOR3F_SELECTED[2], alpha);
			}
			
			g.drawTexAtCenter(App.TEXI(IMG_TOUCHMARK), pos.x, pos.y, roll, scale);

			if (this.gstring != null) {
				gstring.drawScale = textscale;
				gstring.drawAlign = 17;
				g.glColor4f(colText[0], colText[1], colText[2], alpha);
				// xgap and ygap move only the label; the base and ring stay centred on pos.
				g.drawGString(this.gstring, pos.x + xgap, pos.y + ygap, 0.0f);
			}
			// Resets the tint to opaque white so that later drawing is not tinted.
			g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
	}

	public void draw(Graphics g) {
		draw(g, 0.0f, 0.0f, 1.0f);
	}
	
	public boolean isReverse() {
		return isReverse;
	}

	public void setIsReverse(boolean isReverse) {
		this.isReverse = isReverse;
	}
}
