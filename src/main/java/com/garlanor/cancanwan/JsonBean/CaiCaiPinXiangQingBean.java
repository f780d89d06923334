/*
 * Three levels mirror the reply: data holds the item's page link (infourl), the item with its shop
 * (info), and the caller's record (record). Every value is a String, so counts and prices stay
 * text until a caller parses them. No field has a setter, so a reflective parser fills them, and
 * any key missing from the reply leaves its object or string null.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * One 猜猜拼 item (caicai/info) with the calling user's record of it.
 */
public class CaiCaiPinXiangQingBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * URL-encoded page of the item, shown in the WebView and shared.
         */
        private String infourl;
        /**
         * Null when the reply has no info, so a reader of info.shop has to check both levels.
         */
        private InfoBean info;
        /**
         * The calling user's record of this item.
         */
        private RecordBean record;

        public String getInfourl() {
            return infourl;
        }

        public InfoBean getInfo() {
            return info;
        }

        public RecordBean getRecord() {
            return record;
        }

        /**
         * The item itself: its title, image, the price to hit, and hits and take kept as text.
         */
        public static class InfoBean {
            private String title;
            private String img;
            private String hit_price;
            private String hits;
            private String take;
            /**
             * Spelled as the server's key.
             */
            private String respone_key;
            /**
             * The shop offering the item, nested inside the item rather than beside it in data.
             */
            private ShopBean shop;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getHit_price() {
                return hit_price;
            }

            public String getHits() {
                return hits;
            }

            public String getTake() {
                return take;
            }

            public String getRespone_key() {
                return respone_key;
            }

            public ShopBean getShop() {
                return shop;
            }

            /**
             * Contact details of the shop. Its id is the shop's own and differs from the item's
             * id.
             */
            public static class ShopBean {
                private String id;
                private String title;
                private String img;
                private String address;
                private String tele;
                /**
                 * Opening hours, kept as the text the server sends.
                 */
                private String businesstime;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getImg() {
                    return img;
                }

                public String getAddress() {
                    return address;
                }

                public String getTele() {
                    return tele;
                }

                public String getBusinesstime() {
                    return businesstime;
                }
            }
        }

        /**
         * The caller's own record, separate from the item in info. Null when the reply has no
         * record.
         */
        public static class RecordBean {
            /**
             * The user's record for this item; a guess (caicai/cai) sends it as rid.
             */
            private String id;
            /**
             * Kept as text; a reader that needs a number parses it.
             */
            private String total_num;

            public String getId() {
                return id;
            }

            public String getTotal_num() {
                return total_num;
            }
        }
    }
}
