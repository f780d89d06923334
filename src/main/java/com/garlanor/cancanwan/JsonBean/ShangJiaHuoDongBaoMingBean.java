package com.garlanor.cancanwan.JsonBean;

/**
 * Gson model of "shop/bill2": the shop and price of the activity being booked, and the record id
 * that shop/dobill then takes.
 */
public class ShangJiaHuoDongBaoMingBean extends BaseBean {

    /**
     * code : 0
     * data : {"shop":{"id":"2","title":"..."},"shopActive":{"price":"25.50"},"shopactiverecord_id":"7"}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ShopBean shop;
        private ShopActiveBean shopActive;
        private String shopactiverecord_id;

        public ShopBean getShop() {
            return shop;
        }

        public ShopActiveBean getShopActive() {
            return shopActive;
        }

        public String getShopactiverecord_id() {
            return shopactiverecord_id;
        }

        public static class ShopBean {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class ShopActiveBean {
            /**
             * The unit price as a decimal string, parsed with Double.parseDouble.
             */
            private String price;

            public String getPrice() {
                return price;
            }
        }
    }
}
