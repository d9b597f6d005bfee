/*
 * Lays out a block of shadowed text as child labels of this node. Text is collected through
 * addText or setText and appearance through the setters, then init() reads it all once: each
 * stored entry is split on "\n" into rows, each row gets a shadow label and a text label, and an
 * optional mark pair precedes each entry's first row. init measures all rows first to size the
 * node, then places rows from the top down.
 */
package com.quavatia.babara.ui;

import java.util.ArrayList;

import com.quavatia.babara.device.ScreenInfo;

import org.a.g.d;
import org.a.g.f;
import org.a.m.i;

public class TextBlock extends f {
    /**
     * Labels for one stored entry: the mark pair is set only when a mark exists, and the arrays
     * hold one shadow and one text label per row.
     */
    private class Line {
        private d textLabel, shadowLabel;
        private d[] textLabels, shadowLabels;
        
        private Line() {
            this.textLabel    = null;
            this.shadowLabel  = null;
            
            this.textLabels   = null;
            this.shadowLabels = null;
        }
    }

    private final float defaultLabelMarkGap = 5;
    private final float defaultTextSize = 15;
    private final float defaultLineGap = 3;
    private final float defaultShadowGap = 1;    
    
    private String labelMark      = null;
    private float  labelMarkGap   = defaultLabelMarkGap;
    private float  textSize       = defaultTextSize;
    private float  lineGap        = defaultLineGap;
    private float  shadowGap      = defaultShadowGap;
    private int    totalLineCount = 0;
    private ArrayList<String> lines = null;
    
    private i textColor   = null;
    private i shadowColor = null;
    
    public TextBlock() {
        super();
    }
    
    private float scaledTextSize() {
        // On small screens the size and gap are one dip smaller before conversion, so textSize 15
        // becomes dipToPixel(14).
        return ScreenInfo.isSmallScreen() ? 
                ScreenInfo.dipToPixel(this.textSize-1) : 
                ScreenInfo.dipToPixel(this.textSize);
    }
    
    private float scaledLineGap() {
        return ScreenInfo.isSmallScreen() ? 
                ScreenInfo.dipToPixel(this.lineGap-1) : 
                ScreenInfo.dipToPixel(this.lineGap); 
    }
    
    private float scaledLabelMarkGap() {
        // Zero without a mark, so rows then start at the left edge.
        return hasLabelMark() ? ScreenInfo.dipToPixel(this.labelMarkGap) : 0;
    }
    
    private boolean hasLabelMark() {
        return (this.labelMark != null && this.labelMark.length() > 0); 
    }
    
    public void addText(int resId) {
        String text = org.a.g.c.sharedDirector().getActivity().getResources().getString(resId);
        addText(text);
    }
    
    public void addText(String text) {
        // Created lazily, so lines stays null until the first add; init treats null and empty
        // alike and returns without setting size or children.
        if (this.lines == null) {
            this.lines = new ArrayList<String>();
        }
        this.lines.add(text);
    }
    
    public int getTotalLineCount() {
        return this.totalLineCount;
    }
    
