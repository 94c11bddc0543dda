/*
 * Shows one order's detail screen to the buyer and lets the buyer act on it according to its
 * status. onCreate reads all display data from Intent extras, binds the views, starts an
 * asynchronous fetch of the order log, fills the views, and then ChangeUI shows the buttons,
 * progress steps and reason panels for the status. onClick posts close or complete requests for
 * orderId, opens EvaluateActivity, or opens a bottom popup whose MyOnClickListener posts a refund
 * request with two typed texts. showBottomIdentify and MyOnClickListener share the popup and its
 * text fields, so the popup is built before its listener can run.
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
import com.solbenex.dimension.orderflow.activity.EvaluateActivity;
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

/**
 * Implements View.OnClickListener itself, so findView can register each action button with this
 * activity and onClick can dispatch by view id.
 */
public class BuyerActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private View dot1;
    private View dot2;
    private View dot3;
    private View dot4;
    private View line1;
    private View line2;
    private View line3;
    private ImageView ivLogo;
    private TextView tvName;
    private ImageView ivSex;
    private TextView tvHuanXin;
    private ImageView ivProduct;
    private TextView tvContent;
    private TextView tvMoney;
    private TextView tvOrderTime;
    private TextView tvOrderCode;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvAddress;
    private Button btnCancel;
    private Button btnTuiKuan;
    private Button btnCancelWait;
    private Button btnRenGongJieRu;
    private Button btnWait;
    private Button btnStart;
    private Button btnFinish;
    private Button btnPinJia;
    /**
     * Sent as order_id in every request and passed to EvaluateActivity as id; it is set once in
     * onCreate and not changed afterwards.
     */
    private String orderId;
    /**
     * ChangeUI switches on this value, so it must be non-null, because a switch on a null String
     * throws NullPointerException.
     */
    private String orderStatus;
    private String icon;
    private String name;
    private String sex;
    private String uuid;
    private String pIcon;
    private String pMoney;
    private TextView tvTuiKuanTitle;
    private TextView tvTuiKuanText;
    private LinearLayout llTuiKuan;
    private LinearLayout llJuJue;
    private TextView tvJuJueTitle;
    private TextView tvJuJueText;
    private String pCreateTime;
    private String pCode;
    private String pStartdt;
    private String pEnddt;
    private String pAddress;
    private Button btnOver;
    private String pInfo;
    /**
     * Replaced on each showBottomIdentify call; MyOnClickListener dismisses whichever instance is
     * current.
     */
    private CustomPopwindow_WB popwindow;
    private TextView tvCancel;
    private TextView tvSave;
    /**
     * Rebound from the popup layout each time the popup opens; MyOnClickListener reads both fields
     * when the save view is clicked.
     */
    private EditText etYuanYin;
    private EditText etShuoMing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findView, since findViewById only searches the layout that is already
        // set.
        setContentView(R.layout.activity_buyer);
        SystemBar.initSystemBar(this);
        //获取订单id
        Intent intent = getIntent();
        // Every extra is read as a String; a missing extra yields null, and that null is carried
        // into the setText calls, the requests and the outgoing extras.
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
        //绑定ui
        findView();
        //获取详情数据
        getOrderInfo();
        //加载数据
        initView();
        //根据订单状态展现不同的ui
        ChangeUI();
    }

    /**
     * The request is asynchronous and onCreate goes on to initView and ChangeUI without waiting,
     * so the log texts reach the panels later. ChangeUI's visibility settings alone decide whether
     * those panels are seen.
     */
    private void getOrderInfo() {
        OkHttpUtils
                .get()
                .url("https://api.shop.example/orders/information2")
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows the generic error toast, and the panels
                        // keep their layout text.
                        UIUtils.toastError();
                        e.toString();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The body is parsed twice: first as a JSONObject to read code, then
                            // by Gson into OrderInfoData for the log list. A body without code or
                            // message throws JSONException, which is only printed.
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == 200) {
                                Gson gson = new Gson();
                                OrderInfoData orderInfoData = gson.fromJson(response,OrderInfoData.class);
                                List<OrderInfoData.DataBean.OrderLogBean> order_log = orderInfoData.data.order_log;
                                // The null check in the loop condition makes a missing order_log
                                // skip the loop. When several entries share a behavior, each later
                                // one overwrites the earlier text, so the last match wins.
                                for (int i = 0;order_log != null && i<order_log.size();i++){
                                    OrderInfoData.DataBean.OrderLogBean orderLogBean = order_log.get(i);
                                    // Behavior "4" fills the tvTuiKuan views and "5" fills the
                                    // tvJuJue views. Entries with no message, or with any other
                                    // behavior, are ignored.
                                    if ("4".equals(orderLogBean.behavior) && orderLogBean.message != null){
                                        tvTuiKuanTitle.setText(orderLogBean.message.title);
                                        tvTuiKuanText.setText(orderLogBean.message.text);
                                    }else if ("5".equals(orderLogBean.behavior) && orderLogBean.message != null){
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
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);

        // The dot and line views form the progress track that ChangeUI recolors for each status.
        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot3 = findViewById(R.id.dot3);
        dot4 = findViewById(R.id.dot4);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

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

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnTuiKuan = (Button) findViewById(R.id.btnTuiKuan);
        btnCancelWait = (Button) findViewById(R.id.btnCancelWait);
        btnRenGongJieRu = (Button) findViewById(R.id.btnRenGongJieRu);
        btnWait = (Button) findViewById(R.id.btnWait);
        btnStart = (Button) findViewById(R.id.btnStart);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        btnPinJia = (Button) findViewById(R.id.btnPinJia);
        btnOver = (Button) findViewById(R.id.btnOver);
        // These are the panels that getOrderInfo fills with log text and that ChangeUI makes
        // visible.
        llTuiKuan = (LinearLayout) findViewById(R.id.llTuiKuanYuanYin);
        llJuJue = (LinearLayout) findViewById(R.id.llJuJueLiYou);
        tvTuiKuanTitle = (TextView) findViewById(R.id.tvTuiKuanTitle);
        tvTuiKuanText = (TextView) findViewById(R.id.tvTuiKuanText);
        tvJuJueTitle = (TextView) findViewById(R.id.tvJuJueTitle);
        tvJuJueText = (TextView) findViewById(R.id.tvJuJueText);

        // Registering this activity as the listener sends all these buttons to onClick, which
        // branches on the view id.
        btnCancel.setOnClickListener(this);
        btnTuiKuan.setOnClickListener(this);
        btnCancelWait.setOnClickListener(this);
        btnRenGongJieRu.setOnClickListener(this);
        btnWait.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnPinJia.setOnClickListener(this);
        btnOver.setOnClickListener(this);
    }

    /**
     * Fills the header and order views from the extras read in onCreate. Glide loads both images
     * asynchronously and falls back to default_avatar when a load fails.
     */
    private void initView() {
        Glide.with(this).load(icon).error(R.drawable.default_avatar).into(ivLogo);
        Glide.with(this).load(pIcon).error(R.drawable.default_avatar).into(ivProduct);
        tvName.setText(name);
        // Only an exact "男" selects the man icon; any other value, including null, selects the
        // woman icon.
        if ("男".equals(sex)) {
            Glide.with(this).load(R.drawable.icon_sex_man).into(ivSex);
        } else {
            Glide.with(this).load(R.drawable.icon_sex_woman).into(ivSex);
        }
        tvContent.setText(pInfo);
        // String concatenation turns a null pMoney into the text "null" followed by the unit
        // suffix.
        tvMoney.setText(pMoney + "元/天");
        // The time extras pass through TimeUtils.getStrTime before display, and each null check
        // skips a time view the layout does not contain.
        if (tvOrderTime != null) {
            tvOrderTime.setText(TimeUtils.getStrTime(pCreateTime));
        }
        if (tvStartTime != null) {
            tvStartTime.setText(TimeUtils.getStrTime(pStartdt));
        }
        if (tvEndTime != null) {
            tvEndTime.setText(TimeUtils.getStrTime(pEnddt));
        }
        tvOrderCode.setText(pCode);
        tvAddress.setText(pAddress);
        // Opens ChatActivity and passes the uuid extra on as userId.
        tvHuanXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BuyerActivity.this, ChatActivity.class);
                intent.putExtra("userId", uuid);
                startActivity(intent);
            }
        });


    }

    /**
     * Only sets views to VISIBLE or recolors them and never hides anything, so what stays hidden
     * for a status depends on the layout's initial state. Statuses "2", "3", "5" and "6" highlight
     * step two (tv2, line1, dot2). Statuses "4", "7" and "8" also highlight step three (tv3,
     * line2, dot3). Statuses "0", "1" and "9" leave the track as laid out.
     */
    private void ChangeUI() {
        //根据不同状态展示不同的ui
        switch (orderStatus) {
            // "0" and "1" show the same two buttons, btnCancel and btnWait, and leave the track
            // unchanged.
            case "0":

                btnCancel.setVisibility(View.VISIBLE);

                btnWait.setVisibility(View.VISIBLE);

                break;
            case "1":

                btnCancel.setVisibility(View.VISIBLE);

                btnWait.setVisibility(View.VISIBLE);

                break;
            // A status string with no case here, such as "10", changes nothing on the screen.
            case "2":

                tv2.setTextColor(Color.parseColor("#FF9933"));

                line1.setBackgroundColor(Color.parseColor("#FF9933"));

                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                btnTuiKuan.setVisibility(View.VISIBLE);

                btnFinish.setVisibility(View.VISIBLE);

                break;
            // "3" highlights the same track as "2" but shows btnCancelWait in place of btnTuiKuan,
            // and it also shows the llTuiKuan panel.
            case "3":

                tv2.setTextColor(Color.parseColor("#FF9933"));

                line1.setBackgroundColor(Color.parseColor("#FF9933"));

                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                btnCancelWait.setVisibility(View.VISIBLE);

                btnFinish.setVisibility(View.VISIBLE);

                llTuiKuan.setVisibility(View.VISIBLE);

                break;
            // "4" highlights two steps and shows llTuiKuan together with btnOver, which only
            // closes the screen.
            case "4":

                tv2.setTextColor(Color.parseColor("#FF9933"));

                tv3.setTextColor(Color.parseColor("#FF9933"));

                line1.setBackgroundColor(Color.parseColor("#FF9933"));

                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                line2.setBackgroundColor(Color.parseColor("#FF9933"));

                dot3.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                llTuiKuan.setVisibility(View.VISIBLE);

                btnOver.setVisibility(View.VISIBLE);

                break;
            // "5" and "6" set identical views: step two highlighted, btnRenGongJieRu and
            // btnFinish, and both the llTuiKuan and llJuJue panels.
            case "5":

                tv2.setTextColor(Color.parseColor("#FF9933"));

                line1.setBackgroundColor(Color.parseColor("#FF9933"));

                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                btnRenGongJieRu.setVisibility(View.VISIBLE);

                btnFinish.setVisibility(View.VISIBLE);

                llTuiKuan.setVisibility(View.VISIBLE);

                llJuJue.setVisibility(View.VISIBLE);

                break;
            case "6":

                tv2.setTextColor(Color.parseColor("#FF9933"));

                line1.setBackgroundColor(Color.parseColor("#FF9933"));

                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                btnRenGongJieRu.setVisibility(View.VISIBLE);

                btnFinish.setVisibility(View.VISIBLE);

                llTuiKuan.setVisibility(View.VISIBLE);

                llJuJue.setVisibility(View.VISIBLE);

                break;
            // "7" highlights two steps and shows no button.
            case "7":
                tv2.setTextColor(Color.parseColor("#FF9933"));

                tv3.setTextColor(Color.parseColor("#FF9933"));

                line1.setBackgroundColor(Color.parseColor("#FF9933"));

                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                line2.setBackgroundColor(Color.parseColor("#FF9933"));

                dot3.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                break;
            // "8" highlights two steps and shows btnPinJia, which opens EvaluateActivity.
            case "8":
                tv2.setTextColor(Color.parseColor("#FF9933"));

                tv3.setTextColor(Color.parseColor("#FF9933"));

                line1.setBackgroundColor(Color.parseColor("#FF9933"));

                dot2.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                line2.setBackgroundColor(Color.parseColor("#FF9933"));

                dot3.setBackground(getResources().getDrawable(R.drawable.shape_dot_backgroud_enable));

                btnPinJia.setVisibility(View.VISIBLE);

                break;
            // "9" leaves every view as the layout defines it.
            case "9":
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Posts order_id to the close endpoint. A 200 reply shows only a toast, and the
                // screen stays open with its current buttons.
                OkHttpUtils
                        .post()
                        .url("https://api.shop.example/orders/close")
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
                                    String message = object.getString("message");
                                    // Any code other than 200 shows the server's message text
                                    // instead.
                                    int code = object.getInt("code");
                                    if (code == 200) {
                                        UIUtils.toast("订单已取消");
                                    } else {
                                        UIUtils.toast(message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.btnTuiKuan:
                showBottomIdentify();
                break;
            case R.id.btnFinish:
                // On a 200 reply the user moves straight to EvaluateActivity with the same extras
                // that btnPinJia sends.
                OkHttpUtils
                        .post()
                        .url("https://api.shop.example/orders/accomplish")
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
                                        Intent intent = new Intent(BuyerActivity.this,EvaluateActivity.class);
                                        // finish() only marks this activity to close, so the
                                        // intent can still be filled and started afterwards, and
                                        // back navigation will not return to this screen.
                                        finish();
                                        intent.putExtra("icon",icon);
                                        intent.putExtra("name",name);
                                        intent.putExtra("sex",sex);
                                        // The outgoing keys differ from the ones read in onCreate
                                        // (pInfo goes out as pname, pIcon as picon, pMoney as
                                        // money and orderId as id), so EvaluateActivity must read
                                        // these names.
                                        intent.putExtra("pname",pInfo);
                                        intent.putExtra("picon",pIcon);
                                        intent.putExtra("money",pMoney);
                                        intent.putExtra("id",orderId);
                                        startActivity(intent);
                                    } else {
                                        UIUtils.toast(message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.btnPinJia:
                // Opens EvaluateActivity locally, with no server call.
                Intent intent = new Intent(this,EvaluateActivity.class);
                finish();
                intent.putExtra("icon",icon);
                intent.putExtra("name",name);
                intent.putExtra("sex",sex);
                intent.putExtra("pname",pInfo);
                intent.putExtra("picon",pIcon);
                intent.putExtra("money",pMoney);
                intent.putExtra("id",orderId);
                startActivity(intent);
                break;
            case R.id.btnOver:
                // Closes the screen without sending any request.
                finish();
                break;
        }
    }

    /**
     * Builds a new popup from dialog_bottom_return on every call and dims the window to alpha 0.5.
     * The dismiss listener restores alpha 1.0, so each dismiss() path, on save success or on
     * cancel, undoes the dimming.
     */
    private void showBottomIdentify() {
        popwindow = new CustomPopwindow_WB(this);
        //设置动画
        popwindow.setAnimationStyle(R.style.pop_bottom_anim);
        //设置布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_return, null);
        popwindow.setContentView(view);
        //设置监听
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(BuyerActivity.this, 1.0f);
            }
        });
        // These lookups overwrite the shared fields, so MyOnClickListener always reads the text
        // boxes of the popup opened last.
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvSave = (TextView) view.findViewById(R.id.tvSave);
        etYuanYin = (EditText) view.findViewById(R.id.etYuanYin);
        etShuoMing = (EditText) view.findViewById(R.id.etShuoMing);
        // Index 1 marks the save view and 2 the cancel view; MyOnClickListener branches on this
        // number.
        tvSave.setOnClickListener(new MyOnClickListener(1));
        tvCancel.setOnClickListener(new MyOnClickListener(2));
        // The dimming is applied before the popup is shown, and only the dismiss listener above
        // resets it.
        Utils.backgroundAlpha(this, 0.5f);
        //显示弹窗
        popwindow.showAtLocation(tvContent, Gravity.BOTTOM, 0, 0);
    }




    /**
     * One class handles both popup views, chosen by index; any other index does nothing.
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
                    // Both texts must be non-empty. TextUtils.isEmpty only checks for null or zero
                    // length, so input made only of spaces still passes.
                    final String YuanYin = etYuanYin.getText().toString();
                    String ShuoMing = etShuoMing.getText().toString();
                    if (!TextUtils.isEmpty(YuanYin)&&!TextUtils.isEmpty(ShuoMing)) {
                        // Sends order_id with YuanYin as title and ShuoMing as text.
                        OkHttpUtils
                                .post()
                                .url("https://api.shop.example/orders/retreat")
                                .addParams("order_id", orderId)
                                .addParams("title", YuanYin)
                                .addParams("text", ShuoMing)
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
                                            String message = object.getString("message");
                                            int code = object.getInt("code");
                                            // The popup closes only on success. On failure it
                                            // stays open with the typed text, and ChangeUI is not
                                            // run again in either case.
                                            if (code == 200) {
                                                UIUtils.toast("已申请退款");
                                               if (popwindow!=null){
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

                    }else {
                        // Empty input sends nothing and keeps the popup open.
                        UIUtils.toast("输入不能为空");
                    }
                    break;
                case 2:
                    // Cancel only dismisses the popup; the dismiss listener set in
                    // showBottomIdentify restores the window alpha.
                    if (popwindow!=null){
                        popwindow.dismiss();
                    }
                    break;
            }

        }

    }
}
