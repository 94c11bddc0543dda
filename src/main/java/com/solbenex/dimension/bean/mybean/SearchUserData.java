/*
 * Carries a status code, a message and a list of user hits, each with status, nickname, sex, icon,
 * concern value and userId.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class SearchUserData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String status;
        public String nickname;
        public String sex;
        public String icon;
        public String concern;
        public String userId;
    }
}
