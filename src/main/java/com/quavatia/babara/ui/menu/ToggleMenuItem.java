/*
 * Menu item that drives its own pressed and toggle looks from raw touch events.
 * onProcessingTouchEvent tracks one press through touchState: a press inside the visible bounds
 * arms it, a release inside activates the item, and a cancel or any event outside disarms it
 * without activating. With toggle on, each completed press flips the selected flag and its look;
 * otherwise the item looks selected only while pressed.
 */
package com.quavatia.babara.ui.menu;

import org.a.g.f;
import org.a.g.g;
import org.a.m.d;

public class ToggleMenuItem extends org.a.f.b {    
    private final int idleState   = 0;
    private final int activeState = 1;
    
    private int touchState = idleState;
    
    private boolean toggle = false;
    private boolean selected = false;

    protected ToggleMenuItem(String normal, String selected, String disabled, f target, String selectorName) {
        // The normal and selected images are always created from their names, the disabled one
        // only for a non-null name.
        super(g.sprite(normal), g.sprite(selected), disabled == null ? null : g.sprite(disabled), target, selectorName);        
    }
    
    public boolean isSelected() {
        return this.selected;
    }

    public boolean onProcessingTouchEvent(int event, org.a.m.c touchPoint) {
        boolean ret = false;
        
        // Events while hidden or outside the bounds return false; any event inside returns true.
        if (super.getVisible() && d.containsPoint(super.getBoundingBox(), touchPoint)) {
            switch (event) {
                case android.view.MotionEvent.ACTION_DOWN:
                case android.view.MotionEvent.ACTION_POINTER_DOWN:
                    // A second pointer down while already armed changes nothing.
                    if (touchState == idleState) {
                        touchState = activeState;
                        if (toggle == false) {
                            super.selected();
                        }
                    }
                    ret = true;
                break;
                
                case android.view.MotionEvent.ACTION_MOVE:
                    ret = true;
                break;
                
                case android.view.MotionEvent.ACTION_UP:
                case android.view.MotionEvent.ACTION_POINTER_UP:
                    if (touchState == activeState) {
                        touchState = idleState;
                        
                        if (toggle) {
                            this.selected = !this.selected;
                            if (this.selected) super.selected();
                            else { super.unselected(); };
                        } else {
                            super.unselected();
                        }
                        // Runs on every completed press in both modes, after the look has been
                        // updated.
                        super.activate();                    
                    }
                    ret = true;
                break;
                
                case android.view.MotionEvent.ACTION_CANCEL:
                    if (touchState == activeState) {
                        touchState = idleState;
                        
                        if (toggle == false) {
                            super.unselected();
                        }                    
                    }
                    ret = true;
                break;
                
                default:
                    ret = true;
                break;
            }                    
        } else {
            // reset
            if (touchState == activeState) {
                // Dragging out of the bounds and releasing there ends the press without activate.
                touchState = idleState;
                
                if (toggle == false) {
                    super.unselected();
                }
            }                        
        }        
        return ret;
    }
    
    public void setSelection(boolean selected) {
        // Sets the flag and look directly in either mode; in non-toggle mode the flag changes only
        // here.
        this.selected = selected;
        if (this.selected) super.selected();
        else { super.unselected(); };        
    }
    
    public void setToggle(boolean enable) {
        toggle = enable; 
    }
}
