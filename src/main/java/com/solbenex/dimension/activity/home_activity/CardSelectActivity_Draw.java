/*
 * Shows a server list of statuses as selectable cards and delivers the chosen ones to
 * DrawSendActivity through its static DrawSendHandler. readStatuses fills cardList from the
 * response, and the adapter displays it. A row tap toggles that bean's select flag. Confirm wraps
 * every flagged bean in a Bundle, sends it as message 100 and closes the screen. Cancel closes
 * without sending.
 */
package com.solbenex.dimension.activity.home_activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.CardSelectAdapter;
import com.solbenex.dimension.bean.CardSelectBean;
import com.solbenex.dimension.bean.mybean.StatuesBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CardSelectActivity_Draw extends Activity {
    private ArrayList<CardSelectBean> cardList= new ArrayList<CardSelectBean>();
    TextView tv_cancel;
    TextView tv_confirm;
    CardSelectAdapter adapter;
    private ListView lv_card;
    private ListView mListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-less feature has to be requested before setContentView, or the framework
        // throws. The screen is also locked to portrait.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);        setContentView(R.layout.activity_car_select);
        mListView  = (ListView) findViewById(R.id.listview);
        // The response arrives later through a callback that calls adapter.refreshItem, so adapter
        // must be set before it is handled.
        readStatuses();//请求状态列表

        adapter = new CardSelectAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setDivider(new ColorDrawable(0x00000000));
        mListView.setDividerHeight(50);
        // The adapter first sees an empty cardList. The callback later adds rows to this same list
        // object and refreshes.
        adapter.refreshItem(cardList);
       //取消按钮直接关闭页面
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        //确定按钮把选中的项通过Handler发送给发布界面
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {            @Override            public void onClick(View v) {
                finish();
            }
        });
        // Gathers the flagged beans in list order. If none are flagged, an empty list is still
        // posted and the screen still closes.
        tv_confirm.setOnClickListener(new View.OnClickListener() {            @Override            public void onClick(View v) {                ArrayList<CardSelectBean> SendList = new ArrayList<CardSelectBean>();

                for (CardSelectBean item : cardList) {                    if (item.isSelect()) {                        SendList.add(item);                     }                }
                // Receivers get the list from the message data under the key "list", and recognise
                // it by what == 100.
                Bundle bu = new Bundle();                bu.putSerializable("list", SendList);                sendHandleMsg(100, DrawSendActivity.DrawSendHandler, bu);
                finish();            }        });        //记录点击后选中的位置一方面选择界面更新同时确认按钮里放入列表

        // The position maps straight into cardList, so the list and the adapter must keep the
        // same order and length.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {            @Override            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {                if (cardList.get(position).isSelect()) {                    cardList.get(position).setSelect(false);                } else {                    cardList.get(position).setSelect(true);                }
                // Refreshing after each toggle keeps the rows in step with the flags.
                adapter.refreshItem(cardList);            }        });    }
    private void readStatuses() {

        OkHttpUtils
                .get()
                .url("https://api.app.example/user/status")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CardSelectActivity_Draw.this,"网络请求出错",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        StatuesBean statuesBean = gson.fromJson(response,StatuesBean.class);
                        Log.e("print",response);

                        // Each status entry maps to one CardSelectBean, kept in server order. With
                        // no entries, no rows appear.
                        for (int i = 0; i < statuesBean.getData().size(); i++) {
                            CardSelectBean cardSelectBean = new CardSelectBean();
                            //设置地址
                            cardSelectBean.setAddress(statuesBean.getData().get(i).getCity());
                            //内容
                            cardSelectBean.setInfor(statuesBean.getData().get(i).getContent());
                            //评论数
                            cardSelectBean.setSessions(statuesBean.getData().get(i).getComment_number());
                            //圖片頭像
                            cardSelectBean.setLogo(statuesBean.getData().get(i).getIcon());
                            //状态
                            cardSelectBean.setTitle_next(statuesBean.getData().get(i).getStatus());
                            //动态图片
                            List<String> list = new ArrayList<String>();
                            // Stores the full source address of each image. For example, a status
                            // with four images gives four paths, in order.
                            for (int j = 0; j < statuesBean.getData().get(i).getImages().size(); j++) {
                                String source = statuesBean.getData().get(i).getImages().get(j).getSource();
                                list.add(source);
                            }
                            cardSelectBean.setTopic_pic(list);
                            //设置价钱
                            cardSelectBean.setPrice(statuesBean.getData().get(i).getMoney());
                            //用户名
                            cardSelectBean.setTitle(statuesBean.getData().get(i).getNickname());
                            //id
                            cardSelectBean.setStatus_id(statuesBean.getData().get(i).getStatus_id());
                            // cardList is never cleared here, so a second response would add its
                            // entries after the first. This screen requests only once, in
                            // onCreate.
                            cardList.add(cardSelectBean);
                        }
                        adapter.refreshItem(cardList);
                    }
                });

    }


    /**
     * Sends only the flag, with no Bundle attached.
     */
    public void sendHandleMsg(int flag, Handler handle) {
        sendHandleMsg(flag, handle, null);
    }
    /**
     * Obtains a Message through a new Handler bound to the calling thread's Looper. sendMessage on
     * handle then makes handle the target, so handle alone processes it. When handle is null, the
     * message is simply not sent.
     */
    public void sendHandleMsg(int flag, Handler handle, Bundle b) {
        Handler sendHandler = new Handler();
        Message childMsg = sendHandler.obtainMessage();
        childMsg.what = flag;        if (b != null) {            childMsg.setData(b);
        }
        if (handle != null) {
            handle.sendMessage(childMsg);
        }
    }
}
