package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the support-v4 library's ViewPager: a ViewGroup that keeps the adapter's pages
 * within the offscreen limit of the current one, lays them side by side so that the current page
 * fills the pager and the others lie outside it, and switches pages on setCurrentItem or on a
 * horizontal swipe, telling its OnPageChangeListeners. Pages jump; nothing is animated.
 */
public class ViewPager extends ViewGroup {
	public static final int SCROLL_STATE_IDLE = 0;
	/**
	 * There is no SCROLL_STATE_SETTLING here: a released drag goes straight to idle, while the
	 * library's ViewPager settles first.
	 */
	public static final int SCROLL_STATE_DRAGGING = 1;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	/** A page the adapter made: its position and the object instantiateItem returned. */
	private static class Item {
		final int position;
		final Object object;

		Item(int position, Object object) {
			this.position = position;
			this.object = object;
		}
	}

	private final ArrayList<Item> items = new ArrayList<Item>();
	private final ArrayList<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
	private final int touchSlop;
	private PagerAdapter adapter = null;
	private int currentItem = 0;
	private int offscreenPageLimit = 1;
	private float downX = 0;
	private boolean dragging = false;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Drops the pages of the previous adapter and shows page 0 of the new one. */
	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null) {
			for (Item item : items) {
				this.adapter.destroyItem(this, item.position, item.object);
			}
			items.clear();
		}
		this.adapter = adapter;
		currentItem = 0;
		populate();
	}

	/** Pages farther than limit from the current one are destroyed; the limit is at least 1. */
	public void setOffscreenPageLimit(int limit) {
		offscreenPageLimit = Math.max(1, limit);
		populate();
	}

	/**
	 * Shows the page at item (clamped to the adapter's pages). When that changes the page, the
	 * listeners get onPageSelected and then onPageScrolled(item, 0, 0); the same page tells nobody.
	 */
	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item == currentItem) {
			return;
		}
		currentItem = item;
		populate();
		for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
			listener.onPageSelected(item);
		}
		for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
			listener.onPageScrolled(item, 0f, 0);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * There is no removeOnPageChangeListener here, unlike the library's ViewPager.
	 */
	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	/** Makes the pages around the current one and destroys those beyond the offscreen limit. */
	private void populate() {
		if (adapter == null) {
			return;
		}
		final int count = adapter.getCount();
		final int first = Math.max(0, currentItem - offscreenPageLimit);
		final int last = Math.min(count - 1, currentItem + offscreenPageLimit);
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			if (item.position < first || item.position > last) {
				items.remove(i);
				adapter.destroyItem(this, item.position, item.object);
			}
		}
		for (int position = first; position <= last; position++) {
			if (findItem(position) == null) {
				items.add(new Item(position, adapter.instantiateItem(this, position)));
			}
		}
		requestLayout();
		invalidate();
	}

	private Item findItem(int position) {
		for (Item item : items) {
			if (item.position == position) {
				return item;
			}
		}
		return null;
	}

	/** The page position of a child view, or the current page for a view no page claims. */
	private int positionOf(View child) {
		if (adapter != null) {
			for (Item item : items) {
				if (adapter.isViewFromObject(child, item.object)) {
					return item.position;
				}
			}
		}
		return currentItem;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Pages may be added with null params; every page fills the pager anyway.
		if (params == null || !checkLayoutParams(params)) {
			params = generateDefaultLayoutParams();
		}
		super.addView(child, index, params);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		final int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		final int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
		final int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());
		final int childHeight = Math.max(0, b - t - getPaddingTop() - getPaddingBottom());
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final int left = getPaddingLeft() + (positionOf(child) - currentItem) * childWidth;
				child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + childHeight);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Vertical movement is not checked, unlike the library's ViewPager, which leaves a
				// mostly vertical drag to its children.
				startDragIfMoved(ev.getX());
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() <= 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				// A move scrolls nothing and sends no onPageScrolled, unlike the library's
				// ViewPager.
				startDragIfMoved(ev.getX());
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					final float dx = ev.getX() - downX;
					// The page turns on distance alone; the library's ViewPager also turns on
					// fling velocity.
					final float threshold = Math.max(touchSlop, getWidth() / 6f);
					if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) >= threshold) {
						setCurrentItem(dx < 0 ? currentItem + 1 : currentItem - 1);
					}
					tellScrollState(SCROLL_STATE_IDLE);
				}
				return true;
			default:
				return true;
		}
	}

	private void startDragIfMoved(float x) {
		if (!dragging && Math.abs(x - downX) > touchSlop) {
			dragging = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			tellScrollState(SCROLL_STATE_DRAGGING);
		}
	}

	private void tellScrollState(int state) {
		for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
