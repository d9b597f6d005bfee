package com.quavatia.babara.scene.about;

import android.view.MotionEvent;

import com.quavatia.babara.device.DeviceUtils;
import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.scene.TouchScene;
import com.quavatia.babara.ui.TextBlock;

import org.a.g.d;
import org.a.g.f;
import org.a.g.g;
import org.a.m.i;

abstract public class AboutScene extends TouchScene
{
    /**
     * Values of touchState, which records whether a press began on the menu item and has not yet
     * been released or cancelled.
     */
    protected final int releasedState = 0;
    protected final int pressedState = 1;
    protected final float marginDip = 8;
    protected final float headerFontDip = 14;
    protected final String copyrightText = "\u00A9 SAMPLESOFT";

    public static interface CloseListener {
        abstract public void onBaseAboutSceneClose();
    }

    ////////////////////////////////////////////////////////////
    // member variables
    ////////////////////////////////////////////////////////////

    protected TextBlock titleLabel = null;
    protected int touchState = releasedState;
    protected org.a.f.a menuItem = null;
    protected CloseListener listener = null;

    ////////////////////////////////////////////////////////////
    // constructors and finalizer
    ////////////////////////////////////////////////////////////

    public AboutScene(int transitionType, CloseListener listener, String title)
    {
        super(transitionType);

        this.listener = listener;

        buildLayout(title);
    }

    ////////////////////////////////////////////////////////////
    // UI configuration
    ////////////////////////////////////////////////////////////

    protected TextBlock createTitleLabel(float padding, String title) {
        TextBlock titleLabel = null;

        // A null or empty title gives no label, and buildLayout then adds none.
        if (title != null && title.length() > 0) {
            titleLabel = new TextBlock();
            titleLabel.setTextColor(getTextColor());
            titleLabel.setTextShadowColor(getShadowColor());
            titleLabel.setTextSize(getSubFontDip());
            titleLabel.addText(title);
            titleLabel.init();

            // A top-left anchor at this position keeps the label padding pixels in from the
            // top-left corner.
            titleLabel.setAnchorPoint(0.0f, 1.0f);
            titleLabel.setPosition(
                    padding, ScreenInfo.getDeviceHeight() - padding);
        }

        return titleLabel;
    }

    protected abstract org.a.f.a createMenuItem(float scale, float y);
    protected abstract f createFooterNode(float y);
    protected abstract void closeScene();

    protected void buildLayout(String title) {
        // Sizes are held in dip and converted to pixels once here for every label and offset
        // below.
        float headerFont = ScreenInfo.dipToPixel(getHeaderFontDip());
        float margin = ScreenInfo.dipToPixel(getMarginDip());
        i lightColor = getLightColor();
        i darkColor = getDarkColor();
        final String fontName = "DroidSans";

        // title label
        titleLabel = createTitleLabel(margin, title);
        if (titleLabel != null) {
            super.addChild(titleLabel, getLayerOrder());
        }

        // logo
        g logo = g.sprite(
                getLogoPath());
        logo.setAnchorPoint(0.5f, 0.5f);
        logo.setPosition(
                ScreenInfo.getDeviceHalfWidth(), ScreenInfo.getDeviceHalfHeight());
        super.addChild(logo);

        // copyright label
        d copyrightLabel =
            d.makeLabel(copyrightText, fontName, headerFont);
        // Each label is drawn twice: a dark copy at the computed spot and a light copy added after
        // it, shifted 2 pixels left and 2 up.
        copyrightLabel.setColor(darkColor);
        copyrightLabel.setAnchorPoint(0.5f, 1.0f);
        // With anchor (0.5, 1) the label's top centre sits one margin below the logo's bottom
        // edge, since the logo is anchored at its centre: a logo at y 400 and 200 high with a
        // 16-pixel margin gives 400 - 100 - 16 = 284.
        copyrightLabel.setPosition(logo.getPositionRef().a,
                logo.getPositionRef().b_3 -
                logo.getContentSize().b / 2.0f - margin);
        super.addChild(copyrightLabel);

        d copyrightLabel2 =
            d.makeLabel(copyrightText, fontName, headerFont);
        copyrightLabel2.setColor(lightColor);
        copyrightLabel2.setAnchorPoint(copyrightLabel.getAnchorPointRef());
        copyrightLabel2.setPosition(copyrightLabel.getPositionRef().a - 2.0f,
                copyrightLabel.getPositionRef().b_3 + 2.0f);
        super.addChild(copyrightLabel2);

        // close menu item
        menuItem =
            createMenuItem(1.0f, copyrightLabel.getPositionRef().b_3 -
                copyrightLabel.getContentSizeRef().b - 3.0f * margin);
        super.addChild(menuItem);

        // version label
        d versionLabel =
            d.makeLabel(DeviceUtils.getVersion(
                        org.a.g.c.sharedDirector().getActivity()),
                    fontName, headerFont);
        versionLabel.setColor(darkColor);
        versionLabel.setAnchorPoint(0.5f, 0.0f);
        // With anchor (0.5, 0) the version label's bottom sits four margins above the logo's top
        // edge: 400 + 100 + 64 = 564.
        versionLabel.setPosition(logo.getPositionRef().a,
                logo.getPositionRef().b_3 +
                logo.getContentSize().b / 2.0f + 4.0f * margin);
        super.addChild(versionLabel);

        d versionLabel2 =
            d.makeLabel(DeviceUtils.getVersion(
                        org.a.g.c.sharedDirector().getActivity()),
                    fontName, headerFont);
        versionLabel2.setColor(lightColor);
        versionLabel2.setAnchorPoint(versionLabel.getAnchorPointRef());
        versionLabel2.setPosition(versionLabel.getPositionRef().a - 2.0f,
                versionLabel.getPositionRef().b_3 + 2.0f);
        super.addChild(versionLabel2);

        // footer node
        f footerNode =
            createFooterNode(versionLabel.getPositionRef().b_3 +
                    versionLabel.getContentSize().b + margin);
        super.addChild(footerNode);
    }

