/*
 * Pager adapter whose page count is the number of titles, or 0 for a null list, and whose page for
 * each position comes from FragmentFactory.getFragment; the title strings are used only for that
 * count.
 */
package com.solbenex.dimension.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Home pager with one FragmentFactory page per title.
 */
public class MyAdapter extends FragmentPagerAdapter {
    private final List<String> mTitles;

    public MyAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.getFragment(position);
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.size();
    }
}
