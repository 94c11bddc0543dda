/*
 * Fetches up to 100 orders each time the page resumes and keeps the raw array. It splits the array
 * by whether the stored user id equals each order's buyer_id: the buyer tab shows matches and the
 * seller tab shows the rest. show rebuilds two parallel lists, display rows and their source
 * orders, so a list position maps straight to the order that open receives. open picks the target
 * page from product type, status, tab and click kind, and copies order, product and user fields
 * into string extras.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.activity.mine_activity.order_activity.BuyerActivity;
import com.solbenex.dimension.activity.mine_activity.order_activity.SellerActivity;
import com.solbenex.dimension.adapter.DanceSubListAdapter_WB;
import com.solbenex.dimension.models.DanceSub_WB;
import com.solbenex.dimension.orderflow.activity.OrderInfoBuyerActivity;
import com.solbenex.dimension.orderflow.activity.OrderInfoSellerActivity;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的订单：我买到的 / 我卖出的。票务订单打开二维码；进行中（0–6）打开 Buyer/SellerActivity，已完成（7–9）打开 OrderInfo*（转评价）；长按打开另一种订单页
public class MyOrderActivity extends BaseActivity {
    /**
     * Indexed by order_status. The ten labels cover statuses 0–9, and 7, 8 and 9 all read as
     * completed, matching the >= 7 test in open.
     */
    private static final String[] STATES = {"待确认", "已确认", "进行中", "退款中", "已关闭", "待确认完成", "人工介入", "已完成", "已完成", "已完成"};
    private LinearLayout llTabs;
    private ListView lvList;
    /**
     * rows and orders are filled together in show, so the same index gives a row and its source
     * order.
     */
    private final List<DanceSub_WB> rows = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    /**
     * Last order array fetched. It is empty until the first response, so the initial show(true)
     * draws an empty list.
     */
    private JSONArray all = new JSONArray();
    /**
     * Current tab, kept so a refresh redraws the same tab and open picks buyer or seller pages.
     */
    private boolean buyerTab = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_list);
        SystemBar.initSystemBar(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.textTitle)).setText("我的订单");
        llTabs = (LinearLayout) findViewById(R.id.llTabs);
        UIUtils.addTabs(llTabs, new String[]{"我买到的", "我卖出的"}, this);
        lvList = (ListView) findViewById(R.id.lvList);
        lvList.setAdapter(new DanceSubListAdapter_WB(this, rows));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(orders.get(position), false);
            }
        });
        lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                open(orders.get(position), true);
                return true;
            }
        });
        show(true);
    }

    //从订单页返回时状态可能已变，每次回到本页都重新获取
    @Override
    protected void onResume() {
        super.onResume();
        // Asks for one page of up to 100 orders; any beyond that are not fetched.
        OkHttpUtils.get()
                .url("https://api.app.example/orders/statuslist")
                .addParams("pagesize", "100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("code") == 200) {
                                // The stored array is replaced only on code 200; on failure the
                                // previous list stays shown.
                                all = json.getJSONArray("data");
                                show(buyerTab);
                            } else {
                                UIUtils.toast(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            UIUtils.toastError();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Anything other than the back button is a tab whose tag is its index: 0 shows bought
        // orders, and any other value shows sold ones.
        if (v.getId() == R.id.ivBack)
            finish();
        else
            show((Integer) v.getTag() == 0);
    }

    /**
     * Called from onCreate, the tab clicks and each successful fetch. It filters the stored array
     * without a new request.
     */
    private void show(boolean buyer) {
        buyerTab = buyer;
        UIUtils.selectTab(llTabs, buyer ? 0 : 1);
        // Both lists are cleared and refilled together to keep their indexes aligned.
        rows.clear();
        orders.clear();
        String me = SpUtils.getString(this, "userid", "");
        for (int i = 0; i < all.length(); i++) {
            JSONObject order = all.optJSONObject(i);
            if (me.equals(order.optString("buyer_id")) != buyer)
                continue;
            // part never returns null, so a missing section gives empty strings instead of
            // failing.
            JSONObject product = part(order, "productinfo");
            DanceSub_WB row = new DanceSub_WB();
            row.setLogo(product.optString("side_image"));
            row.setName(product.optString("content"));
            row.setAuthor((buyer ? "卖家：" : "买家：") + part(order, "userinfo").optString("nickname"));
            // Status label plus price. For example, status 2 and money 30 give 进行中   ¥30.
            row.setPlaycount(STATES[order.optInt("order_status")] + "   ¥" + product.optString("money"));
            rows.add(row);
            orders.add(order);
        }
        ((DanceSubListAdapter_WB) lvList.getAdapter()).notifyDataSetChanged();
    }

    private void open(JSONObject order, boolean other) {
        Intent intent;
        // Ticket orders (product_type 2) go to the ticket page with only the order id, whatever
        // the tab or click kind.
        if (order.optInt("product_type") == 2) {
            intent = new Intent(this, MyTicketActivity.class);
            intent.putExtra("id", order.optString("order_id"));
        } else {
            // >= is evaluated before !=, so this is status-done XOR long-press. A tap on status 8
            // opens the detail page, a long press on status 8 opens the in-progress page, and a
            // long press on status 3 opens the detail page.
            boolean done = order.optInt("order_status") >= 7 != other;
            intent = new Intent(this, buyerTab ? (done ? OrderInfoBuyerActivity.class : BuyerActivity.class)
                    : (done ? OrderInfoSellerActivity.class : SellerActivity.class));
            // Every extra is a string, orderStatus included, because put reads values with
            // optString.
            put(intent, order, "orderId", "order_id", "orderStatus", "order_status", "pCode", "order_code", "pCreateTime", "create_at",
                    "pStartdt", "start_dt", "pEnddt", "end_dt", "pAddress", "address");
            put(intent, part(order, "productinfo"), "pInfo", "content", "pIcon", "side_image", "pMoney", "money");
            put(intent, part(order, "userinfo"), "icon", "icon", "name", "nickname", "sex", "sex", "uuid", "uuid");
        }
        startActivity(intent);
    }

    /**
     * Returns the nested object or an empty one, letting callers chain optString without null
     * checks.
     */
    private static JSONObject part(JSONObject order, String key) {
        JSONObject part = order.optJSONObject(key);
        return part == null ? new JSONObject() : part;
    }

    //成对给出：extra 名，字段名
    private static void put(Intent intent, JSONObject from, String... pairs) {
        // pairs must have even length. A missing field puts an empty string, since optString
        // defaults to it.
        for (int i = 0; i < pairs.length; i += 2)
            intent.putExtra(pairs[i], from.optString(pairs[i + 1]));
    }
}
