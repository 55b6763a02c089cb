/*
 * Reads tile, table, riichi-stick and panel figures from text assets into App's shared figure
 * arrays, makes one copy of the single tile model per tile face by shifting its face UVs, and
 * creates GL buffers for every figure. loadFigures must run on the GL thread after g_tex is
 * loaded, setPaiSize after it, and restoreFigures again whenever the GL context is recreated. draw
 * renders the 3D table with the current camera, laying out each seat by rotating seat 0's layout
 * about Y, then draws a 2D overlay of scores, round counters and the player's own hand and melds.
 * Static scratch arrays are shared between calls, and s_pv set by draw is read by project during
 * draw2D, so all of this runs on one thread.
 */
package jp.co.fenbenia.app;

import android.content.Context;
import android.opengl.Matrix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.co.fenbenia.app.customviews.VSMahjong;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.app.jong.JongCoreIF;
import jp.co.fenbenia.foundation.GraphicsTypeIF;
import jp.co.fenbenia.foundation.GraphicsTypeIF.Figure;
import jp.co.fenbenia.foundation.GraphicsTypeIF.Vertex;
import jp.co.fenbenia.foundation.TexInfo;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.struct.JongPai;
import jp.co.fenbenia.struct.TGameData;
import jp.co.fenbenia.struct.TPlayer;

/**
 * 麻雀卓：3Dフィギュアの読込と、卓（3D）・手牌／点数など（2D）の描画
 *
 * 配置ファイル assets/figure/*.fig（テキスト、UTF-8、1行1要素、空白区切り）
 *   # ...                   コメント
 *   f [名前]                フィギュアの開始（ファイル内の順番がインデックス）
 *   v x y z nx ny nz u v    頂点（座標はミリ、+Y上、読込時に FIGMODEL_SCALE 倍）
 *   t i0 i1 i2              三角形（フィギュア内の頂点番号、表から見て反時計回り）
 *
 * jongpai.fig の牌は1つ（立てた牌、底面中心が原点、表面 +Z）。表面のUVが IMG_1WAN のセル (0,0) にあり、
 * 牌ごとに jongparts のセル（36x46、行 = 萬筒索字、列 = 数、赤ドラは列9、裏は列9行3）へずらして37種を作る。
 * g_fig_pai[lod][n] : n = 0..33 は HAI_ID、34..36 は赤ドラ（萬筒索）。
 *
 * ワールド座標 : 1 = 50mm（unitOfMilli = FIGMODEL_SCALE）、卓面 y=0、+Z が席0（自分）。
 * 席 p の物は席0の配置を Y軸回りに p*90度回して置く（席1 = 右、2 = 対面、3 = 左）。
 */
public class VSTable implements JongCoreIF
{
	//--- jongparts の牌セル ---
	private static final int PAI_CELL_W = 36, PAI_CELL_H = 46, JONGPARTS_SIZE = 512;
	/**
	 * The tile back sits in cell (9,3), which is pixel offset (324, 138) in the 512x512 atlas.
	 */
	private static final int PAI_BACK_COL = 9, PAI_BACK_ROW = 3;

	//--- 卓上の配置（ワールド座標、席0の向き、センターパネルは ±1.3 = panel.fig 130mm） ---
	private static final float KAZE_X = -0.95f, KAZE_Z = 0.95f;	// 席の風
	/**
	 * Rotated per seat in draw2D with COS90/SIN90 and projected to the screen, so the 2D score
	 * follows the 3D seat panel.
	 */
	private static final float TENSU_X = 0.2f;				// 点数（2D、KAZE_Z の位置）
	private static final float RIICHI_Z = 1.42f;			// リーチ棒
	private static final float SUTE_Z = 1.55f;				// 捨て牌の1段目
	private static final float TEHAI_X = -3.9f, TEHAI_Z = 4.4f;	// 相手の手牌
	private static final float SARASI_X = 4.3f;				// 晒し（右端）

	//--- 2D ---
	private static final float TEHAI2D_X = 7, TEHAI2D_Y = 274, TEHAI2D_UP = 12, TUMO2D_GAP = 6;
	/**
	 * 27 = 36*0.75 and 34.5 = 46*0.75, the atlas cell size scaled down.
	 */
	private static final float SARASI2D_W = 27, SARASI2D_H = 34.5f;	// IMG_1WAN の 75%

