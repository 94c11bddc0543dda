/*
 * Callback that reports a group selection change by its int position.
 */
package com.solbenex.dimension.listener;

/**
 * 监听radioGroup 组中radioButton改变
 */
public interface OnGroupChangeListener {
    void onGroupChange(int position);
}
