/*
 * Holds the reply of a flash-sale detail request for an item of tomorrow's slot. data pairs an
 * info part, with the sale price, list price and content page link, with a shop part giving the
 * seller's picture, name, address, phone and opening hours. Unlike MiaoShaDetailsBean, its info
 * has no ids or stock counts, so a screen reading it can show prices and the page but not how much
 * is sold.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * A flash-sale item of tomorrow's slot (qianggou/info without recordid): prices, page and shop.
 */
public class MiaoShaDetails2Bean extends BaseBean {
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
            /**
             * price and mprice are kept as the server's text, so a caller that compares or sums
             * them must parse them first.
             */
            private String price;
            private String mprice;
            private String contenturl;

            public String getPrice() {
                return price;
            }

            public String getMprice() {
                return mprice;
            }

            public String getContenturl() {
                return contenturl;
            }
        }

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
