/*
 * Extends each followed-user entry with mutual and a getter for the inherited status; setMutual
 * lets a caller change the follow-back flag in place without reparsing.
 */
package com.solbenex.dimension.bean.bean_zjx;

import java.util.List;

/**
 * /user/fans: users with mutual ("1" when followed back).
 */
public class FansBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends AttentionUserBean.DataBean {
        private String mutual;

        public String getStatus() { return status; }
        public String getMutual() { return mutual; }
        public void setMutual(String mutual) { this.mutual = mutual; }
    }
}
