/*
 * Shows a web page chosen by the "id" extra and turns a purchase request from that page into an
 * Alipay payment. The page calls startYHD2 through the "sampleuser2" bridge with a product id and
 * a quantity, which shows OrderPayDialog and posts an order. parseJsonOrder stores the returned
 * order id, and createOrderInfo then requests a signed payment string. parseJsonOrderInfo hands
 * that string to PayTask on a worker thread, and the result returns through mHandler on the main
 * thread for a toast. The dialog is dismissed in each request error branch and just before payment
 * starts.
 */
package com.solbenex.dimension.activity.web_view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.home_activity.PayResult;
import com.solbenex.dimension.bean.mybean.OrderData;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.OrderPayDialog;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WebManShowActivity extends FragmentActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.webView)
    WebView webView;

    private String token;
    private String userid;
    private String webId;
    private String webTitle;
    private String orderId;
    /**
     * Shared dialog from OrderPayDialog.getInstance. It is shown when an order starts and
     * dismissed on a request error or before the payment UI opens.
     */
    private OrderPayDialog orderPayDialog;

    /**
     * Message.what tag that marks a payment result posted by the pay thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created in a field initializer on the main thread, so it is bound to the main looper and
     * handleMessage can show toasts directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the map returned by payV2; the cast is unchecked because
                    // Message.obj is typed Object.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WebManShowActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status "8000" gets a "result being confirmed" toast, neither success nor
                        // failure.
                        Toast.makeText(WebManShowActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(WebManShowActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_man_show);
        SystemBar.initSystemBar(this);
        //绑定初始化Bind
        ButterKnife.bind(this);
        orderPayDialog = OrderPayDialog.getInstance();
        userid = SpUtils.getString(UIUtils.getContext(), "userid", "");
        token = SpUtils.getString(UIUtils.getContext(), "token", "");
        Intent intent = getIntent();
        webId = intent.getStringExtra("id");
        webTitle = intent.getStringExtra("title");
        initWebView();
    }

    private void initWebView() {

        tvTitle.setText(webTitle);
        String manShowWebUrl = GlobalContacts.getManShowWebUrl(webId);
        webView.getSettings().setJavaScriptEnabled(true);
        //加载需要显示的网页
        webView.loadUrl(manShowWebUrl + "&userid=" + userid + "&token=" + token);
        // The page reaches startYHD2 through this name, as window.sampleuser2.
        webView.addJavascriptInterface(this, "sampleuser2");
    }

    /**
     * idid is sent as the product id and sl as the quantity, both as form fields exactly as the
     * page passes them. product_type is fixed at "2".
     */
    @JavascriptInterface
    public void startYHD2(String idid, String sl) {
        // the page calls in on the WebView's bridge thread; the dialog is shown on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                orderPayDialog.show(getSupportFragmentManager(), OrderPayDialog.TAG);
            }
        });
        OkHttpUtils
                .post()
                .url("https://api.sample-app.example/orders/create")
                .addParams("OrderForm[product_id]", idid)
                .addParams("OrderForm[product_type]", "2")
                .addParams("OrderForm[number]",sl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        orderPayDialog.dismiss();
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // On success the order id is parsed and the payment request starts.
                            // This toast appears while the dialog is still up, since the dialog is
                            // dismissed only in parseJsonOrderInfo or in an error branch.
                            if (code == 200) {
                                parseJsonOrder(response);
                                UIUtils.toast("预约成功");
                            } else {
                                orderPayDialog.dismiss();
                                UIUtils.toast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            orderPayDialog.dismiss();
                            UIUtils.toastError();
                        }
                    }
                });
    }

    private void parseJsonOrder(String response) {
        Gson gson = new Gson();
        // OrderData models both replies: order_id is read here, and sign is read in
        // parseJsonOrderInfo.
        OrderData orderData = gson.fromJson(response, OrderData.class);
        int order_id = orderData.data.order_id;
        // The numeric id is turned into text for addParams; for example, 1024 becomes "1024".
        orderId = String.valueOf(order_id);
        createOrderInfo();
    }

    /**
     * Requests the signed payment string for orderId with paytype "alipay". It has to run after
     * parseJsonOrder has set orderId.
     */
    private void createOrderInfo() {
        OkHttpUtils
                .post()
                .url("https://api.sample-app.example/orders/pay")
                .addParams("order_id", orderId)
                .addParams("paytype", "alipay")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        orderPayDialog.dismiss();
                        UIUtils.toastError();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("订单信息", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                parseJsonOrderInfo(response);
                            } else {
                                orderPayDialog.dismiss();
                                UIUtils.toast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            orderPayDialog.dismiss();
                            UIUtils.toastError();
                        }
                    }
                });
    }

    private void parseJsonOrderInfo(String response) {
        // Dismissed before the payment SDK opens its own UI, so the progress dialog does not sit
        // on top of it.
        orderPayDialog.dismiss();
        Gson gson = new Gson();
        OrderData orderData = gson.fromJson(response, OrderData.class);
        final String orderInfo = orderData.data.sign;
        // payV2 blocks until the user finishes or cancels, so it runs on a new thread. The true
        // argument asks the SDK to show its own loading indicator.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WebManShowActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map goes back through mHandler because this worker thread has no
                // looper and cannot show toasts.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @OnClick({R.id.ivBack, R.id.ivShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // The back arrow acts like the system back key: it steps back in the page history
                // first and leaves only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Calls FragmentActivity's onBackPressed directly, skipping this class's
                    // override, which would only repeat the same canGoBack check.
                    super.onBackPressed();
                }
                break;
            case R.id.ivShare:
                ShareHomeDialog shareDialog = ShareHomeDialog.getInstance();
                // Set up before show, with a fixed title, the bare page URL without userid and
                // token, webTitle as the description and no image.
                if (!shareDialog.isAdded()) {
                    shareDialog.initMedia("漫展", GlobalContacts.getManShowWebUrl(webId), webTitle, null);
                    shareDialog.show(getFragmentManager(), ShareHomeDialog.TAG);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The system back key walks the WebView history before finishing, matching the back arrow in
     * onClick.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
