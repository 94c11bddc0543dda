/*
 * Shows a pull-to-refresh list of topics fetched as JSON from one of two server addresses, chosen
 * from a drop-down under the title bar. readTopics is the single loading path: onCreate, onRefresh
 * and the drop-down's item clicks all call it, and it stores the address in shown so that a later
 * pull reloads whatever list is on screen. Each successful response rebuilds mHotTopicList and
 * attaches a new HotTopicAdapter. The popup is built lazily, and it is reset to null whenever a
 * touch or a choice closes it, so the next button press builds it again.
 */
package com.solbenex.dimension.activity.friend_activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.CommonAdapter;
import com.solbenex.dimension.adapter.HotTopicAdapter;
import com.solbenex.dimension.adapter.ViewHolder;
import com.solbenex.dimension.bean.HotTopicEntity;
import com.solbenex.dimension.bean.bean_zjx.HotHuaTiBean;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.widget.TopMiddlePopup;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HotTopicActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{
    public static int screenH;
    public static int screenW;
    private SwipeRefreshLayout mSwipeLayout;
    private ArrayList<String> list = new ArrayList<>();
    HotTopicAdapter hot_topic_adapter;
    private List<HotTopicEntity> mHotTopicList= new ArrayList<>();
    private ListView mListView;
    private Gson gson;
    private ImageView ivBack;
    private Button btnPop;
    TextView tv_line;
    TextView tv_index;
    private TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic);
        SystemBar.initSystemBar(this);
        mListView  = (ListView) findViewById(R.id.listview);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        mSwipeLayout.setOnRefreshListener(this);
        //设置监听
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeLayout.setDistanceToTriggerSync(400);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        mSwipeLayout.setProgressBackgroundColor(android.R.color.white);  // 设定下拉圆圈的背景
        mSwipeLayout.setSize(SwipeRefreshLayout.LARGE);
        // 设置下拉刷新的按钮的大小
        gson = new Gson();
        // gson is assigned just above because onResponse parses with it. The first load uses the
        // hot list address, which is the same one drop-down entry 0 loads.
        readTopics("https://api.app.example/order/hothuati");

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tv_line = (TextView) findViewById(R.id.tv_line);
        tv_index = (TextView) findViewById(R.id.tv_index);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnPop = (Button) findViewById(R.id.btnPop);

        btnPop.setOnClickListener(new View.OnClickListener() {
            // The four-argument showAsDropDown that takes a gravity was added in API 19 (KITKAT),
            // which is why this handler carries the annotation.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                RelativeLayout layoutTitle = (RelativeLayout) findViewById(R.id.layoutTitle);
                // getPopupWindow builds the window on first use, or after a close has reset it to
                // null. If a window still exists it is only dismissed, and the lines below show
                // that same window again.
                getPopupWindow();
                // Focusable plus outside-touchable lets a tap outside the window or the back key
                // close it. Such a close leaves popupWindow non-null, so the existing window is
                // reused on the next press.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // Gravity.RIGHT lines the popup up with the right edge of the title bar.
                popupWindow.showAsDropDown(layoutTitle,0,0,Gravity.RIGHT);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The address of the list being shown, which a pull-down reloads. */
    private String shown;

    /**
     * Loads one topic list from uri and, on success, rebuilds the list view. The request runs
     * asynchronously, so this method returns at once. shown is set before sending, so a pull-down
     * repeats this address even if the request fails.
     */
    private void readTopics(String uri) {
    shown = uri;
    OkHttpUtils
            .get()
            .url(uri)
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request leaves the previous rows in place and only stops the
                    // refresh spinner.
                    mSwipeLayout.setRefreshing(false);
                }
                @Override
                public void onResponse(String response, int id) {
                    Log.e("print_热门话题",response);
                    mSwipeLayout.setRefreshing(false);
                    // Clearing before refilling makes each response replace the rows instead of
                    // adding to them, so refreshing the same address never duplicates topics.
                    mHotTopicList.clear();

                    HotHuaTiBean hotHuaTiBean = gson.fromJson(response,HotHuaTiBean.class);

                    // Each entry of data becomes one HotTopicEntity, in the same order. An empty
                    // data array leaves the list empty and the view blank.
                    for (int i = 0; i < hotHuaTiBean.getData().size(); i++) {
                        HotTopicEntity topic = new HotTopicEntity();
                        topic.setLogo(hotHuaTiBean.getData().get(i).getIcon());//头像
                        topic.setName(hotHuaTiBean.getData().get(i).getNickname());//用户名称
                        topic.setTopic_name(hotHuaTiBean.getData().get(i).getTitle());//话题名称
                        topic.setInfor(hotHuaTiBean.getData().get(i).getContent());//话题简介
                        topic.setComment_number(hotHuaTiBean.getData().get(i).getComment_number());//回复量
                        topic.setTime(hotHuaTiBean.getData().get(i).getCreate_time());//发表时间
                        topic.setCircle_id(hotHuaTiBean.getData().get(i).getCircle_id());//圈子id
                        List<String> listPicPath = new ArrayList<>();
                        // Only each image's thumb address is kept, in server order. For example, a
                        // topic with three images yields a three-element topic_pic list.
                        for (int j = 0; j < hotHuaTiBean.getData().get(i).getImages().size(); j++) {

                            listPicPath.add(hotHuaTiBean.getData().get(i).getImages().get(j).getThumb());
                        }
                        topic.setTopic_pic(listPicPath);
                        mHotTopicList.add(topic);
                    }

                    // A new adapter is created and attached on every response and then filled
                    // through refreshItem. The transparent 50-pixel divider works as spacing
                    // between cards.
                    hot_topic_adapter = new HotTopicAdapter(HotTopicActivity.this);
                    mListView.setAdapter(hot_topic_adapter);
                    mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
                    mListView.setDividerHeight(50);

                    hot_topic_adapter.refreshItem(mHotTopicList);
                }
            });
}

    private PopupWindow popupWindow;

    @Override
    public void onRefresh() {
        // Pulling down reloads the list being shown; its answer hides the spinner.
        readTopics(shown);
    }

    /**
     * Called before each show. With no window yet it builds one through initPopuptWindow; with a
     * window already present it dismisses it, and the caller then shows it again.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }
    private TopMiddlePopup middlePopup;

    private ArrayList<String> items;

    /**
     * Builds the drop-down: a list of two titles whose positions match the switch in the item
     * listener, in a window sized to its content. The touch listener and the item listener both
     * dismiss the window and set popupWindow to null, which forces a rebuild on the next button
     * press.
     */
    protected void initPopuptWindow() {
        // 加载布局
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_window_layout, null,
                false);

        ListView listView = (ListView) popupWindow_view.findViewById(R.id.listView);

        final List<String> listItems = new ArrayList<>();
        listItems.add("热门话题");
        listItems.add("最新话题");

        ItemsAdapter itemsAdapter = new ItemsAdapter(this,R.layout.pop_item_layout,listItems);
        listView.setAdapter(itemsAdapter);

        // 创建弹出框，并初始化宽高
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A touch that reaches the popup's root view closes and forgets the window. Returning
        // false means the event is not consumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Example: tapping position 1 sets the title to the second entry, closes the popup
                // and loads the newhuati address. readTopics stores that address in shown, so
                // later pulls refresh the newest list.
                tvTitle.setText(listItems.get(position));
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                switch (position) {
                    case 0:
                        readTopics("https://api.app.example/order/hothuati");
                        break;
                    case 1:
                        readTopics("https://api.app.example/order/newhuati");
                        break;
                }
            }
        });

    }

    /**
     * Row adapter for the drop-down. convert writes each string into the textTitle view of the row
     * layout passed to the constructor.
     */
    class ItemsAdapter extends CommonAdapter<String> {

        public ItemsAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder viewHolder, String s) {
            viewHolder.setText(R.id.textTitle,s);
        }
    }
}
