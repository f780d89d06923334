package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Gson model of "shopActive/lists": the shop activities of a city.
 */
public class ShangJiaHuoDongBean extends BaseBean {

    /**
     * code : 0
     * data : [{"id":"3","title":"...","price":"25.50","type":"1","baoming":"12","img":"..."}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The activity id, passed on as the extra "id".
         */
        private String id;
        private String title;
        private String price;
        /**
         * "1" counts sign-ups (报名), any other value purchases.
         */
        private String type;
        private String baoming;
        private String img;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getType() {
            return type;
        }

        public String getBaoming() {
            return baoming;
        }

        public String getImg() {
            return img;
        }
    }
}
