/*
 * Runs a form for publishing a listing: an identity type picked from a bottom popup, start and end
 * times from a date-time picker, a price, a region from a three-level picker, an address detail, a
 * memo and up to MAX_PIC_COUNT local photos. Each picked time is also posted to a strtotime
 * endpoint, and the returned timestamp is kept in a field for later sending. On publish the inputs
 * are checked, and the photos are sent first as one multipart request. Only when that upload
 * succeeds is the returned image list stored in pic and the full form posted. The activity fields
 * carry the state between these asynchronous callbacks.
 */
package com.solbenex.dimension.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lling.photopicker.PhotoPickerActivity;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.PictureGridAdapter_WB;
import com.solbenex.dimension.bean.mybean.TimeData;
import com.solbenex.dimension.bean.mybean.UploadImagesData;
import com.solbenex.dimension.listener.OnPictrueDeletedListener_WB;
import com.solbenex.dimension.models.ProvinceBean_WB;
import com.solbenex.dimension.models.PublishBean_WB;
import com.solbenex.dimension.utils.Enums_WB;
import com.solbenex.dimension.utils.JsonFileReader_WB;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.view.CustomPopwindow_WB;
import com.solbenex.dimension.view.GridViewForScrollView_WB;
import com.solbenex.dimension.widget.ProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.PostFormRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects all form state in bean and in plain fields, because the upload and time requests finish
 * later in callbacks that read and write them.
 */
