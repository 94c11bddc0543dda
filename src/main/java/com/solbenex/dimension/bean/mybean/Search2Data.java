/*
 * Carries a status code, a message and a list of product hits, each with id, title, side and long
 * image, and classify.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class Search2Data {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String product_id;
        public String title;
        public String side_image;
        public String long_image;
        public String classify;
    }
}
