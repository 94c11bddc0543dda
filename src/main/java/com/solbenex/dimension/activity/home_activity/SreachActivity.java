/*
 * Search screen that shows server-suggested keywords as tags and a saved search history list
 * ending in a clear-all row. Keywords come from the cache at start, then from a network request
 * that refreshes both cache and tags, and the refresh view asks again. History lives in one list
 * shared with the adapter. It is loaded from preferences as a comma-joined string in onResume,
 * trimmed by trimHistory after every change, and written back in onPause. Searching puts the query
 * at the head of history and opens the results screen with the query as the key extra.
 */
package com.solbenex.dimension.activity.home_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.mybean.SreachOneData;
import com.solbenex.dimension.ui.Search2Activity_WB;
import com.solbenex.dimension.utils.CacheUtils;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文件描述：搜索页面
 */

public class SreachActivity extends AppCompatActivity implements View.OnClickListener {

    private TagFlowLayout flowLayout;
    private RecyclerView hisListview;
    private ImageView ivBack;
    private EditText editText;
    private TextView tvSearch;
    private List<String> tag;
    private HisAdpter hisAdpter;
    private LinearLayout replace;
    private TextView deleteall;

    /**
     * Search history shown in the list. trimHistory keeps it at no more than eight entries plus one
     * trailing empty string, which the adapter renders as the clear-all row.
     */
    private   List<String> history= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sreach);
        SystemBar.initSystemBar(this);
        //请求网络
        getDataFromServer();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared first because onResume runs again after each return from the results screen, and
        // the list is rebuilt from preferences each time.
        history.clear();

        String searchHistroy = SpUtils.getString(this, "SEARCH_HISTROY", "");
        // 防止搜索记录为空
        String[] searchs = new String[0];
        // Without this check, splitting an empty string would give one empty entry. Saved text
        // ends in commas, and split drops trailing empty strings, so "cat,dog,," loads as cat and
        // dog before trimHistory adds the marker back.
        if (!TextUtils.isEmpty(searchHistroy)) {
            searchs = searchHistroy.split(",");
        }
        if (searchs.length > 0) {
            for (String s:searchs) {

                history.add(s);
            }

        }
        hisListview.setLayoutManager(new LinearLayoutManager(this));
        trimHistory(history);
        // HisAdpter keeps this same list as mylist, so its delegates see each change to history;
        // callers follow each change with notifyDataSetChanged.
        hisAdpter = new HisAdpter(this, history);
        hisListview.setAdapter(hisAdpter);


    }

    public void initView() {
        flowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        hisListview = (RecyclerView) findViewById(R.id.recycle2);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        editText = (EditText) findViewById(R.id.editText);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        replace = (LinearLayout) findViewById(R.id.replace);
        deleteall = (TextView) findViewById(R.id.deleteall);

        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        replace.setOnClickListener(this);
        deleteall.setOnClickListener(this);

        //读取缓存
        String cache = CacheUtils.getCache(this, "https://api.app.example/search/keyword");
        // With no cache the tags stay empty until the request answers.
        if (cache != null) {
            parseJson(cache);
        }
    }

    private void getDataFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/search/keyword")
                .addParams("num", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //缓存数据
                        CacheUtils.setCache(SreachActivity.this, response, "https://api.app.example/search/keyword");
                        parseJson(response);
                    }
                });
    }

    private void parseJson(String response) {
        //解析数据
        Gson gson = new Gson();
        SreachOneData sreachOneData = gson.fromJson(response, SreachOneData.class);
        // tag is replaced on each response, and initData builds a fresh tag adapter from it.
        tag = sreachOneData.data;
        initData();
    }

    public void initData() {
        // keywords is a separate copy, so the click listener below keeps the list it was built
        // with even after tag is replaced.
        final List<String> keywords = new ArrayList<>();
        for (int i = 0; i < tag.size(); i++) {
            keywords.add(tag.get(i));
        }
        flowLayout.setAdapter(new TagAdapter<String>(keywords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_bt, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag click only fills the search box; the keyword enters history when the
                // search view is pressed. Calling trimHistory on an already trimmed list leaves it
                // as it was: [a, ""] loses its marker and gets it back.
                editText.setText(keywords.get(position).toString());
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                trimHistory(history);
                hisAdpter.notifyDataSetChanged();
                return true;
            }
        });

    }
    /**
     * Trims the given list in place and returns it: beyond eight entries only the first eight are
     * kept, then every empty string is removed and a single empty marker appended. Example: a new
     * query plus eight older entries and the marker, ten in all, keeps the query and seven older
     * ones, then gains the marker, nine in all. Empty queries therefore never stay in history.
     */
    public List<String> trimHistory(List<String> list) {

      List<String>  mylist=new ArrayList<>();
        if (list.size()>8) {

            for (int i = 0; i < 8; i++) {
                mylist.add(list.get(i));
            }
            list.clear();
            list.addAll(mylist);

        }

        // 过滤所有""号的数据
        for (int i=0;i<list.size();i++){
            if (list.get(i).equals("")) {
                list.remove(i);
                // Stepping back keeps the element that shifted into slot i from being skipped.
                i--;
            }
        }
        list.add("");

        return list;
        }

    @Override
    protected void onPause() {
        super.onPause();

        // 保存历史搜索记录
        StringBuffer sf = new StringBuffer();
        for (String s : history) {
            sf.append(s);
            sf.append(",");
        }
        SpUtils.putString(this,"SEARCH_HISTROY",sf.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSearch:
                // The trimmed box text goes to the results screen as the key extra, even when it
                // is empty.
                Intent intent = new Intent(this, Search2Activity_WB.class);
                intent.putExtra("key",editText.getText().toString().trim());
                // The new query goes to the front, so the newest eight entries survive the trim in
                // trimHistory.
                history.add(0,editText.getText().toString().trim());
                trimHistory(history);
                hisAdpter.notifyDataSetChanged();
                startActivity(intent);
                break;
            case R.id.replace:

                // Fetches a new keyword list from the server; the response rewrites the cache and
                // rebuilds the tags.
                getDataFromServer();
                break;
        }

    }

    //历史搜索记录
    public   class HisAdpter extends MultiItemTypeAdapter<String> {
        /**
         * Same list object as history, used by both delegates to find the last position.
         */
        List<String> mylist;
        public HisAdpter(Context context, List<String> datas) {
            super(context, datas);
            mylist=datas;
            addItemViewDelegate(new HistoryDelegate());
            addItemViewDelegate(new ClearAllDelegate());

        }
        public class HistoryDelegate implements ItemViewDelegate<String> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_search;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                // The last item is the empty marker added by trimHistory, and ClearAllDelegate
                // renders it.
                if (mylist.size()-1==position) {
                    return false;
                }
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final String search , final int position) {

                holder.setText(R.id.item_search,search);
                holder.getView(R.id.item_search).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picking a history row only refills the search box; history itself does
                        // not change here.
                        editText.setText(search);
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        hisAdpter.notifyDataSetChanged();
                    }
                });

                // notifyDataSetChanged rebinds every row, so the position each row captured is
                // refreshed after a removal.
                holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by adapter position, then trimHistory re-establishes the single
                        // trailing marker.
                        history.remove(position);
                        trimHistory(history);
                        hisAdpter.notifyDataSetChanged();


                    }
                });
            }
        }
        public class ClearAllDelegate implements ItemViewDelegate<String> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_deletehis;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                if (mylist.size()-1==position) {
                    return true;
                }
                return false;
            }

            @Override
            public void convert(ViewHolder holder, String search, int position) {
                holder.getView(R.id.deleteall). setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Clearing removes the marker too, so the list is empty and the clear-all
                       // row disappears. The next search, or the next onResume, passes through
                       // trimHistory and brings the marker back.
                       SpUtils.putString(SreachActivity.this,"SEARCH_HISTROY","");
                       history.clear();
                        hisAdpter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

}
