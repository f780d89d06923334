/*
 * Holds the user's group-buy record list: each entry gives the record id, title, picture, status
 * text and the time it was added.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * The user's group buys (pintuan/record).
 */
public class PinTuanJiLuBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pt_record_id;
        private String title;
        private String img;
        /**
         * "拼团中" while the group is open.
         */
        private String status;
        /**
         * The time the record was added, kept as text.
         */
        private String addtime;

        public String getPt_record_id() {
            return pt_record_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        /**
         * Status is text, so a caller matches it by string equality, e.g.
         * "拼团中".equals(getStatus()), not by a numeric code.
         */
        public String getStatus() {
            return status;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
