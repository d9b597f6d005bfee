package com.quavatia.babara.ui.menu;

import org.a.a.c.d;
import org.a.a.e.i;
import org.a.g.f;

/**
 * Menu item hidden at creation that appears by popping in on show() with a random blink duration.
 */
public class BlinkMenuItem extends ToggleMenuItem {
    private final float minDelay = 0.6f;
    private final float maxDelay = 0.8f;
    
    private d blinkAction = null;

    protected BlinkMenuItem(String normal, String selected, String disabled, f target, String SelectorName) {
        super(normal, selected, disabled, target, SelectorName);
        
        this.init();
    }

    public static BlinkMenuItem item(String spriteName) {
        return item(spriteName, spriteName, null, null, null);
    }
    
    public static BlinkMenuItem item(String normal, String selected, String disabled, f target, String SelectorName) {
        return new BlinkMenuItem(normal, selected, disabled == null ? null : disabled, target, SelectorName);
    }
    
    public static BlinkMenuItem item(String normal, String selected, f target, String SelectorName) {
        return item(normal, selected, null, target, SelectorName);
    }
    
    
    /**
     * Stops any running blink and hides the item.
     */
    public void init() {
        super.stopAllActions();
        super.setVisible(false);
    }
    
    public void show() {
        // The action and its random 0.6 to 0.8 duration are picked once and reused on every later
        // show().
        if (blinkAction == null) {
            blinkAction = d.action(i.action(org.a.n.b.a.random(minDelay, maxDelay), 1.0f));
        }
        
        super.setVisible(true);
        // Starts from scale 0 so the action grows the item into view each time.
        super.setScale(0.0f);
        super.runAction(blinkAction);
    }
}
