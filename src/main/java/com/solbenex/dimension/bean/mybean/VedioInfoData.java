/*
 * Carries a status code, a message and one video object with author data, counts, video, content,
 * title and userId. The object nests three lists: images, labels and about entries. Each about
 * entry holds its own images list using a separate nested type.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class VedioInfoData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String icon;
        public String nickname;
        public String praise_number;
        public String create_time;
        public String turn_number;
        public String video;
        public String content;
        public String title;
        public String userId;
        public String look_number;
        public String concern;
        public String down_number;
        public String praise;
        /**
         * The images, labels and about lists stay null when unset, so each must be checked on its
         * own before looping.
         */
        public List<ImagesBean> images;
        public List<LabelsBean> labels;
        /**
         * Each about entry has nickname, product id, title, hot and look_number text, plus its own
         * images.
         */
        public List<AboutBean> about;

        public static class ImagesBean {

            public String source;
            public String thumb;
        }


        public static class LabelsBean {

            public String label_id;
            public String name;
            public String product_label_id;
            public String product_id;
        }

        public static class AboutBean {

            public String nickname;
            public String product_id;
            public String title;
            public String hot;
            public String look_number;
            /**
             * ImagesBeanX has the same source and thumb fields as ImagesBean, but it is a distinct
             * type, so values from one cannot be assigned to the other.
             */
            public List<ImagesBeanX> images;

            public static class ImagesBeanX {

                public String source;
                public String thumb;
            }
        }
    }
}
