/*
 * Builds a two-page screen: a CommonTabLayout above a LazyViewPager whose pages are two child
 * fragments, with tab taps and page swipes kept in step. initView inflates the layout and binds
 * the views. It then creates the pages and adapter, and only after that builds the tabs and wires
 * both listeners. The tab list and the page list are both filled in the same order, so tab index i
 * always names page index i.
 */
package com.solbenex.dimension.fragment.friend_fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.FragmentsAdapter_WB;
import com.solbenex.dimension.fragment.BaseFragment;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.view.LazyViewPager;
import com.solbenex.dimension.view.customtablayout.CommonTabLayout;
import com.solbenex.dimension.view.customtablayout.listener.CustomTabEntity;
import com.solbenex.dimension.view.customtablayout.listener.OnTabSelectListener;
import com.solbenex.dimension.view.customtablayout.listener.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in initView and null before it runs; both helper methods depend
     * on these views.
     */
    @BindView(R.id.tablayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    LazyViewPager mViewPager;
    /**
     * Page order here is the ViewPager's position order and must stay aligned with titles.
     */
    private List<Fragment> mFragmentLists;
    private FragmentsAdapter_WB adapter;
    private CircleCategoryFragment_WB circleCategoryFragment_wb;
    private MyFollowFragment_WB myFollowFragment_wb;
    /**
     * One tab is made per entry, in this order, so adding a page means adding a title at the same
     * index.
     */
    private String[] titles = {"圈子分类", "我的关注"};
    /**
     * intiTabAndViewPager appends to this list and never clears it.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public View initView() {
        View view = UIUtils.inflateView(R.layout.fragment_main_wb);
        // Binding has to come before the two calls below, because both use mTabLayout or
        // mViewPager and would hit null fields otherwise.
        ButterKnife.bind(this, view);
        initFragment();
        intiTabAndViewPager();
        return view;
    }

    /**
     * 初始化 tab和viewpager
     */
    private void intiTabAndViewPager() {
        for (int i = 0; i < titles.length; i++) {
            // Building the entities in title order makes tab position 0 select page 0 and tab
            // position 1 select page 1.
            mTabEntities.add(new TabEntity(titles[i], R.drawable.icon_tick1_empty, R.drawable.icon_tick1_empty));
        }
        mTabLayout.setTabData(mTabEntities);
        // A tab tap moves the pager to the same index; tapping the tab that is already selected
        // does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The reverse link: a swipe that settles on a page selects the matching tab, so the two
        // controls never disagree.
        mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化初始化 viewpager fragment
     */
    private void initFragment() {
        // Pages go into this fragment's child manager, so they live and die with this fragment's
        // view.
        FragmentManager manage = getChildFragmentManager();
        mFragmentLists = new ArrayList<Fragment>();

        circleCategoryFragment_wb = new CircleCategoryFragment_WB();
        myFollowFragment_wb = new MyFollowFragment_WB();

        mFragmentLists.add(circleCategoryFragment_wb);
        mFragmentLists.add(myFollowFragment_wb);

        // The adapter gets the page list in the same order as titles, which the tab-to-page index
        // mapping relies on.
        adapter = new FragmentsAdapter_WB(manage, getActivity(), mFragmentLists);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Adds nothing to the base behaviour; all setup happens in initView.
     */
    @Override
    public void initData() {
        super.initData();
    }


}
