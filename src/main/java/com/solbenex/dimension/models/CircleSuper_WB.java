/*
 * Groups circle entries under one title; setSubs stores the given list reference, which stays null
 * until it is set.
 */
package com.solbenex.dimension.models;

import java.util.List;

public class CircleSuper_WB {
    private String title;
    private List<CircleSub_WB> subs;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<CircleSub_WB> getSubs() { return subs; }
    public void setSubs(List<CircleSub_WB> subs) { this.subs = subs; }
}
