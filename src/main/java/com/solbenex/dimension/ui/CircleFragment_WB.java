/*
 * Shows circle search results for a keyword. newInstance stores the keyword in the fragment
 * arguments, initView builds the ListView and its CircleAdapter, and initData asks the adapter to
 * load the search URL with that keyword, so initData relies on initView having run first.
 * CircleAdapter is public and static and can be used without this fragment. It fetches a list,
 * draws each circle row with a follow toggle, and opens the circle's detail page when a row is
 * tapped.
 */
package com.solbenex.dimension.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.friend_activity.CosFriendDetailActivity;
import com.solbenex.dimension.adapter.ListItemAdapter;
import com.solbenex.dimension.bean.mybean.SearchCircleData;
import com.solbenex.dimension.fragment.BaseFragment;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类作用：---圈子的搜索结果页面
 */
public class CircleFragment_WB extends BaseFragment {

    /**
     * Created in initView and used by initData; it is null until initView runs.
     */
    private CircleAdapter adapter;

    public static CircleFragment_WB newInstance(String key) {
        CircleFragment_WB fragment = new CircleFragment_WB();
        Bundle args = new Bundle();
        // Kept in the arguments rather than in a field, so the keyword survives the fragment being
        // recreated from saved state.
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        ListView listView = (ListView) UIUtils.inflateView(R.layout.fragment_list);
        adapter = new CircleAdapter(activity);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void initData() {
        // Reads the key back from the arguments; a fragment built without newInstance has no
        // arguments and fails here.
        adapter.load(GlobalContacts.URL_SREACH_CIRCLE, getArguments().getString("key"));
    }

    /**
     * 圈子行（item_list_cosfriend）：点击进入圈子，可关注/取消关注；我的关注页也用它
     */
    public static class CircleAdapter extends ListItemAdapter<SearchCircleData.DataBean> {
        public CircleAdapter(Context context) {
            super(context);
        }

        //key为null时不带搜索词
        public void load(String url, String key) {
            GetBuilder builder = OkHttpUtils.get().url(url);
            if (key != null)
                builder.addParams("key", key);
            builder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UIUtils.toastError();
                }

                @Override
                public void onResponse(String response, int id) {
                    SearchCircleData circleData = new Gson().fromJson(response, SearchCircleData.class);
                    // The list is emptied before the code check. A refused request therefore
                    // leaves an empty list and a toast, not the previous results, while a network
                    // error leaves the list untouched.
                    list.clear();
                    if (circleData.code == 200) {
                        list.addAll(circleData.data);
                    } else {
                        UIUtils.toast(circleData.message);
                    }
                    // Runs on both branches so the ListView redraws after the clear.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_cosfriend, parent, false);
            // Final so the click listeners below can capture this row's bean. Because the
            // listeners are set on every getView call, a recycled row never acts on an older bean.
            final SearchCircleData.DataBean bean = list.get(position);
            Glide.with(context).load(bean.icon).error(R.drawable.img_order).into((ImageView) convertView.findViewById(R.id.ivAvatar));
            ((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.name);
            ((TextView) convertView.findViewById(R.id.tvInfo)).setText(bean.des);
            TextView tvFollow = (TextView) convertView.findViewById(R.id.tvFollow);
            // Only the string "1" counts as followed; any other value, null included, shows the
            // follow label.
            boolean followed = "1".equals(bean.concern);
            tvFollow.setText(followed ? "已关注" : "关注");
            tvFollow.setTextColor(Color.parseColor(followed ? "#969090" : "#FF9328"));
            convertView.findViewById(R.id.llFollow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same request serves both follow and unfollow, and the server's reply
                    // decides the new state.
                    OkHttpUtils.post()
                            .url(GlobalContacts.URL_CIRCLE_CONCERN)
                            .addParams("ConcernForm[target]", bean.label_id)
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
                                        if (object.getInt("code") == 200) {
                                            // The returned state replaces concern: state 1 becomes
                                            // "1" and redraws as followed, and state 0 becomes "0"
                                            // and redraws as not followed.
                                            bean.concern = String.valueOf(object.getJSONObject("data").getInt("state"));
                                            notifyDataSetChanged();
                                        } else {
                                            // On refusal concern is left unchanged, so the label
                                            // keeps its old state.
                                            UIUtils.toast(object.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CosFriendDetailActivity.class);
                    // The detail page receives label_id under the key id, the same value that is
                    // sent as the follow target.
                    intent.putExtra("id", bean.label_id);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