public class PublishActivity_WB extends FragmentActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back; //返回

    @BindView(R.id.tv_publish)
    TextView tv_publish; //确认发布

    @BindView(R.id.tv_identify)
    TextView tv_identify; //身份

    @BindView(R.id.tv_start)
    TextView tv_start; //开始时间

    @BindView(R.id.tv_end)
    TextView tv_end; //结束时间

    @BindView(R.id.et_price)
    EditText et_price; //金额

    @BindView(R.id.tv_address)
    TextView tv_address; //所在地区

    @BindView(R.id.et_address_detail)
    EditText et_address_detail;

    @BindView(R.id.et_memo)
    EditText et_memo;

    @BindView(R.id.ll_identify)
    LinearLayout ll_identify; //身份类型

    @BindView(R.id.ll_price)
    LinearLayout ll_price; //金额

    @BindView(R.id.ll_address)
    LinearLayout ll_address; //地区选择

    @BindView(R.id.gv_pics)
    GridViewForScrollView_WB gv_pics;

    /**
     * A new popup is built on each identity click and kept here so the option listener can dismiss
     * it.
     */
    private CustomPopwindow_WB popwindow;

    /**
     * Shares the urls list itself, so every change to urls must be followed by
     * notifyDataSetChanged for the grid to match.
     */
    private PictureGridAdapter_WB adapter;

    /**
     * 最大允许选择图片数
     */
    public static final int MAX_PIC_COUNT = 9;

    //地址三级联动弹窗
    private OptionsPickerView options;

    /**
     * Gathers the identity, times, address and text fields before the form is posted.
     */
    private PublishBean_WB bean;

    /**
     * Parallel lists filled by parseJson: cityList.get(i) holds the cities of
     * provinceBeanList.get(i), and districntList.get(i).get(j) holds the areas of city j in
     * province i.
     */
    ArrayList<ProvinceBean_WB> provinceBeanList = new ArrayList<>();
    /**
     * Scratch list for the cities of the province being parsed; a fresh list is assigned per
     * province, so lists already added are not changed.
     */
    ArrayList<String> cities;
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districntList = new ArrayList<>();
    /**
     * Scratch list for the areas of one city, replaced for each city during parsing.
     */
    ArrayList<String> district;
    /**
     * Scratch list of area lists for one province, replaced for each province during parsing.
     */
    ArrayList<List<String>> districts;

    /**
     * Local file paths of the chosen photos, in grid order, so a grid position is also an index
     * into this list.
     */
    private List<String> urls = new ArrayList<>();

    /**
     * Set at upload time to the same list the bean was given, which is urls.
     */
    private List<String> picUrls;

    private ProgressDialog progressDialog;

    /**
     * Holds the parsed upload response; its data list becomes pic.
     */
    private UploadImagesData uploadImagesData;

    /**
     * Set by the region picker and sent to the server as three separate form fields.
     */
    private String mProvince, mCity, mCounty;

    /**
     * Server timestamps from the strtotime responses; each keeps its previous value, 0 at first,
     * until a response with code 200 arrives.
     */
    private long startTime, endTime;

    /**
     * JSON text of the uploaded image entries, written by the upload callback and sent by
     * PostDataToServer as the images field.
     */
    private String pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound views exist.
        setContentView(R.layout.activity_publish_wb);

        SystemBar.initSystemBar(this);

        ButterKnife.bind(this);

        bean = new PublishBean_WB();

        // One dialog instance from getInstance, shown on publish and dismissed in the network
        // callbacks.
        progressDialog = ProgressDialog.getInstance();

        // setStatusBarColor exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // The region picker is built here because onAddressClick shows options and expects it to
        // exist.
        initAddressData();
        initGrid();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to PermissionGen, which calls the method annotated for request code 100
        // on success or on failure.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs only after both storage and camera permissions are granted, and then opens the photo
     * picker.
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionGrantedSucc() {
        pickPhoto();
    }

    @PermissionFail(requestCode = 100)
    public void onPermissionGrantedFail() {
        Utils.showToast("用户拒绝的权限", this);
    }

    private void initGrid(){
        adapter = new PictureGridAdapter_WB(this, urls);
        // A delete in the grid removes that index from urls and redraws the grid.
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
                // Only a tap on the position just past the last photo starts a pick, and only
                // while fewer than MAX_PIC_COUNT are chosen; with 3 photos, tapping position 3
                // asks for permissions and tapping 0 to 2 does nothing.
                if (position == urls.size() && urls.size() < MAX_PIC_COUNT) {
                    PermissionGen.with(PublishActivity_WB.this)
                            .addRequestCode(100)
                            .permissions(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            )
                            .request();
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(){
        finish();
    }

    @OnClick(R.id.tv_publish)
    public void onPublishClick(){
        // Copies the typed fields into the bean before it is serialised and logged.
        bean.setPrice(et_price.getText().toString());
        bean.setAddressDetail(et_address_detail.getText().toString());
        bean.setMemo(et_memo.getText().toString());
        // The bean is given the urls list itself, which mutilFileUpload later reads back.
        bean.setPicUrls(urls);
        String json = Utils.getJsonObjFromObj(bean);
        String pic = Utils.getJsonObjFromObj(bean.getPicUrls());
        Log.e("-----------", json);
        // Identity, both times, price, region and detail must be non-empty, and at least one photo
        // is needed. Price and detail are trimmed, so text that is only spaces counts as empty,
        // and the memo is optional.
        if (TextUtils.isEmpty(tv_identify.getText().toString()) || TextUtils.isEmpty(tv_start.getText().toString())
                || TextUtils.isEmpty(tv_end.getText().toString()) || TextUtils.isEmpty(et_price.getText().toString().trim())
                || TextUtils.isEmpty(tv_address.getText().toString()) || TextUtils.isEmpty(et_address_detail.getText().toString().trim())
                || urls.isEmpty()) {
            UIUtils.toast("输入不能为空");
        } else {
            // The dialog stays up across both requests and is dismissed in their error or response
            // callbacks.
            progressDialog.show(getSupportFragmentManager(), ProgressDialog.TAG);
            // Photos go first; the form itself is posted only from the upload success callback.
            mutilFileUpload();
        }

    }

    /**
     * 请求服务器发布，上传所有数据
     */
    private void PostDataToServer(){
        // Sends each field under a StatusForm[...] key. The status is the index string 1 to 8 from
        // the identity popup, the times are the server timestamps rather than the shown text, and
        // images is the JSON in pic.
        Log.e("时间转换========", String.valueOf(startTime) + "--------" + String.valueOf(endTime));
        OkHttpUtils
                .post()
                .url("https://api.backend.example/status/add")
                .addParams("StatusForm[status]", bean.getIdentify())
                .addParams("StatusForm[start_dt]", String.valueOf(startTime))
                .addParams("StatusForm[end_dt]", String.valueOf(endTime))
                .addParams("StatusForm[money]", bean.getPrice())
                .addParams("StatusForm[province]", mProvince)
                .addParams("StatusForm[city]", mCity)
                .addParams("StatusForm[county]", mCounty)
                .addParams("StatusForm[address]", bean.getAddressDetail())
                .addParams("StatusForm[content]", bean.getMemo())
                .addParams("StatusForm[images]", pic)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("身份上传成功============", response);
                        try {
                            // The body is parsed again to read code; any value but 200 counts as
                            // failure.
                            int code = new JSONObject(response).getInt("code");
                            if (code == 200) {
                                progressDialog.dismiss();
                                UIUtils.toast("身份上传成功");
                                // On success the activity closes 1500 ms after the toast, through
                                // a one-shot Timer.
                                TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                };
                                Timer timer = new Timer();
                                timer.schedule(task, 1500);
                            } else {
                                progressDialog.dismiss();
                                // On failure the server's message field is shown as the toast.
                                UIUtils.toast(new JSONObject(response).getString("message"));
                            }
                        } catch (JSONException e) {
                            // If the body is not the expected JSON, only the stack trace is
                            // printed.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 向服务器上传入多张图片
     */
    private void mutilFileUpload() {

        // These are the same paths as urls, because the bean was given that list on publish.
        picUrls = bean.getPicUrls();
        String url = "https://api.backend.example/image/products";
        String tag = "1";
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        List<PostFormBuilder.FileInput> files = new ArrayList<>();
        for (int i = 0; i < picUrls.size(); i++) {
            // Every file goes under the same field name with array brackets, and its path is used
            // as the file name; three photos give three parts named UploadImagesForm[file][].
            files.add(new PostFormBuilder.FileInput("UploadImagesForm[file][]", picUrls.get(i), new File(picUrls.get(i))));
        }
        // Built with empty params and headers, so the only form content is the file parts.
        PostFormRequest request = new PostFormRequest(url, tag, params, headers, files, 1);
        request.build().execute(new com.zhy.http.okhttp.callback.Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the whole body as text here, and the String returned is what onResponse
                // receives.
                String res = response.body().string();
                return res;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
                Log.e("图片上传onError=========", e.toString());
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    int code = new JSONObject(response).getInt("code");
                    // With code 200, the data list of the response is serialised again into pic
                    // before the form is posted, so PostDataToServer always sees the new value.
                    if (code == 200) {
                        UIUtils.toast("图片上传成功");
                        Gson gson = new Gson();
                        uploadImagesData = gson.fromJson(response, UploadImagesData.class);
                        List<UploadImagesData.DataBean> picList = uploadImagesData.data;
                        pic = gson.toJson(picList);
                        PostDataToServer();
                    } else {
                        // Failure ends the flow here and shows the server message; the form is not
                        // posted.
                        progressDialog.dismiss();
                        UIUtils.toast(new JSONObject(response).getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取开始时间戳
     */
    private void getStartTimeFromServer(){
        // Posts the formatted start time as dt and stores the returned data.dt in startTime; a
        // response with any code other than 200 leaves startTime unchanged and shows nothing.
        OkHttpUtils
                .post()
                .url("https://api.backend.example/system/strtotime")
                .addParams("dt", bean.getStartTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            int code = new JSONObject(response).getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                TimeData timeData = gson.fromJson(response, TimeData.class);
                                startTime = timeData.data.dt;
                                Log.e("开始时间", startTime + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取结束时间戳
     */
    private void getEndTimeFromServer(){
        // Same exchange as for the start time, but for bean.getEndTime, storing the result in
        // endTime.
        OkHttpUtils
                .post()
                .url("https://api.backend.example/system/strtotime")
                .addParams("dt", bean.getEndTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            int code = new JSONObject(response).getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                TimeData timeData = gson.fromJson(response, TimeData.class);
                                endTime = timeData.data.dt;
                                Log.e("结束时间", endTime + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick(R.id.ll_identify)
    public void onIdentifyClick() {
        // Opens the identity popup, whose option click sets both tv_identify and the bean value.
        showBottomIdentify();
    }

    @OnClick(R.id.tv_start)
    public void onStartClick(){
        // The same picker method handles both time fields and tells them apart by view id.
        selectTime(tv_start);
    }

    @OnClick(R.id.ll_address)
    public void onAddressClick(){
        // The keyboard is hidden before the region picker is shown.
        Utils.hideKeyBorder(this);
        options.show();
    }

    @OnClick(R.id.tv_end)
    public void onEndClick(){
        selectTime(tv_end);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1000 matches pickPhoto; the chosen paths come back under the extra "img" and are
        // added after the existing ones.
        if (requestCode == 1000 && data != null) {
            ArrayList<String> filePath = data.getExtras().getStringArrayList("img");
            urls.addAll(filePath);
            adapter.notifyDataSetChanged();
        }
    }

    //选择时间的选择器-年月日-时分秒
    private void selectTime(final TextView v){
        // Type.ALL gives a picker with both date and time.
        TimePickerView timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //选中事件回调
                if(v.getId() == R.id.tv_start){
                    bean.setStartTime(Utils.getTime(Enums_WB.Date_Type.yyyy_MM_dd_HH_mm_ss, date));
                    getStartTimeFromServer();
                }else if(v.getId() == R.id.tv_end){
                    bean.setEndTime(Utils.getTime(Enums_WB.Date_Type.yyyy_MM_dd_HH_mm_ss, date));
                    getEndTimeFromServer();
                }
                // The shown text is the same formatted string that was sent to the server as dt.
                v.setText(Utils.getTime(Enums_WB.Date_Type.yyyy_MM_dd_HH_mm_ss, date));
            }
        });

        timePicker.show();
    }

    private void initAddressData() {
        options = new OptionsPickerView<String>(this);
        // Reads the region data from the bundled JSON file and fills the three parallel lists
        // before they are passed to the picker.
        String data = JsonFileReader_WB.getJson(this, "province_data_wb.json");
        parseJson(data);
        options.setPicker(provinceBeanList, cityList, districntList, true);
        options.setCyclic(false, false, false);
        //设置默认选中的三级项目
        options.setSelectOptions(10, 0, 0);
        //监听确定选择按钮
        options.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别选中的位置
                String address;
                // This is the first-level entry, taken from provinceBeanList, and is compared by
                // exact text.
                String cityName = provinceBeanList.get(options1).getPickerViewText();
                // For the six names listed, the shown address leaves out the second level, giving
                // first and third level only; every other entry shows all three levels.
                if ("北京市".equals(cityName)
                        || "上海市".equals(cityName)
                        || "天津市".equals(cityName)
                        || "重庆市".equals(cityName)
                        || "澳门".equals(cityName)
                        || "香港".equals(cityName)) {
                    address = provinceBeanList.get(options1).getPickerViewText() + " "
                            + districntList.get(options1).get(option2).get(options3);
                    // Both branches store all three levels the same way, so the server always gets
                    // a city value even when the shown text omits it.
                    mProvince = provinceBeanList.get(options1).getPickerViewText();
                    mCity = cityList.get(options1).get(option2);
                    mCounty = districntList.get(options1).get(option2).get(options3);
                } else {
                    address = provinceBeanList.get(options1).getPickerViewText() + " "
                            + cityList.get(options1).get(option2) + " "
                            + districntList.get(options1).get(option2).get(options3);
                    mProvince = provinceBeanList.get(options1).getPickerViewText();
                    mCity = cityList.get(options1).get(option2);
                    mCounty = districntList.get(options1).get(option2).get(options3);
                }
                tv_address.setText(address);
                // The bean keeps the same text as the label, while the server gets the three
                // separate fields.
                bean.setAddress(address);
            }
        });
    }

    //解析省市区三级联动json
    public void parseJson(String data) {
        // Expects an array of objects, each with a name and a city array; each city has a name and
        // an area array of strings. A JSONException stops parsing and keeps what was already
        // added.
        try {
            //将json数据变成JSONArray
            JSONArray array = new JSONArray(data);
            //遍历JSONArray得到JSONObject
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                //取出JSONObject中的值放
                String name = object.getString("name");
                provinceBeanList.add(new ProvinceBean_WB(name));
                //获取JSONObject里面的JSONArray
                JSONArray cityArray = object.optJSONArray("city");
                cities = new ArrayList<String>();
                districts = new ArrayList<List<String>>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    String cityName = cityObject.optString("name");
                    cities.add(cityName);
                    district = new ArrayList<String>();
                    //取出区
                    JSONArray areaArray = cityObject.optJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) {
                        String areaName = areaArray.getString(k);
                        district.add(areaName);
                    }
                    districts.add(district);
                }
                // Both lists are added once per province, after its cities are done, so their
                // indices stay in line with provinceBeanList.
                districntList.add(districts);
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showBottomIdentify() {
        // The popup is rebuilt on each call and its content is inflated from the bottom grid
        // layout.
        popwindow = new CustomPopwindow_WB(this);
        popwindow.setAnimationStyle(R.style.pop_bottom_anim);
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_grid_dialog_wb, null);
        popwindow.setContentView(view);
        // Closing the popup in any way sets the window alpha back to 1, which undoes the dimming
        // below.
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(PublishActivity_WB.this, 1f);
            }
        });

        LinearLayout ll_coser = (LinearLayout) view.findViewById(R.id.ll_coser);
        LinearLayout ll_huazhuang = (LinearLayout) view.findViewById(R.id.ll_huazhuang);
        LinearLayout ll_daoju = (LinearLayout) view.findViewById(R.id.ll_daoju);
        LinearLayout ll_ershou = (LinearLayout) view.findViewById(R.id.ll_ershou);
        LinearLayout ll_sheying = (LinearLayout) view.findViewById(R.id.ll_sheying);
        LinearLayout ll_houqi = (LinearLayout) view.findViewById(R.id.ll_houqi);
        LinearLayout ll_gongzuoshi = (LinearLayout) view.findViewById(R.id.ll_gongzuoshi);
        LinearLayout ll_caifeng = (LinearLayout) view.findViewById(R.id.ll_caifeng);

        // Each option passes a fixed index from 1 to 8, and that index becomes the identity value
        // sent to the server.
        ll_coser.setOnClickListener(new MyOnClickListener(1));
        ll_huazhuang.setOnClickListener(new MyOnClickListener(2));
        ll_daoju.setOnClickListener(new MyOnClickListener(3));
        ll_ershou.setOnClickListener(new MyOnClickListener(4));
        ll_sheying.setOnClickListener(new MyOnClickListener(5));
        ll_houqi.setOnClickListener(new MyOnClickListener(6));
        ll_gongzuoshi.setOnClickListener(new MyOnClickListener(7));
        ll_caifeng.setOnClickListener(new MyOnClickListener(8));

        // The screen behind is dimmed to half alpha while the popup is open.
        Utils.backgroundAlpha(this, 0.5f);

        popwindow.showAtLocation(ll_identify, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    private class MyOnClickListener implements View.OnClickListener{
        /**
         * The identity code this option sets, fixed when the listener is made.
         */
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            if(v instanceof LinearLayout){
                LinearLayout ll = (LinearLayout) v;
                // Expects the option layout's second child to be the TextView holding its label,
                // which is copied to tv_identify.
                TextView tv = (TextView) ll.getChildAt(1);
                String txt = tv.getText().toString();
                tv_identify.setText(txt);
                bean.setIdentify(String.valueOf(index));
            }
            // The popup is closed after any option click, whether or not a value was set.
            if(popwindow != null){
                popwindow.dismiss();
            }
        }
    }

    /**
     * 照片选择
     */
    private void pickPhoto() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        // Asks only for the free slots; with 4 photos already chosen the picker may return at most
        // 5.
        intent.putExtra("max_num", MAX_PIC_COUNT - urls.size());
        // The result comes back to onActivityResult under request code 1000.
        startActivityForResult(intent, 1000);
    }
}
