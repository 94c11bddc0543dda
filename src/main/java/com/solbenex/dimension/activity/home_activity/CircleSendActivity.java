/*
 * Lets the user write a circle post with a title, body, tags and pictures, then publishes it in
 * two chained requests. Tags offered by the server fill the lower tag layout. Tapping one of them,
 * or typing a tag and pressing add, appends it to dataSource, which backs the chosen-tag layout; a
 * message with what 100 on the static handler removes a tag by position. Pictures are picked only
 * after storage and camera permissions are granted, and are kept as file paths in urls. Publishing
 * checks the title, the body and that at least one picture is chosen. It then uploads every
 * picture in one multipart request, and after that posts the form fields, with the upload reply's
 * data list and the tag names both sent as JSON.
 */
package com.solbenex.dimension.activity.home_activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lling.photopicker.PhotoPickerActivity;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.PictureGridAdapter_WB;
import com.solbenex.dimension.bean.FlowBean;
import com.solbenex.dimension.bean.mybean.LabelBean;
import com.solbenex.dimension.bean.mybean.UploadImagesData;
import com.solbenex.dimension.flowlayout.FlowTagLayout;
import com.solbenex.dimension.flowlayout.OnTagSelectListener;
import com.solbenex.dimension.flowlayout.TagAdapter;
import com.solbenex.dimension.listener.OnPictrueDeletedListener_WB;
import com.solbenex.dimension.ui.PublishActivity_WB;
import com.solbenex.dimension.utils.StringUtil;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.view.GridViewForScrollView_WB;
import com.solbenex.dimension.widget.ProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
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

/**
 * 发布动态界面
 */
public class CircleSendActivity extends FragmentActivity implements OnClickListener {
    private View parentView;
    private PopupWindow pop = null;
    private TextView title;
    private ImageView leftImg;
    private TextView rigthTv;
    private EditText titleText;
    private EditText contentText;
    private LinearLayout layout;
    private String titleStri;
    private String content;
    public static Bitmap bimap;
    private GridView noScrollgridview;
    private PictureGridAdapter_WB mAdapter;
    private int count = 0;
    private int image_num = 0;
    private FlowTagLayout mSizeFlowTagLayout;
    private FlowTagLayout mSizeFlowTagLayout2;
    private TagAdapter mSizeTagAdapter;
    private TagAdapter mSizeTagAdapter2;
    private GridViewForScrollView_WB gv_pics;

