/*
 * Holds one payment reply as plain data. Data pairs info, the activity with its time window,
 * original price and lowest discount, with record, the user's own entry with the discount reached,
 * the price to pay, the helper count and the payment state. There are two discount fields, one in
 * each part, so a screen must pick the one it shows. Every value is a String, and nothing here
 * converts or checks it.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * 好运来 payment: the reply of haoyunlai/record_info for one record, with the activity it belongs
 * to.
 */
public class YaoYiYaoFuKuanBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public InfoBean info;
        public RecordBean record;

        public InfoBean getInfo() {
            return info;
        }

        public RecordBean getRecord() {
            return record;
        }

        /**
         * Static nested, so it is made without an outer bean. start_time and end_time are kept as
         * received, so any check against the current time is left to the reader.
         */
        public static class InfoBean {
            public String id;
            public String title;
            public String img;
            public String start_time;
            public String end_time;
            /**
             * The original price.
             */
            public String mprice;
            /**
             * The lowest discount of the activity.
             */
            public String discount;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getMprice() {
                return mprice;
            }

            public String getDiscount() {
                return discount;
            }
        }

        /**
         * id is the record's own id, separate from the activity id in InfoBean. shop_id ties the
         * record to a shop.
         */
        public static class RecordBean {
            public String id;
            public String shop_id;
            /**
             * The discount reached, and the price to pay at it.
             */
            public String discount;
            public String price;
            public String nickname;
            /**
             * The number of helpers, shown as text.
             */
            public String num;
            /**
             * Payment state, shown as it comes.
             */
            public String status;

            public String getId() {
                return id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getDiscount() {
                return discount;
            }

            public String getPrice() {
                return price;
            }

            public String getNickname() {
                return nickname;
            }

            public String getNum() {
                return num;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
