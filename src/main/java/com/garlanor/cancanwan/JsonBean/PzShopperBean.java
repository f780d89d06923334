/*
 * Models a shop list reply as a list of DataBean entries, each a shop with its id, title, image,
 * percapita value and address, all kept as Strings behind getters.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Shops a table can be started at (pinz/getShop), filtered by title.
 */
public class PzShopperBean extends BaseBean {
    /**
     * Null, not empty, when the reply lacks the key, so guard before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String img;
        private String percapita;
        private String address;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getPercapita() {
            return percapita;
        }

        public String getAddress() {
            return address;
        }
    }
}
