/*
 * Implements a drag-to-scroll area with an overscroll spring-back, and draws its track and thumb
 * with OpenGL ES. Call setVertical or setHorizon first: it picks the axis, sets the touch
 * rectangle through TouchableObj, and derives valueMax, the thumb length and the track position.
 * Call action once per frame with the current touch point, or with null when nothing touches. A
 * touch inside the area moves value by the drag distance, and an idle call eases value back into
 * 0..valueMax. draw reads value, valueMax and barLength to place the thumb.
 */
package jp.co.fenbenia.app.touch;

import javax.microedition.khronos.opengles.GL10;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.foundation.TexInfo;
import jp.co.fenbenia.ios.CGPoint;

//! スクロールバー
public class ScrollBar extends TouchableObj implements MahjongResourceIF
{
	//! スクロールユニットのタイプ
	enum Scroll_Type
	{
		/**
		 * Neither action nor draw handles this type, so a fixed unit never scrolls and draws no
		 * bar.
		 */
		Scroll_Fixed,			//!< Fixed
		Scroll_Vertical,		//!< Vertical
		Scroll_Horizon,			//!< Horizon
	}

	private Scroll_Type 	scrollType;		//!< スクロールタイプ
	/**
	 * Scroll offset. A drag may push it up to 40 past either end of 0..valueMax before the idle
	 * branch of action pulls it back.
	 */
	private float			value;			//!< 現在位置
	/**
	 * Total content size minus visible size. Zero or less means the content fits, and the setup
	 * methods then hide the bar.
	 */
	private float			valueMax;		//!< 最大値
	/**
	 * Touch point from the previous action step of the current drag. Each step scrolls by the
	 * difference between this point and the new one.
	 */
	private CGPoint			prevPos;		//!< 前の位置を保持
	/**
	 * True while the latest touch lies inside the area. When it changes from false to true, a new
	 * drag starts and prevPos is re-seeded.
	 */
	private boolean			isFocus;
	
	private CGPoint			barPos;			//!< バーの位置
	/**
	 * Thumb length along the track: the visible size scaled by visible size over total size. It is
	 * 0 when the total is not positive.
	 */
	private float			barLength;		//!< バーの長さ
	private boolean			isVisible;
	
	//! コンストラクタ
	public ScrollBar()
	{
		super();
		init();
	}
	
	//! 初期化
	@Override
	protected void init()
	{
		super.init();
		
		value = 0;
		valueMax = 0;
		scrollType = Scroll_Type.Scroll_Fixed;
		isVisible = true;
		
		barPos = new CGPoint();
		prevPos = new CGPoint();
	}
	
	//! 垂直範囲の設定
	/**
	 * @brief
		垂直範囲の設定を行います
	 * @param[in] px	左上のx
	 * @param[in] py	左上のy
	 * @param[in] w		幅
	 * @param[in] h		高さ
	 * @param[in] hMax	すべてを収めるのに必要な高さ
	 */
	public void setVertical(float px, float py, float w, float h, float hMax)
	{
		scrollType = Scroll_Type.Scroll_Vertical;
		
		super.setPos(px, py);
		super.setRangeLeftTop(w, h);
		
		// For example, with h 200 and hMax 800, valueMax is 600. If height is also 200, barLength
		// is 200*200/800 = 50, a quarter of the track.
		valueMax = hMax - h;
		value = 0;
		
		barLength = 0;
		// This guard keeps a zero or negative total out of the division.
		if( hMax > 0 )
		{	
			barLength = height*height/hMax;
		}
		isVisible = ( valueMax > 0 );
		// The track runs along the full height, 7 units in from the right edge.
		barPos.x = pos.x + width - 7.0f;
		barPos.y = pos.y;
	}
	
	//! 水平範囲の設定
	/**
	 * @details
		水平範囲の設定を行います
	 * @param[in]px		中心のx値
	 * @param[in]py		中心のy値
	 * @param[in]w		幅
	 * @param[in]h		高さ
	 * @param[in]wMax	すべてを収めるのに必要な幅
	 */
	public void setHorizon(float px, float py, float w, float h, float wMax)
	{
		scrollType = Scroll_Type.Scroll_Horizon;
		super.setPos(px, py);
		super.setRangeCenter(w, h);
		valueMax = wMax - w;
		value = 0;

		barLength = 0;
		if( wMax > 0 )
		{	
			barLength = width*width/wMax;
		}
		// The horizontal track runs along the full width, 7 units above the bottom edge.
		isVisible = ( valueMax > 0 );
		barPos.x = pos.x;
		barPos.y = pos.y + height - 7.0f;
	}
	
