// Stand-in for the IjkPlayerView video player (com.dl7.player.media; not served by Maven Central, and no player
// is rebuilt here): it keeps the title and source it is given, shows the title and the play state, and plays nothing.
package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IjkPlayerView extends FrameLayout {
    private final TextView mTitleView;
    private final TextView mStateView;
    private String mVideoPath;
    private boolean mPlaying;
    private boolean mPlayOnResume;
    private boolean mFullScreen;
    private boolean mAlwaysFullScreen;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine();
        mTitleView.setPadding(padding, padding, padding, padding);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mStateView = new TextView(context);
        mStateView.setTextColor(Color.WHITE);
        addView(mStateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaying) pause(); else start();
            }
        });
        showState();
    }

    public IjkPlayerView init() {
        mVideoPath = null;
        mPlaying = false;
        mTitleView.setText(null);
        showState();
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public IjkPlayerView setVideoPath(String path) {
        mVideoPath = path;
        showState();
        return this;
    }

    /** Uses the lowest quality given, from smooth up to blu-ray. */
    public IjkPlayerView setVideoSource(String smooth, String medium, String high, String superHd, String bd) {
        for (String path : new String[]{smooth, medium, high, superHd, bd}) {
            if (path != null) return setVideoPath(path);
        }
        return setVideoPath(null);
    }

    /** Changes the source; playback stops until start(). */
    public IjkPlayerView switchVideoPath(String path) {
        mPlaying = false;
        return setVideoPath(path);
    }

    /** There is no danmaku layer in this stand-in. */
    public IjkPlayerView enableDanmaku(boolean enable) {
        return this;
    }

    /** Keeps the host activity in landscape, full screen. */
    public IjkPlayerView alwaysFullScreen() {
        mAlwaysFullScreen = true;
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mFullScreen = true;
        return this;
    }

    public void start() {
        mPlaying = mVideoPath != null;
        showState();
    }

    public void pause() {
        mPlaying = false;
        showState();
    }

    public void onResume() {
        if (mPlayOnResume) start();
    }

    public void onPause() {
        mPlayOnResume = mPlaying;
        pause();
    }

    public void onDestroy() {
        mPlayOnResume = false;
        pause();
    }

    public void configurationChanged(Configuration newConfig) {
        mFullScreen = mAlwaysFullScreen || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        Activity activity = activity();
        if (activity == null) return;
        if (mFullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Volume keys change the music stream's volume; returns whether the key was handled. */
    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) return false;
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /** Leaves full screen (back to portrait) and returns true; false when there is nothing to leave. */
    public boolean onBackPressed() {
        Activity activity = activity();
        if (!mFullScreen || mAlwaysFullScreen || activity == null) return false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    private void showState() {
        mStateView.setText(mVideoPath == null ? "暂无视频" : mPlaying ? "播放中" : "▶ 点击播放");
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
