/*
 * Reuses GvNoTagAdapter's grid of pictures unchanged, under another type name.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;

public class ImageAdapter extends GvNoTagAdapter {
    public ImageAdapter(Context context) {
        super(context);
    }
}
