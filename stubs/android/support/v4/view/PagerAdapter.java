/*
 * Stand-in (stubs/) for the support library's pager adapter; see ViewPager.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the support library's, destroyItem here is given no page position.
 */
public abstract class PagerAdapter {
    /** Number of pages. */
    public abstract int getCount();

    /** Adds the page at position to the container and returns its key. */
    public abstract Object instantiateItem(View container, int position);

    /** Removes the page with the given key from the container. */
    public abstract void destroyItem(ViewGroup container, Object object);

    /** Whether the view is the page with the given key. */
    public abstract boolean isViewFromObject(View view, Object object);
}
