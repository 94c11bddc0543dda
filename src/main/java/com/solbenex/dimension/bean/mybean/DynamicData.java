/*
 * Carries a status code and message, and data is a single wrapper object rather than a list. That
 * wrapper pairs a productid string with the actual list of product entries. Each entry holds text,
 * counts and praise values, an images list and a labels list. Reaching an entry therefore takes
 * two data steps, outer data and then its inner data list.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class DynamicData {

    public int code;
    public String message;
    public DataBeanX data;

    public static class DataBeanX {

        public String productid;
        /**
         * The inner list is reached as data.data, and productid sits beside it at the wrapper
         * level.
         */
        public List<DataBean> data;

        public static class DataBean {

            public String long_image;
            public String title;
            public String create_time;
            public String comment_number;
            public String classify;
            public String product_id;
            public String praise;
            public String icon;
            public String praise_number;
            public String turn_number;
            public String nickname;
            public List<ImagesBean> images;
            /**
             * The labels list uses the IabelsBean element type declared below, not a type named
             * like the other classes' label beans.
             */
            public List<IabelsBean> labels;

            public static class ImagesBean {

                public String thumb;
                public String source;
            }

            /**
             * Each label links a label_id and name to a product_label_id and product_id.
             */
            public static class IabelsBean {

                public String label_id;
                public String name;
                public String product_label_id;
                public String product_id;
            }
        }
    }
}
