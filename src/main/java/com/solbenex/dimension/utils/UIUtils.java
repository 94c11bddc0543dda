package com.solbenex.dimension.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.solbenex.dimension.application.MyApplication;

public class UIUtils {
    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void toastError() {
        toast("网络异常，请稍后重试");
    }

    public static View inflateView(int layoutRes) {
        return View.inflate(getContext(), layoutRes, null);
    }

    public static String[] getStringArray(int arrayRes) {
        return getContext().getResources().getStringArray(arrayRes);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    //秒级时间戳 -> "刚刚"、"n分钟前"、"n小时前"、"n天前"，一个月以上显示日期
    public static String getStandardDate(String timestamp) {
        long time = Long.parseLong(timestamp);
        long seconds = System.currentTimeMillis() / 1000 - time;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 86400) {
            return seconds / 86400 + "天前";
        }
        return Utils.getDateToString(time);
    }
}
