package com.quavatia.babara.dogfight.control;

import android.view.MotionEvent;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.game.PlayerSprite;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;

import org.a.a.d_2;
import org.a.g.g;
import org.a.m.c;

/**
 * Touch-driven joystick that steers the player each frame. It is hidden on release and reappears
 * wherever a new touch lands.
 */
public class VirtualJoystick extends org.a.e.b implements d_2 {
	// dip
	private final float dipSize = 90;
	// state
	private int touchId = -1;
	private boolean tracking = false;
	private c delta = null;
	private float maxRadius = 0;
	private float speedScale = 0;
	private float velocityX = 0, velocityY = 0;
	// container
	private c center = null;
	private g handle = null;
	private g container = null;
	private PlayerAircraft player = null;
	private PlayerSprite world = null;

	public VirtualJoystick() {
		super.setIsAccelerometerEnabled(false);
		super.setIsTouchEnabled(true);
		super.setAnchorPoint(0f, 0f);
		super.setPosition(0f, 0f);

		// create container!
		container = g
				.sprite("images/joystick_container.png");
		container.setScale(1f);
		// create handle!
		handle = g.sprite("images/joystick_handle.png");
		handle.setScale(1f);
		// calculate max radius
		maxRadius = (container.getContentSizeRef().a - handle
				.getContentSizeRef().a)
				/ 2f * container.getScale();
		// speed at full handle deflection
		speedScale = 3.4f * maxRadius / 39f;

		super.addChild(container);
		super.addChild(handle);

		alignCenter();
	}

	/**
	 * Vertical deltas give a zero divisor and return +/-Infinity in float. The move handler tests
	 * for that.
	 */
	private float slope(c p0, c p1) { // dy/dx
		return (p1.b_3 - p0.b_3) / (p1.a - p0.a);
	}

