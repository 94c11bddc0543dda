/*
 * Shows the signed-in user's profile card as a ListView. The list header holds the profile fields,
 * a blurred background and a photo-wall grid, and the rows list the user's own works. onCreate
 * builds the header, then starts three independent GET requests for profile, photo wall and works.
 * Their callbacks fill the shared fields and lists and notify the matching adapter. Tapping a work
 * row opens a video or web detail screen chosen by the work's classify value, while the header
 * buttons open editing, sharing, the full photo wall, or close the screen.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.adapter.PictureWellAdapter;
import com.solbenex.dimension.bean.PictureWellBean;
import com.solbenex.dimension.bean.bean_zjx.UserBean;
import com.solbenex.dimension.bean.bean_zjx.WorksBean;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
import com.solbenex.dimension.widget.ExpandGridView;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardActivity extends AppCompatActivity {
    private View headView;
    private ListView lvCard;
    private ImageView iconBack, ivShare, ivSex;
    private CircleImageView ivAvatar;
    private TextView tvName, tvLocation, tvProfile, tvStature, tvWeight, tvRole;
    private Button btnEdit;
    private MyCardAdapter adapter;
    /**
     * Read from SpUtils in getNetData, sent as the profile request's id, and used again when the
     * share button builds the card URL.
     */
    private String userid;//用户id
    /**
     * Stays null until a profile response with code 200 arrives, which is why the share click
     * checks it before reading any field.
     */
    private UserBean userBean;
    /**
     * Backs MyCardAdapter, so list position i maps to index i - 1 here because the header takes
     * position 0.
     */
    private List<WorksBean.DataBeanX.DataBean> worksBean = new ArrayList<>();
    /**
     * The same list object is handed to PictureWellAdapter, so appending to it and notifying that
     * adapter refreshes the grid; one response adds at most five entries.
     */
    private List<PictureWellBean.DataBean> pictures = new ArrayList<>();
    private ExpandGridView gv_picure_well;//照片墙GridView
    private PictureWellAdapter picureWellAdapter;
    private RelativeLayout layoutInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        SystemBar.initSystemBar(this);
        initHeadView();
        // Empties both lists before the requests start, so each callback appends to an empty list.
        worksBean.clear();
        pictures.clear();
        getNetData();
        getNetDataPic();
        getnetDataWork();
        // The works callback calls adapter.notifyDataSetChanged, so this relies on the response
        // arriving after the adapter is assigned here.
        adapter = new MyCardAdapter();
        lvCard.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //位置0是头部
                if (i < 1) {
                    return;
                }
                // The header has already been ruled out, so position 1 reads the first work, index
                // 0.
                WorksBean.DataBeanX.DataBean dataBean = worksBean.get(i - 1);
                if (dataBean != null) {
                    // Classify "3" or "4" opens the video screen, and "1" or "2" opens the web
                    // detail screen, both with the product id. Any other value does nothing.
                    if (dataBean.getClassify().equals("3") || dataBean.getClassify().equals("4")) {
                        Intent intent = new Intent(MyCardActivity.this, VideoActivity_WB.class);
                        intent.putExtra("id", dataBean.getProduct_id());
                        startActivity(intent);
                    } else if (dataBean.getClassify().equals("1") || dataBean.getClassify().equals("2")) {
                        Intent intent = new Intent(MyCardActivity.this, WebDetailActivity.class);
                        intent.putExtra("id", dataBean.getProduct_id());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    //获取自己作品列表
    private void getnetDataWork() {
        OkHttpUtils.get().url("https://api.app.example/product/ownlist").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("print取自己作品", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code 200 appends the works and refreshes the list; any other code
                    // leaves the list as it was.
                    if (object.getInt("code") == 200) {
                        Gson gson = new Gson();
                        WorksBean tmpBean = gson.fromJson(response, WorksBean.class);
                        worksBean.addAll(tmpBean.getData().getData());
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //获取照片墙
    private void getNetDataPic() {
        // Errors are ignored here, so a failed request just leaves the photo wall empty.
        OkHttpUtils.get().url("https://api.app.example/center/cardimagelist2").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("print照片墙", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        Gson gson = new Gson();
                        PictureWellBean myPicBean = gson.fromJson(response, PictureWellBean.class);
                        // Keeps at most the first five pictures. With 8 returned, subList(0, 5)
                        // adds indices 0 to 4; with 3 returned, all 3 are added.
                        if (myPicBean.getData().size() >= 5) {
                            pictures.addAll(myPicBean.getData().subList(0, 5));
                        } else {
                            pictures.addAll(myPicBean.getData());
                        }

                        picureWellAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化HeadVIew
     */
    private void initHeadView() {
        lvCard = ((ListView) findViewById(R.id.lvCard));
        // The header is inflated separately, so its child views are looked up in headView rather
        // than in the activity layout.
        headView = UIUtils.inflateView(R.layout.item_mycard_head);
        gv_picure_well = ((ExpandGridView) headView.findViewById(R.id.gv_picure_well));
        layoutInfo = ((RelativeLayout) headView.findViewById(R.id.layoutInfo));
        iconBack = ((ImageView) headView.findViewById(R.id.iconBack));
        ivShare = ((ImageView) headView.findViewById(R.id.ivShare));
        ivAvatar = ((CircleImageView) headView.findViewById(R.id.ivAvatar));
        tvName = ((TextView) headView.findViewById(R.id.tvName));
        tvRole = ((TextView) headView.findViewById(R.id.tvRole));
        tvLocation = ((TextView) headView.findViewById(R.id.tvLocation));
        tvStature = ((TextView) headView.findViewById(R.id.tvStature));
        tvWeight = ((TextView) headView.findViewById(R.id.tvWeight));
        tvProfile = ((TextView) headView.findViewById(R.id.tvProfile));
        ivSex = ((ImageView) headView.findViewById(R.id.ivSex));
        btnEdit = ((Button) headView.findViewById(R.id.btnEdit));
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyCardActivity.this, EditDataActivity.class));
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card URL is built when the button is clicked, from the userid stored by
                // getNetData.
                String ciYuanCradWebUrl = GlobalContacts.getCiYuanCradWebUrl(userid);
                ShareHomeDialog shareHomeDialog = ShareHomeDialog.getInstance();
                //用户信息未加载时不分享
                if (!shareHomeDialog.isAdded() && userBean != null) {
                    String icon = userBean.getData().getIcon();
                    String nickname = userBean.getData().getNickname();
                    String content = userBean.getData().getIntro();
                    shareHomeDialog.initMedia(nickname, ciYuanCradWebUrl, content, icon);
                    shareHomeDialog.show(getFragmentManager(), ShareHomeDialog.TAG);
                }
            }
        });

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //照片墙
        picureWellAdapter = new PictureWellAdapter(MyCardActivity.this, pictures);
        gv_picure_well.setAdapter(picureWellAdapter);
        picureWellAdapter.notifyDataSetChanged();
        // A transparent selector removes the grid's pressed highlight.
        gv_picure_well.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉点击选中背景
        gv_picure_well.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last position of the adapter's count opens
                // PictureWellActivity; taps on other cells do nothing.
                if (position == picureWellAdapter.getCount() - 1) {
                    Intent intent = new Intent(MyCardActivity.this, PictureWellActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The header is added here, before onCreate calls setAdapter, because older Android
        // versions require headers to be added before the adapter is set. It also shifts every
        // work row down by one position.
        lvCard.addHeaderView(headView);
    }


    /**
     * 获取用户信息
     */
    private void getNetData() {
        // Falls back to an empty string when no id is stored, and the request is then sent with
        // that empty id.
        userid = SpUtils.getString(this, "userid", "");
        Log.e("用户的ID----------", userid);
        OkHttpUtils.get().url("https://api.app.example/user/getinformation").addParams("id", userid).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print用户信息", response);
                        // Returns early if the activity is already destroyed, so no views are
                        // updated and no Glide load is started for a dead activity.
                        if (isDestroyed()) return;
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 200) {
                                Gson gson = new Gson();
                                userBean = gson.fromJson(response, UserBean.class);
                                // If the avatar URL fails to load, icon_avatar is shown instead.
                                Glide.with(MyCardActivity.this).load(userBean.getData().getIcon()).error(R.drawable.icon_avatar).into(ivAvatar);
                                // The same icon URL is loaded again, blurred, as the background of
                                // the info area.
                                loadGaosi(userBean.getData().getIcon());
                                tvName.setText(userBean.getData().getNickname());
                                tvLocation.setText(userBean.getData().getSite());
                                tvProfile.setText(userBean.getData().getIntro());
                                tvStature.setText(userBean.getData().getHeight());
                                tvWeight.setText(userBean.getData().getWeight());
                                tvRole.setText(userBean.getData().getStatus());
                                // Only the exact value "男" shows the male icon. Every other value,
                                // including an empty or missing one, shows the female icon.
                                if ("男".equals(userBean.getData().getSex())) {
                                    Glide.with(MyCardActivity.this).load(R.drawable.icon_sex_man).into(ivSex);
                                } else {
                                    Glide.with(MyCardActivity.this).load(R.drawable.icon_sex_woman).into(ivSex);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the image with Glide, skipping the memory cache but caching on disk, and blurs it with
     * BlurTransformation (radius 3, sampling 4). bg_main is shown while loading and on error. A
     * SimpleTarget is used because the result becomes the layout's background rather than an
     * ImageView's content.
     */
    private void loadGaosi(String userBgImg) {
        Glide.with(this).load(userBgImg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_main).error(R.drawable.bg_main).crossFade(1000)
                .bitmapTransform(new BlurTransformation(this, 3, 4))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        layoutInfo.setBackground(resource);
                    }
                });
    }

    /**
     * Holds the row's child views, so a recycled row skips findViewById.
     */
    static class MyCradHolder {
        TextView tvWorksName, tvLike, tvMessage;
        ImageView ivWorks;
    }

    private class MyCardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return worksBean.size();
        }

        @Override
        public Object getItem(int i) {
            return worksBean.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position itself serves as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyCradHolder myCradHolder;
            // A new row is inflated only when the ListView passes no recycled view; otherwise the
            // holder stored in the view's tag is reused.
            if (view == null) {
                view = UIUtils.inflateView(R.layout.item_list_myworks);
                myCradHolder = new MyCradHolder();
                myCradHolder.tvWorksName = ((TextView) view.findViewById(R.id.tvWorksName));
                myCradHolder.ivWorks = ((ImageView) view.findViewById(R.id.ivWorks));
                myCradHolder.tvLike = ((TextView) view.findViewById(R.id.tvLike));
                myCradHolder.tvMessage = ((TextView) view.findViewById(R.id.tvMessage));
                view.setTag(myCradHolder);
            } else {
                myCradHolder = (MyCradHolder) view.getTag();
            }
            myCradHolder.tvWorksName.setText(worksBean.get(i).getTitle());
            // Cancels any Glide load still pending on a recycled row, so an earlier work's
            // thumbnail cannot land in this row. The placeholder is set before the new load
            // starts.
            Glide.clear(myCradHolder.ivWorks);
            myCradHolder.ivWorks.setImageResource(R.drawable.icon_game_fruit_ninja);
            // The thumbnail comes from the first entry in the work's image list; a work without
            // images keeps the placeholder.
            if (worksBean.get(i).getImages() != null && !worksBean.get(i).getImages().isEmpty())
                Glide.with(MyCardActivity.this).load(worksBean.get(i).getImages().get(0).getThumb()).into(myCradHolder.ivWorks);
            // The like and comment counts are shown as the values the works response holds for
            // them.
            myCradHolder.tvLike.setText(worksBean.get(i).getPraise_number());
            myCradHolder.tvMessage.setText(worksBean.get(i).getComment_number());

            return view;
        }
    }
}
