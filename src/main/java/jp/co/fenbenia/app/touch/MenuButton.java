/*
 * Implements a text menu button made of one tile per character slot, with its own selected,
 * enabled and visible flags and a blink countdown. setText builds the string object and sizes the
 * touch range from it. actionTouch hit-tests a touch, marks the button selected and may start a
 * blink. action must run once per frame to count the blink down. While blink is positive, touches
 * are ignored and draw flashes the text. draw chooses colours from menu_color by state and draws
 * tiles, frames and text at the position plus a caller offset.
 */
package jp.co.fenbenia.app.touch;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.jong.JongCore;
import jp.co.fenbenia.foundation.GraphicsTypeIF;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;

// メニューボタン.
public class MenuButton extends TouchableObj implements MahjongResourceIF {
    private GraphicsTypeIF.GString gtext;				// 文字列描画オブジェクト.
    private String text;				// 文字列.
    private int buttonCount;			// ボタン数.

    private boolean isSelected;			// 選択中か.
    private boolean isEnable;           // 有効か.
    private boolean isVisible;          // 可視か.

    /**
     * Counts down from blinkMax to zero, one step per action call. Touches are accepted only once
     * it reaches zero.
     */
    private int blink;                  // 点滅カウンタ.
    private int blinkMax;               // 点滅カウンタの初期値.
    private int tag;                    // タグ.

    enum Menucl {						// 色種別.
        MENUCL_INVISIBLE,
        MENUCL_BASE,					// 土台.
        MENUCL_FACE,					// ふち.
        MENUCL_TEXT,					// テキスト.
        MENUCL_SELFACE,					// 選択中ふち.
        MENUCL_SELTEXT,					// 選択中テキスト.
        MENUCL_DISBASE,					// 無効中土台.
        MENUCL_DISFACE,					// 無効中ふち.
        MENUCL_DISTEXT,					// 無効中テキスト.
        NUM_OF_MENUCL
    };
    private static final float MENU_XGAP = 24.0f;
    private static final float MENU_XMGN = 6.0f;
    /**
     * The rows are indexed by Menucl ordinals, including the unused transparent first row, so
     * their order must match the enum.
     */
    static final float[][] menu_color = {
            {0.0f, 0.0f, 0.0f, 0.0f},                        // なし.
            {0.0f, 0.0f, 0.0f, 1.0f},                        // 土台.
            {1.0f, 1.0f, 1.0f, 1.0f},                        // ふち.
            {0.0f, 0.0f, 0.0f, 1.0f},                        // テキスト.
            {COLOR3F_SELECTED[0], COLOR3F_SELECTED[1], COLOR3F_SELECTED[2], 1.0f},    // 選択中ふち.
            {1.0f, 1.0f, 1.0f, 1.0f},                        // 選択中テキスト.
            {0.5f, 0.5f, 0.5f, 1.0f},                        // 無効中土台.
            {0.8f, 0.8f, 0.8f, 1.0f},                        // 無効中ふち.
            {COLOR3F_DISTEXT[0], COLOR3F_DISTEXT[1], COLOR3F_DISTEXT[2], 1.0f},    // 無効中テキスト.
    };

    public MenuButton() {
        init();
    }
    protected void init() {
        super.init();

        text = "";
        gtext = null;
        buttonCount = 0;
        blinkMax = 15;
        prepare();
    }
    public void destroy() {
        // After this, text is null, so getText returns null and setText must be called before the
        // button is used again.
        super.destroy();
        gtext = null;
        text = null;
    }

    public boolean isEnable() {
        return isEnable;
    }
    public void setIsEnable(boolean is_enable) {
        // Disabling the button also drops its selection, so a disabled button is never drawn in
        // the selected colours.
        if (!is_enable) isSelected = false;
        isEnable = is_enable;
    }

    public String getText() {
        return text;
    }
    public void setText(String newtext) {
        buttonCount = 0;
        gtext = null;
        // A null argument throws here, because the String constructor dereferences it. An empty
        // string leaves buttonCount at 0 and gtext null, and keeps the previous touch range.
        text = new String(newtext);
        if (text.length() > 0) {
            gtext = Graphics.makeGString(text);
            if (gtext != null) {
                gtext.drawScale = 100.0f;
                gtext.drawGap = -8.0f;
                gtext.drawAlign = 17;
                // The fractional character count is rounded to the nearest whole tile, so 2.6
                // gives 3 tiles. Those 3 tiles give a half-width of 6 + 36 = 42 and a half-height
                // of 20.
                buttonCount = (int)(gtext.textCountf+0.5);
                float w = (buttonCount*(int)MENU_XGAP)/2.0f;
                super.setRangeCenter(MENU_XMGN+w, 20.0f);
            }
        }
    }

