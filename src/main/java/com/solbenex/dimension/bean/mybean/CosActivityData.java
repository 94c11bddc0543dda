/*
 * Carries a status code, a message and a list of activity entries, each with name, image, url and
 * type text.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class CosActivityData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String name;
        public String image;
        public String url;
        public String type;
    }
}
