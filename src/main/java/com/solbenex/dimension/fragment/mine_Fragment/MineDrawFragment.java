/*
 * Shows the user's liked drawings in a grid, fetched from the praise/wrawing endpoint and mapped
 * into CosDrawBean cells for GvAdapter. A tap opens WebDetailActivity with the product id, or,
 * while application.isShow() is true, toggles that cell's selection and sends the selected count
 * to MyOverPraiseActivity's handler. The static DrawHandler shows the bottom bar on what 100 and
 * on what 101 unselects everything and hides it. Delete removes selected cells locally, posts
 * their ids to cancelproduct, and the callback's reload() clears and refetches the grid.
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
import com.solbenex.dimension.bean.bean_zjx.DrawPraiseBean;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineDrawFragment extends Fragment implements View.OnClickListener {
    TextView tv_quto, tv_delete;
    RelativeLayout rl_bottom;
    GvAdapter adapter;
    MyApplication application;
    /**
     * Static so other classes can post to it; replaced on each onCreateView, so it drives the
     * latest view's widgets.
     */
    public static Handler DrawHandler;
    private GridView noScrollgridview;
    /**
     * Backing data for the grid; getNetData appends to it, so it is cleared before each fetch.
     */
    private List<CosDrawBean> mGvList = new ArrayList<>();
    /**
     * The ids from the latest delete, cleared each time delete is pressed.
     */
    private ArrayList<String> deleteProduct_idList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means the root's layout params from the XML are dropped.
        View view = inflater.inflate(R.layout.fragment_mine_draw, null);
        application = MyApplication.getContext();
        tv_quto = (TextView) view.findViewById(R.id.tv_quto);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        noScrollgridview = (GridView) view.findViewById(R.id.noScrollgridview);

        adapter = new GvAdapter(getActivity());
        // A transparent selector stops the grid from drawing its default pressed highlight over
        // cells.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The response appends, so clearing here prevents duplicate cells when the view is
        // rebuilt.
        mGvList.clear();
        getNetData();
        tv_quto.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode the tapped cell flips and all cells are recounted; e.g. four
                // cells with two selected, tapping an unselected one sends 3.
                if (application.isShow()) {
                    mGvList.get(position).setSelect(!mGvList.get(position).isSelect());
                    adapter.refreshItem(mGvList);
                    int number = 0;
                    for (CosDrawBean bean : mGvList) {
                        if (bean.isSelect()) {
                            number++;
                        }
                    }
                    Bundle bu = new Bundle();
                    // Despite the key "position", the value is the selected count.
                    bu.putInt("position", number);
                    application.sendHandleMsg(100, MyOverPraiseActivity.myOverPraiseHandler, bu);
                } else {
                    Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                    intent.putExtra("id", mGvList.get(position).getProduct_id());
                    startActivity(intent);
                }
            }
        });
        // Code 100 only shows the bar; 101 unselects all cells, resets the select-all toggle and
        // hides the bar; other codes are ignored.
        DrawHandler = new Handler() {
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

    private void getNetData() {
        OkHttpUtils
                .get().url("https://api.app.example/praise/wrawing").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures show the shared error toast and leave the grid as it
                        // is.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Only a reply whose "code" is 200 goes through Gson; a missing or
                            // non-integer code raises JSONException, which is printed and adds
                            // nothing.
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                DrawPraiseBean drawPraiseBean = gson.fromJson(response, DrawPraiseBean.class);
                                // Each item becomes an unselected cell using side_image as its
                                // picture path and keeping product_id for opening or deleting.
                                for (int i = 0; i < drawPraiseBean.getData().size(); i++) {
                                    CosDrawBean bean = new CosDrawBean();
                                    bean.setSelect(false);
                                    bean.setImgpath(drawPraiseBean.getData().get(i).getSide_image());
                                    bean.setProduct_id(drawPraiseBean.getData().get(i).getProduct_id());
                                    mGvList.add(bean);
                                }
                                adapter.refreshItem(mGvList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Logged for every response, whatever its code.
                        Log.e("print点赞绘画", response);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quto:
                Bundle bu = new Bundle();
                // tv_quto's selected state is the select-all flag: when set, a press clears
                // everything and reports 0; otherwise it selects all and reports the cell count,
                // e.g. 6 for six cells.
                if (tv_quto.isSelected()) {
                    tv_quto.setSelected(false);
                    for (CosDrawBean bean : mGvList) {
                        bean.setSelect(false);
                    }
                    adapter.refreshItem(mGvList);
                    bu.putInt("position", 0);
                } else {
                    tv_quto.setSelected(true);
                    for (CosDrawBean bean : mGvList) {
                        bean.setSelect(true);
                    }
                    adapter.refreshItem(mGvList);
                    bu.putInt("position", mGvList.size());
                }

                application.sendHandleMsg(100, MyOverPraiseActivity.myOverPraiseHandler, bu);
                break;
            case R.id.tv_delete:
                deleteProduct_idList.clear();
                // The iterator's remove is used because removing from mGvList during a for-each
                // loop throws ConcurrentModificationException.
                Iterator<CosDrawBean> Iter = mGvList.iterator();
                while (Iter.hasNext()) {
                    CosDrawBean bean = Iter.next();
                    if (bean.isSelect()) {
                        Iter.remove();
                        deleteProduct_idList.add(bean.getProduct_id());
                    }
                }
                // Cells are removed locally before the request, so the grid updates without
                // waiting for the server.
                deletePostWork();
                adapter.refreshItem(mGvList);
                tv_quto.setSelected(false);
                application.sendHandleMsg(101, MyOverPraiseActivity.myOverPraiseHandler);
                break;
        }
    }

    private void deletePostWork() {
        Gson gson = new Gson();
        // The ids become one JSON array string, e.g. ["3","8"] for ids 3 and 8, posted as the form
        // field "productid".
        String toJson = gson.toJson(deleteProduct_idList);
        OkHttpUtils
                .post().url("https://api.app.example/concern/cancelproduct")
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
