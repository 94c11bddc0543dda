/*
 * Shows a list of circle activities fetched from the server and opens the tapped one in a web page
 * screen. onCreate wires the back button and title, then asks for up to 20 entries. Only a reply
 * whose code field is 200 is parsed by Gson into CosActivityData. The parsed data list is shared
 * through a field by the adapter and the item click handler, so both are attached only after
 * parsing fills it. Each row reuses its views through a holder and loads its image with Glide.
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
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebActivityActivity;
import com.solbenex.dimension.bean.mybean.CosActivityData;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleActivityActivity extends AppCompatActivity {

    private ListView lvCircleActivity;
    private CosActivityData circleActivityData;
    /**
     * Entries of the last parsed reply, read by the adapter and the click handler. It stays null
     * until parseCosActivityJson runs.
     */
    private List<CosActivityData.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_activity);
        SystemBar.initSystemBar(this);

        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        textTitle.setText("圈子活动");
        lvCircleActivity = (ListView) findViewById(R.id.lvCircleActivity);
        // The request is asynchronous, so the list has no adapter and shows nothing until the
        // reply arrives.
        getDataFromServer();
    }

    private void getDataFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/index/activity")
                .addParams("type", "3")
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("Cos活动页面数据--------",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when code is missing or not a number, so
                            // such a reply never reaches parsing and the list stays empty.
                            int code = jsonObject.getInt("code");
                            if (code == 200)
                            {
                                // The whole response string is parsed again by Gson; the
                                // JSONObject above serves only to read code.
                                parseCosActivityJson(response);

                            }
                        } catch (JSONException e) {
                            // 响应格式不正确时忽略
                        }

                    }
                });
    }

    private void parseCosActivityJson(String response) {

        Gson gson = new Gson();
        circleActivityData = gson.fromJson(response, CosActivityData.class);
        data = circleActivityData.data;
        // A fresh adapter is set on each call. The click listener reads the data field at click
        // time, so it always indexes the list that the current adapter shows.
        lvCircleActivity.setAdapter(new CosActivityAdapter());
        lvCircleActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CircleActivityActivity.this, WebActivityActivity.class);
                // The extra named id carries the entry's url field, not a numeric identifier.
                intent.putExtra("id", data.get(i).url);
                startActivity(intent);
            }
        });
    }

    /**
     * Adapter over the data field; each row's position doubles as its item id.
     */
    private class CosActivityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            CosActivityHolder holder = null;
            // A new row is inflated and its two views looked up once. A recycled row brings its
            // holder back through its tag, which saves a findViewById on each scroll.
            if (convertView == null) {
                convertView = UIUtils.inflateView(R.layout.item_list_cosactivity);
                holder = new CosActivityHolder();
                holder.tvActivityName = (TextView) convertView.findViewById(R.id.tvActivityName);
                holder.ivActivity = (ImageView) convertView.findViewById(R.id.ivActivity);
                convertView.setTag(holder);
            } else {
                holder = (CosActivityHolder) convertView.getTag();
            }
            holder.tvActivityName.setText(data.get(position).name);
            // Glide skips its memory cache but keeps the images on disk. A failed load shows the
            // p3 mipmap instead.
            Glide.with(CircleActivityActivity.this)
                    .load(data.get(position).image)
                    .error(R.mipmap.p3)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivActivity);
            return convertView;
        }
    }

    /**
     * Holds one row's views and is stored as that row's tag.
     */
    static class CosActivityHolder {
        TextView tvActivityName;
        ImageView ivActivity;
    }


}
