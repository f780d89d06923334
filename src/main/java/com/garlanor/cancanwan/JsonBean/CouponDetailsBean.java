/*
 * Response model for coupon details; every leaf is typed Object, so the class fixes only the
 * nesting, with shop and shareDate objects inside data beside its plain fields.
 */
package com.garlanor.cancanwan.JsonBean;

public class CouponDetailsBean extends BaseBean{

    /**
     * code : 0
     * data : {"end_time":null,"id":null,"msg":null,"order_total":null,"price":null,"shareDate":{"content":null,"img":null,"link":null,"title":null},"shop":{"img":null,"title":null},"shop_id":null,"start_time":null,"title":null}
     * msg : 优惠券没有找到
     * success : false
     */
    public int code;
    public DataBean data;
    public String msg;
    public boolean success;

    public static class DataBean {
        public Object end_time;
        public Object id;
        /**
         * Separate from the top-level msg, which in the sample carries the error text while this
         * one is null.
         */
        public Object msg;
        public Object order_total;
        public Object price;
        public ShareDateBean shareDate;
        public ShopBean shop;
        public Object shop_id;
        public Object start_time;
        public Object title;

        public static class ShareDateBean {
            public Object content;
            public Object img;
            public Object link;
            public Object title;
        }

        /**
         * Null when data has no "shop" key, so check it before reading img or title.
         */
        public static class ShopBean {
            public Object img;
            public Object title;
        }
    }
}
