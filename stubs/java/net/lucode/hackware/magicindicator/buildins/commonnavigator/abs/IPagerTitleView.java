// Stand-in for the MagicIndicator tab strip library (net.lucode.hackware.magicindicator, not served by Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** fraction: 1 = selected, 0 = not selected, in between while the pager scrolls. */
    void onSelectionChanged(float fraction);
}
