/*
 * Shows label categories as an expandable list, where each top-level group is a category and its
 * children are the labels in it. onCreateView first parses any cached copy of the label response
 * so the list can fill without waiting. Then initData requests the same URL, stores the fresh body
 * in the cache under that URL and parses it again. parseJson turns the ClassifyBean into
 * CircleSuper_WB groups holding CircleSub_WB children, sets a new adapter and wires child taps to
 * open the label's detail screen by id.
 */
package com.solbenex.dimension.fragment.friend_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.friend_activity.CosFriendDetailActivity;
import com.solbenex.dimension.adapter.CircleSubListAdapter_WB;
import com.solbenex.dimension.bean.bean_zjx.ClassifyBean;
import com.solbenex.dimension.models.CircleSub_WB;
import com.solbenex.dimension.models.CircleSuper_WB;
import com.solbenex.dimension.utils.CacheUtils;
import com.solbenex.dimension.view.PinnedHeaderExpandableListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CircleCategoryFragment_WB extends Fragment {

    @BindView(R.id.list)
    PinnedHeaderExpandableListView list;
    private List<CircleSuper_WB> circles;
    private CircleSubListAdapter_WB adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null root, the root layout attributes from the XML are not applied against a
        // parent.
        View view = inflater.inflate(R.layout.layout_fragment_circle_category_wb, null);
        // ButterKnife fills the list field here; every later step, including the cache parse just
        // below, needs it bound first.
        ButterKnife.bind(this, view);
        // The cache key is the request URL, the same string initData passes to setCache, so the
        // two must stay equal for the cached copy to be found.
        String json = CacheUtils.getCache(getActivity(), "https://api.appserver.example/recommend/label");
        if (json!=null){
            parseJson(json);
        }
        // The request goes out even when a cached copy was parsed, so the list can be built twice:
        // once from the cache, once from the network.
        initData();
        initView();
        return view;
    }

    private void initView() {
        // Null removes the default expand and collapse indicator of the groups.
        list.setGroupIndicator(null);
        list.setHeaderEnable(true);
        list.setDivider(getResources().getDrawable(R.drawable.shape_parent_divider));
        list.setChildDivider(getResources().getDrawable(R.drawable.shape_child_divider));
        // A parent-item layout is inflated once and handed to the list as its header view,
        // separately from the adapter's rows.
        View group = LayoutInflater.from(getActivity()).inflate(R.layout.layout_subscrib_parent_item_wb, null);
        list.setHeaderView(group);
    }

    private void initData() {
        OkHttpUtils.get().url("https://api.appserver.example/recommend/label").build().execute(new StringCallback() {
            // On failure nothing changes, so whatever the cache parse put on screen stays.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("print分类数据",response);
                // The raw body is cached before it is parsed, so it is stored even if parsing it
                // then throws.
                CacheUtils.setCache(getActivity(),response, "https://api.appserver.example/recommend/label");
                parseJson(response);
            }
        });
    }

    private void parseJson(String result) {
        Gson gson = new Gson();
        ClassifyBean classifyBean = gson.fromJson(result, ClassifyBean.class);
        // circles is replaced rather than appended to, so a second parse, network after cache,
        // rebuilds the groups from scratch.
        circles = new ArrayList<>();
        for (int i = 0; i < classifyBean.getData().size(); i++) {
            CircleSuper_WB circle = new CircleSuper_WB();
            circle.setTitle(classifyBean.getData().get(i).getName());
            ArrayList<CircleSub_WB> subs = new ArrayList<>();
            for (int j = 0; j < classifyBean.getData().get(i).getData().size(); j++) {
                CircleSub_WB sub = new CircleSub_WB();
                sub.setTitle(classifyBean.getData().get(i).getData().get(j).getName());
                sub.setLogo(classifyBean.getData().get(i).getData().get(j).getImage());
                sub.setId(classifyBean.getData().get(i).getData().get(j).getLabel_id());
                sub.setDetail(classifyBean.getData().get(i).getData().get(j).getContent());
                // Every label starts as not subscribed; only the concern value is copied from the
                // server.
                sub.setSubcrib(false);
                sub.setConcern(classifyBean.getData().get(i).getData().get(j).getConcern());
                subs.add(sub);
            }
            circle.setSubs(subs);
            circles.add(circle);

            // A new adapter is built and set on each pass of the outer loop, so after the last
            // pass it holds all groups; with zero categories no adapter and no child listener are
            // set.
            adapter = new CircleSubListAdapter_WB(getActivity(), circles, list);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Intent intent = new Intent(getActivity(), CosFriendDetailActivity.class);
                    intent.putExtra("id",circles.get(groupPosition).getSubs().get(childPosition).getId());
                    startActivity(intent);
                    // Returning false reports the click as not consumed.
                    return false;
                }
            });
        }
    }
}
