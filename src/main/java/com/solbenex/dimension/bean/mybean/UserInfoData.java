/*
 * Carries a status code, a message and one profile object with display data, counts, status, site
 * and body figures. Every profile field is a String, including the counts, so an unset count is
 * null rather than 0, and numeric use needs parsing.
 */
package com.solbenex.dimension.bean.mybean;

public class UserInfoData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String nickname;
        public String icon;
        public String sex;
        public String concern;
        public String fans_count;
        public String intro;
        /**
         * The two people counts and the message count are text, like fans_count above.
         */
        public String concernpeople_count;
        public String message_count;
        public String status;
        public String site;
        public String weight;
        public String height;
    }
}
