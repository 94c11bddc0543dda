/*
 * Lists circle entries fetched from the server page by page, reloads on pull-down, loads the next
 * page on pull-up, lets the user toggle following a circle and opens a detail screen on tap. The
 * title and the "type" query value come from the launching Intent. refresh() sets up the pull
 * frame and creates the adapter before the first getDatafromServer call, because
 * parseCosCircleJson appends to that adapter. The page field is shared by both pull handlers and
 * the request: load-more raises it, and reload sets it back to 1 and clears the adapter. Each
 * response with code 200 is added to the adapter's own list, so rows build up across pages.
 */
package com.solbenex.dimension.activity.home_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.friend_activity.CosFriendDetailActivity;
import com.solbenex.dimension.bean.mybean.CosCircleData;
import com.solbenex.dimension.ui.MyPtrHandler;
import com.solbenex.dimension.ui.MyPtrRefresher;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CosFriendActivity extends AppCompatActivity {
    private PtrClassicFrameLayout ptrLayout;
    private ListView lvCosFriend;
    private CosFriendAdapter cosFriendAdapter;
    /**
     * Taken from the Intent's "type" extra and sent as the "type" query value on every page
     * request.
     */
    private String type;
    /**
     * Holds only the latest page; the adapter keeps the rows built up across pages.
     */
    private List<CosCircleData.DataBean> data;

    /**
     * 1-based page number sent with each request; after two pull-ups it is 3, and the next request
     * asks for page=3 with pagesize 10.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cos_friend);
        SystemBar.initSystemBar(this);
        Intent intent=getIntent();
        String title=intent.getStringExtra("title");
        type=intent.getStringExtra("type");
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textTitle= (TextView) findViewById(R.id.textTitle);
        textTitle.setText(title);
        lvCosFriend = (ListView) findViewById(R.id.lvCosFriend);
        // Must run before the first fetch, since it creates cosFriendAdapter, which the response
        // handler appends to.
        refresh();
        getDatafromServer();
    }

    private void refresh() {
        // Ptr框体
        ptrLayout.setHeaderView(new MyPtrRefresher(this));
        // The same refresher class serves as header and footer, so pulling either way shows the
        // same indicator.
        ptrLayout.setFooterView(new MyPtrRefresher(this));
        ptrLayout.addPtrUIHandler(new MyPtrHandler(this, ptrLayout));
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Waits 2000 ms, then moves to the next page and issues the request;
                // refreshComplete runs right after the request is sent, not when its response
                // arrives.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getDatafromServer();
                        ptrLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Going back to page 1 and emptying the adapter first makes the reloaded
                        // page replace the rows instead of repeating them after the old ones.
                        page=1;
                        cosFriendAdapter.clear();
                        getDatafromServer();
                        ptrLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
        cosFriendAdapter = new CosFriendAdapter();
        lvCosFriend.setAdapter(cosFriendAdapter);
        cosFriendAdapter.notifyDataSetChanged();
        SetOnItemClickListener();
    }

    private void SetOnItemClickListener() {

        lvCosFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter's built-up list, so the position matches the row
                // on screen across pages; its label_id is passed under "id".
                CosCircleData.DataBean item = (CosCircleData.DataBean) cosFriendAdapter.getItem(position);
                Intent intent=new Intent(CosFriendActivity.this,CosFriendDetailActivity.class);
                intent.putExtra("id",item.label_id);
                startActivity(intent);
            }
        });

    }

    private void getDatafromServer() {


        // page is turned into a string by concatenation, so page 2 is sent as page=2.
        OkHttpUtils.get()
                .url("https://api.app.example/index/circle")
                .addParams("type",type)
                .addParams("pagesize","10")
                .addParams("page",page+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("首页Cos圈子数据--------", response);

                        try {
                            // The body is parsed once just to read "code"; anything other than 200
                            // adds nothing, and a body without an integer "code" throws
                            // JSONException and only prints a trace.
                            JSONObject jsonObject=new JSONObject(response);
                            int code=jsonObject.getInt("code");
                            if (code==200){
                                parseCosCircleJson(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    private void parseCosCircleJson(String response) {
        Gson gson=new Gson();
        CosCircleData cosCircleData = gson.fromJson(response, CosCircleData.class);
        data = cosCircleData.data;
        // append adds this page after the rows already shown and redraws the list.
        cosFriendAdapter.append(data);
    }

    private class CosFriendAdapter extends BaseAdapter{
        /**
         * Owned by the adapter; only clear and append change it, and each call triggers a redraw.
         */
        List<CosCircleData.DataBean> list=new ArrayList<>();
        public void clear(){
            this.list.clear();
            notifyDataSetChanged();
        }

        /**
         * 追加更多的数据
         *
         */
        public void append(List<CosCircleData.DataBean> more) {
            // New rows keep the server's order and go after the existing ones.
            this.list.addAll(more);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CosFriendHolder holder;

            // The first inflation looks up the six child views once and keeps them in the tag;
            // recycled rows reuse that holder.
            if (convertView == null){
                convertView = UIUtils.inflateView(R.layout.item_list_cosfriend);
                holder = new CosFriendHolder();
                holder.ivAvatar= (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.tvTitle= (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvInfo= (TextView) convertView.findViewById(R.id.tvInfo);
                holder.tvFollow= (TextView) convertView.findViewById(R.id.tvFollow);
                holder.tvFollowed= (TextView) convertView.findViewById(R.id.tvFollowed);
                holder.llFollow= (LinearLayout) convertView.findViewById(R.id.llFollow);

                convertView.setTag(holder);
            }else{
                holder = (CosFriendHolder) convertView.getTag();
            }

            Glide.with(CosFriendActivity.this)
                    .load(list.get(position).image)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivAvatar);

            holder.tvTitle.setText(list.get(position).name);
            holder.tvInfo.setText(list.get(position).des);

            // A concern value of exactly "1" shows the followed label in textUnSelected; any other
            // value shows the follow label in colorYellow.
            if (list.get(position).concern.equals("1")){
                holder.tvFollow.setText("已关注");
                holder.tvFollow.setTextColor(UIUtils.getContext().getResources().getColor(R.color.textUnSelected));
            }else{

                holder.tvFollow.setText("关注");
                holder.tvFollow.setTextColor(UIUtils.getContext().getResources().getColor(R.color.colorYellow));
            }
            // The holder is copied into a final local so the anonymous click listener can reach
            // it.
            final CosFriendHolder finalHolder = holder;
            // A new listener is set on every bind, so a recycled row acts on the position it was
            // bound to last.
            holder.llFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The label and colour flip at once, before any reply; a concern of "1" turns
                    // into the follow label, and the next line stores "0".
                    if (list.get(position).concern.equals("1")) {
                        finalHolder.tvFollow.setText("关注");
                        finalHolder.tvFollow.setTextColor(UIUtils.getContext().getResources().getColor(R.color.colorYellow));
                    } else {

                        finalHolder.tvFollow.setText("已关注");
                        finalHolder.tvFollow.setTextColor(UIUtils.getContext().getResources().getColor(R.color.textUnSelected));
                    }
                    // Writing the flipped value back into the row keeps the state through a
                    // redraw, since getView picks the label from concern.
                    list.get(position).concern = list.get(position).concern.equals("1") ? "0" : "1";

                    // Sends only the row's label_id as ConcernForm[target], with no follow or
                    // unfollow flag; the reply is ignored, and a failure only toasts and leaves
                    // the local flip in place.
                    OkHttpUtils.post()
                            .url("https://api.app.example/circle/concern")
                            .addParams("ConcernForm[target]",list.get(position).label_id)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    UIUtils.toastError();
                                }

                                @Override
                                public void onResponse(String response, int id) {

                                }
                            });

                }
            });

            return convertView;
        }
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row.
     */
    static class CosFriendHolder {
        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvInfo;
        TextView tvFollow;
        TextView tvFollowed;
        LinearLayout llFollow;

    }
}
