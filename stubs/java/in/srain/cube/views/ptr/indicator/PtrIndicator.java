// Stand-in for in.srain.cube:ultra-ptr load-more fork (Central's 1.0.11 lacks the load-more API): how far the header
// (or footer) is pulled out, in pixels.
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {
    private int mCurrentPos;
    private int mHeaderHeight;

    public void setPosition(int current, int headerHeight) {
        mCurrentPos = current;
        mHeaderHeight = headerHeight;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getOffsetToRefresh() {
        return mHeaderHeight;
    }
}
