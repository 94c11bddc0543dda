/*
 * Adds one child per adapter item, rebuilding all children and clearing the selection on each
 * adapter change. onMeasure packs children left to right into wrapping rows and records the row
 * count, and onLayout repeats that wrapping to place them. Taps go through toggle, and selected
 * positions double as child indexes because reload adds item i as child i.
 */
package com.solbenex.dimension.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's tag views out in rows that wrap at the right edge. Tapping a tag toggles
 * its selection: mode 1 keeps at most one selected tag, mode 2 any number, other modes none.
 */
public class FlowTagLayout extends ViewGroup {
    private ListAdapter mAdapter;
    private int mMode;
    private int mLineCount;
    private OnTagSelectListener mSelectListener;
    /**
     * Positions of the selected tags, in tap order; the listener receives a copy.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        mMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mSelectListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        reload();
    }

    /** Rows used by the tags at the last measure. */
    public int getLineCount() {
        return mLineCount;
    }

    private void reload() {
        // Views are not recycled: each item is built anew with a null convertView, and the old
        // selection is dropped because positions may now mean other items.
        removeAllViews();
        mSelected.clear();
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View child = mAdapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v, position);
                }
            });
            addView(child);
        }
    }

    private void toggle(View v, int position) {
        if (mMode != 1 && mMode != 2) return;
        // Worked case in mode 1 with [2] selected: tapping tag 4 deselects child 2, clears the
        // list and adds 4, giving [4]; tapping 4 again deselects it and leaves [].
        boolean select = !mSelected.contains(position);
        if (mMode == 1) {
            for (Integer i : mSelected) getChildAt(i).setSelected(false);
            mSelected.clear();
        }
        if (select) mSelected.add(position);
        else mSelected.remove(Integer.valueOf(position));
        v.setSelected(select);
        if (mSelectListener != null) mSelectListener.onItemSelect(this, new ArrayList<>(mSelected), position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width never wraps, so all tags fit on one row.
        int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, width = 0, lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wrap only when the row already holds a tag, so a tag wider than the row still gets a
            // row of its own instead of leaving an empty line.
            if (x > 0 && x + w > max) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            if (x == 0) lines++;
            x += w;
            lineHeight = Math.max(lineHeight, h);
            width = Math.max(width, x);
        }
        mLineCount = lines;
        // The last row's height is added here because height grows only on a wrap. Example: room
        // 100 and widths 40, 50, 30 give rows of 90 and 30, two lines, width 90.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in this view's coordinates; starting x at the left padding makes the room
        // match onMeasure, so both methods wrap at the same tags.
        int max = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > getPaddingLeft() && x + w > max) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Children must carry margins because measuring and layout cast their params to
        // MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
