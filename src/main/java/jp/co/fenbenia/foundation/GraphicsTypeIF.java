/*
 * Declares shared constants and plain data types for the 3D and texture drawing code: camera,
 * point and vertex types, a Figure mesh that can own GL vertex and index buffer objects, a
 * movement record and per-character text records. Figure ties client-side FloatBuffer and
 * ShortBuffer data to GL buffer ids, which restoreGL uploads and releaseGL or freeFigure deletes.
 * GChara derives a per-character UV buffer from a TexInfo.
 */
package jp.co.fenbenia.foundation;

import android.opengl.GLES11;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

public interface GraphicsTypeIF
{
	/**
	 * A UV set holds eight floats as four (u, v) pairs in the order left-top, left-bottom,
	 * right-top, right-bottom; the index names below address each slot.
	 */
	public static final int NUM_OF_TEXTURE_UV	= 8;
	public static final int UV_XLEFT			= 0;
	public static final int UV_YTOP				= 1;
	public static final int UV_XLEFT2			= 2;
	public static final int UV_YBOTTOM			= 3;
	public static final int UV_XRIGHT			= 4;
	public static final int UV_YTOP2			= 5;
	public static final int UV_XRIGHT2			= 6;
	public static final int UV_YBOTTOM2			= 7;

	public static final float EYE_VIEW_DEFAULT	= 30.0f;
	public static final float EYE_VIEW_FULL		= 33.0f;
	
	/**
	 * Nested classes in an interface are implicitly public and static, so each is created without
	 * an outer instance.
	 */
	class CameraEye implements Cloneable
	{
		/**
		 * Sixteen floats, enough for one 4x4 matrix.
		 */
		public float[]  matrix;
		public float    view;
		public Point3D  pos;
		public Point3D  target;
		public CameraEye()
		{
			matrix = new float[16];
			pos     = new Point3D();
			target = new Point3D();
		}
		public void destroy()
		{
			pos     = null;
			target = null;
			matrix = null;
		}
		/**
		 * Deep copy: pos, target and matrix are new objects, so changes to the clone leave the
		 * original alone. The class implements Cloneable, so super.clone does not throw here.
		 */
		public CameraEye clone()
		{
			CameraEye ret = null;
			try
			{
				ret = (CameraEye)super.clone();
				ret.view = this.view;
				ret.pos = this.pos.clone();
				ret.target = this.target.clone();
				ret.matrix = new float[matrix.length];
				for( int i = 0; i < matrix.length; i++ )
				{
					ret.matrix[i] = this.matrix[i];
				}
			}
			catch( CloneNotSupportedException e ){}
			return ret;
		}
	}

	/**
	 * Point3D, Vector3D and VertexPoint hold only primitives, so super.clone alone already gives
	 * an independent copy.
	 */
	public class Point3D implements Cloneable
	{
		public float x, y, z;
		public Point3D()
		{
			x = 0;
			y = 0;
			z = 0;
		}
		public Point3D clone()
		{
			Point3D ret = null;
			try
			{
				ret = (Point3D)super.clone();
				ret.x = this.x;
				ret.y = this.y;
				ret.z = this.z;
			}
			catch( CloneNotSupportedException e ){}
			return ret;
		}
	}

	public class Vector3D implements Cloneable
	{
		public float x, y, z;
		public Vector3D()
		{
			x = 0;
			y = 0;
			z = 0;
		}
		public Vector3D clone()
		{
			Vector3D ret = null;
			try
			{
				ret = (Vector3D)super.clone();
				ret.x = this.x;
				ret.y = this.y;
				ret.z = this.z;
			}
			catch( CloneNotSupportedException e ) {}
			return ret;
		}
	}
	
	public class VertexPoint implements Cloneable
	{
		public float    x, y, z;
		public float    nx, ny, nz;
		public VertexPoint()
		{
			x   = 0;
			y   = 0;
			z   = 0;
			nx  = 0;
			ny  = 0;
			nz  = 0;
		}
		public VertexPoint clone()
		{
			VertexPoint ret = null;
			try
			{
				ret = ( VertexPoint )super.clone();
				ret.x   = this.x;
				ret.y   = this.y;
				ret.z   = this.z;
				ret.nx  = this.nx;
				ret.ny  = this.ny;
				ret.nz  = this.nz;
			}
			catch( CloneNotSupportedException e ) {}
			return ret;
		}
	}
	
