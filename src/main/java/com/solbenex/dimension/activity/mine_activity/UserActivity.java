/*
 * Shows one user's profile page. It reads the target user id from the launching intent, fetches
 * that user's profile over HTTP to fill the header (avatar, blurred background, name, body stats,
 * follow state), and hosts three fragment pages under a tab indicator. The edit button appears
 * only when the target id equals the logged-in id stored in preferences; otherwise the follow
 * button shows, and its POST result sets that button's label. Page changes update public static
 * flags and the static current-fragment reference, which getCurrentView exposes to other classes.
 * The parsed profile bean is kept once loaded and reused by the share action.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.bean_zjx.MyAttntionBean;
import com.solbenex.dimension.bean.bean_zjx.UserBean;
import com.solbenex.dimension.fragment.mine_Fragment.AboutMeFragment;
import com.solbenex.dimension.fragment.mine_Fragment.CosHistoryFragment;
import com.solbenex.dimension.fragment.mine_Fragment.DanceHistoryFragment;
import com.solbenex.dimension.fragment.mine_Fragment.IDHistoryFragment;
import com.solbenex.dimension.fragment.mine_Fragment.LikeFragment;
import com.solbenex.dimension.fragment.mine_Fragment.MusicHistoryFragment;
import com.solbenex.dimension.fragment.mine_Fragment.PaintHistoryFragment;
import com.solbenex.dimension.fragment.mine_Fragment.WorkFragment;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.ImageUtils;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.solbenex.dimension.widget.WrapContentViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends AppCompatActivity {

    @BindView(R.id.iconBack)
    ImageView iconBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.ivSex)
    ImageView ivSex;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.layoutInfo)
    RelativeLayout layoutInfo;
    @BindView(R.id.tvStature)
    TextView tvStature;
    @BindView(R.id.tvRole)
    TextView tvRole;
    @BindView(R.id.tvWeight)
    TextView tvWeight;

    @BindView(R.id.tvProfile)
    TextView tvProfile;

    private MagicIndicator mMagicIndicator;
    private WrapContentViewPager mViewPager;

    /**
     * Logged-in user's id from SharedPreferences, or "" when none is stored; compared with userId
     * to choose between the edit and follow buttons.
     */
    private String mId;
    private static final String TAG = UserActivity.class.getSimpleName();

    /**
     * Tab titles, index-aligned with the fragment list built in onCreate, so title 0 belongs to
     * AboutMeFragment and title 2 to LikeFragment.
     */
    private static final String[] OPTIONS = {"我的", "作品", "点赞"};
    /**
     * Fixed-size list backed by OPTIONS; the navigator reads its size as the tab count.
     */
    private List<String> mDataList = Arrays.asList(OPTIONS);

    /**
     * Static, so one value is shared by every UserActivity instance and is reachable without an
     * instance; written by setCurrentFragment and read by getCurrentView.
     */
    public static Fragment mCurrentFragment;
    @BindView(R.id.btnEdit)
    Button btnEdit;
    @BindView(R.id.btnLike)
    Button btnLike;

    /**
     * Starts false; onPageSelected sets it true for pages 0 and 1 and false for page 2.
     */
    public static boolean bUserTouchPager = false;
    /**
     * Only ever set to true in this class, inside getCurrentView.
     */
    public static boolean bSubFragment = false;

    private ScrollView scrollView;

    /**
     * Profile owner's id; passed to all three fragments and used by the profile request, the
     * follow request and the share URL.
     */
    private String userId;

    private Context context;
    private Gson gson;
    /**
     * Null until the first profile response with code 200; the share action checks it before
     * reading profile data.
     */
    private UserBean userBean;
    boolean showProfileConcern = true;


    /**
     * ButterKnife.bind must run before the button visibility checks, and mViewPager must be
     * assigned and given its adapter before initMagicIndicator binds the indicator to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        SystemBar.initSystemBar(this);
        ButterKnife.bind(this);
        // The intent must carry an "id" string extra, because the next comparison calls equals on
        // it.
        userId = getIntent().getStringExtra("id");

        mId = SpUtils.getString(UIUtils.getContext(),"userid","");

        // With an empty stored id (no login), any real userId differs, so the follow button is
        // shown.
        if (userId.equals(mId)){
            btnEdit.setVisibility(View.VISIBLE);
        }else {
            btnLike.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }

        context = this;
        gson = new Gson();
        getNetData();
        mViewPager = (WrapContentViewPager) findViewById(R.id.viewPager);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // List order must match OPTIONS; position 2 (LikeFragment) is the page that the listener
        // and setPrimaryItem treat differently.
        final ArrayList<Fragment> listFragment = new ArrayList<>();
        AboutMeFragment aboutMeFragment = AboutMeFragment.newInstance(userId);
        WorkFragment workFragment = WorkFragment.newInstance(userId);
        LikeFragment likeFragment = LikeFragment.newInstance(userId);
        listFragment.add(aboutMeFragment);
        listFragment.add(workFragment);
        listFragment.add(likeFragment);

        OptionsPagerAdapter adapter = new OptionsPagerAdapter(getSupportFragmentManager(), listFragment);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        initMagicIndicator();
        scrollView.smoothScrollTo(0, 20);

    }


    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "当前为第几个pager: " + position);
            // Selecting the third page clears the flag; selecting either of the first two sets it.
            if (position == 2) {
                bUserTouchPager = false;
            } else {
                bUserTouchPager = true;
            }
            // The pager sizes itself to its content, so it is asked to re-measure whenever the
            // selected page changes, since pages can differ in height.
            mViewPager.reMeasureCurrentPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Loads the image at url, blurs it, and sets the result as the header layout's background
     * through a SimpleTarget instead of an ImageView. Because the memory cache is skipped, each
     * call decodes from the disk cache or the network.
     */
    private void loadGaosi(String url) {
        // 利用Glide高斯
        Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_order)
                .error(R.drawable.img_order)
                .crossFade(1000)
                .bitmapTransform(new BlurTransformation(context,
                                // 模糊值, 越大越模糊
                                1,
                                // 采样率, 值越大即采用图片越小 越模糊
                                4))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // 这里直接设置背景
                        layoutInfo.setBackground(resource);
                    }
                });
    }
    /**
     * Requests the profile for userId and fills the header from it. Non-200 codes show a toast,
     * transport errors show the generic error toast, and malformed JSON is only printed.
     */
    private void getNetData() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/user/getinformation")
                .addParams("id", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print用户信息", response);
                        // Glide refuses to start a load for a destroyed activity, so a response
                        // that arrives after the page closes is dropped before any Glide call.
                        if (isDestroyed()) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when "code" is missing; that lands in
                            // the catch below and nothing is shown.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                userBean = gson.fromJson(response, UserBean.class);

                                // The avatar falls back to icon_avatar when the icon URL fails to
                                // load.
                                Glide.with(context).load(userBean.getData().getIcon())
                                        .error(R.drawable.icon_avatar)
                                        .into(ivAvatar);
                                // Only an empty icon string selects the default background image;
                                // a null icon takes the first branch and is passed to loadGaosi as
                                // is.
                                if (!"".equals(userBean.getData().getIcon())){
                                    loadGaosi(userBean.getData().getIcon());
                                }else {
                                    loadGaosi("https://api.app.example/web/images/circle.png");
                                }
                                tvName.setText(userBean.getData().getNickname());
                                tvLocation.setText(userBean.getData().getSite());
                                tvProfile.setText(userBean.getData().getIntro());
                                tvStature.setText(userBean.getData().getHeight());
                                tvWeight.setText(userBean.getData().getWeight());
                                tvRole.setText(userBean.getData().getStatus());

                                // Any sex value other than "男", including null, gets the woman
                                // icon.
                                if ("男".equals(userBean.getData().getSex())) {
                                    Glide.with(context).load(R.drawable.icon_sex_man).into(ivSex);
                                } else {
                                    Glide.with(context).load(R.drawable.icon_sex_woman).into(ivSex);
                                }

                                String concern = userBean.getData().getConcern();
                                // showProfileConcern turns false after the first successful follow
                                // request. From then on, a later profile response leaves the button
                                // text set by that request alone.
                                if (showProfileConcern){
                                    // Only the exact string "0" shows the follow prompt; any other
                                    // value shows the already-followed label.
                                    if (concern.equals("0")) {
                                        btnLike.setText("+关注");
                                    } else {
                                        btnLike.setText("已关注");
                                    }
                                }


                            } else {
                                UIUtils.toast("获取数据失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns null until onCreate has assigned the view.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Serves a fixed list of fragments. FragmentPagerAdapter asks getItem only the first time a
     * position is needed and afterwards reuses the fragment held by the FragmentManager.
     */
    private class OptionsPagerAdapter extends FragmentPagerAdapter {


        private ArrayList<Fragment> mListFragments;

        public OptionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public OptionsPagerAdapter(FragmentManager fm, ArrayList<Fragment> listFragments) {
            super(fm);
            mListFragments = listFragments;
        }

        @Override
        public Fragment getItem(int position) {

            return mListFragments.get(position);

        }

        @Override
        public int getCount() {
            return mListFragments.size();
        }

        /**
         * Records the primary fragment for positions 0 and 1 only. On position 2 the previous
         * value stays, so getCurrentView keeps returning the view of whichever of the first two
         * pages was last primary.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Log.d(TAG, "位置: " + position);
            if (position != 2) {
                setCurrentFragment((Fragment) object);
            }
        }

    }

    /**
     * Builds the tab strip from mDataList and links it to the pager. Tab clicks move the pager,
     * and ViewPagerHelper.bind relays pager scrolling and selection back to the indicator.
     */
    private void initMagicIndicator() {
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        mMagicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                // Each title takes a third of the screen width; on a 1080 px wide screen every tab
                // is 360 px, which fits the three titles exactly.
                colorTransitionPagerTitleView.setWidth(ImageUtils.getScreenWidth(UserActivity.this) / 3);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#969090"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFA633"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each title moves the pager to its own
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#FF9328"));
                // In the default match-edge mode the line spans the title width minus 70 px on
                // each side, so a 360 px tab gets a 220 px line.
                linePagerIndicator.setXOffset(70f);
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Dispatches the four bound views by id: back closes the page, follow posts a follow request,
     * share opens the share dialog, and edit opens the profile editor.
     */
    @OnClick({R.id.btnLike, R.id.iconBack, R.id.ivShare,R.id.btnEdit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iconBack:
                finish();
                break;
            case R.id.btnLike:
                // Sends userId as the follow target. The button label is changed only from the
                // server's reply, never before it.
                OkHttpUtils
                        .post()
                        .url("https://api.app.example/user/concern")
                        .addParams("ConcernForm[target]", userId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("print用户关注", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        // Cleared before the label is set, so later profile
                                        // responses no longer overwrite the label this reply sets.
                                        showProfileConcern = false;
                                        Gson gson = new Gson();
                                        MyAttntionBean myAttntionBean = gson.fromJson(response, MyAttntionBean.class);
                                        // A state of 1 shows the followed label; any other state
                                        // shows the follow prompt.
                                        if (myAttntionBean.getData().getState() == 1){
                                            btnLike.setText("已关注");
                                        }else {
                                            btnLike.setText("+关注");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.ivShare:
                String personWebUrl = GlobalContacts.getPersonWebUrl(userId);
                // The dialog comes from getInstance, so isAdded guards against showing an instance
                // that is already on screen.
                ShareHomeDialog dialog = ShareHomeDialog.getInstance();
                // 用户信息尚未加载时不弹出分享
                if (!dialog.isAdded() && userBean != null) {
                    String head = userBean.getData().getIcon();
                    String description = userBean.getData().getIntro();
                    String title = userBean.getData().getNickname();
                    dialog.initMedia(title, personWebUrl, description, head);
                    dialog.show(getFragmentManager(), ShareHomeDialog.TAG);

                }
                break;
            case R.id.btnEdit:
                // Opens the editor without extras; it is reachable only when the visitor views
                // their own profile.
                startActivity(new Intent(this, EditDataActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the view of the last recorded fragment, or null when none is recorded or that
     * fragment has no view yet. Being static, it needs no activity instance.
     */
    public static View getCurrentView() {
        View currentView = null;

        Log.d(TAG, "current fragment: " + mCurrentFragment);
        if (mCurrentFragment != null) {
            // Matches five history fragment types; when one of them is current, the flag is raised
            // and nothing in this class lowers it again.
            if (mCurrentFragment instanceof CosHistoryFragment || mCurrentFragment instanceof PaintHistoryFragment || mCurrentFragment instanceof DanceHistoryFragment || mCurrentFragment instanceof MusicHistoryFragment || mCurrentFragment instanceof IDHistoryFragment) {
                bSubFragment = true;
            }
            currentView = mCurrentFragment.getView();
        }
        return currentView;
    }

    /**
     * Public and static, so code outside the pager adapter can also replace the fragment that
     * getCurrentView reports.
     */
    public static void setCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }
}
