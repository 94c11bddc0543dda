/*
 * Holds one card as plain fields with getters and setters: title, subtitle, price, description,
 * address, sessions, logo, status id, a list of topic picture strings and a select flag that
 * starts false. CardBean builds on it.
 */
package com.solbenex.dimension.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so a card can go into a Bundle or Intent extra; writing it needs the list held in
 * topic_pic to be serializable too.
 */
public class CardSelectBean implements Serializable {
    private String title;
    private String title_next;
    private String price;
    private String infor;
    private String address;
    private String sessions;
    private String logo;
    private String status_id;
    private List<String> topic_pic;
    private boolean select;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle_next() { return title_next; }
    public void setTitle_next(String title_next) { this.title_next = title_next; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getInfor() { return infor; }
    public void setInfor(String infor) { this.infor = infor; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getSessions() { return sessions; }
    public void setSessions(String sessions) { this.sessions = sessions; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getStatus_id() { return status_id; }
    public void setStatus_id(String status_id) { this.status_id = status_id; }
    public List<String> getTopic_pic() { return topic_pic; }
    public void setTopic_pic(List<String> topic_pic) { this.topic_pic = topic_pic; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
