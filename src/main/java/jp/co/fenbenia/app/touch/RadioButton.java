/*
 * Links radio buttons into a group as a singly linked list. Each member holds the next member and
 * the group's head. setNext splices a chain into the list and points every spliced member at this
 * node's head. actionGroup walks the list from the head, so a touch on any unselected member makes
 * it the only selected one. drawGroup draws every visible member that has text, marking the
 * selected one with a mark whose angle changes over time.
 */
package jp.co.fenbenia.app.touch;

import jp.co.fenbenia.app.Graphics;
import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.ios.CGPoint;

public class RadioButton extends TouchPanel {
    private RadioButton groupFirst;		// グループの先頭.
    private RadioButton groupNext;		// グループの次.
    public RadioButton() {
        init();
    }
    protected void init() {
        super.init();
        // A new button is a group of one, being its own head with no next member.
        groupFirst = this;
        groupNext = null;
        blinkMax = 1;
        prepare();
    }

    public RadioButton first() {
        return groupFirst;
    }
    public void setFirst(RadioButton firstRadio) {
        groupFirst = firstRadio;
    }

    public RadioButton next() {
        return groupNext;
    }
    public void setNext(RadioButton nextRadio) {
        // The incoming chain is inserted between this node and its old successor. For example,
        // with A→C, calling A.setNext(B) gives A→B→C, and B and C take A's head. Passing null cuts
        // the list after this node, and the cut-off members keep their old head.
        RadioButton nowNext = groupNext;
        if (nextRadio != null) {
            RadioButton last = nextRadio;
            while (last.next() != null) {
                last = last.next();
            }
            last.setNext(nowNext);
            groupNext = nextRadio;
            for (RadioButton radio = nextRadio; radio != null; radio = radio.next()) {
                radio.setFirst(groupFirst);
            }
        } else {
            groupNext = null;
        }
    }

    public void prepare() {
        super.prepare();
    }
    public RadioButton getSelected() {
        RadioButton selected = null;
        // Only the first selected member found from the head is returned, or null if none is
        // selected.
        for (RadioButton radio = groupFirst; radio != null; radio = radio.next()) {
            if (radio.isSelected) {
                selected = radio;
                break;
            }
        }
        return selected;
    }

    // 更新.
    public RadioButton actionGroup(CGPoint touchPos) {
        RadioButton selected = null;
        RadioButton radio = groupFirst;
        // Without a touch, every member still gets its action(null) call.
        if (touchPos == null) {
            while (radio != null) {
                radio.action(null);
                radio = radio.next();
            }
        } else {
            while (radio != null) {
                // Members that are already selected are skipped, so touching the current choice
                // returns null and changes nothing.
                if (!radio.isSelected) {
                    if (radio.action(touchPos)) {
                        selected = radio;
                        for (radio = groupFirst; radio != null; radio = radio.next()) {
                            radio.isSelected = false;
                        }
                        selected.isSelected = true;
                        break;
                    }
                }
                radio = radio.next();
            }
        }
        return selected;
    }

    // 描画.
    public void drawGroup(Graphics g, float gapX, float gapY) {
        RadioButton radio = groupFirst;
        // The value falls by 6 per tick, from 360 down to 6 over 60 ticks, and then wraps around.
        float rollAnime = 360-(App.g_clock%60)*6;
        while (radio != null) {
            // The do-while(false) block lets each break skip just the current member and move on
            // to the next.
            do {
                if (!radio.isVisible) break;
                if (radio.gstring == null) break;
                if (radio.isSelected && radio.isEnable) {
                    g.glColor4f(COLOR3F_SELECTED[0], COLOR3F_SELECTED[1], COLOR3F_SELECTED[2], 1.0f);
                    g.drawTexAtCenter(App.TEXI(IMG_TOUCHMARK), radio.pos.x+gapX, radio.pos.y+gapY, rollAnime, 100.0f);
                    g.glColor4f(1,1,1,1);
                } else {
                    g.glColor4f(COLOR3F_DISTEXT[0], COLOR3F_DISTEXT[1], COLOR3F_DISTEXT[2], 1.0f);
                }
                // The scale is saved here and restored after drawing, so the blink pulse of plus
                // or minus 20% does not build up from one frame to the next.
                float defScale = radio.gstring.drawScale;
                if (radio.blink > 1) {
                    radio.gstring.drawScale = (float)(defScale + defScale*0.2*Math.sin(Util.DEG_TO_RAD((App.g_clock%8)*45)));
                }
                radio.gstring.drawAlign = 17;
                g.drawGString(radio.gstring, radio.pos.x+gapX, radio.pos.y+gapY);
                radio.gstring.drawScale = defScale;
            } while(false);
            radio = radio.next();
        }
        g.glColor4f(1,1,1,1);
    }
    public void drawGroup(Graphics g) {
        drawGroup(g, 0.0f, 0.0f);
    }
}
