/*
 * Callback for a tap on one tag view inside a FlowTagLayout.
 */
package com.solbenex.dimension.flowlayout;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
