/*
 * Holds one nested enum, Date_Type, whose constants name date and time layouts by their pattern.
 */
package com.solbenex.dimension.utils;

public class Enums_WB {

    public enum Date_Type {
        yyyyMMDDHHmmss,
        yyyy_MM_dd_HH_mm_ss,
        yyyy_MM_dd,
        HH_mm_ss,
        yyyy_MM_dd_gang,
        yy_MM_dd_gang,
        YYYY_MM,
        HH_mm,
        MONTH_DAY_HOUR_MIN,
        MONTH_月_DAY_日
    }

}
