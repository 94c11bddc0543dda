/*
 * Wraps one user object; DataBean declares no fields and only adds getters for profile fields and
 * counts inherited from UserInfoData.DataBean. UserBean2 reuses it unchanged.
 */
package com.solbenex.dimension.bean.bean_zjx;

import com.solbenex.dimension.bean.mybean.UserInfoData;

/**
 * /user/getinformation, data as in UserInfoData.
 */
public class UserBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean extends UserInfoData.DataBean {
        public String getIcon() { return icon; }
        public String getNickname() { return nickname; }
        public String getSex() { return sex; }
        public String getSite() { return site; }
        public String getIntro() { return intro; }
        public String getHeight() { return height; }
        public String getWeight() { return weight; }
        public String getStatus() { return status; }
        public String getConcern() { return concern; }
        /**
         * Counts arrive as strings, so numeric use needs parsing, and a missing count is null, not
         * zero.
         */
        public String getConcernpeople_count() { return concernpeople_count; }
        public String getFans_count() { return fans_count; }
        public String getMessage_count() { return message_count; }
    }
}
