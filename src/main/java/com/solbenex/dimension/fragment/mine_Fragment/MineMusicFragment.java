/*
 * Shows the user's liked music items in a list, fetched from the praise/music endpoint and mapped
 * into MusicDanceBean rows, including the uploader nickname, for MusicDanceAdapter. A tap plays
 * the item in VideoActivity_WB, or, while application.isShow() is true, toggles that row's
 * selection and sends the selected count to MyOverPraiseActivity's handler. The static
 * MusicHandler shows the bottom bar on what 100 and on what 101 unselects all rows and hides it.
 * Delete removes selected rows locally, posts their ids to cancelproduct, and the callback's
 * reload() empties and refetches the list.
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
import com.solbenex.dimension.bean.bean_zjx.MusicPraiseBean;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineMusicFragment extends Fragment implements View.OnClickListener {
    TextView tv_quto, tv_delete;
    MusicDanceAdapter adapter;
    RelativeLayout rl_bottom;
    MyApplication application;
    /**
     * Static so other classes can post to it; each onCreateView assigns a new one bound to that
     * view's widgets.
     */
    public static Handler MusicHandler;
    private ListView mListView;
    /**
     * Backing data for the adapter; getNetData appends to it, so callers clear it before fetching.
     */
    private ArrayList<MusicDanceBean> mList = new ArrayList<>();
    /**
     * Ids collected by the latest delete; emptied at the start of each delete.
     */
    private ArrayList<String> deleteProduct_idList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent drops the layout params declared on the layout's root.
        View view = inflater.inflate(R.layout.fragment_mine_music, null);
        application = MyApplication.getContext();
        tv_quto = (TextView) view.findViewById(R.id.tv_quto);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        mListView = (ListView) view.findViewById(R.id.listview);
        tv_quto.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // Clearing before the fetch stops rows from repeating if the view is created again, as the
        // response appends.
        mList.clear();
        // The fetch is asynchronous; its response refreshes the adapter assigned just after.
        getNetData();
        adapter = new MusicDanceAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode the tapped row flips and all rows are recounted, e.g. two of
                // five selected, tapping a third sends 3.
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
                    // Stored under "position", the value is how many rows are selected.
                    bu.putInt("position", number);
                    application.sendHandleMsg(100, MyOverPraiseActivity.myOverPraiseHandler, bu);
                } else {
                    Intent intent = new Intent(getActivity(), VideoActivity_WB.class);
                    intent.putExtra("id", mList.get(position).getProduct_id());
                    startActivity(intent);
                }
            }
        });
        // Code 100 only reveals the bar; 101 unselects every row, resets the select-all toggle and
        // hides the bar; other codes do nothing.
        MusicHandler = new Handler() {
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
                .get().url("https://api.app.example/praise/music").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure the shared error toast is shown and the list is left
                        // unchanged.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Only a reply with "code" 200 is mapped by Gson; a missing or
                            // non-integer code throws JSONException, which is printed and adds no
                            // rows.
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                MusicPraiseBean musicPraiseBean = gson.fromJson(response, MusicPraiseBean.class);
                                // Each item becomes an unselected row: long_image is the logo,
                                // look_number the play count, comment_number the barrage count and
                                // nickname the user name.
                                for (int i = 0; i < musicPraiseBean.getData().size(); i++) {
                                    MusicDanceBean bean = new MusicDanceBean();
                                    bean.setSelect(false);
                                    bean.setProduct_id(musicPraiseBean.getData().get(i).getProduct_id());
                                    bean.setTitle(musicPraiseBean.getData().get(i).getTitle());
                                    bean.setLogo(musicPraiseBean.getData().get(i).getLong_image());
                                    bean.setPlay_number(musicPraiseBean.getData().get(i).getLook_number());
                                    bean.setBarrage(musicPraiseBean.getData().get(i).getComment_number());
                                    bean.setUser_name(musicPraiseBean.getData().get(i).getNickname());
                                    mList.add(bean);
                                }
                                adapter.refreshItem(mList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Logged for every response, whatever its status.
                        Log.e("print点赞音乐", response);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quto:
                Bundle bu = new Bundle();
                // tv_quto's selected state is the select-all flag; only the select-all branch puts
                // a count into bu, mList.size(), e.g. 4 for four rows.
                if (tv_quto.isSelected()) {
                    tv_quto.setSelected(false);
                    for (MusicDanceBean bean : mList) {
                        bean.setSelect(false);
                    }
                    adapter.refreshItem(mList);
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
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing inside a for-each loop would cause.
                Iterator<MusicDanceBean> Iter = mList.iterator();
                while (Iter.hasNext()) {
                    MusicDanceBean bean = Iter.next();
                    if (bean.isSelect()) {
                        Iter.remove();
                        deleteProduct_idList.add(bean.getProduct_id());
                    }
                }
                // Rows are dropped from mList before the request, so the list shrinks at once.
                deletePostWork();
                adapter.refreshItem(mList);
                tv_quto.setSelected(false);
                application.sendHandleMsg(101, MyOverPraiseActivity.myOverPraiseHandler);
                break;
        }
    }

    private void deletePostWork() {
        Gson gson = new Gson();
        // Gson turns the ids into one JSON array string, e.g. ["2","5"], posted as the form field
        // "productid".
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
