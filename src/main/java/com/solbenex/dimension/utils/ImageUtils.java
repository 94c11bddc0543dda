package com.solbenex.dimension.utils;

import android.content.Context;

public class ImageUtils {
    public static int getScreenWidth(Context context) {
        return UIUtils.getScreenWidth(context);
    }
}
