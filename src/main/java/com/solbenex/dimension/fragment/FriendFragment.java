/*
 * Hosts two child pages in a ViewPager with a tab strip above it. bindTabs is static and reused by
 * other tab screens: it builds one colored title per entry of titles and a line indicator, and
 * links strip and pager both ways, so swipes move the indicator and title taps change the page.
 */
package com.solbenex.dimension.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.FragmentsAdapter_WB;
import com.solbenex.dimension.fragment.friend_fragment.FollowFragment;
import com.solbenex.dimension.fragment.friend_fragment.HotFragment;
import com.solbenex.dimension.utils.UIUtils;

import java.util.Arrays;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 圈子页：热门 / 关注 两个分页
 */
public class FriendFragment extends BaseFragment {

    /**
     * Order must match the pages given to the pager, since title index i selects page i.
     */
    private static final String[] TITLES = {"热门", "关注"};

    @Override
    public View initView() {
        View view = UIUtils.inflateView(R.layout.fragment_tabs);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.tabViewPager);
        // getChildFragmentManager keeps the pages owned by this fragment rather than by the
        // activity.
        viewPager.setAdapter(new FragmentsAdapter_WB(getChildFragmentManager(), activity,
                Arrays.<Fragment>asList(new HotFragment(), new FollowFragment())));
        bindTabs((MagicIndicator) view.findViewById(R.id.tabIndicator), viewPager, TITLES);
        return view;
    }

    //标题栏与ViewPager联动，各分页共用
    public static void bindTabs(MagicIndicator indicator, final ViewPager viewPager, final String[] titles) {
        CommonNavigator commonNavigator = new CommonNavigator(indicator.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per string; the tap handler passes its index straight to
                // setCurrentItem, so titles and pages are expected to agree in count.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles[index]);
                // Titles split the screen width evenly: 1080 px across two titles gives 540 each,
                // across five gives 216.
                titleView.setWidth(UIUtils.getScreenWidth(context) / titles.length);
                titleView.setNormalColor(Color.parseColor("#969090"));
                titleView.setSelectedColor(Color.parseColor("#FF9328"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so each title's listener jumps to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setColors(Color.parseColor("#FF9328"));
                return lineIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator; setNavigator runs
        // first so the indicator already holds the navigator these events drive.
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
