/*
 * Reads the theme's listDivider once and takes its intrinsic height, at least 1 px, as the gap
 * reserved to the right of and below every item. onDraw paints the divider into those gaps. With
 * no divider in the theme the size is 0, so nothing is reserved and nothing is drawn.
 */
package com.solbenex.dimension.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines for a RecyclerView: the theme's list divider right of and below every cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mSize;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        // Drawables with no intrinsic size report -1, which becomes 1 px here.
        mSize = mDivider == null ? 0 : Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // The strip under the cell runs mSize further right, so it also fills the corner where
            // it meets the vertical strip.
            mDivider.setBounds(left, bottom, right + mSize, bottom + mSize);
            mDivider.draw(c);
            mDivider.setBounds(right, top, right + mSize, bottom);
            mDivider.draw(c);
        }
    }
}
