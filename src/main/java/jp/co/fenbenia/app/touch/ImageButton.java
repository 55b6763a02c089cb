/*
 * Draws a touch panel as an optional image texture with a row of tiles and a label on top.
 * setTexInfo keeps its own clone of the texture, which destroy releases. setText sizes the touch
 * range from buttonCount. Each draw call picks colours from imgbtn_color according to the enabled
 * state. While blink is positive, the label pulses in scale and flashes in colour.
 */
package jp.co.fenbenia.app.touch;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.foundation.TexInfo;
import jp.co.fenbenia.foundation.Util;

// イメージ・テクスチャを描画するボタン.
public class ImageButton extends TouchPanel implements MahjongResourceIF {
    /**
     * Once setTexInfo has run, this points at the same clone as texinfo; it is null when no
     * texture has been given.
     */
    private TexInfo texi;                // テクスチャ構造体.
    private TexInfo texinfo;            // シェア用情報.
    enum Imgbtncl {                        // 色種別.
        IMGBTNCL_BASE,                    // 土台.
        IMGBTNCL_FACE,                    // ふち.
        IMGBTNCL_TEXT,                    // テキスト.
        IMGBTNCL_SELTEXT,                // 選択中テキスト.
        IMGBTNCL_DISBASE,                    // 無効中土台.
        IMGBTNCL_DISFACE,                    // 無効中ふち.
        IMGBTNCL_DISTEXT,                    // 無効中テキスト.
        NUM_OF_IMGBTNCL
    };
    private static final float BTN_XGAP = 24.0f;
    private static final float BTN_XMGN = 6.0f;
    /**
     * The rows are indexed by Imgbtncl ordinals, so their order must match the enum. Each row is
     * RGBA in the 0 to 1 range.
     */
    static final float[][] imgbtn_color= {
            {1.0f, 1.0f, 1.0f, 1.0f},                            // 土台.
            {1.0f, 1.0f, 1.0f, 1.0f},                            // ふち.
            {0.0f, 0.0f, 0.0f, 1.0f},                            // テキスト.
            {Util.COL_B2F(0xFF), Util.COL_B2F(0x42), 0.0f, 1.0f},        // 点滅テキスト.
            {0.5f, 0.5f, 0.5f, 1.0f},                            // 無効中土台.
            {0.8f, 0.8f, 0.8f, 1.0f},                            // 無効中ふち.
            {COLOR3F_DISTEXT[0], COLOR3F_DISTEXT[1], COLOR3F_DISTEXT[2], 1.0f},    // 無効中テキスト.
    };
    public ImageButton() {
        init();
    }
    public void destroy() {
        if (texinfo != null) {
            texinfo.destroy();
        }
        if (texi != null) {
            texi.destroy();
        }
        texinfo = null;
        texi = null;
    }
    public void setText(String newtext) {
        super.setText(newtext);
        if (buttonCount > 0) {
            // The touch range has a half-width of six plus twelve per tile, and a fixed
            // half-height of 18. For example, 3 tiles give 6 + 36 = 42.
            float w = (buttonCount*(int)BTN_XGAP)/2.0f;
            super.setRangeCenter(BTN_XMGN+w, 18.0f);
        }
    }
    public void setTexInfo(TexInfo ti) {
        // Passing null clears only texi, so no image is drawn, but the earlier clone stays in
        // texinfo until destroy is called.
        texi = null;
        if (ti != null) {
            texinfo = ti.clone();
            texi = texinfo;
        }
    }

    // 初期化.
    protected void init() {
        super.init();
        texi = null;
        buttonCount = 0;

        // 準備.
        prepare();
    }
    public void prepare() {
        super.prepare();
    }

    // 描画.
    public void draw(Graphics g, float xgap, float ygap, float alpha) {
        // The scale is a percentage that is applied to the label and to the tile spacing.
        float scale = 100.0f;
        float[] col_text = imgbtn_color[Imgbtncl.IMGBTNCL_TEXT.ordinal()];
        float[] col_face = imgbtn_color[Imgbtncl.IMGBTNCL_FACE.ordinal()];
        float[] col_base = imgbtn_color[Imgbtncl.IMGBTNCL_BASE.ordinal()];
        if (!isVisible) return;
        if (blink > 0) {
            // The pulse has a period of 8 clock ticks, at 45 degrees per tick, and swings between
            // 80 and 120. For example, clock % 8 = 2 gives sin 90° and a scale of 120.
            scale = (float)(100.0f + Math.sin(Util.DEG_TO_RAD((App.g_clock%8)*45))*20.0);
        }
        if (!isEnable) {
            col_text = imgbtn_color[Imgbtncl.IMGBTNCL_DISTEXT.ordinal()];
            col_face = imgbtn_color[Imgbtncl.IMGBTNCL_DISFACE.ordinal()];
            col_base = imgbtn_color[Imgbtncl.IMGBTNCL_DISBASE.ordinal()];
            // A disabled button is drawn at 60% of the alpha it was given, so it is always
            // translucent and takes the alpha blend path below.
            alpha = (float)(alpha*0.6);
        }
        
        // ボタンイメージを表示.
        if (alpha < 1.0f) {
            Graphics.BLEND_ALPHA();
        }
        g.glColor4f(col_base[0], col_base[1], col_base[2], alpha);
        if (texi != null) {
            g.drawTexAtCenter(texi, pos.x, pos.y, 300.0f, 150.0f);
        }

        if (gstring != null) {
            // ふち表示.
            float yy = pos.y + ygap;
            Graphics.BLEND_ADD();
            g.glColor4f(col_face[0], col_face[1], col_face[2], alpha);
            // The first tile starts left of centre by (width - 18) scaled. Each following tile
            // steps 24 scaled, so the row shrinks and grows with the pulse.
            float xx = pos.x - (width-BTN_XMGN*3)*scale/100.0f + xgap;
            for (int i = 0; i < buttonCount; i++) {
                g.drawTexAtCenter(App.TEXI(IMG_BTN_BASE), xx, yy);
                xx += BTN_XGAP*scale/100.0f;
            }

            // テキスト表示.
            if (alpha < 1.0f) {
                Graphics.BLEND_ALPHA();
            } else {
                Graphics.BLEND_NORMAL();
            }
            gstring.drawScale = scale;
            // Bit 1 of blink changes every two counts, so the blink colour and the normal colour
            // alternate every two ticks.
            if ((blink > 0) && ((blink&0x02) != 0)) {
                g.glColor4f(Util.COL_B2F(0xFF), Util.COL_B2F(0x42), 0.0f, alpha);
            } else {
                g.glColor4f(col_text[0], col_text[1], col_text[2], alpha);
            }
            g.drawGString(gstring, pos.x+xgap, yy, 0.0f);
        }
        // This resets to normal blending so that later drawing is not affected by the alpha mode
        // set above.
        if (alpha < 1.0f) {
            Graphics.BLEND_NORMAL();
        }
        g.glColor4f(1,1,1,1);
    }
    public void draw(Graphics g) {
        draw(g, 0.0f, 0.0f, 1.0f);
    }
}
