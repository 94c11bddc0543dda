/*
 * Shows a two-page notification screen with a personal message page and a system message page, and
 * a tab bar above them. onCreate builds the pages in a fixed order and hands them to the pager
 * adapter, then initMagicIndicator builds one tab title per entry in OPTIONS. A tab's index picks
 * the page, so titles and fragments must stay in the same order. ViewPagerHelper keeps the tab
 * bar's selection and line indicator in step with the pager as it scrolls or is switched.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.fragment.mine_Fragment.PersonalNotifyFragment;
import com.solbenex.dimension.fragment.mine_Fragment.SystemNotifyFragment;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NotifyActivity  extends AppCompatActivity{

    private ViewPager mViewPager;

    /**
     * Title order must match the fragment order added in onCreate: index 0 is the personal page,
     * index 1 the system page.
     */
    private static final String[] OPTIONS = {"我的消息", "系统消息"};
    private List<String> mDataList = Arrays.asList(OPTIONS);

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        SystemBar.initSystemBar(this);
        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textTitle.setText("信息");

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Added in the same order as OPTIONS, so a tab tapped at index i opens fragment i.
        ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
        PersonalNotifyFragment personalNotifyFragment = new PersonalNotifyFragment();
        SystemNotifyFragment systemNotifyFragment = new SystemNotifyFragment();
        listFragment.add(personalNotifyFragment);
        listFragment.add(systemNotifyFragment);
        mViewPager.setAdapter(new OptionsPagerAdapter(getSupportFragmentManager(), listFragment));
        initMagicIndicator();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the titles, not the fragments; both hold two entries here.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // Each title takes half the screen width, so the two tabs together span the full
                // width.
                simplePagerTitleView.setWidth(UIUtils.getScreenWidth(NotifyActivity.this)/2);
                simplePagerTitleView.setNormalColor(Color.parseColor("#7f000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFA633"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so this listener keeps the position of its own tab.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line under the selected tab uses the same orange as the selected title text.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FFA633"));
                indicator.setXOffset(30);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and page changes to the tab bar, so swiping pages moves
        // the highlight too.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Serves the pages from a list built in advance, so getItem returns the same fragment instance
     * for a position rather than creating one.
     */
    private class OptionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Set only by the two-argument constructor; getItem and getCount read it directly.
         */
        private ArrayList<Fragment> mListFragments;

        public OptionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public OptionsPagerAdapter(FragmentManager fm, ArrayList<Fragment> listFragments) {
            super(fm);
            this.mListFragments = listFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mListFragments.get(position);

        }

        @Override
        public int getCount() {
            return mListFragments.size();
        }

    }

}
