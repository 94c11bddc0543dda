/*
 * Carries a status code, a message and a list of system messages, each with id, title, content and
 * create time.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class SystemMessageData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String message_id;
        public String title;
        public String content;
        public String create_time;
    }
}
