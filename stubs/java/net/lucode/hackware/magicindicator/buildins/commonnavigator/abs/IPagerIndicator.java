// Stand-in for the MagicIndicator tab strip library (net.lucode.hackware.magicindicator, not served by Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /** Bounds of each title view and of its text, in the indicator's coordinates. */
    void onPositionsChanged(List<Rect> titles, List<Rect> contents);

    void onPageScrolled(int position, float positionOffset);
}
