/*
 * Shows the user's praised status posts as a list of cards, fetching one page of 20 from the
 * server and turning each entry into a CardBean for CardFgAdapter. The parsed response is kept
 * next to the rows so that a tap can open PhotographyOrderActivity with that entry's raw id,
 * status and content. The application-wide isShow flag decides whether a tap opens an entry or
 * toggles its selection. Selection counts go to MyOverPraiseActivity's handler as message 100. The
 * static CardFgHandler lets other code show the bottom bar (100), clear the selection (101) or
 * toggle one row (999). Deleting removes the selected rows locally, posts their ids, and the
 * callback's reload clears the list and fetches it again.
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
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.activity.mine_activity.MyOverPraiseActivity;
import com.solbenex.dimension.adapter.CardFgAdapter;
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.bean.CardBean;
import com.solbenex.dimension.bean.bean_zjx.SrutasPraiseBean;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片的fragment
 */

public class MineCardFragment extends Fragment implements View.OnClickListener {
    private ListView mListView;
    //全局
    MyApplication appInstance;
    /**
     * Static, so each onCreateView call replaces it. Outside code then reaches the most recently
     * created view, whose rl_bottom, mList and adapter the messages act on.
     */
    public static Handler CardFgHandler;
    CardFgAdapter adapter;
    TextView tv_quto;
    TextView tv_delete;
    RelativeLayout rl_bottom;
    /**
     * Rows shown by the adapter. They are kept in the same order and at the same size as
     * srutasPraiseBean.getData(), so a row position also indexes the parsed response.
     */
    private ArrayList<CardBean> mList = new ArrayList<>();
    //    联网进行解析
    private SrutasPraiseBean srutasPraiseBean;
    //    找到需要删除的内容id
    private ArrayList<String> deleteStatus_idList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, null);
        appInstance = MyApplication.getContext();
        tv_quto = (TextView) view.findViewById(R.id.tv_quto);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        mListView = (ListView) view.findViewById(R.id.listview);
        tv_quto.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // readStatuses appends to mList, so without this clear a recreated view would show every
        // fetched row twice.
        mList.clear();
        readStatuses();
        adapter = new CardFgAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When isShow is true the screen is in selection mode, and a tap toggles the row
                // instead of opening it.
                if (appInstance.isShow()) {
                    mList.get(position).setSelect(!mList.get(position).isSelect());
                    adapter.refreshItem(mList);
                    // The count is rebuilt from all rows, so it stays right after select-all or a
                    // 999 toggle. For example, with 3 rows where rows 0 and 2 are selected, it
                    // sends 2.
                    int number = 0;
                    for (CardBean bean : mList) {
                        if (bean.isSelect()) {
                            number++;
                        }
                    }
                    Bundle bu = new Bundle();
                    // The "position" key carries the number of selected rows here, not a row
                    // index.
                    bu.putInt("position", number);
                    appInstance.sendHandleMsg(100, MyOverPraiseActivity.myOverPraiseHandler, bu);
                } else {
                    // This uses the list position to index the parsed response. Both lists start
                    // in the same order because readStatuses builds mList from getData().
                    SrutasPraiseBean.DataBean dataBean = srutasPraiseBean.getData().get(position);
                    Intent intent = new Intent(getActivity(), PhotographyOrderActivity.class);
                    intent.putExtra("id", dataBean.getStatus_id());
                    intent.putExtra("status", dataBean.getStatus());
                    intent.putExtra("content", dataBean.getContent());
                    getActivity().startActivity(intent);
                }
            }
        });
        // Handles three codes. 100 shows the bottom bar. 101 deselects every row, resets the
        // select-all button and hides the bar. 999 toggles the row whose index is in the
        // "position" extra. Any other code is ignored.
        CardFgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    rl_bottom.setVisibility(View.VISIBLE);

                } else if (msg.what == 101) {
                    for (CardBean bean : mList) {
                        bean.setSelect(false);
                    }
                    adapter.refreshItem(mList);
                    tv_quto.setSelected(false);
                    rl_bottom.setVisibility(View.GONE);
                } else if (msg.what == 999) {
                    // The index must lie within mList, or get throws.
                    int index = msg.getData().getInt("position");
                    mList.get(index).setSelect(!mList.get(index).isSelect());
                    adapter.refreshItem(mList);
                }
            }
        };
        return view;
    }

    /**
     * Requests 20 entries. Only when the response's code is 200 does it parse the whole body with
     * Gson into srutasPraiseBean, append one CardBean per data entry in response order and refresh
     * the adapter. Any other code leaves the list unchanged, and a JSONException is only printed.
     */
    private void readStatuses() {
        OkHttpUtils.get().url("https://api.app-server.example/praise/status")
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                srutasPraiseBean = gson.fromJson(response, SrutasPraiseBean.class);
                                for (int i = 0; i < srutasPraiseBean.getData().size(); i++) {
                                    CardBean card = new CardBean();
                                    card.setStatus_id(srutasPraiseBean.getData().get(i).getStatus_id());
                                    card.setPrice(srutasPraiseBean.getData().get(i).getMoney());
                                    // Only each image's thumbnail is kept, in order. An entry with
                                    // no images gets an empty list.
                                    List<String> listPath = new ArrayList<>();
                                    for (int j = 0; j < srutasPraiseBean.getData().get(i).getImages().size(); j++) {
                                        listPath.add(srutasPraiseBean.getData().get(i).getImages().get(j).getThumb());
                                    }
                                    card.setTopic_pic(listPath);
                                    card.setAddress(srutasPraiseBean.getData().get(i).getCity());
                                    card.setSessions(srutasPraiseBean.getData().get(i).getComment_number());
                                    card.setInfor(srutasPraiseBean.getData().get(i).getContent());
                                    card.setTitle(srutasPraiseBean.getData().get(i).getNickname());
                                    card.setLogo(srutasPraiseBean.getData().get(i).getIcon());
                                    String status = srutasPraiseBean.getData().get(i).getStatus();
                                    // The status must be a numeric string for parseInt. For
                                    // example, "5" becomes 5 and getRole returns the case-5 label,
                                    // while an unknown code gives an empty label.
                                    String role = getRole(Integer.parseInt(status));
                                    card.setState(role);
                                    mList.add(card);
                                }
                                adapter.refreshItem(mList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("print点赞身份", response);
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quto:
                // The selected state of tv_quto records whether everything is selected. The first
                // press selects every row and reports mList.size(), and the next press deselects
                // every row and reports 0.
                Bundle bu = new Bundle();
                if (tv_quto.isSelected()) {
                    tv_quto.setSelected(false);
                    for (CardBean bean : mList) {
                        bean.setSelect(false);
                    }
                    adapter.refreshItem(mList);
                    bu.putInt("position", 0);
                } else {
                    tv_quto.setSelected(true);
                    for (CardBean bean : mList) {
                        bean.setSelect(true);
                    }
                    adapter.refreshItem(mList);
                    bu.putInt("position", mList.size());
                }
                appInstance.sendHandleMsg(100, MyOverPraiseActivity.myOverPraiseHandler, bu);
                break;
            case R.id.tv_delete:
                deleteStatus_idList.clear();
                // An explicit iterator lets selected rows be removed during the loop without a
                // ConcurrentModificationException.
                Iterator<CardBean> Iter = mList.iterator();
                while (Iter.hasNext()) {
                    CardBean bean = Iter.next();
                    if (bean.isSelect()) {
                        // indexOf has to be read before Iter.remove, because after removal the
                        // bean is no longer in mList and indexOf would return -1. Removing the
                        // same index from getData() keeps the two lists aligned for the tap
                        // handler.
                        srutasPraiseBean.getData().remove(mList.indexOf(bean));
                        Iter.remove();
                        // deleteStatus_idList is emptied above, so only the ids selected for this
                        // delete are sent.
                        deleteStatus_idList.add(bean.getStatus_id());
                    }
                }
                // deletePostWork reads deleteStatus_idList, so it has to run after the loop has
                // filled it.
                deletePostWork();
                adapter.refreshItem(mList);
                tv_quto.setSelected(false);
                appInstance.sendHandleMsg(101, MyOverPraiseActivity.myOverPraiseHandler);
                break;
        }
    }

    //    执行删除下
    private void deletePostWork() {
        // The ids go to the server as one JSON array string under "statusid", for example
        // ["12","37"] for two selected rows.
        Gson gson = new Gson();
        String toJson = gson.toJson(deleteStatus_idList);
        OkHttpUtils.post().url("https://api.app-server.example/concern/cancelstatus")
                .addParams("statusid", toJson)
                .build()
                .execute(new UnlikeCallback() {
                    @Override
                    void reload() {
                        mList.clear();
                        adapter.refreshItem(mList);
                        readStatuses();
                    }
                });
    }


    /**
     * Maps role codes 1 to 8 to fixed display labels. Any other value, including 0 or a negative
     * number, returns the empty string.
     */
    public String getRole(int role) {
        String mRole = "";
        switch (role) {
            case 1:
                mRole = "cos";
                break;
            case 2:
                mRole = "化妆师";
                break;
            case 3:
                mRole = "道具师";
                break;
            case 4:
                mRole = "二手买卖";
                break;
            case 5:
                mRole = "摄影师";
                break;
            case 6:
                mRole = "后期师";
                break;
            case 7:
                mRole = "工作室";
                break;
            case 8:
                mRole = "裁缝师";
                break;
        }
        return mRole;
    }

}
