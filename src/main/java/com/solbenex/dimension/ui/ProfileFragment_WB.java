/*
 * Shows the summary tab of a video page: title, description, counts, uploader, tags, a follow
 * toggle and a list of related videos, all filled from one video-info request. newInstance stores
 * the work and user ids in the arguments, and onCreateView copies them into fields. initView binds
 * the views, registers with the EventBus and starts the request when a work id is present. The
 * reply is parsed into vedioInfoData, which loadProfileData, the related-video adapter and every
 * tap handler then read. Taps are ignored until that data arrives, and like and follow taps update
 * the views from the server's reply.
 */
package com.solbenex.dimension.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.bean_zjx.MyAttntionBean;
import com.solbenex.dimension.bean.bean_zjx.MyLike;
import com.solbenex.dimension.bean.mybean.VedioInfoData;
import com.solbenex.dimension.fragment.BaseFragment;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.models.ProfileBean_WB;
import com.solbenex.dimension.models.VideoInfo_WB;
import com.solbenex.dimension.utils.DownloaderWrapper_WB;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.view.LazyViewPager;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

/**
 * Description: 视频详情  简要信息
 */
public class ProfileFragment_WB extends BaseFragment implements View.OnClickListener {
    /**
     * Default EventBus. It is registered in initView and unregistered in onDestroy.
     */
    private EventBus mEventBus;
    /**
     * List of related videos. Its height is fixed by fixListViewHeight once the adapter is
     * attached.
     */
    private ListView lvList;
    /**
     * Read from the arguments that newInstance sets, so each instance keeps its own.
     */
    private String worksId;
    private String videoId;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.tv_play_count)
    TextView tv_play_count;
    @BindView(R.id.ll_zhuanfa)
    LinearLayout ll_zhuanfa;
    @BindView(R.id.tv_zhuanfa)
    TextView tv_zhuanfa;
    @BindView(R.id.ll_zan)
    LinearLayout ll_zan;
    @BindView(R.id.iv_zan)
    ImageView iv_zan;
    @BindView(R.id.tv_zan)
    TextView tv_zan;
    @BindView(R.id.ll_download)
    LinearLayout ll_download;                //下载
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.iv_logo)
    CircleImageView iv_logo;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_tougaoTime)
    TextView tv_tougaoTime;
    @BindView(R.id.tv_guanzhu)
    TextView tv_guanzhu;                    //关注
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.tv_notguanzhu)
    TextView tvNotguanzhu;
    /**
     * Stays null until the video-info reply arrives. onClick returns early while it, or its data,
     * is null.
     */
    private VedioInfoData vedioInfoData;                      //vedioInfoData:加载所有的数据
    private ProfileBean_WB profile;
    /**
     * Video data taken from the hosting VideoActivity_WB in initView and handed to the downloader
     * on a download tap.
     */
    private VideoInfo_WB mVideoData;
    /**
     * The pager passed to newInstance for this instance.
     */
    private LazyViewPager viewPager;
    /**
     * Read from the "uid" argument in onCreateView and sent as the follow target by both follow
     * buttons.
     */
    private String userId;



    /**
     * Keeps the ids in the fragment's arguments and the pager in this instance. onCreateView reads
     * the ids before initView uses worksId.
     */
    public static ProfileFragment_WB newInstance(String id, String uid,LazyViewPager mViewPager) {
        ProfileFragment_WB profileFragment = new ProfileFragment_WB();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("uid", uid);
        profileFragment.setArguments(args);
        // Set directly on the instance rather than in the arguments. The download tap uses it to
        // switch pages.
        profileFragment.viewPager = mViewPager;
        return profileFragment;
    }

    /**
     * Binds the views and fetches data only when a work id was given. Without one, the views keep
     * their layout contents and onClick's guard ignores every tap.
     */
    @Override
    public View initView() {
        View view = UIUtils.inflateView(R.layout.layout_fragment_profile_wb);
        ButterKnife.bind(this, view);
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        lvList = (ListView) view.findViewById(R.id.lvList);
        if (worksId != null) {
            getDataFromServer();
        }

        ll_zan.setOnClickListener(this);
        ll_zhuanfa.setOnClickListener(this);
        ll_download.setOnClickListener(this);
        tv_guanzhu.setOnClickListener(this);
        tvNotguanzhu.setOnClickListener(this);

        // Casts the host activity, so this fragment must be attached to a VideoActivity_WB or this
        // line throws a ClassCastException.
        mVideoData= ((VideoActivity_WB) getActivity()).getVideoData();

        return view;
    }

    /**
     * Fetches video info for worksId with a GET. A failure shows an error toast and leaves
     * vedioInfoData null, so the page stays unfilled.
     */
    private void getDataFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.videoapp.example/product/videoinfo")
                .addParams("id", worksId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        UIUtils.toastError();

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // Skips the reply if the fragment is no longer attached, since parsing it
                        // updates views and reads resources.
                        if (!isAdded()) return;
                        parseProfileJson(response);
                        Log.e("视频~~~~~~~~~~~~~", response);
                    }
                });

    }

    /**
     * Parses the reply, then fills the header views, attaches the related-video list and picks
     * which follow button is visible.
     */
    private void parseProfileJson(String json) {
        Gson gson = new Gson();
        vedioInfoData = gson.fromJson(json, VedioInfoData.class);            //解析所有的数据
        // With no data object nothing is filled in. vedioInfoData is then non-null but its data is
        // null, which onClick also treats as not loaded.
        if (vedioInfoData.data == null) return;

        loadProfileData();
        updateUI(null);

        // The adapter reads vedioInfoData directly on each call, so it always reflects the latest
        // parsed reply.
        lvList.setAdapter(new ProfileAdapter());
        // Must run after setAdapter, because fixListViewHeight builds and measures the rows
        // through the list's adapter.
        fixListViewHeight(lvList);

        //lvList的点击事件  点击往下面加载视频
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a new video page for the tapped related item's product_id, then finishes
                // the current activity.
                Intent intent = new Intent(activity, VideoActivity_WB.class);
                intent.putExtra("id",vedioInfoData.data.about.get(position).product_id);
                startActivity(intent);
                getActivity().finish();
            }
        });

        //关注功能
        if (vedioInfoData.data.concern.equals("1")) {
            tv_guanzhu.setVisibility(View.VISIBLE);
            tvNotguanzhu.setVisibility(View.GONE);
        } else {
            tv_guanzhu.setVisibility(View.GONE);
            tvNotguanzhu.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Set to false on a like tap and reset to true in onDestroy.
     */
    boolean bindLikeState = true;
    @Override
    public void onClick(View view) {
        // Every case below reads vedioInfoData.data, so taps made before the info has loaded do
        // nothing.
        if (vedioInfoData == null || vedioInfoData.data == null) return;
        // Like count from the loaded data, read before the request is sent. The reply handler
        // adjusts this number, not what tv_zan currently shows.
        int dianZanCount = Utils.getIntFromStr(vedioInfoData.data.praise_number);
        switch (view.getId()) {
            case R.id.ll_zan:  //点赞
                bindLikeState = false;
                OkHttpUtils
                        .post()
                        .url("https://api.videoapp.example/product/praise")
                        .addParams("ProductForm[id]", worksId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Dropped once the fragment has detached, since the handler calls
                                // getResources and updates views.
                                if (!isAdded()) return;
                                Log.e("print作品点赞", response);
                                Gson gson = new Gson();
                                MyLike myLike = gson.fromJson(response, MyLike.class);
                                // State 1 means the work is now liked. If praise was "1", the
                                // loaded count already includes this like and is shown as is;
                                // otherwise one is added, so 12 becomes 13.
                                if (myLike.getData().getState() == 1) {
                                    if (vedioInfoData.data.praise.equals("1")) {
                                        int num = dianZanCount;
                                        iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.zan));
                                        tv_zan.setText(num + "");
                                    } else {
                                        int num = dianZanCount + 1;
                                        iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.zan));
                                        tv_zan.setText(num + "");
                                    }
                                } else {
                                    // Any other state means not liked. If praise was "1", the
                                    // loaded count included the like and drops by one, so 12
                                    // becomes 11; otherwise it is shown unchanged.
                                    if (vedioInfoData.data.praise.equals("1")) {
                                        int num = dianZanCount - 1;
                                        iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
                                        tv_zan.setText(num + "");
                                    } else {
                                        int num = dianZanCount;
                                        iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
                                        tv_zan.setText(num + "");
                                    }

                                }
                            }
                        });
                break;
            case R.id.ll_zhuanfa:

                // The share link is built from the work id. The dialog's picture, title and text
                // come from the uploader icon, the nickname and the description.
                String url = GlobalContacts.getVideoWebUrl(worksId);
                ShareHomeDialog homeShareDialog = ShareHomeDialog.getInstance();
                // The dialog comes from ShareHomeDialog.getInstance, so it is set up and shown
                // only when it is not already added.
                if (!homeShareDialog.isAdded()) {
                    String picUrl = vedioInfoData.data.icon;
                    String title = vedioInfoData.data.nickname;
                    String content = vedioInfoData.data.content;
                    homeShareDialog.initMedia(title, url, content, picUrl);
                    homeShareDialog.show(activity.getFragmentManager(), ShareHomeDialog.TAG); }
                break;
            case R.id.ll_download:
                // Starts a download of the activity's video data, then moves the pager to its
                // second page (index 1).
                DownloaderWrapper_WB.download(mVideoData);
                viewPager.setCurrentItem(1);

                break;
            // Both follow buttons post the same request with the uploader's user id. The reply's
            // state, not which button was tapped, decides the result: state 1 shows tv_guanzhu,
            // any other state shows tvNotguanzhu.
            case R.id.tv_notguanzhu:
                OkHttpUtils
                        .post()
                        .url("https://api.videoapp.example/user/concern")
                        .addParams("ConcernForm[target]", userId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                UIUtils.toastError();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Gson gson = new Gson();
                                MyAttntionBean myAttntionBean = gson.fromJson(response, MyAttntionBean.class);
                                if (myAttntionBean.getData().getState() == 1) {
                                    tv_guanzhu.setVisibility(View.VISIBLE);
                                    tvNotguanzhu.setVisibility(View.GONE);
                                } else {
                                    tv_guanzhu.setVisibility(View.GONE);
                                    tvNotguanzhu.setVisibility(View.VISIBLE);

                                }
                            }
                        });
                break;
            case R.id.tv_guanzhu:
                OkHttpUtils
                        .post()
                        .url("https://api.videoapp.example/user/concern")
                        .addParams("ConcernForm[target]", userId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                UIUtils.toastError();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Gson gson = new Gson();
                                MyAttntionBean myAttntionBean = gson.fromJson(response, MyAttntionBean.class);
                                if (myAttntionBean.getData().getState() == 1) {
                                    tv_guanzhu.setVisibility(View.VISIBLE);
                                    tvNotguanzhu.setVisibility(View.GONE);
                                } else {
                                    tv_guanzhu.setVisibility(View.GONE);
                                    tvNotguanzhu.setVisibility(View.VISIBLE);

                                }
                            }
                        });
                break;
        }
    }

    /**
     * Fills the tag flow layout with one inflated text view per label. A null list leaves the
     * layout untouched, as in the call from parseProfileJson.
     */
    private void updateUI(List<VedioInfoData.DataBean.LabelsBean> tipDetails) {

        if (tipDetails != null) {
            flowlayout.setAdapter(new TagAdapter<VedioInfoData.DataBean.LabelsBean>(tipDetails) {
                @Override
                public View getView(FlowLayout parent, int position, VedioInfoData.DataBean.LabelsBean labels) {
                    TextView tv = (TextView) LayoutInflater.from(getActivity())
                            .inflate(R.layout.layout_tip_grid_item_wb, flowlayout, false);
                    tv.setText(labels.name);

                    return tv;
                }
            });
        }
    }

    // 加载简介的数据
    private void loadProfileData() {
        profile = new ProfileBean_WB();

        tv_title.setText(vedioInfoData.data.title);
        tv_detail.setText(vedioInfoData.data.content);
        // The play count gets a "次播放" suffix, so 120 shows as "120次播放". The share, like and
        // download counts are shown as their raw strings.
        tv_play_count.setText(vedioInfoData.data.look_number + "次播放");
        tv_zhuanfa.setText(vedioInfoData.data.turn_number);
        tv_zan.setText(vedioInfoData.data.praise_number);
        tv_download.setText(vedioInfoData.data.down_number);
        // Loads the uploader icon into the round image view, showing R.mipmap.p1 when the load
        // fails.
        Glide.with(activity)
                .load(vedioInfoData.data.icon)
                .error(R.mipmap.p1)
                .into(iv_logo);
        tv_name.setText(vedioInfoData.data.nickname);
        tv_tougaoTime.setText(UIUtils.getStandardDate(vedioInfoData.data.create_time));
        // Sets the initial like icon: zan when praise is "1", zannor otherwise. The like-tap
        // handler uses the same pairing.
        if (vedioInfoData.data.praise.equals("1")) {
            iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.zan));
        } else {
            iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
        }

        List<VedioInfoData.DataBean.LabelsBean> tipDetails = vedioInfoData.data.labels;
        updateUI(tipDetails);

    }

    /**
     * Requires non-null arguments, so the fragment must be created through newInstance. The base
     * class builds the view, and the ButterKnife fields are then bound to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        worksId = getArguments().getString("id");
        userId = getArguments().getString("uid");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 重点：对ListView高度的重新计算
     *
     * @param listView
     */
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with no recycled view. It is measured with spec 0,
        // MeasureSpec.UNSPECIFIED, so it reports its natural height.
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度和
            totalHeight += listViewItem.getMeasuredHeight();
        }

        // Example: three rows of 100 px with a 2 px divider give 300 + 2 × (3 − 1) = 304 px. A
        // single row adds no divider height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }


    /**
     * ListView的条目数据
     */
    private class ProfileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows data.about, so the adapter must only be created once data is
            // non-null, as parseProfileJson does.
            return vedioInfoData.data.about.size();
        }

        @Override
        public Object getItem(int position) {
            return vedioInfoData.data.about.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProfileHolder holder;
            // A new row inflates the layout and stores its ProfileHolder as the tag. A recycled
            // row reuses that holder and skips the view lookups.
            if (convertView == null) {
                convertView = UIUtils.inflateView(R.layout.layout_releative_video_item_wb);
                holder = new ProfileHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ProfileHolder) convertView.getTag();
            }

            // Shows the first image of the related item, so each item needs a non-empty images
            // list. A failed load shows img_order instead.
            Glide.with(activity)
                    .load(vedioInfoData.data.about.get(position).images.get(0).source)
                    .error(R.drawable.img_order)
                    .into(holder.iv_logo);
            holder.tv_name.setText(vedioInfoData.data.about.get(position).title);
            holder.tv_author.setText(vedioInfoData.data.about.get(position).nickname);
            holder.tv_play_count.setText(vedioInfoData.data.about.get(position).look_number);

            return convertView;
        }
    }

    @Override
    public void onDestroy() {
        // Resets the like flag and unregisters from the default EventBus, pairing with the
        // register call in initView.
        bindLikeState = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Views of one related-video row, bound by ButterKnife in the constructor and kept as that
     * row's tag for reuse.
     */
    class ProfileHolder {
        @BindView(R.id.iv_logo)
        ImageView iv_logo;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_author)
        TextView tv_author;
        @BindView(R.id.tv_play_count)
        TextView tv_play_count;

        public ProfileHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
