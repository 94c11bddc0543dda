/*
 * Home tab with a rank entry and a recommended list, driven by four protected fields that
 * MusicFragment overrides. Clicking the rank row opens the rank screen with title, the hot key
 * kind plus "hot" and the classify code; initData fetches recommendUrl and hands a 200 response's
 * list to showRecommend, which builds an adapter and click handler over that same list.
 */
package com.solbenex.dimension.fragment.home_fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.ListItemAdapter;
import com.solbenex.dimension.bean.mybean.RecommendDanceData;
import com.solbenex.dimension.fragment.BaseFragment;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.ui.DanceActivity_WB;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 首页“舞蹈”：排行入口（最热/最新）与推荐列表；MusicFragment 换成音乐的参数
 */
public class DanceFragment extends BaseFragment {

    /**
     * Subclasses reassign these in their constructor, which runs after these initializers, so the
     * subclass values are in place before initView reads them.
     */
    protected String title = "舞蹈";
    //排行参数：/order/get 的 data 为 kind+"hot"，/order/new 的 classify
    protected String kind = "dance";
    protected String classify = "3";
    protected String recommendUrl = GlobalContacts.URL_RECOMMEND_DANCE;
    private ListView lvRecommend;

    @Override
    public View initView() {
        View view = UIUtils.inflateView(R.layout.fragment_home_dance);
        ((TextView) view.findViewById(R.id.tvRank)).setText(title + "排行");
        view.findViewById(R.id.rlRank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DanceActivity_WB.class);
                intent.putExtra("title", title);
                // For dance this sends "dancehot" and "3"; MusicFragment sends "musichot" and "4".
                intent.putExtra("hot", kind + "hot");
                intent.putExtra("new", classify);
                startActivity(intent);
            }
        });
        lvRecommend = (ListView) view.findViewById(R.id.lvRecommend);
        return view;
    }

    @Override
    public void initData() {
        // Each call builds a fresh request with no paging parameters.
        OkHttpUtils.get().url(recommendUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                RecommendDanceData recommendData = new Gson().fromJson(response, RecommendDanceData.class);
                // Non-200 responses only toast the server message and leave the list as it was.
                if (recommendData.code == 200) {
                    showRecommend(recommendData.data);
                } else {
                    UIUtils.toast(recommendData.message);
                }
            }
        });
    }

    private void showRecommend(final List<RecommendDanceData.DataBean> data) {
        // A new adapter is made per response; its getView reads from the data captured here, so
        // rows and clicks refer to the latest response's list.
        ListItemAdapter<RecommendDanceData.DataBean> adapter = new ListItemAdapter<RecommendDanceData.DataBean>(activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are rebound in place; a failed image load shows the img_order
                // drawable.
                if (convertView == null)
                    convertView = UIUtils.inflateView(R.layout.item_list_cosactivity);
                Glide.with(activity).load(data.get(position).image).error(R.drawable.img_order)
                        .into((ImageView) convertView.findViewById(R.id.ivActivity));
                ((TextView) convertView.findViewById(R.id.tvActivityName)).setText(data.get(position).name);
                return convertView;
            }
        };
        // refreshItem hands the adapter the same list the rows are drawn from.
        adapter.refreshItem(data);
        lvRecommend.setAdapter(adapter);
        lvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, VideoActivity_WB.class);
                // The video screen receives the item's url under the key id.
                intent.putExtra("id", data.get(position).url);
                startActivity(intent);
            }
        });
    }
}
