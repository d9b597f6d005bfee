/*
 * Menu item that starts hidden and, on show(), becomes visible at scale 0 and runs an action built
 * from a value between minDuration and maxDuration together with 1.0f.
 */
package com.quavatia.babara.ui.menu;

import org.a.a.c.d;
import org.a.a.e.i;
import org.a.g.f;

public class BlinkMenuItem extends ToggleMenuItem {
    private final float minDuration = 0.6f;
    private final float maxDuration = 0.8f;
    
    private d blinkAction = null;

    protected BlinkMenuItem(String normal, String selected, String disabled, f target, String selectorName) {
        super(normal, selected, disabled, target, selectorName);
        
        // Every new item thus begins with no running actions and invisible.
        this.init();
    }

    public static BlinkMenuItem item(String spriteName) {
        return item(spriteName, spriteName, null, null, null);
    }
    
    public static BlinkMenuItem item(String normal, String selected, String disabled, f target, String selectorName) {
        return new BlinkMenuItem(normal, selected, disabled, target, selectorName);
    }
    
    public static BlinkMenuItem item(String normal, String selected, f target, String selectorName) {
        return item(normal, selected, null, target, selectorName);
    }
    
    
    public void init() {
        super.stopAllActions();
        super.setVisible(false);
    }
    
    public void show() {
        if (blinkAction == null) {
            // Built on the first show and then reused, so the random value is drawn once per item
            // and every later show uses it again.
            blinkAction = d.action(i.action(org.a.n.b.a.random(minDuration, maxDuration), 1.0f));
        }
        
        super.setVisible(true);
        super.setScale(0.0f);
        super.runAction(blinkAction);
    }
}
