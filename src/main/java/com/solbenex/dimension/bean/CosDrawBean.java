/*
 * Holds an image path and a product id as strings, plus a select flag that stays false until
 * setSelect changes it.
 */
package com.solbenex.dimension.bean;

public class CosDrawBean {
    private String imgpath;
    private String product_id;
    private boolean select;

    public String getImgpath() { return imgpath; }
    public void setImgpath(String imgpath) { this.imgpath = imgpath; }
    public String getProduct_id() { return product_id; }
    public void setProduct_id(String product_id) { this.product_id = product_id; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
