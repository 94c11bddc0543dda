package com.solbenex.dimension.utils;

import android.app.Activity;
import android.os.Build;

import com.solbenex.dimension.R;

public class SystemBar {
    //修改状态栏的颜色（API 21 起）
    public static void initSystemBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }
}
