package com.solbenex.dimension.activity.home_activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.activity.web_view.WebActivityActivity;
import com.solbenex.dimension.bean.mybean.CosActivityData;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

//绘画活动：与 CosActivityActivity 同一布局和行布局，type=2
public class DrawActivityActivity extends BaseActivity {
    private List<CosActivityData.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cos_activity);
        SystemBar.initSystemBar(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.textTitle)).setText("绘画活动");
        final ListView lvCosActivity = (ListView) findViewById(R.id.lvCosActivity);
        lvCosActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DrawActivityActivity.this, WebActivityActivity.class);
                intent.putExtra("id", data.get(position).url);
                startActivity(intent);
            }
        });
        OkHttpUtils.get()
                .url("http://api.app.example/index/activity")
                .addParams("type", "2")
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CosActivityData activityData = new Gson().fromJson(response, CosActivityData.class);
                        if (activityData.code == 200) {
                            data = activityData.data;
                            lvCosActivity.setAdapter(new DrawActivityAdapter());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class DrawActivityAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = UIUtils.inflateView(R.layout.item_list_cosactivity);
            ((TextView) convertView.findViewById(R.id.tvActivityName)).setText(data.get(position).name);
            Glide.with(DrawActivityActivity.this)
                    .load(data.get(position).image)
                    .error(R.mipmap.p3)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) convertView.findViewById(R.id.ivActivity));
            return convertView;
        }
    }
}
