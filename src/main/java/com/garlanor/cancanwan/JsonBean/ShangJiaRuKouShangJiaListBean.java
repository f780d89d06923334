package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * The owner's shops, handed to the shop list screen as JSON in its "str" extra.
 */
public class ShangJiaRuKouShangJiaListBean extends BaseBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The shop id, passed on as the dashboard's "id" extra.
         */
        public String id;
        public String title;
        public String img;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