    public void init() {
        float contentHeight = 0;
        float contentWidth  = 0;
        
        if (this.lines == null) return;
        int lineSize = this.lines.size();
        if (lineSize == 0) return;
        
        // ignore 'totalLineCount' value
        
        float textSize   = scaledTextSize();
        float lineGap    = scaledLineGap();
        boolean hasMark  = hasLabelMark();
        float markGap    = hasMark ? scaledLabelMarkGap() : 0;
        
        // Defaults apply whenever no color is held at init, including after setTextColor(null).
        if (textColor == null) textColor = new i(255,255,255); //Color.WHITE
        if (shadowColor == null) shadowColor = new i(0,0,0); //Color.BLACK

        // 1st
        Line[] child = new Line[lineSize];
        String[] rows = null;
        
        for (int i=0; i < lineSize; ++i) {
            child[i] = new Line();
            if (hasMark) {
                child[i].shadowLabel = d.makeLabel(this.labelMark, "DroidSans", textSize);
                child[i].shadowLabel.setColor(this.shadowColor);
                child[i].shadowLabel.setAnchorPoint(0,1);
                            
                child[i].textLabel = d.makeLabel(this.labelMark, "DroidSans", textSize);
                child[i].textLabel.setColor(this.textColor);
                child[i].textLabel.setAnchorPoint(0,1);
            }
            
            // Each row of an entry gets its own label pair, so "A\nB" yields two rows.
            rows = lines.get(i).split("\n");
            int rowCount = rows.length;
            
            child[i].shadowLabels = new d[rowCount];
            child[i].textLabels = new d[rowCount];
            for (int w=0; w < rowCount; ++w) {
                child[i].shadowLabels[w] = d.makeLabel(rows[w], "DroidSans", textSize);
                child[i].shadowLabels[w].setColor(this.shadowColor);
                child[i].shadowLabels[w].setAnchorPoint(0,1);
                                
                child[i].textLabels[w] = d.makeLabel(rows[w], "DroidSans", textSize);
                child[i].textLabels[w].setColor(this.textColor);                
                
                child[i].textLabels[w].setAnchorPoint(0,1);
                                                
                // Width is measured on the shadow label, which holds the same text and size as its
                // text label.
                if (child[i].shadowLabels[w].getContentSizeRef().a > contentWidth) {
                    contentWidth = child[i].shadowLabels[w].getContentSizeRef().a;
                }
                
                // Height sums every row's height plus one lineGap each, so three rows of 20 with
                // lineGap 3 give 69.
                contentHeight += (child[i].shadowLabels[w].getContentSizeRef().b + lineGap);
                ++totalLineCount;
            }
        }
        
        // 2nd
        float subContentWidth = 0;
        float subContentHeight = 0;
        // Rows are placed downward from the top; with the sizes above their y values are 69, 46
        // and 23.
        float contentY = contentHeight; 
        float shadowGap = ScreenInfo.dipToPixel(this.shadowGap);
        
        float labelWidth = 0;
        if (hasMark) {
            // Every mark label holds the same text, so the first one's width stands for all of
            // them.
            labelWidth = child[0].textLabel.getContentSizeRef().a;
            subContentWidth = labelWidth + markGap;
        }
        
        super.setContentSize(contentWidth + subContentWidth, contentHeight);
        
        for (int i=0; i < lineSize; ++i) {
            
            if (hasMark) {
                // The shadow sits shadowGap right of and below its text label and is added first.
                child[i].shadowLabel.setPosition(shadowGap, contentY-shadowGap);
                child[i].textLabel.setPosition(0, contentY);
                
                super.addChild(child[i].shadowLabel);
                super.addChild(child[i].textLabel);
            }
            
            int rowCount = child[i].shadowLabels.length;
            for (int w=0; w < rowCount; ++w) {
                // Rows are shifted right past the mark and its gap; the mark shares the y of its
                // entry's first row.
                child[i].shadowLabels[w].setPosition(subContentWidth + shadowGap, contentY-shadowGap);
                child[i].textLabels[w].setPosition(subContentWidth, contentY);
                
                super.addChild(child[i].shadowLabels[w]);
                super.addChild(child[i].textLabels[w]);
                
                // This row's height sets the step down to the next row.
                subContentHeight = child[i].shadowLabels[w].getContentSizeRef().b;
                
                // for next
                contentY -= (subContentHeight + lineGap);
            }
        }
    }
    
    /**
     * Setters only store values that init reads once, so they must be called before init to take
     * effect.
     */
    public void setLabelMark(String mark) {
        this.labelMark = mark;
    }
    
    public void setLabelMarkGap(float gap) {
        this.labelMarkGap = gap;
    }
    
    public void setLineGap(float gap) {
        this.lineGap = gap;
    }
    
    public void setShadowColor(int r, int g, int b) {
        shadowColor = new i(r, g, b);
    }

    public void setShadowGap(float gap) {
        this.shadowGap = gap;
    }

    public void setText(int resId) {
        String[] texts = org.a.g.c.sharedDirector().getActivity().getResources().getStringArray(resId);
        setText(texts);
    }
    
    /**
     * A null or empty array keeps the current lines; otherwise they are replaced wholesale, unlike
     * addText, which appends.
     */
    public void setText(String[] texts) {
        if (texts != null && texts.length > 0) {
            this.lines = new ArrayList<String>(texts.length);
            for (String line : texts) {
                this.lines.add(line);
            }
        }
    }
        
    public void setTextColor(int r, int g, int b) {
        this.textColor = new i(r, g, b);
    }
    
    public void setTextColor(i color) {
        this.textColor = color;
    }
    
    public void setTextShadowColor(i shadowColor) {
        this.shadowColor = shadowColor;
    }
    
    public void setTextSize(float size) {
        this.textSize = size;
    }    
}
