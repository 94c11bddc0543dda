/*
 * Builds a COS post from a title, body text, a work/preview kind, role and coser rows, tags,
 * chosen identity cards and picked pictures, and publishes it in two requests. Pictures come in
 * through a permission request, the photo picker and onActivityResult. Role rows live in rc_list
 * behind the swipe list, tags live in the tag adapter, and cards arrive as messages on the static
 * handler that onCreate installs. publish checks the form, uploads the pictures as a multipart
 * request, then posts the product form with the image data the upload returned. The progress
 * dialog stays up until one of the requests ends.
 */
package com.solbenex.dimension.activity.home_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lling.photopicker.PhotoPickerActivity;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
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
import com.solbenex.dimension.listener.OnPictrueDeletedListener_WB;
import com.solbenex.dimension.ui.PublishActivity_WB;
import com.solbenex.dimension.utils.StringUtil;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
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

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//发布COS作品：与 DrawSendActivity 同一布局，classify=1；身份卡由 CardSelectActivity 经 CosSendHandler（what 100，"list"）送回
public class CosSendActivity extends BaseActivity implements SlideCutListView.RemoveListener {
    /**
     * Static so another screen can post card lists here. Each onCreate replaces it with a handler
     * bound to that instance's card list, and it is null until the first onCreate.
     */
    public static Handler CosSendHandler;
    /**
     * Request code that ties the permission request to the two annotated callbacks below.
     */
    private static final int CODE_WRITE_STORAGE_AND_CAMERA = 100;
    private EditText titleText;
    private EditText contentText;
    private EditText et_tag;
    private TextView tv_zp;
    private TextView tv_yg;
    /**
     * Post kind sent as ProductForm[type]. Only rb_state changes it, and every call passes 3 or 4.
     */
    private int type = 3;
    private SlideCutListView mListView;
    private RoleDrawAdapter rc_adapter;
    /**
     * Role/coser rows shown by rc_adapter. Rows left fully blank stay here but are skipped by
     * publish.
     */
    private final List<RoleCoserEntity> rc_list = new ArrayList<>();
    private FlowTagLayout mSizeFlowTagLayout;
    private DrawTagAdapter mSizeTagAdapter;
    private ListView lv_card;
    private CardSelectOverAdapter card_adapter;
    /**
     * Cards picked on the selection screen. Each handler message replaces the whole list, and
     * publish turns it into the status id list, which is empty if no card was picked.
     */
    private ArrayList<CardSelectBean> cards = new ArrayList<>();
    /**
     * Paths of picked pictures in grid order. Every add or remove is followed by
     * adapter.notifyDataSetChanged so the grid and this list agree.
     */
    private final List<String> urls = new ArrayList<>();
    private PictureGridAdapter_WB adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_send);
        SystemBar.initSystemBar(this);
        ((TextView) findViewById(R.id.aciont_bar_title)).setText("发布COS作品");
        findViewById(R.id.aciont_bar_back).setBackgroundResource(R.drawable.icon_arrow_left);
        TextView rigthTv = (TextView) findViewById(R.id.aciont_bar_rigth);
        rigthTv.setText("发布");
        titleText = (EditText) findViewById(R.id.biaoti);
        contentText = (EditText) findViewById(R.id.neirong);
        et_tag = (EditText) findViewById(R.id.et_tag);
        tv_zp = (TextView) findViewById(R.id.tv_zp);
        tv_yg = (TextView) findViewById(R.id.tv_yg);
        tv_yg.setText("预告");
        // All seven views share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.lay_left, R.id.aciont_bar_rigth, R.id.tv_zp, R.id.tv_yg, R.id.tv_add, R.id.tv_add_tag, R.id.tv_add_card})
            findViewById(id).setOnClickListener(this);
        // Sets the default kind to work. It runs after tv_zp and tv_yg are found, since rb_state
        // restyles both.
        rb_state(3);

        mListView = (SlideCutListView) findViewById(R.id.listview);
        mListView.setRemoveListener(this);
        rc_adapter = new RoleDrawAdapter(this);
        mListView.setAdapter(rc_adapter);
        // Starts with one blank row so the user has fields to fill in; addRole also sizes the
        // list.
        addRole();

        mSizeFlowTagLayout = (FlowTagLayout) findViewById(R.id.size_flow_layout);
        mSizeTagAdapter = new DrawTagAdapter(this, false);
        mSizeFlowTagLayout.setTagCheckedMode(2);
        mSizeFlowTagLayout.setAdapter(mSizeTagAdapter);

        lv_card = (ListView) findViewById(R.id.lv_card);
        card_adapter = new CardSelectOverAdapter(this);
        lv_card.setAdapter(card_adapter);

        adapter = new PictureGridAdapter_WB(this, urls);
        adapter.setListener(new OnPictrueDeletedListener_WB() {
            @Override
            public void OnPictureDeleted(int position) {
                // Drops the path at the position the grid adapter reports, then redraws.
                urls.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        GridView gv_pics = (GridView) findViewById(R.id.gv_pics);
        gv_pics.setAdapter(adapter);
        gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the cell just past the last picture asks for storage and camera
                // access, and only while there are fewer than MAX_PIC_COUNT pictures. With 3
                // pictures, a tap at position 3 asks; taps at 0–2 do nothing here.
                if (position == urls.size() && urls.size() < PublishActivity_WB.MAX_PIC_COUNT)
                    PermissionGen.with(CosSendActivity.this)
                            .addRequestCode(CODE_WRITE_STORAGE_AND_CAMERA)
                            .permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                            .request();
            }
        });
        progressDialog = ProgressDialog.getInstance();
        CosSendHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    // Replaces the card list wholesale with the Serializable extra. The unchecked
                    // cast relies on the sender putting an ArrayList of CardSelectBean under
                    // "list".
                    cards = (ArrayList<CardSelectBean>) msg.getData().getSerializable("list");
                    card_adapter.refreshItem(cards);
                    // Resized after the new cards are set, because fitHeight measures the
                    // adapter's current rows.
                    fitHeight(lv_card);
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets PermissionGen invoke the annotated method, success or
        // failure, whose request code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = CODE_WRITE_STORAGE_AND_CAMERA)
    public void onPermissionGrantedSucc() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        // Asks the picker for no more than the slots left: MAX_PIC_COUNT minus the pictures
        // already chosen.
        intent.putExtra("max_num", PublishActivity_WB.MAX_PIC_COUNT - urls.size());
        // Request code 1000 is the one onActivityResult checks.
        startActivityForResult(intent, 1000);
    }

    @PermissionFail(requestCode = CODE_WRITE_STORAGE_AND_CAMERA)
    public void onPermissionGrantedFail() {
        UIUtils.toast("用户拒绝的权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked. Picked paths are appended after
        // the ones already chosen.
        if (requestCode == 1000 && data != null) {
            urls.addAll(data.getStringArrayListExtra("img"));
            adapter.notifyDataSetChanged();
        }
    }

    //作品 3，预告 4
    private void rb_state(int kind) {
        // Stores the kind for publish, then marks the matching tab selected and the other
        // unselected.
        type = kind;
        tv_zp.setSelected(kind == 3);
        tv_yg.setSelected(kind == 4);
        // The chosen tab gets the title colour and the other gets grey, so exactly one stands out
        // for 3 or 4.
        tv_zp.setTextColor(getResources().getColor(kind == 3 ? R.color.subzero_index_item_title : R.color.actionsheet_gray));
        tv_yg.setTextColor(getResources().getColor(kind == 4 ? R.color.subzero_index_item_title : R.color.actionsheet_gray));
    }

    private void addRole() {
        // Each new row starts with empty role and coser names, which the tv_add check and publish
        // both treat as blank.
        RoleCoserEntity bean = new RoleCoserEntity();
        bean.setRoleName("");
        bean.setCoserName("");
        rc_list.add(bean);
        rc_adapter.refreshItem(rc_list);
        // Made visible again here because removeItem hides the list once its last row goes.
        mListView.setVisibility(View.VISIBLE);
        fitHeight(mListView);
    }

    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
        rc_list.remove(position);
        rc_adapter.refreshItem(rc_list);
        // An empty list is hidden rather than resized, and addRole shows it again.
        if (rc_list.isEmpty())
            mListView.setVisibility(View.GONE);
        else
            fitHeight(mListView);
    }

    //列表放在 ScrollView 里，按全部行的高度撑开
    private static void fitHeight(ListView listView) {
        // Sums each row's measured height plus one divider per row. For example, three 120-pixel
        // rows with a 2-pixel divider give 3 × (120 + 2) = 366.
        int height = 0;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // A fresh row view is built from the adapter only for measuring, outside the list.
            View item = listView.getAdapter().getView(i, null, listView);
            // measure(0, 0) passes unspecified specs, so each row reports the size it wants.
            item.measure(0, 0);
            height += item.getMeasuredHeight() + listView.getDividerHeight();
        }
        // Changing the height on the existing layout params needs requestLayout before it takes
        // effect.
        listView.getLayoutParams().height = height;
        listView.requestLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_left:
                finish();
                break;
            case R.id.tv_zp:
                rb_state(3);
                break;
            case R.id.tv_yg:
                rb_state(4);
                break;
            case R.id.tv_add:
                // Looks at the newest row only; earlier rows are not rechecked.
                RoleCoserEntity last = rc_list.isEmpty() ? null : rc_list.get(rc_list.size() - 1);
                // && binds tighter than ||. A row is added when there is none, or when the last
                // row has both names filled; a half-filled last row gets the toast instead.
                if (last == null || StringUtil.isNotEmpty(last.getRoleName()) && StringUtil.isNotEmpty(last.getCoserName()))
                    addRole();
                else
                    UIUtils.toast("角色名称或者Coser名称不能为空");
                break;
            case R.id.tv_add_tag:
                // The line limit is checked before the text, so a full layout rejects even valid
                // text.
                if (mSizeFlowTagLayout.getLineCount() > 4) {
                    UIUtils.toast("至多添加四行标签");
                } else if (StringUtil.isEmpty(et_tag.getText().toString())) {
                    UIUtils.toast("标签内容不能为空");
                } else {
                    //删除标签时 DrawTagAdapter 只改它自己的列表，所以以适配器里的标签为准
                    List<FlowBean> tags = tags();
                    FlowBean bean = new FlowBean();
                    // New tags start selected.
                    bean.setSelect(true);
                    bean.setName(et_tag.getText().toString());
                    tags.add(bean);
                    mSizeTagAdapter.refreshItem(tags);
                }
                // The input is cleared in every branch, including rejected ones.
                et_tag.setText("");
                break;
            case R.id.tv_add_card:
                // Fetches the user's identities first; the selection screen opens only if the
                // response lists at least one.
                OkHttpUtils.get().url("https://api.app.example/user/status").build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StatuesBean statuesBean = new Gson().fromJson(response, StatuesBean.class);
                        // Null data and an empty list both lead to the no-identity toast.
                        if (statuesBean.getData() != null && statuesBean.getData().size() > 0)
                            startActivity(new Intent(CosSendActivity.this, CardSelectActivity.class));
                        else
                            UIUtils.toast("您还没有身份赶快去添加吧！");
                    }
                });
                break;
            case R.id.aciont_bar_rigth:
                publish();
                break;
        }
    }

    private List<FlowBean> tags() {
        List<FlowBean> tags = new ArrayList<>();
        for (int i = 0; i < mSizeTagAdapter.getCount(); i++)
            tags.add((FlowBean) mSizeTagAdapter.getItem(i));
        return tags;
    }

    private void publish() {
        // Read once and held as finals, so the nested callbacks send the values as they were when
        // publish was tapped.
        final String title = titleText.getText().toString();
        final String content = contentText.getText().toString();
        List<CoserBean> cosers = new ArrayList<>();
        for (RoleCoserEntity entity : rc_list) {
            // A row is skipped only when both names are empty; a row with just one name is still
            // sent.
            if (StringUtil.isEmpty(entity.getRoleName()) && StringUtil.isEmpty(entity.getCoserName()))
                continue;
            CoserBean coserBean = new CoserBean();
            coserBean.setName(entity.getRoleName());
            coserBean.setCn(entity.getCoserName());
            cosers.add(coserBean);
        }
        // Any missing field stops the publish. When no picture is chosen, the picture message is
        // shown even if other fields are empty too; otherwise the generic message is shown.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || urls.isEmpty() || cosers.isEmpty()) {
            UIUtils.toast(urls.isEmpty() ? "至少选择一张图片" : "数据不能为空");
            return;
        }
        // Shown only after validation passes, and every exit of both callbacks below dismisses it.
        progressDialog.show(getSupportFragmentManager(), ProgressDialog.TAG);
        final Gson gson = new Gson();
        final String coserJson = gson.toJson(cosers);
        List<String> labels = new ArrayList<>();
        for (FlowBean tag : tags())
            labels.add(tag.getName());
        // Tags are read back from the tag adapter in its order, so the sent labels match what the
        // layout holds.
        final String labelJson = gson.toJson(labels);
        List<String> statusIds = new ArrayList<>();
        for (CardSelectBean card : cards)
            statusIds.add(card.getStatus_id());
        // With no cards picked this is an empty JSON array.
        final String statusJson = gson.toJson(statusIds);
        List<PostFormBuilder.FileInput> files = new ArrayList<>();
        for (String path : urls)
            files.add(new PostFormBuilder.FileInput("UploadImagesForm[file][]", path, new File(path)));
        // First request: the pictures alone, with empty param and header maps.
        new PostFormRequest("https://api.app.example/image/products", "1", new HashMap<String, String>(), new HashMap<String, String>(), files, 1)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UploadImagesData uploadImagesData = gson.fromJson(response, UploadImagesData.class);
                        // A non-200 upload code ends here with the server message, and the product
                        // is never posted.
                        if (uploadImagesData.code != 200) {
                            UIUtils.toast(uploadImagesData.message);
                            progressDialog.dismiss();
                            return;
                        }
                        // Second request, sent only after a successful upload. The image data from
                        // the upload response is serialised back to JSON for ProductForm[images],
                        // and type goes as "3" or "4".
                        OkHttpUtils.post()
                                .url("https://api.app.example/product/add")
                                .addParams("ProductForm[title]", title)
                                .addParams("ProductForm[type]", "" + type)
                                .addParams("ProductForm[content]", content)
                                .addParams("ProductForm[coser]", coserJson)
                                .addParams("ProductForm[images]", gson.toJson(uploadImagesData.data))
                                .addParams("ProductForm[unauthorized_transmit]", "1")
                                .addParams("ProductForm[unauthorized_modify]", "1")
                                .addParams("ProductForm[status]", statusJson)
                                .addParams("ProductForm[label]", labelJson)
                                .addParams("ProductForm[classify]", "1")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        UIUtils.toast("发布失败");
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // Dismissed before parsing, so the dialog closes even if
                                        // the body is not valid JSON.
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            if (object.getInt("code") == 200) {
                                                UIUtils.toast("发布成功");
                                                // Leaves the page only on a 200 code; any other code
                                                // keeps the form for another try.
                                                finish();
                                            } else {
                                                UIUtils.toast(object.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            // Also reached when the code or message key is
                                            // missing.
                                            UIUtils.toastError();
                                        }
                                    }
                                });
                    }
                });
    }
}
