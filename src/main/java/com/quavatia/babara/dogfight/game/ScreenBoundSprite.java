/*
 * Loads a sprite from an image and uses its content size to fix the range its centre may occupy,
 * so the whole image stays inside ScreenSize, optionally minus the ad area at the top. The
 * off-screen tests compare a point with that range. loadAnimation shares frame animations through
 * a global cache.
 */
package com.quavatia.babara.dogfight.game;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.settings.ScreenSize;
import com.quavatia.babara.ui.FrameAnimation;
import com.quavatia.babara.ui.FrameAnimationCache;

import org.a.g.g;
import org.a.m.d;

public class ScreenBoundSprite extends g {
	protected float halfWidth = 0;
	protected float halfHeight = 0;
	protected float thirdWidth = 0;
	protected float thirdHeight = 0;

	protected float offsetLeft = 0;
	protected float offsetRight = 0;
	protected float offsetTop = 0;
	protected float offsetBottom = 0;

	public ScreenBoundSprite(String filename) {
		this(filename, false);
	}

	/**
	 * @param filename
	 *            image of the sprite
	 * @param ignoreAdSpace
	 *            if true, the top bound does not leave room for the ad area
	 */
	public ScreenBoundSprite(String filename, boolean ignoreAdSpace) {
		super(filename);
		halfWidth = super.getContentSizeRef().a / 2;
		halfHeight = super.getContentSizeRef().b / 2;
		thirdWidth = super.getContentSizeRef().a / 3;
		thirdHeight = super.getContentSizeRef().b / 3;

		// Example: a 100-wide image on a ScreenSize width of 480 gives offsetLeft 50 and
		// offsetRight 430.
		offsetLeft = halfWidth;
		offsetRight = ScreenSize.getWidth() - halfWidth;
		offsetBottom = halfHeight;
		if (ignoreAdSpace) {
			offsetTop = ScreenSize.getHeight() - halfHeight;
		} else {
			offsetTop = ScreenSize.getHeight()
					- ScreenInfo.getAdAreaHeight() - halfHeight;
		}
	}

	protected org.a.a.d.a removeSelfAction() {
		return org.a.a.d.a.action(this, "removeSelf");
	}

	// Returns the cached animation keyed by the first frame, creating it if absent.
	protected org.a.g.a loadAnimation(String[] filenames) {
		// The cache key is only the first filename, so on a hit the other names passed are
		// ignored; an empty array throws at index 0.
		FrameAnimation animation = FrameAnimationCache.getInstance().get(
				filenames[0]);
		if (animation == null) {
			animation = FrameAnimation.createInstance(filenames[0]);
			for (String filename : filenames) {
				animation.addFrame(filename);
			}
			FrameAnimationCache.getInstance().add(animation);
		}
		return animation;
	}

	public void removeSelf() {
		super.removeFromParentAndCleanup(true);
	}

	public float getHalfHeight() {
		return halfHeight;
	}

	public float getHalfWidth() {
		return halfWidth;
	}

	public float getOffsetBottom() {
		return offsetBottom;
	}

	public float getOffsetLeft() {
		return offsetLeft;
	}

	public float getOffsetRight() {
		return offsetRight;
	}

	public float getOffsetTop() {
		return offsetTop;
	}

	/**
	 * A null argument yields false rather than reaching intersects.
	 */
	public boolean isCollision(d another) {
		return (another != null)
				&& d.intersects(getBoundingBox(), another);
	}

	public boolean isOffScreen() {
		return isOffScreen(super.getPositionRef().a, super.getPositionRef().b_3);
	}

	/**
	 * Bounds are inclusive: with offsetLeft 50, an x of exactly 50 already counts as off screen.
	 */
	public boolean isOffScreen(float x, float y) {
		return (x <= offsetLeft || x >= offsetRight || y <= offsetBottom || y >= offsetTop);
	}

	public boolean isOffScreenX(float x) {
		return (x <= offsetLeft || x >= offsetRight);
	}

	public boolean isOffScreenY(float y) {
		return (y <= offsetBottom || y >= offsetTop);
	}
}
