/*
 * A FragmentsAdapter_WB that takes an ArrayList and no context; its pages are the given fragments,
 * in order.
 */
package com.solbenex.dimension.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentsAdapter_WB {
    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, null, fragments);
    }
}
