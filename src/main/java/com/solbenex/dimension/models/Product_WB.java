/*
 * Pairs an image resource id with a text label; showTip starts true and changes only through its
 * setter.
 */
package com.solbenex.dimension.models;

public class Product_WB {
    private int imageRes;
    private String text;
    private boolean showTip = true;

    public Product_WB(int imageRes, String text) {
        this.imageRes = imageRes;
        this.text = text;
    }

    public void setShowTip(boolean showTip) { this.showTip = showTip; }
}