	//--- 3D ---
	private static final float Z_NEAR = 4f, Z_FAR = 40f;
	/**
	 * w = 0 makes LIGHT0 a directional light in fixed-function GL, so the direction is the same
	 * for every seat.
	 */
	private static final float[] LIGHT_POS = { 0.3f, 1f, 0.6f, 0f };
	private static final float[] LIGHT_AMBIENT = { 0.5f, 0.5f, 0.5f, 1f };

	/** 牌の置き方 */
	private static final int PAI_OPEN = 0, PAI_SIDE = 1, PAI_BACK = 2, PAI_STAND = 3;

	/**
	 * UV rectangle for each figure index, used by the 2D overlay, which draws atlas cells instead
	 * of 3D figures.
	 */
	private static final TexInfo[] s_face = new TexInfo[NUM_OF_JONGPAIFIG];
	private static final TexInfo s_back = new TexInfo(IMGFILE_JONGPARTS,
			App.PIX2UV(PAI_BACK_COL*PAI_CELL_W, PAI_BACK_ROW*PAI_CELL_H, PAI_CELL_W, PAI_CELL_H, JONGPARTS_SIZE, JONGPARTS_SIZE));
	static {
		// Example: n = 13 gives column 4 and row 1, so the cell starts at pixel (144, 46).
		for (int n = 0; n < NUM_OF_JONGPAIFIG; n++) {
			s_face[n] = new TexInfo(IMGFILE_JONGPARTS, App.PIX2UV(faceCol(n)*PAI_CELL_W, faceRow(n)*PAI_CELL_H,
					PAI_CELL_W, PAI_CELL_H, JONGPARTS_SIZE, JONGPARTS_SIZE));
		}
	}

	/**
	 * s_pv keeps projection times camera from the last draw so project can map world points to the
	 * screen afterwards.
	 */
	private static final float[] s_proj = new float[16], s_pv = new float[16], s_vec = new float[4], s_scr = new float[4];
	/**
	 * Filled by setMeld and read from the last entry to the first, so melds are laid out leftward
	 * from a right edge.
	 */
	private static final short[] s_meldHai = new short[5];
	private static final int[] s_meldMode = new int[5];
	/**
	 * Cosine and sine of p*90 degrees, indexed by seat p, matching glRotatef(p*90, 0, 1, 0) in
	 * draw.
	 */
	private static final float[] COS90 = { 1, 0, -1, 0 }, SIN90 = { 0, 1, 0, -1 };

	/**
	 * Only static members are used; no instance is created.
	 */
	private VSTable() {}

	private static int faceCol(int n)
	{
		// Red-five indices use column 9; number tiles take n%9 and honours count from H_TON.
		return (n >= NUM_OF_HAI) ? 9 : (n < H_TON) ? n%9 : n-H_TON;
	}

	private static int faceRow(int n)
	{
		// Red-five indices take rows from 0 in figure order, so the first red figure is row 0.
		return (n >= NUM_OF_HAI) ? n-NUM_OF_HAI : n/9;
	}

