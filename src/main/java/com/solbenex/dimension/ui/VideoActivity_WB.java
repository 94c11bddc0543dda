/*
 * Shows one video, fetched by the "id" intent extra, in an IjkPlayerView above a two-tab pager of
 * profile and comments fragments. onCreate binds the views, registers on EventBus and starts an
 * asynchronous GET. parseVideoJson then fills mVideoData and runs initPlayer, initFragments and
 * intiTabAndViewPager in that order. EventBus subscribers later switch the playing video or toast
 * on download completion. Lifecycle, configuration, key and back events are forwarded to the
 * player, and onDestroy unregisters from EventBus.
 */
package com.solbenex.dimension.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.player.media.IjkPlayerView;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.VideoFragmentsAdapter_WB;
import com.solbenex.dimension.bean.mybean.VedioInfoData;
import com.solbenex.dimension.models.VideoInfo_WB;
import com.solbenex.dimension.utils.Event_WB;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.view.LazyViewPager;
import com.solbenex.dimension.view.customtablayout.CommonTabLayout;
import com.solbenex.dimension.view.customtablayout.listener.CustomTabEntity;
import com.solbenex.dimension.view.customtablayout.listener.OnTabSelectListener;
import com.solbenex.dimension.view.customtablayout.listener.TabEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class VideoActivity_WB extends AppCompatActivity {
    @BindView(R.id.video_player)
    IjkPlayerView mPlayerView;
    @BindView(R.id.tablayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    LazyViewPager mViewPager;

    /**
     * Read from the intent in onCreate, sent as the request parameter and passed to both
     * fragments.
     */
    private String id;
    /**
     * Null until parseVideoJson runs; getVideoData returns it as is.
     */
    private VideoInfo_WB mVideoData;
    private ProfileFragment_WB profileFragment_wb;
    private CommentsFragment_WB commentsFragment_wb;

    /**
     * Same order as the fragments added in initFragments, so tab i selects page i.
     */
    private String[] titles = {"简介", "评论"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<Fragment> mFragmentLists = new ArrayList<>();
    /**
     * The parsed response; initFragments reads its data field, so it must be set before that call.
     */
    private VedioInfoData vedioInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_wb);
        ButterKnife.bind(this);
        // Must stay paired with unregister in onDestroy, or the bus keeps a reference to this
        // activity.
        EventBus.getDefault().register(this);

        id = getIntent().getStringExtra("id");

        // The request is asynchronous, so the pager has no adapter and the tabs no data until the
        // response is parsed.
        getDataFromServer();
    }

    private void getDataFromServer(){
        OkHttpUtils
                .get()
                .url("https://api.videoapp.example/product/videoinfo")
                .addParams("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("视频详情======", response);
                        parseVideoJson(response);
                    }
                });
    }

    private void parseVideoJson(String response){
        Gson gson = new Gson();
        vedioInfoData = gson.fromJson(response,VedioInfoData.class);
        // Any code other than 200 falls back to fixed sample values, so the page still builds its
        // player and tabs.
        if(vedioInfoData.code == 200){
            mVideoData = new VideoInfo_WB();
            // The vid is the calling thread's CPU time in milliseconds as a string, not a server
            // id.
            mVideoData.setVid("" + SystemClock.currentThreadTimeMillis());
            mVideoData.setTitle(vedioInfoData.data.title);
            // The cover comes from the first image, so the list needs at least one entry.
            mVideoData.setCover(vedioInfoData.data.images.get(0).thumb);
            mVideoData.setMp4_url(vedioInfoData.data.video);
            // Both quality URLs get the same address.
            mVideoData.setMp4Hd_url(vedioInfoData.data.video);
            mVideoData.setAuthor(vedioInfoData.data.nickname);
            // A look_number of 120 gives "120次播放".
            mVideoData.setPlayCount(vedioInfoData.data.look_number + "次播放");
            mVideoData.setCommentCount(vedioInfoData.data.down_number);

            // Player first, then fragments, then tabs, since the tab listener drives the pager
            // that initFragments gives an adapter.
            initPlayer(mVideoData);
            initFragments();
            intiTabAndViewPager();
        }else {
            //测试数据
            mVideoData = new VideoInfo_WB();
            mVideoData.setVid("" + SystemClock.currentThreadTimeMillis());
            mVideoData.setTitle("制作一个3D图形木板，考验的不仅仅是手工还有你的逻辑思维");
            mVideoData.setCover("http://vimg2.ws.126.net/image/snapshot/2017/3/A/V/VCFAL6QAV.jpg");
            mVideoData.setMp4_url("http://flv2.bn.netease.com/videolib3/1703/23/EHRPa0563/SD/EHRPa0563-mobile.mp4");
            mVideoData.setMp4Hd_url("http://flv2.bn.netease.com/videolib3/1703/23/EHRPa0563/HD/EHRPa0563-mobile.mp4");
            mVideoData.setAuthor("俺的沙发");
            mVideoData.setPlayCount("10.9万次播放");
            mVideoData.setCommentCount("1000");

            initPlayer(mVideoData);
            initFragments();
            intiTabAndViewPager();
        }
    }

    private void initPlayer(VideoInfo_WB video) {
        // Only the second and third source slots are filled, with the normal and HD URLs.
        mPlayerView
                .init()
                .setTitle(video.getTitle())
                .setVideoSource(null, video.getMp4_url(), video.getMp4Hd_url(), null, null);
    }

    /**
     * Private is fine because the bus finds subscribers by annotation; the tag must equal the
     * string posted, and MAIN delivers on the UI thread so the player can be touched directly.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = Event_WB.PLAY_VIDEO)
    private void playVideo(VideoInfo_WB video){
        // Replaces the current source and starts playback at once, with danmaku turned off.
        mPlayerView
                .switchVideoPath(video.getMp4_url())
                .setTitle(video.getTitle())
                .enableDanmaku(false)
                .start();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = Event_WB.DOWNLOAD_VIDEO_COMPLETE)
    private void downVideoComplete(String tip){
        Utils.showToast("视频下载成功",VideoActivity_WB.this);
    }


    public VideoInfo_WB getVideoData() {
        return mVideoData;
    }

    private void initFragments(){
        // On the fallback path data may be null, so the profile fragment then gets a null userId.
        profileFragment_wb = ProfileFragment_WB.newInstance(id,vedioInfoData.data == null ? null : vedioInfoData.data.userId,mViewPager);
        commentsFragment_wb = CommentsFragment_WB.newInstance(id);
        mFragmentLists.add(profileFragment_wb);
        mFragmentLists.add(commentsFragment_wb);

        FragmentManager manage = getSupportFragmentManager();
        // The adapter takes the list in profile, comments order, matching titles.
        VideoFragmentsAdapter_WB adapter = new VideoFragmentsAdapter_WB(manage,this,mFragmentLists);
        mViewPager.setAdapter(adapter);
    }

    private void intiTabAndViewPager(){
        for (int i = 0; i < titles.length; i++) {
            // The same drawable serves as selected and unselected icon.
            mTabEntities.add(new TabEntity(titles[i], R.drawable.icon_tick1_empty, R.drawable.icon_tick1_empty));
        }

        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab selection drives the pager, and onPageSelected below drives the tab back, so
                // a swipe or a tap keeps both in step.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交给 PermissionGen 分发权限结果
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Handlers for request code 100; a grant needs no action, a refusal shows a toast.
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionGrantedSucc() {
    }
    @PermissionFail(requestCode = 100)
    public void onPermissionGrantedFail() {
        Utils.showToast("用户拒绝的权限", VideoActivity_WB.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerView.onDestroy();
        // Ends the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mPlayerView.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets volume keys first; only keys it does not consume reach the default
        // handling.
        if (mPlayerView.handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the player reports it did not handle back.
        if (!mPlayerView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
