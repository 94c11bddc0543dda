/*
 * Fetches one list of activities from the server, shows each as a name with an image, and opens a
 * web page for the tapped item. onCreate wires the back button and title, then starts an
 * asynchronous GET request. Only a response whose JSON "code" is 200 goes through Gson into the
 * data field, and only then are the adapter and item click listener attached, so the list stays
 * empty until then. The protected type and title fields are read in onCreate and in the request,
 * so a subclass's field initializers, which run before onCreate, can change them.
 */
package com.solbenex.dimension.activity.home_activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.solbenex.dimension.activity.BaseActivity;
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

public class CosActivityActivity extends BaseActivity {
    private ListView lvCosActivity;
    private CosActivityData cosActivityData;
    /**
     * Parsed rows, null until the first successful response; the adapter and click handler read it
     * only after parseCosActivityJson assigns it.
     */
    private List<CosActivityData.DataBean> data;
    /** The activity type asked of /index/activity (1 COS, 2 drawing) and the page title; DrawActivityActivity sets its own. */
    protected String type = "1";
    protected String title = "COS活动";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cos_activity);
        SystemBar.initSystemBar(this);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        textTitle.setText(title);
        lvCosActivity = (ListView) findViewById(R.id.lvCosActivity);
        // The request returns at once, so onCreate ends with a ListView that has no adapter yet.
        getDataFromServer();
    }

    private void getDataFromServer() {
        // Asks for a pagesize of 20 and sends no page number, and nothing here asks for further
        // pages.
        OkHttpUtils.get()
                .url("https://api.app.example/index/activity")
                .addParams("type",type)
                .addParams("pagesize","20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or HTTP failure only shows a toast and leaves the list as it
                        // was.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("Cos活动页面数据--------", response);
                        try {
                            // The body is read as a plain JSONObject just to check "code"; any
                            // other code changes nothing, and a body that isn't JSON or has no
                            // integer "code" throws JSONException and is dropped.
                            JSONObject jsonObject=new JSONObject(response);
                            int code=jsonObject.getInt("code");
                            if (code==200){
                                parseCosActivityJson(response);
                            }
                        } catch (JSONException e) {
                            // malformed responses are ignored
                        }
                    }
                });

    }

    private void parseCosActivityJson(String response) {
        Gson gson=new Gson();
        cosActivityData = gson.fromJson(response, CosActivityData.class);
        data=cosActivityData.data;
        // Each successful parse makes a new adapter over the new list, replacing the old rows
        // rather than adding to them.
        lvCosActivity.setAdapter(new CosActivityAdapter());
        lvCosActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(CosActivityActivity.this,WebActivityActivity.class);
                // The item's url goes under the extra key "id", so the receiving screen has to
                // read that key to get it.
                intent.putExtra("id",data.get(position).url);
                startActivity(intent);

            }
        });


    }

    /**
     * Reads straight from the outer data field, and row positions double as item ids.
     */
    private class CosActivityAdapter extends BaseAdapter{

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
            CosActivityHolder holder;

            // The first inflation looks up the two child views once and keeps them in the tag;
            // recycled rows reuse that holder instead of searching again.
            if (convertView == null){
                convertView = UIUtils.inflateView(R.layout.item_list_cosactivity);
                holder = new CosActivityHolder();
                holder.tvActivityName= (TextView) convertView.findViewById(R.id.tvActivityName);
                holder.ivActivity= (ImageView) convertView.findViewById(R.id.ivActivity);
                convertView.setTag(holder);
            }else{
                holder = (CosActivityHolder) convertView.getTag();
            }

            holder.tvActivityName.setText(data.get(position).name);

            // On a failed load the row shows R.mipmap.p3; skipping the memory cache while keeping
            // DiskCacheStrategy.ALL means rebinding a row reads the image back from disk rather
            // than memory.
            Glide.with(CosActivityActivity.this)
                    .load(data.get(position).image)
                    .error(R.mipmap.p3)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivActivity);

            return convertView;
        }
    }

    /**
     * Holds a row's two child views so findViewById runs once per inflated row.
     */
    static class CosActivityHolder{
        TextView tvActivityName;
        ImageView ivActivity;

    }
}
