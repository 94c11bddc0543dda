/*
 * Shows the signed-in user's own works in a list and lets them pick and delete works. onCreate
 * builds the adapter over the shared datas list, wires the click handlers and fetches one page of
 * works; the list is attached to the RecyclerView only after that fetch succeeds. The view tags on
 * tv_operator and ll_select_all hold the mode and select-all state, and selecDatas holds the
 * picked items. The delete button asks for confirmation, posts the comma-joined ids, then removes
 * the items locally and leaves selection mode.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.adapter.MyWorksAdapter;
import com.solbenex.dimension.bean.bean_zjx.WorksBean;
import com.solbenex.dimension.listener.RecycleItemClickListener_WB;
import com.solbenex.dimension.utils.DialogHelper_WB;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的作品
 */
public class MyWorksActivity extends BaseActivity {

    /**
     * DEL is the idle state, in which the operator button reads 删除; CANCLE is selection mode, in
     * which it reads 取消 and item clicks toggle selection.
     */
    public enum OPERAT_TYPE {
        DEL, CANCLE
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_operator)
    TextView tv_operator;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.iv_select_all)
    ImageView iv_select_all;

    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;

    @BindView(R.id.tv_confirm_del)
    TextView tv_confirm_del;

    @BindView(R.id.ll_selection_area)
    LinearLayout ll_selection_area;

    @BindView(R.id.tv_title)
    TextView tv_title;


    private MyWorksAdapter adapter;

    /**
     * Backs the adapter, which is built over this list, so items added or removed here show after
     * notifyDataSetChanged.
     */
    private List<WorksBean.DataBeanX.DataBean> datas = new ArrayList<>();
    /**
     * The picked items, each also in datas; its size is what the title shows as the selected
     * count.
     */
    private List<WorksBean.DataBeanX.DataBean> selecDatas = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_works_activity);
        SystemBar.initSystemBar(this);
        ButterKnife.bind(this);
        // The listeners cast these tags, so they must be set before any click can arrive.
        tv_operator.setTag(OPERAT_TYPE.DEL);
        ll_select_all.setTag(false);

        // Created before the fetch with the still-empty list; fetched items are appended to the
        // same list later.
        adapter = new MyWorksAdapter(this, datas);

        initClickEvent();
        getNetData();
    }


    private void getNetData() {

        // Fetches a single page of up to 20 works; no further pages are requested.
        OkHttpUtils.get()
                .url("https://api.app.example/product/ownlist")
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print取自己作品", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only code 200 is parsed as works; any other code shows 没有数据 and
                            // leaves the list as it was.
                            if (code == 200) {
                                Gson gson = new Gson();
                                WorksBean worksBean = gson.fromJson(response, WorksBean.class);
                                // Appends rather than replaces, so a second successful fetch would
                                // add to the items already shown.
                                datas.addAll(worksBean.getData().getData());
                                initDatas();
                            } else {
                                UIUtils.toast("没有数据");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    private void initClickEvent() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read before it is switched, so the adapter below is given the old
                // mode: DEL when entering selection mode, CANCLE when leaving it.
                OPERAT_TYPE type = (OPERAT_TYPE) tv_operator.getTag();
                if (type == OPERAT_TYPE.DEL) {
                    tv_operator.setText("取消");
                    tv_operator.setTag(OPERAT_TYPE.CANCLE);
                    tv_title.setText("已选中" + selecDatas.size() + "个文件");
                    showOrHideSelectionArea(true);

                } else {
                    // Leaving selection mode resets the title, select-all icon and selection
                    // through hideOperate.
                    hideOperate();
                }
                adapter.setType(type);
                adapter.notifyDataSetChanged();
            }
        });

        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True once everything has been selected through this button.
                boolean select_all = (boolean) ll_select_all.getTag();

                // The selection is rebuilt from scratch, so items picked one by one are dropped
                // both when selecting all and when clearing.
                selecDatas.clear();
                if (select_all) {
                    //已经全选，取消全选
                    iv_select_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_all_no));
                    selecDatas.clear();
                    ll_select_all.setTag(false);
                } else {
                    //未全选，全选
                    iv_select_all.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected));
                    selecDatas.addAll(datas);
                    ll_select_all.setTag(true);
                }
                tv_title.setText("已选中" + selecDatas.size() + "个文件");
                // The adapter gets the new select-all state, the inverse of the value read from
                // the tag.
                adapter.setSelectAll(!select_all);
                adapter.notifyDataSetChanged();

            }
        });


        tv_confirm_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //二次确认
                DialogHelper_WB.deleteDialog(MyWorksActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //没有选中的作品
                        if (selecDatas.isEmpty()) {
                            return;
                        }

                        //拼接产品id字符串
                        StringBuilder sf = new StringBuilder();
                        // Each id is followed by a comma; for ids 5 and 9 this builds "5,9," and
                        // the trailing comma is cut to give "5,9".
                        for (WorksBean.DataBeanX.DataBean selecData : selecDatas) {
                            sf.append(selecData.getProduct_id());
                            sf.append(",");
                        }
                        String tmpids = sf.toString();
                        String ids = tmpids.substring(0, tmpids.length() - 1);

                        delProducts(ids);


                    }
                });


            }
        });


    }

    /**
     * 隐藏操作区域
     */
    private void hideOperate() {
        tv_operator.setText("删除");
        tv_title.setText("我的作品");
        tv_operator.setTag(OPERAT_TYPE.DEL);
        ll_select_all.setTag(false);
        iv_select_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_all_no));
        showOrHideSelectionArea(false);
        selecDatas.clear();
        adapter.setSelectAll(false);
        adapter.setType(OPERAT_TYPE.CANCLE);
    }

    /**
     * 删除作品
     *
     * @param ids 逗号分隔的作品id
     */
    private void delProducts(String ids) {
        OkHttpUtils.post()
                .url("https://api.app.example/product/dels")
                .addParams("id", ids)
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
                            String message = jsonObject.getString("message");
                            if (code == 200) {
                                // Must run before hideOperate, which empties selecDatas; in the
                                // other order nothing would be removed from the list.
                                datas.removeAll(selecDatas);
                                adapter.notifyDataSetChanged();
                                hideOperate();
                                UIUtils.toast("删除成功");
                            } else {
                                // On failure the server's message is shown and the selection stays
                                // as it was.
                                UIUtils.toast(message);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }


    /**
     * Visibility is set before the animation starts, so the exit animation runs on a view that is
     * already GONE.
     */
    private void showOrHideSelectionArea(boolean show) {
        Animation anim = null;
        if (show) {
            ll_selection_area.setVisibility(View.VISIBLE);
            anim = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim_wb);

        } else {
            ll_selection_area.setVisibility(View.GONE);
            anim = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim_wb);
        }
        ll_selection_area.startAnimation(anim);

    }

    /**
     * Called only after a successful fetch, so the layout manager and adapter are attached to the
     * RecyclerView at that point.
     */
    private void initDatas() {
        RecycleItemClickListener_WB itemClickListener = new RecycleItemClickListener_WB() {
            @Override
            public void onItemClick(View view, int position) {

                OPERAT_TYPE type = (OPERAT_TYPE) tv_operator.getTag();
                WorksBean.DataBeanX.DataBean bean = adapter.getItem(position);
                // Clicks change the selection only in selection mode; a second click on the same
                // item removes it again.
                if (type == OPERAT_TYPE.CANCLE) {
                    if (selecDatas.contains(bean)) {
                        selecDatas.remove(bean);
                    } else {
                        selecDatas.add(bean);
                    }
                    tv_title.setText("已选中" + selecDatas.size() + "个文件");
                }

            }
        };

        adapter.setItemClickListener(itemClickListener);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
}
