// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by Maven Central): wheel pickers in a bottom dialog.
package com.bigkoo.pickerview.model;

/** Items that implement this show getPickerViewText() in a wheel; others show toString(). */
public interface IPickerViewData {
    String getPickerViewText();
}
