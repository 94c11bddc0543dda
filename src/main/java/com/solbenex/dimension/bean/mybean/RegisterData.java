/*
 * Carries a status code, a message and one user object. Its fields match LoginOtherData's user
 * object, with an added key string.
 */
package com.solbenex.dimension.bean.mybean;

public class RegisterData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String userId;
        public String username;
        public String nickname;
        public String icon;
        public String token;
        public String key;
    }
}
