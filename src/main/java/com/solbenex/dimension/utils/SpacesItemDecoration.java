package com.solbenex.dimension.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//每个条目四周留 space 像素
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
