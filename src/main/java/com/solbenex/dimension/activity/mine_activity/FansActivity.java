/*
 * Shows the current user's fans in a list. On create it requests the fan list, and only when the
 * reply's code is 200 does it parse the reply into fansBean and attach FansAdapter, which reads
 * fansBean directly for every row. Each row loads the fan's icon, name and status and shows one of
 * two follow buttons depending on the mutual flag. Tapping the row opens PersonActivity with the
 * fan's id. Either button posts to the concern endpoint, and the reply's state rewrites that fan's
 * flag and refreshes the list.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.bean.bean_zjx.FansBean;
import com.solbenex.dimension.bean.bean_zjx.MyAttntionBean;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FansActivity extends BaseActivity {
    private ListView fansList;
    /**
     * Set only in the 200 branch just before the adapter is created; every adapter method
     * dereferences it, so the adapter must not be attached earlier.
     */
    private FansBean fansBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        SystemBar.initSystemBar(this);
        TextView tvTitle = (TextView) findViewById(R.id.textTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle.setText("我的粉丝");
        fansList = (ListView) findViewById(R.id.fansList);
        getNetData();
        // The activity itself is the listener, so the back arrow goes to the onClick override
        // below.
        ivBack.setOnClickListener(this);
    }

    private void getNetData() {
        //粉丝列表
        String url = "https://api.app.example/user/fans";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print取粉丝", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A non-200 code is shown as having no fans and leaves the list
                            // without an adapter; a reply that is not JSON is only logged.
                            if (jsonObject.getInt("code") == 200) {
                                Gson gson = new Gson();
                                fansBean = gson.fromJson(response, FansBean.class);
                                fansList.setAdapter(new FansAdapter());
                            } else {
                                UIUtils.toast("没有粉丝");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    private class FansAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes straight from the parsed data, so changes to that list show up
            // after notifyDataSetChanged.
            return fansBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return fansBean.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FanHolder holder ;
            // View holder reuse: child views are looked up once per inflated row and kept in its
            // tag.
            if (convertView ==null){
                convertView = UIUtils.inflateView(R.layout.item_list_fans);
                holder = new FanHolder();
                holder.ivLogo = (CircleImageView) convertView.findViewById(R.id.ivLogo);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvLable = (TextView) convertView.findViewById(R.id.tvLable);
                holder.rlFans = (RelativeLayout) convertView.findViewById(R.id.rlFans);
                holder.rlFocus = (RelativeLayout) convertView.findViewById(R.id.rlFocus);
                holder.rlAll = (RelativeLayout) convertView.findViewById(R.id.rlAll);

                convertView.setTag(holder);
            }else{
                holder = (FanHolder) convertView.getTag();
            }
            // Rows are recycled, so the image, texts and visibilities are set on every call,
            // overwriting what an earlier position left.
            Glide.with(FansActivity.this).load( fansBean.getData().get(position).getIcon())
                    .error(R.drawable.img_order).into(holder.ivLogo);
            holder.tvName.setText( fansBean.getData().get(position).getNickname());
            holder.tvLable.setText(fansBean.getData().get(position).getStatus());

            // A mutual flag of "1" shows rlFocus and hides rlFans; any other value does the
            // opposite.
            if (fansBean.getData().get(position).getMutual().equals("1")){
                holder.rlFocus.setVisibility(View.VISIBLE);
                holder.rlFans.setVisibility(View.GONE);
            }else{
                holder.rlFocus.setVisibility(View.GONE);
                holder.rlFans.setVisibility(View.VISIBLE);
            }
            //在这里获取用户id，方便请求关注回粉丝
            final String userId = fansBean.getData().get(position).getUserId();
            //跳转它人界面
            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read again by position at tap time and passed to PersonActivity as
                    // the "id" extra.
                    Intent intent = new Intent(FansActivity.this, PersonActivity.class);
                    intent.putExtra("id",fansBean.getData().get(position).getUserId());
                    startActivity(intent);
                }
            });
            //点击回粉丝
            holder.rlFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //关注和取消关注网络请求
                    String url = "https://api.app.example/user/concern";
                    OkHttpUtils.post()
                            .url(url)
                            .addParams("ConcernForm[target]", userId)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        // Only a code of 200 updates the row; other codes, replies
                                        // that are not JSON and network errors leave the flag
                                        // unchanged with no message.
                                        if (new JSONObject(response).getInt("code") != 200) return;
                                    } catch (JSONException e) {
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    MyAttntionBean myAttntionBean = gson.fromJson(response, MyAttntionBean.class);
                                    // State 1 sets the flag to "1" and any other state to "0";
                                    // notifyDataSetChanged then re-runs getView, which swaps the
                                    // visible button.
                                    if (myAttntionBean.getData().getState() == 1) {
                                        fansBean.getData().get(position).setMutual("1");
                                    } else {
                                        fansBean.getData().get(position).setMutual("0");
                                    }
                                    notifyDataSetChanged();
                                }


                            });
                }
            });

            // Same request and handling as rlFocus: the reply's state, not the button tapped,
            // decides the new flag.
            holder.rlFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //关注和取消关注网络请求
                    String url = "https://api.app.example/user/concern";
                    OkHttpUtils.post()
                            .url(url)
                            .addParams("ConcernForm[target]", userId)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        if (new JSONObject(response).getInt("code") != 200) return;
                                    } catch (JSONException e) {
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    MyAttntionBean myAttntionBean = gson.fromJson(response, MyAttntionBean.class);
                                    if (myAttntionBean.getData().getState() == 1) {
                                        fansBean.getData().get(position).setMutual("1");
                                    } else {
                                        fansBean.getData().get(position).setMutual("0");
                                    }
                                    notifyDataSetChanged();
                                }

                            });
                }
            });

            return convertView;
        }
    }
    /**
     * Caches a row's six child views in the convertView tag so recycled rows skip findViewById.
     */
    static class FanHolder{
        CircleImageView ivLogo ;
        TextView tvName ;
        TextView tvLable ;
        RelativeLayout rlFans ;
        RelativeLayout rlFocus ;
        RelativeLayout rlAll ;
    }
}
