package com.solbenex.dimension.utils;

public class TimeUtils {
    //秒级时间戳字符串 -> yyyy-MM-dd
    public static String getStrTime(String timestamp) {
        return Utils.getDateToString(Long.parseLong(timestamp));
    }
}
