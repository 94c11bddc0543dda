/*
 * Holds one circle entry (id, title, logo, detail text, concern value and subscription flag) with
 * plain getters and setters and no logic.
 */
package com.solbenex.dimension.models;

public class CircleSub_WB {
    private String id;
    private String title;
    private String logo;
    private String detail;
    private String concern;
    /**
     * Starts false until setSubcrib runs; because it is a boolean, its getter takes the is prefix.
     */
    private boolean subcrib;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getConcern() { return concern; }
    public void setConcern(String concern) { this.concern = concern; }
    public boolean isSubcrib() { return subcrib; }
    public void setSubcrib(boolean subcrib) { this.subcrib = subcrib; }
}
