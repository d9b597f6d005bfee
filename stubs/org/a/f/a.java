// Stand-in for the game engine (not the real engine): a menu item. The project handles the touches;
// the item only switches its look and fires its callback.
package org.a.f;

import org.a.g.f;

public class a extends f {
    private boolean enabled = true;

    public a() { setAnchorPoint(0.5f, 0.5f); }

    public void selected() {
    }

    public void unselected() {
    }

    public void activate() {
    }

    public void setIsEnabled(boolean enabled) { this.enabled = enabled; }

    protected boolean isEnabled() { return enabled; }
}
