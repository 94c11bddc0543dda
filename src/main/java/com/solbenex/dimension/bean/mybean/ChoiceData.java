/*
 * Wraps sections, each with an int number and its own list of article entries holding title,
 * img_link and article_id.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

/**
 * /selection/list: sections {number, data:[{title, img_link, article_id}]}.
 */
public class ChoiceData {
    private List<DataBeanX> data;

    public List<DataBeanX> getData() { return data; }

    public static class DataBeanX {
        /**
         * An int, so it reads 0 when not filled in, unlike the string fields, which stay null.
         */
        private int number;
        private List<DataBean> data;

        public int getNumber() { return number; }
        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String title;
            private String img_link;
            private String article_id;

            public String getTitle() { return title; }
            public String getImg_link() { return img_link; }
            public String getArticle_id() { return article_id; }
        }
    }
}
