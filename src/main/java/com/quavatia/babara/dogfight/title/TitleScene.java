/*
 * Specializes the shared about scene as the title screen. It supplies a centered back button, a
 * title image placed just above the content height, a click sound on close and a sliding sound
 * when the show action starts.
 */
package com.quavatia.babara.dogfight.title;

import com.quavatia.babara.core.StringCache;
import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.settings.SoundPlayer;
import com.quavatia.babara.scene.about.AboutScene;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import org.a.g.f;
import org.a.g.g;

public class TitleScene extends AboutScene {

    public TitleScene(CloseListener listener, String title) {
        super(5, listener, title);
    }

    @Override
    protected org.a.f.a createMenuItem(float anchorY, float destY) {
        StringCache strCache = StringCache.getInstance();
        // The item calls this scene's method named "onBack" when pressed.
        SpriteMenuItem item = SpriteMenuItem.item(strCache.get("button_back.png"), strCache
                .get("button_back_on.png"), this,
                "onBack");
        // The anchorY argument is used as the vertical anchor, and destY as the final position.
        item.setAnchorPoint(0.5f, anchorY);
        item.setPosition(ScreenInfo.getDeviceHalfWidth(), destY);
        return item;
    }

    @Override
    protected f createFooterNode(float contentHeight) {
        StringCache strCache = StringCache.getInstance();
        final float SCALE_FACTOR = 0.8f;
        g titleSprite = g.sprite(strCache.get("title_main.png"));
        // Small screens shrink the title further, e.g. a scale ratio of 1.5 gives 0.8 × 1.5 = 1.2.
        if (ScreenInfo.isSmallScreen()) {
            titleSprite.setScale(SCALE_FACTOR * ScreenInfo.getScaleRatio());
        } else {
            titleSprite.setScale(ScreenInfo.getScaleRatio());
        }
        titleSprite.setAnchorPoint(0.5f, 0.5f);
        // With a center anchor, adding half the scaled height puts the image's bottom edge exactly
        // at contentHeight.
        titleSprite.setPosition(ScreenInfo.getDeviceHalfWidth(), contentHeight + titleSprite
                .getContentScaledHeight() / 2);
        return titleSprite;
    }

    @Override
    protected void closeScene() {
        // The superclass is not called, so closing here only plays the click sound.
        SoundPlayer.getInstance().playButtonClick();
    }

    @Override
    public void onSceneShowActionStarted() {
        super.onSceneShowActionStarted();
        SoundPlayer.getInstance().playSliding();
    }
}
