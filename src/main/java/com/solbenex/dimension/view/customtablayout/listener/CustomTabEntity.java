/*
 * Describes one tab for the custom tab layout: its title text and the drawable resources for its
 * selected and unselected icons.
 */
package com.solbenex.dimension.view.customtablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * Tab Pager View Item 抽象接口
 */

public interface CustomTabEntity {
    String getTabTitle();
    @DrawableRes
    int getTabSelectedIcon();
    @DrawableRes
    int getTabUnselectedIcon();
}
