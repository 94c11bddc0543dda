/*
 * Publishes a drawing post: the user enters a title and text, picks pictures, fills role and coser
 * name rows, adds free tags and identity cards, and picks type 3 or 4 with two text tabs. Tapping
 * the action bar's right text shows a progress dialog and runs issueProduction. It turns the rows,
 * tags and card ids into JSON strings held in fields, checks the inputs, and uploads the pictures
 * as one multipart request. Only that upload's success callback calls PostDataToServer, which
 * sends those fields plus the returned image list, so the fields must be filled before the upload
 * starts. Other code can post to the static handler to replace the card list or drop a tag, and
 * three helpers size the lists to fit their rows inside the scrolling layout.
 */
package com.solbenex.dimension.activity.home_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.lling.photopicker.PhotoPickerActivity;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.CardSelectOverAdapter;
import com.solbenex.dimension.adapter.PictureGridAdapter_WB;
import com.solbenex.dimension.adapter.RoleDrawAdapter;
import com.solbenex.dimension.bean.CardSelectBean;
import com.solbenex.dimension.bean.FlowBean;
import com.solbenex.dimension.bean.RoleCoserEntity;
import com.solbenex.dimension.bean.mybean.CoserBean;
import com.solbenex.dimension.bean.mybean.StatuesBean;
import com.solbenex.dimension.bean.mybean.UploadImagesData;
import com.solbenex.dimension.flowlayout.DrawTagAdapter;
import com.solbenex.dimension.flowlayout.FlowTagLayout;
import com.solbenex.dimension.flowlayout.OnTagSelectListener;
import com.solbenex.dimension.listener.OnPictrueDeletedListener_WB;
import com.solbenex.dimension.ui.PublishActivity_WB;
import com.solbenex.dimension.utils.StringUtil;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.view.GridViewForScrollView_WB;
import com.solbenex.dimension.widget.ProgressDialog;
import com.solbenex.dimension.widget.SlideCutListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.PostFormRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawSendActivity extends FragmentActivity implements View.OnClickListener, SlideCutListView.RemoveListener {
    /**
     * Assigned in onCreate, so each new instance replaces it; messages 100 and 101 posted here run
     * on the thread that created it and change this screen's cards and tags.
     */
    public static Handler DrawSendHandler;
    private View parentView;
    private TextView title;
    private ImageView leftImg;
    private TextView rigthTv;
    private LinearLayout layout;
    /**
     * Rebuilt from rc_list on every publish attempt; an empty list makes the input check fail.
     */
    private List<CoserBean> listCos;
    private SwitchButton switchButton1;
    private SwitchButton switchButton2;
    private EditText titleText;
    private EditText contentText;
    private String titleStr;
    private String content;
    /**
     * These JSON strings are written by issueProduction and the upload callback, then read by
     * PostDataToServer, so they hold the values of the latest publish attempt.
     */
    private String coserJsonStr;
    private String picJsonStr;
    private String status_idStr;
    private String labelStr;
    private LinearLayout main_layout;
    LinearLayout ll_role_coser;
    TextView tv_add;
    private SlideCutListView mListView;
    TextView tv_zp;
    TextView tv_yg;
    /**
     * Starts at 3, the tv_zp choice that rb_state(0) shows selected at startup. A tap on tv_zp (3)
     * or tv_yg (4) changes it.
     */
    private int type = 3;


    EditText et_tag;
    TextView tv_add_tag;
    private FlowTagLayout mSizeFlowTagLayout;
    private DrawTagAdapter mSizeTagAdapter;
    RoleDrawAdapter rc_adapter;

    /**
     * Backs the role/coser list; initViews seeds it with one blank row, and tv_add appends a blank
     * row only when the list is empty or its last row has both names filled.
     */
    List<RoleCoserEntity> rc_list = new ArrayList<>();
    ListView lv_card;
    private PictureGridAdapter_WB adapter;
    private GridViewForScrollView_WB gv_pics;
    CardSelectOverAdapter card_adapter;
    /**
     * Tags in the order they were added; each name becomes one entry of the label JSON array.
     */
    List<FlowBean> dataSource = new ArrayList<>();
    /**
     * Replaced as a whole by handler message 100; each card's status id is sent on publish.
     */
    private ArrayList<CardSelectBean> cards = new ArrayList<>();
    TextView tv_add_card;
    private UploadImagesData uploadImagesData;

    /**
     * Ties the PermissionGen request in initGrid to the two annotated result methods below.
     */
    private final static int CODE_WRITE_STORAGE_AND_CAMERA = 100;
    private EditText tv_cos_yz_name;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen receives the result here so it can call the method annotated with the
        // matching request code, either the success or the fail one.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //添加框架中request Permission的方法
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    @PermissionSuccess(requestCode = CODE_WRITE_STORAGE_AND_CAMERA)
    public void onPermissionGrantedSucc() {
        // Permissions granted, so the picker opens.
        pickPhoto();
    }

    @PermissionFail(requestCode = CODE_WRITE_STORAGE_AND_CAMERA)
    public void onPermissionGrantedFail() {
        Utils.showToast("用户拒绝的权限", this);
    }

    /**
     * Local paths of the chosen pictures; initGrid passes this list to the grid adapter, and
     * deletion, onActivityResult and issueProduction all act on it.
     */
    private List<String> urls = new ArrayList<>();

    private void initGrid() {
        gv_pics = (GridViewForScrollView_WB) findViewById(R.id.gv_pics);

        //添加图片
        adapter = new PictureGridAdapter_WB(this, urls);
        // Removes the path at the tapped position, then redraws the grid so later positions shift
        // down by one.
        adapter.setListener(new OnPictrueDeletedListener_WB() {
            @Override
            public void OnPictureDeleted(int position) {
                urls.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        gv_pics.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the position equal to the path count, the cell after the last
                // picture, asks for storage and camera permission, and only while fewer than
                // MAX_PIC_COUNT paths are held; at the limit the tap does nothing.
                if (position == urls.size()) {
                    if (urls.size() < PublishActivity_WB.MAX_PIC_COUNT) {
                        //动态权限
                        PermissionGen.with(DrawSendActivity.this)
                                .addRequestCode(CODE_WRITE_STORAGE_AND_CAMERA)
                                .permissions(
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.CAMERA")
                                .request();//请求权限
                    }
                }
            }
        });

    }


    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.activity_draw_send, null);
        setContentView(parentView);
        SystemBar.initSystemBar(this);
        // initViews must run first: it creates rc_adapter and card_adapter, which the click paths
        // and the handler use.
        initViews();
        initGrid();
        progressDialog = ProgressDialog.getInstance();
        // Handler() takes the looper of the thread running onCreate, so messages are handled on
        // that thread.
        DrawSendHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        // Case 101 removes the tag at the given position only when that position
                        // is below the tag count; e.g. with 3 tags, position 3 or more is ignored.
                        if (dataSource.size() > 0 && dataSource.size() > msg.getData().getInt("position")) {
                            dataSource.remove(msg.getData().getInt("position"));

                        }
                        break;
                    case 100:
                        // Case 100 adopts the list sent under "list" as the new cards, refreshes
                        // the card adapter and resizes lv_card by summing every row's height.
                        cards = (ArrayList<CardSelectBean>) msg.getData().getSerializable("list");
                        card_adapter.refreshItem(cards);
                        setListViewHeightBasedOnChildren(lv_card);
                        break;
                    default:
                        System.out.println("break");
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initViews() {
        tv_cos_yz_name = (EditText) findViewById(R.id.tv_cos_yz_name);
        lv_card = (ListView) findViewById(R.id.lv_card);
        tv_add_card = (TextView) findViewById(R.id.tv_add_card);
        tv_add_card.setOnClickListener(this);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        mListView = (SlideCutListView) findViewById(R.id.listview);
        mListView.setRemoveListener(this);
        switchButton1 = (SwitchButton) findViewById(R.id.switchButton1);
        switchButton2 = (SwitchButton) findViewById(R.id.switchButton2);
        mSizeFlowTagLayout = (FlowTagLayout) findViewById(R.id.size_flow_layout);
        title = (TextView) findViewById(R.id.aciont_bar_title);
        title.setText("发布绘画作品");
        title.setTextSize(17);
        title.setTextColor(getResources().getColor(R.color.colorWhite));
        leftImg = (ImageView) findViewById(R.id.aciont_bar_back);
        leftImg.setBackgroundResource(R.drawable.icon_arrow_left);
        layout = (LinearLayout) findViewById(R.id.lay_left);
        layout.setOnClickListener(this);


        ll_role_coser = (LinearLayout) findViewById(R.id.ll_role_coser);
        rigthTv = (TextView) findViewById(R.id.aciont_bar_rigth);
        rigthTv.setText("发布");
        rigthTv.setTextSize(17);
        rigthTv.setTextColor(getResources().getColor(R.color.colorWhite));
        rigthTv.setOnClickListener(this);


        tv_zp = (TextView) findViewById(R.id.tv_zp);
        tv_yg = (TextView) findViewById(R.id.tv_yg);
        tv_zp.setOnClickListener(this);
        tv_yg.setOnClickListener(this);
        rb_state(0);

        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        titleText = (EditText) findViewById(R.id.biaoti);
        contentText = (EditText) findViewById(R.id.neirong);


        rc_adapter = new RoleDrawAdapter(this);
        mListView.setAdapter(rc_adapter);
        // Seeding one blank row means the list has an item when it is measured below, since the
        // height helper reads item 0.
        RoleCoserEntity bean = new RoleCoserEntity();
        bean.setCoserName("");
        bean.setRoleName("");
        rc_list.add(bean);
        rc_adapter.refreshItem(rc_list);

        // The true flag picks the formula of first-row height times row count plus 9.
        setListViewHeightBasedOnChildren(mListView, true);
        et_tag = (EditText) findViewById(R.id.et_tag);
        tv_add_tag = (TextView) findViewById(R.id.tv_add_tag);
        tv_add_tag.setOnClickListener(this);
        mSizeTagAdapter = new DrawTagAdapter(this, false);
        // 多选模式
        mSizeFlowTagLayout.setTagCheckedMode(2);
        mSizeFlowTagLayout.setAdapter(mSizeTagAdapter);
        mSizeFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {

            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList, int position) {
                if (selectedList != null && selectedList.size() > 0) {
                    Bundle b = new Bundle();
                    b.putInt("position", position);
                }

            }
        });

        card_adapter = new CardSelectOverAdapter(this);
        lv_card.setAdapter(card_adapter);
    }


    /**
     * Index 0 highlights tv_zp and greys tv_yg; any other index does the reverse.
     */
    private void rb_state(int index) {
        if (index == 0) {
            tv_zp.setSelected(true);
            tv_zp.setTextColor(getResources().getColor(R.color.subzero_index_item_title));
            tv_yg.setSelected(false);
            tv_yg.setTextColor(getResources().getColor(R.color.actionsheet_gray));
        } else {
            tv_zp.setSelected(false);
            tv_zp.setTextColor(getResources().getColor(R.color.actionsheet_gray));
            tv_yg.setSelected(true);
            tv_yg.setTextColor(getResources().getColor(R.color.subzero_index_item_title));
        }

    }

    @Override
    public void onClick(View v) {
        // Tab taps set both the highlight and the type sent on publish: tv_zp gives 3, tv_yg gives
        // 4.
        switch (v.getId()) {
            case R.id.tv_zp:
                rb_state(0);
                type = 3;
                break;
            case R.id.tv_yg:
                rb_state(1);
                type = 4;
                break;
            case R.id.tv_add:
                // An empty list, which removeItem leaves hidden, gets a blank row and is shown
                // again.
                if (rc_list.size() == 0) {
                    mListView.setVisibility(View.VISIBLE);
                    RoleCoserEntity bean = new RoleCoserEntity();
                    bean.setCoserName("");
                    bean.setRoleName("");
                    rc_list.add(bean);
                    rc_adapter.refreshItem(rc_list);
                    setListViewHeightBasedOnChildren(mListView, true);
                } else {
                    // A new row is added only when the last row's role name and coser name are
                    // both non-empty; otherwise a toast asks for them.
                    if (!StringUtil.isEmpty(rc_list.get(rc_list.size() - 1).getRoleName()) && !StringUtil.isEmpty(rc_list.get(rc_list.size() - 1).getCoserName())) {
                        mListView.setVisibility(View.VISIBLE);

                        RoleCoserEntity bean = new RoleCoserEntity();
                        bean.setCoserName("");
                        bean.setRoleName("");
                        rc_list.add(bean);

                        rc_adapter.refreshItem(rc_list);

                        setListViewHeightBasedOnChildren(mListView, true);
                    } else {
                        Toast.makeText(this, "角色名称或者Coser名称不能为空", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            //新标签
            case R.id.tv_add_tag:
                System.out.println("标签数量" + mSizeFlowTagLayout.getLineCount());
                // A new tag is refused only once the layout already spans more than four lines.
                if (mSizeFlowTagLayout.getLineCount() > 4) {
                    Toast.makeText(this, "至多添加四行标签", Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtil.isNotEmpty(et_tag.getText().toString())) {
                        FlowBean bean = new FlowBean();
                        bean.setSelect(true);
                        bean.setName(et_tag.getText().toString());
                        dataSource.add(bean);
                        mSizeTagAdapter.refreshItem(dataSource);

                    } else {
                        Toast.makeText(this, "标签内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }

                // The input box is cleared in every branch, including refused or empty input.
                et_tag.setText("");
                break;
            case R.id.tv_add_card:
                String url = "https://api.sample-host.example/user/status";
                // Asks the server for the user's identities before opening the card picker.
                OkHttpUtils
                        .get()
                        .url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(DrawSendActivity.this, "网络请求出错", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("print", response);
                                try {
                                    JSONObject json = new JSONObject(response);
                                    int code = json.getInt("code");
                                    // The card picker opens only when code is 200 and the data
                                    // list has items; any other code gets the same toast, and a
                                    // JSON parse error is only printed.
                                    if (code == 200) {
                                        Gson gson = new Gson();
                                        StatuesBean statuesBean = gson.fromJson(response, StatuesBean.class);
                                        if (statuesBean.getData().size() > 0) {
                                            Intent inten = new Intent(DrawSendActivity.this, CardSelectActivity_Draw.class);
                                            startActivity(inten);
                                        } else {
                                            Toast.makeText(DrawSendActivity.this, "您还没有身份赶快去添加吧！", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(DrawSendActivity.this, "您还没有身份赶快去添加吧！", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.lay_left:
                finish();
                break;
            case R.id.aciont_bar_rigth:
                //展示加载圈
                progressDialog.show(getSupportFragmentManager(), ProgressDialog.TAG);
                issueProduction();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code pickPhoto uses; the returned "img" paths are appended after
        // those already held.
        if (requestCode == 1000) {
            if (data != null) {
                ArrayList<String> filePath = data.getExtras().getStringArrayList("img");
                urls.addAll(filePath);
                adapter.notifyDataSetChanged();
            }
        }

    }

    //发布绘画作品
    private void issueProduction() {
        titleStr = titleText.getText().toString();
        Gson gson = new Gson();
        // A fresh list is built on each attempt so repeated taps do not duplicate rows.
        listCos = new ArrayList<>();


        // Each row becomes one entry, role name as name and coser name as cn; blank rows are
        // included as they stand.
        for (int i = 0; i < rc_list.size(); i++) {
            CoserBean coserBean = new CoserBean();
            coserBean.setName(rc_list.get(i).getRoleName());
            coserBean.setCn(rc_list.get(i).getCoserName());
            listCos.add(coserBean);
        }
        coserJsonStr = gson.toJson(listCos);

        content = contentText.getText().toString();

        List<String> lableList = new ArrayList<>();
        for (int i = 0; i < dataSource.size(); i++) {
            lableList.add(dataSource.get(i).getName());
        }
        labelStr = gson.toJson(lableList);
        List<String> status_idList = new ArrayList<>();
        // Collects one status id per selected card, in list order, into a JSON array.
        for (int i = 0; i < cards.size(); i++) {
            String status_id = cards.get(i).getStatus_id();
            status_idList.add(status_id);
        }
        status_idStr = gson.toJson(status_idList);
        Log.e("print", "dasdasd" + status_idStr);
        if (urls.size() == 0) {
            Toast.makeText(DrawSendActivity.this, "至少选择一张图片", Toast.LENGTH_SHORT).show();
        }
        // When a required value is missing the dialog is dismissed here; otherwise the upload
        // starts and its callbacks dismiss it.
        if (TextUtils.isEmpty(titleStr) || TextUtils.isEmpty(content) || TextUtils.isEmpty("dataSource")
                || urls.size() == 0 || listCos.size() == 0 || TextUtils.isEmpty(coserJsonStr)) {
            Toast.makeText(DrawSendActivity.this, "数据不能为空", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {
            mutilFileUpload(urls);
        }
    }


    //            角色列表
    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
        // The row is removed at the same position from the adapter and from rc_list. Once none
        // remain, a new empty list replaces it and the list view is hidden.
        rc_adapter.removeItem(position);
        rc_list.remove(position);
        if (rc_list.size() != 0) {
            setListViewHeightBasedOnChildren(mListView, true);
        } else {
            rc_list.clear();
            rc_list = null;
            rc_list = new ArrayList<>();
            mListView.setVisibility(View.GONE);
        }
        switch (direction) {

            default:
                break;
        }
    }

    /**
     * Estimates a list height from the first item's measured height times the item count, then
     * adds 9 px when div is true, or 10 px per item plus 60 when false. E.g. items of 100 px and 3
     * items give 309 true or 390 false.
     */
    public void setListViewHeightBasedOnChildren(ListView listView, boolean div) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int list_count = listAdapter.getCount();
        // Item 0 is always built, so the adapter must hold at least one item; callers here measure
        // only after adding a row or when rows remain.
        View listItem = listAdapter.getView(0, null, listView);
        listItem.measure(0, 0); // 计算子项View 的宽高
        totalHeight += listItem.getMeasuredHeight(); // 以第一项的高度作为每项的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        if (div) {
            params.height = totalHeight * list_count + 9;

        } else {
            params.height = totalHeight * list_count + list_count * 10 + 60;

        }

        System.out.println("高度" + params.height);
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    //图片列表
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int list_count = 0;
        // Rows are the item count divided by 4, rounded up, so 5 items give 2 rows and 8 items
        // give 2 rows.
        if (listAdapter.getCount() % 4 == 0) {
            list_count = listAdapter.getCount() / 4;
        } else {
            list_count = listAdapter.getCount() / 4 + 1;
        }

        View listItem = listAdapter.getView(0, null, listView);
        listItem.measure(0, 0); // 计算子项View 的宽高
        totalHeight += listItem.getMeasuredHeight(); // 以第一项的高度作为每行的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Adds 40 px per full group of four plus 70; e.g. 5 items with 100 px cells give 200 + 40
        // + 70 = 310, and 8 items give 200 + 80 + 70 = 350.
        params.height = totalHeight * list_count + (listAdapter.getCount() / 4) * 40 + 70;
        // params.height最后得到整个GridView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Measures every row, so rows of different heights are all counted, unlike the first-row
     * estimate above.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            System.out.println(listView.getDividerHeight() + " item高度" + listItem.getMeasuredHeight());
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Adds the divider plus 50 px for each row; e.g. rows of 80 and 120 px with a 2 px divider
        // give 200 + 52 × 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() + 50) * (listAdapter.getCount());
        System.out.println(listAdapter.getCount() + " params.height " + params.height + "  " + dp2px(10));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    // dp转px
    public int dp2px(int dpVal) {
        // Scales by the screen density, so 10 dp on a density of 2.0 gives 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    //打开图库
    private void pickPhoto() {
        Intent intent = new Intent(DrawSendActivity.this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        // Asks only for the slots still free, the limit minus the pictures already held, so the
        // total cannot pass MAX_PIC_COUNT through this path.
        intent.putExtra("max_num", PublishActivity_WB.MAX_PIC_COUNT - urls.size());
        // The result comes back in onActivityResult under request code 1000.
        startActivityForResult(intent, 1000);
    }

    private void mutilFileUpload(final List<String> listPath) {
        String url = "https://api.sample-host.example/image/products";
        String tag = "1";
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();

        List<PostFormBuilder.FileInput> files = new ArrayList<PostFormBuilder.FileInput>();

        // Each path becomes one file part under the same repeated field name, in list order.
        for (int i = 0; i < listPath.size(); i++) {
            files.add(new PostFormBuilder.FileInput("UploadImagesForm[file][]", listPath.get(i), new File(listPath.get(i))));
        }

        // No extra form fields or headers are sent; the tag "1" and id 1 are passed along to the
        // callbacks.
        PostFormRequest request = new PostFormRequest(url, tag, params, headers, files, 1);
        request.build().execute(new com.zhy.http.okhttp.callback.Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the whole body once as text; that string is what onResponse receives.
                String string = response.body().string();
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
                Log.e("print", "异常" + e);
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                UIUtils.toast("图片上传成功");
                Log.e("print", response);
                Gson gson = new Gson();
                // The server's image list is re-serialised into picJsonStr, and publishing
                // continues only from here, so the product is never posted before an upload
                // succeeds.
                uploadImagesData = gson.fromJson(response, UploadImagesData.class);
                List<UploadImagesData.DataBean> picList = uploadImagesData.data;
                picJsonStr = gson.toJson(picList);
                PostDataToServer();
            }
        });
    }

    /**
     * Both flags stay 1 in this code and are sent as the transmit and modify permissions of the
     * post.
     */
    private int forwardFlag = 1;
    private int changeFlag = 1;

    private void PostDataToServer() {
        String issueUrl = "https://api.sample-host.example/product/add";
        // Sends the strings built in issueProduction and the upload callback, with classify fixed
        // at "2" and type from the selected tab.
        OkHttpUtils.post()
                .url(issueUrl)
                .addParams("ProductForm[title]", titleStr)
                .addParams("ProductForm[type]", "" + type)
                .addParams("ProductForm[content]", content)
                .addParams("ProductForm[coser]", coserJsonStr)
                .addParams("ProductForm[images]", picJsonStr)//图片
                .addParams("ProductForm[unauthorized_transmit]", "" + forwardFlag)
                .addParams("ProductForm[unauthorized_modify]", "" + changeFlag)
                .addParams("ProductForm[status]", status_idStr)
                .addParams("ProductForm[label]", labelStr)
                .addParams("ProductForm[classify]", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(DrawSendActivity.this, "发布失败" + e, Toast.LENGTH_SHORT).show();
                        Log.e("print", "发布失败" + e);
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A refusal keeps the screen and its input, and shows the server's message.
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") != 200) {
                                Toast.makeText(DrawSendActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                return;
                            }
                        } catch (JSONException e) {
                            UIUtils.toastError();
                            progressDialog.dismiss();
                            return;
                        }
                        // Reached only for code 200: confirms, closes the dialog and leaves the
                        // screen.
                        Toast.makeText(DrawSendActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        Log.e("print", "发布成功" + response);
                        progressDialog.dismiss();
                        DrawSendActivity.this.finish();


                    }
                });
    }
}
