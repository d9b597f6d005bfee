// Stand-in for the game engine (not the real engine): a menu item made of sprites. activate()
// calls public void selector(Object sender) on the target, sender = this item.
package org.a.f;

import org.a.a.b_2;
import org.a.g.f;
import org.a.g.g;

public class b extends a {
    private final g normal, selectedImage, disabledImage;
    private final f target;
    private final String selector;

    public b(g normal, g selected, g disabledOrNull, f targetOrNull, String selectorOrNull) {
        this.normal = normal;
        this.selectedImage = selected;
        this.disabledImage = disabledOrNull;
        this.target = targetOrNull;
        this.selector = selectorOrNull;
        setContentSize(normal.getContentSizeRef().a, normal.getContentSizeRef().b);
        attach(normal);
        if (selected != normal) attach(selected);
        if (disabledOrNull != normal && disabledOrNull != selected) attach(disabledOrNull);
        display(normal);
    }

    private void attach(g image) {
        if (image == null) return;
        image.setAnchorPoint(0, 0);
        image.setPosition(0, 0);
        addChild(image);
    }

    @Override
    public void selected() {
        if (isEnabled()) display(selectedImage != null ? selectedImage : normal);
    }

    @Override
    public void unselected() {
        if (isEnabled()) display(normal);
    }

    @Override
    public void setIsEnabled(boolean enabled) {
        super.setIsEnabled(enabled);
        display(enabled || disabledImage == null ? normal : disabledImage);
    }

    @Override
    public void activate() {
        if (isEnabled() && target != null && selector != null) {
            b_2.call(b_2.find(target.getClass(), selector, Object.class), target, this);
        }
    }

    private void display(g shown) {
        for (g image : new g[] { normal, selectedImage, disabledImage }) {
            if (image != null) image.setVisible(image == shown);
        }
    }
}
