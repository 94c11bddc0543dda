/*
 * Loads the users that match a search keyword and lists them, with a follow toggle on each row.
 * newInstance stores the keyword in the arguments, initView reads it back and finds the list, and
 * initData sends a GET with that keyword. When the reply's code is 200, the whole reply is parsed
 * into searchUserData and a new adapter is set on the list. Each row shows the avatar, name, sex
 * icon, status and follow label. Tapping the label posts a follow request and writes the returned
 * state into the row's data and label, while tapping the row opens UserActivity for that user.
 */
package com.solbenex.dimension.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.mine_activity.UserActivity;
import com.solbenex.dimension.bean.bean_zjx.MyAttntionBean;
import com.solbenex.dimension.bean.mybean.SearchUserData;
import com.solbenex.dimension.fragment.BaseFragment;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类作用：---用户的搜索结果页面
 */
public class UserCenterFragment_WB extends BaseFragment {

    /**
     * Stays null until a code-200 reply is parsed; parseJson sets it before creating the adapter
     * that reads it.
     */
    private SearchUserData searchUserData;
    private ListView lvUser;
    private UserAdapter userAdapter;
    /**
     * The key this instance searches with, read from the arguments that newInstance sets.
     */
    private String myKey;

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public UserCenterFragment_WB() {
    }

    /**
     * The key is kept in the arguments bundle, so each instance, also one the system recreates,
     * keeps its own.
     */
    public static UserCenterFragment_WB newInstance(String key) {
        UserCenterFragment_WB userCenterFragment = new UserCenterFragment_WB();
        Bundle args = new Bundle();
        args.putString("key", key);
        userCenterFragment.setArguments(args);
        return userCenterFragment;
    }


    @Override
    public View initView() {
        View view = UIUtils.inflateView(R.layout.fragment_user_search);
        // Requires an instance built by newInstance; without setArguments, getArguments returns
        // null and this line throws.
        myKey = getArguments().getString("key");
        lvUser = (ListView) view.findViewById(R.id.lvUser);
        return view;
    }

    @Override
    public void initData() {
        // Each call sends a new request and, on success, replaces the list's adapter.
        getDataFromServer();
    }

    //请求服务器
    private void getDataFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/search/user")
                .addParams("key", myKey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a generic error toast; the list keeps
                        // whatever it showed before.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("搜索用户界面-----", response);
                        try {
                            // The reply is parsed twice: here only to read the code, then by Gson
                            // in parseJson. Any other code, such as 404, leaves the list
                            // unchanged, and a reply without a numeric code ends in the catch.
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                parseJson(response);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //解析数据
    private void parseJson(String response) {
        Gson gson = new Gson();
        // Gson maps the full reply, so SearchUserData must carry the user list in its data field,
        // which the adapter reads.
        searchUserData = gson.fromJson(response, SearchUserData.class);
        userAdapter = new UserAdapter();
        lvUser.setAdapter(userAdapter);
    }


    @Override
    public void onDestroy() {
        // Resets bindConcernState, so labels come from the concern values again if rows are rebuilt.
        bindConcernState = true;
        super.onDestroy();
    }

    /**
     * While true, each row's follow label comes from its concern value, which a follow request
     * that returns code 200 updates to the returned state.
     */
    boolean bindConcernState = true;
    //填充用户列表的适配器
    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Assumes the reply included a data list; the row count follows its size.
            return searchUserData.data.size();
        }

        @Override
        public Object getItem(int position) {
            return searchUserData.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final UserSearchHolder holder;
            // Rows are recycled: a new row gets a holder stored as its tag, and a reused row
            // returns that holder, so the fields below are rewritten over an earlier user's
            // values.
            if (convertView == null) {
                convertView = UIUtils.inflateView(R.layout.item_list_usersearch);
                holder = new UserSearchHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (UserSearchHolder) convertView.getTag();
            }
            // The avatar then loads through Glide using activity from BaseFragment, showing
            // img_order if the load fails.
            final SearchUserData.DataBean dataBean = searchUserData.data.get(position);
            //使用glide框架连接网络
            Glide.with(activity).load(dataBean.icon).error(R.drawable.img_order).into(holder.ivLogo);
            holder.tvName.setText(dataBean.nickname);
            // Only the exact value 男 picks the male icon; every other value gets the female icon.
            if (dataBean.sex.equals("男")) {
                holder.ivSex.setImageResource(R.drawable.icon_sex_man);
            } else {
                holder.ivSex.setImageResource(R.drawable.icon_sex_woman);
            }
            holder.tvCard.setText(dataBean.status);
            String concern = dataBean.concern;
            // When the flag is false the label is left as the recycled row last showed it.
            if (bindConcernState) {
                // Only the value 0 shows the orange follow prompt; any other value shows the grey
                // followed label, so concern 1 gives 已关注.
                if (concern.equals("0")) {
                    holder.tvLike.setText("+关注");
                    holder.tvLike.setTextColor(Color.parseColor("#FFA633"));
                } else {
                    holder.tvLike.setText("已关注");
                    holder.tvLike.setTextColor(Color.parseColor("#8B8C8D"));
                }
            }
            // Overwritten on each bound row, so it holds the id of the row bound most recently.
            userId = dataBean.userId;
            // A new listener is attached on every bind so it captures this row's dataBean and
            // holder rather than those of the user the recycled row showed before.
            holder.tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target user's id goes in the form field; the reply's state says whether
                    // the user is followed afterwards. Failures are ignored, leaving the label as
                    // it was.
                    OkHttpUtils
                            .post()
                            .url("https://api.app.example/user/concern")
                            .addParams("ConcernForm[target]", dataBean.userId)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        int code = object.getInt("code");
                                        if (code == 200) {
                                            Gson gson = new Gson();
                                            MyAttntionBean myAttntionBean = gson.fromJson(response, MyAttntionBean.class);
                                            // Saving the state in dataBean keeps it when the row
                                            // is bound again: state 1 stores 1 and shows 已关注, any
                                            // other state stores 0 and shows +关注.
                                            dataBean.concern = myAttntionBean.getData().getState() == 1 ? "1" : "0";
                                            if (myAttntionBean.getData().getState() == 1) {
                                                holder.tvLike.setText("已关注");
                                                holder.tvLike.setTextColor(Color.parseColor("#8B8C8D"));
                                            } else {
                                                holder.tvLike.setText("+关注");
                                                holder.tvLike.setTextColor(Color.parseColor("#FFA633"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });


                }
            });

            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, UserActivity.class);
                    // UserActivity receives the user's id under the extra id.
                    intent.putExtra("id", dataBean.userId);
                    startActivity(intent);
                }
            });


            return convertView;
        }


    }

    private String userId;

    /**
     * Static, so holders keep no reference to the fragment; the adapter stores one per row view as
     * its tag.
     */
    static class UserSearchHolder {
        @BindView(R.id.ivLogo)
        CircleImageView ivLogo;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivSex)
        ImageView ivSex;
        @BindView(R.id.tvCard)
        TextView tvCard;
        @BindView(R.id.tvDisLike)
        TextView tvDisLike;
        @BindView(R.id.tvLike)
        TextView tvLike;
        @BindView(R.id.rlAll)
        RelativeLayout rlAll;

        UserSearchHolder(View v) {
            // Fills the fields above from the row view v through the matching generated binding.
            ButterKnife.bind(this, v);
        }
    }
}
