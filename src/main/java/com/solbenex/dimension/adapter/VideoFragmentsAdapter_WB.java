/*
 * Adds nothing to FragmentsAdapter_WB: it passes the fragment manager, context and fragment list
 * straight to that constructor.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class VideoFragmentsAdapter_WB extends FragmentsAdapter_WB {
    public VideoFragmentsAdapter_WB(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm, context, fragments);
    }
}
