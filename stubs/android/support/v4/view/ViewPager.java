/*
 * Stand-in (stubs/) for the support library's ViewPager: a small horizontal pager that lays the
 * adapter's pages side by side, follows drags, settles on the nearest page on release, and reports
 * each scroll to its page listener.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    /** Told of each scroll. */
    public interface OnPageChangeListener {
        /**
         * Position of the leftmost visible page and how far (0 to 1) the next one has come in; 0
         * when settled.
         */
        void onPageScrolled(int position, float positionOffset);
    }

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private Object[] pages = new Object[0];
    private int currentItem;
    private float lastX;

    public ViewPager(Context context) {
        super(context);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        pages = new Object[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            // Builds every page at once, where the support library's ViewPager keeps only pages
            // near the current one.
            pages[i] = adapter.instantiateItem(this, i);
        }
        requestLayout();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        currentItem = item;
        // Jumps at once and leaves item unclamped, whereas the support library's ViewPager
        // animates when smoothScroll is true and clamps item.
        scrollTo(item * getWidth(), 0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            child.layout(position * width, 0, (position + 1) * width, b - t);
        }
        scrollTo(currentItem * width, 0);
    }

    private int positionOf(View child) {
        for (int i = 0; i < pages.length; i++) {
            if (adapter.isViewFromObject(child, pages[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = Math.max(0, (pages.length - 1) * width);
                int x = Math.round(getScrollX() + lastX - event.getX());
                scrollTo(Math.max(0, Math.min(max, x)), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (width > 0) {
                    currentItem = Math.round(getScrollX() / (float) width);
                    scrollTo(currentItem * width, 0);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (listener != null && width > 0) {
            // Gives no offset in pixels and no page-selected or scroll-state calls, unlike the
            // support library's listener.
            listener.onPageScrolled(l / width, (l % width) / (float) width);
        }
    }
}
