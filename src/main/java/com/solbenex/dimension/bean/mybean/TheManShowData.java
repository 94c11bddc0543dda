/*
 * Wraps the data list of shows; TheManShowAdapter puts each entry's dt and title straight into its
 * row text, so dt is displayed exactly as sent.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

/**
 * /cartoonshow/list: shows {cartoon_id, title, dt}.
 */
public class TheManShowData {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String cartoon_id;
        private String title;
        private String dt;

        public String getCartoon_id() { return cartoon_id; }
        public String getTitle() { return title; }
        public String getDt() { return dt; }
    }
}
