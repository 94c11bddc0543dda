/*
 * Carries a status code, a message and a list of banner entries, each with image, type and url
 * text.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class BannerData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String image;
        public String type;
        public String url;
    }
}
