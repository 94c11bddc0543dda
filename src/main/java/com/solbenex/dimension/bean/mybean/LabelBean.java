/*
 * Wraps the data list; each label reuses the fields of SearchCircleData.DataBean and adds getters
 * for name and label_id.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

/**
 * /label/list: labels, items as in SearchCircleData.
 */
public class LabelBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends SearchCircleData.DataBean {
        public String getName() { return name; }
        public String getLabel_id() { return label_id; }
    }
}
