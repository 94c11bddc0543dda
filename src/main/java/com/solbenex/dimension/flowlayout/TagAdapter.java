package com.solbenex.dimension.flowlayout;

import android.content.Context;

/**
 * Tag chips of CircleSendActivity; same chips and delete message as DrawTagAdapter.
 */
public class TagAdapter extends DrawTagAdapter {
    public TagAdapter(Context context, boolean isShow) {
        super(context, isShow);
    }
}
