/*
 * Factory for e labels built from a character-map image, optionally multiplied by
 * ScreenInfo.getScaleRatio() once at construction. Overloads either take the cell size directly or
 * derive it from g.sprite(spriteName) and a character count; without autoScale no scaling is
 * applied.
 */
package com.quavatia.babara.ui;

import com.quavatia.babara.device.ScreenInfo;

import org.a.g.e;
import org.a.g.g;

public class ScaledLabel extends e {

    protected ScaledLabel(CharSequence text, String spriteName, int charWidth,
            int charHeight, char startCharMap, boolean doScale) {
        super(text, spriteName, charWidth, charHeight, startCharMap);
        if (doScale) {
            float scale = ScreenInfo.getScaleRatio();
            super.setScale(scale);
        }
    }

    public static e label(CharSequence text, String spriteName,
            char startCharMap, int charCount) {
        return label(text, spriteName, startCharMap, charCount, false);
    }

    public static e label(CharSequence text, String spriteName,
            char startCharMap, int charCount, boolean autoScale) {
        g spr = g.sprite(spriteName);
        // The cell width is the a component of the content size split over charCount and
        // truncated, so 255 over 10 characters gives 25; the cell height is the whole b component.
        int charWidth = (int) (spr.getContentSizeRef().a / charCount);
        int charHeight = (int) spr.getContentSizeRef().b;

        return new ScaledLabel(text, spriteName, charWidth, charHeight,
                startCharMap, autoScale);
    }

    public static e label(CharSequence text, String spriteName,
            int charWidth, int charHeight, char startCharMap) {
        return new ScaledLabel(text, spriteName, charWidth, charHeight,
                startCharMap, false);
    }
    
    public static e label(CharSequence text, String spriteName,
            int charWidth, int charHeight, char startCharMap, boolean autoScale) {
        return new ScaledLabel(text, spriteName, charWidth, charHeight,
                startCharMap, autoScale);
    }    
}