	private int getActivePointerId(MotionEvent ev) {
		// Only pointer up and down events carry a pointer index in the high byte; its id is looked
		// up. For any other action it falls back to the first pointer.
		int action = (ev.getAction() & MotionEvent.ACTION_MASK);
		int activePointerId = -1;
		if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) {
			activePointerId = ev.getPointerId(ev.getActionIndex());
		}
		if (activePointerId == -1) {
			activePointerId = ev.getPointerId(0);
		}
		return activePointerId;
	}

	/**
	 * Always returns the point with x >= 0. The caller mirrors it for touches to the left.
	 */
	private c pointOnCircle(float gradient, float r) {
		float x = org.a.n.b.a.sqrt((r * r) / (1 + gradient * gradient));
		float y = gradient * x;
		return c.make(x, y);
	}

	/**
	 * Steps by the current velocity and freezes any axis that would leave the screen. When not
	 * tracking, that axis also bounces: its velocity is reversed and applied.
	 */
	private void stepPlayer() {
		// check screen bounds
		c pp = player.getPositionRef();
		float nx = pp.a + velocityX;
		float ny = pp.b_3 + velocityY;
		// check X bound
		if (player.isOffScreenX(nx)) {
			nx = pp.a;
			// don't adjust velocity if tracking
			if (!tracking) {
				velocityX = -velocityX;
				nx += velocityX;
			}
		}
		// check Y bound
		if (player.isOffScreenY(ny)) {
			ny = pp.b_3;
			// don't adjust velocity if tracking
			if (!tracking) {
				velocityY = -velocityY;
				ny += velocityY;
			}
		}
		player.setPosition(nx, ny);
		// rotate player aircrafts
		player.rotate(velocityX, velocityY);
		// The world is moved with the negated velocity, opposite to the player.
		world.move(nx, ny, -velocityX, -velocityY);
	}

	private float distance(c p0, c p1) {
		float dx = p1.a - p0.a;
		float dy = p1.b_3 - p0.b_3;
		return org.a.n.b.a.sqrt(dx * dx + dy * dy);
	}

	public void alignCenter() {
		float pixelHalfSize = ScreenInfo.dipToPixel(dipSize);
		updateControllerPosition(ScreenInfo.getGameHalfWidth(),
				pixelHalfSize);
	}

	public void alignLeft() {
		float pixelHalfSize = ScreenInfo.dipToPixel(dipSize);
		updateControllerPosition(pixelHalfSize, pixelHalfSize);
	}

	public void alignRight() {
		float pixelHalfSize = ScreenInfo.dipToPixel(dipSize);
		updateControllerPosition(ScreenInfo.getGameWidth() - pixelHalfSize, pixelHalfSize);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean consumed = false;
		if (!tracking) {
			org.a.n.c.c<c> pool = org.a.m.a.c.getInstance().getCGPointPool();
			c p = pool.get();
			// convert to gl
			org.a.g.c.sharedDirector().convertToGL(event.getX(0), event.getY(0), p);
			// The pad is first re-centered under the touch, so the distance test below measures
			// from the new center and passes for an on-screen touch.
			updateControllerPosition(p.a, p.b_3);
			// check out of bounds
			if (distance(center, p) <= maxRadius) {
				// get delta
				c d = c.make(p.a - center.a, p.b_3 - center.b_3);
				// set state to tracking
				tracking = true;
				touchId = event.getPointerId(0);
				delta = d;
				// move handle
				handle.setPosition(center.a + d.a, center.b_3 + d.b_3);
				consumed = true;
			}
			// free
			pool.free(p);
		}
		return consumed;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean consumed = false;
		// Only the pointer that started tracking ends it. Other fingers leave the joystick alone.
		if (touchId == getActivePointerId(event)) {
			touchId = -1;
			// set state to no tracking
			tracking = false;
			handle.setPosition(center);
			// The pad hides on release, but the player keeps its last velocity.
			super.setVisible(false);
			consumed = true;
		}
		return consumed;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		boolean consumed = false;
		if (tracking) {
			org.a.n.c.c<c> pool = org.a.m.a.c.getInstance().getCGPointPool();
			c p = pool.get();
			int pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; i++) {
				if (touchId == event.getPointerId(i)) {
					org.a.g.c.sharedDirector().convertToGL(event.getX(i),
							event.getY(i), p);
					// get delta
					c d = c.make(p.a - center.a, p.b_3 - center.b_3);
					// check out of bounds
					if (distance(center, p) <= maxRadius) {
						delta = d;
						// move handle
						handle.setPosition(center.a + d.a, center.b_3 + d.b_3);
					} else {
						// slope
						float s = slope(c.zero(), d);
						// find closest point on circle
						c closestPoint = null;
						// Double infinities compare equal to float infinities after widening, so
						// straight-up and straight-down drags are caught here.
						if (s == Double.NEGATIVE_INFINITY) { // straight down
							closestPoint = c.ccp(0, -maxRadius);
						} else if (s == Double.POSITIVE_INFINITY) { // straight up
							closestPoint = c.ccp(0, maxRadius);
						} else {
							// this solves for both x and y
							closestPoint = pointOnCircle(s, maxRadius);
						}
						// Mirror the x and y if touch is on left side of
						// joystick
						if (d.a < 0 && d.b_3 >= 0 || d.a < 0 && d.b_3 <= 0)
							closestPoint = c.make(-1 * closestPoint.a, -1 * closestPoint.b_3);
						delta = closestPoint;
						// move handle
						handle.setPosition(center.a + closestPoint.a, center.b_3
								+ closestPoint.b_3);
					}
					consumed = true;
					break;
				}
			}
			pool.free(p);
		}
		return consumed;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		super.schedule(this);
	}

	@Override
	public void onExit() {
		super.unschedule(this);
		super.onExit();
	}

	/**
	 * The starting velocity follows the aircraft's heading, with 0 degrees meaning straight up
	 * (+y).
	 */
	public void setPlayer(PlayerAircraft p, PlayerSprite w) {
		player = p;
		world = w;
		float angle = org.a.b.b
				.CC_DEGREES_TO_RADIANS(player.getRotation());
		velocityX = (float) (Math.sin(angle)) * speedScale;
		velocityY = (float) (Math.cos(angle)) * speedScale;
	}

	@Override
	public void update(float dt) {
		if (player != null && world != null) {
			if (tracking) {
				// A zero component keeps the previous velocity on that axis, so the handle resting
				// on an axis never stops the aircraft.
				float sx = delta.a / maxRadius * speedScale;
				float sy = delta.b_3 / maxRadius * speedScale;
				if (sx != 0)
					velocityX = sx;
				if (sy != 0)
					velocityY = sy;
			}
			// update player
			stepPlayer();
		}
	}

	public void updateControllerPosition(float x, float y) {
		// create joystick pad at point
		center = c.make(x, y);
		container.setPosition(center);
		handle.setPosition(center);
		super.setVisible(true);
	}
}
