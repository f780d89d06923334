/*
 * Holds the detail reply of one group buy. data pairs a list of carousel pictures (img) with an
 * info part giving id, title, list and group price, group size, end time, purchase limit, orders
 * and detail page link. Every value is text, so numeric comparisons such as orders against num
 * need parsing first.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * One group buy (pintuan/info).
 */
public class PinTuanXiangQingBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The carousel pictures.
         */
        private List<ImgBean> img;
        private InfoBean info;

        public List<ImgBean> getImg() {
            return img;
        }

        public InfoBean getInfo() {
            return info;
        }

        /**
         * Each carousel entry wraps one picture URL in its own object, so a caller maps the list
         * to getImg() values before handing them to a banner.
         */
        public static class ImgBean {
            private String img;

            public String getImg() {
                return img;
            }
        }

        public static class InfoBean {
            private String id;
            private String title;
            private String mprice;
            private String price;
            private String num;
            /**
             * yyyy-MM-dd HH:mm:ss; the page shows the date part.
             */
            private String etime;
            /**
             * The purchase limit, as text; parse it before using it to bound a quantity.
             */
            private String limits;
            private String orders;
            private String infourl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMprice() {
                return mprice;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }

            /**
             * Returns the full timestamp; the date part is its first ten characters, e.g.
             * "2017-11-05 18:00:00" gives "2017-11-05".
             */
            public String getEtime() {
                return etime;
            }

            public String getLimits() {
                return limits;
            }

            public String getOrders() {
                return orders;
            }

            public String getInfourl() {
                return infourl;
            }
        }
    }
}
