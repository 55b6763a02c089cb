/*
 * Wraps one shared OpenGL ES 1.x context for 2D drawing in a y-down coordinate space. setGL stores
 * the context in a static field, setup copies the view metrics and builds an orthographic
 * projection, and the drawing calls then work on that state. setColor and setColorf record the
 * current color in colRGBA, which fillRect copies into a per-corner color buffer before it draws a
 * unit quad scaled and moved into place. Every y argument is negated, so larger y values go down
 * the screen.
 */
package jp.co.fenbenia.foundation;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GraphicsGL
{
	/**
	 * Static, so all instances draw through the same context; setGL must run before setup or any
	 * drawing call.
	 */
	protected static GL10 m_gl = null;
	public int pixFullWidth, pixFullHeight;
	public int pixViewWidth, pixViewHeight;
	public int pixTransX, pixTransY;
	public float pixPerScale;
	public float fullWidth, fullHeight;
	public float viewWidth, viewHeight;
	public float transX, transY;
	/**
	 * Current color as four 0..1 floats, starting as opaque black; only setColor and setColorf
	 * write it, so the glColor helpers below do not change what fillRect draws.
	 */
	protected float[] colRGBA = new float[4];
	/**
	 * Unit square with its top-left corner at the origin, extending down in GL y, listed in
	 * triangle-strip order: top-left, bottom-left, top-right, bottom-right.
	 */
	private float[] m_vertexsRect = {0,0,0, 0,-1,0, 1,0,0, 1,-1,0};
	private float[] m_colorRect = new float[16];

	private FloatBuffer m_vertexsRectBuf;
	private FloatBuffer m_colorRectBuf;

	public GraphicsGL()
	{
		init();
	}

	/**
	 * Drops every buffer, so call it only once the instance will no longer draw.
	 */
	public void release()
	{
		colRGBA = null;
		m_vertexsRect = null;
		m_colorRect = null;
		m_vertexsRectBuf = null;
		m_colorRectBuf = null;
	}

	private void init()
	{
		colRGBA[0] = 0;
		colRGBA[1] = 0;
		colRGBA[2] = 0;
		colRGBA[3] = 1;

		m_vertexsRectBuf = Util.makeFloatBuffer(m_vertexsRect);
		m_colorRectBuf = Util.makeFloatBuffer(m_colorRect);
	}

	public static void setGL(GL10 gl)
	{
		m_gl = gl;
	}

	public static GL10 getGL()
	{
		return m_gl;
	}

	public void setup(EAGLView view)
	{
		setViewInfo(view);
		setOrthoFull();
		m_gl.glMatrixMode( GL10.GL_MODELVIEW );
		// Fixed-point 0x10000 is 1.0, so the clear color is opaque white.
		m_gl.glClearColorx( 0x10000, 0x10000, 0x10000, 0x10000 );
		m_gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
		m_gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		m_gl.glEnable( GL10.GL_TEXTURE_2D);
		// The source color is added without being scaled by its alpha, so a translucent color
		// needs its rgb already multiplied by alpha, e.g. half-transparent white as 0.5, 0.5, 0.5,
		// 0.5.
		m_gl.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
		m_gl.glEnable( GL10.GL_BLEND );
		m_gl.glEnable( GL10.GL_POINT_SMOOTH );
		m_gl.glCullFace( GL10.GL_BACK );
		// With back faces culled, a negative w or h mirrors the quad in fillRect, reverses its
		// winding and draws nothing.
		m_gl.glEnable( GL10.GL_CULL_FACE );

	}

	public void setViewInfo( EAGLView view )
	{
		pixFullWidth = view.pixFullWidth;
		pixFullHeight = view.pixFullHeight;
		pixViewWidth = view.pixViewWidth;
		pixViewHeight = view.pixViewHeight;
		pixTransX = view.pixTransX;
		pixTransY = view.pixTransY;
		pixPerScale = view.pixPerScale;
		fullWidth = view.fullWidth;
		fullHeight = view.fullHeight;
		viewWidth = view.viewWidth;
		viewHeight = view.viewHeight;
		transX = view.transX;
		transY = view.transY;
	}

	public void setOrthoFull()
	{
		m_gl.glViewport( 0, 0, pixFullWidth, pixFullHeight );
		m_gl.glMatrixMode( GL10.GL_PROJECTION );
		m_gl.glLoadIdentity();
		// Maps x from -transX to viewWidth+transX and GL y from transY down to
		// -(viewHeight+transY) over the full pixel surface, so world (0,0) sits transX and transY
		// units in from the top-left; viewWidth 320 with transX 20 spreads 360 units across
		// pixFullWidth.
		m_gl.glOrthof( -transX, viewWidth+transX, -(viewHeight+transY), transY, -100f, 100f );
		m_gl.glDisable( GL10.GL_DEPTH_TEST );
		m_gl.glMatrixMode( GL10.GL_MODELVIEW );

	}

	/**
	 * The plane keeps points where -GLy - y >= 0, i.e. world y at or beyond the y argument, and
	 * OpenGL transforms it by the modelview matrix current at this call.
	 */
	public void clipRect( float x, float y, float w, float h )
	{
		// only the top edge is clipped, via a user clip plane
		float[] area0 = { 0f, -1f, 0f, -y };
		((GL11)m_gl).glClipPlanef( GL11.GL_CLIP_PLANE0, Util.makeFloatBuffer(area0) );
		m_gl.glEnable( GL11.GL_CLIP_PLANE0 );
	}

	public void clearClip()
	{
		m_gl.glDisable( GL11.GL_CLIP_PLANE0 );
	}

	public void setColor( int r, int g, int b, int a )
	{
		// Each 0..255 channel becomes a 0..1 float, e.g. 128 gives about 0.502.
		float fr = r /255.0f, fg = g /255.0f, fb = b /255.0f, fa = a /255.0f;
		colRGBA[0] = fr;
		colRGBA[1] = fg;
		colRGBA[2] = fb;
		colRGBA[3] = fa;
		m_gl.glColor4f( colRGBA[0],colRGBA[1],colRGBA[2], colRGBA[3] );
	}
	
	public void setColorf( float r, float g, float b, float a )
	{
		colRGBA[0] = r;
		colRGBA[1] = g;
		colRGBA[2] = b;
		colRGBA[3] = a;
		m_gl.glColor4f( colRGBA[0],colRGBA[1],colRGBA[2], colRGBA[3] );
	}
	
	public void setColor( int r, int g, int b )
	{
		float fr = r /255.0f, fg = g /255.0f, fb = b /255.0f, fa = 1.0f;
		colRGBA[0] = fr;
		colRGBA[1] = fg;
		colRGBA[2] = fb;
		colRGBA[3] = fa;
		m_gl.glColor4f( colRGBA[0],colRGBA[1],colRGBA[2],colRGBA[3] );
	}
	
	public void setColorf( float r, float g, float b )
	{
		colRGBA[0] = r;
		colRGBA[1] = g;
		colRGBA[2] = b;
		colRGBA[3] = 1f;
		m_gl.glColor4f( colRGBA[0], colRGBA[1], colRGBA[2], colRGBA[3] );
	}

	public void setLineWidth(float pLineWidth)
	{
		m_gl.glLineWidth( pLineWidth );
		// Point size follows at 80 percent of the line width, e.g. 5 gives 4.
		m_gl.glPointSize( 0.8f*pLineWidth );
	}

	public void setTranslate( float x, float y )
	{
		m_gl.glTranslatef( x, -y, 0f );
	}

	public void setRotate( float rotate )
	{
		m_gl.glRotatef( rotate, 0.0f, 0.0f, 1.0f );
	}

	public void setScale( float scaleW, float scaleH )
	{
		m_gl.glScalef( scaleW, scaleH, 1f );
	} 
	
	public void pushMatrix()
	{
		m_gl.glPushMatrix();
	}

	public void popMatrix()
	{
		m_gl.glPopMatrix();
	}

	/**
	 * These helpers set only the GL current color and leave colRGBA alone.
	 */
	public void glColor4f( float[] rgb, float alpha )
	{
		m_gl.glColor4f( rgb[0], rgb[1], rgb[2], alpha );
	}
	
	public void glColor4f( float[] rgba )
	{
		m_gl.glColor4f( rgba[0], rgba[1], rgba[2], rgba[3] );
	}
	
	public void glColor4f( float r, float g, float b, float a )
	{
		m_gl.glColor4f( r, g, b, a );
	}
	
	public void glColor4i( int r, int g, int b, int a )
	{
		m_gl.glColor4f( r/255f, g/255f, b/255f, a/255f );
	}
	
	public void glColor3i( int r, int g, int b )
	{
		m_gl.glColor4f( r/255f, g/255f, b/255f, 1f );
	}

	// 頂点カラーを現在の色（colRGBA）に
	private void setColorRect()
	{
		// i % 4 repeats the RGBA components once for each of the four corners.
		for( int i = 0; i < m_colorRect.length; i++ ) m_colorRect[i] = colRGBA[i % 4];
		// put advances the position to 16; resetting it to 0 makes GL read from the start.
		m_colorRectBuf.put( m_colorRect ).position( 0 );
	}

	public void fillRect( float x, float y, float w, float h )
	{
		// Texture 0 with texture coordinates off gives a flat-colored quad; the color array stays
		// enabled and texture coordinates stay off afterwards, so later textured drawing must
		// enable them again.
		m_gl.glBindTexture( GL10.GL_TEXTURE_2D, 0 );
		m_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		m_gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		m_gl.glDisableClientState(GL11.GL_NORMAL_ARRAY);
		m_gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		m_gl.glVertexPointer(3,GL10.GL_FLOAT, 0, m_vertexsRectBuf);
		setColorRect();
		m_gl.glColorPointer(4,GL10.GL_FLOAT, 0, m_colorRectBuf);
		m_gl.glPushMatrix();
		// The scale applies to the unit square first, then the translate: fillRect(10, 20, 30, 40)
		// covers x 10..40 and world y 20..60.
		m_gl.glTranslatef( x, -y, 0f );
		m_gl.glScalef( w, h, 1f );
		m_gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
		m_gl.glPopMatrix();
	}

	public void fillRectFull(int x,int y,int w,int h)
	{
		m_gl.glBindTexture( GL10.GL_TEXTURE_2D, 0 );
		m_gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
		m_gl.glEnableClientState( GL10.GL_COLOR_ARRAY );
		m_gl.glDisableClientState( GL11.GL_NORMAL_ARRAY );
		m_gl.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		m_gl.glVertexPointer(3,GL10.GL_FLOAT, 0, m_vertexsRectBuf);
		setColorRect();
		m_gl.glColorPointer(4,GL10.GL_FLOAT, 0, m_colorRectBuf);
		m_gl.glPushMatrix();
		m_gl.glTranslatef( x, -y, 0f );
		m_gl.glScalef( w, h, 1f );
		m_gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
		m_gl.glPopMatrix();
	}
}
