/*
 * Inherits everything from GridViewForScrollView_WB, whose AT_MOST height of Integer.MAX_VALUE >>
 * 2 lets the grid grow to fit every row.
 */
package com.solbenex.dimension.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solbenex.dimension.view.GridViewForScrollView_WB;

/**
 * Non-scrolling GridView, the same as GridViewForScrollView_WB.
 */
public class FullGridView extends GridViewForScrollView_WB {

    public FullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
