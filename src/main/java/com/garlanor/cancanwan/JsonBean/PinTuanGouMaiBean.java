/*
 * Holds the group-buy pay reply: data wraps one pt part with the group buy's id, picture, title,
 * price, group size and end time, which are the details a screen shows before the purchase.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * The group buy being bought as a group (pintuan/pay).
 */
public class PinTuanGouMaiBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PtBean pt;

        public PtBean getPt() {
            return pt;
        }

        public static class PtBean {
            private String id;
            private String img;
            private String title;
            private String price;
            /**
             * The group size, as text, like PinTuanBean's num.
             */
            private String num;
            private String etime;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Price as text, as sent; parse it before any arithmetic, e.g. quantity times price.
             */
            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }

            public String getEtime() {
                return etime;
            }
        }
    }
}
