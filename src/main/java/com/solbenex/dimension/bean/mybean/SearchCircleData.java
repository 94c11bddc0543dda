/*
 * Carries a status code, a message and a list of circle hits. It matches CosCircleData except that
 * icon takes the place of image.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class SearchCircleData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String icon;
        public String name;
        public String des;
        public String concern;
        public String label_id;
    }
}
