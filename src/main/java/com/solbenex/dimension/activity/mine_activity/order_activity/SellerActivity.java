/*
 * Shows one order from the seller's side and lets the seller act on it. onCreate reads the order,
 * buyer and product fields from the launching Intent, binds every view in findView, starts an
 * asynchronous fetch of the order log, fills the fixed fields in initView, and finally picks the
 * progress highlight and visible buttons in ChangeUI from the orderStatus string. Button clicks
 * post the order id to the server to start, cancel or consent to a refund. The refuse-refund
 * button instead opens a bottom popup whose save action posts a reason and an explanation. Network
 * callbacks only show toasts, fill text or dismiss the popup, and none of them changes orderStatus
 * or redraws the buttons, so the screen keeps the status it was launched with.
 */
package com.solbenex.dimension.activity.mine_activity.order_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.dimension_activity.ChatActivity;
import com.solbenex.dimension.bean.mybean.OrderInfoData;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.TimeUtils;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.view.CustomPopwindow_WB;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The three dots, two connecting lines and three labels form a step indicator, and ChangeUI
     * lights step two or steps two and three by recoloring them.
     */
    private View dot1, dot2, dot3, line1, line2;
    private TextView tv1, tv2, tv3;
    private ImageView ivLogo, ivSex, ivProduct;
    private TextView tvName, tvHuanXin, tvContent, tvMoney, tvOrderTime, tvStartTime, tvEndTime, tvOrderCode, tvAddress;
    /**
     * Visibility of these buttons is decided by ChangeUI, which only ever calls
     * setVisibility(VISIBLE), so a button is hidden only if the layout hides it.
     */
    private Button btnClose, btnJuJueTuiKuan, btnWaitRenGong,
            btnWait, btnSatar, btnWaitOver, btnAllowTuiKuan, btnOver, btnFinish;
    /**
     * Filled once from Intent extras in onCreate, so a missing extra leaves the field null;
     * orderStatus drives ChangeUI and uuid becomes the userId extra for ChatActivity.
     */
    private String orderId, orderStatus, icon, name, sex, uuid;
    /**
     * The three time values stay strings here and are only converted for display by
     * TimeUtils.getStrTime in initView.
     */
    private String pInfo, pIcon, pMoney, pCreateTime, pCode, pStartdt, pEnddt, pAddress;//产品相关
    /**
     * Panels for the buyer's refund reason and the seller's refusal; getOrderInfo fills their
     * text, while ChangeUI decides whether they are shown.
     */
    private LinearLayout llTuiKuanYuanYin, llJuJueLiYou;
    private TextView tvTuiKuanTitle, tvTuiKuanText, tvJuJueTitle, tvJuJueText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller);
        SystemBar.initSystemBar(this);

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

        // findView has to run first because getOrderInfo's callback, initView and ChangeUI all
        // write to the views it assigns.
        findView();
        // Returns at once; the log text lands in the refund and refusal panels later, after
        // initView and ChangeUI have already run.
        getOrderInfo();
        initView();
        ChangeUI();
    }

    /**
     * 获取订单详情
     */
    private void getOrderInfo() {

        // GET request carrying only the order id; the product and buyer details shown on screen
        // come from the Intent, not from this response.
        OkHttpUtils.get()
                .url("https://api.service.example/orders/information2")
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                        e.toString();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The body is parsed as a plain JSONObject first just to read code and
                            // message; a body lacking either key throws JSONException, which is
                            // only printed.
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            // Only code 200 fills the panels; any other code leaves them empty
                            // without a toast, and message is read but not used here.
                            if (code == 200) {
                                //请求成功
                                Gson gson = new Gson();
                                // The same response string is parsed a second time, now by Gson
                                // into the typed OrderInfoData tree.
                                OrderInfoData orderInfoData = gson.fromJson(response, OrderInfoData.class);
                                // Gson leaves a missing order_log null, and the loop below then
                                // skips it.
                                List<OrderInfoData.DataBean.OrderLogBean> order_log = orderInfoData.data.order_log;
                                // Every entry is visited, so when several entries share behavior
                                // "4" or "5" the last one's title and text end up on screen.
                                for (int i = 0; order_log != null && i < order_log.size(); i++) {
                                    OrderInfoData.DataBean.OrderLogBean orderLogBean = order_log.get(i);
                                    // Behavior "4" fills the refund reason panel and "5" the
                                    // refusal panel, and other values, or an entry without a
                                    // message, are skipped.
                                    if ("4".equals(orderLogBean.behavior) && orderLogBean.message != null) {//退款理由
                                        tvTuiKuanTitle.setText(orderLogBean.message.title);
                                        tvTuiKuanText.setText(orderLogBean.message.text);
                                    } else if ("5".equals(orderLogBean.behavior) && orderLogBean.message != null) {
                                        tvJuJueTitle.setText(orderLogBean.message.title);
                                        tvJuJueText.setText(orderLogBean.message.text);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void findView() {
        // Each id must exist in activity_seller; only the three time views are later null-checked,
        // the rest are used directly.
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot3 = findViewById(R.id.dot3);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);

        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvName = (TextView) findViewById(R.id.tvName);
        ivSex = (ImageView) findViewById(R.id.ivSex);
        tvHuanXin = (TextView) findViewById(R.id.tvHuanXin);

        ivProduct = (ImageView) findViewById(R.id.ivProduct);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        tvOrderCode = (TextView) findViewById(R.id.tvOrderCode);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvAddress = (TextView) findViewById(R.id.tvAddress);

        llTuiKuanYuanYin = (LinearLayout) findViewById(R.id.llTuiKuanYuanYin);
        llJuJueLiYou = (LinearLayout) findViewById(R.id.llJuJueLiYou);
        tvTuiKuanTitle = (TextView) findViewById(R.id.tvTuiKuanTitle);
        tvTuiKuanText = (TextView) findViewById(R.id.tvTuiKuanText);
        tvJuJueTitle = (TextView) findViewById(R.id.tvJuJueTitle);
        tvJuJueText = (TextView) findViewById(R.id.tvJuJueText);

        btnClose = (Button) findViewById(R.id.btnClose);
        btnJuJueTuiKuan = (Button) findViewById(R.id.btnJuJueTuiKuan);
        btnWaitRenGong = (Button) findViewById(R.id.btnWaitRenGong);
        btnWait = (Button) findViewById(R.id.btnWait);
        btnSatar = (Button) findViewById(R.id.btnSatar);
        btnWaitOver = (Button) findViewById(R.id.btnWaitOver);
        btnAllowTuiKuan = (Button) findViewById(R.id.btnAllowTuiKuan);
        btnOver = (Button) findViewById(R.id.btnOver);
        btnFinish = (Button) findViewById(R.id.btnFinish);

        // Each registered button is routed to onClick below by its view id; an id that has no case
        // there does nothing when clicked.
        btnClose.setOnClickListener(this);
        btnJuJueTuiKuan.setOnClickListener(this);
        btnWaitRenGong.setOnClickListener(this);
        btnWait.setOnClickListener(this);
        btnSatar.setOnClickListener(this);
        btnWaitOver.setOnClickListener(this);
        btnAllowTuiKuan.setOnClickListener(this);
        btnOver.setOnClickListener(this);

    }

    private void initView() {

        // Buyer avatar and product image both fall back to default_avatar when Glide fails to load
        // the given address.
        Glide.with(this)
                .load(icon)
                .error(R.drawable.default_avatar)
                .into(ivLogo);
        Glide.with(this)
                .load(pIcon)
                .error(R.drawable.default_avatar)
                .into(ivProduct);
        tvName.setText(name);
        //男
        if ("男".equals(sex)) {
            Glide.with(this)
                    .load(R.drawable.icon_sex_man)
                    .into(ivSex);
        } else {
            Glide.with(this)
                    .load(R.drawable.icon_sex_woman)
                    .into(ivSex);
        }
        tvContent.setText(pInfo);//内容
        // The price is shown exactly as passed in, with a per-day currency suffix appended.
        tvMoney.setText(pMoney + "元/天");//金额
        // findViewById returns null when the layout lacks an id, so these checks skip the time
        // fields instead of throwing.
        if (tvOrderTime != null) {
            //下单时间
            tvOrderTime.setText(TimeUtils.getStrTime(pCreateTime));
        }
        if (tvStartTime != null) {
            //服务时间->开始
            tvStartTime.setText(TimeUtils.getStrTime(pStartdt));
        }
        if (tvEndTime != null) {
            //服务时间->结束
            tvEndTime.setText(TimeUtils.getStrTime(pEnddt));
        }
        tvOrderCode.setText(pCode);
        tvAddress.setText(pAddress);
        //环信聊天窗口
        tvHuanXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SellerActivity.this, ChatActivity.class);
                intent.putExtra("userId", uuid);
                startActivity(intent);
            }
        });

    }

    private void ChangeUI() {
        // Steps two and three are both lit for "4", "7" and "8", only step two for "2", "3", "5"
        // and "6", and neither for "0", "1", "9" or any other value. For example, "6" lights step
        // two and shows the manual-wait and allow-refund buttons plus both text panels.
        switch (orderStatus) {
            // New order: the seller may close it or use btnSatar.
            case "0":
                btnClose.setVisibility(View.VISIBLE);
                btnSatar.setVisibility(View.VISIBLE);
                break;
            // Close plus btnWait, whose click posts the start request.
            case "1":
                btnClose.setVisibility(View.VISIBLE);
                btnWait.setVisibility(View.VISIBLE);
                break;
            case "2":
                // Lighting a step always takes three calls: label color, the line leading into it,
                // then the enabled dot drawable.
                tv2.setTextColor(Color.parseColor("#FF9933"));
                line1.setBackgroundColor(Color.parseColor("#FF9933"));
                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));
                btnClose.setVisibility(View.VISIBLE);
                btnWaitOver.setVisibility(View.VISIBLE);
                break;
            // Refund requested: the seller can refuse through the popup or allow it directly.
            case "3":
                tv2.setTextColor(Color.parseColor("#FF9933"));
                line1.setBackgroundColor(Color.parseColor("#FF9933"));
                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));
                btnJuJueTuiKuan.setVisibility(View.VISIBLE);
                btnAllowTuiKuan.setVisibility(View.VISIBLE);
                break;
            // Both steps lit and the refund reason shown, with only btnOver, which just closes the
            // screen.
            case "4":
                tv2.setTextColor(Color.parseColor("#FF9933"));
                tv3.setTextColor(Color.parseColor("#FF9933"));
                line1.setBackgroundColor(Color.parseColor("#FF9933"));
                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));
                line2.setBackgroundColor(Color.parseColor("#FF9933"));
                dot3.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));
                btnOver.setVisibility(View.VISIBLE);
                llTuiKuanYuanYin.setVisibility(View.VISIBLE);
                break;
            // Same buttons as "3", but the buyer's refund reason panel is also shown.
            case "5":
                tv2.setTextColor(Color.parseColor("#FF9933"));
                line1.setBackgroundColor(Color.parseColor("#FF9933"));
                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));
                btnJuJueTuiKuan.setVisibility(View.VISIBLE);
                btnAllowTuiKuan.setVisibility(View.VISIBLE);
                llTuiKuanYuanYin.setVisibility(View.VISIBLE);
                break;
            // Both the refund reason and the seller's refusal are shown, with btnWaitRenGong and
            // the allow-refund button.
            case "6":
                tv2.setTextColor(Color.parseColor("#FF9933"));
                line1.setBackgroundColor(Color.parseColor("#FF9933"));
                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                btnWaitRenGong.setVisibility(View.VISIBLE);
                btnAllowTuiKuan.setVisibility(View.VISIBLE);
                llTuiKuanYuanYin.setVisibility(View.VISIBLE);
                llJuJueLiYou.setVisibility(View.VISIBLE);
                break;
            // States "7" and "8" light both steps and add no buttons.
            case "7":
                tv2.setTextColor(Color.parseColor("#FF9933"));
                tv3.setTextColor(Color.parseColor("#FF9933"));
                line1.setBackgroundColor(Color.parseColor("#FF9933"));
                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));
                line2.setBackgroundColor(Color.parseColor("#FF9933"));
                dot3.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));
                break;
            case "8":
                tv2.setTextColor(Color.parseColor("#FF9933"));
                tv3.setTextColor(Color.parseColor("#FF9933"));
                line1.setBackgroundColor(Color.parseColor("#FF9933"));
                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));
                line2.setBackgroundColor(Color.parseColor("#FF9933"));
                dot3.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));
                break;
            // "9" and unknown values leave the indicator and buttons as the layout defines them.
            case "9":
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id, so one handler serves every button registered in findView.
        switch (view.getId()) {
            case R.id.btnWait:
                // Posts the order id to the start endpoint; the status and buttons on screen are
                // not refreshed afterwards.
                OkHttpUtils.post()
                        .url("https://api.service.example/orders/start")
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
                                    // Code 200 shows a fixed confirmation, while any other code
                                    // shows the server's own message.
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

            // Closes the screen without any request.
            case R.id.btnOver:
                finish();
                break;
            case R.id.btnClose://关闭订单
                // Posts the order id to the cancel endpoint, with the same toast-only handling as
                // the start request.
                OkHttpUtils.post()
                        .url("https://api.service.example/orders/cancel")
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
            case R.id.btnJuJueTuiKuan://拒绝退款
                // No request here; refusal is sent only from the popup's save action after both
                // fields are filled.
                showBottomIdentify();
                break;
            case R.id.btnAllowTuiKuan://允许退款
                // Posts the order id to the consent endpoint; success toasts a fixed text,
                // otherwise the server message.
                OkHttpUtils.post()
                        .url("https://api.service.example/orders/consent")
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
        }
    }

    /**
     * Reassigned by every showBottomIdentify call, and MyOnClickListener reads these fields when
     * clicked, so it always acts on the most recently opened popup.
     */
    private CustomPopwindow_WB popwindow;
    private EditText etYuanYin, etShuoMing;
    private TextView tvCancel, tvSave;

    private void showBottomIdentify() {
        // A fresh popup and content view are built on each call instead of reusing an earlier one.
        popwindow = new CustomPopwindow_WB(this);
        popwindow.setAnimationStyle(R.style.pop_bottom_anim);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_noreturn, null);
        popwindow.setContentView(view);
        // Restores full window brightness on every kind of dismissal, undoing the 0.5 dim applied
        // before showing.
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(SellerActivity.this, 1.0f);
            }
        });
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvSave = (TextView) view.findViewById(R.id.tvSave);
        etYuanYin = (EditText) view.findViewById(R.id.etYuanYin);
        etShuoMing = (EditText) view.findViewById(R.id.etShuoMing);

        // Index 1 makes the listener submit the refusal, index 2 makes it cancel.
        tvSave.setOnClickListener(new MyOnClickListener(1));
        tvCancel.setOnClickListener(new MyOnClickListener(2));

        // Dims the activity window to half brightness while the popup is open.
        Utils.backgroundAlpha(this, 0.5f);//0.0-1.0
        // tvContent serves only as the anchor that supplies the window; Gravity.BOTTOM with zero
        // offsets puts the popup at the bottom edge.
        popwindow.showAtLocation(tvContent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * One listener class serves both popup buttons, and the index given at construction selects
     * the action; values other than 1 and 2 do nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 1:
                    String reason = etYuanYin.getText().toString();
                    String explanation = etShuoMing.getText().toString();
                    // TextUtils.isEmpty rejects null and "" only, so a reason of "  " passes this
                    // check and is sent.
                    if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(explanation)) {
                        // Posts the order id with the reason as title and the explanation as text.
                        OkHttpUtils.post()
                                .url("https://api.service.example/orders/refuse")
                                .addParams("order_id", orderId)
                                .addParams("title", reason)
                                .addParams("text", explanation)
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
                                                //请求成功
                                                UIUtils.toast("已拒绝退款");
                                                // The popup closes only on success, so after a
                                                // failure the typed text stays in place for another
                                                // try.
                                                if (popwindow != null) {
                                                    popwindow.dismiss();
                                                }
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } else {
                        // Either field empty keeps the popup open and sends nothing.
                        UIUtils.toast("输入不能为空");
                    }

                    break;
                case 2:
                    // Dismissing triggers the dismiss listener, which restores the window
                    // brightness.
                    if (popwindow != null) {
                        popwindow.dismiss();
                    }
                    break;
            }
        }
    }
}