	//-----------------------------------------------------------------------------
	//	読込 (GSTAT_LOAD3DDATA / LOADETC)
	//-----------------------------------------------------------------------------
	/**
	 * figure/*.fig から g_fig_pai, g_fig_jongtaku, g_fig_riichi, g_fig_panel, g_vertex_shadow, g_vertex_target を作り
	 * VBO を作成する（GLスレッド、g_tex の読込後）
	 *
	 * @return false : 読込失敗 (LOADERROR_3DDATA)
	 */
	public static boolean loadFigures(Context ctx)
	{
		Figure[] pai;
		try {
			pai = readFigures(ctx, g_figfile_list[FIGFILE_JONGPAI]);
			for (int lod = 0; lod < NUM_OF_LOD; lod++) {
				App.g_fig_pai[lod] = new Figure[NUM_OF_JONGPAIFIG];	// App の初期化順で長さ0の行になっている
				for (int n = 0; n < NUM_OF_JONGPAIFIG; n++) {
					// Min clamps the LOD, so a file with fewer figures than NUM_OF_LOD reuses its
					// last figure for the higher LOD numbers.
					App.g_fig_pai[lod][n] = makePai(pai[Math.min(lod, pai.length-1)], n);
				}
			}
			// Only the first figure of the table file is used.
			App.g_fig_jongtaku = readFigures(ctx, g_figfile_list[FIGFILE_JONGTAKU])[0];
			Figure[] riichi = readFigures(ctx, g_figfile_list[FIGFILE_RIICHI]);
			for (int i = 0; i < NUM_OF_RIICHIFIG; i++) {
				App.g_fig_riichi[i] = riichi[i];
			}
			Figure[] panel = readFigures(ctx, g_figfile_list[FIGFILE_PANEL]);
			for (int i = 0; i < NUM_OF_PANELFIG; i++) {
				App.g_fig_panel[i] = panel[i];
			}
		} catch (Exception e) {
			// Any failure (missing asset, bad number, fewer figures than the loops index) ends
			// here before textures are assigned or buffers are created.
			return false;
		}
		// Textures are attached only after every file has parsed, and each tile copy gets the same
		// atlas.
		for (Figure[] lod : App.g_fig_pai) {
			for (Figure fig : lod) {
				fig.texref = g_tex[IMGFILE_JONGPARTS];
			}
		}
		App.g_fig_jongtaku.texref = g_tex[IMGFILE_JONGTAKU];
		for (Figure fig : App.g_fig_riichi) {
			fig.texref = g_tex[IMGFILE_JONGPARTS];
		}
		for (Figure fig : App.g_fig_panel) {
			fig.texref = g_tex[IMGFILE_JONGPARTS];
		}

		// 牌影（IMG_PAIKAGE は牌セルの約1.27倍）と場代・供託のマーク（IMG_TARGET）
		float w = pai[0].width, h = pai[0].height;
		// The offset d = 0.06*w moves the shadow toward +X and +Z; PAIH swaps the sides for a tile
		// lying sideways.
		App.g_vertex_shadow[VTX_SHADOW_PAIV] = makeQuad(w*1.28f, h*1.26f, w*0.06f);
		App.g_vertex_shadow[VTX_SHADOW_PAIH] = makeQuad(h*1.26f, w*1.28f, w*0.06f);
		// Square of 1.5 tile heights centred under the tile, used by drawSeat as the called-tile
		// marker.
		App.g_vertex_target = makeQuad(h*1.5f, h*1.5f, 0);

		// Buffer creation is shared with the context-recreation path.
		restoreFigures();
		return true;
	}

	/** GLコンテキスト再作成時：全フィギュアの VBO を作り直す */
	public static void restoreFigures()
	{
		for (Figure[] lod : App.g_fig_pai) {
			for (Figure fig : lod) {
				fig.restoreGL();
			}
		}
		App.g_fig_jongtaku.restoreGL();
		for (Figure fig : App.g_fig_riichi) {
			fig.restoreGL();
		}
		for (Figure fig : App.g_fig_panel) {
			fig.restoreGL();
		}
	}

	/** 牌の寸法（ワールド座標）と unitOfMilli、カメラの視野角 (GSTAT_LOADETC、loadFigures の後) */
	public static void setPaiSize(APP_APPDATA ap)
	{
		// Every tile copy has the same extents because makePai moves only UVs, so figure 0 gives
		// the size for all of them.
		Figure pai = App.g_fig_pai[LOD_HIGH][0];
		ap.unitOfMilli = FIGMODEL_SCALE;
		ap.paiW = pai.width;
		ap.paiH = pai.height;
		ap.paiD = pai.depth;
		ap.camera.view = GraphicsTypeIF.EYE_VIEW_DEFAULT;
		ap.myCamera.view = GraphicsTypeIF.EYE_VIEW_DEFAULT;
	}