    public void prepare() {
        blink = 0;
        isSelected = false;
        isEnable = true;
        isVisible = true;
    }
    public void action() {
        if (blink > 0) {
            blink--;
        }
    }

    // 更新.
    public boolean actionTouch(CGPoint touchPos, boolean isBlink) {
        boolean ret = false;
        if (isEnable && isVisible && (blink <= 0) && (touchPos != null)) {
            ret = super.checkTouchRectCenter(touchPos.x, touchPos.y);
            if (ret) {
                // The blink starts only when the caller asks for it and either the button was
                // already selected or the one-touch mode is on. The first touch therefore just
                // selects, and a second touch on the same button confirms with a blink.
                if ((isSelected || JongCore.IS_1TOUCH()) && isBlink) {
                    blink = blinkMax;
                }
                isSelected = true;
            }
        }
        return ret;
    }

    // 描画.
    public void draw(Graphics g, float xgap, float ygap) {
        float scale = 100.0f;			// テキストのスケール.
        float[] col_text = menu_color[Menucl.MENUCL_TEXT.ordinal()];
        float[] col_face = menu_color[Menucl.MENUCL_FACE.ordinal()];
        float[] col_base = menu_color[Menucl.MENUCL_BASE.ordinal()];
        if (isVisible) {
            if (isEnable) {
                if (isSelected) {
                    col_face = menu_color[Menucl.MENUCL_SELFACE.ordinal()];
                    col_text = menu_color[Menucl.MENUCL_SELTEXT.ordinal()];
                    // A selected, enabled button pulses its text between 90 and 110 percent over
                    // 20 clock ticks, at 18 degrees per tick.
                    scale = (float)(100.0f + Math.sin(Util.DEG_TO_RAD((App.g_clock%20)*18))*10.0);
                }
            } else {
                col_base = menu_color[Menucl.MENUCL_DISBASE.ordinal()];
                col_face = menu_color[Menucl.MENUCL_DISFACE.ordinal()];
                col_text = menu_color[Menucl.MENUCL_DISTEXT.ordinal()];
            }

            // 土台.
            g.glColor4f(col_base[0], col_base[1], col_base[2], col_base[3]);
            // Tiles start at the left edge (pos minus half-width) and step a fixed 24 units
            // without scaling. The y coordinate is the top edge, pos.y - height.
            float xx = pos.x+xgap-width;
            for (int i = 0; i < buttonCount; i++) {
                // The base layer comes first and the frame layer goes over it in a second pass
                // with the same x positions.
                g.drawTex(App.TEXI(IMG_MENU_WAKU), xx, pos.y-height+ygap);
                xx += MENU_XGAP;
            }

            // ふち表示.
            g.glColor4f(col_face[0], col_face[1], col_face[2], col_face[3]);
            xx = pos.x+xgap-width;
            for (int i = 0; i < buttonCount; i++) {
                g.drawTex(App.TEXI(IMG_MENU_PAI), xx, pos.y-height+ygap);
                xx += MENU_XGAP;
            }

            // テキスト表示.
            if (gtext != null) {
                if (blink > 0) {
                    gtext.drawScale = 100.0f;
                    // During a blink the text uses full scale. Every two ticks it alternates
                    // between the highlight colour and fully transparent, which makes it flash on
                    // and off.
                    if ((blink&0x02) != 0) {
                        g.glColor4f(Util.COL_B2F(0xFF), Util.COL_B2F(0x42), 0.0f, 1.0f);
                    } else {
                        g.glColor4f(0.0f, 0.0f, 0.0f, 0.0f);
                    }
                } else {
                    gtext.drawScale = scale;
                    g.glColor4f(col_text[0], col_text[1], col_text[2], col_text[3]);
                }
            }
            g.drawGString(gtext, pos.x+xgap, pos.y+ygap, 0.0f);
            g.glColor4f(1,1,1,1);
        }
    }
    public void draw(Graphics g) {
        draw(g, 0.0f, 0.0f);
    }

    public boolean isSelected() {
        return isSelected;
    }
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isVisible() {
        return isVisible;
    }
    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public int tag() {
        return tag;
    }
    public void setTag(int tag) {
        this.tag = tag;
    }

    public int blink() {
        return blink;
    }
}
