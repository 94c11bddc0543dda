/*
 * Shows product search results for one key as a two-column staggered grid. newInstance stores the
 * key in the fragment arguments, and onCreateView reads it and starts an HTTP GET with it. The
 * response callback checks the JSON code, maps the body into Search2Data, keeps its data list and
 * only then builds the adapter. Tapping a grid item opens a video screen or a web detail screen,
 * chosen by the item's classify value, and passes its product_id. Until a response with code 200
 * arrives, the recycler has no adapter.
 */
package com.solbenex.dimension.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.adapter.ProductListAdapter_WB;
import com.solbenex.dimension.bean.mybean.Search2Data;
import com.solbenex.dimension.listener.RecycleItemClickListener_WB;
import com.solbenex.dimension.models.Product_WB;
import com.solbenex.dimension.utils.SpacesItemDecoration;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductionFragment_WB extends Fragment{

    private List<Product_WB> productList;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    private List<Search2Data.DataBean> data;

    /**
     * The key that getDataFromServer sends, read from this instance's arguments, which newInstance
     * sets.
     */
    private String myKey;
    /**
     * Stores the key under "key", which onCreateView reads; a fragment created without these
     * arguments gets null from getArguments() there and throws.
     */
    public static ProductionFragment_WB newInstance(String key) {
        ProductionFragment_WB productionFragment_wb = new ProductionFragment_WB();
        Bundle args = new Bundle();
        args.putString("key", key);
        productionFragment_wb.setArguments(args);
        return productionFragment_wb;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, and ButterKnife binds recycler from it before
        // the request starts, because the response callback uses recycler.
        View contentView = inflater.inflate(R.layout.layout_fragment_production, null);
        ButterKnife.bind(this,contentView);
        myKey = getArguments().getString("key");
        // A new request starts each time the fragment's view is created.
        getDataFromServer();
        return contentView;
    }
    private void getDataFromServer() {
        // The key is sent as the query parameter "key".
        OkHttpUtils.get().url("https://api.app.example/search/product")
                .addParams("key", myKey)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows an error toast, and the grid stays empty.
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("搜索作品界面-----",response);
                // The body is parsed twice: JSONObject reads only "code", and only 200 leads to
                // parseJson. Other codes are dropped silently, and malformed JSON is caught and
                // printed.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (200 == jsonObject.getInt("code")){
                        parseJson(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parseJson(String response) {
        Gson gson = new Gson();
        // Gson maps the whole body; data is replaced with the new list, not appended to.
        Search2Data search2Data = gson.fromJson(response, Search2Data.class);
        data = search2Data.data;
        initView();
    }

    private void initView() {
        // Two spans laid out vertically.
        recycler.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener_WB itemClickListener = new RecycleItemClickListener_WB() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes data, the same list handed to the adapter below, so adapter
                // positions and list entries line up.
                Search2Data.DataBean bean = data.get(position);
                if (bean!=null){
                    // For example, classify "4" opens VideoActivity_WB with the extra "id", and
                    // "2" opens WebDetailActivity with it; any other value does nothing.
                    if(bean.classify.equals("3")||bean.classify.equals("4")){
                        Intent intent = new Intent(getActivity(), VideoActivity_WB.class);
                        intent.putExtra("id",bean.product_id);
                        startActivity(intent);
                    }else if(bean.classify.equals("1")||bean.classify.equals("2")){
                        Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                        intent.putExtra("id",bean.product_id);
                        startActivity(intent);
                    }
                }

            }
        };
        // The adapter takes the parsed list and the click listener together.
        ProductListAdapter_WB adapter = new ProductListAdapter_WB(data, itemClickListener);
        recycler.setAdapter(adapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(5);
        recycler.addItemDecoration(decoration);
    }

    /**
     * Fills productList with 22 Product_WB entries, each a local mipmap image with a numbered
     * caption; the images repeat, and setShowTip(false) is applied to seven of them (1, 6, 8, 14,
     * 15, 19 and 21).
     */
    private void initData() {
        productList = new ArrayList<>();
        Product_WB p1 = new Product_WB(R.mipmap.p1,"我是照片1");
        p1.setShowTip(false);
        productList.add(p1);
        Product_WB p2 = new Product_WB(R.mipmap.p2,"我是照片2");
        productList.add(p2);
        Product_WB p3 = new Product_WB(R.mipmap.p3,"我是照片3");
        productList.add(p3);
        Product_WB p4 = new Product_WB(R.mipmap.p4,"我是照片4");
        productList.add(p4);
        Product_WB p5 = new Product_WB(R.mipmap.p5,"我是照片5");
        productList.add(p5);
        Product_WB p6 = new Product_WB(R.mipmap.p6,"我是照片6");
        p6.setShowTip(false);
        productList.add(p6);
        Product_WB p7 = new Product_WB(R.mipmap.p2,"我是照片7");
        productList.add(p7);
        Product_WB p8 = new Product_WB(R.mipmap.p1,"我是照片8");
        p8.setShowTip(false);
        productList.add(p8);
        Product_WB p9 = new Product_WB(R.mipmap.p4,"我是照片9");
        productList.add(p9);
        Product_WB p10 = new Product_WB(R.mipmap.p6,"我是照片10");
        productList.add(p10);
        Product_WB p11 = new Product_WB(R.mipmap.p3,"我是照片11");
        productList.add(p11);
        Product_WB p12 = new Product_WB(R.mipmap.p4,"我是照片12");
        productList.add(p12);
        Product_WB p13 = new Product_WB(R.mipmap.p5,"我是照片13");
        productList.add(p13);
        Product_WB p14 = new Product_WB(R.mipmap.p6,"我是照片14");
        p14.setShowTip(false);
        productList.add(p14);
        Product_WB p15 = new Product_WB(R.mipmap.p1,"我是照片15");
        p15.setShowTip(false);
        productList.add(p15);
        Product_WB p16 = new Product_WB(R.mipmap.p2,"我是照片16");
        productList.add(p16);
        Product_WB p17 = new Product_WB(R.mipmap.p3,"我是照片17");
        productList.add(p17);
        Product_WB p18 = new Product_WB(R.mipmap.p4,"我是照片18");
        productList.add(p18);
        Product_WB p19 = new Product_WB(R.mipmap.p5,"我是照片19");
        p19.setShowTip(false);
        productList.add(p19);
        Product_WB p20 = new Product_WB(R.mipmap.p6,"我是照片20");
        productList.add(p20);
        Product_WB p21 = new Product_WB(R.mipmap.p1,"我是照片21");
        p21.setShowTip(false);
        productList.add(p21);
        Product_WB p22 = new Product_WB(R.mipmap.p2,"我是照片22");
        productList.add(p22);
    }
}
