/*
 * Draws 2D on GraphicsGL for a 480x320 logical screen with y pointing down, placing each point at
 * (x, -y) in GL. Textured quads go through drawQuad, which moves, turns and scales one shared unit
 * square centred on the origin. Text takes two steps: makeGString turns characters into font cells
 * by their place in S_STRING_TABLE, and drawGString lays the cells out with alignment and optional
 * squeezing. Blend modes, look-at matrices, clip rectangles, nine-slice panels, digit images and
 * numeral-to-kansuuji conversion are also here, all using the current GL colour.
 */
package jp.co.fenbenia.app;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.foundation.GraphicsGL;
import jp.co.fenbenia.foundation.GraphicsTypeIF;
import jp.co.fenbenia.foundation.TexInfo;
import jp.co.fenbenia.foundation.Texture;
import jp.co.fenbenia.foundation.Util;

/**
 * アプリ用グラフィック（2D描画、ビットマップフォント文字列）
 *
 * 論理画面 480x320、左上原点、y下向き。GL上の点は (x, -y)。
 * 描画色は常に現在のGLカラー（呼び出し側で設定）。
 */
public class Graphics extends GraphicsGL implements MahjongResourceIF
{
	/** 中心原点の単位矩形 (TL, BL, TR, BR) : TexInfo.uvBuf と同じ順 */
	public static final FloatBuffer g_unit_vertices_center_buf = Util.makeFloatBuffer(new float[] {
			-0.5f,  0.5f,
			-0.5f, -0.5f,
			 0.5f,  0.5f,
			 0.5f, -0.5f
	});

	/** GChara.texPage : 表示しない文字（テーブル外の文字） */
	private static final int GCHARA_BLANK = -1;

	/** 揃え (drawAlign & 3) : 左, 中央, 右 */
	private static final float[] ALIGN_RATE = { 0f, 0.5f, 1f, 1f };
	/** 縦中央揃えフラグ */
	private static final int ALIGN_VCENTER = 16;

	/** 漢数字（テーブルに「十」がない時） */
	private static final char KANSUUJI_TEN = '十';

