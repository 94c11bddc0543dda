/*
 * Carries a status code, a message and one user object with userId, username, nickname, icon and
 * token text.
 */
package com.solbenex.dimension.bean.mybean;

public class LoginOtherData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String userId;
        public String username;
        public String nickname;
        public String icon;
        public String token;
    }
}
