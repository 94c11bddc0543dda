package com.solbenex.dimension.bean;

/**
 * A card row of the own lists: the selectable card plus the card's role (status), its text and
 * the role name shown (state).
 */
public class CardBean extends CardSelectBean {
    private String status;
    private String content;
    private String state;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
}
