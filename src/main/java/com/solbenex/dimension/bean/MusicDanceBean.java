/*
 * Holds a product id, title, logo, play_number, barrage and user_name, all as strings, plus a
 * select flag that starts false.
 */
package com.solbenex.dimension.bean;

public class MusicDanceBean {
    private String product_id;
    private String title;
    private String logo;
    /**
     * Kept as a String, so comparing or summing play counts needs parsing first, and a missing
     * value reads as null rather than zero.
     */
    private String play_number;
    private String barrage;
    private String user_name;
    private boolean select;

    public String getProduct_id() { return product_id; }
    public void setProduct_id(String product_id) { this.product_id = product_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getPlay_number() { return play_number; }
    public void setPlay_number(String play_number) { this.play_number = play_number; }
    public String getBarrage() { return barrage; }
    public void setBarrage(String barrage) { this.barrage = barrage; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
