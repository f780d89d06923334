/*
 * Holds one tab's member products as plain data. Data is a list of entries with id, title, image,
 * price and original price, all kept as Strings.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * The member products of one tab: the reply of fengxiao/index for a category id.
 */
public class ZhaoMuHuiYuanBean extends BaseBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Prices stay as text: showing them side by side needs no parsing, but any arithmetic does.
     */
    public static class DataBean {
        public String id;
        public String title;
        public String img;
        public String price;
        public String original_price;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }
    }
}
