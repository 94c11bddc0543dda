/*
 * Carries a status code, a message and a list of entries, each with title, side image, author
 * data, a number, product id and praise and look values. Its field layout matches RankDayData.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class HotDanceData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String title;
        public String side_image;
        public String nickname;
        public String icon;
        public String number;
        public String product_id;
        public String praise;
        public String praise_number;
        public String look_number;
    }
}
