/*
 * Builds a home tab of drawing content from eight HTTP GETs: a rotating banner, five rank
 * thumbnails, two activity images, four circle tiles and a paged grid of hot works. initView
 * inflates the layout, binds views and listeners, and requests only the banner. initData overrides
 * BaseFragment, is also run by pull-down refresh, and sends the other seven requests. Each
 * response is parsed with Gson into a field that later clicks read to build intents. The page
 * field is shared: pull-up increments it to append the next hot page to DrawAdapter, and pull-down
 * clears the adapter and resets it to 1. Two main-thread Handlers drive timing: mHandler advances
 * the banner every 3 s, and autoScrollHandler returns the scroll view to the top after the first
 * hot page.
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
import android.widget.GridView;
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
import com.solbenex.dimension.activity.home_activity.CosFriendActivity;
import com.solbenex.dimension.activity.home_activity.DrawActivityActivity;
import com.solbenex.dimension.activity.home_activity.DrawRankActivity;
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

/**
 * Implements View.OnClickListener itself so that the fifteen views registered in initListener
 * share the single switch in onClick, keyed by view id.
 */
public class DrawFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlDrawRank;
    private RelativeLayout rlDrawActivity;
    private RelativeLayout rlDrawFriend;
    private RelativeLayout rlDrawHot;
    private ImageView ivDay1;
    private ImageView ivDay2;
    private ImageView ivWeek;
    private ImageView ivTrailer;
    private ImageView ivNew;
    private ImageView ivDrawActivity1;
    private ImageView ivDrawActivity2;
    private ImageView ivDrawCircle1;
    private ImageView ivDrawCircle2;
    private ImageView ivDrawCircle3;
    private ImageView ivDrawCircle4;
    private TextView tvDrawCircle1;
    private TextView tvDrawCircle2;
    private TextView tvDrawCircle3;
    private TextView tvDrawCircle4;
    private GridView gvDraw;
    private ViewPager mViewPager;
    /**
     * Banner entries from the last successful banner response. It stays null until then, and
     * mHandler checks for null before paging.
     */
    private List<BannerData.DataBean> bner;
    /**
     * One ImageView per banner entry, in the same order as bner. CosPagerAdapter hands these views
     * out directly, so its page count is this array's length.
     */
    private ImageView[] bannerImages;
    private LinearLayout llDotContainer;
    private PtrClassicFrameLayout ptrLayout;
    private ScrollView sv_content;
    /**
     * One-based page number sent with every hot request. Pull-up increments it before requesting,
     * and pull-down sets it back to 1; parseHotDrawJson reads it to decide whether to scroll to
     * the top.
     */
    private int page = 1;
    /**
     * Root of the inflated layout. findView and initViewPager look up every child view through it,
     * so it must be assigned first.
     */
    private View view;
    /**
     * The rank, activity and circle fields hold the last parsed response of each section, so
     * onClick can read the id or url behind the picture that is shown. Each stays null until its
     * request returns code 200.
     */
    private RankDayData rankDayData;
    private BannerData data;
    private RankDayData rankWeekData;
    private RankDayData rankTrailerData;
    private RankDayData rankNewData;
    private CosActivityData cosActivityData;
    private CosCircleData cosCircleData;
    /**
     * Holds only the newest hot page. The grid's accumulated list lives inside DrawAdapter.
     */
    private RankDayData hotDrawData;
    /**
     * Created in findView before any refresh callback or hot response can reach it. Both of those
     * paths call clear or append on it.
     */
    private DrawAdapter drawAdapter;

    public static DrawFragment newInstance() {
        DrawFragment drawFragment = new DrawFragment();
        return drawFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        // Everything later found by id is searched under this root, so it is assigned before
        // findView and initViewPager run.
        view = UIUtils.inflateView(R.layout.fragment_home_draw);
        // Order matters: findView assigns the view fields and drawAdapter, initListener then
        // registers on those fields, and the banner request runs last. Its callback needs
        // mViewPager to be bound already.
        findView();
        initListener();
        getBannerFromServer();
        return view;
    }


    /**
     * Besides binding views, configures pull-to-refresh in both directions and creates the grid
     * adapter. This must run before initListener and before any data arrives.
     */
    private void findView() {
        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        sv_content = (ScrollView)view.findViewById(R.id.sv_content);
        mViewPager = (ViewPager) view.findViewById(R.id.cosViewPager);
        rlDrawRank = (RelativeLayout) view.findViewById(R.id.rlDrawRank);
        rlDrawActivity = (RelativeLayout) view.findViewById(R.id.rlDrawActivity);
        rlDrawFriend = (RelativeLayout) view.findViewById(R.id.rlDrawFriend);
        rlDrawHot = (RelativeLayout) view.findViewById(R.id.rlDrawHot);
        gvDraw = (FullGridView) view.findViewById(R.id.gvDraw);
        ivDay1 = (ImageView) view.findViewById(R.id.ivDay1);
        ivDay2 = (ImageView) view.findViewById(R.id.ivDay2);
        ivWeek = (ImageView) view.findViewById(R.id.ivWeek);
        ivTrailer = (ImageView) view.findViewById(R.id.ivTrailer);
        ivNew = (ImageView) view.findViewById(R.id.ivNew);
        ivDrawActivity1 = (ImageView) view.findViewById(R.id.drawActivity1);
        ivDrawActivity2 = (ImageView) view.findViewById(R.id.drawActivity2);
        ivDrawCircle1 = (ImageView) view.findViewById(R.id.ivDrawCircle1);
        ivDrawCircle2 = (ImageView) view.findViewById(R.id.ivDrawCircle2);
        ivDrawCircle3 = (ImageView) view.findViewById(R.id.ivDrawCircle3);
        ivDrawCircle4 = (ImageView) view.findViewById(R.id.ivDrawCircle4);
        tvDrawCircle1 = (TextView) view.findViewById(R.id.tvDrawCircle1);
        tvDrawCircle2 = (TextView) view.findViewById(R.id.tvDrawCircle2);
        tvDrawCircle3 = (TextView) view.findViewById(R.id.tvDrawCircle3);
        tvDrawCircle4 = (TextView) view.findViewById(R.id.tvDrawCircle4);
        //设置刷新样式
        ptrLayout.setHeaderView(new MyPtrRefresher(activity));
        ptrLayout.setFooterView(new MyPtrRefresher(activity));
        // MyPtrHandler is given ptrLayout itself, alongside the MyPtrRefresher header and footer
        // views.
        ptrLayout.addPtrUIHandler(new MyPtrHandler(activity, ptrLayout));

        //设置刷新监听(上拉加载，下拉刷新)
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request so that the request asks for the
                        // following page. For example, after the first load page is 1, so the
                        // first pull-up requests page 2 and its items are appended after page 1's.
                        page++;
                        getHotDrawFromServer();
                        ptrLayout.refreshComplete();
                    }
                }, 2000);

            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The grid is emptied and page reset before initData, so the returning
                        // page 1 replaces the old list instead of following it. That page-1 answer
                        // also triggers the scroll to top. The banner is not requested again here.
                        drawAdapter.clear();
                        page = 1;
                        initData();
                        ptrLayout.refreshComplete();
                    }
                }, 2000);

            }
        });
        drawAdapter = new DrawAdapter();
        gvDraw.setAdapter(drawAdapter);
        gvDraw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes DrawAdapter's own list, so the item matches the tapped row.
                // Its product_id is passed to WebDetailActivity under the key id.
                RankDayData.DataBean dataBean =(RankDayData.DataBean)drawAdapter.getItem(i);
                Intent intent = new Intent(activity,WebDetailActivity.class);
                intent.putExtra("id",dataBean.product_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Routes all fifteen tappable views to this fragment's onClick. The fields must already be
     * bound by findView, or setOnClickListener would be called on null.
     */
    private void initListener() {
        rlDrawRank.setOnClickListener(this);
        rlDrawActivity.setOnClickListener(this);
        rlDrawFriend.setOnClickListener(this);
        rlDrawHot.setOnClickListener(this);
        ivDay1.setOnClickListener(this);
        ivDay2.setOnClickListener(this);
        ivWeek.setOnClickListener(this);
        ivTrailer.setOnClickListener(this);
        ivNew.setOnClickListener(this);
        ivDrawActivity1.setOnClickListener(this);
        ivDrawActivity2.setOnClickListener(this);
        ivDrawCircle1.setOnClickListener(this);
        ivDrawCircle2.setOnClickListener(this);
        ivDrawCircle3.setOnClickListener(this);
        ivDrawCircle4.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getRankDayFromServer();
        getRankWeekFromServer();
        getRankTrailerFromServer();
        getRankNewFromServer();
        getDrawActivityFromServer();
        getDrawCircleFromServer();
        getHotDrawFromServer();


    }

    /**
     * Requests the banner list with type=2. A network error shows a toast; a response with any
     * code other than 200, or an unparsable body, leaves the banner empty. In those cases
     * initViewPager is never called, so the rotation handler is never started.
     */
    private void getBannerFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/index/banner")
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // getActivity() is null once the fragment has left its activity. The late
                        // answer is dropped then, because initViewPager creates views with the
                        // activity.
                        if (getActivity() == null) return;
                        try {
                            // The body is read twice: once as a JSONObject just to check code,
                            // then by Gson as a whole into BannerData.
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                data = gson.fromJson(response, BannerData.class);
                                bner = data.data;
                                //------------------给ViewPager添加适配器操作------------------
                                initViewPager();


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds exactly bner.size() dots and bner.size() pager images, so the indicator and the pager
     * always have the same count. It then attaches the adapter and starts the 3-second rotation.
     * With an empty list no dot or image is made, and the adapter reports 0 pages.
     */
    private void initViewPager() {
        llDotContainer = (LinearLayout) view.findViewById(R.id.llDotContainer);
        for (int i = 0; i < bner.size(); i++) {
            ImageView ivDot = new ImageView(activity);
            // Dot 0 starts highlighted because the pager opens on page 0. After that,
            // onPageSelected keeps the dots in step.
            if (i == 0) {
                ivDot.setImageResource(R.drawable.shape_dot);
            } else {
                ivDot.setImageResource(R.drawable.shape_dotnor);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 5 dp gap, converted to pixels, follows each dot.
            layoutParams.rightMargin = UIUtils.dip2px(5);
            ivDot.setLayoutParams(layoutParams);

            llDotContainer.addView(ivDot);
        }

        // Sized from the same list as the dots, so index i here and dot i describe the same banner
        // entry.
        bannerImages = new ImageView[bner.size()];

        for (int i = 0; i < bner.size(); i++) {
            bannerImages[i] = new ImageView(getActivity());
            bannerImages[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bannerImages[i].setScaleType(ImageView.ScaleType.FIT_XY);

            // skipMemoryCache combined with DiskCacheStrategy.ALL makes every load bypass Glide's
            // memory cache and come from the disk cache or the network. The error drawable
            // replaces a failed load.
            Glide.with(activity)
                    .load(bner.get(i).image)
                    .error(R.drawable.img_order)
                    .skipMemoryCache(true)//跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .centerCrop()
                    .into(bannerImages[i]);
            // Copied into a final local so that each image's listener keeps its own entry rather
            // than reading the loop index later.
            final BannerData.DataBean dataBean = bner.get(i);
            bannerImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type letter selects the screen, and url is always passed under the key
                    // id. C and H both open WebDetailActivity, S opens VideoActivity_WB, Y opens
                    // PhotographyOrderActivity, and T opens WebRecommend with an added title. Any
                    // other value, including null, does nothing, because equals is called on the
                    // constant.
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

        // Attached only now because getCount reads bannerImages.length, which is null before the
        // loop above fills it.
        mViewPager.setAdapter(new CosPagerAdapter());
        //开始广告滚动
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 3000);

        // Registered here because onPageSelected reads llDotContainer, which is assigned only at
        // the top of this method.
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Requests the daily drawing rank with data=drawingday and pagesize=5. parseRankDayJson shows
     * only the first two of those items. A JSONException is swallowed, leaving both images as they
     * were.
     */
    private void getRankDayFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/order/get")
                .addParams("data", "drawingday")
                .addParams("pagesize", "5")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                parseRankDayJson(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Stores the whole result first so onClick can open entries, then walks every item but loads
     * an image only for indices 0 and 1, into ivDay1 and ivDay2. For example, five items give two
     * images and three skipped. One item fills ivDay1 and leaves ivDay2 untouched.
     */
    private void parseRankDayJson(String response) {
        Gson gson = new Gson();
        rankDayData = gson.fromJson(response, RankDayData.class);
        for (int i = 0; i < rankDayData.data.size(); i++) {
            if (i == 0) {
                //日绘图第一名
                Glide.with(activity)
                        .load(rankDayData.data.get(i).side_image)
                        .error(R.drawable.img_order)
                        .transform(new GlideRoundTransform(activity))
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(ivDay1);
            } else if (i == 1) {
                //日绘图第二名
                Glide.with(activity)
                        .load(rankDayData.data.get(i).side_image)
                        .error(R.drawable.img_order)
                        .transform(new GlideRoundTransform(activity))
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(ivDay2);
            }
        }
    }

    /**
     * Same flow as the daily rank, but with data=drawingweek and no pagesize parameter. Only the
     * first item is displayed.
     */
    private void getRankWeekFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/order/get")
                .addParams("data", "drawingweek")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                parseRankWeekJson(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * On an empty list it returns before Glide, leaving ivWeek unchanged. rankWeekData is still
     * set to the empty result, so the size check in onClick makes a tap a no-op. No error drawable
     * is set here, unlike the daily images.
     */
    private void parseRankWeekJson(String response) {
        Gson gson = new Gson();
        rankWeekData = gson.fromJson(response, RankDayData.class);
        if (rankWeekData.data.isEmpty()) return;
        Glide.with(activity)
                .load(rankWeekData.data.get(0).side_image)
                .transform(new GlideRoundTransform(activity))
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .into(ivWeek);
    }

    /**
     * Same request shape as the weekly rank, with data=drawingoriginal. The answer feeds
     * ivTrailer.
     */
    private void getRankTrailerFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/order/get")
                .addParams("data", "drawingoriginal")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                parseRankTrailerJson(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Shows item 0 in ivTrailer. An empty list returns before loading, and the stored empty result
     * makes the matching click do nothing.
     */
    private void parseRankTrailerJson(String response) {
        Gson gson = new Gson();
        rankTrailerData = gson.fromJson(response, RankDayData.class);
        if (rankTrailerData.data.isEmpty()) return;
        Glide.with(activity)
                .load(rankTrailerData.data.get(0).side_image)
                .transform(new GlideRoundTransform(activity))
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .into(ivTrailer);
    }

    /**
     * Same request shape as the weekly rank, with data=drawingnewpeople. The answer feeds ivNew.
     */
    private void getRankNewFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/order/get")
                .addParams("data", "drawingnewpeople")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                parseRankNewJson(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Shows item 0 in ivNew. An empty list returns before loading, with the same effect on onClick
     * as the other single-image ranks.
     */
    private void parseRankNewJson(String response) {
        Gson gson = new Gson();
        rankNewData = gson.fromJson(response, RankDayData.class);
        if (rankNewData.data.isEmpty()) return;
        Glide.with(activity)
                .load(rankNewData.data.get(0).side_image)
                .transform(new GlideRoundTransform(activity))
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .into(ivNew);
    }

    /**
     * Requests the activity list with type=2. Only the first two entries are ever displayed.
     */
    private void getDrawActivityFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/index/activity")
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                parseDrawActivityJson(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Uses the same two-slot pattern as parseRankDayJson: item 0 goes to ivDrawActivity1 and item
     * 1 to ivDrawActivity2, and any others are ignored. onClick later opens the url of the
     * matching item.
     */
    private void parseDrawActivityJson(String response) {
        Gson gson = new Gson();
        cosActivityData = gson.fromJson(response, CosActivityData.class);
        for (int i = 0; i < cosActivityData.data.size(); i++) {
            if (i == 0) {
                Glide.with(activity)
                        .load(cosActivityData.data.get(i).image)
                        .transform(new GlideRoundTransform(activity))
                        .error(R.drawable.img_order)
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(ivDrawActivity1);
            } else if (i == 1) {
                Glide.with(activity)
                        .load(cosActivityData.data.get(i).image)
                        .transform(new GlideRoundTransform(activity))
                        .error(R.drawable.img_order)
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(ivDrawActivity2);
            }
        }
    }

    /**
     * Requests the circle list with type=2. Up to four circles are shown.
     */
    private void getDrawCircleFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/index/circle")
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                parseDrawCircleJson(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Fills up to four tiles, each with an image and a name, from items 0 to 3. Extra items are
     * ignored, and a shorter list leaves the later tiles as they were. getActivity() is safe for
     * Glide here because onResponse checked it for null just before calling this method.
     */
    private void parseDrawCircleJson(String response) {
        Gson gson = new Gson();
        cosCircleData = gson.fromJson(response, CosCircleData.class);
        for (int j = 0; j < cosCircleData.data.size(); j++) {
            if (j == 0) {
                Glide.with(getActivity())
                        .load(cosCircleData.data.get(j).image)
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(ivDrawCircle1);
                tvDrawCircle1.setText(cosCircleData.data.get(j).name);
            } else if (j == 1) {
                Glide.with(getActivity())
                        .load(cosCircleData.data.get(j).image)
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(ivDrawCircle2);
                tvDrawCircle2.setText(cosCircleData.data.get(j).name);
            } else if (j == 2) {
                Glide.with(getActivity())
                        .load(cosCircleData.data.get(j).image)
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(ivDrawCircle3);
                tvDrawCircle3.setText(cosCircleData.data.get(j).name);
            } else if (j == 3) {
                Glide.with(getActivity())
                        .load(cosCircleData.data.get(j).image)
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(ivDrawCircle4);
                tvDrawCircle4.setText(cosCircleData.data.get(j).name);
            }
        }
    }

    /**
     * Requests one page of up to 20 hot items with classify=2. page is read into the parameters
     * when the request is built, so changing page afterwards does not alter a request already
     * sent.
     */
    private void getHotDrawFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/order/hot")
                .addParams("classify", "2")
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
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            Log.e("print关注圈子code=", code + "");
                            if (code == 200) {
                                parseHotDrawJson(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Appends rather than replaces, so pages accumulate in the grid until pull-down clears it.
     * Only for page 1 is a scroll to top posted, 300 ms later via autoScrollHandler. Later pages
     * leave the scroll position where the user put it.
     */
    private void parseHotDrawJson(String response) {
        Gson gson = new Gson();
        hotDrawData = gson.fromJson(response, RankDayData.class);
        // append calls notifyDataSetChanged, so the grid redraws with the combined list.
        drawAdapter.append(hotDrawData.data);
        if (page == 1) {
            autoScrollHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * Only onPageSelected does any work. It highlights the dot whose index equals the new page and
     * clears all the others, which relies on initViewPager making one dot per page.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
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

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Any message, whatever its what value, scrolls sv_content to its top-left corner.
     * parseHotDrawJson is the only sender.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sv_content.scrollTo(0,0);
        }
    };

    @Override
    public void onClick(View view) {
        // Each image opens the entry whose picture the matching parse method put into it. The
        // indices here (0, 1, 2, 3) must stay in step with the index checks there. A tap before
        // that entry has arrived does nothing.
        switch (view.getId()) {
            case R.id.ivDay1:
                // The null check covers a tap before the response arrives; the size check covers a
                // short list. For example, when only one daily item came back, a tap on ivDay2
                // does nothing.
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
            // The rank header and the hot header both open DrawRankActivity with no extras.
            case R.id.rlDrawRank:
                startActivity(new Intent(activity, DrawRankActivity.class));
                break;
            case R.id.rlDrawActivity:
                startActivity(new Intent(activity, DrawActivityActivity.class));
                break;
            case R.id.drawActivity1:
                if (cosActivityData == null || cosActivityData.data.size() < 1) break;
                // Activities open WebActivityActivity, passing the item's url under the key id.
                Intent intentActivity1 = new Intent(activity, WebActivityActivity.class);
                intentActivity1.putExtra("id", cosActivityData.data.get(0).url);
                startActivity(intentActivity1);
                break;
            case R.id.drawActivity2:
                if (cosActivityData == null || cosActivityData.data.size() < 2) break;
                Intent intentActivity2 = new Intent(activity, WebActivityActivity.class);
                intentActivity2.putExtra("id", cosActivityData.data.get(1).url);
                startActivity(intentActivity2);
                break;
            case R.id.rlDrawFriend:
                // Opens the circle list screen with a title extra and type=2. No data from this
                // fragment is needed, so there is no guard.
                Intent intentDrawFriend = new Intent(activity, CosFriendActivity.class);
                intentDrawFriend.putExtra("title", "绘画圈子");
                intentDrawFriend.putExtra("type", "2");
                startActivity(intentDrawFriend);
                break;
            case R.id.ivDrawCircle1:
                if (cosCircleData == null || cosCircleData.data.size() < 1) break;
                // Circle tiles pass label_id, not a url, as the id extra.
                Intent intent1 = new Intent(activity, CosFriendDetailActivity.class);
                intent1.putExtra("id", cosCircleData.data.get(0).label_id);
                startActivity(intent1);
                break;
            case R.id.ivDrawCircle2:
                if (cosCircleData == null || cosCircleData.data.size() < 2) break;
                Intent intent2 = new Intent(activity, CosFriendDetailActivity.class);
                intent2.putExtra("id", cosCircleData.data.get(1).label_id);
                startActivity(intent2);
                break;
            case R.id.ivDrawCircle3:
                if (cosCircleData == null || cosCircleData.data.size() < 3) break;
                Intent intent3 = new Intent(activity, CosFriendDetailActivity.class);
                intent3.putExtra("id", cosCircleData.data.get(2).label_id);
                startActivity(intent3);
                break;
            case R.id.ivDrawCircle4:
                if (cosCircleData == null || cosCircleData.data.size() < 4) break;
                Intent intent4 = new Intent(activity, CosFriendDetailActivity.class);
                intent4.putExtra("id", cosCircleData.data.get(3).label_id);
                startActivity(intent4);
                break;
            case R.id.rlDrawHot:
                startActivity(new Intent(activity, DrawRankActivity.class));
                break;
        }
    }

    /**
     * Returns the prebuilt bannerImages instead of creating views. instantiateItem therefore
     * returns the view itself as the page key, which is what the identity check in
     * isViewFromObject relies on. destroyItem only detaches the view; the same ImageView is added
     * back when that page returns.
     */
    private class CosPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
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

    /**
     * Advances the banner by one page every 3000 ms and wraps from the last page to 0. For
     * example, with 3 entries the pages go 0, 1, 2, 0. It re-posts message 0 itself, so the loop
     * runs until onDestroyView clears it. If bner is null nothing happens and no further message
     * is posted.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (bner != null) {
                int currentItem = mViewPager.getCurrentItem();
                int nextPage = currentItem + 1;
                // The comparison against size - 1 is what produces the wrap: from page 2 of 3,
                // nextPage 3 exceeds 2 and becomes 0.
                if (nextPage > bner.size() - 1) {  //轮播图滑动到最后一页的时候，自动填充第0页
                    nextPage = 0;
                }
                mViewPager.setCurrentItem(nextPage);
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    /**
     * Reads a BannerData.DataBean from the clicked view's tag, so a view using this listener must
     * carry one. It maps type letters like the listeners set in initViewPager, except that T opens
     * WebDetailActivity without a title.
     */
    private View.OnClickListener viewPagerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BannerData.DataBean data = (BannerData.DataBean) v.getTag();
            String type = data.type;
            if ("C".equals(type)) {
                Intent intentC = new Intent(activity, WebDetailActivity.class);
                intentC.putExtra("id", data.url);
                startActivity(intentC);
            } else if ("H".equals(type)) {
                Intent intentH = new Intent(activity, WebDetailActivity.class);
                intentH.putExtra("id", data.url);
                startActivity(intentH);
            } else if ("S".equals(type)) {
                Intent intentS = new Intent(activity, VideoActivity_WB.class);
                intentS.putExtra("id", data.url);
                startActivity(intentS);
            } else if ("Y".equals(type)) {
                Intent intentY = new Intent(activity, PhotographyOrderActivity.class);
                intentY.putExtra("id", data.url);
                startActivity(intentY);
            } else if ("T".equals(type)) {
                Intent intentT = new Intent(activity, WebDetailActivity.class);
                intentT.putExtra("id", data.url);
                startActivity(intentT);
            }
        }
    };

    /**
     * Owns the accumulated hot list. clear and append each call notifyDataSetChanged so the grid
     * redraws. getItem and getView index this same list, so grid positions match the items shown.
     */
    private class DrawAdapter extends BaseAdapter {
        private List<RankDayData.DataBean> hotDrawDatas = new ArrayList<>();

        public void clear() {
            hotDrawDatas.clear();
            notifyDataSetChanged();
        }

        public void append(List<RankDayData.DataBean> more) {
            hotDrawDatas.addAll(more);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return hotDrawDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return hotDrawDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses rows through the DrawHolder kept in the view tag. A recycled row is rebound with
         * the images, texts and a new like listener for its current bean, so nothing from the
         * previous item remains attached.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            DrawHolder finalHolder;
            if (view == null) {
                view = UIUtils.inflateView(R.layout.item_grid_cos);
                finalHolder = new DrawHolder(view);
                view.setTag(finalHolder);
            } else {
                finalHolder = (DrawHolder) view.getTag();
            }
            final RankDayData.DataBean bean = hotDrawDatas.get(i);
            if (bean != null) {
                Glide.with(activity)
                        .load(bean.icon)
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(finalHolder.ivLogo);
                Glide.with(activity)
                        .load(bean.side_image)
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(finalHolder.ivImage);
                finalHolder.tvName.setText(bean.nickname);
                finalHolder.tvLikeNum.setText(bean.praise_number);


                final String praise = bean.praise;
                // bindLikeState is one field shared by every row; while it is true each bind sets the
                // like icon from the data, which a like answer updates.
                if (bindLikeState) {
                    finalHolder.tvLikeNum.setText(bean.praise_number);
                    if (praise.equals("1")) {
                        //已点赞
                        finalHolder.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_clicked));
                    } else {
                        finalHolder.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
                    }
                }
                // The count and praise state are captured at bind time. The click handler computes
                // the new number from these values, not from the text on screen. For example, with
                // praise_number 7 and praise 0, a state 1 answer shows 8 and a state 0 answer
                // shows 7.
                final int dianZanCount = Utils.getIntFromStr(bean.praise_number);

                // Each tap posts the product id to the praise endpoint. The answer's state, not
                // the tap itself, decides whether the row ends up shown as liked. A failed request
                // changes nothing.
                finalHolder.llLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String product_id = bean.product_id;
                        OkHttpUtils
                                .post()
                                .url("https://api.app.example/product/praise")
                                .addParams("ProductForm[id]", product_id)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e("printCos作品点赞", response);
                                        Gson gson = new Gson();
                                        MyLike myLike = gson.fromJson(response, MyLike.class);
                                        // There are four cases. State 1 when already liked keeps
                                        // the count, and state 1 when not liked adds 1. State 0
                                        // when liked subtracts 1, and state 0 when not liked keeps
                                        // the count. The icon always follows the state.
                                        if (myLike.getData().getState() == 1) {
                                            //点赞
                                            if (praise.equals("1")) {
                                                //已经点过赞
                                                int count = dianZanCount;
                                                finalHolder.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_clicked));
                                                finalHolder.tvLikeNum.setText(count + "");
                                            } else {
                                                int count = dianZanCount + 1;
                                                finalHolder.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_clicked));
                                                finalHolder.tvLikeNum.setText(count + "");
                                            }
                                        } else {
                                            //取消点赞
                                            if (praise.equals("1")) {
                                                //已经点过赞
                                                int count = dianZanCount - 1;
                                                finalHolder.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
                                                finalHolder.tvLikeNum.setText(count + "");
                                            } else {
                                                int count = dianZanCount;
                                                finalHolder.ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
                                                finalHolder.tvLikeNum.setText(count + "");
                                            }
                                        }
                                        // Writing the shown count and state back into bean lets a
                                        // later rebind of this row show the same result, for
                                        // example 8 with praise 1. The captured dianZanCount and
                                        // praise stay at their bind-time values until getView runs
                                        // again for this row.
                                        bean.praise_number = finalHolder.tvLikeNum.getText().toString();
                                        bean.praise = myLike.getData().getState() == 1 ? "1" : "0";
                                    }
                                });
                    }
                });
            }
            return view;
        }
    }

    /**
     * ButterKnife fills the six annotated fields from the row once, when the row is first
     * inflated. The holder then travels in the view's tag for reuse.
     */
    static class DrawHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.ivLogo)
        CircleImageView ivLogo;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivLike)
        ImageView ivLike;
        @BindView(R.id.tvLikeNum)
        TextView tvLikeNum;
        @BindView(R.id.llLike)
        LinearLayout llLike;

        DrawHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Starts true and stays true. See the like handling in
     * DrawAdapter.getView.
     */
    boolean bindLikeState = true;

    @Override
    public void onDestroyView() {
        // The banner loop re-posts itself; a new view starts it again from its banner request.
        mHandler.removeCallbacksAndMessages(null);
        // Cleared before the superclass call. The banner request in the next initView restarts the
        // rotation through initViewPager.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Keeps the like icons under bind control for the next use of this object.
        bindLikeState = true;
        super.onDestroy();
    }

}
