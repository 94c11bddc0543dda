/*
 * setTabData rebuilds one TextView per entry, each taking an equal share of the row through weight
 * 1. updateTabs then restyles every tab from mCurrentTab: selected state, text colour and the
 * entry's icon placed under the title. A tap on the current tab reports onTabReselect. A tap on
 * any other tab first moves the selection and then reports onTabSelect. mTabs and the child views
 * are both set by setTabData, and updateTabs walks only the indices both have.
 */
package com.solbenex.dimension.view.customtablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.view.customtablayout.listener.CustomTabEntity;
import com.solbenex.dimension.view.customtablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Row of equally wide tabs, each a title over its icon. The current tab shows its selected icon
 * in the accent colour. setCurrentTab does not call the listener; a tap does.
 */
public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> mTabs = new ArrayList<>();
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        // The list is stored as given, so later edits to it reach the icons at the next updateTabs
        // but add or remove no views.
        mTabs = tabs;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy per pass, so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabs.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mCurrentTab) {
                        if (mListener != null) mListener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the selection in range when the new list is shorter. An empty list also resets it
        // to 0, with no tab to mark.
        if (mCurrentTab >= tabs.size()) mCurrentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int position) {
        // Not checked against the tab count, so a position past the last tab leaves every tab
        // unselected.
        mCurrentTab = position;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount() && i < mTabs.size(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(selected ? R.color.colorAccent : R.color.textUnSelected));
            // The icon stands under the title at half the title's text size, so both fit the strip.
            Drawable icon = getResources().getDrawable(selected ? mTabs.get(i).getTabSelectedIcon() : mTabs.get(i).getTabUnselectedIcon());
            // Example: a 28 px title gives a 14 px square icon with 7 px between title and icon.
            int size = (int) tab.getTextSize() / 2;
            icon.setBounds(0, 0, size, size);
            tab.setCompoundDrawables(null, null, null, icon);
            tab.setCompoundDrawablePadding(size / 2);
        }
    }
}