    private UploadImagesData uploadImagesData;
    /**
     * JSON of the upload reply's data list. It is set in the upload callback and read by
     * PostDataToServer, so the post has to follow the upload.
     */
    private String picJsonStr;
    private Gson gson;
    /**
     * JSON array of the chosen tag names. For example, tags a and b give ["a","b"]. It is built
     * just before the upload starts.
     */
    private String labelJsonStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.circle_send, null);
        setContentView(parentView);
        SystemBar.initSystemBar(this);
        initViews();
        initGrid();
        progressDialog = ProgressDialog.getInstance();

        //处理删除已选标签的消息
        CircleSendHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // A message with what 100 carries an index under the key position in its data
                // bundle. The entry is removed from dataSource only when the index is below its
                // size, so an out-of-range index is dropped. The handler sits in a static field,
                // so code outside this instance can post to it.
                switch (msg.what) {
                    case 100:
                        if (dataSource.size() > 0 && dataSource.size() > msg.getData().getInt("position")) {
                            dataSource.remove(msg.getData().getInt("position"));
                        }
                        break;
                    default:
                        System.out.println("break");
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionGen, which then calls the method annotated for request
        // code 100 as success or failure. Without this forward, neither of those methods would
        // run.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void onPermissionGrantedSucc() {
        // The photo picker opens only after the permissions are granted.
        pickPhoto();
    }

    @PermissionFail(requestCode = 100)
    public void onPermissionGrantedFail() {
        Utils.showToast("用户拒绝的权限", CircleSendActivity.this);
    }

    private void initGrid() {

        gv_pics = (GridViewForScrollView_WB) findViewById(R.id.gv_pics);
        // Paths in urls drive the grid. The delete listener below removes the path at the reported
        // position and redraws the grid.
        mAdapter = new PictureGridAdapter_WB(this, urls);
        mAdapter.setListener(new OnPictrueDeletedListener_WB() {
            @Override
            public void OnPictureDeleted(int position) {
                urls.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        gv_pics.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell at index urls.size(), the one after the last picture, reacts to a
                // tap, and only while fewer than MAX_PIC_COUNT paths are held. Request code 100
                // ties the grant to the annotated handlers above.
                if (position == urls.size() && urls.size() < PublishActivity_WB.MAX_PIC_COUNT) {
                    PermissionGen.with(CircleSendActivity.this)
                            .addRequestCode(100)
                            .permissions(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .request();
                }
            }
        });
    }

    private void initViews() {
        // gson is created first because the label callback below and sondImg both use it.
        gson = new Gson();
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        mSizeFlowTagLayout = (FlowTagLayout) findViewById(R.id.size_flow_layout);
        mSizeFlowTagLayout2 = (FlowTagLayout) findViewById(R.id.size_flow_layout2);
        title = (TextView) findViewById(R.id.aciont_bar_title);
        title.setText("发布圈子");
        title.setTextSize(15);
        title.setTextColor(getResources().getColor(R.color.colorWhite));
        //返回
        leftImg = (ImageView) findViewById(R.id.aciont_bar_back);
        leftImg.setBackgroundResource(R.drawable.icon_arrow_left);
        layout = (LinearLayout) findViewById(R.id.lay_left);
        layout.setOnClickListener(this);
        //发布
        rigthTv = (TextView) findViewById(R.id.aciont_bar_rigth);
        rigthTv.setText("发布");
        rigthTv.setTextSize(15);
        rigthTv.setTextColor(getResources().getColor(R.color.colorWhite));
        rigthTv.setOnClickListener(this);

        titleText = (EditText) findViewById(R.id.biaoti);
        contentText = (EditText) findViewById(R.id.neirong);

        //添加标签
        et_tag = (EditText) findViewById(R.id.et_tag);
        tv_add_tag = (TextView) findViewById(R.id.tv_add_tag);
        tv_add_tag.setOnClickListener(this);

        //已选标签
        mSizeTagAdapter = new TagAdapter(this,false);
        mSizeFlowTagLayout.setTagCheckedMode(2);
        mSizeFlowTagLayout.setAdapter(mSizeTagAdapter);
        mSizeFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList, int position) {
                if (selectedList != null && selectedList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                }
            }
        });

        //可选标签，选中后加入已选标签
        mSizeTagAdapter2 = new TagAdapter(this,true);
        mSizeFlowTagLayout2.setTagCheckedMode(1);
        mSizeFlowTagLayout2.setAdapter(mSizeTagAdapter2);
        mSizeFlowTagLayout2.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList, int position) {
                // The tapped server tag is copied by name only into a new selected FlowBean and
                // appended to dataSource. Its label_id is not carried over, and tapping the same
                // tag twice adds it twice.
                if (selectedList != null && selectedList.size() > 0) {
                    FlowBean flowBean = new FlowBean();
                    flowBean.setName(dataSource2.get(position).getName());
                    flowBean.setSelect(true);
                    dataSource.add(flowBean);
                    mSizeTagAdapter.refreshItem(dataSource);
                }
            }
        });

        //获取标签
        OkHttpUtils
                .get()
                .url("https://api.app.example/label/list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Each server label becomes an unselected FlowBean with its name and
                        // label_id. Appending in server order keeps dataSource2 indexes aligned
                        // with the positions the lower layout reports. If the request fails, that
                        // layout stays empty.
                        LabelBean labelBean = gson.fromJson(response, LabelBean.class);
                        for (int i = 0; i < labelBean.getData().size(); i++) {
                            FlowBean flowBean = new FlowBean();
                            flowBean.setSelect(false);
                            flowBean.setName(labelBean.getData().get(i).getName());
                            flowBean.setLabel_id(labelBean.getData().get(i).getLabel_id());
                            dataSource2.add(flowBean);
                        }
                        mSizeTagAdapter2.refreshItem(dataSource2);
                    }
                });

    }

    /**
     * Chosen tags in display order; on publish, their names become labelJsonStr.
     */
    List<FlowBean> dataSource = new ArrayList<>();

    /**
     * Tags offered by the server, filled by the label request in initViews.
     */
    List<FlowBean> dataSource2 = new ArrayList<>();
    LinearLayout main_layout;
    EditText et_tag;
    TextView tv_add_tag;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_tag:
                System.out.println("标签数量" + mSizeFlowTagLayout.getLineCount());
                // The limit counts rendered lines of the chosen-tag layout, not tags. Once it
                // spans four lines, no tag is added even if it would still fit on the fourth.
                // Blank text is refused as well, and the input box is cleared in every case.
                if (mSizeFlowTagLayout.getLineCount() >= 4) {
                    Toast.makeText(this, "至多添加四行标签", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isNotEmpty(et_tag.getText().toString())) {
                    FlowBean flowBean = new FlowBean();
                    flowBean.setName(et_tag.getText().toString());
                    flowBean.setSelect(true);
                    dataSource.add(flowBean);
                    mSizeTagAdapter.refreshItem(dataSource);
                } else {
                    Toast.makeText(this, "标签内容不能为空", Toast.LENGTH_SHORT).show();
                }
                et_tag.setText("");
                break;

            case R.id.lay_left:
                finish();
                break;
            // 提交动态，并上传图片
            case R.id.aciont_bar_rigth:
                // The dialog is shown before validation, so sondImg dismisses it on each check
                // that fails.
                progressDialog.show(getSupportFragmentManager(), ProgressDialog.TAG);
                sondImg();
                break;

            default:
                break;
        }
    }

    /**
     * 发布帖子
     *
     */
    private void sondImg() {
        count = 0;
        titleStri = titleText.getText().toString();
        content = contentText.getText().toString();
        // The checks run in order: title, body, picture count. The first one that fails shows its
        // message and dismisses the dialog, and nothing is sent.
        if (titleStri == null || titleStri.equals("")) {
            Toast.makeText(CircleSendActivity.this, "帖子标题不能为空！", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else if (content == null || content.equals("")) {
            Toast.makeText(CircleSendActivity.this, "帖子内容不能为空！", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else if (urls.size() == 0) {
            Toast.makeText(CircleSendActivity.this, "至少选择一张图片！", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {
            List<String> labelStrList = new ArrayList<>();
            // Only names are collected, so a typed tag and one picked from the server list are
            // sent the same way.
            for (int i = 0; i < dataSource.size(); i++) {
                String labelName = dataSource.get(i).getName();
                labelStrList.add(labelName);
            }
            labelJsonStr = gson.toJson(labelStrList);
            mutilFileUpload(urls);
        }
    }

    private ProgressDialog progressDialog;
    public static Handler CircleSendHandler;

    /**
     * 上传多张图片
     * @param listPath
     */
    private void mutilFileUpload(List<String> listPath) {
        String url = "https://api.app.example/image/products";
        String tag = "1";
        Map<String,String> params = new HashMap<>();
        Map<String,String> headers = new HashMap<>();
        List<PostFormBuilder.FileInput> files = new ArrayList<>();
        for (int i = 0; i < listPath.size(); i++) {
            // Every file uses the same array-style field name, with its path as the file name. All
            // parts therefore share one repeated field, in the order of urls.
            files.add(new PostFormBuilder.FileInput("UploadImagesForm[file][]",listPath.get(i), new File(listPath.get(i))));
        }
        PostFormRequest request = new PostFormRequest(url, tag, params, headers, files, 1);
        request.build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read once here as a string and then handed to onResponse.
                String s = response.body().string();
                return s;
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
                Log.e("print","异常"+e);
                progressDialog.dismiss();
            }
            @Override
            public void onResponse(String response, int id) {
                UIUtils.toast("图片上传成功");
                Log.e("print",response);
                Gson gson = new Gson();
                // The reply's data list is turned back into JSON, and only then does
                // PostDataToServer run. So the post is made only after the upload has reached
                // onResponse.
                uploadImagesData = gson.fromJson(response, UploadImagesData.class);
                List<UploadImagesData.DataBean> picList = uploadImagesData.data;
                picJsonStr = gson.toJson(picList);
                PostDataToServer();
            }
        });
    }

    private void PostDataToServer() {
        String issueUrl = "https://api.app.example/circle/add";
        // Sends the title, body, image JSON and label JSON as form fields. The reply body is not
        // inspected: reaching onResponse shows success, dismisses the dialog and closes the
        // screen.
        OkHttpUtils.post()
                .url(issueUrl)
                .addParams("CircleForm[title]",titleStri)
                .addParams("CircleForm[content]",content)
                .addParams("CircleForm[images]",picJsonStr)
                .addParams("CircleForm[label]",labelJsonStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CircleSendActivity.this, "发布失败"+e, Toast.LENGTH_SHORT).show();
                        Log.e("print", "发布失败"+e);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Toast.makeText(CircleSendActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        Log.e("print", "发布成功"+response);
                        progressDialog.dismiss();
                        finish();
                    }
                });
    }

    /**
     * 选取图片
     */
    private List<String> urls = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 matches pickPhoto. The chosen paths, read under img, are appended to
        // urls, so repeated picks add up.
        if (requestCode == 1000 && data != null) {
            ArrayList<String> filePath = data.getExtras().getStringArrayList("img");
            urls.addAll(filePath);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets the grid height for rows of four cells. The height is the first cell's height times the
     * row count, plus 40 for each full row, plus 70. With 5 items and a cell height of 100, rows
     * are 5/4+1 = 2, and the height is 200+40+70 = 310.
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int list_count = 0;
            if (listAdapter.getCount() % 4 == 0) {
                list_count = listAdapter.getCount() / 4;
            } else {
                list_count = listAdapter.getCount() / 4 + 1;
            }
            // Only the first cell is measured, with unspecified specs, and its height is used for
            // every row, so the adapter must hold at least one item.
            View listItem = listAdapter.getView(0, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem
                    .getMeasuredHeight();

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            params.height = totalHeight * list_count + (listAdapter.getCount() / 4) * 40 + 70;

            listView.setLayoutParams(params);
        }
    }

    /**
     * dp2px
     *
     * @param dpVal
     * @return
     */
    public int dp2px(int dpVal) {
        // Converts dp to pixels with the display density and truncates the result. At density 2.0,
        // 10 dp gives 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }


    private void pickPhoto() {
        Intent i = new Intent(CircleSendActivity.this, PhotoPickerActivity.class);
        i.putExtra("is_show_camera", true);
        i.putExtra("select_mode", 1);
        // The picker's limit is what remains under the cap: with three paths already held, it gets
        // MAX_PIC_COUNT minus three. The result comes back in onActivityResult under request code
        // 1000.
        i.putExtra("max_num", PublishActivity_WB.MAX_PIC_COUNT - urls.size());
        startActivityForResult(i, 1000);
    }
}
