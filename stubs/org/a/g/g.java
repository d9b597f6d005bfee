// Stand-in for the game engine (not the real engine): a sprite. Its content size is the image's
// (density-scaled) pixel size; the default anchor is its centre.
package org.a.g;

public class g extends f {
    /** The node camera; the stand-in draws nothing, so restoring it does nothing. */
    public static final class Camera {
        public void restore() {
        }
    }

    private h frame;
    private org.a.m.i color = new org.a.m.i(255, 255, 255);
    private boolean flipY;
    private Camera camera;

    public g(String imagePath) {
        setAnchorPoint(0.5f, 0.5f);
        showFrame(k.sharedTextureCache().frame(imagePath));
    }

    public static g sprite(String imagePath) { return new g(imagePath); }

    public void setColor(org.a.m.i c) { color = new org.a.m.i(c.red, c.green, c.blue); }

    public org.a.m.i getColor() { return color; }

    public void setDisplayFrame(h frame) { showFrame(frame); }

    /** The frame shown now. */
    public h displayedFrame() { return frame; }

    private void showFrame(h next) {
        frame = next;
        setContentSize(next.width, next.height);
    }

    public void setFlipY(boolean flip) { flipY = flip; }

    public float getContentScaledWidth() { return getContentSizeRef().a * getScaleX(); }

    public float getContentScaledHeight() { return getContentSizeRef().b * getScaleY(); }

    /** A rectangle given in content coordinates, mapped to parent space (axis-aligned). */
    public org.a.m.d getBoundingBox(org.a.m.d local) { return boundsOf(local.x, local.y, local.w, local.h); }

    public org.a.m.c convertToParentSpace(float x, float y) { return toParent(x, y); }

    public Camera getCamera() {
        if (camera == null) camera = new Camera();
        return camera;
    }
}
