/*
 * Plain data holder for one topic entry, with private text fields and the picture list behind
 * getter and setter pairs. Each accessor reads or writes exactly one field with no checks or
 * conversion, so whatever a setter receives, including null, is what the matching getter later
 * returns. Unset fields stay null.
 */
package com.solbenex.dimension.bean;

import java.util.List;

public class HotTopicEntity {
    private String circle_id;//话题ID
    /**
     * The count is kept as text, so callers must parse it before doing arithmetic or numeric
     * sorting.
     */
    private String comment_number;//评论数
    private String name;
    private String time;//创建时间
    private String logo;//用户头像
    private String topic_name;//话题名字
    private String infor;
    /**
     * The setter stores the list reference it is given, so changes made to that list elsewhere
     * show through the getter.
     */
    private List<String> topic_pic;

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getComment_number() {
        return comment_number;
    }

    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getInfor() {
        return infor;
    }

    public void setInfor(String infor) {
        this.infor = infor;
    }

    public List<String> getTopic_pic() {
        return topic_pic;
    }

    public void setTopic_pic(List<String> topic_pic) {
        this.topic_pic = topic_pic;
    }
}
