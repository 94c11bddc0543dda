/*
 * Holds publish-form values as strings plus a list of picture URLs. Each field stays null until
 * its setter runs, and nothing here validates or converts the values.
 */
package com.solbenex.dimension.models;

import java.util.List;

/**
 * The identity card form of PublishActivity_WB.
 */
public class PublishBean_WB {
    private String identify;
    /**
     * Held as text: a price entered as "99.5" stays "99.5" until a caller parses it.
     */
    private String price;
    private String address;
    private String addressDetail;
    private String memo;
    /**
     * Start and end times are separate strings, and nothing here checks their order.
     */
    private String startTime;
    private String endTime;
    private List<String> picUrls;

    public String getIdentify() { return identify; }
    public void setIdentify(String identify) { this.identify = identify; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public void setAddress(String address) { this.address = address; }
    public String getAddressDetail() { return addressDetail; }
    public void setAddressDetail(String addressDetail) { this.addressDetail = addressDetail; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public List<String> getPicUrls() { return picUrls; }
    /**
     * Stores the caller's list reference, so later changes to that list show through getPicUrls.
     */
    public void setPicUrls(List<String> picUrls) { this.picUrls = picUrls; }
}
