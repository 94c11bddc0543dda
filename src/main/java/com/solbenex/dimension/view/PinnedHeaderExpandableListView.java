/*
 * Keeps one detached header view, rebuilt by updateHeader after every layout and every scroll
 * callback and painted over the rows at the end of dispatchDraw. updateHeader takes the group of
 * the first visible flat row. When that group is expanded, the adapter refills the header for it,
 * the header is measured to the list's inner width and laid out at the top, and mHeaderOffset goes
 * negative as the next group's row climbs into it. mHeaderGroup is -1 whenever no header shows,
 * and drawing and touch handling both test it before they touch mHeader.
 */
package com.solbenex.dimension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that pins the row of the topmost expanded group while its children scroll
 * under it; the next group's row pushes it up, and a tap on it collapses the group. The header view
 * is filled by the adapter's getGroupView, which gets it as convertView.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private final int mTouchSlop;
    private View mHeader;
    private boolean mHeaderEnable;
    private int mHeaderGroup = -1;
    /**
     * Zero or negative: how far the header is pushed above the list's top edge.
     */
    private int mHeaderOffset;
    private boolean mHeaderTouched;
    private float mDownY;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnScrollListener(this);
    }

    public void setHeaderEnable(boolean enable) {
        mHeaderEnable = enable;
        updateHeader();
    }

    public void setHeaderView(View header) {
        mHeader = header;
        updateHeader();
    }

    private void updateHeader() {
        // Reset first, so every early exit below leaves no header drawn.
        mHeaderGroup = -1;
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (mHeaderEnable && mHeader != null && adapter != null && getChildCount() > 0) {
            int first = getFirstVisiblePosition();
            // A child row also yields its group, so the header stays in place while that group's
            // children fill the top of the list.
            int group = getPackedPositionGroup(getExpandableListPosition(first));
            if (group >= 0 && isGroupExpanded(group)) {
                mHeader = adapter.getGroupView(group, true, mHeader, this);
                // getGroupView may hand back a view without layout params, and the height read
                // just below needs them.
                if (mHeader.getLayoutParams() == null) {
                    mHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                int lpHeight = mHeader.getLayoutParams().height;
                // A fixed positive height from the params is used exactly. WRAP_CONTENT and
                // MATCH_PARENT are negative constants, so both are measured with no limit.
                mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), lpHeight > 0
                        ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mHeader.layout(getPaddingLeft(), 0, getPaddingLeft() + width, mHeader.getMeasuredHeight());
                mHeaderOffset = 0;
                if (group + 1 < adapter.getGroupCount()) {
                    // The flat position of the next group's row minus the first visible position
                    // gives its child index. If that row is off screen, no push is applied.
                    int next = getFlatListPosition(getPackedPositionForGroup(group + 1)) - first;
                    if (next >= 0 && next < getChildCount()) {
                        // Example: a 60 px header and a next group row whose top is at 40 px give
                        // min(0, -20) = -20, so the header slides up 20 px. A row at 80 px gives
                        // 0.
                        mHeaderOffset = Math.min(0, getChildAt(next).getTop() - mHeader.getMeasuredHeight());
                    }
                }
                mHeaderGroup = group;
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderGroup >= 0) {
            canvas.save();
            canvas.translate(mHeader.getLeft(), mHeaderOffset);
            mHeader.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // A down counts as a header tap only inside the header's visible band, which
                // narrows as the offset goes negative.
                mHeaderTouched = mHeaderGroup >= 0 && ev.getY() < mHeaderOffset + mHeader.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag beyond the slop hands the gesture back to the list scrolling under the
                // header.
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) mHeaderTouched = false;
                break;
            case MotionEvent.ACTION_UP:
                if (mHeaderTouched && mHeaderGroup >= 0) {
                    // The row under the header must not get the click.
                    mHeaderTouched = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    int group = mHeaderGroup;
                    collapseGroup(group);
                    // Brings the collapsed group's row to the top, since the children that were on
                    // screen are gone.
                    setSelectedGroup(group);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
