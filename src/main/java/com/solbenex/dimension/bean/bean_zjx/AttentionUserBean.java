/*
 * Wraps the data list; entries reuse the fields of SearchUserData.DataBean and add getters for
 * userId, nickname and icon, which FansBean.DataBean extends further.
 */
package com.solbenex.dimension.bean.bean_zjx;

import com.solbenex.dimension.bean.mybean.SearchUserData;

import java.util.List;

/**
 * /user/concernpeople, items are users as in SearchUserData.
 */
public class AttentionUserBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends SearchUserData.DataBean {
        public String getUserId() { return userId; }
        public String getNickname() { return nickname; }
        public String getIcon() { return icon; }
    }
}
