/*
 * Carries a status code, a message and a single circle detail object rather than a list. Fields
 * left unset stay null, or 0 for the int.
 */
package com.solbenex.dimension.bean.mybean;

public class CircleDetailData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String name;
        public String icon;
        public String des;
        public String classify;
        public String concern_number;
        public String label_id;
        public String create_time;
        /**
         * This is the only int in the detail object, so when unset it reads 0 and not null.
         */
        public int concern;
        public String listorder;
    }
}
