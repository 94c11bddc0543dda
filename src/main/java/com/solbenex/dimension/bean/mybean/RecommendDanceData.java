/*
 * Carries a status code, a message and a list of entries with image, url and name text.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class RecommendDanceData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String image;
        public String url;
        public String name;
    }
}
