/*
 * Holds a name, logo, code and article id as strings; code can be set, but this class has no
 * getter for it.
 */
package com.solbenex.dimension.bean;

public class ChoiceTypeTwoEntity {
    private String name;
    private String logo;
    private String code;
    private String article_id;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public void setCode(String code) { this.code = code; }
    public String getArticle_id() { return article_id; }
    public void setArticle_id(String article_id) { this.article_id = article_id; }
}