	private static Figure[] readFigures(Context ctx, String path) throws Exception
	{
		ArrayList<Figure> figs = new ArrayList<Figure>();
		ArrayList<Vertex> vtx = new ArrayList<Vertex>();
		ArrayList<Short> idx = new ArrayList<Short>();
		BufferedReader br = new BufferedReader(new InputStreamReader(ctx.getAssets().open(path), "UTF-8"));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				// Blank lines, '#' comments and unknown keys fall through every branch and are
				// ignored.
				String[] t = line.trim().split("\\s+");
				// An 'f' line closes the figure collected so far; the first 'f' has no vertices,
				// so addFigure adds nothing.
				if (t[0].equals("f")) {
					addFigure(figs, vtx, idx);
				}
				else if (t[0].equals("v")) {
					float[] f = new float[8];
					for (int i = 0; i < 8; i++) {
						f[i] = Float.parseFloat(t[i+1]);
					}
					// Only positions are scaled; normals and UVs are kept as written.
					vtx.add(new Vertex(f[0]*FIGMODEL_SCALE, f[1]*FIGMODEL_SCALE, f[2]*FIGMODEL_SCALE,
							f[3], f[4], f[5], f[6], f[7]));
				}
				else if (t[0].equals("t")) {
					for (int i = 1; i <= 3; i++) {
						// Indices are local to the current figure because vtx and idx are cleared
						// whenever a figure is closed; a value beyond the short range throws and
						// loadFigures returns false.
						idx.add(Short.parseShort(t[i]));
					}
				}
			}
			// Closes the last figure, which no following 'f' line would close.
			addFigure(figs, vtx, idx);
		} finally {
			// The stream is closed even when parsing throws.
			br.close();
		}
		return figs.toArray(new Figure[0]);
	}

	private static void addFigure(ArrayList<Figure> figs, ArrayList<Vertex> vtx, ArrayList<Short> idx)
	{
		// A figure is only created once it has at least one vertex, which also keeps setupFigure
		// from seeing an empty figure.
		if (vtx.isEmpty()) {
			return;
		}
		Figure fig = new Figure();
		fig.vertexCount = vtx.size();
		fig.vertex = vtx.toArray(new Vertex[0]);
		fig.verIndexCount = idx.size();
		fig.verIndex = new short[fig.verIndexCount];
		for (int i = 0; i < fig.verIndexCount; i++) {
			fig.verIndex[i] = idx.get(i);
		}
		setupFigure(fig);
		figs.add(fig);
		vtx.clear();
		idx.clear();
	}

	/** 範囲（min/max, width/height/depth）と vBuf (x,y,z,nx,ny,nz,u,v), iBuf */
	private static void setupFigure(Figure fig)
	{
		// Interleaves 8 floats per vertex, the 32-byte layout that drawFigure points into.
		float[] buf = new float[fig.vertexCount*8];
		GraphicsTypeIF.Point3D min = fig.minPoint, max = fig.maxPoint;
		// Starting at the float extremes lets the first vertex set both min and max.
		min.x = min.y = min.z = Float.MAX_VALUE;
		max.x = max.y = max.z = -Float.MAX_VALUE;
		for (int i = 0; i < fig.vertexCount; i++) {
			Vertex v = fig.vertex[i];
			System.arraycopy(v.toArray(), 0, buf, i*8, 8);
			min.x = Math.min(min.x, v.x); min.y = Math.min(min.y, v.y); min.z = Math.min(min.z, v.z);
			max.x = Math.max(max.x, v.x); max.y = Math.max(max.y, v.y); max.z = Math.max(max.z, v.z);
		}
		fig.width = max.x-min.x;
		fig.height = max.y-min.y;
		fig.depth = max.z-min.z;
		fig.vBuf = Util.makeFloatBuffer(buf);
		fig.iBuf = Util.makeShortBuffer(fig.verIndex);
	}

	/** 牌 n : 表面（セル(0,0)のUV）を牌のセルへずらした複製 */
	private static Figure makePai(Figure base, int n)
	{
		// Works on a clone so the base figure's UVs stay at cell (0,0) for the next n.
		Figure fig = base.clone();
		// cu = 36/512 = 0.0703125 and cv = 46/512 ≈ 0.0898, one cell in UV units.
		float cu = (float)PAI_CELL_W/JONGPARTS_SIZE, cv = (float)PAI_CELL_H/JONGPARTS_SIZE;
		for (Vertex v : fig.vertex) {
			// Only UVs inside cell (0,0) belong to the face; sides and back keep their UVs. For n
			// = 13, u gains 4*cu = 0.28125 and v gains cv.
			if (v.u < cu && v.v < cv) {
				v.u += faceCol(n)*cu;
				v.v += faceRow(n)*cv;
			}
		}
		// Rebuilds vBuf from the edited vertices; extents are unchanged.
		setupFigure(fig);
		return fig;
	}

	/** 卓面の板 (TL, BL, TR, BR : TexInfo.uvBuf の順)、中心 (d, 0, d) */
	private static FloatBuffer makeQuad(float w, float h, float d)
	{
		// Example w=2, h=3, d=0 gives (-1,0,-1.5), (-1,0,1.5), (1,0,-1.5), (1,0,1.5), drawn as a
		// 4-vertex triangle strip.
		return Util.makeFloatBuffer(new float[] {
				d-w/2, 0, d-h/2,   d-w/2, 0, d+h/2,   d+w/2, 0, d-h/2,   d+w/2, 0, d+h/2 });
	}

	//-----------------------------------------------------------------------------
	//	描画 (GPHASE_VSMAHJONG / VSRESULT)
	//-----------------------------------------------------------------------------
	/** 卓（3D）と、自分の手牌・晒し・点数・場の情報（2D） */
	public static void draw(Graphics g, APP_APPDATA ap)
	{
		GL11 gl = (GL11)Graphics.getGL();
		int lang = ap.config.language;
		// Half-height of the near plane; with a 60-degree view, t = 4*tan(30°) ≈ 2.31.
		float t = Z_NEAR*(float)Math.tan(Math.toRadians(ap.camera.view/2));
		float a = g.viewWidth/g.viewHeight;
		Matrix.frustumM(s_proj, 0, -t*a, t*a, -t, t, Z_NEAR, Z_FAR);
		// Kept for project, which draw2D uses to place the scores.
		Matrix.multiplyMM(s_pv, 0, s_proj, 0, ap.camera.matrix, 0);

		gl.glViewport(g.pixTransX, g.pixTransY, g.pixViewWidth, g.pixViewHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(s_proj, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(ap.camera.matrix, 0);
		// Only depth is cleared, so the colour already on screen remains behind the table.
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		// With colour material on, glColor4f sets the lit material colour of the figures.
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, LIGHT_POS, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, LIGHT_AMBIENT, 0);
		// Flat quads draw with the normal array off and use this upward normal.
		gl.glNormal3f(0, 1, 0);
		gl.glColor4f(1, 1, 1, 1);

		// 卓面の物（深度を書かない、描いた順に重なる）
		gl.glDepthMask(false);
		drawFigure(gl, App.g_fig_jongtaku);
		drawFigure(gl, App.g_fig_panel[PANELFIG_PANEL+lang]);
		for (int p = 0; p < NUM_OF_PLAYERS; p++) {
			gl.glPushMatrix();
			gl.glRotatef(p*90, 0, 1, 0);
			gl.glTranslatef(KAZE_X, 0, KAZE_Z);
			// Two panel figures per wind, one per language, so lang is expected to be 0 or 1.
			drawFigure(gl, App.g_fig_panel[PANELFIG_TON+ap.m_pplayerinf[p].kaze*2+lang]);
			gl.glPopMatrix();
		}
		gl.glDepthMask(true);

		// ドラ表示牌（GetDoraCount と同じ数）、リーチで和了した時は裏ドラも
		TGameData gd = ap.m_gamedata;
		// During the win steps only the winner's hand is opened, and the ura indicators need that
		// winner to have declared riichi.
		boolean hora = ap.m_gstep >= GSTEP_HORA && ap.m_gstep <= GSTEP_CALCRESULT;
		boolean ura = hora && ap.m_pplayer[ap.m_turn].pos_reechi != 0;
		// One indicator plus one per kan made by any player.
		int cnt = 1;
		for (int p = 0; p < NUM_OF_PLAYERS; p++) {
			cnt += ap.m_pplayer[p].cnt_kan;
		}
		for (int i = 0; i < cnt; i++) {
			// Centres the row at x = 0: cnt = 3 gives -1, 0 and +1 tile widths.
			float x = (i-cnt*0.5f+0.5f)*ap.paiW;
			// Omote indicators take every second OhHai slot from HAI_OH05 and ura from HAI_OH06,
			// drawn 1.05 tile heights further out.
			drawPai(gl, ap, gd.OhHai[HaiOh.HAI_OH05.ordinal()+i*2].haiID, x, 0, PAI_OPEN);
			if (ura) {
				drawPai(gl, ap, gd.OhHai[HaiOh.HAI_OH06.ordinal()+i*2].haiID, x, ap.paiH*1.05f, PAI_OPEN);
			}
		}

		for (int p = 0; p < NUM_OF_PLAYERS; p++) {
			gl.glPushMatrix();
			gl.glRotatef(p*90, 0, 1, 0);
			// Outside the win steps, hands are shown only for tenpai players during the
			// tenpai/noten steps.
			drawSeat(gl, ap, p, hora ? p == ap.m_turn
					: ap.m_gstep >= GSTEP_TENPAINOTEN && ap.m_gstep <= GSTEP_TENPAIDISP && ap.m_pplayer[p].tenpai != 0);
			gl.glPopMatrix();
		}

		// Unbinds the VBOs and turns off the normal array and lighting so the 2D overlay draws
		// from client arrays unlit.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glLoadIdentity();
		g.setOrthoFull();

		draw2D(g, ap);
	}

	/** 席 p（席0の向きに回した座標で）：捨て牌、リーチ棒、相手の手牌（open : 表向き）と晒し */
	private static void drawSeat(GL11 gl, APP_APPDATA ap, int p, boolean open)
	{
		TPlayer pl = ap.m_pplayer[p];
		float w = ap.paiW, h = ap.paiH;

		// 捨て牌（6枚ずつ3段、3段目は続けて並べる、リーチ宣言牌は横）
		int k = 0;
		float x = 0;
		// k counts only shown discards, so a called tile takes no slot in the rows.
		for (int i = 0; i < pl.cnt_sutehai; i++) {
			JongPai hai = pl.Sutehai[i];
			if (hai.nakare >= 0) {
				continue;		// 鳴かれた牌（VSGame : 捨てた時 -1、鳴かれたら鳴いた家の風）
			}
			// Rows restart at k = 0, 6 and 12; from k = 18 no reset happens and the third row
			// keeps growing, e.g. k = 14 lies at z = SUTE_Z + 2h + h/2.
			if (k%6 == 0 && k <= 12) {
				x = -3*w;
			}
			// The riichi tile lies sideways and takes h of width; if it was called it is skipped
			// and no tile lies sideways.
			boolean side = (i == pl.pos_reechi-1);
			float tw = side ? h : w;
			float z = SUTE_Z+Math.min(k/6, 2)*h+h/2;
			drawPai(gl, ap, hai.haiID, x+tw/2, z, side ? PAI_SIDE : PAI_OPEN);
			// Marks the last discard of seat m_pos while calls are being checked.
			if (p == ap.m_pos && i == pl.cnt_sutehai-1 && ap.m_gstep >= GSTEP_NAKICHECK && ap.m_gstep <= GSTEP_NAKIHAISELECT) {
				gl.glPushMatrix();
				gl.glTranslatef(x+tw/2, 0, z);
				drawFlat(gl, IMGFILE_SYSPARTS, App.g_vertex_target, App.TEXI(IMG_TARGET).uvBuf);
				gl.glPopMatrix();
			}
			x += tw;
			k++;
		}

		// Shown once the declaration tile is among the discards.
		if (pl.pos_reechi != 0 && pl.cnt_sutehai >= pl.pos_reechi) {
			gl.glPushMatrix();
			gl.glTranslatef(0, 0, RIICHI_Z);
			drawFigure(gl, App.g_fig_riichi[RIICHIFIG_NORMAL]);
			gl.glPopMatrix();
		}

		if (p == 0) {
			return;		// 自分の手牌と晒しは2D
		}
		open |= App.DEBUG_OPENPAI || pl.haiopen != 0;
		x = TEHAI_X;
		// Skips removed tiles (status 0) and tiles that belong to melds (dispno nonzero).
		for (int i = 0; i <= pl.pos_tumohai; i++) {
			JongPai hai = pl.Tehai[i];
			if (hai.status == 0 || hai.dispno != 0) {
				continue;
			}
			if (i == pl.pos_tumohai && pl.is_tumospace) {
				x += w/4;
			}
			// An open tile lies flat, its centre h/2 further out, so its inner edge stays at
			// TEHAI_Z.
			drawPai(gl, ap, hai.haiID, x+w/2, open ? TEHAI_Z+h/2 : TEHAI_Z, open ? PAI_OPEN : PAI_STAND);
			x += w;
		}
		x = SARASI_X;
		for (int s = 0; s < pl.cnt_sarasi; s++) {
			for (int n = setMeld(pl, s)-1; n >= 0; n--) {
				boolean side = (s_meldMode[n] == PAI_SIDE);
				float tw = side ? h : w;
				// Side tiles are only w deep, so z keeps every tile's outer edge at TEHAI_Z + h.
				drawPai(gl, ap, s_meldHai[n], x-tw/2, TEHAI_Z+h-(side ? w : h)/2, s_meldMode[n]);
				x -= tw;
			}
			x -= w/4;
		}
	}

	/**
	 * 晒し s（Tehai の dispno == 4-s の牌と Sarasi[s]）を左から s_meldHai/s_meldMode に並べる
	 * 鳴いた牌は横（上家 左、対面 中、下家 右、加槓は横2枚）、暗槓は4枚で両端が裏
	 *
	 * @return 枚数
	 */
	private static int setMeld(TPlayer pl, int s)
	{
		JongPai taken = pl.Sarasi[s];
		// A kakan bit on the called tile already marks the meld as a kan.
		boolean naki = false, kan = (taken.naki & HAIBIT_NAKI_KAKAN) != 0;
		int n = 0;
		// Meld s uses dispno 4-s, so meld 0 has dispno 4.
		for (int i = 0; i < pl.Tehai.length; i++) {
			JongPai hai = pl.Tehai[i];
			if (hai.status == 0 || hai.dispno != 4-s) {
				continue;
			}
			naki |= (hai.status & HAIBIT_TE_NAKI) != 0;
			kan |= (hai.status & HAIBIT_TE_KAN) != 0;
			// The called tile itself is skipped here and inserted sideways below.
			if ((hai.status & HAIBIT_TE_NAKI) == 0 || hai.haiID != taken.haiID) {
				s_meldHai[n] = hai.haiID;
				s_meldMode[n++] = PAI_OPEN;
			}
		}
		if (naki) {
			// The low two bits of taken.naki pick the slot: 0 or 1 puts it at the right end, 2 in
			// the middle, 3 on the left.
			int slot = new int[] { n, n, 1, 0 }[taken.naki & 3];
			// A kakan over two hand tiles gives 4 tiles: two upright and two sideways.
			int add = (kan && n == 2) ? 2 : 1;		// 加槓は横2枚
			// Shifts the tiles from the slot rightward by add so the sideways tiles fit in.
			for (int i = n-1; i >= slot; i--) {
				s_meldHai[i+add] = s_meldHai[i];
				s_meldMode[i+add] = s_meldMode[i];
			}
			for (int i = slot; i < slot+add; i++) {
				s_meldHai[i] = taken.haiID;
				s_meldMode[i] = PAI_SIDE;
			}
			n += add;
		}
		else if (kan) {
			// Concealed kan: appends a copy of the first tile and turns the first and last face
			// down, so 3 collected tiles show as 4.
			s_meldHai[n] = s_meldHai[0];
			s_meldMode[0] = s_meldMode[n++] = PAI_BACK;
		}
		return n;
	}

	/** 牌を中心 (x, z) に置く：表向き・横・裏向き（卓に寝かせて）、立て（表が +Z） */
	private static void drawPai(GL11 gl, APP_APPDATA ap, short haiID, float x, float z, int mode)
	{
		gl.glPushMatrix();
		gl.glTranslatef(x, 0, z);
		// A standing tile is drawn as modelled, face toward +Z, with no shadow.
		if (mode != PAI_STAND) {
			drawFlat(gl, IMGFILE_JONGPARTS, App.g_vertex_shadow[(mode == PAI_SIDE) ? VTX_SHADOW_PAIH : VTX_SHADOW_PAIV],
					App.TEXI(IMG_PAIKAGE).uvBuf);
			// Raises by half the depth, tips the face up (-90) or down (+90) about X, then moves
			// back half the height so the tile's centre, not its base, sits at (x, z).
			gl.glTranslatef(0, ap.paiD/2, 0);
			if (mode == PAI_SIDE) {
				gl.glRotatef(90, 0, 1, 0);
			}
			gl.glRotatef((mode == PAI_BACK) ? 90 : -90, 1, 0, 0);
			gl.glTranslatef(0, -ap.paiH/2, 0);
		}
		drawFigure(gl, App.g_fig_pai[ap.levelOfDetail][figNo(ap, haiID)]);
		gl.glPopMatrix();
	}

	/** 牌IDからフィギュア番号（赤ドラはルールが有効な時だけ） */
	private static int figNo(APP_APPDATA ap, short haiID)
	{
		if (JongCore.IS_AKADORA(haiID) && (ap.m_gamedata.bit_rule & RULEBIT_AKADORA_ON) != 0) {
			// The red figure index is set by suit: HAI_ID / 9 is 0, 1 or 2.
			return NUM_OF_HAI+JongCore.HAI_ID(haiID)/9;
		}
		return JongCore.HAI_ID(haiID);
	}

	/** フィギュアの描画（VBO: 32バイト毎に x,y,z,nx,ny,nz,u,v） */
	private static void drawFigure(GL11 gl, Figure fig)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, fig.texref.name);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, fig.verticesID);
		// Stride 32 = 8 floats; normals start at byte 12 and UVs at byte 24, matching setupFigure.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 32, 0);
		gl.glNormalPointer(GL10.GL_FLOAT, 32, 12);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 32, 24);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, fig.indicesID);
		gl.glDrawElements(GL10.GL_TRIANGLES, fig.verIndexCount, GL10.GL_UNSIGNED_SHORT, 0);
	}

	/** 卓面の板（影・マーク）: 深度を書かずに描く */
	private static void drawFlat(GL11 gl, int imgfile, FloatBuffer vtx, FloatBuffer uv)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, g_tex[imgfile].name);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		// Unbinding the array buffer makes the pointers below refer to the client FloatBuffers.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vtx);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uv);
		// Without depth writes the shadows and markers never hide tiles drawn after them.
		gl.glDepthMask(false);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDepthMask(true);
	}

	/** ワールド座標 (x, 0, z) → 論理画面座標 s_scr[0], s_scr[1] */
	private static void project(Graphics g, float x, float z)
	{
		s_vec[0] = x;
		s_vec[1] = 0;
		s_vec[2] = z;
		s_vec[3] = 1;
		Matrix.multiplyMV(s_scr, 0, s_pv, 0, s_vec, 0);
		// Perspective divide, then NDC to logical screen with y flipped: NDC (0, 0) maps to the
		// view centre.
		s_scr[0] = (1+s_scr[0]/s_scr[3])*g.viewWidth/2;
		s_scr[1] = (1-s_scr[1]/s_scr[3])*g.viewHeight/2;
	}

	/** 2D : 点数（パネル上）、局・供託・本場・残り牌、自分の手牌（VSMahjong.selectedHai の位置）と晒し */
	private static void draw2D(Graphics g, APP_APPDATA ap)
	{
		TGameData gd = ap.m_gamedata;
		TPlayer pl = ap.m_pplayer[0];
		g.glColor4f(1, 1, 1, 1);

		// Digit scale in percent, as the width formula divides by 100.
		final float s = 60;
		for (int p = 0; p < NUM_OF_PLAYERS; p++) {
			int tensu = ap.m_pplayerinf[p].tensu;
			// Rotates (TENSU_X, KAZE_Z) by p*90 degrees exactly as glRotatef does, so each score
			// lands on its seat panel.
			project(g, TENSU_X*COS90[p]+KAZE_Z*SIN90[p], KAZE_Z*COS90[p]-TENSU_X*SIN90[p]);
			// Example: 25000 has 5 digits, so w = 5 * 0.6 * the digit width.
			float w = Integer.toString(tensu).length()*App.TEXI(IMG_0).width*s/100;
			g.drawNumber(tensu, s_scr[0]+w/2, s_scr[1]-App.TEXI(IMG_0).height*s/200, s);
		}

		// Round strings follow S_TON1 in order, indexed by kyoku.
		GraphicsTypeIF.GString round = App.GSTR(StrResource.S_TON1.ordinal()+gd.kyoku);
		round.drawScale = 70;
		round.drawAlign = 0;
		g.drawGString(round, 46, 4);
		g.drawTex(App.TEXI(IMG_1000TENBO), 46, 28);
		g.drawNumber(gd.num_1000ten, 46+19+24, 29, 80);
		g.drawTex(App.TEXI(IMG_100TENBO), 96, 28);
		g.drawNumber(gd.num_100ten, 96+19+24, 29, 80);
		g.drawTex(App.TEXI(IMG_REST), 46, 50);
		g.drawNumber(gd.zan, 46+29+36, 50, 80);

		// 手牌（ツモ牌は is_tumospace の時に離す、選択中の牌は上げる）
		float x = TEHAI2D_X;
		for (int i = 0; i <= pl.pos_tumohai; i++) {
			JongPai hai = pl.Tehai[i];
			// Only the draw slot is checked; it is left out when empty or part of a meld.
			if (i == pl.pos_tumohai) {
				if (hai.status == 0 || hai.dispno != 0) {
					break;
				}
				if (pl.is_tumospace) {
					x += TUMO2D_GAP;
				}
			}
			// A tile whose bit i is set in bit_hold is lifted by TEHAI2D_UP.
			g.drawTex(s_face[figNo(ap, hai.haiID)], x, TEHAI2D_Y-(((pl.bit_hold & (1<<i)) != 0) ? TEHAI2D_UP : 0));
			// Each slot advances by VSMahjong's width for that slot.
			x += VSMahjong.m_pai_width2D[i];
		}

		// 晒し（右下から左へ）
		x = g.viewWidth-2;
		for (int s2 = 0; s2 < pl.cnt_sarasi; s2++) {
			for (int n = setMeld(pl, s2)-1; n >= 0; n--) {
				boolean side = (s_meldMode[n] == PAI_SIDE);
				float tw = side ? SARASI2D_H : SARASI2D_W;
				// Bottom-aligned: a side tile is only SARASI2D_W tall.
				float cy = g.viewHeight-(side ? SARASI2D_W : SARASI2D_H)/2;
				x -= tw;
				TexInfo ti = (s_meldMode[n] == PAI_BACK) ? s_back : s_face[figNo(ap, s_meldHai[n])];
				// The upright-size rect is centred in the slot and rotated 90 degrees for side
				// tiles.
				g.drawTex(ti, x+tw/2-SARASI2D_W/2, cy-SARASI2D_H/2, SARASI2D_W, SARASI2D_H, side ? 90 : 0);
			}
			// A gap of 4 separates melds.
			x -= 4;
		}
	}
}
