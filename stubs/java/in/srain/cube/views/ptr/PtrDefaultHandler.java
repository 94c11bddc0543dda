// Stand-in for in.srain.cube:ultra-ptr load-more fork (Central's 1.0.11 lacks the load-more API): refresh allowed when the
// content is scrolled to its top.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
