/*
 * Holds a list of hot topics, each with four strings and plain getters.
 */
package com.solbenex.dimension.bean.bean_zjx;

import java.util.List;

/**
 * /recommend/hottopic: {name, url (the topic id), icon, nickname}.
 */
public class HotTopicBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name;
        private String url;
        private String icon;
        private String nickname;

        public String getName() { return name; }
        public String getUrl() { return url; }
        public String getIcon() { return icon; }
        /**
         * Spelled getNickName with a capital N while the field is nickname, so callers must use
         * this exact name.
         */
        public String getNickName() { return nickname; }
    }
}
