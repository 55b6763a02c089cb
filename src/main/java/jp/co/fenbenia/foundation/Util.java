/*
 * Static helpers used across the app. They cover debug-gated logging, float math and degree/radian
 * conversion, 2D geometry on CGPoint and CGRect, direct native-order NIO buffers, two
 * pseudo-random generators, reading and writing resources, assets and private files as NSData,
 * string padding, and layout params scaled for the screen. The java.util.Random instance and the
 * four xorshift seed words are static, so every caller shares one sequence of each, and reseeding
 * affects them all. The logging, file, resource and layout helpers read
 * ActivityInformation.currentInfo(), so they can only be called once that object is available.
 */
package jp.co.fenbenia.foundation;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Random;

import jp.co.fenbenia.ios.CGPoint;
import jp.co.fenbenia.ios.CGRect;
import jp.co.fenbenia.ios.NSData;

public class Util {
	////////////////////////
	//変数
	////////////////////////
	/// コンパイルオプション
	public static final boolean IS_SYSTEM_DEBUG = false;//システムログ表示
	
	/**
	 * isFreeApp compares the running package name with this constant by exact string equality.
	 */
	private static final String FREE_APP_PACKAGE_NAME = "jp.co.fenbenia.mahjong.lite"; // 無料版のパッケージ名
	
	////////////////////
	//定数
	////////////////////
	public static float FLT_EPSILON = Math.ulp(1.0f);
	public static float M_PI = (float)Math.PI;
	public static float RAD_360 = (float)(2.0 * Math.PI);
	public static float RAD_180 = (float)(Math.PI);
	public static float RAD_90 = (float)(Math.PI / 2.0f);
	public static float RAD_270 = (float)(3.0f * Math.PI / 2.0f);
	
	/**
	 * Backs rand, randPlus and shuffleInt; srand replaces the whole instance, so the earlier
	 * sequence is discarded.
	 */
	private static Random random = new Random();
	/**
	 * These are the four xorshift state words that randXorS advances together; the values here are
	 * used until srandXorS overwrites them.
	 */
	private static int m_seed_x = 123456789;
	private static int m_seed_y = 362436069;
	private static int m_seed_z = 521288629;
	private static int m_seed_w = 88675123;
	
	////////////////////////
	//ヘルパー
	////////////////////////
	public static void log(String tag, String log){
		// Messages reach Logcat only when the current ActivityInformation reports a debuggable
		// build.
		if (ActivityInformation.currentInfo().isDebuggable) {
			Log.d(tag, log);
		}
	}
	public static void log(String log){
		log("", log);
	}
	public static float sinf(float rad){
		return (float)Math.sin(rad);
	}
	public static float sinf(double rad){
		return (float)Math.sin(rad);
	}
	public static float cosf(float rad){
		return (float)Math.cos(rad);
	}
	public static float cosf(double rad){
		return (float)Math.cos(rad);
	}
	/**
	 * The arguments go straight to Math.atan2, whose first parameter is the ordinate, so the value
	 * named x here is treated as the y component.
	 */
	public static float atan2f(float x, float y){
		return (float)Math.atan2(x, y);
	}
	public static float atan2f(double x, double y){
		return (float)Math.atan2(x, y);
	}
	public static float sqrtf(double val){
		return (float)Math.sqrt(val);
	}
	public static float DEG_TO_RAD(float degree){
		// For example, 90 becomes 90 * PI / 180, which is about 1.5708.
		return (float)((degree * Math.PI) / 180.0);
	}
	public static double DEG_TO_RAD(double degree){
		return (degree * Math.PI) / 180.0;
	}
	public static float RAD_TO_DEG(float radian){
		return (float)((radian * 180.0f) / Math.PI);
	}
	public static double RAD_TO_DEG(double radian){
		return (radian * 180.0) / Math.PI;
	}
	/**
	 * Any exception is swallowed and null is returned, including the NullPointerException raised
	 * when data is null.
	 */
	public static String DATA_TO_STR(NSData data){
		String ret = null;
		try {
			ret = new String(data.bytes(), "UTF-8");
		} catch (Exception e) {
		}
		return ret;
	}
	/**
	 * A null str throws inside the try and yields null instead of propagating.
	 */
	public static NSData STR_TO_DATA(String str){
		NSData ret = null;
		try {
			ret = new NSData(str.getBytes("UTF-8"));
		} catch (Exception e) {
		}
		return ret;
	}
	/**
	 * A null array is ignored; otherwise every element is set to zero in place.
	 */
	public static void ZEROMEM(byte[] p){
		if(p != null) for(int i = 0; i < p.length; ++i) p[i] = 0;
	}
	public static void ZEROMEM(char[] p){
		if(p != null) for(int i = 0; i < p.length; ++i) p[i] = 0;
	}
	public static void ZEROMEM(short[] p){
		if(p != null) for(int i = 0; i < p.length; ++i) p[i] = 0;
	}
	public static void ZEROMEM(int[] p){
		if(p != null) for(int i = 0; i < p.length; ++i) p[i] = 0;
	}
	public static void ZEROMEM(long[] p){
		if(p != null) for(int i = 0; i < p.length; ++i) p[i] = 0;
	}
	/**
	 * Maps a 0..255 channel value to 0..1: 255 gives 1.0, 128 gives about 0.502.
	 */
	public static float COL_B2F(int col){
		return col / 255.0f;
	}
	/**
	 * Adds calc and then clamps: value 8, calc 5, range 0..10 gives 13, then 10; if minvalue
	 * exceeds maxvalue, maxvalue wins because it is applied last.
	 */
	public static int CalcLimit(int value, int calc, int minvalue, int maxvalue){
		value += calc;
		if(value < minvalue) value = minvalue;
		if(value > maxvalue) value = maxvalue;

		return value;
	}
	/**
	 * Euclidean distance; for example, (0,0) to (3,4) gives 5.
	 */
	public static float CalcLength(float x1, float y1, float x2, float y2){
		float x = x2 - x1;
		float y = y2 - y1;

		return (float)Math.sqrt(x * x + y * y);
	}
	
