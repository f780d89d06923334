package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * My 好运来 records: the reply of haoyunlai/record, one entry per activity the user joined.
 */
public class YaoYiYaoJiLuBean extends BaseBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The record id, which the payment screen loads.
         */
        public String id;
        public String add_time;
        public String status;
        /**
         * The activity's title, lowest discount and image; discount is the one this record
         * reached.
         */
        public String htitle;
        public String haoyunlai_discount;
        public String haoyunlai_img;
        public String discount;

        public String getId() {
            return id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }

        public String getHtitle() {
            return htitle;
        }

        public String getHaoyunlai_discount() {
            return haoyunlai_discount;
        }

        public String getHaoyunlai_img() {
            return haoyunlai_img;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
