/*
 * Carries a status code, a message and a list of personal messages, each with ids, source, type,
 * title, content, an object field and a time. Each message nests a user object with icon, nickname
 * and sex.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class PersonMessage {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String mymsg_id;
        public String target_id;
        public String source;
        public String type;
        public String title;
        public String content;
        public String object;
        public String create_time;
        /**
         * When userinfo is unset it is null, so code must check it before reading its fields.
         */
        public UserinfoBean userinfo;

        public static class UserinfoBean {

            public String icon;
            public String nickname;
            public String sex;
        }
    }
}
