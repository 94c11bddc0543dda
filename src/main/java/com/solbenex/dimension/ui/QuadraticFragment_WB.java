package com.solbenex.dimension.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.mybean.DimensionData;
import com.solbenex.dimension.fragment.BaseFragment;
import com.solbenex.dimension.fragment.DimensionFragment;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 本类作用：---次元卡的搜索结果页面
 */
public class QuadraticFragment_WB extends BaseFragment {

    private DimensionFragment.CardAdapter adapter;

    public static QuadraticFragment_WB newInstance(String key) {
        QuadraticFragment_WB fragment = new QuadraticFragment_WB();
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        ListView listView = (ListView) UIUtils.inflateView(R.layout.fragment_list);
        adapter = new DimensionFragment.CardAdapter(activity);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void initData() {
        OkHttpUtils.get()
                .url(GlobalContacts.URL_SREACH_DIMENSION)
                .addParams("key", getArguments().getString("key"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DimensionData dimensionData = new Gson().fromJson(response, DimensionData.class);
                        adapter.setData(dimensionData.code == 200 ? dimensionData.data : null, false);
                        if (dimensionData.code != 200)
                            UIUtils.toast(dimensionData.message);
                    }
                });
    }
}
