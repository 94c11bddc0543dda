/*
 * Shows a list of followed users fetched from the server and lets each row's follow state be
 * changed in place. onCreate starts the list request. A successful response is parsed by Gson into
 * AttentionUserBean, and a fresh MyAdapter built on that bean is set on the ListView. Tapping a
 * row opens PersonActivity with that entry's user id, read from the same bean. Each row's two
 * buttons post to the concern endpoint, write the returned state back into the bean item and ask
 * the list to redraw.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.bean.bean_zjx.AttentionUserBean;
import com.solbenex.dimension.bean.bean_zjx.MyAttntionBean;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusActivity extends BaseActivity {

    private ListView focusList;
    /**
     * Null until the first successful list response. The row click listener reads it safely only
     * because rows exist only after an adapter built from this bean is set.
     */
    private AttentionUserBean attentionUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus);
        TextView tvTitle = (TextView) findViewById(R.id.textTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle.setText("我的关注");

        focusList = (ListView) findViewById(R.id.focusList);
        SystemBar.initSystemBar(this);

        // The request is asynchronous, so the list stays empty until onResponse sets the adapter;
        // installing the item listener after this call is fine because no row can be tapped before
        // then.
        getNetData();
        focusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FocusActivity.this, PersonActivity.class);
                // position indexes the bean's data list directly because getCount returns that
                // list's size, so row 3 maps to getData().get(3).
                intent.putExtra("id", attentionUserBean.getData().get(position).getUserId());
                startActivity(intent);
            }
        });
        // Routes the back arrow to this class's onClick override, which finishes the activity for
        // ivBack.
        ivBack.setOnClickListener(this);
    }
    /**
     * Fetches the followed-user list with a GET and, on code 200, rebuilds the adapter from the
     * whole response body. Other codes show the server's message, while network errors and
     * malformed JSON are dropped without feedback.
     */
    private void getNetData() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/user/concernpeople")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print我的全部关注", response);
                        try {
                            JSONObject object=new JSONObject(response);
                            int code=object.getInt("code");
                            // message is read before the code check, so a body lacking that key
                            // throws JSONException and even a 200 response then leaves the list
                            // unchanged.
                            String message=object.getString("message");
                            if(code==200){
                                Gson gson=new Gson();
                                // Gson maps the full response body, and the adapter and row clicks
                                // then read its getData() list.
                                attentionUserBean=gson.fromJson(response,AttentionUserBean.class);
                                // A new adapter is created for each successful response instead of
                                // updating an existing one, so every reload replaces the adapter
                                // wholesale.
                                focusList.setAdapter(new MyAdapter(attentionUserBean));
                            }else{
                                UIUtils.toast(message);
                            }
                        } catch (JSONException e) {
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

    /**
     * Adapts the bean's data list to rows. It keeps its own reference to the same bean object, so
     * concern edits made here are also seen by the activity's row click handler.
     */
    class MyAdapter extends  BaseAdapter{
        AttentionUserBean attentionUserBean;
        public MyAdapter(AttentionUserBean attentionUserBean) {
            this.attentionUserBean = attentionUserBean;
        }

        @Override
        public int getCount() {
            return attentionUserBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return attentionUserBean.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position doubles as the id.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so the layout is inflated and
            // its children are looked up once and cached in a ViewHolder tag; recycled rows reuse
            // that holder.
            if (convertView==null){
                convertView= UIUtils.inflateView(R.layout.item_list_focus);
                holder=new ViewHolder();
                holder.ivAvatar= (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.tvName= (TextView)convertView.findViewById(R.id.tvName);
                holder.rlFocus= (RelativeLayout)convertView.findViewById(R.id.rlFocus);
                holder.rlFans= (RelativeLayout)convertView.findViewById(R.id.rlFans);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(attentionUserBean.getData().get(position).getNickname());
            Glide.with(FocusActivity.this).load(attentionUserBean.getData().get(position).getIcon()).into(holder.ivAvatar);
            // Taken on each getView call and captured by both click handlers, so a recycled row
            // always posts for the user it currently shows.
            String userId= attentionUserBean.getData().get(position).getUserId();
            // concern "0" shows rlFans and hides rlFocus; any other value, including null, shows
            // rlFocus. For example, after a response with state 1 the item becomes "1", and the
            // redraw swaps the row to rlFocus.
            if ("0".equals(attentionUserBean.getData().get(position).concern)) {
                holder.rlFocus.setVisibility(View.GONE);
                holder.rlFans.setVisibility(View.VISIBLE);
            } else {
                holder.rlFocus.setVisibility(View.VISIBLE);
                holder.rlFans.setVisibility(View.GONE);
            }
            // Listeners are reassigned on every bind because rows are recycled; otherwise a row
            // would act on the position it showed earlier.
            holder.rlFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkHttpUtils
                            .post()
                            .url("https://api.app.example/user/concern")
                            .addParams("ConcernForm[target]",userId)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("print关注---",response);
                                    try {
                                        // Non-200 codes and unparsable bodies end the handler
                                        // quietly, leaving the row as it was.
                                        if (new JSONObject(response).getInt("code") != 200) return;
                                    } catch (JSONException e) {
                                        return;
                                    }
                                    Gson gson=new Gson();
                                    MyAttntionBean myAttntionBean=gson.fromJson(response,MyAttntionBean.class);
                                    // The server's returned state, not the button pressed, decides
                                    // the new value: state 1 stores "1", and anything else stores
                                    // "0".
                                    if(myAttntionBean.getData().getState()==1){
                                        attentionUserBean.getData().get(position).concern = "1";

                                    }else{
                                        attentionUserBean.getData().get(position).concern = "0";

                                    }
                                    // Redraws all rows, so getView re-reads concern and switches
                                    // which layout is visible.
                                    notifyDataSetChanged();

                                }
                            });
                }
            });
            // Sends the same request as rlFocus with identical response handling, so which layout
            // shows depends only on the stored concern value.
            holder.rlFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkHttpUtils
                            .post()
                            .url("https://api.app.example/user/concern")
                            .addParams("ConcernForm[target]",userId)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("print关注---",response);
                                    try {
                                        if (new JSONObject(response).getInt("code") != 200) return;
                                    } catch (JSONException e) {
                                        return;
                                    }
                                    Gson gson=new Gson();
                                    MyAttntionBean myAttntionBean=gson.fromJson(response,MyAttntionBean.class);
                                    if(myAttntionBean.getData().getState()==1){
                                        attentionUserBean.getData().get(position).concern = "1";

                                    }else{
                                        attentionUserBean.getData().get(position).concern = "0";

                                    }
                                    notifyDataSetChanged();

                                }
                            });
                }
            });
            // Returns the possibly recycled view, now bound to this position.
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls. It is static, so
     * it holds no reference to the activity.
     */
    static class ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        RelativeLayout rlFocus;
        RelativeLayout rlFans;
    }
}
