/*
 * Models a single order reply: DataBean carries the order's status, pay_time, record_id and
 * redemption qrcode, and nests QianggouBean for the item's title, image and two prices. Callers
 * reach the item through getData().getQianggou(), and either step can return null if the reply
 * lacks that object.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * One flash-sale order (qianggou/order_info).
 */
public class QgJiLuDetails extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * "已核销" once redeemed; the QR code is then hidden.
         */
        private String status;
        private String pay_time;
        private String record_id;
        /**
         * Image URL of the redemption code.
         */
        private String qrcode;
        /**
         * The item is a nested object, declared as a static class so that it can be built without
         * an enclosing DataBean instance.
         */
        private QianggouBean qianggou;

        /**
         * Compare the status with equals, since == on Strings tests identity and not text.
         */
        public String getStatus() {
            return status;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getRecord_id() {
            return record_id;
        }

        public String getQrcode() {
            return qrcode;
        }

        public QianggouBean getQianggou() {
            return qianggou;
        }

        public static class QianggouBean {
            private String title;
            private String img;
            private String mprice;
            private String price;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getMprice() {
                return mprice;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
