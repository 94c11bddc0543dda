/*
 * Shows two ranked lists of works, hot and newest, each loaded by its own request. onCreate reads
 * the title and the two ranking parameters from the launching intent, then starts both requests.
 * Each reply is parsed into DanceSub_WB rows, and a fresh adapter is set on its list. Tapping a
 * row opens VideoActivity_WB with the product id taken from the raw server data at the same index.
 */
package com.solbenex.dimension.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.DanceSubListAdapter_WB;
import com.solbenex.dimension.bean.mybean.RankDayData;
import com.solbenex.dimension.models.DanceSub_WB;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.view.ListViewForScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DanceActivity_WB extends AppCompatActivity {

    @BindView(R.id.lv_hot)
    ListViewForScrollView lv_hot;
    @BindView(R.id.lv_lastest)
    ListViewForScrollView lv_lastest;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.sw_content)
    ScrollView sw_content;

    private List<DanceSub_WB> hotDances = new ArrayList<>();
    private List<DanceSub_WB> lastestDances = new ArrayList<>();

    private DanceSubListAdapter_WB hotAdapter, lastestAdapter;
    private String title;
    private String hotRank;
    private String newRank;
    /**
     * Raw server entries kept for click handling; each stays null until its matching reply has
     * been parsed.
     */
    private List<RankDayData.DataBean> dataHot;
    private List<RankDayData.DataBean> dataNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dance__wb);
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);
        // Resets the scroll position so the screen opens at the top.
        sw_content.scrollTo(0,0);

        Intent intent = getIntent();
        // Title, hot and new are string extras; a missing one arrives as null and is used as it
        // is.
        title = intent.getStringExtra("title");
        hotRank = intent.getStringExtra("hot");
        newRank = intent.getStringExtra("new");
        tvTitle.setText(title);
        // The two requests run independently and may complete in either order, because each reply
        // only touches its own list and adapter.
        getHotFromServer();
        getNewFromServer();

        lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i maps straight into dataHot because parseHotJson builds hotDances from
                // dataHot in the same order.
                String product_id = dataHot.get(i).product_id;
                Intent intent = new Intent(DanceActivity_WB.this,VideoActivity_WB.class);
                intent.putExtra("id",product_id);
                startActivity(intent);
            }
        });
        lv_lastest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same index mapping as the hot list, using dataNew.
                String product_id = dataNew.get(i).product_id;
                Intent intent = new Intent(DanceActivity_WB.this,VideoActivity_WB.class);
                intent.putExtra("id",product_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends hotRank under the key data, with pagesize 10.
     */
    private void getHotFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/order/get")
                .addParams("data",hotRank)
                .addParams("pagesize","10")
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
                            // Only code 200 is parsed; any other code leaves the hot list without
                            // an adapter.
                            if (code == 200) {
                                parseHotJson(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }
    /**
     * Maps each entry's title, side image, product id, nickname and view count onto a DanceSub_WB
     * row, and only then creates the adapter, so the list has no adapter until this reply arrives.
     */
    private void parseHotJson(String response) {
        Gson gson = new Gson();
        RankDayData rankDayData = gson.fromJson(response, RankDayData.class);
        dataHot = rankDayData.data;
        // If the reply has no data field, Gson leaves dataHot null and size() throws a
        // NullPointerException, which the JSONException catch does not cover.
        for (int j = 0;j<dataHot.size();j++){
            DanceSub_WB bean = new DanceSub_WB();
            bean.setName(dataHot.get(j).title);
            bean.setLogo(dataHot.get(j).side_image);
            bean.setId(dataHot.get(j).product_id);
            bean.setAuthor(dataHot.get(j).nickname);
            bean.setPlaycount(dataHot.get(j).look_number);
            hotDances.add(bean);
        }
        hotAdapter = new DanceSubListAdapter_WB(this,hotDances);
        lv_hot.setAdapter(hotAdapter);
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * Same as the hot request, except the rank is sent under the key classify.
     */
    private void getNewFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/order/new")
                .addParams("classify",newRank)
                .addParams("pagesize","10")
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
                                parseNewJson(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }
    /**
     * Mirrors parseHotJson for the newest list, filling lastestDances from dataNew so that click
     * indexes line up with dataNew.
     */
    private void parseNewJson(String response) {
        Gson gson = new Gson();
        RankDayData rankDayData = gson.fromJson(response, RankDayData.class);
        dataNew = rankDayData.data;
        for (int j = 0;j<dataNew.size();j++){
            DanceSub_WB bean = new DanceSub_WB();
            bean.setName(dataNew.get(j).title);
            bean.setLogo(dataNew.get(j).side_image);
            bean.setId(dataNew.get(j).product_id);
            bean.setAuthor(dataNew.get(j).nickname);
            bean.setPlaycount(dataNew.get(j).look_number);
            lastestDances.add(bean);
        }
        lastestAdapter = new DanceSubListAdapter_WB(this,lastestDances);
        lv_lastest.setAdapter(lastestAdapter);
        lastestAdapter.notifyDataSetChanged();
    }

    private void initView() {

    }

    /**
     * The back view closes this activity.
     */
    @OnClick(R.id.iv_back)
    public void OnBackClick(View view){
        finish();
    }
}