	//-----------------------------------------------------------------------------
	//	ブレンド
	//-----------------------------------------------------------------------------
	/** 通常（乗算済みアルファ） */
	public static void BLEND_NORMAL()
	{
		// Premultiplied: the source is added in full and the destination is scaled by 1 - source
		// alpha.
		m_gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** カラーのアルファで半透明 */
	public static void BLEND_ALPHA()
	{
		m_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** 加算 */
	public static void BLEND_ADD()
	{
		m_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	}

	//-----------------------------------------------------------------------------
	//	3D
	//-----------------------------------------------------------------------------
	/**
	 * カメラのビュー行列（gluLookAt、列優先）を eye.matrix に設定
	 *
	 * @param eye	カメラ（pos から target を見る、上方向 +Y）
	 * @param p		未使用（常に0）
	 */
	public static void lookAtMatrix(GraphicsTypeIF.CameraEye eye, int p)
	{
		// Writes 16 floats into eye.matrix from index 0; p is ignored.
		Matrix.setLookAtM(eye.matrix, 0,
				eye.pos.x, eye.pos.y, eye.pos.z,
				eye.target.x, eye.target.y, eye.target.z,
				0f, 1f, 0f);
	}

	//-----------------------------------------------------------------------------
	//	画面
	//-----------------------------------------------------------------------------
	/**
	 * 論理座標の矩形に描画を制限（座標系はそのまま）。setOrthoFull() で解除。
	 */
	public void setOrthoClip(float x, float y, float w, float h)
	{
		// The GL viewport origin is bottom-left, so the rectangle's bottom edge y + h is flipped.
		// With pixPerScale 2, pixTransY 0 and pixFullHeight 640, a clip at y 20, h 100 starts at
		// 640 - 240 = 400. The ortho uses the same logical rectangle with y negated, so drawing
		// coordinates do not change.
		m_gl.glViewport(Math.round(pixTransX + x*pixPerScale),
				Math.round(pixFullHeight - pixTransY - (y+h)*pixPerScale),
				Math.round(w*pixPerScale), Math.round(h*pixPerScale));
		m_gl.glMatrixMode(GL10.GL_PROJECTION);
		m_gl.glLoadIdentity();
		m_gl.glOrthof(x, x+w, -(y+h), -y, -100f, 100f);
		m_gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/**
	 * 塗りつぶし矩形（現在のGLカラー）
	 * GraphicsGL版は setColor の色で塗るため、glColor4f で色を決める呼び出し側用に置き換え
	 */
	@Override
	public void fillRect(float x, float y, float w, float h)
	{
		// Texturing and the colour and texcoord arrays are turned off so that glColor alone fills
		// the shape; they are turned back on for later textured draws. A rectangle at (10, 20)
		// sized 100×40 becomes the unit square centred at (60, -40) and scaled by 100×40.
		m_gl.glDisable(GL10.GL_TEXTURE_2D);
		m_gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		m_gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		m_gl.glVertexPointer(2, GL10.GL_FLOAT, 0, g_unit_vertices_center_buf);
		m_gl.glPushMatrix();
		m_gl.glTranslatef(x+w*0.5f, -(y+h*0.5f), 0f);
		m_gl.glScalef(w, h, 1f);
		m_gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		m_gl.glPopMatrix();
		m_gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		m_gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	//-----------------------------------------------------------------------------
	//	テクスチャ描画
	//-----------------------------------------------------------------------------
	/**
	 * テクスチャ付き矩形（中心 cx,cy / 大きさ w,h / 中心回転 rot度）
	 */
	private void drawQuad(Texture tex, FloatBuffer uvBuf, float cx, float cy, float w, float h, float rot)
	{
		// A null texture binds 0, so nothing is bound. Rotation comes before scaling, so the quad
		// turns about its centre at its final size.
		m_gl.glBindTexture(GL10.GL_TEXTURE_2D, (tex != null) ? tex.name : 0);
		m_gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		m_gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		m_gl.glVertexPointer(2, GL10.GL_FLOAT, 0, g_unit_vertices_center_buf);
		m_gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvBuf);
		m_gl.glPushMatrix();
		m_gl.glTranslatef(cx, -cy, 0f);
		if (rot != 0f) {
			m_gl.glRotatef(rot, 0f, 0f, 1f);
		}
		m_gl.glScalef(w, h, 1f);
		m_gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		m_gl.glPopMatrix();
	}

	/** 左上 (x,y) に等倍で描画 */
	public void drawTex(TexInfo ti, float x, float y)
	{
		// Converts the top-left corner to a centre by adding half the size.
		drawQuad(g_tex[ti.texID], ti.uvBuf, x+ti.width*0.5f, y+ti.height*0.5f, ti.width, ti.height, 0f);
	}

	/** 左上 (x,y) の矩形を、その中心で rot度回転・scale%拡大して描画 */
	public void drawTex(TexInfo ti, float x, float y, float rot, float scale)
	{
		float s = scale/100f;
		drawQuad(g_tex[ti.texID], ti.uvBuf, x+ti.width*0.5f, y+ti.height*0.5f, ti.width*s, ti.height*s, rot);
	}

	/** 左上 (x,y)、大きさ w,h に伸縮し、中心で rot度回転して描画 */
	public void drawTex(TexInfo ti, float x, float y, float w, float h, float rot)
	{
		drawQuad(g_tex[ti.texID], ti.uvBuf, x+w*0.5f, y+h*0.5f, w, h, rot);
	}

	/** 中心 (x,y) に等倍で描画 */
	public void drawTexAtCenter(TexInfo ti, float x, float y)
	{
		drawQuad(g_tex[ti.texID], ti.uvBuf, x, y, ti.width, ti.height, 0f);
	}

	/** 中心 (x,y) に rot度回転・scale%拡大して描画 */
	public void drawTexAtCenter(TexInfo ti, float x, float y, float rot, float scale)
	{
		float s = scale/100f;
		drawQuad(g_tex[ti.texID], ti.uvBuf, x, y, ti.width*s, ti.height*s, rot);
	}

	/**
	 * ウィンドウパネル（9分割）
	 * imgCenter の前後4つが枠: LT,T,RT,L,[中央],R,LB,B,RB
	 * 描画後はカラーを白に戻す（パネル直後の文字用）
	 */
	public void drawWindowPanel(float x, float y, float w, float h, int imgCenter)
	{
		// imgCenter - 4 is the top-left piece, and piece r*3 + c follows. Corners set the border
		// widths and heights, and the middle stretches; w 200 with 16-wide sides gives a middle
		// width of 168.
		int top = imgCenter-4;
		float lw = App.TEXI(top).width;
		float th = App.TEXI(top).height;
		float rw = App.TEXI(top+2).width;
		float bh = App.TEXI(top+6).height;
		float[] xs = { x, x+lw, x+w-rw };
		float[] ws = { lw, w-lw-rw, rw };
		float[] ys = { y, y+th, y+h-bh };
		float[] hs = { th, h-th-bh, bh };
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				drawTex(App.TEXI(top+r*3+c), xs[c], ys[r], ws[c], hs[r], 0f);
			}
		}
		m_gl.glColor4f(1f, 1f, 1f, 1f);
	}

	/**
	 * 数値（IMG_0..IMG_9, 負数は IMG_MINUS）
	 * 右端 x、上端 y、scale%
	 */
	public void drawNumber(int value, float x, float y, float scale)
	{
		// Digits are drawn from the right, moving x left by each width, so x is the right edge;
		// -12 draws '2', then '1', then '-'.
		String num = Integer.toString(value);
		float s = scale/100f;
		for (int i = num.length()-1; i >= 0; i--) {
			char c = num.charAt(i);
			TexInfo ti = App.TEXI((c == '-') ? IMG_MINUS : IMG_0+(c-'0'));
			x -= ti.width*s;
			drawTex(ti, x, y, ti.width*s, ti.height*s, 0f);
		}
	}

	//-----------------------------------------------------------------------------
	//	グラフィック文字列
	//-----------------------------------------------------------------------------
	/**
	 * 文字列をフォント画像 (string1/string2) のセルに変換（GL呼び出しなし）
	 *
	 * 文字テーブル (S_STRING_TABLE) の並び順 idx で配置:
	 *   idx <   100 : string1 0〜3行目、25列、半角（幅 SCALE_HALF_FONT）
	 *   idx <   292 : string1 4〜15行目、16列、全角
	 *   idx >=  292 : string2 0〜15行目、16列、全角
	 * テーブルにない文字は空白。
	 */
	public static GraphicsTypeIF.GString makeGString(String text)
	{
		// null gives null, which drawGString skips. With 25 columns, idx 30 maps to cell (5, 1). A
		// character missing from the table is blank but still takes width: half width below 0x80,
		// full width otherwise. textCountf sums widths in full-character units.
		if (text == null) {
			return null;
		}
		String table = App.STR(S_STRING_TABLE);
		ArrayList<GraphicsTypeIF.GChara> list = new ArrayList<GraphicsTypeIF.GChara>();
		float line = 0f;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			GraphicsTypeIF.GChara ch = new GraphicsTypeIF.GChara();
			int idx = table.indexOf(c);
			if (idx < 0) {
				ch.texPage = GCHARA_BLANK;
				ch.wscale = (c < 0x80) ? SCALE_HALF_FONT : 1f;
			}
			else if (idx < NUM_HANSTRING_IMG) {
				ch.x = idx % HANSTRING_IMG_COLS;
				ch.y = idx / HANSTRING_IMG_COLS;
				ch.wscale = SCALE_HALF_FONT;
			}
			else if (idx < NUM_STRING1_IMG) {
				// Full-width cells on the first page start after the half-width rows, so the index
				// is shifted and the row is offset by HANSTRING_IMG_ROWS.
				idx -= NUM_HANSTRING_IMG;
				ch.x = idx % ZENSTRING_IMG_COLS;
				ch.y = HANSTRING_IMG_ROWS + idx / ZENSTRING_IMG_COLS;
			}
			else {
				idx -= NUM_STRING1_IMG;
				// The rest go on the second page, and drawGString binds fontTex.texID + 1 for
				// them.
				ch.texPage = 1;
				ch.x = idx % ZENSTRING_IMG_COLS;
				ch.y = idx / ZENSTRING_IMG_COLS;
			}
			line += ch.wscale;
			list.add(ch);
		}

		GraphicsTypeIF.GString gs = new GraphicsTypeIF.GString();
		gs.fontTex = App.TEXI(IMG_FONT);
		gs.gch_buff = list.toArray(new GraphicsTypeIF.GChara[0]);
		gs.textCount = gs.gch_buff.length;
		gs.textCountf = line;
		gs.length = text.length();
		gs.drawWidthRatio = 1f;
		gs.drawScale = 100f;
		gs.drawAspect = 1f;
		gs.drawGap = 0f;
		gs.drawAlign = 0;
		gs.drawAreaFit = 0f;
		return gs;
	}

