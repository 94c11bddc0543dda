/*
 * Carries a status code, a message and a list of status posts, each with location, money, author
 * display data, content and comment count. Each post nests its own list of images.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class DimensionData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String status_id;
        public String city;
        public String money;
        public String icon;
        public String nickname;
        public String content;
        public String status;
        public String comment_number;
        /**
         * Each image holds a thumb and a source string, and there is no count field beside the
         * list.
         */
        public List<ImagesBean> images;

        public static class ImagesBean {

            public String thumb;
            public String source;
        }
    }
}
