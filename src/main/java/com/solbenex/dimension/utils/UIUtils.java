/*
 * Gathers small UI helpers: toasts, inflating layouts, reading string arrays, screen width,
 * dp-to-pixel conversion, a row of equal-width text tabs with selection colouring, and turning a
 * seconds timestamp into a relative Chinese time label. Helpers without a Context argument use the
 * application context from MyApplication. addTabs and selectTab work as a pair: addTabs tags each
 * tab with its index, and selectTab recolours the tabs by position. getStandardDate hands
 * timestamps 30 days old or more to Utils.getDateToString.
 */
package com.solbenex.dimension.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbenex.dimension.R;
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
        // With a null parent, the layout_ attributes on the inflated root are not applied until
        // the view is added to a parent.
        return View.inflate(getContext(), layoutRes, null);
    }

    public static String[] getStringArray(int arrayRes) {
        return getContext().getResources().getStringArray(arrayRes);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(int dp) {
        // Adding 0.5f before the int cast rounds to the nearest pixel; for example, 5 dp at
        // density 1.5 gives 7.5 + 0.5 = 8 rather than 7.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    //等宽的文字标签，tag 为序号
    public static void addTabs(LinearLayout tabs, String[] names, View.OnClickListener listener) {
        // Width 0 with weight 1 shares the row equally among the tabs; the Integer tag lets the
        // shared listener tell which tab was clicked.
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(tabs.getContext());
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, dip2px(12), 0, dip2px(12));
            tab.setTag(i);
            tab.setOnClickListener(listener);
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    //选中的标签用强调色
    public static void selectTab(LinearLayout tabs, int index) {
        // Every child must be a TextView, as addTabs makes them, or the cast throws; an index out
        // of range leaves every tab gray.
        for (int i = 0; i < tabs.getChildCount(); i++)
            ((TextView) tabs.getChildAt(i)).setTextColor(tabs.getResources().getColor(i == index ? R.color.colorAccent : R.color.actionsheet_gray));
    }

    //秒级时间戳 -> "刚刚"、"n分钟前"、"n小时前"、"n天前"，一个月以上显示日期
    public static String getStandardDate(String timestamp) {
        // A null or non-numeric string throws NumberFormatException.
        long time = Long.parseLong(timestamp);
        // A future timestamp gives a negative difference and lands in the first branch.
        long seconds = System.currentTimeMillis() / 1000 - time;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            // Integer division floors the value, so 150 s gives 2 minutes and 7199 s gives 1 hour.
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 86400) {
            return seconds / 86400 + "天前";
        }
        // From 30 × 86400 = 2,592,000 s on, the label is the absolute date.
        return Utils.getDateToString(time);
    }
}
