/*
 * Shows the user's praised cos entries as a grid of cover images, fetching 20 entries and turning
 * each into an unselected CosDrawBean that holds its side image and product id. As in the card
 * list, the application-wide isShow flag switches taps between toggling selection and opening
 * WebDetailActivity for the product. The selected count goes to MyOverPraiseActivity's handler as
 * message 100. The static CosHandler takes 100 to show the bottom bar and 101 to clear the
 * selection. Deleting removes the selected cells, posts their product ids as JSON, and reload
 * refetches the grid.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.mine_activity.MyOverPraiseActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.adapter.GvAdapter;
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.bean.CosDrawBean;
import com.solbenex.dimension.bean.bean_zjx.CosPraiseBean;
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
 * cos的封面
 */

public class MineCosFragment extends Fragment implements View.OnClickListener {
    private GridView noScrollgridview;
    //全局
    MyApplication appInstance;
    /**
     * Static, so each onCreateView call rebinds it, and messages act on the most recently created
     * view's grid and bottom bar.
     */
    public static Handler CosHandler;
    GvAdapter adapter;
    /**
     * The only list behind the grid. Each cell carries its own product id, so opening or deleting
     * needs no separate parsed response.
     */
    private List<CosDrawBean> mGvList = new ArrayList<>();
    TextView tv_quto;
    TextView tv_delete;
    RelativeLayout rl_bottom;
    //    找到需要删除的内容id
    private ArrayList<String> deleteProduct_idList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_cos, null);
        appInstance = MyApplication.getContext();
        tv_quto = (TextView) view.findViewById(R.id.tv_quto);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        noScrollgridview = (GridView) view.findViewById(R.id.noScrollgridview);
        adapter = new GvAdapter(getActivity());
        // A transparent selector stops the grid from drawing its default highlight on pressed or
        // selected cells.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // getNetData appends to mGvList, so without this clear a recreated view would list every
        // entry twice.
        mGvList.clear();
        getNetData();

        tv_quto.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When isShow is true the screen is in selection mode, and a tap toggles the cell
                // instead of opening the product.
                if (appInstance.isShow()) {
                    mGvList.get(position).setSelect(!mGvList.get(position).isSelect());
                    adapter.refreshItem(mGvList);
                    // The count is rebuilt from every cell, so it stays correct after select-all.
                    // For example, 5 cells with 2 selected sends 2 under the "position" key.
                    int number = 0;
                    for (CosDrawBean bean :mGvList) {
                        if (bean.isSelect()){
                            number++;
                        }
                    }
                    Bundle bu = new Bundle();
                    bu.putInt("position",number);
                    appInstance.sendHandleMsg(100, MyOverPraiseActivity.myOverPraiseHandler,bu);
                } else {
                    Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                    intent.putExtra("id",mGvList.get(position).getProduct_id());
                    startActivity(intent);
                }
            }
        });
        // Only codes 100 and 101 are handled. 100 shows the bottom bar, and 101 deselects every
        // cell, resets select-all and hides the bar.
        CosHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    rl_bottom.setVisibility(View.VISIBLE);
                } else if (msg.what == 101) {
                    for (CosDrawBean bean : mGvList) {
                        bean.setSelect(false);
                    }
                    adapter.refreshItem(mGvList);
                    tv_quto.setSelected(false);
                    rl_bottom.setVisibility(View.GONE);
                }
            }
        };
        return view;
    }

    /**
     * Requests 20 entries. On code 200 it appends one cell per data entry in response order and
     * refreshes the adapter. Other codes leave the grid as it is, and a JSONException is only
     * printed.
     */
    private void getNetData() {
        OkHttpUtils.get().url("https://api.app-server.example/praise/cos")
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
                                CosPraiseBean cosPraiseBean = gson.fromJson(response, CosPraiseBean.class);
                                for (int i = 0; i < cosPraiseBean.getData().size(); i++) {
                                    CosDrawBean bean = new CosDrawBean();
                                    // New cells start explicitly unselected, so a refetch after
                                    // deleting never carries a selection over.
                                    bean.setSelect(false);
                                    bean.setImgpath(cosPraiseBean.getData().get(i).getSide_image());
                                    bean.setProduct_id(cosPraiseBean.getData().get(i).getProduct_id());
                                    mGvList.add(bean);
                                }
                                adapter.refreshItem(mGvList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("print点赞COS", response);
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quto:
                Bundle bu = new Bundle();
                // tv_quto's selected state marks select-all. Pressing it when it is off selects
                // every cell and reports mGvList.size(), and pressing it when it is on clears
                // every cell and reports 0.
                if (tv_quto.isSelected()) {
                    tv_quto.setSelected(false);
                    for (CosDrawBean bean : mGvList) {
                        bean.setSelect(false);
                    }
                    adapter.refreshItem(mGvList);
                    bu.putInt("position",0);
                } else {
                    tv_quto.setSelected(true);
                    for (CosDrawBean bean : mGvList) {
                        bean.setSelect(true);
                    }
                    adapter.refreshItem(mGvList);
                    bu.putInt("position",mGvList.size());
                }
                appInstance.sendHandleMsg(100, MyOverPraiseActivity.myOverPraiseHandler,bu);
                break;
            case R.id.tv_delete:
                deleteProduct_idList.clear();
                // The iterator allows selected cells to be removed during the loop without a
                // ConcurrentModificationException.
                Iterator<CosDrawBean> Iter = mGvList.iterator();
                while (Iter.hasNext()) {
                    CosDrawBean bean = Iter.next();
                    if (bean.isSelect()) {
                        Iter.remove();
                        // Emptied above, so only the ids selected for this delete are sent.
                        deleteProduct_idList.add(bean.getProduct_id());
                    }
                }
                // This has to follow the loop, because deletePostWork serialises the ids that the
                // loop collected.
                deletePostWork();
                adapter.refreshItem(mGvList);
                tv_quto.setSelected(false);
                appInstance.sendHandleMsg(101, MyOverPraiseActivity.myOverPraiseHandler);
                break;
        }
    }

//    执行删除下
    private void deletePostWork() {
        // Sends the ids as one JSON array string under "productid", for example ["8","21"] for two
        // selected cells.
        Gson gson = new Gson();
        String toJson = gson.toJson(deleteProduct_idList);
        OkHttpUtils.post().url("https://api.app-server.example/concern/cancelproduct")
                .addParams("productid", toJson)
                .build()
                .execute(new UnlikeCallback() {
                    @Override
                    void reload() {
                        mGvList.clear();
                        adapter.refreshItem(mGvList);
                        getNetData();
                    }
                });
    }


}
