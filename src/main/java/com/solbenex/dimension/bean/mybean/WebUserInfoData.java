/*
 * Carries a status code, a message and one product object with many text fields, a nested user
 * profile, and four lists. Two of those lists, coser and images, have declared element types. The
 * other two, status and labels, use wildcards, so their elements must be inspected or cast before
 * use.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class WebUserInfoData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String product_id;
        public String type;
        public String turn_number;
        public String long_image;
        public String title;
        public String classify;
        public String unauthorized_modify;
        public String unauthorized_transmit;
        public String content;
        public String comment_number;
        public String source;
        public String userId;
        public String side_image;
        /**
         * The nested profile holds display data, intro, site, body figures, status and create
         * time, and it is null if unset.
         */
        public UserinfoBean userinfo;
        public String listorder;
        public String create_time;
        public String look_number;
        public String down_number;
        public String video;
        public String praise_number;
        /**
         * With a wildcard element type, the list's contents can be read only as Object.
         */
        public List<?> status;
        /**
         * Each coser entry pairs a name with a cn string.
         */
        public List<CoserBean> coser;
        public List<ImagesBean> images;
        /**
         * labels is a wildcard list here, unlike the typed label beans in VedioInfoData and
         * DynamicData.
         */
        public List<?> labels;

        public static class UserinfoBean {

            public String nickname;
            public String sex;
            public String intro;
            public String site;
            public String weight;
            public String height;
            public String icon;
            public String status;
            public String create_time;
        }

        public static class CoserBean {

            public String name;
            public String cn;
        }

        public static class ImagesBean{

            public String thumb;
            public String source;

        }
    }
}
