package com.solbenex.dimension.widget;

import android.widget.PopupWindow;

/**
 * Popup type of an unused field in HotTopicActivity, which builds its own PopupWindow.
 */
public class TopMiddlePopup extends PopupWindow {
}
