/*
 * Shows a circle's detail page: a header with name, icon, follower count, description and a
 * blurred copy of the icon as background, and below it a pager with three tabs. onCreate reads the
 * circle id from the intent, finds the views, starts an asynchronous GET for the circle details
 * and builds the pager at once, so the tabs do not wait for the header data. Only when the
 * response carries code 200 does parseJson fill the header and wire the follow toggle, which posts
 * to the concern endpoint and relabels itself from the returned state. The tab strip and the
 * ViewPager are bound to each other, so taps and swipes stay in step.
 */
package com.solbenex.dimension.activity.friend_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.activity.home_activity.CircleSendActivity;
import com.solbenex.dimension.activity.home_activity.SreachActivity;
import com.solbenex.dimension.activity.mine_activity.UserActivity;
import com.solbenex.dimension.bean.bean_zjx.MyAttntionBean;
import com.solbenex.dimension.bean.mybean.CircleDetailData;
import com.solbenex.dimension.fragment.friend_fragment.DiscussDetailFragment;
import com.solbenex.dimension.fragment.friend_fragment.HotDetailFragment;
import com.solbenex.dimension.fragment.friend_fragment.WorkDetailFragment;
import com.solbenex.dimension.utils.ImageUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子详情页
 */
public class CosFriendDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab titles; index i here labels page i in setUpData, so the two orders must match.
     */
    private static final String[] OPTIONS = {"作品", "讨论", "热门"};
    private Context context;
    private List<String> mDataList = Arrays.asList(OPTIONS);
    private ScrollView scrollView;
    private ImageView iv_top_bg;
    private Button btnSearch, btnAdd;
    private ImageView ivLogo;
    private TextView tvTitle, tvFollowCount, tvDescription, tvLike;
    private String id;
    private RelativeLayout layoutTop;
    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    private CircleDetailData circleDetailData;
    private boolean bLikeState = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        SystemBar.initSystemBar(this);
        context = this;
        // This id is sent to the detail request and passed to every tab fragment.
        id = getIntent().getStringExtra("id");
        Log.e("传递过来的ID", id);
        findView();
        // The request completes later on its callback; setUpData runs right after it without
        // waiting, so the pager is built before any header data exists.
        getDataFromServer();
        setUpData();
    }


    private void findView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layoutTop = (RelativeLayout) findViewById(R.id.layoutTop);
        iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvFollowCount = (TextView) findViewById(R.id.tvFollowCount);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvLike = (TextView) findViewById(R.id.tvLike);

        // Both header buttons only open other screens and pass them no extras.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CosFriendDetailActivity.this, CircleSendActivity.class));
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CosFriendDetailActivity.this, SreachActivity.class));
            }
        });
    }

    /**
     * 从服务器获取数据
     */
    private void getDataFromServer() {
        // A failed request is ignored, so on error the header keeps whatever the layout shows.
        OkHttpUtils
                .get()
                .url("https://api.circle-app.example/label/pageinformation")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply can arrive after the activity is finished; returning here
                        // keeps it from updating views or starting image loads on a destroyed
                        // activity.
                        if (isDestroyed()) return;
                        Log.e("圈子详情数据", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-integer code throws JSONException, which is caught
                            // and dropped; any code other than 200 leaves the header unfilled.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                parseJson(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Parses the whole response a second time, now with Gson into CircleDetailData. label_id is
     * the follow target, and concern 0 means not followed while any other value means followed.
     */
    private void parseJson(String response) {
        Gson gson = new Gson();
        circleDetailData = gson.fromJson(response, CircleDetailData.class);
        final String label_id = circleDetailData.data.label_id;
        int concern = circleDetailData.data.concern;
        if (concern == 0) {
            tvLike.setText("+关注");
            // Both branches set the same color, so only the label text shows the follow state.
            tvLike.setTextColor(Color.parseColor("#FFA633"));
        } else {
            tvLike.setText("已关注");
            tvLike.setTextColor(Color.parseColor("#FFA633"));
        }
        // Each tap posts the same request whatever the current label says, and the label is then
        // set from the state in the reply: state 0 gives "+关注" and any other value gives "已关注".
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils
                        .post()
                        .url("https://api.circle-app.example/circle/concern")
                        .addParams("ConcernForm[target]",label_id)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }
                            @Override
                            public void onResponse(String response, int id) {
                                Gson gson = new Gson();
                                MyAttntionBean myAttntionBean = gson.fromJson(response, MyAttntionBean.class);
                                int state = myAttntionBean.getData().getState();
                                if (state == 0) {
                                    tvLike.setText("+关注");
                                    tvLike.setTextColor(Color.parseColor("#FFA633"));
                                } else {
                                    tvLike.setText("已关注");
                                    tvLike.setTextColor(Color.parseColor("#FFA633"));
                                }
                            }
                        });
            }
        });


        // The header fields are filled only here, so they stay at layout defaults until a 200
        // response arrives.
        tvTitle.setText(circleDetailData.data.name);
        Glide.with(this).load(circleDetailData.data.icon).error(R.drawable.bg_main).centerCrop().into(ivLogo);
        tvFollowCount.setText(circleDetailData.data.concern_number);
        tvDescription.setText(circleDetailData.data.des);
        // The icon URL is loaded twice: once cropped into the logo, and once blurred for the
        // header background.
        loadGaosi(circleDetailData.data.icon);
    }

    public void onClickBack(View v) {
        finish();
    }

    /**
     * Blurs with radius 3 and sampling 4. Skipping the memory cache while caching ALL on disk
     * keeps the blurred result on disk for reuse without holding it in memory.
     */
    private void loadGaosi(String url) {
        Glide.with(context).load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//Glide默认的网络获取和本地缓存获取都不去缓存glide转换后的图片,每次都要转换,效率当然低
                .placeholder(R.drawable.bg_main)
                .error(R.drawable.bg_main)
                .crossFade(1000)
                .bitmapTransform(new BlurTransformation(context, 3, 4))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Scales the header to full screen width while keeping the view's current
                        // aspect ratio. For example, a 540x300 view on a 1080-wide screen gets
                        // height 1080*300/540 = 600. Multiplying before dividing keeps integer
                        // precision. The view must already be laid out for its size to be known.
                        int imageWidth = iv_top_bg.getWidth();
                        int imageHeight = iv_top_bg.getHeight();
                        int height = UIUtils.getScreenWidth(CosFriendDetailActivity.this) * imageHeight / imageWidth;
                        ViewGroup.LayoutParams para = iv_top_bg.getLayoutParams();
                        para.height = height;
                        para.width = UIUtils.getScreenWidth(CosFriendDetailActivity.this);
                        iv_top_bg.setLayoutParams(para);
                        iv_top_bg.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Every fragment gets the same circle id; they are added in the same order as OPTIONS.
     */
    private void setUpData() {
        ArrayList<Fragment> listFragment = new ArrayList<>();
        WorkDetailFragment workDetailFragment = WorkDetailFragment.newInstance(id);
        DiscussDetailFragment discussDetailFragment = DiscussDetailFragment.newInstance(id);
        HotDetailFragment hotDetailFragment = HotDetailFragment.newInstance(id);
        listFragment.add(workDetailFragment);
        listFragment.add(discussDetailFragment);
        listFragment.add(hotDetailFragment);
        mViewPager.setAdapter(new LikePagerAdapter(getSupportFragmentManager(), listFragment));
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        initMagicIndicator();
    }

    /**
     * Only scroll-state changes are handled: each change during a swipe scrolls the outer
     * ScrollView back to its top.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollView.smoothScrollTo(0, 0);
        }
    };

    /**
     * Serves fragments from a fixed list by position; getCount follows the list size, which
     * matches the three titles.
     */
    class LikePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mListFragments;

        public LikePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public LikePagerAdapter(FragmentManager fm, ArrayList<Fragment> listFragments) {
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

        /**
         * Reports each fragment the pager makes primary to UserActivity's static setter and does
         * not call the superclass method.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            UserActivity.setCurrentFragment((Fragment) object);
        }
    }

    /**
     * Builds the tab strip from mDataList and binds it to mViewPager, so it must run after the
     * adapter is set.
     */
    private void initMagicIndicator() {
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        mMagicIndicator.setBackgroundColor(Color.parseColor("#262932"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mDataList comes from OPTIONS, so the count here is three.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // Gives each title a third of the screen width to fit three tabs; for example, a
                // 1080-pixel screen gives 360 pixels per tab.
                simplePagerTitleView.setWidth(ImageUtils.getScreenWidth(CosFriendDetailActivity.this) / 3);
                simplePagerTitleView.setNormalColor(Color.parseColor("#969090"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFA633"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the pager to this index; the reverse direction, pager to
                        // strip, comes from ViewPagerHelper.bind below.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FF9328"));
                // Shortens the underline by 70 pixels on each side of the tab.
                indicator.setXOffset(70);
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the highlight
        // follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }
}
