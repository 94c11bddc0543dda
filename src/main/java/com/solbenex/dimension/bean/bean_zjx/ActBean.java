/*
 * Wraps the data list; each entry reuses the fields of CosActivityData.DataBean and adds only
 * getters for image and url.
 */
package com.solbenex.dimension.bean.bean_zjx;

import com.solbenex.dimension.bean.mybean.CosActivityData;

import java.util.List;

/**
 * /index/activity, items as in CosActivityData.
 */
public class ActBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends CosActivityData.DataBean {
        public String getImage() { return image; }
        public String getUrl() { return url; }
    }
}
