package com.solbenex.dimension.bean.mybean;

/**
 * A role/coser pair of a work as sent in ProductForm[coser]: {name, cn}.
 */
public class CoserBean extends WebUserInfoData.DataBean.CoserBean {
    public void setName(String name) { this.name = name; }
    public void setCn(String cn) { this.cn = cn; }
}
