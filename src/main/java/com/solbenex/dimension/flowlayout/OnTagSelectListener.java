/*
 * Callback receiving a FlowTagLayout's selected positions list plus an index.
 */
package com.solbenex.dimension.flowlayout;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList, int index);
}
