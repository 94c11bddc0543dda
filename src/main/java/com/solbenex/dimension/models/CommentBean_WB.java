/*
 * Stores one comment row with every field held as a String, the numeric ones included, and does no
 * parsing or formatting of its own.
 */
package com.solbenex.dimension.models;

/**
 * A comment row: count is the number of likes, praise the own like flag, floor the 1-based place.
 */
public class CommentBean_WB {
    private String id;
    private String logo;
    private String name;
    /**
     * Held as text, not a number: a count of 12 is stored as "12", so adding one like means
     * parsing the value and writing it back.
     */
    private String count;
    private String praise;
    private String comment;
    private String floor;
    /**
     * Kept exactly as set; any date formatting happens outside this class.
     */
    private String time;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getPraise() { return praise; }
    public void setPraise(String praise) { this.praise = praise; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getFloor() { return floor; }
    public void setFloor(String floor) { this.floor = floor; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