    ////////////////////////////////////////////////////////////
    // subclass configuration
    ////////////////////////////////////////////////////////////

    protected float getMarginDip() {
        return marginDip;
    }

    protected float getHeaderFontDip() {
        return headerFontDip;
    }

    protected float getSubFontDip() {
        return 12.0f;
    }

    protected i getTextColor() {
        return new i(255, 255, 255);
    }

    protected i getShadowColor() {
        return new i(0, 0, 0);
    }

    protected String getLogoPath() {
        // An even draw picks one logo and an odd draw the other, so the image can change each time
        // the scene is built.
        int value = org.a.n.b.a.random(1, 10);
        if (value % 2 == 0) {
            return "images/quavatia.png";
        } else {
            return "images/quavatia_ci.png";
        }
    }

    protected i getLightColor() {
        return new i(255, 255, 255);
    }

    protected i getDarkColor() {
        return new i(0, 0, 0);
    }

    /**
     * Applied only to the title label; the other children are added without an order.
     */
    protected int getLayerOrder() {
        return 1;
    }

    ////////////////////////////////////////////////////////////
    // event handlers
    ////////////////////////////////////////////////////////////

    public void onBack(Object sender) {
        // The listener hears about the close before closeScene runs.
        if (listener != null) {
            listener.onBaseAboutSceneClose();
        }
        closeScene();
    }

    /** android go back key */
    @Override
    public boolean onBackPressed() {
        // Always consumes the back key, so SceneManager reports it as handled.
        onBack(null);
        return true;
    }

    ////////////////////////////////////////////////////////////
    // touch event handler
    ////////////////////////////////////////////////////////////

    @Override
    public boolean onProcessingTouchEvent(int actionType, org.a.m.c location) {
        if (menuItem != null) {
            if (org.a.m.d.containsPoint(
                        menuItem.getBoundingBox(), location)) {
                // Only touches inside the item's bounding box reach this switch; a move inside
                // matches no case and changes nothing.
                switch (actionType) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // touchState keeps a second down from reselecting and lets an up activate
                        // only after a press that began inside.
                        if (touchState == releasedState) {
                            touchState = pressedState;
                            menuItem.selected();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (touchState == pressedState) {
                            touchState = releasedState;
                            menuItem.unselected();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        if (touchState == pressedState) {
                            touchState = releasedState;
                            menuItem.unselected();
                            menuItem.activate();
                        }
                        break;
                }
                // Every touch inside the item is reported handled, even one that changed no state.
                return true;
            } else {
                // A touch outside while pressed drops the press without activating, so sliding off
                // and releasing outside does nothing; outside touches return false.
                if (touchState == pressedState) {
                    touchState = releasedState;
                    menuItem.unselected();
                }
            }
        }
        return false;
    }

} // end of AboutScene class
