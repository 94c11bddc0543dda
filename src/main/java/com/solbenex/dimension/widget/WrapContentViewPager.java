/*
 * onMeasure replaces any height the parent does not fix with an exact one. It measures every
 * attached page with no height limit and takes the tallest page overlapping the visible scroll
 * window, or the tallest page of all if none overlaps, plus vertical padding. The page listener
 * requests a new layout when a page is selected and when a swipe settles, so the height follows
 * the page that ends up on screen.
 */
package com.solbenex.dimension.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose height follows the page in view when the height is not fixed by the parent
 * (the tallest page until the pages are laid out).
 */
public class WrapContentViewPager extends ViewPager {

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) requestLayout();
            }
        });
    }

    /** Measures again for the selected page. */
    public void reMeasureCurrentPage(int position) {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int tallest = 0, shown = -1;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page gets the pager's own width spec and no height limit, so it reports its
                // natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                tallest = Math.max(tallest, child.getMeasuredHeight());
                // Pages not laid out yet have left and right at 0. While the scroll is at 0 none
                // of them overlaps, so shown stays -1.
                if (child.getRight() > getScrollX() && child.getLeft() < getScrollX() + getWidth())
                    shown = Math.max(shown, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((shown < 0 ? tallest : shown) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
