// Stand-in for the game engine (not the real engine): a char-map (atlas) label. Nothing is drawn;
// the content size is the number of characters times the cell size.
package org.a.g;

public class e extends f {
    private final int itemWidth, itemHeight;
    private String text = "";

    public e(CharSequence text, String charMapImage, int itemWidth, int itemHeight, char startChar) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        setString(text == null ? "" : text.toString());
    }

    public void setString(String s) {
        text = s == null ? "" : s;
        setContentSize(text.length() * itemWidth, itemHeight);
    }
}
