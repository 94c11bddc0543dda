/*
 * Gathers general helpers: formatting a Date by a pattern chosen from Enums_WB.Date_Type, turning
 * seconds timestamps into date strings, lenient integer parsing, toasts, hiding the soft keyboard,
 * dimming a window and writing an object as JSON with Gson. Both timestamp methods multiply by
 * 1000 because Date takes milliseconds. getDateToString goes through getTime, while
 * getDateAllToString builds its own format. The Activity overload of hideKeyBorder picks a view
 * and passes it to the View overload.
 */
package com.solbenex.dimension.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * calls or threads.
     */
    public static String getTime(Enums_WB.Date_Type type, Date date) {
        String pattern;
        switch (type) {
            case yyyyMMDDHHmmss:
                pattern = "yyyyMMddHHmmss";
                break;
            case yyyy_MM_dd_HH_mm_ss:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
            case yyyy_MM_dd:
                pattern = "yyyy-MM-dd";
                break;
            case HH_mm_ss:
                pattern = "HH:mm:ss";
                break;
            case yyyy_MM_dd_gang:
                pattern = "yyyy/MM/dd";
                break;
            case yy_MM_dd_gang:
                pattern = "yy/MM/dd";
                break;
            case YYYY_MM:
                pattern = "yyyy-MM";
                break;
            case HH_mm:
                pattern = "HH:mm";
                break;
            case MONTH_DAY_HOUR_MIN:
                pattern = "MM-dd HH:mm";
                break;
            // Any Date_Type constant without its own case falls back to this month-day pattern.
            default:
                pattern = "MM月dd日";
                break;
        }
        // The locale is fixed, but the time zone is the device default, so the same Date can print
        // differently on another zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    //秒级时间戳 -> yyyy-MM-dd
    public static String getDateToString(long seconds) {
        // For example, 86400 becomes 86,400,000 ms, which prints as 1970-01-02 in a UTC+8 zone.
        return getTime(Enums_WB.Date_Type.yyyy_MM_dd, new Date(seconds * 1000));
    }

    //秒级时间戳 -> yyyy-MM-dd HH:mm
    public static String getDateAllToString(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    //非数字（如空串）按 0 计
    public static int getIntFromStr(String str) {
        try {
            // The trim lets " 42 " give 42. Catching RuntimeException also turns null (a
            // NullPointerException from trim) and out-of-range text such as "3000000000" into 0.
            return Integer.parseInt(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyBorder(Activity activity) {
        // getCurrentFocus is null when no view has focus; the decor view then supplies the same
        // window's token.
        View view = activity.getCurrentFocus();
        hideKeyBorder(view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyBorder(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //弹窗时调暗窗口背景，alpha 1 为不透明
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha runs from 0 (transparent) to 1, and the dimming stays until this is called again
        // with 1.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    //对象转 JSON 字符串，null 返回 null
    public static String getJsonObjFromObj(Object obj) {
        // Gson's default settings leave null fields out of the JSON.
        return obj == null ? null : new Gson().toJson(obj);
    }
}