	public static float CalcLengthPoint(CGPoint pos1, CGPoint pos2){
		float x = pos2.x - pos1.x;
		float y = pos2.y - pos1.y;
	
		return (float)Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Rotates about the origin by rotate radians; rotatePos must be a different object from
	 * inputPos, because the y line reads inputPos.x after x has already been written.
	 */
	public static void RotateXY(CGPoint inputPos, float rotate, CGPoint rotatePos){
		//原点基準で回転zを適用　X=(cos  -sin)*x
		//　　　　　　　　　　　　　　　　Y=(sin  cos)*y
		rotatePos.x =  (float)Math.cos(rotate) * inputPos.x + (float)-Math.sin(rotate) * inputPos.y;
		rotatePos.y =  (float)Math.sin(rotate) * inputPos.x + (float)Math.cos(rotate) * inputPos.y;
	}
	
	/**
	 * A zero-length vector is left unchanged rather than divided by zero; for example, (3,4)
	 * becomes (0.6,0.8).
	 */
	public static void NormalizeXY(CGPoint pos){
		float value = (float)Math.sqrt(pos.x * pos.x + pos.y * pos.y);
		if( value != 0 ){
			pos.x /= value;
			pos.y /= value;
		}
	}
	
	/**
	 * Each factor is the cross product of (lp11 - lp12) with (point - lp11), i.e. which side of
	 * the infinite line lp11-lp12 the point lies on. The result is 1 when lp21 and lp22 are on the
	 * same side, -1 when on opposite sides and 0 when either lies on the line. Example: line
	 * (0,0)-(1,0) with points (0,1) and (0,-1) gives -1 times 1, so -1.
	 */
	public static int CheckCrossLine(CGPoint lp11, CGPoint lp12, CGPoint lp21, CGPoint lp22){
		float dist;
	
		//線分どうしの交差を求める
		dist   = ((lp11.x - lp12.x) * (lp21.y - lp11.y) + (lp11.y - lp12.y) * (lp11.x - lp21.x))
			   * ((lp11.x - lp12.x) * (lp22.y - lp11.y) + (lp11.y - lp12.y) * (lp11.x - lp22.x));
	
		return (int)Math.signum(dist);
	}
	
	/**
	 * All four edges are inclusive, so a point exactly on the border counts as inside.
	 */
	public static boolean IsInsideRect(CGRect rect, CGPoint pos){
		if( rect.origin.x     <= pos.x && 
			rect.origin.x + rect.size.width >= pos.x &&
			rect.origin.y     <= pos.y && 
			rect.origin.y + rect.size.height >= pos.y){
			return true;
		}
		return false;
	}
	
	/**
	 * tpos must hold at least three points. A zero-area triangle is rejected first. Then, for each
	 * edge, pos must be on the same side as the opposite vertex, so points on an edge count as
	 * inside because 0 passes.
	 */
	public static boolean IsInsideTriangle(CGPoint[] tpos, CGPoint pos){
		//三角形が直線ならfalse
		if( (tpos[0].x - tpos[2].x) * (tpos[0].y - tpos[1].y) == (tpos[0].x - tpos[1].x) * (tpos[0].y - tpos[2].y) )
			return false;
	
		//Posが三角形内ならすべて0以上になる
		if( CheckCrossLine(tpos[0], tpos[1], tpos[2], pos) < 0 ) return false;
		if( CheckCrossLine(tpos[0], tpos[2], tpos[1], pos) < 0 ) return false;
		if( CheckCrossLine(tpos[1], tpos[2], tpos[0], pos) < 0 ) return false;
		return true;
	}
	
	/**
	 * Both lines are parametric, P + t * (f, g). The result is 0 for parallel lines, leaving
	 * pcross untouched. It is -1 when the crossing lies within both segments (endpoints included)
	 * and 1 when only the infinite lines cross. Example: (0,0)-(2,0) against (1,-1)-(1,1) gives
	 * bunbo -4 and both t values 0.5, so pcross is (1,0) and the result is -1.
	 */
	public static int GetCrossPoint(CGPoint lp11, CGPoint lp12, CGPoint lp21, CGPoint lp22, CGPoint pcross){
		float x1 = lp11.x;
		float y1 = lp11.y;
		float f1 = lp12.x- lp11.x;
		float g1 = lp12.y- lp11.y;
		
		float x2 = lp21.x;
		float y2 = lp21.y;
		float f2 = lp22.x- lp21.x;
		float g2 = lp22.y- lp21.y;
		
		//分母
		float bunbo = (f2 * g1) - (f1 * g2);
		// Exact float comparison, so collinear overlapping segments also return 0.
		if( bunbo == 0 ) return 0; //平行
		
		float distx = x2 - x1;
		float disty = y2 - y1;
		float t_on_1 = ((f2 * disty) - (g2 * distx)) / bunbo;
		float t_on_2 = ((f1 * disty) - (g1 * distx)) / bunbo;
	
		pcross.x = f1 * t_on_1 + x1;
		pcross.y = g1 * t_on_1 + y1;

		if( 0.0f <= t_on_1 && t_on_1 <= 1.0f &&//線分上1上にある
			0.0f <= t_on_2 && t_on_2 <= 1.0f){	//線分上2上にある
			return -1;							//線分上の交点
		}
		return 1;	//線分外の交点
	}
	
	/**
	 * poslist must hold two preallocated points, which are written only when 1 or 2 is returned.
	 * The result is 0 for a zero radius, for circles too far apart, for one circle inside the
	 * other, and for coincident centres.
	 */
	public static int GetCrossPointRounds(CGPoint pos1, float radius1, CGPoint pos2, float radius2,CGPoint[] poslist){
		//半径が0なら交点なし
		if( radius1 == 0 || radius2 == 0 ) return 0;
		//距離
		float dist = CalcLengthPoint(pos1, pos2);
		if( dist > radius1 + radius2 ) return 0;
		if( dist < Math.abs(radius1 - radius2) ) return 0;
	
		//交点の角度
		float cosval = (radius1 * radius1 + dist * dist - radius2 * radius2) / (2.0f * radius1 * dist);
		float rad = (float)Math.acos(cosval);
	
		//原点の角度（tanを利用、負の場合は測定するpos2に対して0度、なので180度
		float rad_origin;
		// atan alone covers only -PI/2..PI/2, so PI is added when cx is negative to get the full
		// direction from pos1 to pos2; a vertical direction is handled separately to avoid
		// dividing by zero.
		float cx = pos2.x - pos1.x;
		float cy = pos2.y - pos1.y;
		if( cx == 0){	//縦軸と一致
			if( cy > 0 ) rad_origin = (float)(Math.PI / 2.0);
			else if( cy < 0 ) rad_origin = (float)(3.0 * Math.PI / 2.0);
			else return 0;
		}
		else{
			rad_origin = (float)Math.atan(cy / cx);
			if( cx < 0 ) rad_origin += (float)Math.PI;
		}
	
		//交点を算出
		poslist[0].x = pos1.x + (float)Math.cos(rad_origin + rad) * radius1;
		poslist[0].y = pos1.y + (float)Math.sin(rad_origin + rad) * radius1;
		
		poslist[1].x = pos1.x + (float)Math.cos(rad_origin - rad) * radius1;
		poslist[1].y = pos1.y + (float)Math.sin(rad_origin - rad) * radius1;
	
		//単接
		if( Math.abs(radius1 + radius2 - dist) <= FLT_EPSILON ) return 1;
		//2交点
		return 2;
	}
	
	/**
	 * Counts signed crossings of a ray from (x,y) toward +x over poly[start..end] inclusive. The
	 * edge from poly[end] back to poly[start] closes the shape. A nonzero net count means inside,
	 * so regions wound twice still count.
	 */
	public static boolean IsInsidePoly(float x, float y, CGPoint[] poly, int start, int end){
		int crossings = 0;
		CGPoint point0 = new CGPoint();
		CGPoint point1 = new CGPoint();
		boolean check0, check1;

		point0.x = poly[end].x;
		point0.y = poly[end].y;
		check0 = (point0.y >= y);

		for( int i = start; i <= end; i++ ){
			point1.x = poly[i].x;
			point1.y = poly[i].y;
			check1 = (point1.y >= y);

			if(check0 != check1){
				// If both endpoints are on the same side of x, the edge crosses the ray only when
				// both are to the right, and no interpolation is needed.
				if(((point0.x >= x) == (point1.x >= x))){
					if (point0.x >= x) crossings += check0 ? -1 : 1;
				} else if ((point1.x - (point1.y - y) * (point0.x - point1.x) / (point0.y - point1.y)) >= x) {
					crossings += check0 ? -1 : 1;
				}
			}
			check0 = check1;
			point0.x = point1.x;
			point0.y = point1.y;
		}
		return crossings != 0;
	}
	
    /**
     * Each make*Buffer helper allocates a direct buffer in the platform's byte order, with 2, 4 or
     * 8 bytes per element. Those given an array copy it in and reset position to 0 so reads start
     * at the first element.
     */
    public static CharBuffer makeCharBuffer(char[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 2);
        bb.order(ByteOrder.nativeOrder());
        CharBuffer cb = bb.asCharBuffer();
        cb.put(arr);
        ((Buffer) cb).position(0);
        
        return cb;
    }

    public static ShortBuffer makeShortBuffer(short[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 2);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer sb = bb.asShortBuffer();
        sb.put(arr);
        ((Buffer) sb).position(0);
        
        return sb;
    }
    
    public static DoubleBuffer makeDoubleBuffer(double[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 8);
        bb.order(ByteOrder.nativeOrder());
        DoubleBuffer db = bb.asDoubleBuffer();
        db.put(arr);
        ((Buffer) db).position(0);
        
        return db;
    }
    
    public static FloatBuffer makeFloatBuffer(float[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(arr);
        ((Buffer) fb).position(0);
        
        return fb;
    }
    
    public static IntBuffer makeIntBuffer(int[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
        bb.order(ByteOrder.nativeOrder());
        IntBuffer ib = bb.asIntBuffer();
        ib.put(arr);
        ((Buffer) ib).position(0);
        
        return ib;
    }
    
    public static CharBuffer makeCharBuffer(char cha) {
        ByteBuffer bb = ByteBuffer.allocateDirect(2);
        bb.order(ByteOrder.nativeOrder());
        CharBuffer cb = bb.asCharBuffer();
        cb.put(cha);
        ((Buffer) cb).position(0);
        
        return cb;
    }

    /**
     * The count-based variants copy nothing; a direct buffer starts zero-filled with capacity num
     * elements and position 0.
     */
    public static IntBuffer makeIntBuffer(int num) {
        ByteBuffer bb = ByteBuffer.allocateDirect(num * 4);
        bb.order(ByteOrder.nativeOrder());
        final IntBuffer ib = bb.asIntBuffer();
        ((Buffer) ib).position(0);
        
        return ib;
    }

	public static FloatBuffer makeFloatBuffer(int num) {
        ByteBuffer bb = ByteBuffer.allocateDirect(num * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        ((Buffer) fb).position(0);
        
        return fb;		
	}

	public static DoubleBuffer makeDoubleBuffer(int num) {
        ByteBuffer bb = ByteBuffer.allocateDirect(num * 8);
        bb.order(ByteOrder.nativeOrder());
        DoubleBuffer db = bb.asDoubleBuffer();
        ((Buffer) db).position(0);
        
        return db;		
	}

	/**
	 * Reseeding with the same value reproduces the same rand sequence.
	 */
	public static void srand(long seed) {
		random = new Random(seed);
	}
	public static void srand() {
		srand(System.currentTimeMillis());
	}
	public static int rand() {
		return random.nextInt();
	}
	
	/**
	 * Clearing the sign bit gives a value in 0..2^31-1, so callers can use % without negative
	 * results.
	 */
	public static int randPlus() {
		return rand() & 0x7fffffff;
	}
	
	public static void srandXorS(int seed1, int seed2,int seed3,int seed4){
		m_seed_x = seed1;
		m_seed_y = seed2;
		m_seed_z = seed3;
		m_seed_w = seed4;
	}
	
	/**
	 * Seeds from whole seconds: y is t with its 16-bit halves swapped, and z and w are the
	 * complements, so two calls within the same second produce identical sequences.
	 */
	public static void srandXorS(){
		int t = (int)(System.currentTimeMillis() / 1000);
		m_seed_x = t;
		m_seed_y = ((t >>> 16) | (t << 16));
		m_seed_z = ~m_seed_x;
		m_seed_w = ~m_seed_y;
	}
	
	//XorShift
	public static int randXorS() {
		int t;
		// One xorshift step with shifts 11, 8 and 19. The words move down one place and a new w is
		// mixed from the old w and x; >>> keeps the shifts unsigned, and every call changes all
		// four shared words.
		t = m_seed_x ^ (m_seed_x << 11);
		
		m_seed_x = m_seed_y;
		m_seed_y = m_seed_z;
		m_seed_z = m_seed_w;
		m_seed_w = (m_seed_w ^ (m_seed_w >>> 19)) ^ (t ^ (t >>> 8));
 	
		return m_seed_w;	
	}
	
	public static int randXorSPlus() {
		return randXorS() & 0x7fffffff;
	}
	
	/**
	 * count is used as an exclusive end index, not a length. i runs from start to count-1 and
	 * swaps with a j drawn from the same range; for example, start 2 and count 5 shuffle indices
	 * 2..4.
	 */
	public static void shuffleInt(int[] array,int start, int count){
		for (int i = start; i < count; i++) {
			int j = start + (randPlus() % (count-start));
			
			int temp = array[i];
			array[i] = array[j];
			array[j] = temp;	
		}
	}
	
	/**
	 * Packs the current local date as year * 10000 + month * 100 + day, with Calendar's zero-based
	 * month shifted to 1..12.
	 */
	public static int todayVal() {
		// Calendarインスタンスの取得
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		
		return  (year % 10000 * 10000) +
				(month % 100 * 100) + 
				(day % 100);
	}

	/**
	 * Only IOException is caught here, so a runtime exception from the resource lookup propagates.
	 * A return in finally also replaces the result with null if closing fails.
	 */
	public static NSData readRes(int resId){
		InputStream is = null;
		NSData ret;
		try {
			Context context = ActivityInformation.currentInfo().context();
			is = context.getResources().openRawResource(resId);
			ret = new NSData(is, 1024);
		} catch (IOException e){
			return null;
		} finally {
			if (is != null){
				try {
					is.close();
				} catch (IOException e) {
					return null;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Any exception while opening or reading the asset, or while closing it, yields null.
	 */
	public static NSData readAsset(String filename){
		InputStream is = null;
		NSData ret;
		try {
			Context context = ActivityInformation.currentInfo().context();
			is = context.getAssets().open(filename);
			ret = new NSData(is, 1024);
		} catch (Exception e){
			return null;
		} finally {
			if (is != null){
				try {
					is.close();
				} catch (Exception e) {
					return null;
				}
			}
		}
		return ret;
	}	
	
	
	/**
	 * Reads from the app's private files directory; a missing file throws inside the try and
	 * yields null.
	 */
	public static NSData readFile(String filename){
		InputStream is = null;
		NSData ret;
		try {
			Context context = ActivityInformation.currentInfo().context();
			is = context.openFileInput(filename);
			ret = new NSData(is, 1024);
		} catch (Exception e){
			return null;
		} finally {
			if (is != null){
				try {
					is.close();
				} catch (Exception e) {
					return null;
				}
			}
		}
		return ret;
	}	
	
	/**
	 * Writes bb's remaining bytes from its current position, advancing that position; MODE_PRIVATE
	 * replaces any existing file. A failure while closing is ignored and still returns true.
	 */
	public static boolean writeFile(String filename, ByteBuffer bb){
		FileOutputStream os = null;
		FileChannel fc = null;
		try {
			Context context = ActivityInformation.currentInfo().context();
			os = context.openFileOutput(filename, Context.MODE_PRIVATE);
			fc = os.getChannel();
			fc.write(bb);
			os.flush();
		} catch (IOException e){
			return false;
		} finally {
			try {
				if (os != null)	os.close();
				if (fc != null)	fc.close();
			} catch (IOException e) {
			}
		}
		return true;
	}
	
	/**
	 * Writes data.length() bytes from offset 0. result becomes true only after both closes
	 * succeed; a write failure returns false.
	 */
	public static boolean writeFile(String filename,NSData data){
		boolean result = false;
		FileOutputStream os = null;
		FileChannel fc = null;
		try {
			Context context = ActivityInformation.currentInfo().context();
			os = context.openFileOutput(filename, Context.MODE_PRIVATE);
			fc = os.getChannel();
			fc.write(ByteBuffer.wrap(data.bytes(), 0, data.length()));
			os.flush();
		} catch (IOException e){
			return false;
		} finally {
			try {
				if (os != null)	os.close();
				if (fc != null)	fc.close();
				result = true;
			} catch (IOException e) {
			}
		}
		
		return result;
	}
	
	/**
	 * Prefixes ten zeros and keeps the last keta characters: 42 with keta 5 gives "00042". Longer
	 * numbers lose leading digits, so 12345 with keta 3 gives "345".
	 */
	public static String zeroPadding(int val, int keta) {
		String zerostr = "0000000000";
		return (zerostr + val).substring((zerostr + val).length() - keta);

	}
	/**
	 * Same technique with a caller-supplied prefix; for example, "    " with 7 and keta 3 gives "
	 * 7".
	 */
	public static String strPadding(String formatstr, int val, int keta) {
		return (formatstr + val).substring((formatstr + val).length() - keta);
	}
	
	/**
	 * Design-space coordinates are multiplied by pixPerScale, truncated to int and offset by
	 * pixTransX/pixTransY. For example, scale 2, pixTransX 10 and x 5 give a left margin of 20;
	 * right and bottom margins stay 0.
	 */
	public static RelativeLayout.LayoutParams makeScreenRLayout(float x, float y, float w, float h) {
		ActivityInformation ai = ActivityInformation.currentInfo();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(w * ai.pixPerScale), (int)(h * ai.pixPerScale));
		layoutParams.setMargins(ai.pixTransX + (int)(x * ai.pixPerScale), ai.pixTransY + (int)(y * ai.pixPerScale), 0, 0);

		return layoutParams;
	}
	public static LinearLayout.LayoutParams makeScreenLLayout(float x, float y, float w, float h) {
		ActivityInformation ai = ActivityInformation.currentInfo();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(w * ai.pixPerScale), (int)(h * ai.pixPerScale));
		layoutParams.setMargins(ai.pixTransX + (int)(x * ai.pixPerScale), ai.pixTransY + (int)(y * ai.pixPerScale), 0, 0);

		return layoutParams;
	}
	/**
	 * Applies only the scale, with no pixTrans offset; for example, scale 2 and x 5 give a left
	 * margin of 10.
	 */
	public static RelativeLayout.LayoutParams makeLocalRLayout(float x, float y, float w, float h) {
		ActivityInformation ai = ActivityInformation.currentInfo();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(w * ai.pixPerScale), (int)(h * ai.pixPerScale));
		layoutParams.setMargins((int)(x * ai.pixPerScale), (int)(y * ai.pixPerScale), 0, 0);

		return layoutParams;
	}
	public static LinearLayout.LayoutParams makeLocalLLayout(float x, float y, float w, float h) {
		ActivityInformation ai = ActivityInformation.currentInfo();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(w * ai.pixPerScale), (int)(h * ai.pixPerScale));
		layoutParams.setMargins((int)(x * ai.pixPerScale), (int)(y * ai.pixPerScale), 0, 0);

		return layoutParams;
	}
	/**
	 * Uses the caller's scale instead of ActivityInformation, so it needs no current activity.
	 */
	public static RelativeLayout.LayoutParams RLayoutMakeScale(float x, float y, float w, float h, float scale) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(w * scale), (int)(h * scale));
		layoutParams.setMargins((int)(x * scale), (int)(y * scale), 0, 0);

		return layoutParams;
	}
	
	/**
	 * Returns true only when the package name matches the constant exactly.
	 */
	public static boolean isFreeApp(Context context) {
		String packageName = context.getPackageName();
		return FREE_APP_PACKAGE_NAME.equals(packageName);
	}
	
	
}
