/*
 * Holds the activity detail reply as plain data. Data pairs info, the activity with its shop,
 * discount, counts, end time, sign-up value and detail-page address, with record, the user's
 * participation, whose id leads on to payment. Every value is a String, and nothing here decodes
 * infourl or parses the counts.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * 好运来 activity detail: the reply of haoyunlai/info. info is the activity, record the user's
 * participation in it.
 */
public class YaoYiYaoHuoDongXiangQingBean extends BaseBean {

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
         * Both counts must parse as whole numbers: a decimal or empty value makes Integer.valueOf
         * throw on the screen. For example, "20" and "7" read as 20 and 7.
         */
        public static class InfoBean {
            public String id;
            public String shop_id;
            public String title;
            public String discount;
            /**
             * limitnum and confirmnum are integer strings: the screen reads them with
             * Integer.valueOf.
             */
            public String confirmnum;
            public String limitnum;
            public String end_time;
            public String hits;
            public String baoming;
            /**
             * URL-encoded address of the detail page.
             */
            public String infourl;

            public String getId() {
                return id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getTitle() {
                return title;
            }

            public String getDiscount() {
                return discount;
            }

            public String getConfirmnum() {
                return confirmnum;
            }

            public String getLimitnum() {
                return limitnum;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getHits() {
                return hits;
            }

            public String getBaoming() {
                return baoming;
            }

            public String getInfourl() {
                return infourl;
            }
        }

        /**
         * Holds only id and discount, unlike the fuller record of the payment reply. This discount
         * is the one the user reached, next to the activity's own in InfoBean.
         */
        public static class RecordBean {
            /**
             * The record id, which the payment screen loads.
             */
            public String id;
            public String discount;

            public String getId() {
                return id;
            }

            public String getDiscount() {
                return discount;
            }
        }
    }
}
