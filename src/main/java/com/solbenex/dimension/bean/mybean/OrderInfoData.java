/*
 * Carries a status code, a message and one order object whose fields are mostly ints, plus a
 * nested product info object and a list of log entries. Each log entry nests its own message with
 * title, text and an untyped images list. Unset int fields read 0, so a 0 value cannot be told
 * apart from a value that was never set.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class OrderInfoData {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        /**
         * The order object has its own message field, separate from the outer message.
         */
        public int order_id;
        public String order_code;
        public int product_id;
        public int product_type;
        public int number;
        public int price;
        public int order_status;
        public int seller_id;
        public int buyer_id;
        /**
         * create_at and finish_at are ints here, while start_dt and end_dt below are kept as text.
         */
        public int create_at;
        public int finish_at;
        public int payment_style;
        public String message;
        public String address;
        public String start_dt;
        public String end_dt;
        public String comment_text;
        public String comment_type;
        /**
         * A null productinfo or order_log must be checked before reading nested fields.
         */
        public ProductinfoBean productinfo;
        public List<OrderLogBean> order_log;

        public static class ProductinfoBean {

            public int userId;
            public int status_id;
            public int status;
            /**
             * money is a double, while price in the order object above is an int, so the two
             * cannot be compared without converting one of them.
             */
            public double money;
            public String content;
            /**
             * images is a single string here, not the list of thumb and source beans used in the
             * other classes.
             */
            public String images;
            public String long_image;
            public String side_image;
            public int praise_number;
            public int comment_number;
            public int listorder;
            public int create_time;
            /**
             * These start_dt and end_dt are ints, while the order object's fields with the same
             * names are strings.
             */
            public int start_dt;
            public int end_dt;
            public String address;
            public String city;
            public String county;
            public String province;
            public int beforehand_model;
        }

        public static class OrderLogBean {

            public String order_code;
            public String log_id;
            public String user_id;
            public String behavior;
            public String create_time;
            public MessageBean message;
            /**
             * simple sits beside the nested message object as plain text.
             */
            public String simple;

            public static class MessageBean {

                public String title;
                public String text;
                /**
                 * The element type is left as a wildcard, so each element must be cast or
                 * inspected before use.
                 */
                public List<?> images;
            }
        }
    }
}
