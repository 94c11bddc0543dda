/*
 * Wraps a list of recommended users, each with user_id, name and concern strings that have getters
 * only.
 */
package com.solbenex.dimension.bean.bean_zjx;

import java.util.List;

/**
 * /index/recommendconcern: recommended users, concern "1" when already followed.
 */
public class RecommendBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String user_id;
        private String name;
        private String concern;

        public String getUser_id() { return user_id; }
        public String getName() { return name; }
        /**
         * A string, and null when the field is absent.
         */
        public String getConcern() { return concern; }
    }
}
