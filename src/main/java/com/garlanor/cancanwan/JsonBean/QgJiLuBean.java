/*
 * Models an order list reply as a list of DataBean rows, each holding an order's id, title, image,
 * two prices (mprice and price), status and addtime, all kept as text behind getters.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * The user's flash-sale orders (qianggou/order).
 */
public class QgJiLuBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String img;
        private String mprice;
        /**
         * Both prices are Strings, so compare or subtract them only after parsing.
         */
        private String price;
        private String status;
        private String addtime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getMprice() {
            return mprice;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
