package com.solbenex.dimension.view.customtablayout.listener;

/**
 * Tab Pager View 选中 监听
 */

public interface OnTabSelectListener {
    void onTabSelect(int position);
    /**
     * A tap on the already selected tab gets its own callback.
     */
    void onTabReselect(int position);
}
