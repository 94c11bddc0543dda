/*
 * Shows another user's profile page. It reads the user id from the launching intent and fetches
 * that user's information from the server once. From the reply it fills the header views, the
 * blurred header background and the follow button. Below the header, a pager holds three fragments
 * built with the same id, linked to a tab bar whose titles come from mDataList in the same order.
 * A click on the follow button posts a follow request and sets the button text from the returned
 * state; after that, the profile reply no longer touches the button. Static fields keep the
 * fragment last made primary by the pager, so the static getCurrentView can hand its view to other
 * code.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.Context;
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
import com.solbenex.dimension.fragment.Search_fragment.PersonAboutMeFragment;
import com.solbenex.dimension.fragment.Search_fragment.PersonLikeFragment;
import com.solbenex.dimension.fragment.Search_fragment.PersonWorkFragment;
import com.solbenex.dimension.fragment.mine_Fragment.CosHistoryFragment;
import com.solbenex.dimension.fragment.mine_Fragment.DanceHistoryFragment;
import com.solbenex.dimension.fragment.mine_Fragment.IDHistoryFragment;
import com.solbenex.dimension.fragment.mine_Fragment.MusicHistoryFragment;
import com.solbenex.dimension.fragment.mine_Fragment.PaintHistoryFragment;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.ImageUtils;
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

public class PersonActivity extends AppCompatActivity {

    @BindView(R.id.iconBack)
    ImageView iconBack;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStature)
    TextView tvStature;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.tvRole)
    TextView tvRole;
    @BindView(R.id.btnEdit)
    Button btnEdit;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.ivSex)
    ImageView ivSex;

    /**
     * Only used as the log tag for the pager and fragment logs below.
     */
    private static final String TAG = UserActivity.class.getSimpleName();
    /**
     * Tab titles in page order: index 0 is the about-me fragment, 1 the work fragment and 2 the
     * like fragment.
     */
    private static final String[] OPTIONS = {"身份","作品","点赞"};
    private List<String> mDataList = Arrays.asList(OPTIONS);

    private WrapContentViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    /**
     * Static, so it is shared by every instance and outlives the activity. The adapter's
     * setPrimaryItem sets it for pages 0 and 1 only.
     */
    public static Fragment mCurrentFragment;
    private ScrollView scrollView;
    /**
     * Starts false. onPageSelected sets it false on page index 2 and true on the other pages.
     */
    public static boolean bUserTouchPager = false;
    /**
     * Only ever set to true, inside getCurrentView, and only when the current fragment is one of
     * the five history fragment types.
     */
    public static boolean bSubFragment = false;
    @BindView(R.id.tvProfile)
    TextView tvProfile;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.layoutInfo)
    RelativeLayout layoutInfo;
    private Context context;
    private Gson gson;
    /**
     * Null until the first reply with code 200. The share click checks it before opening the
     * dialog.
     */
    private UserBean userBean;
    /**
     * Taken from the "id" intent extra. It is the query parameter for the profile request, the
     * follow target, the argument to each pager fragment and the key for the share link.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        SystemBar.initSystemBar(this);
        // ButterKnife.bind must run after setContentView so that the annotated views exist to be
        // bound.
        ButterKnife.bind(this);

        userId = getIntent().getStringExtra("id");
        Log.e("传递的用户ID ", userId);
        context = this;
        gson = new Gson();
        // The request is asynchronous, so the pager below is set up before the reply arrives. The
        // reply only touches header views that were bound above.
        getNetData();//获取网络数据

        mViewPager = (WrapContentViewPager) findViewById(R.id.viewPager);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        ArrayList<Fragment> listFragment = new ArrayList<>();

        PersonAboutMeFragment personAboutMeFragment = PersonAboutMeFragment.newInstance(userId);
        PersonWorkFragment personWorkFragment = PersonWorkFragment.newInstance(userId);
        PersonLikeFragment personLikeFragment = PersonLikeFragment.newInstance(userId);

        listFragment.add(personAboutMeFragment);
        listFragment.add(personWorkFragment);
        listFragment.add(personLikeFragment);

        // The fragment order here must match the mDataList order, because the tab title at index i
        // selects page i.
        mViewPager.setAdapter(new OptionsPagerAdapter(getSupportFragmentManager(), listFragment));
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        initMagicIndicator();

        scrollView.smoothScrollTo(0, 20);
    }

    /*
   *通过Glide加载网络图片至背景
   */
    private void loadGaosi(String urlAddress) {
        // The image goes into a SimpleTarget instead of an ImageView, so the result can become the
        // background of layoutInfo. The memory cache is skipped while the disk cache is still
        // used. BlurTransformation is built with radius 2 and sampling 4.
        Glide.with(context)

                .load(urlAddress)

                .skipMemoryCache(true)

                .diskCacheStrategy(DiskCacheStrategy.ALL)//让Glide既缓存全尺寸图片，又缓存其他尺寸图片

                .placeholder(R.drawable.bg_main)             //设置占位图

                .error(R.drawable.bg_main)

                .crossFade(1000)

                .bitmapTransform(new BlurTransformation(context, 2, 4))             //设置高斯模糊
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        layoutInfo.setBackground(resource);
                    }
                });

    }

    /*
* 发送网络请求获取信息
*/
    private void getNetData() {
        // A GET request with the user id. The reply JSON must carry code 200 before it is parsed
        // into UserBean.
        OkHttpUtils
                .get()
                .url("https://api.sample.example/user/getinformation")
                .addParams("id", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast shows. The header keeps its layout
                        // defaults and userBean stays null, so sharing does nothing.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("他人用户信息", response);
                        // The reply can arrive after the activity is finished. Returning here
                        // stops the callback from loading images or setting text on a destroyed
                        // activity.
                        if (isDestroyed()) return;
                        try {
                            // A reply that is not JSON, or has no integer "code", throws
                            // JSONException. The catch below only prints it.
                            if (new JSONObject(response).getInt("code") == 200) {
                                userBean = gson.fromJson(response, UserBean.class);
                                //在这里更新头像、背景图、姓名、地址等组件
                                Glide.with(context)
                                        .load(userBean.getData().getIcon())
                                        .error(R.drawable.icon_avatar)
                                        .into(ivAvatar);

                                // An empty icon string switches the blurred background to a fixed
                                // server image. The avatar request above still uses the icon
                                // value, with icon_avatar as its error image.
                                if (!"".equals(userBean.getData().getIcon())) {
                                    loadGaosi(userBean.getData().getIcon());
                                } else {
                                    loadGaosi("https://api.sample.example/web/images/circle.png");
                                }
                                //加载信息

                                tvName.setText(userBean.getData().getNickname());
                                tvLocation.setText(userBean.getData().getSite());
                                tvProfile.setText(userBean.getData().getIntro());
                                tvStature.setText(userBean.getData().getHeight());
                                tvWeight.setText(userBean.getData().getWeight());
                                tvRole.setText(userBean.getData().getStatus());
                                // Any sex value other than this exact string, including null,
                                // shows the woman icon.
                                if ("男".equals(userBean.getData().getSex())) {
                                    Glide.with(context).load(R.drawable.icon_sex_man).into(ivSex);
                                } else {
                                    Glide.with(context).load(R.drawable.icon_sex_woman).into(ivSex);
                                }

                                String concern = userBean.getData().getConcern();
                                // A concern of "0" shows the follow prompt, and any other value
                                // shows the followed text. The flag stops a profile reply that
                                // arrives after a successful follow click from overwriting the
                                // button.
                                if (showProfileConcern) {
                                    if (concern.equals("0")) {
                                        btnEdit.setText("+关注");
                                    } else {
                                        btnEdit.setText("已关注");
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
     * Gives other code the outer scroll view that wraps the header and the pager.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Builds the tab bar. Each entry in mDataList gets one colour-fading title view, and an orange
     * line marks the selected tab. ViewPagerHelper.bind then keeps the tabs and the pager's page
     * in step in both directions.
     */
    private void initMagicIndicator() {
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        mMagicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mDataList is set when the activity is constructed, so this returns 3 here.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);


                simplePagerTitleView.setText(mDataList.get(index));
                // Three titles, each a third of the screen wide, fill the row. On a 1080-pixel
                // screen each title is 360 pixels wide.
                simplePagerTitleView.setWidth(ImageUtils.getScreenWidth(PersonActivity.this) / 3);


                simplePagerTitleView.setNormalColor(Color.parseColor("#969090"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFA633"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each title switches the pager to its own
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);

                indicator.setColors(Color.parseColor("#FF9328"));
                // With the indicator's default mode, the line is inset 70 pixels from each edge of
                // its title. A 360-pixel title therefore gets a 220-pixel line.
                indicator.setXOffset(70);

                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * 切换页面时，viewpage重新评估高度
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "当前为第几个pager: " + position);
            // Page index 2 is the like tab, the only page that clears bUserTouchPager.
            if (position == 2) {
                bUserTouchPager = false;
            } else {
                bUserTouchPager = true;
            }
            mViewPager.reMeasureCurrentPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * ButterKnife sends clicks on the three views here, and the switch tells them apart by view
     * id.
     */
    @OnClick({R.id.iconBack,R.id.ivShare, R.id.btnEdit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iconBack:
                finish();
                break;
            case R.id.ivShare:
                // The share link is built from userId alone. The dialog opens only after the
                // profile has loaded, because title, intro and image come from userBean. The
                // isAdded check stops the shared dialog instance from being shown a second time
                // while it is already up.
                String webUrl = GlobalContacts.getPersonWebUrl(userId);
                ShareHomeDialog dialog = ShareHomeDialog.getInstance();
                if(!dialog.isAdded() && userBean != null) {
                    String imageUrl = userBean.getData().getIcon();
                    String intro = userBean.getData().getIntro();
                    String title = userBean.getData().getNickname();
                    dialog.initMedia(title, webUrl, intro, imageUrl);
                    dialog.show(getFragmentManager(), ShareHomeDialog.TAG);
                }
                break;
            case R.id.btnEdit:   //用户关注
                // Posts the follow request with userId as the target. Network failures are
                // ignored, so the button keeps its current text.
                OkHttpUtils
                        .post()
                        .url("https://api.sample.example/user/concern")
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
                                    // Replies that are not 200, or are not JSON, leave both the
                                    // button and showProfileConcern unchanged.
                                    if (new JSONObject(response).getInt("code") != 200) return;
                                } catch (JSONException e) {
                                    return;
                                }
                                // Cleared before parsing, so a profile reply that arrives later
                                // leaves the button text alone.
                                showProfileConcern = false;
                                Gson gson = new Gson();
                                MyAttntionBean myAttntionBean = gson.fromJson(response, MyAttntionBean.class);
                                // A state of 1 shows the followed text, and any other value shows
                                // the follow prompt again.
                                int state = myAttntionBean.getData().getState();
                                if (state == 1) {
                                    btnEdit.setText("已关注");
                                } else {
                                    btnEdit.setText("+关注");
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Starts true so the first profile reply sets the button text. It is set false only by a
     * successful follow reply and is never set back.
     */
    boolean showProfileConcern = true;

    /**
     * 获取当前显示fragment的视图
     *
     * @return 当前显示的fragment的视图
     */
    public static View getCurrentView() {
        // Static, so it reads whatever fragment any instance stored last. It returns null when no
        // fragment is stored or when the stored fragment has no view yet.
        View view = null;
        Log.d(TAG, "current fragment: " + mCurrentFragment);
        if (mCurrentFragment != null) {
            if (mCurrentFragment instanceof CosHistoryFragment
                    || mCurrentFragment instanceof PaintHistoryFragment
                    || mCurrentFragment instanceof DanceHistoryFragment
                    || mCurrentFragment instanceof MusicHistoryFragment
                    || mCurrentFragment instanceof IDHistoryFragment) {
                // Only ever set to true here. Once a history fragment has been seen, bSubFragment
                // stays true even when the current fragment changes to another type.
                bSubFragment = true;
            }
            view = mCurrentFragment.getView();
        }
        return view;
    }

    public static void setCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }


    /**
     * Serves the fixed list of three fragments built in onCreate, in page order.
     */
    private class OptionsPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mListFragments;

        public OptionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public OptionsPagerAdapter(FragmentManager fm, ArrayList<Fragment> listFragment) {
            super(fm);
            this.mListFragments = listFragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance, so position must fall within the list (0 to 2 here).
            return mListFragments.get(position);
        }

        @Override
        public int getCount() {
            return mListFragments.size();
        }

        /**
         * The pager calls this each time its primary page is set. This override does not call the
         * superclass version.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Log.d(TAG, "位置: " + position);
            // Page 2 never becomes the current fragment. While it is shown, mCurrentFragment keeps
            // whichever page 0 or 1 fragment was primary before it.
            if (position != 2) {
                setCurrentFragment((Fragment) object);
            }
        }
    }

}
