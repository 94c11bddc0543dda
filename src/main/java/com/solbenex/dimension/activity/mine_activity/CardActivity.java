/*
 * Shows the user's identity cards fetched from a server and lets the user either open one in the
 * order screen or switch to a multi-select mode to select some or all cards and delete them.
 * onCreate wires the views, starts the fetch in readStatuses and installs the row click and the
 * two mode toggle buttons. mList is the shared state: every fetch, mode switch, selection and
 * deletion changes its entries or their select flags, then calls adapter.refreshItem(mList) to
 * redraw. Deletion removes the selected cards locally first, then deletePost sends their ids, and
 * any failure clears the list and fetches it again. A static handler lets other code show the
 * bottom bar, clear selections or toggle one row by message code.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.adapter.CardAdapter;
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.bean.CardBean;
import com.solbenex.dimension.bean.mybean.StatuesBean;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardActivity extends Activity implements View.OnClickListener{
    private ListView mListView;
    /**
     * Backing list shared by the adapter, the fetch callback, the click handlers and the handler;
     * each change is followed by refreshItem so the list view matches it.
     */
    private ArrayList<CardBean> mList = new ArrayList<>();
    MyApplication appContext;
    private TextView tv_cancel;
    TextView tv_quto,tv_delete;
    RelativeLayout rl_bottom;
    /**
     * Static so code outside this activity can post messages to it; it is reassigned on every
     * onCreate, so it targets the views of the latest instance.
     */
    public static Handler CardFgHandler;
    TextView tv_confirm,tv_confirm_behind;
    //显示多选框
    boolean isShow = false;
    CardAdapter adapter;
    TextView tv_index;//标题
    //待删除的身份id
    private ArrayList<String> deleteStatus_idList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_card);
        SystemBar.initSystemBar(this);
        appContext = MyApplication.getContext();

        tv_index = (TextView) findViewById(R.id.tv_index);//标题栏
        tv_quto = (TextView) findViewById(R.id.tv_quto);//全选
        tv_delete = (TextView) findViewById(R.id.tv_delete);//删除
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mListView = (ListView) findViewById(R.id.listview);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_quto.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        mList.clear();

        // The request answers later through its callback, which appends the parsed cards to mList
        // and refreshes the adapter created below.
        readStatuses();

        adapter = new CardAdapter(this);
        mListView.setAdapter(adapter);
        // The list is usually still empty here; rows appear when the fetch callback calls
        // refreshItem.
        adapter.refreshItem(mList);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //显示多选框
                if(isShow) {
                    //多选框实现
                    mList.get(position).setSelect(!mList.get(position).isSelect());
                    adapter.refreshItem(mList);
                    int number =0;
                    for (CardBean bean:mList){
                        if (bean.isSelect()){
                            number++;
                        }
                    }
                    title_number(number);
                }else {
                    //不显示多选框
                    CardBean bean = (CardBean)adapter.getItem(position);
                    Intent intent = new Intent(CardActivity.this,PhotographyOrderActivity.class);
                    intent.putExtra("id",bean.getStatus_id());
                    intent.putExtra("status",bean.getStatus());
                    intent.putExtra("content",bean.getContent());
                    startActivity(intent);
                }
            }
        });

        CardFgHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 100 only shows the bottom bar; 101 clears every selection, resets the
                // select-all button and hides the bar; 999 flips the row at the "position" int
                // from the message bundle without updating the title count.
                if (msg.what == 100){
                    rl_bottom.setVisibility(View.VISIBLE);
                }else if (msg.what == 101){
                    for (CardBean bean:mList){
                        bean.setSelect(false);
                    }
                    adapter.refreshItem(mList);
                    tv_quto.setSelected(false);
                    rl_bottom.setVisibility(View.GONE);
                }
                else if (msg.what == 999){
                    //多选框实现
                    int index = msg.getData().getInt("position");
                    mList.get(index).setSelect(!mList.get(index).isSelect());
                    adapter.refreshItem(mList);
                }
            }
        };
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm_behind = (TextView) findViewById(R.id.tv_confirm_behind);
        tv_confirm_behind.setVisibility(View.GONE);
        // The two confirm views act as one toggle: only one is visible at a time, and each swaps
        // visibility with the other and sets isShow before calling turn_state.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_confirm_behind.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                isShow = true;
                turn_state(true);//多选框显示
            }
        });
        tv_confirm_behind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_confirm.setVisibility(View.VISIBLE);
                tv_confirm_behind.setVisibility(View.GONE);
                isShow = false;
                turn_state(false);//多选框隐藏
            }
        });
    }

    /**
     *标题多少个选中
     */
    void title_number(int numebr){
        tv_index.setText("已选中"+numebr+"个");
    }
    /**
     * 多选框状态的处理
     */
    private void turn_state(boolean isShowing){
        // Entering select mode keeps existing flags and shows their count, which is 0 after a
        // previous exit because leaving clears all flags.
        if (isShowing){
            rl_bottom.setVisibility(View.VISIBLE);
            int number =0;
            for (CardBean bean:mList){
                if (bean.isSelect()){
                    number++;
                }
            }
            title_number(number);
        }else {
            // Leaving select mode clears every flag, resets select-all, hides the bar and restores
            // the normal title text.
            for (CardBean bean:mList){
                bean.setSelect(false);
            }
            adapter.refreshItem(mList);
            //全选按钮状态
            tv_quto.setSelected(false);
            rl_bottom.setVisibility(View.GONE);
            tv_index.setText("身份");
        }
    }
    /**
     * Fetches one page of up to 20 statuses and appends a CardBean for each; it does not clear
     * mList itself, so callers wanting a fresh list clear it first, as the delete failure paths
     * do.
     */
    private void readStatuses() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/user/status")
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print取身份列表", response);
                        try {
                            JSONObject responseObject = new JSONObject(response);

                            // Only code 200 is parsed; the same response string is read twice,
                            // once as a JSONObject for the code and once by Gson into StatuesBean
                            // for the data.
                            if (responseObject.getInt("code") == 200) {//有数据
                                Gson gson = new Gson();
                                StatuesBean statuesBean = gson.fromJson(response,StatuesBean.class);
                                for (int i = 0;i < statuesBean.getData().size();i++){
                                    CardBean cardBean = new CardBean();
                                    cardBean.setTitle(statuesBean.getData().get(i).getNickname());
                                    cardBean.setPrice(statuesBean.getData().get(i).getMoney());
                                    // Only each image's thumbnail is kept, in server order, as the
                                    // card's picture list.
                                    List<String> list = new ArrayList<>();
                                    for (int j = 0;j < statuesBean.getData().get(i).getImages().size() ;j++){
                                        list.add(statuesBean.getData().get(i).getImages().get(j).getThumb());
                                    }
                                    cardBean.setTopic_pic(list);
                                    cardBean.setAddress(statuesBean.getData().get(i).getCity());
                                    cardBean.setInfor(statuesBean.getData().get(i).getContent());
                                    cardBean.setLogo(statuesBean.getData().get(i).getIcon());
                                    String status = statuesBean.getData().get(i).getStatus();
                                    // The numeric status string is mapped to a role label through
                                    // getRole, while the raw status is also stored so it can be
                                    // passed to the order screen.
                                    String role = getRole(Integer.parseInt(status));
                                    cardBean.setTitle_next(role);
                                    cardBean.setSessions(statuesBean.getData().get(i).getComment_number());
                                    cardBean.setStatus_id(statuesBean.getData().get(i).getStatus_id());
                                    cardBean.setStatus(statuesBean.getData().get(i).getStatus());
                                    cardBean.setContent(statuesBean.getData().get(i).getContent());
                                    mList.add(cardBean);
                                }
                                adapter.refreshItem(mList);
                            } else {//无数据
                                UIUtils.toast("没有数据");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_quto:
                // The select-all view's selected state records whether everything is selected: a
                // second tap clears all flags and sets the count to 0; otherwise every card is
                // flagged and the count becomes the list size, e.g. 7 for 7 cards.
                if (tv_quto.isSelected()){
                    //全部选择过还原
                    tv_quto.setSelected(false);
                    for (CardBean bean:mList){
                        bean.setSelect(false);
                    }
                    adapter.refreshItem(mList);
                    title_number(0);
                }else {
                    //全选
                    tv_quto.setSelected(true);
                    for (CardBean bean:mList){
                        bean.setSelect(true);
                    }
                    adapter.refreshItem(mList);
                    title_number(mList.size());
                }
                break;
            case R.id.tv_delete:
                // Cleared so ids from an earlier delete are not sent again.
                deleteStatus_idList.clear();
                //获取集合所有的迭代
                Iterator<CardBean> Iter = mList.iterator();
                while (Iter.hasNext()) {
                    CardBean card = Iter.next();//取出的结果给对象
                    if (card.isSelect()) {
                        Iter.remove();//用迭代器删除
                        deleteStatus_idList.add(card.getStatus_id());
                    }
                }
                // The list is changed locally before the server answers; deletePost brings back
                // the server's state by refetching if the delete fails.
                deletePost();//服务器删除
                adapter.refreshItem(mList);
                tv_quto.setSelected(false);
                tv_index.setText("已选中0个");

                break;
        }

    }

    /**
     * 删除身份
     */
    private void deletePost(){
        // With no selected cards nothing is sent and the list is not refetched.
        if (deleteStatus_idList.size() != 0){
            StringBuilder strId = new StringBuilder();
            // Ids are joined with commas and no trailing comma, e.g. ids 12, 15 and 20 become
            // "12,15,20", sent as one "id" parameter.
            for (int i = 0;i < deleteStatus_idList.size();i++){
                String statusId = deleteStatus_idList.get(i);
                strId.append(statusId);//拼接id
                if (i != deleteStatus_idList.size()-1){
                    strId.append(",");//按用,分割
                }
            }
            String postStr = String.valueOf(strId);
            OkHttpUtils
                    .post()
                    .url("https://api.app.example/status/dels")
                    .addParams("id", postStr)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            // A network error refetches the whole list, so locally removed cards
                            // reappear if they still exist on the server.
                            UIUtils.toastError();
                            //删除失败，重新取回列表
                            mList.clear();
                            readStatuses();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                // Code 200 returns early and keeps the local removal; any other
                                // code shows the server's message, a parse error shows the generic
                                // error, and both then fall through to the refetch.
                                if (responseObject.getInt("code") == 200) {
                                    UIUtils.toast("删除身份成功");
                                    return;
                                }
                                UIUtils.toast(responseObject.getString("message"));
                            } catch (JSONException e) {
                                UIUtils.toastError();
                            }
                            //删除失败，重新取回列表
                            mList.clear();
                            readStatuses();
                        }
                    });
        }
    }

    /**
     * 返回角色
     */
    public String getRole(int role){
        String mRole="";
        switch (role){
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
            default:
                break;
        }
        return mRole;
    }


}
