package com.solbenex.dimension.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.dl7.player.media.IjkPlayerView;
import com.solbenex.dimension.models.VideoInfo_WB;
import com.solbenex.dimension.utils.DownloaderWrapper_WB;

//全屏播放已下载的视频（extra "data"，文件见 DownloaderWrapper_WB）
public class VideoFullscreenActivity_WB extends AppCompatActivity {
    private IjkPlayerView mPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoInfo_WB video = (VideoInfo_WB) getIntent().getSerializableExtra("data");
        mPlayerView = new IjkPlayerView(this);
        setContentView(mPlayerView);
        mPlayerView.init()
                .alwaysFullScreen()
                .setTitle(video.getTitle())
                .setVideoPath(DownloaderWrapper_WB.file(video).getPath())
                .start();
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mPlayerView.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (!mPlayerView.onBackPressed())
            super.onBackPressed();
    }
}
