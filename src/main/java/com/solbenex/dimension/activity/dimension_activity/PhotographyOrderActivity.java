/*
 * Shows the detail page of one listed service identity. onCreate reads the identity id, status and
 * share text from the intent, then starts two independent requests: one for the identity details
 * and one for the first 20 comments. A details response with code 200 is parsed by Gson into
 * photoOrderData. That builds the list header (profile, price, dates, photos, like state) and then
 * starts a follow-state lookup and a chat-user lookup whose result is saved through
 * MyApplication.liteOrm. Comments fill the ListView through PhotoOrderAdapter, or through one
 * placeholder row when the code is not 200. Clicks do nothing until photoOrderData is set.
 */
package com.solbenex.dimension.activity.dimension_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.bean.bean_zjx.MyAttntionBean;
import com.solbenex.dimension.bean.bean_zjx.MyLike;
import com.solbenex.dimension.bean.bean_zjx.UserBean;
import com.solbenex.dimension.bean.mybean.CommentListData;
import com.solbenex.dimension.bean.mybean.MyIMUser;
import com.solbenex.dimension.bean.mybean.PhotoOrderData;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.TimeUtils;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.widget.CircleImageView;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotographyOrderActivity extends FragmentActivity implements View.OnClickListener {
    private Context context;
    /**
     * Identity id from the intent extra "id"; it is the query id for both the details and comment
     * requests and is passed on to the order screen.
     */
    private String statusId;
    private String status;
    @BindView(R.id.textName)
    TextView tvName;
    @BindView(R.id.textLocation)
    TextView tvLocation;
    @BindView(R.id.tvLocation)
    TextView tvLocation2;
    @BindView(R.id.textStature)
    TextView tvStature;
    @BindView(R.id.textWeight)
    TextView tvWeight;
    @BindView(R.id.textRole)
    TextView tvRole;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.tvTao)
    TextView tvTao;
    @BindView(R.id.tvCi)
    TextView tvCi;
    @BindView(R.id.ivLogo)
    CircleImageView ivLogo;
    @BindView(R.id.ivSex)
    ImageView ivSex;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvLike)
    TextView tvLike;
    @BindView(R.id.tvNotLike)
    TextView tvNotLike;
    @BindView(R.id.llPhoto)
    LinearLayout llPhoto;
    @BindView(R.id.ivPersonLogo)
    CircleImageView ivPersonLogo;
    @BindView(R.id.tvPersonName)
    TextView tvPersonName;
    @BindView(R.id.ivPersonSex)
    ImageView ivPersonSex;
    @BindView(R.id.textProfile)
    TextView tvProfile;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.layoutInfo)
    RelativeLayout layoutInfo;

    /**
     * Shortcut to photoOrderData.data.userinfo, set in initHeadView and later read by the share
     * and order click branches.
     */
    private PhotoOrderData.DataBean.UserinfoBean userinfo;
    /**
     * Parsed details response; null until a code-200 response arrives, and onClick returns early
     * while it is null.
     */
    private PhotoOrderData photoOrderData;
    private PhotoOrderAdapter photoOrderAdapter;
    private ListView lvPhotoOrder;
    /**
     * Comment rows backing PhotoOrderAdapter; assigned just before that adapter is attached, so
     * getCount never runs before it is set.
     */
    private List<CommentListData.DataBean> data;
    private String userId;
    /**
     * Follow button found in the header as R.id.btnEdit; its text is set by both the profile
     * lookup and the follow toggle response.
     */
    private Button btnFocus;
    private ImageView ivShare;
    private ImageView ivLike;
    private LinearLayout llLike;
    private UserBean userBean;
    /**
     * While true, the profile response may set the follow button text; a follow toggle sets it to
     * false so a late profile response cannot overwrite the fresher toggle result.
     */
    boolean showProfileConcern = true;
    /**
     * Text from the intent extra "content", used only as the description passed to the share
     * dialog.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById below, and the list must exist before either
        // request can add a header or an adapter to it.
        setContentView(R.layout.activity_photography_order);
        SystemBar.initSystemBar(this);
        statusId = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        content = getIntent().getStringExtra("content");
        Log.e("身份id", statusId);
        context = this;
        lvPhotoOrder = (ListView) findViewById(R.id.lvPhotoOrder);
        LinearLayout llChat = (LinearLayout) findViewById(R.id.llChat);
        llLike = (LinearLayout) findViewById(R.id.llLike);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        Button btnImmediately = (Button) findViewById(R.id.btnImmediately);
        btnImmediately.setOnClickListener(this);
        llChat.setOnClickListener(this);
        llLike.setOnClickListener(this);
        // The two requests run in parallel and finish in any order: the details response adds the
        // header view, and the comment response sets the adapter.
        getDataFromServer();
        getCommentDataFromServer();




    }

    /**
     * 获取身份详情数据
     */
    private void getDataFromServer() {
        OkHttpUtils.get().url("https://api.backend.example/status/statuspageinformation").addParams("id", statusId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // A response can arrive after the user has left the page; touching views
                        // of a destroyed activity is skipped by returning here.
                        if (isDestroyed()) return;
                        Log.e("次元身份详情数据-----" + statusId + "------", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only code 200 is parsed; any other code, or malformed JSON swallowed
                            // by the catch, leaves the page without a header and keeps clicks
                            // inactive.
                            if (code == 200) {
                                parseJson(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * 解析上面网络请求过来的json数据
     *
     * @param response
     */
    private void parseJson(String response) {
        Gson gson = new Gson();
        // Gson maps the whole envelope, so photoOrderData.data holds the identity and
        // photoOrderData.data.userinfo holds the owner profile.
        photoOrderData = gson.fromJson(response, PhotoOrderData.class);
        userId = photoOrderData.data.userId;
        // The header must be built first, because getPersonInfo writes into btnFocus, which only
        // initHeadView assigns.
        initHeadView();
        getPersonInfo(userId);
        // The owner's uuid is the key for the chat user; the same value is sent as "userId" to
        // ChatActivity in onClick.
        getUserInfo(photoOrderData.data.userinfo.uuid);
    }
    /**
     * 获取用户信息
     */
    public void getUserInfo(final String uid) {
        // Fetches nickname and icon for the given uuid and stores them as a MyIMUser so chat
        // screens can show the peer's name and avatar; errors are ignored and nothing on screen
        // changes.
        OkHttpUtils.get().url("https://api.backend.example/user/uuidinfo")
                .addParams("uuid", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("环信信息",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code=jsonObject.getInt("code");
                            // Only a code-200 response with a data object is stored; a missing
                            // nickname or icon key throws, and the catch just prints the stack
                            // trace without saving.
                            if(code==200){
                                JSONObject data = jsonObject.getJSONObject("data");
                                MyIMUser imUser = new MyIMUser();
                                imUser.setNickname(data.getString("nickname"));
                                imUser.setIcon(data.getString("icon"));
                                imUser.setImId(uid);
                                MyApplication.liteOrm.save(imUser);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    //获取用户数据

    public void getPersonInfo(final String pid) {
        // Loads the owner's profile by numeric user id to learn whether the current user already
        // follows them.
        OkHttpUtils
                .get()
                .url("https://api.backend.example/user/getinformation")
                .addParams("id", pid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("用户数据-----------", "++++" + pid + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                userBean = gson.fromJson(response, UserBean.class);
                                String isconcern = userBean.getData().getConcern();
                                Log.e("是否关注", String.valueOf(isconcern));
                                // Skipped after a follow toggle in this activity, since the toggle
                                // response already shows the current state.
                                if (showProfileConcern){
                                    if (isconcern!=null){
                                        // A concern value of "0" means not followed; any other
                                        // non-null value shows the followed label, and null leaves
                                        // the button text unchanged.
                                        if (isconcern.equals("0")) {
                                            btnFocus.setText("+关注");
                                        } else {
                                            btnFocus.setText("已关注");
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    private void initHeadView() {
        // The header is inflated separately and added to the ListView, so it scrolls together with
        // the comment rows.
        View headView = UIUtils.inflateView(R.layout.item_listphoto_head);
        ButterKnife.bind(this, headView);
        headView.findViewById(R.id.iconBack).setOnClickListener(this);
        ivShare = (ImageView) headView.findViewById(R.id.ivShare);
        btnFocus = (Button) headView.findViewById(R.id.btnEdit);

        userinfo = photoOrderData.data.userinfo;

        // The same icon URL is used three times: blurred as the header background and plain for
        // the two round avatars, with a default avatar on load failure.
        loadGaosi(userinfo.icon);
        Glide.with(getApplicationContext()).load(userinfo.icon).error(R.drawable.icon_avatar)
                .into(ivLogo);
        Glide.with(getApplicationContext()).load(userinfo.icon).error(R.drawable.icon_avatar)
                .into(ivPersonLogo);
        tvName.setText(userinfo.nickname);
        tvPersonName.setText(userinfo.nickname);
        // Only one exact sex value selects the male icon; any other non-null value selects the
        // female icon, and null keeps whatever the layout shows.
        if (userinfo.sex != null) {
            if (userinfo.sex.equals("男")) {
                ivSex.setImageResource(R.drawable.icon_sex_man);
                ivPersonSex.setImageResource(R.drawable.icon_sex_man);
            } else {
                ivSex.setImageResource(R.drawable.icon_sex_woman);
                ivPersonSex.setImageResource(R.drawable.icon_sex_woman);
            }
        }
        tvRole.setText(userinfo.status);
        tvLocation.setText(userinfo.site);
        tvStature.setText(userinfo.height);
        tvWeight.setText(userinfo.weight);
        tvProfile.setText(userinfo.intro);
        // The identity status code picks the header label; codes "1" to "8" each set a fixed label
        // text, and any other code leaves tvStatus unchanged.
        switch (photoOrderData.data.status) {
            case "1":
               tvStatus.setText("cos");
                break;
            case "2":
                tvStatus.setText("化妆师");
                break;
            case "3":
                tvStatus.setText("道具师");
                break;
            case "4":
                tvStatus.setText("二手买卖");
                break;
            case "5":
                tvStatus.setText("摄影师");
                break;
            case "6":
                tvStatus.setText("后期师");
                break;
            case "7":
                tvStatus.setText("工作室");
                break;
            case "8":
                tvStatus.setText("裁缝师");
                break;
            default:
                break;

        }
        tvContent.setText(photoOrderData.data.content);
        // Price is shown as the raw money value followed by a per-day suffix, for example money
        // 300 becomes "300元/天".
        tvPrice.setText(photoOrderData.data.money + "元/天");
        tvLocation2.setText(photoOrderData.data.province+photoOrderData.data.city);
        // start_dt and end_dt are timestamp strings converted by TimeUtils; the start text gets a
        // trailing " -" so both fields read as one range.
        String startTime = TimeUtils.getStrTime(photoOrderData.data.start_dt);
        tvStartTime.setText(startTime + " -");
        String endTime = TimeUtils.getStrTime(photoOrderData.data.end_dt);
        tvEndTime.setText(endTime);
        // Numeric fields are concatenated with "" so setText gets a CharSequence; passing a bare
        // int would be taken as a string resource id.
        tvYear.setText(photoOrderData.data.userinfo.day_number + "");
        tvTao.setText(photoOrderData.data.productcount);
        tvCi.setText(photoOrderData.data.order + "");
        tvLike.setText(photoOrderData.data.good_reputation + "");
        tvNotLike.setText(photoOrderData.data.bad_reputation + "");
        // Photos go into llPhoto before the header is added, so the header already holds all
        // images when the list first lays it out.
        addImageView();
        lvPhotoOrder.addHeaderView(headView);
        int praise = photoOrderData.data.praise;
        // praise equal to 1 shows the liked icon; any other value shows the unliked icon. The like
        // response uses the same rule.
        if (praise==1){
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.zan));
        }else {
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
        }
        ivShare.setOnClickListener(this);
        btnFocus.setOnClickListener(this);
    }

    /**
     * Adds one full-width ImageView per image in the order the server returned them; with an empty
     * image list the photo area stays empty.
     */
    private void addImageView() {
        for (int i = 0; i < photoOrderData.data.images.size(); i++) {
            ImageView iv = new ImageView(UIUtils.getContext());
            Glide.with(UIUtils.getContext()).load(photoOrderData.data.images.get(i).source).into(iv);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // FIT_XY with wrap-content height stretches each image to the row width; the height
            // comes from the loaded drawable.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(layoutParams);
            llPhoto.addView(iv);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch, including back and chat, needs the parsed details, so all taps are ignored
        // until the details request has succeeded.
        if (photoOrderData == null) return;
        switch (v.getId()) {

            case R.id.iconBack:
                finish();
                break;
            case R.id.ivShare:
                // The dialog comes from a shared getInstance, so isAdded guards against showing
                // the same instance twice on a quick double tap.
                ShareHomeDialog shareHomeDialog = ShareHomeDialog.getInstance();
                if (!shareHomeDialog.isAdded()) {
                    String personWebUrl = GlobalContacts.getPersonWebUrl(userId);
                    Log.e("个人主页'", personWebUrl);
                    shareHomeDialog.initMedia(userinfo.nickname, personWebUrl, content, userinfo.icon);
                    shareHomeDialog.show(getFragmentManager(), ShareHomeDialog.TAG);

                }
                break;
            case R.id.btnEdit:
                // The follow request toggles the relation on the server; the response's data.state
                // then decides the label, with 1 meaning followed.
                OkHttpUtils
                        .post()
                        .url("https://api.backend.example/user/concern")
                        .addParams("ConcernForm[target]", userId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("print用户关注", "" + userId + "++++" + response);
                                // Cleared before parsing so a profile response that is still
                                // pending cannot overwrite the result of this toggle.
                                showProfileConcern=false;
                                Gson gson = new Gson();
                                MyAttntionBean myAttntionBean = gson.fromJson(response, MyAttntionBean.class);
                                int state = myAttntionBean.getData().getState();
                                if (state == 1) {
                                    btnFocus.setText("已关注");
                                } else {
                                    btnFocus.setText("+关注");
                                }
                            }
                        });
                break;
            case R.id.llChat:
                Intent intent = new Intent(this,ChatActivity.class);
                // The chat screen is keyed by the owner's uuid, the same id getUserInfo saved the
                // MyIMUser under.
                intent.putExtra("userId",photoOrderData.data.userinfo.uuid);
                startActivity(intent);
                break;
            case R.id.llLike:
                // Likes target status_id from the details response, not the intent id held in
                // statusId.
                String status_id = photoOrderData.data.status_id;
                OkHttpUtils.post()
                        .url("https://api.backend.example/status/praise")
                        .addParams("StatusForm[id]",status_id)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("print身份点赞是否成功",response);
                                Gson gson = new Gson();
                                MyLike myLike = gson.fromJson(response, MyLike.class);
                                int state = myLike.getData().getState();
                                // The server returns the new like state after toggling; 1 shows
                                // the liked icon, anything else the unliked one.
                                if (state==1){
                                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.zan));
                                }else {
                                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
                                }
                            }
                        });
                break;
            case R.id.btnImmediately:
                Intent intentOrder = new Intent(this,ImmediatelyOrderActivity.class);
                intentOrder.putExtra("id",statusId);
                intentOrder.putExtra("icon",userinfo.icon);
                intentOrder.putExtra("money",photoOrderData.data.money);
                intentOrder.putExtra("content",photoOrderData.data.content);
                // The address is sent as city, then county, then province, while the header shows
                // province followed by city.
                intentOrder.putExtra("address",photoOrderData.data.city+photoOrderData.data.county+photoOrderData.data.province);
                // start_dt and end_dt must be numeric strings here, since Long.parseLong throws on
                // anything else, for example "1500000000" is parsed while an empty string is not.
                intentOrder.putExtra("start", Utils.getDateToString(Long.parseLong(photoOrderData.data.start_dt)));
                intentOrder.putExtra("end",Utils.getDateToString(Long.parseLong(photoOrderData.data.end_dt)));
                startActivity(intentOrder);
                break;
            default:

                break;
        }
    }

    /**
     * 评论
     */
    private void getCommentDataFromServer() {
        // Requests one page of at most 20 comments for the same identity id; no later page is
        // requested by this activity.
        OkHttpUtils.get().url("https://api.backend.example/status/commentlist").addParams("pagesize", "20").addParams("id",statusId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if(code==200){
                                parseCommentListJson(response);
                            }else {
                                // Any non-200 code shows a single empty comment row through
                                // NoCommentAdapter, so the list and its header still render.
                                lvPhotoOrder.setAdapter(new NoCommentAdapter());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 解析评论列表json数据
     *
     * @param response
     */
    private void parseCommentListJson(String response) {
        Gson gson = new Gson();
        CommentListData commentListData = gson.fromJson(response, CommentListData.class);
        data = commentListData.data;
        // A new adapter is created per response and replaces any earlier one; rows read the data
        // field directly, not a copy.
        photoOrderAdapter = new PhotoOrderAdapter();
        lvPhotoOrder.setAdapter(photoOrderAdapter);
    }

    /**
     * 配合ScrollView 把Listview高度算出
     *
     * @param listView 需要算高度的list
     */
    public void fixListViewHeight(ListView listView) {
        // Computes a height at which a ListView shows every row without scrolling, for lists
        // placed inside a ScrollView.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listViewItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height regardless of the parent's size.
            listViewItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example three rows of 100 px with a 2 px
        // divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * View holder for one comment row, kept in the row's tag so recycled rows skip the
     * findViewById lookups.
     */
    static class PhotoOrderHolder {
        CircleImageView ivLogo;
        TextView tvName;
        TextView tvLike;
        TextView tvComment;
        TextView tvFloor;
        TextView tvTime;
    }

    private class PhotoOrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is built only for new rows; recycled rows reuse it from the tag, and
            // every field is then overwritten for the new position.
            PhotoOrderHolder holder = null;
            if (convertView == null) {
                convertView = UIUtils.inflateView(R.layout.layout_comment_item_wb);
                holder = new PhotoOrderHolder();
                holder.ivLogo = (CircleImageView) convertView.findViewById(R.id.iv_logo);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvLike = (TextView) convertView.findViewById(R.id.tv_count);
                holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.tvFloor = (TextView) convertView.findViewById(R.id.tv_floor);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

                convertView.setTag(holder);
            } else {
                holder = (PhotoOrderHolder) convertView.getTag();
            }
            Glide.with(PhotographyOrderActivity.this).load(data.get(position).icon).error(R.drawable.default_avatar).into(holder.ivLogo);
            holder.tvName.setText(data.get(position).nickname);
            // praise_number is passed to setText as text; the avatar falls back to the default
            // image when its load fails.
            holder.tvLike.setText(data.get(position).praise_number);
            holder.tvComment.setText(data.get(position).content);
            // The floor label is 1-based, so position 0 shows "1楼" and position 19, the last of a
            // full page, shows "20楼".
            holder.tvFloor.setText(position + 1 + "楼");
            // create_time must be a numeric timestamp string; Long.parseLong throws on any other
            // value.
            holder.tvTime.setText(Utils.getDateAllToString(Long.parseLong(data.get(position).create_time)));
            return convertView;
        }
    }

    /**
     * Placeholder adapter with exactly one row, inflated from the same comment layout with no data
     * bound.
     */
    private class NoCommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = UIUtils.inflateView(R.layout.layout_comment_item_wb);

            }
            return convertView;
        }
    }
    /**
     * Loads the owner icon blurred as the header background, showing bg_main while loading and on
     * failure.
     */
    private void loadGaosi(String url) {
        Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_main)
                .error(R.drawable.bg_main)
                .crossFade(1000)
                .bitmapTransform(new BlurTransformation(context, 3, 4))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // A custom target is used because the image becomes a layout background
                        // instead of going into an ImageView.
                        layoutInfo.setBackground(resource);
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // Resets the follow flag to its initial value as the activity is torn down.
        showProfileConcern = true;
        super.onDestroy();
    }
}
