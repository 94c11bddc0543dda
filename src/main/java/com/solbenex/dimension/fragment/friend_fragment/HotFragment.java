/*
 * Builds the "hot" friend feed: a ListView whose header holds an auto-rotating banner, four
 * hot-topic links, two activity images and four circle tiles, with paged topic rows below.
 * initView inflates the list and header, starts the header requests and the first page request,
 * and initData loads the banner and wires pull-to-refresh and the list adapter. Every request
 * answers through an OkHttpUtils StringCallback that parses the JSON with Gson only when its
 * "code" is 200, then stores the bean in a field that onClick later reads to build Intents. The
 * banner pages through mHandler, which re-posts itself every 3000 ms until onDestroyView clears
 * it.
 */
package com.solbenex.dimension.fragment.friend_fragment;

import android.content.Intent;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.activity.friend_activity.CosFriendDetailActivity;
import com.solbenex.dimension.activity.friend_activity.HotTopicActivity;
import com.solbenex.dimension.activity.home_activity.CircleActivityActivity;
import com.solbenex.dimension.activity.home_activity.CosFriendActivity;
import com.solbenex.dimension.activity.web_view.WebActivityActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.activity.web_view.WebHotTopicActivity;
import com.solbenex.dimension.activity.web_view.WebRecommend;
import com.solbenex.dimension.bean.bean_zjx.ActBean;
import com.solbenex.dimension.bean.bean_zjx.HotCircleBean;
import com.solbenex.dimension.bean.bean_zjx.HotHuaTiBean;
import com.solbenex.dimension.bean.bean_zjx.HotTopicBean;
import com.solbenex.dimension.bean.mybean.BannerData;
import com.solbenex.dimension.fragment.BaseFragment;
import com.solbenex.dimension.ui.MyPtrHandler;
import com.solbenex.dimension.ui.MyPtrRefresher;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.GlideRoundTransform;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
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
 * Listens to clicks on the header's rows, images and topic texts itself, dispatching them by view
 * id in onClick.
 */
public class HotFragment extends BaseFragment implements View.OnClickListener {
    private View headView;
    private ViewPager viewPager;
    /**
     * Page number sent with each list request; pull-down resets it to 1 and each load-more adds
     * one, so the third page is fetched after two load-mores.
     */
    private int page = 1;
    private PtrClassicFrameLayout ptrLayout;
    private ListView lvFriend;
    private FriendAdapter friendAdapter;
    private TextView tvCircle1;
    private TextView tvCircle2;
    private TextView tvCircle3;
    private TextView tvCircle4;
    private BannerData data;
    /**
     * Banner entries from the last banner response; their count sets both the number of dots and
     * the number of banner pages.
     */
    private List<BannerData.DataBean> bner;
    /**
     * One ImageView per banner entry, built in initViewPager and handed out as pages by
     * HotPagerAdapter.
     */
    private ImageView[] bannerImages;
    private LinearLayout llDotContainer;
    private HotTopicBean hotTopicBean;
    private HotCircleBean hotCircle;
    private ActBean actBean;
    private ImageView iv1_hot_circle;
    private ImageView iv2_hot_circle;
    private ImageView iv3_hot_circle;
    private ImageView iv4_hot_circle;
    private HotHuaTiBean hotHuaTiBean;
    /**
     * Shared Gson instance created in initView and used by the header and list callbacks.
     */
    private Gson gson;

    /**
     * Inflates the fragment layout and adds the header before any adapter is set, then starts the
     * header and first-page requests; gson must exist before those responses are parsed.
     */
    @Override
    public View initView() {
        View view = UIUtils.inflateView(R.layout.fragment_friend_hot);
        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        lvFriend = (ListView) view.findViewById(R.id.lvFriend);
        headView = UIUtils.inflateView(R.layout.item_listfriend_head);
        lvFriend.addHeaderView(headView);
        gson = new Gson();
        initHeadViewData();
        initListview();
        return view;
    }

