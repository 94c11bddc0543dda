// Stand-in for the share and sign-in SDK (com.umeng.socialize, not served by Maven Central; the service is not rebuilt):
// sign-in answers at once with a local account per platform (a random uid kept on the device), and
// remembers which platforms are authorised.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;
    private final SharedPreferences mPrefs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mPending = new ArrayList<>();

    private UMShareAPI(Context context) {
        mPrefs = context.getSharedPreferences("socialize_accounts", Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) sInstance = new UMShareAPI(context.getApplicationContext());
        return sInstance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return mPrefs.getBoolean("auth_" + platform, false);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener, ACTION_AUTHORIZE);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener, ACTION_GET_PROFILE);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener, ACTION_DELETE);
    }

    /** Answers waiting requests now, as when the platform's screen returns. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        flush();
    }

    /** Answers waiting requests before the activity's state is saved. */
    public void onSaveInstanceState(Bundle outState) {
        flush();
    }

    /** Drops waiting requests, so no callback reaches a finished activity. */
    public void release() {
        mPending.clear();
    }

    private void answer(final SHARE_MEDIA platform, final UMAuthListener listener, final int action) {
        listener.onStart(platform);
        post(new Runnable() {
            @Override
            public void run() {
                boolean authorize = action != ACTION_DELETE;
                mPrefs.edit().putBoolean("auth_" + platform, authorize).apply();
                listener.onComplete(platform, action, authorize ? account(platform) : new HashMap<String, String>());
            }
        });
    }

    private Map<String, String> account(SHARE_MEDIA platform) {
        String uid = mPrefs.getString("uid_" + platform, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            mPrefs.edit().putString("uid_" + platform, uid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", platform.getName() + "用户");
        data.put("iconurl", "");
        return data;
    }

    /** Runs the task on the main thread's next turn, unless flush() or release() comes first. */
    void post(final Runnable task) {
        mPending.add(task);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPending.remove(task)) task.run();
            }
        });
    }

    private void flush() {
        List<Runnable> tasks = new ArrayList<>(mPending);
        mPending.clear();
        for (Runnable task : tasks) task.run();
    }
}
