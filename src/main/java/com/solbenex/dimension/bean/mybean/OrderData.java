/*
 * Carries a status code, a message and one object pairing a sign string with an int order_id.
 */
package com.solbenex.dimension.bean.mybean;

public class OrderData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String sign;
        public int order_id;
    }
}
