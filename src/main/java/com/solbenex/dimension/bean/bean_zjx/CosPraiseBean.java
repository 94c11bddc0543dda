package com.solbenex.dimension.bean.bean_zjx;

import com.solbenex.dimension.bean.mybean.Search2Data;

import java.util.List;

/**
 * /praise/cos (and /praise/wrawing through DrawPraiseBean): liked works as in Search2Data.
 */
public class CosPraiseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends Search2Data.DataBean {
        public String getProduct_id() { return product_id; }
        public String getSide_image() { return side_image; }
    }
}
