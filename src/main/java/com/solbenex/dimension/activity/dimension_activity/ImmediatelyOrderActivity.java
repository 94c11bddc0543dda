/*
 * Booking-and-payment screen for one product passed in through intent extras. The address comes
 * from a three-column picker filled from a bundled province JSON file. Each picked start or end
 * time is posted to the server, which returns the numeric timestamps kept in st and et. Pressing
 * pay with all fields filled shows OrderPayDialog and runs a chain of requests: create the order,
 * ask for a signed payment string for its id, then hand that string to the Alipay PayTask on a
 * background thread. mHandler brings the result back to the main thread and reports it as a toast.
 */
package com.solbenex.dimension.activity.dimension_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.home_activity.PayResult;
import com.solbenex.dimension.bean.mybean.OrderData;
import com.solbenex.dimension.bean.mybean.TimeData;
import com.solbenex.dimension.models.ProvinceBean_WB;
import com.solbenex.dimension.utils.Enums_WB;
import com.solbenex.dimension.utils.JsonFileReader_WB;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.widget.OrderPayDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImmediatelyOrderActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.edText)
    EditText edText;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.ivAttention)
    ImageView ivAttention;

    /**
     * These come from the launching intent; id is sent as the product id, and money fills both the
     * unit price and the total label.
     */
    private String id;
    private String icon;
    private String money;
    private String content;
    private String startTime;
    private OptionsPickerView options;
    private String endTime;
    /**
     * Server timestamps for startTime and endTime. Both stay 0 until a successful conversion reply
     * arrives, and createOrderToServer sends whatever values they hold at that moment.
     */
    private long st;
    private long et;
    private String mMessage;

    /**
     * The address picker listener builds this and the order sends it; it stays null until the user
     * picks an address.
     */
    private String address;
    private OrderPayDialog orderPayDialog;
    /**
     * Decimal string of the order id from the create reply, read by createOrderInfo.
     */
    private String orderId;
    /**
     * Set only when the picked province is not one of the six names that skip the city column.
     */
    private String province;
    /**
     * Message.what tag that links the payment thread's result to its case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediately_order);
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        icon = intent.getStringExtra("icon");
        money = intent.getStringExtra("money");
        content = intent.getStringExtra("content");
        orderPayDialog = OrderPayDialog.getInstance();
        initAddressData();
        initData();
        textTitle.setText("立即预约");
    }

    private void initData() {
        Glide.with(this)
                .load(icon)
                .error(R.drawable.default_avatar)
                .into(ivLogo);
        tvPrice.setText(money + "元");
        tvName.setText(content);
        tvTotal.setText(money);
    }

    /**
     * Parallel lists indexed alike: cityList.get(i) holds the cities of provinceBeanList.get(i),
     * and districtList.get(i).get(j) holds the districts of city j in that province.
     */
    ArrayList<ProvinceBean_WB> provinceBeanList = new ArrayList<>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();

    private void initAddressData() {
        options = new OptionsPickerView(this);
        String province_data_json = JsonFileReader_WB.getJson(this, "province_data_wb.json");
        parseJson(province_data_json);
        // Gives the picker all three levels at once, so the second and third columns follow the
        // index chosen in the first.
        options.setPicker(provinceBeanList, cityList, districtList, true);
        options.setCyclic(false, false, false);
        // Opens with the province at index 10 and its first city and district preselected, which
        // needs at least 11 provinces in the file.
        options.setSelectOptions(10, 0, 0);
        options.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String provinceName = provinceBeanList.get(options1).getPickerViewText();
                String city1;
                String district1;
                // For these six names the city column is left out of the address; e.g. province
                // "A", city "B", district "C" gives "A C" here and "A B C" in the other branch.
                if ("北京市".equals(provinceName) || "上海市".equals(provinceName) || "天津市".equals(provinceName)
                        || "重庆市".equals(provinceName) || "澳门".equals(provinceName) || "香港".equals(provinceName)) {
                    address = provinceBeanList.get(options1).getPickerViewText() +
                            " " +
                            districtList.get(options1).get(option2).get(options3);
                } else {
                    address = provinceBeanList.get(options1).getPickerViewText() +
                            " " +
                            cityList.get(options1).get(option2) + " " +
                            districtList.get(options1).get(option2).get(options3);
                    // Only this branch updates province, so a pick from the six listed names
                    // leaves its earlier value in place.
                    province = provinceBeanList.get(options1).getPickerViewText();
                    city1 = cityList.get(options1).get(option2);
                    district1 = districtList.get(options1).get(option2).get(options3);
                }
                // The label mirrors address, and the pay check tests this label, not the field,
                // for emptiness.
                tvLocation.setText(address);

            }
        });

    }

    /**
     * Scratch references reused by parseJson. Each loop assigns fresh lists, so later iterations
     * never change lists already added to cityList and districtList.
     */
    ArrayList<String> cities;
    ArrayList<List<String>> districts;
    ArrayList<String> district;

    /**
     * Expects an array of provinces, each with a "name" and a "city" array whose objects hold a
     * "name" and an "area" array of strings. Results are appended without clearing the lists, and
     * a JSONException stops the parse but keeps entries already added.
     */
    public void parseJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject provinceObject = jsonArray.optJSONObject(i);
                String provinceName = provinceObject.getString("name");
                // The province is added before its cities are read, so if parsing fails inside
                // this province, provinceBeanList ends one entry longer than cityList.
                provinceBeanList.add(new ProvinceBean_WB(provinceName));
                /**
                 * 遍历cities 获取每个城市对象
                 */
                JSONArray cityArray = provinceObject.optJSONArray("city");
                /**
                 * 创建这个省份的城市集合
                 */
                cities = new ArrayList<>();
                districts = new ArrayList<>();

                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    String cityName = cityObject.optString("name");
                    cities.add(cityName);
                    /**
                     * 创建这个城市里面的区县集合
                     */
                    district = new ArrayList<>();
                    /**
                     * 遍历areas 获取区县名称
                     */
                    JSONArray areaArray = cityObject.optJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) {
                        // Districts keep the order of the file, which is the order shown in the
                        // third picker column.
                        String areaName = areaArray.getString(k);
                        district.add(areaName);

                    }
                    districts.add(district);
                }
                /**
                 * 将所有区县添加到 districtList 中
                 */
                districtList.add(districts);
                /**
                 * 将这个省份里面的所有城市添加到 cityList 中
                 */
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //从服务器获取开始时间
    private void getStartTimeFromServer() {
        // Sends the formatted start time as "dt". A 200 reply replaces st with data.dt; other
        // codes leave st unchanged.
        OkHttpUtils.post()
                .url("https://api.server.example/system/strtotime")
                .addParams("dt", startTime)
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
                            if (code == 200) {
                                Gson gson = new Gson();
                                TimeData timeData = gson.fromJson(response, TimeData.class);
                                st = timeData.data.dt;
                                // Logs the picked text, not the converted number.
                                Log.e("开始时间", "" + startTime);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //从服务器获取结束时间
    private void getEndTimeFromServer() {
        // The same request as the start-time one, but the reply updates et.
        OkHttpUtils.post()
                .url("https://api.server.example/system/strtotime")
                .addParams("dt", endTime)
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
                            if (code == 200) {
                                Gson gson = new Gson();
                                TimeData timeData = gson.fromJson(response, TimeData.class);
                                et = timeData.data.dt;
                                Log.e("结束时间", "" + endTime);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Both time labels share this picker. The view id decides which string is set and which
     * conversion request runs, and the label is then rewritten with the same formatted text either
     * way.
     */
    private void selectTime(final TextView v) {
        TimePickerView picker = new TimePickerView(ImmediatelyOrderActivity.this, TimePickerView.Type.ALL);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (v.getId() == R.id.tvStartTime) {
                    //开始时间
                    startTime = Utils.getTime(Enums_WB.Date_Type.yyyy_MM_dd_HH_mm_ss, date);
                    // The request is asynchronous, so st changes later, when the reply arrives,
                    // not before this listener returns.
                    getStartTimeFromServer();
                } else if (v.getId() == R.id.tvEndTime) {
                    //结束时间
                    endTime = Utils.getTime(Enums_WB.Date_Type.yyyy_MM_dd_HH_mm_ss, date);
                    getEndTimeFromServer();
                }
                v.setText(Utils.getTime(Enums_WB.Date_Type.yyyy_MM_dd_HH_mm_ss, date));
            }
        });
        picker.show();
    }

    @OnClick({R.id.ivBack, R.id.tvStartTime, R.id.tvEndTime, R.id.btnPay,R.id.ivAttention,R.id.llAddress})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvStartTime:
                selectTime(tvStartTime);
                break;
            case R.id.tvEndTime:
                selectTime(tvEndTime);
                break;
            case R.id.btnPay:
                // The message check uses untrimmed text while createOrderToServer trims it, so a
                // message of only spaces passes here and is sent as an empty string.
                if (!TextUtils.isEmpty(edText.getText().toString()) &&
                        !TextUtils.isEmpty(tvLocation.getText().toString()) &&
                        !TextUtils.isEmpty(tvStartTime.getText().toString()) &&
                        !TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
                    // The dialog is shown before the request starts. It is dismissed later by a
                    // non-200 create reply, a non-200 payment reply, or the arrival of the signed
                    // string.
                    orderPayDialog.show(getSupportFragmentManager(), OrderPayDialog.TAG);
                    createOrderToServer();
                } else {
                    UIUtils.toast("输入不能为空");
                }
                break;
            case R.id.ivAttention:
                startActivity(new Intent(this,AttentionActivity.class));
                break;
            case R.id.llAddress:
                // Hides the soft keyboard first so it does not cover the picker.
                Utils.hideKeyBorder(this);
                options.show();
                break;
        }
    }

    /**
     * Reads the message at send time; product type and quantity are fixed to "1", and st and et
     * are sent as decimal strings.
     */
    private void createOrderToServer() {
        mMessage = edText.getText().toString().trim();
        OkHttpUtils.post()
                .url("https://api.server.example/orders/create")
                .addParams("OrderForm[product_id]", id)
                .addParams("OrderForm[product_type]", "1")
                .addParams("OrderForm[number]", "1")
                .addParams("OrderForm[message]", mMessage)
                .addParams("OrderForm[address]", address)
                .addParams("OrderForm[start_dt]", String.valueOf(st))
                .addParams("OrderForm[end_dt]", String.valueOf(et))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // On 200, parseJsonOrder starts the next request before the success
                            // toast shows; other codes close the dialog and show the server
                            // message.
                            if (code == 200) {
                                parseJsonOrder(response);
                                UIUtils.toast("预约成功");
                            } else {
                                orderPayDialog.dismiss();
                                UIUtils.toast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads data.order_id as an int and stores its decimal string in orderId, which must be set
     * before createOrderInfo reads it.
     */
    private void parseJsonOrder(String response) {
        Gson gson = new Gson();
        OrderData orderData = gson.fromJson(response, OrderData.class);
        int order_id = orderData.data.order_id;
        orderId = String.valueOf(order_id);
        createOrderInfo();
    }

    /**
     * Asks the server for a signed payment string for orderId, with the pay type fixed to alipay;
     * only a 200 reply moves on to parseJsonOrderInfo.
     */
    private void createOrderInfo() {
        OkHttpUtils.post()
                .url("https://api.server.example/orders/pay")
                .addParams("order_id", orderId)
                .addParams("paytype", "alipay")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("订单信息", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200)
                                parseJsonOrderInfo(response);
                            else
                                orderPayDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * The field initialiser runs while the activity is constructed, binding the handler to the
     * main thread's looper, so its toasts run there; it handles only SDK_PAY_FLAG messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(ImmediatelyOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(ImmediatelyOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(ImmediatelyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Signed order string from data.sign; the main thread writes it before the payment thread
     * starts, and that thread reads it.
     */
    private String orderInfo;

    /**
     * Closes the progress dialog before payment starts, then maps the reply again with Gson to
     * pull out the sign field.
     */
    private void parseJsonOrderInfo(String response) {
        orderPayDialog.dismiss();
        Gson gson = new Gson();
        OrderData orderData = gson.fromJson(response, OrderData.class);
        orderInfo = orderData.data.sign;
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment flow returns; its result map goes back to the
                // main thread as a Message.
                PayTask alipay = new PayTask(ImmediatelyOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                // what must equal SDK_PAY_FLAG, or mHandler ignores the message.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
