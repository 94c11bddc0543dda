// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; the payment service is not rebuilt here).
// It answers unpaid (resultStatus 6001, user cancelled). Only when the field paid is true does it answer 9000
// and, as the payment service would, POST out_trade_no and trade_status=TRADE_SUCCESS to the order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayTask {
    static boolean paid;
    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** orderInfo: URL-encoded key=value pairs joined by &. Runs off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (showLoading) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "正在处理支付…", Toast.LENGTH_SHORT).show();
                }
            });
        }
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
            return result;
        }
        Map<String, String> order = parse(orderInfo);
        String tradeNo = order.get("out_trade_no");
        if (tradeNo == null && order.containsKey("biz_content")) {
            try {
                tradeNo = new JSONObject(order.get("biz_content")).optString("out_trade_no", null);
            } catch (JSONException e) {
                Log.w("PayTask", "bad biz_content", e);
            }
        }
        FormBody notice = new FormBody.Builder()
                .add("out_trade_no", tradeNo == null ? "" : tradeNo)
                .add("trade_status", "TRADE_SUCCESS")
                .build();
        String notifyUrl = order.get("notify_url");
        if (notifyUrl != null) {
            Request request = new Request.Builder().url(notifyUrl).post(notice).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                Log.i("PayTask", "notify " + notifyUrl + ": " + response.code());
            } catch (IOException | IllegalArgumentException e) {
                Log.w("PayTask", "notify failed: " + notifyUrl, e);
            }
        }
        result.put("resultStatus", "9000");
        result.put("result", "out_trade_no=" + notice.encodedValue(0) + "&trade_status=TRADE_SUCCESS");
        result.put("memo", "");
        return result;
    }

    private static Map<String, String> parse(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        if (orderInfo == null) return order;
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                order.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Log.w("PayTask", "bad order pair: " + pair, e);
            }
        }
        return order;
    }
}