    /**
     * Sets the pull-to-refresh header and footer, the handler for both gestures, and the list
     * adapter with its row click listener.
     */
    private void refresh() {
        // header
        MyPtrRefresher header = new MyPtrRefresher(activity);
        ptrLayout.setHeaderView(header);
        // footer
        MyPtrRefresher footer = new MyPtrRefresher(activity);
        ptrLayout.setFooterView(footer);

        ptrLayout.addPtrUIHandler(new MyPtrHandler(activity, ptrLayout));

        // PtrDefaultHandler2 handles both pull-down refresh and pull-up load-more on the same
        // layout.
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // After a 2000 ms delay the next page is requested; the indicator is closed right
                // after the request is issued, and the new rows show up when the response arrives.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances the page before the request so the call below asks for the next
                        // page of ten.
                        page++;

                        initListview();
                        ptrLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 下拉刷新加载的数据
                        page = 1;
                        // Empties the rows first so that page 1 replaces the list instead of being
                        // appended below the old rows.
                        friendAdapter.clear();
                        initListview();
                        ptrLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
        // The adapter is created here, so list responses that call friendAdapter.append need
        // refresh to have run by the time they arrive.
        friendAdapter = new FriendAdapter();
        lvFriend.setAdapter(friendAdapter);
        friendAdapter.notifyDataSetChanged();
        lvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the list header has no data item
                if (i < lvFriend.getHeaderViewsCount()) {
                    return;
                }
                // Only one header view is added, so a list position of 1 maps to adapter index 0.
                HotHuaTiBean.DataBean item = (HotHuaTiBean.DataBean) friendAdapter.getItem(i - 1);

                // Opens the topic's web page with its circle id, author nickname and icon as
                // extras.
                Intent intent = new Intent(activity, WebHotTopicActivity.class);
                intent.putExtra("id", item.getCircle_id());
                intent.putExtra("name", item.getNickname());
                intent.putExtra("icon", item.getIcon());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests one page of ten topics at the current page and appends the parsed entries to the
     * adapter, so rows accumulate across load-more calls.
     */
    private void initListview() {
        String url = "https://api.sample-service.example/order/hothuati";
        OkHttpUtils.get().url(url)
                .addParams("pagesize", "10")
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a code of 200 is parsed; any other code leaves the list
                            // unchanged, and a malformed body is only printed.
                            if (jsonObject.getInt("code") == 200) {
                                Log.e("print热门话题List", response);
                                hotHuaTiBean = gson.fromJson(response, HotHuaTiBean.class);
                                // Appending calls notifyDataSetChanged, so the list redraws with
                                // the new rows.
                                friendAdapter.append(hotHuaTiBean.getData());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Starts the banner request and then sets up refresh and the list adapter.
     */
    @Override
    public void initData() {
        //获取banner
        getBannerFromServer();
        refresh();
    }

    /**
     * Fetches the banner entries and builds the pager from them once a response with code 200
     * arrives; a failed request shows an error toast.
     */
    private void getBannerFromServer() {
        String url = "https://api.sample-service.example/index/banner";
        OkHttpUtils.get().url(url).addParams("type", "5").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                // The response can arrive after the fragment has left its activity; returning here
                // keeps the code from building views with no host.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        data = gson.fromJson(response, BannerData.class);
                        // Keeps the entry list in a field because initViewPager and the page
                        // adapter both read it.
                        bner = data.data;
                        initViewPager();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Builds the dot indicators and banner images from bner, attaches the pager adapter and page
     * listener, then starts the auto-rotation timer.
     */
    private void initViewPager() {
        //添加点
        llDotContainer = (LinearLayout) headView.findViewById(R.id.llDotContainer);
        // One dot per banner entry; only the first starts with the selected drawable, matching the
        // pager's first page.
        for (int i = 0; i < bner.size(); i++) {
            ImageView ivDot = new ImageView(activity);
            if (i == 0) {
                ivDot.setImageResource(R.drawable.shape_dot);
            } else {
                ivDot.setImageResource(R.drawable.shape_dotnor);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Five dp of right margin spaces the dots apart.
            params.rightMargin = UIUtils.dip2px(5);
            ivDot.setLayoutParams(params);
            llDotContainer.addView(ivDot);
        }

        // The array is sized to bner, so getCount in HotPagerAdapter returns the number of banner
        // entries.
        bannerImages = new ImageView[bner.size()];
        for (int i = 0; i < bner.size(); i++) {
            bannerImages[i] = new ImageView(getActivity());
            bannerImages[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bannerImages[i].setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads the image skipping the memory cache but caching all sizes on disk, with a
            // placeholder drawable shown on load error.
            Glide.with(activity).load(bner.get(i).image).
                    error(R.drawable.img_order).skipMemoryCache(true).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    centerCrop().into(bannerImages[i]);
            // Each image's listener keeps its own entry, so a click opens the banner that image
            // shows.
            BannerData.DataBean dataBean = bner.get(i);
            bannerImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry's type letter picks the screen: C and H open the web detail page,
                    // S the video screen, Y the photography order screen and T the recommend page;
                    // any other letter does nothing.
                    String type = dataBean.type;
                    if ("C".equals(type)) {
                        //cos             Y摄影 S视频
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
                        // The T branch alone also passes a fixed title extra.
                        Intent intentT = new Intent(activity, WebRecommend.class);
                        intentT.putExtra("id", dataBean.url);
                        intentT.putExtra("title","活动");
                        startActivity(intentT);
                    }

                }
            });
        }

        // The adapter reads bannerImages, so it is set only after every image has been built.
        HotPagerAdapter hotPagerAdapter = new HotPagerAdapter();
        viewPager.setAdapter(hotPagerAdapter);

        // Keeps the dots in step with the pager: the dot at the selected position gets the
        // selected drawable and all others the normal one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Walks every child of the dot container, so the dots must sit at the same indices
                // as the pages.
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
        });

        //开启循环滚动
        mHandler.removeMessages(0);
        // Removing pending what-0 messages first keeps a repeated call from queuing a second timer
        // and paging twice as fast.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Binds the header views, requests hot topics, activity images and hot circles in parallel,
     * and routes every header click to onClick.
     */
    private void initHeadViewData() {
        viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
        RelativeLayout rlHotTopic = (RelativeLayout) headView.findViewById(R.id.rlHotTopic);
        RelativeLayout rlFriendActivity = (RelativeLayout) headView.findViewById(R.id.rlFriendActivity);
        RelativeLayout rlHotFriend = (RelativeLayout) headView.findViewById(R.id.rlHotFriend);
        RelativeLayout rlHotTopic2 = (RelativeLayout) headView.findViewById(R.id.rlHotTopic2);
        ImageView ivActivity1 = (ImageView) headView.findViewById(R.id.iv_activity);
        ImageView ivActivity2 = (ImageView) headView.findViewById(R.id.iv_activity2);
        rlHotTopic.setOnClickListener(this);
        rlHotTopic2.setOnClickListener(this);
        rlHotFriend.setOnClickListener(this);
        rlFriendActivity.setOnClickListener(this);
        //获取热门话题
        TextView tv1 = (TextView) headView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) headView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) headView.findViewById(R.id.tv3);
        TextView tv4 = (TextView) headView.findViewById(R.id.tv4);
        // The response fills tv1 to tv4 from topic entries 0 to 3, so it needs at least four
        // entries.
        OkHttpUtils.get().url("https://api.sample-service.example/recommend/hottopic").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("print热门话题", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // The parsed bean is kept in hotTopicBean so that onClick can build the topic
                    // Intents from the same entries.
                    if (code == 200) {
                        hotTopicBean = gson.fromJson(response, HotTopicBean.class);
                        List<HotTopicBean.DataBean> data = hotTopicBean.getData();
                        tv1.setText(data.get(0).getName());
                        tv2.setText(data.get(1).getName());
                        tv3.setText(data.get(2).getName());
                        tv4.setText(data.get(3).getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //获取圈子活动图片
        ImageView iv_activity = (ImageView) headView.findViewById(R.id.iv_activity);
        ImageView iv_activity2 = (ImageView) headView.findViewById(R.id.iv_activity2);
        // Loads the first two activity images with rounded corners; the bean is kept so the image
        // clicks can read each entry's url.
        OkHttpUtils.get().url("https://api.sample-service.example/index/activity").addParams("type", "3").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Skips the update when the fragment is no longer attached, since Glide and the
                // views need the host activity.
                if (getActivity() == null) return;
                Log.e("print圈子活动", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        actBean = gson.fromJson(response, ActBean.class);
                        // Entry 0 goes to the first activity image and entry 1 to the second,
                        // matching the iv_activity and iv_activity2 cases in onClick.
                        Glide.with(activity).load(actBean.getData().get(0).getImage()).transform(new GlideRoundTransform(activity))
                                .error(R.drawable.img_order).skipMemoryCache(true).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_activity);
                        Glide.with(activity).load(actBean.getData().get(1).getImage()).transform(new GlideRoundTransform(activity))
                                .error(R.drawable.img_order).skipMemoryCache(true).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_activity2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //获取圈子图片
        iv1_hot_circle = (ImageView) headView.findViewById(R.id.iv1_hot_circle);
        iv2_hot_circle = (ImageView) headView.findViewById(R.id.iv2_hot_circle);
        iv3_hot_circle = (ImageView) headView.findViewById(R.id.iv3_hot_circle);
        iv4_hot_circle = (ImageView) headView.findViewById(R.id.iv4_hot_circle);
        tvCircle1 = (TextView) headView.findViewById(R.id.tvCircle1);
        tvCircle2 = (TextView) headView.findViewById(R.id.tvCircle2);
        tvCircle3 = (TextView) headView.findViewById(R.id.tvCircle3);
        tvCircle4 = (TextView) headView.findViewById(R.id.tvCircle4);
        // Fills the four circle tiles from entries 0 to 3, image and name at the same index, and
        // keeps the bean for the tile clicks.
        OkHttpUtils.get().url("https://api.sample-service.example/index/circle").addParams("type", "3").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Same detach check as the other header callbacks before touching views.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        hotCircle = gson.fromJson(response, HotCircleBean.class);
                        Glide.with(activity).load(hotCircle.getData().get(0).getImage()).
                                error(R.drawable.img_order).skipMemoryCache(true).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(iv1_hot_circle);
                        tvCircle1.setText(hotCircle.getData().get(0).getName());
                        Glide.with(activity).load(hotCircle.getData().get(1).getImage()).
                                error(R.drawable.img_order).skipMemoryCache(true).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(iv2_hot_circle);
                        tvCircle2.setText(hotCircle.getData().get(1).getName());
                        Glide.with(activity).load(hotCircle.getData().get(2).getImage()).
                                error(R.drawable.img_order).skipMemoryCache(true).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(iv3_hot_circle);
                        tvCircle3.setText(hotCircle.getData().get(2).getName());
                        Glide.with(activity).load(hotCircle.getData().get(3).getImage()).
                                error(R.drawable.img_order).skipMemoryCache(true).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(iv4_hot_circle);
                        tvCircle4.setText(hotCircle.getData().get(3).getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // These clicks can come before the data arrives; onClick checks the matching bean for null
        // and then does nothing.
        ivActivity1.setOnClickListener(this);
        ivActivity2.setOnClickListener(this);
        iv1_hot_circle.setOnClickListener(this);
        iv2_hot_circle.setOnClickListener(this);
        iv3_hot_circle.setOnClickListener(this);
        iv4_hot_circle.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
    }

    /**
     * Maps each header view id to a screen; topic, activity and circle clicks read the entry at
     * the same index the view was filled from.
     */
    @Override
    public void onClick(View view) {
        // Each case ends with break, so a click starts at most one activity.
        switch (view.getId()) {
            case R.id.tv1:
                // A null bean means the hot-topic response has not been parsed yet, so the click
                // is ignored.
                if (hotTopicBean == null) break;
                Intent intent1 = new Intent(activity, WebHotTopicActivity.class);
                intent1.putExtra("id", hotTopicBean.getData().get(0).getUrl());
                intent1.putExtra("icon", hotTopicBean.getData().get(0).getIcon());
                intent1.putExtra("name", hotTopicBean.getData().get(0).getNickName());
                startActivity(intent1);
                break;
            case R.id.tv2:
                if (hotTopicBean == null) break;
                Intent intent2 = new Intent(activity, WebHotTopicActivity.class);
                intent2.putExtra("id", hotTopicBean.getData().get(1).getUrl());
                intent2.putExtra("icon", hotTopicBean.getData().get(1).getIcon());
                intent2.putExtra("name", hotTopicBean.getData().get(1).getNickName());
                startActivity(intent2);
                break;
            case R.id.tv3:
                if (hotTopicBean == null) break;
                Intent intent3 = new Intent(activity, WebHotTopicActivity.class);
                intent3.putExtra("id", hotTopicBean.getData().get(2).getUrl());
                intent3.putExtra("icon", hotTopicBean.getData().get(2).getIcon());
                intent3.putExtra("name", hotTopicBean.getData().get(2).getNickName());
                startActivity(intent3);
                break;
            case R.id.tv4:
                if (hotTopicBean == null) break;
                Intent intent4 = new Intent(activity, WebHotTopicActivity.class);
                intent4.putExtra("id", hotTopicBean.getData().get(3).getUrl());
                intent4.putExtra("icon", hotTopicBean.getData().get(3).getIcon());
                intent4.putExtra("name", hotTopicBean.getData().get(3).getNickName());
                startActivity(intent4);
                break;
            // Both hot-topic rows, this one and rlHotTopic2, open the same topic list screen.
            case R.id.rlHotTopic:
                startActivity(new Intent(activity, HotTopicActivity.class));
                break;
            case R.id.rlFriendActivity:
                startActivity(new Intent(activity, CircleActivityActivity.class));
                break;
            case R.id.iv_activity:
                // Activity image 1 uses entry 0 and image 2 entry 1, each passing that entry's url
                // as the id extra.
                if (actBean == null) break;
                Intent intentActivity1 = new Intent(activity, WebActivityActivity.class);
                intentActivity1.putExtra("id", actBean.getData().get(0).getUrl());
                startActivity(intentActivity1);
                break;
            case R.id.iv_activity2:
                if (actBean == null) break;
                Intent intentActivity2 = new Intent(activity, WebActivityActivity.class);
                intentActivity2.putExtra("id", actBean.getData().get(1).getUrl());
                startActivity(intentActivity2);
                break;
            // Opens the circle list with a fixed title and a type of "3", the same type string the
            // circle request sends.
            case R.id.rlHotFriend:
                Intent intent = new Intent(activity, CosFriendActivity.class);
                intent.putExtra("title", "圈子");
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            // Circle tiles pass the label id of their entry, index 0 to 3 for tiles 1 to 4.
            case R.id.iv1_hot_circle:
                if (hotCircle == null) break;
                Intent intentiv1 = new Intent(activity, CosFriendDetailActivity.class);
                intentiv1.putExtra("id", hotCircle.getData().get(0).getLabel_id());
                startActivity(intentiv1);
                break;
            case R.id.iv2_hot_circle:
                if (hotCircle == null) break;
                Intent intentiv2 = new Intent(activity, CosFriendDetailActivity.class);
                intentiv2.putExtra("id", hotCircle.getData().get(1).getLabel_id());
                startActivity(intentiv2);
                break;
            case R.id.iv3_hot_circle:
                if (hotCircle == null) break;
                Intent intentiv3 = new Intent(activity, CosFriendDetailActivity.class);
                intentiv3.putExtra("id", hotCircle.getData().get(2).getLabel_id());
                startActivity(intentiv3);
                break;
            case R.id.iv4_hot_circle:
                if (hotCircle == null) break;
                Intent intentiv4 = new Intent(activity, CosFriendDetailActivity.class);
                intentiv4.putExtra("id", hotCircle.getData().get(3).getLabel_id());
                startActivity(intentiv4);
                break;
            // Second header row that opens the same hot-topic list.
            case R.id.rlHotTopic2:
                startActivity(new Intent(activity, HotTopicActivity.class));
                break;
        }
    }

    /**
     * Serves the prebuilt banner ImageViews as pages, using each view as its own page key.
     */
    class HotPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count equals the number of banner entries because bannerImages was sized
            // from bner.
            return bannerImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView is reused for its position, so it must have no parent when added
            // here; destroyItem makes sure of that.
            container.addView(bannerImages[position]);
            return bannerImages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the view lets it be added again when the pager returns to that page.
            container.removeView((View) object);
        }
    }

    /**
     * Holds the views of one list row so a recycled row does not search its views again.
     */
    static class FriendHolder {
        @BindView(R.id.imageAvatar01)
        ImageView imageAvatar01;
        @BindView(R.id.imageAvatar02)
        ImageView imageAvatar02;
        @BindView(R.id.imageAvatar03)
        ImageView imageAvatar03;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.ivLogo)
        CircleImageView ivLogo;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvNum)
        TextView tvNum;

        FriendHolder(View view) {
            // ButterKnife fills each annotated field from the view with the given id.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the loaded topic rows in one growing list; clear and append both tell the ListView to
     * redraw.
     */
    private class FriendAdapter extends BaseAdapter {
        private List<HotHuaTiBean.DataBean> list;

        public FriendAdapter() {
            list = new ArrayList<>();
        }

        /**
         * Used by pull-down refresh so page 1 starts from an empty list.
         */
        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }

        /**
         * Adds a page to the end, so the order of rows is the order in which responses arrive.
         */
        public void append(List<HotHuaTiBean.DataBean> more) {
            list.addAll(more);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        /**
         * Reuses a recycled row when given one, then binds the avatar, up to three thumbnails and
         * the text fields of entry i.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            //视图复用+ViewHolder
            FriendHolder holder;
            // A new row is inflated only when there is none to recycle; its holder is stored in
            // the tag for later reuse.
            if (view == null) {
                view = UIUtils.inflateView(R.layout.item_list_friend);
                holder = new FriendHolder(view);
                view.setTag(holder);
            } else {
                holder = (FriendHolder) view.getTag();
                // A recycled row still shows the previous row's thumbnails; clearing them keeps a
                // topic with fewer than three images from showing stale pictures.
                resetImg(holder);

            }
            Glide.with(activity).load(list.get(i).getIcon()).
                    error(R.drawable.img_order).skipMemoryCache(true).
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivLogo);
            // Only the first three images fill the three slots; further images are skipped, and
            // with fewer images the rest stay empty.
            for (int j = 0; j < list.get(i).getImages().size(); j++) {
                if (j == 0) {
                    Glide.with(activity).load(list.get(i).getImages().get(j).getThumb()).error(R.drawable.title3).skipMemoryCache(true).
                            diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageAvatar01);
                } else if (j == 1) {
                    Glide.with(activity).load(list.get(i).getImages().get(j).getThumb()).error(R.drawable.title3).skipMemoryCache(true).
                            diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageAvatar02);
                } else if (j == 2) {
                    Glide.with(activity).load(list.get(i).getImages().get(j).getThumb()).error(R.drawable.title3).skipMemoryCache(true).
                            diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageAvatar03);
                }
            }
            holder.tvName.setText(list.get(i).getNickname());
            holder.tvTime.setText(UIUtils.getStandardDate(list.get(i).getCreate_time()));
            holder.tvTitle.setText(list.get(i).getTitle());
            holder.tvInfo.setText(list.get(i).getContent());
            // Comment count, create time (formatted by UIUtils.getStandardDate), title and content
            // fill the text fields.
            holder.tvNum.setText(list.get(i).getComment_number());

            return view;
        }

        /**
         * Empties all three thumbnail slots of a recycled row before new images load.
         */
        private void resetImg(FriendHolder holder) {
            holder.imageAvatar01.setImageDrawable(null);
            holder.imageAvatar01.setImageBitmap(null);
            holder.imageAvatar02.setImageDrawable(null);
            holder.imageAvatar02.setImageBitmap(null);
            holder.imageAvatar03.setImageDrawable(null);
            holder.imageAvatar03.setImageBitmap(null);
        }
    }

    /**
     * Drives banner auto-rotation: each message advances the pager one page and posts the next
     * message 3000 ms later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads the pager's current page so a manual swipe also moves the start of the next
            // step.
            int currentItem = viewPager.getCurrentItem();
            currentItem++;
            // Wraps past the last page; with four banners, page 3 becomes 4, which is above 3, so
            // the pager goes back to 0.
            if (currentItem > viewPager.getAdapter().getCount() - 1) {
                currentItem = 0;
            }
            // This triggers onPageSelected, which moves the selected dot.
            viewPager.setCurrentItem(currentItem);

            //继续下一次自动翻页
            mHandler.removeMessages(0);
            // Clearing pending messages before re-posting keeps a single timer running.
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    /**
     * Stops rotation when the view is destroyed, since the handler would otherwise keep posting.
     */
    @Override
    public void onDestroyView() {
        // Calls through to the base class first, then clears every pending message and callback,
        // so the timer also stops before any restart in initViewPager.
        super.onDestroyView();
        // the banner turns no more pages once its views are gone; a new view loads it again
        mHandler.removeCallbacksAndMessages(null);
    }
}
