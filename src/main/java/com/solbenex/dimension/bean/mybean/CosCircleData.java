/*
 * Carries a status code, a message and a list of circle entries, each with image, name,
 * description text, concern value and label id.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class CosCircleData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String image;
        public String name;
        public String des;
        public String concern;
        public String label_id;
    }
}
