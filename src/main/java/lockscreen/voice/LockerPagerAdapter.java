/*
 * Supplies a three-page lock screen pager whose middle page is the locker's main page, with a
 * blank view on each side built from the locker's context. Each page key is the stored view
 * itself. As a page-change listener, the adapter asks the locker to unlock once the pager rests
 * fully on either blank page.
 */
package lockscreen.voice;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Provides the pages of the lock screen pager and unlocks when the user
 * slides away from the main page.
 */
final class LockerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Pages of the pager; the main page is in the middle.
     */
    private View[] pages;
    final Locker locker;

    public LockerPagerAdapter(final Locker locker) {
        super();

        // The size is fixed at three, and getCount returns this length, so the pager never offers
        // more pages than these.
        this.pages = new View[3];
        this.locker = locker;

        this.pages[0] = new View(locker.mContext);
        this.pages[1] = this.locker.mMainPage;
        this.pages[2] = new View(locker.mContext);
    }

    @Override
    public final int getCount() {
        return this.pages.length;
    }

    @Override
    public final Object instantiateItem(final View container, final int position) {
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        final View view = this.pages[position];
        ((ViewPager)container).addView(view, 0);

        return view;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final Object view) {
        container.removeView((View)view);
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == (View)object;
    }

    @Override
    public final void onPageScrolled(final int position,
            final float positionOffset) {

        // Unlock when sliding to first or third page
        if ((position == 0 && positionOffset <= 0) ||
                (position == 2)) {
            // Position is the leftmost visible page. Swiping left from the middle gives position 0
            // with the offset falling to 0. Swiping right reaches position 2 with offset 0. Either
            // way, unlock fires only once a blank page fills the screen.
            this.locker.unlock();
        }
    }

}
