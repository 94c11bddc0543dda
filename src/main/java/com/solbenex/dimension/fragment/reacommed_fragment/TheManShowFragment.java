/*
 * Shows a list fetched from a remote list endpoint, lets the user step through months and pick a
 * city from a bundled province/city JSON file, and opens a web activity for the tapped item.
 * onCreateView finds the views, fires an unfiltered request, then installs the listeners. Every
 * successful response replaces theManShowData and man_show_adapter together, and the item click
 * reads the same object. nowYear and nowMonth come from the first item's dt and are changed by the
 * arrow buttons. cityStr decides whether a request sends a site parameter (requestData2) or not
 * (requestData, requestData3).
 */
package com.solbenex.dimension.fragment.reacommed_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebManShowActivity;
import com.solbenex.dimension.adapter.TheManShowAdapter;
import com.solbenex.dimension.bean.mybean.TheManShowData;
import com.solbenex.dimension.models.ProvinceBean_WB;
import com.solbenex.dimension.ui.MyPtrHandler;
import com.solbenex.dimension.ui.MyPtrRefresher;
import com.solbenex.dimension.utils.JsonFileReader_WB;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheManShowFragment extends Fragment{
    private View view;
    private PtrClassicFrameLayout ptrLayout;
    private ListView mListView;
    private TheManShowData theManShowData;
    TheManShowAdapter man_show_adapter;
    private OptionsPickerView options;
    private TextView tv_pre;
    private TextView tv_next;
    private TextView tv_area;
    private TextView tv_date;
    /**
     * Default label for no city filter. The arrows and the picker compare against it to choose
     * between the site-less requests and requestData2.
     */
    private String cityStr="全国";
    /**
     * Filled by parseJson. provinceBeanList and cityList share indexes, with index 0 the synthetic
     * nationwide entry. districtList gets no entry for that synthetic item, so its index i belongs
     * to province index i+1.
     */
    ArrayList<ProvinceBean_WB> provinceBeanList=new ArrayList<>();
    ArrayList<List<String>> cityList=new ArrayList<>();
    /**
     * Scratch lists that parseJson reassigns per province or city. The outer lists keep references
     * to earlier instances, so reassigning keeps the entries apart, where clearing would not.
     */
    ArrayList<String> cities;
    ArrayList<List<List<String>>> districtList=new ArrayList<>();
    ArrayList<List<String>> districts;
    ArrayList<String> district;
    /**
     * Month is kept in 1..12 by the arrow handlers. Both start at 0 and get their first real
     * values when requestData's response arrives.
     */
    private int nowYear;
    private int nowMonth;


    /**
     * initView must run first because initData and initListener use the view fields. The first
     * request is asynchronous, so the listeners are in place before its response can arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        view = inflater.inflate(R.layout.fragment_man_show, null);
        initView();
        initData();
        initListener();
        return view;
    }
    private void initView() {
        ptrLayout = (PtrClassicFrameLayout)view.findViewById(R.id.ptr_layout);
        mListView = (ListView)view.findViewById(R.id.listview);
        tv_pre = (TextView)view.findViewById(R.id.tv_pre);
        tv_next = (TextView)view.findViewById(R.id.tv_next);
        tv_area = (TextView)view.findViewById(R.id.tv_area);
        tv_date = (TextView)view.findViewById(R.id.tv_date);
    }
    /**
     * Fires the unfiltered load and installs the item click, which opens WebManShowActivity with
     * the tapped item's cartoon id and title.
     */
    private void initData() {
        requestData();
        //设置点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebManShowActivity.class);
                // position indexes the current theManShowData, the same object the current adapter
                // was built from, so rows and data line up. A tap before any load would find
                // theManShowData null.
                intent.putExtra("id",theManShowData.getData().get(position).getCartoon_id());
                intent.putExtra("title",theManShowData.getData().get(position).getTitle());
                startActivity(intent);
            }
        });
    }
    private void initListener() {
        //刷新控件初始化
        ptrLayout.setHeaderView(new MyPtrRefresher(getActivity()));
        ptrLayout.setFooterView(new MyPtrRefresher(getActivity()));
        ptrLayout.addPtrUIHandler(new MyPtrHandler(getActivity(), ptrLayout));
        // Neither pull direction sends a request. Each waits 2000 ms, re-notifies the current
        // adapter if a list has loaded, then closes the header or footer.
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (man_show_adapter != null) man_show_adapter.notifyDataSetChanged();
                        ptrLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (man_show_adapter != null) man_show_adapter.notifyDataSetChanged();
                        ptrLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
        //日期加载
        tv_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving back from month 1 gives 0. This wraps to 12 and takes one off the year,
                // so month 1 of year Y becomes month 12 of year Y-1.
                nowMonth=nowMonth-1;
                // 一月之前回到上一年的十二月
                if(nowMonth<1){
                    nowMonth=12;
                    nowYear=nowYear-1;
                }
                // The nationwide label sends only year and month; a named city also sends it as
                // the site. tv_date shows the new month at once; a successful response overwrites
                // it from the first item's dt.
                if(cityStr.equals("全国")) {
                    requestData3(nowYear,nowMonth);
                    tv_date.setText(nowYear + "/" + nowMonth);
                }else{
                    requestData2(cityStr,nowYear,nowMonth);
                    tv_date.setText(nowYear + "/" + nowMonth);
                }
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving forward from month 12 gives 13. This wraps to 1 and adds one to the year.
                nowMonth=nowMonth+1;
                // 十二月之后进入下一年的一月
                if(nowMonth>12){
                    nowMonth=1;
                    nowYear=nowYear+1;
                }
                if(cityStr.equals("全国")) {
                    requestData3(nowYear,nowMonth);
                    tv_date.setText(nowYear + "/" + nowMonth);
                }else{
                    requestData2(cityStr,nowYear,nowMonth);
                    tv_date.setText(nowYear + "/" + nowMonth);
                }
            }
        });
        // Each tap rebuilds the picker and reparses the bundled file before showing it. options
        // stays null until the first tap.
        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAddressData();
                options.show();

            }
        });

    }
