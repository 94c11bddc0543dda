/*
 * Sets up process-wide state at start: the LiteOrm database, the shared OkHttp client of
 * OkHttpUtils, and an optional redirect of every request to another server. It also opens the
 * greenDAO download database on first use, keeps the liked page's edit flag, and posts numbered
 * messages to a caller's Handler.
 */
package com.solbenex.dimension.application;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.solbenex.dimension.global.NetInterceptor;
import com.solbenex.dimension.models.DaoMaster;
import com.solbenex.dimension.models.DaoSession;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplication extends Application {
    private static MyApplication instance;
    public static LiteOrm liteOrm;
    private DaoSession daoSession;
    //"我喜欢的"页面是否处于编辑状态
    private boolean show;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext returns this instance to anything created later in onCreate;
        // before onCreate it is null.
        instance = this;
        liteOrm = LiteOrm.newSingleInstance(this, "dimension_im.db");
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new NetInterceptor());
        //设置了 dimension.server 时，所有请求改发到该服务器（路径和参数不变）
        String server = System.getProperty("dimension.server");
        if (!TextUtils.isEmpty(server)) {
            // HttpUrl.get throws IllegalArgumentException for a value that is not an http or https
            // URL, which would stop onCreate; a URL without a port takes its scheme's default
            // port.
            final HttpUrl target = HttpUrl.get(server);
            // Added after NetInterceptor, so NetInterceptor sees the request with its original
            // host, and the rewritten request goes to the network.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        OkHttpUtils.initClient(builder.build());
    }

    public static MyApplication getContext() {
        return instance;
    }

    //下载记录库只在用到下载时才打开
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            // The greenDAO DevOpenHelper drops and recreates the tables when the schema version
            // changes.
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "dimension_video.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void sendHandleMsg(int flag, Handler handle) {
        sendHandleMsg(flag, handle, null);
    }

    public void sendHandleMsg(int flag, Handler handle, Bundle b) {
        // A null handler makes the call do nothing; the flag becomes the message's what field.
        if (handle != null) {
            Message msg = handle.obtainMessage(flag);
            if (b != null) {
                msg.setData(b);
            }
            handle.sendMessage(msg);
        }
    }
}
