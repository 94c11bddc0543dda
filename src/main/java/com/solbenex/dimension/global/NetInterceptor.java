/*
 * Rewrites each outgoing OkHttp request so that HTTPS calls carry the saved user id and token as
 * query parameters. intercept rereads both values on every call and passes the possibly rewritten
 * request on through chain.proceed.
 */
package com.solbenex.dimension.global;

import android.text.TextUtils;

import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.UIUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述: 网络请求拦截器
 */
public class NetInterceptor implements Interceptor {
    //网络请求的拦截器（给每一个 https 地址拼接token，明文 http 地址不带）
    @Override
    public Response intercept(Chain chain) throws IOException {
        String userid = SpUtils.getString(UIUtils.getContext(), "userid", "");
        String token = SpUtils.getString(UIUtils.getContext(), "token", "");
        Request request = chain.request();
        //拦截得到访问的地址，进行拼接完整串
        String old_url = request.url().toString();
        String url;
        Response response;
        if (!TextUtils.isEmpty(old_url)) {//地址不为空
            // Any URL that contains "login" or "register" anywhere, or that uses plain HTTP,
            // passes through unchanged.
            if (old_url.contains("login") || old_url.contains("register") || !request.isHttps()) {
                url = old_url;
            } else {
                // An existing query gets "&" and a bare URL gets "?"; for example, .../user/fans
                // becomes .../user/fans?userid=7&token=ab. The values are appended unencoded.
                if (old_url.contains("?")){
                    url = old_url + "&userid=" + userid + "&token=" + token;
                }else {
                    url = old_url + "?userid=" + userid + "&token=" + token;
                }
            }
            //创建一个request
            Request newRequest = request.newBuilder().url(url).build();
            //从chain中剥离Request并发出请求返回Response，此处会循环调用关联的拦截器
            response = chain.proceed(newRequest);
        } else {
            response = chain.proceed(request);
        }
        return response;
    }
}
