/*
 * Holds the activity list as plain data. Data is a list of entries, each with an id, title, image,
 * lowest discount, counts and a sign-up value, all as Strings.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * 好运来 list: the reply of haoyunlai/lists, one entry per activity of the city.
 */
public class YaoYiYaoBean extends BaseBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String title;
        public String img;
        /**
         * The lowest discount the activity can reach, e.g. "8.5".
         */
        public String discount;
        /**
         * confirmnum, limitnum and hits are counts kept as text. Nothing here converts them, so
         * any comparison or sum needs the caller to parse them first.
         */
        public String confirmnum;
        public String limitnum;
        public String hits;
        public String baoming;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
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

        public String getHits() {
            return hits;
        }

        public String getBaoming() {
            return baoming;
        }
    }
}
