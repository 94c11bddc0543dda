/*
 * Shows one order from the seller's side, built entirely from Intent extras: buyer avatar, name
 * and sex, product text and picture, daily price, dates, order code, address and a three-step
 * progress bar. onCreate copies the extras into fields, then initView binds and fills the views,
 * initData prepares the dots and registers a receiver for the refund-edit confirmation broadcast,
 * ChangeUI sets step, labels and visibility from the status, and initListener wires the three
 * buttons. The status string orderStatus is read once and never reassigned here. It selects both
 * the layout in ChangeUI and the server request each button posts, so after a successful request
 * the buttons still act on the status the screen opened with. Statuses 7, 8 and 9 close this
 * screen and open EvaluateActivity instead. The receiver is unregistered in onDestroy.
 */
package com.solbenex.dimension.orderflow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.dimension_activity.ChatActivity;
import com.solbenex.dimension.orderflow.utils.OrderStateUtils;
import com.solbenex.dimension.orderflow.view.RefundEditDilog;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoSellerActivity extends AppCompatActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivSex)
    ImageView ivSex;
    @BindView(R.id.tvHuanXin)
    TextView tvHuanXin;
    @BindView(R.id.iv_product_pic)
    ImageView ivProductPic;
    @BindView(R.id.tv_product_content)
    TextView tvProductContent;
    @BindView(R.id.tv_product_sum)
    TextView tvProductSum;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    /**
     * Step label views of the progress bar; initView adds them to listTextViewSeller in start,
     * run, over order, and that order is what the step numbers 0, 1 and 2 passed to
     * OrderStateUtils.changeState are matched against.
     */
    private TextView tv_star_seller;
    private TextView tv_run_seller;
    private TextView tv_over_seller;
    private View dot_star_seller;
    private View dot_run_seller;
    private View dot_over_seller;
    /**
     * Only two connecting lines exist for three steps: run and over. The start step has none.
     */
    private View line_run_seller;
    private View line_over_seller;
    /**
     * The three lists are created in onCreate before initView fills them. They are then handed
     * together to OrderStateUtils by ChangeUI and the bt_money listener.
     */
    private List<TextView> listTextViewSeller;
    private List<View> listDotViewSeller;
    private List<View> listLineViewSeller;
    /**
     * bt_close, bt_start and bt_money look up the same ids as btClose, btStart and btMoney.
     * ChangeUI, the listeners and the receiver all use these underscore fields.
     */
    private Button bt_close;
    private Button bt_start;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvOrderCode)
    TextView tvOrderCode;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    /**
     * Filled by ButterKnife for the same views that initView looks up again into bt_start,
     * bt_money, bt_close, ll_refund, ll_closeAndStart and ll_explain.
     */
    @BindView(R.id.bt_start)
    Button btStart;
    @BindView(R.id.bt_money)
    Button btMoney;
    @BindView(R.id.bt_close)
    Button btClose;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;
    @BindView(R.id.ll_closeAndStart)
    LinearLayout llCloseAndStart;
    @BindView(R.id.ll_explain)
    LinearLayout llExplain;
    private Button bt_money;
    private LinearLayout ll_closeAndStart;
    private LinearLayout ll_refund;
    private LinearLayout ll_explain;
    /**
     * Sent as order_id in every server request and passed on as "id" to EvaluateActivity.
     */
    private String orderId;
    private Button bt_test;
    /**
     * Status code string that every switch in this class branches on. It must be non-null, since
     * switching on a null String throws NullPointerException.
     */
    private String orderStatus;
    private String icon;
    private String name;
    private String sex;
    private String pInfo;
    private String pIcon;
    private String pMoney;
    /**
     * pCreateTime, pStartdt and pEnddt hold numeric strings that initView parses with
     * Long.parseLong before formatting them.
     */
    private String pCreateTime;
    private String pCode;
    private String pStartdt;
    private String pEnddt;
    private String pAddress;
    /**
     * Passed as "userId" to ChatActivity when tvHuanXin is tapped.
     */
    private String uuid;

    /**
     * Order of steps matters: the layout is set before binding, the lists exist before initView
     * adds to them, the extras are read before initView displays them, and initData hands the dots
     * over before ChangeUI marks the current step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_seller);
        // ButterKnife looks views up in the content view, so it must run after setContentView.
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);

        // Creating the lists later would make the add calls in initView throw
        // NullPointerException.
        listTextViewSeller = new ArrayList<>();
        listDotViewSeller = new ArrayList<>();
        listLineViewSeller = new ArrayList<>();

        // Every value shown on this screen comes from these extras. Nothing is fetched from the
        // server for display.
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        orderStatus = intent.getStringExtra("orderStatus");
        icon = intent.getStringExtra("icon");
        name = intent.getStringExtra("name");
        sex = intent.getStringExtra("sex");
        uuid = intent.getStringExtra("uuid");
        pInfo = intent.getStringExtra("pInfo");
        pIcon = intent.getStringExtra("pIcon");
        pMoney = intent.getStringExtra("pMoney");
        pCreateTime = intent.getStringExtra("pCreateTime");
        pCode = intent.getStringExtra("pCode");
        pStartdt = intent.getStringExtra("pStartdt");
        pEnddt = intent.getStringExtra("pEnddt");
        pAddress = intent.getStringExtra("pAddress");

        // initListener runs even when ChangeUI has already called finish for statuses 7 to 9.
        initView();
        initData();
        ChangeUI();
        initListener();
    }

    /**
     * 绑定控件id
     */
    private void initView() {
        tv_star_seller = (TextView) findViewById(R.id.tv_star_seller);
        tv_run_seller = (TextView) findViewById(R.id.tv_run_seller);
        tv_over_seller = (TextView) findViewById(R.id.tv_over_seller);
        listTextViewSeller.add(tv_star_seller);
        listTextViewSeller.add(tv_run_seller);
        listTextViewSeller.add(tv_over_seller);

        // The dots and lines are looked up with the *_buyer ids of this layout.
        dot_star_seller = findViewById(R.id.dot_star_buyer);
        dot_run_seller = findViewById(R.id.dot_run_buyer);
        dot_over_seller = findViewById(R.id.dot_over_buyer);
        listDotViewSeller.add(dot_star_seller);
        listDotViewSeller.add(dot_run_seller);
        listDotViewSeller.add(dot_over_seller);

        //进度直线
        line_run_seller = findViewById(R.id.line_run_buyer);
        line_over_seller = findViewById(R.id.line_over_buyer);
        listLineViewSeller.add(line_run_seller);
        listLineViewSeller.add(line_over_seller);

        //按钮
        bt_close = (Button) findViewById(R.id.bt_close);
        bt_start = (Button) findViewById(R.id.bt_start);
        bt_money = (Button) findViewById(R.id.bt_money);

        ll_closeAndStart = (LinearLayout) findViewById(R.id.ll_closeAndStart);
        ll_refund = (LinearLayout) findViewById(R.id.ll_refund);
        ll_explain = (LinearLayout) findViewById(R.id.ll_explain);

        bt_test = (Button) findViewById(R.id.bt_test);

        // If an image fails to load, Glide shows default_avatar instead, both for the buyer avatar
        // and for the product picture.
        Glide.with(this).load(icon).error(R.drawable.default_avatar).into(ivLogo);
        Glide.with(this).load(pIcon).error(R.drawable.default_avatar).into(ivProductPic);
        tvName.setText(name);
        // Only the exact value "男" (male) gives the man icon. Any other value, including null,
        // gives the woman icon.
        if ("男".equals(sex)) {
            Glide.with(this).load(R.drawable.icon_sex_man).into(ivSex);
        } else {
            Glide.with(this).load(R.drawable.icon_sex_woman).into(ivSex);
        }
        tvProductContent.setText(pInfo);
        // Appends the unit yuan per day, so "30" is shown as "30元/天".
        tvMoney.setText(pMoney + "元/天");
        // The null check covers only the view. The extra must be a decimal long string, because
        // Long.parseLong throws NumberFormatException on null or non-numeric text, which would
        // stop onCreate.
        if (tvOrderTime != null) {
            tvOrderTime.setText(Utils.getDateAllToString(Long.parseLong(pCreateTime)));
        }

        if (tvStartTime != null) {
            tvStartTime.setText(Utils.getDateToString(Long.parseLong(pStartdt)));
        }
        if (tvEndTime != null) {
            tvEndTime.setText(Utils.getDateToString(Long.parseLong(pEnddt)));
        }
        tvOrderCode.setText(pCode);
        tvAddress.setText(pAddress);

        // Opens a chat with the buyer, using uuid from the extras as the target user id.
        tvHuanXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(OrderInfoSellerActivity.this, ChatActivity.class);
                intent1.putExtra("userId", uuid);
                startActivity(intent1);
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Hands the dots to OrderStateUtils before ChangeUI selects a step for them.
        OrderStateUtils.initDot(listDotViewSeller);

        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with exactly this action string reach the receiver below.
        intentFilter.addAction("solbenex.refundedit.confirm");
        // The receiver instance is kept in a field so that onDestroy can unregister the same
        // object.
        infoBuyerReceiver = new OrderInfoBuyerReceiver();
        registerReceiver(infoBuyerReceiver, intentFilter);
    }

    /**
     * 根据传来的state改变UI的变化
     */
    private void ChangeUI() {
        // Status mapping: "2" is step 0, waiting for task completion or close order; "5" is step 1
        // with the refund panel, reject refund (manual intervention) or agree refund; "4" is step
        // 2, with both buttons hidden and bt_money reading refund completed, task over; "6" is
        // step 1 with the explain and refund panels and bt_money reading refund refused, task
        // over. "0", "1", "3" and any unlisted code keep the layout defaults.
        switch (orderStatus) {
            case "2":
                OrderStateUtils.changeState(listTextViewSeller, listDotViewSeller, listLineViewSeller, 0);
                bt_start.setText("等待任务完成");
                bt_close.setText("关闭订单");
                break;
            case "5":
                OrderStateUtils.changeState(listTextViewSeller, listDotViewSeller, listLineViewSeller, 1);
                bt_close.setText("拒绝退款(人工介入)");
                ll_refund.setVisibility(View.VISIBLE);
                bt_start.setText("同意退款");
                break;
            case "4":
                OrderStateUtils.changeState(listTextViewSeller, listDotViewSeller, listLineViewSeller, 2);
                bt_close.setVisibility(View.GONE);
                bt_start.setVisibility(View.GONE);
                bt_money.setVisibility(View.VISIBLE);
                bt_money.setText("退款已完成,任务结束");
                break;
            case "6":
                OrderStateUtils.changeState(listTextViewSeller, listDotViewSeller, listLineViewSeller, 1);
                bt_close.setVisibility(View.GONE);
                bt_start.setVisibility(View.GONE);
                ll_explain.setVisibility(View.VISIBLE);
                ll_refund.setVisibility(View.VISIBLE);
                bt_money.setVisibility(View.VISIBLE);
                bt_money.setText("已拒绝退款,任务结束");
                break;
            case "0":
                break;
            case "1":
                break;
            case "3":
                break;
            case "7":
            case "8":
            case "9":
                // finish only marks this activity to close, so the startActivity after it still
                // runs. It opens EvaluateActivity with "type" set to "1".
                this.finish();
                startActivity(evaluate().putExtra("type", "1"));
                break;
        }
    }

    /**
     * EvaluateActivity for this order, with the buyer's and the product's details.
     */
    private Intent evaluate() {
        // Extras are renamed on the way: pInfo goes as "pname", pIcon as "picon", pMoney as
        // "money" and orderId as "id".
        Intent intent = new Intent(this, EvaluateActivity.class);
        intent.putExtra("icon", icon);
        intent.putExtra("name", name);
        intent.putExtra("sex", sex);
        intent.putExtra("pname", pInfo);
        intent.putExtra("picon", pIcon);
        intent.putExtra("money", pMoney);
        intent.putExtra("id", orderId);
        return intent;
    }


    /**
     * 各个按钮处理点击事件
     */
    private void initListener() {
        // bt_close by status: "0" to "3" post order_id to the cancel endpoint, "5" posts to the
        // refuse endpoint, "9" only hides all three buttons, and the rest do nothing. After a
        // successful request only a toast appears, so tapping again repeats the same request.
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (orderStatus) {
                    case "0":
                        // Each response is parsed as JSON with an int "code" and a string
                        // "message". Code 200 shows order closed, any other code shows the server
                        // message. A body that is not JSON, or lacks either key, raises
                        // JSONException, which is only printed. Transport failures go to onError
                        // and a generic error toast.
                        OkHttpUtils.post().url("https://api.orders.example/orders/cancel")
                                .addParams("order_id", orderId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        UIUtils.toastError();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            int code = object.getInt("code");
                                            String message = object.getString("message");
                                            if (code == 200) {
                                                UIUtils.toast("订单已关闭");
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case "1":
                        OkHttpUtils.post().url("https://api.orders.example/orders/cancel")
                                .addParams("order_id", orderId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        UIUtils.toastError();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            int code = object.getInt("code");
                                            String message = object.getString("message");
                                            if (code == 200) {
                                                UIUtils.toast("订单已关闭");
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case "2":
                        OkHttpUtils.post().url("https://api.orders.example/orders/cancel")
                                .addParams("order_id", orderId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        UIUtils.toastError();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            int code = object.getInt("code");
                                            String message = object.getString("message");
                                            if (code == 200) {
                                                UIUtils.toast("订单已关闭");
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case "3":
                        OkHttpUtils.post().url("https://api.orders.example/orders/cancel")
                                .addParams("order_id", orderId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        UIUtils.toastError();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            int code = object.getInt("code");
                                            String message = object.getString("message");
                                            if (code == 200) {
                                                UIUtils.toast("订单已关闭");
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case "5":
                        // Refuse refund. On code 200 it shows a toast and then opens
                        // RefundEditDilog under the tag "refundedit".
                        OkHttpUtils.post().url("https://api.orders.example/orders/refuse")
                                .addParams("order_id", orderId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        UIUtils.toastError();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            int code = object.getInt("code");
                                            String message = object.getString("message");
                                            if (code == 200) {
                                                UIUtils.toast("拒绝退款");
                                                new RefundEditDilog().show(getFragmentManager(), "refundedit");
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    // No request is sent here; only the three action buttons are hidden.
                    case "9":
                        bt_money.setVisibility(View.GONE);
                        bt_close.setVisibility(View.GONE);
                        bt_start.setVisibility(View.GONE);
                        break;
                    case "4":
                        break;
                    case "6":
                        break;
                    case "7":
                        break;
                    case "8":
                        break;
                }
            }
        });

        // bt_start by status: "1" posts to the start endpoint, "2" to the accomplish endpoint
        // (both toast order confirmed on 200), "5" to the consent endpoint (toast refund agreed on
        // 200), and "9" hides all three buttons. Other statuses do nothing.
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (orderStatus) {
                    case "0":
                        break;
                    case "1":
                        OkHttpUtils.post().url("https://api.orders.example/orders/start")
                                .addParams("order_id", orderId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        UIUtils.toastError();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            int code = object.getInt("code");
                                            String message = object.getString("message");
                                            if (code == 200) {
                                                UIUtils.toast("订单已确认");
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case "2":
                        // For status "2", ChangeUI labels this button as waiting for task
                        // completion, but a tap posts the accomplish request.
                        OkHttpUtils.post().url("https://api.orders.example/orders/accomplish")
                                .addParams("order_id", orderId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        UIUtils.toastError();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            int code = object.getInt("code");
                                            String message = object.getString("message");
                                            if (code == 200) {
                                                UIUtils.toast("订单已确认");
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case "3":
                        break;
                    case "5":
                        OkHttpUtils.post().url("https://api.orders.example/orders/consent")
                                .addParams("order_id", orderId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        UIUtils.toastError();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            int code = object.getInt("code");
                                            String message = object.getString("message");
                                            if (code == 200) {
                                                UIUtils.toast("已同意退款");
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case "9":
                        bt_money.setVisibility(View.GONE);
                        bt_close.setVisibility(View.GONE);
                        bt_start.setVisibility(View.GONE);
                        break;
                    case "4":
                        break;
                    case "6":
                        break;
                    case "7":
                        break;
                    case "8":
                        break;
                }
            }
        });

        // Every tap first moves the progress bar to step 2. The evaluation screen opens only when
        // the button text matches one of two strings exactly. Status "4" sets the second string in
        // ChangeUI, so it qualifies. Status "6" sets refund refused, so a tap there only moves the
        // bar. Any change to these labels in ChangeUI must be matched here.
        bt_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderStateUtils.changeState(listTextViewSeller, listDotViewSeller, listLineViewSeller, 2);

                String moneyStr = bt_money.getText().toString();

                if (moneyStr.equals("任务结束，资金已转入我的钱包！!") || moneyStr.equals("退款已完成,任务结束")) {
                    // Like the EvaluateActivity start in ChangeUI, this passes the product
                    // details, but no "type".
                    startActivity(evaluate());
                    // Finishing after the start removes this screen from the back stack, so
                    // leaving EvaluateActivity does not return here.
                    finish();
                }
            }
        });
    }


    /**
     * 广播接收器处理广播
     */
    public class OrderInfoBuyerReceiver extends BroadcastReceiver {
        /**
         * Inner class so it can reach this activity's views. It is registered only for
         * "solbenex.refundedit.confirm" and is active from initData until onDestroy.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the value "affirm_refund" in the "refundeditdilog" extra has an effect. It
            // shows the explanation panel and relabels the buttons as waiting for manual
            // intervention and agree refund. A missing extra or any other value is ignored.
            // orderStatus is not changed, so the buttons keep their original requests.
            String state = intent.getStringExtra("refundeditdilog");
            if ("affirm_refund".equals(state)) {
                ll_explain.setVisibility(View.VISIBLE);
                bt_close.setText("等待人工介入");
                bt_start.setText("同意退款");
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData. Without it the receiver would outlive the
        // activity and Android would report it as leaked. It runs before super.onDestroy while the
        // activity is still valid.
        unregisterReceiver(infoBuyerReceiver);
        super.onDestroy();
    }

    /**
     * Declared last but assigned in initData and read in onDestroy.
     */
    private OrderInfoBuyerReceiver infoBuyerReceiver;
}
