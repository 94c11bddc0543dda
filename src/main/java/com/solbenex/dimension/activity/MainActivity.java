/*
 * Hosts five tab fragments in one FrameLayout driven by a RadioGroup. Each fragment is created on
 * its tab's first selection and added under a fixed tag; later switches hide all tagged fragments
 * and show the chosen one, so each keeps its state. onCreate adds the home fragment on a fresh
 * start, and onRestoreInstanceState re-hides restored fragments whose tab is unchecked. The back
 * key is routed into a two-press exit tracked by a static flag that a timer clears.
 */
package com.solbenex.dimension.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solbenex.dimension.R;
import com.solbenex.dimension.fragment.DimensionFragment;
import com.solbenex.dimension.fragment.FriendFragment;
import com.solbenex.dimension.fragment.HomeFragment;
import com.solbenex.dimension.fragment.MineFragment;
import com.solbenex.dimension.fragment.RecommedFragment;
import com.solbenex.dimension.utils.SystemBar;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity {

    /**
     * These tags are the only way onCheckedChanged finds existing fragments; renaming one makes
     * the next switch create a second fragment beside the old one.
     */
    public static final String homeFragmentTag = "homeFragment";
    public static final String dimensionFragmentTag = "dimensionFragment";
    public static final String recommedFragmentTag = "recommedFragment";
    public static final String friendFragmentTag = "friendFragment";
    public static final String mineFragmentTag = "mineFragment";
    private RadioGroup rg;
    private FrameLayout flContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SystemBar.initSystemBar(this);

        rg = (RadioGroup) findViewById(R.id.rg);
        flContent = (FrameLayout) findViewById(R.id.flContent);
        ((RadioButton) findViewById(R.id.rbHome)).setChecked(true);

        // Attached after rbHome is checked, so that first check starts no transaction; the home
        // fragment is added by the block at the end of onCreate.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                // Lookups give null for tabs never opened; every fragment found is hidden, so only
                // the one chosen below stays visible after commit.
                Fragment homeFragment = fm.findFragmentByTag(homeFragmentTag);
                Fragment dimensionFragment = fm.findFragmentByTag(dimensionFragmentTag);
                Fragment recommedFragment = fm.findFragmentByTag(recommedFragmentTag);
                Fragment friendFragment = fm.findFragmentByTag(friendFragmentTag);
                Fragment mineFragment = fm.findFragmentByTag(mineFragmentTag);

                //隐藏所有
                if (homeFragment != null) {
                    ft.hide(homeFragment);
                }
                if (dimensionFragment != null) {
                    ft.hide(dimensionFragment);
                }
                if (recommedFragment != null) {
                    ft.hide(recommedFragment);
                }
                if (friendFragment != null) {
                    ft.hide(friendFragment);
                }
                if (mineFragment != null) {
                    ft.hide(mineFragment);
                }
                //每次需要显示的Fragment都判断一下,根据状态切换
                switch (checkedId) {
                    // The first visit creates and adds the fragment under its tag; later visits
                    // only show the instance hidden above.
                    case R.id.rbHome:
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                            ft.add(R.id.flContent, homeFragment, homeFragmentTag);
                        } else {
                            ft.show(homeFragment);
                        }

                        break;
                    case R.id.rbDimension:
                        if (dimensionFragment == null) {
                            dimensionFragment = new DimensionFragment();
                            ft.add(R.id.flContent, dimensionFragment, dimensionFragmentTag);
                        } else {
                            ft.show(dimensionFragment);
                        }
                        break;
                    case R.id.rbRecommend:
                        if (recommedFragment == null) {
                            recommedFragment = new RecommedFragment();
                            ft.add(R.id.flContent, recommedFragment, recommedFragmentTag);
                        } else {
                            ft.show(recommedFragment);
                        }
                        break;
                    case R.id.rbFriend:
                        if (friendFragment == null) {
                            friendFragment = new FriendFragment();
                            ft.add(R.id.flContent, friendFragment, friendFragmentTag);
                        } else {
                            ft.show(friendFragment);
                        }
                        break;
                    case R.id.rbMine:
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                            ft.add(R.id.flContent, mineFragment, mineFragmentTag);
                        } else {
                            ft.show(mineFragment);
                        }
                        break;
                }
                //提交事务
                ft.commit();

            }
        });

        // 添加默认显示的Fragment
        if (savedInstanceState == null) {
            // Skipped after recreation, because the FragmentManager restores the fragments added
            // earlier, home included.
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = new HomeFragment();
            fragmentManager.beginTransaction().replace(R.id.flContent, fragment, homeFragmentTag).commit();
        }
    }

    /**
     * After a restore, each tab's fragment is looked up by the RadioButton's view tag and hidden
     * unless that tab is checked. This relies on each button's tag matching one of the fragment
     * tags. Every child of rg is cast to RadioButton, and each child gets its own transaction,
     * committed even when it has nothing to hide.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton mTab = (RadioButton) rg.getChildAt(i);
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag((String) mTab.getTag());
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                if (!mTab.isChecked()) {
                    ft.hide(fragment);
                }
            }
            ft.commit();
        }
    }


    // 记录是否已经按下返回键，以决定退出程序
    private static Boolean isExit = false;

    /**
     * Overridden without calling super and returns false for every key; only the back key does
     * anything, through exitBy2Click.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); //调用双击退出函数
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {

        // The first press sets the static flag, shows a toast and schedules a reset in 2000 ms. A
        // second press before the reset exits. For example, presses at 0 s and 1.5 s exit, while a
        // second press at 2.5 s finds the flag cleared and only toasts again.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // A new Timer is created for each first press; its task clears isExit on the timer's
            // own thread.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标记

        } else {
            finish();
            // Called after finish() and ends the whole process, not just this activity.
            System.exit(0);
        }
    }

}
