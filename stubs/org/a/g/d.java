// Stand-in for the game engine (not the real engine): a system-font text label. Nothing is drawn;
// the content size is the measured text box.
package org.a.g;

import android.graphics.Paint;

public class d extends f {
    private final String text;
    private org.a.m.i color = new org.a.m.i(255, 255, 255);

    private d(String text, float sizePx) {
        this.text = text == null ? "" : text;
        setAnchorPoint(0.5f, 0.5f);
        Paint paint = new Paint();
        paint.setTextSize(sizePx);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = fm.descent - fm.ascent;
        setContentSize((float) Math.ceil(paint.measureText(this.text)), (float) Math.ceil(h > 0 ? h : sizePx));
    }

    public static d makeLabel(String text, String fontName, float sizePx) { return new d(text, sizePx); }

    public void setColor(org.a.m.i c) { color = new org.a.m.i(c.red, c.green, c.blue); }
}
