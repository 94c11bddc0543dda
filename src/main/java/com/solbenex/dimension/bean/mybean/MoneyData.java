/*
 * Carries a status code, a message and one price held as an int.
 */
package com.solbenex.dimension.bean.mybean;

public class MoneyData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int price;
    }
}
