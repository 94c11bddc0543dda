// Stand-in for in.srain.cube:ultra-ptr load-more fork (Central's 1.0.11 lacks the load-more API): the frame as laid out
// in XML; its header and footer are set in code.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
