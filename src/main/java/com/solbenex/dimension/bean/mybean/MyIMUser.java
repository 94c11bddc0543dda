package com.solbenex.dimension.bean.mybean;

import com.litesuits.orm.db.annotation.PrimaryKey;

/**
 * An IM contact kept in the local database; saving the same imId again replaces the row.
 */
public class MyIMUser {
    @PrimaryKey
    private String imId;
    private String nickname;
    private String icon;

    public void setImId(String imId) { this.imId = imId; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getImId() { return imId; }
    public String getNickname() { return nickname; }
    public String getIcon() { return icon; }
}
