/*
 * Backs a ViewPager with a ready-made list of fragments. FragmentPagerAdapter calls getItem only
 * for pages it has no fragment for yet, and it is given the instance stored in the list.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments; page i is fragments.get(i).
 */
public class FragmentsAdapter_WB extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    /**
     * The context argument is neither stored nor used.
     */
    public FragmentsAdapter_WB(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
