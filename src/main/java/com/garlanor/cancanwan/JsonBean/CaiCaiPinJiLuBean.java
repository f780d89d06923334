/*
 * The fields are private and have neither setters nor a constructor, so only a reflective JSON
 * parser fills them. A key missing from the reply leaves its field null, and data is null when the
 * reply has no list.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * The user's 猜猜拼 records (caicai_record/lists), read by CaiCaiPinJiLuAdapter.
 */
public class CaiCaiPinJiLuBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One record: the user's own id, time and status, plus the item the record is for, nested
     * under caicai.
     */
    public static class DataBean {
        /**
         * The record's own id, which caicai_record/info takes.
         */
        private String id;
        /**
         * Kept as the text the server sends.
         */
        private String add_time;
        private String status;
        /**
         * The guessed item, nested in each record.
         */
        private CaicaiBean caicai;

        public String getId() {
            return id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }

        public CaicaiBean getCaicai() {
            return caicai;
        }

        /**
         * Only the item's title, price and image; its other keys are not read.
         */
        public static class CaicaiBean {
            private String title;
            private String mprice;
            private String img;

            public String getTitle() {
                return title;
            }

            public String getMprice() {
                return mprice;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
