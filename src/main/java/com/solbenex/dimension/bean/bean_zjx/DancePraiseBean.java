/*
 * Wraps the data list of liked works; each entry reads inherited DynamicData fields through
 * getters and declares only look_number itself.
 */
package com.solbenex.dimension.bean.bean_zjx;

import com.solbenex.dimension.bean.mybean.DynamicData;

import java.util.List;

/**
 * /praise/dance (and /praise/music through MusicPraiseBean): liked video works, as the works of
 * DynamicData plus look_number.
 */
public class DancePraiseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends DynamicData.DataBeanX.DataBean {
        /**
         * The only field declared here; product_id, title, nickname, long_image and comment_number
         * come from the parent class.
         */
        private String look_number;

        public String getProduct_id() { return product_id; }
        public String getTitle() { return title; }
        public String getNickname() { return nickname; }
        public String getLong_image() { return long_image; }
        public String getLook_number() { return look_number; }
        public String getComment_number() { return comment_number; }
    }
}
