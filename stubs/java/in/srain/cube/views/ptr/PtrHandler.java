// Stand-in for in.srain.cube:ultra-ptr load-more fork (Central's 1.0.11 lacks the load-more API): decides on and runs a refresh.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
