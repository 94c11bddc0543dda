package com.solbenex.dimension.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Draws the theme's list divider between RecyclerView items; orientation 1 is a vertical list.
 */
public class DividerItemDecoration_WB extends DividerItemDecoration {

    public DividerItemDecoration_WB(Context context, int orientation) {
        super(context, orientation);
    }
}
