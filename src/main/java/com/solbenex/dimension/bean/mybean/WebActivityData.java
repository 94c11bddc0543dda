/*
 * Carries a status code, a message and one activity object. In that object, id, type, is_show,
 * listorder and create_time are ints and read 0 when unset.
 */
package com.solbenex.dimension.bean.mybean;

public class WebActivityData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int id;
        public String name;
        public String content;
        public String image;
        public String url;
        /**
         * type is an int here, while the other classes keep type as a String.
         */
        public int type;
        public int is_show;
        public int listorder;
        public int create_time;
    }
}
