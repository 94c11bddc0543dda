/*
 * Carries a status code, a message and one product object that mixes text fields with a few ints.
 * The object nests a user profile and a list of images with thumb and source. The ints read 0 when
 * unset, unlike the text fields, which stay null.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class PhotoOrderData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String productcount;
        /**
         * order and praise are ints, while the praise_number and comment_number fields below are
         * text.
         */
        public int order;
        public int praise;
        /**
         * The nested profile holds uuid, display data, body figures, an int day_number, status and
         * create time.
         */
        public UserinfoBean userinfo;
        public String userId;
        public String money;
        public String address;
        public String status_id;
        public String status;
        public String listorder;
        public String create_time;
        public String praise_number;
        public String comment_number;
        public String content;
        public String long_image;
        public String side_image;
        public String start_dt;
        public String end_dt;
        public String city;
        public String county;
        public String province;
        public String beforehand_model;
        /**
         * The image list holds thumb and source pairs, and it stays null if never filled.
         */
        public List<ImagesBean> images;
        /**
         * The two reputation values are ints, so unlike the text counts they can be added or
         * compared without parsing.
         */
        public int good_reputation;
        public int bad_reputation;

        public static class UserinfoBean {

            public String uuid;
            public String nickname;
            public String sex;
            public String intro;
            public String site;
            public String weight;
            public String height;
            public String icon;
            public int day_number;
            public String status;
            public String create_time;
        }

        public static class ImagesBean {

            public String thumb;
            public String source;
        }
    }
}
