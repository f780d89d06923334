package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * 猜猜拼 list (caicai/lists): one entry per guessing item, read by CaiCaiPinAdapter.
 */
public class CaiCaiPinBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String hit_price;
        /**
         * The goods' own price, shown struck through beside hit_price.
         */
        private String mprice;
        /**
         * Sent URL-encoded; the adapter decodes it.
         */
        private String img;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getHit_price() {
            return hit_price;
        }

        public String getMprice() {
            return mprice;
        }

        public String getImg() {
            return img;
        }
    }
}