	/** 文字列描画 */
	public void drawGString(GraphicsTypeIF.GString gs, float x, float y)
	{
		drawGString(gs, x, y, 0f);
	}

	/**
	 * 文字列描画
	 *
	 * 1文字の送り = (fontTex.width + drawGap) * wscale * drawScale/100
	 * drawAlign : 下位2bit 0=左 1=中央 2=右 (x基準)、+16 で y が縦中央（なしは上端）
	 * drawAreaFit : 0以外なら行幅がこれを超える時に横方向を縮める
	 *
	 * @param rot	(x,y) を中心とする回転（度）
	 */
	public void drawGString(GraphicsTypeIF.GString gs, float x, float y, float rot)
	{
		if (gs == null || gs.gch_buff == null || gs.textCount == 0) {
			return;
		}
		TexInfo ft = gs.fontTex;
		float s = gs.drawScale/100f;
		float h = ft.height*s;
		float adv = (ft.width+gs.drawGap)*s;
		float top = ((gs.drawAlign & ALIGN_VCENTER) != 0) ? -h*0.5f : 0f;

		m_gl.glPushMatrix();
		m_gl.glTranslatef(x, -y, 0f);
		if (rot != 0f) {
			m_gl.glRotatef(rot, 0f, 0f, 1f);
		}
		// 行の幅
		float width = 0f;
		for (int i = 0; i < gs.textCount; i++) {
			width += gs.gch_buff[i].wscale*adv;
		}
		float ratio = (gs.drawAreaFit > 0f && width > gs.drawAreaFit) ? gs.drawAreaFit/width : 1f;
		gs.drawWidthRatio = ratio;
		float left = -width*ratio*ALIGN_RATE[gs.drawAlign & 3];
		for (int i = 0; i < gs.textCount; i++) {
			GraphicsTypeIF.GChara ch = gs.gch_buff[i];
			float a = adv*ch.wscale*ratio;
			if (ch.texPage >= 0) {
				// UVs are set from the cell's x and y each time the string is drawn.
				ch.setUVBuffer(ft);
				drawQuad(g_tex[ft.texID+ch.texPage], ch.uvBuf, left+a*0.5f, top+h*0.5f,
						ft.width*ch.wscale*s*ratio, h, 0f);
			}
			left += a;
		}
		m_gl.glPopMatrix();
	}

