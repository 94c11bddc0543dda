// Stand-in for the MagicIndicator tab strip library (net.lucode.hackware.magicindicator, not served by Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/** A scrollable row of the adapter's titles with its indicator drawn behind them. */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitles;
    private final List<Rect> mBounds = new ArrayList<>();
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private float mScrollPivotX = 0.5f;
    private int mSelected;
    private int mPosition;
    private float mOffset;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mContent = new FrameLayout(context);
        mTitles = new LinearLayout(context);
        mContent.addView(mTitles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        rebuild();
    }

    /** Where the current title is kept while scrolling: 0 = left edge, 1 = right edge. */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public void onPageScrolled(int position, float positionOffset) {
        apply(position, positionOffset);
    }

    public void onPageSelected(int position) {
        mSelected = position;
        apply(position, 0);
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) apply(mSelected, 0);
    }

    private void rebuild() {
        mTitles.removeAllViews();
        if (mIndicator != null) mContent.removeView((View) mIndicator);
        mIndicator = null;
        mBounds.clear();
        if (mAdapter == null) return;
        Context context = getContext();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            mTitles.addView((View) mAdapter.getTitleView(context, i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator != null) {
            mContent.addView((View) mIndicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        apply(Math.max(0, Math.min(mSelected, count - 1)), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        List<Rect> contents = new ArrayList<>();
        mBounds.clear();
        for (int i = 0; i < mTitles.getChildCount(); i++) {
            View v = mTitles.getChildAt(i);
            Rect bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            Rect content = new Rect(bounds);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
                int halfWidth = (int) (tv.getPaint().measureText(tv.getText().toString()) / 2);
                int halfHeight = (int) ((fm.descent - fm.ascent) / 2);
                content.set(bounds.centerX() - halfWidth, bounds.centerY() - halfHeight,
                        bounds.centerX() + halfWidth, bounds.centerY() + halfHeight);
            }
            mBounds.add(bounds);
            contents.add(content);
        }
        // Indicators get two Rect lists here; the library's IPagerIndicator instead receives a
        // list of PositionData through onPositionDataProvide.
        if (mIndicator != null) mIndicator.onPositionsChanged(new ArrayList<>(mBounds), contents);
        apply(mPosition, mOffset);
    }

    private void apply(int position, float offset) {
        mPosition = position;
        mOffset = offset;
        for (int i = 0; i < mTitles.getChildCount(); i++) {
            // Each title gets one blend fraction here. The library's IPagerTitleView is told
            // instead through onSelected, onDeselected, onEnter and onLeave calls.
            float fraction = i == position ? 1 - offset : i == position + 1 ? offset : 0;
            ((IPagerTitleView) mTitles.getChildAt(i)).onSelectionChanged(fraction);
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, offset);
        if (position < mBounds.size()) {
            Rect a = mBounds.get(position);
            Rect b = mBounds.get(Math.min(position + 1, mBounds.size() - 1));
            float centerX = a.centerX() + (b.centerX() - a.centerX()) * offset;
            mScrollView.scrollTo((int) (centerX - mScrollView.getWidth() * mScrollPivotX), 0);
        }
    }
}
