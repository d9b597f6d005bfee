package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support-v4 library's PagerAdapter: the four members a ViewPager needs to make,
 * drop and recognise its pages.
 */
public abstract class PagerAdapter {
	/**
	 * This stub has no notifyDataSetChanged, unlike the library's PagerAdapter.
	 */
	public abstract int getCount();

	/** Adds the page for position to the container and returns the object that stands for it. */
	public abstract Object instantiateItem(ViewGroup container, int position);

	/** Removes the page that object stands for from the container. */
	public abstract void destroyItem(ViewGroup container, int position, Object object);

	/** Tells whether view is the page view of the object instantiateItem returned. */
	public abstract boolean isViewFromObject(View view, Object object);
}
