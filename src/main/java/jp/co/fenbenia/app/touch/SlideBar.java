/*
 * Implements a slider whose knob position is a percentage from 0 to 100, chosen by touch and drawn
 * with OpenGL ES along a vertical or horizontal track. Call setPosHeight, setPosWidth or setPos
 * first: they fix the orientation, the track geometry and a touch rectangle padded 30 units past
 * each end. Until then isVisible stays false, so action returns false and draw does nothing.
 * action sets value from where the touch falls along the track, and draw reads value and isFocus
 * to place and tint the knob.
 */
package jp.co.fenbenia.app.touch;

import javax.microedition.khronos.opengles.GL10;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.foundation.TexInfo;
import jp.co.fenbenia.ios.CGPoint;

//! スライダー
public class SlideBar extends TouchableObj implements MahjongResourceIF
{
	//! スライダーのタイプ
	enum SlideBar_Type
	{
		SlideBar_Vertical,		//!< 縦
		SlideBar_Horizon,		//!< 横
	}
	
	private SlideBar_Type	slidebarType;	//!< スライダーのタイプ
	/**
	 * Knob position as a percentage. action keeps it within 0..100, but setValue stores any
	 * number, and draw hides the knob when it is negative.
	 */
	private float			value;			//!< 現在値
	/**
	 * True only while the latest action call hit the slider. draw tints the knob red during that
	 * time.
	 */
	private boolean			isFocus;
	
	/**
	 * Start of the track: the top end of a vertical slider or the left end of a horizontal one.
	 * The track runs barHeight or barWidth from here.
	 */
	private CGPoint			barPos;			//!< バーの位置
	private float			barWidth;		//!< バーの幅
	private float			barHeight;		//!< バーの高さ
	private boolean			isVisible;
	
	//! コンストラクタ
	public SlideBar()
	{
		barPos = new CGPoint();
		init();
	}
	
	@Override
	public void destroy() {
		barPos = null;
	}
	
	//! 初期化
	@Override
	protected void init()
	{
		super.init();
	}
	
	@Override
	public void setPos(float px, float py)
	{
		// A bare setPos call makes a vertical slider of height 1 at that point.
		setPosHeight(px, py, 1.0f);
	}
	
	//! 垂直範囲の設定
	/**
	 * @brief
		垂直範囲の設定を行います
	 * @param[in] px	中心のx
	 * @param[in] py	上端のy
	 * @param[in] h		高さ
	 */
	public void setPosHeight(float px, float py, float h)
	{
		slidebarType = SlideBar_Type.SlideBar_Vertical;
		isVisible = true;
		barPos.x = px;
		barPos.y = py;
		// The cross-axis size is fixed at 30.
		barWidth = 30.0f;
		barHeight = h;
		
		// 当たり判定設定
		float ww = barWidth/2.0f;
		float hh = barHeight/2.0f;
		// The hit area is centred on the middle of the track and padded by 30 along it. Touches
		// just past either end still hit, and action clamps them to 0 or 100.
		super.setPos(px, py+hh);
		super.setRangeCenter(ww, hh+30.0f);
	}
	
	//! 水平範囲の設定
	/**
	 * @details
		水平範囲の設定を行います
	 * @param[in]px		左端のx値
	 * @param[in]py		中心のy値
	 * @param[in]w		幅
	 */
	public void setPosWidth(float px, float py, float w)
	{
		slidebarType = SlideBar_Type.SlideBar_Horizon;
		isVisible = true;
		
		barPos.x = px;
		barPos.y = py;
		barWidth = w;
		barHeight = 30.0f;
		
		// 当たり判定設定
		float ww = barWidth/2.0f;
		float hh = barHeight/2.0f;
		super.setPos(px+ww, py);
		super.setRangeCenter(ww+30.0f, hh);
	}
	
	//! 押し込みアクション
	public boolean action(CGPoint touchPos)
	{
		boolean ret = false;
		
		if( isVisible && touchPos != null )
		{
			// Focus is cleared on each call, so it reflects only this touch.
			isFocus = false;
			if( super.checkTouchRectCenter(touchPos.x, touchPos.y) )
			{
				isFocus = true;
				if( slidebarType == SlideBar_Type.SlideBar_Vertical )
				{
					// For example, with barPos.y 100 and barHeight 200, a touch at y 150 gives 25.
					// A touch at y 80, inside the padding, gives -10 and is clamped to 0.
					value = ((touchPos.y-barPos.y)/barHeight)*100.0f;
				}
				else
				{
					value = ((touchPos.x-barPos.x)/barWidth)*100.0f;
				}
				if( value < 0 )
				{
					value = 0;
				}
				if( value > 100 )
				{
					value = 100;
				}
				// Returns true only on a hit. A miss, a null touch or a hidden slider returns
				// false.
				ret = isFocus;
			}
		}
		else
		{
			isFocus = false;
		}
		
		return ret;
	}
	
