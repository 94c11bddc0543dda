/*
 * Shows a five-tab ranked list of works and opens the tapped one in WebDetailActivity by its
 * product id. Each tab tap calls load, which empties the list at once, requests a page of 20 from
 * the path PATHS gives for that tab and, if the reply still belongs to the selected tab, turns
 * each item into a DanceSub_WB row. rows and ids grow in step, so a list position indexes its
 * product id. The protected fields let a subclass change the title, category and fourth tab before
 * onCreate reads them.
 */
package com.solbenex.dimension.activity.home_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.adapter.DanceSubListAdapter_WB;
import com.solbenex.dimension.bean.mybean.RankDayData;
import com.solbenex.dimension.models.DanceSub_WB;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//COS排行榜：日榜、周榜、新人榜、预告榜（/order/get）、最新；DrawRankActivity 改用绘画的参数
public class CosRankActivity extends BaseActivity {
    protected String title = "COS排行榜";
    /**
     * Sent as the classify parameter on every tab except the fourth, which sends fourthData as
     * data instead.
     */
    protected String classify = "1";
    protected String fourth = "预告榜";
    protected String fourthData = "cosforesee";
    /**
     * Indexed by tab position, in the same order as the tab labels built in onCreate; index 3 is
     * the fourth tab.
     */
    private static final String[] PATHS = {"day", "week", "newpeople", "get", "new"};
    private LinearLayout llTabs;
    private ListView lvList;
    private final List<DanceSub_WB> rows = new ArrayList<>();
    /**
     * Parallel to rows: the row at a list position has its product id at the same index.
     */
    private final List<String> ids = new ArrayList<>();
    /**
     * Most recently selected tab; replies for any other tab are dropped.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_list);
        SystemBar.initSystemBar(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.textTitle)).setText(title);
        llTabs = (LinearLayout) findViewById(R.id.llTabs);
        UIUtils.addTabs(llTabs, new String[]{"日榜", "周榜", "新人榜", fourth, "最新"}, this);
        lvList = (ListView) findViewById(R.id.lvList);
        lvList.setAdapter(new DanceSubListAdapter_WB(this, rows));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CosRankActivity.this, WebDetailActivity.class);
                intent.putExtra("id", ids.get(position));
                startActivity(intent);
            }
        });
        // Opens on the first tab.
        load(0);
    }

    @Override
    public void onClick(View v) {
        // Any click other than ivBack is taken as a tab and must carry its index as an Integer
        // tag.
        if (v.getId() == R.id.ivBack)
            finish();
        else
            load((Integer) v.getTag());
    }

    private void load(final int tab) {
        current = tab;
        UIUtils.selectTab(llTabs, tab);
        // Cleared before the request, so an old tab's rows never stay under the new tab; the list
        // shows empty until the reply arrives.
        rows.clear();
        ids.clear();
        ((DanceSubListAdapter_WB) lvList.getAdapter()).notifyDataSetChanged();
        // Tab 3 requests path "get" with data=fourthData; any other tab, e.g. tab 1, requests
        // "week" with classify; pagesize is 20 on all tabs.
        OkHttpUtils.get()
                .url("https://api.app.example/order/" + PATHS[tab])
                .addParams(tab == 3 ? "data" : "classify", tab == 3 ? fourthData : classify)
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RankDayData rankData = new Gson().fromJson(response, RankDayData.class);
                        // A reply for a tab the user has since left is discarded, as is any
                        // non-200 code, leaving the list empty.
                        if (tab != current || rankData.code != 200)
                            return;
                        for (RankDayData.DataBean item : rankData.data) {
                            DanceSub_WB row = new DanceSub_WB();
                            row.setName(item.title);
                            row.setLogo(item.side_image);
                            row.setAuthor(item.nickname);
                            // E.g. number 3 with 120 views and 8 likes gives "NO.3   120次浏览   8赞".
                            row.setPlaycount("NO." + item.number + "   " + item.look_number + "次浏览   " + item.praise_number + "赞");
                            rows.add(row);
                            // Added together with its row to keep ids aligned with list positions.
                            ids.add(item.product_id);
                        }
                        ((DanceSubListAdapter_WB) lvList.getAdapter()).notifyDataSetChanged();
                    }
                });
    }
}
