/*
 * Holds the detail reply for a flash-sale item of a slot that is open or coming. data pairs an
 * info part, with the item's ids, prices, stock figures and content page link, with a shop part
 * describing the seller. Next to MiaoShaDetails2Bean it adds id, shop_id, num and ordernum, which
 * let a screen tell how much of the amount on sale is left.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * One flash-sale item of an open or coming slot (qianggou/info with recordid).
 */
public class MiaoShaDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;
        private ShopBean shop;

        public InfoBean getInfo() {
            return info;
        }

        public ShopBean getShop() {
            return shop;
        }

        public static class InfoBean {
            private String id;
            private String shop_id;
            private String price;
            private String mprice;
            /**
             * Integer text: the amount on sale.
             */
            private String num;
            /**
             * Integer text: the amount sold.
             */
            private String ordernum;
            private String contenturl;

            public String getId() {
                return id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getPrice() {
                return price;
            }

            public String getMprice() {
                return mprice;
            }

            /**
             * A caller that needs what is left subtracts the parsed ordernum from num, e.g. "50"
             * and "12" leave 38. Both come as text, so parsing a blank or non-numeric value throws
             * NumberFormatException.
             */
            public String getNum() {
                return num;
            }

            public String getOrdernum() {
                return ordernum;
            }

            public String getContenturl() {
                return contenturl;
            }
        }

        /**
         * Same shape as MiaoShaDetails2Bean's ShopBean but a separate class, so a value of one
         * cannot be passed where the other is expected.
         */
        public static class ShopBean {
            private String img;
            private String title;
            private String address;
            private String tele;
            private String businesstime;

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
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
}
