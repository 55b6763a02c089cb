/*
 * Creates OpenGL ES textures from Android bitmaps, decoded from a drawable name, a raw resource id
 * or a byte array, or drawn from a text string. Each path decodes a Bitmap and passes it either to
 * makeTextureImage, which returns a new Texture, or to reloadTextureImage, which replaces this
 * object's texture; the decoded bitmap is recycled afterwards. Both draw the image into a square
 * ARGB_8888 bitmap whose side is the longer edge rounded up to a power of two between 32 and 1024.
 * They then upload it with GLUtils and set clamp wrapping and linear filtering. The GL calls act
 * on whatever GL context is current on the calling thread.
 */
package jp.co.fenbenia.foundation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Android用画像読み込みクラス
 * 32-1024pixelの画像サイズ対応
 *
 */
public class Texture {
	/**
	 * 0 means no texture is held; dealloc and reloadTextureImage test this before deleting.
	 */
	public int name;					//テクスチャ名
	public int width;					//テクスチャ幅
	public int height;				//テクスチャ高さ
	/**
	 * Size of the source image, while width and height hold the padded square size.
	 */
	public int imageWidth;		//イメージ幅
	public int imageHeight;		//イメージ高さ

	public Texture(){
		init();
	}

	private void init(){
		name=0;
		width=0;
		height=0;
	}

	public void dealloc(){
		if(name!=0){
			int[] textures=new int[1];
			textures[0]=name;
			GLES10.glDeleteTextures(1,textures,0);
		}
		name=0;
	}

	public static Texture loadTexture(String filename,Context context){
		Resources res = context.getResources();
		// getIdentifier returns 0 for an unknown name; a failed decode gives a null bitmap, and
		// makeTextureImage then returns null.
		int id = res.getIdentifier( filename , "drawable" ,context.getPackageName());

		Bitmap image = BitmapFactory.decodeResource(context.getResources(), id);
		Texture ret = makeTextureImage(image);
		if(image!=null){
			image.recycle();
		}
		return ret;
	}

	public static Texture loadTexture(int resId,Context context){
		Bitmap image = null;
        InputStream in = context.getResources().openRawResource(resId);
        try{
        	image = BitmapFactory.decodeStream(in);

        }finally{
            try
            {
                if (in != null) {
                    in.close();
                }
            }
            catch (IOException e)
            {
            }
        }
		Texture ret = makeTextureImage(image);
		if(image!=null){
			image.recycle();
		}
        return ret;
	}

	public static Texture loadTexture(byte[] bindata){
		ByteArrayInputStream bis = new ByteArrayInputStream(bindata);
		Bitmap image = null;
        try {
            image = BitmapFactory.decodeStream(bis);

        }
        catch (Exception e) {
        }
        finally {
            try {
                if(bis != null){
                	bis.close();
                }
            }
            catch (Exception e) {
            }
        }
		Texture ret = makeTextureImage(image);
		if(image!=null){
			image.recycle();
		}
        return ret;
	}

	/**
	 * 文字列指定
	 */
	public static Texture makeTextureText(String text,int color,int size){
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		// Clamped to at least 1 because createBitmap rejects a zero width, which an empty string
		// would give.
		int w = Math.max(1, (int)paint.measureText(text));
		int h = (int)(paint.descent() - paint.ascent());
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	 	Canvas canvas = new Canvas(result);

    	// A baseline at minus the ascent puts the top of the tallest glyphs on row 0 of a bitmap
    	// exactly descent minus ascent high.
    	canvas.drawText(text, 0, (int)-paint.ascent(), paint);

		Texture tex = makeTextureImage(result);
		if(result!=null){
			result.recycle();
		}

		return tex;
	}

	private static Bitmap resizeBitmap(Bitmap bmp,int w,int h){
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
 	 	Canvas canvas = new Canvas(result);
 	 	// The bounds are the source's own size, so the image is drawn unscaled at the top-left and
 	 	// the rest of the larger bitmap stays transparent.
 	 	BitmapDrawable drawable = new BitmapDrawable(bmp);
 	 	drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
 	 	drawable.draw(canvas);
 	 	return result;
	}

