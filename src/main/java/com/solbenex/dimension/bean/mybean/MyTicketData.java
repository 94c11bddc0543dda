/*
 * Carries a status code, a message and a list of ticket entries, each with order id, image id and
 * link, title, dt, address and buyer id.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class MyTicketData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String order_id;
        public String img_id;
        public String img_link;
        public String title;
        /**
         * dt is kept as text here, unlike the long dt in TimeData.
         */
        public String dt;
        public String address;
        public String buyer_id;
    }
}
