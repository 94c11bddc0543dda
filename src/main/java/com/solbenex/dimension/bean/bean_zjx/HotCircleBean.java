/*
 * Wraps the data list; entries keep the fields of CosCircleData.DataBean and expose image, name
 * and label_id, and the circles in ClassifyBean extend them.
 */
package com.solbenex.dimension.bean.bean_zjx;

import com.solbenex.dimension.bean.mybean.CosCircleData;

import java.util.List;

/**
 * /index/circle, items as in CosCircleData.
 */
public class HotCircleBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends CosCircleData.DataBean {
        public String getImage() { return image; }
        public String getName() { return name; }
        public String getLabel_id() { return label_id; }
    }
}