	public class Vertex implements Cloneable
	{
		public float x, y, z;
		public float nx, ny, nz;
		public float u, v;
		/**
		 * Position, normal and texture coordinate; toArray returns them as eight floats in this
		 * same order.
		 */
		public Vertex(float x, float y, float z, float nx, float ny, float nz, float u, float v)
		{
			this.x  = x;
			this.y  = y;
			this.z  = z;
			this.nx = nx;
			this.ny = ny;
			this.nz = nz;
			this.u  = u;
			this.v  = v;
		}
		public Vertex()
		{
			this(0, 0, 0, 0, 0, 0, 0, 0);
		}
		public Vertex clone()
		{
			Vertex ret = null;
			try
			{
				ret = (Vertex)super.clone();
				ret.x   = this.x;
				ret.y   = this.y;
				ret.z   = this.z;
				ret.nx  = this.nx;
				ret.ny  = this.ny;
				ret.nz  = this.nz;
				ret.u   = this.u;
				ret.v   = this.v;
			}
			catch(CloneNotSupportedException e) {}
			return ret;
		}
		public float[] toArray()
		{
			return new float[]{x, y, z, nx, ny, nz, u, v};
		}
	}
	
	public class Figure implements Cloneable
	{
		public Texture  texref;
		/**
		 * The counts are stored apart from the array lengths, and nothing here keeps them equal.
		 */
		public int      pointCount;
		public VertexPoint[] point;
		public Point3D  minPoint;
		public Point3D  maxPoint;
		public float    width;
		public float    height;
		public float    depth;
		public int      vertexCount;
		public Vertex[] vertex;
		public float[]  color;
		public int      verIndexCount;
		public short[]  verIndex;
		public int      verticesID;
		public int      indicesID;
		/**
		 * Client-side data that restoreGL uploads; clone shares these with the original, because
		 * super.clone copies references.
		 */
		public FloatBuffer vBuf;
		public ShortBuffer iBuf;
		public Figure()
		{
			texref          = null;
			pointCount      = 0;
			minPoint       = new Point3D();
			maxPoint       = new Point3D();
			width           = 0.0f;
			height          = 0.0f;
			depth           = 0.0f;
			vertexCount     = 0;
			verIndexCount      = 0;
			verticesID         = 0;
			indicesID        = 0;
			vBuf           = null;
			iBuf           = null;
		}
		/**
		 * Uploads each non-null buffer into a freshly generated buffer object and stores the new
		 * id, without looking at any id already held.
		 */
		public void restoreGL()
		{
			if( vBuf != null )
			{
				int[] pVerticesID =  {0};
				GLES11.glGenBuffers( 1, pVerticesID, 0 );
				verticesID = pVerticesID[0];
				vBuf.position( 0 );
				GLES11.glBindBuffer( GLES11.GL_ARRAY_BUFFER, verticesID );
				// The size is in bytes and uses capacity, so the whole buffer is sent whatever its
				// limit: 24 floats give 96 bytes.
				GLES11.glBufferData( GLES11.GL_ARRAY_BUFFER, vBuf.capacity()*4, vBuf, GLES11.GL_STATIC_DRAW );
				// Unbinding keeps later draws that pass client-side arrays from being read as
				// offsets into this buffer.
				GLES11.glBindBuffer( GLES11.GL_ARRAY_BUFFER, 0 );
			}
			if( iBuf != null )
			{
				int[] pIndicesID =  {0};
				GLES11.glGenBuffers( 1, pIndicesID, 0 );
				indicesID = pIndicesID[0];
				iBuf.position( 0 );
				GLES11.glBindBuffer( GLES11.GL_ELEMENT_ARRAY_BUFFER, indicesID );
				// Each short index counts 2 bytes.
				GLES11.glBufferData( GLES11.GL_ELEMENT_ARRAY_BUFFER, iBuf.capacity()*2, iBuf, GLES11.GL_STATIC_DRAW );
				GLES11.glBindBuffer( GLES11.GL_ELEMENT_ARRAY_BUFFER, 0 );
			}
		}
		public void releaseGL()
		{
			// An id of 0 means none is held, and resetting to 0 after deleting makes a repeated
			// call do nothing.
			if( verticesID > 0 )
			{
				int[] buffer = { verticesID };
				GLES11.glDeleteBuffers( 1, buffer, 0 );
				verticesID = 0;
			}
			if( indicesID  > 0 )
			{
				int[] buffer = { indicesID };
				GLES11.glDeleteBuffers( 1, buffer, 0 );
				indicesID = 0;
			}
		}
		/**
		 * Deletes the buffers as releaseGL does, but through the given context, then drops the
		 * arrays and bounds; vBuf, iBuf and texref are kept.
		 */
		public void freeFigure( GL11 gl )
		{
			if( verticesID > 0 )
			{
				int[] buffer = { verticesID };
				gl.glDeleteBuffers( 1, buffer, 0 );
				verticesID = 0;
			}
			if( indicesID  > 0 )
			{
				int[] buffer = { indicesID };
				gl.glDeleteBuffers( 1, buffer, 0 );
				indicesID = 0;
			}
			point           = null;
			vertex          = null;
			color           = null;
			verIndex           = null;
			minPoint       = null;
			maxPoint       = null;
		}

