/*
 * Holds one dance item's id, name, logo, author and play count as strings, with field access only.
 */
package com.solbenex.dimension.models;

public class DanceSub_WB {
    private String id;
    private String name;
    private String logo;
    private String author;
    /**
     * Stored as text, so a count is shown as given and is never summed here.
     */
    private String playcount;

    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getPlaycount() { return playcount; }
    public void setPlaycount(String playcount) { this.playcount = playcount; }
}
