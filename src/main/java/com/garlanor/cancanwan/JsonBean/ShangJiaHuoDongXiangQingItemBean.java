package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Gson model of "shopActive/record": the user's activity bookings.
 */
public class ShangJiaHuoDongXiangQingItemBean extends BaseBean {

    /**
     * code : 0
     * data : [{"id":"7","title":"...","price":"51.00","status_text":"已支付","img":"..."}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The booking record id, passed on as the extra "id".
         */
        private String id;
        private String title;
        private String price;
        private String status_text;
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

        public String getStatus_text() {
            return status_text;
        }

        public String getImg() {
            return img;
        }
    }
}
