/*
 * Parses a two-level list: each outer entry has a group name and its own data list of circles.
 */
package com.solbenex.dimension.bean.bean_zjx;

import java.util.List;

/**
 * /recommend/label: groups {name, data:[circle]}, each circle as in /index/circle plus content.
 */
public class ClassifyBean {
    private List<DataBeanX> data;

    public List<DataBeanX> getData() { return data; }

    public static class DataBeanX {
        private String name;
        private List<DataBean> data;

        public String getName() { return name; }
        public List<DataBean> getData() { return data; }

        /**
         * Gets getImage, getName and getLabel_id from HotCircleBean.DataBean; concern is a field
         * inherited from CosCircleData.DataBean, not declared here.
         */
        public static class DataBean extends HotCircleBean.DataBean {
            private String content;

            public String getContent() { return content; }
            public String getConcern() { return concern; }
        }
    }
}
