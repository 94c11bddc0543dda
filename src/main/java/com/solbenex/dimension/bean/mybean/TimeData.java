/*
 * Carries a status code, a message and one object holding dt as a long, which reads 0 when unset.
 */
package com.solbenex.dimension.bean.mybean;

public class TimeData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public long dt;
    }
}
