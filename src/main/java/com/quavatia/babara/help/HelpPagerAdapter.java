/*
 * A pager adapter whose page key is the page view itself: instantiateItem adds the subclass-built
 * view to the container and returns it, isViewFromObject compares by identity, and destroyItem
 * removes the view. Subclasses also receive selection callbacks from HelpDialog.
 */
package com.quavatia.babara.help;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

abstract public class HelpPagerAdapter extends PagerAdapter {

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View)object);
  }

  abstract protected View createPageView(final int position);

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    final View pageView = createPageView(position);
    container.addView(pageView, null);
    return pageView;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  abstract public void onPageSelected(int position);

  abstract public void onPageUnselected(int position);
}