	//! 縦スクロールバーの描画
	private void drawVertical(Graphics g)
	{
		Graphics.BLEND_NORMAL();
		GL10 gl = Graphics.getGL();
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, Graphics.g_unit_vertices_center_buf);
		
		float xx = barPos.x;
		float yy = barPos.y;
		float hh = barHeight;
		
		TexInfo texinfo;
		
		// 上部分
		texinfo = App.TEXI(IMG_SLIDEBAR_L);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
		// The caps are centred on the track ends, so only half of each cap's width is taken off
		// the middle piece.
		hh -= texinfo.width*0.5f;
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
		yy = barPos.y + barHeight;
		hh -= texinfo.width*0.5f;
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
		yy = barPos.y + barHeight*0.5f;
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
		gl.glPushMatrix();
		{
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
			gl.glTranslatef(xx, -yy, 0);
			gl.glRotatef(-90, 0, 0, 1);
			// The middle piece is rotated -90 degrees so its stretched width runs along the track.
			gl.glScalef(hh, texinfo.height, 1);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		gl.glPopMatrix();
		
		// A negative value skips the knob.
		if( value >= 0 )
		{
			if( isFocus )
			{
				// The red tint is reset to white after the knob is drawn, so later draws are not
				// tinted.
				gl.glColor4f(1.0f, 0.0f, 0.0f, 1.0f);
			}
			// With barHeight 200 and value 25, the knob centre lands 50 below the top end. Unlike
			// the track, the knob is not rotated.
			float t = barHeight*value/100.0f;
			yy = barPos.y + t;
			texinfo = App.TEXI(IMG_SLIDEBAR_POINT);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
			gl.glPushMatrix();
			{
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
				gl.glTranslatef(xx, -yy, 0);
				gl.glScalef(texinfo.width, texinfo.height, 1);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			gl.glPopMatrix();
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
	}
	
	//! 横スクロールバーを描く
	private void drawHorizon(Graphics g)
	{
		Graphics.BLEND_NORMAL();
		GL10 gl = Graphics.getGL();
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, Graphics.g_unit_vertices_center_buf);
		
		float xx = barPos.x;
		float yy = barPos.y;
		float ww = barWidth;
		
		TexInfo texinfo;
		
		// 左部分
		texinfo = App.TEXI(IMG_SLIDEBAR_L);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
		ww -= texinfo.width*0.5f;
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
		xx = barPos.x+ barWidth;
		ww -= texinfo.width*0.5f;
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
		xx = barPos.x + barWidth*0.5f;
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
		gl.glPushMatrix();
		{
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
			gl.glTranslatef(xx, -yy, 0);
			gl.glScalef(ww, texinfo.height, 1);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		gl.glPopMatrix();
		
		if( value >= 0 )
		{
			if( isFocus )
			{
				gl.glColor4f(1.0f, 0.0f, 0.0f, 1.0f);
			}
			// With barWidth 300 and value 50, the knob centre lands 150 right of barPos.x.
			xx = barPos.x + barWidth*value/100.0f;
			texinfo = App.TEXI(IMG_SLIDEBAR_POINT);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[texinfo.texID].name);
			gl.glPushMatrix();
			{
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texinfo.uvBuf);
				gl.glTranslatef(xx, -yy, 0);
				gl.glScalef(texinfo.width, texinfo.height, 1);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			gl.glPopMatrix();
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
	}
	
	//! スクロール範囲の描画
	public void draw(Graphics g)
	{
		if( isVisible )
		{
			// Only the vertical type is tested, and every other type draws horizontally.
			if( slidebarType == SlideBar_Type.SlideBar_Vertical )
			{
				drawVertical(g);
			}
			else
			{
				drawHorizon(g);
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
		value = v;
	}
	
	public boolean isFocus()
	{
		return isFocus;
	}
}