/**
 * Sends no filter parameters. It also doesn't check the response's code field, unlike requestData2
 * and requestData3. A failed request leaves the list and the date unchanged.
 */
private void requestData() {
    OkHttpUtils
            .get()
            .url("https://api.cartoonshow.example/cartoonshow/list")
            .build()
            .execute(new StringCallback() {
                         @Override
                         public void onError(Call call, Exception e, int id) {

                         }

                         @Override
                         public void onResponse(String response, int id) {
                             Gson gson = new Gson();
                             theManShowData = gson.fromJson(response, TheManShowData.class);
                             // A new adapter is built on each response instead of updating the old
                             // one. The pull handlers and the item click always use whichever
                             // adapter and data were stored last.
                             man_show_adapter = new TheManShowAdapter(getActivity(), theManShowData);
                             mListView.setAdapter(man_show_adapter);
                             mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
                             mListView.setDividerHeight(15);
                             // Needs at least one item whose dt holds a '-'. For a dt of the form
                             // year-month-day, split[0] is the year and split[1] the month.
                             // Integer.parseInt drops a leading zero, so "07" shows as 7.
                             String dt = theManShowData.getData().get(0).getDt();
                             Log.e("printdt",dt);
                             String[] split = dt.split("-");
                             String dtYear = split[0];
                             String dtMonth = split[1];
                             nowMonth=Integer.parseInt(dtMonth);
                             // Only this request sets nowYear from the response. That is why
                             // choosing the nationwide entry in the picker resets both year and
                             // month.
                             nowYear=Integer.parseInt(dtYear);
                             tv_date.setText(nowYear + "/" + nowMonth);
                         }
                     }
            );
}
    /**
     * Like requestData3, but also sends area as the site parameter. Called by the arrows and the
     * picker whenever cityStr is a named city.
     */
    private void requestData2(String area, int year, int month ) {
        OkHttpUtils
                .get()
                .url("https://api.cartoonshow.example/cartoonshow/list")
                .addParams("year",year+"")
                .addParams("month",month+"")
                .addParams("site", area)
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {

                             }

                             @Override
                             public void onResponse(String response, int id) {

                                 Log.e("print222",response);
                                 try {
                                     JSONObject jsonObject = new JSONObject(response);
                                     // A missing code field, or a body that is not a JSON object,
                                     // throws JSONException. The catch below only prints it, so
                                     // nothing on screen changes.
                                     int code=jsonObject.getInt("code");
                                     if(code==200){
                                         Gson gson = new Gson();
                                         theManShowData = gson.fromJson(response, TheManShowData.class);
                                         man_show_adapter = new TheManShowAdapter(getActivity(), theManShowData);
                                         mListView.setAdapter(man_show_adapter);
                                         mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
                                         mListView.setDividerHeight(15);
                                         // Only nowMonth is taken from the response here. nowYear
                                         // keeps its value, while tv_date shows the year text
                                         // taken from dt.
                                         String dt = theManShowData.getData().get(0).getDt();
                                         Log.e("printdt",dt);
                                         String[] split = dt.split("-");
                                         String dtYear = split[0];
                                         String dtMonth = split[1];
                                         nowMonth=Integer.parseInt(dtMonth);
                                         tv_date.setText(dtYear + "/" + nowMonth);
                                     }else{

                                         // The list is emptied in place rather than replaced, so
                                         // the existing adapter and the click handler both see
                                         // zero items; before any list has loaded there is none.
                                         if (man_show_adapter != null) {
                                             theManShowData.getData().clear();
                                             man_show_adapter.notifyDataSetChanged();
                                         }
                                         UIUtils.toast("没有数据");
                                     }
                                 }catch (JSONException e1) {
                                     e1.printStackTrace();
                                 }
                             }
                         }
                );
    }

    /**
     * Builds a two-level province→city picker. The linkage flag true makes the city column follow
     * the chosen province. districtList is filled but not passed to the picker.
     */
    private void initAddressData() {
        options = new OptionsPickerView(getActivity());
        String province_data_json = JsonFileReader_WB.getJson(getActivity(), "province_data_wb.json");
        // 重新解析前清空，避免多次打开时重复添加
        provinceBeanList.clear();
        cityList.clear();
        districtList.clear();
        parseJson(province_data_json);
        options.setPicker(provinceBeanList, cityList, true);
        options.setCyclic(false, false, false);
        options.setSelectOptions(10, 0);
        options.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes cityList directly; this works because parseJson put the same
                // leading entry in both lists. A trailing "市" is stripped, so a name "X市" becomes
                // "X". An empty city name would make substring(-1) throw.
                String city = cityList.get(options1).get(option2);
                String substring = city.substring(city.length() - 1);
                if (substring.equals("市")) {
                    cityStr = city.substring(0, city.length() - 1);
                } else {
                    cityStr = city;
                }
                tv_area.setText(cityStr);
                // The nationwide choice reloads without a date, so the server's default list
                // returns and both nowYear and nowMonth are reset from it. A city choice keeps the
                // current year and month.
                if(cityStr.equals("全国")){
                    requestData();
                }else {
                    requestData2(cityStr, nowYear, nowMonth);
                }

            }
        });
    }
    /**
     * Expects an array of objects, each with a name and a city array. Each city has a name and an
     * area array of strings. A JSONException stops parsing and keeps whatever was added so far.
     * The caller must clear the lists first, since this only appends.
     */
    public void parseJson(String json) {
        try {
            // 插入第一个默认“全国”
            provinceBeanList.add(new ProvinceBean_WB("全国"));
            cities = new ArrayList<>();
            cities.add("全国");
            cityList.add(cities);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // getString throws when name is missing, which ends the whole parse. The optString
                // used for cities yields an empty string instead.
                String provinceName = jsonObject.getString("name");  // 第一层中省份名字
                provinceBeanList.add(new ProvinceBean_WB(provinceName));
                // 第二层中的城市数组
                JSONArray cityArray = jsonObject.optJSONArray("city");
                // 每个省重新创建列表，否则叠加
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityJsonObject = cityArray.optJSONObject(j);
                    String cityName = cityJsonObject.optString("name");
                    cities.add(cityName);
                    district = new ArrayList<>();
                    JSONArray districtArray = cityJsonObject.optJSONArray("area"); // 区或者县数组
                    for (int k = 0; k < districtArray.length(); k++) {
                        String districtName = districtArray.getString(k);
                        district.add(districtName);
                    }
                    districts.add(district); // 把该市所有的区或县放入
                }
                districtList.add(districts);  // 该省所有市的区县
                cityList.add(cities);     // 该省所有的市
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Year and month filter with no site parameter. The arrows use it while cityStr is the
     * nationwide label. On a non-200 code the current list is emptied in place, as in
     * requestData2.
     */
    private void requestData3(int year, int month ) {
        OkHttpUtils
                .get()
                .url("https://api.cartoonshow.example/cartoonshow/list")
                .addParams("year",year+"")
                .addParams("month",month+"")
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {

                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 Log.e("print333",response);
                                 try {
                                     JSONObject jsonObject = new JSONObject(response);
                                     int code=jsonObject.getInt("code");
                                     if(code==200){
                                         Gson gson = new Gson();
                                         theManShowData = gson.fromJson(response, TheManShowData.class);
                                         man_show_adapter = new TheManShowAdapter(getActivity(), theManShowData);
                                         mListView.setAdapter(man_show_adapter);
                                         mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
                                         mListView.setDividerHeight(15);
                                         String dt = theManShowData.getData().get(0).getDt();
                                         Log.e("printdt",dt);
                                         String[] split = dt.split("-");
                                         String dtYear = split[0];
                                         String dtMonth = split[1];
                                         nowMonth=Integer.parseInt(dtMonth);
                                         // As in requestData2, nowYear is left as it was, and only
                                         // the month is refreshed from the first item's dt.
                                         tv_date.setText(dtYear + "/" + nowMonth);
                                     }else{

                                         if (man_show_adapter != null) {
                                             theManShowData.getData().clear();
                                             man_show_adapter.notifyDataSetChanged();
                                         }
                                         UIUtils.toast("没有数据");
                                     }
                                 }catch (JSONException e1) {
                                     e1.printStackTrace();
                                 }
                             }
                         }
                );
    }


}
