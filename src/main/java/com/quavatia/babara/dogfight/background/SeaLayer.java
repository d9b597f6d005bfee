/*
 * Builds a scrolling sea backdrop: one small sea image is stretched over the whole area, a grid of
 * full-size sea tiles is laid over it, and clouds drift from right to left across it. Its size and
 * cloud timing come from ScreenSize or ScreenInfo, chosen in the constructor. While the layer is
 * on stage, onScheduleCloud spawns a cloud every cloudInterval. Each cloud's action ends by
 * calling onRemoveCloud, which removes it again. hide and show pause and resume this cycle.
 */
package com.quavatia.babara.dogfight.background;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.settings.ScreenSize;

import java.util.Locale;

import org.a.a.e.j;
import org.a.g.f;
import org.a.g.g;
import org.a.m.c;

public class SeaLayer extends f {

    /**
     * Screen-size mode uses the large pair (duration 30, interval 4), so its clouds cross more
     * slowly and spawn more often than in device mode (20, 6).
     */
    private final float smallCloudDuration = 20;
    private final float smallCloudInterval = 6f;
    private final float largeCloudDuration = 30;
    private final float largeCloudInterval = 4;
    private final int cloudTileCount = 3;
    private final String cloudTileImageFormat = "images/bg_cloud_%1$d.png";
    private float cloudDuration = 0;
    private float cloudInterval = 0f;
    private float seaWidth = 0;
    private float seaHeight = 0;

    public SeaLayer(final boolean useScreenSize) {
        super();

        if (useScreenSize) {
            seaWidth = ScreenSize.getWidth();
            seaHeight = ScreenSize.getHeight();
            cloudDuration = largeCloudDuration;
            cloudInterval = largeCloudInterval;
        } else {
            seaWidth = ScreenInfo.getDeviceWidth();
            seaHeight = ScreenInfo.getDeviceHeight();
            cloudDuration = smallCloudDuration;
            cloudInterval = smallCloudInterval;
        }

        super.setContentSize(seaWidth, seaHeight);
        super.setAnchorPoint(0, 0);
        super.setPosition(0, 0);


        addSeaTile();
        tileSeaGrid();

        // show clouds
        float thirdWidth = seaWidth / 3;
        float thirdHeight = seaHeight / 3;
        // Starting clouds sit on the diagonal, e.g. 480 by 800 gives (160, 266.7) and (320,
        // 533.3), plus (480, 800) in screen-size mode, so the sea is not empty before the first
        // scheduled spawn.
        spawnCloud(thirdWidth, thirdHeight);
        spawnCloud(thirdWidth * 2, thirdHeight * 2);
        if (useScreenSize) {
            spawnCloud(thirdWidth * 3, thirdHeight * 3);
        }
    }

    private void addSeaTile() {
        g spr = g.sprite("images/bg_tile_sea_tiny.png");
        // Scaling by target size over image size makes the image span exactly seaWidth by
        // seaHeight, e.g. 480 / 16 = 30.
        spr.setScaleX(seaWidth / spr.getContentSizeRef().a);
        spr.setScaleY(seaHeight / spr.getContentSizeRef().b);
        spr.setAnchorPoint(0, 0);
        spr.setPosition(0, 0);
        super.addChild(spr);
    }

    private void spawnCloud(final float x, final float y) {
        try {
            // cloud spawn
            g cloud = g.sprite(String.format(Locale.getDefault(), cloudTileImageFormat, org.a.n.b.a.random(1,
                    cloudTileCount)));
            cloud.setScale(org.a.n.b.a.random(1.2f, 2.2f));

            // With x of 0 the cloud starts half its scaled width past the right edge, e.g. image
            // width 100 at scale 2 gives seaWidth + 100.
            float spawnXPos = cloud.getContentSizeRef().a * cloud.getScale() / 2;
            if (x != 0) {
                spawnXPos = x;
            } else {
                spawnXPos += seaWidth;
            }

            float spawnYPos = y;
            // A y of 0 means a random height within the sea.
            if (spawnYPos == 0) {
                spawnYPos = org.a.n.b.a.random(0, seaHeight);
            }

            boolean flipY = org.a.n.b.a.random(1, 10) % 2 == 0;
            cloud.setPosition(spawnXPos, spawnYPos);
            cloud.setFlipY(flipY);

            // action: drift off the left edge, then remove the cloud
            c newPos = c.ccp(-(cloud.getContentSizeRef().getWidth() * cloud.getScale() / 2), spawnYPos);
            // The move runs first, then onRemoveCloud is looked up by name and given the cloud, so
            // finished clouds do not pile up.
            cloud.runAction(j.actions(
                    org.a.a.e.e.action(org.a.n.b.a.random(cloudDuration, cloudDuration + 1), newPos),
                    org.a.a.d.c.action(this, "onRemoveCloud", cloud)));

            super.addChild(cloud);
        } catch (Exception e) {
            // Any failure while building a cloud stops all further scheduled spawns.
            unschedule("onScheduleCloud");
        }
    }

    private void tileSeaGrid() {
        g tileSprite = g.sprite("images/bg_tile_sea.png");
        org.a.m.e tileWH = tileSprite.getContentSizeRef();

        // Counts round up so the grid covers the edges, e.g. 480 / 100 gives 4 plus 1 for the
        // remainder of 80, so 5 columns.
        int widthTileCount = (int) (seaWidth / tileWH.a);
        if (seaWidth % tileWH.a > 0) {
            widthTileCount++;
        }
        int heightTileCount = (int) (seaHeight / tileWH.b);
        if (seaHeight % tileWH.b > 0) {
            heightTileCount++;
        }

        for (int y = 0; y < heightTileCount; y++) {
            for (int x = 0; x < widthTileCount; x++) {
                tileSprite = g.sprite("images/bg_tile_sea.png");
                tileSprite.setAnchorPoint(0, 0);
                tileSprite.setPosition(x * tileWH.a, y * tileWH.b);
                super.addChild(tileSprite);
            }
        }
    }

    public void hide() {
        // The guard keeps repeated calls from pausing again.
        if (super.getVisible()) {
            super.setVisible(false);
            super.pauseAllSchedulerAndActions();
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // The callback is found by its name, so onScheduleCloud must stay public with this
        // signature.
        schedule("onScheduleCloud", cloudInterval);
    }

    @Override
    public void onExit() {
        unschedule("onScheduleCloud");
        super.onExit();
    }

    public void onRemoveCloud(Object sender, Object what) {
        super.removeChild((f) what, true);
    }

    public void onScheduleCloud(float dt) {
        spawnCloud(0, 0);
    }

    public void show() {
        if (!super.getVisible()) {
            super.resumeAllSchedulerAndActions();
            super.setVisible(true);
        }
    }
}
