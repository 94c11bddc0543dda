// Stand-in for the share and sign-in SDK (com.umeng.socialize, not served by Maven Central; the service is not rebuilt):
// nothing leaves the device; the listener hears onStart, then onResult (or onError when there is nothing to share).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMWeb mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener == null) return;
        final boolean empty = mText == null && mMedia == null;
        listener.onStart(platform);
        UMShareAPI.get(mActivity).post(new Runnable() {
            @Override
            public void run() {
                if (empty || platform == null) {
                    listener.onError(platform, new IllegalStateException(empty ? "没有分享内容" : "没有选择分享平台"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