	/*
	 * Bitmapからのイメージ生成
	 *
	 */
	public static Texture makeTextureImage(Bitmap image){
		if(image!=null){
			int sizeTex = image.getWidth();
			if(image.getHeight() > sizeTex){
				sizeTex = image.getHeight();
			}
			//2のべき乗サイズに切り上げ
			for(int i=32;i<=1024;i*=2){
				if(sizeTex <= i){
					sizeTex = i;
					break;
				}
			}
			Bitmap imageresize = resizeBitmap(image,sizeTex,sizeTex);

			int[] textures=new int[1];
			GLES10.glGenTextures(1,textures,0);
			// GL never hands out 0 as a texture name, so 0 is taken as failure; the padded bitmap
			// is still recycled.
			if(textures[0]==0){
				imageresize.recycle();
				return null;
			}
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D,textures[0]);
			//テクスチャイメージを指定
			GLUtils.texImage2D(GLES10.GL_TEXTURE_2D,0,imageresize,0);
			//テクスチャパラメータを指定
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_WRAP_S,GLES10.GL_CLAMP_TO_EDGE);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_WRAP_T,GLES10.GL_CLAMP_TO_EDGE);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_MAG_FILTER,GLES10.GL_LINEAR);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_MIN_FILTER,GLES10.GL_LINEAR);

			Texture texture=new Texture();
			texture.name=textures[0];
			// The ratio imageWidth to width gives how much of the texture the image fills, for
			// example 100 of 128.
			texture.imageWidth=image.getWidth();
			texture.imageHeight=image.getHeight();
			texture.width=sizeTex;
			texture.height=sizeTex;
			// texImage2D has already copied the pixels to GL, so the padded bitmap is no longer
			// needed.
			imageresize.recycle();
			return texture;
		}
		return null;
	}

	public boolean reloadTexture(String filename,Context context){
		Resources res = context.getResources();
		int id = res.getIdentifier( filename , "drawable" ,context.getPackageName());

		Bitmap image = BitmapFactory.decodeResource(context.getResources(), id);
		boolean isOk = reloadTextureImage(image);
		if(image!=null){
			image.recycle();
		}
		return isOk;

	}

	public boolean reloadTexture(int resId,Context context){
		Bitmap image = null;
        InputStream in = context.getResources().openRawResource(resId);
        try{
        	image = BitmapFactory.decodeStream(in);

        }finally{
            try
            {
                if (in != null) {
                    in.close();
                }
            }
            catch (IOException e)
            {
            }
        }
		boolean isOk = reloadTextureImage(image);
		if(image!=null){
			image.recycle();
		}
        return isOk;
	}

	public boolean reloadTexture(byte[] bindata){
		ByteArrayInputStream bis = new ByteArrayInputStream(bindata);
		Bitmap image = null;
        try {
            image = BitmapFactory.decodeStream(bis);

        }
        finally {
            try {
                if(bis != null){
                	bis.close();
                }
            }
            catch (IOException e) {
            }
        }
		boolean isOk = reloadTextureImage(image);
		if(image!=null){
			image.recycle();
		}
        return isOk;
	}


	public boolean reloadTextureImage(Bitmap image){

		boolean ret = false;
		// The old texture is deleted first, so a null image or a failed glGenTextures leaves name
		// at 0 and returns false while the size fields keep their old values.
		if (name != 0) {
			int[] texId = new int[1];
			texId[0] = name;
			GLES10.glDeleteTextures(1, texId, 0);
			name = 0;
		}

		if(image!=null){
			int sizeTex = image.getWidth();
			if(image.getHeight() > sizeTex){
				sizeTex = image.getHeight();
			}
			//2のべき乗サイズに切り上げ
			for(int i=32;i<=1024;i*=2){
				if(sizeTex <= i){
					sizeTex = i;
					break;
				}
			}
			Bitmap imageresize = resizeBitmap(image,sizeTex,sizeTex);

			int[] textures=new int[1];
			GLES10.glGenTextures(1,textures,0);
			if(textures[0]==0){
				imageresize.recycle();
				return ret;
			}
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D,textures[0]);
			//テクスチャイメージを指定
			GLUtils.texImage2D(GLES10.GL_TEXTURE_2D,0,imageresize,0);
			//テクスチャパラメータを指定
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_WRAP_S,GLES10.GL_CLAMP_TO_EDGE);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_WRAP_T,GLES10.GL_CLAMP_TO_EDGE);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_MAG_FILTER,GLES10.GL_LINEAR);
			GLES11.glTexParameteri(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_MIN_FILTER,GLES10.GL_LINEAR);

			// The fields change only after the upload has succeeded.
			name=textures[0];
			imageWidth=image.getWidth();
			imageHeight=image.getHeight();
			width=sizeTex;
			height=sizeTex;
			imageresize.recycle();

			ret = true;
		}
		return ret;
	}
}
