/*
 * Builds the home screen: a ViewPager of section fragments with a scrollable title bar above it,
 * plus buttons for settings, publishing and search. initView inflates the layout, loads the titles
 * from the home_fragment string array and wires the MagicIndicator to the pager. initData then
 * installs the page adapter and the click handlers. Titles and pages both take their count from
 * mDataList, and pages come from FragmentFactory, so tab i shows the fragment cached for position
 * i.
 */
package com.solbenex.dimension.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.home_activity.PublishActivity;
import com.solbenex.dimension.activity.home_activity.SreachActivity;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.SettingsDialog;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	/**
	 * Holds the tab titles; its size sets both the number of indicator titles and the number of
	 * pages.
	 */
	private List<String> mDataList;
	private MagicIndicator magicIndicator;
	private ViewPager viewPager;
	private RelativeLayout release;
	private ImageView ivSetting;
	private RelativeLayout rlSearch;

	@Override
	public View initView() {
		view = UIUtils.inflateView(R.layout.fragment_home);

		//数据
		String[] data = UIUtils.getStringArray(R.array.home_fragment);
		mDataList = Arrays.asList(data);

		MyAdapter myAdapter = new MyAdapter(getFragmentManager(), mDataList);

		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		ivSetting = (ImageView) view.findViewById(R.id.ivSetting);
		release = (RelativeLayout) view.findViewById(R.id.release);
		rlSearch = (RelativeLayout) view.findViewById(R.id.rlSearch);
		initMagicIndicator();
		viewPager.setCurrentItem(0);

		return view;

	}

	@Override
	public void initData() {
		super.initData();

		viewPager.setAdapter(new MyFragmentAdapter(getFragmentManager()));
		// A limit of 4 keeps the current page plus four neighbours alive, which covers all five
		// pages FragmentFactory can build.
		viewPager.setOffscreenPageLimit(4);

		release.setOnClickListener(this);
		ivSetting.setOnClickListener(this);
		rlSearch.setOnClickListener(this);
	}

	private void initMagicIndicator() {
		magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
		magicIndicator.setBackgroundColor(Color.parseColor("#262932"));
		CommonNavigator commonNavigator = new CommonNavigator(activity);
		// Scrolls the title strip so the selected title sits about 35% of the way across its
		// width.
		commonNavigator.setScrollPivotX(0.35f);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return mDataList == null ? 0 : mDataList.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(activity);
				simplePagerTitleView.setText(mDataList.get(index));
				// Each title takes a fifth of the screen width, so five titles fill one screen and
				// any more scroll.
				simplePagerTitleView.setWidth(UIUtils.getScreenWidth(activity) / 5);
				simplePagerTitleView.setNormalColor(Color.parseColor("#969090"));
				simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping a title jumps the pager; ViewPagerHelper.bind below carries
						// pager swipes back to the indicator.
						viewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
				// Sets a padding of 55 around the selected title inside the filled highlight.
				wrapPagerIndicator.setHorizontalPadding(55);
				wrapPagerIndicator.setFillColor(Color.parseColor("#FF9328"));
				return wrapPagerIndicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(magicIndicator, viewPager);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ivSetting:
				SettingsDialog instance = SettingsDialog.getInstance();
				// Showing a DialogFragment that is already added throws, so a second tap while the
				// shared instance is open does nothing.
				if (!instance.isAdded())
					instance.show(activity.getFragmentManager(), SettingsDialog.TAG);
				break;
			case R.id.release:
				Intent intent = new Intent(activity, PublishActivity.class);
				startActivity(intent);
				break;
			case R.id.rlSearch:
				Intent searchIntent = new Intent(activity, SreachActivity.class);
				startActivity(searchIntent);
				break;
			default:
				break;
		}
	}

	/**
	 * Its pages are the FragmentFactory instances, so getItem returns null past position 4 and the
	 * title array has to hold at most five entries.
	 */
	private class MyFragmentAdapter extends FragmentPagerAdapter {
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			BaseFragment fragment = FragmentFactory.getFragment(i);
			return fragment;
		}

		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged treat all pages as gone and rebuild
			// them.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Hides the cached fragment instead of letting the base class detach it, so its view
			// is kept alive while off screen.
			Fragment fragment = FragmentFactory.getFragment(position);
			getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
		}
	}
}
