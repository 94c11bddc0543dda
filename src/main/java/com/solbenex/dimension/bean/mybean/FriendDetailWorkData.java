/*
 * Carries a status code, a message and a list of work entries, each with product id, title,
 * content, side and long image, counts, classify and author data. Each entry nests an images list
 * with source and thumb, and a labels list tying each label to its product.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class FriendDetailWorkData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String product_id;
        public String title;
        public String content;
        public String side_image;
        public String long_image;
        public String comment_number;
        public String create_time;
        public String classify;
        public String praise_number;
        public String icon;
        public String turn_number;
        public String nickname;
        public List<ImagesBean> images;
        /**
         * Each label holds label_id, name, product_id and product_label_id, all as text.
         */
        public List<LabelsBean> labels;

        public static class ImagesBean {

            public String source;
            public String thumb;
        }

        public static class LabelsBean {

            public String label_id;
            public String name;
            public String product_id;
            public String product_label_id;
        }
    }
}
