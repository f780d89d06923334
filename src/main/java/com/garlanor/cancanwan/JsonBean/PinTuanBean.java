/*
 * Holds the group-buy list reply: data has one entry per group buy, each with its id, title,
 * picture, end time, group size, orders and price, all as text.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Group buys of a city (pintuan/index).
 */
public class PinTuanBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String img;
        /**
         * yyyy-MM-dd HH:mm:ss; the list shows the date part.
         */
        private String etime;
        /**
         * The group size.
         */
        private String num;
        /**
         * Kept as text like num, so the two can be compared only after both are parsed to numbers.
         */
        private String orders;
        private String price;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        /**
         * Returns the full timestamp. A caller showing only the date takes its first ten
         * characters, e.g. "2017-10-30 12:00:00" gives "2017-10-30".
         */
        public String getEtime() {
            return etime;
        }

        public String getNum() {
            return num;
        }

        public String getOrders() {
            return orders;
        }

        public String getPrice() {
            return price;
        }
    }
}