	/**
	 * 算用数字を漢数字に変換（"2翻" → "二翻"）
	 * 漢数字テーブル (S_KANSUUJI_TABLE) : "〇一二三四五六七八九十"
	 * 10〜99 は位取り（十, 十二, 二十三）、それ以外は1桁ずつ
	 */
	public static String toKansuuji(String s)
	{
		// Scans runs of digits and copies other characters as they are. A two-digit run not
		// starting with '0' uses place values: "23" → 二十三, "10" → 十, "12" → 十二. Other runs go
		// digit by digit: "100" → 一〇〇, "05" → 〇五. '十' is used if the table is shorter than 11
		// characters.
		String k = App.STR(StrResource.S_KANSUUJI_TABLE);
		char ten = (k.length() > 10) ? k.charAt(10) : KANSUUJI_TEN;
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			int end = i;
			while (end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9') {
				end++;
			}
			if (end == i) {
				sb.append(s.charAt(i++));
				continue;
			}
			if (end-i == 2 && s.charAt(i) != '0') {
				int t = s.charAt(i)-'0', o = s.charAt(i+1)-'0';
				if (t > 1) {
					sb.append(k.charAt(t));
				}
				sb.append(ten);
				if (o > 0) {
					sb.append(k.charAt(o));
				}
			}
			else {
				for (int j = i; j < end; j++) {
					sb.append(k.charAt(s.charAt(j)-'0'));
				}
			}
			i = end;
		}
		return sb.toString();
	}
}
