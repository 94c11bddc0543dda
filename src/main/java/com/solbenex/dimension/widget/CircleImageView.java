package com.solbenex.dimension.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image; the app's name for the circleimageview library view.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
