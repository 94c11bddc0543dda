/*
 * Shows the results of one search keyword across four swipeable pages with a matching tab strip.
 * onCreate reads the keyword from the launching intent, shows it in the search box and creates
 * four result fragments that each receive that same keyword. It then links the tab strip and the
 * pager so that selecting either one moves the other. A new search does not refresh the fragments;
 * it launches a fresh instance with the trimmed text and finishes this one.
 */
package com.solbenex.dimension.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.FragmentsAdapter_WB;
import com.solbenex.dimension.view.LazyViewPager;
import com.solbenex.dimension.view.customtablayout.CommonTabLayout;
import com.solbenex.dimension.view.customtablayout.listener.CustomTabEntity;
import com.solbenex.dimension.view.customtablayout.listener.OnTabSelectListener;
import com.solbenex.dimension.view.customtablayout.listener.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class Search2Activity_WB extends BaseActivity_WB {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.tablayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    LazyViewPager mViewPager;
    /**
     * Order matters: tab i selects pager page i, so these titles must follow the order in which
     * initFragment adds the fragments.
     */
    private String[] titles = {"作品", "次元", "圈子", "用户"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private FragmentsAdapter_WB adapter;
    private List<Fragment> mFragmentLists;
    private ProductionFragment_WB productionFragment;
    private QuadraticFragment_WB quadraticFragment;
    private CircleFragment_WB circleFragment;
    private UserCenterFragment_WB userCenterFragment;

    private String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
        ButterKnife.bind(this);

        // getStringExtra returns null when the launching intent has no key extra, and that null is
        // then passed on to the fragments.
        key = getIntent().getStringExtra("key");
        et_search.setText(key);

        // The keyword must be read before this call, since each fragment receives it when created.
        initFragment();
        intiTabAndViewPager();

    }

    @OnClick(R.id.iv_back)
    public void OnBackClick() {
        finish();
    }

    @OnClick(R.id.tv_search)
    public void OnSearchClick() {
        // Restarting with the new keyword gives every page fresh fragments; finishing this
        // instance keeps the back button from returning to the old results.
        Intent intent = new Intent(this, Search2Activity_WB.class);
        intent.putExtra("key", et_search.getText().toString().trim());
        startActivity(intent);
        finish();
    }


    private void intiTabAndViewPager() {
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i], R.mipmap.icon_tick1_empty, R.mipmap.icon_tick1_empty));
        }
        mTabLayout.setTabData(mTabEntities);
        // Tab taps move the pager, and the page listener below moves the tab, keeping both on the
        // same index.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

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

    private void initFragment() {
        FragmentManager manage = getSupportFragmentManager();
        mFragmentLists = new ArrayList<>();
        productionFragment = ProductionFragment_WB.newInstance(key);
        quadraticFragment = QuadraticFragment_WB.newInstance(key);
        circleFragment = CircleFragment_WB.newInstance(key);
        userCenterFragment = UserCenterFragment_WB.newInstance(key);
        mFragmentLists.add(productionFragment);
        mFragmentLists.add(quadraticFragment);
        mFragmentLists.add(circleFragment);
        mFragmentLists.add(userCenterFragment);
        adapter = new FragmentsAdapter_WB(manage, this, mFragmentLists);
        mViewPager.setAdapter(adapter);
    }

}
