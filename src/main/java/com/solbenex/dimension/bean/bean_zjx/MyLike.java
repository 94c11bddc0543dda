package com.solbenex.dimension.bean.bean_zjx;

/**
 * Answer of the toggle endpoints (/product/praise, /status/praise): data.state is 1 when the
 * thing is now liked, 0 when not.
 */
public class MyLike {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int state;

        public int getState() { return state; }
    }
}
