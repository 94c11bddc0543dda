/*
 * Shows the user's liked dance items in a list, fetched from the praise/dance endpoint and mapped
 * into MusicDanceBean rows for MusicDanceAdapter. A tap opens VideoActivity_WB, or, while
 * application.isShow() is true, toggles that row's selection and reports the selected count to
 * MyOverPraiseActivity's handler. The static DanceHandler lets other code show the bottom bar
 * (what 100) or clear all selections and hide it (what 101). Delete drops selected rows locally,
 * posts their ids to cancelproduct, and the callback's reload() clears and refetches the list.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.mine_activity.MyOverPraiseActivity;
import com.solbenex.dimension.adapter.MusicDanceAdapter;
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.bean.MusicDanceBean;
import com.solbenex.dimension.bean.bean_zjx.DancePraiseBean;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineDanceFragment extends Fragment implements View.OnClickListener {
    TextView tv_quto, tv_delete;
    RelativeLayout rl_bottom;
    MusicDanceAdapter adapter;
    MyApplication application;
    /**
     * Static so code outside the fragment can post to it; each onCreateView replaces it, so it
     * targets the newest view's widgets.
     */
    public static Handler DanceHandler;
    private ListView mListView;
    /**
     * Backing data for the adapter; each change is pushed with adapter.refreshItem(mList), and
     * getNetData only appends, so callers empty it first.
     */
    private ArrayList<MusicDanceBean> mList = new ArrayList<>();
    /**
     * Holds the ids of the latest delete; it is cleared at the start of each delete.
     */
    private ArrayList<String> deleteProduct_idList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params of the layout's root are ignored.
        View view = inflater.inflate(R.layout.fragment_mine_dance, null);
        application = MyApplication.getContext();
        tv_quto = (TextView) view.findViewById(R.id.tv_quto);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        mListView = (ListView) view.findViewById(R.id.listview);
        tv_quto.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // The response appends to mList, so clearing first keeps rows from repeating when the view
        // is recreated.
        mList.clear();
        // The request completes asynchronously; its callback refreshes the adapter created on the
        // next line.
        getNetData();
        adapter = new MusicDanceAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode a tap flips this row and recounts, e.g. rows A, B, C with A
                // selected, tapping C gives number 2.
                if (application.isShow()) {
                    mList.get(position).setSelect(!mList.get(position).isSelect());
                    adapter.refreshItem(mList);
                    int number = 0;
                    for (MusicDanceBean bean : mList) {
                        if (bean.isSelect()) {
                            number++;
                        }
                    }
                    Bundle bu = new Bundle();
                    // The key is "position" but the value is the number of selected rows.
                    bu.putInt("position", number);
                    application.sendHandleMsg(100, MyOverPraiseActivity.myOverPraiseHandler, bu);
                } else {
                    Intent intent = new Intent(getActivity(), VideoActivity_WB.class);
                    intent.putExtra("id", mList.get(position).getProduct_id());
                    startActivity(intent);
                }
            }
        });
        // Code 100 only reveals the bottom bar; 101 unselects every row, resets the select-all
        // toggle and hides the bar; other codes do nothing.
        DanceHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    rl_bottom.setVisibility(View.VISIBLE);
                } else if (msg.what == 101) {
                    for (MusicDanceBean bean : mList) {
                        bean.setSelect(false);
                    }
                    adapter.refreshItem(mList);
                    tv_quto.setSelected(false);
                    rl_bottom.setVisibility(View.GONE);
                }
            }
        };


        return view;
    }

    private void getNetData() {
        OkHttpUtils
                .get().url("https://api.app.example/praise/dance").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The status is read with org.json first so only a 200 reply is mapped
                            // by Gson; a missing or non-integer "code" throws JSONException, which
                            // is printed and leaves mList unchanged.
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                DancePraiseBean dancePraiseBean = gson.fromJson(response, DancePraiseBean.class);
                                // Each server item becomes an unselected row: long_image is the
                                // logo, look_number the play count, comment_number the barrage
                                // count.
                                for (int i = 0; i < dancePraiseBean.getData().size(); i++) {
                                    MusicDanceBean bean = new MusicDanceBean();
                                    bean.setSelect(false);
                                    bean.setProduct_id(dancePraiseBean.getData().get(i).getProduct_id());
                                    bean.setTitle(dancePraiseBean.getData().get(i).getTitle());
                                    bean.setLogo(dancePraiseBean.getData().get(i).getLong_image());
                                    bean.setPlay_number(dancePraiseBean.getData().get(i).getLook_number());
                                    bean.setBarrage(dancePraiseBean.getData().get(i).getComment_number());
                                    mList.add(bean);
                                }
                                adapter.refreshItem(mList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs for every response, including non-200 and unparseable ones.
                        Log.e("print点赞跳舞", response);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quto:
                Bundle bu = new Bundle();
                // tv_quto's selected state is the select-all flag: pressing it while set clears
                // all rows and reports 0, otherwise it selects all and reports mList.size(), e.g.
                // 5 for five rows.
                if (tv_quto.isSelected()) {
                    tv_quto.setSelected(false);
                    for (MusicDanceBean bean : mList) {
                        bean.setSelect(false);
                    }
                    adapter.refreshItem(mList);
                    bu.putInt("position", 0);
                } else {
                    tv_quto.setSelected(true);
                    for (MusicDanceBean bean : mList) {
                        bean.setSelect(true);
                    }
                    adapter.refreshItem(mList);
                    bu.putInt("position", mList.size());
                }
                application.sendHandleMsg(100, MyOverPraiseActivity.myOverPraiseHandler, bu);
                break;
            case R.id.tv_delete:
                deleteProduct_idList.clear();
                // Removal goes through the iterator; removing from mList inside a for-each loop
                // would throw ConcurrentModificationException.
                Iterator<MusicDanceBean> Iter = mList.iterator();
                while (Iter.hasNext()) {
                    MusicDanceBean bean = Iter.next();
                    if (bean.isSelect()) {
                        Iter.remove();
                        deleteProduct_idList.add(bean.getProduct_id());
                    }
                }
                // Rows leave mList before the server call, so the list shrinks at once.
                deletePostWork();
                adapter.refreshItem(mList);
                tv_quto.setSelected(false);
                application.sendHandleMsg(101, MyOverPraiseActivity.myOverPraiseHandler);
                break;
        }
    }

    private void deletePostWork() {
        Gson gson = new Gson();
        // Gson writes the ids as a JSON array string, e.g. ids 7 and 9 become ["7","9"], sent as
        // the one form field "productid".
        String toJson = gson.toJson(deleteProduct_idList);
        OkHttpUtils
                .post().url("https://api.app.example/concern/cancelproduct")
                .addParams("productid", toJson)
                .build()
                .execute(new UnlikeCallback() {
                    @Override
                    void reload() {
                        mList.clear();
                        adapter.refreshItem(mList);
                        getNetData();
                    }
                });
    }
}
