/*
 * Shows one order from the buyer's side and lets the buyer act on it according to its status code.
 * onCreate copies the order and counterpart details from the launching intent into fields.
 * initView then fills the header, product and order views and collects the progress labels, dots
 * and connecting lines into ordered lists. initData registers a broadcast receiver, ChangeUI
 * relabels buttons and shows panels by status, and initListener wires buttons whose actions also
 * branch on status. Each action posts the order id and reads a JSON reply with code and message,
 * where code 200 means success; some statuses close this screen and open EvaluateActivity.
 */
package com.solbenex.dimension.orderflow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.dimension_activity.ChatActivity;
import com.solbenex.dimension.bean.bean_zjx.OrderInfoBean;
import com.solbenex.dimension.orderflow.utils.OrderStateUtils;
import com.solbenex.dimension.orderflow.view.EvaluateDilog;
import com.solbenex.dimension.orderflow.view.RefundDetailedDilog;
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

/**
 * Several widgets are held twice: once in a field bound by ButterKnife and once in a field found
 * again with findViewById in initView. Both lookups use the same ids in the same layout, so each
 * pair refers to the same view. ChangeUI and the listeners use the findViewById copies.
 */
public class OrderInfoBuyerActivity extends AppCompatActivity {
    /*返回按钮、标题*/
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    /*头像性别*/
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.ivSex)
    ImageView ivSex;
    @BindView(R.id.tvName)
    TextView tvName;
    /**
     * Acts as the chat link; initView gives it a click listener that opens ChatActivity for the
     * counterpart.
     */
    @BindView(R.id.tvHuanXin)
    TextView tvHuanXin;

    /**
     * icon goes to Glide as the avatar source and uuid goes to ChatActivity as userId. orderStatus
     * is the status code string that drives ChangeUI and both button switches. None of these
     * fields is reassigned after onCreate, so every tap sees the status the screen was opened
     * with.
     */
    private String icon;
    private String name;
    private String sex;
    private String orderStatus;
    private String orderId;
    private String uuid;

    /*订单项目展示*/
    @BindView(R.id.iv_product_pic)
    ImageView ivProductPic;
    @BindView(R.id.tv_product_content)
    TextView tvProductContent;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    /**
     * Product and order details from the intent. pCreateTime, pStartdt and pEnddt must hold
     * decimal long values, because initView parses them with Long.parseLong. pMoney is shown with
     * a per-day price suffix.
     */
    private String pInfo;
    private String pIcon;
    private String pMoney;
    private String pCreateTime;
    private String pCode;
    private String pStartdt;
    private String pEnddt;
    private String pAddress;
    /*可以改变的按钮*/
    @BindView(R.id.ll_cancelAndConfirm)
    LinearLayout llCancelAndConfirm;
    @BindView(R.id.ll_explain)
    LinearLayout llExplain;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;
    @BindView(R.id.bt_evaluate)
    Button btEvaluate;
    @BindView(R.id.bt_refund_over)
    Button btRefundOver;
    /*拒绝说明*/
    @BindView(R.id.tvJuJueShuoMing)
    TextView tvJuJueShuoMing;
    @BindView(R.id.tvJuJueYuanYin)
    TextView tvJuJueYuanYin;
    @BindView(R.id.tvTuiKuanYuanYin)
    TextView tvTuiKuanYuanYin;
    @BindView(R.id.tvTuiKuanShuoMing)
    TextView tvTuiKuanShuoMing;
    /*订单信息展示*/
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
     * Progress track views in display order. There are four step labels and four dots, indexed
     * start, run, over and evaluate, and three connecting lines indexed run, over and evaluate.
     * The step number passed to OrderStateUtils.changeState refers to positions in these lists, so
     * their add order in initView must not change.
     */
    private List<TextView> listTextViewBuyer;
    private List<View> listDotViewBuyer;
    private List<View> listLineViewBuyer;
    private View dot_star_buyer;
    private View dot_run_buyer;
    private View dot_over_buyer;
    private View dot_evaluate_buyer;
    private View line_run_buyer;
    private View line_over_buyer;
    private View line_evaluate_buyer;

    private TextView tv_star_buyer;
    private TextView tv_run_buyer;
    private TextView tv_orver_buyer;
    private TextView tv_evaluate_buyer;

    /**
     * Filled in initView from the same ids as the ButterKnife fields above.
     */
    private LinearLayout ll_cancelAndConfirm;
    private LinearLayout ll_explain;
    private LinearLayout ll_refund;
    private Button bt_cancel;
    private Button bt_confirm;
    private Button bt_evaluate;
    /**
     * Registered in initData and unregistered in onDestroy; it is an inner class, so it holds a
     * reference to this activity.
     */
    private OrderInfoBuyerReceiver infoBuyerReceiver;
    private Button bt_refund_over;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_buyer);
        // Must follow setContentView so that the BindView fields find their views in the inflated
        // layout.
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);
        // The lists must exist before initView adds to them and before initData passes the dot
        // list on.
        listTextViewBuyer = new ArrayList<>();
        listDotViewBuyer = new ArrayList<>();
        listLineViewBuyer = new ArrayList<>();
        Intent intent = getIntent();
        // Every screen field comes from these extras, and a missing extra leaves its field null.
        // This matters for orderStatus, because a switch on a null String throws
        // NullPointerException, and for the three time fields parsed in initView.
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
        // The order of these calls matters. initView needs the extras read above and fills the
        // lists and button fields, initData reads the dot list, and ChangeUI and initListener use
        // the buttons. The request in getDataFromServer is asynchronous, so calling it first does
        // not hold up the screen.
        getDataFromServer();
        initView();
        initData();
        // When ChangeUI calls finish for statuses 7 to 9, onCreate still goes on to initListener,
        // because finish only schedules the close.
        ChangeUI();
        initListener();
    }


    /**
     * Sends a GET for the status list with no order id attached. The reply is logged and parsed
     * into an OrderInfoBean, but the bean stays local to the callback, so nothing on screen is
     * filled from it. The onError body is empty, so a failed request shows nothing.
     */
    private void getDataFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.backend.example/orders/statuslist")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print订单", response);
                        Gson gson = new Gson();

                        OrderInfoBean bean = gson.fromJson(response ,OrderInfoBean.class);
                    }
                });
    }

    /**
     * Collects the progress and button views, then fills the header, product and order sections
     * from the fields set in onCreate. It also wires the chat link.
     */
    private void initView() {
        tv_star_buyer = (TextView) findViewById(R.id.tv_star_buyer);
        tv_run_buyer = (TextView) findViewById(R.id.tv_run_buyer);
        tv_orver_buyer = (TextView) findViewById(R.id.tv_orver_buyer);
        tv_evaluate_buyer = (TextView) findViewById(R.id.tv_evaluate_buyer);
        // The add order defines the index used by changeState: 0 start, 1 run, 2 over, 3 evaluate.
        listTextViewBuyer.add(tv_star_buyer);
        listTextViewBuyer.add(tv_run_buyer);
        listTextViewBuyer.add(tv_orver_buyer);
        listTextViewBuyer.add(tv_evaluate_buyer);

        dot_star_buyer = findViewById(R.id.dot_star_buyer);
        dot_run_buyer = findViewById(R.id.dot_run_buyer);
        dot_over_buyer = findViewById(R.id.dot_over_buyer);
        // The evaluate dot and line use ids without the buyer suffix that the other track views
        // carry.
        dot_evaluate_buyer = findViewById(R.id.dot_evaluate);
        listDotViewBuyer.add(dot_star_buyer);
        listDotViewBuyer.add(dot_run_buyer);
        listDotViewBuyer.add(dot_over_buyer);
        listDotViewBuyer.add(dot_evaluate_buyer);

        line_run_buyer = findViewById(R.id.line_run_buyer);
        line_over_buyer = findViewById(R.id.line_over_buyer);
        line_evaluate_buyer = findViewById(R.id.line_evaluate);
        // There are only three lines, because no line comes before the start dot; line i leads
        // into dot i+1.
        listLineViewBuyer.add(line_run_buyer);
        listLineViewBuyer.add(line_over_buyer);
        listLineViewBuyer.add(line_evaluate_buyer);

        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_evaluate = (Button) findViewById(R.id.bt_evaluate);
        bt_refund_over = (Button) findViewById(R.id.bt_refund_over);

        ll_cancelAndConfirm = (LinearLayout) findViewById(R.id.ll_cancelAndConfirm);
        ll_explain = (LinearLayout) findViewById(R.id.ll_explain);
        ll_refund = (LinearLayout) findViewById(R.id.ll_refund);

        /*头像性别*/
        Glide.with(this)
                .load(icon)
                .error(R.drawable.default_avatar)
                .into(ivLogo);
        Glide.with(this)
                .load(pIcon)
                .error(R.drawable.default_avatar)
                .into(ivProductPic);

        tvName.setText(name);
        // Only an exact 男 (male) loads the man icon; null, empty or any other value falls through
        // to the woman icon.
        if ("男".equals(sex)) {
            Glide.with(this)
                    .load(R.drawable.icon_sex_man)
                    .into(ivSex);
        } else {
            Glide.with(this)
                    .load(R.drawable.icon_sex_woman)
                    .into(ivSex);
        }

        tvProductContent.setText(pInfo);
        // Uses plain string concatenation, so pMoney 80 shows 80元/天 and a null pMoney shows
        // null元/天.
        tvMoney.setText(pMoney+"元/天");

        if (tvOrderTime != null) {
            // Long.parseLong throws NumberFormatException for a null or non-numeric value, which
            // aborts onCreate before the listeners are wired. The creation time goes through
            // getDateAllToString, while start and end times use getDateToString.
            String dateAll = Utils.getDateAllToString(Long.parseLong(pCreateTime));
            tvOrderTime.setText(dateAll);
        }
        if (tvStartTime != null) {
            String dateString1 = Utils.getDateToString(Long.parseLong(pStartdt));
            tvStartTime.setText(dateString1);
        }
        if (tvEndTime != null) {
            String dateString2 = Utils.getDateToString(Long.parseLong(pEnddt));
            tvEndTime.setText(dateString2);
        }
        // Code and address are shown as received; a null extra shows as an empty view.
        tvOrderCode.setText(pCode);
        tvAddress.setText(pAddress);

        // Opens ChatActivity with the counterpart's uuid as the userId extra; it does not pass the
        // order id.
        tvHuanXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderInfoBuyerActivity.this, ChatActivity.class);
                intent.putExtra("userId",uuid);
                startActivity(intent);
            }
        });
    }

    /**
     * Calls OrderStateUtils.initDot on the dot list that initView filled, then registers the
     * receiver for the refund-edit confirm action. It must run after initView, because before that
     * the dot list is empty.
     */
    private void initData() {
        OrderStateUtils.initDot(listDotViewBuyer);
        IntentFilter filter = new IntentFilter();
        filter.addAction("solbenex.refundedit.confirm");
        infoBuyerReceiver = new OrderInfoBuyerReceiver();
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(infoBuyerReceiver, filter);
    }

    /**
     * Maps the status code to a progress step and a set of buttons. Statuses 0 and 1 leave the
     * track as initDot set it and only relabel buttons. Statuses 2, 3, 5 and 6 move the track to
     * step 1. Status 4 moves it to step 2 and replaces the action buttons. Statuses 7 to 9 close
     * this screen and open EvaluateActivity; 7 and 8 first set step 2. A code outside 0 to 9
     * matches no case and leaves the buttons as inflated.
     */
    private void ChangeUI() {

        switch (orderStatus) {
            // Only the labels change; confirm has no action for this status in initListener, while
            // cancel closes the order.
            case "0": /*刚刚下单，已申请但对方未确认（取消订单）*/
                bt_confirm.setText("等待任务开始");
                bt_cancel.setText("取消订单");
                break;
            case "1": /*双方确认订单*/
                bt_confirm.setText("开始任务");
                bt_cancel.setText("取消订单");
                break;
            case "2":
                // Step 1 is the run position in the ordered lists.
                OrderStateUtils.changeState(listTextViewBuyer, listDotViewBuyer, listLineViewBuyer, 1);
                bt_confirm.setText("确认完成");
                bt_cancel.setText("申请退款");
                break;
            case "3": /*买家申请退款（确认完成）buyer*/
                OrderStateUtils.changeState(listTextViewBuyer, listDotViewBuyer, listLineViewBuyer, 1);
                bt_cancel.setText("等待卖家确认");
                bt_confirm.setText("确认完成");
                // Shows the refund panel along with the waiting label on the cancel button.
                ll_refund.setVisibility(View.VISIBLE);
                break;
            case "4": /*卖家同意退款，交易关闭（退款结束）*/
                // Step 2 is the over position. Both action buttons are removed and replaced by
                // bt_refund_over, whose listener posts to the accomplish endpoint. The explanation
                // and refund panels are both shown.
                OrderStateUtils.changeState(listTextViewBuyer, listDotViewBuyer, listLineViewBuyer, 2);
                bt_cancel.setVisibility(View.GONE);
                bt_confirm.setVisibility(View.GONE);
                bt_refund_over.setVisibility(View.VISIBLE);
                ll_explain.setVisibility(View.VISIBLE);
                ll_refund.setVisibility(View.VISIBLE);
                break;
            case "5": /*卖家申请完成（双方确认完成）*/
                OrderStateUtils.changeState(listTextViewBuyer, listDotViewBuyer, listLineViewBuyer, 1);
                bt_cancel.setText("等待卖家确认");
                bt_confirm.setText("确定完成");
                ll_refund.setVisibility(View.VISIBLE);
                break;
            // The cancel button is relabelled for manual intervention; tapping it in this status
            // only shows a toast.
            case "6": /*buyer申请人工介入(确认完成)*/
                OrderStateUtils.changeState(listTextViewBuyer, listDotViewBuyer, listLineViewBuyer, 1);
                bt_cancel.setText("申请人工介入");
                bt_confirm.setText("确定完成");
                ll_explain.setVisibility(View.VISIBLE);
                ll_refund.setVisibility(View.VISIBLE);
                break;
            case "7": /*双方确认完成 跳转评价*/
                OrderStateUtils.changeState(listTextViewBuyer, listDotViewBuyer, listLineViewBuyer, 2);
                // finish only marks the activity to close, so the extras below are still built and
                // EvaluateActivity starts. Every hand-off in ChangeUI sends type 1 along with the
                // counterpart and product details.
                finish();
                Intent intent_7 = new Intent(this,EvaluateActivity.class);
                intent_7.putExtra("icon",icon);
                intent_7.putExtra("name",name);
                intent_7.putExtra("sex",sex);
                intent_7.putExtra("pname",pInfo);
                intent_7.putExtra("picon",pIcon);
                intent_7.putExtra("money",pMoney);
                intent_7.putExtra("id",orderId);
                intent_7.putExtra("type","1");
                startActivity(intent_7);
                break;
            case "8": /*双方确认完成 跳转评价*/
                OrderStateUtils.changeState(listTextViewBuyer, listDotViewBuyer, listLineViewBuyer, 2);
                bt_cancel.setVisibility(View.GONE);
                bt_confirm.setVisibility(View.GONE);
                bt_evaluate.setVisibility(View.VISIBLE);
                finish();
                Intent intent_78 = new Intent(this,EvaluateActivity.class);
                intent_78.putExtra("icon",icon);
                intent_78.putExtra("name",name);
                intent_78.putExtra("sex",sex);
                intent_78.putExtra("pname",pInfo);
                intent_78.putExtra("picon",pIcon);
                intent_78.putExtra("money",pMoney);
                intent_78.putExtra("id",orderId);
                intent_78.putExtra("type","1");
                startActivity(intent_78);
                break;
            // Unlike 7 and 8, no progress step is set before the hand-off.
            case "9": /*双方确认完成 跳转评价*/
                finish();
                Intent intent_9 = new Intent(this,EvaluateActivity.class);
                intent_9.putExtra("icon",icon);
                intent_9.putExtra("name",name);
                intent_9.putExtra("sex",sex);
                intent_9.putExtra("pname",pInfo);
                intent_9.putExtra("picon",pIcon);
                intent_9.putExtra("money",pMoney);
                intent_9.putExtra("id",orderId);
                intent_9.putExtra("type","1");
                startActivity(intent_9);
                break;
        }
    }

    /**
     * Wires four buttons. Confirm and cancel branch on orderStatus as read in onCreate, and a
     * successful request never updates that field, so it does not change what the next tap does.
     * Each request posts order_id and reads code and message from the JSON reply. Code 200 is
     * success, any other code shows the server's message, and a network failure shows a generic
     * error.
     */
    private void initListener() {

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 0, 4 and 7 to 9 do nothing on confirm. Statuses 1, 2, 3, 5 and 6 all
                // post to the accomplish endpoint and differ only in what happens after success.
                switch (orderStatus) {
                    case "0":
                        break;
                    case "1": /*双方确认开始*/
                        OkHttpUtils
                                .post()
                                .url("https://api.backend.example/orders/accomplish")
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
                                            // getInt and getString throw JSONException when the
                                            // key is missing. A reply without a message therefore
                                            // goes to the catch even with code 200, and no toast
                                            // appears.
                                            int code = object.getInt("code");
                                            String message = object.getString("message");
                                            if (code == 200) {
                                                UIUtils.toast("订单已确认");
                                                // Success in status 1 only closes the screen.
                                                finish();
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case "2": /*买家确认完成*/
                        OkHttpUtils
                                .post()
                                .url("https://api.backend.example/orders/accomplish")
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
                                                // Status 2 stays on screen and opens the evaluate
                                                // dialog for this order id through the framework
                                                // fragment manager.
                                                EvaluateDilog.newInstance(orderId).show(getFragmentManager(), "evaluate");
                                            } else {
                                                UIUtils.toast(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case "3": /*买家确认完成 已申请*/
                        OkHttpUtils
                                .post()
                                .url("https://api.backend.example/orders/accomplish")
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
                                                // The intent is built before finish and filled in
                                                // after it, which works because finish does not stop
                                                // this callback. The hand-offs from statuses 3, 5
                                                // and 6 send no type extra, unlike the ones in
                                                // ChangeUI.
                                                Intent intent = new Intent(OrderInfoBuyerActivity.this,EvaluateActivity.class);
                                                finish();
                                                intent.putExtra("icon",icon);
                                                intent.putExtra("name",name);
                                                intent.putExtra("sex",sex);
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
                    case "4": /*卖家同意退款，退款结束*/

                        break;
                    case "5": /*卖家申请完成 买家确认完成*/
                        OkHttpUtils
                                .post()
                                .url("https://api.backend.example/orders/accomplish")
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
                                                // Same hand-off as in status 3.
                                                Intent intent = new Intent(OrderInfoBuyerActivity.this,EvaluateActivity.class);
                                                finish();
                                                intent.putExtra("icon",icon);
                                                intent.putExtra("name",name);
                                                intent.putExtra("sex",sex);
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
                    case "6": /*买家确认完成 已申请人工介入*/
                        OkHttpUtils
                                .post()
                                .url("https://api.backend.example/orders/accomplish")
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
                                                // Same hand-off as in status 3.
                                                Intent intent = new Intent(OrderInfoBuyerActivity.this,EvaluateActivity.class);
                                                finish();
                                                intent.putExtra("icon",icon);
                                                intent.putExtra("name",name);
                                                intent.putExtra("sex",sex);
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
                    case "7": /*双方确认完成未评价*/

                        break;
                    case "8":

                        break;
                    case "9":

                        break;
                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 0 and 1 close the order, 2 requests a refund, 3 opens the refund
                // details dialog, 6 only shows a toast, and the rest do nothing.
                switch (orderStatus) {
                    case "0": /*取消订单*/
                        OkHttpUtils
                                .post()
                                .url("https://api.backend.example/orders/close")
                                .addParams("order_id",orderId)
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
                                            // message is read before code here, so a reply missing
                                            // message is caught before its code is checked.
                                            String message = object.getString("message");
                                            int code = object.getInt("code");
                                            if (code == 200) {
                                                // On success only a toast appears; the screen stays
                                                // open and its labels do not change.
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
                    case "1": /*取消订单*/
                        OkHttpUtils
                                .post()
                                .url("https://api.backend.example/orders/close")
                                .addParams("order_id",orderId)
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
                    case "2": /*申请退款*/
                        // Posts to the retreat endpoint; the refund dialog opens only after this
                        // request succeeds.
                        OkHttpUtils
                                .post()
                                .url("https://api.backend.example/orders/retreat")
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
                                            int code = object.getInt("code");
                                            if (code == 200) {
                                                UIUtils.toast("已申请退款");
                                                // The receiver registered in initData reacts to the
                                                // refund-edit confirm action. When the broadcast
                                                // carries affirm_refund, it shows the refund panel
                                                // and the waiting label.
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
                    case "3": /*待卖家确认 已申请*/
                        // Opens the details dialog locally, with no request.
                        new RefundDetailedDilog().show(getFragmentManager(), "refunddetailed");
                        break;
                    case "4":

                        break;
                    case "5": /*待卖家确认*/

                        break;
                    case "6": /*已申请人工介入*/
                        // Sends nothing; it only reminds the buyer that manual intervention is
                        // pending.
                        UIUtils.toast("已申请人工介入,请您耐心等待");
                        break;
                    case "7": /*双方确认完成未评价*/

                        break;
                    case "8":

                        break;
                    case "9":

                        break;
                }
            }
        });

        // Moves the track to step 3, the evaluate position, hides this button and opens
        // EvaluateActivity. This is the only hand-off in this class that sends no extras.
        bt_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderStateUtils.changeState(listTextViewBuyer, listDotViewBuyer, listLineViewBuyer, 3);
                bt_evaluate.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setClass(OrderInfoBuyerActivity.this,EvaluateActivity.class);
                finish();
                startActivity(intent);
            }
        });

        // Made visible in ChangeUI only for status 4. It posts the same accomplish request; on
        // code 200 it shows a toast through Toast directly rather than UIUtils, then closes the
        // screen.
        bt_refund_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils
                        .post()
                        .url("https://api.backend.example/orders/accomplish")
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
                                    if (code == 200){
                                        Toast.makeText(OrderInfoBuyerActivity.this, "退款成功请注意查收", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }else {
                                        UIUtils.toast(message);
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        });
            }
        });

    }

    /**
     * Set to true by the receiver on each broadcast it gets, whatever the extra holds.
     */
    private boolean boolRefund = false;

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData. Leaving the receiver registered would keep this
        // destroyed activity referenced through the inner receiver.
        unregisterReceiver(infoBuyerReceiver);
        super.onDestroy();
    }


    /**
     * Inner, non-static class so it can reach the activity's views and boolRefund. It calls equals
     * on the extra, so each broadcast of this action must carry the refundeditdilog string extra,
     * or onReceive throws NullPointerException. Any value other than affirm_refund only sets
     * boolRefund.
     */
    public class OrderInfoBuyerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String refundeditdilog = intent.getStringExtra("refundeditdilog");
            boolRefund = true;
            if (refundeditdilog.equals("affirm_refund")){
                ll_refund.setVisibility(View.VISIBLE);
                bt_cancel.setText("等待卖家确认");
            }
        }
    }
}
