/*
 * Shows the user's liked items split across five fragments in a ViewPager, with five tab labels
 * above and an underline image that slides under the selected tab. Tapping a label only moves the
 * pager; the page-change listener then recolors the labels, animates the underline from the old
 * slot to the new one, records currIndex and turns selection mode off. Selection mode is the
 * application object's show flag. The two confirm buttons flip it, and turn_state passes code 100
 * or 101 with the current page's static handler to the application. Fragments report the selected
 * count back through myOverPraiseHandler.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.MyPagerAdapter;
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.fragment.mine_Fragment.MineCardFragment;
import com.solbenex.dimension.fragment.mine_Fragment.MineCosFragment;
import com.solbenex.dimension.fragment.mine_Fragment.MineDanceFragment;
import com.solbenex.dimension.fragment.mine_Fragment.MineDrawFragment;
import com.solbenex.dimension.fragment.mine_Fragment.MineMusicFragment;
import com.solbenex.dimension.utils.SystemBar;

import java.util.ArrayList;

public class MyOverPraiseActivity extends FragmentActivity {
    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentsList;

    /**
     * Index of the page shown before the latest change; the listener reads it as the animation's
     * start slot before overwriting it.
     */
    private int currIndex = 0;//当前页卡编号
    private int bottomLineWidth;//底部焦点宽度
    /**
     * Left margin that centers the underline inside one tab slot; tab n sits at offset + n *
     * (screenW / num).
     */
    private int offset = 0;//页卡滑动像素
    /**
     * X position of the underline under the second tab; position_one - offset equals one slot
     * width.
     */
    private int position_one;//移动到下标过一
    /**
     * Both the width math and the five-way branches assume five tabs; changing this also means
     * editing changeTab, turn_state and the listener's switch.
     */
    public static final int num = 5;//标签数量

    TranslateAnimation animation;
    private ImageView ivBottomLine;
    private TextView tvTabCos, tvTabDraw, tvTabDance, tvTabMusic, tvTabCard;
    TextView tv_index;
    Fragment cos_fm, draw_fm, dance_fm, music_fm, card_fm;
    MyApplication application;
    Resources resources;
    TextView tv_cancel, tv_confirm, tv_confirm_behind;
    /**
     * Static so fragments can post to it; each onCreate replaces it with a handler bound to the
     * newest instance.
     */
    public static Handler myOverPraiseHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        setContentView(R.layout.activity_over_praise);
        SystemBar.initSystemBar(this);
        application = MyApplication.getContext();
        resources = getResources();

        // InitWidth must run before the animation below is built. InitTextView runs before
        // InitViewPager because the page listener touches the confirm buttons and changeTab
        // touches the labels.
        InitWidth();    //获取相关宽度
        InitTextView(); //获取TextView 绑定点击事件
        InitViewPager(); //获取ViewPager 设置各个fragment
        // Opening slide from the second slot (position_one) back to the first (offset), so the
        // underline visibly lands under tab 0.
        animation = new TranslateAnimation(position_one, offset, 0, 0);
        changeTab(0);
        //添加图片切换动画
        animation.setFillAfter(true);
        animation.setDuration(300);

        ivBottomLine.startAnimation(animation);

        myOverPraiseHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 100 carries the selected count under the "position" key; the count is shown
                // only while selection mode is on, otherwise the title is restored.
                if (msg.what == 100) {
                    if (application.isShow()) {
                        tv_index.setText("已选中" + msg.getData().getInt("position") + "个");
                    } else {
                        tv_index.setText("我赞过的");
                    }
                } else if (msg.what == 101) {
                    tv_index.setText("已选中" + 0 + "个");
                }
            }
        };
    }

    /**
     * 作用： 点击改变标签字体颜色
     * 根据点击的下标进行更换
     *
     * @param nIndex 标签点下标
     */
    private void changeTab(int nIndex) {
        // All five labels are reset to the normal color first, so only the requested one ends up
        // highlighted; an index outside 0 to 4 leaves none highlighted.
        tvTabDraw.setTextColor(resources.getColor(R.color.alertdialog_line));
        tvTabDance.setTextColor(resources.getColor(R.color.alertdialog_line));
        tvTabMusic.setTextColor(resources.getColor(R.color.alertdialog_line));
        tvTabCard.setTextColor(resources.getColor(R.color.alertdialog_line));
        tvTabCos.setTextColor(resources.getColor(R.color.alertdialog_line));
        if (nIndex == 0) {
            tvTabCos.setTextColor(resources.getColor(R.color.main_button_remind)); // 高亮
        } else if (nIndex == 1) {
            tvTabDraw.setTextColor(resources.getColor(R.color.main_button_remind)); // 高亮
        } else if (nIndex == 2) {
            tvTabDance.setTextColor(resources.getColor(R.color.main_button_remind)); // 高亮

        } else if (nIndex == 3) {
            tvTabMusic.setTextColor(resources.getColor(R.color.main_button_remind)); //  高亮

        } else if (nIndex == 4) {
            tvTabCard.setTextColor(resources.getColor(R.color.main_button_remind)); // 高亮
        }
    }

    /**
     * 获取Tv ；
     * 绑定的OnClick
     */
    private void InitTextView() {
        tvTabCos = (TextView) findViewById(R.id.tv_tab_1);
        tvTabDraw = (TextView) findViewById(R.id.tv_tab_2);
        tvTabDance = (TextView) findViewById(R.id.tv_tab_3);
        tvTabMusic = (TextView) findViewById(R.id.tv_tab_4);
        tvTabCard = (TextView) findViewById(R.id.tv_tab_5);
        tv_index = (TextView) findViewById(R.id.tv_index);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm_behind = (TextView) findViewById(R.id.tv_confirm_behind);
        // Only one of the two confirm buttons is visible at a time; this one starts hidden,
        // meaning selection mode starts off.
        tv_confirm_behind.setVisibility(View.GONE);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_confirm_behind.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                // The flag must be set before turn_state, which reads it to choose code 100 or
                // 101.
                application.setShow(true);
                turn_state();
            }
        });
        tv_confirm_behind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_confirm.setVisibility(View.VISIBLE);
                tv_confirm_behind.setVisibility(View.GONE);
                application.setShow(false);
                turn_state();
            }
        });
        tvTabCos.setOnClickListener(new MyOnClickListener(0));
        tvTabDraw.setOnClickListener(new MyOnClickListener(1));
        tvTabDance.setOnClickListener(new MyOnClickListener(2));
        tvTabMusic.setOnClickListener(new MyOnClickListener(3));
        tvTabCard.setOnClickListener(new MyOnClickListener(4));
    }

    /**
     * Pushes the current selection mode to the visible page only. In selection mode it resets the
     * header to zero selected and hands code 100 with that page's static handler to
     * application.sendHandleMsg; otherwise it restores the title and uses code 101. Other pages
     * get nothing here; the page listener turns the mode off on every page change.
     */
    private void turn_state() {
        if (application.isShow()) {
            tv_index.setText("已选中" + 0 + "个");
            if (currIndex == 0) {
                application.sendHandleMsg(100, MineCosFragment.CosHandler);
            } else if (currIndex == 1) {
                application.sendHandleMsg(100, MineDrawFragment.DrawHandler);
            } else if (currIndex == 2) {
                application.sendHandleMsg(100, MineDanceFragment.DanceHandler);
            } else if (currIndex == 3) {
                application.sendHandleMsg(100, MineMusicFragment.MusicHandler);
            } else if (currIndex == 4) {
                application.sendHandleMsg(100, MineCardFragment.CardFgHandler);
            }
        } else {
            tv_index.setText("我赞过的");
            if (currIndex == 0) {
                application.sendHandleMsg(101, MineCosFragment.CosHandler);
            } else if (currIndex == 1) {
                application.sendHandleMsg(101, MineDrawFragment.DrawHandler);
            } else if (currIndex == 2) {
                application.sendHandleMsg(101, MineDanceFragment.DanceHandler);
            } else if (currIndex == 3) {
                application.sendHandleMsg(101, MineMusicFragment.MusicHandler);
            } else if (currIndex == 4) {
                application.sendHandleMsg(101, MineCardFragment.CardFgHandler);
            }
        }
    }

    /**
     * 初始化Fragment
     */

    private void InitViewPager() {

        /**
         * 作用：更新ViewPager必要数据
         */

        mPager = (ViewPager) findViewById(R.id.vPager);
        // Order in this list is the page index used by the tabs, changeTab and turn_state: 0 cos,
        // 1 draw, 2 dance, 3 music, 4 card.
        fragmentsList = new ArrayList<Fragment>();
        cos_fm = new MineCosFragment();
        draw_fm = new MineDrawFragment();
        dance_fm = new MineDanceFragment();
        music_fm = new MineMusicFragment();
        card_fm = new MineCardFragment();
        fragmentsList.add(cos_fm);
        fragmentsList.add(draw_fm);
        fragmentsList.add(dance_fm);
        fragmentsList.add(music_fm);
        fragmentsList.add(card_fm);

        /**
         * 作用： 1.实现适配器
         *       2.设置ViewPager的滑动事件
         *       3.设置默认显示的Fragment
         */
        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0); //设置默认显示Fragment
    }

    /**
     * 通过布局的宽度来计算每次移动的位置
     */
    private void InitWidth() {
        /**
         * 作用：根据屏幕的宽度、
         *      控件的宽度、
         *      标签的数量来计算各个标签应该移动的位置，用于控制动画的播放
         */
        ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);  // 焦点控件
        LayoutParams params = ivBottomLine.getLayoutParams(); // 焦点控件宽度
        // Declared width of the underline in pixels from its layout params; the centering math
        // expects a fixed value, not a match_parent or wrap_content constant.
        bottomLineWidth = params.width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // Example: a 1080 px screen and a 100 px underline give a 216 px slot, offset (216 - 100)
        // / 2 = 58 and position_one 216 + 58 = 274; integer division drops remainders.
        offset = (screenW / num - bottomLineWidth) / 2;
        position_one = screenW / num + offset;
    }

    /**
     * 根据页卡的下标进行动画播放
     * @param oldState  上一个位置的下标
     * @param newState  当前的下标
     */
    private void AnimationTurn(int oldState, int newState) {
        // Slot x = offset + slot width * index; with the numbers above, moving from tab 1 to tab 3
        // goes from 58 + 216 = 274 to 58 + 648 = 706.
        int oldPosition = offset + ((position_one - offset) * oldState);
        int newPosition = offset + ((position_one - offset) * newState);
        // Only builds the animation into the field; the caller sets duration and fill and starts
        // it.
        animation = new TranslateAnimation(oldPosition, newPosition, 0, 0);
    }

    /**
     * 内部类，根据滑动后所属的下标（动态改变）
     * 播放相应动画
     * 改动，根据标签数量，对onPageSelected()中添加case即可
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageSelected(int position) {
            // AnimationTurn must see the old currIndex, so currIndex is updated only after the
            // switch; a position outside 0 to 4 would replay the previous animation.
            switch (position) {
                case 0:
                    AnimationTurn(currIndex,0);
                    changeTab(0);
                    break;
                case 1:
                    AnimationTurn(currIndex,1);
                    changeTab(1);
                    break;
                case 2:
                    AnimationTurn(currIndex,2);
                    changeTab(2);
                    break;
                case 3:
                    AnimationTurn(currIndex,3);
                    changeTab(3);

                    break;
                case 4:
                    AnimationTurn(currIndex,4);
                    changeTab(4);

                    break;
            }
            currIndex = position;
            // A TranslateAnimation does not move the view itself; fill-after keeps the underline
            // drawn at the end position.
            animation.setFillAfter(true);
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);

            // Every page change leaves selection mode and tells the newly shown page with code
            // 101.
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm_behind.setVisibility(View.GONE);
            application.setShow(false);
            turn_state();

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     *  内部类，用来改变ViewPager的当前显示
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // Only moves the pager; highlighting and the underline follow from onPageSelected,
            // which ViewPager does not fire when the tapped tab is already current.
            mPager.setCurrentItem(index);
        }
    }
}
