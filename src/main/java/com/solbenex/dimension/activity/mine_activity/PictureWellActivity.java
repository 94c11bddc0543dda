/*
 * Shows the user's photo wall as a three-column grid loaded from the server one page at a time.
 * Pulling down reloads from page one, and pulling up appends the next page. The delete icon
 * switches between browsing and selection mode and keeps the current mode in its view tag. In
 * selection mode, taps add or remove items in a selection list that is also passed to the adapter,
 * and a confirm button posts the chosen image ids for deletion. The upload button first requests
 * storage and camera permission, then opens a photo picker; the picked paths come back through
 * onActivityResult to a multipart upload, and the returned entries are appended to the grid.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.lling.photopicker.PhotoPickerActivity;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.adapter.PictureWellRecycleAdapter;
import com.solbenex.dimension.bean.PictureWellBean;
import com.solbenex.dimension.listener.RecycleItemClickListener_WB;
import com.solbenex.dimension.ui.MyPtrHandler;
import com.solbenex.dimension.ui.MyPtrRefresher;
import com.solbenex.dimension.utils.DialogHelper_WB;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.widget.DividerGridItemDecoration;
import com.solbenex.dimension.widget.ProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.PostFormRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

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

public class PictureWellActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_del)
    ImageView iv_del;

    private PictureWellRecycleAdapter adapter;
    /**
     * Backing list for the grid, passed to the adapter at construction. loadData, the upload
     * callback and the delete callback change it and then call notifyDataSetChanged.
     */
    private List<PictureWellBean.DataBean> pictrues = new ArrayList<>();

    /**
     * Items chosen in selection mode, also handed to the adapter through setSelected. Item taps
     * toggle entries, select-all fills or empties it, and it is cleared when leaving selection
     * mode or after a successful delete.
     */
    private List<PictureWellBean.DataBean> selectPictrues = new ArrayList<>();
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptr_layout;
    @BindView(R.id.rlv_picture_well)
    RecyclerView rlv_picture_well;
    @BindView(R.id.ll_selection_area)
    LinearLayout ll_selection_area;
    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;
    @BindView(R.id.iv_select_all)
    ImageView iv_select_all;
    @BindView(R.id.tv_confirm_del)
    TextView tv_confirm_del;
    @BindView(R.id.ll_upload)
    LinearLayout ll_upload;
    @BindView(R.id.tv_upload)
    TextView tv_upload;

    /**
     * Page number sent to the list endpoint, starting at 1. Pull-down resets it to 1 and pull-up
     * adds one.
     */
    private int page = 1;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_well);
        SystemBar.initSystemBar(this);
        ButterKnife.bind(this);

        // Both tags must be set before any click can happen, because the handlers cast getTag() to
        // OPERAT_TYPE and to boolean. An unset select-all tag would fail when null is unboxed.
        iv_del.setTag(OPERAT_TYPE.DEL);
        ll_select_all.setTag(false);

        progressDialog = ProgressDialog.getInstance();

        // initView must run before loadData, because the load callback calls
        // adapter.notifyDataSetChanged.
        initView();
        initEvent();

        loadData();
    }

    /**
     * Requests one page of 15 items for the stored user id. When the JSON code is 200, it appends
     * the parsed data to pictrues instead of replacing it, so a fresh list needs a clear first, as
     * the pull-down handler does. Other codes and JSON errors leave the list unchanged, and
     * network errors only show a toast.
     */
    private void loadData() {
        // Falls back to an empty string when no user id is stored, and that value is still sent.
        String userid = SpUtils.getString(this, "userid", "");
        OkHttpUtils
                .get()
                .url("https://api.example/center/cardimagelist2")
                .addParams("user", userid)
                .addParams("page", page + "")
                .addParams("pagesize", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("照片墙显示print用户信息", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when "code" is absent; that case is
                            // caught below and nothing is added.
                            if (jsonObject.getInt("code") == 200) {
                                Gson gson = new Gson();
                                PictureWellBean bean = gson.fromJson(response, PictureWellBean.class);
                                pictrues.addAll(bean.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initView() {
        ptr_layout.setHeaderView(new MyPtrRefresher(PictureWellActivity.this));
        ptr_layout.setFooterView(new MyPtrRefresher(PictureWellActivity.this));
        ptr_layout.addPtrUIHandler(new MyPtrHandler(PictureWellActivity.this, ptr_layout));
        // PtrDefaultHandler2 enables both pull directions, and each handler below waits 1000 ms
        // before acting.
        ptr_layout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, after the first load page is 1, so the first pull-up
                        // requests page 2 and appends its items after page 1's.
                        page += 1;
                        loadData();
                        // loadData returns as soon as the request is queued, so the indicator is
                        // hidden before the response arrives.
                        ptr_layout.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // The adapter is cleared before the page-1 request because loadData only
                        // appends.
                        adapter.clear();
                        loadData();
                        ptr_layout.refreshComplete();
                    }
                }, 1000);
            }
        });


        adapter = new PictureWellRecycleAdapter(this, pictrues);
        adapter.setSelected(selectPictrues);
        // Taps change the selection only while iv_del's tag is CANCLE; in DEL mode they do nothing
        // here. A second tap on the same item removes it again, and contains and remove depend on
        // DataBean equality.
        adapter.setItemClickListener(new RecycleItemClickListener_WB() {
            @Override
            public void onItemClick(View view, int position) {
                OPERAT_TYPE type = (OPERAT_TYPE) iv_del.getTag();
                PictureWellBean.DataBean pictureBean = adapter.getItem(position);
                if (type == OPERAT_TYPE.CANCLE) {
                    if (selectPictrues.contains(pictureBean)) {
                        selectPictrues.remove(pictureBean);
                    } else {
                        selectPictrues.add(pictureBean);
                    }
                    tv_title.setText("已选中" + selectPictrues.size() + "个文件");
                }
            }
        });
        rlv_picture_well.setLayoutManager(new GridLayoutManager(this, 3));
        rlv_picture_well.addItemDecoration(new DividerGridItemDecoration(this));
        rlv_picture_well.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Visibility is set before the animation starts, so when hiding, the area becomes GONE at once
     * and the exit animation is then started on it.
     */
    private void showOrHideSelectionArea(boolean isShow) {
        Animation animation;
        if (isShow) {
            ll_selection_area.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim_wb);
        } else {
            ll_selection_area.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim_wb);
        }
        ll_selection_area.startAnimation(animation);
    }

    private void initEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles the mode. DEL to CANCLE shows the selection bar and hides upload. CANCLE to DEL
        // restores the title, resets the select-all tag and icon, empties the selection and shows
        // upload again.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPERAT_TYPE type = (OPERAT_TYPE) iv_del.getTag();
                if (type == OPERAT_TYPE.DEL) {
                    iv_del.setImageResource(R.drawable.icon_delete);
                    iv_del.setTag(OPERAT_TYPE.CANCLE);
                    tv_title.setText("已选中" + selectPictrues.size() + "个文件");
                    showOrHideSelectionArea(true);

                    ll_upload.setVisibility(View.GONE);
                } else {
                    iv_del.setImageResource(R.drawable.icon_delete_big);
                    tv_title.setText("照片墙");
                    iv_del.setTag(OPERAT_TYPE.DEL);
                    ll_select_all.setTag(false);
                    iv_select_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_all_no));
                    showOrHideSelectionArea(false);

                    selectPictrues.clear();
                    adapter.setSelectAll(false);
                    ll_upload.setVisibility(View.VISIBLE);
                }
                // type still holds the tag read before this click changed it, so entering
                // selection mode passes DEL and leaving passes CANCLE.
                adapter.setType(type);
                adapter.notifyDataSetChanged();
            }
        });
        // The tag records whether everything is currently selected. Starting from an empty list,
        // the click either leaves it empty or copies every loaded picture. For example, with 30
        // loaded items the title shows 30, while items on pages not yet loaded are not included.
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelectAll = (boolean) ll_select_all.getTag();

                selectPictrues.clear();
                if (isSelectAll) {
                    iv_select_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_all_no));
                    selectPictrues.clear();
                    ll_select_all.setTag(false);
                } else {
                    iv_select_all.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected));
                    selectPictrues.addAll(pictrues);
                    ll_select_all.setTag(true);
                }

                tv_title.setText("已选中" + selectPictrues.size() + "个文件");
                // Passes the new state, which is the opposite of the tag value read at the start
                // of the click.
                adapter.setSelectAll(!isSelectAll);
                adapter.notifyDataSetChanged();
            }
        });
        tv_confirm_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delImages runs only from the listener handed to deleteDialog, and it is given
                // the live selection list.
                DialogHelper_WB.deleteDialog(PictureWellActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delImages(selectPictrues);
                    }
                });
            }
        });
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in onRequestPermissionsResult, which forwards it to
                // PermissionGen so the methods annotated with request code 100 are called.
                PermissionGen.with(PictureWellActivity.this)
                        .addRequestCode(100)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .request();
            }
        });
    }

    /**
     * Joins the ids with commas inside brackets. For ids 4, 9 and 17, the loop builds "4,9,17,"
     * and trimming the last character gives "[4,9,17]". The empty-list return is needed because
     * substring(0, -1) on an empty string would throw.
     */
    private void delImages(List<PictureWellBean.DataBean> images) {
        // nothing selected, nothing to delete
        if (images.isEmpty()) {
            return;
        }
        StringBuilder sf = new StringBuilder();
        for (PictureWellBean.DataBean image : images) {
            sf.append(image.getImage_id());
            sf.append(",");
        }
        String tmp = sf.toString();

        String imageIds = "[" + tmp.substring(0, tmp.length() - 1) + "]";

        OkHttpUtils
                .post()
                .url("https://api.example/center/cardimagedels")
                .addParams("image_id", imageIds)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("删除print用户信息", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                // On code 200, removes the selected items from the grid by
                                // equality and empties the selection. The title and the mode are
                                // left as they are.
                                pictrues.removeAll(selectPictrues);
                                adapter.notifyDataSetChanged();
                                selectPictrues.clear();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to PermissionGen is what triggers the @PermissionSuccess or @PermissionFail
        // method for request code 100.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void onPermissionGrantedSucc() {
        pickPhoto();
    }

    @PermissionFail(requestCode = 100)
    public void onPermissionGrantedFail() {
        Utils.showToast("用户拒绝的权限", this);
    }

    //启动相册
    private void pickPhoto() {
        // Opens the picker with the camera off and the select_mode and max_num extras. Request
        // code 1000 is the one onActivityResult checks.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", 15);
        startActivityForResult(intent, 1000);
    }

    /**
     * Shows the progress dialog, then posts each path as a file part named
     * "UploadImagesForm[file][]", using the path as the file name, with empty params and headers.
     * On code 200 the returned entries are appended to the grid. The success branch, the error
     * branch and the JSON-error path each dismiss the dialog.
     */
    private void upLoadImgs(ArrayList<String> filePath) {
        progressDialog.show(getSupportFragmentManager(), ProgressDialog.TAG);


        String url = "https://api.example/center/cardimageadd2";
        String tag = "1";
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        List<PostFormBuilder.FileInput> files = new ArrayList<>();
        for (int i = 0; i < filePath.size(); i++) {
            files.add(new PostFormBuilder.FileInput("UploadImagesForm[file][]", filePath.get(i), new File(filePath.get(i))));
        }
        PostFormRequest formRequest = new PostFormRequest(url, tag, params, headers, files, 1);


        formRequest.build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the body as a string, which becomes the response argument of onResponse.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                UIUtils.toastError();
                Log.e("图片上传onError=========", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {

                        progressDialog.dismiss();


                        UIUtils.toast("图片上传成功");

                        Gson gson = new Gson();
                        PictureWellBean bean = gson.fromJson(response, PictureWellBean.class);
                        pictrues.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        progressDialog.dismiss();
                        // Any code other than 200 shows the server's "message" text; if that key
                        // is absent, the catch below handles it.
                        UIUtils.toast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    UIUtils.toastError();
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with a non-null Intent starts an upload; the picker returns the
        // paths under the "img" extra.
        if (requestCode == 1000 && data != null) {
            ArrayList<String> filePath = data.getExtras().getStringArrayList("img");
            upLoadImgs(filePath);
        }
    }

    /**
     * Mode values stored in iv_del's tag: DEL while browsing, CANCLE while selecting.
     */
    public enum OPERAT_TYPE {
        DEL, CANCLE
    }
}