	//! 縦スクロールアクション
	private boolean actionVertical(CGPoint touchPos)
	{
		boolean initFocus = isFocus;
		if( super.checkTouchRect(touchPos.x, touchPos.y) )
		{
			isFocus = true;
			if( initFocus == false )
			{
				// Seeding prevPos on first contact makes that step move zero, so a new drag does
				// not jump by its distance from the old drag's end.
				this.prevPos = touchPos.clone();
			}
			// Moving the finger up, to a smaller y, raises value, so the content follows the
			// finger.
			this.value += prevPos.y - touchPos.y;
			if( value < -40.0f )
			{
				value = -40.0f;
			}
			if( value > (valueMax+40.0f) )
			{
				value = valueMax + 40.0f;
			}
			prevPos = touchPos.clone();
		}
		else
		{
			// Leaving the area ends the drag, and the next touch inside starts a new one.
			isFocus = false;
		}
		
		return isFocus;
	}
	
	//! 横スクロールアクション
	private boolean actionHorizon(CGPoint touchPos)
	{
		boolean initFocus = isFocus;
		if( super.checkTouchRect(touchPos.x, touchPos.y) )
		{
			isFocus = true;
			if( initFocus == false )
			{
				this.prevPos = touchPos.clone();
			}
			// Moving the finger left raises value.
			this.value += prevPos.x - touchPos.x;
			if( value < -40.0f )
			{
				value = -40.0f;
			}
			if( value > (valueMax+40.0f) )
			{
				value = valueMax + 40.0f;
			}
			prevPos = touchPos.clone();
		}
		else
		{
			isFocus = false;
		}
		
		return isFocus;
	}
	
	//! スクロールアクション
	public boolean action(CGPoint touchPos)
	{
		boolean ret = false;
		
		if( isVisible && touchPos != null )
		{
			switch (scrollType)
			{
			case Scroll_Vertical:
				ret = actionVertical(touchPos);
				break;
				
			case Scroll_Horizon:
				ret = actionHorizon(touchPos);
				break;
				
			default:
				break;
			}
		}
		else
		{
			// Spring-back, which runs on a null touch and also while hidden. Each call halves the
			// overshoot. From -40, value goes -20, -10, -5, -2.5, -1.25, -0.625, and the call
			// starting at -0.625 snaps to 0 because that distance is below 1.
			isFocus = false;
			
			if( value < 0 )
			{
				float val = Math.abs(value);
				value += val*0.5;
				if( val < 1.0 )
				{
					value = 0;
				}
			}
			// The upper side mirrors this, easing value down toward valueMax.
			if( value > valueMax )
			{
				float val = value-valueMax;
				value -= val*0.5;
				if( val < 1.0 )
				{
					value = valueMax;
				}
			}
		}
		
		return ret;
	}
	
