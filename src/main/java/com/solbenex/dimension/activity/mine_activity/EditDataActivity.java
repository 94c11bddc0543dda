/*
 * Lets the signed-in user edit their profile. On create it loads the current profile into the text
 * and image views and builds a three-level province, city and district picker from a bundled JSON
 * file. Edits made through the dialog fragments, the address picker and the avatar cropper only
 * change views and fields on the device; nothing is sent until the user confirms the save prompt
 * shown on back. Saving uploads a newly cropped avatar first when there is one, then posts every
 * field read back from the views, using either the uploaded image URL or the icon URL loaded
 * earlier.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.squareup.picasso.Picasso;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.activity.mine_activity.dialog_fragment.EditIntro_DialogFragment;
import com.solbenex.dimension.activity.mine_activity.dialog_fragment.EditName_DialogFragment;
import com.solbenex.dimension.activity.mine_activity.dialog_fragment.SelectSex_DialogFrgmentt;
import com.solbenex.dimension.bean.bean_zjx.UserBean;
import com.solbenex.dimension.bean.mybean.UploadImagesData;
import com.solbenex.dimension.models.ProvinceBean_WB;
import com.solbenex.dimension.utils.JsonFileReader_WB;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.PostFormRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDataActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.rlName)
    RelativeLayout rlName;
    @BindView(R.id.rlSex)
    RelativeLayout rlSex;
    @BindView(R.id.rlAvatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.rlAddress)
    RelativeLayout rlAddress;
    @BindView(R.id.rlIntroduction)
    RelativeLayout rlIntroduction;
    @BindView(R.id.rlHeight)
    RelativeLayout rlHeight;
    @BindView(R.id.rlWeight)
    RelativeLayout rlWeight;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvIntroduction)
    TextView tvIntroduction;
    @BindView(R.id.tvsex)
    TextView tvsex;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    private ImagePicker imagePicker;
    /**
     * Holds at most one local file path, the latest cropped avatar; TailorPic clears it before
     * adding, and a non-empty list is what makes the save step upload an image before posting the
     * profile.
     */
    private List<String> HeadUrlList;
    private Gson gson ;
    private UploadImagesData uploadImagesData;
    /**
     * Icon URL from the loaded profile. It stays null until the profile load succeeds with a
     * non-null icon, and the save prompt treats null as a profile that never loaded and sends
     * nothing.
     */
    private String headUrlPath;
    /**
     * Created by initAddressData during onCreate, so it is ready before the address row can be
     * tapped.
     */
    private OptionsPickerView options;
    private String userid;
    private String token;
    /**
     * The three lists are parallel: index i is a province, cityList.get(i).get(j) is its j-th
     * city, and districtList.get(i).get(j) holds that city's district names, so one picker
     * selection indexes all three.
     */
    ArrayList<ProvinceBean_WB> provinceBeanList = new ArrayList<>();//  省级数组
    ArrayList<String> cities;//临时var  二级数组
    ArrayList<List<String>> cityList = new ArrayList<>();//  城市数组
    ArrayList<String> district;//临时var  三级数组
    /**
     * parseJson reassigns cities, district and districts with fresh lists for each province or
     * city, so every list added to cityList and districtList is a separate object.
     */
    ArrayList<List<String>> districts;//临时var  三级数组
    ArrayList<List<List<String>>> districtList = new ArrayList<>();// 地区
    /**
     * Filled only in the address picker's branch for provinces outside the six listed names.
     */
    private String mProvince, mCity, mCounty;//编辑页地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);
        // getNetData sends userid as the id parameter; an unset value falls back to an empty
        // string.
        userid = SpUtils.getString(UIUtils.getContext(), "userid", "");
        token = SpUtils.getString(UIUtils.getContext(), "token", "1");
        HeadUrlList = new ArrayList<>();
        gson = new Gson();
        // The profile request is asynchronous, so the address picker and title are set up before
        // its response arrives.
        getNetData();
        initAddressData();

        textTitle.setText("编辑资料");
    }

    private void getNetData() {
        //获取用户信息
        OkHttpUtils
                .get()
                .url("https://api.app.example/user/getinformation")
                .addParams("id",userid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print获取个人信息",response);
                        // The response can arrive after the user has left; returning here keeps
                        // Glide and the views from being used on a destroyed activity.
                        if (isDestroyed()) return;
                        UserBean userBean = gson.fromJson(response, UserBean.class);
                        // A reply Gson cannot map, or one without data, leaves the views empty and
                        // headUrlPath null, which later blocks saving.
                        if (userBean == null || userBean.getData() == null) {
                            UIUtils.toast("获取数据失败");
                            return;
                        }
                        Glide.with(EditDataActivity.this).load(userBean.getData().getIcon())
                        .error(R.drawable.icon_avatar).into(iv_head);
                        tvName.setText(userBean.getData().getNickname());
                        tvsex.setText(userBean.getData().getSex());
                        tvAddress.setText(userBean.getData().getSite());
                        tvIntroduction.setText(userBean.getData().getIntro());
                        tvHeight.setText(userBean.getData().getHeight());
                        tvWeight.setText(userBean.getData().getWeight());
                        // Assigned after every view is filled, so a non-null headUrlPath means the
                        // profile loaded; a null icon leaves it null and the save prompt will
                        // refuse to save.
                        headUrlPath = userBean.getData().getIcon();
                    }
                });
    }


    @OnClick({R.id.ivBack, R.id.tvName, R.id.rlAvatar, R.id.rlName, R.id.rlSex,
            R.id.rlAddress, R.id.rlIntroduction, R.id.tvHeight, R.id.tvWeight,
            R.id.rlHeight, R.id.rlWeight})
    @Override
    public void onClick(View view) {
        // Row and value views share cases (tvName and rlName, tvHeight and rlHeight, tvWeight and
        // rlWeight), so tapping either opens the same dialog.
        switch (view.getId()){
            case R.id.ivBack://返回按钮
                    //判断返回提示框
                    dialog();
                break;
            case R.id.tvName://修改名称
                ShowDialog("名称");
                break;
            case R.id.rlAvatar://修改头像
                TailorPic();//选取头像裁剪功能
                break;
            case R.id.rlName://修改名称
                ShowDialog("名称");
                break;
            case R.id.rlSex://修改性别
                SelectSex();
                break;
            case R.id.rlAddress://修改地址
                options.show();
                break;
            case R.id.rlIntroduction://修改简介
                EditIntro();
                break;
            case R.id.rlHeight://修改身高
                ShowDialog("身高");
                break;
            case R.id.tvHeight://修改身高
                ShowDialog("身高");
                break;
            case R.id.rlWeight://修改体重
                ShowDialog("体重");
                break;
            case R.id.tvWeight://修改体重
                ShowDialog("体重");
                break;

        }
    }

    /**
     * The label is passed as the "showdialog" argument and is the same string changgeProperty
     * matches to pick which view to update.
     */
    private void ShowDialog(String type) {
        //修改昵称，身高，体重dialog
        EditName_DialogFragment dialogFragment = new EditName_DialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("showdialog", type);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "editname");
    }

    //回调函数，改变属性
    public void changgeProperty(String type, String value) {
       // Only the three labels ShowDialog passes are handled; any other type changes nothing, and
       // a null type would throw on equals.
       if (type.equals("名称")){
            tvName.setText(value);
        }else if (type.equals("身高")){
            tvHeight.setText(value);
       }else if (type.equals("体重")){
            tvWeight.setText(value);
       }
    }

    /**
     * Each tap creates a new picker and replaces imagePicker, which onActivityResult needs in
     * order to route the chooser and crop results back.
     */
    private void TailorPic() {
        /**
         * 裁剪图片，默认展示照片或相机
         */

        imagePicker = new ImagePicker();
        imagePicker.setTitle("设置头像");
        imagePicker.setCropImage(true);
        imagePicker.startChooser(this, new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) { //选取图片后执行回调

            }

            @Override
            public void onCropImage(Uri imageUri) {//保存剪裁后执行回调
                Log.e("print裁剪后图片路径",imageUri.getPath());
                // Clearing before adding keeps a single path, so cropping again replaces the
                // pending avatar instead of queuing several uploads.
                HeadUrlList.clear();
                HeadUrlList.add(imageUri.getPath());

                //加载头像
                Picasso.with(EditDataActivity.this).load(imageUri).into(iv_head);
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // An aspect ratio of 16 by 16 gives a square crop box drawn as an oval, and the
                // output size requested is 960 by 540.
                builder
                        .setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setRequestedSize(960, 540)
                        .setAspectRatio(16, 16);
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                super.onPermissionDenied(requestCode, permissions, grantResults);
            }
        });
    }

    private void EditIntro() {
        EditIntro_DialogFragment editIntro_dialog = new EditIntro_DialogFragment();
        Bundle bundle = new Bundle();
                bundle.putString("intro", tvIntroduction.getText().toString());
                editIntro_dialog.setArguments(bundle);
                editIntro_dialog.show(getFragmentManager(), "editIntro");
    }

    private void SelectSex() {
        SelectSex_DialogFrgmentt dialogFrgmentt = new SelectSex_DialogFrgmentt();
                Bundle bundle = new Bundle();
                String sexStr = tvsex.getText().toString();
                bundle.putString("sex", sexStr);
                dialogFrgmentt.setArguments(bundle);
                dialogFrgmentt.show(getFragmentManager(), "selectSex");
    }

    public void changeSex(String sex) {
        //回调函数，改变性别
        tvsex.setText(sex);
    }

    public void changeIntro(String intro) {
        //回调函数，改变个人简介
        tvIntroduction.setText(intro);
    }

    //activity返回数据的回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // imagePicker is set only after the avatar row has been tapped; forwarding lets it finish
        // the chooser and crop steps it started.
        if (imagePicker != null) imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    private void initAddressData() {
        // Built once per activity here, so the JSON is parsed a single time and the picker is
        // ready before any address tap.
        options = new OptionsPickerView(this);
        //json解析 JsonFileReader --> getJson 文件路径
        String province_data_json = JsonFileReader_WB.getJson(this, "province_data_wb.json");
// 解析初始化数据
        parseJson(province_data_json);

        // parseJson must already have filled the three parallel lists that the picker is given
        // here.
        options.setPicker(provinceBeanList, cityList, districtList, true);/* 三级联动效果*/

        options.setCyclic(false, false, false);
        // Preselects province index 10 with its first city and district, which needs at least
        // eleven provinces in the JSON.
        options.setSelectOptions(10, 0, 0);
        // 设置选择的三级单位
        options.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                String address = "";
                // For the six listed names the text is province plus a third-level name. For
                // example, the indices (0, 1, 2) give the province name, a space and
                // districtList.get(0).get(1).get(2). Other provinces give province plus city and
                // also fill mProvince, mCity and mCounty.
                String province = provinceBeanList.get(options1).getPickerViewText();
                if ("北京市".equals(province) || "上海市".equals(province) || "天津市".equals(province) || "重庆市".equals(province) || "澳门".equals(province) || "香港".equals(province)) {
                    address = provinceBeanList.get(options1).getPickerViewText() + " " + districtList.get(options1).get(option2).get(options3);
                } else {
                    address = provinceBeanList.get(options1).getPickerViewText() + " " + cityList.get(options1).get(option2);
                    mProvince = provinceBeanList.get(options1).getPickerViewText();
                    mCity = cityList.get(options1).get(option2);
                    mCounty = districtList.get(options1).get(option2).get(options3);
                }
                tvAddress.setText(address);
            }
        });
    }
    /**
     * Expects an array of objects, each with a "name" and a "city" array; each city has a "name"
     * and an "area" array of strings. A province name is added before its cities are read, and its
     * city and district lists are added only after its loop ends. A JSONException stops parsing
     * and keeps whatever was added so far.
     */
    public void parseJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectProvince = jsonArray.optJSONObject(i);// 省级
                String name = jsonObjectProvince.getString("name");
                provinceBeanList.add(new ProvinceBean_WB(name));
                JSONArray cityArray = jsonObjectProvince.optJSONArray("city");
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject jsonObjectCity = cityArray.optJSONObject(j);// 市级
                    String cityName = jsonObjectCity.optString("name");
                    cities.add(cityName);
                    district = new ArrayList<>();

                    JSONArray districtArray = jsonObjectCity.optJSONArray("area");
                    for (int k = 0; k < districtArray.length(); k++) {
                        String districtName = districtArray.getString(k);
                        district.add(districtName);
                    }
                    districts.add(district);
                }
                districtList.add(districts);
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     *
     * @param HeadUrlList
     */
    private void mutilFileUpload(List<String> HeadUrlList) {
        String url = "https://api.app.example/image/products";
        String tag = "1";
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        List<PostFormBuilder.FileInput> files = new ArrayList<>();
        // Each path becomes one file part under the same array-style field name, with the path
        // itself as the file name.
        for (int i = 0; i < HeadUrlList.size(); i++) {
            files.add(new PostFormBuilder.FileInput("UploadImagesForm[file][]", HeadUrlList.get(i), new File(HeadUrlList.get(i))));
        }
        PostFormRequest postFormRequest = new PostFormRequest(url, tag, params, headers, files, 1);
        postFormRequest.build().execute(new com.zhy.http.okhttp.callback.Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // Turns the response body into the string handed to onResponse.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error no profile save follows, so none of the edits are sent.
                UIUtils.toastError();
                Log.e("print", "异常" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("print", response);
                uploadImagesData = gson.fromJson(response, UploadImagesData.class);
                // 图片被拒时仍保存其余资料，头像不变
                if (uploadImagesData == null || uploadImagesData.data == null || uploadImagesData.data.isEmpty()) {
                    UIUtils.toast("图片上传失败");
                    UploadUserInfo(headUrlPath);
                    return;
                }
                UIUtils.toast("图片上传成功");

                // The source of the first uploaded item becomes the new icon value posted as
                // UserForm[icon].
                String path = uploadImagesData.data.get(0).source;
                //上传用户信息
                UploadUserInfo(path);
            }
        });

    }

    /**
     * Reads every field from the views at call time, so whatever is shown is sent, unchanged
     * loaded values included. url is the icon value: either the newly uploaded image or
     * headUrlPath.
     */
    private void UploadUserInfo(String url) {
        String name = tvName.getText().toString();
        String sex = tvsex.getText().toString();
        String address = tvAddress.getText().toString();
        String introduction = tvIntroduction.getText().toString();
        String height = tvHeight.getText().toString();
        String weight = tvWeight.getText().toString();

        OkHttpUtils.post()
                .url("https://api.app.example/user/setinformation")
                .addParams("UserForm[icon]", url)
                .addParams("UserForm[nickname]", name)
                .addParams("UserForm[sex]", sex)
                .addParams("UserForm[site]", address)
                .addParams("UserForm[intro]", introduction)
                .addParams("UserForm[height]", height)
                .addParams("UserForm[weight]", weight)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print修改个人信息", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any code other than 200 is reported as a failure; a reply without an
                            // integer code throws JSONException and is only logged.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                UIUtils.toast("修改信息成功");
                            } else {
                                UIUtils.toast("修改信息失败");
                            }


                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Back opens the save prompt instead of closing at once; each of the prompt's two buttons
        // then finishes the activity.
        dialog();
    }

    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditDataActivity.this);
        builder.setTitle("提示:");
        builder.setMessage("是否保存修改？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 资料未加载成功时不保存，免得空白覆盖原资料
                if (headUrlPath == null) {
                    UIUtils.toast("修改信息失败");
                    EditDataActivity.this.finish();
                    return;
                }
                // 有新头像时先上传图片，否则直接保存资料
                if (HeadUrlList.size()>0){
                    mutilFileUpload(HeadUrlList);
                    // The activity finishes straight away; the upload and the profile post after
                    // it complete in their callbacks once the screen is gone.
                    EditDataActivity.this.finish();
                }else{
                    UploadUserInfo(headUrlPath);
                    // Also finishes without waiting for the post, so the success or failure toast
                    // appears after leaving.
                    EditDataActivity.this.finish();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling discards every local edit, a cropped avatar included, since nothing
                // has been sent.
                EditDataActivity.this.finish();
            }
        });
        builder.show();
    }
}
