/*
 * Carries a status code, a message and a list of comments, each holding ids, author display data,
 * content and praise values. Its field layout matches CommentListData.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class CommentData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String comment_id;
        public String target_id;
        public String icon;
        public String content;
        public String nickname;
        public String create_time;
        public String praise_number;
        public String praise;
    }
}
