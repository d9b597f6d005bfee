/*
 * ToggleMenuItem with no behavior of its own beyond factory methods; the single-name overload uses
 * that name for both the normal and selected images and sets no disabled image, target or
 * selector.
 */
package com.quavatia.babara.ui.menu;

import org.a.g.f;

public class SpriteMenuItem extends ToggleMenuItem {

    protected SpriteMenuItem(String normal, String selected, String disabled, f target, String selectorName) {
        super(normal, selected, disabled, target, selectorName);
    }

    public static SpriteMenuItem item(String spriteName) {
        return item(spriteName, spriteName, null, null, null);
    }
    
    public static SpriteMenuItem item(String normal, String selected, String disabled, f target, String selectorName) {
        return new SpriteMenuItem(normal, selected, disabled, target, selectorName);
    }
    
    public static SpriteMenuItem item(String normal, String selected, f target, String selectorName) {
        return item(normal, selected, null, target, selectorName);
    }
}
