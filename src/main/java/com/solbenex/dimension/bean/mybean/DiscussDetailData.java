/*
 * Carries a status code, a message and a list of discussion entries, each with titles, side and
 * long image, content, author data and comment count. Each entry nests two lists: images with
 * thumb and source, and labels.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class DiscussDetailData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String title;
        public String side_image;
        public String long_image;
        public String content;
        public String circle_id;
        public String icon;
        public String nickname;
        public String create_time;
        public String comment_number;
        public List<ImagesBean> images;
        /**
         * A label carries its own label_id and name together with the circle_id and a
         * circle_label_id, so one label entry ties to both ids at once.
         */
        public List<LabelsBean> labels;

        public static class ImagesBean {

            public String thumb;
            public String source;
        }

        public static class LabelsBean {

            public String name;
            public String label_id;
            public String circle_id;
            public String circle_label_id;
        }
    }
}
