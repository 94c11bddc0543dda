package com.solbenex.dimension.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.solbenex.dimension.activity.mine_activity.PersonActivity;
import com.solbenex.dimension.activity.mine_activity.UserActivity;

/**
 * ViewPager whose height follows its page when the height is not fixed by the parent: the page
 * named by the host's getCurrentView() once reMeasureCurrentPage ran, else the tallest page.
 */
public class WrapContentViewPager extends ViewPager {
    private View mCurrentView;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the selected page's view from the hosting activity and measures again. */
    public void reMeasureCurrentPage(int position) {
        mCurrentView = getContext() instanceof PersonActivity ? PersonActivity.getCurrentView() : UserActivity.getCurrentView();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            boolean onlyCurrent = mCurrentView != null && mCurrentView.getParent() == this;
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (onlyCurrent && child != mCurrentView) continue;
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
