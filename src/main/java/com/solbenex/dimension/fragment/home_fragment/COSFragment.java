/*
 * Builds a home tab page with several sections: an auto-advancing banner, ranking thumbnails, two
 * activity images, four circle tiles and a paged grid of hot entries. initView inflates the
 * layout, finds the views, sets the listeners and requests the banner. initData sends one request
 * per other section plus the hot list, and each callback parses the JSON with Gson into a field.
 * That field fills the section's views and later feeds onClick. Pulling down resets page to 1 and
 * reruns initData, and pulling up raises page and fetches the next hot page. Two Handlers drive
 * the banner loop and the scroll back to the top.
 */
package com.solbenex.dimension.fragment.home_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.activity.friend_activity.CosFriendDetailActivity;
import com.solbenex.dimension.activity.home_activity.CosActivityActivity;
import com.solbenex.dimension.activity.home_activity.CosFriendActivity;
import com.solbenex.dimension.activity.home_activity.CosRankActivity;
import com.solbenex.dimension.activity.web_view.WebActivityActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.activity.web_view.WebRecommend;
import com.solbenex.dimension.bean.bean_zjx.MyLike;
import com.solbenex.dimension.bean.mybean.BannerData;
import com.solbenex.dimension.bean.mybean.CosActivityData;
import com.solbenex.dimension.bean.mybean.CosCircleData;
import com.solbenex.dimension.bean.mybean.RankDayData;
import com.solbenex.dimension.fragment.BaseFragment;
import com.solbenex.dimension.ui.MyPtrHandler;
import com.solbenex.dimension.ui.MyPtrRefresher;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.CacheUtils;
import com.solbenex.dimension.utils.GlideRoundTransform;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.widget.CircleImageView;
import com.solbenex.dimension.widget.FullGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class COSFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Root view inflated in initView; findView and initViewPager look up their children in it.
     */
    private View view;
    /**
     * Last banner response with code 200; bner is its list of entries.
     */
    private BannerData data;
    /**
     * Last parsed answer of each section request. onClick reads these fields and skips a click
     * while a field is still null or its list is too short.
     */
    private RankDayData rankDayData;
    private RankDayData rankWeekData;
    private RankDayData rankTrailerData;
    private RankDayData rankNewData;
    private CosActivityData cosActivityData;
    private CosCircleData cosCircleData;
    private CosAdapter adapter;

    /**
     * Banner entries. This stays null until the first banner answer with code 200, and the banner
     * Handler does nothing while it is null.
     */
    private List<BannerData.DataBean> bner;

    private ScrollView sv_content;

    /**
     * One ImageView per banner entry, built in initViewPager and handed out by CosPagerAdapter by
     * position.
     */
    private ImageView[] bannerImages;

    private LinearLayout llDotContainer;
    private ViewPager mViewPager;
    private RelativeLayout rlCosRank, rlCosActivity, rlCosFriend, rlCosHot;

    private PtrClassicFrameLayout ptrLayout;

    private FullGridView gvCos;
    private ImageView ivDay1, ivDay2, ivWeek, ivTrailer, ivNew;
    private ImageView ivCosActivity1, ivCosActivity2;
    private ImageView ivCosCircle1, ivCosCircle2, ivCosCircle3, ivCosCircle4;
    private TextView tvCosCircle1, tvCosCircle2, tvCosCircle3, tvCosCircle4;

    /**
     * Hot list page sent with the next request. Refresh sets it to 1 and each load-more raises it
     * by one. The callbacks compare it with 1 to decide whether to clear the grid and scroll to
     * the top.
     */
    private int page = 1;

    public static COSFragment newInstance() {
        COSFragment fragrament = new COSFragment();
        return fragrament;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The banner loop re-posts itself; a new view starts it again from its banner request.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Views are found before listeners are set, because initListener calls setOnClickListener on
     * the fields that findView fills. Only the banner is requested here; the other sections come
     * from initData.
     */
    @Override
    public View initView() {

        view = UIUtils.inflateView(R.layout.fragment_home_cos);

        findView();
        initListener();
        getBannerFromServer();

        return view;
    }

    private void findView() {

        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);

        sv_content = (ScrollView) view.findViewById(R.id.sv_content);
        mViewPager = (ViewPager) view.findViewById(R.id.cosViewPager);
        rlCosRank = (RelativeLayout) view.findViewById(R.id.rlCosRank);
        rlCosActivity = (RelativeLayout) view.findViewById(R.id.rlCosActivity);
        rlCosFriend = (RelativeLayout) view.findViewById(R.id.rlCosFriend);
        rlCosHot = (RelativeLayout) view.findViewById(R.id.rlCosHot);

        gvCos = (FullGridView) view.findViewById(R.id.gvCos);
        ivDay1 = (ImageView) view.findViewById(R.id.ivDay1);
        ivDay2 = (ImageView) view.findViewById(R.id.ivDay2);
        ivWeek = (ImageView) view.findViewById(R.id.ivWeek);
        ivTrailer = (ImageView) view.findViewById(R.id.ivTrailer);
        ivNew = (ImageView) view.findViewById(R.id.ivNew);

        ivCosActivity1 = (ImageView) view.findViewById(R.id.ivCosActivity1);
        ivCosActivity2 = (ImageView) view.findViewById(R.id.ivCosActivity2);

        ivCosCircle1 = (ImageView) view.findViewById(R.id.ivCosCircle1);
        ivCosCircle2 = (ImageView) view.findViewById(R.id.ivCosCircle2);
        ivCosCircle3 = (ImageView) view.findViewById(R.id.ivCosCircle3);
        ivCosCircle4 = (ImageView) view.findViewById(R.id.ivCosCircle4);

        tvCosCircle1 = (TextView) view.findViewById(R.id.tvCosCircle1);
        tvCosCircle2 = (TextView) view.findViewById(R.id.tvCosCircle2);
        tvCosCircle3 = (TextView) view.findViewById(R.id.tvCosCircle3);
        tvCosCircle4 = (TextView) view.findViewById(R.id.tvCosCircle4);

        // Header and footer use the same refresher view type, so pulling down and pulling up look
        // alike; MyPtrHandler is added as a UI handler on the layout.
        ptrLayout.setHeaderView(new MyPtrRefresher(activity));
        ptrLayout.setFooterView(new MyPtrRefresher(activity));
        ptrLayout.addPtrUIHandler(new MyPtrHandler(activity, ptrLayout));

        // PtrDefaultHandler2 lets both ends trigger: pulling the header calls onRefreshBegin and
        // pulling the footer calls onLoadMoreBegin.
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                // After 2000 ms the next page is requested and the footer is closed at once. The
                // new rows appear later, when the response is appended.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        page++;
                        getHotCosFromServer();
                        ptrLayout.refreshComplete();

                    }
                }, 2000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // The grid is cleared and page reset to 1 before initData runs. Both the cached
                // list that initData shows and the fresh first page therefore land in an empty
                // adapter.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        page = 1;
                        adapter.clear();
                        initData();

                        ptrLayout.refreshComplete();

                    }
                }, 2000);

            }
        });

        // The adapter starts with an empty list; the hot requests append to it later.
        adapter = new CosAdapter();
        gvCos.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Position i indexes the adapter's list directly, so a click opens the product of the row
        // as it is shown.
        gvCos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                RankDayData.DataBean bean = (RankDayData.DataBean) adapter.getItem(i);
                Intent intent = new Intent(activity, WebDetailActivity.class);
                intent.putExtra("id", bean.product_id);
                startActivity(intent);

            }
        });
    }

    private void initListener() {

        rlCosRank.setOnClickListener(this);
        rlCosActivity.setOnClickListener(this);
        rlCosFriend.setOnClickListener(this);
        rlCosHot.setOnClickListener(this);

        ivDay1.setOnClickListener(this);
        ivDay2.setOnClickListener(this);
        ivWeek.setOnClickListener(this);
        ivTrailer.setOnClickListener(this);
        ivNew.setOnClickListener(this);

        ivCosActivity1.setOnClickListener(this);
        ivCosActivity2.setOnClickListener(this);

        ivCosCircle1.setOnClickListener(this);
        ivCosCircle2.setOnClickListener(this);
        ivCosCircle3.setOnClickListener(this);
        ivCosCircle4.setOnClickListener(this);
    }


    /**
     * Requests every section except the banner. The answers can arrive in any order, and each one
     * fills only its own views. The refresh handler also calls this method.
     */
    @Override
    public void initData() {

        getRankDayFromServer();
        getRankWeekFromServer();
        getRankTrailerFromServer();
        getRankNewFromServer();
        getCosActivityFromServer();
        getCosCircleFromServer();

        // A cached hot list is shown at once, before the network request. A first page from the
        // network then replaces it (getHotCosFromServer clears the list for page 1).
        String cache = CacheUtils.getCache(activity, "https://api.app.example/order/hot");
        if (cache != null) {

            parseHotCosJson(cache);
        }

        getHotCosFromServer();
    }

    private void getBannerFromServer() {

        // Banner request for type 1; a failed request only shows a toast.
        OkHttpUtils
                        .get()
                        .url("https://api.app.example/index/banner")
                        .addParams("type", "1")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                UIUtils.toastError();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // A callback can arrive after the fragment has left its activity.
                                // Returning here keeps the parse from touching views in that case.
                                if (getActivity() == null) return;

                                Log.e("轮播图..........", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Only code 200 parses the body. Any other code leaves the
                                    // banner empty, and text that is not JSON prints its
                                    // exception.
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {

                                        Gson gson = new Gson();
                                        data = gson.fromJson(response, BannerData.class);
                                        // bner must be set before initViewPager, which sizes both
                                        // the dots and the images from it.
                                        bner = data.data;

                                        initViewPager();
                                    }

                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Needs bner set and the view inflated. Builds one dot and one image per entry in matching
     * order, attaches the adapter, adds the page listener and starts the 3000 ms loop.
     */
    private void initViewPager() {

        llDotContainer = (LinearLayout) view.findViewById(R.id.llDotContainer);

        // 初始化ViewPager的圆点
        for (int i = 0; i < bner.size(); i++) {

            // Dot i stands for page i. The first dot starts selected because the pager opens on
            // page 0.
            ImageView ivDot = new ImageView(activity);
            if (i == 0) {
                ivDot.setImageResource(R.drawable.shape_dot);
            } else {
                ivDot.setImageResource(R.drawable.shape_dotnor);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 5 dp right margin spaces the dots in the row.
            layoutParams.rightMargin = UIUtils.dip2px(5);
            ivDot.setLayoutParams(layoutParams);
            llDotContainer.addView(ivDot);
        }

        /* 初始化ViewPagerImage的资源 */
        bannerImages = new ImageView[bner.size()];
        for (int i = 0; i < bner.size(); i++) {

            bannerImages[i] = new ImageView(getActivity());
            bannerImages[i].setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            bannerImages[i].setScaleType(ImageView.ScaleType.FIT_XY);

            // Images load into views that are not yet in the pager. Memory caching is off and the
            // disk cache is on, and img_order replaces a failed load.
            Glide.with(activity)
                            .load(bner.get(i).image)
                            .error(R.drawable.img_order)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(bannerImages[i]);

            // Copied into a final local so each click listener keeps its own entry.
            final BannerData.DataBean dataBean = bner.get(i);
            bannerImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The entry's type picks the screen, and its url is passed as the "id" extra
                    // in every case. C and H open the same detail page, S opens the video screen,
                    // Y the photography order screen and T the recommend page with title 活动. Any
                    // other type does nothing.
                    String type = dataBean.type;
                    if ("C".equals(type)) {

                        Intent intentC = new Intent(activity, WebDetailActivity.class);
                        intentC.putExtra("id", dataBean.url);
                        startActivity(intentC);

                    } else if ("H".equals(type)) {

                        Intent intentH = new Intent(activity, WebDetailActivity.class);
                        intentH.putExtra("id", dataBean.url);
                        startActivity(intentH);

                    } else if ("S".equals(type)) {

                        Intent intentS = new Intent(activity, VideoActivity_WB.class);
                        intentS.putExtra("id", dataBean.url);
                        startActivity(intentS);

                    } else if ("Y".equals(type)) {

                        Intent intentY = new Intent(activity, PhotographyOrderActivity.class);
                        intentY.putExtra("id", dataBean.url);
                        startActivity(intentY);

                    } else if ("T".equals(type)) {

                        Intent intentT = new Intent(activity, WebRecommend.class);
                        intentT.putExtra("id", dataBean.url);
                        intentT.putExtra("title", "活动");
                        startActivity(intentT);

                    }
                }
            });
        }

        mViewPager.setAdapter(new CosPagerAdapter());
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        // 自动轮循
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Serves the prebuilt bannerImages by position. instantiateItem adds the same view each time,
     * so destroyItem must remove it from the container before it can be added again.
     */
    private class CosPagerAdapter extends PagerAdapter {

        // 决定要显示多少个条目
        @Override
        public int getCount() {

            return bannerImages.length;
        }

        // 用来判断返回的对象和滑动的对象是否是同一个
        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page view itself, so object identity is the test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(bannerImages[position]);

            return bannerImages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        // Only the dot at position is marked selected. This relies on the dot count equaling the
        // page count, which initViewPager guarantees by building both from bner.
        @Override public void onPageSelected(int position) {

            // 更改圆点指示位置
            int childCount = llDotContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {

                ImageView childView = (ImageView) llDotContainer.getChildAt(i);
                if (i == position) {
                    childView.setImageResource(R.drawable.shape_dot);
                } else {
                    childView.setImageResource(R.drawable.shape_dotnor);
                }
            }
        }

        @Override public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Scrolls the outer ScrollView back to the top for any message; parseHotCosJson posts one
     * after a first page.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sv_content.scrollTo(0, 0);
        }
    };

    // 处理轮播图的handler
    private Handler mHandler = new Handler() {

        // Each tick moves one page forward and schedules the next in 3000 ms, wrapping after the
        // last page. With 3 banners, item 2 gives nextPage 3, which is past index 2, so it goes
        // back to 0. A manual swipe does not reset the timer. While bner is null the message is
        // dropped and no next tick is scheduled, so the loop stops.
        public void handleMessage(android.os.Message msg) {

            // 页面跳转-——》showNextPage
            if (bner != null) {

                int currentItem = mViewPager.getCurrentItem();
                int nextPage = currentItem + 1;
                if (nextPage > bner.size() - 1) {
                    nextPage = 0;
                }
                mViewPager.setCurrentItem(nextPage);
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        };
    };

    /**
     * Day ranking, requested with data=cosday; its first two entries fill ivDay1 and ivDay2.
     */
    private void getRankDayFromServer() {

        OkHttpUtils.get().url("https://api.app.example/order/get").addParams("data", "cosday").build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {

                UIUtils.toastError();
            }

            @Override public void onResponse(String response, int id) {
                if (getActivity() == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {

                        parseRankDayJson(response);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Keeps the answer for onClick, then loads entry 0 into ivDay1 and entry 1 into ivDay2 with
     * rounded corners. Entries past index 1 are ignored, and a list of one leaves ivDay2
     * unchanged.
     */
    private void parseRankDayJson(String response) {

        Gson gson = new Gson();
        rankDayData = gson.fromJson(response, RankDayData.class);

        for (int i = 0; i < rankDayData.data.size(); i++) {

            if (i == 0) {

                Glide.with(activity)
                                .load(rankDayData.data.get(i).side_image)
                                .transform(new GlideRoundTransform(activity))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivDay1);
            } else if (i == 1) {

                Glide.with(activity)
                                .load(rankDayData.data.get(i).side_image)
                                .transform(new GlideRoundTransform(activity))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivDay2);
            }

        }
    }

    /**
     * Weekly ranking, requested with data=cosweek; it uses the same code-200 check as the day
     * ranking.
     */
    private void getRankWeekFromServer() {

        OkHttpUtils.get().url("https://api.app.example/order/get").addParams("data", "cosweek").build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {

                UIUtils.toastError();
            }

            @Override public void onResponse(String response, int id) {
                if (getActivity() == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");

                    if (code == 200) {

                        parseRankWeekJson(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void parseRankWeekJson(String response) {

        Gson gson = new Gson();
        rankWeekData = gson.fromJson(response, RankDayData.class);

        // Entry 0 is shown in ivWeek; an empty "cosweek" list shows nothing.
        if (rankWeekData.data.isEmpty()) return;
        Glide.with(activity)
                        .load(rankWeekData.data.get(0).side_image)
                        .transform(new GlideRoundTransform(activity))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivWeek);

    }

    /**
     * Requested with data=cosforesee; the first entry fills ivTrailer.
     */
    private void getRankTrailerFromServer() {

        OkHttpUtils.get().url("https://api.app.example/order/get").addParams("data", "cosforesee").build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {

                UIUtils.toastError();
            }

            @Override public void onResponse(String response, int id) {
                if (getActivity() == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");

                    if (code == 200) {

                        parseRankTrailerJson(response);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void parseRankTrailerJson(String response) {

        Gson gson = new Gson();
        rankTrailerData = gson.fromJson(response, RankDayData.class);

        // Entry 0 is shown in ivTrailer; an empty "cosforesee" list shows nothing.
        if (rankTrailerData.data.isEmpty()) return;
        Glide.with(activity)
                        .load(rankTrailerData.data.get(0).side_image)
                        .transform(new GlideRoundTransform(activity))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivTrailer);
    }

    /**
     * Requested with data=cosnewpeople; the first entry fills ivNew.
     */
    private void getRankNewFromServer() {

        OkHttpUtils.get().url("https://api.app.example/order/get").addParams("data", "cosnewpeople").build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {

                UIUtils.toastError();
            }

            @Override public void onResponse(String response, int id) {
                if (getActivity() == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");

                    if (code == 200) {

                        parseRankNewJson(response);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void parseRankNewJson(String response) {

        Gson gson = new Gson();
        rankNewData = gson.fromJson(response, RankDayData.class);

        // Entry 0 is shown in ivNew; an empty "cosnewpeople" list shows nothing.
        if (rankNewData.data.isEmpty()) return;
        Glide.with(activity)
                        .load(rankNewData.data.get(0).side_image)
                        .transform(new GlideRoundTransform(activity))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivNew);
    }

    /**
     * Activities for type 1; entries 0 and 1 fill the two activity images.
     */
    private void getCosActivityFromServer() {

        OkHttpUtils.get().url("https://api.app.example/index/activity").addParams("type", "1").build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {

                UIUtils.toastError();
            }

            @Override public void onResponse(String response, int id) {
                if (getActivity() == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");

                    if (code == 200) {

                        parseCosActivityJson(response);

                    }
                } catch (JSONException e) {

                }

            }
        });
    }

    /**
     * Entry 0 goes into ivCosActivity1 and entry 1 into ivCosActivity2. Only the second load has
     * the img_order error drawable, and entries beyond index 1 are ignored.
     */
    private void parseCosActivityJson(String response) {

        Gson gson = new Gson();
        cosActivityData = gson.fromJson(response, CosActivityData.class);
        for (int i = 0; i < cosActivityData.data.size(); i++) {

            if (i == 0) {

                Glide.with(activity)
                                .load(cosActivityData.data.get(0).image)
                                .transform(new GlideRoundTransform(activity))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivCosActivity1);
            } else if (i == 1) {

                Glide.with(activity)
                                .load(cosActivityData.data.get(1).image)
                                .transform(new GlideRoundTransform(activity))
                                .error(R.drawable.img_order)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivCosActivity2);
            }
        }
    }

    /**
     * Circles for type 1; up to four of them fill the image and name tiles.
     */
    private void getCosCircleFromServer() {

        OkHttpUtils.get().url("https://api.app.example/index/circle").addParams("type", "1").build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {

                UIUtils.toastError();
            }

            @Override public void onResponse(String response, int id) {
                if (getActivity() == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");

                    if (code == 200) {

                        parseCosCircleJson(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * For j from 0 to 3, entry j goes into ivCosCircle(j+1) and its name into the matching
     * TextView. With 2 entries, tiles 3 and 4 keep their earlier content.
     */
    private void parseCosCircleJson(String response) {

        Gson gson = new Gson();
        cosCircleData = gson.fromJson(response, CosCircleData.class);

        for (int j = 0; j < cosCircleData.data.size(); j++) {

            if (j == 0) {

                Glide.with(activity)
                                .load(cosCircleData.data.get(j).image)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivCosCircle1);
                tvCosCircle1.setText(cosCircleData.data.get(0).name);
            } else if (j == 1) {

                Glide.with(activity)
                                .load(cosCircleData.data.get(j).image)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivCosCircle2);
                tvCosCircle2.setText(cosCircleData.data.get(1).name);
            } else if (j == 2) {

                Glide.with(activity)
                                .load(cosCircleData.data.get(j).image)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivCosCircle3);
                tvCosCircle3.setText(cosCircleData.data.get(2).name);
            } else if (j == 3) {

                Glide.with(activity)
                                .load(cosCircleData.data.get(j).image)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivCosCircle4);
                tvCosCircle4.setText(cosCircleData.data.get(3).name);
            }

        }
    }

    /**
     * Requests 20 hot entries of classify 1 for the current page. The page number is read when the
     * request is built, but the callback reads page again when the answer arrives.
     */
    private void getHotCosFromServer() {

        OkHttpUtils
                        .get()
                        .url("https://api.app.example/order/hot")
                        .addParams("classify", "1")
                        .addParams("pagesize", "20")
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                UIUtils.toastError();
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");

                                    if (code == 200) {

                                        // Each successful page overwrites the cache under the URL
                                        // key. initData therefore shows the most recent page
                                        // fetched, whatever its number was.
                                        CacheUtils.setCache(activity, response, "https://api.app.example/order/hot");

                                        // Page 1 replaces the list and later pages append to it:
                                        // after pages 1 and 2 the grid holds up to 40 entries.
                                        if (page == 1) adapter.clear();
                                        parseHotCosJson(response);

                                    }
                                } catch (JSONException e) {
                                }
                            }
                        });
    }

    /**
     * Appends the parsed data list when it is not null. This serves both the cached text in
     * initData and the network answers.
     */
    private void parseHotCosJson(String response) {

        Gson gsonHot = new Gson();
        if (gsonHot.fromJson(response, RankDayData.class).data != null) {

            adapter.append(gsonHot.fromJson(response, RankDayData.class).data);
        }

        // Only a first page sends the scroll view back to the top, 300 ms later; a load-more keeps
        // the current scroll position.
        if (page == 1) {

            autoScrollHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * Grid adapter over hotDatas. clear and append are the only writers, and each calls
     * notifyDataSetChanged so the grid redraws.
     */
    private class CosAdapter extends BaseAdapter {

        private List<RankDayData.DataBean> hotDatas = new ArrayList<RankDayData.DataBean>();

        public void clear() {

            hotDatas.clear();
            notifyDataSetChanged();
        }

        public void append(List<RankDayData.DataBean> more) {

            hotDatas.addAll(more);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return hotDatas.size();
        }

        @Override
        public Object getItem(int i) {

            return hotDatas.get(i);
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        /**
         * Inflates a new row and binds a new CosHolder on every call without using convertView, so
         * each row is built fresh from its bean.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            View view = UIUtils.inflateView(R.layout.item_grid_cos);
            final CosHolder holder = new CosHolder(view);

            final RankDayData.DataBean bean = hotDatas.get(i);
            if (bean != null) {

                // The avatar comes from icon and the picture from side_image, each with memory
                // caching off and the disk cache on.
                Glide.with(activity)
                                .load(bean.icon)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.ivLogo);
                Glide.with(activity)
                                .load(bean.side_image)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.ivImage);
                holder.tvName.setText(bean.nickname);
                holder.tvLikeNum.setText(bean.praise_number);

                // Posts the like toggle for this row's product_id. Errors are ignored, and the row
                // changes only when an answer arrives.
                holder.llLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OkHttpUtils
                                .post()
                                .url("https://api.app.example/product/praise")
                                .addParams("ProductForm[id]", bean.product_id)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // The count starts from the text on screen, not from
                                        // bean.praise_number, so taps build on the last shown
                                        // value. For example, "12" becomes 13 when liked and 12
                                        // again when unliked. A rebuilt row shows praise_number
                                        // again.
                                        int dianZanCount = Utils.getIntFromStr(holder.tvLikeNum.getText().toString());
                                        // State 1 in the answer means the product is now liked.
                                        boolean unliked = new Gson().fromJson(response, MyLike.class).getData().getState() != 1;

                                        // Now unliked goes down by one with the plain icon, now liked goes up
                                        // by one with the clicked icon.
                                        if (unliked) {
                                            holder.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
                                            dianZanCount--;
                                            holder.tvLikeNum.setText(dianZanCount + "");
                                        } else {
                                            holder.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_clicked));
                                            dianZanCount++;
                                            holder.tvLikeNum.setText(dianZanCount + "");
                                        }
                                    }
                                });
                    }
                });

            }

            return view;
        }
    }

    /**
     * Dispatches by view id. rlCosRank and rlCosHot both open the ranking screen, and rlCosFriend
     * opens the circle list with title Cos圈子 and type 1.
     */
    @Override
    public void onClick(View view) {

        // The image cases index the list filled by the matching parse method. A click before that
        // response has arrived with enough entries (at least 4 for ivCosCircle4) does nothing.
        switch (view.getId()) {

            case R.id.rlCosRank:

                Intent intentRank = new Intent(activity, CosRankActivity.class);
                startActivity(intentRank);
                break;

            case R.id.ivDay1:

                if (rankDayData == null || rankDayData.data.size() < 1) break;
                Intent intentDay1 = new Intent(activity, WebDetailActivity.class);
                intentDay1.putExtra("id", rankDayData.data.get(0).product_id);
                startActivity(intentDay1);
                break;

            case R.id.ivDay2:

                if (rankDayData == null || rankDayData.data.size() < 2) break;
                Intent intentDay2 = new Intent(activity, WebDetailActivity.class);
                intentDay2.putExtra("id", rankDayData.data.get(1).product_id);
                startActivity(intentDay2);
                break;

            case R.id.ivWeek:

                if (rankWeekData == null || rankWeekData.data.size() < 1) break;
                Intent intentWeek = new Intent(activity, WebDetailActivity.class);
                intentWeek.putExtra("id", rankWeekData.data.get(0).product_id);
                startActivity(intentWeek);
                break;

            case R.id.ivTrailer:

                if (rankTrailerData == null || rankTrailerData.data.size() < 1) break;
                Intent intentTrailer = new Intent(activity, WebDetailActivity.class);
                intentTrailer.putExtra("id", rankTrailerData.data.get(0).product_id);
                startActivity(intentTrailer);
                break;

            case R.id.ivNew:

                if (rankNewData == null || rankNewData.data.size() < 1) break;
                Intent intentNew = new Intent(activity, WebDetailActivity.class);
                intentNew.putExtra("id", rankNewData.data.get(0).product_id);
                startActivity(intentNew);
                break;

            case R.id.rlCosActivity:

                Intent intentCosActivity = new Intent(activity, CosActivityActivity.class);
                startActivity(intentCosActivity);
                break;

            // Activity images open the activity web page, passing the entry's url as the id extra.
            case R.id.ivCosActivity1:

                if (cosActivityData == null || cosActivityData.data.size() < 1) break;
                Intent intentActivity1 = new Intent(activity, WebActivityActivity.class);
                intentActivity1.putExtra("id", cosActivityData.data.get(0).url);
                startActivity(intentActivity1);
                break;

            case R.id.ivCosActivity2:

                if (cosActivityData == null || cosActivityData.data.size() < 2) break;
                Intent intentActivity2 = new Intent(activity, WebActivityActivity.class);
                intentActivity2.putExtra("id", cosActivityData.data.get(1).url);
                startActivity(intentActivity2);
                break;

            case R.id.rlCosFriend:

                Intent intentCosFriend = new Intent(activity, CosFriendActivity.class);
                intentCosFriend.putExtra("title", "Cos圈子");
                intentCosFriend.putExtra("type", "1");
                startActivity(intentCosFriend);
                break;

            // Circle tiles pass the entry's label_id to the circle detail screen.
            case R.id.ivCosCircle1:

                if (cosCircleData == null || cosCircleData.data.size() < 1) break;
                Intent intent1 = new Intent(activity, CosFriendDetailActivity.class);
                intent1.putExtra("id", cosCircleData.data.get(0).label_id);
                startActivity(intent1);
                break;

            case R.id.ivCosCircle2:

                if (cosCircleData == null || cosCircleData.data.size() < 2) break;
                Intent intent2 = new Intent(activity, CosFriendDetailActivity.class);
                intent2.putExtra("id", cosCircleData.data.get(1).label_id);
                startActivity(intent2);
                break;

            case R.id.ivCosCircle3:

                if (cosCircleData == null || cosCircleData.data.size() < 3) break;
                Intent intent3 = new Intent(activity, CosFriendDetailActivity.class);
                intent3.putExtra("id", cosCircleData.data.get(2).label_id);
                startActivity(intent3);
                break;

            case R.id.ivCosCircle4:

                if (cosCircleData == null || cosCircleData.data.size() < 4) break;
                Intent intent4 = new Intent(activity, CosFriendDetailActivity.class);
                intent4.putExtra("id", cosCircleData.data.get(3).label_id);
                startActivity(intent4);
                break;

            case R.id.rlCosHot:

                Intent intentHot = new Intent(activity, CosRankActivity.class);
                startActivity(intentHot);
                break;

        }
    }

    /**
     * Row views that ButterKnife binds by id; the constructor must get a view inflated from
     * item_grid_cos for every field to be found.
     */
    static class CosHolder {

        @BindView(R.id.ivLogo)
        CircleImageView ivLogo;
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivLike)
        ImageView ivLike;
        @BindView(R.id.tvLikeNum)
        TextView tvLikeNum;
        @BindView(R.id.llLike)
        LinearLayout llLike;

        CosHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }
}