		/**
		 * Each VertexPoint and Vertex is cloned and the arrays are copied element by element, but
		 * texref and the buffer ids are shared, so deleting the GL buffers through one figure
		 * leaves the other holding ids that no longer exist.
		 */
		public Figure clone()
		{
			Figure ret = null;
			try
			{
				int i;
				ret = (Figure)super.clone();
				ret.texref = this.texref;
				ret.pointCount = this.pointCount;
				if( this.point != null )
				{
					ret.point = new VertexPoint[ this.point.length ];
					for( i = 0; i < this.point.length; i++ )
					{
						ret.point[i] = this.point[i].clone();
					}
				}
				ret.minPoint = this.minPoint.clone();
				ret.maxPoint = this.maxPoint.clone();
				ret.width = this.width;
				ret.height = this.height;
				ret.depth = this.depth;
				ret.vertexCount = this.vertexCount;
				if( this.vertex != null )
				{
					ret.vertex = new Vertex[ this.vertex.length ];
					for( i = 0; i < this.vertex.length; i++ )
					{
						ret.vertex[i] = this.vertex[i].clone();
					}
				}
				if( this.color != null )
				{
					ret.color = new float[ this.color.length ];
					for( i = 0; i < this.color.length; i++ )
					{
						ret.color[i] = this.color[i];
					}
				}
				ret.verIndexCount = this.verIndexCount;
				if( this.verIndex != null )
				{
					ret.verIndex = new short[ this.verIndex.length ];
					for( i = 0; i < this.verIndex.length; i++ )
					{
						ret.verIndex[i] = this.verIndex[i];
					}
				}
				ret.verticesID = this.verticesID;
				ret.indicesID = this.indicesID;
			}
			catch( CloneNotSupportedException e ){}
			return ret;
		}
	}
	
	/**
	 * Position plus three rotation angles, all starting at 0.
	 */
	public class Movement implements Cloneable
	{
		public float x;
		public float y;
		public float z;
		public float pitch;
		public float yaw;
		public float roll;
		public Movement()
		{
			x       = 0.0f;
			y       = 0.0f;
			z       = 0.0f;
			pitch   = 0.0f;
			yaw     = 0.0f;
			roll    = 0.0f;
		}
		public Movement clone()
		{
			Movement ret = null;
			try
			{
				ret = (Movement)super.clone();
				ret.x = this.x;
				ret.y = this.y;
				ret.z = this.z;
				ret.pitch = this.pitch;
				ret.yaw = this.yaw;
				ret.roll = this.roll;
			}
			catch( CloneNotSupportedException e ){}
			return ret;
		}
	}
	
	public class GChara
	{
		public int   x;
		public int   y;
		public int   texPage;
		public float wscale = 1f;
		public FloatBuffer uvBuf = null;
		/**
		 * Texture id the UV buffer was built for; -1 before the first build.
		 */
		public int texID = -1;
		/**
		 * Rebuilds only when no buffer exists or texinfo has a different texID, so changes to x, y
		 * or wscale take effect only once uvBuf is set back to null. A null texinfo changes
		 * nothing.
		 */
		public void setUVBuffer( TexInfo texinfo )
		{
			if( texinfo == null )
			{
				return;
			}
			if( uvBuf == null || texID != texinfo.texID )
			{
				texID = texinfo.texID;
				float[] uv = new float[ NUM_OF_TEXTURE_UV ];
				// Horizontal offset of the character's cell: x 2, width 16, wscale 1 and upixel
				// 256 give 32 / 256 = 0.125.
				float sw = ( x * texinfo.width *wscale )/ texinfo.upixel;
				float sh = ( y * texinfo.height )/ texinfo.vpixel;
				// Starts from the first eight uv values of texinfo, so that array must hold at
				// least eight.
				System.arraycopy( texinfo.uv, 0, uv, 0, uv.length );
				// Each u is scaled by wscale and then moved by sw; each v is only moved by sh.
				uv[UV_XLEFT] = uv[UV_XLEFT]*wscale + sw;
				uv[UV_YTOP] = uv[UV_YTOP] + sh;
				uv[UV_XLEFT2] = uv[UV_XLEFT2]*wscale + sw;
				uv[UV_YBOTTOM] = uv[UV_YBOTTOM] + sh;
				uv[UV_XRIGHT] = uv[UV_XRIGHT]*wscale + sw;
				uv[UV_YTOP2] = uv[UV_YTOP2] + sh;
				uv[UV_XRIGHT2] = uv[UV_XRIGHT2]*wscale + sw;
				uv[UV_YBOTTOM2] = uv[UV_YBOTTOM2] + sh;
				uvBuf = Util.makeFloatBuffer( uv );
			}
		}
	}
	
	/**
	 * Groups the GChara entries of one string with a font TexInfo and its drawing parameters; it
	 * has no behaviour of its own.
	 */
	public class GString
	{
		public TexInfo  fontTex; 
		public GChara[] gch_buff;
		public int      textCount;
		public float    textCountf;
		public int      length;
		public float    drawWidthRatio;
		public float    drawScale;
		public float    drawAspect;
		public float    drawGap;
		public int      drawAlign;
		public float   drawAreaFit;
	}

}