	//! 縦スクロールバーの描画
	private void drawVertical(Graphics g)
	{
		GL10 gl = Graphics.getGL();
		
		Graphics.BLEND_NORMAL();
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Every piece below reuses one quad, moved to the piece's centre and scaled to its size. y
		// is negated in glTranslatef, so y grows downward as in the touch coordinates.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, Graphics.g_unit_vertices_center_buf);
		
		float xx = barPos.x;
		float yy;
		float hh = height;
		
		TexInfo texinfo;
		
		// 上部分
		texinfo = App.TEXI(IMG_SLIDEBAR_L);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
		// The cap texture is rotated -90 degrees, so its width runs along the track. Its centre
		// sits half a cap below the top, and each cap's width is taken off hh so the middle piece
		// fills only the gap.
		yy = barPos.y + texinfo.width*0.5f;
		hh -= texinfo.width;
		
		gl.glPushMatrix();
		{
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
			gl.glTranslatef(xx, -yy, 0);
			gl.glRotatef(-90, 0, 0, 1);
			gl.glScalef(texinfo.width, texinfo.height, 1);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		gl.glPopMatrix();
		
		// 下部分
		texinfo = App.TEXI(IMG_SLIDEBAR_R);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
		yy = barPos.y + height - texinfo.width*0.5f;
		hh -= texinfo.width;
		gl.glPushMatrix();
		{
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
			gl.glTranslatef(xx, -yy, 0);
			gl.glRotatef(-90, 0, 0, 1);
			gl.glScalef(texinfo.width, texinfo.height, 1);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		gl.glPopMatrix();
		
		// 中の部分
		texinfo = App.TEXI(IMG_SLIDEBAR_C);
		yy = barPos.y + height*0.5f;
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
		gl.glPushMatrix();
		{
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
			gl.glTranslatef(xx, -yy, 0);
			gl.glRotatef(-90, 0,0,1);
			// The middle piece is stretched to the track height minus both caps.
			gl.glScalef(hh, texinfo.height, 1);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		gl.glPopMatrix();
		
		if( barLength > 0 && valueMax > 0 )
		{	
			// The thumb top travels over height minus barLength as value goes from 0 to valueMax.
			// With height 200, barLength 50 and value 300 of 600, it lands at barPos.y + 75. An
			// overscrolled value of -40 gives barPos.y - 10, so the thumb slides slightly past the
			// end.
			float t = barPos.y + (height-barLength)*(value/valueMax);
			
			// 上部分
			hh = barLength;
			
			texinfo = App.TEXI(IMG_SCROLLBAR_L);
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
			yy = t + texinfo.width*0.5f;
			hh -= texinfo.width;
			gl.glPushMatrix();
			{
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
				gl.glTranslatef(xx, -yy, 0);
				gl.glRotatef(-90, 0, 0, 1);
				gl.glScalef(texinfo.width, texinfo.height, 1);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			gl.glPopMatrix();
			
			// 下部分
			texinfo = App.TEXI(IMG_SCROLLBAR_R);
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
			yy = t + barLength - texinfo.width*0.5f;
			hh -= texinfo.width;
			gl.glPushMatrix();
			{
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
				gl.glTranslatef(xx, -yy, 0);
				gl.glRotatef(-90, 0, 0, 1);
				gl.glScalef(texinfo.width, texinfo.height, 1);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			gl.glPopMatrix();
			
			// 中の部分
			texinfo = App.TEXI(IMG_SCROLLBAR_C);
			yy = t + barLength*0.5f;
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
			gl.glPushMatrix();
			{
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
				gl.glTranslatef(xx, -yy, 0);
				gl.glRotatef(-90, 0, 0, 1);
				gl.glScalef(hh, texinfo.height, 1);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			gl.glPopMatrix();
		}
	}
	
	//! 横スクロールバーを描く
	private void drawHorizon(Graphics g)
	{
		GL10 gl = Graphics.getGL();
		
		Graphics.BLEND_NORMAL();
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Horizontal pieces use the same cap-and-middle layout without rotation.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, Graphics.g_unit_vertices_center_buf);
		
		float xx;
		float yy = barPos.y;
		float ww = width;
		
		TexInfo texinfo;
		
		// 左部分
		texinfo = App.TEXI(IMG_SLIDEBAR_L);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
		xx = barPos.x + texinfo.width*0.5f;
		ww -= texinfo.width;
		gl.glPushMatrix();
		{
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
			gl.glTranslatef(xx, -yy, 0);
			gl.glScalef(texinfo.width, texinfo.height, 1);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		gl.glPopMatrix();
		
		// 右部分
		texinfo = App.TEXI(IMG_SLIDEBAR_R);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
		xx = barPos.x+ width - texinfo.width*0.5f;
		ww -= texinfo.width;
		gl.glPushMatrix();
		{
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
			gl.glTranslatef(xx, -yy, 0);
			gl.glScalef(texinfo.width, texinfo.height, 1);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		gl.glPopMatrix();
		
		// 中の部分
		texinfo = App.TEXI(IMG_SLIDEBAR_C);
		xx = barPos.x + width*0.5f;
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
		gl.glPushMatrix();
		{
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
			gl.glTranslatef(xx, -yy, 0);
			gl.glScalef(ww, texinfo.height, 1);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		gl.glPopMatrix();
		
		if( barLength > 0 && valueMax > 0 )
		{	
			// Same placement as the vertical thumb, along x.
			float t = barPos.x + (width-barLength)*(value/valueMax);
			
			// 左部分
			ww = barLength;
			
			texinfo = App.TEXI(IMG_SCROLLBAR_L);
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
			xx = t + texinfo.width*0.5f;
			ww -= texinfo.width;
			gl.glPushMatrix();
			{
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
				gl.glTranslatef(xx, -yy, 0);
				gl.glScalef(texinfo.width, texinfo.height, 1);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			gl.glPopMatrix();
			
			// 右部分
			texinfo = App.TEXI(IMG_SCROLLBAR_R);
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
			xx = t + barLength - texinfo.width*0.5f;
			ww -= texinfo.width;
			gl.glPushMatrix();
			{
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
				gl.glTranslatef(xx, -yy, 0);
				gl.glScalef(texinfo.width, texinfo.height, 1);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			gl.glPopMatrix();
			
			// 中の部分
			texinfo = App.TEXI(IMG_SCROLLBAR_C);
			xx = t + barLength*0.5f;
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
			gl.glPushMatrix();
			{
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
				gl.glTranslatef(xx, -yy, 0);
				gl.glScalef(ww, texinfo.height, 1);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			gl.glPopMatrix();
		}
	}
	
	//! スクロール範囲の描画
	public void draw(Graphics g)
	{
		if( isVisible )
		{	
			if( isFocus )
			{
				// The focus fill is drawn first so the bar stays on top of it while dragging.
				g.fillRect(pos.x, pos.y, width, height);
			}
			switch (scrollType)
			{
			case Scroll_Vertical:
				drawVertical(g);
				break;
				
			case Scroll_Horizon:
				drawHorizon(g);
				break;
				
			default:
				break;
			}
		}
	}
	
	//
	// Getter/Setter
	//
	public boolean isVisible()
	{
		return isVisible;
	}
	
	public void setIsVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}
	
	public float value()
	{
		return value;
	}
	
	public void setValue(float v)
	{
		// No clamping is done here. A value outside 0..valueMax is eased back by the next idle
		// call to action.
		value = v;
	}
	
	public float valueMax()
	{
		return valueMax;
	}
	
	public boolean isFocus()
	{
		return isFocus;
	}
}
